/*
 * Shows a paged list of community questions with pull-to-refresh and load-more, and opens a
 * question's detail screen or the quiz screen on tap. onCreateView binds the views, derives the
 * image width and calls init, which wires the listeners and adapter and starts the first
 * getPostList. onRefresh and onLoadMoreRequested set the shared page and refreshType fields before
 * calling getPostList. Its response handler reads refreshType to choose between replacing and
 * appending rows, and between ending, failing or completing load-more.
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
import android.widget.Toast;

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
import com.example.oceanpowerchemical.activity.CommunityDetailActivity;
import com.example.oceanpowerchemical.activity.QuizActivity;
import com.example.oceanpowerchemical.adapter.QuestionsListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetQuestionList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区页面
 */

public class CommunityFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_quiz)
    TextView tvQuiz;
    private List<GetQuestionList.DataBean> datas = new ArrayList<>();
    private RequestQueue requestQueue;
    private QuestionsListAdapter questionsListAdapter;
    /**
     * Server page number starting at 1; raised before a load-more request and lowered again if
     * that request fails, so the next attempt asks for the same page.
     */
    private int page = 1;
    private int imgwidth;
    /**
     * Starts at 0, so the first load started from init takes the append branch of the response
     * handler and adds to the still-empty list.
     */
    private int refreshType;  //1为下拉刷新 2为上啦加载
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, null);
        ButterKnife.bind(this, view);
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        // Integer division splits the value from getAndroiodScreenProperty, minus 40, into three;
        // for 400 that gives (400 - 40) / 3 = 120, which init converts with dp2px for the adapter.
        imgwidth = (imgwidth - 40) / 3;
        init(view);
        return view;
    }

    private void init(View view) {

        requestQueue = Volley.newRequestQueue(getActivity());

        tvQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), QuizActivity.class));
            }
        });
        mRefreshLayout.addOnRefreshListener(this);
        questionsListAdapter = new QuestionsListAdapter(getActivity(), datas, WindowUtils.dp2px(getActivity(), imgwidth));
        questionsListAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getActivity(), 10), ContextCompat.getColor(getActivity(), R.color.line)));
        rvList.setAdapter(questionsListAdapter);
        // Reads the question id from datas at the clicked position and passes it to the detail
        // screen under the key id.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                intent.putExtra("id", datas.get(position).getId());
                startActivity(intent);
            }
        });
        getPostList();
    }

    @Override
    public void onRefresh() {
        // Pull-down restarts at page 1 and marks the request as a refresh, so the response
        // replaces the list instead of appending.
        page = 1;
        refreshType = 1;
        getPostList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getPostList();
    }

    private void getPostList () {
        // The user id is read each time a request is built, so each page request reflects the
        // current login state.
        String url = "https://app.chemforum.example/index.php/api/question/getPostList?page=" + page + "&user_id=" + CINAPP.getInstance().getUId();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getPostList", response);
                GetQuestionList getLists = MyTool.GsonToBean(response, GetQuestionList.class);
                // Unparsable response: the spinner stops, and only a load-more rolls page back and
                // reports the failure so the adapter can offer a retry.
                if (getLists == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    mRefreshLayout.refreshComplete();
                    if (refreshType == 2) {
                        page--;
                        questionsListAdapter.loadMoreFail();
                    }
                } else if (getLists.getCode() == 200) {
                    if (refreshType == 1) {
                        datas.clear();
                        datas.addAll(getLists.getData());
                        questionsListAdapter.setNewData(datas);
                    } else {
                        questionsListAdapter.addData(getLists.getData());
                        questionsListAdapter.loadMoreComplete();
                    }
                    // A page with fewer than 10 rows is taken as the last one; for example, a page
                    // of 7 rows is added and then load-more is ended.
                    if (getLists.getData().size() < 10){
                        questionsListAdapter.loadMoreEnd(false);
                    }
                    mRefreshLayout.refreshComplete();
                } else {
                    // Any code other than 200 also ends load-more, but leaves page unchanged.
                    questionsListAdapter.loadMoreEnd(false);
                    mRefreshLayout.refreshComplete();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                mRefreshLayout.refreshComplete();
                // Same rollback as an unparsable response, so a failed load-more leaves page on
                // the last page actually loaded.
                if (refreshType == 2) {
                    page--;
                    questionsListAdapter.loadMoreFail();
                }
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }
}
