/*
 * Builds a home feed screen with three parts: a strip of channel tabs loaded from the server, a
 * pull-to-refresh RecyclerView of pushed items, and a row of fixed shortcut tabs that open other
 * activities or post EventBus events. onCreateView binds the views, registers with EventBus and
 * calls init, which wires the listeners, requests the channel tabs and loads the first feed page.
 * Pull-to-refresh goes through getPushIndex, which replaces the list on page 1 and prepends newer
 * items on later pages, recording a server timestamp in time. Load-more goes through
 * getPushHistory, which appends older items requested with that timestamp. The datas list backs
 * the adapter and is cached in the application object, so it can be shown again while offline.
 */
package com.example.oceanpowerchemical.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.activity.ArticleDetailActivity;
import com.example.oceanpowerchemical.activity.CaptureActivity;
import com.example.oceanpowerchemical.activity.ChannelActivity;
import com.example.oceanpowerchemical.activity.ChooseDirectionActivity;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.MyFollowPostActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.WebDealingLiveActivity;
import com.example.oceanpowerchemical.activity.ZixunActivity;
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.activity.ZixunListActivity;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.ChannelEntity;
import com.example.oceanpowerchemical.json.ConsultingList_Index;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetActiveMenuData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.CommonUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnHeadlineSelectedListener or onAttach throws. Every click on
 * the header views bound below is routed through the single onClick method.
 */
public class ConsultingListFragment_1128 extends Fragment implements View.OnClickListener {
    @BindView(R.id.img_qr_code)
    TextView img_qr_code;
    @BindView(R.id.tv_add_direction)
    TextView tv_add_direction;
    @BindView(R.id.tv_seek)
    TextView tvSeek;
    @BindView(R.id.img_right)
    RoundImageView imgRight;
    /**
     * Container inside hs_net. initTopItem empties it and refills it with one inflated item per
     * ChannelEntity.
     */
    @BindView(R.id.tab_more)
    LinearLayout tab_more;
    @BindView(R.id.tab_2)
    LinearLayout tab_2;
    @BindView(R.id.tab_3)
    LinearLayout tab_3;
    @BindView(R.id.tab_4)
    LinearLayout tab_4;
    @BindView(R.id.tab_5)
    LinearLayout tab_5;
    @BindView(R.id.tab_6)
    LinearLayout tab_6;
    @BindView(R.id.tab_7)
    LinearLayout tab_7;

    /**
     * hs_local holds the built-in shortcut tabs. It stays visible until getTopItem returns a
     * non-empty channel list, after which initTopItem hides it and shows hs_net instead.
     */
    @BindView(R.id.hs_local)
    HorizontalScrollView hs_local;
    @BindView(R.id.hs_net)
    HorizontalScrollView hs_net;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_dir)
    LinearLayout ll_dir;
    @BindView(R.id.tv_dir)
    TextView tv_dir;
    private ClassicsHeader mClassicsHeader;
    /**
     * Progress image of the refresh header. It is unwrapped to its first layer when the header
     * uses a LayerDrawable.
     */
    private Drawable mDrawableProgress;
    /**
     * Server timestamp read from the ext array of a feed response. getPushHistory sends it as the
     * time parameter, getPushIndex sets it only on page 1, and onActivityResult resets it to -1
     * after the user changes direction.
     */
    private long time;

    private Intent intent;
    private RequestQueue requestQueue;
    private ProgressDialog pd;
    private int refreshType;
    private int imgwidth;//屏幕宽度
    /**
     * Article endpoint. When a user is signed in, init appends user_id and both credentials to it.
     * The refresh event rebuilds it from another endpoint with the same parameters. The feed
     * requests below build their own local URLs and do not read this field.
     */
    private String url = "https://app.forum-portal.example/index.php/api/Article/index_adapter", url_zixun = "https://bbs.forum-portal.example/plugin.php?id=wq_wechatcollecting&mod=list&displayorder=4&mobile=2";
    /**
     * Opened in WebDealingActivity when tab_3 is clicked.
     */
    private String url_new = "https://app.forum-portal.example/index.php/topic/topic_post/getPostList/type/1/page/1/display/1";
    /**
     * Feed page counter. Each pull-to-refresh and each load-more increments it before its request,
     * and getPushIndex clamps any value up to 1 to exactly 1. For example, the initial call runs
     * with 0 and asks for page 1, and the first pull then asks for page 2.
     */
    private int page = 0;
    /**
     * Backing list of the adapter. getPushIndex clears it or prepends to it and then caches it,
     * and the item click handler indexes into it by adapter position, so it must stay in step with
     * what the adapter shows.
     */
    private List<ConsultingList_Index_DataBean> datas = new ArrayList();
    private OnHeadlineSelectedListener mCallback;
    private ConsultingList_IndexAdapter myConsultingListAdapter;
    private List<ConsultingList_Index_DataBean> newDatas = new ArrayList();
    /**
     * Pinned items from the last successful getPushIndex. The same objects were added to datas, so
     * the next successful response removes exactly them before adding the new pinned set. This
     * keeps pinned entries from piling up as refreshes prepend.
     */
    List<ConsultingList_Index_DataBean> oldZhiDing = new ArrayList();
    /**
     * Inflates without a parent and binds fields with ButterKnife before init touches them.
     * Registration is guarded because EventBus rejects registering the same subscriber twice.
     * Because the subscriber is sticky, register can deliver the last posted FirstEvent right
     * away, before init has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulting_list, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Screen width, passed to the adapter when it is created in init.
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        init();
        return view;
    }

    /**
     * Order matters here. The request queue must exist before getTopItem and getPushIndex queue
     * requests, and the adapter must exist before its listeners are attached and before the
     * closing getPushIndex call uses it.
     */
    private void init() {
        // Shows the built-in tab strip until the server channel list arrives and initTopItem swaps
        // the strips.
        hs_local.setVisibility(View.VISIBLE);
        hs_net.setVisibility(View.GONE);
        // Created only once per fragment instance and reused if the view is created again.
        // onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        getTopItem();
        img_qr_code.setOnClickListener(this);

        tv_add_direction.setOnClickListener(this);
        tvSeek.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        tab_5.setOnClickListener(this);
        tab_6.setOnClickListener(this);
        tab_7.setOnClickListener(this);
        ll_dir.setOnClickListener(this);
        tv_dir.setOnClickListener(this);
        int limitMillis = new Random().nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        // Hides the last-updated time text of the refresh header.
        mClassicsHeader.setEnableLastTime(false);
        // view id 3 is the header's progress image
        mDrawableProgress = ((ImageView) mClassicsHeader.findViewById(3)).getDrawable();
        if (mDrawableProgress instanceof LayerDrawable) {//兼容srl_progress为不同的Drawable的情况
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);
        }
        mRefreshLayout.setPrimaryColorsId(R.color.color_ECF6FF, R.color.color_3B97EB);//全局设置主题颜色
        // A user id of -1 marks the signed-out state throughout this class, and every sign-in
        // check compares against it.
        if (CINAPP.getInstance().getUId() != -1) {
            url = url + "?user_id=" + CINAPP.getInstance().getUId() + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
        }
        // Signed-out users see the default avatar. A signed-in user with an empty head image URL
        // keeps whatever image the layout set.
        if (CINAPP.getInstance().getUId() == -1) {
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
        } else {
            if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
            }
        }
        // Each pull advances page before loading. So the first pull after the initial load asks
        // for page 2, and its items are prepended rather than replacing the list.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page++;
                getPushIndex();
            }
        });


        // Load-more pages by the time cursor, not by page. page is still incremented here, so a
        // later pull-to-refresh asks for a higher page number.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshType = 2;
                page++;
                getPushHistory();
            }
        });

        // The adapter is given the datas list itself. Later setNewData calls pass the same
        // reference, except when the offline branch replaces datas with the cached list.
        myConsultingListAdapter = new ConsultingList_IndexAdapter(datas, imgwidth);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().
                getApplicationContext()));
        mRecyclerView.setAdapter(myConsultingListAdapter);



        // Items of type 3 are ignored by this listener. For the rest, a positive type_zd (pinned)
        // decides the target first. Unpinned items are routed by type: 1 opens the article screen,
        // and 0 or 2 open the post screen.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
                CINAPP.getInstance().logE("onSimpleItemClick", "getIs_adv = " + datas.get(position).getIs_adv() + ", getAdv_type = " + datas.get(position).getAdv_type() + ", getType = " + datas.get(position).getType() + ", getWq_tid = " + datas.get(position).getWq_tid() + ", pid = " + datas.get(position).getId() + ", tid = " + datas.get(position).getTid() + ", getArticleid = " + datas.get(position).getArticleid());

                if (datas.get(position).getType() != 3) {
                    if (datas.get(position).getType_zd() > 0) {//置顶
                        if (datas.get(position).getType_zd() == 1) {//1热点2资讯3外部链接
                            intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                            // The post screen receives the item's tid under the key pid.
                            intent.putExtra("pid", datas.get(position).getTid());
                            startActivity(intent);
                        } else if (datas.get(position).getType_zd() == 2) {
                            intent = new Intent(getActivity(), ZixunInfoActivity.class);
                            // Pinned articles pass aid as tid, while unpinned articles below pass
                            // their tid.
                            intent.putExtra("tid", datas.get(position).getAid());
                            intent.putExtra("title", datas.get(position).getTitle());
                            // Request code 0 has no branch in onActivityResult, so returning from
                            // these screens changes nothing here.
                            startActivityForResult(intent, 0);
                        } else {
                            intent = new Intent(getActivity(), WebDealingActivity.class);
                            intent.putExtra("url", datas.get(position).getLink_url());
                            intent.putExtra("title", datas.get(position).getTitle());
                            startActivityForResult(intent, 0);
                        }
                    } else if (datas.get(position).getType() == 1) {//资讯
                        intent = new Intent(getActivity(), ZixunInfoActivity.class);
                        intent.putExtra("tid", datas.get(position).getTid());
                        intent.putExtra("title", datas.get(position).getTitle());
                        startActivityForResult(intent, 0);
                    } else if (datas.get(position).getType() == 3) {    //视频
                        Intent intent = new Intent(getActivity().getApplicationContext(), VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", datas.get(position).getId());
                        startActivity(intent);
                    } else if (datas.get(position).getType() == 0) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivity(intent);
                    } else if (datas.get(position).getType() == 2) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivity(intent);
                    }
                }

            }
        });
        // The two refresh tiles start an animated pull-to-refresh, which runs the onRefresh
        // listener and therefore page++ and getPushIndex. The follow tile behaves like tab_7,
        // sending signed-out users to login.
        myConsultingListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_refresh:
                    case R.id.rl_refresh_bottom:
                        mRefreshLayout.autoRefresh();
                        break;
                    case R.id.rl_guanzhu_more:
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), MyFollowPostActivity.class);
                            intent.putExtra("title", "关注");
                            startActivityForResult(intent, 0);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        getPushIndex();
    }

    /**
     * Runs before onCreateView, so mCallback is set before any click or Handler message uses it. A
     * failed cast is rethrown with a message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity
                    .toString() + " must implement OnHeadlineSelectedListener");
        }
    }


    /**
     * Every action that needs an account sends signed-out users (uid -1) to LoginActivity instead
     * of the target screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_qr_code:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 999);
                }
                break;
            case R.id.tv_add_direction:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Request code 124 makes onActivityResult reload the channel tabs, whatever
                    // the result code.
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    intent.putExtra("Action", "modify");
                    startActivityForResult(intent, 124);
                }


                break;
            case R.id.tv_seek:
                intent = new Intent(getActivity(), SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.img_right:
                // Delegates to the host activity through the listener that onAttach checked.
                mCallback.onArticleSelected(4);
                break;
            case R.id.tab_2:
                intent = new Intent(getActivity(), ZixunListActivity.class);
                intent.putExtra("title", "资讯");
                startActivityForResult(intent, 0);
                break;
            case R.id.tab_3:
                intent = new Intent(getActivity(), WebDealingActivity.class);
                intent.putExtra("url", url_new);
                intent.putExtra("title", "最新主题");
                startActivityForResult(intent, 0);

                break;
            case R.id.tab_4:
                // Posted on the default EventBus for other subscribers. onEventPost in this class
                // only reacts to the three messages it tests for.
                EventBus.getDefault().post(new FirstEvent("video", "video"));
                break;
            case R.id.tab_5:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                } else {
                    // The check-in page opens in the live web screen and is not started for a
                    // result.
                    intent = new Intent(getActivity(), WebDealingLiveActivity.class);
                    intent.putExtra("url", "https://bbs.forum-portal.example/plugin.php?id=k_misign:sign");
                    intent.putExtra("title", "签到");
                    startActivity(intent);
                }

                break;
            case R.id.tab_6:
                // Like tab_4, this only posts an event and opens nothing itself.
                EventBus.getDefault().post(new FirstEvent("topic", "topic"));
                break;
            case R.id.tab_7:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MyFollowPostActivity.class);
                    intent.putExtra("title", "关注");
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.ll_dir:
            case R.id.tv_dir:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Request code 123 with result code 1 makes onActivityResult reset page and
                    // time and start a refresh from page 1.
                    intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                    intent.putExtra("Action", "modify");
                    startActivityForResult(intent, 123);
                }


                break;
            default:

                break;
        }

    }

    // WebView加载web资源
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebiew(WebView webView) {
        webView.setVerticalScrollBarEnabled(false); //取消滚动条
        //  web视图支持情况设置
        webView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Only warns when offline. The settings below are still applied.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
        }
        //  web资源使用本地缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDomStorageEnabled(true);   //  设置DOM storage API可用
        webView.getSettings().setDatabaseEnabled(true); //  设置 database API可用
        webView.getSettings().setAppCacheEnabled(true); //  设置 application 本地缓存可用
        // Web app cache files go into the application's disk cache directory.
        webView.getSettings().setAppCachePath(CINAPP.getInstance().getDiskCacheDir().getAbsolutePath()); //设置  webview 本地缓存路径

        // Opens the native article detail screen for the id that page script passes in.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void article_detail(int id) {
                intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }, "article");

        // Opens any URL the page passes in the in-app web screen, using the page's title.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                intent = new Intent(getActivity(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivityForResult(intent, 0);
            }
        }, "articles");

        // Both ids must be decimal integer strings. Otherwise Integer.parseInt throws and no
        // screen opens.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void post_info(String post_id, String t_id) {
                CINAPP.getInstance().logE("aaa", post_id + "==post_id" + t_id + "==t_id");
                intent = new Intent(getActivity(), PostInfoActivity.class);
                intent.putExtra("pid", Integer.parseInt(post_id));
                intent.putExtra("tid", Integer.parseInt(t_id));
                startActivity(intent);
            }
        }, "topics");

        // Routes by the tid query parameter. For example, a URL ending in ?tid=42 opens
        // ZixunInfoActivity with tid 42, while a URL without tid opens ZixunActivity with the
        // whole URL. The title argument is not used, and the title extra is a fixed string.
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface

            public void go_url(String url, String title) {
                Uri uri = Uri.parse(url);
                String tid = uri.getQueryParameter("tid");

                if (tid != null && !"".equals(tid)) {
                    intent = new Intent(getActivity(), ZixunInfoActivity.class);
                    intent.putExtra("tid", Integer.parseInt(tid));
                } else {
                    intent = new Intent(getActivity(), ZixunActivity.class);
                    intent.putExtra("url", url);
                }
                intent.putExtra("title", "资讯");
                startActivityForResult(intent, 0);
            }
        }, "zixun");

        // The subject and video bridges post different second arguments in their FirstEvent, so
        // subscribers can tell them apart.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_video() {
                EventBus.getDefault().post(new FirstEvent("video", "subject"));
            }
        }, "subject");

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_video() {
                EventBus.getDefault().post(new FirstEvent("video", "video"));
            }
        }, "video");

        // Bridge calls arrive off the main thread. This one therefore posts message 1 to the
        // Handler, which forwards it to the host callback on the Handler's thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_job() {
                // Handler 消息传递
                handler.sendEmptyMessage(1);
            }
        }, "jobs");

        /**
         * 处理Web页面的响应、管理与渲染。如：当加载按钮被点击时，onPageStarted() 将被调用；当页面加载完毕，onPageFinished() 将被调用。 也会处理一些渲染事件。如：当WebView决定载入某些资源的时候 onLoadResource() 将被调用。
         */
        webView.setWebViewClient(new WebViewClient() {
            // Loads every navigation in this same WebView and returns true, so links never leave
            // for an external browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("");
            }
        });
    }

    /**
     * Modal progress dialog shown before CodeLogin. It stays up until CodeLogin's response or
     * error handler dismisses it. Touching outside does not close it, and a back-button cancel
     * only triggers the empty listener.
     */
    private void initDialog() {
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("登录中");
        pd.show();
    }


    /**
     * Pairs with the register in onCreateView. Stopping the queue halts its dispatchers, so
     * requests still waiting in it are no longer sent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Sticky with POSTING mode, so it runs on whichever thread posts, or inside register for the
     * last sticky event. Messages are matched exactly. Any message other than the three below is
     * only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d("aaa", msg);
        // The event's code is the QR login code. initDialog must run first because CodeLogin's
        // callbacks dismiss pd.
        if (event.getMsg().equals("codeConsulting")) {
            initDialog();
            CodeLogin(event.getCode());
        }
        // The URL is rebuilt from the base endpoint rather than appended to, so repeated refresh
        // events do not stack parameters. When signed out, url keeps its previous value.
        if (event.getMsg().equals("refresh")) {
            if (CINAPP.getInstance().getUId() != -1) {
                url = "https://app.forum-portal.example/index.php/api/Article/index";
                url = url + "?user_id=" + CINAPP.getInstance().getUId() + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
            }
            if (CINAPP.getInstance().getUId() == -1) {
                imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
            } else {
                if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                    ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
                }
            }
            CINAPP.getInstance().logE("aaa", maskCredentials(url));
        }
        // autoRefresh runs the onRefresh listener, which increments page and calls getPushIndex.
        if (event.getMsg().equals("Refresh Consulting")) {
            mRefreshLayout.autoRefresh();
        }

    }

    // hides the access credentials before a request URL goes to the log
    private static String maskCredentials(String requestUrl) {
        // Each credential value runs up to the next & or the end of the string. For example,
        // a=1&accessToken=abc&x=2 becomes a=1&accessToken=***&x=2. null is returned unchanged.
        return requestUrl == null ? null : requestUrl.replaceAll("(accessToken|accessSecret)=[^&]*", "$1=***");
    }

    /**
     * POSTs the app token and the scanned code as form parameters. Both result codes show the
     * server's message the same way. The progress dialog is dismissed on every response and on
     * errors, even when the body cannot be parsed.
     */
    private void CodeLogin(final String code) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum-portal.example/index.php/Company/Qrlogin/login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {   //response 就是获取到的网页内容
                        CINAPP.getInstance().logE("Login", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null) {
                            if (returnData.getCode() == 200) {
                                Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", CINAPP.getInstance().getToken());
                map.put("code", code);
                return map;
            }
        };
        // Needs the queue created in init. Calling this before init would fail on a null queue.
        requestQueue.add(stringRequest);
    }

    /**
     * a.获取首页数据
     */
    private void getPushIndex() {
        if (!MyTool.isNetworkConnected(getActivity())) {
            // This reassigns datas, so from now on the adapter and every later method share the
            // restored list. An empty cache yields an empty list.
            datas = (List<ConsultingList_Index_DataBean>) CINAPP.getInstance().getCatch("GetPushIndex");
            if (datas == null) {
                datas = new ArrayList<>();
            }
            CINAPP.getInstance().logE("getPushIndex getCatch" + datas.size());
            // setNewSize receives the number of new items at the top: 0 here and on page 1, and
            // the prepended count on later pages.
            myConsultingListAdapter.setNewSize(0);
            myConsultingListAdapter.setNewData(datas);
            mRefreshLayout.finishRefresh();
        } else {

            // Clamps 0 or negative values to page 1 and forgets the old pinned set, since page 1
            // clears datas anyway.
            if (page <= 1) {
                page = 1;
                oldZhiDing = new ArrayList();

            }
            // Local url, separate from the field of the same name. Credentials are added only for
            // positive user ids.
            String url = "https://appapi.forum-portal.example/index.php/api/push_news/index?page=" + page;
            int uid = CINAPP.getInstance().getUId();
            if (uid > 0) {
                url = url + "&user_id=" + CINAPP.getInstance().getUId() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&accessToken=" + CINAPP.getInstance().getAccessToken();
            }
            // The logged URL has its credentials masked, while the request itself uses the
            // unmasked one.
            CINAPP.getInstance().logE("getPushIndex", maskCredentials(CINAPP.getInstance().getMethodGETUrl(url)));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {   //response 就是获取到的网页内容
                            CINAPP.getInstance().logE("getPushIndex ReturnData", response);
                            try {
                                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                                // Both 200 and 201 count as success here, unlike getPushHistory,
                                // which accepts only 200.
                                if (returnData != null && (returnData.getCode() == 200 || returnData.getCode() == 201)) {
                                    CINAPP.getInstance().logE("getPushIndex ReturnData  datas.size() =" + datas.size() + ",oldZhiDing.size = " + oldZhiDing.size());
                                    // Drops the pinned items of the previous response before the
                                    // new ones are added at the top.
                                    datas.removeAll(oldZhiDing);
                                    CINAPP.getInstance().logE("getPushIndex ReturnData  datas.size() =" + datas.size());
                                    // Rewrites an empty-string pics value followed by a comma into
                                    // an empty array, so every bean parses pics as a list.
                                    response = response.replaceAll("\"pics\":\"\",", "\"pics\":[],");
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = new JSONArray();
                                    JSONArray jsonArray2 = new JSONArray();
                                    JSONArray jsonArray3 = new JSONArray();
                                    List<ConsultingList_Index_DataBean> dataList = new ArrayList<>();
                                    // data is expected to be an array of arrays: element 0 holds
                                    // the articles and element 1, when present, holds the pinned
                                    // items. If data is absent, the next line throws, the outer
                                    // catch logs it, and finishRefresh still runs.
                                    JSONArray jsonArray1 = jsonObject.optJSONArray("data");
                                    CINAPP.getInstance().logE("getPushIndex ReturnData  jsonArray.length() =" + jsonArray1.length());
                                    // Pinned items are added to dataList before the articles, so
                                    // they end up above them. For example, a data array of length
                                    // 1 has no pinned block.
                                    if (jsonArray1.length() > 1) {
                                        JSONArray jsonArrayZhiding = jsonArray1.getJSONArray(1);
                                        oldZhiDing = new ArrayList<>();
                                        for (int i = 0; i < jsonArrayZhiding.length(); i++) {
                                            // Each element is parsed from its JSON text, and
                                            // elements that fail to parse are skipped.
                                            ConsultingList_Index_DataBean mDataBean = MyTool.GsonToBean(jsonArrayZhiding.getString(i), ConsultingList_Index_DataBean.class);
                                            if (mDataBean != null) {
                                                dataList.add(mDataBean);
                                                oldZhiDing.add(mDataBean);
                                            }
                                        }
                                    }
                                    //文章
                                    JSONArray jsonArrayIndex = jsonArray1.getJSONArray(0);
                                    for (int i = 0; i < jsonArrayIndex.length(); i++) {
                                        ConsultingList_Index_DataBean mDataBean = MyTool.GsonToBean(jsonArrayIndex.getString(i), ConsultingList_Index_DataBean.class);
                                        if (mDataBean != null) {
                                            dataList.add(mDataBean);
                                        }
                                    }
                                    // The separate try keeps a missing or malformed ext array from
                                    // discarding the items already parsed. time changes only on
                                    // page 1 when ext has at least one value.
                                    try {
                                        JSONArray jsonArray4 = jsonObject.optJSONArray("ext");
                                        if (page == 1 && jsonArray4.length() > 0) {
                                            time = jsonArray4.getLong(0);
                                        }
                                    } catch (JSONException Ex) {
                                        CINAPP.getInstance().logE("getPushIndex ReturnData  " + Ex.getMessage());
                                    } catch (Exception Ex) {
                                        CINAPP.getInstance().logE("getPushIndex ReturnData  " + Ex.getMessage());
                                    }


                                    CINAPP.getInstance().logE("getPushIndex ReturnData time = "+time);
                                    // Example for a later page: datas holds 20 items including 3
                                    // old pinned ones, and the response brings 3 pinned plus 10
                                    // articles. Removing the old pinned leaves 17, prepending 13
                                    // gives 30, and setNewSize receives 13.
                                    if (page == 1) {
                                        datas.clear();
                                        datas.addAll(dataList);
                                        // REFRESH_HEADER_FINISH_NEW is a static field, so this
                                        // count text applies to every ClassicsHeader in the
                                        // process, not only this screen's.
                                        ClassicsHeader.REFRESH_HEADER_FINISH_NEW = "星河引擎为您推荐" + dataList.size() + "条内容";
                                        myConsultingListAdapter.setNewSize(0);
                                        myConsultingListAdapter.setNewData(datas);
                                        CINAPP.getInstance().logE("getPushIndex ReturnData After Init datas.size() =" + datas.size() + ",oldZhiDing.size = " + oldZhiDing.size());

                                    } else {
                                        if (dataList == null) {
                                            dataList = new ArrayList<>();
                                        }
                                        ClassicsHeader.REFRESH_HEADER_FINISH_NEW = "星河引擎为您推荐" + dataList.size() + "条内容";
                                        datas.addAll(0, dataList);
                                        myConsultingListAdapter.setNewSize(dataList.size());
                                        myConsultingListAdapter.setNewData(datas);

                                    }
                                    // Scrolls to the top so the newly added items are visible.
                                    mRecyclerView.scrollToPosition(0);
                                    CINAPP.getInstance().saveCatch("GetPushIndex", (Serializable) datas);
                                    CINAPP.getInstance().logE("getPushIndex saveCatch" + datas.size());
                                } else {

                                    CINAPP.getInstance().logE(page + "=page, else sub_index getPushIndex getRecoVideoList call ");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CINAPP.getInstance().logE("getPushIndex Exception sub_index getRecoVideoList", e.getMessage());
                            }
                            // Runs after success, an unaccepted code or an exception alike, so the
                            // refresh animation always stops once a response arrives.
                            mRefreshLayout.finishRefresh();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getPostList", error.toString());
                    mRefreshLayout.finishRefresh();
                }
            });
            requestQueue.add(stringRequest);
        }
    }


    /**
     * a.推送更多
     */
    private void getPushHistory() {

        String url = "https://appapi.forum-portal.example/index.php/api/push_news/history?time=" + time;
        int uid = CINAPP.getInstance().getUId();
        if (uid > 0) {
            url = url + "&user_id=" + CINAPP.getInstance().getUId() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&accessToken=" + CINAPP.getInstance().getAccessToken();
        }
        CINAPP.getInstance().logE("getPushHistory", maskCredentials(CINAPP.getInstance().getMethodGETUrl(url)));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {   //response 就是获取到的网页内容
                        CINAPP.getInstance().logE("getPushHistory ReturnData", response);
                        try {
                            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                            if (returnData != null && returnData.getCode() == 200) {
                                response = response.replaceAll("\"pics\":\"\",", "\"pics\":[],");
                                JSONObject jsonObject = new JSONObject(response);
                                // Here data is a flat array of items, unlike the nested arrays of
                                // the index response.
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                JSONArray jsonArrayExt = jsonObject.optJSONArray("ext");
                                // The cursor is updated before the items are parsed, so a later
                                // parse failure still advances it. A missing ext throws, and the
                                // catch logs it without adding anything.
                                time = jsonArrayExt.getLong(0);
                                CINAPP.getInstance().logE("getPushIndex ReturnData time = "+time);
                                List<ConsultingList_Index_DataBean> toDetail = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ConsultingList_Index_DataBean mDataBean = MyTool.GsonToBean(jsonArray.getString(i), ConsultingList_Index_DataBean.class);
                                    if (mDataBean != null) {
                                        toDetail.add(mDataBean);
                                    }
                                }

                                // Appended items are not written to the cache. Only getPushIndex
                                // saves it.
                                myConsultingListAdapter.addData(toDetail);
                            } else {

                                CINAPP.getInstance().logE(page + "=page, else sub_index getPushIndex getRecoVideoList call ");

                            }
                        } catch (Exception e) {
                            CINAPP.getInstance().logE("getPushIndex Exception sub_index getRecoVideoList", e.getMessage());
                        }
                        // Stops the load-more animation once a response arrives, whatever its
                        // content. The error listener does the same.
                        mRefreshLayout.finishLoadMore();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getPostList", error.toString());
                mRefreshLayout.finishLoadMore();
            }
        });
        requestQueue.add(stringRequest);

    }

    /**
     * All parameters travel in the query string of a POST. The only visible result is a toast of
     * the server message when the body parses.
     */
    private void userSign() {
        String url = "https://appapi.forum-portal.example/index.php/api/User/k_misignset?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&uid=" + CINAPP.getInstance().getUId();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {   //response 就是获取到的网页内容
                        CINAPP.getInstance().logE("userSign", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null) {
                            Toast.makeText(getActivity().getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("userSign", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * a.获取版块列表
     */

    private void getTopItem() {
        String url = "https://appapi.forum-portal.example/index.php/api/push_news/directionListUser?user_id=" + CINAPP.getInstance().getUId() + "&type=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {   //response 就是获取到的网页内容
                        CINAPP.getInstance().logE("getTopItem", response);
                        GetActiveMenuData data = MyTool.GsonToBean(response, GetActiveMenuData.class);
                        if (data != null && data.getCode() == 200) {
                            initTopItem(data.getData());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getTopItem", error.toString());
            }
        });

        requestQueue.add(stringRequest);
    }

    List<ChannelEntity> titles = new ArrayList<>();
    ChannelEntity selectecd = null;
    /**
     * Tab view currently highlighted. initTopItem sets it to the type 2 tab, or to a type 6 tab
     * matching selectecd. A click on a type 2 or type 6 tab moves the highlight from it, so one of
     * those tabs must have been built first.
     */
    View oldView = null;

    /**
     * Rebuilds tab_more from scratch on each call, so reloading after ChannelActivity returns does
     * not duplicate tabs.
     */
    public void initTopItem(List<ChannelEntity> listDataBean) {
        tab_more.removeAllViews();
        for (ChannelEntity mDataBean : listDataBean) {
            // The parent is passed only for layout parameters. The view is attached later by
            // tab_more.addView.
            final View view = getActivity().getLayoutInflater().inflate(R.layout.item_top_firstpage, (ViewGroup) mRecyclerView.getParent(), false);
            TextView tv_subject = view.findViewById(R.id.tv_subject);
            TextView tv_line = view.findViewById(R.id.tv_line);
            ImageView img_subject = view.findViewById(R.id.img_subject);

            // Every tab starts unhighlighted, with its label shown and its logo hidden. The switch
            // then applies the type-specific look.
            img_subject.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
            tv_subject.setTextColor(getActivity().getResources().getColor(R.color.black));
            switch (mDataBean.getType()) {

                case 1: //关注
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    break;

                // The type 2 tab is highlighted unless the selected entity is of type 6. It
                // becomes oldView either way.
                case 2: //推荐
                    tv_subject.setVisibility(View.VISIBLE);
                    if (selectecd != null) {
                        if (selectecd.getType() != 6) {
                            tv_line.setVisibility(View.VISIBLE);
                            tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                        }
                    } else {
                        tv_line.setVisibility(View.VISIBLE);
                        tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                    }
                    oldView = view;
                    tv_subject.setText(mDataBean.getName());
                    break;

                case 3: //资讯
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    break;
                case 4: //视频
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    break;
                case 5: //签到
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    break;
                // A type 6 tab is highlighted only when its id equals the selected entity's id.
                case 6:
                    tv_subject.setVisibility(View.VISIBLE);
                    if (selectecd != null) {
                        if (selectecd.getId() == mDataBean.getId()) {
                            tv_line.setVisibility(View.VISIBLE);
                            tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                            oldView = view;
                        }
                    }
                    tv_subject.setText(mDataBean.getName());
                    break;
                // Type 7 tabs show a logo image instead of a text label.
                case 7: //自定义类型显示logo
                    tv_subject.setVisibility(View.GONE);
                    img_subject.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(mDataBean.getLogo(), img_subject, MyTool.getImageOptions());
                    break;

            }

            // The click handler reads the entity back from this tag rather than capturing the loop
            // variable.
            view.setTag(mDataBean);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final ChannelEntity dateBean = (ChannelEntity) v.getTag();
                    switch (dateBean.getType()) {

                        case 1: //关注
                            if (CINAPP.getInstance().getUId() == -1) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                intent = new Intent(getActivity(), MyFollowPostActivity.class);
                                intent.putExtra("title", "关注");
                                startActivityForResult(intent, 0);
                            }

                            break;

                        // Moves the highlight from oldView to the clicked tab without loading
                        // anything.
                        case 2: //推荐
                            ((TextView) oldView.findViewById(R.id.tv_subject)).setTextColor(getActivity().getResources().getColor(R.color.black));
                            oldView.findViewById(R.id.tv_line).setVisibility(View.GONE);
                            ((TextView) v.findViewById(R.id.tv_subject)).setTextColor(getActivity().getResources().getColor(R.color.color_login));
                            v.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
                            oldView = v;
                            if (selectecd != null) {
                                if (selectecd.getType() == 2) {
                                    //不处理
                                }
                            }
                            break;

                        case 3: //资讯
                            intent = new Intent(getActivity(), ZixunListActivity.class);
                            intent.putExtra("title", "资讯");
                            startActivityForResult(intent, 0);
                            break;
                        case 4: //视频
                            EventBus.getDefault().post(new FirstEvent("video", "video"));
                            break;
                        case 5: //签到
                            if (CINAPP.getInstance().getUId() == -1) {
                                startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                            } else {
                                intent = new Intent(getActivity(), WebDealingLiveActivity.class);
                                intent.putExtra("url", "https://bbs.forum-portal.example/plugin.php?id=k_misign:sign");
                                intent.putExtra("title", "签到");
                                startActivity(intent);
                            }

                            break;
                        // Same highlight move as type 2.
                        case 6:
                            ((TextView) oldView.findViewById(R.id.tv_subject)).setTextColor(getActivity().getResources().getColor(R.color.black));
                            oldView.findViewById(R.id.tv_line).setVisibility(View.GONE);
                            ((TextView) v.findViewById(R.id.tv_subject)).setTextColor(getActivity().getResources().getColor(R.color.color_login));
                            v.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
                            oldView = v;
                            break;
                        // Opens the entity's URL in the web screen without a title extra.
                        case 7:
                            intent = new Intent(getActivity(), WebDealingActivity.class);
                            intent.putExtra("url", dateBean.getUrl());
                            startActivityForResult(intent, 0);
                            break;
                    }

                }
            });
            tab_more.addView(view);
        }
        // The strips are swapped only for a non-empty list. An empty result leaves the built-in
        // tabs showing, but tab_more has already been emptied.
        if (listDataBean != null && listDataBean.size() > 0) {
            hs_local.setVisibility(View.GONE);
            hs_net.setVisibility(View.VISIBLE);
        }

    }

    /**
     * a.获取视频列表
     */
    private void getRecoVideoList() {
        CINAPP.getInstance().logE(page + "=page, getRecoVideoList page%3= " + page % 3 + ", (page%3!=1) = " + (page % 3 != 1));
        if (page % 3 != 1) {
            return;
        }
        // The server page is page / 3 + 1 using integer division. For example, page 4 gives 4 / 3
        // = 1 and asks for video page 2, with 12 videos per page.
        String url = "https://app.forum-portal.example/index.php/topic/topic/getRecoVideoList?page=" + (((int) Math.floor(page / 3)) + 1) + "&page_size=12";
        CINAPP.getInstance().logE(page + "=page, getRecoVideoList", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {   //response 就是获取到的网页内容
                        CINAPP.getInstance().logE("getRecoVideoList ReturnData", response);
                        try {
                            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                            if (returnData != null && returnData.getCode() == 200) {
                                response = response.replaceAll("\"pics\":\"\",", "\"pics\":[],");

                                ConsultingList_Index getLists = MyTool.GsonToBean(response, ConsultingList_Index.class);
                                if (getLists != null && getLists.getData().size() > 0) {
                                    // The whole response becomes a single list entry flagged as a
                                    // video list, carrying all the returned items.
                                    ConsultingList_Index_DataBean videosData = new ConsultingList_Index_DataBean();
                                    videosData.setVideoList(true);
                                    videosData.setData(getLists.getData());
                                    // Inserts the block ten positions before the end of datas.
                                    // With fewer than ten items the index is negative, add throws,
                                    // and the exception is only logged.
                                    datas.add(datas.size() - 10, videosData);

                                    myConsultingListAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            CINAPP.getInstance().logE("getRecoVideoList Exception", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getRecoVideoList", error.toString());
                return;
            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * Only request codes 123 and 124 are acted on. The screens started with code 0 or 999 return
     * here without effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =", requestCode + ", resultCode =" + resultCode);
        // Resets the cursor and the counter, then autoRefresh runs onRefresh, which increments
        // page from 0 to 1. getPushIndex therefore replaces the list with page 1.
        if (requestCode == 123 && resultCode == 1) {
            page = 0;
            time = -1;
            mRefreshLayout.autoRefresh();

        } else if (requestCode == 124) {
            getTopItem();
        }
    }

    /**
     * Created with the no-argument constructor while the fragment is constructed, so it is bound
     * to that thread's Looper. Message 1 from the jobs bridge is forwarded to the host callback
     * there.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                case 1:
                    mCallback.onArticleSelected(1);
                    break;
                default:
                    break;
            }

        }

    };


}
