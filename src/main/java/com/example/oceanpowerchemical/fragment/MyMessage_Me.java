/*
 * Shows the user's conversations from the pm_message_list endpoint (msg_type=0) in a paged,
 * pull-to-refresh RecyclerView, opens a chat screen for a tapped row and has a button for starting
 * a new message. It registers with EventBus in onCreateView and loads the first page immediately.
 * onRefresh, reLoad and a sticky "PostMessage" event reset to page 1, and the adapter's load-more
 * callback advances page. The getMessages callbacks read refreshType as it stands when the
 * response arrives, and use it to choose between replacing mData and appending.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.FirstChatActivity;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.Message_Me_ChatActivity;
import com.example.oceanpowerchemical.adapter.MyMessage_MeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMessage_Me;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMessage_Me extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    TextView no_date;
    @BindView(R.id.tv_send_message_me)
    TextView tv_send_message_me;

    View inflaterView;
    private int page = 1;

    private MyMessage_MeAdapter myMessage_MeAdapter;
    /**
     * 2 means append. 1, or the initial 0 from the load in onCreateView, means replace mData. It
     * is read by the response callbacks, not captured when the request is sent.
     */
    private int refreshType;
    private RequestQueue requestQueue;

    /**
     * Shared with the adapter. The row-tap handler reads plid, tousername and toavatar from it by
     * position.
     */
    private List<GetMessage_Me.DataBean> mData = new ArrayList<>();

    public MyMessage_Me() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        // The isRegistered check keeps EventBus from throwing when the view is recreated for a
        // fragment that is still registered. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        // The first fetch runs with refreshType 0, so it takes the replace branch.
        getMessages();
        return inflaterView;
    }


    public void init() {

        no_date.setVisibility(View.GONE);
        // The send-message button is made visible here, since the same layout file is inflated by
        // the comments list.
        tv_send_message_me.setVisibility(View.VISIBLE);
        mRefreshLayout.addOnRefreshListener(this);
        myMessage_MeAdapter = new MyMessage_MeAdapter(mData);
        myMessage_MeAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myMessage_MeAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Marks the conversation read under type "1", keyed by plid, then hands plid,
                    // tousername and toavatar to the chat screen in a Bundle.
                    CINAPP.getInstance().setRead("" + mData.get(position).getPlid(), "1");
                    Intent intent = new Intent(getActivity(), Message_Me_ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("plid", mData.get(position).getPlid());
                    bundle.putString("tousername", mData.get(position).getTousername());
                    bundle.putString("toavatar", mData.get(position).getToavatar());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        // Opens FirstChatActivity with a fixed "title" extra, so a new conversation can be
        // started.
        tv_send_message_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                intent.putExtra("title", "发消息");
                startActivity(intent);
            }
        });

    }


    @Override
    public void onRefresh() {
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getMessages();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // Advanced before the request. Only the error callback steps it back.
        page++;
        getMessages();
    }

    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_Me", "reLoad");
        refreshType = 1;
        page = 1;
        getMessages();
    }

    protected void getMessages() {

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        String getMessagesUrl = "https://appapi.forum.example/index.php/api/user_message/pm_message_list?user_id=" + CINAPP.getInstance().getUId() +
                "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&page=" + page + "&page_size=" + CINAPP.page_size + "&msg_type=0";

        // The URL carries the access token and secret, so only the page is logged
        CINAPP.getInstance().logE("getMessages  ", " page=" + page);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getMessagesUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                CINAPP.getInstance().logE("MyMessage_Me getMessages", response);
                GetMessage_Me message_Me = MyTool.GsonToBean(response, GetMessage_Me.class);
                // An unparseable body ends load-more without a retry option and does not roll back
                // page.
                if (message_Me == null) myMessage_MeAdapter.loadMoreEnd(false);
                else {
                    if (message_Me.getCode() == 200) {
                        CINAPP.getInstance().logE("MyMessage_Me getMessages", response);

                        // Because this reads the field rather than a captured value, a
                        // pull-to-refresh that starts before a load-more response arrives makes
                        // that response replace the list.
                        if (refreshType == 2) {
                            myMessage_MeAdapter.addData(message_Me.getData());
                            myMessage_MeAdapter.loadMoreComplete();
                        } else {
                            mData.clear();
                            mData.addAll(message_Me.getData());
                            myMessage_MeAdapter.setNewData(mData);
                        }

                        // Example: with page_size 10, a page of 3 rows ends load-more, and a page
                        // of 0 rows ends it and also shows the empty view.
                        if (message_Me.getData().size() < CINAPP.page_size)
                            myMessage_MeAdapter.loadMoreEnd(false);

                        if (message_Me.getData().size() == 0) no_date.setVisibility(View.VISIBLE);
                        mRefreshLayout.refreshComplete();

                    } else {
                        // A non-200 code ends load-more and leaves the rows as they are.
                        myMessage_MeAdapter.loadMoreEnd(false);
                    }
                }
                if (myMessage_MeAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("MyMessage_Me getMessages", error.toString());
                // When the current request is a load-more, page is rolled back and the adapter
                // shows its retry state. Refresh failures keep the existing rows.
                if (refreshType == 2) {
                    page--;
                    myMessage_MeAdapter.loadMoreFail();
                }
                // A network error shows the empty-state view only when no rows are listed.
                if (myMessage_MeAdapter.getData().size() == 0) no_date.setVisibility(View.VISIBLE);
                mRefreshLayout.refreshComplete();

            }
        });

        requestQueue.add(stringRequest);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {

        String msg = "onEventMainThread收到了消息 " + ("PostMessage：" + event.getMsg());
        CINAPP.getInstance().logE("onEventPost", msg);

        if ("PostMessage".equals(event.getMsg())) {
            refreshType = 1;
            page = 1;
            getMessages();
        }
    }

}
