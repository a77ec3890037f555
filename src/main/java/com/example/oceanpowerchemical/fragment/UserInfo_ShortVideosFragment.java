/*
 * Shows one author's short videos as a paged, pull-to-refresh list, fetched by Volley GET requests
 * and parsed with Gson. onCreateView binds the views, reads the arguments, builds the list in init
 * and loads page 1. Pull-to-refresh, reLoad and becoming visible with an empty list also restart
 * at page 1, while the adapter's load-more callback moves page forward. Each response uses the
 * request kind and page captured when it was sent. The list also releases, pauses and resumes the
 * inline Jzvd player as items scroll off and visibility changes, and it raises an item's support
 * count when an EventBus event arrives.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.graphics.Rect;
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

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.User_ShortVideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetNewVideoListData;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.VideoListData;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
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

public class UserInfo_ShortVideosFragment  extends VideosFragment  implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Root view from onCreateView; setUserVisibleHint checks it for null to tell whether the views
     * are bound yet.
     */
    View inflaterView;

    //控件ui
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;

    /**
     * Shared Volley queue taken from the application object in onCreateView; getVideoList must not
     * run before it is set.
     */
    private RequestQueue requestQueue;

    private String getVideoListUrl;

    //变量
    private int type;
    /**
     * Read from the arguments in onCreateView; name only appears in log lines.
     */
    private int id;
    private String name;

    private int page = 1;                         //下一个要加载的页面
    private int user_id;                         //用户ID
    /**
     * Sent unchanged as the vtype query parameter.
     */
    private int vtype;

    //数据对象
    private List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();
    private User_ShortVideoAdapter myVideoAdapter;

    /**
     * Set before each getVideoList call, which keeps its value with the request. That kept value
     * decides whether the page replaces or extends the list.
     */
    private int refreshType; //1:refresh 2:loadmore

    /**
     * user_id and vtype go into the request URL. They are also kept in the arguments bundle, with
     * id, type and name, so a re-created fragment keeps them.
     */
    public static  UserInfo_ShortVideosFragment newInstance(int vtype, int user_id) {
        UserInfo_ShortVideosFragment newFragment = new UserInfo_ShortVideosFragment();
        // The fields are set directly as well, and onCreateView uses them as defaults when it
        // reads the bundle back.
        newFragment.user_id = user_id;
        newFragment.vtype = vtype;
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        args.putInt("vtype", vtype);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);

        // onCreateView can run again on the same instance while onDestroy has not run, and
        // EventBus rejects registering a subscriber twice, so the check is needed.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        //获取volly
        requestQueue = CINAPP.getInstance().getRequestQueue();

        Bundle bundle = getArguments();
        if(bundle != null) {
            // Bundle.getInt gives 0 and getString gives null when a key is missing.
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
            user_id = bundle.getInt("user_id", user_id);
            vtype = bundle.getInt("vtype", vtype);
        }

        CINAPP.getInstance().logE("VideosFragment" ,"onCreateView name = " + name);

        // init must come before getVideoList, because the response handlers use the adapter, the
        // refresh layout and the empty-state label that init prepares.
        init();

        refreshType = 1;
        page = 1;
        getVideoList();

        return inflaterView;
    }

    @Override
    public void init() {
        no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);

        myVideoAdapter = new User_ShortVideoAdapter(mData);

        // Passing rvList lets the adapter call onLoadMoreRequested when the list is scrolled to
        // its end.
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A transparent 2-pixel divider, plus the 2-pixel insets from SpaceItemDecoration below.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.addItemDecoration(new SpaceItemDecoration(2));

        rvList.setAdapter(myVideoAdapter);

        rvList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Release the playing video when its item scrolls away, unless it is in fullscreen
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                // Only the item holding the player whose URL is currently playing can trigger a
                // release; other detaching items are ignored.
                if (jzvd != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter,
                                    View view, int position) {
                // Copies the clicked item's fields into extras under the keys shown, e.g. the play
                // URL under "lay_url" and the tid under "pid"; message is always empty.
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
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh() {
        // Hides the empty-state label first so a previous empty result is not left showing while
        // the new page 1 loads.
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        CINAPP.getInstance().logE("VideosFragment" ,"onLoadMoreRequested name = " + name);
        // page is raised before the request; the error listener lowers it again if that request
        // fails.
        refreshType = 2;
        page ++;
        getVideoList();
    }

    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("VideosFragment" ,"reLoad name = " + name);
        // Same reset as onRefresh, except that the empty-state label keeps its current visibility.
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    protected void getVideoList() {
        final int requestType = refreshType;
        // Kept so the error listener can tell whether page has moved since this request was sent.
        // Example: a load-more sets page to 3 and fails while page is still 3, so page drops back
        // to 2 and the next load-more asks for 3 again; if a refresh had already set page to 1, it
        // stays 1.
        final int requestPage = page;
        //获取视屏列表数据
        String getVideoListUrl = "https://appapi.forum.example/index.php/api/video/getPushVideoList?authorid=" + user_id
                + "&user_id=" + CINAPP.getInstance().getUId()
                + "&vtype=" + vtype
                + "&page=" + page;

        CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl));

        // The query carries the profile's user_id as authorid, the viewer's id from CINAPP, vtype
        // and page, and the same getMethodGETUrl result is both logged and requested.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(getVideoListUrl),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();

                        CINAPP.getInstance().logE("getVideoList", arg0);
                        // The body is parsed twice: first as ReturnData to read its code, then,
                        // only when the code is 200, as GetNewVideoListData for the items.
                        ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            GetNewVideoListData getVideoListData = gson.fromJson(arg0, GetNewVideoListData.class);

                            CINAPP.getInstance().logE("getVideoList name = " + name + ", refreshType = " + refreshType);
                            // The captured kind decides this: 2 appends the page to what is shown,
                            // and anything else replaces the whole list with it.
                            if(requestType == 2){ // 加载更多
                                //第一页之前的刷新，数据都是以刷新的方式.其它是加载数据
                                myVideoAdapter.addData(getVideoListData.getData());
                                // Clears the adapter's loading state so a later scroll to the end
                                // can ask for the next page.
                                myVideoAdapter.loadMoreComplete();
                            } else { //添加数据

                                mData.clear();
                                mData.addAll(getVideoListData.getData());
                                myVideoAdapter.setNewData(mData);
                            }

                            // A page shorter than CINAPP.page_size is taken as the last one;
                            // loadMoreEnd(false) stops further load-more calls and keeps the end
                            // view visible.
                            if(getVideoListData.getData().size() < CINAPP.page_size)
                                myVideoAdapter.loadMoreEnd(false);

                            if(myVideoAdapter.getData().size() == 0)
                                no_date.setVisibility(View.VISIBLE);

                            mRefreshLayout.refreshComplete();
                        } else {
                            // A non-200 code also ends loading more, whichever kind of request it
                            // answered.
                            myVideoAdapter.loadMoreEnd(false);
                        }

                        // Runs on both branches, so a failed code on an empty list still shows the
                        // empty-state label.
                        if (myVideoAdapter.getData().size() == 0)
                            no_date.setVisibility(View.VISIBLE);

                        mRefreshLayout.refreshComplete();

                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE("getVideoList", arg0.toString());
                        // Any Volley error shows the empty-state label and stops the refresh
                        // spinner, whatever the request kind.
                        no_date.setVisibility(View.VISIBLE);
                        mRefreshLayout.refreshComplete();
                        // Only a failed load-more undoes its page step and puts the adapter into
                        // its load-more failed state; a failed refresh leaves page at 1.
                        if (requestType == 2) {
                            if (page == requestPage)
                                page--;
                            myVideoAdapter.loadMoreFail();
                        }
                    }

                });

        requestQueue.add(stringRequest);
    }

    //超时处理
    int getVideoURL_time = 0;
    /**
     * Fetches url on a new worker thread with the Apache HTTP client. A non-200 status sleeps 500
     * ms and calls this method again, which starts another thread. getVideoURL_time counts
     * attempts across every call and is never reset here. Example: with steady failures the
     * counter reads 1, 2 and 3 on the first three attempts, each of which retries, and 4 on the
     * fourth, which shows the failure toast instead.
     */
    private void sendRequestWithHttpClient(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ++ getVideoURL_time;

                HttpClient httpCient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);

                try //发送GET请求
                {
                    HttpResponse httpResponse = httpCient.execute(httpGet);
                    // The entity is read into response before the status is checked.
                    String response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                    CINAPP.getInstance().logE("GetVideoList response=", httpResponse.getStatusLine().getStatusCode() + "  = httpResponse.getStatusLine().getStatusCode() ,   " + EntityUtils.toString(httpResponse.getEntity(), "utf-8"));

                    // On 200 the body is parsed as VideoListData and only the first snapshot of
                    // the first video is logged; parse errors or an empty list fall to the outer
                    // catch.
                    if ( httpResponse.getStatusLine().getStatusCode() == 200) {
                        Gson gson = new Gson();
                        VideoListData data =
                                gson.fromJson(response,  VideoListData.class);

                        CINAPP.getInstance().logE("GetVideoList response=", data.getVideoList().getVideo().get(0).getSnapshots().getSnapshot()[0] +"");

                    } else {
                        if (getVideoURL_time <= 3) {

                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // An interrupted sleep shows the failure toast and still goes on
                                // to the retry below.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity().getApplicationContext(),
                                                "获取视频列表失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            sendRequestWithHttpClient(url);
                        } else {
                            // Toasts are posted through runOnUiThread because this code runs on
                            // the worker thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity().getApplicationContext(),
                                            "获取视频列表失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the request or the parsing ends this attempt with the
                    // failure toast and no retry.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "获取视频列表失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);//注销
    }

    /**
     * sticky delivers the last FirstEvent posted before registration, and POSTING runs the handler
     * on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING,sticky = true)
    public void onEventPost(FirstEvent event){
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);

        if(event.getMsg().equals("RefreshVideoSupport")) {
            // For this message, code must hold a decimal index into mData; parseInt and get throw
            // otherwise.
            int index = Integer.parseInt(event.getCode());
            int news_support = mData.get(index).getSupport();
            ++ news_support;
            mData.get(index).setSupport(news_support);
            // Only the support count changes, and the whole list is redrawn to show it.
            myVideoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Jzvd.backPress gets the first chance to use the back press; the parent's handling runs
        // only when it returns false.
        return Jzvd.backPress() || super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // The hint can arrive before onCreateView, when inflaterView is still null, so loading
            // is left to onCreateView then; afterwards page 1 loads only while the list is empty.
            if(inflaterView != null && (mData == null || mData.size() == 0)) {

                refreshType = 1;
                page = 1;
                getVideoList();
            }

            JzvdStd.goOnPlayOnResume();
            CINAPP.getInstance().logE("--------Fragment 重新显示到最前端");
        } else {
            JzvdStd.goOnPlayOnPause();
            CINAPP.getInstance().logE("--------Fragment 不在最前端显示");
        }
    }

    /**
     * Adds space pixels on the left and bottom of each item, except that positions 0, 3, 6 and so
     * on get no left inset. Example with space 2: position 4 gives 4 % 3 = 1, so left is 2;
     * position 3 gives 0, so left becomes 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;

            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }
}
