/*
 * Lists job postings page by page, and tapping a row opens the detail screen with that posting's
 * id. init wires up the list and adapter and requests the first page; onRefresh and
 * onLoadMoreRequested set page and refreshType, which getJobData's callbacks read to decide
 * whether to replace or append rows. Each reply is parsed twice: first as ReturnData to check the
 * code, then with Gson as GetJobLists to get the rows. A page with fewer than ten rows ends
 * paging.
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
import com.example.oceanpowerchemical.activity.RecruitmentDetailActivity;
import com.example.oceanpowerchemical.adapter.RecruitmentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetJobLists;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RecruitmentFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;

    private RequestQueue requestQueue;
    private RecruitmentAdapter recruitmentAdapter;

    private int page = 1;
    /**
     * This starts at 0, so the first request from init takes the append branch (addData and
     * loadMoreComplete) and not the replace branch.
     */
    private int refreshType;
    /**
     * The adapter is built on this list and a refresh hands it back through setNewData, so the
     * click listener reads the same rows by position.
     */
    private List<GetJobLists.DataBean> jobList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recruitment, null);
        ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    private void init(View v) {
        // A new queue is made for each view, and onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getActivity());
        // The back button is hidden and the title is set for this screen.
        imgBack.setVisibility(View.GONE);
        tvTitle.setText("招聘");
        mRefreshLayout.addOnRefreshListener(this);
        recruitmentAdapter = new RecruitmentAdapter(jobList);
        recruitmentAdapter.setOnLoadMoreListener(this,rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A divider with a size argument of 2 in the line color goes between rows.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(),R.color.line)));
        rvList.setAdapter(recruitmentAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), RecruitmentDetailActivity.class);
                // Only the posting's id is passed on; the detail screen works from that value.
                intent.putExtra("id", jobList.get(position).getId());
                startActivity(intent);
            }
        });
        // This loads the first page once the list and adapter are ready.
        getJobData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always goes back to page 1 and replaces the rows.
        page = 1;
        refreshType = 1;
        getJobData();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // For example, after page 1 this requests page=2; if that fails, the error listener sets
        // page back to 1.
        page++;
        getJobData();
    }

    private void getJobData(){
        // Only the page number is sent as a query parameter.
        String url = "https://app.site.example/index.php/api/Job/getList?page=" + page;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("aaa", response);
                Gson gson = new Gson();
                // Parsing into the generic type first lets a bad code or an unparsable body be
                // caught before the rows are read.
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if(returnData != null && returnData.getCode() == 200){
                    // The same body is parsed a second time to get the typed rows.
                    GetJobLists getJobData = gson.fromJson(response,GetJobLists.class);
                    if(refreshType == 1){
                        jobList.clear();
                        jobList.addAll(getJobData.getData());
                        recruitmentAdapter.setNewData(jobList);
                    }else {
                        recruitmentAdapter.addData(getJobData.getData());
                        recruitmentAdapter.loadMoreComplete();
                    }
                    // For example, a page of 7 rows ends paging; a full page of 10 leaves it open,
                    // and a following empty page ends it.
                    if(getJobData.getData().size() < 10){
                        recruitmentAdapter.loadMoreEnd(false);
                    }
                    // The refresh indicator is closed on every response.
                    mRefreshLayout.refreshComplete();
                }else {
                    // A reply that cannot be parsed or is not 200 ends paging without changing the
                    // list.
                    recruitmentAdapter.loadMoreEnd(false);
                    mRefreshLayout.refreshComplete();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is logged; the list is left as it was and a failed load-more
                // can be retried.
                CINAPP.getInstance().logE("aaa", error.toString());
                // Only a failed load-more rolls the page back and shows the retry footer; a failed
                // refresh leaves page at 1.
                if(refreshType == 2){
                    page--;
                    recruitmentAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
            }
        });
        requestQueue.add(stringRequest);
    }
}
