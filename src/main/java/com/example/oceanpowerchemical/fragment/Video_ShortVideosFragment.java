/*
 * Shows a paged, pull-to-refresh list of short videos filtered by vtype and an optional authorid,
 * fetched with Volley into mData and displayed through VideoNewAdapter. The fields page,
 * refreshType and refreshPending decide whether a list response replaces the rows or is appended,
 * and block load-more while a page-1 request is outstanding. Taps on a row open the video detail
 * screen, while taps on its child views start following the author, open the author page, or open
 * a share popup that can share, like, collect or report the selected row. The popup actions all
 * act on the row at sharePosition; the report flow uses reportingTypeList, which is fetched when
 * the view is created. A sticky EventBus subscription either bumps a row's support count or opens
 * a points dialog whose text comes from the VideoFrequency result fetched at view creation.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.ExchangeListActivity;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.ReportingTypeAdapter;
import com.example.oceanpowerchemical.adapter.VideoNewAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetNewVideoListData;
import com.example.oceanpowerchemical.json.GetReportingTypeListData;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.json.ReportingTypeList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.VideoFrequency;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Video_ShortVideosFragment extends VideosFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * One-based page number sent with each list request. Refresh and reLoad set it to 1, load-more
     * increments it before sending, and a failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * Backing list handed to VideoNewAdapter. Positions from adapter callbacks, the share and
     * report popups and EventBus events are all used as indexes into it, so they must stay in step
     * with the adapter's rows.
     */
    private List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();

    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;
    /**
     * Spinner dialog created in initLoading. getVideoList shows it once, for the first page-1
     * request, and the list handlers dismiss it when a response arrives while page is 1.
     */
    private KProgressHUD loading;
    private int id;
    private String name;
    private int vtype;
    /**
     * Read from the arguments Bundle with id and name, and logged; the list request itself uses
     * only vtype and authorid.
     */
    private int type;
    /**
     * When greater than zero, the list URL is limited to this author; zero or less leaves the
     * author filter off.
     */
    private int authorid;

    /**
     * Application-wide Volley queue, assigned in onCreateView. Until then getVideoList and
     * reportingTypeList return without sending, so visibility calls made before the view exists
     * load nothing.
     */
    private RequestQueue requestQueue;
    private VideoNewAdapter myVideoAdapter;
    /**
     * Shared by the item click, the follow login redirect and the points dialog; each of them
     * overwrites it before use.
     */
    private Intent intent;
    /**
     * The list response handlers read this field when the response arrives, not when the request
     * was sent, so a later refresh or load-more call changes how an earlier response is applied.
     */
    private int refreshType; //1 下拉刷新，2 加载更多
    /**
     * True while a page-1 list request is outstanding. Load-more waits until it has answered.
     */
    private boolean refreshPending;
    /**
     * Row index recorded when a row's more button is tapped. share, the share board listener,
     * sharePopShow, addTopicZan, addArticleCollections and addReporting all read
     * mData.get(sharePosition), and request parameters read it when Volley builds the body.
     */
    private int sharePosition;
    /**
     * False until the first page-1 list request shows the loading spinner; nothing in this class
     * sets it back, so later refreshes run without the spinner.
     */
    private boolean isFirstTime = false;
    /**
     * Root view kept across onCreateView calls. All popups anchor to its ll_mainLayout child at
     * the bottom of the screen.
     */
    View inflaterView;

    /**
     * Assigned in onCreateView; the points dialog builder and the adapter use it.
     */
    public Context mContext;

    /**
     * vtype and authorid are kept in fields and in the arguments Bundle. onCreateView reads id,
     * type and name from the Bundle, and these two as well when present.
     */
    public static Video_ShortVideosFragment newInstance(int vtype, int authorid) {
        // The fields are set as well as the Bundle, so code that runs before onCreateView sees
        // vtype and authorid.
        Video_ShortVideosFragment newFragment =  new Video_ShortVideosFragment();
        newFragment.vtype = vtype;
        newFragment.authorid = authorid;
        Bundle args = new Bundle();
        args.putInt("vtype", vtype);
        args.putInt("authorid", authorid);
        newFragment.setArguments(args);
        return newFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is created again, the earlier root is detached from its old parent before
        // a new root replaces it, so the old view is not left attached to a container.
        if (inflaterView != null){
            ViewGroup parent = (ViewGroup)inflaterView.getParent();
            if (parent != null) {
                parent.removeView(inflaterView);
            }
        }
        mContext = getContext();
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        // onCreateView can run more than once for the same instance, and EventBus throws if an
        // already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The queue becomes available only here, which is why list requests made earlier return
        // without sending.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
            // The fallback is the field set by newInstance, so a Bundle without these keys keeps
            // the values already in the fields.
            vtype = bundle.getInt("vtype", vtype);
            authorid = bundle.getInt("authorid", authorid);
        }
        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " +name);
        initLoading();
        init();
        // The first list response must replace mData, not append to it. A page that is already
        // visible with no data loads now: its earlier reLoad or visibility call came before this
        // view and the request queue existed.
        refreshType = 1;
        if (getUserVisibleHint() && mData.size() == 0) {
            getVideoList();
        }
        // Both lookups run on every view creation, whether or not the page is visible; their
        // results feed the report popup and the points dialog.
        reportingTypeList();
        getVideoFrequency();
        return inflaterView;
    }

    private void initLoading() {
        // The spinner is only configured here; getVideoList calls show on it.
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }

    @Override
    public void init() {
        // The empty-state text stays hidden until a list response or error finds no rows.
        no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        // The adapter gets mData itself, so clearing and refilling mData in the list response
        // changes the adapter's rows.
        myVideoAdapter = new VideoNewAdapter(mContext, mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Two decorations stack: a transparent 10-unit vertical divider, then SpaceItemDecoration
        // with a spacing of 2 that adds left and bottom offsets.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        rvList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
            @Override
            public void onChildViewDetachedFromWindow(View view) {

                // Runs when a row scrolls off. If that row's player holds the URL now playing,
                // every video is released, unless the current player is in full screen, so
                // full-screen playback keeps going when its row leaves the list.
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    // 2 = full screen
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CINAPP.getInstance().logE("intent", "data.getVideoid() = "+mData.get(position).getVideoid());
                // Each extra is read from the tapped row. The play URL goes under the key lay_url
                // and the row's tid under pid, and the detail activity reads those keys.
                intent = new Intent(getActivity().getApplicationContext(),
                PostInfo_VideoActivity.class);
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
                intent.putExtra("iforiginal", mData.get(position).getIforiginal());
                intent.putExtra("pid", mData.get(position).getTid());
                startActivity(intent );
            }
        });

        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_more:
                        // Stored before the login check so that the popup, opened now or later,
                        // reads the tapped row.
                        sharePosition = position;
                        // Playback is stopped before either the popup or the login screen is
                        // shown.
                        Jzvd.releaseAllVideos();
                        // A uid of -1 is treated as logged out; the popup actions need a user id,
                        // so such users are sent to log in.
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            sharePopShow();
                        }
                        break;
                    case R.id.main_tv_focus:
                        // Only rows whose is_focus is 0 or less react, so tapping an
                        // already-followed author does nothing.
                        if (mData.get(position).getIs_focus() <= 0) {
                            if (CINAPP.getInstance().getUId() != -1) {
                                addArticleFocus(position, view);
                            } else {
                                intent = new Intent(getActivity(), LoginActivity.class);
                                startActivityForResult(intent, 111);
                            }
                        }
                        break;
                    case R.id.main_rl_auther_top:
                        // Opens the author's profile for the row's uid; request code 111 is the
                        // same one the login redirects use.
                        gotoAutherPage(mData.get(position).getUid(), 111);
                        break;
                }
                // Returning false leaves the event unconsumed for the adapter.
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The empty view is hidden before the new page-1 request; the response shows it again when
        // the list is still empty.
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        CINAPP.getInstance().logE("VideosFragment","onLoadMoreRequested name = " +name);
        // While a page-1 request is outstanding, appending a later page would be wiped or mixed up
        // when that response replaces the list. Example: page is 1 and a refresh is in flight;
        // without this check page would become 2 and refreshType 2, and the page-1 response would
        // then be appended. Reporting a failure lets the user retry from the footer.
        if (refreshPending) {
            myVideoAdapter.loadMoreFail();
            return;
        }
        refreshType = 2;
        // Incremented before the request; onErrorResponse steps it back if the request fails.
        page++;
        getVideoList();
    }

    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("VideosFragment","reLoad name = " +name);
        // Same reset as onRefresh, for callers outside this class; the empty view is left as it
        // is.
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    protected void getVideoList() {
        // Called before onCreateView has assigned the queue; nothing is sent and refreshPending
        // stays as it was.
        if (requestQueue == null) {
            return;
        }
        CINAPP.getInstance().logE("getVideoListUrl", "isFirstTime -"+ isFirstTime +",page = "+page);
        // Set for refresh requests and cleared for load-more ones; either list handler clears it
        // when the response or error arrives.
        refreshPending = refreshType == 1;
        // Runs once per instance: the first request for page 1 or below forces page to 1, shows
        // the spinner and sets Constant.isLoading, which the list handlers clear when a page-1
        // response arrives.
        if (!isFirstTime  && page <= 1) {
            page = 1;
            loading.show();
            Constant.isLoading = true;
            isFirstTime = true;
        }

        // The query carries the user id, vtype and page; the author filter is appended only when
        // authorid is greater than zero. The whole URL then goes through CINAPP.getMethodGETUrl
        // before it is logged and sent.
        String getVideoListUrl = "https://appapi.forum.example/index.php/api/video/getPushVideoList?user_id="
                + CINAPP.getInstance().getUId()
                + "&vtype=" + vtype
                +"&page=" + page ;
        if (authorid > 0) {
            getVideoListUrl += "&authorid=" +authorid;
        }
        CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getVideoList", arg0);
                        // Cleared first, so any response, including a failed parse, lets load-more
                        // run again.
                        refreshPending = false;
                        GetNewVideoListData getVideoListData = MyTool.GsonToBean(arg0, GetNewVideoListData.class);
                        // A body that does not parse into GetNewVideoListData produces only a
                        // toast; the empty-view check and spinner handling below still run.
                        if (getVideoListData == null) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_message),
                                    Toast.LENGTH_SHORT).show();
                        } else if (getVideoListData.getCode() == 200){
                            CINAPP.getInstance().logE("getVideoList name = "+name +", refreshType = "+refreshType);
                            // A load-more response is appended through the adapter and its footer
                            // is completed. Any other response clears mData, refills it with the
                            // new rows and hands it back to the adapter, replacing what was shown.
                            if (refreshType == 2) {
                                    myVideoAdapter.addData(getVideoListData.getData());
                                    myVideoAdapter.loadMoreComplete();
                            } else {
                                mData.clear();
                                mData.addAll(getVideoListData.getData());
                                myVideoAdapter.setNewData(mData);
                            }
                            // A page shorter than CINAPP.page_size is taken as the last one, so
                            // load-more stops. A full page leaves load-more enabled, and the next
                            // scroll to the end requests page + 1.
                            if (getVideoListData.getData().size() < CINAPP.page_size) {
                                myVideoAdapter.loadMoreEnd(false);
                            }
                            if (myVideoAdapter.getData().size() == 0) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                            mRefreshLayout.refreshComplete();
                        } else {
                            // A non-200 code also ends load-more, so the footer stops asking for
                            // more pages.
                            myVideoAdapter.loadMoreEnd(false);
                        }

                        // Repeated after every branch so that a failed parse or an error code with
                        // no rows also shows the empty view.
                        if (myVideoAdapter.getData().size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        }

                        // Reads page when the response arrives; only page-1 responses dismiss the
                        // spinner and clear the global loading flag.
                        if (page == 1){
                            loading.dismiss();
                            Constant.isLoading = false;
                        }
                        // Called on every path, so the pull-to-refresh indicator stops even when
                        // the response could not be used.
                        mRefreshLayout.refreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getVideoList", arg0.toString());
                refreshPending = false;
                // On a network error the empty view is shown only when nothing is listed.
                if (myVideoAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
                if (page == 1){
                    loading.dismiss();
                    Constant.isLoading = false;
                }
                // A failed load-more rolls page back so the retry asks for the same page. Example:
                // page 2 is shown, load-more sets page to 3, and the request fails; page returns
                // to 2, and the next load-more requests 3 again.
                if (refreshType == 2) {
                    page--;
                    myVideoAdapter.loadMoreFail();
                }
            }
        });
        // Volley delivers both handlers on the main thread, so they touch the views directly.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; the subscription lasts until the fragment
        // is destroyed, not just while its view exists.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Being sticky, the most recent FirstEvent already posted is delivered as soon as onCreateView
     * registers, as well as later posts. POSTING runs the handler on the thread that posted the
     * event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);
        if (event.getMsg().equals("RefreshVideoSupport")) {
            // The event code must be a decimal index into mData. A non-numeric code throws
            // NumberFormatException, and an index outside the list throws when the row is fetched.
            int position = Integer.parseInt(event.getCode());
            // Only the local count grows by one and the list is redrawn; nothing is sent to the
            // server here.
            int newSupport = mData.get(position).getSupport() + 1;
            mData.get(position).setSupport(newSupport);
            myVideoAdapter.notifyDataSetChanged();
        } else if (event.getMsg().equals("VideoPointsShow")) {
            videoPointsShow();
        }
    }

    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("child = onBackPressed");
        // Jzvd.backPress goes first, so a full-screen player is exited before the page handles
        // back; the superclass runs only when the player does not consume the press.
        return Jzvd.backPress() || super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // A page that becomes visible with no rows starts a fresh page-1 load. Before the view
            // exists the request queue is null, so getVideoList returns at once and onCreateView
            // loads instead.
            if (mData == null || mData.size() == 0) {
                refreshType = 1;
                page = 1;
                getVideoList();
            }
            // Playback resumes when the page comes to the front and pauses when it leaves.
            JzvdStd.goOnPlayOnResume();
            CINAPP.getInstance().logE("--------Fragment 重新显示到最前端");
        }else{
            JzvdStd.goOnPlayOnPause();
            CINAPP.getInstance().logE("--------Fragment 不在最前端显示");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE( "AliyunVideosFragment onHiddenChanged  hidden =" + hidden);
        super.onHiddenChanged(hidden);
        // When shown with an empty list, this reloads with whatever page and refreshType are set;
        // any other change, including being shown with rows, pauses playback.
        if (!hidden && (mData == null || mData.size() == 0)) {
            getVideoList();
        } else {
            JzvdStd.goOnPlayOnPause();
        }
    }

    /**
     * Opens UserInfoActivity for result with the author's uid under user_id and a fixed page
     * title.
     */
    private void gotoAutherPage(int autherId, int requestCode) {
        String url = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + autherId + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("user_id", autherId);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, requestCode);
    }


    private void addArticleFocus(final int position, final View view) {
        // The target state is the opposite of the row's: 1 unless is_focus is already 1. The
        // caller only invokes this when is_focus is 0 or less, so from the item listener the
        // target is 1.
        final int is_focus = mData.get(position).getIs_focus() == 1 ? 0 : 1;
        String url = "https://appapi.forum.example/index.php/api/User/doFollow";
        CINAPP.getInstance().logE("addArticleFocus", "is_focus = " + is_focus + ", url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("addArticleFocus", arg0);
                        ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (reData == null) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_message),
                                    Toast.LENGTH_SHORT).show();
                        } else if (reData.getCode() == 200) {
                            // On code 200, the tapped button's text and the row's is_focus follow
                            // the target state; the cast assumes the clicked child is a TextView.
                            if (is_focus == 1) {
                                ((TextView)view).setText("已关注");
                                mData.get(position).setIs_focus(1);
                            } else {
                                ((TextView)view).setText("关注");
                                mData.get(position).setIs_focus(0);
                            }
                        } else {
                            try{
                                Toast.makeText(getActivity(), reData.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }catch (Exception e){
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("addArticleFocus", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("to_uid", mData.get(position).getUid()+"");
                if (is_focus == 0) {
                    map.put("is_collect","1");
                } else {
                    map.put("is_collect","2");
                }

                // The plain parameters pass through CINAPP.getMethodPostMap, and its result
                // becomes the POST body.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

        /**
         * 打开分享面板
         */
        private void ToShare() {
            // Board with circular item backgrounds and no title; a tap on a platform goes to
            // shareBoardlistener rather than straight to the SDK.
            ShareBoardConfig config = new ShareBoardConfig();
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            config.setTitleVisibility(false);
            ShareAction mShareAction =  new ShareAction(getActivity());
            mShareAction.setDisplayList(SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText("分享")
                    .setShareboardclickCallback(shareBoardlistener)
                    .open(config);
        }

        //分享处理
        private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The share content comes from the row chosen by the last tap on a row's more
                // button.
                GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
                UMImage image;
                // The row's picture URL is the thumbnail when present; an empty or null one falls
                // back to the launcher icon.
                if (!TextUtils.isEmpty(shareData.getPic())) {
                    image = new UMImage(getContext(), shareData.getPic());
                } else {
                    image = new UMImage(getContext(), R.mipmap.ic_launcher);
                }

                String share_url = "https://bbs.forum.example/plugin.php?id=fn_video_z&m=playv&playid=" + shareData.getPlay_id()
                        + "&uid=" + CINAPP.getInstance().getUId()
                        + "&ifshare=1&type=1";
                // shareuid joins with & when the URL already has a query string and with ? when it
                // does not, so the result stays a valid query.
                if (share_url.indexOf("?") > 0 ) {
                    share_url = share_url + "&shareuid="+ CINAPP.getInstance().getUId();
                } else {
                    share_url = share_url + "?shareuid="+ CINAPP.getInstance().getUId();
                }
                UMWeb web = new UMWeb(share_url);
                web.setTitle(shareData.getTitle());//标题
                web.setDescription("化工短视频，欢迎您来参与！");//描述
                web.setThumb(image);  //缩略图
                new ShareAction(getActivity()).setPlatform(share_media)
                        .withMedia(web)
                        .setCallback(new CustomShareListener(getActivity())).share();
            }
        };


        /**
         * Holds the activity through a WeakReference so a pending share callback does not keep the
         * activity alive. Each result only shows a toast naming the platform.
         */
        private class CustomShareListener implements UMShareListener {

            private WeakReference<Activity> mActivity;

            private CustomShareListener(Activity activity) {
                mActivity = new WeakReference<>(activity);
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (t != null) {
                    // The error detail is logged only when a Throwable was supplied; the toast is
                    // shown either way.
                    Log.d("throw", "throw:" + t.getMessage());
                }
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Created on the first sharePopShow and reused afterwards; the text views are looked up
         * once with it.
         */
        PopupWindow sharePop;
        TextView share_weixin, share_qq, share_weixin1, share_qq1, share_shoucang, share_zan, share_jubao, share_cancel;
        LinearLayout ll_sharePop;
        RelativeLayout parent;

        //分享
        public void sharePopShow() {
            if(sharePop == null){
                sharePop = new PopupWindow(getActivity());
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_share, null);
                ll_sharePop = view.findViewById(R.id.ll_popup);
                parent = view.findViewById(R.id.parent);
                sharePop.setWidth(LayoutParams.MATCH_PARENT);
                sharePop.setHeight(LayoutParams.WRAP_CONTENT);
                // PopupWindow needs a background drawable for outside touches to dismiss it on
                // older Android versions, together with setOutsideTouchable.
                sharePop.setBackgroundDrawable(new BitmapDrawable());
                sharePop.setFocusable(true);
                sharePop.setOutsideTouchable(true);
                sharePop.setContentView(view);
                share_weixin = view.findViewById(R.id.share_weixin);
                share_qq = view.findViewById(R.id.share_qq);
                share_weixin1 = view.findViewById(R.id.share_weixin1);
                share_qq1 = view.findViewById(R.id.share_qq1);
                share_shoucang = view.findViewById(R.id.share_shoucang);
                share_zan = view.findViewById(R.id.share_zan);
                share_jubao = view.findViewById(R.id.share_jubao);
                share_cancel = view.findViewById(R.id.share_cancel);
                // Tapping the dimmed area around the panel closes the popup without any action.
                parent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharePop.dismiss();
                        ll_sharePop.clearAnimation();
                    }
                });

                // Each platform button shares the selected row to its SHARE_MEDIA target and then
                // closes the popup.
                share_weixin.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(SHARE_MEDIA.WEIXIN);
                        sharePop.dismiss();
                        ll_sharePop.clearAnimation();
                    }
                });
                share_qq.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(SHARE_MEDIA.QQ);
                        sharePop.dismiss();
                        ll_sharePop.clearAnimation();
                    }
                });

                share_weixin1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(SHARE_MEDIA.WEIXIN_CIRCLE);
                        sharePop.dismiss();
                        ll_sharePop.clearAnimation();
                    }
                });

                share_qq1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(SHARE_MEDIA.QZONE);
                        sharePop.dismiss();
                        ll_sharePop.clearAnimation();
                    }
                });
                // Collect and like leave the popup open, so their responses can update the icon
                // and text shown in it.
                share_shoucang.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        } else {
                            addArticleCollections();
                        }
                    }
                });

                share_zan.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        } else {
                            addTopicZan();
                        }
                    }
                });

                share_jubao.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        } else {
                            // Reporting closes the share popup and opens the report popup for the
                            // same row.
                            jubaoShow();
                            sharePop.dismiss();
                            ll_sharePop.clearAnimation();
                        }
                    }
                });

                share_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharePop.dismiss();
                        ll_sharePop.clearAnimation();
                    }
                });
            }

            // The same popup serves every row, so the like count, like icon and collect state are
            // reset from the current row on each show.
            GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
            if (shareData.getIfzan() == 1) {
                share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
            } else {
                share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan), null, null);
            }
            share_zan.setText("赞" + shareData.getZannum());
            if(shareData.getIs_collect() == 1) {
                share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang_on), null, null);
                share_shoucang.setText("解除收藏");
            } else {
                share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang), null, null);
                share_shoucang.setText("加入收藏");
            }
            ll_sharePop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
            // Anchored to the list page's ll_mainLayout; that view must exist in the inflated
            // layout.
            sharePop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
        }

        /**
         * Same share content as shareBoardlistener, except that the link also carries the row's
         * tid; the platform comes from the button that was tapped.
         */
        public void share(SHARE_MEDIA share_media) {
            GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
            UMImage image;
            if (!TextUtils.isEmpty(shareData.getPic())) {
                image = new UMImage(getContext(), shareData.getPic());
            } else {
                image = new UMImage(getContext(), R.mipmap.ic_launcher);
            }

            String share_url = "https://bbs.forum.example/plugin.php?id=fn_video_z&m=playv&playid=" + shareData.getPlay_id()
                    + "&uid=" + CINAPP.getInstance().getUId()
                    + "&ifshare=1&type=1&tid=" + shareData.getTid();
            if (share_url.indexOf("?") > 0 ) {
                share_url = share_url + "&shareuid="+ CINAPP.getInstance().getUId();
            } else {
                share_url = share_url + "?shareuid="+ CINAPP.getInstance().getUId();
            }

            UMWeb web = new UMWeb(share_url);
            web.setTitle(shareData.getTitle());//标题
            web.setDescription("化工短视频，欢迎您来参与！");//描述
            web.setThumb(image);  //缩略图
            new ShareAction(getActivity()).setPlatform(share_media)
                    .withMedia(web)
                    .setCallback(new CustomShareListener(getActivity())).share();
        }


        /**
         * Posts a like for the row at sharePosition. On code 200 the server message is shown, the
         * icon switches to the liked state, and the count goes up by one. Example: zannum 4 shows
         * as 赞5 and is stored as 5 with ifzan set to 1. Any other code shows the server message
         * only.
         */
        private void addTopicZan() {
            String url = "https://appapi.forum.example/index.php/api/post_comment/addTopicZan";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String arg0) {
                            CINAPP.getInstance().logE("addTopicZan", arg0);
                            ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                            if (reData == null) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.error_message),
                                        Toast.LENGTH_SHORT).show();
                            } else if (reData.getCode() == 200) {
                                Toast.makeText(getActivity(), reData.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                                GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
                                share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
                                // The text uses the old count plus one before the row is updated,
                                // so the two stay equal.
                                share_zan.setText("赞" +(shareData.getZannum() + 1));
                                mData.get(sharePosition).setZannum(shareData.getZannum() + 1);
                                mData.get(sharePosition).setIfzan(1);
                            } else {
                                try{
                                    Toast.makeText(getActivity(), reData.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    CINAPP.getInstance().logE("addTopicZan", arg0.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Read when the request is sent: comment author, tid, pid and user id for the
                    // row at sharePosition.
                    GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("commentauthorid", shareData.getAuthorid()+"");
                    map.put("tid", shareData.getTid()+"");
                    map.put("pid", shareData.getPid()+"");
                    map.put("user_id", CINAPP.getInstance().getUId()+"");
                    CINAPP.getInstance().logE("addTopicZan", "map = "+ MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                    return CINAPP.getInstance().getMethodPostMap(map);
                }
            };
            requestQueue.add(stringRequest);
        }

        private void addArticleCollections() {
            // The row is captured when the tap happens, and the request's tid comes from this
            // captured row.
            final GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
            // The target state is the opposite of the row's: 1 when is_collect is not 1, otherwise
            // 0.
            final int is_collect = shareData.getIs_collect() == 1 ? 0 : 1;
            CINAPP.getInstance().logE("https://appapi.forum.example/index.php/api/topic_post/doCollect, addArticleCollections", "is_collect = " + is_collect );
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/topic_post/doCollect",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String arg0) {
                            CINAPP.getInstance().logE("addArticleCollections", arg0);
                            ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                            if (reData == null) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.error_message),
                                        Toast.LENGTH_SHORT).show();
                            } else if (reData.getCode() == 200 || reData.getCode() == 201) {
                                if (is_collect == 1) {
                                    mData.get(sharePosition).setIs_collect(1);
                                    share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getResources().getDrawable(R.mipmap.share_shoucang_on), null, null);
                                    share_shoucang.setText("解除收藏");
                                } else {
                                    mData.get(sharePosition).setIs_collect(0);
                                    share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang), null, null);
                                    share_shoucang.setText("加入收藏");
                                }
                            } else {
                                try{
                                    Toast.makeText(getActivity(), reData.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    CINAPP.getInstance().logE("addArticleCollections", arg0.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("user_id", CINAPP.getInstance().getUId()+"");
                    map.put("tid", shareData.getTid()+"");
                    // The put just below replaces this entry, so the value sent is 2 when
                    // collecting (target 1) and 1 when removing (target 0).
                    map.put("is_collect", is_collect+"");
                    if (is_collect == 1) {
                        map.put("is_collect","2");
                    } else {
                        map.put("is_collect","1");
                    }
                    CINAPP.getInstance().logE("addArticleCollections = "+CINAPP.getInstance().getMethodPostMap(map));
                    return CINAPP.getInstance().getMethodPostMap(CINAPP.getInstance().getMethodPostMap(map));
                }
            };
            requestQueue.add(stringRequest);
        }


        /****************************************************************************************************************************
         * ------------------------------举报----------------------------*
         */
        List<ReportingTypeList> reportingTypeList = new ArrayList<>();
        /**
         * On code 200 the list is refilled in place with the server list. The report adapter is
         * built on this same list when the report popup is first created.
         */
        protected void reportingTypeList() {
            // Same early return as getVideoList; the list stays as it was until a later view
            // creation fetches it.
            if (requestQueue == null) {
                return;
            }
            String getVideoListUrl = "https://appapi.forum.example/index.php/api/Video/reportingTypeList";
            CINAPP.getInstance().logE("reportingTypeList", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String arg0) {
                            CINAPP.getInstance().logE("reportingTypeList", arg0);
                            GetReportingTypeListData getVideoListData = MyTool.GsonToBean(arg0, GetReportingTypeListData.class);
                            if (getVideoListData != null) {
                                if (getVideoListData.getCode() == 200){
                                    reportingTypeList.clear();
                                    reportingTypeList.addAll(getVideoListData.getData());
                                    // The adapter exists only after the report popup has been
                                    // built; before that, the refilled list is picked up when the
                                    // adapter is created.
                                    if (mReportingTypeAdapter != null) {
                                        mReportingTypeAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    CINAPP.getInstance().logE("reportingTypeList", arg0.toString());
                }
            });
            requestQueue.add(stringRequest);
        }

        PopupWindow jubaoPop, tucaoPop;
        View ll_jubaoPop, ll_tucaoPop, jubaoparent, tucaoparent, back, jubao_post, tucao_post;
        RecyclerView recy;
        /**
         * Index of the selected report type in reportingTypeList, or -1 for none; addReporting
         * sends nothing while it is below zero.
         */
        int oldCheckedPosition = -1;
        ReportingTypeAdapter mReportingTypeAdapter;
        TextView dialog_close;
        private EditText et_content;
        private InputMethodManager imm;
        /**
         * The report popup is built on first use with an adapter over reportingTypeList. Every
         * call clears all checks and any typed text and resets the selection, so each report
         * starts empty.
         */
        public void jubaoShow() {
            if(jubaoPop == null){
                jubaoPop = new PopupWindow(getActivity());
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_jubao, null);
                ll_jubaoPop = view.findViewById(R.id.ll_popup);
                jubaoparent = view.findViewById(R.id.parent);
                jubaoPop.setWidth(LayoutParams.MATCH_PARENT);
                jubaoPop.setHeight(LayoutParams.WRAP_CONTENT);
                jubaoPop.setBackgroundDrawable(new BitmapDrawable());
                jubaoPop.setFocusable(true);
                jubaoPop.setOutsideTouchable(true);
                jubaoPop.setContentView(view);
                jubao_post = view.findViewById(R.id.jubao_post);
                recy = (RecyclerView) view.findViewById(R.id.recy);
                recy.setLayoutManager(new LinearLayoutManager(getActivity()));
                mReportingTypeAdapter = new  ReportingTypeAdapter(getActivity(), reportingTypeList);
                recy.setAdapter(mReportingTypeAdapter);
                mReportingTypeAdapter.setOnItemClickListener(new ReportingTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // A type whose name contains 手动 after its first character opens the
                        // free-text popup instead of toggling. It is recorded as the selection
                        // without being marked checked, and the earlier checked type is cleared.
                        if(reportingTypeList.get(position).getName().indexOf("手动") > 0) {
                            addTucaoPop();
                            jubaoPop.dismiss();
                            ll_jubaoPop.clearAnimation();
                            if (oldCheckedPosition >= 0) {
                                reportingTypeList.get(oldCheckedPosition).setChecked(false);
                            }
                            oldCheckedPosition = position;
                            mReportingTypeAdapter.notifyDataSetChanged();
                        } else {
                            // Other types act as a single choice. Tapping the checked one clears
                            // the selection; tapping another unchecks the old one. Example: type 1
                            // is checked and type 3 is tapped, so type 1 is unchecked, type 3 is
                            // checked and oldCheckedPosition becomes 3.
                            if (reportingTypeList.get(position).isChecked()) {
                                reportingTypeList.get(position).setChecked(false);
                                oldCheckedPosition = -1;
                            } else {
                                if (oldCheckedPosition > -1) {
                                    reportingTypeList.get(oldCheckedPosition).setChecked(false);
                                }
                                oldCheckedPosition = position;
                                reportingTypeList.get(position).setChecked(true);
                            }
                            mReportingTypeAdapter.notifyDataSetChanged();
                        }
                    }
                });

                // A tap on the area around the panel also submits, and so does the post button;
                // addReporting sends only when a type is selected, and the popup closes either
                // way.
                jubaoparent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addReporting();
                        jubaoPop.dismiss();
                        ll_jubaoPop.clearAnimation();
                    }
                });

                jubao_post.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addReporting();
                        jubaoPop.dismiss();
                        ll_jubaoPop.clearAnimation();
                    }
                });
            }
            // Runs on every show, including the first; clearing the text only matters once the
            // free-text popup has been created.
            claerList();
            mReportingTypeAdapter.notifyDataSetChanged();
            if (et_content != null ) {
                et_content.setText("");
            }
            oldCheckedPosition = -1;
            ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
            jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
        }

        /**
         * Builds the free-text popup once and shows it, then raises the keyboard. Back and the
         * surrounding area return to the report popup with the selection cleared; post submits
         * with the typed text.
         */
        public void addTucaoPop(){
            if(tucaoPop == null){
                tucaoPop = new PopupWindow(getActivity());
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_add_tucao, null);
                ll_tucaoPop = view.findViewById(R.id.ll_popup);
                tucaoparent = view.findViewById(R.id.parent);
                tucaoPop.setWidth(LayoutParams.MATCH_PARENT);
                tucaoPop.setHeight(LayoutParams.WRAP_CONTENT);
                tucaoPop.setBackgroundDrawable(new BitmapDrawable());
                tucaoPop.setFocusable(true);
                tucaoPop.setOutsideTouchable(true);
                tucaoPop.setContentView(view);
                // Resizing for the keyboard keeps the text field and post button above it.
                tucaoPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                back = view.findViewById(R.id.back);
                et_content = (EditText)view.findViewById(R.id.et_content);
                tucao_post = view.findViewById(R.id.tv_post);
                tucaoparent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaving the text popup this way drops the chosen type, so the report
                        // popup opens with nothing selected.
                        oldCheckedPosition = -1;
                        claerList();
                        mReportingTypeAdapter.notifyDataSetChanged();
                        // imm is assigned at the end of addTucaoPop, which always runs before
                        // these handlers can fire.
                        imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); //强制隐藏键盘
                        tucaoPop.dismiss();
                        ll_tucaoPop.clearAnimation();
                        ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                        jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
                    }
                });

                back.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oldCheckedPosition = -1;
                        claerList();
                        mReportingTypeAdapter.notifyDataSetChanged();
                        imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); //强制隐藏键盘
                        tucaoPop.dismiss();
                        ll_tucaoPop.clearAnimation();
                        ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                        jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
                    }
                });

                tucao_post.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); //强制隐藏键盘
                        // The keyboard is hidden before the request, and the report popup is not
                        // shown again after posting.
                        addReporting();
                        tucaoPop.dismiss();
                        ll_tucaoPop.clearAnimation();
                    }
                });
            }

            ll_tucaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
            tucaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
            // The keyboard is forced open 200 ms later through a Handler on the current thread,
            // after the popup has been shown.
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
                }
            }, 200);
        }

        public void addReporting() {
            // Without a selected type nothing is sent. A success shows nothing, while a non-200
            // code or an unparsable body shows a toast.
            if (oldCheckedPosition >= 0) {
                String url = "https://appapi.forum.example/index.php/api/post_comment/addReporting";
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String arg0) {
                                CINAPP.getInstance().logE("addReporting", arg0);
                                ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                                if (reData == null) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.error_message),
                                            Toast.LENGTH_SHORT).show();
                                } else if (reData.getCode() != 200) {
                                    try{
                                        Toast.makeText(getActivity(), reData.getMsg(),
                                                Toast.LENGTH_SHORT).show();
                                    }catch (Exception e){
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE("addReporting", arg0.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Read when the request is sent: the selected type's id and name, the
                        // row's tid and pid, the user id, and the typed text only when it is not
                        // empty.
                        GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", reportingTypeList.get(oldCheckedPosition).getId()+"");
                        map.put("tid", shareData.getTid()+"");
                        map.put("pid", shareData.getPid()+"");
                        map.put("title", reportingTypeList.get(oldCheckedPosition).getName()+"");
                        if (et_content != null && !TextUtils.isEmpty(et_content.getText().toString())) {
                            map.put("content", et_content.getText().toString() + "");
                        }
                        map.put("user_id", CINAPP.getInstance().getUId()+"");
                        CINAPP.getInstance().logE("addReporting", "map = "+ MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                        return CINAPP.getInstance().getMethodPostMap(map);
                    }
                };
                requestQueue.add(stringRequest);
            }
        }

        public void claerList(){
            // Unchecks every report type; callers also reset oldCheckedPosition and redraw the
            // adapter.
            for (ReportingTypeList list : reportingTypeList) {
                list.setChecked(false);
            }
        }
    /**
     * Adds space to the left and bottom of every item, except that items whose layout position is
     * a multiple of 3 get no left space. Example with space 2: position 4 gets left 2 and bottom
     * 2; position 3 gets left 0 and bottom 2.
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

    /**
     * Dialog built once by videoPointsShow; info is filled by getVideoFrequency when its response
     * has code 200.
     */
    AlertDialog videoPointsDialog;
    TextView tv_tuiguang, tv_tuiguang1, tv_duihuan, tv_govip;
    VideoFrequency info;
    /**
     * The dialog is created only on the first call, so its text uses info as it stands then. If
     * info has not arrived, fixed fallback arguments fill the formats and stay until a new
     * fragment instance builds the dialog again.
     */
    private void videoPointsShow() {
        if(videoPointsDialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View v = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_videopoints, null);
            tv_tuiguang = (TextView) v.findViewById(R.id.tv_tuiguang);
            dialog_close = (TextView)v.findViewById(R.id.dialog_close);
            tv_tuiguang1 = (TextView) v.findViewById(R.id.tv_tuiguang1);
            tv_duihuan = (TextView)v.findViewById(R.id.tv_duihuan);
            tv_govip = (TextView) v.findViewById(R.id.tv_govip);
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPointsDialog.dismiss();
                }
            });

            tv_duihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPointsDialog.dismiss();
                    // Exchange needs a logged-in user; otherwise login opens for result with the
                    // same request code 111 used elsewhere.
                    if (CINAPP.getInstance().getUId() != -1) {
                        intent = new Intent(mContext, ExchangeListActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(intent, 111);
                    }
                }
            });
            tv_govip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPointsDialog.dismiss();
                    Toast.makeText(mContext, "开通VIP功能正在开发中。", Toast.LENGTH_SHORT).show();
                }
            });
            String guize1 = getResources().getString(R.string.tuiguang);
            String guize2 = getResources().getString(R.string.tuiguang1);
            if (info != null ) {
                // The share count fills the first format, and the original and non-original upload
                // values fill the second, in that order.
                tv_tuiguang.setText( String.format(guize1, info.getData().getVideo_share_num()));
                tv_tuiguang1.setText(String.format(guize2, info.getData().getUpload_original(), info.getData().getUpload_notoriginal()));
            } else {
                tv_tuiguang.setText(String.format(guize1, "1"));
                tv_tuiguang1.setText( String.format(guize2, "10", "1"));
            }

            builder.setView(v);
            videoPointsDialog = builder.create();
        }
        // A repeated VideoPointsShow event does not show the dialog again while it is open.
        if (!videoPointsDialog.isShowing()) {
            videoPointsDialog.show();
        }
    }

    /**
     * Fetches the user's video frequency values once per view creation. It relies on requestQueue
     * having been assigned just before in onCreateView.
     */
    private void getVideoFrequency() {
        String url = "https://appapi.forum.example/index.php/api/User/getVideoFrequency?user_id=" + CINAPP.getInstance().getUId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("Login", arg0);
                        // The body is parsed twice: first as ReturnData to check for code 200,
                        // then as VideoFrequency, which is stored only on success so a failed
                        // reply leaves the earlier info in place.
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData != null && returnData.getCode() == 200) {
                            info =  MyTool.GsonToBean(arg0, VideoFrequency.class);
                        }
                    }
                }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }
}
