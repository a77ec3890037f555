/*
 * Shows a user's notice list in a RecyclerView with pull-to-refresh from VRefreshLayout and paging
 * from BaseQuickAdapter's load-more. onRefresh, reLoad and onLoadMoreRequested only set
 * refreshType and page and then call getMessages, which captures both values for its callbacks. A
 * successful response either appends to the adapter for load-more or clears and refills mData,
 * which the adapter wraps, and then decides whether more pages exist. A failed load-more rolls the
 * page counter back, and each callback ends by calling refreshComplete on the refresh layout.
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.adapter.UserInfo_MyNoticeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetUserInfo_NoticeList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UserInfo_MyNoticeListFragment extends Fragment implements VRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener{

    View inflaterView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    TextView no_date;

    private UserInfo_MyNoticeAdapter message_SystemAdapter;
    /**
     * Taken from CINAPP rather than built here, so requests go to the queue CINAPP hands out.
     */
    private RequestQueue requestQueue;

    //1下拉刷新,2上拉加载
    private int refreshType;
    private int page = 1;
    private int user_id;
    /**
     * The adapter is built around this list, so it is cleared and refilled in place followed by
     * notifyDataSetChanged; assigning a new list here would disconnect it from the adapter.
     */
    private List<GetUserInfo_NoticeList.DataBean> mData = new ArrayList<>();

    public UserInfo_MyNoticeListFragment() {

    }

    public static UserInfo_MyNoticeListFragment newInstance(int user_id) {
        UserInfo_MyNoticeListFragment fragment1 = new UserInfo_MyNoticeListFragment();
        fragment1.user_id = user_id;
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        fragment1.setArguments(args);
        return fragment1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        if (getArguments() != null) {
            // The Bundle value wins over the field and falls back to the value newInstance stored;
            // it must be set before getMessages builds its URL.
            user_id = getArguments().getInt("user_id", user_id);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        // refreshType is still 0 here, so this first load takes the replace branch in getMessages,
        // just like a refresh.
        getMessages();
        return inflaterView;
    }

    public void init() {
        no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        message_SystemAdapter = new UserInfo_MyNoticeAdapter(mData);
        // Registers this fragment so the adapter calls onLoadMoreRequested when rvList reaches its
        // end.
        message_SystemAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Spaces items by 10 with a transparent divider, so only a gap shows between them.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(message_SystemAdapter);
        // 点击事件
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a user whose UId is -1 gets a reaction, the login screen; for other users a
                // tap does nothing here.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Hides the empty view up front; getMessages shows it again if the result is empty or the
        // request fails.
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getMessages();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // page is advanced before the request; the error callback in getMessages steps it back if
        // this load fails.
        page++;
        getMessages();
    }

    public void reLoad() {
        CINAPP.getInstance().logE("UserInfo_MyNoticeListFragment", "reLoad");
        // Same reset as onRefresh, except that no_date is not hidden first.
        refreshType = 1;
        page = 1;
        getMessages();
    }

    /**
     * 我的消息
     */
    protected void getMessages() {
        String getMessagesUrl = "https://appapi.forum.example/index.php/api/User/getMyNoticeList?user_id=" + user_id + "&page=" + page + "&page_size=" + CINAPP.page_size;
        // type and requestPage freeze the values for this request, because the callbacks run later
        // and another refresh or load-more may have changed the fields by then.
        final int type = refreshType;
        final int requestPage = page;
        CINAPP.getInstance().logE("UserInfo_MyNoticeListFragment getMessagesUrl", CINAPP.getInstance().getMethodGETUrl(getMessagesUrl));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getMessagesUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE("UserInfo_MyNoticeListFragment getMessages", response);
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            GetUserInfo_NoticeList result = gson.fromJson(response, GetUserInfo_NoticeList.class);
                            // type 2 appends the new page; type 3 keeps the current rows; any
                            // other value, including 1 and the initial 0, replaces all rows.
                            if (type == 2) {
                                message_SystemAdapter.addData(result.getData());
                                message_SystemAdapter.loadMoreComplete();
                            } else if (type != 3) {
                                mData.clear();
                                mData.addAll(result.getData());
                                message_SystemAdapter.notifyDataSetChanged();
                            }

                            // 判断当前加载的数据是否满足一页的数量
                            if (result.getData().size() < 20) {
                                message_SystemAdapter.loadMoreEnd(false);
                            }
                        } else {
                            // 加载结束
                            message_SystemAdapter.loadMoreEnd(false);
                        }
                        // Checked after every success, so a response that leaves the adapter empty
                        // shows no_date; a non-empty list leaves its visibility as it was.
                        if (message_SystemAdapter.getData().size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        }

                        // Runs on every successful HTTP response so the pull indicator stops even
                        // for non-200 codes.
                        mRefreshLayout.refreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("UserInfo_MyNoticeListFragment getMessages", error.toString());
                // Only load-more rolls page back, and only if nothing moved it since: a load from
                // page 2 to 3 that fails sets page back to 2, so the next load asks for 3 again,
                // but if onRefresh reset page to 1 meanwhile it stays 1.
                if (type == 2) {
                    if (page == requestPage) {
                        page--;
                    }
                    message_SystemAdapter.loadMoreFail();
                }
                // no_date is shown on every failure, including a failed load-more over rows
                // already listed.
                no_date.setVisibility(View.VISIBLE);
                mRefreshLayout.refreshComplete();
            }
        });
        // Volley DefaultRetryPolicy arguments: 5500 ms initial timeout, up to 3 retries, backoff
        // multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are only logged; they start no load.
        CINAPP.getInstance().logE("UserInfo_MyNoticeListFragment sys", "setUserVisibleHint=" + isVisibleToUser);
    }

}
