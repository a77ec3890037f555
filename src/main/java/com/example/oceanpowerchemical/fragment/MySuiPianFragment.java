/*
 * Lists MySuipianData.ListBean rows fetched by GET from a plugin endpoint with uid and page, below
 * a header view that holds the empty-state text. Refresh and load-more set refreshType and page
 * and then call getPostgiftHash, whose callback replaces or appends rows. A progress HUD built in
 * init is shown for every request and dismissed in both callbacks. Tapping a row's tv_view child
 * opens PostInfoActivity for that row, or login when no user is signed in. The fragment registers
 * on EventBus in onCreateView and unregisters in onDestroy, where it also stops its own request
 * queue.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.adapter.MySuipianAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.MySuipianData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySuiPianFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;

    private MySuipianAdapter myAdapter;
    /**
     * This view is not bound by ButterKnife; it lives inside the header and is looked up in init.
     */
    TextView no_date;

    private RequestQueue requestQueue;
    private KProgressHUD loading;
    /**
     * Starting at 1 makes the first fetch replace the list.
     */
    private int refreshType = 1;
    private int page = 1;
    private List<MySuipianData.ListBean> mData = new ArrayList<>();
    private View headView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hongbao, null);
        ButterKnife.bind(this, view);
        // The guard skips registration when this instance is already registered, because EventBus
        // throws on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init must run first: it creates the loading HUD that getPostgiftHash shows at once.
        init();
        getPostgiftHash();
        return view;
    }

    private void init(){
        if (requestQueue == null) {
            // This fragment creates its own Volley queue rather than using the application's
            // shared one; onDestroy stops it.
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        showLoading();
        mRefreshLayout.addOnRefreshListener(this);

        // The header is inflated against rvList's parent for layout parameters but not attached to
        // it, because the adapter adds it as a header.
        headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_lipinzhongxin, (ViewGroup) rvList.getParent(), false);
        myAdapter = new MySuipianAdapter(mData);
        myAdapter.addHeaderView(headView);
        myAdapter.setOnLoadMoreListener(this, rvList);
        // Marks load-more as ended before the first response arrives.
        myAdapter.loadMoreEnd(false);
        // Because no_date sits in the header, it stays on screen as a message even when the list
        // has no rows.
        no_date = (TextView)headView.findViewById(R.id.no_date);
        no_date.setVisibility(View.GONE);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_view:

                        // A user id of -1 means no one is signed in.
                        if(CINAPP.getInstance().getUId() == -1){
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            // Both row ids are held as strings. Integer.parseInt throws
                            // NumberFormatException on non-numeric text, and that exception is not
                            // caught here.
                            int post_id = Integer.parseInt(mData.get(position).getTid());
                            int t_id = Integer.parseInt(mData.get(position).getPid());
                            Intent intent = new Intent(getActivity(), PostInfoActivity.class);
                            intent.putExtra("pid",post_id);
                            intent.putExtra("tid",t_id);
                            startActivity(intent);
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
        refreshType = 1;
        page = 1;
        getPostgiftHash();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getPostgiftHash();
    }

    private void getPostgiftHash() {
        // The HUD appears for every request, including pull-to-refresh and load-more.
        loading.show();

        String sUrl = "https://bbs.forum-board.example/plugin.php?id=nimba_postgift:admincpapp&do=hash" +
                "&uid=" + CINAPP.getInstance().getUId() +
                "&page=" + page;

        CINAPP.getInstance().logE("getPostgiftHash", "url==" + CINAPP.getInstance().getMethodGETUrl(sUrl));
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(sUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getPostgiftHash 我的红包=", arg0);

                        Gson gson = new Gson();
                        // The body is parsed twice: first as ReturnData to check the code, then in
                        // full as MySuipianData only when the code is 200.
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if(returnData != null && returnData.getCode() == 200){
                            MySuipianData result = gson.fromJson(arg0, MySuipianData.class);
                            if(refreshType == 1){
                                mData.clear();
                                mData.addAll(result.getList());
                                // setNewData receives mData itself, so the adapter keeps sharing
                                // the list that the row click handler indexes into.
                                myAdapter.setNewData(mData);
                            } else {
                                myAdapter.addData(result.getList());
                                myAdapter.loadMoreComplete();
                            }

                            // Both branches end load-more, so after any response the footer is in
                            // its end state.
                            myAdapter.loadMoreEnd(false);
                        } else {
                            myAdapter.loadMoreEnd(false);
                        }
                        // getData counts only rows and not the header, so the empty-state text
                        // follows the number of fetched items.
                        if(myAdapter.getData().size() == 0){
                            no_date.setVisibility(View.VISIBLE);
                        }else{
                            no_date.setVisibility(View.GONE);
                        }
                        mRefreshLayout.refreshComplete();
                        loading.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getPostgiftHash ", arg0.toString());
                // A network error always shows the empty-state text, even when rows from an
                // earlier page are listed.
                no_date.setVisibility(View.VISIBLE);
                mRefreshLayout.refreshComplete();
                loading.dismiss();
            }
        });
        requestQueue.add(stringRequest);
    }
    /**
     * The HUD is only built here with a 0.5 dim; getPostgiftHash shows it and the callbacks
     * dismiss it.
     */
    private void showLoading() {
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // Stops the dispatchers of the queue created in init, so queued requests are not sent
            // after the fragment is destroyed.
            requestQueue.stop();
        }
    }



    /**
     * As a sticky subscriber it also receives the last sticky FirstEvent at registration, and it
     * only logs the event's message and code.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MySuipianFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
    }
}
