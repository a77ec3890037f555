package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.example.oceanpowerchemical.activity.InviteInterviewActivity;
import com.example.oceanpowerchemical.adapter.MyInterviewAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetInterviewData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.widget.decoration.SpacesItemDecoration;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class InterviewFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;

    private RequestQueue requestQueue;
    private MyInterviewAdapter myInterviewAdapter;

    private int page = 1;
    private int type;
    private int refreshType = 1;//默认刷新
    private List<GetInterviewData.DataBean> mData = new ArrayList<>();
    private Intent intent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interview, null);
        ButterKnife.bind(this, view);
        // The fragment must be created with an arguments Bundle. If the "type" key is missing,
        // getInt returns 0.
        type = getArguments().getInt("type");

        init(view);
        return view;
    }

    private void init(View view) {
        requestQueue = Volley.newRequestQueue(getActivity());
        mRefreshLayout.addOnRefreshListener(this);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        myInterviewAdapter = new MyInterviewAdapter(mData,type);
        myInterviewAdapter.setOnLoadMoreListener(this, rvList);
        myInterviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_reply:{
                        intent = new Intent(getActivity(),InviteInterviewActivity.class);
                        // There is no header view here, so the adapter position indexes mData
                        // directly.
                        intent.putExtra("face_id",mData.get(position).getFace_id());
                        startActivity(intent);
                        break;
                    }
                }
                return false;
            }
        });

        rvList.addItemDecoration(new SpacesItemDecoration(30, 30));
        rvList.setAdapter(myInterviewAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap does not open rows with status 未回复. For those rows, only the tv_reply
                // child opens the detail.
                if (!mData.get(position).getStatus().equals("未回复")) {
                    intent = new Intent(getActivity(), InviteInterviewActivity.class);
                    intent.putExtra("face_id", mData.get(position).getFace_id());
                    startActivity(intent);
                }
            }
        });



        // The first load runs with page 1 in replace mode.
        getInterviewList();
    }

    @Override
    public void onRefresh() {
        //刷新
        refreshType = 1;
        page = 1;
        getInterviewList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getInterviewList();
    }

    private void getInterviewList(){
        // The status filter comes from the fragment's type argument. This URL is sent as built.
        String url = "https://app.forum.example/index.php/api/face/getList?user_id=" + CINAPP.getInstance().getUId()
                + "&status=" + type + "&page=" + page;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getInterviewList",response);
                        Gson gson = new Gson();
                        // The body is parsed twice: first as ReturnData to read the code, then as
                        // GetInterviewData only when the code is 200.
                        ReturnData returnData = gson.fromJson(response,ReturnData.class);
                        if (returnData.getCode() == 200) {
                            GetInterviewData getList = gson.fromJson(response,GetInterviewData.class);
                            if (refreshType == 1) {
                                mData.clear();
                                mData.addAll(getList.getData());
                                myInterviewAdapter.setNewData(mData);
                            } else {
                                myInterviewAdapter.addData(getList.getData());
                                myInterviewAdapter.loadMoreComplete();
                                // Only in append mode, a page shorter than 10 rows ends paging.
                                // For example, a 7-row page is treated as the last one.
                                if (getList.getData().size() < 10) {
                                    myInterviewAdapter.loadMoreEnd(false);
                                }
                            }
                            mRefreshLayout.refreshComplete();
                        }else if (returnData.getCode() == 1002){
                            myInterviewAdapter.loadMoreEnd(false);
                            mRefreshLayout.refreshComplete();
                        }else {
                            mRefreshLayout.refreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                mRefreshLayout.refreshComplete();
                if (refreshType == 2) {
                    page--;
                    myInterviewAdapter.loadMoreFail();
                }

            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
    }
}
