/*
 * Shows the signed-in user's own forum posts as a paged, vertically scrolling list with
 * pull-to-refresh and load-more. onCreate binds the views, sets up the progress HUD and calls
 * init, which builds the adapter over the shared datas list and makes the first request. onRefresh
 * and onLoadMoreRequested set refreshType and page and then call myPost, whose Volley callbacks
 * either replace or append rows. The row click handler reads the tapped row from the same datas
 * list to choose a detail screen and pass its fields as extras.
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
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetMyPostList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyPostActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private RequestQueue requestQueue;
    /**
     * One-based page number: onRefresh resets it to 1 and onLoadMoreRequested increments it before
     * the request, so the URL always carries the page being fetched.
     */
    private int page = 1;
    private ConsultingList_IndexAdapter myPostAdapter;
    /**
     * The adapter is built over this list and setNewData is given it again, so the click handler's
     * datas.get(position) reads the same rows the adapter shows.
     */
    private List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    private int imgwidth;
    /**
     * 1 means replace the list (refresh) and 2 means append (load more); it starts at 0, so the
     * first load from init goes through the append branch of myPost onto the empty list.
     */
    private int refreshType;

    /**
     * Starts false and is set true the first time the HUD is shown, so the spinner appears for at
     * most one page-1 load.
     */
    private boolean isFirstTime = false;
    private KProgressHUD loading;

    /**
     * The HUD is only built here; myPost shows it and the response or error callback dismisses it.
     */
    private void initLoading() {
        loading = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.on_loading)).setDimAmount(0.5f);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        ButterKnife.bind(this);
        // The screen measurement is passed to the adapter constructor for its item images.
        imgwidth = WindowUtils.getAndroiodScreenProperty(this);
        initLoading();
        // init must run after ButterKnife.bind and initLoading because it calls myPost, which uses
        // the bound views and the loading HUD.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is created in init, so it is stopped here to keep its dispatchers from
        // delivering callbacks to a finished screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        tvTitle.setText("我的帖子");
        mRefreshLayout.addOnRefreshListener(this);
        myPostAdapter = new ConsultingList_IndexAdapter(datas, imgwidth);
        myPostAdapter.setMain(false);
        // Registering with rvList lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        myPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getApplicationContext(), R.color.transparent)));
        rvList.setAdapter(myPostAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                // Rows flagged as video (getIs_vedio above 0) open the video detail screen; all
                // others open the plain post detail screen.
                if (datas.get(position).getIs_vedio() > 0) {
                    intent = new Intent(getApplicationContext().getApplicationContext(), PostInfo_VideoActivity.class);
                } else {
                    intent = new Intent(getApplicationContext().getApplicationContext(), PostInfoActivity.class);
                }
                // The thread id from getTid is sent under the "pid" key, alongside the row's
                // display fields, so the detail screen can draw its header before loading
                // anything.
                intent.putExtra("pid", datas.get(position).getTid());
                intent.putExtra("title", datas.get(position).getTitle());
                intent.putExtra("message", datas.get(position).getMessage());
                intent.putExtra("replies", datas.get(position).getPcounts());
                intent.putExtra("views", datas.get(position).getReadcount());
                intent.putExtra("username", datas.get(position).getUsername());
                intent.putExtra("avatar", datas.get(position).getAvatar());
                intent.putExtra("ctime", datas.get(position).getCtime());
                intent.putExtra("is_verify", datas.get(position).getIs_verify());
                intent.putExtra("verify_title", datas.get(position).getVerify_title());
                intent.putExtra("authorid", datas.get(position).getAuthorid());
                startActivity(intent);
            }
        });
        // Loads page 1 as soon as the list is set up.
        myPost();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        myPost();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        myPost();
    }

    private void myPost() {
        // The spinner is limited to the first page-1 request; later refreshes rely on the refresh
        // layout's own indicator.
        if (!isFirstTime && page == 1) {
            loading.show();
            isFirstTime = true;
        }
        // Copies refreshType into a final local so the callbacks act on the type in force when the
        // request was sent, even if a refresh or load-more changes the field before the response
        // arrives.
        final int type = refreshType;
        // The query carries the user id, the page, type=2 and the access secret and token, and the
        // string is passed through getMethodGETUrl before it is sent.
        String url = "https://appapi.forum.example/index.php/api/topic_post/getPostListPreloading?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&type=2&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&accessToken=" + CINAPP.getInstance().getAccessToken();

        CINAPP.getInstance().logE("MyPostActivity", "getPostListPreloading page=" + page);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("myPost",response);
                Gson gson = new Gson();
                CINAPP.getInstance().logE("MyPostActivity ReturnData", response);
                // The body is parsed first into the generic ReturnData to check the code, and only
                // a 200 code leads to a second parse into GetMyPostList.
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == 200) {
                    GetMyPostList getLists = gson.fromJson(response, GetMyPostList.class);
                    if (type == 1) {
                        datas.clear();
                        datas.addAll(getLists.getData());
                        // After clear and addAll the adapter gets the same list back, so the list
                        // it shows stays the one the click handler reads.
                        myPostAdapter.setNewData(datas);
                    } else {
                        myPostAdapter.addData(getLists.getData());
                        myPostAdapter.loadMoreComplete();
                    }
                    // A page of fewer than 10 rows is taken as the last one, for example 7 rows,
                    // and loadMoreEnd(false) stops further load-more calls until the next
                    // setNewData.
                    if (getLists.getData().size() < 10) {
                        myPostAdapter.loadMoreEnd(false);
                    }
                    mRefreshLayout.refreshComplete();
                } else {
                    mRefreshLayout.refreshComplete();
                    // On a non-200 code only a load-more request reports loadMoreFail, so the
                    // adapter's footer can retry it.
                    if (type == 2) {
                        myPostAdapter.loadMoreFail();
                    }
                }
                // page is read when the response arrives, so the HUD is dismissed only while the
                // current page is 1.
                if(page==1){
                    loading.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("MyPostActivity",error.toString());
                mRefreshLayout.refreshComplete();
                // Network or server errors end the refresh indicator, mark a failed load-more, and
                // dismiss the HUD on page 1, the same as a non-200 code.
                if (type == 2) {
                    myPostAdapter.loadMoreFail();
                }
                if (page == 1) {
                    loading.dismiss();
                }
            }
        });
        requestQueue.add(stringRequest);
    }
}
