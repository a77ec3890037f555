/*
 * Shows the signed-in user's questions as a paged list with pull-to-refresh and load-more, and
 * opens a detail screen when an item is tapped. onRefresh and onLoadMoreRequested each set page
 * and refreshType and then call getMyQuestion. Its response handler reads refreshType to decide
 * whether to replace the list or append to it. The datas list is shared with the adapter, so
 * clearing and refilling it changes what the list shows. Each request goes through a queue that
 * this activity owns and stops in onDestroy.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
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
import com.example.oceanpowerchemical.adapter.MyQuestionsAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetMyQuestionData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView((R.id.img_back))
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * refreshType is 1 for a full reload and 2 for appending the next page; imgwidth is a
     * per-image width in pixels handed to the adapter.
     */
    private int refreshType, imgwidth;
    private int page = 1;//分页相关
    private MyQuestionsAdapter myQuestionsAdapter;
    private List<GetMyQuestionData.DataBean> datas = new ArrayList<>();
    private RequestQueue requestQueue;//用于管理Volley

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        ButterKnife.bind(this);
        Display display = getWindowManager().getDefaultDisplay();
        // Splits the display width, less 120 pixels, into three equal image widths; a 1080-pixel
        // wide display gives (1080 - 120) / 3 = 320.
        imgwidth = (display.getWidth()-120)/3;
        init();
    }

    private void init() {
        // The queue is created for this activity rather than taken from the application, which is
        // why onDestroy stops it.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        //初始化
        mRefreshLayout.addOnRefreshListener(this);
        myQuestionsAdapter = new MyQuestionsAdapter(this,datas,imgwidth);
        // Registers this activity as the load-more listener, so the adapter calls
        // onLoadMoreRequested when the list is scrolled to its end.
        myQuestionsAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL,30, ContextCompat.getColor(getApplicationContext(), R.color.transparent)));
        rvList.setAdapter(myQuestionsAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getApplicationContext(), CommunityDetailActivity.class);
                    // The position indexes datas, the same list the adapter displays, so the
                    // tapped row and the id passed on match.
                    intent.putExtra("id", datas.get(position).getId());
                    startActivity(intent);
            }
        });

        // The first load is a full reload of page 1.
        refreshType = 1;
        getMyQuestion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops this activity's own queue so pending requests are no longer dispatched after the
        // screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        page = 1;
        refreshType = 1;
        getMyQuestion();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // Advances to the next page before requesting it; onErrorResponse steps it back if the
        // request fails.
        page = page + 1;
        getMyQuestion();
    }

    //列表
    private void getMyQuestion(){
        // The page number and the current user id are sent as query parameters.
        String url = "https://app.chemforum.example/index.php/api/question/getMyQuestion?page="+page+"&user_id="+CINAPP.getInstance().getUId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getPostList", response);
                Gson gson = new Gson();
                // The body is first read as the generic wrapper to check its code, and is parsed
                // as the full list type only when the code is 200.
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData != null && returnData.getCode() == 200) {
                    GetMyQuestionData getLists = gson.fromJson(response, GetMyQuestionData.class);
                    if(refreshType == 1){
                        // Refilling datas in place keeps the adapter holding the same list that
                        // the click listener indexes.
                        datas.clear();
                        datas.addAll(getLists.getData());
                        myQuestionsAdapter.setNewData(datas);
                    } else if(refreshType == 2) {
                        myQuestionsAdapter.addData(getLists.getData());
                        myQuestionsAdapter.loadMoreComplete();
                    }
                    // A page shorter than 10 items is taken as the last one; for example, 7 items
                    // ends load-more so no further page is requested.
                    if (getLists.getData().size() < 10) {
                        myQuestionsAdapter.loadMoreEnd(false);
                    }
                    mRefreshLayout.refreshComplete();
                } else {
                    // Any code other than 200, or an unreadable body, also ends load-more.
                    myQuestionsAdapter.loadMoreEnd(false);
                    mRefreshLayout.refreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged, and the refresh or load-more in progress is finished.
                CINAPP.getInstance().logE("aaa", error.toString());
                if (refreshType == 2) {
                    // Rolling back the page means the next load-more asks again for the page that
                    // failed; a failed page 3 returns page to 2, and the retry requests 3.
                    page = page - 1;
                    myQuestionsAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
            }
        });
        requestQueue.add(stringRequest);
    }
}
