/*
 * Lists the newest forum threads with pull-to-refresh and paged load-more, and opens a plain or
 * video post screen for the tapped thread. onRefresh and onLoadMoreRequested set page and
 * refreshType and call myPost. myPost captures the type for the request's callbacks, tags the
 * request with this activity and adds it to a queue the activity owns. A spinner overlay is shown
 * only for the first page-1 load, guarded by isFirstTime, and whichever callback answers while
 * page is 1 dismisses it. The datas list is shared with the adapter and read by the click
 * listener, so it is changed in place.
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
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetNewestPostList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewestPostActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView((R.id.img_back))
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * 1 means replace the list with page 1, and 2 means append the next page.
     */
    private int refreshType;
    private int imgwidth;
    private int page = 1;//分页相关
    private ConsultingList_IndexAdapter myPostAdapter;
    private List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    private RequestQueue requestQueue;//用于管理Volley
    private KProgressHUD loading;
    /**
     * Becomes true once the first spinner is shown, so later refreshes do not show it again.
     */
    private boolean isFirstTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        ButterKnife.bind(this);
        // The adapter receives a width that WindowUtils derives from the screen.
        imgwidth = WindowUtils.getAndroiodScreenProperty(this);
        isFirstTime = false;
        initLoading();
        init();
    }

    /*
     * 等待页
     * */
    private void initLoading(){
        // Built once and shown by myPost; setDimAmount(0.5f) dims the screen behind the spinner by
        // half.
        loading = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        tvTitle.setText("最新主题");
        //初始化
        mRefreshLayout.addOnRefreshListener(this);
        myPostAdapter = new ConsultingList_IndexAdapter(datas, imgwidth);
        myPostAdapter.setMain(false);
        myPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL,30, ContextCompat.getColor(getApplicationContext(), R.color.transparent)));
        rvList.setAdapter(myPostAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = null;
                // A positive is_vedio value opens the video post screen, and zero or a negative
                // value opens the plain one.
                if (datas.get(position).getIs_vedio() > 0) {
                    intent = new Intent(getApplicationContext().getApplicationContext(), PostInfo_VideoActivity.class);
                } else {
                    intent = new Intent(getApplicationContext().getApplicationContext(), PostInfoActivity.class);
                }
                // The tapped thread's fields are passed as extras, with the thread id under the
                // key "pid".
                intent.putExtra("title", datas.get(position).getTitle());
                intent.putExtra("message", datas.get(position).getMessage());
                intent.putExtra("replies", datas.get(position).getReplies());
                intent.putExtra("views", datas.get(position).getViews());
                intent.putExtra("username", datas.get(position).getUsername());
                intent.putExtra("avatar", datas.get(position).getAvatar());
                intent.putExtra("ctime", datas.get(position).getCtime());
                intent.putExtra("is_verify", datas.get(position).getIs_verify());
                intent.putExtra("verify_title", datas.get(position).getVerify_title());
                intent.putExtra("authorid", datas.get(position).getAuthorid());
                intent.putExtra("pid", datas.get(position).getTid());
                startActivity(intent);
            }
        });
        myPost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is assigned only in init, so the check covers a destroy that happens before
        // init ran.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        // Cancels in-flight requests tagged with this activity, such as a pending load-more, so a
        // stale page is not appended after the list is reloaded.
        requestQueue.cancelAll(this);
        myPost();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // Advanced before requesting; onErrorResponse steps it back when a load-more fails.
        page = page + 1;
        myPost();
    }

    private void myPost() {
        // Only the first request for page 1 shows the spinner, and page is forced to 1 in case it
        // was lower.
        if(!isFirstTime && page <= 1){
            page =1;
            loading.show();
            isFirstTime = true;
        }
        String url = "https://appapi.chemforum.example/index.php/api/topic_post/getNewestThreadList?page=" + page;
        CINAPP.getInstance().logE("MyPostActivity", CINAPP.getInstance().getMethodGETUrl(url));
        // Copied into a final local so each callback applies its result with the type the request
        // was sent with, even if refreshType changes before the response arrives.
        final int type = refreshType;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("myPost", response);
                Gson gson = new Gson();
                CINAPP.getInstance().logE("MyPostActivity ReturnData", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData != null && returnData.getCode() == 200) {
                    GetNewestPostList getLists = gson.fromJson(response, GetNewestPostList.class);
                    // Any type other than 1 appends, so no successful response is ignored because
                    // of its type.
                    if (type == 1) {
                        datas.clear();
                        datas.addAll(getLists.getData());
                        myPostAdapter.setNewData(datas);
                    } else {
                        myPostAdapter.addData(getLists.getData());
                        myPostAdapter.loadMoreComplete();
                    }
                    // A page of fewer than 10 threads is taken as the last one; for example, 4
                    // threads ends load-more with no further requests.
                    if (getLists.getData().size() < 10) {
                        myPostAdapter.loadMoreEnd(false);
                    }
                    mRefreshLayout.refreshComplete();
                } else {
                    mRefreshLayout.refreshComplete();
                    // With a non-200 code, load-more is marked complete rather than ended, so
                    // scrolling to the end can request again.
                    myPostAdapter.loadMoreComplete();
                }
                // Reads the current page field rather than a value captured with the request.
                if(page == 1){
                    loading.dismiss();
                    // Constant.isLoading is app-wide state, set to false here once a page-1
                    // response has come back.
                    Constant.isLoading = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("MyPostActivity", error.toString());
                mRefreshLayout.refreshComplete();
                myPostAdapter.loadMoreComplete();
                if (page == 1) {
                    loading.dismiss();
                    Constant.isLoading = false;
                }
                if (type == 2) {
                    // A failed load-more rolls the page back, for example from 3 to 2, so the next
                    // attempt requests page 3 again.
                    page = page - 1;
                }
            }
        });
        // The tag lets cancelAll(this) in onRefresh find and cancel this request.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }
}
