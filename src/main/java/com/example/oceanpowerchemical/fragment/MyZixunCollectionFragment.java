/*
 * Shows the user's collected articles in a paged, pull-to-refresh list and lets them check rows
 * and delete them on the server. Both refresh and load-more set refreshType and page and then call
 * myCollect, whose response handler either replaces the shared datas list or appends to the
 * adapter, depending on refreshType. FirstEvent messages with code "3" drive delete mode from
 * outside: show or hide the checkboxes, select all, or send the delete, which reloads page one on
 * success. The row check flags live on the DataBean objects in datas, which isAllChecked,
 * getCheckedNum, checkAll and the delete parameters all read.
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
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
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
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.adapter.MyZixunCollectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetZixunCollectList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyZixunCollectionFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

@BindView(R.id.no_date)
    TextView no_date;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Page index sent to the server, starting at 1; each refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter; refresh clears and refills this same list and hands it back
     * through setNewData.
     */
    private List<GetZixunCollectList.DataBean> datas = new ArrayList<>();
    private MyZixunCollectionAdapter myCollectionAdapter;

    private RequestQueue requestQueue;
    private int refreshType;// 1:刷新  2:加载

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new request queue is built in init on every view creation, because onDestroyView stops
        // the previous one.
        View view = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, view);
        init();
        // The guard prevents a second registration if the view is rebuilt while the fragment is
        // still registered. The subscriber is sticky, so EventBus delivers the last posted
        // FirstEvent right away here, and that can start a second load after init's own.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void init() {
        no_date.setVisibility(View.GONE);
        requestQueue = Volley.newRequestQueue(getActivity());
        mRefreshLayout.addOnRefreshListener(this);
        myCollectionAdapter = new MyZixunCollectionAdapter(datas);
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);
        // In delete mode a tap flips the row's CheckBox view. Otherwise a tap opens the article by
        // its tid, or opens login when the user id is -1.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (myCollectionAdapter.isDel()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    checkBox.isChecked();
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), ZixunInfoActivity.class);
                        intent.putExtra("tid", datas.get(position).getTid());
                        intent.putExtra("title", "资讯");
                        // Request code 444 tags this launch.
                        startActivityForResult(intent, 444);
                    }
                }
            }
        });

        // The first page loads as soon as the view is built; refreshType is still 0 here, so the
        // response takes the append branch.
        myCollect();
    }

    @Override
    public void onRefresh() {
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        myCollect();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is advanced before the request and is rolled back if the request fails.
        refreshType = 2;
        page++;
        myCollect();
    }

    /**
     * 我收藏的资讯
     */
    private void myCollect() {
        String url = "https://appapi.forum.example/index.php/api/Article/myCollect?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&page_size=20&type=2";
        CINAPP.getInstance().logE("MyZixunCollectionFragment MYCOLLECT url", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("我收藏的 MyZixunCollectionFragment 資訊", arg0);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                // Only code 200 is parsed into rows; any other code ends load-more, so the footer
                // stops asking for more pages.
                if (returnData.getCode() == 200) {
                    GetZixunCollectList getLists = gson.fromJson(arg0, GetZixunCollectList.class);
                    if (refreshType == 1) {
                        datas.clear();
                        datas.addAll(getLists.getData());
                        myCollectionAdapter.setNewData(datas);
                    } else {
                        myCollectionAdapter.addData(getLists.getData());
                        myCollectionAdapter.loadMoreComplete();
                    }
                    // A batch of fewer than 10 rows marks the end of the list. For example, a page
                    // that returns 7 rows ends load-more, while one that returns 20 leaves it
                    // open.
                    if (getLists.getData().size() < 10) {
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                } else {
                    myCollectionAdapter.loadMoreEnd(false);
                }
                // The empty-state text is shown only when the adapter holds no rows after the
                // update.
                if (myCollectionAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                // The refresh spinner is stopped on every response, whichever branch ran.
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("MyVideoCollectionFragment", arg0.toString());
                // Any network error shows the empty-state text, even when rows are already on
                // screen.
                no_date.setVisibility(View.VISIBLE);
                if (refreshType == 2) {
                    page--;
                    myCollectionAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue here keeps pending responses from touching views that no longer
        // exist.
        requestQueue.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on whatever thread posted the event. Only events with code "3" are
     * handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + firstEvent.getMsg() + ", getCode = " + firstEvent.getCode());
        if ("3".equals(firstEvent.getCode())) {
            if (firstEvent.getMsg().equals("refresh")) {
                no_date.setVisibility(View.GONE);
                refreshType = 1;
                page = 1;
                myCollect();
            }
            // Both "refresh" and "ZixunCollection_Refresh" reload from page one in the same way.
            if (firstEvent.getMsg().equals("ZixunCollection_Refresh")) {
                no_date.setVisibility(View.GONE);
                refreshType = 1;
                page = 1;
                myCollect();
            }
            if (firstEvent.getMsg().equals("SHOW_DEL")) {
                checkAll(false);
                myCollectionAdapter.setDel(true);
            } else if (firstEvent.getMsg().equals("SHOW_DEL_ALL")) {
                // This acts as a select-all toggle. If all rows are checked (0), it unchecks them.
                // If none are checked (1), it checks them all. If some are checked, it flips the
                // previous select-all choice.
                boolean isDelAll_temp = isDelAll;
                // isAllChecked treats an empty list as none checked.
                switch (isAllChecked()) {
                    case 0:
                        isDelAll = false;
                        break;
                    case 1:
                        isDelAll = true;
                        break;
                    default:
                        if (isDelAll_temp) {
                            isDelAll = false;
                        } else {
                            isDelAll = true;
                        }
                        break;
                }
                checkAll(isDelAll);
                myCollectionAdapter.setDel(true);
            } else if (firstEvent.getMsg().equals("HIDE_DEL")) {
                myCollectionAdapter.setDel(false);
            } else if (firstEvent.getMsg().equals("DEL")) {
                // Sends the checked rows for deletion; delete mode stays on until the server
                // accepts.
                delCollections();
            }
        }
    }

    private void delCollections() {
        String url = "https://appapi.forum.example/index.php/api/Article/doCollect";
        CINAPP.getInstance().logE("delCollections", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("delCollections", arg0);
                Gson gson = new Gson();
                ReturnData reData = gson.fromJson(arg0, ReturnData.class);
                // Codes 200 and 201 both count as success; the list reloads from page one and the
                // checkboxes are hidden. Any other code shows the server message.
                if (reData.getCode() == 200 || reData.getCode() == 201) {
                    refreshType = 1;
                    page = 1;
                    myCollect();
                    myCollectionAdapter.setDel(false);
                } else {
                    try {
                        // The try guards against the fragment being detached when the toast runs.
                        Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("delCollections", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String ids = "";
                if (datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isChecked()) {
                            ids += datas.get(i).getArticleid() + ",";
                        }
                    }
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // is_collect is sent as "1" together with the article ids.
                map.put("is_collect", "1");
                map.put("articleid", ids);
                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    // 判断是否全选 0:全选 1:全不选 2:部分选中
    private int isAllChecked() {
        // An empty list counts as none checked. The first row decides which scan runs, and each
        // scan keeps its flag once it flips.
        if (datas.isEmpty()) {
            return 1;
        }
        boolean isAll = datas.get(0).isChecked();
        if (isAll) {
            for (GetZixunCollectList.DataBean cs : datas) {
                if (isAll && cs.isChecked()) {
                    isAll = true;
                } else {
                    isAll = false;
                }
            }
            if (isAll) {
                return 0;
            }
        } else {
            for (GetZixunCollectList.DataBean cs : datas) {
                if (!isAll && !cs.isChecked()) {
                    isAll = false;
                } else {
                    isAll = true;
                }
            }
            if (!isAll) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Remembers the last select-all choice, so a partial selection flips it on the next
     * SHOW_DEL_ALL.
     */
    private boolean isDelAll = false;

    /**
     * This can be called before the view exists; without an adapter, delete mode counts as off.
     */
    public boolean isCheckedShow() {
        if (myCollectionAdapter == null) {
            return false;
        }
        return myCollectionAdapter.isDel();
    }


    /**
     * Counts rows whose check flag is set on the bean, not on the CheckBox views.
     */
    public int getCheckedNum() {
        int num = 0;
        for (GetZixunCollectList.DataBean cs : datas) {
            if (cs.isChecked()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Sets only the flags in datas; it is called before delete mode is switched on.
     */
    public void checkAll(boolean isCheck) {
        for (GetZixunCollectList.DataBean cs : datas) {
            cs.setChecked(isCheck);
        }
    }
}
