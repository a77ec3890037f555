/*
 * Shows one forum thread: the post is fetched with Volley and rendered either in a TextView, for
 * short bodies without images, or in a WebView, while replies fill a paged RecyclerView whose
 * header view holds the post. initDate first paints the header from launch data. getPostInfo then
 * replaces it, along with the shared content and extBean beans that later requests read ids from.
 * The shared page, refreshType, sort and ifhostonly fields steer each getPostCommentList call.
 * Likes, follows, scores, rewards, shares and moderator actions each send a request, and replies
 * first upload picked images and files to object storage.
 */
package com.example.oceanpowerchemical.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.adapter.DashangListAdapter;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.adapter.PingfenListAdapter;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.AdvData;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.GetPostDashangList;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ThreadListData;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.download.DownloadManger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import butterknife.ButterKnife;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import org.greenrobot.eventbus.EventBus;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import java.io.Serializable;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import java.util.Arrays;
import android.text.method.LinkMovementMethod;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.adapter.PostInfoImageGridGeneralAdapter;
import com.example.oceanpowerchemical.json.ReturnData;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.HashMap;
import java.util.Map;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AnimationUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMShareAPI;
import java.util.Date;
import android.view.LayoutInflater;
import java.util.Random;
import android.widget.CompoundButton;
import com.example.oceanpowerchemical.application.Constant;
import android.view.Window;
import com.google.gson.Gson;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.example.oceanpowerchemical.json.FileData;
import com.leon.lfilepickerlibrary.LFilePicker;
import java.io.File;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.widget.ProgressBar;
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
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.MyFile;
import com.othershe.dutil.callback.DownloadCallback;
import com.othershe.dutil.db.Db;
import com.othershe.dutil.utils.Utils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;
import cn.tongdun.android.shell.inter.FMCallback;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.umeng.socialize.UMShareListener;
import java.lang.ref.WeakReference;

/**
 * Handles the bottom bar and header action taps registered in init through onClick below. Its
 * onRefresh, from SwipeRefreshLayout.OnRefreshListener, reloads only the post, whereas the
 * VRefreshLayout listener set in init also rebuilds the web view and reloads the comments.
 * rootView, mContext and onEventPost come from SlidingAllActivity.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener   {
    public static final String TAG ="-- PostInfoActivity -- " ;
    /**
     * Views bound by ButterKnife.bind in onCreate belong to the activity layout and are null until
     * that call. The header views further down are looked up from headView in init instead.
     */
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right1)
    TextView tv_right1;
    @BindView(R.id.img_right)
    ImageView imgRight;

    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;

    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * main_img_main, main_img_sign, main_tv_auther, main_tv_time and main_tv_focus form the
     * compact author bar at the top of the screen. They mirror the header's own author views, are
     * filled by both initDate and getPostInfo, and the bar itself is shown only by
     * setHeaderVisible once the body has scrolled past the title.
     */
    @BindView(R.id.main_img_main)
    RoundImageView main_img_main;
    @BindView(R.id.main_img_sign)
    ImageView main_img_sign;
    @BindView(R.id.main_tv_auther)
    TextView main_tv_auther;
    @BindView(R.id.main_tv_time)
    TextView main_tv_time;
    @BindView(R.id.main_tv_focus)
    TextView main_tv_focus;
    @BindView(R.id.main_rl_auther)
    RelativeLayout main_rl_auther;
    /**
     * more_menu sits inside more_menu_bg, the full-screen overlay that img_right opens in onClick.
     * While it shows, rootView.setCanClose(false) stops the sliding close gesture; every menu item
     * and a tap on the overlay hide it and turn the gesture back on.
     */
    @BindView(R.id.more_menu)
    LinearLayout more_menu;
    // 更多菜单
    @BindView(R.id.more_menu_bg)
    RelativeLayout more_menu_bg;
    @BindView(R.id.tv_menu_dashang_list)
    TextView tv_menu_dashang_list;
    @BindView(R.id.tv_menu_manager)
    TextView tv_menu_manager;
    @BindView(R.id.tv_menu_share)
    TextView tv_menu_share;
    @BindView(R.id.tv_menu_pingfen_list)
    TextView tv_menu_pingfen_list;

    /**
     * Divider under the manage entry; check_power hides and shows it together with
     * tv_menu_manager.
     */
    @BindView(R.id.tv_menu_manager_line)
    View tv_menu_manager_line;
    /**
     * Bottom action bar: share, collect, jump to comments and like, each routed through onClick.
     */
    @BindView(R.id.tv_web_share)
    TextView tv_web_share;
    @BindView(R.id.tv_web_collect)
    TextView tv_web_collect;
    @BindView(R.id.tv_web_comment)
    TextView tv_web_comment;
    @BindView(R.id.tv_web_zan)
    TextView tv_web_zan;
    /**
     * Comment count badge on the bottom bar; getPostInfo shows it only when the post reports more
     * than zero comments.
     */
    @BindView(R.id.tv_web_comment_num)
    TextView tv_web_comment_num;


    /**
     * Follow button in the header. It and main_tv_focus both call addArticleFocus, and both show
     * the state kept in extBean.getIs_focus().
     */
    private TextView tv_focus;

    /**
     * Image URLs handed over by the page's image.img_preview call. Arrays.asList makes this a
     * fixed-size list, so the handler copies it into an ArrayList before putting it into the pager
     * intent.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Index within imgs of the tapped image, from the same JavaScript call.
     */
    private int pagerPosition;
    /**
     * Shared Intent slot that most handlers overwrite right before starting an activity. It
     * carries no state from one handler to the next, and some handlers use a local Intent instead.
     */
    private Intent intent;
    // Volley 网络请求
    //网络请求参数
    private RequestQueue requestQueue;
    /**
     * Inflated once in init and added as the adapter's header, so it sits at adapter position 0
     * above every comment. It holds the title, author, body container, actions, attachments, tags,
     * related threads and ad.
     */
    private View headView;
    private ImageView img_video;
    private TextView tv_content;
    /**
     * 默认状态下等于0
     */
    private int type = 0;
    //次变量较为重要，用于获取完整的文本，刷新
    // 请求到的数据
    /**
     * These start as empty beans rather than null, so code that reads them before the first
     * response arrives does not dereference null.
     * Both beans start out empty so that getters such as getUid() or getIs_focus() can be called
     * before the post details arrive.
     * Starts as an empty bean so the reward and score requests can read getUid and getPid before
     * the post content has loaded.
     * Starts as an empty bean, so getters can be called before the post has loaded.
     */
    private GetPostContent.DataBean content = new GetPostContent.DataBean();// 主贴
    /**
     * getPostInfo sets this and content from the same response's getData. Share fields, the
     * collected flag and the follow flag are read from and written to extBean, while ids, counts
     * and the closed flag are read from content.
     */
    private GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    private TextView tv_auther;
    /**
     * Like icon and count in the header. getPostInfo sets the icon from getIfzan and the text from
     * getZannum, and addTopicZan shows one more after a successful like of the post.
     */
    TextView ic_post_zan;
    TextView tv_post_zan;
    /**
     * Sliding panel of the reply popup; it is animated in when the popup opens, and its animation
     * is cleared whenever the popup closes.
     */
    private LinearLayout ll_addCommentPop;
    LinearLayout ll_post_ping;
    private TextView tv_pingfen_list;
    private TextView tv_pingfen;
    LinearLayout ll_post_dashang;
    private TextView tv_dashang;
    TextView tv_dashang_list;
    private RelativeLayout rl_auther;
    private TextView tv_time;
    LinearLayout ll_post_zan;
    LinearLayout ll_post_weixin;
    TextView tv_num;
    //网络请求地址
    private String url="";
    /**
     * Created in code rather than taken from a layout, added at index 0 of fl_content, and
     * replaced by a fresh instance on every pull-to-refresh, so other code has to reach it through
     * this field instead of keeping its own reference.
     */
    private WebView webView;
    /**
     * noScrollgridview shows thumbnails of images already uploaded for the reply being written;
     * gv_img shows the post's own pictures in the header.
     */
    private NoScrollGridView noScrollgridview;
    private NoScrollGridView gv_img;

    //权限
    private PopupWindow manage_pop=null;
    /*操作*/
    /*弹出的PopupWindow*/
    private PopupWindow addCommentPop=null;
    /**
     * JSON array of the uploaded images' names and ids for the reply being sent; every send resets
     * it to empty before rebuilding it.
     */
    private String img = "";
    /**
     * URL of the last long-pressed image in the web view, which the save entry of
     * itemLongClickedPopWindow downloads.
     */
    private String imgurl;
    /**
     * Width of one cell in three-column picture grids, in pixels. onCreate sets it to (screen
     * width - 60) / 3, so a 1080-pixel screen gives (1080 - 60) / 3 = 340.
     */
    private int imgwidth;
    private int imgheight;
    /**
     * pd is the general wait dialog built by initDialog: share start shows it, onPageFinished and
     * onPause dismiss it. pdUpload is built by initUploadDialog when the reply popup is first
     * created, and stays up while uploads run.
     */
    private ProgressDialog pd,pdUpload;
    /**
     * Moderator powers of the current user on this thread. check_power replaces the bean on every
     * response, and a non-null member means the server listed that power. manage and
     * commentEditDialog show buttons only for non-null members.
     */
    private GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();

    /**
     * Id of the thread, sent to the server as tid in most requests. The page's topics.add_comment
     * call can overwrite it.
     */
    private int post_id;//主帖id
    //无限滚动
    // 评论列表当前页码
    private int page = 1;
    private int reward = 0;
    private ListView pingfen_listview;
    private ListView dashang_listview;
    //弹出显示附件价格的dialog
    //附件
    //判断下载弹出对话框
    //充值判断的财富不足dialog
    Dialog dialog,noNetDialog,downDialog,filePriceDialog,chongZhiDialog;
    /**
     * Built once by showCloseDialog; its radio state is set from content.getClosed() only at that
     * first build.
     */
    private Dialog closeDialog;
    /**
     * commentEditDialog is rebuilt on every call to the method of the same name. commentDelDialog
     * is built once and gets a fresh confirm listener each time it is shown.
     */
    private Dialog commentDelDialog,commentEditDialog;
    // 评分列表 打赏列表
    private Dialog pingfenListDialog,dashanListListDialog;
    /**
     * Prize dialog, whose countdown text and timeout are driven by handler1.
     */
    private Dialog zhongjiangDialog;
    TextView dialog_btn_chongzhi, dialog_btn_close,btn_close_close,
            dialog_close,chongZhidialog_close,dialog_btn_cancel,dialog_close2,
            tv_close_close, chongZhidialog_btn_chongzhi, chongZhidialog_btn_close,
            chongZhidialog_title, dialogtitle,dialog_price,dialog_sys_price;
    /**
     * Expiry choice in the close dialog. Positions 0 to 3 become 1, 7, 30 and 90 days in
     * set_close, and any other position sends an empty expiration.
     */
    Spinner dates_spinner;
    //下载判断财富不足弹出对话框
    LinearLayout ll_btn_chongzhi, ll_btn_close,ll_btn_chongzhi1, ll_btn_close1,ll_btn_cancel;
    //附件
    //下载
    DownloadManger mDownloadManger;
    /**
     * rl_file, tv_file and tv_file_number belong to the reply popup. Tapping rl_file opens the
     * file picker, and tv_file_number shows how many files have finished uploading.
     */
    private RelativeLayout rl_file;
    private TextView tv_file;
    private TextView ping_hint;
    TextView dialog_btn_chongzhi1,dialog_all,
            dialog_btn_chongzhi2, dialog_btn_close1, dialog_btn_close2;
    /**
     * Scoring and reward input dialogs. Each is inflated on first use and then reused, so their
     * EditTexts and listeners are created only once.
     */
    private Dialog pinfenDialog,dashangDialog;
    private EditText et_pingfen,et_dashang,et_liyou,et_dashang_liyou;
    /**
     * Text box of the reply popup. The four-argument addComment reads it when Volley asks for the
     * request parameters.
     */
    private EditText etContent;
    // 键盘控制
    private InputMethodManager imm;
    //同盾设备指纹id
    String tdBlackBox;
    private TextView pingfen_tv_ok,dashang_tv_ok,tv_nodata,tv_nodashangdata,havefile_hint;
    /**
     * Text in the header's empty-comments area, set whenever the list ends up with no items.
     */
    TextView tv_nocommentdata;
    /**
     * ll_fujians lists the post's downloadable attachments, ll_noScrollgridview wraps the reply
     * popup's thumbnails, and ll_nodata is the empty-comments area.
     */
    private LinearLayout ll_fujians,ll_noScrollgridview,ll_nodata;
    private DashangListAdapter mDashangListAdapter;
    private PingfenListAdapter mPingfenListAdapter;
    private PostCommentAdapter mPostCommentAdapter;
    /**
     * Screen width in pixels. It sizes the video thumbnail to full width by half width, and the ad
     * image to full width by a quarter width.
     */
    private int scrWidth;
    /**
     * tv_sort toggles the comment order. tv_all_comment and tv_my_comment switch the comment
     * filter, and view_all_comment_hr and view_my_comment_hr underline the active one.
     */
    private TextView tv_sort,tv_all_comment,tv_my_comment;
    private TextView tv_comment,tv_more_view,tv_topic_title;
    ImageView img_sign;
    /**
     * Canned reasons; the random button of the scoring dialog copies one of these into the reason
     * box.
     */
    private String[] word={"说得真好","不错，赞一个","给力","有才","不错，支持下"};
    // 选中的打赏金额
    private String dashang = "";
    private RelativeLayout rl_more;
    //底部相关帖子与广告
    LinearLayout ll_footer_top,ll_footer_top_content,ll_footer_adv;
    /**
     * ll_tags and tv_tags inside rl_tag show the post's tags as search links built by initTopItem.
     */
    private LinearLayout ll_tags;
    private LinearLayout ll_content;private RelativeLayout rl_tag;
    /**
     * 0：生长顺序 1：倒序
     */
    private static final String SORT_ASC="0",SORT_DESC="1";
    /**
     * Link in the reply popup that hands the draft's ids to PostCommentActivity, which reports
     * back with request code 444.
     */
    private TextView tv_quanping;
    /**
     * 插入一个正文中的线
     */
    private View view_all_comment_hr;
    private View view_my_comment_hr;
    /**
     * Container of the web view in the header. Pull-to-refresh and onDestroy empty it before they
     * destroy the web view.
     */
    FrameLayout fl_content;
    private TextView tv_file_number;
    private TextView tvGo;
    /**
     * Comment order sent to the server, "0" or "1". It starts at "0" in onCreate, tv_sort flips
     * it, and each comment response relabels tv_sort from it.
     */
    private String sort;
    /**
     * t_id starts from the launch data and is replaced by content.getFid() once the post loads.
     * isShowCount counts runs of setHeaderVisible since the last scroll event, and it stops the
     * self-rescheduling after the run made at count 6.
     */
    private int t_id,isShowCount=0;
    /**
     * The two ways the ad can look: rl_img_adv when the ad has pictures, rl_txt_adv with title and
     * summary otherwise.
     */
    RelativeLayout rl_txt_adv,rl_img_adv;
    private RelativeLayout rl_havefile;
    TextView tv_adv_info;
    RadioButton rb_close, rb_open;
    //关闭帖子的选项
    CheckBox rb_tell;
    /**
     * Close dialog controls. rb_close leads to set_close, rb_open to set_open, and rb_tell becomes
     * ifnotice 1 or 0 in both requests.
     */
    RadioGroup rg_all;
    //弹出显示附件价格的editText
    EditText editText;
    TextView tv_adv_title;

    /**
     * Reason box of the close dialog, sent as reason by set_close and set_open.
     */
    EditText et_close_liyou;
    private RelativeLayout parent;
    /**
     * Inflated in init next to the header. Its click opens TopicPlateActivity for t_id, and
     * tv_topic_title is looked up from it.
     */
    private View footerView;
    //目标项是否在最后一个可见项之后
    private boolean mShouldScroll;
    /**
     * mToPosition and mShouldScroll record the target when smoothMoveToPosition has to scroll to
     * an item below the last visible one.
     */
    private int mToPosition;
    ImageView adv_img;
    /**
     * First ad from getAdv, or null when the server sent none. getPostCommentList shows
     * ll_footer_adv only when this is non-null and the last comment page has arrived.
     */
    public AdvData.DataBean mAdvDataBean;
    // 刷新或加载，1 为刷新
    private int refreshType;// 1下拉 2上拉 3全部刷新

    /**
     * Scoring quota from getScoreBase, shown in the scoring dialog's hint. showPingfenDialog puts
     * in an empty bean when it has not arrived yet.
     */
    public RemainCreditData.DataBean mRemainCreditData;
    private TextView tv_tags;
    private EditText post_title;
    private RoundImageView img_main;
    private TextView tv_renzheng1;
    private TextView tv_renzheng2;
    private TextView tv_top_renzheng1;
    /**
     * Set to 1 by the second comment tab and to 0 by the first. While positive, getPostCommentList
     * adds the post author's id as user_id to the query.
     */
    int ifhostonly=0;

    // 文件上传的数量
    private int uploadCount=0;

    // 多张图片 ，视频，文件上传时的 挂断对话框
    private boolean isPdCancel;
    /**
     * Video row in the header, shown only when the post has a video id greater than zero.
     */
    private RelativeLayout ll_video;
    /**
     * Images already uploaded for the reply being written. The three-argument addComment clears it
     * each time the popup opens, and the upload callbacks append to it.
     */
    public List<ImageGridData.Images> images=new ArrayList<>();
    // 文件上传成功后的 结果集
    private List<SelectMediaData> selectFileList=new ArrayList<>();
    /**
     * fujianDataList holds the post's attachments from getPostInfo. downloadDatas, built by
     * initFujianItem, holds one DownloadData per attachment at the same index, and each row's tag
     * indexes both lists.
     */
    List<FujianData> fujianDataList=new ArrayList<>();
    List<DownloadData> downloadDatas=new ArrayList<>();
    /**
     * isClose stops the prize countdown once the user closes or leaves the prize dialog. recLen
     * holds the seconds left and is reset to 5 on each show.
     */
    private boolean isClose=false;
    private int recLen=5;

    /**
     * Sliding panel of the manage popup, animated in by manage and cleared on every dismiss.
     */
    private LinearLayout ll_popup;
    /**
     * Adapter over images for the reply popup's thumbnail grid.
     */
    private LittleImageGridAdapter imageGridAdapter;

    private String title;
    private TextView tv_img;

    private int pingfen_pid=-1;//评分的评论ID

    private int pingfen_to_uid=-1;//被评分的用户Id

    /**
     * Related threads from getNthread. The related-thread footer is shown only when this is
     * non-empty and the last comment page has arrived.
     */
    private List<ThreadListData.ThreadListBean> threadList =new ArrayList<>();
    /**
     * The list object held by mPostCommentAdapter. Full refreshes clear and refill this same list,
     * while load-more pages are appended through the adapter.
     */
    private List<GetPostCommentList.DataBean> mData=new ArrayList<>();
    private List<GetPostPingfenList.DataDataBean> pingfenListData=new ArrayList<>();//评分
    private List<GetPostDashangList.DataDataBean> dashangListData=new ArrayList<>();//打赏
    // 打赏金额选项组，每组三个
    private List<RadioGroup> mRadioGroup=new ArrayList<>();
    /**
     * Set to 1 once the post body has been handed to the web view.
     */
    private int load_more=0;
    private int getHeightCount=0;
    private int oldHeight=0;

    /**
     * 0 while the all-comments tab is selected, 1 for the other tab; tapping the tab that is
     * already selected does nothing.
     */
    private int isMyComment=0;
    /**
     * 0 after a ZhongJiang event with code suipian, 1 after code haichuanbi. The prize dialog's
     * view button opens MyHongbaoActivity on tab 1 for 0 and on tab 0 for 1.
     */
    private int zhongJiangFlag=0;
    /**
     * 帖子数据，刷新时清空其消息
     * When this already holds a non-empty message, getPostInfo leaves the post body alone and only
     * refreshes the surrounding views.
     */
    public ConsultingList_Index_DataBean mInitPostData=new ConsultingList_Index_DataBean();
    // 图片长按菜单
    private ItemLongClickedPopWindow itemLongClickedPopWindow;

    /**
     * Top of the list's second child, taken when the page has finished loading.
     */
    private int mTopPosition=0;
    /**
     * Image addresses pulled from the post body by getPicsFromContent. shouldOverrideUrlLoading
     * opens the image pager on them when a tapped URL matches one.
     */
    private List<String> picsFromContent=new ArrayList<>();

    /**
     * Builds the spinner HUD without showing it. The comment tabs show it and getPostCommentList's
     * callbacks dismiss it. onCreate builds it only when the network is up; otherwise the retry in
     * showNoNetDialog builds it.
     */
    private void showLoading(){
        loading= KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }

    private KProgressHUD loading;

    private static final int WEBVIEW_SHORET_HEIGHT=350;
    private int oldWebHeight;
    /**
     * 标题和标签的位置
     */
    int[] titleLocation=new int[2];

    /**
     * 正文滚动到标题下方时在顶部显示作者栏，并隔一段时间再检查几次
     */
    Runnable setHeaderVisible = new Runnable() {
        // Compares the content block's screen y with the title's y captured once in onCreate. At
        // or above the title, the compact author bar replaces tv_right1; below it, the bar is
        // hidden again. With the title at y = 400, a content top at 380 shows the bar and one at
        // 520 hides it.
        @Override
        public void run() {
            int[] mLocation = new int[2];
            ll_content.getLocationOnScreen(mLocation);
            if (mLocation[1] <= titleLocation[1]) {
                CINAPP.getInstance().logE(TAG, isShowCount + " onScroll VISIBLE " + mLocation[1]);
                if (main_rl_auther.getVisibility() == View.GONE) {
                    main_rl_auther.setVisibility(View.VISIBLE);
                    tv_right1.setVisibility(View.GONE);
                }
            } else {
                CINAPP.getInstance().logE(TAG, isShowCount + " onScroll GONE " + mLocation[1]);
                if (main_rl_auther.getVisibility() == View.VISIBLE) {
                    main_rl_auther.setVisibility(View.GONE);
                    tv_right1.setVisibility(View.VISIBLE);
                }
            }
            // Runs itself again after 200 ms while the counter is at most 5. After myOnScroll
            // resets the counter to 0, the check therefore runs seven times in all, at counts 0
            // through 6.
            if (isShowCount <= 5) {
                webView.postDelayed(PostInfoActivity.this.setHeaderVisible, 200L);
            }
            isShowCount++;
        }
    };

    /**
     * Fetches each image source synchronously through URL.openStream. It returns null when the URL
     * is malformed or the stream fails, so Html leaves that image out; a loaded drawable gets
     * bounds equal to its intrinsic size.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            try {
                URL url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), "img");
            } catch (Exception e) {
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * Starts the image pager on the main thread. img_preview is called from the JavaScript bridge
     * rather than the main thread, so it posts message 1 here instead of touching the UI itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                CINAPP.getInstance().logE(TAG, "aaa", imgs.get(0) + "==imgs//key==" + pagerPosition);
                // putStringArrayListExtra needs an ArrayList, and imgs may be the fixed-size list
                // from Arrays.asList, so it is copied first.
                ArrayList<String> arrayList = new ArrayList<>(imgs);
                intent = new Intent(PostInfoActivity.this, MyPhotoImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", arrayList);
                intent.putExtra("image_index", pagerPosition);
                startActivity(intent);
            }
        }
    };

    /**
     * Copies each page title into tvTitle; init starts tvTitle hidden.
     */
    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            CINAPP.getInstance().logE(TAG, "ANDROID_LAB", "TITLE=" + title);
            tvTitle.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    /**
     * Runs when the user picks a platform on the board opened by ToShare. The custom button only
     * shows a toast. Any other platform gets a web card built from extBean, with the launcher icon
     * when no share picture is set, and nothing is shared when the share URL is empty.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                Toast.makeText(PostInfoActivity.this, "add button success" , Toast.LENGTH_LONG).show();
            } else {


                UMImage image;
                if(!TextUtils.isEmpty(extBean.getShare_pic())){
                    image= new UMImage(PostInfoActivity.this, extBean.getShare_pic());
                }else{
                    image= new UMImage(PostInfoActivity.this, R.mipmap.ic_launcher);
                }

                String shareUrl=extBean.getShare_url();
                if (TextUtils.isEmpty(shareUrl)) {
                    Toast.makeText(PostInfoActivity.this, "获取分享地址失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Adds the sharer's id with & when the URL already has a query and with ?
                // otherwise. For user 42, a URL ending in ?id=5 gets &shareuid=42, and one without
                // a query gets ?shareuid=42.
                int shareUrlLength=shareUrl.indexOf("?");
                if(shareUrlLength>0){
                    shareUrl+="&shareuid="+CINAPP.getInstance().getUId();
                }else{
                    shareUrl+="?shareuid="+CINAPP.getInstance().getUId();
                }
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(extBean.getShare_title());//标题
                web.setDescription(extBean.getShare_summary());//描述
                web.setThumb(image);

                new ShareAction(PostInfoActivity.this ).setPlatform(share_media).withMedia(web)
                        .setCallback(new CustomShareListener(PostInfoActivity.this)).share();
            }
        }
    };

    /**
     * 中奖弹窗倒计时，结束后进入积分商城
     */
    final Handler handler1 = new Handler() {
        // Message 2 starts the countdown: it clears isClose, takes one second off and schedules
        // message 1. Each message 1 takes another second off and reschedules itself while time is
        // left; at zero it closes the dialog and opens the mall page. After showZhongjiangDialog
        // shows 5s, the text runs 4s, 3s, 2s, 1s, 0s, and the page opens about five seconds after
        // the dialog appeared.
        @Override
        public void handleMessage(Message msg) {
            CINAPP.getInstance().logE(isClose + " recLen = " + recLen);
            switch (msg.what) {
                case 1:
                    // Once the user has closed the dialog, later ticks return without counting
                    // down or opening anything.
                    if (!isClose) {
                        recLen--;
                        tv_num.setText(PostInfoActivity.this.getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                        if (recLen > 0) {
                            Message message = PostInfoActivity.this.handler1.obtainMessage(1);
                            PostInfoActivity.this.handler1.sendMessageDelayed(message, 1000L);
                            break;
                        }
                        zhongjiangDialog.dismiss();
                        intent = new Intent(PostInfoActivity.this, WebDealingActivity.class);
                        intent.putExtra("url", "https://forum.example/plugin.php?id=it618_scoremall:scoremall");
                        intent.putExtra("title", "积分商城");
                        startActivity(intent);
                        CINAPP.getInstance().logE("积分商城 enter");
                        break;
                    }
                    return;
                case 2: {
                    isClose = false;
                    recLen--;
                    tv_num.setText(PostInfoActivity.this.getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                    Message message = PostInfoActivity.this.handler1.obtainMessage(1);
                    PostInfoActivity.this.handler1.sendMessageDelayed(message, 1000L);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reads the thread either from a link's query or from intent extras, then builds the views,
     * the closed-post dialog and the launch-data preview in that order, because initDate writes
     * into header views that init creates. Network loads start only when a connection exists;
     * otherwise the retry dialog starts them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_info);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        // Because onEventPost subscribes with sticky set, a sticky FirstEvent posted earlier is
        // delivered during this register call itself.
        EventBus.getDefault().register(this);
        getIntent().getScheme();

        // A launch through a link carries the thread in its query. pid, tid, replies, views and
        // is_verify must be numeric, since Integer.parseInt throws NumberFormatException on a
        // missing or non-numeric value.
        Uri uri = getIntent().getData();

        sort = "0";
        if (uri != null) {
            post_id = Integer.parseInt(uri.getQueryParameter("pid"));
            t_id = Integer.parseInt(uri.getQueryParameter("tid"));
            mInitPostData.setTitle(uri.getQueryParameter("title"));
            // For links the post body is read from the server, not from the query.
            mInitPostData.setMessage("");
            mInitPostData.setReplies(Integer.parseInt(uri.getQueryParameter("replies")));
            mInitPostData.setViews(Integer.parseInt(uri.getQueryParameter("views")));
            mInitPostData.setUsername(uri.getQueryParameter("username"));
            mInitPostData.setAvatar(uri.getQueryParameter("avatar"));
            mInitPostData.setCtime(uri.getQueryParameter("ctime"));
            mInitPostData.setIs_verify(Integer.parseInt(uri.getQueryParameter("is_verify")));
            mInitPostData.setVerify_title(uri.getQueryParameter("verify_title"));

        } else {
            // Extras launch: a missing pid becomes -1, tid and type become 0, and a message extra,
            // when present, lets initDate render the body before the server answers.
            title = getIntent().getStringExtra("title");
            post_id = getIntent().getIntExtra("pid", -1);
            t_id = getIntent().getIntExtra("tid", 0);
            type = getIntent().getIntExtra("type", 0);
            url = getIntent().getStringExtra("url");

            mInitPostData.setTitle(getIntent().getStringExtra("title"));
            mInitPostData.setMessage(getIntent().getStringExtra("message"));
            mInitPostData.setReplies(getIntent().getIntExtra("replies", 0));
            mInitPostData.setViews(getIntent().getIntExtra("views", 0));
            mInitPostData.setUsername(getIntent().getStringExtra("username"));
            mInitPostData.setAvatar(getIntent().getStringExtra("avatar"));
            mInitPostData.setCtime(getIntent().getStringExtra("ctime"));
            mInitPostData.setIs_verify(getIntent().getIntExtra("is_verify", 0));
            mInitPostData.setVerify_title(getIntent().getStringExtra("verify_title"));

        }
        // scrWidth keeps the full screen width, while imgwidth is cut to one of three cells below.
        scrWidth = imgwidth = WindowUtils.getAndroiodScreenWidth(PostInfoActivity.this);
        imgheight = WindowUtils.getAndroiodScreenHeight(PostInfoActivity.this);
        imgwidth = (imgwidth - 60) / 3;
        // init has to run first: initDate writes into the header views and the web view that init
        // creates.
        init();
        dialogInit();
        initDate();

        // Without a connection only the retry dialog appears. getNthread is requested only from
        // that retry path, and getScoreBase is started here and after a successful score.
        if (!MyTool.isNetworkConnected(PostInfoActivity.this)) {
            showNoNetDialog();
        } else {
            getPostInfo();
            getPostCommentList();
            getAdv();
            showLoading();
            getScoreBase();
        }

        initTongDun();
        // Posted so it runs after the first layout pass, when post_title has a real screen
        // position; setHeaderVisible compares against the y captured here.
        post_title.post(new Runnable() {
            @Override
            public void run() {
                post_title.getLocationOnScreen(titleLocation);
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", post_id + "== post_id, " + t_id + "== t_id, imgwidth = " + imgwidth + ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1]);
            }
        });

        // Fetched last; the dialogs and popups that use imm are reached only through user taps,
        // after onCreate has returned.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * Sets up the toolbar, the list with its header and adapter, every header listener and the
     * first web view, then starts the powers request. check_power's response calls into
     * mPostCommentAdapter, which is created further up in this method.
     */
    private void init() {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.GONE);

        tv_right1.setVisibility(View.VISIBLE);
        main_rl_auther.setVisibility(View.GONE);
        imgRight.setImageResource(R.mipmap.post_info_more1);
        imgRight.setVisibility(View.VISIBLE);
        more_menu_bg.setVisibility(View.GONE);

        // Allows the sliding close gesture; opening the more menu turns it off.
        rootView.setCanClose(true);

        requestQueue = CINAPP.getInstance().getRequestQueue();

        // Scroll events restart the header-visibility check instead of running it inline, so the
        // check sees the position after the list has moved.
        mRefreshLayout.setMyOnScrollListener(new VRefreshLayout.MyOnScrollListener() {
            @Override
            public void myOnScroll() {
                getWindow().getAttributes();
                // 得到控件的坐标
                int[] mLocation = new int[2];
                ll_content.getLocationOnScreen(mLocation);
                if (titleLocation[1] == oldHeight) {
                    ll_content.removeCallbacks(setHeaderVisible);
                    getHeightCount = 0;
                    ll_content.postDelayed(setHeaderVisible, 300);
                } else {
                    getHeightCount = 0;
                    ll_content.postDelayed(setHeaderVisible, 300);
                }
                oldHeight = titleLocation[1];

                // Whichever branch ran above, these three statements leave exactly one pending run
                // of setHeaderVisible, 300 ms later, with isShowCount back at 0.
                ll_content.removeCallbacks(setHeaderVisible);
                isShowCount = 0;
                ll_content.postDelayed(setHeaderVisible, 300);
            }
        });
        // Pull-to-refresh reloads comments from page 1 as a full replace. It hides the
        // related-thread footer until the last page arrives again, and swaps in a brand-new web
        // view instead of reloading the old one.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshType = 1;
                page = 1;
                ll_footer_top.setVisibility(View.GONE);
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "onRefresh", "mRefreshLayout TITLE=" + title);

                // The old web view is taken out of its container before destroy. The new one goes
                // back at index 0, and initWebiew installs every JavaScript bridge and client on
                // it again.
                fl_content.removeAllViews();
                webView.destroy();
                webView = new WebView(PostInfoActivity.this);
                fl_content.addView(webView, 0);
                initWebiew(webView);
                // An empty message makes getPostInfo render the body again; with a non-empty
                // message it would leave the body alone.
                mInitPostData.setMessage("");

                getPostCommentList();

                getPostInfo();
            }
        });
        // gotoAutherPage reads content, so these taps work only once the post has loaded with a
        // positive author id; before that a wait toast appears.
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

        // Inflated against the list's parent so layout parameters apply, but not attached, because
        // the adapter adds headView itself further down.
        headView = getLayoutInflater().inflate(R.layout.activity_post_info_header, (ViewGroup) rvList.getParent(), false);
        footerView = getLayoutInflater().inflate(R.layout.activity_post_info_footer, (ViewGroup) rvList.getParent(), false);

        // The web view is created here rather than declared in the header layout, so that refresh
        // can destroy and replace it.
        fl_content = (FrameLayout) headView.findViewById(R.id.fl_content);
        fl_content.removeAllViews();
        webView = new WebView(PostInfoActivity.this);
        fl_content.addView(webView, 0);

        tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
        tv_all_comment = (TextView) headView.findViewById(R.id.tv_all_comment);
        tv_my_comment = (TextView) headView.findViewById(R.id.tv_my_comment);
        view_all_comment_hr = headView.findViewById(R.id.view_all_comment_hr);
        view_my_comment_hr = headView.findViewById(R.id.view_my_comment_hr);

        // 认证
        img_sign = (ImageView) headView.findViewById(R.id.img_sign);

        tv_renzheng1 = (TextView) headView.findViewById(R.id.tv_renzheng1);

        tv_renzheng2 = (TextView) headView.findViewById(R.id.tv_renzheng2);
        // Unlike its neighbours, tv_top_renzheng1 lives in the activity layout, next to the
        // compact author bar.
        tv_top_renzheng1 = (TextView) findViewById(R.id.tv_top_renzheng1);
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

        // Footer parts, verify badges and the comment badge start hidden; later responses decide
        // whether to show them.
        ll_footer_top.setVisibility(View.GONE);
        ll_footer_adv.setVisibility(View.GONE);
        main_img_sign.setVisibility(View.GONE);
        img_sign.setVisibility(View.GONE);

        tv_web_comment_num.setVisibility(View.GONE);

        {
            // Initial tab state: all comments selected, matching ifhostonly at 0.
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
        // Tapping outside the menu closes it and enables the sliding close gesture again.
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
                // A user id of -1 means nobody is logged in; each guarded action here sends such
                // users to LoginActivity with request code 111.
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
                // Acts only when the other tab is active: it shows the HUD, swaps the colours and
                // underline, clears the author filter and reloads page 1 as a full replace.
                if (isMyComment == 1) {
                    loading.show();
                    isMyComment = 0;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_login));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    view_all_comment_hr.setVisibility(View.VISIBLE);
                    view_my_comment_hr.setVisibility(View.GONE);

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
                // Switches to the filtered list: ifhostonly 1 makes getPostCommentList add the
                // post author's id, and page 1 is loaded as a full replace.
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

        // Opens the forum of this thread; t_id holds content.getFid() once the post has loaded.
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
        // Both follow buttons toggle through addArticleFocus, which reads the current state from
        // extBean.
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
                // "1" becomes "0" and anything else becomes "1". The new order is loaded from page
                // 1, and tv_sort is relabelled when the response arrives.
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

        // imgwidth is held in pixels and handed to the adapter as it is.
        mPostCommentAdapter = new PostCommentAdapter(this, imgwidth, mData);
        // Load-more raises page before the request and asks for an append with refreshType 2.
        mPostCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshType = 2;
                page++;
                getPostCommentList();
            }
        }, rvList);
        // Two-dp divider between list items.
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL,
                WindowUtils.dp2px(getApplicationContext(), 2), ContextCompat.getColor(getApplicationContext(), R.color.line)));
        rvList.setAdapter(mPostCommentAdapter);
        // The header is added after setAdapter and takes the first adapter position, so the first
        // comment sits at position 1, which the comment jump in onClick relies on.
        mPostCommentAdapter.addHeaderView(headView);
        // 检测是否登录
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item taps only send guests to login; logged-in taps are handled by the child
                // listener below.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    return;
                }
            }
        });
        mPostCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mData directly. tv_more opens the per-comment menu, avatar and
                // name open the commenter's profile, tv_fujian lists that comment's attachments,
                // tv_recomment replies to it and tv_zan likes it.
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
                            // Replying on a closed post shows the closed notice instead of the
                            // popup.
                            if (content.getClosed() == 1) {
                                dialog.show();
                            } else {
                                // Passing the comment's pid makes this a reply to that comment
                                // rather than to the post.
                                addComment(post_id + "", t_id + "", mData.get(position).getPid() + "");
                            }
                        } else {
                            intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivityForResult(intent, 111);
                        }
                        break;
                    case R.id.tv_zan:
                        addTopicZan(mData.get(position).getUid(),mData.get(position).getPid(), view, mData.get(position).getZannum());
                        break;
                }
                return false;
            }
        });
        // Long-press menu for images in the web view, 90 by 45 dp. Its view entry only closes it;
        // its save entry saves the image at imgurl.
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
                new FileUtils.SaveImage(imgurl).execute();
            }
        });
        // check_power's response calls into mPostCommentAdapter, which already exists at this
        // point.
        initDialog();
        check_power();
        // Installs settings, JavaScript bridges and clients on the first web view; pull-to-refresh
        // calls the same method for each replacement.
        initWebiew(webView);

        // With the default type 0, url is rebuilt for the post info endpoint. The body itself is
        // loaded by getPostInfo.
        if (type == 0) {
            url = "https://appapi.forum.example/index.php/api/topic_post/postInfo?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
            url += "&display=1";


            // The URL passes through getMethodGETUrl before use. The logged copies mask the
            // credential values, so accessToken=abc&x=1 is written as accessToken=***&x=1.
            url = CINAPP.getInstance().getMethodGETUrl(url);
            // 日志中隐去凭据
            CINAPP.getInstance().logE("-- PostInfoActivity -- ", " url",
                    String.valueOf(url).replaceAll("(accessToken|accessSecret)=[^&]*", "$1=***"));
        }
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url",
                String.valueOf(url).replaceAll("(accessToken|accessSecret)=[^&]*", "$1=***"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the general wait dialog: a tap outside does not dismiss it, and cancelling it with
     * back does nothing beyond closing it.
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
     * Reloads only the post; clearing the message makes getPostInfo render the body again, while
     * the comments and the web view stay as they are.
     */
    @Override
    public void onRefresh() {
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "onRefresh", "TITLE=" + title);
        mInitPostData.setMessage("");

        getPostInfo();
    }

    /**
     * Configures a web view for the post body and binds five JavaScript objects that the page
     * calls into: App, topics, topic, image and plate. init calls it for the first web view, and
     * pull-to-refresh calls it again for each replacement.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(2);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setHorizontalScrollBarEnabled(false);

        // The bridges below can be called only because JavaScript is enabled here.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebChromeClient(wvcc);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // App.resize(height): the page reports its content height in CSS pixels, and the web view
        // is set to full screen width and (height + 10) times the display density, so 600 at
        // density 3 gives (600 + 10) * 3 = 1830 pixels. The work is posted to the UI thread, and a
        // toast shows the reported height.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void resize(final float height){
                PostInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PostInfoActivity.this, ""+height,Toast.LENGTH_LONG).show();
                        webView.setLayoutParams(new FrameLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels,(int)((height+5+5)*getResources().getDisplayMetrics().density)));
                    }
                });
            }
        },"App");
        // topics.add_comment(comment_id, tid, pid) opens the reply popup for a comment in the
        // page. It first overwrites the activity's t_id and post_id with the parsed values, so
        // later requests use those ids; non-numeric values throw NumberFormatException. Guests go
        // to login, and closed posts show the notice.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void add_comment(final String comment_id, final String tid, final String pid){
                PostInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CINAPP.getInstance().getUId()!=-1){
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ", "PostInfo add_comment", comment_id+"==comment_id");
                            if (content.getClosed() == 1){
                                dialog.show();
                            }else {
                                t_id = Integer.parseInt(tid);
                                post_id = Integer.parseInt(pid);
                                addComment(post_id+"",t_id+"",comment_id+"");
                            }

                        }else {
                            intent = new Intent(getApplicationContext(),LoginActivity.class);
                            startActivityForResult(intent,111);
                        }
                    }
                });
            }
        },"topics");
        // topic.go_url(url, title) opens whatever link the page passes in WebDealingActivity.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void go_url(String url,String title){
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "PostInfo", "go_url url="+url);
                intent = new Intent(getApplicationContext(),WebDealingActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title",title);
                startActivityForResult(intent,0);
            }
        },"topic");
        // image.img_preview(images, key) stores the list and index, then asks handler to open the
        // pager on the main thread.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void img_preview(String []images, int key){
                imgs = Arrays.asList(images);
                pagerPosition = key;
                handler.sendEmptyMessage(1);
            }
        },"image");
        // plate.go_plate(tid) opens the forum page for that id; a non-numeric id throws
        // NumberFormatException.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void go_plate(String tid){
                intent = new Intent(getApplicationContext(),TopicPlateActivity.class);
                intent.putExtra("tid",Integer.parseInt(tid));
                startActivity(intent);

            }
        },"plate");


        // Every navigation is taken over and true is always returned, so the web view itself never
        // leaves the post HTML. A URL found in picsFromContent opens the image pager at its index.
        // Links containing either of the two host markers below are mapped to native screens or to
        // WebDealingActivity, and a URL with neither marker opens nothing.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url", url);

                int index = getPicsPosition(url);

                if (index>-1){
                    intent = new Intent(PostInfoActivity.this, MyPhotoImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) picsFromContent);
                    intent.putExtra("image_index", index);
                    startActivity(intent);
                }else {
                    Uri uri = null;
                    if (url.indexOf("forum-site.example")!=-1||url.indexOf("live.video-host.example")!=-1){
                        uri = Uri.parse(url);

                        String mod = uri.getQueryParameter("mod") ;
                        String s_tid = uri.getQueryParameter("tid") ;
                        String s_uid = uri.getQueryParameter("uid") ;
                        // mod=viewthread with a tid opens that thread in a new PostInfoActivity,
                        // and mod=space with a uid opens the user's profile; both parse the id
                        // with Integer.parseInt.
                        if (mod != null&&"viewthread".equals(mod) &&s_tid != null ){
                            int tid = Integer.parseInt(s_tid);
                            intent = new Intent(PostInfoActivity.this,PostInfoActivity.class);
                            intent.putExtra("pid",tid);
                            startActivity(intent);
                        }else if (mod != null&&"space".equals(mod) &&s_uid != null){
                            int uid = Integer.parseInt(s_uid);
                            Intent intent = new Intent(PostInfoActivity.this,UserInfoActivity.class);
                            intent.putExtra("user_id",uid);
                            intent.putExtra("title","主页");
                            startActivity(intent);
                        }else {
                            // Static thread pages: the id is the text between the thread- prefix
                            // and the -1-1.html or -2-1.html suffix, so a path ending in
                            // thread-123-1-1.html yields 123. Only a positive id returns early;
                            // anything else falls through to the web page below.
                            if ((url.indexOf("bbs.forum-site.example/thread-") > 0) && (url.endsWith("-1-1.html"))) {
                                int index_tid_start = url.indexOf("bbs.forum-site.example/thread-") + "bbs.forum-site.example/thread-".length();

                                int index_tid_end = url.indexOf("-1-1.html");
                                String m_tid = url.substring(index_tid_start, index_tid_end);
                                if ((m_tid != null) && (m_tid.length() > 0)) {
                                    int tid = Integer.parseInt(m_tid);
                                    if (tid > 0) {
                                        intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                        intent.putExtra("pid", tid);
                                        startActivity(intent);
                                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                        return true;
                                    }
                                }
                            } else if ((url.indexOf("bbs.forum-site.example/thread-") > 0) && (url.endsWith("-2-1.html"))) {
                                int index_tid_start = url.indexOf("bbs.forum-site.example/thread-") + "bbs.forum-site.example/thread-".length();

                                int index_tid_end = url.indexOf("-2-1.html");
                                String m_tid = url.substring(index_tid_start, index_tid_end);
                                if ((m_tid != null) && (m_tid.length() > 0)) {
                                    int tid = Integer.parseInt(m_tid);
                                    if (tid > 0) {
                                        intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                        intent.putExtra("pid", tid);
                                        startActivity(intent);
                                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                        return true;
                                    }
                                }
                            }
                            // Any other link on those hosts, including thread pages whose id is
                            // not positive, opens in WebDealingActivity with an empty title.
                            intent = new Intent(PostInfoActivity.this, WebDealingActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "");
                            startActivityForResult(intent, 0);
                        }
                    }
                }

                return  true;
            }

            // When the page finishes, records the second list child's top and closes the wait
            // dialog. The try block swallows any exception raised here, including the one from a
            // missing child.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    mTopPosition = rvList.getChildAt(1).getTop();

                    pd.dismiss();

                    int height = view.getMeasuredHeight();
                    CINAPP.getInstance().logE("-- PostInfoActivity -- ",WindowUtils.dp2px(PostInfoActivity.this, 350)+"=dp2px , onPageFinished", ""+view.getContentHeight()+" = getContentHeight, height = " + height);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("");
            }

        });
        // A long press on an image in the page stores its URL in imgurl and shows the save menu
        // centred on the web view. false is returned in every case, so the web view's own
        // long-press handling still runs.
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = PostInfoActivity.this.webView.getHitTestResult();
                if (result == null) return false;
                    switch (result.getType()) {
                        case WebView.HitTestResult.IMAGE_TYPE: // 获取图片
                            imgurl = result.getExtra();
                            itemLongClickedPopWindow.showAtLocation(v, Gravity.CENTER,0,10);
                            break;
                    }
                    return false;
            }
        });
    }

    /**
     * Dispatches the bottom bar and header action taps; the guarded actions send guests to
     * LoginActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_web_comment:
                // With comments present, the first visible child's position picks the direction:
                // if it is 1 or more, a comment is already at the top, so the list jumps back to
                // the header at 0; otherwise it jumps to the first comment at 1. With no comments
                // it always goes to 0.
                if (mPostCommentAdapter.getData()!=null&&mPostCommentAdapter.getData().size()>0){
                    int index = rvList.getChildLayoutPosition(rvList.getChildAt(0));
                    if (index>=1){
                        smoothMoveToPosition(rvList, 0);
                        // The same move is repeated 500 ms later. By then the first scroll has
                        // brought the target on screen, so smoothMoveToPosition can line it up
                        // with smoothScrollBy.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(rvList, 0);
                            }
                        },500);
                    }else {
                        smoothMoveToPosition(rvList, 1);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(rvList, 1);
                            }
                        },500);
                    }


                }else {
                    smoothMoveToPosition(rvList, 0);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothMoveToPosition(rvList, 0);
                        }
                    },500);
                }
                break;
            case R.id.tv_right1:
                intent = new Intent(this,SeekPostActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.tv_right2:
                if (CINAPP.getInstance().getUId()==-1){
                    startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                }else {
                    // Toggle: a saved post asks for 0 (remove), an unsaved one for 1 (add).
                    addArticleCollections(extBean.getIs_saved()==1?0: 1);
                }
                break;

            case R.id.img_back:
                // Back walks the web view's history first and closes the screen only when there is
                // no history left.
                if (webView.canGoBack())
                    webView.goBack();
                else finish();
                   break;
            case R.id.ic_post_ping:
            case R.id.ll_post_ping:
            case R.id.tv_post_ping:
                if (CINAPP.getInstance().getUId()!=-1){
                    pingfen();
                }else {
                    intent = new Intent(getApplicationContext(),LoginActivity.class);
                    startActivityForResult(intent,111);
                }
                break;

            case R.id.ic_post_shang:
            case R.id.ll_post_dashang:
            case R.id.tv_post_shang:
                if (CINAPP.getInstance().getUId()!=-1){
                    showDashangDialog();
                }else {
                    intent = new Intent(getApplicationContext(),LoginActivity.class);
                    startActivityForResult(intent,111);
                }
                break;
            case R.id.ic_post_wixin:
            case R.id.ll_post_weixin:
            case R.id.tv_post_wixin:
                ToShareWeixin();
                break;

            case R.id.ic_post_zan:
            case R.id.ll_post_zan:
            case R.id.tv_post_zan:
            case R.id.tv_web_zan:

                // A non-positive author id means the post has not loaded yet, so the like is
                // refused with a wait toast.
                if (content.getAuthorid()<=0){
                    Toast.makeText(getApplicationContext(),"请稍候操作",Toast.LENGTH_SHORT).show();
                }else {
                    // A null view tells addTopicZan that this is a like of the post, not of a
                    // comment row.
                    addTopicZan(content.getAuthorid(),content.getPid(), null,content.getZannum());
                }

                break;
            case R.id.img_right:
                // Opens the more menu and blocks the sliding close gesture until the menu is
                // closed.
                more_menu_bg.setVisibility(View.VISIBLE);
                rootView.setCanClose(false);
                break;
            case R.id.rl_comment:
                if (CINAPP.getInstance().getUId()==-1)
                    startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                else {
                    if (content.getClosed() == 1) {
                        dialog.show();
                    }else {
                        // An empty comment id makes this a reply to the post itself.
                        addComment(post_id+"",t_id+"","");
                    }
                }

                break;
            case R.id.tv_web_collect:
                if (CINAPP.getInstance().getUId()==-1){
                    startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                }else {
                    addArticleCollections( extBean.getIs_saved()==1?0: 1);
                }
                break;
            case R.id.tv_web_share:
                ToShare();
                break;
        }
    }


    /**
     * Shows a message whose OK button and whose cancellation both finish the activity. getPostInfo
     * uses it when there is no post to show, and getDownLoadUrl uses it for download failures.
     */
    private void showDialog(String msg) {

        MyDialog dialog = new MyDialog(this,R.style.MyDialogStyle,"提示",msg,"","确定",
                new OnCustomDialogListener() {
                               @Override
                               public void doPositive() {
                                  finish();
                               }

                               @Override
                               public void doNegative() {

                               }
                    });
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Fetches the post, stores it in content and extBean, and fills the header from it: title,
     * author, counts, verify badge, body, collect, follow, lock and like states, attachments,
     * video, pictures and tags. The body is rendered only when mInitPostData has no message, so
     * callers that want it rendered again clear that message first.
     */
    private void getPostInfo() {
        tv_content.setVisibility(View.GONE);
        fl_content.setVisibility(View.VISIBLE);
        String url = "https://appapi.forum.example/index.php/api/topic_post/postInfo" + "?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
        // the request url carries the access token and secret, so only the post id is logged
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo tid =", "" + post_id);
        // The URL goes through getMethodGETUrl, and the request runs on the shared queue.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo result=", response);
                // The response is parsed twice. ReturnData only supplies a message when the full
                // GetPostContent parse fails, and when both parses fail a generic read-error
                // dialog appears and closes the screen.
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                GetPostContent getContent = MyTool.GsonToBean(response, GetPostContent.class);
                if (getContent == null) {
                    if (returnData != null) {
                        showDialog(returnData.getMsg());
                    } else {
                        showDialog("读取数据出错");
                    }
                } else {
                    // Any code other than 200 shows the server's message in the dialog that
                    // finishes the activity.
                    if (getContent.getCode() == 200) {

                        content = getContent.getData();
                        extBean = getContent.getData();
                        initRenZhengInfo(content);
                        // A post without content shows the not-found dialog, but the views below
                        // are still filled, with the content replaced by an empty string.
                        if (content.getContent() == null) {
                            showDialog("此帖不存在");
                        }
                        // From here on t_id holds the post's forum id, which the forum footer and
                        // the image upload URL use.
                        t_id = content.getFid();
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", t_id + "=t_id ,getPostInfo getHas_reward=", extBean.getHas_reward() + ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1] + ", getIfcommonattach ==  " + content.getIfcommonattach());
                        tvTitle.setText(content.getTitle());
                        post_title.setText(content.getTitle());
                        tv_auther.setText(content.getAuthor());
                        main_tv_auther.setText(content.getAuthor());
                        // Counts line: creation time, read count and comment count, in the same
                        // layout initDate uses for the launch data.
                        tv_time.setText(content.getCtime() + " ･ 阅" + content.getReadcount() + " ･ 评" + content.getPcounts());
                        ImageLoader.getInstance().displayImage(content.getAvatar(), img_main, MyTool.getImageOptions());

                        main_tv_time.setText(content.getCtime() + " ･ 阅" + content.getReadcount() + " ･ 评" + content.getPcounts());
                        ImageLoader.getInstance().displayImage(content.getAvatar(), main_img_main, MyTool.getImageOptions());

                        if (content.getContent() == null) {
                            content.setContent("");
                        }
                        String content_text = content.getContent().toString();
                        if(mInitPostData.getMessage()==null||TextUtils.isEmpty(mInitPostData.getMessage())) {
                            // Short plain bodies go to the TextView: under 500 characters and
                            // without an <img tag, as with a 300-character text. Anything longer,
                            // or with an image, goes to the web view.
                            if (content_text.length() < 500 && !content_text.contains("<img")) {
                                // getClickableHtmlInfo turns the body's links into native routes,
                                // and LinkMovementMethod makes them tappable.
                                tv_content.setText(getClickableHtmlInfo(content_text));
                                tv_content.setVisibility(View.VISIBLE);
                                fl_content.setVisibility(View.GONE);
                                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "tv_content ", " load");
                                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                // Relative forum.php and home.php links are made absolute, since
                                // the HTML is loaded with a null base URL, and the common
                                // stylesheet from assets is put in front of the body.
                                content_text = content_text.replaceAll("href=\"forum.php", "href=\"https://app.forum.example/forum.php");
                                content_text = content_text.replaceAll("href=\"home.php", "href=\"https://app.forum.example/home.php");
                                String css_text = MyTool.readAssetsFile(PostInfoActivity.this, "style_1_common.css");
                                content_text = css_text + content_text;
                                webView.loadDataWithBaseURL(null, getHtmlData(content_text), "text/html", "utf-8", null);
                            }
                            // Image addresses are collected from the final text, so that taps on
                            // them in the page can open the pager.
                            getPicsFromContent(content_text);
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ", "load  loadDataWithBaseURL = ");
                        }

                        webView.setVisibility(View.VISIBLE);
                        load_more = 1;

                        // Collect and follow states come from extBean, and the two follow buttons
                        // always show the same text.
                        if (extBean.getIs_saved() == 1) {
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on), null, null, null);
                        } else {
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star), null, null, null);
                        }
                        if (extBean.getIs_focus() == 1) {
                            tv_focus.setText("已收听");
                            main_tv_focus.setText("已收听");
                        } else {
                            tv_focus.setText("收听");
                            main_tv_focus.setText("收听");
                        }

                        tv_dashang.setVisibility(View.VISIBLE);
                        // A closed post shows a lock icon beside the comment heading.
                        if (content.getClosed() == 1) {
                            tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_lock_all), null);
                        } else {
                            tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        // The common-attachment hint appears when ifcommonattach is 1, but a
                        // non-empty attachment list hides it again and shows the rows instead.
                        havefile_hint.setText(Html.fromHtml(getString(R.string.hava_file, content.getTid() + "")));
                        if (content.getIfcommonattach() == 1) {
                            rl_havefile.setVisibility(View.VISIBLE);
                        } else {
                            rl_havefile.setVisibility(View.GONE);
                        }
                        // Replacing fujianDataList before initFujianItem matters, because the rows
                        // and downloadDatas are rebuilt from this list.
                        if (content.getFujian() != null && content.getFujian().size()>0) {
                            rl_havefile.setVisibility(View.GONE);
                            ll_fujians.setVisibility(View.VISIBLE);
                            fujianDataList = content.getFujian();
                            initFujianItem();
                        } else {
                            ll_fujians.setVisibility(View.GONE);
                        }
                        if (content.getPcounts() > 0) {
                            tv_web_comment_num.setVisibility(View.VISIBLE);
                            tv_web_comment_num.setText(content.getPcounts() + "");
                        } else {
                            tv_web_comment_num.setVisibility(View.GONE);
                        }

                        tv_web_comment_num.setText(content.getPcounts() + "");

                        //video begin
                        if (content.getVid() > 0) {
                            ll_video.setVisibility(View.VISIBLE);
                            // The thumbnail is full screen width by half of it, so a 1080-pixel
                            // screen gives 1080 by 540.
                            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) img_video.getLayoutParams();
                            mParams.height = scrWidth / 2;
                            mParams.width = scrWidth;
                            img_video.setLayoutParams(mParams);
                            // The first picture in pics_vedio, when there is one, replaces the
                            // thumbnail.
                            if(content.getPics_vedio().size()>0){
                                content.setThumbnail(content.getPics_vedio().get(0));
                            }
                            ImageLoader.getInstance().displayImage(content.getThumbnail(), img_video, MyTool.getImageOptions());
                            // Opens the video player for this post's video id.
                            ll_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    intent = new Intent(PostInfoActivity.this, VideoSwitchActivity.class);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("classid", 7);
                                    intent.putExtra("FromDeepLink", 1);
                                    intent.putExtra("playid", content.getVid());
                                    startActivity(intent);

                                }
                            });
                        } else {
                            ll_video.setVisibility(View.GONE);
                        }
                        //video end

                        if (content.getPics().size() > 0) {
                            gv_img.setVisibility(View.VISIBLE);
                            // Grid of the post's pictures, with cells imgwidth pixels wide.
                            PostInfoImageGridGeneralAdapter imageGridGeneralAdapter = new PostInfoImageGridGeneralAdapter(PostInfoActivity.this, content.getPics(), imgwidth, 1);
                            gv_img.setAdapter(imageGridGeneralAdapter);
                        } else {
                            gv_img.setVisibility(View.GONE);
                        }

                        if (content.getTags() != null && content.getTags().size() > 0) {
                            rl_tag.setVisibility(View.VISIBLE);
                            initTopItem(content.getTags());
                        } else {
                            rl_tag.setVisibility(View.GONE);
                        }

                        // Both like icons follow getIfzan, and the count shows getZannum.
                        if (content.getIfzan() == 1) {
                            tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                            ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                        } else {
                            tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan), null, null, null);
                            ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan), null, null, null);
                        }
                        tv_post_zan.setText(content.getZannum() + "");
                    } else {
                        showDialog(getContent.getMsg());
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; the header keeps whatever initDate or an
                // earlier response put there.
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo", error.toString());
            }
        });
        //置一个新的超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 0f));
        // The policy above gives the request 60 seconds, no retries and no backoff.
        requestQueue.add(stringRequest);
    }
    /**
     * Asks the server which moderator actions the current user has on this thread and turns the
     * answer into permissionsData. It runs at start-up and after each moderator action.
     */
    private void check_power() {
        String url = "https://appapi.forum.example/index.php/api/User/check_power" + "?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id;
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "check_power", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "check_power", response);
                // Starting from an empty bean means a power the server no longer lists disappears,
                // even when the response fails to parse.
                permissionsData = new GetCheckPower.CheckPowerDataBean();
                GetCheckPower getCheckPower = MyTool.GsonToBean(response, GetCheckPower.class);
                if (getCheckPower == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (getCheckPower.getCode() == 200) {

                        List<GetCheckPower.DataBean> mDataBeanList = getCheckPower.getData();
                        if (mDataBeanList != null && mDataBeanList.size() > 0) {
                            for (GetCheckPower.DataBean mDataBean : mDataBeanList) {
                                // Entries are matched by type: edit, delete, allowstickthread,
                                // allowdigestthread and closed. Other types are ignored, and a
                                // later entry of the same type replaces an earlier one.
                                if ("edit".equals(mDataBean.getType())) {
                                    GetCheckPower.EditBean mEditBean = new GetCheckPower.EditBean();
                                    mEditBean.setTitle(mDataBean.getTitle());
                                    permissionsData.setEdit(mEditBean);
                                } else if ("delete".equals(mDataBean.getType())) {
                                    GetCheckPower.DeleteBean mDeleteBean = new GetCheckPower.DeleteBean();
                                    mDeleteBean.setTitle(mDataBean.getTitle());
                                    permissionsData.setDelete(mDeleteBean);
                                } else if ("allowstickthread".equals(mDataBean.getType())) {
                                    GetCheckPower.TopBean mTopBean = new GetCheckPower.TopBean();
                                    mTopBean.setTitle(mDataBean.getTitle());
                                    mTopBean.setStatus(mDataBean.getStatus());
                                    permissionsData.setTop(mTopBean);
                                } else if ("allowdigestthread".equals(mDataBean.getType())) {
                                    GetCheckPower.DigestBean mDigestBean = new GetCheckPower.DigestBean();
                                    mDigestBean.setTitle(mDataBean.getTitle());
                                    mDigestBean.setStatus(mDataBean.getStatus());
                                    permissionsData.setDigest(mDigestBean);
                                } else if ("closed".equals(mDataBean.getType())) {
                                    GetCheckPower.ClosedBean mClosedBean = new GetCheckPower.ClosedBean();
                                    mClosedBean.setTitle(mDataBean.getTitle());
                                    mClosedBean.setStatus(mDataBean.getStatus());
                                    permissionsData.setClosed(mClosedBean);
                                }

                            }
                            // The comment adapter receives the powers only when the list was
                            // non-empty.
                            mPostCommentAdapter.setPermissionsData(permissionsData);
                            mPostCommentAdapter.notifyDataSetChanged();
                        }
                        if (permissionsData.getEdit() != null) {

                        } else if (permissionsData.getTop() != null) {

                        } else if (permissionsData.getDelete() != null) {

                        } else if (permissionsData.getDigest() != null) {

                        }
                    }
                }
                // The manage entry in the more menu shows when at least one of edit, top, delete
                // or digest is present; the closed power alone does not show it.
                if (permissionsData==null || (permissionsData.getEdit() == null && permissionsData.getTop() == null && permissionsData.getDelete() == null && permissionsData.getDigest() == null)) {
                  tv_menu_manager.setVisibility(View.GONE);
                  tv_menu_manager_line.setVisibility(View.GONE);
                } else {
                    tv_menu_manager.setVisibility(View.VISIBLE);
                    tv_menu_manager_line.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                CINAPP.getInstance().logE("aaa permissions", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a new bottom popup on each call, with one button per moderator power: top, digest,
     * delete, edit and open/close. Button visibility follows permissionsData at the moment of the
     * call, and the open/close button is tied to the edit power.
     */
    public void manage() {
        manage_pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.ipopwin_manage, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        manage_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        manage_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        manage_pop.setBackgroundDrawable(new BitmapDrawable());
        manage_pop.setFocusable(true);
        manage_pop.setOutsideTouchable(true);
        manage_pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView tv_btn_ping = (TextView) view.findViewById(R.id.tv_btn_ping);
        TextView tv_btn_ping_list = (TextView) view.findViewById(R.id.tv_btn_ping_list);
        // The scoring entries of this popup are always hidden; scoring is reached from the header
        // and the comment menu.
        tv_btn_ping.setVisibility(View.GONE);
        tv_btn_ping_list.setVisibility(View.GONE);
        tv_btn_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) pingfen();
                else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        tv_btn_ping_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) pingfenList();
                else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView bt1 = (TextView) view.findViewById(R.id.btn1);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current top status so that setTop can ask for the opposite. bt1 is
                // visible only when getTop() was non-null when the popup was built.
                setTop(permissionsData.getTop().getStatus());
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        TextView bt2 = (TextView) view.findViewById(R.id.btn2);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for the digest flag, through digestPost.
                digestPost(permissionsData.getDigest().getStatus());
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        TextView bt3 = (TextView) view.findViewById(R.id.btn3);
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion asks for confirmation first; the popup closes right away while the
                // confirm dialog stays open.
                AlertDialog.Builder dialog = new AlertDialog.Builder(PostInfoActivity.this);
                // 设置对话框提示内容
                dialog.setMessage("确定要删除本帖吗?");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击确定按钮的处理
                        deletePost();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击取消按钮的处理
                    }
                });
                dialog.show();
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        TextView bt4 = (TextView) view.findViewById(R.id.btn4);
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit page for the first post of this thread, identified by post_id,
                // content.getPid() and content.getFid(), with the credentials and getSignGETUrl's
                // suffix in the path.
                String editUrl = "https://appapi.forum.example/index.php/api/post_comment/edit_comment/user_id/" + CINAPP.getInstance().getUId() + "/tid/" + post_id + "/pid/" + content.getPid() + "/fid/" + content.getFid() + "/first/1/accessToken/" + CINAPP.getInstance().getAccessToken() + "/accessSecret/" + CINAPP.getInstance().getAcessSecret() + CINAPP.getInstance().getSignGETUrl();
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", editUrl);
                intent.putExtra("title", "编辑帖子");
                startActivityForResult(intent, 0);
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        TextView bt5 = (TextView) view.findViewById(R.id.btn5);
        // Label and icon depend on the closed power: a status other than 1 gives the unlock icon
        // and one label, anything else, including a missing power, gives the lock icon and the
        // other label.
        if (permissionsData.getClosed() != null && permissionsData.getClosed().getStatus() != 1) {
            bt5.setText("打开");
            bt5.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_un_lock), null, null);
        } else {
            bt5.setText("关闭");
            bt5.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_lock), null, null);
        }
        // The real choice between opening and closing is made with the radio buttons in
        // showCloseDialog, not by this label.
        bt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDialog();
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

        //权限显示
        if (permissionsData.getTop() != null) {
            bt1.setVisibility(View.VISIBLE);
            bt1.setText(permissionsData.getTop().getTitle());
        } else bt1.setVisibility(View.GONE);

        if (permissionsData.getDigest() != null) {
            bt2.setVisibility(View.VISIBLE);
            bt2.setText(permissionsData.getDigest().getTitle());
        } else bt2.setVisibility(View.GONE);

        if (permissionsData.getDelete() != null) {
            bt3.setVisibility(View.VISIBLE);
        } else bt3.setVisibility(View.GONE);

        if (permissionsData.getEdit() != null) {
            bt4.setVisibility(View.VISIBLE);
            bt5.setVisibility(View.VISIBLE);
        } else {
            bt4.setVisibility(View.GONE);
            bt5.setVisibility(View.GONE);
        }

        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        // Shown at the bottom of mainLayout after its panel has started the slide-in animation.
        manage_pop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
    }


    /***
     * 权限操作处理
     */
    private void permissionsGo(final String url) {
        // Sends a moderator GET built by getMethodGETUrl. On code 200 the powers are fetched again
        // and the web view reloaded.
        String methodGETUrl = CINAPP.getInstance().getMethodGETUrl(url);
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "权限处理 aaa", methodGETUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, methodGETUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        check_power();
                        webView.reload();
                    } else Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }
    /***
     * 添加回复
     */
    private void addComment(final String comment, final String comment_id) {

        // Posts a plain text reply for post_id, with comment_id sent as pid; on success the web
        // view reloads.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        webView.reload();
                    } else Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                map.put("content", comment);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("pid",comment_id);
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", "user_id=" + CINAPP.getInstance().getUId() + "/post_id=" + post_id + "/tid=" + t_id + "/content=" + comment + "/comment_id="+comment_id);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Pausing closes the wait dialog and asks the queue to cancel requests tagged with this
     * activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pd.dismiss();
        requestQueue.cancelAll(this);

    }

    /***
     * 分享
     */
    private void ToShare() {
        // Opens the share board for four platforms. The content is built only after a platform is
        // picked, in shareBoardlistener.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withText(extBean.getShare_title()).setShareboardclickCallback(shareBoardlistener).open();
    }

    /***
     * 微信分享
     */
    private void ToShareWeixin() {
        // Shares straight to SHARE_MEDIA.WEIXIN without the board, using the same card and
        // shareuid rule as shareBoardlistener; an empty share URL only shows a toast.
        UMImage image;
        //内容数据
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            image = new UMImage(this, extBean.getShare_pic());
        } else {
            image = new UMImage(this, R.mipmap.ic_launcher);
        }
        String share_url = extBean.getShare_url();
        if (TextUtils.isEmpty(share_url)){
            Toast.makeText(mContext, "获取分享地址失败", Toast.LENGTH_SHORT).show();
        } else {
            if (share_url.indexOf("?") > 0) {
                share_url = share_url + "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                share_url = share_url + "?shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(share_url);
            web.setTitle(extBean.getShare_title());//标题
            web.setDescription(extBean.getShare_summary());//描述
            web.setThumb(image);

            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform).withMedia(web)//分享内容
                    .setCallback(new CustomShareListener(this))
                    .share();
        }
    }


    /**
     * Routes results by request code, after the share library has seen every result. 444
     * (full-screen reply editor) reloads comments whatever the result; 321 with result 234
     * (comment edit page) reloads comments and the post; 123 (author profile) reloads the post;
     * 1011 (gallery) uploads each picked image; 333 (file picker) uploads each picked file not
     * uploaded yet. Codes 0 and 111 need no action here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "onActivityResult", "requestCode = " + requestCode);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 444) {
            refreshType = 1;
            page = 1;
            getPostCommentList();
        } else if (requestCode == 321 && resultCode == 234) {
            refreshType = 1;
            page = 1;
            getPostCommentList();
            ll_footer_top.setVisibility(View.GONE);
            getPostInfo();
        } else if (requestCode == 123) {
            getPostInfo();
        } else if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                uploadCount = 0;
                isPdCancel = false;
                // Each picked image adds one to uploadCount before its upload starts, so the count
                // reaches zero only after every upload has reported back.
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia m : result) {
                    uploadCount += 1;
                    uploadOssFile(null, new SelectMediaData(2, m));
                }
            }
        } else if (requestCode == 333) {
            if (resultCode == RESULT_OK) {
                List<String> list = data.getStringArrayListExtra("paths");
                // oldSelectList is the same list object as selectFileList; a path that
                // isInSelectList finds in it is not uploaded again.
                List<SelectMediaData> oldSelectList = selectFileList;

                uploadCount = 0;
                isPdCancel = false;
                for (String s : list) {
                    CINAPP.getInstance().logE("LeonFilePicker", s);
                    LocalMedia m = new LocalMedia(s, 0L, 0, "");
                    SelectMediaData mySelectMediaData = MyTool.isInSelectList(oldSelectList, m);
                    if (mySelectMediaData == null) {
                        uploadCount++;
                        uploadOssFile(null, new SelectMediaData(4, m));
                    } else {
                        selectFileList.add(mySelectMediaData);
                    }
                }
            }
        }
    }


    /***
     * 关闭、开启功能
     */
    private void set_open() {
        // Sends is_collect 2 to the same endpoint that set_close calls with 1, together with the
        // notify flag and the reason from the close dialog. Whatever the answer, the post and the
        // powers are fetched again, so the lock icon and the manage buttons match the server.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/topic_post/set_close_open", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_open", response);
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } else
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                }
                getPostInfo();
                check_power();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_open", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                map.put("is_collect", "2");

                // The notify checkbox becomes ifnotice 1 when ticked and 0 otherwise.
                if (rb_tell.isChecked()) {
                    map.put("ifnotice", "1");
                } else {
                    map.put("ifnotice", "0");
                }

                switch (dates_spinner.getSelectedItemPosition()) {
                    case 0:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        map.put("expiration", "");
                        break;
                }
                map.put("expiration", "");
                map.put("reason", et_close_liyou.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // 日志中不输出令牌
                Map<String, String> logMap = new HashMap<>(CINAPP.getInstance().getMethodPostMap(map));
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_open = " + MyTool.MapToString(logMap));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Closes the thread: is_collect 1, an expiry from dates_spinner, the notify flag and the
     * reason. The post and the powers are reloaded after any answer.
     */
    private void set_close(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/set_close_open", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_close", response);

                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                }else{
                    if(reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }

                getPostInfo();
                check_power();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_close", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId()+"");
                map.put("tid", post_id+"");
                map.put("is_collect", "1");
                if(rb_tell.isChecked()){
                    map.put("ifnotice", "1");
                }else{
                    map.put("ifnotice", "0");
                }
                // Positions 0 to 3 ask for a date 1, 7, 30 or 90 days from now, formatted by
                // MyTool.getDateAfter; any other position sends an empty expiration.
                switch (dates_spinner.getSelectedItemPosition()) {
                    case 0:
                        map.put("expiration", MyTool.getDateAfter(new Date(),1));
                        break;
                    case 1:
                        map.put("expiration", MyTool.getDateAfter(new Date(),7));
                        break;
                    case 2:
                        map.put("expiration", MyTool.getDateAfter(new Date(),30));
                        break;
                    case 3:
                        map.put("expiration", MyTool.getDateAfter(new Date(),90));
                        break;
                    default:
                        map.put("expiration", "");
                        break;
                }

                map.put("reason", et_close_liyou.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // the logged copy leaves out the credentials
                Map<String, String> logMap = new HashMap<>(map);
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_close = "+ MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(logMap)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Adds or removes the post from the user's collection: is_collect is 1 to add and 0 to remove.
     * Codes 200 and 201 both count as success and update extBean and the star icon; any other code
     * shows the server's message.
     */
    private void addArticleCollections(final int is_collect) {
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "https://api.forum.example/index.php/api/topic_post/doCollect, addArticleCollections", "is_collect = " + is_collect + ", is_saved = " + extBean.getIs_saved());
        // 发送请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/doCollect", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addArticleCollections", response);
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                }else{
                    if(reData.getCode() == 200 || reData.getCode() == 201) {
                        if(is_collect == 1){
                            extBean.setIs_saved(1);
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on), null, null, null);
                        }else {
                            extBean.setIs_saved(0);
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star), null, null, null);
                        }
                    }else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addArticleCollections", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId()+"");
                map.put("tid", post_id+"");
                map.put("is_collect", is_collect+"");
                // Overwrites the value put just above: the server receives 2 for add and 1 for
                // remove.
                if(is_collect == 1) {
                    map.put("is_collect", "2");
                }else{
                    map.put("is_collect", "1");
                }
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "user_id = " + CINAPP.getInstance().getUId() + ", article_id = " + post_id + ", is_collect = " + is_collect);
                return CINAPP.getInstance().getMethodPostMap(CINAPP.getInstance().getMethodPostMap(map));
            }
        };

        // 添加请求到消息队列
        requestQueue.add(stringRequest);
    }

    /**
     * Loads one page of comments with the current sort, page and filter, then either appends it
     * (refreshType 2) or replaces mData. A page shorter than CINAPP.page_size ends loading and
     * shows the related-thread and ad footers when they have content. The HUD and the refresh
     * spinner are closed in every outcome.
     */
    private void getPostCommentList() {
        // Taken again on every call; the queue is the application-wide one.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        String getVideoListUrl ;
        // refreshType 3 always asks for page 1, whatever page holds.
        if (refreshType == 3) {
            getVideoListUrl = "https://api.forum.example/index.php/api/post_comment/getCommentList"+"?accessToken="+ CINAPP.getInstance().getAccessToken()+"&accessSecret="+ CINAPP.getInstance().getAcessSecret()+"&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&sort="+sort+"&page=1";
        } else {
            getVideoListUrl = "https://api.forum.example/index.php/api/post_comment/getCommentList"+"?accessToken="+ CINAPP.getInstance().getAccessToken()+"&accessSecret="+ CINAPP.getInstance().getAcessSecret()+"&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&sort="+sort+"&page=" + page;
        }

        // With the filtered tab, the post author's id from content narrows the list.
        if(ifhostonly > 0) {
            getVideoListUrl += "&user_id="+content.getAuthorid();
        }

        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", "tid=" + post_id + "&sort=" + sort + "&page=" + page + " , refreshType =" + refreshType );

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", response);
                GetPostCommentList resultData = MyTool.GsonToBean(response, GetPostCommentList.class);
                if (resultData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if(resultData.getCode() == 200) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList    refreshType = "+refreshType);
                        // An append keeps earlier pages and tells the adapter this load-more has
                        // finished; any other refreshType replaces the data in place.
                        if(refreshType == 2) {
                            mPostCommentAdapter.addData(resultData.getData());
                            mPostCommentAdapter.loadMoreComplete();
                        }else{
                            mData.clear();
                            mData.addAll(resultData.getData());
                            mPostCommentAdapter.setNewData(mData);
                        }
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", resultData.getData().size()+" , resultData.getData().size() < CINAPP.page_size =" + (resultData.getData().size() < CINAPP.page_size));
                        // A short page is the last one: were page_size 10, a page of 7 items would
                        // end loading, and loadMoreEnd(true) hides the end view.
                        if (resultData.getData().size() < CINAPP.page_size) {
                            mPostCommentAdapter.loadMoreEnd(true);
                            if(threadList != null && threadList.size() > 0) {
                                ll_footer_top.setVisibility(View.VISIBLE);
                            }
                            if(mAdvDataBean != null) {
                                ll_footer_adv.setVisibility(View.VISIBLE);
                            }
                        }
                        mRefreshLayout.refreshComplete();
                    }else {
                        // A non-200 answer also ends loading; on the first page it empties the
                        // list, so the empty area shows.
                        if(page ==1) {
                            mData.clear();
                        }
                        if(threadList != null && threadList.size() > 0) {
                            ll_footer_top.setVisibility(View.VISIBLE);
                        }
                        if(mAdvDataBean != null) {
                            ll_footer_adv.setVisibility(View.VISIBLE);
                        }
                        mPostCommentAdapter.notifyDataSetChanged();
                        mPostCommentAdapter.loadMoreEnd(true);
                    }
                }
                if(mPostCommentAdapter.getData().size() == 0) {
                }

                // The sort label and icon are refreshed from sort after every response, even one
                // that failed to parse.
                if("1".equals(sort)) {
                    tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_desc),null,null,null);
                    tv_sort.setText("倒序");
                }else{
                    tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_asc),null,null,null);
                    tv_sort.setText("正序");
                }
                mRefreshLayout.refreshComplete();
                loading.dismiss();

                // The empty area shows whenever the adapter ends up without items, after a
                // response and after a network error alike.
                if(mPostCommentAdapter.getData().size() == 0){
                    ll_nodata.setVisibility(View.VISIBLE);
                    tv_nocommentdata.setText(R.string.comment_nodata);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", error.toString());
                mRefreshLayout.refreshComplete();
                loading.dismiss();
                if(mPostCommentAdapter.getData().size() == 0){
                    ll_nodata.setVisibility(View.VISIBLE);
                    tv_nocommentdata.setText(R.string.comment_nodata);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                }
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Follows or unfollows the post's author, flipping the state held in extBean. to_uid comes
     * from content. On code 200 or 201, both follow buttons and extBean are updated; otherwise the
     * server's message is shown.
     */
    private void addArticleFocus(final View v) {
        int is_focus = 1;
        if (extBean.getIs_focus() == 1) {
            is_focus = 0;
        } else {
            is_focus = 1;
        }

        String url = "https://api.forum.example/index.php/api/User/doFollow" ;
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addArticleFocus","is_focus = " + is_focus+", url = " + url);
        final int finalIs_focus = is_focus;
        // 发送请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addArticleFocus", response);
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                }else{
                    // finalIs_focus is the requested state, so success writes it straight into the
                    // views and extBean without fetching again.
                    if(reData.getCode() == 200 || reData.getCode() == 201) {
                        if (finalIs_focus == 1) {
                            main_tv_focus.setText("已收听");
                            tv_focus.setText("已收听");
                            extBean.setIs_focus(1);
                        } else {
                            main_tv_focus.setText("收听");
                            tv_focus.setText("收听");
                            extBean.setIs_focus(0);
                        }
                    }else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addArticleFocus", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id",  CINAPP.getInstance().getUId()+"");
                map.put("to_uid",  content.getUid()+"");
                // The server expects 1 to unfollow and 2 to follow.
                if(finalIs_focus == 0) {
                    map.put("is_collect", "1");
                }else{
                    map.put("is_collect", "2");
                }
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        // 添加请求到消息队列
        requestQueue.add(stringRequest);
    }

    /**
     * Scores the post itself: -1 makes showPingfenDialog target the post author.
     */
    private void pingfen() {
        showPingfenDialog(-1) ;
    }

    private void dashang(View view) {
        showDashangDialog();
    }

    /**
     * Fetches the score list of the first post, keyed by content.getPid().
     */
    private void pingfenList() {
        showPingfenListDialogDialog(content.getPid()) ;
    }

    private void dashangList(View view) {
        showDashangListDialogDialog();
    }

    /**
     * Starts a score of the post: pingfen_pid goes back to -1 so the request falls back to the
     * post's pid, and uid becomes the target, a negative uid meaning the author.
     */
    private void showPingfenDialog(int uid) {
        pingfen_pid = -1 ;
        pingfen_to_uid = uid ;
        showPingfenDialog();
    }

    /**
     * Builds the scoring dialog on first use; on every show it fills the quota hint and clears
     * both fields. A negative target is resolved to the post author here, so a score request
     * carries the author's uid once content has loaded.
     */
    private void showPingfenDialog() {
        if(pingfen_to_uid<0) {
            pingfen_to_uid = content.getUid() ;
        }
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
                public void onClick(View v) {
                    Random rand = new Random();
                    int i = rand.nextInt(word.length);
                    et_liyou.setText(word[i]);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0);
                    pinfenDialog.dismiss();
                }
            });
            pingfen_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends with whatever pid and target the caller of showPingfenDialog set; a
                    // positive to_uid makes pingfen send a score.
                    pingfen(pingfen_pid, pingfen_to_uid);
                }
            });

            pinfenDialog = new Dialog(this, R.style.DialogTheme);
            pinfenDialog.setContentView(view);
            pinfenDialog.setCanceledOnTouchOutside(true);
        }
        if(mRemainCreditData == null) {
            mRemainCreditData = new RemainCreditData.DataBean() ;
        }
        ping_hint.setText(getString(R.string.ping_hint,mRemainCreditData.getHighest() + "", mRemainCreditData.getLowest()  + "", mRemainCreditData.getUsed() + "", mRemainCreditData.getUserful() + ""));
        et_pingfen.setText("");
        et_liyou.setText("");
        if (!pinfenDialog.isShowing())
            pinfenDialog.show();
    }

	// 初始化打赏金额

	private void initDashangRadio(final LinearLayout ll_dashang_radio,
			final List<String> extnums) {
		// Lays out reward amounts three per RadioGroup row and wires each button to copy its
		// amount into et_dashang. With 9 amounts the loop builds three rows: rows 0 and 1 take the
		// first branch and row 2 takes the size % 3 == 0 branch, so all nine show. The amount
		// index is row * 3 + column.
		ll_dashang_radio.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 10, 0);
		// 每行三个金额
		int length = Math.round(extnums.size() / 3);
		for (int i = 0; i < length; i++) {
			RadioGroup view = (RadioGroup) LayoutInflater.from(this).inflate(
					R.layout.dialog_dashang_radiogroup, null);
			RadioButton rb_dashang1 = (RadioButton) view
					.findViewById(R.id.rb_dashang1);
			RadioButton rb_dashang2 = (RadioButton) view
					.findViewById(R.id.rb_dashang2);
			RadioButton rb_dashang3 = (RadioButton) view
					.findViewById(R.id.rb_dashang3);

			// Each button carries its row index as its tag; the listeners use it to find the
			// amount and to know which rows to clear.
			rb_dashang1.setTag(i);
			rb_dashang2.setTag(i);
			rb_dashang3.setTag(i);
			mRadioGroup.add(i, view);
			ll_dashang_radio.addView(view, lp);

			if (i < Math.round(((extnums.size() / 3)) - 1)) {
				rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川币");
				rb_dashang2.setText(extnums.get(i * 3 + 1) + "海川币");
				rb_dashang3.setText(extnums.get(i * 3 + 2) + "海川币");
			} else {
				if (extnums.size() % 3 == 0) {
					rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川币");
					rb_dashang2.setText(extnums.get(i * 3 + 1) + "海川币");
					rb_dashang3.setText(extnums.get(i * 3 + 2) + "海川币");
				} else if (extnums.size() % 3 == 1) {
					rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川币");
					rb_dashang2.setText(extnums.get(i * 3 + 1) + "海川币");
					rb_dashang3.setVisibility(View.GONE);
				} else if (extnums.size() % 3 == 2) {
					rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川币");
					rb_dashang2.setVisibility(View.GONE);
					rb_dashang3.setVisibility(View.GONE);
				}
			}

			// Only the checked transition acts. redioCheck then clears the other rows, whose
			// buttons report unchecked and are ignored here.
			rb_dashang1
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean checked) {
							if (checked) {
								int position = (Integer) arg0.getTag();
								dashang = extnums.get(position * 3);
								et_dashang.setText(dashang);
								redioCheck(position);
							}
						}
					});
			rb_dashang2
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean checked) {
							if (checked) {
								int position = (Integer) arg0.getTag();
								dashang = extnums.get(position * 3 + 1);
								et_dashang.setText(dashang);
								redioCheck(position);
							}
						}
					});
			rb_dashang3
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean checked) {
							if (checked) {
								int position = (Integer) arg0.getTag();
								dashang = extnums.get(position * 3 + 2);
								et_dashang.setText(dashang);
								redioCheck(position);
							}
						}
					});
		}
	}

	/**
	 * Keeps at most one amount selected across rows. A RadioGroup only makes its own three buttons
	 * exclusive, so every other group is cleared.
	 */
	private void redioCheck(int position) {
		CINAPP.getInstance().logE("-- PostInfoActivity -- ",
				"redioCheck position = " + position);
		for (int i = 0; i < mRadioGroup.size(); i++) {
			if (i != position)
				mRadioGroup.get(i).clearCheck();
		}
	}

	// 打赏弹出框

	private void showDashangDialog() {
		// Builds the reward dialog once, with its amount rows and listeners; each show clears
		// every row's selection. The OK button is disabled when tapped and enabled again by the
		// reward request's callbacks.
		if (null == dashangDialog) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_dashang, null);
			LinearLayout ll_dashang_radio = (LinearLayout) view
					.findViewById(R.id.ll_dashang_radio);
			// 初始化打赏金额
			initDashangRadio(ll_dashang_radio, Constant.EXTNUMS);

			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			et_dashang = (EditText) view.findViewById(R.id.et_dashang);
			dashang_tv_ok = (TextView) view.findViewById(R.id.tv_ok);
			et_dashang_liyou = (EditText) view.findViewById(R.id.et_liyou);
			TextView tv_suiji = (TextView) view.findViewById(R.id.tv_suiji);
			et_dashang_liyou.setVisibility(View.VISIBLE);
			tv_suiji.setVisibility(View.VISIBLE);
			tv_suiji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Random rand = new Random();
					et_dashang_liyou.setText(Constant.WORD[rand
							.nextInt(Constant.WORD.length)]);
				}
			});
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0); // 强制隐藏键盘
					dashangDialog.dismiss();

				}
			});
			dashang_tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Stays disabled until dashang's response or error arrives, so one tap sends
					// one reward.
					dashang_tv_ok.setClickable(false);
					dashang();
				}
			});
			dashangDialog = new Dialog(this, R.style.DialogTheme);
			dashangDialog.setContentView(view);
			dashangDialog.setCanceledOnTouchOutside(true);
		}
		// 刷新打赏金额
		for (int i = 0; i < mRadioGroup.size(); i++) {
			mRadioGroup.get(i).clearCheck();
		}

		if (!dashangDialog.isShowing())
			dashangDialog.show();
	}

	// 评分列表
	private void showPingfenListDialogDialog(int pid) {
		// Builds the list dialog once, shows it, and fetches the scores for the given pid on every
		// call; pingfen's callbacks switch between the empty text and the list.
		if (null == pingfenListDialog) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_pingfen_list, null);
			pingfenListDialog = new Dialog(this, R.style.DialogTheme);
			pingfenListDialog.setContentView(view);
			pingfenListDialog.setCanceledOnTouchOutside(true);
			tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
			TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			pingfen_listview = (ListView) view.findViewById(R.id.listview);
			tv_title.setText("评分列表");
			tv_nodata.setText("暂无评分数据");
			tv_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					pingfenListDialog.dismiss();

				}
			});
			mPingfenListAdapter = new PingfenListAdapter(this, pingfenListData);
			pingfen_listview.setAdapter(mPingfenListAdapter);
		}
		if (!pingfenListDialog.isShowing())
			pingfenListDialog.show();
		pingfen(pid, -1);
	}

	// 打赏列表
	private void showDashangListDialogDialog() {
		// Same pattern as the score list, with the reward history fetched by daShangList on every
		// show.
		if (null == dashanListListDialog) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_pingfen_list, null);
			dashanListListDialog = new Dialog(this, R.style.DialogTheme);
			dashanListListDialog.setContentView(view);
			dashanListListDialog.setCanceledOnTouchOutside(true);
			tv_nodashangdata = (TextView) view.findViewById(R.id.tv_nodata);
			TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText("打赏列表");
			tv_nodashangdata.setText("暂无打赏数据");
			dashang_listview = (ListView) view.findViewById(R.id.listview);
			tv_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dashanListListDialog.dismiss();

				}
			});
			mDashangListAdapter = new DashangListAdapter(this,
					dashangListData);
			dashang_listview.setAdapter(mDashangListAdapter);
		}
		if (!dashanListListDialog.isShowing())
			dashanListListDialog.show();
		daShangList();
	}

	// 获取打赏列表
	private void daShangList() {
		// Fetches the reward history of post_id through getMethodGETUrl. The answer is checked as
		// ReturnData and parsed in full only on code 200. On any failure the previous list stays,
		// and the empty text shows whenever the kept list is empty.
		String url = "https://appapi.forum.example/index.php/api/topic_post/get_reward_history?tid="
				+ post_id;
		CINAPP.getInstance().logE("-- PostInfoActivity -- ", "daShangList",
				" url = " + url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				CINAPP.getInstance().getMethodGETUrl(url),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {

						CINAPP.getInstance().logE("-- PostInfoActivity -- ",
								"daShangList", arg0);
						ReturnData reData = MyTool.GsonToBean(arg0,
								ReturnData.class);
						if (reData != null && reData.getCode() == 200) {
							GetPostDashangList result = MyTool.GsonToBean(
									arg0, GetPostDashangList.class);
							if (result != null && result.getCode() == 200) {
								dashangListData = result.getData();
								CINAPP.getInstance().logE(
										"-- PostInfoActivity -- ",
										"dashangListData.size() = ",
										dashangListData.size() + "");
								mDashangListAdapter
										.setDashangListData(dashangListData);
								mDashangListAdapter.notifyDataSetChanged();
							} else {
								CINAPP.getInstance().logE(
										"-- PostInfoActivity -- ",
										"Error daShangList dashangListData = null");
							}
						} else {
							CINAPP.getInstance().logE("-- PostInfoActivity -- ",
									"Error daShangList dashangListData = null");
						}
						if (dashangListData.size() > 0) {
							tv_nodashangdata.setVisibility(View.GONE);
							dashang_listview.setVisibility(View.VISIBLE);
						} else {
							tv_nodashangdata.setVisibility(View.VISIBLE);
							dashang_listview.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ",
								"daShangList", arg0.toString());
						if (dashangListData.size() > 0) {
							tv_nodashangdata.setVisibility(View.GONE);
							dashang_listview.setVisibility(View.VISIBLE);
						} else {
							tv_nodashangdata.setVisibility(View.VISIBLE);
							dashang_listview.setVisibility(View.GONE);
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				CINAPP.getInstance().logE("-- PostInfoActivity -- ",
						"daShangList", MyTool.MapToString(map));
				return CINAPP.getInstance().getMethodPostMap(map);
			}
		};
		requestQueue.add(stringRequest);
	}
	// 评分；to_uid 小于 0 时获取评分列表
	private void pingfen(final int pid, final int to_uid) {
		// A positive to_uid sends a POST with score, reason, target and pid, using content's pid
		// when pid is not positive. A negative to_uid turns the call into a GET through
		// getMethodGETUrl. The scoring dialog's OK button is disabled while the request runs.
		if (pingfen_tv_ok != null)
			pingfen_tv_ok.setClickable(false);
		String url = "https://appapi.forum.example/index.php/api/topic_post/score";
		int requestMethod = Request.Method.POST;
		if (to_uid < 0) {
			url = "https://appapi.forum.example/index.php/api/topic_post/scoreList?pid=" + pid;
			requestMethod = Request.Method.GET;
			url = CINAPP.getInstance().getMethodGETUrl(url);
		}
		CINAPP.getInstance().logE("-- PostInfoActivity -- ", "pingfen",
				" url = " + url);
		StringRequest stringRequest = new StringRequest(requestMethod, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {

						CINAPP.getInstance().logE("-- PostInfoActivity -- ",
								"pingfen", arg0);
						if (pingfen_tv_ok != null)
							pingfen_tv_ok.setClickable(true);
						ReturnData reData = MyTool.GsonToBean(arg0,
								ReturnData.class);
						if (reData == null) {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.error_message),
									Toast.LENGTH_SHORT).show();
						} else {
							if (reData.getCode() == 200) {
								try {
									// After a successful score: close the dialog, reload the
									// quota, and reload comments from page 1 when a comment rather
									// than the post was scored, that is when pid is positive.
									if (to_uid > 0) {
										Toast.makeText(getApplicationContext(),
												reData.getMsg(),
												Toast.LENGTH_SHORT).show();
										if (pinfenDialog.isShowing()) {
											imm.hideSoftInputFromWindow(
													et_liyou.getWindowToken(),
													0); // 强制隐藏键盘
											pinfenDialog.dismiss();
										}
										// 评分列表需要手动刷新
										getScoreBase();
										if (pid > 0) {
											// 如果去刷新内容
											refreshType = 1;
											page = 1;
											getPostCommentList();

										}
									} else {
										// List mode: the full score list replaces pingfenListData
										// and is handed to the adapter.
										GetPostPingfenList result = MyTool
												.GsonToBean(arg0,
														GetPostPingfenList.class);
										if (result == null) {
											Toast.makeText(
													mContext,
													getResources()
															.getString(
																	R.string.error_message),
													Toast.LENGTH_SHORT).show();
										}
										pingfenListData = result.getData();
										CINAPP.getInstance().logE(
												"-- PostInfoActivity -- ",
												"pingfenListData.size() = ",
												pingfenListData.size() + "");
										mPingfenListAdapter
												.setPingfenListData(pingfenListData);
										mPingfenListAdapter
												.notifyDataSetChanged();
									}

								} catch (Exception e) {
								}
							} else {
								try {
									Toast.makeText(getApplicationContext(),
											reData.getMsg(),
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
								}
								;
							}
						}
						// In list mode the empty text replaces the list whenever the kept data is
						// empty, after a failed request as well.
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
						CINAPP.getInstance().logE("-- PostInfoActivity -- ",
								"pingfen", arg0.toString());
						if (to_uid < 0) {
							if (pingfenListData.size() > 0) {
								tv_nodata.setVisibility(View.GONE);
								pingfen_listview.setVisibility(View.VISIBLE);
							} else {
								tv_nodata.setVisibility(View.VISIBLE);
								pingfen_listview.setVisibility(View.GONE);
							}
						}
						if (pingfen_tv_ok != null)
							pingfen_tv_ok.setClickable(true);
					}
				}) {
			// Only a positive to_uid fills the parameters; list mode sends an empty map through
			// getMethodPostMap.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				if (to_uid > 0) {
					map.put("user_id", CINAPP.getInstance().getUId() + "");
					map.put("to_uid", to_uid + "");
					if (pid > 0) {
						map.put("pid", pid + "");
					} else {
						map.put("pid", content.getPid() + "");
					}

					map.put("score", et_pingfen.getText().toString() + "");
					map.put("tid", post_id + "");
					map.put("reason", et_liyou.getText().toString() + "");
				}
				CINAPP.getInstance().logE(
						"-- PostInfoActivity -- ",
						"pingfen",
						to_uid
								+ MyTool.MapToString(CINAPP.getInstance()
										.getMethodPostMap(map)));
				return CINAPP.getInstance().getMethodPostMap(map);
			}
		};
		requestQueue.add(stringRequest);
	}

	// 打赏
	private void dashang() {
		// Sends a reward to the post author for the first post, with the amount from et_dashang
		// and the reason box. On code 200 the dialog closes, and the OK button is enabled again in
		// every outcome.
		String url = "https://appapi.forum.example/index.php/api/topic_post/reward";
		CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang",
				" url = " + url);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {

						CINAPP.getInstance().logE("-- PostInfoActivity -- ",
								"dashang", arg0);
						ReturnData reData = MyTool.GsonToBean(arg0,
								ReturnData.class);
						if (reData == null) {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.error_message),
									Toast.LENGTH_SHORT).show();
						} else {
							if (reData.getCode() == 200) {
								try {
									Toast.makeText(getApplicationContext(),
											reData.getMsg(), Toast.LENGTH_SHORT)
											.show();
									if (dashangDialog.isShowing()) {
										imm.hideSoftInputFromWindow(
												et_dashang.getWindowToken(), 0); // 强制隐藏键盘
										dashangDialog.dismiss();
									}

								} catch (Exception e) {
								}
							} else {
								try {
									Toast.makeText(getApplicationContext(),
											reData.getMsg(),
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
								}
								;
							}
						}
						dashang_tv_ok.setClickable(true);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ",
								"dashang", arg0.toString());
						dashang_tv_ok.setClickable(true);

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The amount sent is the text of et_dashang, so a typed amount counts even when it
				// differs from the picked radio button.
				Map<String, String> map = new HashMap<>();
				map.put("user_id", CINAPP.getInstance().getUId() + "");
				map.put("to_uid", content.getUid() + "");
				map.put("tid", post_id + "");
				map.put("pid", content.getPid() + "");
				map.put("score", et_dashang.getText().toString() + "");
				map.put("accessToken",
						CINAPP.getInstance().getAccessToken());
				map.put("accessSecret",
						CINAPP.getInstance().getAcessSecret());
				map.put("reason", et_dashang_liyou.getText().toString() + "");
				// 日志中不输出令牌和密钥
				Map<String, String> logMap = new HashMap<>(map);
				logMap.remove("accessToken");
				logMap.remove("accessSecret");
				CINAPP.getInstance().logE(
						"-- PostInfoActivity -- ",
						"dashang",
						MyTool.MapToString(logMap));
				return CINAPP.getInstance().getMethodPostMap(map);
			}
		};
		requestQueue.add(stringRequest);
	}

    /**
     * 评论的操作dialog
     */
    private void commentEditDialog(final GetPostCommentList.DataBean mDataBean) {
        // Builds a new bottom sheet for one comment each time. Edit and delete show only with
        // those powers, while scoring and the score list are always offered. The sheet takes the
        // full screen width.
        commentEditDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.comment_edit_dialog, null);
        LinearLayout ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
        LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        LinearLayout ll_pingfen = (LinearLayout) view.findViewById(R.id.ll_pingfen);
        LinearLayout ll_pingfenlist = (LinearLayout) view.findViewById(R.id.ll_pingfenlist);
        LinearLayout ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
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

        ll_pingfenlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPingfenListDialogDialog(mDataBean.getPid());
                commentEditDialog.dismiss();
            }
        });

        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                // Opens the edit page for this comment. The result comes back with request code
                // 321, and a result of 234 reloads the comments and the post.
                String editUrl = "https://appapi.forum.example/index.php/api/post_comment/edit_comment/user_id/" + CINAPP.getInstance().getUId() + "/tid/"
                        + post_id + "/pid/" + mDataBean.getPid() + "/fid/" + content.getFid()
                        + "/first/1/accessToken/" + CINAPP.getInstance().getAccessToken()
                        + "/accessSecret/" + CINAPP.getInstance().getAcessSecret() + "/access_token/" + CINAPP.getInstance().getAccess_token()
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
            public void onClick(View v) {
                // Targets this comment and its author directly, then calls the no-argument
                // showPingfenDialog; the int overload would reset pingfen_pid to -1 and score the
                // post instead.
                pingfen_pid = mDataBean.getPid();
                pingfen_to_uid = mDataBean.getUid();
                showPingfenDialog();
                commentEditDialog.dismiss();
            }
        });

        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelCommentDialog(mDataBean);
                commentEditDialog.dismiss();
            }
        });

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEditDialog.dismiss();
            }
        });
        commentEditDialog.setContentView(view);

        Window dialogWindow = commentEditDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;

        //获得窗体的高度
        view.measure(0, 0);
        // measure(0, 0) measures without limits, giving the sheet the layout's natural height.
        lp.height = view.getMeasuredHeight();
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        commentEditDialog.setCanceledOnTouchOutside(true);
        commentEditDialog.show();
    }

    /**
     * 是否删除评论
     */
    private void showDelCommentDialog(final GetPostCommentList.DataBean mDataBean) {
        // Built once; only the confirm listener is replaced on each show, so it deletes the
        // comment passed to this call.
        if (commentDelDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_delcomment, null);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDelDialog.dismiss();
                }
            });

            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(view);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        // 每次绑定当前要删除的评论
        TextView tv_ok = (TextView) commentDelDialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del_comment(mDataBean);
                commentDelDialog.dismiss();
            }
        });
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }


    /**
     * 删除评论
     */
    private void delComment(String delUrl) {
        // Sends a delete as a GET to a complete URL and reloads the comments and the post on code
        // 200.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, delUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "delComment", arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (returnData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    refreshType = 1;
                    page = 1;
                    getPostCommentList();
                    getPostInfo();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "delComment", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * 跳转到他的空间
     */
    private void gotoAutherPage(GetPostContent.DataBean mContent) {
        // Opens the post author's page. The loaded-author check reads content, not the argument;
        // before load a wait toast appears. An author with viptype 2 opens a web page built from
        // getWechatid(); others open UserInfoActivity with request code 123, whose result reloads
        // the post.
        if (content.getAuthorid() <= 0) {
            Toast.makeText(getApplicationContext(), "请稍候操作", Toast.LENGTH_SHORT).show();
            return;
        } else {
            String url = "https://bbs.forum.example/plugin.php?id=wq_wechatshow&mod=view&wid=" + mContent.getWechatid() + "&displayorder=index&mobile=2";
            CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
            if (mContent.getViptype() == 2) {
                intent = new Intent(this, WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivityForResult(intent, 0);
            } else {
                gotoAutherPage(content.getAuthorid(), 123);
            }
        }
    }

    /**
     * Opens UserInfoActivity for the given user, with the given request code so the caller can
     * react on return.
     */
    private void gotoAutherPage(int autherId, int requestCode) {
        String url = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + autherId + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", autherId);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, requestCode);
    }


    /**
     * Shows the verify title and both badge icons only when is_verify is 1 and the title is
     * non-empty; the second verify label is always hidden.
     */
    public void initRenZhengInfo(GetPostContent.DataBean mDataBean) {
        if (mDataBean.getIs_verify() == 1 && !TextUtils.isEmpty(mDataBean.getVerify_title())) {
            tv_renzheng1.setText(mDataBean.getVerify_title());
            tv_top_renzheng1.setText(mDataBean.getVerify_title());
            tv_renzheng1.setVisibility(View.VISIBLE);
            tv_top_renzheng1.setVisibility(View.VISIBLE);
            main_img_sign.setVisibility(View.VISIBLE);
            img_sign.setVisibility(View.VISIBLE);
        } else {
            tv_renzheng1.setVisibility(View.GONE);
            tv_top_renzheng1.setVisibility(View.GONE);
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }
        tv_renzheng2.setVisibility(View.GONE);
    }

    /**
     * Fetches threads related to post_id and builds a title row plus one row per thread in the
     * footer. The footer stays hidden here; getPostCommentList shows it when the last comment page
     * arrives. Tapping a row opens that thread and finishes this screen.
     */
    public void getNthread() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        String url = "https://bbs.forum.example/plugin.php?id=nthread:appsret&tid=" + post_id;
        CINAPP.getInstance().logE("getNthread", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE("getNthread ReturnData", arg0);
                        // An empty body ends quietly; a body that fails to parse reaches the catch
                        // below and shows a toast.
                        if (arg0 == null || "".equals(arg0)) {
                            return;
                        }
                        try {
                            ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                            if (returnData.getCode() == 200) {
                                ThreadListData result = gson.fromJson(arg0, ThreadListData.class);
                                threadList = result.getThreadlist();
                                if (threadList != null && threadList.size() > 0) {
                                    ll_footer_top_content.removeAllViews();
                                    View viewTitle = getLayoutInflater().inflate(R.layout.item_post_info_footer_title, (ViewGroup) rvList.getParent(), false);
                                    ll_footer_top_content.addView(viewTitle);
                                    for (ThreadListData.ThreadListBean date : threadList) {
                                        View view = getLayoutInflater().inflate(R.layout.item_post_info_footer, (ViewGroup) rvList.getParent(), false);
                                        TextView tv = (TextView) view.findViewById(R.id.tv_subject);
                                        tv.setText(date.getSubject() + "");
                                        view.setTag(date.getTid());
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The tag set from getTid when the row was built is
                                                // read back as a String and parsed.
                                                String s_tid = (String) v.getTag();
                                                int tid = Integer.parseInt(s_tid);
                                                intent = new Intent(
                                                        PostInfoActivity.this,
                                                        PostInfoActivity.class);
                                                intent.putExtra("pid", tid);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                        ll_footer_top_content.addView(view);
                                    }
                                }
                            }
                            ll_footer_top.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "读取相关帖子出错！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getNthread", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * Builds the prize dialog once. Each show resets the countdown to 5 seconds and sends message
     * 2 to handler1 after one second. Closing it or tapping the view button sets isClose, so the
     * pending tick does nothing.
     */
    private void showZhongjiangDialog() {
        if (zhongjiangDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_zhongjiang_tishi, null);
            TextView tv_view = (TextView) view.findViewById(R.id.tv_view);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            tv_num = (TextView) view.findViewById(R.id.tv_num);

            zhongjiangDialog = new Dialog(this, R.style.DialogTheme);
            zhongjiangDialog.setContentView(view);
            zhongjiangDialog.setCanceledOnTouchOutside(true);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClose = true;
                    zhongjiangDialog.dismiss();
                }
            });
            tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(PostInfoActivity.this, MyHongbaoActivity.class);
                    if (zhongJiangFlag == 0) {
                        intent.putExtra("selectTabNum", 1);
                    } else {
                        intent.putExtra("selectTabNum", 0);
                    }
                    startActivity(intent);
                    isClose = true;
                    zhongjiangDialog.dismiss();
                }
            });
        }

        if (!zhongjiangDialog.isShowing()) {
            zhongjiangDialog.show();
            recLen = 5;
            tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
            Message message = handler1.obtainMessage(2);
            handler1.sendMessageDelayed(message, 1000);
        }
    }


    /**
     * Fetches the topic ads and keeps only the first. Pictures make an image ad, full width by a
     * quarter width; otherwise a text ad shows title and summary. The footer stays hidden here and
     * is shown later by getPostCommentList.
     */
    public void getAdv() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        String url = "https://app.forum.example/index.php/topic/topic/getTopicAdList";
        CINAPP.getInstance().logE("getAdv", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE("getAdv ReturnData", arg0);
                        if (arg0 == null || "".equals(arg0)) {
                            return;
                        }
                        try {
                            ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                            if (returnData.getCode() == 200) {
                                // An empty "pics" string is rewritten to an empty array before
                                // parsing, so Gson can read the field as a list.
                                AdvData mAdvData = gson.fromJson(arg0.replaceAll("\"pics\":\"\",", "\"pics\":[],"), AdvData.class);
                                if (mAdvData.getData() != null && mAdvData.getData().size() != 0) {
                                    ll_footer_adv.setVisibility(View.GONE);
                                    mAdvDataBean = mAdvData.getData().get(0);
                                    if (mAdvDataBean.getPics() != null && mAdvDataBean.getPics().size() > 0) {
                                        rl_img_adv.setVisibility(View.VISIBLE);
                                        rl_txt_adv.setVisibility(View.GONE);
                                        adv_img.setImageResource(R.mipmap.tn_banner);
                                        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) adv_img.getLayoutParams();
                                        mParams.height = scrWidth / 4;
                                        mParams.width = scrWidth;
                                        adv_img.setLayoutParams(mParams);
                                        ImageLoader.getInstance().displayImage(mAdvDataBean.getPics().get(0), adv_img, MyTool.getImageOptions());
                                    } else {
                                        rl_img_adv.setVisibility(View.GONE);
                                        rl_txt_adv.setVisibility(View.VISIBLE);
                                        tv_adv_title.setText(mAdvDataBean.getTitle());
                                        tv_adv_info.setText(mAdvDataBean.getSummary());
                                    }
                                    // The bean travels in the tag: adv_type 1 opens a post, 2
                                    // opens ZixunInfoActivity, and anything else opens its link in
                                    // WebDealingActivity.
                                    ll_footer_adv.setTag(mAdvDataBean);
                                    ll_footer_adv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AdvData.DataBean mDate = (AdvData.DataBean) ll_footer_adv.getTag();
                                            if (mDate.getAdv_type() == 1) {
                                                intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                                                intent.putExtra("pid", mDate.getId());
                                                intent.putExtra("tid", mDate.getTid());
                                                startActivity(intent);
                                            } else if (mDate.getAdv_type() == 2) {
                                                intent = new Intent(getApplicationContext(), ZixunInfoActivity.class);
                                                intent.putExtra("tid", mDate.getWq_tid());
                                                intent.putExtra("title", mDate.getTitle());
                                                startActivityForResult(intent, 0);
                                            } else {
                                                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                                                intent.putExtra("url", mDate.getLink_url());
                                                intent.putExtra("title", mDate.getTitle());
                                                startActivityForResult(intent, 0);
                                            }
                                        }
                                    });
                                } else {
                                    // No ads clears mAdvDataBean, so the ad footer stays hidden.
                                    mAdvDataBean = null;
                                }
                            } else {
                                ll_footer_adv.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ll_footer_adv.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "读取广告出错！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ll_footer_adv.setVisibility(View.GONE);
                CINAPP.getInstance().logE("getAdv", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the close dialog once, with the expiry spinner, and preselects the opposite of the
     * current state: a closed post preselects rb_open. The confirm button calls set_close or
     * set_open and also dismisses the manage popup.
     */
    private void showCloseDialog() {
        if (closeDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_clsoe, null);
            rg_all = view.findViewById(R.id.rg_all);
            rb_open = view.findViewById(R.id.rb_open);
            rb_close = view.findViewById(R.id.rb_close);
            rb_tell = view.findViewById(R.id.rb_tell);
            et_close_liyou = view.findViewById(R.id.et_liyou);
            btn_close_close = view.findViewById(R.id.btn_close);
            tv_close_close = view.findViewById(R.id.tv_close);
            dates_spinner = view.findViewById(R.id.dates_spinner);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.dates, R.layout.spinner_item);
            dates_spinner.setAdapter(adapter);
            if (content.getClosed() == 1) {
                rb_open.setChecked(true);
            } else {
                rb_close.setChecked(true);
            }
            tv_close_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog.dismiss();
                }
            });
            btn_close_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rb_close.isChecked()) {
                        set_close();
                    } else {
                        set_open();
                    }
                    manage_pop.dismiss();
                    closeDialog.dismiss();
                }
            });
            closeDialog = new Dialog(this, R.style.DialogTheme);
            closeDialog.setContentView(view);
            closeDialog.setCanceledOnTouchOutside(true);
        }
        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }
    }

    /**
     * Builds the closed-post notice. Of its three buttons only the middle one stays visible,
     * relabelled, and all three simply dismiss.
     */
    private void dialogInit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PostInfoActivity.this);
        View v = LayoutInflater.from(PostInfoActivity.this).inflate(R.layout.dalog_item, null);
        dialogtitle = v.findViewById(R.id.dialog_title);

        dialog_btn_cancel = v.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_chongzhi = v.findViewById(R.id.dialog_btn_chongzhi);
        dialog_btn_close = v.findViewById(R.id.dialog_btn_close);

        ll_btn_cancel = v.findViewById(R.id.ll_btn_cancel);
        ll_btn_chongzhi = v.findViewById(R.id.ll_btn_chongzhi);
        ll_btn_close = v.findViewById(R.id.ll_btn_close);

        dialogtitle.setText("抱歉，本帖已经被关闭,\n您无权评论本贴");
        dialogtitle.setTextColor(getResources().getColor(R.color.color_login));
        dialog_btn_cancel.setVisibility(View.INVISIBLE);
        dialog_btn_close.setVisibility(View.INVISIBLE);
        dialog_btn_chongzhi.setText("关闭");

        builder.setView(v);
        dialog = builder.create();

        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    // 进入添加评论页面
    public void addComment(String c_post_id,String c_t_id,
                           String c_comment_id) {
        // Opens the reply popup for the post or, with a non-empty c_comment_id, for one comment.
        // The popup and its file, picture and text listeners are built once. Each call then clears
        // images, text and send state, rebinds the send and full-screen listeners to this call's
        // ids, and starts a fresh file list.
        if(addCommentPop == null){
            addCommentPop = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = (LinearLayout) view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                    hintPopInput(mContext, etContent);
                }
            });

            parent = (RelativeLayout) view.findViewById(R.id.parent);
            etContent = (EditText) view.findViewById(R.id.et_content);
            tvGo = (TextView) view.findViewById(R.id.tv_go);
            noScrollgridview = (NoScrollGridView) view.findViewById(R.id.noScrollgridview);
            tv_img = view.findViewById(R.id.tv_img);
            tv_quanping = view.findViewById(R.id.tv_quanping);
            ll_noScrollgridview = view.findViewById(R.id.ll_noScrollgridview);
            // 选择 文件
            rl_file = view.findViewById(R.id.rl_file);
            tv_file = view.findViewById(R.id.tv_file);
            tv_file_number = view.findViewById(R.id.tv_file_number);

            rl_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //强制隐藏键盘

                    // At most nine files in total, so the picker is limited to 9 minus those
                    // already uploaded. It starts in the download folder, uses a 50 MB size
                    // setting and lists only the document and archive extensions given. Results
                    // come back with request code 333.
                    new LFilePicker()
                            .withActivity(PostInfoActivity.this)
                            .withRequestCode(333)
                            .withTitle("文件选择")
                            .withIconStyle(0)
                            .withMutilyMode(true)
                            .withMaxNum(9 - selectFileList.size())
                            .withStartPath(FileUtils.getDownloadPath())//指定初始显示路径
                            .withNotFoundBooks("至少选择一个文件")
                            .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                            .withFileSize(50 * 1024 * 1024L)//指定文件大小为50M
                            .withChooseMode(true)
                            .withFileFilter(new String[]{".txt", ".pdf",".docx", ".doc",
                                    ".ppt", ".xls",".xlsx", ".zip", ".rar" })
                            .start();

                }
            });
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });

            initUploadDialog();
            ImageGridData.Images images = new ImageGridData.Images();
            imageGridAdapter = new LittleImageGridAdapter(getApplicationContext(), this.images);
            noScrollgridview.setAdapter(imageGridAdapter);
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //强制隐藏键盘
                    PictureSelector.create(PostInfoActivity.this).externalPicturePreview(0,
                            Arrays.asList(new LocalMedia(PostInfoActivity.this.images.get(position).getImgPath(), 0L, 1, "")));
                }
            });

            tv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //强制隐藏键盘
                    // The gallery limit is 9 minus the images already uploaded, and results come
                    // back with request code 1011.
                    MyTool.openGallery(PostInfoActivity.this, 1, (9 - PostInfoActivity.this.images.size()), 2, 1011,
                            true, false, 9 - PostInfoActivity.this.images.size(), 0);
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
                    // 图片是否为空
                    if (PostInfoActivity.this.images != null && PostInfoActivity.this.images.size() > 0) {
                        // Send is enabled when at least one image is uploaded, or when the text is
                        // not blank after MyTool.replaceBlank.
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
                }
            });

        }

        // Reset for each opening: the previous draft's images and text are dropped, and send stays
        // disabled until there is input.
        images.clear();
        ll_noScrollgridview.setVisibility(View.GONE);
        tvGo.setEnabled(false);
        imageGridAdapter.notifyDataSetChanged();
        etContent.setText("");
        // The listeners are replaced on each call so they capture this call's post, thread and
        // comment ids.
        tv_quanping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getApplicationContext(), PostCommentActivity.class);
                intent.putExtra("c_post_id",c_post_id);
                intent.putExtra("c_t_id",c_t_id);
                intent.putExtra("c_comment_id",c_comment_id);
                startActivityForResult(intent, 444);

                addCommentPop.dismiss();
                ll_addCommentPop.clearAnimation();
            }
        });
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CINAPP.getInstance().logE("YanZi", images.size() +
                        ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // Sending stays disabled until a path below turns it back on: the empty-input
                // toast, cancelling the attachment-price dialog, or the success, failure or
                // error callback of the request.
                tvGo.setClickable(false);   // 防止重复点击
                if (TextUtils.isEmpty(etContent.getText().toString())
                        && images.size() <= 0) {
                    Toast.makeText(getApplicationContext(), "说点什么吧", Toast.LENGTH_SHORT).show();
                    tvGo.setClickable(true);
                } else {
                    // With images, the loop adds one FileData per image and serializes the list on
                    // the last pass, which amounts to doing it after the loop, so img holds every
                    // image.
                    img = "";
                    if (images.size() > 0) {
                        List<FileData> mFileDataList = new ArrayList<>();

                        for (int i = 0; i < images.size(); i++) {
                            mFileDataList.add(new FileData(new File(images.get(i).getImgLocalPath()).getName(), images.get(i).getImgId()));

                            if (i == images.size() - 1) {
                                if (mFileDataList.size() > 0) {
                                    Gson gson = new Gson();
                                    img = gson.toJson(mFileDataList);
                                }

                                // Attached files first go through the price dialog, which then
                                // sends the reply; without files the reply goes out at once.
                                if (selectFileList != null && selectFileList.size() > 0) {
                                    filePriceDialogShow(img,c_post_id,c_t_id,c_comment_id);
                                } else {
                                    addComment(img,c_post_id,c_t_id,c_comment_id);
                                }
                            }
                        }
                    } else {
                        if (selectFileList != null && selectFileList.size() > 0) {
                            filePriceDialogShow("",c_post_id,c_t_id,c_comment_id);
                        } else {
                            addComment("",c_post_id,c_t_id,c_comment_id);
                        }
                    }
                }
            }
        });

        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        //设置 pop的位置
        addCommentPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);

        tv_file_number.setVisibility(View.GONE);
        // Files from an earlier draft are forgotten, and the file count label is hidden to match.
        selectFileList = new ArrayList<>();

        // 延迟弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Delayed 200 ms so the popup is already showing and its text box can take focus
                // when the keyboard is requested.
                imm.showSoftInput(etContent, 2);
            }
        }, 200);
    }

    /**
     * Builds the upload progress dialog. Cancelling it only records isPdCancel; the uploads
     * themselves continue.
     */
    private void initUploadDialog(){
        pdUpload = new ProgressDialog(this);
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0){
                isPdCancel = true;
            }
        });
        pdUpload.setMessage("上传中...");
    }

    /**
     * Posts the reply with the pictures' JSON, the files' JSON and the device fingerprint. On code
     * 200 the keyboard hides, the popup closes and comments reload from page 1; send is enabled
     * again in every outcome.
     */
    private void addComment(final String imgs,final String c_post_id,final String c_t_id,
                            final String c_comment_id) {
        CINAPP.getInstance().logE("addComment imgs = " + imgs);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.forum.example/index.php/api/post_comment/addComment",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("addComment arg0 = " + arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData != null && returnData.getCode() == 200) {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();

                            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //强制隐藏键盘
                            addCommentPop.dismiss();
                            ll_addCommentPop.clearAnimation();

                            refreshType = 1;
                            page = 1;
                            getPostCommentList();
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
                // 组建文件 数据 上传
                List<FileData> mFujianList = new ArrayList<>();
                String price = "";
                if (editText != null) {
                    price = editText.getText().toString();
                }
                // Each uploaded file becomes a FileData with its name, upload id, the fixed value
                // 10, the price typed into the price dialog and its size in bytes from
                // File.length.
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        mFujianList.add(new FileData(file.getName(), selectFileList.get(i).getId(),
                                "10", price, "" + file.length()));
                    }
                }
                // 转成JSON数组
                String fujian = "";
                if (mFujianList.size() > 0) {
                    Gson gson = new Gson();
                    fujian = gson.toJson(mFujianList);
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                // The thread id sent is the one given to this reply, which may differ from post_id
                // after a bridge call.
                map.put("tid", "" + c_post_id);
                map.put("content", etContent.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // pid is sent only for a reply to a comment; a reply to the post leaves it out.
                if (!TextUtils.isEmpty(c_comment_id)) {
                    map.put("pid", "" + c_comment_id);
                }

                map.put("black_box", "" + tdBlackBox);
                map.put("pics", imgs);
                map.put("fujian", fujian);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * The web view is taken out of fl_content before it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        fl_content.removeAllViews();
        webView.destroy();
    }

    /**
     * Handles sticky FirstEvents. ZhongJiang picks the prize tab from the event code and shows the
     * prize dialog; DelImg recomputes the thumbnail area and the send button from the current
     * images and text.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        super.onEventPost(firstEvent);
        if (firstEvent.getMsg().equals("ZhongJiang")) {
            if (firstEvent.getCode().equals("suipian")) {
                zhongJiangFlag = 0;
            } else if(firstEvent.getCode().equals("haichuanbi")) {
                zhongJiangFlag = 1;
            }
            showZhongjiangDialog();

        } else if (firstEvent.getMsg().equals("DelImg")) {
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
    }

    /**
     * 网络连接判断
     */
    private void showNoNetDialog() {
        // Built once and reused. Retry checks the network again and either shows the dialog once
        // more or starts loading the post, comments, related threads and ad, then builds the HUD.
        if (noNetDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View v = LayoutInflater.from(this).inflate(R.layout.dalog_alert, null);
            ((TextView) v.findViewById(R.id.dialog_title)).setText("当前网络不可用");
            TextView dialog_btn_cancel = (TextView) v.findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setText("重试");
            builder.setView(v);
            noNetDialog = builder.create();

            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noNetDialog.dismiss();
                    if (!MyTool.isNetworkConnected(PostInfoActivity.this)) {
                        showNoNetDialog();
                    } else {
                        getPostInfo();
                        getPostCommentList();
                        getNthread();
                        getAdv();
                        showLoading();
                    }
                }
            });
        }

        noNetDialog.show();
    }

    /* 网络处理*/

    public void getScoreBase(){
        // Fetches the user's scoring quota for this thread; only code 200 replaces
        // mRemainCreditData, so failures keep the previous value.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        String url = "https://api.forum.example/index.php/api/topic_post/getScoreBase?pid=" + post_id + "&user_id="+CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getScoreBase", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getScoreBase ReturnData", arg0);
                try {
                    RemainCreditData returnData = MyTool.GsonToBean(arg0, RemainCreditData.class);

                    if (returnData != null) {
                        if (returnData.getCode() == 200) {
                            mRemainCreditData = returnData.getData();
                        }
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
     * 帖子点赞
     * view 为 null 时赞的是主帖，否则赞的是该评论条目
     */
    private void addTopicZan(final int autherid, final int pid, final View view, final int num) {
        // autherid goes out as commentauthorid and pid names the liked item. On success the icon
        // turns on, and the count shows the old value plus one: content.getZannum() + 1 for the
        // post, without changing content, or num + 1 on the tapped row.
        String url = "https://api.forum.example/index.php/api/post_comment/addTopicZan";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan", arg0);
                new Gson();
                ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        if (view == null) {
                            tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                            ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                            tv_post_zan.setText("" + (content.getZannum() + 1));
                        } else {
                            // view is the tapped tv_zan itself, which findViewById returns because
                            // its own id matches.
                            TextView zan = (TextView) view.findViewById(R.id.tv_zan);
                            zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z), null, null, null);
                            zan.setText("" + (num + 1));
                        }
                    } else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan", arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("commentauthorid", "" + autherid);
                map.put("tid", post_id + "");
                map.put("pid", "" + pid);
                map.put("user_id", "" + CINAPP.getInstance().getUId());

                CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * 设置置顶
     */
    private void setTop(final int is_collect) {
        // Toggles the top flag: a current status of 1 sends is_collect 2 and anything else sends
        // 1. The powers are fetched again after any answer, which refreshes the status used for
        // the next toggle.
        String url = "https://api.forum.example/index.php/api/topic_post/set_top";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0);
                ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }

                check_power();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("tid", post_id + "");
                if (is_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                map.put("user_id", "" + CINAPP.getInstance().getUId());

                CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * 设置加精
     */
    private void digestPost(final int is_collect) {
        // Same toggle rule as setTop, applied to the digest flag.
        String url = "https://api.forum.example/index.php/api/topic_post/digest_post";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0);
                ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
                check_power();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("tid", post_id + "");
                if (is_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                map.put("user_id", "" + CINAPP.getInstance().getUId());

                CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * 删除帖子
     */
    private void deletePost() {

        // Deletes the thread; on code 200 the screen closes.
        String url = "https://api.forum.example/index.php/api/topic_post/delete_post";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", arg0);
                ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("tid", post_id + "");
                map.put("user_id", "" + CINAPP.getInstance().getUId());

                CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    //删除评论
    private void del_comment(final GetPostCommentList.DataBean mDataBean) {
        // Deletes one comment, identified by its own tid and pid. On code 200 both the comment
        // list and the post reload, so the comment count updates too.
        String url = "https://api.forum.example/index.php/api/post_comment/del_comment";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment", arg0);
                ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        refreshType = 1;
                        page = 1;
                        getPostCommentList();
                        getPostInfo();
                    } else {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment", arg0.toString());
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


                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment tid = " + mDataBean.getTid() + ", pid = " + mDataBean.getPid());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Uploads one image through a multipart request and adds it to images with the id the server
     * returns. uploadCount goes down once per answer, and the upload dialog closes at zero.
     */
    private void upload(final String path) {
        pdUpload.show();
        String url = "";
        Map<String, String> params = new HashMap<>();
        File file = FileUtils.saveBitmapFile(path);
        // A missing converted file shows a toast and nothing is sent.
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
            return;
        } else {
            url = "https://api.forum.example/index.php/api/upload_topic/upload?tid=" + t_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images";

            MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("YanZi", "success,response = " + response);
                            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                            if (returnData != null) {
                                if (returnData.getCode() == 200) {
                                    GetImageId getImageId = MyTool.GsonToBean(response, GetImageId.class);
                                    ImageGridData.Images image = new ImageGridData.Images();
                                    image.setImgId(getImageId.getData().getId());
                                    image.setImgPath(path);
                                    images.add(image);
                                    imageGridAdapter.update(images);
                                }
                            }
                            if (images != null && images.size() > 0) {
                                ll_noScrollgridview.setVisibility(View.VISIBLE);
                                tvGo.setEnabled(true);
                            }
                            uploadCount--;
                            // The combined condition holds exactly when uploadCount is zero or
                            // less.
                            if ((uploadCount <= 0 || !isPdCancel) && uploadCount <= 0) {
                                pdUpload.cancel();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            uploadCount--;
                            if (uploadCount <= 0 || !isPdCancel) {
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
     * Paints the header from the launch data before the server answers, but only when a title came
     * with it. A launch message is rendered in the web view at once, with the same link rewriting,
     * stylesheet and picture scan as getPostInfo; otherwise the message is set to empty so
     * getPostInfo renders the body.
     */
    private void initDate() {
        CINAPP.getInstance().logE("PostInfoActivity == initDate title =" + mInitPostData.getTitle()
                +", replies ="+mInitPostData.getReplies()+", views ="+mInitPostData.getViews()
                +", username ="+mInitPostData.getUsername()+", avatar ="+mInitPostData.getAvatar()
                +", ctime ="+mInitPostData.getCtime()+", is_verify ="+mInitPostData.getIs_verify()
                +", verify_title ="+mInitPostData.getVerify_title());
        if (!TextUtils.isEmpty(mInitPostData.getTitle())){
            tvTitle.setText(mInitPostData.getTitle());
            post_title.setText(mInitPostData.getTitle());
            tv_auther.setText(mInitPostData.getUsername());
            main_tv_auther.setText(mInitPostData.getUsername());
            tv_time.setText(mInitPostData.getCtime() + " ･ 阅" + mInitPostData.getViews() + " ･ 评" + mInitPostData.getReplies());
            ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), img_main, MyTool.getImageOptions());
            main_tv_time.setText(mInitPostData.getCtime() + " ･ 阅" + mInitPostData.getViews() + " ･ 评" + mInitPostData.getReplies());
            ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), main_img_main, MyTool.getImageOptions());

            if (mInitPostData.getIs_verify() ==1 && ! TextUtils.isEmpty(mInitPostData.getVerify_title())){
                tv_renzheng1.setText(mInitPostData.getVerify_title());
                tv_top_renzheng1.setText(mInitPostData.getVerify_title());
                tv_renzheng1.setVisibility(View.VISIBLE);
                tv_top_renzheng1.setVisibility(View.VISIBLE);
                main_img_sign.setVisibility(View.VISIBLE);
                img_sign.setVisibility(View.VISIBLE);
            }else {
                tv_renzheng1.setVisibility(View.GONE);
                tv_top_renzheng1.setVisibility(View.GONE);
                main_img_sign.setVisibility(View.GONE);
                img_sign.setVisibility(View.GONE);
            }


            if (mInitPostData.getMessage() != null && !TextUtils.isEmpty(mInitPostData.getMessage())) {
                String content_text = mInitPostData.getMessage().toString().replaceAll("href=\"forum.php", "href=\"https://app.forum.example/forum.php").replaceAll("href=\"home.php", "href=\"https://app.forum.example/home.php");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","content_text = "+content_text);

                String css = MyTool.readAssetsFile(this, "style_1_common.css");
                content_text = css + content_text;
                getPicsFromContent(content_text);
                webView.loadDataWithBaseURL(null, getHtmlData(content_text), "text/html", "utf-8", null);
                webView.setVisibility(View.VISIBLE);
                load_more =1;
            }else {
                mInitPostData.setMessage("");
            }
        }


    }

    /**
     * Scrolls so that position comes into view. Before the first visible item it uses
     * smoothScrollToPosition; among visible items it scrolls by the child's top so the item lands
     * at the top edge; past the last it uses smoothScrollToPosition and records the target. With
     * items 3 to 7 visible, position 5 is child 5 - 3 = 2.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount()-1));

        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见项之后，最后一个可见项之前
            // smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }
    /**
     * Collects picture sources from the body into picsFromContent after clearing it. The first
     * pattern finds each img tag; the second finds a src or SRC attribute written with a space
     * after the equals sign. The strip step removes the single-quote form, so src= 'a.jpg' becomes
     * a.jpg.
     */
    private void getPicsFromContent(String content_text) {
        picsFromContent.clear();

        //定义一个Pattern类,用来装载用正则表达式编译的正则表达式
        Pattern pattern= Pattern.compile("<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>");
        Pattern p_src = Pattern.compile("(src|SRC)= (\"|')(.*?)(\"|')");

        //定义一个matcher类  ，用来评估匹配查询请求
        Matcher matcher = pattern.matcher(content_text);

        //每找到一个匹配项执行一次循环
        while(matcher.find()) {
            //存放找到的匹配项
            String str_img = matcher.group();

            Matcher m_src = p_src.matcher(str_img);

            //在img标签中查找src属性
            if(m_src.find()) {
                String str_src = m_src.group();

                picsFromContent.add(str_src.replaceAll("src= '","").replaceAll("'",""));
            }
        }
    }

    /**
     * Returns the index of the first collected source that contains the tapped URL, or -1 when
     * none does or the list is empty. With sources x/a.jpg and x/b.jpg, the URL b.jpg gives 1.
     */
    private int getPicsPosition(String url) {
        int position = -1;
        if (picsFromContent.size() != 0) {
                CINAPP.getInstance().logE(" url ==", url);
                for (int i = 0; i < picsFromContent.size(); i++) {
                    CINAPP.getInstance().logE(picsFromContent.get(i).equals(url) + " Pattern.compile  ==", picsFromContent.get(i));
                    if (picsFromContent.get(i).contains(url)) {
                        position = i;
                        break;
                    }
                }
        }
        return position;
    }

    /**
     * Builds one search link per tag, with a slash separator after every tag but the last, and
     * renders them as clickable spans. Tags a and b give <a href='/search?key=a'>a / </a><a
     * href='/search?key=b'>b </a>.
     */
    public void initTopItem(List<String> tags) {
        String tags_str = "";

        for (int i = 0; i < tags.size(); i++) {
            if (i == tags.size() - 1) {
                tags_str = tags_str + "<a href='/search?key=" + tags.get(i) + "'>" + tags.get(i) + " </a>";
            } else {
                tags_str = tags_str + "<a href='/search?key=" + tags.get(i) + "'>" + tags.get(i) + " / </a>";
            }
        }

        tv_tags.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tags.setText(getClickableHtml(tags_str));
    }

    /**
     * Renders the HTML and lays a ClickableSpan over each link span, so the tags open the in-app
     * search.
     */
    private  CharSequence getClickableHtml(String html) {
        CINAPP.getInstance().logE("getClickableHtml html = " +html);
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for(int i = 0; i < urls.length; i++) {
            if(i < urls.length -1){
                setLinkClickable(clickableHtmlBuilder, urls[i], false);
            }else {
                setLinkClickable(clickableHtmlBuilder, urls[i], true);
            }

        }
        return clickableHtmlBuilder;
    }

    /**
     * Covers the link's range with a span that opens SearchActivity in type 2 for the link's key
     * parameter, drawn in the tag colour and without underline.
     */
    private  void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, final boolean isend) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // 取出标签链接中的key，打开搜索页
                String url = urlSpan.getURL();
                Uri uri = Uri.parse(url);
                String key = uri.getQueryParameter("key");
                intent = new Intent(PostInfoActivity.this, SearchActivity.class);

                intent.putExtra("type", 2);
                intent.putExtra("key", key);
                startActivity(intent);
                CINAPP.getInstance().logE("setLinkClickable url = " + url);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_526d95));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }



    /**
     * Rebuilds the attachment rows from fujianDataList and fills downloadDatas alongside. A
     * DownloadData already stored for the URL is reused; otherwise a new one is set up for the
     * download folder. Tapping a row without a local file asks to confirm the price, while a row
     * with a file opens it.
     */
    public void initFujianItem() {
        mDownloadManger = DownloadManger.getInstance(this);
        ll_fujians.removeAllViews();
        downloadDatas =new ArrayList<>();
        for (int i=0;i<fujianDataList.size();i++){
            View  view=getLayoutInflater().inflate(R.layout.item_fujian, ll_fujians, false);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
            // This local tv_num is the row's download-count label and shadows the prize dialog's
            // field of the same name.
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            TextView download_size = (TextView) view.findViewById(R.id.download_size);
            TextView percentage = (TextView) view.findViewById(R.id.percentage);
            TextView tv_readperm = (TextView) view.findViewById(R.id.tv_readperm);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);

            TextView tv_price_title = (TextView) view.findViewById(R.id.tv_price_title);
            ProgressBar progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

            progress_bar.setVisibility(View.INVISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);

            tv_name.setText(""+fujianDataList.get(i).getTitle());
            tv_size.setText(""+fujianDataList.get(i).getFilesize());
            download_size.setText(""+fujianDataList.get(i).getFilesize());
            tv_num.setText("下载次数 "+fujianDataList.get(i).getDownload());
            tv_readperm.setText(""+fujianDataList.get(i).getReadperm());

            // The price and its title show only when the price is above zero.
            if (fujianDataList.get(i).getPrice() >0){
                tv_price.setVisibility(View.VISIBLE);
                tv_price_title.setVisibility(View.VISIBLE);
                tv_price.setText(fujianDataList.get(i).getPrice()+"财富");
            }else {
                tv_price.setVisibility(View.GONE);
                tv_price_title.setVisibility(View.GONE);
            }

            DownloadData mDownloadData;
            // A download record already kept for this URL is looked up so its earlier state is
            // reused.
            if (Db.getInstance(this).getData( fujianDataList.get(i).getUrl()) != null) {
                 mDownloadData = Db.getInstance(this).getData( fujianDataList.get(i).getUrl());
            }else{
                mDownloadData = new DownloadData( fujianDataList.get(i).getUrl(), FileUtils.getDownloadPath(), fujianDataList.get(i).getTitle());
            }
            downloadDatas.add(i,  mDownloadData);

            // The row index in the tag picks the attachment and its DownloadData when the row is
            // tapped.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int)view.getTag();

                    // An empty file path means the attachment has not been downloaded yet.
                    if ( TextUtils.isEmpty(fujianDataList.get(position).getFilepath())){
                        downDialoghow(view,fujianDataList.get(position),position);
                    }else {
                        FileUtils.openFiles(PostInfoActivity.this, fujianDataList.get(position).getFilepath());
                    }

                }
            });
            CINAPP.getInstance().logE("initFujianItem  getFilesize = "+fujianDataList.get(i).getFilesize());
            ll_fujians.addView(view);
        }

    }



    /**
     * Binds the tapped row's progress views to its download. onFinish stores the file path, so the
     * next tap opens the file instead of downloading it again.
     */
    private void setListener(View view) {
        int position = (int)view.getTag();
        DownloadData  downloadData =downloadDatas.get(position);
        TextView download_size = (TextView) view.findViewById(R.id.download_size);
        TextView percentage = (TextView) view.findViewById(R.id.percentage);
        ProgressBar progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.VISIBLE);
        download_size.setVisibility(View.VISIBLE);
        percentage.setVisibility(View.GONE);
        mDownloadManger.setOnDownloadCallback( downloadData, new DownloadCallback() {

            @Override
            public void onStart(long currentSize, long totalSize, float progress) {
                progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(long currentSize, long totalSize, float progress) {

                // Progress shows bytes done over total, the percentage, and the bar position
                // truncated to an int.
                download_size.setText(""+ Utils.formatSize(currentSize)+"/"+Utils.formatSize(totalSize));
                percentage.setText(""+progress+"%");
                progress_bar.setProgress((int)progress);

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish(File file) {
                CINAPP.getInstance().logE("initFujianItem  = file.getPath()= "+file.getPath());
                // Storing the path switches the row's tap from downloading to opening the file.
                fujianDataList.get(position).setFilepath(file.getPath());
            }

            @Override
            public void onWait() {

            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(getApplicationContext(), "文件下载出错！", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Wraps the body HTML in a full page: a device-width viewport without zoom, images no wider
     * than the screen, 19 px text and 10 px margins.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}body {margin:10px;font-size: 19px !important;}</style></head>";
        String html = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?--><html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\">" + head + "<body>" + bodyHTML + "</body></html>";
        CINAPP.getInstance().logE("html = "+ html);
        return html;
    }


    /**
     * Uploads one picked item to object storage with temporary credentials from CINAPP. Files
     * (type 4) go up as they are; other items pass through FileUtils.saveBitmapFile first and fall
     * back to the original path when that yields no file.
     */
    private void uploadOssFile(AliOssTokenData data, SelectMediaData mSelectMediaData) {
        if ( !pdUpload.isShowing()){
            pdUpload.show();
        }

        File file;
        CINAPP.getInstance().logE("uploadOssFile:  getPath = "+mSelectMediaData.getmLocalMedia().getPath());
        if (mSelectMediaData.getType() == 4){
            file = new File(mSelectMediaData.getmLocalMedia().getPath());
        }else {
            file =FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
             if ( ! file.exists()){
                 file =new File(mSelectMediaData.getmLocalMedia().getPath());
             }
        }

        /*
          STS临时授权方式
         */
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());

        //该配置类如果不设置，会有默认配置，具体可看该类
        ClientConfiguration conf = new ClientConfiguration();
        // 60-second connect and socket timeouts, at most 10 parallel requests, and 2 retries after
        // a failure.
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        //初始化OSSClient
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

        // The object key is MyTool.getFolder() followed by the file name.
        String ObjectKey  = MyTool.getFolder()+file.getName();

        CINAPP.getInstance().logE("ObjectKey",ObjectKey);
        asyncPutObjectFromLocalFile(oss,"example-bucket", ObjectKey, file.getAbsolutePath(),mSelectMediaData);
    }
    /**
     * 异步上传
     *
     * @param  oss              oss客户端
     * @param  testBucket      bucket名称
     * @param  testObject      上传后的对象key
     * @param  uploadFilePath  需要上传的本地文件路径
     * @param  mSelectMediaData 被上传的媒体数据
     */
    public void asyncPutObjectFromLocalFile(OSS oss ,String testBucket, final String testObject, String uploadFilePath,final SelectMediaData mSelectMediaData) {
        // Starts the upload and handles its result. The callbacks do not run on the main thread,
        // so every change to the lists, the counter and the views is posted with runOnUiThread.
        // Files also get a MyFile description before they are added.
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
                // The stored id is the key without its forum/ prefix, so forum/abc/a.jpg gives
                // abc/a.jpg.
                mSelectMediaData.setId(testObject.replace("forum/",""));
                mSelectMediaData.setUpdatedPath("https://attach.forum.example/"+testObject);
                CINAPP.getInstance().logE(uploadCount+" =uploadCount ,"+"UpdatedPath =", testObject+ " , ID = "+ mSelectMediaData.getId());
                if (mSelectMediaData.getType() == 4) {
                    MyFile myFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                    mSelectMediaData.setmMyFile(myFile);
                }
                // The lists and the counter are changed on the main thread only, so uploads that
                // finish together do not interleave.
                runOnUiThread(new Runnable() {
                    // Files go into selectFileList; everything else becomes an image entry for the
                    // thumbnail grid.
                    @Override
                    public void run() {
                        if (mSelectMediaData.getType() == 4) {
                            selectFileList.add(mSelectMediaData);
                        }else {
                            ImageGridData.Images image = new ImageGridData.Images();
                            image.setImgId(testObject.replace("forum/",""));
                            image.setImgPath(uploadFilePath);
                            image.setImgLocalPath(mSelectMediaData.getmLocalMedia().getPath());
                            images.add(image);
                        }
                        uploadCount--;

                        // Each finished upload, success or failure, counts down once. The UI is touched
                        // when the count reaches zero or while the dialog has not been cancelled, and the
                        // block below acts only at zero.
                        if (uploadCount <= 0 || !isPdCancel){
                            if (uploadCount <= 0){
                                pdUpload.cancel();

                                // At zero, the last finished item's type decides what is
                                // refreshed: the file count or the thumbnail grid.
                                if (mSelectMediaData.getType() == 4) {

                                    tv_file_number.setText(""+selectFileList.size());
                                    tv_file_number.setVisibility(View.VISIBLE);
                                    tvGo.setEnabled(true);
                                }else {

                                    imageGridAdapter.update(images);
                                    if (images !=null && images.size() >0){
                                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                                        tvGo.setEnabled(true);
                                    }
                                }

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
                // A failure also counts down once. The toast is shown unless the user has
                // cancelled the dialog while other uploads are still running.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadCount--;
                        if (uploadCount <= 0 || !isPdCancel){
                            if (uploadCount <= 0){
                                pdUpload.cancel();
                            }

                            CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                            Toast.makeText(getApplicationContext(),"上传失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts the device fingerprint agent with FMAgent.ENV_PRODUCTION. Its callback stores the
     * blackbox, which is null when collection fails, and an FMException at start-up is only
     * logged.
     */
    private void initTongDun() {
        try {
            /* 初始化同盾(TD)设备指纹(Fp)采集(C)类(Fmagent) 并设置回调函数*/
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                /**
                 * 如果出错，会回调此函数，blackbox返null。
                 * 如果成功采集，会回调此函数，返回非null，应当送后台数据调用后台接口
                 * @param blackbox
                 */
                @Override
                public void onEvent(String blackbox) {
                    tdBlackBox = blackbox;
                    CINAPP.getInstance().logE("callback_blackbox: " + blackbox);
                }
            });
        } catch (FMException e) {
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }
    }


    /**
     * 设置超链接可点击内部跳转
     * @param clickableHtmlBuilder
     * @param urlSpan
     */
    private void setLinkInfoClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, boolean isend) {
        // Routes taps on links in a short text body. mod=space with a uid opens the profile.
        // mod=redirect with goto=findpost and a ptid, or mod=viewthread with a tid, opens that
        // thread. mod=spacecp on the verify-config page opens Ruzhu_TouxianActivity unless do=com,
        // which does nothing. Without mod, id=fn_video and m=play with a playid open the video.
        // Everything else opens in WebDealingActivity.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // Do something with span.getURL() to handle the link click...
                String url = urlSpan.getURL();
                CINAPP.getInstance().logE("url = " + url);
                Uri uri = Uri.parse(url);
                String mod = uri.getQueryParameter("mod");
                String goto_s = uri.getQueryParameter("goto");
                String id = uri.getQueryParameter("id");
                String m = uri.getQueryParameter("m");
                if(mod!=null){
                    // A recognised mod without its required parameter does not return here and
                    // ends in WebDealingActivity.
                    if("space".equals(mod)){
                        String uid_s = uri.getQueryParameter("uid");
                        if(uid_s!=null&&!"".equals(uid_s)){
                            String s = "https://app.sample-forum.example/index.php/topic/friend/user_info/user_id/" + uid_s + "/from_uid/" + CINAPP.getInstance().getUId();
                            Intent intent = new Intent(mContext, UserInfoActivity.class);
                            intent.putExtra("user_id", Integer.parseInt(uid_s));
                            intent.putExtra("title", "主页");
                            mContext.startActivity(intent);
                            return;
                        }
                    }else if("redirect".equals(mod)){
                        if("findpost".equals(goto_s)){
                            String pid  = uri.getQueryParameter("ptid");
                            if(pid!=null&&!"".equals(pid)){
                                Intent intent = new Intent(mContext, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(pid));
                                mContext.startActivity(intent);
                                return;
                            }
                        }
                    }else if("viewthread".equals(mod)){
                        String tid = uri.getQueryParameter("tid");
                        if(tid!=null&&!"".equals(tid)){
                            Intent intent = new Intent(mContext, PostInfoActivity.class);
                            intent.putExtra("pid", Integer.parseInt(tid));
                            mContext.startActivity(intent);
                            return;
                        }
                    }else if("spacecp".equals(mod)){
                        if(url.indexOf("&id=nimba_verify:config")>0){
                            String nimba_do = uri.getQueryParameter("do");
                            if(nimba_do!=null){
                                if("com".equals(nimba_do)){
                                    //返回入住头衔
                                    return;
                                }
                            }
                            //入住头衔
                            Intent intent = new Intent(mContext, Ruzhu_TouxianActivity.class);
                            mContext.startActivity(intent);
                            return;

                        }
                    }
                }else{
                    if(id!=null&&m!=null){
                        if("fn_video".equals(id)&&"play".equals(m)){
                            String playid  = uri.getQueryParameter("playid");
                            if(playid!=null&&!"".equals(playid)){
                                Intent intent = new Intent(mContext, VideoSwitchActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("classid", 7);
                                intent.putExtra("FromDeepLink", 1);
                                intent.putExtra("playid", Integer.parseInt(playid));
                                mContext.startActivity(intent);
                                return;
                            }
                        }
                    }
                }
                Intent intent = new Intent(mContext, WebDealingActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// 重写此方法可以更新样式
                ds.setColor(mContext.getResources().getColor(R.color.color_login));// 链接颜色
                ds.setUnderlineText(true);// 链接是否有下划线
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * 设置html文本内的超链接点击事件
     * @param html
     * @return
     */
    private CharSequence getClickableHtmlInfo(String html) {
        // Same span replacement as getClickableHtml, but routed by setLinkInfoClickable and drawn
        // underlined in the login colour.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            if(i<urls.length-1){
                setLinkInfoClickable(clickableHtmlBuilder, urls[i], false);
            }else{
                setLinkInfoClickable(clickableHtmlBuilder, urls[i], true);
            }
        }
        return clickableHtmlBuilder;
    }

    /**
     * 附件金额
     */
    private void filePriceDialogShow(final String imgs, final String c_post_id, final String c_t_id, final String c_comment_id) {
        // Asks for the attachment price before a reply with files is sent. The two close buttons
        // clear the price and then send; the confirm button sends with the typed price, which
        // addComment reads from editText. Cancelling with back or a tap outside only enables send
        // again.
        if(filePriceDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            final View v = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile,null);
            editText = (EditText) v.findViewById(R.id.editText);
            dialog_close = (TextView) v.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi1 = (TextView) v.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close1 = (TextView) v.findViewById(R.id.dialog_btn_close);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    tvGo.setClickable(true);
                }
            });
            builder.setView(v);
            filePriceDialog = builder.create();
        }
        // 每次显示时重新绑定，使回调使用本次的评论参数
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                filePriceDialog.dismiss();
                editText.setText("");
                addComment(imgs, c_post_id, c_t_id, c_comment_id);
            }
        });
        dialog_btn_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                filePriceDialog.dismiss();
                editText.setText("");
                addComment(imgs, c_post_id, c_t_id, c_comment_id);
            }
        });
        dialog_btn_chongzhi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                filePriceDialog.dismiss();
                addComment(imgs, c_post_id, c_t_id, c_comment_id);
            }
        });
        editText.setText("");
        filePriceDialog.show();
    }

    /**
     * 下载之前弹出dialog
     * @param view
     * @param fujianData
     * @param position
     */
    private void downDialoghow(final View view, final FujianData fujianData, final int position) {
        // Shows the attachment cost before downloading: system fee, author price and their sum,
        // all as absolute values, so fees of 2 and -5 show as 2, 5 and 7. Confirm then fetches the
        // download URL.
        if(downDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            final View v = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_downloadfile,null);
            dialog_close2 = (TextView) v.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi2 = (TextView) v.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close2 = (TextView) v.findViewById(R.id.dialog_btn_close);
            dialog_sys_price = (TextView) v.findViewById(R.id.dialog_sys_price);
            dialog_price = (TextView) v.findViewById(R.id.dialog_price);
            dialog_all = (TextView) v.findViewById(R.id.dialog_all);
            dialog_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                }
            });
            dialog_btn_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                }
            });
            builder.setView(v);
            downDialog = builder.create();
        }
        // 每次显示时刷新当前附件的价格
        dialog_sys_price.setText(Math.abs(fujianData.getSysDeuction()) + "财富");
        dialog_price.setText(Math.abs(fujianData.getPrice()) + "财富");
        dialog_all.setText((Math.abs(fujianData.getSysDeuction()) + Math.abs(fujianData.getPrice())) + "财富");
        dialog_btn_chongzhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDialog.dismiss();
                getDownLoadUrl(view, fujianData, position);
            }
        });
        downDialog.show();
    }

    /**
     * 附件加载URL
     *
     * @param view
     * @param fujianData
     * @param position
     */
    public void getDownLoadUrl(final View view, final FujianData fujianData, final int position) {
        // Asks the server for the attachment's download URL by aid. On success the row's progress
        // is bound and the download starts, with the stored DownloadData URL taking precedence
        // when it is set. Code -1002 opens the recharge dialog; other failures go through
        // showDialog, which closes the screen.
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        String url = "https://api.sample-forum.example/index.php/api/topic_post/downloadAttachment";
        CINAPP.getInstance().logE("getDownLoadUrl", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getDownLoadUrl ReturnData", response);
                        try {
                            RemainCreditData returnData = MyTool.GsonToBean(response, RemainCreditData.class);
                            if (returnData == null) {
                                showDialog(getResources().getString(R.string.error_message));
                            } else {
                                if (returnData.getCode() == 200) {
                                    String downloadurl = returnData.getData().getDownloadurl();
                                    if (TextUtils.isEmpty(downloadurl)) {
                                        showDialog(getResources().getString(R.string.error_message));
                                    } else {
                                        setListener(view);
                                        CINAPP.getInstance().logE("getDownLoadUrl downloadurl = ", downloadurl);
                                        CINAPP.getInstance().logE("getDownLoadUrl downloadDatas.get(position).getUrl() = ", downloadDatas.get(position).getUrl());
                                        if (!TextUtils.isEmpty(downloadDatas.get(position).getUrl())) {
                                            downloadurl = downloadDatas.get(position).getUrl();
                                        }
                                        mDownloadManger.start(downloadurl);
                                    }
                                } else {
                                    if (returnData.getCode() == -1002) {
                                        chongZhiDialogShow();
                                    } else {
                                        showDialog(returnData.getMsg());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getDownLoadUrl", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("aid", "" + fujianData.getAid());
                CINAPP.getInstance().logE("getDownLoadUrl",
                        MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * 财富不足，去充值dialog
     */
    private void chongZhiDialogShow() {
        // Built once. Each show resets the texts and rebinds the recharge button, which opens the
        // recharge page for logged-in users and login otherwise.
        if(chongZhiDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            final View v = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_exchange,null);
            chongZhidialog_title = (TextView) v.findViewById(R.id.dialog_title);
            chongZhidialog_close = (TextView) v.findViewById(R.id.dialog_close);
            chongZhidialog_btn_chongzhi = (TextView) v.findViewById(R.id.dialog_btn_chongzhi);
            chongZhidialog_btn_close = (TextView) v.findViewById(R.id.dialog_btn_close);
            ll_btn_chongzhi1 = (LinearLayout) v.findViewById(R.id.ll_btn_chongzhi);
            ll_btn_close1 = (LinearLayout) v.findViewById(R.id.ll_btn_close);
            chongZhidialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chongZhiDialog.dismiss();
                }
            });
            chongZhidialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chongZhiDialog.dismiss();
                }
            });
            builder.setView(v);
            chongZhiDialog = builder.create();
        }
        ll_btn_close1.setVisibility(View.VISIBLE);
        chongZhidialog_title.setText("抱歉您的财富（海川币）不足\n请充值");
        chongZhidialog_btn_chongzhi.setText("去充值");
        chongZhidialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chongZhiDialog.dismiss();
                //需要返回的,所以使用startActivityForResult
                if (CINAPP.getInstance().getUId() != -1) {
                    String URL =
                            "https://www.sample-forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
                    Intent intent = new Intent(mContext, WebDealingChongZhiActivity.class);
                    intent.putExtra("url", URL);
                    intent.putExtra("title", "充值财富");
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
            }
        });
        chongZhiDialog.show();
    }

    /**
     * 自定义回调
     */
    private class CustomShareListener implements UMShareListener {

        /**
         * Share callback: it shows the wait dialog on start and a toast on result, error and
         * cancel, the toasts using the weakly held activity.
         */
        private WeakReference<PostInfoActivity> mActivity;

        private CustomShareListener(PostInfoActivity activity) {
            mActivity = new WeakReference<PostInfoActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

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

}
