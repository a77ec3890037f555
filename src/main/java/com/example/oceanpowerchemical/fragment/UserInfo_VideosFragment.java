/*
 * Shows one user's pushed videos in a three-column grid, loaded page by page through a Volley GET
 * request. onCreateView binds the views, registers for EventBus, reads the arguments and calls
 * init to wire the adapter, layout and listeners, then asks for page 1. Pull-to-refresh, reLoad
 * and the adapter's load-more callback each set the shared page and refreshType fields before
 * calling getVideoList, which replaces the list or appends to it. Sticky FirstEvent posts raise
 * one video's support count in the shared mData list. A thread-based fetch with its own retry
 * counter also sits here.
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
import com.example.oceanpowerchemical.json.VideoListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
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

/**
 * Acts as the refresh listener for the pull-down layout and as the load-more listener for the
 * adapter, so both gestures end up in getVideoList.
 */
public class UserInfo_VideosFragment extends VideosFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    View inflaterView;
    /**
     * Counts attempts made by sendRequestWithHttpClient; a non-200 reply is retried while it is at
     * most 3, so one chain starting from 0 makes at most four requests.
     */
    int getVideoURL_time = 0;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;
    /**
     * One-based page number sent in the request URL; load-more raises it before sending and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * id, type and name are read from the arguments, which newInstance does not fill; name is used
     * only in log lines.
     */
    private int type;
    private int id;
    private String name;
    private SmallVideoAdapter myVideoAdapter;
    private RequestQueue requestQueue;
    private String getVideoListUrl;
    /**
     * List given to the adapter and indexed by adapter position in the click handler and in
     * onEventPost.
     */
    private List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();
    private int refreshType;
    /**
     * Sent as the authorid parameter, so it picks whose videos are listed.
     */
    private int user_id;

    /**
     * user_id is kept in this field and in the arguments bundle, which onCreateView reads along
     * with id, type and name, so a re-created fragment keeps it.
     */
    public static UserInfo_VideosFragment newInstance(int user_id) {
        UserInfo_VideosFragment newFragment = new UserInfo_VideosFragment();
        newFragment.user_id =user_id;
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        // EventBus rejects a second registration of the same subscriber, so the check lets
        // onCreateView run again for a live fragment instance.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().register(this);
        }

        requestQueue = CINAPP.getInstance().getRequestQueue();
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
            // The field value is the default, so a bundle without the key leaves the value
            // newInstance set.
            user_id = bundle.getInt("user_id", user_id);
        }
        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + name);
        // init must run before the first request, because the response handlers use the adapter
        // and the refresh layout it sets up.
        init();
        // refreshType 1 replaces the list and 2 appends to it. Each request keeps the value it
        // was sent with.
        refreshType = 1;
        page = 1;
        getVideoList();

        return inflaterView;
    }

    @Override
    public void init() {
        no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);

        // The adapter starts out on mData, which the replace path refills in place.
        myVideoAdapter = new SmallVideoAdapter(mData);

        // Passing rvList lets the adapter call onLoadMoreRequested when the list is scrolled to
        // its end.
        myVideoAdapter.setOnLoadMoreListener(this, rvList);

        // The three columns here match setSpanCount(3) and the modulo 3 in SpaceItemDecoration;
        // changing one means changing all three.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        myVideoAdapter.setSpanCount(3);
        rvList.setLayoutManager(manager);
        // Two pixels of spacing between cells.
        rvList.addItemDecoration(new SpaceItemDecoration(2));

        rvList.setAdapter(myVideoAdapter);
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                CINAPP.getInstance().logE("intent","data.getVideoid() = " + mData.get(position).getVideoid());

                // The detail screen gets everything it shows as extras from the clicked item, so
                // it needs no lookup of its own.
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
                // The "pid" extra carries the item's tid value.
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
        // Hides the empty view first; the response shows it again if the new list is empty.
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getVideoList();

    }

    @Override
    public void onLoadMoreRequested() {
        CINAPP.getInstance().logE("VideosFragment", "onLoadMoreRequested name = " + name);
        refreshType = 2;
        // The page is raised before the request; the error handler lowers it again when nothing
        // else has changed it meanwhile.
        page++;
        getVideoList();
    }

    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    protected void getVideoList() {
        // Both values are copied so a response is handled by the mode and page it was sent with,
        // even if a refresh or load-more changed the fields in the meantime.
        final int requestType = refreshType;
        final int requestPage = page;
        //AUTHORID   USER_ID   VTYPE
        String getVideoListUrl = "https://appapi.videoforum.example/index.php/api/video/getPushVideoList?authorid=" + user_id + "&user_id=" + CINAPP.getInstance().getUId() + "&vtype=0&page=" + page;

        CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getVideoList", arg0);
                        // A reply can arrive after the fragment is detached, when getActivity
                        // would give null and the views are gone, so it is dropped then.
                        if (!isAdded()) return;
                        // A null result means the body could not be parsed as GetNewVideoListData.
                        GetNewVideoListData getVideoListData = MyTool.GsonToBean(arg0, GetNewVideoListData.class);
                        if (getVideoListData == null) {
                            Toast.makeText(getActivity().getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                        } else {
                            if (getVideoListData.getCode() == 200) {
                                CINAPP.getInstance().logE("getVideoList name = " + name + ", refreshType = " + refreshType);
                                // A load-more reply is appended and ends the footer's loading
                                // state; any other reply replaces mData and hands it back to the
                                // adapter.
                                if (requestType == 2) {
                                    myVideoAdapter.addData(getVideoListData.getData());
                                    myVideoAdapter.loadMoreComplete();
                                } else {
                                    mData.clear();
                                    mData.addAll(getVideoListData.getData());
                                    myVideoAdapter.setNewData(mData);
                                }
                                // A page shorter than CINAPP.page_size is taken as the last one:
                                // with a page size of 10, a reply of 7 items stops further
                                // load-more calls.
                                if (getVideoListData.getData().size() < CINAPP.page_size) {
                                    myVideoAdapter.loadMoreEnd(false);
                                }
                                if (myVideoAdapter.getData().size() == 0) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                                mRefreshLayout.refreshComplete();
                            } else {
                                // A reply whose code is not 200 also ends paging, so the footer
                                // does not keep asking.
                                myVideoAdapter.loadMoreEnd(false);
                            }
                        }
                        // Runs for every outcome, the unparsable case included, so an empty list
                        // always ends with the empty view shown and the spinner stopped.
                        if (myVideoAdapter.getData().size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                        mRefreshLayout.refreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getVideoList", arg0.toString());
                // On a network error, the empty view is shown if nothing is listed, and the refresh
                // indicator is stopped.
                if (myVideoAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
                if (requestType == 2) {
                    // Lowered only if no other call has moved page. A load-more for page 3 that
                    // fails sets page back to 2, so the next scroll asks for 3 again; if a refresh
                    // set page to 1 first, it stays 1.
                    if (page == requestPage)
                        page--;
                    // Shows the adapter's failed footer, from which loading can be tried again.
                    myVideoAdapter.loadMoreFail();
                }
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Makes a blocking GET on a new thread; a 200 reply is parsed as VideoListData and its first
     * snapshot logged, any other status waits 500 ms and calls this method again, which starts
     * another thread, until the counter passes 3, and then shows a toast.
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
                    // The body is decoded as UTF-8 before the status is checked.
                    String response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");

                    CINAPP.getInstance().logE("GetVideoList response=", httpResponse.getStatusLine().getStatusCode() + "  = httpResponse.getStatusLine().getStatusCode() ,   "
                            + EntityUtils.toString(httpResponse.getEntity(), "utf-8"));
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {

                        Gson gson = new Gson();
                        VideoListData data = gson.fromJson(response, VideoListData.class);
                        // Reaches the first video's first snapshot, so a reply with no videos
                        // throws and ends in the catch block below.
                        CINAPP.getInstance().logE("GetVideoList response=", data.getVideoList().getVideo().get(0).getSnapshots().getSnapshot()[0] + "");

                    } else {
                        if (getVideoURL_time <= 3) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Toasts must be shown on the UI thread, so each failure path
                                // posts its message through runOnUiThread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity().getApplicationContext(), "获取视频列表失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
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
        // Pairs with the registration in onCreateView so the bus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, the handler also gets the last FirstEvent posted before registration; POSTING
     * runs it on the poster's thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {

        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);
        // For this message the event code is the item's adapter position as a decimal string: code
        // "4" raises the fifth item's support count by one, say from 12 to 13, and redraws the
        // list.
        if (event.getMsg().equals("RefreshVideoSupport")) {
            int position = Integer.parseInt(event.getCode());
            int newSupport = mData.get(position).getSupport() + 1;
            mData.get(position).setSupport(newSupport);
            myVideoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Gives each cell a left and bottom gap of space pixels, except that the first column gets no
     * left gap.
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
            // Positions 0, 3, 6 and so on start a row in the three-column grid, so they lie flush
            // with the left edge.
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }

}
