/*
 * Shows the community's topic categories in a list and the selected category's topics in a child
 * TopicFragment. The category tree is loaded from the cache under "TopicListHome" when present,
 * and otherwise from the server, which also refills that cache. A server load happens again when
 * the fragment is shown and on each "refresh" event. setData is the single step that updates the
 * list adapter, swaps in a new child fragment for the chosen position and closes the loading HUD.
 * The static mPosition is shared by all instances and keeps the last chosen category.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.TopicClassAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.json.ReturnData;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewTopicFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fragment_topic)
    FrameLayout fragmentContainer;
    @BindView(R.id.listview)
    ListView listview;
    private List<GetTopicListHome.DataBean> mData = new ArrayList<>();
    @BindView(R.id.img_back)
    ImageView imgBack;
    private KProgressHUD loading;
    private RequestQueue requestQueue;
    private TopicFragment myFragment;
    private TopicClassAdapter topicClassAdapter;
    /**
     * Static so the chosen category survives the fragment being recreated; every instance reads
     * and writes it.
     */
    public static int mPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_topic, null);
        ButterKnife.bind(this, view);
        init(view);
        EventBus.getDefault().register(this);
        return view;
    }

    private void init(View view) {
        imgBack.setVisibility(View.GONE);
        tvTitle.setText("社区");
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        showLoading();
        // The adapter starts on the empty initial list; setData later passes it the current
        // categories through upData.
        topicClassAdapter = new TopicClassAdapter(getActivity(), mData);
        // 先使用缓存的分类数据，没有缓存时再请求
        mData = (List) CINAPP.getInstance().getCatch("TopicListHome");
        if (mData != null) {
            try {
                // Exceptions are swallowed here. A mPosition past the end of a shorter cached list
                // falls back to the first category.
                if (mPosition >= mData.size()) {
                    mPosition = 0;
                }
                // setData reads the first category, so an empty cached list throws here and leaves
                // the topic area blank.
                setData(mPosition);
            } catch (Exception e) {
            }
        } else {
            mData = new ArrayList<>();
            getTopicList(mPosition);
        }

        listview.setAdapter(topicClassAdapter);
        listview.setOnItemClickListener(this);
    }

    /**
     * Each time the fragment becomes visible again, the categories are fetched again from the
     * server and the remembered category is reselected.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getTopicList(mPosition);
        }
    }

    private void showLoading() {
        // Only builds the HUD; getTopicList shows it and every result path closes it.
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }

    private void getTopicList(final int position) {
        loading.show();
        // Credentials, user id and get_tree=1 go in the query string, which getMethodGETUrl then
        // processes.
        String url = "https://appapi.forum.example/index.php/api/topic/getTopicList?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&user_id=" + CINAPP.getInstance().getUId() + "&get_tree=1";
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                CINAPP.getInstance().logE("getTopicList arg0", arg0);
                if (returnData.getCode() == 200) {
                    GetTopicListHome getTopicList = gson.fromJson(arg0, GetTopicListHome.class);
                    // The list is refilled in place so the adapter and later setData calls see the
                    // new categories.
                    mData.clear();
                    mData.addAll(getTopicList.getData());
                    CINAPP.getInstance().saveCatch("TopicListHome", (Serializable) mData);
                    if (mData.size() < 1) {
                        // An empty list closes the HUD; the next refresh requests it again.
                        loading.dismiss();
                    } else {
                        try {
                            // A position past the end of the new list falls back to the first
                            // category, which is then the one marked.
                            if (position >= mData.size()) {
                                mPosition = 0;
                            }
                            setData(position < mData.size() ? position : 0);
                        } catch (Exception e) {
                            loading.dismiss();
                        }
                    }
                } else {
                    // The toast is skipped when the fragment is detached, but the HUD is still
                    // closed.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    loading.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getTopicList ErrorListener", arg0.toString());
                loading.dismiss();
            }
        });
        requestQueue.add(stringRequest);
    }

    private void setData(int position) {
        // Reads the first category, so this throws on an empty list; the callers catch that.
        CINAPP.getInstance().logE("setData", mData.get(0).getList().size() + "//////1111111");
        topicClassAdapter.upData(mData);
        // Each call replaces the child fragment with a new TopicFragment. For example, position 2
        // passes mData.get(2).getList() under "data".
        myFragment = new TopicFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_topic, myFragment);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) mData.get(position).getList());
        myFragment.setArguments(bundle);
        fragmentTransaction.commit();
        loading.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The tapped index is stored before the view switches, so later refreshes keep this
        // category.
        mPosition = position;
        setData(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Sticky, so a "refresh" posted before registration still triggers a reload on register. Any
     * event code is accepted here; only the message is checked.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        Log.d("aaa", "onEventMainThread收到了消息：" + firstEvent.getMsg());// 显示收到的消息内容
        if (firstEvent.getMsg().equals("refresh")) {
            getTopicList(mPosition);
        }
    }
}
