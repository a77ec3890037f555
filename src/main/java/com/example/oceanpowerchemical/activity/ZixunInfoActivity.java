/*
 * Shows one news article, identified by a numeric tid, and lets the user interact with it.
 * onCreate takes the id from a deep-link "tid" query or from extras, and onNewIntent can switch to
 * another id. Both paths fire getZixunInfo and getZixunCommentList. getZixunInfo loads the
 * article's detail page into a WebView, which sits in the header of a RecyclerView. The list below
 * it pages through the comments. The shared fields page and refreshType decide whether a comment
 * response replaces mData or is appended to it. Actions on the article (favourite, like, share,
 * comment) and on a comment (score, delete, block, edit) each post one Volley request, and a
 * success usually re-triggers the list or detail load. Images for a new comment go to object
 * storage first. The uploadCount field counts them down, and their ids travel as a JSON "pics"
 * field with the comment.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;
import cn.tongdun.android.shell.inter.FMCallback;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.adapter.PingfenListAdapter;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ZixunInfo;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章详情
 */

public class ZixunInfoActivity extends SlidingActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Prefix passed as the first argument to CINAPP logging calls throughout the activity.
     */
    public static final String TAG = "-- ZixunInfoActivity -- ";

    /**
     * Scratch Intent shared by most navigation handlers. Each one assigns a fresh Intent
     * immediately before starting the activity, so the value only matters within a single handler.
     */
    private Intent intent;
    /**
     * The WebView in the list header. onNewIntent swaps in a newly created instance, so code that
     * reads this field always uses whichever view is current at call time.
     */
    private WebView webView;
    private int articleid;
    /**
     * Detail URL taken from the last getZixunInfo response. shouldOverrideUrlLoading compares
     * every navigation against it: only this exact URL reloads in place, and anything else opens a
     * new screen.
     */
    private String zixunUrl;
    ProgressBar progressBar;
    /**
     * Article id, read from the deep-link query or the "tid" extra (0 when the extra is absent).
     * It goes into almost every request URL and parameter map.
     */
    private int t_id;
    private TextView tv_more_view;
    /**
     * Starts as an empty bean, so bottom-bar clicks before the detail response read default values
     * rather than null. getZixunInfo replaces it, and the favourite calls update its iffav flag in
     * place.
     */
    private ZixunInfo.DataBean dataBean = new ZixunInfo.DataBean();
    /**
     * URL of the image the user long-pressed in the page. The long-click handler sets it and the
     * save option of the popup reads it.
     */
    private String imgurl;
    private ItemLongClickedPopWindow itemLongClickedPopWindow;
    private PopupWindow manage_pop = null;
    private LinearLayout ll_popup;
    private RelativeLayout parent;
    private TextView tv_quanping;
    private ProgressDialog pd;
    private ProgressDialog pdUpload;
    private TextView tv_auther, tv_time, tv_focus, tv_pingfen, tv_dashang, tv_pingfen_list, tv_sort;
    private TextView tv_topic_title, havefile_hint, post_title;
    private String title;

    /**
     * Values sent as the "sort" query parameter. The list response labels the button 正序 for this
     * value and 倒序 for SORT_DESC.
     */
    private static final String SORT_ASC = "0";
    private static final String SORT_DESC = "1";
    /**
     * Current comment order. It is reset to ascending in onCreate and onNewIntent, flipped by
     * tv_sort, and read both when building the list URL and when relabelling the button.
     */
    private String sort;
    private LinearLayout ll_noScrollgridview, ll_nodata, ll_content;
    private RelativeLayout rl_havefile, rl_more, rl_auther;
    private RoundImageView img_main;
    /**
     * Index of the image the pager should open first. The JavaScript img_preview bridge sets it
     * together with imgs.
     */
    private int pagerPosition;
    private int type = 0;
    /**
     * Moderator actions allowed to the user, where a non-null member means the action is offered.
     * It starts empty, check_power rebuilds it, and it is handed to the comment adapter and to the
     * reply screen.
     */
    private GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private View headView;
    private View footerView;

    /**
     * Adapter for the comment rows. It also hosts the header view (containing the WebView) and the
     * footer, and drives load-more paging.
     */
    private PostCommentAdapter mZixunCommentAdapter;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;


    /**
     * Image URLs received from the page's img_preview call. The handler copies them into an
     * ArrayList before passing them to the pager.
     */
    private List<String> imgs = new ArrayList<>();
    private RequestQueue requestQueue;
    private LinearLayout ll_addCommentPop;
    private PopupWindow addCommentPop = null;

    /**
     * One-based page number. Load-more increments it before requesting, and every refresh path
     * resets it to 1.
     */
    private int page = 1;
    /**
     * Only the value 2 makes a list response append. The value 3 forces page 1 into the URL
     * whatever the page field holds.
     */
    private int refreshType; //刷新类型 1 下拉刷新	2 加载更多 	3 搜索刷新
    private int reward = 0; // 打赏金额
    /**
     * Backing list shared with the adapter. Refreshes clear and refill this same instance and call
     * setNewData. Load-more appends through adapter.addData, which adds to the adapter's list.
     */
    private List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    /**
     * Rows for the score-list dialog. Each list response replaces the reference, and its size
     * decides between the list and the empty view.
     */
    private List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();
    private List<RadioGroup> mRadioGroup = new ArrayList<>();
    private String from;
    /**
     * Height given to the WebView when the expand toggle opens the page fully.
     */
    private int oldWebHeight;
    private NoScrollGridView gv_img;
    private String dashang = "";
    private int load_more = 0;            // load_more == 0  :  是加载更多     load_more == 1  :  收起全文
    /**
     * Counters and location buffer declared for layout measuring; nothing in this class reads
     * them.
     */
    private int getHeightCount = 0;
    int[] titleLocation = new int[2];
    private int oldHeight = 0;
    private int isShowCount = 0;
    /**
     * Canned reasons for the score dialog. The random button picks one with nextInt(5), for
     * example index 2 gives the third entry.
     */
    private String[] word = {"说得真好", "不错，赞一个", "给力", "有才", "不错，支持下"};

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right1)
    TextView tv_right1;
    @BindView(R.id.tv_right2)
    TextView tv_admire;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.main_tv_auther)
    TextView main_tv_auther;
    @BindView(R.id.main_tv_time)
    TextView main_tv_time;
    @BindView(R.id.main_img_main)
    RoundImageView main_img_main;
    @BindView(R.id.main_rl_auther)
    RelativeLayout main_rl_auther;
    @BindView(R.id.main_tv_focus)
    TextView main_tv_focus;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.tv_web_collect)
    TextView tv_web_collect;
    @BindView(R.id.tv_web_zan)
    TextView tv_web_zan;
    @BindView(R.id.tv_web_share)
    TextView tv_web_share;
    @BindView(R.id.tv_web_comment)
    TextView tv_web_comment;
    @BindView(R.id.tv_web_comment_num)
    TextView tv_web_comment_num;
    /**
     * Input field for the score value. It lives in the lazily built score dialog and is read when
     * the score request is sent.
     */
    private EditText et_pingfen;
    /**
     * Target comment id and author for the score dialog, with -1 meaning no target yet. A
     * comment's score option sets both, and pingfen treats a negative to_uid as a request for the
     * score list rather than a score.
     */
    private int pingfen_pid = -1;
    private int pingfen_to_uid = -1;
    /**
     * New block state for the comment being toggled. pingbiComment computes it, and both the
     * request parameters and the success handler read it.
     */
    int status;


    /**
     * Sets up the screen in a fixed order: layout and window flags, view binding, EventBus
     * registration, then the article id. After that it computes the thumbnail width and calls
     * init, and only then fires the four requests, because their responses write into views that
     * init creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_info);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Keeps the keyboard hidden on entry and lets the window resize when it opens, so the
        // bottom comment popup is pushed up above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy. The subscription is sticky, so a
        // FirstEvent already posted as sticky is delivered immediately on registration.
        EventBus.getDefault().register(this);
        getIntent().getScheme();
        Uri uri = getIntent().getData();
        sort = SORT_ASC;
        // With deep-link data the id comes from the "tid" query parameter. Integer.parseInt throws
        // NumberFormatException when that parameter is missing or not numeric.
        if (uri != null) {
            t_id = Integer.parseInt(uri.getQueryParameter("tid"));
        } else {
            // Extras path. Only here are title and "From" read. "From" later decides whether the
            // footer opens the list screen.
            title = getIntent().getStringExtra("title");
            t_id = getIntent().getIntExtra("tid", 0);
            from = getIntent().getStringExtra("From");
        }
        // Thumbnail width for comment images: three columns sharing the screen width after 60px of
        // gaps. For example, a 1080px screen gives (1080 - 60) / 3 = 340px per image, which is
        // passed to the comment adapter.
        imgwidth = WindowUtils.getAndroiodScreenWidth(this);
        imgheight = WindowUtils.getAndroiodScreenHeight(this);
        imgwidth = (imgwidth - 60) / 3;


        // Must run before the requests below, since every response handler touches views and the
        // adapter that init creates.
        init();
        getZixunCommentList();
        getZixunInfo();
        check_power();
        getScoreBase();
        // Assigned after init. Only the comment popup and upload code read it, and those run
        // later.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        CINAPP.getInstance().logE(TAG, t_id + "== t_id, ");

    }

    /**
     * Unregisters from EventBus so events stop reaching a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the posting thread. For "DelImg" it re-evaluates the comment popup. The image grid
     * stays visible and send stays enabled while any image remains. Otherwise send is enabled only
     * when the text is non-empty after MyTool.replaceBlank, so text made only of blanks counts as
     * empty.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    @Override
    public void onEventPost(FirstEvent event) {
        super.onEventPost(event);
        switch (event.getMsg()) {
            case "DelImg":
                if (images != null && images.size() > 0) {
                    ll_noScrollgridview.setVisibility(View.VISIBLE);
                    tvGo.setEnabled(true);
                } else {
                    ll_noScrollgridview.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(MyTool.replaceBlank(etContent.getText().toString()))) {
                        tvGo.setEnabled(false);
                    } else {
                        tvGo.setEnabled(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the screen once: title-bar icons, header and footer views, the comment adapter and
     * its listeners, the long-press image popup, the loading dialog and the WebView setup. Views
     * found here are reused by every later request callback.
     */
    private void init() {
        tv_right1.setVisibility(View.VISIBLE);
        tv_admire.setVisibility(View.GONE);
        imgRight.setVisibility(View.VISIBLE);
        tv_right1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_search_black), null, null, null);
        imgRight.setImageResource(R.mipmap.post_info_more1);
        // Shared Volley queue. getZixunCommentList and getScoreBase fetch it again, so requests
        // still have a queue even if they run before this line.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tv_web_comment_num.setVisibility(View.GONE);
        // Pull-to-refresh resets paging (refreshType 1, page 1) and reloads both the comments and
        // the article detail. The list response ends the refresh animation.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshType = 1;
                page = 1;
                getZixunCommentList();
                getZixunInfo();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the list's parent only for layout params (attach is false). The adapter
        // attaches them as header and footer below.
        headView = getLayoutInflater().inflate(R.layout.activity_zixun_info_header, (ViewGroup) rvList.getParent(), false);
        footerView = getLayoutInflater().inflate(R.layout.activity_post_info_footer, (ViewGroup) rvList.getParent(), false);
        webView = (WebView) headView.findViewById(R.id.webView);
        progressBar = (ProgressBar) headView.findViewById(R.id.progressBar);
        tv_topic_title = (TextView) footerView.findViewById(R.id.tv_topic_title);
        post_title = (TextView) headView.findViewById(R.id.post_title);

        tv_more_view = (TextView) headView.findViewById(R.id.tv_more_view);
        img_main = (RoundImageView) headView.findViewById(R.id.img_main);
        tv_auther = (TextView) headView.findViewById(R.id.tv_auther);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_focus = (TextView) headView.findViewById(R.id.tv_focus);
        tv_pingfen = (TextView) headView.findViewById(R.id.tv_pingfen);
        tv_dashang = (TextView) headView.findViewById(R.id.tv_dashang);
        tv_pingfen_list = (TextView) headView.findViewById(R.id.tv_pingfen_list);
        tv_sort = (TextView) headView.findViewById(R.id.tv_sort);
        havefile_hint = (TextView) headView.findViewById(R.id.havefile_hint);
        rl_havefile = (RelativeLayout) headView.findViewById(R.id.rl_havefile);
        rl_more = (RelativeLayout) headView.findViewById(R.id.rl_more);
        rl_auther = (RelativeLayout) headView.findViewById(R.id.rl_auther);
        gv_img = (NoScrollGridView) headView.findViewById(R.id.gv_img);
        ll_nodata = (LinearLayout) headView.findViewById(R.id.ll_nodata);
        ll_content = (LinearLayout) headView.findViewById(R.id.ll_content);
        tv_web_comment.setOnClickListener(this);
        tv_web_zan.setOnClickListener(this);
        tv_web_collect.setOnClickListener(this);
        tv_web_share.setOnClickListener(this);
        tv_topic_title.setText("全部资讯");
        // Footer tap opens the news list unless this screen was opened from it, and finishes in
        // both cases. Coming from the list therefore just returns to it instead of stacking a
        // second copy.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"ZixunList".equals(from)) {
                    intent = new Intent(getApplicationContext(), ZixunListActivity.class);
                    intent.putExtra("title", "资讯");
                    startActivity(intent);

                }
                finish();
            }
        });

        // Expand/collapse toggle for the page. load_more 1 means expanded, so a tap shrinks the
        // WebView to 200dp. Otherwise it restores oldWebHeight. For example, after getZixunInfo
        // sets load_more to 1, the first tap collapses to 200dp and relabels the button 展开全部.
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CINAPP.getInstance().logE(TAG, "oldWebHeight  = " + oldWebHeight);
                if (load_more == 1) {
                    webView.setVisibility(View.VISIBLE);
                    load_more = 0;
                    tv_more_view.setText("展开全部...");
                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    params.height = WindowUtils.dp2px(ZixunInfoActivity.this, 200);
                    webView.setLayoutParams(params);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    load_more = 1;
                    tv_more_view.setText("向上收起...");
                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    params.height = oldWebHeight;
                    webView.setLayoutParams(params);

                }
            }
        });

        // Flips between the two sort codes and reloads page 1 as a refresh. The button's icon and
        // label are updated by the list response rather than here.
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //升序 / 降序
                if (SORT_DESC.equals(sort)) {
                    sort = SORT_ASC;
                } else {
                    sort = SORT_DESC;
                }
                refreshType = 1;
                page = 1;
                getZixunCommentList();
            }
        });
        // Adapter shares the mData instance and receives the thumbnail width. The setIsZixun(1)
        // flag tells it to use its news-article row mode.
        mZixunCommentAdapter = new PostCommentAdapter(this, imgwidth, mData);
        mZixunCommentAdapter.setIsZixun(1);
        // Load-more sets refreshType 2 so the response appends, and advances page before
        // requesting. For example, page goes from 1 to 2 and the URL carries "&page=2".
        mZixunCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshType = 2;
                page++;
                getZixunCommentList();
            }
        }, rvList);
        // Vertical 2dp divider in the line colour between rows.
        rvList.addItemDecoration(new RecyclerViewDivider(
                getApplicationContext(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getApplicationContext(), 2), ContextCompat.getColor(getApplicationContext(), R.color.line)));
        rvList.setAdapter(mZixunCommentAdapter);
        // The header holding the WebView is added after setAdapter, so it occupies layout position
        // 0 and the first comment sits at position 1. The comment-button scroll logic in onClick
        // relies on that.
        mZixunCommentAdapter.addHeaderView(headView);
        mZixunCommentAdapter.addFooterView(footerView);
        // A plain row tap only sends logged-out users (uid -1) to login. Logged-in taps do nothing
        // here.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
            }
        });

        // Per-row controls. The position argument is used directly as an index into mData. The
        // handler returns false in every case.
        mZixunCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Avatar or name opens that commenter's profile with request code 111.
                    case R.id.icon_comment:
                    case R.id.tv_user_name:
                        gotoAutherPage(mData.get(position).getUid(), 111);
                        break;
                    case R.id.tv_zan:   //用户的赞
                        // Comment like passes the clicked view, so the response handler knows it
                        // is not the article like and leaves the bottom-bar icon alone.
                        addTopicZan(mData.get(position).getUid(), mData.get(position).getPid(), view, mData.get(position).getZannum());
                        break;
                    case R.id.tv_credit_sum:
                        intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                        // Opens the web page listing scores for this comment's pid.
                        intent.putExtra("url", "https://app.board.example/index.php/topic/topic_post/score1.html?pid=" + mData.get(position).getPid());
                        intent.putExtra("title", "评分列表");
                        startActivityForResult(intent, 0);
                        break;
                    case R.id.tv_recomment:
                        // Logged-in users get the reply screen with the comment and current
                        // permissions. Request code 321 means a 234 result triggers a full reload
                        // in onActivityResult.
                        if (CINAPP.getInstance().getUId() != -1) {
                            intent = new Intent(getApplicationContext(), PostInfo_commentActivity.class);
                            intent.putExtra("t_id", t_id + "");
                            intent.putExtra("post_id", t_id + "");
                            intent.putExtra("comment_id", mData.get(position).getPid() + "");
                            intent.putExtra("comment", (Serializable) mData.get(position));
                            intent.putExtra("permissions", permissionsData);
                            startActivityForResult(intent, 321);
                        } else {
                            intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivityForResult(intent, 111);
                        }
                        break;
                    case R.id.tv_more:
                        // The row's more button opens the bottom action sheet for that comment and
                        // its position.
                        commentEditDialog(mData.get(position), position);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        // Long-press popup sized 90x45dp. Its view option only closes it, and its save option
        // saves the pressed image.
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(ZixunInfoActivity.this, 5, WindowUtils.dp2px(getApplicationContext(), 90), WindowUtils.dp2px(getApplicationContext(), 45));
        itemLongClickedPopWindow.getView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
            }
        });
        itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
                // Saves imgurl through FileUtils.SaveImage as an async task. imgurl was set by the
                // long-click handler just before the popup opened.
                new FileUtils.SaveImage(imgurl).execute();
            }
        });


        // initDialog must come before initWebiew, because the WebView's onPageFinished dismisses
        // pd.
        initDialog();
        initWebiew(webView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates the shared loading dialog, which cannot be dismissed by an outside tap. The share
     * listener also shows it with a different message, and onPause and onPageFinished dismiss it.
     */
    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("正在加载中...");

    }


    /**
     * SwipeRefreshLayout callback. It reloads only the web page, unlike the pull listener in init,
     * which reloads comments and detail.
     */
    @Override
    public void onRefresh() {
        webView.reload();
    }

    /**
     * Configures a WebView for the article page. It is called for the original header view and
     * again for each replacement made by onNewIntent, so every view gets the same settings,
     * bridges and clients.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式：允许图片等被动混合内容，不加载 http 脚本
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Local file access is off. JavaScript is on because the page calls the four bridge
        // objects registered below.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebChromeClient(wvcc);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until wvcc sees progress reach 100 and unblocks them, so the
        // text renders before the images load.
        webView.getSettings().setBlockNetworkImage(true);

        // Bridge exposed to page scripts as "topics". add_comment opens the comment screen for the
        // given ids with request 321, or sends a logged-out user (uid -1) to login with request
        // 111.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(String comment_id, String tid, String pid) {
                if (CINAPP.getInstance().getUId() != -1) {
                    CINAPP.getInstance().logE(TAG, "ZixunInfo add_comment", comment_id + "==comment_id");
                    intent = new Intent(getApplicationContext(), AddCommentsActivity.class);
                    intent.putExtra("t_id", tid);
                    intent.putExtra("post_id", pid);
                    intent.putExtra("comment_id", comment_id);
                    startActivityForResult(intent, 321);
                } else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
            }
        }, "topics");

        // Bridge "topic". go_url opens any URL the page passes in the in-app web screen, using the
        // page's title.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                CINAPP.getInstance().logE(TAG, "ZixunInfo", "go_url url=" + url);
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivityForResult(intent, 0);

            }
        }, "topic");
        // Bridge "image". Arrays.asList only wraps the page's array, so the handler makes an
        // ArrayList copy for the extras. The launch goes through the handler, which was created on
        // the main thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void img_preview(String[] images, int key) {
                imgs = Arrays.asList(images);
                pagerPosition = key;
                handler.sendEmptyMessage(1);
            }
        }, "image");
        // Bridge "plate". go_plate opens the board screen for a numeric id string; a non-numeric
        // string makes parseInt throw.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_plate(String tid) {
                intent = new Intent(getApplicationContext(), TopicPlateActivity.class);
                intent.putExtra("tid", Integer.parseInt(tid));
                startActivity(intent);
            }
        }, "plate");
        // Returning true always means the WebView never navigates on its own. Only the exact
        // detail URL is loaded in place, and every other link opens ZixunActivity with that URL.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url", url);
                if (zixunUrl.equals(url)) {
                    view.loadUrl(url);
                } else {
                    intent = new Intent(ZixunInfoActivity.this, ZixunActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "资讯");
                    startActivityForResult(intent, 0);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pd.dismiss();
                int height = view.getMeasuredHeight();
                CINAPP.getInstance().logE(TAG, WindowUtils.dp2px(ZixunInfoActivity.this, 160) + "=dp2px , onPageFinished", view.getContentHeight() + " = getContentHeight, height = " + height);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                webView.loadUrl("");
            }
        });
        // Long-press on the page shows the save popup only for image hits, recording the image URL
        // first. It returns false so default long-press handling still runs.
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE:     // 如果是图像类型
                        imgurl = result.getExtra();
                        itemLongClickedPopWindow.showAtLocation(v, Gravity.CENTER, 0, 10);
                        break;
                    case WebView.HitTestResult.UNKNOWN_TYPE:     // 不清楚图像类型
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Click handler for the title bar and the bottom bar, registered in init and presumably
     * through the layout for the title-bar ids. Back first walks the WebView's history and only
     * finishes when there is nothing to go back to.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_right1:
                // Search needs a login. When logged in it opens the search screen with type 1.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    intent = new Intent(getApplicationContext(), SeekPostActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.img_right:
                ToShare();
                break;
            case R.id.tv_right2:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    // Favourite toggle based on the current iffav. When it is already 1, the call
                    // gets 0, which routes to delCollections; otherwise it adds the favourite.
                    addArticleCollections(dataBean.getIffav() == 1 ? 0 : 1);
                }
                break;
            case R.id.tv_web_share:
                ToShare();
                break;
            case R.id.tv_web_collect:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    addArticleCollections(dataBean.getIffav() == 1 ? 0 : 1);
                }
                break;
            case R.id.tv_web_zan:
                // Article like sends the article author and pid with a null view. The null view
                // tells addTopicZan's response to switch the bottom-bar like icon on.
                addTopicZan(dataBean.getAutherid(), dataBean.getPid(), null, 0);
                break;
            case R.id.tv_web_comment:
                // Comment button jumps between the article and the comments. If the first visible
                // child is at position 1 or later, it scrolls back to the header at 0; otherwise
                // it scrolls to position 1, the first comment. With no comments it always targets
                // the header.
                if (mZixunCommentAdapter.getData() != null && mZixunCommentAdapter.getData().size() > 0) {
                    int firstItem = rvList.getChildLayoutPosition(rvList.getChildAt(0));
                    if (firstItem >= 1) {
                        smoothMoveToPosition(rvList, 0);
                        // The same move is repeated 500ms later. If the first
                        // smoothScrollToPosition only brought the target into view, the second
                        // call finds it among the visible children and scrolls by its top offset
                        // to align it with the top edge.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(rvList, 0);
                            }
                        }, 500);
                    } else {
                        smoothMoveToPosition(rvList, 1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(rvList, 1);
                            }
                        }, 500);
                    }
                } else {
                    smoothMoveToPosition(rvList, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothMoveToPosition(rvList, 0);
                        }
                    }, 500);
                }
                break;
            case R.id.rl_comment:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    // A top-level comment passes the article id as both post id and thread id,
                    // with an empty comment id so no "pid" is sent.
                    addComment(t_id + "", t_id + "", "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Message dialog whose confirm button and cancel both finish the activity. It is used when the
     * article is missing or the detail API reports an error.
     */
    private void showDialog(String msg) {
        MyDialog myDialog = new MyDialog(this, R.style.MyDialogStyle, "提示", msg, "", "确定", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                finish();
            }

            @Override
            public void doNegative() {

            }
        });
        myDialog.show();
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Fetches the article detail as a signed GET. On code 200 it stores dataBean and zixunUrl,
     * loads the page and marks it expanded. It also sets the favourite and like icons and the
     * reply count from the response. A non-200 code shows the message dialog, which closes the
     * screen. Network errors are only logged.
     */
    private void getZixunInfo() {
        String getZixunInfo_url = "https://appapi.board.example/index.php/api/Article/getArticleDetail?user_id=" + CINAPP.getInstance().getUId() + "&" + "tid=" + t_id;
        CINAPP.getInstance().logE(TAG, "getZixunInfo url =", CINAPP.getInstance().getMethodGETUrl(getZixunInfo_url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getZixunInfo_url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE(TAG, "getZixunInfo", arg0);
                        // Only the status code and message are read first. The full ZixunInfo
                        // parse runs only for code 200.
                        ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            ZixunInfo getContent = gson.fromJson(arg0, ZixunInfo.class);
                            dataBean = getContent.getData();
                            // A missing or empty detail URL opens the not-found dialog, but the
                            // lines below still run with that value.
                            if (getContent.getData().getDetailurl() == null || "".equals(getContent.getData().getDetailurl())) {
                                showDialog("此帖不存在");
                            }
                            zixunUrl = getContent.getData().getDetailurl();
                            webView.loadUrl(getContent.getData().getDetailurl());
                            webView.setVisibility(View.VISIBLE);
                            // Marks the page as expanded, so the first tap on rl_more collapses it
                            // to 200dp.
                            load_more = 1;
                            if (getContent.getData().getIffav() == 1) {
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on), null, null, null);
                            } else {
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star), null, null, null);
                            }
                            // The count badge is shown only for a positive reply count. For
                            // example, 0 replies hides it, while 7 shows "7".
                            if (getContent.getData().getReplies() > 0) {
                                tv_web_comment_num.setVisibility(View.VISIBLE);
                                tv_web_comment_num.setText(getContent.getData().getReplies() + "");
                            } else {
                                tv_web_comment_num.setVisibility(View.GONE);
                            }
                            tv_web_comment_num.setText(getContent.getData().getReplies() + "");
                            if (getContent.getData().getIfzan() == 1) {
                                tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                            } else {
                                tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan), null, null, null);
                            }
                        } else {
                            showDialog(returnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "getZixunInfo", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the user's moderator powers for this article. Each entry is matched by its type string
     * to one slot of a fresh CheckPowerDataBean. Unknown types are ignored, and a later entry of
     * the same type overwrites an earlier one. For example, a single "delete" entry leaves only
     * delete set, so edit, top, digest and closed stay null and their menu items stay hidden.
     */
    private void check_power() {
        String url = "https://appapi.board.example/index.php/api/User/check_power?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + t_id;
        CINAPP.getInstance().logE(TAG, "check_power", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE(TAG, "check_power", arg0);
                        ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                        // The field is reset before the code check, so a failed response clears
                        // it. The adapter is only updated when a non-empty list arrives.
                        permissionsData = new GetCheckPower.CheckPowerDataBean();
                        if (returnData.getCode() == 200) {
                            GetCheckPower getCheckPower = gson.fromJson(arg0, GetCheckPower.class);
                            List<GetCheckPower.DataBean> mDataBeanList = getCheckPower.getData();
                            if (mDataBeanList != null && mDataBeanList.size() > 0) {
                                GetCheckPower.TopBean mTopBean;
                                GetCheckPower.DigestBean mDigestBean;
                                GetCheckPower.EditBean mEditBean;
                                GetCheckPower.DeleteBean mDeleteBean;
                                GetCheckPower.ClosedBean mClosedBean;
                                for (GetCheckPower.DataBean mDataBean : mDataBeanList) {
                                    // The edit and delete slots only copy the title. The three
                                    // thread-state slots also copy the entry's status.
                                    if ("edit".equals(mDataBean.getType())) {
                                        mEditBean = new GetCheckPower.EditBean();
                                        mEditBean.setTitle(mDataBean.getTitle());
                                        permissionsData.setEdit(mEditBean);
                                    } else if ("delete".equals(mDataBean.getType())) {
                                        mDeleteBean = new GetCheckPower.DeleteBean();
                                        mDeleteBean.setTitle(mDataBean.getTitle());
                                        permissionsData.setDelete(mDeleteBean);
                                    } else if ("allowstickthread".equals(mDataBean.getType())) {
                                        mTopBean = new GetCheckPower.TopBean();
                                        mTopBean.setTitle(mDataBean.getTitle());
                                        mTopBean.setStatus(mDataBean.getStatus());
                                        permissionsData.setTop(mTopBean);
                                    } else if ("allowdigestthread".equals(mDataBean.getType())) {
                                        mDigestBean = new GetCheckPower.DigestBean();
                                        mDigestBean.setTitle(mDataBean.getTitle());
                                        mDigestBean.setStatus(mDataBean.getStatus());
                                        permissionsData.setDigest(mDigestBean);
                                    } else if ("closed".equals(mDataBean.getType())) {
                                        mClosedBean = new GetCheckPower.ClosedBean();
                                        mClosedBean.setTitle(mDataBean.getTitle());
                                        mClosedBean.setStatus(mDataBean.getStatus());
                                        permissionsData.setClosed(mClosedBean);
                                    }
                                }
                                // Passes the rebuilt permissions to the adapter and redraws all
                                // rows, so each row's controls reflect the new powers.
                                mZixunCommentAdapter.setPermissionsData(permissionsData);
                                mZixunCommentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "aaa", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", articleid + "");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);

    }


    /**
     * Builds a new bottom popup of moderator actions on each call. btn1 to btn4 are shown only
     * when the matching permission slot is set, and btn1 and btn2 take their labels from the
     * server titles. Tapping the backdrop, the cancel button or btn4 dismisses the popup and stops
     * its slide-in animation.
     */
    public void manage() {
        manage_pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.ipopwin_manage, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        manage_pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        manage_pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty background drawable on a PopupWindow lets outside touches and back presses
        // dismiss it, together with the focusable and outside-touchable flags.
        manage_pop.setBackgroundDrawable(new BitmapDrawable());
        manage_pop.setFocusable(true);
        manage_pop.setOutsideTouchable(true);

        manage_pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView btn1 = (TextView) view.findViewById(R.id.btn1);
        TextView btn2 = (TextView) view.findViewById(R.id.btn2);
        TextView btn3 = (TextView) view.findViewById(R.id.btn3);
        TextView btn4 = (TextView) view.findViewById(R.id.btn4);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        TextView btn_no = (TextView) view.findViewById(R.id.btn_no);
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        if (permissionsData.getTop() != null) { // allowstickthread
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(permissionsData.getTop().getTitle());
        } else {
            btn1.setVisibility(View.GONE);
        }
        if (permissionsData.getDigest() != null) { // allowdigestthread
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(permissionsData.getDigest().getTitle());
        } else {
            btn2.setVisibility(View.GONE);
        }
        if (permissionsData.getDelete() != null) { // 删帖
            btn3.setVisibility(View.VISIBLE);
        } else {
            btn3.setVisibility(View.GONE);
        }
        if (permissionsData.getEdit() != null) { // 编辑
            btn4.setVisibility(View.VISIBLE);
        } else {
            btn4.setVisibility(View.GONE);
        }
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        // Anchored to the bottom of the root layout after the slide-in animation starts on its
        // content.
        manage_pop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Runs a moderator action given as a full GET URL. On code 200 it shows the server message,
     * reloads the powers and reloads the page, so the menu and the content reflect the change.
     * Other codes only show the message.
     */
    private void permissionsGo(String URL) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            check_power();
                            webView.reload();
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "aaa", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Closes the loading dialog whenever the screen is paused, including while the share SDK has
     * another app in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pd.dismiss();
    }

    /**
     * Opens the share board for four platforms with the article title as text. The platform the
     * user picks is handled by shareBoardlistener.
     */
    private void ToShare() {
        new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(dataBean.getTitle())
                .setShareboardclickCallback(shareBoardlistener).open();
    }

    /**
     * Builds the shared web card. An absolute http image link is used as-is, a relative path is
     * prefixed with the site base, and no link falls back to the launcher icon. Sharing is
     * silently skipped when the article has no share URL. The user id is appended as "shareuid".
     * For example, ".../a?id=5" becomes ".../a?id=5&shareuid=42", while ".../a" becomes
     * ".../a?shareuid=42".
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image;
            if (!TextUtils.isEmpty(dataBean.getImglink())) {
                if (dataBean.getImglink().startsWith("http")) {
                    image = new UMImage(ZixunInfoActivity.this, dataBean.getImglink());
                } else {
                    image = new UMImage(ZixunInfoActivity.this, "https://bbs.board.example/" + dataBean.getImglink());
                }
            } else {
                image = new UMImage(ZixunInfoActivity.this, R.mipmap.ic_launcher);
            }

            String share_url = dataBean.getShareurl();
            if (TextUtils.isEmpty(share_url)) {
                return;
            }
            if (share_url.indexOf("?") > 0) {
                share_url += "&" + "shareuid=" + CINAPP.getInstance().getUId();
            } else {
                share_url += "?" + "shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(share_url);
            web.setTitle(dataBean.getTitle());//标题
            web.setThumb(image);  //缩略图
            new ShareAction(ZixunInfoActivity.this).setPlatform(share_media).withMedia(web)
                    .setCallback(new CustomShareListener(ZixunInfoActivity.this)).share();
        }
    };

    /**
     * The result is forwarded to the share SDK first so share callbacks complete. A 321/234 pair
     * reloads page 1 of the comments and the detail. A successful gallery pick (1011) sets
     * uploadCount to the number of picked items and starts one upload per item.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 321 && resultCode == 234) {
            refreshType = 1;
            page = 1;
            getZixunCommentList();
            getZixunInfo();
        } else if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            isPdCancel = false;
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            uploadCount = result.size();
            for (LocalMedia m : result) {
                // No token data is passed; uploadOssFile takes its credentials from CINAPP rather
                // than from this argument.
                uploadOssFile(null, new SelectMediaData(2, m));
            }
        }
    }

    /**
     * Share result callbacks. The activity is held only through a weak reference for the toasts,
     * so those calls use whatever mActivity.get() returns at that moment.
     */
    private class CustomShareListener implements UMShareListener {
        private WeakReference<ZixunInfoActivity> mActivity;

        private CustomShareListener(ZixunInfoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }


        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Reuses the shared loading dialog with the sharing message. It stays up until onPause
            // or a page finish dismisses it.
            pd.setMessage(getString(R.string.Is_shard));
            pd.show();

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
            }
            Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The argument 0 delegates removal to delCollections. Any other value posts the favourite
     * request, and codes 200 and 201 both count as success, switching the star icon on and setting
     * iffav to 1. Other codes show the server message.
     */
    private void addArticleCollections(int is_collect) {   // is_collect   1  收藏      0   取消收藏
        if (is_collect == 0) {
            delCollections();
        } else {
            String collect_url = "https://appapi.board.example/index.php/api/Article/doCollect";
            CINAPP.getInstance().logE(TAG, "collect_url = " + collect_url);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, collect_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String arg0) {
                    CINAPP.getInstance().logE(TAG, "addArticleCollections", arg0);
                    Gson gson = new Gson();
                    ReturnData reData = gson.fromJson(arg0, ReturnData.class);
                    if (reData.getCode() == 200 || reData.getCode() == 201) {
                        if (is_collect == 1) {
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on), null, null, null);
                            dataBean.setIffav(1);
                        } else {
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star), null, null, null);
                            dataBean.setIffav(0);
                        }
                    } else {
                        // Any exception while showing the server message is swallowed, so a bad
                        // message cannot crash the callback.
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    CINAPP.getInstance().logE(TAG, "addArticleCollections", arg0.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("user_id", "" + CINAPP.getInstance().getUId());
                    // The article id comes from the detail response held in dataBean, so the
                    // request needs getZixunInfo to have finished first.
                    map.put("articleid", "" + dataBean.getArticleid());
                    map.put("is_collect", "2");
                    CINAPP.getInstance().logE(TAG, "user_id = " + CINAPP.getInstance().getUId() + ", article_id = " + articleid + ", is_collect = " + is_collect);
                    return CINAPP.getInstance().getMethodPostMap(map);
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Page-load feedback. The bar shows the percentage while loading. At 100 it hides and lifts
     * the network-image block set in initWebiew, so images only start loading after the rest of
     * the page is done.
     */
    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            CINAPP.getInstance().logE(TAG, "ANDROID_LAB", "TITLE=" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
                webView.getSettings().setBlockNetworkImage(false);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };
    /**
     * Thumbnail width and screen height, set in onCreate. Only the width is passed on.
     */
    private int imgwidth;
    private int imgheight;


    /**
     * Handler created on the main thread. Message 1, sent by the img_preview bridge, opens the
     * image pager with a copy of imgs, starting at pagerPosition.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    CINAPP.getInstance().logE(TAG, "aaa", imgs.get(0) + "==imgs//key==" + pagerPosition);
                    ArrayList<String> imageUrls = new ArrayList<>(imgs);
                    intent = new Intent(ZixunInfoActivity.this, MyPhotoImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", imageUrls);
                    intent.putExtra("image_index", pagerPosition);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads one page of comments. The URL carries the session token and secret, user id, tid, sort
     * and page, and refreshType 3 forces page 1. A response with refreshType 2 appends and
     * completes load-more; any other refresh type replaces mData. A non-200 reply ends paging
     * (loadMoreEnd with true hides the footer) and clears the list unless it was a load-more.
     * Paging therefore only stops when the server answers with a non-200 code.
     */
    private void getZixunCommentList() {
        // The queue is fetched again here because this method can run from callbacks as well as
        // from onCreate.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        String getVideoListUrl;
        if (refreshType == 3) {
            getVideoListUrl = "https://appapi.board.example/index.php/api/post_comment/getCommentList" + "?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() +
                    "&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + t_id + "&sort=" + sort + "&page=1&page_size=" + CINAPP.page_size;
        } else {
            getVideoListUrl = "https://appapi.board.example/index.php/api/post_comment/getCommentList" + "?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() +
                    "&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + t_id + "&sort=" + sort + "&page=" + page + "&page_size=" + CINAPP.page_size;
        }
        CINAPP.getInstance().logE(TAG, "getZixunCommentList", "tid = " + t_id + ", sort = " + sort + ", page = " + page + " , refreshType =" + refreshType);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE(TAG, "getZixunCommentList", arg0);
                        ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            GetPostCommentList resultData = gson.fromJson(arg0, GetPostCommentList.class);
                            CINAPP.getInstance().logE(TAG, "getZixunCommentList    refreshType = " + refreshType);
                            if (refreshType == 2) {
                                mZixunCommentAdapter.addData(resultData.getData());
                                mZixunCommentAdapter.loadMoreComplete();
                            } else {
                                // Refreshing clears and refills the shared mData instance, then
                                // hands it back to the adapter. Rows from a previous page set
                                // never mix with page 1.
                                mData.clear();
                                mData.addAll(resultData.getData());
                                mZixunCommentAdapter.setNewData(mData);
                            }
                            CINAPP.getInstance().logE(TAG, "getZixunCommentList", resultData.getData().size() + " , resultData.getData().size() < CINAPP.page_size =" + (resultData.getData().size() < CINAPP.page_size));
                            if (mZixunCommentAdapter.getData().size() == 0) {
                            }
                            mRefreshLayout.refreshComplete();
                        } else {
                            if (refreshType != 2) {
                                mData.clear();
                                mZixunCommentAdapter.setNewData(mData);
                            }
                            mZixunCommentAdapter.loadMoreEnd(true);
                        }
                        // The empty view in the header is driven by the adapter's data size after
                        // every response, success or not.
                        if (mZixunCommentAdapter.getData().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                        // The sort button's icon and label are updated here from the current sort.
                        // A tap on tv_sort only changes the field, and the button shows the new
                        // order once this response arrives.
                        if (SORT_DESC.equals(sort)) {
                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_desc), null, null, null);
                            tv_sort.setText("倒序");
                        } else {
                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_asc), null, null, null);
                            tv_sort.setText("正序");
                        }
                        // refreshComplete runs on every response and also in the error callback,
                        // so the pull indicator always stops.
                        mRefreshLayout.refreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "getZixunCommentList", arg0.toString());
                mRefreshLayout.refreshComplete();
            }
        });
        requestQueue.add(stringRequest);
    }

    private TextView tv_nodata, ping_hint;
    private ListView pingfen_listview;
    private PingfenListAdapter mPingfenListAdapter;
    private Dialog pinfenDialog, pingfenListDialog, pingBiDialog, commentEditDialog, commentDelDialog;
    private TextView pingfen_tv_ok, dashang_tv_ok;
    private EditText et_liyou, et_dashang;
    /**
     * Score quota shown in the score dialog. getScoreBase fills it, and showPingfenDialog falls
     * back to an empty bean when it is still null.
     */
    public RemainCreditData.DataBean mRemainCreditData;

    /**
     * Opens the score-list dialog, which in turn fetches the list.
     */
    private void pingfenList(View view) {
        showPingfenListDialogDialog();
    }

    /**
     * 初始化评分dialog
     */
    private void showPingfenDialog(final GetPostCommentList.DataBean mDataBean) {
        // The dialog is built on first use and reused afterwards. Its buttons act on the
        // pingfen_pid and pingfen_to_uid fields rather than on the argument, so callers must set
        // those fields before showing it.
        if (pinfenDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen, null);
            ping_hint = (TextView) view.findViewById(R.id.ping_hint);
            et_pingfen = (EditText) view.findViewById(R.id.et_pingfen);
            et_liyou = (EditText) view.findViewById(R.id.et_liyou);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            pingfen_tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            TextView tv_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fills the reason field with one of the five canned phrases, chosen uniformly
                    // at random.
                    Random rand = new Random();
                    et_liyou.setText(word[rand.nextInt(word.length)]);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pinfenDialog.dismiss();
                }
            });
            pingfen_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm sends the score for the target stored in the fields. pingfen
                    // disables this button until its request returns.
                    pingfen(pingfen_pid, pingfen_to_uid);
                }
            });
            pinfenDialog = new Dialog(this, R.style.DialogTheme);
            pinfenDialog.setContentView(view);
            pinfenDialog.setCanceledOnTouchOutside(true);
        }
        if (mRemainCreditData == null) {
            mRemainCreditData = new RemainCreditData.DataBean();
        }
        // The hint is filled with the highest, lowest, used and remaining score values in that
        // order. All four print as the bean's defaults when no quota data has arrived.
        ping_hint.setText(getString(R.string.ping_hint, mRemainCreditData.getHighest() + "", mRemainCreditData.getLowest() + "", mRemainCreditData.getUsed() + "", mRemainCreditData.getUserful() + ""));
        // Both fields are cleared on every show, so a reused dialog never resubmits the previous
        // value.
        et_pingfen.setText("");
        et_liyou.setText("");

        if (!pinfenDialog.isShowing()) {
            pinfenDialog.show();
        }
    }

    /**
     * 初始化评分 List Dialog
     */
    private void showPingfenListDialogDialog() {
        // Builds the list dialog once with its adapter bound to pingfenListData, then shows it. It
        // then calls pingfen with two negative ids, which turns the call into a score-list fetch
        // that fills the adapter.
        if (pingfenListDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null);
            pingfenListDialog = new Dialog(this, R.style.DialogTheme);
            pingfenListDialog.setContentView(view);
            pingfenListDialog.setCanceledOnTouchOutside(true);
            tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            pingfen_listview = (ListView) view.findViewById(R.id.listview);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pingfenListDialog.dismiss();
                }
            });
            mPingfenListAdapter = new PingfenListAdapter(this, pingfenListData);
            pingfen_listview.setAdapter(mPingfenListAdapter);
        }
        if (!pingfenListDialog.isShowing()) {
            pingfenListDialog.show();
        }
        pingfen(-1, -1);
    }

    /**
     * pid: 评论id; to_uid: 被评分人的id，小于0时获取评分列表
     */
    private void pingfen(final int pid, final int to_uid) {
        // One method serves two requests. A negative to_uid makes it a signed GET for the score
        // list; otherwise it is a POST that submits a score. The confirm button is made
        // unclickable for the request's duration and made clickable again in both callbacks.
        if (pingfen_tv_ok != null) {
            pingfen_tv_ok.setClickable(false);
        }
        String url = "https://appapi.board.example/index.php/api/topic_post/score";
        int requestMethod = Request.Method.POST;
        if (to_uid < 0) {
            url = "https://appapi.board.example/index.php/api/topic_post/scoreList" + "?pid=" + articleid;
            requestMethod = Request.Method.GET;
            url = CINAPP.getInstance().getMethodGETUrl(url);
        }
        CINAPP.getInstance().logE(TAG, "pingfen", " url = " + url);
        StringRequest stringRequest = new StringRequest(requestMethod, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE(TAG, "pingfen", arg0);
                Gson gson = new Gson();
                ReturnData reData = gson.fromJson(arg0, ReturnData.class);
                if (pingfen_tv_ok != null) {
                    pingfen_tv_ok.setClickable(true);
                }
                if (reData.getCode() == 200) {
                    try {
                        // After a successful score it shows the message, closes the dialog and
                        // reloads the detail and the quota. The comment list is reloaded only when
                        // a comment pid was scored.
                        if (to_uid > 0) {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                            if (pinfenDialog.isShowing()) {
                                pinfenDialog.dismiss();
                            }
                            getZixunInfo();
                            getScoreBase();
                            if (pid > 0) {
                                refreshType = 1;
                                page = 1;
                                getZixunCommentList();
                            }
                        } else {
                            // A list response replaces pingfenListData and hands it to the
                            // adapter. Any exception in either branch is caught and ignored.
                            GetPostPingfenList result = gson.fromJson(arg0, GetPostPingfenList.class);
                            pingfenListData = result.getData();
                            CINAPP.getInstance().logE(TAG, "pingfenListData.size() = ", pingfenListData.size() + "");
                            mPingfenListAdapter.setPingfenListData(pingfenListData);
                            mPingfenListAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                    }
                } else {
                    try {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                // For list requests, both callbacks toggle the empty view against the list size.
                // For example, 0 rows shows tv_nodata and hides the ListView.
                if (to_uid < 0) {
                    if (pingfenListData.size() > 0) {
                        tv_nodata.setVisibility(View.GONE);
                        pingfen_listview.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                        pingfen_listview.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "pingfen", arg0.toString());
                if (to_uid < 0) {
                    if (pingfenListData.size() > 0) {
                        tv_nodata.setVisibility(View.GONE);
                        pingfen_listview.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                        pingfen_listview.setVisibility(View.GONE);
                    }
                }
                if (pingfen_tv_ok != null) {
                    pingfen_tv_ok.setClickable(true);
                }
            }
        }) {
            // Parameters are only filled for a score submission. The pid is the comment id when
            // positive and otherwise articleid, and the score and reason are read from the dialog
            // fields at send time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                if (to_uid > 0) {
                    map.put("user_id", CINAPP.getInstance().getUId() + "");
                    map.put("to_uid", to_uid + "");
                    if (pid > 0) {
                        map.put("pid", pid + "");
                    } else {
                        map.put("pid", articleid + "");
                    }
                    map.put("score", et_pingfen.getText().toString());
                    map.put("tid", t_id + "");
                    map.put("reason", et_liyou.getText().toString());
                }
                CINAPP.getInstance().logE(TAG, "pingfen", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Builds a new bottom action sheet each time for the tapped comment, with edit and delete
     * shown only when the matching permission slot is set. The block item is kept hidden, though
     * its label and listener are still prepared.
     */
    private void commentEditDialog(final GetPostCommentList.DataBean mDataBean, final int position) {
        commentEditDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.comment_edit_dialog, null);
        LinearLayout ll_edit = (LinearLayout) root.findViewById(R.id.ll_edit);
        LinearLayout ll_del = (LinearLayout) root.findViewById(R.id.ll_del);
        LinearLayout ll_pingfen = (LinearLayout) root.findViewById(R.id.ll_pingfen);
        LinearLayout ll_pingbi = (LinearLayout) root.findViewById(R.id.ll_pingbi);
        TextView tv_pingbi = (TextView) root.findViewById(R.id.tv_pingbi);
        ll_pingbi.setVisibility(View.GONE);
        // Label for the block item: status 0 reads as unblock and any other status as block.
        if (mDataBean.getStatus() == 0) {
            tv_pingbi.setText("解除屏蔽");
        } else {
            tv_pingbi.setText("屏蔽");
        }
        ll_pingbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pingbiComment(position);
            }
        });
        LinearLayout ll_cancel = (LinearLayout) root.findViewById(R.id.ll_cancel);
        if (permissionsData != null && permissionsData.getEdit() != null) {
            ll_edit.setVisibility(View.VISIBLE);
        } else {
            ll_edit.setVisibility(View.GONE);
        }
        if (permissionsData != null && permissionsData.getDelete() != null) {
            ll_del.setVisibility(View.VISIBLE);
        } else {
            ll_del.setVisibility(View.GONE);
        }
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                // The edit page URL is signed in path form. It carries the user, tid and pid plus
                // the token, secret, access token, timestamp, identification and signature from
                // CINAPP. Request 321 means a 234 result reloads the list.
                String editUrl = "https://appapi.board.example/index.php/api/post_comment/edit_comment" + "/user_id/"
                        + CINAPP.getInstance().getUId() + "/tid/" + mDataBean.getTid() + "/pid/" + mDataBean.getPid()
                        + "/fid/614/first/1/accessToken/" + CINAPP.getInstance().getAccessToken() + "/accessSecret/"
                        + CINAPP.getInstance().getAcessSecret() + "/access_token/" + CINAPP.getInstance().getAccess_token()
                        + "/timestamp/" + CINAPP.getInstance().getTimestamp() + "/identification/" + CINAPP.getInstance().getIdentification()
                        + "/sign/" + CINAPP.getInstance().getSign1();
                intent.putExtra("url", editUrl);
                intent.putExtra("title", "编辑评论");
                startActivityForResult(intent, 321);
                commentEditDialog.dismiss();
            }
        });
        ll_pingfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The score target is stored in the fields before the dialog opens, because the
                // dialog's confirm button reads these fields and not the bean.
                pingfen_pid = mDataBean.getPid();
                pingfen_to_uid = mDataBean.getUid();
                showPingfenDialog(mDataBean);
                commentEditDialog.dismiss();
            }
        });
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除
                showDelCommentDialog(mDataBean);
                commentEditDialog.dismiss();
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentEditDialog.dismiss();
            }
        });


        commentEditDialog.setContentView(root);
        Window dialogWindow = commentEditDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获得窗口的参数 修改对话框的布局设置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) passes UNSPECIFIED specs for both dimensions, so the measured height is
        // the sheet's natural content height. The window uses it with the full screen width,
        // pinned to the bottom.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        commentEditDialog.setCanceledOnTouchOutside(true);
        commentEditDialog.show();
    }

    /**
     * 弹出删除评论dialog
     */
    private void showDelCommentDialog(final GetPostCommentList.DataBean mDataBean) {
        // 每次重新创建，确认按钮才会删除当前选中的评论
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delcomment, null);
        // Confirming calls del_comment for the bean captured when this dialog was built, then
        // closes the dialog. Cancel only closes it.
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentDelDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                del_comment(mDataBean);
                commentDelDialog.dismiss();
            }
        });
        commentDelDialog = new Dialog(this, R.style.DialogTheme);
        commentDelDialog.setContentView(view);
        commentDelDialog.setCanceledOnTouchOutside(true);
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * 评论删除
     */
    private void delComment(String delUrl) {

        // Deletes a comment through a ready-made GET URL. On code 200 it reloads page 1 of the
        // comments and the detail, so the reply count updates too. Other codes only show the
        // server message.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, delUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                Gson gson = new Gson();
                CINAPP.getInstance().logE(TAG, "delComment", arg0);
                ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                if (returnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    refreshType = 1;
                    page = 1;
                    getZixunCommentList();
                    getZixunInfo();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "delComment", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Toggles the block state of the comment at position. Status 1 becomes 0, and any other value
     * becomes 1; for example, 0 or 2 both become 1. On success the new status is written into
     * mData, the adapter is refreshed and the action sheet closes. Failures only show the message
     * or log.
     */
    private void pingbiComment(final int position) {
        status = mData.get(position).getStatus();
        if (status == 1) {
            status = 0;
        } else {
            status = 1;
        }
        String pingbi_url = "https://appapi.board.example/index.php/api/post_comment/set_pingbi";
        CINAPP.getInstance().logE(TAG, "pingbiComment pingbi_url=", pingbi_url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, pingbi_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                Gson gson = new Gson();
                CINAPP.getInstance().logE(TAG, "pingbiComment", arg0);
                ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                if (returnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    mData.get(position).setStatus(status);
                    mZixunCommentAdapter.setNewData(mData);
                    commentEditDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "pingbiComment", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // The pid and tid are read from mData when Volley builds the body, so the list
                // must still hold this row at that index when the request is sent.
                map.put("pid", mData.get(position).getPid() + "");
                map.put("status", status + "");
                map.put("tid", mData.get(position).getTid() + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                CINAPP.getInstance().logE("pingbiComment pid = " + mData.get(position).getPid() + ", status = " + status);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Opens the user profile screen by id with the caller's request code. The web URL built here
     * is only logged.
     */
    private void gotoAutherPage(int autherId, int RequestCode) {
        String url = "https://app.board.example/index.php/topic/friend/user_info/user_id/" + autherId + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", autherId);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, RequestCode);
    }


    /**
     * Removes the favourite through the same endpoint used for adding, distinguished by the fixed
     * is_collect value. Codes 200 and 201 clear iffav and restore the empty star. The server
     * message is shown in every case.
     */
    private void delCollections() {
        CINAPP.getInstance().logE("delCollections", "https://appapi.board.example/index.php/api/Article/doCollect");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.board.example/index.php/api/Article/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("delCollections", arg0);
                        Gson gson = new Gson();
                        ReturnData reData = gson.fromJson(arg0, ReturnData.class);
                        if (reData.getCode() == 200 || reData.getCode() == 201) {
                            dataBean.setIffav(0);
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star), null, null, null);
                        }
                        try {
                            Toast.makeText(ZixunInfoActivity.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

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
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("articleid", "" + dataBean.getArticleid());
                map.put("is_collect", "1");
                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Switches this screen to another article taken from the "tid" extra only; deep-link data is
     * not read on this path. It resets sort and paging and replaces the WebView with a freshly
     * configured one that starts with no history. It then clears the comments and reloads the
     * comment list and the detail. Powers and score quota are not refetched here.
     */
    @Override
    protected void onNewIntent(Intent getIntent) {
        super.onNewIntent(getIntent);
        if (getIntent != null) {
            t_id = getIntent.getIntExtra("tid", 0);
            sort = SORT_ASC;
            refreshType = 1;
            page = 1;
            // Every child of ll_content is removed, so the new WebView becomes its only child and
            // the webView field now points at it.
            ll_content.removeAllViews();
            webView = new WebView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(lp);
            ll_content.addView(webView);
            initWebiew(webView);
            mData.clear();
            mZixunCommentAdapter.setNewData(mData);
            getZixunCommentList();
            getZixunInfo();
            CINAPP.getInstance().logE("ZixunInfoActivity onNewIntent", "Enter t_id = " + t_id);
        }
    }

    /**
     * 用户的赞
     *
     * @param autherid   评论人id
     * @param pid        评论id
     * @param v          被点击view
     * @param zan_counts zan数量
     */
    private void addTopicZan(final int autherid, final int pid, final View v, final int zan_counts) {
        // Sends a like for the given comment (or the article, when called with the article's pid).
        // On code 200 it shows the message, and when v is null, as for the bottom-bar like, it
        // switches the like icon on. Comment likes get only the toast; their row is not updated
        // here.
        String url = "https://appapi.board.example/index.php/api/post_comment/addTopicZan";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE(TAG, "addTopicZan", arg0);
                Gson gson = new Gson();
                ReturnData reData = gson.fromJson(arg0, ReturnData.class);
                if (reData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    if (v == null) {
                        tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                    }
                } else {
                    try {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "addTopicZan", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("commentauthorid", "" + autherid);
                map.put("tid", "" + t_id);
                map.put("pid", "" + pid);
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Widgets and state of the comment popup. They are created on the first addComment call, so
     * they are null until then.
     */
    private NoScrollGridView noScrollgridview;
    private InputMethodManager imm;
    private EditText etContent;
    private TextView tvGo, tv_img;
    private LittleImageGridAdapter imageGridAdapter;
    private String img = "";
    /**
     * Number of image uploads still outstanding. It is set to the picked count and decremented
     * exactly once per success or failure callback, and the upload dialog closes when it reaches
     * zero or below. For example, picking 3 images closes the dialog after the third callback,
     * whatever the mix of results.
     */
    private int uploadCount = 0;
    /**
     * Reset to false when a gallery pick arrives. When it is true and uploads remain, the
     * completion callbacks skip their UI updates.
     */
    private boolean isPdCancel = false;
    /**
     * Images already uploaded for the comment being written. Their ids become the "pics" JSON, and
     * the gallery limit is 9 minus this size.
     */
    public List<ImageGridData.Images> images = new ArrayList<ImageGridData.Images>();

    //资讯评论
    public void addComment(String c_post_id, String c_t_id, String c_comment_id) {
        // The popup is built once and reused. Every call then clears the attached images and text,
        // disables send and rebinds the send listener, so the listener captures the ids for this
        // particular comment.
        if (addCommentPop == null) {
            addCommentPop = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = (LinearLayout) view.findViewById(R.id.ll_popup);

            addCommentPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);

            addCommentPop.setContentView(view);

            parent = (RelativeLayout) view.findViewById(R.id.parent);
            etContent = (EditText) view.findViewById(R.id.et_content);
            tvGo = (TextView) view.findViewById(R.id.tv_go);
            noScrollgridview = (NoScrollGridView) view.findViewById(R.id.noScrollgridview);
            tv_img = (TextView) view.findViewById(R.id.tv_img);
            ll_noScrollgridview = (LinearLayout) view.findViewById(R.id.ll_noScrollgridview);

            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
            // The upload dialog is created together with the popup, so uploads can only start
            // after the popup has been built at least once.
            initUploadDialog();

            new ImageGridData.Images();
            imageGridAdapter = new LittleImageGridAdapter(getApplicationContext(), images);
            noScrollgridview.setAdapter(imageGridAdapter);
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a thumbnail previews that single local image through
                    // PictureSelector.
                    PictureSelector.create(ZixunInfoActivity.this).externalPicturePreview(0, Arrays.asList(new LocalMedia(images.get(position).getImgPath(), 0L, 1, "")));
                }
            });

            tv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    // Opens the gallery for at most 9 minus the attached count, with request code
                    // 1011 so the result reaches onActivityResult. For example, 3 images attached
                    // allows 6 more.
                    MyTool.openGallery(ZixunInfoActivity.this, 1, 9 - images.size(), 2,
                            1011, true, false, 9 - images.size(), 0);
                }
            });

            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (images != null && images.size() > 0) {
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    } else {
                        ll_noScrollgridview.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(etContent.getText().toString())) {
                            tvGo.setEnabled(false);
                        } else {
                            tvGo.setEnabled(true);
                        }
                    }
                }
            });
        }

        images.clear();
        ll_noScrollgridview.setVisibility(View.GONE);
        tvGo.setEnabled(false);
        imageGridAdapter.notifyDataSetChanged();
        etContent.setText("");
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CINAPP.getInstance().logE("YanZi", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // Send is made unclickable during submission and made clickable again on empty
                // input or in either request callback, which prevents double posting.
                tvGo.setClickable(false);
                if (TextUtils.isEmpty(etContent.getText().toString()) && images.size() <= 0) {
                    Toast.makeText(getApplicationContext(), "说点什么吧", Toast.LENGTH_SHORT).show();
                    tvGo.setClickable(true);
                } else {
                    img = "";
                    if (images.size() > 0) {    //表示有图片要上传
                        List<FileData> mFileDataList = new ArrayList<>();
                        // Builds one (file name, image id) entry per image and serialises the list
                        // to JSON on the last iteration, then posts once. For example, two images
                        // produce a two-element JSON array and a single addComment call.
                        for (int i = 0; i < images.size(); i++) {
                            mFileDataList.add(new FileData(new File(images.get(i).getImgLocalPath()).getName(), images.get(i).getImgId()));
                            if (i == images.size() - 1) {
                                if (mFileDataList.size() > 0) {
                                    Gson gson = new Gson();
                                    img = gson.toJson(mFileDataList);
                                }
                                //发布
                                addComment(img, c_post_id, c_t_id, c_comment_id);
                            }
                        }
                    } else {  //单纯发布说说
                        //发布
                        addComment("", c_post_id, c_t_id, c_comment_id);
                    }
                }
            }
        });

        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        addCommentPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts the comment. The post id is sent as "tid", and "pid" is added only for a non-empty
     * comment id, which marks it as a reply. On code 200 it shows the message, hides the keyboard,
     * dismisses the popup and reloads page 1. An unparsable response (null from GsonToBean) gets
     * no toast but still re-enables send.
     */
    private void addComment(String imgs, String c_post_id, String c_t_id, String c_comment_id) {
        CINAPP.getInstance().logE("addComment imgs = " + imgs);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.board.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addComment arg0 = " + arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (returnData != null && returnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                    refreshType = 1;
                    page = 1;
                    getZixunCommentList();
                } else if (returnData != null) {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
                tvGo.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                tvGo.setClickable(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", c_post_id + "");
                // Content is read from the popup's field when Volley builds the body, not when
                // send was tapped.
                map.put("content", etContent.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                if (!TextUtils.isEmpty(c_comment_id)) {
                    map.put("pid", c_comment_id + "");
                }
                map.put("pics", imgs);
                // Carries the device fingerprint string stored by initTongDun's callback. String
                // concatenation turns an unset value into the text "null".
                map.put("black_box", tdBlackBox + "");
                CINAPP.getInstance().logE("addComment", "tid = " + c_post_id + ", pid = " + c_comment_id + ", pics = " + imgs);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Creates the upload progress dialog, which cannot be dismissed by an outside tap. The upload
     * callbacks cancel it once uploadCount reaches zero.
     */
    private void initUploadDialog() {
        pdUpload = new ProgressDialog(this);
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pdUpload.setMessage("上传中...");
    }


    /**
     * Multipart upload of a picked image to the forum upload endpoint. On code 200 it records the
     * returned image id with the local path and refreshes the grid. It shares the uploadCount
     * countdown with the object-storage path, so the dialog closes after the last callback of
     * either kind.
     */
    private void upload(final String path) {
        pdUpload.show();
        Map<String, String> params = new HashMap<String, String>(); //上传文件附带的参数
        // FileUtils.saveBitmapFile prepares the file to send. A missing result only shows a toast,
        // and no request is made.
        File file = FileUtils.saveBitmapFile(path);
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
        } else {
            String url = "https://appapi.board.example/index.php/api/upload_topic/upload" + "?tid=" + t_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images";
            MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("YanZi", "success,response = " + response);
                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                    if (returnData != null && returnData.getCode() == 200) {
                        GetImageId getImageId = MyTool.GsonToBean(response, GetImageId.class);
                        ImageGridData.Images image = new ImageGridData.Images();
                        image.setImgId(getImageId.getData().getId());
                        image.setImgPath(path);
                        images.add(image);
                        imageGridAdapter.update(images);
                    }
                    uploadCount--;
                    if (uploadCount > 0 && isPdCancel) {

                    } else {
                        if (uploadCount <= 0) {
                            pdUpload.cancel();
                        }
                        if (images != null && images.size() > 0) {
                            ll_noScrollgridview.setVisibility(View.VISIBLE);
                            tvGo.setEnabled(true);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    uploadCount--;
                    if (uploadCount > 0 && isPdCancel) {

                    } else {
                        if (uploadCount <= 0) {
                            pdUpload.cancel();
                        }
                        CINAPP.getInstance().logE("aaa", "error,response = " + error.getMessage());
                    }
                }
            }, "file", file, params);
            requestQueue.add(request);
        }
    }


    /**
     * Fetches the current user's score quota for this article and keeps it for the score dialog's
     * hint. Failures and parse errors only log, leaving any earlier quota in place. The queue is
     * fetched lazily here because this public method may run before init.
     */
    public void getScoreBase() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        String url = "https://appapi.board.example/index.php/api/topic_post/getScoreBase" + "?pid=" + t_id + "&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getScoreBase", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getScoreBase ReturnData", arg0);
                        try {
                            RemainCreditData returnData = MyTool.GsonToBean(arg0, RemainCreditData.class);
                            if (returnData != null && returnData.getCode() == 200) {
                                mRemainCreditData = returnData.getData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getScoreBase", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Deletes the given comment by tid and pid with the session token and secret. On code 200 it
     * reloads page 1 of the comments; otherwise it shows the server message.
     */
    private void del_comment(final GetPostCommentList.DataBean mDataBean) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.board.example/index.php/api/post_comment/del_comment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE(TAG, "del_comment", arg0);
                        Gson gson = new Gson();
                        ReturnData reData = gson.fromJson(arg0, ReturnData.class);
                        if (reData.getCode() == 200) {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                            refreshType = 1;
                            page = 1;
                            getZixunCommentList();
                        } else {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "set_close", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", mDataBean.getTid() + "");
                map.put("pid", mDataBean.getPid() + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                CINAPP.getInstance().logE(TAG, "del_comment tid = " + mDataBean.getTid() + ", pid = " + mDataBean.getPid());
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        requestQueue.add(stringRequest);
    }

    /**
     * Target position and flag recorded when a scroll target lies below the last visible child.
     */
    private int mToPosition;
    private boolean mShouldScroll;

    /**
     * Scrolls the list toward a position in one of three ways. Above the first visible child it
     * smooth-scrolls there. Among the visible children it scrolls by that child's top offset,
     * aligning it to the top. Below the last visible child it smooth-scrolls until the position is
     * in view. For example, with positions 3 to 8 visible, target 5 is child index 2 and is
     * scrolled by its top; target 12 falls into the last case.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Guards the child index, because layout positions can include views that are not laid
            // out as children yet.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见位置之后
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * Uploads one picked image to object storage. It shows the upload dialog if it is not already
     * up. It uses the saved copy from FileUtils.saveBitmapFile, falling back to the picked path
     * when that copy does not exist. The client uses STS credentials from CINAPP, 60s connection
     * and socket timeouts, up to 10 concurrent requests and 2 retries. The object key is
     * MyTool.getFolder() followed by the file name.
     */
    private void uploadOssFile(AliOssTokenData data, SelectMediaData mSelectMediaData) {
        if (!pdUpload.isShowing()) {
            pdUpload.show();
        }
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File file = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
        if (!file.exists()) {
            file = new File(mSelectMediaData.getmLocalMedia().getPath());
        }
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000);
        conf.setSocketTimeout(60 * 1000);
        conf.setMaxConcurrentRequest(10);
        conf.setMaxErrorRetry(2);
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        String ObjectKey = MyTool.getFolder() + file.getName();
        CINAPP.getInstance().logE("ObjectKey", ObjectKey);
        asyncPutObjectFromLocalFile(oss, "YOUR_BUCKET_NAME", ObjectKey, file.getAbsolutePath(), mSelectMediaData);
    }

    /**
     * Starts an asynchronous put. The SDK calls back on its own thread, so both outcomes switch to
     * the UI thread before touching images, uploadCount or views, and the counter is therefore
     * only changed on the main thread.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, final String testBucket, final String testObject, final String uploadFilePath, final SelectMediaData mSelectMediaData) {
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");
                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The image id is the object key with "forum/" removed. For example, a key
                // "forum/a/b.jpg" gives the id "a/b.jpg", and the public URL is the attachment
                // host followed by the full key.
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                mSelectMediaData.setUpdatedPath("https://attach01.board.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());
                final ImageGridData.Images image = new ImageGridData.Images();
                image.setImgId(testObject.replace("forum/", ""));
                image.setImgPath(uploadFilePath);
                image.setImgLocalPath(mSelectMediaData.getmLocalMedia().getPath());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {  // 更新界面的代码
                        images.add(image);
                        uploadCount--;
                        if (uploadCount > 0 && isPdCancel) {
                        } else {
                            if (uploadCount <= 0) {
                                pdUpload.cancel();
                            }
                            // The grid is refreshed and the send button enabled after each
                            // success, unless isPdCancel is set while uploads remain.
                            imageGridAdapter.update(images);
                            if (images != null && images.size() > 0) {
                                ll_noScrollgridview.setVisibility(View.VISIBLE);
                                tvGo.setEnabled(true);
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    Log.e("ErrorCode", clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getMessage());
                }
                // A failed upload still counts down uploadCount, so one bad file cannot keep the
                // progress dialog open. The user gets a failure toast for each failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadCount--;
                        if (uploadCount > 0 && isPdCancel) {

                        } else {
                            if (uploadCount <= 0) {
                                pdUpload.cancel();
                            }
                            CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                            Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Initialises the device-fingerprint SDK in its production environment. Its callback stores
     * the resulting black box string in tdBlackBox, and an FMException during setup is only
     * logged.
     */
    private void initTongDun() {
        try {
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String blackbox) {
                    ZixunInfoActivity.this.tdBlackBox = blackbox;
                    CINAPP.getInstance().logE("callback_blackbox: " + blackbox);
                }
            });
        } catch (FMException e) {
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }
    }

    /**
     * Fingerprint string sent as "black_box" with each new comment; null until the SDK callback
     * runs.
     */
    String tdBlackBox;
}
