/*
 * Shows one forum comment and its nested replies, and lets the user reply to them, like them, rate
 * them, edit them or delete them. onCreate reads the comment bean, thread ids and permissions from
 * the launching Intent. initHeader draws that bean as a fixed header, and getPostCommentList loads
 * paged replies into mData through a BaseQuickAdapter; page and refreshType decide whether a
 * response replaces or extends the list. Replies are written in a bottom PopupWindow that the
 * public addComment builds once; picked images and files are uploaded to Alibaba OSS first,
 * collected in images and selectFileList, then posted as JSON with the text by the private
 * addComment. Rating, deleting and editing run through dialogs opened from commentEditDialog, and
 * most successful writes reload page one on the shared Volley queue.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ImageGridGeneralAdapter;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.adapter.PingfenListAdapter;
import com.example.oceanpowerchemical.adapter.PostComment_DianpingAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.AdvData;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostDashangList;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 类说明：评论详情
 */
public class PostInfo_commentActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Log tag passed to the CINAPP logging calls in this class; one WebView log call spells the
     * same text out again.
     */
    public static final String TAG = "-- PostInfo_commentActivity -- ";

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_right1)
    TextView tv_right1;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;

    private int type = 0;
    private Intent intent;
    private PopupWindow manage_pop = null;
    private PopupWindow addCommentPop = null;
    private View headView;
    /**
     * Replaced in onCreate by the "permissions" extra, which may be null, so commentEditDialog
     * null-checks it before it shows the edit and delete rows.
     */
    private GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();

    /**
     * One-based page number of the reply list. A full reload resets it to 1, and each load-more
     * request increments it before fetching.
     */
    private int page = 1;
    private String title;
    /**
     * pid comes from the "pid" extra (default -1) and t_id from the "tid" extra (default 0); t_id
     * is passed to every reply as c_t_id.
     */
    private int pid, t_id;
    /**
     * The comment drawn in the header, from the "comment" extra. onCreate dereferences it at once,
     * so the extra is required; its pid selects the reply list and its tid is the thread used by
     * likes, ratings and replies.
     */
    private GetPostCommentList.DataBean mCommentData;

    private RequestQueue requestQueue;
    private PostComment_DianpingAdapter mPostCommentAdapter;
    private PingfenListAdapter mPingfenListAdapter;

    /**
     * refreshType 2 makes the next list response append to the adapter; 1, or any other value,
     * makes it replace mData.
     */
    private int isShowCount = 0;
    private int oldHeight = 0;
    private int refreshType;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;

    /**
     * Each dialog is kept in a field so that its click listeners, which are created before the
     * dialog object, can dismiss it later.
     */
    private Dialog pingfenListDialog, commentEditDialog, pinfenDialog, commentDelDialog;
    private Dialog closeDialog, dashangDialog, dashanListListDialog, zhongjiangDialog;

    private ListView pingfen_listview;
    private TextView tv_nodata, ping_hint;
    private EditText et_pingfen, et_liyou;
    /**
     * Canned rating reasons. The random button picks one with Random.nextInt(word.length), so the
     * index is 0 to 4; for example, 2 yields the third phrase.
     */
    private String[] word = {"说得真好", "不错，赞一个", "给力", "有才", "不错，支持下"};
    private TextView pingfen_tv_ok;
    /**
     * A value of -1 means not chosen. showPingfenDialog replaces a negative pingfen_to_uid with
     * the header author's uid, and pingfen treats a negative to_uid as a request for the score
     * list instead of a rating.
     */
    private int pingfen_pid = -1, pingfen_to_uid = -1, isMyComment = 0;

    private ListView dashang_listview;
    private TextView dashang_tv_ok, tv_nodashangdata, tv_quanping;
    private EditText et_dashang;
    private String dashang = "";

    /**
     * The backing list handed to mPostCommentAdapter. A full reload clears and refills this same
     * instance, so the adapter and the row click handlers index the same list.
     */
    private List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    private List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();
    private List<GetPostDashangList.DataDataBean> dashangListData = new ArrayList<>();
    /**
     * The current user's rating quota, filled asynchronously by getScoreBase. It may still be null
     * when the rating dialog opens, and showPingfenDialog then substitutes an empty bean.
     */
    public RemainCreditData.DataBean mRemainCreditData;


    private List<RadioGroup> mRadioGroup = new ArrayList<>();
    private LinearLayout ll_addCommentPop;
    private TextView tvGo;
    private EditText etContent;

    private InputMethodManager imm;
    private RelativeLayout rl_file, parent;
    private TextView tv_img, tv_file, tv_file_number;

    private NoScrollGridView noScrollgridview;
    private LinearLayout ll_noScrollgridview, ll_nodata;

    /**
     * Price field of the file-price dialog. It stays null until filePriceDialogShow first runs,
     * and the private addComment then sends an empty price.
     */
    EditText editText;
    TextView dialog_btn_chongzhi1, dialog_btn_close1, dialog_close;

    Dialog filePriceDialog;

    private ProgressDialog pd;
    /**
     * imgwidth starts as the screen width and becomes a third of it after 60 is subtracted; a
     * 1080-pixel-wide screen gives (1080 - 60) / 3 = 340. That value sizes the image grid cells.
     */
    private int imgwidth, imgheight, scrWidth;
    private int oldWebHeight;

    TextView tv_zan, tv_recomment, tv_floor, tv_time, tv_sign1, tv_user_name, tv_credit_sum, tv_more;
    LinearLayout ll_webView;
    ImageView img_sign;
    NoScrollGridView gv_img;
    RoundImageView icon_comment;
    /**
     * Device fingerprint delivered later by the FMAgent callback. It is null until then, and
     * string concatenation in addComment sends it as "null".
     */
    String tdBlackBox;

    public AdvData.DataBean mAdvDataBean;


    private int zhongJiangFlag = 0;
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();

    /**
     * JSON array of the uploaded image ids for the reply being sent; it is rebuilt on every tap of
     * send.
     */
    private String img = "";

    /**
     * Number of OSS uploads still running. Changes to it are synchronized on the activity because
     * the upload callbacks use runOnUiThread for their UI work, which shows they run off the main
     * thread.
     */
    private int uploadCount = 0;
    /**
     * Reset to false at each new pick. While it is true and uploads are still pending, completion
     * callbacks skip their UI step.
     */
    private boolean isPdCancel = false;
    private ProgressDialog pdUpload;

    private LittleImageGridAdapter imageGridAdapter;
    /**
     * Images already uploaded for the reply being written, each holding the OSS id, the uploaded
     * path and the local path. Each opening of the composer clears it.
     */
    public List<ImageGridData.Images> images = new ArrayList<>();
    /**
     * Attachment files already uploaded for the reply. Each opening of the composer replaces it
     * with a new list, and a non-empty list sends the submit through the price dialog first.
     */
    private List<SelectMediaData> selectFileList = new ArrayList<>();

    /**
     * Click handler for the header's own views. It acts on mCommentData, whereas the row handler
     * in init acts on mData.get(position).
     */
    public View.OnClickListener header = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.icon_comment:
                case R.id.tv_user_name:
                    gotoAutherPage(mCommentData.getUid(), 111);
                    break;
                case R.id.tv_recomment:
                    // getUId() returning -1 means nobody is signed in, so the login screen opens
                    // with request code 111 instead of the composer.
                    if (CINAPP.getInstance().getUId() != -1) {
                        // The reply targets the header comment: its tid is the thread, and its pid
                        // is the comment being answered.
                        addComment(mCommentData.getTid() + "", t_id + "", mCommentData.getPid() + "");
                    } else {
                        intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivityForResult(intent, 111);
                    }

                    break;
                case R.id.tv_more:
                    commentEditDialog(mCommentData);
                    break;
                case R.id.tv_credit_sum:
                    intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                    intent.putExtra("url", "https://app.chemforum.example/index.php/topic/topic_post/score1.html?pid=" + mCommentData.getPid());
                    intent.putExtra("title", "评分列表");
                    startActivityForResult(intent, 0);
                    break;
                case R.id.tv_zan:
                    // Passing v, the header's tv_zan, makes addTopicZan update exactly that label
                    // on success.
                    addTopicZan(mCommentData.getUid(), mCommentData.getPid(), v, mCommentData.getZannum());
                    break;
            }
        }
    };

    private KProgressHUD loading;

    /**
     * Creates a new HUD on every call and overwrites loading. The callbacks of getPostCommentList
     * dismiss whichever HUD is current.
     */
    private void showLoading() {
        loading = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f)
                .show();
    }


    /**
     * The order of calls matters. ButterKnife.bind must precede init, which reads bound views and
     * sets requestQueue; init creates the adapter that the list response writes into. showLoading
     * can run after the request is queued because Volley delivers responses later on the main
     * thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_info_comment);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //这句可以让键盘不遮挡EditView
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Register with EventBus; no subscriber method for this class appears in the code shown.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        title = getIntent().getStringExtra("title");
        pid = getIntent().getIntExtra("pid", -1);
        t_id = getIntent().getIntExtra("tid", 0);

        type = getIntent().getIntExtra("type", 0);
        mCommentData = (GetPostCommentList.DataBean) getIntent().getSerializableExtra("comment");
        // Reading the username here dereferences mCommentData, so a launch without the "comment"
        // extra fails at this point.
        CINAPP.getInstance().logE(TAG, "comment_id = " + mCommentData.getUsername());
        permissionsData = (GetCheckPower.CheckPowerDataBean) getIntent().getSerializableExtra("permissions");
        // The screen width and height are read once; imgwidth is then reduced to the per-cell
        // width worked out above.
        scrWidth = imgwidth = WindowUtils.getAndroiodScreenWidth(this);
        imgheight = WindowUtils.getAndroiodScreenHeight(this);
        imgwidth = (imgwidth - 60) / 3;
        init();
        getPostCommentList();
        showLoading();
        getScoreBase();
        // Starts device fingerprinting. The result arrives asynchronously in tdBlackBox, so a
        // reply sent very early may carry "null".
        initTongDun();
        // imm must be set before the delayed addComment below runs, because the composer's
        // listeners and the keyboard calls use it.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Signed-in users get the composer opened automatically. The 500 ms delay lets the
        // activity window attach first, and showAtLocation needs an attached window.
        if (CINAPP.getInstance().getUId() != -1) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    addComment(mCommentData.getTid() + "", t_id + "", mCommentData.getPid() + "");
                }
            }, 500);
        }
    }


    /**
     * Wires up the title bar, the list, the header and the adapter. It reads ButterKnife-bound
     * views, so it must run after bind.
     */
    private void init() {
        tvTitle.setText("回复详情");
        tvTitle.setVisibility(View.VISIBLE);
        tv_right1.setVisibility(View.GONE);
        imgRight.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // Two refresh listeners are registered. This one only resets the paging state; the second
        // one, further down, resets it too and then fetches page 1.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshType = 1;
                page = 1;
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated with the RecyclerView's parent so that it gets layout params, and
        // attachToRoot is false because the adapter attaches it.
        headView = getLayoutInflater().inflate(R.layout.comments_header, (ViewGroup) rvList.getParent(), false);
        initHeader();
        // imgwidth is treated as dp here and converted to pixels for the row image size.
        mPostCommentAdapter = new PostComment_DianpingAdapter(this, WindowUtils.dp2px(getApplicationContext(), imgwidth), mData);
        mPostCommentAdapter.setIsZixun(2);
        // Load-more switches to append mode and requests the next page; for example, with page at
        // 1 this fetches page 2.
        mPostCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshType = 2;
                page++;
                getPostCommentList();
            }
        }, rvList);
        // A 10 dp white divider between rows.
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getApplicationContext(), 10), ContextCompat.getColor(getApplicationContext(), R.color.white)));
        rvList.setAdapter(mPostCommentAdapter);
        mPostCommentAdapter.addHeaderView(headView);
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshType = 1;
                page = 1;
                getPostCommentList();
            }
        });

        // Row child clicks use position directly as an index into mData for the tapped reply's uid
        // and pid.
        mPostCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.icon_comment:
                    case R.id.tv_user_name:
                        gotoAutherPage(mData.get(position).getUid(), 111);
                        break;
                    case R.id.tv_recomment:
                        if (CINAPP.getInstance().getUId() != -1) {
                            // A reply to a row keeps the header comment's tid as the thread but
                            // answers the row's pid.
                            addComment(mCommentData.getTid() + "", t_id + "", mData.get(position).getPid() + "");
                        } else {
                            intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivityForResult(intent, 111);
                        }

                        break;
                    case R.id.tv_more:
                        commentEditDialog(mData.get(position));
                        break;
                    case R.id.tv_credit_sum:
                        intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                        intent.putExtra("url", "https://app.chemforum.example/index.php/topic/topic_post/score1.html?pid=" + mData.get(position).getPid());
                        intent.putExtra("title", "评分列表");
                        startActivityForResult(intent, 0);
                        break;
                    case R.id.tv_zan:
                        // The tapped view is itself tv_zan; View.findViewById returns the view
                        // itself when its id matches, so addTopicZan updates this row's label.
                        addTopicZan(mData.get(position).getUid(), mData.get(position).getPid(), view, mData.get(position).getZannum());
                        break;
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initDialog() {
        // Builds a modal progress dialog that a touch outside cannot close; its cancel listener
        // does nothing.
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("正在加载中...");
    }


    @Override
    public void onRefresh() {

    }

    /**
     * Handles the back arrow and the comment bar; the comment-bar case opens login only when
     * nobody is signed in and does nothing otherwise.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_comment:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                break;
        }
    }


    /**
     * 添加回帖
     */
    public void addComment(final String c_post_id, final String c_t_id, final String c_comment_id) {
        // The popup and its views are built once and then reused. Later calls only reset state and
        // rebind the send button below, so listeners created in this block must not capture
        // per-call arguments such as the post or comment ids.
        if (addCommentPop == null) {
            addCommentPop = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // A non-null background together with setOutsideTouchable lets touches outside the
            // popup dismiss it.
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            // INPUT_METHOD_NEEDED together with ADJUST_RESIZE makes the keyboard push the popup up
            // instead of covering the text field.
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Every way of closing the popup, whether by outside touch, by tapping the parent, or
            // after a successful post, ends here and hides the keyboard.
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                    //添加完,让输入法消失
                    hintPopInput(mContext, etContent);
                }
            });
            rl_file = view.findViewById(R.id.rl_file);
            tv_file = view.findViewById(R.id.tv_file);
            tv_file_number = view.findViewById(R.id.tv_file_number);
            rl_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //隐藏键盘

                    // Opens the file picker with request code 333, which onActivityResult handles.
                    // The file count is capped at 9 minus the files already attached, for example
                    // 6 when three are attached, and the size value passed is 52428800 bytes,
                    // which is 50 × 1024 × 1024.
                    new LFilePicker()
                            .withActivity(PostInfo_commentActivity.this)
                            .withRequestCode(333)
                            .withTitle("文件选择")
                            .withIconStyle(0)
                            .withMutilyMode(true)
                            .withMaxNum(9 - selectFileList.size())
                            .withStartPath(FileUtils.getDownloadPath())
                            .withNotFoundBooks("至少选择一个文件")
                            .withIsGreater(false)
                            .withFileSize(52428800)
                            .withChooseMode(true)
                            .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})
                            .start();
                }
            });

            parent = view.findViewById(R.id.parent);
            etContent = view.findViewById(R.id.et_content);
            tvGo = view.findViewById(R.id.tv_go);
            noScrollgridview = view.findViewById(R.id.noScrollgridview);
            tv_img = view.findViewById(R.id.tv_img);
            ll_noScrollgridview = view.findViewById(R.id.ll_noScrollgridview);

            // Tapping the transparent area around the input panel closes the popup and stops the
            // slide-in animation.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
            // The popup hides both of its pick buttons; their listeners stay attached.
            rl_file.setVisibility(View.GONE);
            tv_img.setVisibility(View.GONE);
            initUploadDialog();
            ImageGridData.Images addImages = new ImageGridData.Images();
            imageGridAdapter = new LittleImageGridAdapter(getApplicationContext(), images);
            noScrollgridview.setAdapter(imageGridAdapter);
            // Tapping a thumbnail previews that one image from its uploaded path.
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PictureSelector.create(PostInfo_commentActivity.this).externalPicturePreview(0, Arrays.asList(new LocalMedia(images.get(position).getImgPath(), 0, 1, "")));
                }
            });
            tv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //隐藏键盘
                    // Opens the gallery with request code 1011; the remaining room is 9 minus the
                    // images already attached and is passed both as the selection cap and as a
                    // later argument.
                    MyTool.openGallery(PostInfo_commentActivity.this, 1, 9 - images.size(), 2, 1011, true, false, 9 - images.size(), 0);
                }
            });
            // Re-evaluates the send button after each edit: it is enabled when any image is
            // attached, or else when the text is non-empty after MyTool.replaceBlank.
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
                        if (TextUtils.isEmpty(MyTool.replaceBlank(etContent.getText().toString()))) {
                            tvGo.setEnabled(false);
                        } else {
                            tvGo.setEnabled(true);
                        }
                    }
                }
            });
        }
        // Per-call reset so that each opening starts empty. setText("") fires afterTextChanged,
        // which leaves send disabled because there are no images and no text.
        images.clear();
        ll_noScrollgridview.setVisibility(View.GONE);
        tvGo.setEnabled(false);
        imageGridAdapter.notifyDataSetChanged();
        etContent.setText("");
        // Rebinding the send listener on every call is what makes it capture this call's post,
        // thread and comment ids.
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CINAPP.getInstance().logE("YanZi", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // The button stays unclickable until the request answers or fails (see the
                // 4-argument addComment) or the price dialog is cancelled, so a double tap cannot
                // post twice. The empty-input branch below re-enables it at once.
                tvGo.setClickable(false);
                // This check uses the raw text, unlike the watcher, which applies replaceBlank
                // first.
                if (!TextUtils.isEmpty(etContent.getText().toString()) || images.size() > 0) {
                    img = "";
                    // Each image becomes a FileData with its local file name and OSS id. Only on
                    // the last index is the list serialized and the reply sent, so the post goes
                    // out once; with three images that happens at i = 2.
                    if (images.size() > 0) {
                        List<FileData> mFileDataList = new ArrayList<>();

                        for (int i = 0; i < images.size(); i++) {
                            mFileDataList.add(new FileData(new File(images.get(i).getImgLocalPath()).getName(), images.get(i).getImgId()));
                            if (i == images.size() - 1) {
                                if (mFileDataList.size() > 0) {
                                    Gson gson = new Gson();
                                    img = gson.toJson(mFileDataList);
                                }
                                // Attached files route the submit through the price dialog, which
                                // then calls the private addComment itself.
                                if (selectFileList != null && selectFileList.size() > 0) {
                                    filePriceDialogShow(img, c_post_id, c_t_id, c_comment_id);
                                } else {
                                    addComment(img, c_post_id, c_t_id, c_comment_id);
                                }
                            }
                        }
                    } else {
                        if (selectFileList != null && selectFileList.size() > 0) {
                            filePriceDialogShow("", c_post_id, c_t_id, c_comment_id);
                        } else {
                            addComment("", c_post_id, c_t_id, c_comment_id);
                        }
                    }


                } else {
                    Toast.makeText(getApplicationContext(), "说点什么吧", Toast.LENGTH_SHORT).show();
                    tvGo.setClickable(true);
                }
            }
        });
        // Slides the input panel in and pins the popup to the bottom of mainLayout.
        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        addCommentPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        // The file counter is hidden and the file list replaced on each opening, so attachments
        // from an earlier opening are dropped.
        tv_file_number.setVisibility(View.GONE);
        selectFileList = new ArrayList<>();
        // The keyboard is forced open 200 ms after the popup shows, once the popup has focus.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //显示输入法
                imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);

            }
        }, 200);
    }

    /**
     * Progress dialog for OSS uploads. It is created only in the first-build block of addComment,
     * so uploadOssFile depends on the composer having been opened at least once.
     */
    private void initUploadDialog() {
        pdUpload = new ProgressDialog(this);
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                         @Override
                                         public void onCancel(DialogInterface dialog) {

                                         }
                                     }
        );
        pdUpload.setMessage("上传中...");
    }


    /**
     * 添加回复
     *
     * @param imgs         免费附件
     * @param c_post_id    主题帖子编号
     * @param c_t_id       关联子帖编号
     * @param c_comment_id 评论帖子编号
     */
    private void addComment(final String imgs, final String c_post_id, final String c_t_id, final String c_comment_id) {
        CINAPP.getInstance().logE("addComment imgs = " + imgs);
        // On code 200 the reply succeeded: the composer closes and page 1 reloads. On any other
        // code the server message is shown.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.chemforum.example/index.php/api/post_comment/addDianpingComment", new Response.Listener<String>() {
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
                // Re-enabled after every parsed response, including an unparseable one, so send
                // does not stay locked.
                tvGo.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                tvGo.setClickable(true);
            }
        }) {
            // Volley calls getParams when it builds the request body. etContent, editText and
            // selectFileList are therefore read at that moment, not when send was tapped.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                List<FileData> mFujianList = new ArrayList<>();
                String price = "";
                String fujian = "";
                if (editText != null) {
                    price = editText.getText().toString();
                }
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        // Each attachment carries its file name, OSS id, the fixed value "10", the
                        // single price typed in the dialog and its size in bytes from
                        // File.length(); every file gets the same price.
                        mFujianList.add(new FileData(file.getName(), selectFileList.get(i).getId(), "10", price, file.length() + ""));
                    }
                }
                if (mFujianList.size() > 0) {
                    Gson gson = new Gson();
                    fujian = gson.toJson(mFujianList);
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", c_post_id + "");
                map.put("content", etContent.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // The pid is sent only when a comment id is present; the callers shown build it
                // from an int, so it is never empty.
                if (!TextUtils.isEmpty(c_comment_id)) {
                    map.put("pid", c_comment_id + "");
                }
                map.put("pics", imgs);
                map.put("fujian", fujian);
                map.put("black_box", tdBlackBox + "");

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    private void getPostCommentList() {
        // Uses the shared application queue, the same one init() sets; every later
        // request from this screen goes through that one.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The URL carries the header comment's pid and the current page and is then passed through
        // getMethodGETUrl.
        String getVideoListUrl = "https://appapi.chemforum.example/index.php/api/post_comment/getDianpingCommentList?pid=" + mCommentData.getPid() + "&page=" + page;
        CINAPP.getInstance().logE(TAG, "getPostCommentList", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl) + " , refreshType =" + refreshType);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                Gson gson = new Gson();
                CINAPP.getInstance().logE(TAG, "getPostCommentList", arg0);
                ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                if (returnData.getCode() == 200) {
                    GetPostCommentList resultData = gson.fromJson(arg0, GetPostCommentList.class);

                    CINAPP.getInstance().logE(TAG, "getPostCommentList    refreshType = " + refreshType);
                    // In append mode the new rows go through addData and the load-more footer is
                    // released; otherwise mData is cleared, refilled and handed back with
                    // setNewData.
                    if (refreshType == 2) {
                        mPostCommentAdapter.addData(resultData.getData());
                        mPostCommentAdapter.loadMoreComplete();
                    } else {
                        mData.clear();
                        mData.addAll(resultData.getData());
                        mPostCommentAdapter.setNewData(mData);
                    }

                    CINAPP.getInstance().logE(TAG, "getPostCommentList", resultData.getData().size() + " , resultData.getData().size() < CINAPP.page_size =" + (resultData.getData().size() < CINAPP.page_size));
                    // A page shorter than CINAPP.page_size is treated as the last one, so
                    // load-more ends. If page_size is 10 and 7 rows arrive, no further page is
                    // requested.
                    if (resultData.getData().size() < CINAPP.page_size) {
                        mPostCommentAdapter.loadMoreEnd(true);
                    }
                    mRefreshLayout.refreshComplete();
                } else {
                    // On a non-200 code only a first-page request empties the list. Rows from
                    // earlier pages stay, and load-more is ended in either case.
                    if (page == 1) {
                        mData.clear();
                    }
                    mPostCommentAdapter.notifyDataSetChanged();
                    mPostCommentAdapter.loadMoreEnd(true);
                }
                if (mPostCommentAdapter.getData().size() > 0) {
                } else {
                }
                // The pull spinner and the HUD are stopped after each response and each error,
                // whatever the outcome.
                mRefreshLayout.refreshComplete();
                loading.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "getPostCommentList", arg0.toString());

                mRefreshLayout.refreshComplete();
                loading.dismiss();

            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * Fills the header from mCommentData. It is called only from init, so later list reloads do
     * not redraw the header; the like label is the only part updated afterwards.
     */
    private void initHeader() {
        icon_comment = headView.findViewById(R.id.icon_comment);
        img_sign = headView.findViewById(R.id.img_sign);

        ll_webView = headView.findViewById(R.id.ll_webView);
        gv_img = headView.findViewById(R.id.gv_img);

        tv_user_name = headView.findViewById(R.id.tv_user_name);
        tv_credit_sum = headView.findViewById(R.id.tv_credit_sum);

        tv_more = headView.findViewById(R.id.tv_more);
        tv_sign1 = headView.findViewById(R.id.tv_sign1);
        tv_time = headView.findViewById(R.id.tv_time);
        tv_recomment = headView.findViewById(R.id.tv_recomment);
        tv_zan = headView.findViewById(R.id.tv_zan);
        tv_floor = headView.findViewById(R.id.tv_floor);

        tv_user_name.setText(mCommentData.getUsername());
        tv_floor.setText(mCommentData.getFloor());
        tv_time.setText(mCommentData.getCtime());
        // Credit earned is shown only when it is above zero.
        if (mCommentData.getCredit_sum() > 0) {
            tv_credit_sum.setText(mCommentData.getCredit_sum() + "财富");
            tv_credit_sum.setVisibility(View.VISIBLE);
        } else {
            tv_credit_sum.setVisibility(View.GONE);
        }
        // getPic() must be non-null, since its size is read directly; an empty list hides the
        // grid.
        if (mCommentData.getPic().size() > 0) {
            gv_img.setVisibility(View.VISIBLE);

            ImageGridGeneralAdapter imageGridGeneralAdapter = new ImageGridGeneralAdapter(this, mCommentData.getPic(), imgwidth, 1);
            gv_img.setAdapter(imageGridGeneralAdapter);
        } else {
            gv_img.setVisibility(View.GONE);
        }

        // Clearing the container keeps a single WebView in the header.
        ll_webView.removeAllViews();
        WebView mWebView = new WebView(ll_webView.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mWebView.setLayoutParams(lp);
        String content = mCommentData.getContent().toString();
        String css = "<style>blockquote{background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;}a{text-decoration: none;-webkit-tap-highlight-color: rgba(0,0,0,0);}</style>";
        // Only content that contains a blockquote gets the CSS prepended and a line break inserted
        // after the quote's closing tags. The three patterns are tried in order and the first
        // match wins; for example, "</font></a></font>text" becomes "</font></a></font><br/>text".
        if (content.indexOf("<blockquote>") > -1) {
            if (content.indexOf("</font></a></font>") > -1) {
                content = content.replace("</font></a></font>", "</font></a></font><br/>");
            } else if (content.indexOf("<img src=\"https://bbs.chemforum.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ", "</font><br/><a ");
            } else if (content.indexOf("<img src=\"http://bbs.chemforum.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ", "</font><br/><a ");
            }
            content = css + content;
        }
        // Relative forum links are rewritten as absolute ones. The content is loaded with a null
        // base URL, so the rewrite is what gives those links a full URL when they reach
        // shouldOverrideUrlLoading.
        content = content.replaceAll("href=\"forum.php", "href=\"https://app.chemforum.example/forum.php");
        content = content.replaceAll("href=\"home.php", "href=\"https://app.chemforum.example/home.php");

        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        ll_webView.addView(mWebView);

        // Only URLs that contain one of the two host substrings are handled: thread links and
        // profile links open native screens, and anything else on those hosts opens
        // WebDealingActivity. Returning true in every case means the embedded WebView itself never
        // navigates away.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CINAPP.getInstance().logE("-- PostInfo_commentActivity -- ", " shouldOverrideUrlLoading url", url);
                if (url.indexOf("chemforum.example") != -1 || url.indexOf("3qk.easyvaas.com") != -1) {
                    Uri uri = Uri.parse(url);
                    String mod = uri.getQueryParameter("mod");
                    String s_tid = uri.getQueryParameter("tid");
                    String s_uid = uri.getQueryParameter("uid");
                    // A mod of viewthread opens the thread screen, and a mod of space opens the
                    // profile screen; each needs its id parameter present and numeric.
                    if (mod != null && "viewthread".equals(mod) && s_tid != null) {
                        int tid = Integer.parseInt(s_tid);
                        intent = new Intent(PostInfo_commentActivity.this, PostInfoActivity.class);
                        intent.putExtra("pid", tid);
                        startActivity(intent);
                    } else if (mod != null && "space".equals(mod) && s_uid != null) {
                        int uid = Integer.parseInt(s_uid);
                        Intent intent = new Intent(PostInfo_commentActivity.this, UserInfoActivity.class);
                        intent.putExtra("user_id", uid);
                        intent.putExtra("title", "主页");
                        startActivity(intent);
                    } else {
                        if (url.indexOf("bbs.chemforum.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                            // Offset 29 is the length of the thread marker being searched, so the
                            // substring starts right after it and ends at the suffix;
                            // "…thread-12345-1-1.html" yields "12345". The check against > 0
                            // requires the marker not to be at the very start of the URL.
                            String m_tid = url.substring(url.indexOf("bbs.chemforum.example/thread-") + 29, url.indexOf("-1-1.html"));
                            if (m_tid != null && m_tid.length() > 0) {
                                int tid = Integer.parseInt(m_tid);
                                if (tid > 0) {
                                    intent = new Intent(PostInfo_commentActivity.this, PostInfoActivity.class);
                                    intent.putExtra("pid", tid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return true;
                                }
                            }
                        } else if (url.indexOf("bbs.chemforum.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                            String m_tid = url.substring(url.indexOf("bbs.chemforum.example/thread-") + 29, url.indexOf("-2-1.html"));
                            if (m_tid != null && m_tid.length() > 0) {
                                int tid = Integer.parseInt(m_tid);
                                if (tid > 0) {
                                    intent = new Intent(PostInfo_commentActivity.this, PostInfoActivity.class);
                                    intent.putExtra("pid", tid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return true;
                                }
                            }
                        }
                        // Reached by any other link on the handled hosts, including thread links
                        // whose id parses to 0 or less.
                        intent = new Intent(PostInfo_commentActivity.this, WebDealingActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "");
                        startActivity(intent);
                    }
                }
                return true;
            }
        });


        // Loads the avatar with the shared display options; is_verify above zero shows the
        // verified badge.
        ImageLoader.getInstance().displayImage(mCommentData.getUseravatar(), icon_comment, MyTool.getImageOptions());
        if (mCommentData.getIs_verify() > 0) {
            img_sign.setVisibility(View.VISIBLE);
        } else {
            img_sign.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mCommentData.getVerify_title())) {
            tv_sign1.setVisibility(View.GONE);
        } else {
            tv_sign1.setVisibility(View.VISIBLE);
            tv_sign1.setText(mCommentData.getVerify_title());
        }

        tv_zan.setText(mCommentData.getZannum() + "");
        // The icon is filled when ifzan is 1; any other value shows it outlined.
        if (mCommentData.getIfzan() == 1) {
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z), null, null, null);
        } else {
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z_off), null, null, null);
        }
        // Shows the reply count before the label only when there is at least one reply.
        if (mCommentData.getDp_num() > 0) {
            tv_recomment.setText(mCommentData.getDp_num() + "点评");
        } else {
            tv_recomment.setText("点评");
        }

        tv_credit_sum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The header's click targets share the `header` listener defined above.
        tv_more.setOnClickListener(header);
        icon_comment.setOnClickListener(header);
        tv_recomment.setOnClickListener(header);
        tv_user_name.setOnClickListener(header);
        tv_zan.setOnClickListener(header);

    }


    /**
     * 添加话题赞
     */
    private void addTopicZan(final int autherid, final int pid, final View view, final int num) {
        // Posts a like for one comment; the response updates only the label that was tapped.
        String url = "https://appapi.chemforum.example/index.php/api/post_comment/addTopicZan";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE(TAG, "addTopicZan", arg0);
                Gson gson = new Gson();
                ReturnData reData = gson.fromJson(arg0, ReturnData.class);
                if (reData.getCode() != 200) {
                    try {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    // On success the label shows num + 1, worked out locally, so a count of 4
                    // becomes 5; the zannum field of the bean is not changed.
                    if (view == null) {
                        tv_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z), null, null, null);
                        tv_zan.setText(((mCommentData.getZannum() + 1) + ""));
                    } else {
                        TextView zan = view.findViewById(R.id.tv_zan);
                        zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z), null, null, null);
                        zan.setText((num + 1) + "");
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
                Map<String, String> map = new HashMap<String, String>();
                // The like is sent with the comment author's id, the header's thread, the tapped
                // comment's pid and the current user.
                map.put("commentauthorid", autherid + "");
                map.put("tid", mCommentData.getTid() + "");
                map.put("pid", pid + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Builds a new bottom action sheet on every call, bound to the given comment. Edit and delete
     * appear only when the permission bean has non-null edit or delete entries, and rating is
     * always offered.
     */
    private void commentEditDialog(final GetPostCommentList.DataBean mDataBean) {
        commentEditDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.comment_edit_dialog, null);
        LinearLayout ll_edit = root.findViewById(R.id.ll_edit);
        LinearLayout ll_del = root.findViewById(R.id.ll_del);
        LinearLayout ll_pingfen = root.findViewById(R.id.ll_pingfen);
        LinearLayout ll_cancel = root.findViewById(R.id.ll_cancel);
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
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                // The edit page URL carries the user, the header's tid and fid, the target's pid
                // and the session and signing values as path segments; it opens with request code
                // 321.
                String editUrl = "https://appapi.chemforum.example/index.php/api/post_comment/edit_comment/user_id/" + CINAPP.getInstance().getUId() + "/tid/" + mCommentData.getTid() + "/pid/" + mDataBean.getPid() + "/fid/" + mCommentData.getFid() + "/first/1/accessToken/" + CINAPP.getInstance().getAccessToken() + "/accessSecret/" + CINAPP.getInstance().getAcessSecret() + "/access_token/" + CINAPP.getInstance().getAccess_token() + "/timestamp/" + CINAPP.getInstance().getTimestamp() + "/identification/" + CINAPP.getInstance().getIdentification() + "/sign/" + CINAPP.getInstance().getSign1();
                intent.putExtra("url", editUrl);
                intent.putExtra("title", "编辑评论");
                startActivityForResult(intent, 321);
                commentEditDialog.dismiss();

            }
        });
        ll_pingfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rating targets the chosen comment and its author. The fields keep these values,
                // so a later opening of the rating dialog targets the same comment again.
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

        commentEditDialog.setContentView(root);
        Window dialogWindow = commentEditDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The sheet spans the full screen width. measure(0, 0) uses UNSPECIFIED specs, so the
        // height is the content's natural height.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        // Outside touches do not close the sheet; only its rows do.
        commentEditDialog.setCanceledOnTouchOutside(false);
        commentEditDialog.show();
    }

    /**
     * 用户主页
     */
    private void gotoAutherPage(int autherId, int requestCode) {
        // The URL is only logged; navigation goes to UserInfoActivity with the author id.
        String url = "https://app.chemforum.example/index.php/topic/friend/user_info/user_id/" + autherId + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
        Intent intent;

        intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", autherId);

        intent.putExtra("title", "主页");
        startActivityForResult(intent, requestCode);

    }


    /**
     * 评分对话框
     */

    private void showPingfenDialog() {
        // Without a chosen target the header author is rated, so pingfen takes the rating branch
        // unless that uid is negative.
        if (pingfen_to_uid < 0) {
            pingfen_to_uid = mCommentData.getUid();
        }

        // The dialog and its fields are built once and kept; each opening below only refreshes the
        // quota hint and clears the inputs.
        if (pinfenDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen, null);
            ping_hint = view.findViewById(R.id.ping_hint);
            et_pingfen = view.findViewById(R.id.et_pingfen);
            et_liyou = view.findViewById(R.id.et_liyou);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            pingfen_tv_ok = view.findViewById(R.id.tv_ok);
            TextView tv_suiji = view.findViewById(R.id.tv_suiji);
            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Random rand = new Random();
                    et_liyou.setText(word[rand.nextInt(word.length)]);
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0); //强制隐藏键盘
                    pinfenDialog.dismiss();
                }
            });
            pingfen_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    pingfen(pingfen_pid, pingfen_to_uid);
                }
            });
            pinfenDialog = new Dialog(this, R.style.DialogTheme);
            pinfenDialog.setContentView(view);
            pinfenDialog.setCanceledOnTouchOutside(false);
        }

        // The quota hint shows the highest, lowest, used and remaining values; an empty bean
        // stands in until getScoreBase has answered.
        if (mRemainCreditData == null) {
            mRemainCreditData = new RemainCreditData.DataBean();
        }
        ping_hint.setText(getString(R.string.ping_hint, mRemainCreditData.getHighest() + "", mRemainCreditData.getLowest() + "", mRemainCreditData.getUsed() + "", mRemainCreditData.getUserful() + ""));
        et_pingfen.setText("");
        et_liyou.setText("");
        if (!pinfenDialog.isShowing()) {
            pinfenDialog.show();
        }
    }

    /**
     * 评分
     */
    private void pingfen(final int pid, final int to_uid) {
        if (pingfen_tv_ok != null) {
            pingfen_tv_ok.setClickable(false);
        }

        String url = "https://appapi.chemforum.example/index.php/api/topic_post/score";

        int requestMethod = Request.Method.POST;

        if (to_uid < 0) {
            url = "https://appapi.chemforum.example/index.php/api/topic_post/scoreList?pid=" + mCommentData.getPid();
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
                if (reData.getCode() != 200) {
                    try {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        // A positive to_uid is a completed rating: the dialog closes, the quota is
                        // fetched again and, for a specific pid, the list reloads. Any to_uid of
                        // zero or less takes the list branch instead.
                        if (to_uid > 0) {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                            if (pinfenDialog.isShowing()) {
                                imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0); //强制隐藏键盘
                                pinfenDialog.dismiss();
                            }
                            getScoreBase();
                            if (pid > 0) {
                                //pid>0为单挑评分
                                refreshType = 1;
                                page = 1;
                                getPostCommentList();
                            }
                        } else {
                            // In list mode the parsed rows replace pingfenListData and are pushed
                            // to mPingfenListAdapter.
                            GetPostPingfenList result = gson.fromJson(arg0, GetPostPingfenList.class);
                            pingfenListData = result.getData();
                            CINAPP.getInstance().logE(TAG, "pingfenListData.size() = ", pingfenListData.size() + "");
                            mPingfenListAdapter.setPingfenListData(pingfenListData);
                            mPingfenListAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }
                // In list mode the empty-state text and the list view are swapped according to
                // whether any rows came back; the error path does the same.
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Parameters are built only in rating mode; a GET sends no body, so the empty map
                // has no effect in list mode.
                if (to_uid > 0) {
                    map.put("user_id", CINAPP.getInstance().getUId() + "");

                    map.put("to_uid", to_uid + "");
                    // A pid of zero or less falls back to the header comment's pid.
                    if (pid > 0) {
                        map.put("pid", pid + "");
                    } else {
                        map.put("pid", mCommentData.getPid() + "");
                    }
                    map.put("score", et_pingfen.getText().toString());
                    map.put("tid", mCommentData.getTid() + "");
                    map.put("reason", et_liyou.getText().toString());
                }
                CINAPP.getInstance().logE(TAG, "pingfen", to_uid + "" + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * 获取当前用户的评分额度
     */
    public void getScoreBase() {

        // Falls back to the shared queue in case this runs before init has set requestQueue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        // The quota is requested with the header comment's tid as the pid parameter, together with
        // the current user id.
        String url = "https://appapi.chemforum.example/index.php/api/topic_post/getScoreBase?pid=" + mCommentData.getTid() + "&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getScoreBase", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getScoreBase ReturnData", arg0);
                try {
                    RemainCreditData returnData = MyTool.GsonToBean(arg0, RemainCreditData.class);
                    // Only a code-200 reply replaces mRemainCreditData; failures keep the previous
                    // value, which may be null.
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


    private void showDelCommentDialog(final GetPostCommentList.DataBean mDataBean) {
        // Rebuilt unless it is already visible, so confirming deletes this call's comment; shown
        // only if it is not already visible.
        if (commentDelDialog == null || !commentDelDialog.isShowing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_delcomment, null);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            TextView tv_ok = view.findViewById(R.id.tv_ok);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    commentDelDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Deletes the comment captured when the dialog was built, then closes the
                    // dialog.
                    del_comment(mDataBean);
                    commentDelDialog.dismiss();
                }
            });
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(view);
            commentDelDialog.setCanceledOnTouchOutside(false);
        }
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }

    }


    /**
     * 删除评论
     */
    private void del_comment(final GetPostCommentList.DataBean mDataBean) {
        // Deletes one comment. Success reloads page 1, and a non-200 code only shows the server
        // message.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.chemforum.example/index.php/api/post_comment/del_comment", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE(TAG, "del_comment", arg0);
                Gson gson = new Gson();
                ReturnData reData = gson.fromJson(arg0, ReturnData.class);
                if (reData.getCode() != 200) {
                    Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    refreshType = 1;
                    page = 1;
                    getPostCommentList();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "del_comment", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // The thread and pid come from the bean passed in, so a row's delete removes that
                // row's comment.
                map.put("tid", mDataBean.getTid() + "");
                map.put("pid", mDataBean.getPid() + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Starts FMAgent in production mode. The callback stores the fingerprint; if initialization
     * throws, the error is logged and tdBlackBox stays null.
     */
    private void initTongDun() {
        try {
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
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
     * Uploads one picked item. Type 4 (a file) is sent as is; other types go through
     * FileUtils.saveBitmapFile, and the original path is used when the file it returns does not
     * exist. Each call builds a new OSS client with STS credentials from CINAPP, with 60-second
     * timeouts, 10 concurrent requests and 2 retries.
     */
    private void uploadOssFile(AliOssTokenData data, final SelectMediaData mSelectMediaData) {
        if (!pdUpload.isShowing()) {
            pdUpload.show();
        }
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File file;
        if (mSelectMediaData.getType() == 4) {
            file = new File(mSelectMediaData.getmLocalMedia().getPath());
        } else {
            file = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if (!file.exists()) {
                file = new File(mSelectMediaData.getmLocalMedia().getPath());
            }
        }
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                CINAPP.getInstance().getAccessKeyId(),
                CINAPP.getInstance().getAccessKeySecret(),
                CINAPP.getInstance().getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        // The object key is MyTool.getFolder() followed by the file name.
        String ObjectKey = MyTool.getFolder() + file.getName();

        CINAPP.getInstance().logE("ObjectKey", ObjectKey);
        asyncPutObjectFromLocalFile(oss, "hcbbsftp", ObjectKey, file.getAbsolutePath(), mSelectMediaData);
    }

    /**
     * Starts the asynchronous upload. On success the item is recorded as an image or an
     * attachment, and the UI refreshes once the pending count reaches zero or below.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, final String testObject, final String uploadFilePath, final SelectMediaData mSelectMediaData) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        // 异步上传时可以设置进度回调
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

                // The id sent to the server is the object key with every "forum/" removed; a key
                // of forum/a/b.pdf gives the id a/b.pdf.
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                mSelectMediaData.setUpdatedPath("https://attach01.chemforum.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());
                // The shared lists and the counter are changed only inside this lock, because
                // several uploads can complete at once.
                synchronized (PostInfo_commentActivity.this) {
                    if (mSelectMediaData.getType() == 4) {
                        MyFile myFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                        mSelectMediaData.setmMyFile(myFile);
                        selectFileList.add(mSelectMediaData);
                    } else {
                        ImageGridData.Images image = new ImageGridData.Images();
                        image.setImgId(testObject.replace("forum/", ""));
                        image.setImgPath(uploadFilePath);
                        image.setImgLocalPath(mSelectMediaData.getmLocalMedia().getPath());
                        images.add(image);
                    }
                    uploadCount--;
                }
                // While uploads are pending and isPdCancel is true, the UI step is skipped;
                // otherwise it runs on the main thread.
                if (uploadCount > 0 && isPdCancel) {
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            //更新UI的代码
                            if (uploadCount <= 0) {
                                pdUpload.cancel();
                                // The branch follows the type of the upload that finished last:
                                // files update the counter label, and images refresh the grid;
                                // both enable send.
                                if (mSelectMediaData.getType() == 4) {
                                    tv_file_number.setText(selectFileList.size() + "");
                                    tv_file_number.setVisibility(View.VISIBLE);
                                    tvGo.setEnabled(true);
                                } else {
                                    imageGridAdapter.update(images);
                                    if (images != null && images.size() > 0) {
                                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                                        tvGo.setEnabled(true);
                                    }
                                }

                            }
                        }
                    });
                }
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
                // A failed upload still counts down, so the progress dialog closes once the count
                // reaches zero or below; the failed item is not added to either list.
                synchronized (PostInfo_commentActivity.this) {
                    uploadCount--;
                }
                if (uploadCount > 0 && isPdCancel) {
                } else {
                    if (uploadCount <= 0) {
                        pdUpload.cancel();
                    }
                    CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result. The counter is reset to 0 and each picked image starts an upload of type
        // 2; the upload callbacks then drive the counter down from there.
        if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                uploadCount = 0;
                isPdCancel = false;
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia m : result) {
                    uploadOssFile(null, new SelectMediaData(2, m));
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 333) {
            //文件选择
            List<String> list = data.getStringArrayListExtra("paths");
            // oldSelectList is the same list object as selectFileList, not a copy.
            List<SelectMediaData> oldSelectList = selectFileList;
            uploadCount = 0;
            isPdCancel = false;
            for (String s : list) {
                CINAPP.getInstance().logE("LeonFilePicker", s);
                LocalMedia m = new LocalMedia(s, 0, 0, "");
                SelectMediaData mySelectMediaData = MyTool.isInSelectList(oldSelectList, m);
                if (mySelectMediaData == null) {
                    synchronized (PostInfo_commentActivity.this) {
                        uploadCount++;
                    }
                    uploadOssFile(null, new SelectMediaData(4, m));
                } else if (!selectFileList.contains(mySelectMediaData)) {
                    synchronized (PostInfo_commentActivity.this) {
                        selectFileList.add(mySelectMediaData);
                    }
                }
            }
        }
    }

    /**
     * Shows the price prompt for attachments. All three buttons close it and post the reply: the
     * two close buttons clear the price first, so the files go out with an empty price, while the
     * confirm button keeps the typed price.
     */
    private void filePriceDialogShow(final String imgs, final String c_post_id, final String c_t_id, final String c_comment_id) {
        // Rebuilt unless already showing, so its buttons post with this call's arguments.
        if (filePriceDialog == null || !filePriceDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View v = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile, null);
            editText = v.findViewById(R.id.editText);
            dialog_close = v.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi1 = v.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close1 = v.findViewById(R.id.dialog_btn_close);
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            dialog_btn_close1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            dialog_btn_chongzhi1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
                    filePriceDialog.dismiss();
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            // Cancelling with the back key posts nothing and only re-enables the send button.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    tvGo.setClickable(true);
                }
            });
            builder.setView(v);
            filePriceDialog = builder.create();
        }
        // The price field is cleared before every showing, so no old price carries over.
        editText.setText("");
        filePriceDialog.show();
    }
}
