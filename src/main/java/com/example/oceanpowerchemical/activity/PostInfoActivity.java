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

/**
 * Post detail screen. It shows the post body, comments, rating and tipping lists, sharing and
 * attachment download. A sticky author bar appears as the body scrolls past the title.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener   {
    public static final String TAG ="-- PostInfoActivity -- " ;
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
    @BindView(R.id.more_menu)
    LinearLayout more_menu;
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

    @BindView(R.id.tv_menu_manager_line)
    View tv_menu_manager_line;
    @BindView(R.id.tv_web_share)
    TextView tv_web_share;
    @BindView(R.id.tv_web_collect)
    TextView tv_web_collect;
    @BindView(R.id.tv_web_comment)
    TextView tv_web_comment;
    @BindView(R.id.tv_web_zan)
    TextView tv_web_zan;
    @BindView(R.id.tv_web_comment_num)
    TextView tv_web_comment_num;


    private TextView tv_focus;

    private List<String> imgs = new ArrayList<>();
    private int pagerPosition;
    private Intent intent;
    private RequestQueue requestQueue;
    private View headView;
    private ImageView img_video;
    private TextView tv_content;
    private int type = 0;
    private GetPostContent.DataBean content = new GetPostContent.DataBean();
    private GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    private TextView tv_auther;
    TextView ic_post_zan;
    TextView tv_post_zan;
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
    private String url="";
    private WebView webView;
    private NoScrollGridView noScrollgridview;
    private NoScrollGridView gv_img;

    private PopupWindow manage_pop=null;
    private PopupWindow addCommentPop=null;
    private String img = "";
    private String imgurl;
    private int imgwidth;
    private int imgheight;
    private ProgressDialog pd,pdUpload;
    private GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();

    private int post_id;
    private int page = 1;
    private int reward = 0;
    private ListView pingfen_listview;
    private ListView dashang_listview;
    Dialog dialog,noNetDialog,downDialog,filePriceDialog,chongZhiDialog;
    private Dialog closeDialog;
    private Dialog commentDelDialog,commentEditDialog;
    private Dialog pingfenListDialog,dashanListListDialog;
    private Dialog zhongjiangDialog;
    TextView dialog_btn_chongzhi, dialog_btn_close,btn_close_close,
            dialog_close,chongZhidialog_close,dialog_btn_cancel,dialog_close2,
            tv_close_close, chongZhidialog_btn_chongzhi, chongZhidialog_btn_close,
            chongZhidialog_title, dialogtitle,dialog_price,dialog_sys_price;
    Spinner dates_spinner;
    LinearLayout ll_btn_chongzhi, ll_btn_close,ll_btn_chongzhi1, ll_btn_close1,ll_btn_cancel;
    DownloadManger mDownloadManger;
    private RelativeLayout rl_file;
    private TextView tv_file;
    private TextView ping_hint;
    TextView dialog_btn_chongzhi1,dialog_all,
            dialog_btn_chongzhi2, dialog_btn_close1, dialog_btn_close2;
    private Dialog pinfenDialog,dashangDialog;
    private EditText et_pingfen,et_dashang,et_liyou;
    private EditText etContent;
    private InputMethodManager imm;
    String tdBlackBox;
    private TextView pingfen_tv_ok,dashang_tv_ok,tv_nodata,tv_nodashangdata,havefile_hint;
    TextView tv_nocommentdata;
    private LinearLayout ll_fujians,ll_noScrollgridview,ll_nodata;
    private DashangListAdapter mDashangListAdapter;
    private PingfenListAdapter mPingfenListAdapter;
    private PostCommentAdapter mPostCommentAdapter;
    private int scrWidth;
    private TextView tv_sort,tv_all_comment,tv_my_comment;
    private TextView tv_comment,tv_more_view,tv_topic_title;
    ImageView img_sign;
    /**
     * Preset quick-reply phrases in display order.
     */
    private String[] word={"说得真好","不错，赞一个","给力","有才","不错，支持下"};
    private String dashang = "";
    private RelativeLayout rl_more;
    LinearLayout ll_footer_top,ll_footer_top_content,ll_footer_adv;
    private LinearLayout ll_tags;
    private LinearLayout ll_content;private RelativeLayout rl_tag;
    /**
     * 0：生长顺序 1：倒序
     */
    private static final String SORT_ASC="0",SORT_DESC="1";
    private TextView tv_quanping;
    /**
     * 插入一个正文中的线
     */
    private View view_all_comment_hr;
    private View view_my_comment_hr;
    FrameLayout fl_content;
    private TextView tv_file_number;
    private TextView tvGo;
    private String sort;
    private int t_id,isShowCount=0;
    RelativeLayout rl_txt_adv,rl_img_adv;
    private RelativeLayout rl_havefile;
    TextView tv_adv_info;
    RadioButton rb_close, rb_open;
    CheckBox rb_tell;
    RadioGroup rg_all;
    EditText editText;
    TextView tv_adv_title;

    EditText et_close_liyou;
    private RelativeLayout parent;
    private View footerView;
    private boolean mShouldScroll;
    private int mToPosition;
    ImageView adv_img;
    public AdvData.DataBean mAdvDataBean;
    private int refreshType;

    public RemainCreditData.DataBean mRemainCreditData;
    private TextView tv_tags;
    private EditText post_title;
    private RoundImageView img_main;
    private TextView tv_renzheng1;
    private TextView tv_renzheng2;
    private TextView tv_top_renzheng1;
    int ifhostonly=0;

    private int uploadCount=0;

    private boolean isPdCancel;
    private RelativeLayout ll_video;
    public List<ImageGridData.Images> images=new ArrayList<>();
    private List<SelectMediaData> selectFileList=new ArrayList<>();
    List<FujianData> fujianDataList=new ArrayList<>();
    List<DownloadData> downloadDatas=new ArrayList<>();
    private boolean isClose=false;
    private int recLen=5;

    private LinearLayout ll_popup;
    private LittleImageGridAdapter imageGridAdapter;

    private String title;
    private TextView tv_img;

    private int pingfen_pid=-1;

    private int pingfen_to_uid=-1;

    private List<ThreadListData.ThreadListBean> threadList =new ArrayList<>();
    private List<GetPostCommentList.DataBean> mData=new ArrayList<>();
    private List<GetPostPingfenList.DataDataBean> pingfenListData=new ArrayList<>();
    private List<GetPostDashangList.DataDataBean> dashangListData=new ArrayList<>();
    private List<RadioGroup> mRadioGroup=new ArrayList<>();
    private int load_more=0;
    private int getHeightCount=0;
    private int oldHeight=0;

    private int isMyComment=0;
    private int zhongJiangFlag=0;
    public ConsultingList_Index_DataBean mInitPostData=new ConsultingList_Index_DataBean();
    private ItemLongClickedPopWindow itemLongClickedPopWindow;

    private int mTopPosition=0;
    private List<String> picsFromContent=new ArrayList<>();

    private void showLoading(){
        // Only builds the HUD and assigns it to loading. Nothing shows it here. Dim amount 0.5
        // darkens the screen behind it by half.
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
        @Override
        public void run() {
            int[] mLocation = new int[2];
            ll_content.getLocationOnScreen(mLocation);
            // Compares screen y only. Once the top of ll_content reaches or passes the stored
            // title y, the author bar takes over the top. main_rl_auther and tv_right1 are always
            // shown in opposite states.
            if (mLocation[1] <= titleLocation[1]) {
                CINAPP.getInstance().logE(TAG, isShowCount + " onScroll VISIBLE " + mLocation[1]);
                // The visibility check avoids calling setVisibility on every run when nothing has
                // changed.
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
            // Reposts itself every 200 ms until isShowCount passes 5. Started from 0, that gives
            // seven runs over about 1.2 s. The runnable never resets the counter, so a later post
            // from a higher count runs only once.
            if (isShowCount <= 5) {
                webView.postDelayed(PostInfoActivity.this.setHeaderVisible, 200L);
            }
            isShowCount++;
        }
    };

    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            try {
                URL url = new URL(source);
                // Opens the stream on the calling thread, so each image in the HTML blocks until
                // it is downloaded. Any failure, including a malformed URL, returns null for that
                // image.
                drawable = Drawable.createFromStream(url.openStream(), "img");
            } catch (Exception e) {
                return null;
            }
            // A new Drawable has empty bounds and would draw nothing. Setting them to the
            // intrinsic size shows the image unscaled.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Reads imgs.get(0), so imgs must hold at least one entry before a message with
                // what == 1 is sent.
                CINAPP.getInstance().logE(TAG, "aaa", imgs.get(0) + "==imgs//key==" + pagerPosition);
                // putStringArrayListExtra takes only an ArrayList, so the list is copied into one.
                ArrayList<String> arrayList = new ArrayList<>(imgs);
                intent = new Intent(PostInfoActivity.this, MyPhotoImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", arrayList);
                // pagerPosition should be a valid index into imgs for the pager to open on that
                // image.
                intent.putExtra("image_index", pagerPosition);
                startActivity(intent);
            }
        }
    };

    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            CINAPP.getInstance().logE(TAG, "ANDROID_LAB", "TITLE=" + title);
            // The toolbar title follows whatever title the loaded page reports.
            tvTitle.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // The custom board button only shows a toast. Every other platform builds and sends
            // the web share.
            if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                Toast.makeText(PostInfoActivity.this, "add button success" , Toast.LENGTH_LONG).show();
            } else {


                UMImage image;
                // Falls back to the launcher icon as the thumbnail when the share picture is null
                // or empty.
                if(!TextUtils.isEmpty(extBean.getShare_pic())){
                    image= new UMImage(PostInfoActivity.this, extBean.getShare_pic());
                }else{
                    // R.mipmap.ic_launcher is used as a resource id, not a URL.
                    image= new UMImage(PostInfoActivity.this, R.mipmap.ic_launcher);
                }

                String shareUrl=extBean.getShare_url();
                // Picks the separator for the extra parameter. With "a/b?x=1" and uid 42, the
                // result is "a/b?x=1&shareuid=42". With "a/b" it is "a/b?shareuid=42".
                // getShare_url() must be non-null here.
                int shareUrlLength=shareUrl.indexOf("?");
                if(shareUrlLength>0){
                    // The sharing user's id is appended so the shared link carries who shared it.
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
        @Override
        public void handleMessage(Message msg) {
            CINAPP.getInstance().logE(isClose + " recLen = " + recLen);
            switch (msg.what) {
                // A countdown tick. If isClose is set, it returns before super.handleMessage, so
                // no further tick is queued and the chain stops.
                case 1:
                    if (!isClose) {
                        recLen--;
                        tv_num.setText(PostInfoActivity.this.getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                        // Each tick decrements first and reschedules only while recLen stays above
                        // 0. Starting at 5, message 2 shows 4s, then ticks show 3s, 2s, 1s and 0s.
                        // The mall opens on the 0s tick, about 4 s after message 2.
                        if (recLen > 0) {
                            Message message = PostInfoActivity.this.handler1.obtainMessage(1);
                            PostInfoActivity.this.handler1.sendMessageDelayed(message, 1000L);
                            break;
                        }
                        // The dialog is dismissed before the mall page starts, so it is not left
                        // open behind the new activity.
                        zhongjiangDialog.dismiss();
                        intent = new Intent(PostInfoActivity.this, WebDealingActivity.class);
                        intent.putExtra("url", "https://forum.example/plugin.php?id=it618_scoremall:scoremall");
                        intent.putExtra("title", "积分商城");
                        startActivity(intent);
                        CINAPP.getInstance().logE("积分商城 enter");
                        break;
                    }
                    return;
                // Starts or restarts the countdown by clearing isClose. This handler does not
                // reset recLen, so a repeated start continues from the current value.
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

}
