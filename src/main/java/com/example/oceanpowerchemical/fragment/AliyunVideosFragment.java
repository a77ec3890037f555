/*
 * Shows a paged two-column grid of videos for the class id and type passed in the fragment
 * arguments, loaded through the app's shared Volley queue into the inherited mData list. onRefresh
 * and reLoad reset to page 1 in replace mode, and onLoadMoreRequested moves to the next page in
 * append mode. getVideoList then sends the request, and its callback replaces or appends the list,
 * or rolls the page back when an append fails. The fields page and refreshType are shared between
 * these triggers and the asynchronous callback, so the callback acts on whichever mode was set
 * last. Tapping a playable item opens VideoSwitchActivity with the whole list as JSON, and a
 * sticky EventBus subscription raises one item's support count.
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
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.adapter.AliyunVideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.json.VideoListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import khandroid.ext.apache.http.HttpResponse;
import khandroid.ext.apache.http.client.HttpClient;
import khandroid.ext.apache.http.client.methods.HttpGet;
import khandroid.ext.apache.http.impl.client.DefaultHttpClient;
import khandroid.ext.apache.http.util.EntityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class  AliyunVideosFragment extends VideosFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    View inflaterView;
    private RequestQueue requestQueue;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;
    private AliyunVideoAdapter myVideoAdapter;
    /**
     * Mode read by the response callback: 1 replaces the list (refresh or reload), 2 appends a
     * page (load more). It is set just before each request is sent.
     */
    private int refreshType = 1;
    /**
     * Page number sent with the request, starting at 1. It is raised before a load-more request
     * and lowered again when that request fails, so the next attempt asks for the same page.
     */
    private int page = 1;
    private String name;

    private int type = 1;//类型：1：视频，2：图文
    private int id; //标签ID

    private String getVideoListUrl ;

    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        // Registration is checked first because onCreateView can run again on the same instance,
        // and unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅者注册
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();

        Bundle bundle = getArguments();
        // When arguments are present but a key is missing, getInt gives 0, so type becomes 0
        // rather than its default of 1. Without any bundle, id stays 0 and type stays 1.
        if (bundle != null) {
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
        }
        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + name);
        init();
        return inflaterView;
    }



    public void setTagId(int tagId) {

    }

    @Override
    public void init() {
        no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);

        // The adapter is built on mData itself, so the clear and addAll on a refresh change the
        // list the grid shows.
        myVideoAdapter = new AliyunVideoAdapter(mData);
        // Binding to rvList makes the adapter call onLoadMoreRequested when the list is scrolled
        // to its end.
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(manager);
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                CINAPP.getInstance().logE("intent", "data.getVideoid() = " + mData.get(position).getVideoid());

                // Only items with a non-empty play_url open the player. Taps on other items do
                // nothing.
                if (mData.get(position).getPlay_url() != null && !mData.get(position).getPlay_url().isEmpty()) {
                    Intent intent = new Intent(getActivity(), VideoSwitchActivity.class);
                    Gson gs = new Gson();
                    // The whole loaded list is serialized, not just the tapped item, and it is
                    // sent with the position and with the page, class id and type that produced
                    // it.
                    GetVideoListData mGetVideoListData = new GetVideoListData();
                    mGetVideoListData.setData(mData);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putInt("page", page);
                    bundle.putInt("classid",id);
                    bundle.putInt("type",type);
                    bundle.putInt("id",mData.get(position).getVid());
                    bundle.putString("gs",gs.toJson(mGetVideoListData));

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE("AliyunVideosFragment onHiddenChanged  hidden =" + hidden);
        super.onHiddenChanged(hidden);
        // A load runs on becoming visible only while the list is empty, so switching back to this
        // tab keeps the pages already loaded.
        if (hidden == false && (mData == null || mData.size() == 0)) {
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
        // The page is raised before the request so that getVideoList asks for the next page. On
        // failure the callbacks undo this.
        refreshType = 2;
        page += 1;
        getVideoList();
    }


    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
        // Reloads only when nothing is shown. A populated list is left as it is.
        if (mData == null || mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getVideoList();
        }
    }

    @Override
    public void getVideoList() {

        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The query carries the class id, type, current page and CINAPP.page_size. The URL is
        // passed through getMethodGETUrl before it is logged and sent.
        String getVideoListUrl = "https://appapi.example/index.php/api/video/getVideoList?classid=" + id + "&type=" + type + "&page=" + page + "&page_size=" + CINAPP.page_size;

        CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getVideoList", response);
                        GetVideoListData mGetVideoListData = MyTool.GsonToBean(response, GetVideoListData.class);

                        // A null result from GsonToBean is treated as an unreadable response. Only
                        // an append undoes its page increment and marks the load-more as failed.
                        if (mGetVideoListData == null) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                            if (refreshType == 2) {
                                page -= 1;
                                myVideoAdapter.loadMoreFail();
                            }
                        } else if (mGetVideoListData.getCode() == 200) {
                            CINAPP.getInstance().logE("getVideoList name = " + name + ", refreshType = " + refreshType);
                            // Append mode adds the new page after the existing items. Replace mode
                            // swaps the contents of mData in place.
                            if (refreshType == 2) {
                                myVideoAdapter.addData(mGetVideoListData.getData());
                                myVideoAdapter.loadMoreComplete();
                            } else {
                                mData.clear();
                                mData.addAll(mGetVideoListData.getData());
                                myVideoAdapter.setNewData(mData);
                            }
                            // A page shorter than page_size is taken as the last one, and
                            // loadMoreEnd stops further load-more calls. For example, if page_size
                            // were 10 and 7 items came back, no more pages would be requested.
                            if (mGetVideoListData.getData().size() < CINAPP.page_size) {
                                myVideoAdapter.loadMoreEnd(false);
                            }
                            if (myVideoAdapter.getData().size() == 0) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                            mRefreshLayout.refreshComplete();
                        }else{
                            // Any code other than 200 also ends paging, in either mode.
                            myVideoAdapter.loadMoreEnd(false);
                        }
                        if (myVideoAdapter.getData().size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                        mRefreshLayout.refreshComplete();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getVideoList", error.toString());
                // On a network or HTTP error the empty-state text is shown even when earlier pages
                // are still listed.
                no_date.setVisibility(View.VISIBLE);
                if (refreshType == 2) {
                    page -= 1;
                    myVideoAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * Attempt counter shared by every run of sendRequestWithHttpClient. It is raised at the start
     * of each attempt and never reset in this class.
     */
    int getVideoURL_time = 0;

    private void sendRequestWithHttpClient(final String url) {
        // The blocking HTTP call runs on a new thread. Every Toast is posted back through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getVideoURL_time += 1;
                HttpClient httpCient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse httpResponse = httpCient.execute(httpGet);
                    String response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                    CINAPP.getInstance().logE( "GetVideoList response=", httpResponse.getStatusLine().getStatusCode() +
                            "  = httpResponse.getStatusLine().getStatusCode() ,   "
                            + response);
                    // Only a 200 status is parsed. Any other status goes to the retry branch.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        VideoListData mVideoList = MyTool.GsonToBean(response, VideoListData.class);

                        if (mVideoList == null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            CINAPP.getInstance().logE( "GetVideoList response=", mVideoList.getVideoList().getVideo().get(0).getSnapshots().getSnapshot()[0] + "");
                        }
                    } else {
                        // retry up to three times, half a second apart
                        if (getVideoURL_time <= 3) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity().getApplicationContext(), "获取视频列表失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            // The retry calls itself again, which starts a new thread. With the
                            // counter at 1, 2 and 3 it retries; on the fourth failed attempt the
                            // count is 4 and the Toast is shown instead, so at most four requests
                            // go out.
                            sendRequestWithHttpClient(url);
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity().getApplicationContext(), "获取视频列表失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity().getApplicationContext(), "获取视频列表失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解订阅
    }

    /**
     * Because it is sticky, the last FirstEvent posted before registration is delivered on
     * register as well. POSTING runs the handler on the thread that posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);
        if (event.getMsg().equals("RefreshVideoSupport")) {
            // the event code carries the position of the video whose support count changed
            int position = Integer.parseInt(event.getCode());
            // The code must be a decimal index into mData. A non-numeric code makes parseInt
            // throw, and an index out of range makes get throw.
            int newSupport = mData.get(position).getSupport() + 1;
            mData.get(position).setSupport(newSupport);
            // The whole grid is redrawn, not only the changed item.
            myVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives grid items spacing in pixels, for a layout with two columns.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each item gets space on its left and bottom. With two columns even positions fall in
            // the first column: position 4 gets left 0, and position 5 gets left 2 with the space
            // of 2 used here.
            outRect.left = space;
            outRect.bottom = space;
            // no left gap for items in the first column
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }
    }

}
