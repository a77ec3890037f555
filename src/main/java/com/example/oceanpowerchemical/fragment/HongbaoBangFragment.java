package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.example.oceanpowerchemical.adapter.HongbaoBangAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.HongbaobangData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HongbaoBangFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    TextView no_date;

    private HongbaoBangAdapter hongbaoBangAdapter;
    private View headView;
    private KProgressHUD loading;
    private RequestQueue requestQueue;
    /**
     * 1 replaces the list (refresh) and 2 appends (load more). It is set before each request and
     * read when that request's response arrives.
     */
    private int refreshType = 1;//默认刷新

    /**
     * 1-based page sent to the server. Refresh resets it to 1, and load more advances it before
     * the request is sent.
     */
    private int page = 1;
    /**
     * The same list instance is handed to the adapter. A refresh clears and refills it rather than
     * replacing it.
     */
    private List<HongbaobangData.DatanumBean> mData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hongbao, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init must run before getPostgiftRank, because it creates requestQueue and loading, which
        // the request uses at once.
        init();
        getPostgiftRank();
        return view;
    }

    private void init() {
        no_date.setVisibility(View.GONE);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        // Only builds the HUD. getPostgiftRank shows it, so this must run before the first
        // request.
        showLoading();
        mRefreshLayout.addOnRefreshListener(this);
        // Inflated against the list's parent for layout params but not attached. The adapter adds
        // it as a header row.
        headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_lipinzhongxin, (ViewGroup) rvList.getParent(), false);
        hongbaoBangAdapter = new HongbaoBangAdapter(mData);
        hongbaoBangAdapter.addHeaderView(headView);
        hongbaoBangAdapter.setOnLoadMoreListener(this, rvList);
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
        //刷新
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getPostgiftRank();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getPostgiftRank();
    }

    /**
     * 获取红包排行榜
     */
    private void getPostgiftRank() {
        loading.show();

        // Calendar.MONTH is zero-based, so +1 gives 1 to 12. For example, March yields 2 and is
        // sent as month=3. The rank is always for the year and month at request time.
        final Calendar c = Calendar.getInstance();//得到的是当前时间

        int mYear=c.get(Calendar.YEAR); // 获取当前年份
        int mMonth=c.get(Calendar.MONTH)+1;//获取当前月份

        String url = "https://bbs.forum.example/plugin.php?id=nimba_postgift:admincpapp&do=rank&year="+mYear+"&month=" +
                mMonth + "&uid="+ CINAPP.getInstance().getUId() + "&page=" + page;

        CINAPP.getInstance().logE("getPostgiftRank", "url==" + CINAPP.getInstance().getMethodGETUrl(url));

        // The URL passes through getMethodGETUrl before sending, and the log above shows that same
        // transformed value.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getPostgiftRank ", response);
                        if (!isAdded()) return;
                        // A null result means the body did not parse. The toast is shown, and the
                        // code still reaches the empty-state check and the dismissal below.
                        HongbaobangData result = MyTool.GsonToBean(response, HongbaobangData.class);
                        if (result == null) {
                            Toast.makeText(getActivity(),getResources().getString(R.string.error_message),Toast.LENGTH_SHORT).show();
                            if (refreshType == 2) {
                                page--;
                                hongbaoBangAdapter.loadMoreFail();
                            }
                        }else {
                            if (result.getCode() == 200) {
                                if (refreshType == 1) {
                                    mData.clear();
                                    mData.addAll(result.getDatanum());
                                    hongbaoBangAdapter.setNewData(mData);
                                } else {
                                    hongbaoBangAdapter.addData(result.getDatanum());
                                    hongbaoBangAdapter.loadMoreComplete();
                                }
                                // An empty page ends paging, including an empty first page after a
                                // refresh.
                                if (result.getDatanum().size() == 0) {
                                    hongbaoBangAdapter.loadMoreEnd(false);
                                }
                            }else {
                                // A non-200 code ends paging and leaves the shown rows as they
                                // are.
                                hongbaoBangAdapter.loadMoreEnd(false);
                            }
                        }

                        // The empty-state text is hidden again only when a refresh starts.
                        if (hongbaoBangAdapter.getData().size() == 0){
                            no_date.setVisibility(View.VISIBLE);
                        }


                        // Both the success and error paths stop the pull spinner and dismiss the
                        // HUD. Every exit from a response to a shown fragment must keep doing so,
                        // or both stay on screen.
                        mRefreshLayout.refreshComplete();
                        loading.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                no_date.setVisibility(View.VISIBLE);
                if (refreshType == 2) {
                    page--;
                    hongbaoBangAdapter.loadMoreFail();
                }

                mRefreshLayout.refreshComplete();
                loading.dismiss();

            }
        });
        requestQueue.add(stringRequest);
    }

    private void showLoading(){
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    // 在访问的方法上添加注解
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
    }

}
