/*
 * Shows the signed-in user's red-packet records as a paged list with pull-to-refresh and
 * load-more, and opens the related post when an item's view button is tapped. onCreateView binds
 * the views and calls init, which builds the request queue, the progress HUD and the adapter with
 * its header; only then is the first page fetched. onRefresh and onLoadMoreRequested set the
 * shared refreshType and page fields before calling getPostgiftMoney. Its response listener then
 * either replaces or appends to mData. The error listener steps the page back for load-more and
 * ends both loading indicators.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.adapter.MyhongbaoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.MyHongbaoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的红包界面
 */
public class MyHongbaoFragment extends Fragment implements VRefreshLayout.OnRefreshListener , BaseQuickAdapter.RequestLoadMoreListener{
    private View headView;
    private MyhongbaoAdapter myhongbaoAdapter;
    /**
     * Owned by this fragment: created once in init and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Built in showLoading but not shown there; getPostgiftMoney shows it, so init must run before
     * the first fetch.
     */
    private KProgressHUD loading;
    /**
     * Lives in the adapter's header view, not the fragment layout, so it is found in init after
     * the header is inflated.
     */
    TextView no_date;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    private int refreshType = 1;// 1表示刷新，2表示加载更多
    private int page = 1;//第几页
    /**
     * The same list object is handed to the adapter, so clearing and refilling it in the response
     * listener changes what the adapter holds.
     */
    private List<MyHongbaoData.ListBean> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hongbao, null);
        // Must come before init, because init uses rvList and mRefreshLayout, which stay unset
        // until binding.
        ButterKnife.bind(this, view);
        //注册订阅者
        EventBus.getDefault().register(this);
        init();
        getPostgiftMoney();
        return view;
    }

    private void init() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        showLoading();
        mRefreshLayout.addOnRefreshListener(this);
        // Inflated against the list's parent only for layout parameters; passing false keeps it
        // unattached until addHeaderView places it at the top of the list.
        headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_lipinzhongxin,
                (ViewGroup) rvList.getParent(), false);

        myhongbaoAdapter = new MyhongbaoAdapter(mData);
        myhongbaoAdapter.addHeaderView(headView);
        no_date = headView.findViewById(R.id.no_date);
        no_date.setVisibility(View.GONE);
        myhongbaoAdapter.setOnLoadMoreListener(this, rvList);
        myhongbaoAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(),
                1, 1, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myhongbaoAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        myhongbaoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_view:
                        // A uid of -1 sends the user to LoginActivity instead of opening the post.
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            // Both ids arrive as strings and go through Integer.parseInt, which
                            // throws NumberFormatException on a non-numeric value.
                            int post_id = Integer.parseInt(mData.get(position).getTid());
                            int t_id = Integer.parseInt(mData.get(position).getPid());
                            Intent intent = new Intent(getActivity(), PostInfoActivity.class);
                            intent.putExtra("pid", post_id);
                            intent.putExtra("tid", t_id);
                            startActivity(intent);
                        }
                        break;
                }
                // Returning false leaves the click for any further handling.
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The hint is hidden at the start of a refresh; the response listener decides again
        // whether to show it.
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        // Page and mode are reset together, so after paging to page 4 a pull-to-refresh asks for
        // page 1 and the listener replaces the list instead of appending.
        page=1;
        getPostgiftMoney();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page is advanced before the request is sent, and the error listener steps it back.
        page++;
        getPostgiftMoney();
    }

    //获取我的红包
    private void getPostgiftMoney() {
        // The HUD appears for every fetch, including refresh and load-more, and both listeners
        // dismiss it.
        loading.show();
        // The query carries the current uid and page; uid is -1 when no one is signed in, and the
        // request is still sent.
        final String url = "https://bbs.forum.example/plugin.php?id=nimba_postgift:admincpapp&do=money&uid="
                + CINAPP.getInstance().getUId() + "&page=" + page;
        CINAPP.getInstance().logE("getPostgiftMoney", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        // The URL is passed through getMethodGETUrl before sending, and the log above records the
        // same transformed form.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getPostgiftMoney 我的红包=", arg0);
                        Gson gson = new Gson();
                        // First parsed only for its code. The full MyHongbaoData parse happens
                        // only on 200, so any other code or an unreadable answer leaves the
                        // current list unchanged.
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData != null && returnData.getCode() == 200) {
                            MyHongbaoData result = gson.fromJson(arg0, MyHongbaoData.class);
                            // refreshType chooses the merge: 1 swaps in the new page as the whole
                            // list, 2 appends it and ends the load-more spinner.
                            if (refreshType == 1) {
                                mData.clear();
                                mData.addAll(result.getList());
                                myhongbaoAdapter.setNewData(mData);
                            } else {
                                myhongbaoAdapter.addData(result.getList());
                                myhongbaoAdapter.loadMoreComplete();
                            }
                            // An empty page ends paging, as in HongbaoBangFragment.
                            if (result.getList().size() == 0) {
                                // Passing false to loadMoreEnd asks the adapter to stop paging
                                // without showing its end-of-list footer.
                                myhongbaoAdapter.loadMoreEnd(false);
                            }
                        } else {
                            myhongbaoAdapter.loadMoreEnd(false);
                        }
                        // Checked on the adapter's data after the merge, so the hint shows only
                        // when nothing has loaded at all, not when a later page is empty.
                        if (myhongbaoAdapter.getData().size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        } else {
                            no_date.setVisibility(View.GONE);
                        }
                        mRefreshLayout.refreshComplete();
                        loading.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getPostgiftMoney ", arg0.toString());
                // On any network error the empty hint is shown, even if earlier pages are still in
                // the list.
                no_date.setVisibility(View.VISIBLE);
                // Only load-more rolls back the page: if page 3 fails, page returns to 2, so the
                // next load-more asks for page 3 again.
                if (refreshType == 2) {
                    page--;
                    myhongbaoAdapter.loadMoreFail();
                }
                // Both indicators end on error as well as on success, so neither the
                // pull-to-refresh header nor the HUD is left spinning.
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
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // Stopping the queue means responses still pending for this fragment are not delivered
            // after it is destroyed.
            requestQueue.stop();
        }
    }


    /**
     * 接收Event事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyHongbaoFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
    }
}
