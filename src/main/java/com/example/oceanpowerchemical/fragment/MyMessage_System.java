/*
 * Shows the signed-in user's system messages in a pull-to-refresh RecyclerView, fetching 20 per
 * page by GET with the user id and access credentials in the query string. onRefresh, reLoad and
 * onLoadMoreRequested set page and refreshType and then call getMessages. The response callback
 * reads refreshType to decide between replacing mData and appending to the adapter, so both fields
 * must be set before each request. Each time the fragment becomes visible to the user it also
 * posts a set-read request, and on a 200 reply it broadcasts a FirstEvent over EventBus.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.adapter.MyMessage_SystemAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMessage_System;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyMessage_System extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    TextView no_date;

    private RequestQueue requestQueue;
    private MyMessage_SystemAdapter message_SystemAdapter;

    /**
     * Page numbers start at 1: refresh and reLoad reset to 1, load-more increments, and a failed
     * load-more decrements again.
     */
    private int page = 1;
    /**
     * A value of 2 appends the response to the list; any other value, including the initial 0 used
     * by the first fetch from onCreateView, replaces the list.
     */
    private int refreshType;
    /**
     * The adapter is built over this same list object, so clearing and refilling it and then
     * calling notifyDataSetChanged updates the rows without a new adapter.
     */
    private List<GetMessage_System.DataBean> mData = new ArrayList<>();
    View inflaterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        // Binding must run before init, which uses the bound views straight away.
        ButterKnife.bind(this, inflaterView);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        getMessages();
        return inflaterView;
    }

    @Override
    public void onRefresh() {
        // The empty-state view is hidden before the refetch and shown again only if the adapter
        // still has no rows afterwards.
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getMessages();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page is advanced before the request. The error handler undoes this for refreshType
        // 2, so a failed fetch of page 3 leaves page at 2 and the next scroll asks for 3 again.
        page++;
        getMessages();
    }

    /**
     * Public entry that refetches page 1 and replaces the list; unlike onRefresh it leaves the
     * empty-state view as it is.
     */
    public void reLoad(){
        CINAPP.getInstance().logE("MyMessage_System", "reLoad");
        refreshType = 1;
        page = 1;
        getMessages();
    }

    public void init() {
        no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);

        message_SystemAdapter = new MyMessage_SystemAdapter(mData);
        // Passing rvList lets the adapter call onLoadMoreRequested when the list is scrolled to
        // its end.
        message_SystemAdapter.setOnLoadMoreListener(this,rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A 10-unit transparent divider acts only as spacing between rows.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(message_SystemAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 means no one is signed in, so a tap opens login; taps by a
                // signed-in user do nothing here.
                if(CINAPP.getInstance().getUId() == -1){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
    }

    protected void getMessages() {
        // The queue is set in onCreateView, but it is fetched again here in case this runs before
        // the view exists.
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        // Values are concatenated into the query string without encoding. page_size is fixed at
        // 20, which matches the last-page test in the response handler.
        String getswzsurl = "https://appapi.forum-board.example/index.php/api/user_message/system_message_list" + "?user_id=" + CINAPP.getInstance().getUId() +
                "&accessToken=" + CINAPP.getInstance().getAccessToken() +
                "&accessSecret=" + CINAPP.getInstance().getAcessSecret() +
                "&page=" + page +
                "&page_size=20";

        CINAPP.getInstance().logE("MyMessage_System getMessagesUrl", "page=" + page);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getswzsurl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("MyMessage_System getMessages", arg0);
                        // strip blockquote tags before parsing
                        String body = arg0.replaceAll("<blockquote>", "");
                        body = body.replaceAll("<\\/blockquote>", "");
                        // If parsing yields null, the list is left untouched, but the empty-state
                        // check and refreshComplete below still run.
                        GetMessage_System getMessage_system = MyTool.GsonToBean(body, GetMessage_System.class);


                        if (getMessage_system != null) {
                            if (getMessage_system.getCode() == 200) {
                                CINAPP.getInstance().logE("MyMessage_System getMessages", arg0);

                                if(refreshType == 2){
                                    message_SystemAdapter.addData(getMessage_system.getData());
                                    message_SystemAdapter.loadMoreComplete();
                                } else {
                                    mData.clear();
                                    mData.addAll(getMessage_system.getData());
                                    message_SystemAdapter.notifyDataSetChanged();
                                }

                                // A short page marks the end of paging: for example, 13 rows on
                                // page 3 ends load-more. A full page of 20 leaves load-more open,
                                // so one more page is requested even if it turns out empty.
                                if(getMessage_system.getData().size() < 20){
                                    message_SystemAdapter.loadMoreEnd(false);
                                }


                            } else {
                                // A non-200 code ends load-more without changing the list.
                                message_SystemAdapter.loadMoreEnd(false);
                            }
                        }
                        if(message_SystemAdapter.getData().size() == 0){
                            no_date.setVisibility(View.VISIBLE);
                        }
                        // refreshComplete runs on every response path, so the pull-to-refresh
                        // spinner always stops.
                        mRefreshLayout.refreshComplete();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("MyMessage_System getMessages", arg0.toString());
                // Only a failed load-more rolls the page back and marks the footer as failed. A
                // failed refresh keeps page at 1 and keeps the old rows.
                if(refreshType == 2){
                    page--;
                    message_SystemAdapter.loadMoreFail();
                }
                // A network error shows the empty-state view only when no rows are listed.
                if(message_SystemAdapter.getData().size() == 0){
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
            }
        });
        // Uses a 5500 ms timeout with up to 3 retries; the backoff multiplier of 1 keeps each
        // retry at the same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1f));
        requestQueue.add(stringRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CINAPP.getInstance().logE("MyMessage sys", "setUserVisibleHint="+isVisibleToUser);
        // Runs on every switch to visible, independently of view creation, so the set-read request
        // can be sent several times per fragment.
        if(isVisibleToUser){
            setRead();
        }
    }

    private void setRead() {
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        CINAPP.getInstance().logE("MyMessage", "setRead = 3");
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://appapi.forum-board.example/index.php/api/user_message/set_read", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                // Only a 200 code posts the "Refresh MyMessage" event for EventBus subscribers;
                // other codes and network errors are only logged or ignored.
                if(returnData.getCode() == 200){
                    EventBus.getDefault().post(new FirstEvent("Refresh MyMessage", ""));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form fields go through getMethodPostMap before sending, the same way the GET
                // URL goes through getMethodGETUrl.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id",  CINAPP.getInstance().getUId() +"");
                params.put("type",  "3");

                params.put("accessToken", CINAPP.getInstance().getAccessToken() );
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret() );
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        requestQueue.add(strReq);
    }
}
