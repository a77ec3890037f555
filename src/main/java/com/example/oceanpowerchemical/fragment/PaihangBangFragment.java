/*
 * Fetches one page at a time of a ranking list for a single time-filter category and shows it in a
 * pull-to-refresh list with load-more paging. onCreateView restores the category from the
 * arguments and binds the views; init then builds the request queue, the progress HUD and the
 * adapter before getRankingList sends the first request. init has to run first because
 * getRankingList calls show on the HUD that showLoading creates. onRefresh and onLoadMoreRequested
 * set the shared page and refreshType fields, and the response callbacks read them to decide
 * between replacing the rows and appending to them.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.example.oceanpowerchemical.adapter.PaihangBangAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.PaihangbangData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaihangBangFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    TextView no_date;

    private View headView;
    private PaihangBangAdapter hongbaoBangAdapter;


    /**
     * This is set by newInstance and kept in the arguments Bundle, so a fragment re-created by
     * the framework restores it.
     */
    private int type;//排行榜时间筛选类别
    /**
     * The response and error callbacks read this when a reply arrives, so it holds the kind of the
     * most recently started request.
     */
    private int refreshType = 1;//刷新类型：1、下拉刷新；2、上拉加载；
    /**
     * One-based page sent to the server; load-more raises it before the request and the error
     * listener lowers it again if that request fails.
     */
    private int page = 1;//当前页码
    /**
     * The adapter is built on this list, and a refresh clears and refills it in place before
     * handing it back through setNewData.
     */
    private List<PaihangbangData.DatanumBean> mData = new ArrayList<>();//数据集合

    private KProgressHUD loading;
    private RequestQueue requestQueue;

    /**
     * For example, newInstance(2) gives a fragment whose requests carry cycle=2.
     */
    public static PaihangBangFragment newInstance(int type) {
        PaihangBangFragment newF = new PaihangBangFragment();
        newF.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        newF.setArguments(args);
        return newF;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paihang, null);
        if (getArguments() != null) {
            // If the key is missing, the value falls back to the field already set by newInstance.
            type = getArguments().getInt("type", type);
        }
        ButterKnife.bind(this, view);
        // The check is needed because onCreateView can run again on the same instance while
        // unregistering happens only in onDestroy, and EventBus refuses a second registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        getRankingList();
        return view;
    }

    private void init() {
        no_date.setVisibility(View.GONE);
        // The queue is created once per fragment instance and reused when the view is rebuilt;
        // onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // This only builds the HUD, which getRankingList needs before it can call show.
        showLoading();
        mRefreshLayout.addOnRefreshListener(this);
        hongbaoBangAdapter = new PaihangBangAdapter(mData);
        hongbaoBangAdapter.setOnLoadMoreListener(this, rvList);
        // Paging starts in the ended state, so the empty list does not ask for another page before
        // the first one arrives.
        hongbaoBangAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(hongbaoBangAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        hongbaoBangAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The placeholder is hidden here so that it comes back only if the new response leaves the
        // list empty.
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getRankingList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // For example, after page 1 this requests page=2, and a failure rolls it back to 1 so the
        // retry asks for page 2 again.
        page++;
        getRankingList();
    }

    /*
     * 获取排行榜
     *
     * */
    private void getRankingList() {
        // The HUD is shown for every request, pull-to-refresh and load-more included.
        loading.show();
        // The category goes out as cycle, and vtype is always 1.
        String url = "https://appapi.site.example/index.php/api/video/getRankingList?cycle=" + type + "&vtype=1" + "&page=" + page;
        CINAPP.getInstance().logE("getRankingList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getRankingList ", response);
                // A null result means the body could not be parsed into PaihangbangData.
                PaihangbangData returnData = MyTool.GsonToBean(response, PaihangbangData.class);
                if (returnData == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (returnData.getCode() == 200) {
                        // A refresh replaces the rows through mData; a load-more appends through
                        // the adapter and then marks that page as done.
                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(returnData.getDatanum());
                            hongbaoBangAdapter.setNewData(mData);
                        } else {
                            hongbaoBangAdapter.addData(returnData.getDatanum());
                            hongbaoBangAdapter.loadMoreComplete();
                        }
                        // Only an empty page ends paging; a short page that is not empty leaves
                        // load-more open.
                        if (returnData.getDatanum().size() == 0) {
                            hongbaoBangAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A reply that is not 200 ends paging and leaves the rows as they are.
                        hongbaoBangAdapter.loadMoreEnd(false);
                    }
                }

                // Whatever the outcome, the placeholder appears when the adapter has no rows left.
                if(hongbaoBangAdapter.getData().size() == 0){
                    no_date.setVisibility(View.VISIBLE);
                }
                // Both the refresh indicator and the HUD are closed on every parsed or unparsed
                // reply.
                mRefreshLayout.refreshComplete();
                loading.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // Only a load-more rolls the page back; a failed refresh keeps page 1.
                if (refreshType == 2) {
                    page--;
                    hongbaoBangAdapter.loadMoreFail();
                }
                // On a network error the placeholder is shown whether or not earlier rows are
                // still on screen.
                no_date.setVisibility(View.VISIBLE);
                mRefreshLayout.refreshComplete();
                loading.dismiss();
            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * This builds the HUD but does not show it; getRankingList shows it and both callbacks dismiss
     * it.
     */
    private void showLoading() {
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so requests still waiting in it are not
            // sent.
            requestQueue.stop();
        }
    }

    // ThreadMode指定在哪个线程操作
    // sticky = true 数据会缓存
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // Received events are only logged.
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
    }

}
