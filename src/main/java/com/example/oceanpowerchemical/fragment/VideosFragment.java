/*
 * Lists videos of one class in a vertical, paged list fed by a JSON endpoint, with pull-to-refresh
 * and load-more. onCreateView reads id, type and name from the arguments, binds the views, calls
 * init to build the adapter and click handling, and then fetches. onRefresh, onLoadMoreRequested
 * and reLoad only set refreshType and page before calling getVideoList, whose Volley callbacks
 * replace or append rows and step the page back when a load-more fails. Tapping a row opens the
 * video's detail URL in a web page, or the login screen when no user id is set.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.adapter.VideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends VideoBaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private VideoAdapter myVideoAdapter;
    private RequestQueue requestQueue;
    private int id;
    private String name;
    /**
     * Stays 0 until onCreateView sets it to 1; 1 makes a response replace the rows and 2 appends
     * it as the next page.
     */
    private int refreshType;
    private int type;
    /**
     * Reset to 1 by refresh and reLoad, moved forward by load-more, and moved back by one when
     * that load-more fails.
     */
    private int page =1;
    public List<GetVideoDetialData.DataBean> mData = new ArrayList<>();
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;


    View inflaterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        Bundle bd = getArguments();
        if (bd != null) {
            id = bd.getInt("id");
            type = bd.getInt("type");
            name = bd.getString("name");
        }

        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + name);
        // init comes first because the request callbacks use the adapter it creates; refreshType
        // is then set to 1 so the first response replaces the empty list.
        init();
        refreshType = 1;
        getVideoList();
        return inflaterView;
    }

    public void init() {
        no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        myVideoAdapter = new VideoAdapter(mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myVideoAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 is treated as not signed in and opens login; otherwise the row's
                // detail URL gets the user id appended as a uid parameter.
                if (CINAPP.getInstance().getUId() == -1) {
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent_login);
                } else {
                    Intent intent = new Intent(getActivity(), WebDealingActivity.class);
                    intent.putExtra("url", mData.get(position).getDetailurl() + "&uid=" + CINAPP.getInstance().getUId());
                    intent.putExtra("title", mData.get(position).getTitle());
                    intent.putExtra("Action", "Vedios");
                    startActivity(intent);
                }
            }
        });

        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE("VideosFragment onHiddenChanged  hidden =" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh() {
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        CINAPP.getInstance().logE("VideosFragment", "onLoadMoreRequested name = " + name);
        refreshType = 2;
        page += 1;
        getVideoList();
    }

    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
        // Fetches only when nothing is listed, starting over at page 1 in replace mode, so a
        // filled list is left as it is.
        if (mData == null || mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getVideoList();
        }
    }

    protected void getVideoList() {
        // Carries the class id, type and CINAPP.page_size along with the page.
        String getVideoListUrl = "https://api.chemforum.example/index.php/api/video/getVideoList?user_id=" + CINAPP.getInstance().getUId() +
                "&classid=" + id + "&type=" + type + "&page=" + page + "&page_size=" + CINAPP.page_size;
        CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl));
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(getVideoListUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getVideoList", response);
                        // Drops responses that arrive after the fragment is detached, before
                        // getActivity or getResources are used.
                        if (!isAdded()) return;

                        GetVideoListData getVideoListData = MyTool.GsonToBean(response, GetVideoListData.class);
                        //后台数据请求失败
                        if (getVideoListData == null) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                            if (refreshType == 2) {
                                page -= 1;
                                myVideoAdapter.loadMoreFail();
                            }
                        } else {
                            //Code为200获取分页数据成功，反之失败
                            if (getVideoListData.getCode() == 200) {
                                CINAPP.getInstance().logE("getVideoList name = " + name + ", refreshType = " + refreshType);
                                // Append mode adds the rows after the existing ones, and replace
                                // mode clears and refills mData; here a short page does not end
                                // load-more, only a non-200 code does.
                                if (refreshType == 2) {
                                    myVideoAdapter.addData(getVideoListData.getData());
                                    myVideoAdapter.loadMoreComplete();
                                } else {
                                    mData.clear();
                                    mData.addAll(getVideoListData.getData());
                                    myVideoAdapter.setNewData(mData);
                                }
                                if (myVideoAdapter.getData().size() == 0) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                                mRefreshLayout.refreshComplete();
                            } else {
                                myVideoAdapter.loadMoreEnd(false);
                            }
                        }
                        // Reached for every outcome once the fragment is added, so the refresh
                        // indicator stops and an empty list shows the no-data view.
                        if (myVideoAdapter.getData().size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                        mRefreshLayout.refreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("getVideoList", error.toString());
                        // Shows the no-data view only when nothing is listed; a failed load-more
                        // undoes its page advance, so a retry asks for the same page.
                        if (myVideoAdapter.getData().size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                        if (refreshType == 2) {
                            page -= 1;
                            myVideoAdapter.loadMoreFail();
                        }
                        mRefreshLayout.refreshComplete();
                    }
                }
        );
        requestQueue.add(stringRequest);
    }
}
