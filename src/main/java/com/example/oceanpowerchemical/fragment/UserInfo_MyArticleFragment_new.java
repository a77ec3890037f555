/*
 * Shows one user's posts in a ListView. onCreateView binds the views, reads user_id from the
 * arguments, registers with the default EventBus and sizes list images from the screen; init then
 * attaches the adapter and click handler before myPost sends one Volley GET for page 1. The
 * response callback replaces the shared datas list, hands it to the adapter and switches between
 * the list and the no_date view. Item clicks read that same list to open PostInfoActivity, and
 * onDestroy unregisters from EventBus and stops the request queue.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.adapter.UserInfo_MyPostListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMyPostList_new;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfo_MyArticleFragment_new extends Fragment {

    @BindView(R.id.rv_list)
    ListView rvList;
    @BindView(R.id.no_date)
    TextView no_date;
    private RequestQueue requestQueue;
    private int page = 1;
    private int imgwidth;
    private int user_id;
    private int refreshType;
    private UserInfo_MyPostListAdapter myPostAdapter;
    /**
     * Starts empty so the adapter and the click listener have a list before the first response;
     * myPost later replaces this reference rather than filling it, so the click listener reads
     * whatever list the last successful response set.
     */
    private List<GetMyPostList_new.DataBean> datas = new ArrayList<>();

    public UserInfo_MyArticleFragment_new() {

    }

    /**
     * user_id is kept in this field and in the arguments Bundle, so a re-created fragment keeps it.
     */
    public static UserInfo_MyArticleFragment_new newInstance(int user_id) {
        UserInfo_MyArticleFragment_new fragment = new UserInfo_MyArticleFragment_new();
        fragment.user_id = user_id;
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.no_fresh_list, null);
        ButterKnife.bind(this, view);
        // The Bundle value wins over the field and falls back to the value newInstance stored when
        // the key is missing; this must run before myPost because the request URL uses user_id.
        if (getArguments() != null) {
            user_id = getArguments().getInt("user_id", user_id);
        }

        // EventBus rejects registering the same subscriber twice, so the check avoids an exception
        // if onCreateView runs again while this instance is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Removes 20 from the returned width value and splits the rest into three columns with
        // integer division, e.g. 1080 gives (1080 - 20) / 3 = 353; init converts this number with
        // dp2px before passing it to the adapter.
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        imgwidth = (imgwidth - 20) / 3;

        // init needs the views bound above, and myPost needs the adapter and request queue that
        // init creates, so this order matters.
        init();
        myPost();
        return view;
    }

    private void init() {
        no_date.setVisibility(View.GONE);
        // The queue is built once per fragment instance, so a second onCreateView reuses it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        myPostAdapter = new UserInfo_MyPostListAdapter(getActivity(), datas, WindowUtils.dp2px(getActivity().getApplicationContext(), imgwidth));
        rvList.setAdapter(myPostAdapter);
        rvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                // position indexes datas directly, so it has to match the list the adapter was
                // last given in myPost.
                intent.putExtra("pid", datas.get(position).getTid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Being sticky, this also receives the most recent FirstEvent posted before registration, as
     * soon as register is called; it only logs the message and code.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
    }

    /**
     * 我的发文
     */
    private void myPost() {
        // Asks for the page held in page with type=1, adding the credentials from CINAPP; the
        // whole URL goes through getMethodGETUrl before sending.
        String url = "https://appapi.forum.example/index.php/api/topic_post/getPostListPreloading?user_id=" + user_id + "&page=" + page
                + "&type=1&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                + "&accessToken=" + CINAPP.getInstance().getAccessToken();
        // 不在日志中输出 accessSecret / accessToken
        CINAPP.getInstance().logE("MyPostActivity", "user_id=" + user_id + "&page=" + page);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        CINAPP.getInstance().logE("myPost", response);
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE("MyPostActivity ReturnData", response);
                        // The body is parsed twice: first as ReturnData only to read code, then,
                        // only for 200, as GetMyPostList_new for the list; any other code leaves
                        // the list and views unchanged.
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            GetMyPostList_new getLists = gson.fromJson(response, GetMyPostList_new.class);
                            // The adapter gets the same list object now held in datas, keeping
                            // displayed rows and click positions in step.
                            datas = getLists.getData();
                            myPostAdapter.setDatas(getLists.getData());
                            // An empty result hides the list and shows no_date; a non-empty one
                            // does the reverse.
                            if (datas.size() == 0) {
                                no_date.setVisibility(View.VISIBLE);
                                rvList.setVisibility(View.GONE);
                            } else {
                                no_date.setVisibility(View.GONE);
                                rvList.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; no_date stays hidden and the list keeps its earlier
                // contents.
                CINAPP.getInstance().logE("MyPostActivity", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }
}
