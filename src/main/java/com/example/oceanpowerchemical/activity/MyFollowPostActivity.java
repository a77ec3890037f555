/*
 * Lists the posts the current user follows, paging through a Volley GET request. onRefresh resets
 * page to 1 and onLoadMoreRequested increments it, and both then call myPost. On a successful
 * reply myPost either replaces the list or appends to it, depending on refreshType. That field is
 * set before each request and read again when the reply arrives. A failed load-more rolls page
 * back so the next attempt asks for the same page, and tapping a row opens PostInfoActivity for
 * that post.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MyFollowPostAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetMyFollowPostData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的帖子
 */
public class MyFollowPostActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;

    private RequestQueue requestQueue;
    private MyFollowPostAdapter myPostAdapter;
    /**
     * One-based page number sent in the query; it moves before the request and is rolled back when
     * a load-more fails.
     */
    private int page = 1;
    /**
     * Starts at 0, so the first load from init is neither a refresh nor a load-more in the
     * response checks.
     */
    private int refreshType;  //1下拉，2上拉
    private List<GetMyFollowPostData.DataBean> datas = new ArrayList<>();
    /**
     * Screen measure from WindowUtils, passed on to the adapter for sizing its items.
     */
    private int imgwidth;
    /**
     * Current Unix time in seconds, set on create and reset on each pull-to-refresh.
     */
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        ButterKnife.bind(this);
        imgwidth = WindowUtils.getAndroiodScreenProperty(this);
        time = System.currentTimeMillis() / 1000;
        init();

    }

    private void init() {
        // One queue per activity, built on the application context.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        tvTitle.setText("关注");

        no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        myPostAdapter = new MyFollowPostAdapter(datas, imgwidth);
        // Binds load-more to rvList so the adapter calls onLoadMoreRequested when the list end is
        // reached.
        myPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getApplicationContext(), LinearLayoutManager.VERTICAL, 30,
                ContextCompat.getColor(getApplicationContext(), R.color.transparent)));
        rvList.setAdapter(myPostAdapter);
        rvList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                intent.putExtra("pid", datas.get(position).getTid());
                startActivity(intent);

            }
        });
        // This first load runs with refreshType still 0, so its reply takes the append branch, and
        // a failure does not change page.
        myPost();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

        }
    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        // refreshType 1 makes the reply clear datas before filling it, so pull-to-refresh replaces
        // rather than appends.
        page = 1;
        time = System.currentTimeMillis() / 1000;
        myPost();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // Incremented before the request so the URL asks for the next page, e.g. after page 2 this
        // asks for 3, and a failure returns page to 2.
        page++;
        myPost();
    }

    private void myPost() {
        no_date.setVisibility(View.GONE);
        // User id and page go in as query parameters; the same getMethodGETUrl result is logged
        // and requested.
        String url = "https://api.forum.example/index.php/api/topic_post/followlist?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
        CINAPP.getInstance().logE("MyPostActivity", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("myPost", arg0);
                CINAPP.getInstance().logE("MyPostActivity ReturnData", arg0);
                // The body is parsed twice: first as ReturnData to check for code 200, then whole
                // as GetMyFollowPostData; a null parse or any other code takes the else branch.
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (returnData != null && returnData.getCode() == 200) {
                    GetMyFollowPostData getLists = MyTool.GsonToBean(arg0, GetMyFollowPostData.class);
                    // A refresh refills datas and resets the adapter with setNewData; any other
                    // type appends and ends the pending load-more.
                    if (refreshType == 1) {
                        datas.clear();
                        datas.addAll(getLists.getData());
                        myPostAdapter.setNewData(datas);
                    } else {
                        myPostAdapter.addData(getLists.getData());
                        myPostAdapter.loadMoreComplete();
                    }

                    no_date.setVisibility(View.GONE);
                    // Fewer than 10 rows marks the last page, e.g. 7 rows calls loadMoreEnd; a
                    // full page of 10 keeps loading, and a following empty page (0 rows) then ends
                    // it.
                    if (getLists.getData().size() < 10) {
                        myPostAdapter.loadMoreEnd(false);
                    }
                } else {
                    // A failed or non-200 reply shows the no-data text even when earlier rows are
                    // still listed.
                    no_date.setVisibility(View.VISIBLE);
                    if (refreshType == 2) {
                        page--;
                        myPostAdapter.loadMoreFail();
                    }
                }

                // Called on every reply path so the pull indicator stops.
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("MyPostActivity", arg0.toString());
                // On a network error the list is unchanged, and a failed later page is given back.
                mRefreshLayout.refreshComplete();
                if (refreshType == 2) {
                    page--;
                    myPostAdapter.loadMoreFail();
                }
            }
        });
        requestQueue.add(stringRequest);
    }
}
