/*
 * Shows a two-column grid of pushed videos that pages in from a JSON endpoint, with
 * pull-to-refresh and load-more. onCreateView binds the views, registers with EventBus, resets to
 * page 1, calls init to wire the adapter and then calls getVideoList. Refresh and load-more only
 * set refreshType and page before calling getVideoList again, and its Volley callbacks either
 * replace or append rows. Tapping a row opens the video detail activity, and a
 * "RefreshVideoSupport" event raises one row's support count by one.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.SmallVideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetNewVideoListData;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import khandroid.ext.apache.http.HttpResponse;
import khandroid.ext.apache.http.client.HttpClient;
import khandroid.ext.apache.http.client.methods.HttpGet;
import khandroid.ext.apache.http.impl.client.DefaultHttpClient;
import khandroid.ext.apache.http.util.EntityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides onCreateView, init and getVideoList without calling super, so the parent's versions
 * don't run here; the parent's private fields of the same names are separate from these.
 */
public class Video_SmallVideosFragment extends VideosFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SmallVideoAdapter myVideoAdapter;
    private RequestQueue requestQueue;
    private String getVideoListUrl;
    private int id;
    private String name;
    /**
     * 1 makes the next response replace the rows and 2 makes it append as the next page; both
     * request handlers branch on it.
     */
    private int refreshType = 1;
    /**
     * Sent as the page parameter; starts at 1 and is reset to 1 on refresh.
     */
    private int page = 1;
    public List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;
    private int type = 1;
    /**
     * Kept across onCreateView calls so that a view inflated earlier can be detached from its old
     * parent before a new one is inflated.
     */
    View inflaterView;
    int getVideoURL_time = 0;

    /**
     * Sets no arguments, so onCreateView leaves id at 0, type at 1 and name null unless arguments
     * are attached before the view is created.
     */
    public static Video_SmallVideosFragment newInstance() {
        Video_SmallVideosFragment fragment = new Video_SmallVideosFragment();
        CINAPP.getInstance().logE("VideosFragment", "isInit newInstance = ");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflaterView != null) {
            ViewGroup parent = (ViewGroup) inflaterView.getParent();
            if (parent != null) {
                parent.removeView(inflaterView);
            }
        }
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);

        // EventBus throws when the same subscriber registers twice, and onCreateView can run more
        // than once for one instance, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        Bundle bd = getArguments();
        if (bd != null) {
            id = bd.getInt("id");
            type = bd.getInt("type");
            name = bd.getString("name");
        }

        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + name);
        // Each new view starts at page 1 in replace mode; init must run before getVideoList
        // because the request callbacks use the adapter and views it sets up.
        refreshType = 1;
        page = 1;
        init();
        getVideoList();

        return inflaterView;
    }

    public void setTagId(int tagId) {
    }

    @Override
    public void init() {
        no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        myVideoAdapter = new SmallVideoAdapter(mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(manager);
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        // Reads the tapped row from mData by position and passes its fields as extras; the play
        // URL goes under "lay_url" and the tid under "pid", so the detail activity must read those
        // keys.
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CINAPP.getInstance().logE("intent", "data.getVideoid() = " + mData.get(position).getVideoid());
                Intent intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                intent.putExtra("title", mData.get(position).getTitle());
                intent.putExtra("message", "");
                intent.putExtra("replies", mData.get(position).getReplies());
                intent.putExtra("views", mData.get(position).getViews());
                intent.putExtra("username", mData.get(position).getUsername());
                intent.putExtra("avatar", mData.get(position).getAvatar());
                intent.putExtra("ctime", mData.get(position).getCtime());
                intent.putExtra("is_verify", mData.get(position).getIs_verify());
                intent.putExtra("lay_url", mData.get(position).getPlay_url());
                intent.putExtra("thumbnail", mData.get(position).getThumbnail());
                intent.putExtra("verify_title", mData.get(position).getVerify_title());
                intent.putExtra("pid", mData.get(position).getTid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE("AliyunVideosFragment onHiddenChanged  hidden =" + hidden);
        super.onHiddenChanged(hidden);
        // Becoming visible with nothing listed fetches again with the current page and
        // refreshType, without resetting either.
        if (!hidden && (mData == null || mData.size() == 0)) {
            getVideoList();
        }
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
        // page advances before the request is sent; a failed load-more steps it back.
        page += 1;
        getVideoList();
    }

    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
    }

    @Override
    public boolean isInit() {
        CINAPP.getInstance().logE("VideosFragment", "isInit myVideoAdapter = null " + (myVideoAdapter == null));
        return !(myVideoAdapter == null);
    }

    @Override
    public void getVideoList() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // Asks for vtype 0 and the current page but sends no page size; the URL returned by
        // getMethodGETUrl is what is logged and requested.
        getVideoListUrl = "https://api.chemforum.example/index.php/api/video/getPushVideoList?user_id=" + CINAPP.getInstance().getUId() +
                "&vtype=" + 0 + "&page=" + page;

        CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl));
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(getVideoListUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getVideoList", response);

                        // A null result from GsonToBean counts as a failed request: a toast is
                        // shown, and in append mode the page advance is undone and the adapter
                        // enters its load-more failure state.
                        GetNewVideoListData getVideoListData = MyTool.GsonToBean(response, GetNewVideoListData.class);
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
                                // Replace mode clears mData and refills it, so a refresh drops
                                // every page loaded before.
                                if (refreshType == 2) {
                                    myVideoAdapter.addData(getVideoListData.getData());
                                    myVideoAdapter.loadMoreComplete();
                                } else {
                                    mData.clear();
                                    mData.addAll(getVideoListData.getData());
                                    myVideoAdapter.setNewData(mData);
                                }

                                // A page shorter than CINAPP.page_size is taken as the last; for
                                // example, with a page size of 10, a response of 7 rows ends
                                // load-more, while 10 rows leaves it open.
                                if (getVideoListData.getData().size() < CINAPP.page_size) {
                                    //如果不够分页数据，结束加载
                                    myVideoAdapter.loadMoreEnd(false);
                                }

                                if (myVideoAdapter.getData().size() == 0) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                                mRefreshLayout.refreshComplete();
                            } else {
                                // A code other than 200 stops further load-more without changing
                                // the rows or rolling back the page.
                                myVideoAdapter.loadMoreEnd(false);
                            }
                        }
                        // Runs after every branch above, so even on a null or non-200 result the
                        // refresh indicator stops and an empty list shows the no-data view.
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
                        // On a network error the empty view is shown only if nothing is listed.
                        if (refreshType == 2) {
                            page -= 1;
                            myVideoAdapter.loadMoreFail();
                        }
                        if (myVideoAdapter.getData().size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                        mRefreshLayout.refreshComplete();
                    }
                }
        );
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the URL on a new thread and retries on any status other than 200. Each attempt
     * increments getVideoURL_time, and while it is at most 3 the thread sleeps 500 ms and calls
     * this method again, which starts another thread. Starting from a count of 0, attempts 1 to 3
     * retry and attempt 4 shows the failure toast. An exception shows the toast without retrying,
     * and toasts go through runOnUiThread because this runs off the main thread.
     */
    private void sendRequestWithHttpClient(final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                getVideoURL_time++;
                HttpClient httpCient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse httpResponse = httpCient.execute(httpGet);
                    EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                    CINAPP.getInstance().logE("GetVideoList response=", httpResponse.getStatusLine().getStatusCode() + "" + "  = httpResponse.getStatusLine().getStatusCode() ,   " + EntityUtils.toString(httpResponse.getEntity(), "utf-8"));
                    if (httpResponse.getStatusLine().getStatusCode() != 200) {
                        if (getVideoURL_time <= 3) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), "获取视频列表失败", Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                });

                            }
                            sendRequestWithHttpClient(url);
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(getActivity().getApplicationContext(), "获取视频列表失败", Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "获取视频列表失败", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so events keep arriving across view rebuilds
        // until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The subscription is not sticky, so only events posted while this fragment is registered arrive.
     * POSTING runs this handler on whichever thread posted the event.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);
        // The event code carries the row position as a decimal string; for example, code "3" with
        // support 12 sets row 3 to 13 and redraws the list. A non-numeric code throws
        // NumberFormatException, and a position outside mData throws IndexOutOfBoundsException.
        if (event.getMsg().equals("RefreshVideoSupport")) {
            int position = Integer.parseInt(event.getCode());
            int temp_support = mData.get(position).getSupport();
            int new_support = temp_support + 1;
            mData.get(position).setSupport(new_support);
            myVideoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 间隔
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets the gap below it and on its left, except that even layout positions
            // get no left gap; with space 2, position 0 gets left 0 and bottom 2, and position 1
            // gets left 2 and bottom 2.
            outRect.left = space;
            outRect.bottom = space;
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }
    }
}
