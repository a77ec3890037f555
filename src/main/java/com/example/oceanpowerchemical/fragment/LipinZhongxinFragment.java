/*
 * Shows a paged list fetched with a GET request built from the current user id, the current year
 * and month, and a page number, with a header view inserted above the rows. Pull-to-refresh resets
 * to page 1 and replaces the adapter data, while the adapter's load-more callback advances the
 * page and appends. The fields refreshType and page are set by those two callbacks and read later
 * by the asynchronous response handlers, which choose between replace and append and undo the page
 * increment when a load-more fails. init must run before getGift, because getGift uses the HUD and
 * the request queue that init creates.
 */
package com.example.oceanpowerchemical.fragment;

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
import com.example.oceanpowerchemical.adapter.LipinZhongxinAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.LipinZhongxinData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LipinZhongxinFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    private View headView;
    private KProgressHUD loading;
    private RequestQueue requestQueue;
    private int refreshType = 1; //refreshType数据刷新状态,1刷新,2加载更多
    private int page = 1;  //获取数据的页码
    /**
     * The same list instance is passed to the adapter, cleared and refilled on refresh, and handed
     * back through setNewData.
     */
    private List<LipinZhongxinData.ListBean> mData = new ArrayList<>();
    private LipinZhongxinAdapter myhongbaoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params come from the container.
        View view = inflater.inflate(R.layout.fragment_hongbao, null);
        ButterKnife.bind(this, view);
        // onCreateView can run again on the same instance after onDestroyView, but unregistering
        // happens only in onDestroy, so this guard prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        getGift();
        return view;
    }


    private void init() {
        no_date.setVisibility(View.GONE);
        // A new queue is created each time the view is built; onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getActivity());
        // Only builds the HUD; getGift is what shows it.
        showLoading();
        mRefreshLayout.addOnRefreshListener(this);
        // The parent is passed only to supply layout params; the header is not attached here but
        // handed to the adapter as a header view.
        headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_lipinzhongxin, (ViewGroup) rvList.getParent(), false);
        headView.findViewById(R.id.ll_duihuan_tishi).setVisibility(View.VISIBLE);
        // From here on no_date refers to the TextView inside the header, so every later visibility
        // change affects the header's copy, not the one bound by ButterKnife and hidden above.
        no_date = headView.findViewById(R.id.no_date);
        no_date.setVisibility(View.GONE);
        myhongbaoAdapter = new LipinZhongxinAdapter(mData);
        myhongbaoAdapter.addHeaderView(headView);
        myhongbaoAdapter.setOnLoadMoreListener(this, rvList);
        // Load-more starts out marked as ended, before the first page has arrived.
        myhongbaoAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myhongbaoAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });
        myhongbaoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1, so the response handler replaces the list instead
        // of appending.
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getGift();

    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page is advanced before the request; both failure paths decrement it again so the
        // next load-more asks for the same page.
        page++;
        getGift();

    }

    //获取兑换物品信息
    private void getGift() {
        loading.show();

        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); //获取当前年份
        // Calendar.MONTH is zero-based, so March yields 2 and is sent as 3.
        int mMonth = c.get(Calendar.MONTH) + 1;//获取当前月份


        String url = "https://bbs.chemforum.example/plugin.php?id=nimba_postgift:admincpapp&do=gift&uid=" + CINAPP.getInstance().getUId()
                + "&year=" + mYear + "&month=" + mMonth + "&page=" + page;
        // The URL passed through getMethodGETUrl is both logged and requested, so the log shows
        // exactly what is sent.
        CINAPP.getInstance().logE("getGift", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getGift 我的红包=", arg0);

                // A null result from the parser is treated like an error: a toast is shown and a
                // pending load-more is marked as failed.
                LipinZhongxinData result = MyTool.GsonToBean(arg0, LipinZhongxinData.class);

                if (result == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    if (refreshType == 2) {
                        page--;
                        myhongbaoAdapter.loadMoreFail();
                    }
                } else {
                    //判断返回的Json数据是否操作成功
                    if (result.getCode() == 200) {
                        // Refresh replaces the contents of the shared list; load-more appends
                        // through the adapter and then signals completion.
                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(result.getList());
                            myhongbaoAdapter.setNewData(mData);
                        } else {
                            myhongbaoAdapter.addData(result.getList());
                            myhongbaoAdapter.loadMoreComplete();
                        }
                        // Load-more is ended once a successful response returns no rows.
                        if (result.getList().isEmpty()) {
                            myhongbaoAdapter.loadMoreEnd(false);
                        }
                    } else {
                        //数据加载结束，隐藏加载更多View
                        myhongbaoAdapter.loadMoreEnd(false);
                    }
                }
                // Checked after every branch, so an empty adapter shows the empty-state text
                // whether parsing failed, the code was not 200 or no rows came back.
                if (myhongbaoAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                // Both the refresh indicator and the HUD are closed on every response path, and
                // again in the error listener.
                mRefreshLayout.refreshComplete();
                loading.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getGift ", arg0.toString());
                if (refreshType == 2) {
                    page--;
                    myhongbaoAdapter.loadMoreFail();
                }
                // A network error always shows the empty-state text, even when rows from earlier
                // pages are still listed.
                no_date.setVisibility(View.VISIBLE);
                mRefreshLayout.refreshComplete();
                loading.dismiss();
            }
        });
        requestQueue.add(stringRequest);
    }


    private void showLoading() {
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // Stopping the queue keeps queued requests from running after the view and its widgets
            // are gone.
            requestQueue.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last FirstEvent posted before registration is delivered as soon as the
     * fragment registers; this handler only logs it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyHongbaoFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
    }
}
