/*
 * Lists the signed-in user's topic-comment messages in a paged, pull-to-refresh RecyclerView, and
 * opens the related thread or a reply screen when a row is tapped. onRefresh, reLoad and the
 * fragment becoming visible with an empty list reset page to 1 and set refreshType to 1. The
 * adapter's load-more callback instead advances page and sets refreshType to 2. All of these call
 * getMessages, which sends a GET on the shared app request queue; its handler replaces mData or
 * appends to the adapter, ends load-more on a short page and shows the empty view when no rows
 * remain. Each time the fragment becomes visible it also posts a set-read request, whose success
 * broadcasts a FirstEvent on EventBus.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.AddCommentsActivity;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.adapter.MyMessage_CommentsAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMessage_Comments;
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

/**
 * Implements both listeners itself, so the pull gesture and the adapter's scroll-to-end each come
 * back here, set the paging state and call getMessages.
 */
public class MyMessage_Comments extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    /**
     * Empty-state label; hidden at start and on pull-to-refresh, shown after a response or error
     * that leaves the adapter with no rows.
     */
    @BindView(R.id.no_date)
    TextView no_date;


    View inflaterView;
    /**
     * One-based page number sent as the page query parameter. It is reset to 1 on refresh,
     * incremented before a load-more, and decremented again when that load-more fails, so a retry
     * asks for the same page.
     */
    private int page = 1;

    private MyMessage_CommentsAdapter message_CommentsAdapter;
    /**
     * 1 replaces the list with the response and 2 appends to it. Each request keeps the value it
     * was sent with, and its response is handled by that value.
     */
    private int refreshType;
    private RequestQueue requestQueue;

    /**
     * Given to the adapter at construction and again on every replace, so the click handlers index
     * this list by the adapter position they receive.
     */
    private List<GetMessage_Comments.DataBean> mData = new ArrayList<>();

    public MyMessage_Comments() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        // Binding has to happen before init, because init uses rvList, mRefreshLayout and no_date.
        ButterKnife.bind(this, inflaterView);
        init();

        return inflaterView;
    }


    public void init() {

        no_date.setVisibility(View.GONE);

        mRefreshLayout.addOnRefreshListener(this);
        message_CommentsAdapter = new MyMessage_CommentsAdapter(mData);
        // Passing rvList lets the adapter call onLoadMoreRequested when the list is scrolled to
        // its end.
        message_CommentsAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(message_CommentsAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 is treated as not signed in and sends the user to login instead
                // of opening the row.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Marks the thread read under type "2", keyed by its tid as a string, before
                    // navigating.
                    CINAPP.getInstance().setRead("" + mData.get(position).getTid(), "2");
                    // Rows whose fid is 614 open ZixunInfoActivity with the thread id under "tid".
                    // Every other fid opens PostInfoActivity with the same id under "pid".
                    if (mData.get(position).getFid() == 614) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), ZixunInfoActivity.class);
                        intent.putExtra("tid", mData.get(position).getTid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        intent.putExtra("pid", mData.get(position).getTid());
                        startActivity(intent);
                    }

                }

            }
        });

        message_CommentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                switch (view.getId()) {
                    case R.id.tv_reply:

                        // The reply screen receives fid as "t_id", tid as "post_id" and pid as
                        // "comment_id", each turned into a string by concatenation.
                        Intent intent = new Intent(getActivity().getApplicationContext(), AddCommentsActivity.class);
                        intent.putExtra("t_id", "" + mData.get(position).getFid());
                        intent.putExtra("post_id", "" + mData.get(position).getTid());

                        intent.putExtra("comment_id", "" + mData.get(position).getPid());
                        startActivity(intent);
                        break;

                    case R.id.tv_view:
                        // The view button repeats the row-tap routing, but without the signed-in
                        // check.
                        CINAPP.getInstance().setRead("" + mData.get(position).getTid(), "2");
                        if (mData.get(position).getFid() == 614) {
                            Intent intent2 = new Intent(getActivity().getApplicationContext(), ZixunInfoActivity.class);
                            intent2.putExtra("tid", mData.get(position).getTid());
                            startActivity(intent2);
                        } else {
                            Intent intent2 = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                            intent2.putExtra("pid", mData.get(position).getTid());
                            startActivity(intent2);
                        }
                        break;

                }

                return false;
            }
        });
    }


    @Override
    public void onRefresh() {
        no_date.setVisibility(View.GONE);
        // Setting refreshType before sending makes a load-more response that is still in flight
        // get dropped when it arrives.
        refreshType = 1;
        page = 1;
        getMessages();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page is advanced before the request is sent. The failure paths in getMessages step
        // it back.
        page++;
        getMessages();
    }

    /**
     * Same as a pull-to-refresh, but it leaves the empty view as it is and is public so other code
     * can trigger it.
     */
    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_Comments", "reLoad");
        refreshType = 1;
        page = 1;
        getMessages();
    }

    protected void getMessages() {

        // The queue is fetched on first use, because getMessages can be reached from
        // setUserVisibleHint or either refresh path.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        // page_size comes from CINAPP.page_size. The finished URL is passed through
        // getMethodGETUrl before the request is built.
        String getMessagesUrl = "https://appapi.forum.example/index.php/api/user_message/topic_message_list?user_id=" + CINAPP.getInstance().getUId() +
                "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&page=" + page + "&page_size=" + CINAPP.page_size;

        // The URL carries the access token and secret, so only the page is logged
        CINAPP.getInstance().logE("MyMessage_Comments getMessagesUrl", "page=" + page);

        // Example: a load-more (2) is sent, and the user then pulls to refresh (1). The late
        // load-more response sees 2 against 1 and returns early, and its error path leaves page
        // alone, so page stays at the 1 the refresh set.
        final int requestType = refreshType;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getMessagesUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A load-more answer that arrives after a refresh has started is dropped.
                if (requestType == 2 && refreshType != 2) {
                    return;
                }
                CINAPP.getInstance().logE("MyMessage_Comments getMessages", response);
                // blockquote tags are stripped from the raw body before parsing. A null result
                // from GsonToBean is handled by the last branch below.
                GetMessage_Comments message_Comments = MyTool.GsonToBean(response.replaceAll("<blockquote>", "").replaceAll("<\\/blockquote>", ""), GetMessage_Comments.class);
                if (message_Comments != null) {
                    if (message_Comments.getCode() == 200) {
                        CINAPP.getInstance().logE("MyMessage_Comments getMessages", response);

                        // A load-more appends through the adapter. Anything else, including the
                        // initial 0, clears mData and refills it, so the list instance the adapter
                        // holds is kept.
                        if (requestType == 2) {
                            message_CommentsAdapter.addData(message_Comments.getData());
                            message_CommentsAdapter.loadMoreComplete();
                        } else {
                            mData.clear();
                            mData.addAll(message_Comments.getData());
                            message_CommentsAdapter.setNewData(mData);
                        }

                        // Example: with page_size 10, a page of 7 rows ends load-more. A full page
                        // of 10 leaves it on, and if the next page has 0 rows, that page ends it.
                        if (message_Comments.getData().size() < CINAPP.page_size)
                            message_CommentsAdapter.loadMoreEnd(false);

                    } else {
                        // A non-200 code ends load-more without a retry option and leaves the list
                        // unchanged.
                        message_CommentsAdapter.loadMoreEnd(false);
                    }
                } else if (requestType == 2) {
                    // An unparseable load-more response rolls page back and shows the adapter's
                    // retry state. An unparseable refresh leaves the current rows in place.
                    page--;
                    message_CommentsAdapter.loadMoreFail();
                }
                // These last steps run for every response except a dropped stale load-more, so the
                // refresh spinner is always stopped.
                if (message_CommentsAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("MyMessage_Comments getMessages", error.toString());
                // Only a load-more that is still current rolls back page. A stale one is ignored
                // here, just as in onResponse.
                if (requestType == 2 && refreshType == 2) {
                    page--;
                    message_CommentsAdapter.loadMoreFail();
                }
                // A network error shows the empty-state view only when no rows are listed.
                if (message_CommentsAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
            }
        });

        requestQueue.add(stringRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CINAPP.getInstance().logE("MyMessage comments", "setUserVisibleHint=" + isVisibleToUser);
        if (isVisibleToUser) {
            // load data here

            if (mData.size() == 0) {
                refreshType = 1;
                page = 1;
                getMessages();
            }


            setRead();



        }
    }

    /**
     * POSTs type "2" with the user credentials, run through getMethodPostMap. A 200 code posts
     * "Refresh MyMessage" on EventBus, and failures are only logged.
     */
    private void setRead() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        CINAPP.getInstance().logE("MyMessage", "setRead = 3");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/user_message/set_read", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response, ReturnData.class);


                if (returnData.getCode() == 200) {
                    EventBus.getDefault().post(new FirstEvent("Refresh MyMessage", ""));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("type", "2");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);

    }


}
