package com.example.oceanpowerchemical.activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.tencent.smtt.sdk.WebView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子明细，有回复
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private int t_id;
    private int imgwidth;
    private String imgurl;
    private String title;
    private String sort;
    private int refreshType;
    Dialog dialog;
    private Intent intent;

    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;

    RelativeLayout rl_txt_adv, rl_img_adv;
    private RelativeLayout rl_havefile;
    private Dialog commentEditDialog;
    FrameLayout fl_content;
    LinearLayout ll_footer_adv, ll_footer_top, ll_footer_top_content, ll_post_zan, ll_post_ping, ll_post_dashang, ll_post_weixin;
    private LinearLayout ll_tags, ll_fujians, ll_content, ll_nodata;
    private RelativeLayout rl_more, rl_auther, rl_tag;
    private TextView tv_content, tv_time, tv_auther, tv_focus, tv_sort, havefile_hint,
            tv_topic_title, tv_pingfen, tv_dashang, tv_pingfen_list, tv_tags, tv_more_view,
            tv_comment, tv_all_comment, tv_my_comment, tv_renzheng1, tv_top_renzheng1, tv_renzheng2;
    TextView tv_post_zan, ic_post_zan, tv_adv_title, tv_adv_info, tv_dashang_list, tv_nocommentdata;
    private View view_all_comment_hr, view_my_comment_hr;
    private EditText post_title;
    private RoundImageView img_main;
    private WebView webView;
    ImageView adv_img;
    private int type = 0;
    private KProgressHUD loading;
    private GetPostContent.DataBean content = new GetPostContent.DataBean();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_right1)
    TextView tv_right1;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.main_img_main)
    RoundImageView main_img_main;
    @BindView(R.id.main_img_sign)
    ImageView main_img_sign;
    @BindView(R.id.main_rl_auther)
    RelativeLayout main_rl_auther;
    @BindView(R.id.main_tv_auther)
    TextView main_tv_auther;
    @BindView(R.id.main_tv_focus)
    TextView main_tv_focus;

    @BindView(R.id.tv_web_collect)
    TextView tv_web_collect;
    @BindView(R.id.tv_web_comment)
    TextView tv_web_comment;
    @BindView(R.id.tv_web_comment_num)
    TextView tv_web_comment_num;
    @BindView(R.id.tv_web_share)
    TextView tv_web_share;
    @BindView(R.id.tv_web_zan)
    TextView tv_web_zan;

    private String url = "";
    private View headView, footerView;
    private PostCommentAdapter mPostCommentAdapter;
    private RequestQueue requestQueue;

    private int page = 1;
    private int post_id;
    private NoScrollGridView gv_img;
    private List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    private String dashang = "";
    ImageView img_sign;
    private ImageView img_video;
    private RelativeLayout ll_video;

    private int getHeightCount = 0;
    int[] titleLocation = new int[2];
    private int oldHeight = 0;

    private int isShowCount = 0;

    private int isMyComment = 0;

    int ifhostonly = 0;

    // 图片长按菜单
    private ItemLongClickedPopWindow itemLongClickedPopWindow;

    // 更多菜单
    @BindView(R.id.more_menu_bg)
    RelativeLayout more_menu_bg;
    @BindView(R.id.tv_menu_share)
    TextView tv_menu_share;
    @BindView(R.id.tv_menu_pingfen_list)
    TextView tv_menu_pingfen_list;
    @BindView(R.id.tv_menu_manager)
    TextView tv_menu_manager;
    @BindView(R.id.tv_menu_dashang_list)
    TextView tv_menu_dashang_list;
    /**
     * 帖子数据，刷新时清空其消息
     */
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();

    /**
     * Builds the post header and comment list, wires every click handler and builds the post URL.
     * title, sort, imgwidth, post_id, t_id and type must already be set, and loading must exist
     * before a comment tab can be tapped, since both tab handlers call loading.show().
     */
    private void init() {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.GONE);

        tv_right1.setVisibility(View.VISIBLE);
        main_rl_auther.setVisibility(View.GONE);
        imgRight.setImageResource(R.mipmap.post_info_more1);
        imgRight.setVisibility(View.VISIBLE);
        more_menu_bg.setVisibility(View.GONE);

        // Every path below that hides more_menu_bg calls setCanClose(true) again, so the menu
        // state and this flag change together.
        rootView.setCanClose(true);

        requestQueue = Volley.newRequestQueue(getApplicationContext());

        mRefreshLayout.setMyOnScrollListener(new VRefreshLayout.MyOnScrollListener() {
            @Override
            public void myOnScroll() {
                getWindow().getAttributes();
                // 得到控件的坐标
                int[] mLocation = new int[2];
                ll_content.getLocationOnScreen(mLocation);
                // oldHeight keeps the titleLocation[1] value from the previous scroll event for
                // this comparison.
                if (titleLocation[1] == oldHeight) {
                    ll_content.removeCallbacks(setHeaderVisible);
                    getHeightCount = 0;
                    ll_content.postDelayed(setHeaderVisible, 300);
                } else {
                    getHeightCount = 0;
                    ll_content.postDelayed(setHeaderVisible, 300);
                }
                oldHeight = titleLocation[1];

                // View.removeCallbacks drops every pending setHeaderVisible, so after each scroll
                // event exactly one run is queued, 300 ms later. Steady scrolling keeps pushing it
                // back, and it fires only once the scroll has paused for 300 ms.
                ll_content.removeCallbacks(setHeaderVisible);
                isShowCount = 0;
                ll_content.postDelayed(setHeaderVisible, 300);
            }
        });
        // Pull-to-refresh reloads the post and the first comment page. refreshType 1 with page 1
        // marks a reload, while load-more uses refreshType 2 with an incremented page.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshType = 1;
                page = 1;
                ll_footer_top.setVisibility(View.GONE);
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "onRefresh", "mRefreshLayout TITLE=" + title);

                // The old WebView is thrown away and a fresh one goes in at index 0. The webView
                // field is repointed to it, and initWebiew must run on this new instance before
                // the post content is requested.
                fl_content.removeAllViews();
                webView = new WebView(PostInfoActivity.this);
                fl_content.addView(webView, 0);
                initWebiew(webView);
                // Per the field's rule, the post message is cleared on every refresh.
                mInitPostData.setMessage("");

                // The comment list and the post body are fetched by two separate calls.
                getPostCommentList();

                getPostInfo();
            }
        });
        main_img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAutherPage(content);
            }
        });
        main_tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAutherPage(content);
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(this));

        // The parent is passed only for layout params. attachToRoot is false because the adapter,
        // not the RecyclerView's parent, takes ownership of these views.
        headView = getLayoutInflater().inflate(R.layout.activity_post_info_header, (ViewGroup) rvList.getParent(), false);
        footerView = getLayoutInflater().inflate(R.layout.activity_post_info_footer, (ViewGroup) rvList.getParent(), false);

        fl_content = (FrameLayout) headView.findViewById(R.id.fl_content);
        // Clearing first leaves the WebView as the only child of fl_content, which the refresh
        // handler relies on when it swaps it.
        fl_content.removeAllViews();
        webView = new WebView(PostInfoActivity.this);
        fl_content.addView(webView, 0);

        tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
        tv_all_comment = (TextView) headView.findViewById(R.id.tv_all_comment);
        tv_my_comment = (TextView) headView.findViewById(R.id.tv_my_comment);
        view_all_comment_hr = (View) headView.findViewById(R.id.view_all_comment_hr);
        view_my_comment_hr = (View) headView.findViewById(R.id.view_my_comment_hr);

        // 认证
        img_sign = (ImageView) headView.findViewById(R.id.img_sign);

        tv_renzheng1 = (TextView) headView.findViewById(R.id.tv_renzheng1);

        tv_renzheng2 = (TextView) headView.findViewById(R.id.tv_renzheng2);
        // This one comes from the activity layout, not from headView.
        tv_top_renzheng1 = (TextView) findViewById(R.id.tv_top_renzheng1);
        // The topic title lives in the footer, and the footer's click handler below opens the
        // topic plate for t_id.
        tv_topic_title = (TextView) footerView.findViewById(R.id.tv_topic_title);
        ll_footer_top = (LinearLayout) headView.findViewById(R.id.ll_footer_top);
        ll_footer_adv = (LinearLayout) headView.findViewById(R.id.ll_footer_adv);
        adv_img = (ImageView) headView.findViewById(R.id.adv_img);
        ll_footer_top_content = (LinearLayout) headView.findViewById(R.id.ll_footer_top_content);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        post_title = (EditText) headView.findViewById(R.id.post_title);
        tv_more_view = (TextView) headView.findViewById(R.id.tv_more_view);
        tv_adv_title = (TextView) headView.findViewById(R.id.tv_adv_title);
        tv_adv_info = (TextView) headView.findViewById(R.id.tv_adv_info);
        rl_img_adv = (RelativeLayout) headView.findViewById(R.id.rl_img_adv);
        rl_txt_adv = (RelativeLayout) headView.findViewById(R.id.rl_txt_adv);
        tv_dashang_list = (TextView) headView.findViewById(R.id.tv_dashang_list);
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
        ll_content = (LinearLayout) headView.findViewById(R.id.ll_content);
        gv_img = (NoScrollGridView) headView.findViewById(R.id.gv_img);
        ll_nodata = (LinearLayout) headView.findViewById(R.id.ll_nodata);
        tv_nocommentdata = (TextView) headView.findViewById(R.id.tv_nocommentdata);
        ll_video = (RelativeLayout) headView.findViewById(R.id.ll_video);
        img_video = (ImageView) headView.findViewById(R.id.img_video);
        ll_post_zan = (LinearLayout) headView.findViewById(R.id.ll_post_zan);
        ll_post_ping = (LinearLayout) headView.findViewById(R.id.ll_post_ping);
        ll_post_dashang = (LinearLayout) headView.findViewById(R.id.ll_post_dashang);
        ll_post_weixin = (LinearLayout) headView.findViewById(R.id.ll_post_weixin);
        tv_post_zan = (TextView) headView.findViewById(R.id.tv_post_zan);
        ic_post_zan = (TextView) headView.findViewById(R.id.ic_post_zan);
        rl_tag = (RelativeLayout) headView.findViewById(R.id.rl_tag);
        ll_tags = (LinearLayout) headView.findViewById(R.id.ll_tags);
        ll_fujians = (LinearLayout) headView.findViewById(R.id.ll_fujians);
        tv_tags = (TextView) headView.findViewById(R.id.tv_tags);

        ll_footer_top.setVisibility(View.GONE);
        ll_footer_adv.setVisibility(View.GONE);
        main_img_sign.setVisibility(View.GONE);
        img_sign.setVisibility(View.GONE);

        tv_web_comment_num.setVisibility(View.GONE);

        {
            // Start on the all-comments tab. These lines must match the tv_all_comment handler:
            // isMyComment 0 means all comments and 1 means my comments.
            isMyComment = 0;
            tv_all_comment.setTextColor(getResources().getColor(R.color.color_login));
            tv_my_comment.setTextColor(getResources().getColor(R.color.color_5b));
            view_all_comment_hr.setVisibility(View.VISIBLE);
            view_my_comment_hr.setVisibility(View.GONE);
        }

        tv_web_comment.setOnClickListener(this);
        tv_web_zan.setOnClickListener(this);
        tv_web_collect.setOnClickListener(this);
        tv_web_share.setOnClickListener(this);

        ll_post_zan.setOnClickListener(this);
        ll_post_ping.setOnClickListener(this);
        ll_post_dashang.setOnClickListener(this);
        ll_post_weixin.setOnClickListener(this);
        // Tapping the dimmed background closes the more menu. Each menu item below also closes it
        // after acting.
        more_menu_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more_menu_bg.setVisibility(View.GONE);
                rootView.setCanClose(true);
            }
        });
        tv_menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToShare();

                more_menu_bg.setVisibility(View.GONE);
                rootView.setCanClose(true);
            }
        });
        tv_menu_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage();

                more_menu_bg.setVisibility(View.GONE);
                rootView.setCanClose(true);
            }
        });
        tv_menu_pingfen_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A uid of -1 means no user is logged in. Login is started with request code 111,
                // the same code every login redirect in this screen uses.
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfenList();
                } else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }

                more_menu_bg.setVisibility(View.GONE);
                rootView.setCanClose(true);
            }
        });
        tv_menu_dashang_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDashangListDialogDialog();

                more_menu_bg.setVisibility(View.GONE);
                rootView.setCanClose(true);
            }
        });

        // 全部评论
        tv_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only acts when the tab actually changes, so tapping the active tab does not
                // reload.
                if (isMyComment == 1) {
                    loading.show();
                    isMyComment = 0;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_login));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    view_all_comment_hr.setVisibility(View.VISIBLE);
                    view_my_comment_hr.setVisibility(View.GONE);

                    // ifhostonly mirrors isMyComment (0 here, 1 on the other tab) and must stay in
                    // step with it for the list request.
                    refreshType = 1;
                    page = 1;
                    ifhostonly = 0;
                    ll_footer_top.setVisibility(View.GONE);
                    getPostCommentList();
                }
            }
        });
        // 我的评论
        tv_my_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the all-comments handler, with the colours and underline swapped.
                if (isMyComment == 0) {
                    loading.show();
                    isMyComment = 1;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_login));
                    view_all_comment_hr.setVisibility(View.GONE);
                    view_my_comment_hr.setVisibility(View.VISIBLE);

                    refreshType = 1;
                    page = 1;
                    ifhostonly = 1;
                    ll_footer_top.setVisibility(View.GONE);
                    getPostCommentList();
                }
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getApplicationContext(), TopicPlateActivity.class);
                intent.putExtra("tid", t_id);
                startActivity(intent);
            }
        });
        img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAutherPage(content);
            }
        });
        tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAutherPage(content);
            }
        });
        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus(view);
                } else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
            }
        });
        main_tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus(view);
                } else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
            }
        });
        tv_dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() != -1) {
                    dashang(view);
                } else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
            }
        });
        tv_dashang_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dashangList(view);
            }
        });

        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sort toggles between "1" and "0". Any other value, null included, becomes "1".
                // The list then reloads from page 1.
                if ("1".equals(sort)) {
                    sort = "0";
                } else {
                    sort = "1";
                }

                refreshType = 1;
                page = 1;
                getPostCommentList();
            }
        });

        // imgwidth is held in dp and handed to the adapter after conversion to pixels.
        mPostCommentAdapter = new PostCommentAdapter(this, WindowUtils.dp2px(getApplicationContext(), imgwidth), mData);
        // Load-more appends: refreshType 2, with page incremented before the request. A page that
        // fails to load is not rolled back here.
        mPostCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshType = 2;
                page++;
                getPostCommentList();
            }
        }, rvList);
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL,
                WindowUtils.dp2px(getApplicationContext(), 2), ContextCompat.getColor(getApplicationContext(), R.color.line)));
        rvList.setAdapter(mPostCommentAdapter);
        // The header is added after the adapter is set, so it sits above the comment rows.
        mPostCommentAdapter.addHeaderView(headView);
        // 检测是否登录
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Logged-out users are sent to login without a request code. For logged-in users
                // this listener does nothing.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    return;
                }
            }
        });
        mPostCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_more:
                        commentEditDialog(mData.get(position));
                        break;
                    case R.id.icon_comment:
                    case R.id.tv_user_name:
                        gotoAutherPage(mData.get(position).getUid(), 111);
                        break;
                    case R.id.tv_fujian: {
                        Intent intent = new Intent(PostInfoActivity.this, MyFujianActivity.class);
                        intent.putExtra("fujian", (Serializable) mData.get(position).getFujian());
                        intent.putExtra("tid", content.getTid());
                        startActivity(intent);
                        break;
                    }
                    case R.id.tv_recomment:
                        if (CINAPP.getInstance().getUId() != -1) {
                            // A post with closed == 1 takes no replies. dialog must already exist,
                            // which initDialog at the end of init is there for.
                            if (content.getClosed() == 1) {
                                dialog.show();
                            } else {
                                // A reply carries the post id, the topic id and the pid of the
                                // comment being answered, all as strings.
                                addComment(post_id + "", t_id + "", mData.get(position).getPid() + "");
                            }
                        } else {
                            intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivityForResult(intent, 111);
                        }
                        break;
                    case R.id.tv_zan:
                        // The current like count and the tapped view go along with the call, so
                        // the row can be updated in place.
                        addTopicZan(mData.get(position).getUid(),mData.get(position).getPid(), view, mData.get(position).getZannum());
                        break;
                }
                return false;
            }
        });
        // The image long-press popup is 90 x 45 dp.
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(this, 5,
                WindowUtils.dp2px(getApplicationContext(), 90), WindowUtils.dp2px(getApplicationContext(), 45));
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
                // imgurl is read when the save item is tapped, so it saves whichever image was
                // last set there.
                new FileUtils.SaveImage(imgurl).execute();
            }
        });
        // These run after all views and listeners exist, because check_power and initWebiew work
        // on the views found above.
        initDialog();
        check_power();
        initWebiew(webView);

        // The URL is built only when type is 0. Otherwise url keeps its current value, "" on first
        // use.
        if (type == 0) {
            // When no one is logged in, the query carries user_id=-1.
            url = "https://appapi.forum.example/index.php/api/topic_post/postInfo?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
            url += "&display=1";


            // display=1 is appended before this call, so it goes through getMethodGETUrl along
            // with the rest of the query.
            url = CINAPP.getInstance().getMethodGETUrl(url);
            // 日志中隐去凭据
            CINAPP.getInstance().logE("-- PostInfoActivity -- ", " url",
                    String.valueOf(url).replaceAll("(accessToken|accessSecret)=[^&]*", "$1=***"));
        }
        // The credentials are masked the same way as above. For example, "accessToken=abc&tid=5"
        // is logged as "accessToken=***&tid=5", and the match stops at the next '&'.
        // String.valueOf turns a null url into "null" instead of throwing.
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url",
                String.valueOf(url).replaceAll("(accessToken|accessSecret)=[^&]*", "$1=***"));
    }
}
