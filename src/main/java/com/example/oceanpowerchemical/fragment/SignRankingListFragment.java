/*
 * Shows a paged ranking list for one ranking type, with pull-to-refresh and load more. newInstance
 * stores the type. onCreateView binds the views, builds the adapter in init, gets the request
 * queue and loads the first page. onRefresh, reLoad and onLoadMoreRequested set refreshType and
 * page and call getRankingList, whose reply either replaces the list or is appended to it. Tapping
 * a row only sends a logged-out user to the login screen.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.adapter.RankingListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetRankingList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignRankingListFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;//刷新控件
    @BindView(R.id.rv_list)
    RecyclerView rvList;//列表控件
    @BindView(R.id.no_date)
    TextView no_date;//没有数据的时候，显示这个
    View inflaterView;
    private RequestQueue requestQueue;
    private int page = 1;
    private int refreshType;
    private List<GetRankingList.DataBean> mData = new ArrayList<>();
    private RankingListAdapter mAdapter;
    /**
     * Ranking type sent as a query parameter; it is kept in the arguments bundle so it comes back
     * when the system recreates the fragment through the empty constructor.
     */
    private int type;

    public SignRankingListFragment() {

    }

    public static SignRankingListFragment newInstance(int type) {
        SignRankingListFragment newFragment = new SignRankingListFragment();
        // Set both on the field and in the arguments; onCreateView reads the arguments back and
        // falls back to the field.
        newFragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
        }
        init();
        // Fetched after init but before getRankingList, which needs it; this first load runs with
        // refreshType 0, which the reply handles as a replace.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        getRankingList();
        return view;
    }

    public void init() {
        no_date.setVisibility(View.GONE);
        //设置上下拉刷新
        mRefreshLayout.addOnRefreshListener(this);
        mAdapter = new RankingListAdapter(mData);
        mAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.color_d4)));
        rvList.setAdapter(mAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only a user id of -1 leads anywhere, to the login screen; other taps do nothing.
                if (CINAPP.getInstance().getUId() == -1) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    public void onRefresh() {
        //重置
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getRankingList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getRankingList();
    }

    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_System", "reLoad");
        // Same reset as onRefresh but leaves the no-data view as it is; it is public so other code
        // can restart the list from page 1.
        refreshType = 1;
        page = 1;
        getRankingList();
    }


    protected void getRankingList() {
        // type and page go in the query string, and the URL is passed through
        // CINAPP.getMethodGETUrl before the request is built.
        String getMessagesUrl = "https://api.chemboard.example/index.php/api/User/k_misignset_ranking_list?" + "type=" + type + "&page=" + page;
        CINAPP.getInstance().logE("getRankingList getMessagesUrl", CINAPP.getInstance().getMethodGETUrl(getMessagesUrl));

        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, CINAPP.getInstance().getMethodGETUrl(getMessagesUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getRankingList getMessages", arg0);
                        GetRankingList result = MyTool.GsonToBean(arg0, GetRankingList.class);
                        if (result != null) {
                            if (result.getCode() == 200) {
                                CINAPP.getInstance().logE("getRankingList getMessages", arg0);
                                // Only 2 appends; 1 and the initial 0 clear mData and refill it.
                                if (refreshType == 2) {
                                    mAdapter.addData(result.getData());
                                    mAdapter.loadMoreComplete();
                                } else {
                                    mData.clear();
                                    mData.addAll(result.getData());
                                    mAdapter.notifyDataSetChanged();
                                }
                                // Fewer than 20 rows is taken as the last page: 20 rows keep load
                                // more on and 7 rows end it.
                                if (result.getData().size() < 20) {
                                    mAdapter.loadMoreEnd(false);
                                }

                            } else {
                                mAdapter.loadMoreEnd(false);
                            }
                        }
                        // Checked after every reply, even an unparsed one, so the empty view
                        // appears whenever the adapter has no rows; only onRefresh hides it again.
                        if (mAdapter.getData().size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                        mRefreshLayout.refreshComplete();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getRankingList getMessages", arg0.toString());
                // Any network error shows the empty view; a failed load more also steps page back
                // and puts the footer in its failed state so the same page can be retried.
                no_date.setVisibility(View.VISIBLE);
                if (refreshType == 2) {
                    page--;
                    mAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();

            }
        });
        // Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        // Sent with the retry policy set just above: with multiplier 1.0, Volley doubles the
        // timeout on each retry, giving 5500, 11000, 22000 and then 44000 ms over at most four
        // attempts.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscription: on registration the latest sticky FirstEvent is delivered at once; the
     * handler only logs it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());

    }
}
