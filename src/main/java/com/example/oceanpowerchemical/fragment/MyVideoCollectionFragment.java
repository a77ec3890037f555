/*
 * Shows the signed-in user's collected videos as a paged list and lets the user check and delete
 * them. Pull-to-refresh, load-more and EventBus events all reset or advance the shared page and
 * refreshType fields and then call myCollect; its Volley response fills datas through the adapter.
 * In delete mode, row taps toggle checkboxes, and a "DEL" event sends the checked play ids to the
 * server before reloading from page 1. The request queue and the EventBus registration are created
 * in onCreateView and released in onDestroy.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.net.Uri;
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
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.adapter.MyVideoCollectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetVideoCollectList;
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

public class MyVideoCollectionFragment extends Fragment implements VRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;

    /**
     * Backing list handed to the adapter; the adapter, delete-all and checked-count logic all read
     * the same beans' checked flags.
     */
    private List<GetVideoCollectList.DataBean> datas = new ArrayList<>();//数据源
    private MyVideoCollectionAdapter myCollectionAdapter;
    private RequestQueue requestQueue;
    /**
     * One-based page number sent to the server; load-more increments it and a failed load-more
     * rolls it back.
     */
    private int page = 1;
    /**
     * 1 means replace the list, 2 means append; it stays 0 until the first refresh, so the initial
     * load takes the append branch.
     */
    private int refreshType;//刷新类型
    /**
     * Remembers the last select-all direction so a partly checked list toggles between checking
     * and unchecking everything.
     */
    private boolean isDelAll = false;//是否全部删除

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, view);
        init();
        // The subscriber is sticky, so registering here delivers the latest posted FirstEvent at
        // once, possibly starting a second load after the one init already began.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * 初始化
     */
    private void init() {
        no_date.setVisibility(View.GONE);
        //建立请求队列
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        mRefreshLayout.addOnRefreshListener(this);
        myCollectionAdapter = new MyVideoCollectionAdapter(datas);
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10,
                ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap only flips the row's checkbox view instead of opening the
                // video.
                if (myCollectionAdapter.isDel()) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);

                    boolean type = checkBox.isChecked();
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {//跳转查看内容
                    // A user id of -1 sends the user to the login screen instead of the player.
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        String url = datas.get(position).getDetailurl();//视频地址
                        Uri uri = Uri.parse(url);
                        // The play id comes from the detail URL's query, e.g. "...?playid=42"
                        // gives 42; Integer.parseInt throws if the parameter is missing or not
                        // numeric.
                        int playid = Integer.parseInt(uri.getQueryParameter("playid"));

                        Intent intent = new Intent(getActivity(), VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", playid);
                        startActivity(intent);
                    }
                }
            }
        });
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    default:
                        break;
                }
                return false;
            }
        });

        // Starts the first page load right after the adapter is attached, so the response has a
        // list to fill.
        myCollect();
    }

    @Override
    public void onRefresh() {
        // The empty-state text is hidden again here because a failed or empty load leaves it
        // visible.
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        myCollect();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // Advanced before the request so myCollect asks for the next page; the error listener
        // undoes this on failure.
        page++;
        myCollect();
    }

    /**
     * 我收藏的
     */
    private void myCollect() {
        // The user id and current page are embedded in the query, with a fixed page size of 20.
        String url = "https://appapi.forum.example/index.php/api/Video/myCollectVZ?" +
                "user_id=" + CINAPP.getInstance().getUId() +
                "&page=" + page +
                "&page_size=20";

        CINAPP.getInstance().logE("MyVideoCollectionFragment MYCOLLECT url", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url)
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("我收藏的 MyVideoCollectionFragment 帖子", response);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == 200) {
                    GetVideoCollectList getLists = gson.fromJson(response, GetVideoCollectList.class);
                    // A refresh clears and replaces the list; any other type appends the page and
                    // ends the adapter's loading indicator.
                    if (refreshType == 1) {
                        datas.clear();
                        datas.addAll(getLists.getData());
                        myCollectionAdapter.setNewData(datas);
                    } else {
                        myCollectionAdapter.addData(getLists.getData());
                        myCollectionAdapter.loadMoreComplete();
                    }
                    // A page with fewer than 10 items, e.g. 7, stops further load-more requests.
                    if (getLists.getData().size() < 10) {
                        myCollectionAdapter.loadMoreEnd(false);

                    }
                } else {
                    // Any code other than 200 also stops load-more, so a failing page is not
                    // requested again by scrolling.
                    myCollectionAdapter.loadMoreEnd(false);
                }


                // The empty-state text shows only when the adapter holds no rows after this
                // response.
                if (myCollectionAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }

                // Called on every success so the pull-to-refresh header closes even when the
                // request was a load-more.
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("MyVideoCollectionFragment", error.toString());
                no_date.setVisibility(View.VISIBLE);
                // Only a failed load-more rolls the page back, e.g. page 3 fails, returns to 2,
                // and the next load-more asks for 3 again.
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
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // The filter accepts every request, so all pending calls are cancelled before the
            // queue stops and their listeners do not touch the destroyed views.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
    }

    /**
     * POSTING mode runs this on the poster's thread; only events with code "2" are handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if ("2".equals(event.getCode())) {
            if (event.getMsg().equals("refresh")) {
                refreshType = 1;
                page = 1;
                myCollect();
            }
            if (event.getMsg().equals("VideoCollection_Refresh")) {
                refreshType = 1;
                page = 1;
                myCollect();
            }

            if (event.getMsg().equals("SHOW_DEL")) {
                // Entering delete mode starts with every item unchecked.
                checkAll(false);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_DEL_ALL")) {
                boolean isDelAll_temp = this.isDelAll;
                // All checked unchecks everything, none checked checks everything, and a partial
                // selection flips the previous direction, e.g. previously false becomes true and
                // checks all.
                switch (isAllChecked()) {
                    case 0://全都勾选 即全部选中
                        this.isDelAll = false;
                        break;
                    case 1://全都没勾选 即全部非选中
                        this.isDelAll = true;
                        break;
                    default:
                        this.isDelAll = !isDelAll_temp ? true : false;
                        break;
                }

                checkAll(this.isDelAll);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("HIDE_DEL")) {
                myCollectionAdapter.setDel(false);
            } else if (event.getMsg().equals("DEL")) {
                // Deletion uses whatever beans are checked in datas when the request body is
                // built.
                delCollections();
            }
        }
    }

    /**
     * 删除勾选的收藏
     */
    private void delCollections() {
        CINAPP.getInstance().logE("delCollections", "https://appapi.forum.example/index.php/api/video/doCollect");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/video/doCollect",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("delCollections", response);
                        Gson gson = new Gson();
                        ReturnData reData = gson.fromJson(response, ReturnData.class);
                        // Both 200 and 201 count as success: the list reloads from page 1 and
                        // delete mode closes.
                        if (reData.getCode() == 200 || reData.getCode() == 201) {
                            //刷新
                            refreshType = 1;
                            page = 1;
                            myCollect();
                            myCollectionAdapter.setDel(false);

                        } else {
                            try {
                                // The catch swallows any exception from showing the message, such
                                // as a missing activity.
                                Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("delCollections", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Builds a comma-joined list of the checked play ids, e.g. checked ids 12 and 34
                // give "12,34" once the trailing comma is trimmed; with nothing checked it stays
                // empty.
                String ids = "";
                if (datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isChecked()) {
                            ids += datas.get(i).getPlay_id() + ",";
                        }
                    }
                }

                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }

                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // is_collect is always sent as "1" together with the ids being removed.
                map.put("is_collect", "1");
                map.put("play_id", ids);
                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(map));
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * 判断是否全都勾选了
     * return 0 全都勾选 即全部选中
     * return 1 全都没勾选 即全部非选中
     * return 2 部分勾选
     */
    private int isAllChecked() {
        int i = 0;
        // An empty list counts as "none checked", so select-all would check nothing but set
        // isDelAll to true.
        if (datas.isEmpty()) {
            return 1;
        }
        // The first item's state picks which loop runs; each loop just looks for any item that
        // differs from that first state.
        boolean result = datas.get(0).isChecked();
        if (result) {
            for (GetVideoCollectList.DataBean data : datas) {
                // Once an unchecked item appears, result stays false, e.g. [true, false, true]
                // gives 2.
                if (result && data.isChecked()) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result) {
                i = 0;
            } else {
                i = 2;
            }
        } else {
            for (GetVideoCollectList.DataBean data : datas) {
                // Any checked item makes result true, e.g. [false, false, true] gives 2, while all
                // unchecked gives 1.
                if (!result && !data.isChecked()) {
                    result = false;
                } else {
                    result = true;
                }
            }
            if (result) {
                i = 2;
            } else {
                i = 1;
            }
        }
        return i;
    }

    /**
     * 判断是否已经打开了删除操作
     */
    public boolean isCheckedShow() {
        // The adapter is null until onCreateView runs, so callers asking earlier get false.
        if (myCollectionAdapter == null) {
            return false;
        } else {
            return myCollectionAdapter.isDel();
        }
    }

    /**
     * 获取勾选数量
     */
    public int getCheckedNum() {
        int num = 0;
        // Counts the beans' checked flags in datas, not the checkbox views.
        for (GetVideoCollectList.DataBean data : datas) {
            if (data.isChecked()) {
                num++;
            }
        }
        return num;
    }

    /**
     * 设置是或否全都勾选
     *
     * @param isCheck 是否勾选
     */
    public void checkAll(boolean isCheck) {
        // Only the beans change; this method does not notify the adapter, so visible checkboxes
        // refresh only when the adapter redraws.
        for (GetVideoCollectList.DataBean data : datas) {
            data.setChecked(isCheck);
        }
    }
}
