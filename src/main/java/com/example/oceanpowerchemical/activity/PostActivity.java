/*
 * Lets a user compose a forum post: choose a board and a category, type a title and content,
 * attach pictures, videos and documents, and submit. Each picked local file goes through
 * uploadOssFile and asyncPutObjectFromLocalFile. A successful upload appends the item to
 * selectList (media grid) or selectFileList (attachment list), and the two adapters render those
 * lists. uploadCount and isPdCancel are shared by the upload callbacks to decide when to dismiss
 * the progress dialog and whether to refresh the grid; every picker result resets both. Pressing
 * post validates the form, shows a price dialog first if attachments exist, and then addPost turns
 * both lists into form parameters sent with Volley. Choosing a board calls Topic_Cate, which fills
 * the parallel topic_cate/cateData lists used by the category picker.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ScreenUtils;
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.GridImageAdapter;
import com.example.oceanpowerchemical.adapter.UploadedFileAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.GetTopicCate;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.json.PostReturnData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The views are bound by ButterKnife in onCreate, and the click listeners registered in init all
 * point at this activity's onClick, which tells the views apart by id.
 */
public class PostActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_theme)
    TextView tvTheme;
    @BindView(R.id.ll_theme)
    LinearLayout ll_theme;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.btn_video)
    TextView btn_video;
    @BindView(R.id.btn_file)
    TextView btn_file;
    @BindView(R.id.btn_camera)
    TextView btnCamera;
    @BindView(R.id.btn_gallery)
    TextView btnGallery;

    @BindView(R.id.posttitle)
    EditText posttitle;
    @BindView(R.id.postcontent)
    EditText postcontent;
    @BindView(R.id.noScrollgridview_file)
    RecyclerView noScrollgridview_file;
    @BindView(R.id.noScrollgridview_video)
    RecyclerView noScrollVideogridview;

    @BindView(R.id.ll_camera)
    LinearLayout ll_camera;
    @BindView(R.id.ll_gallery)
    LinearLayout ll_gallery;
    @BindView(R.id.ll_video)
    LinearLayout ll_video;
    @BindView(R.id.ll_file)
    LinearLayout ll_file;
    @BindView(R.id.tv_post)
    TextView tvPost;

    //视频菜单布局
    @BindView(R.id.video_menu)
    LinearLayout video_menu;
    @BindView(R.id.my_videos)
    TextView my_videos;
    @BindView(R.id.other_videos)
    TextView other_videos;


    /**
     * Root of the popup content inflated in showSelPop; it gets a slide-in animation on show and
     * has that animation cleared each time the popup is dismissed.
     */
    private LinearLayout ll_popup;
    private PopupWindow photoPop;
    private RequestQueue requestQueue;
    private InputMethodManager imm;
    /**
     * Selected board id, -1 when none; posting and opening the category picker both refuse to run
     * while it is -1, and the two server upload methods substitute 1 for any value <= 0.
     */
    private int tid;
    /**
     * Board name; when it is non-empty at start, categories for the board are fetched immediately
     * in init.
     */
    private String title = "";
    private GridImageAdapter videoGridAdapter;
    private List<String> imgId = new ArrayList<>();
    private List<String> imgPath = new ArrayList<>();
    private List<String> videoId = new ArrayList<>();
    private List<String> videoPath = new ArrayList<>();
    /**
     * Category names shown by the OptionPicker, index-aligned with cateData so a picked index can
     * be looked up in cateData; callers must clear it before Topic_Cate appends, or the indexes
     * drift apart.
     */
    private List<String> topic_cate = new ArrayList<>();

    /**
     * Category beans from the last successful Topic_Cate response; replaced wholesale on each
     * response, unlike topic_cate which is appended to.
     */
    private List<GetTopicCate.DataBean> cateData = new ArrayList<>();
    /**
     * Id of the chosen category, sent as "typeid" by addPost; reset to empty whenever the board
     * changes or the category request returns a non-200 code.
     */
    private String typeid = "";
    /**
     * Request codes handed to the picture picker; onActivityResult handles both codes in the same
     * branch, so the distinction matters only to the picker call.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    public static final int CHOOSE_REQUEST_CODE_VIDIO = 551;
    /**
     * Media shown in the grid; entries are typed 1 (picked image), 2 (picked non-image media) or
     * 11 (video chosen from the video list screens, identified by server id only).
     */
    private List<SelectMediaData> selectList = new ArrayList<>();

    private String ACTION = "";
    private ProgressDialog pd;
    /**
     * Number of uploads from the latest picker result still in flight; each completion or failure
     * callback decrements it, and the progress dialog closes once it reaches zero or below.
     */
    private int uploadCount = 0;
    /**
     * Set by the progress dialog's cancel listener; while uploads are still pending, a true value
     * makes success callbacks return before refreshing the views.
     */
    private boolean isPdCancel = false;
    /**
     * Attachment entries (type 4) shown by myFileAdapter; the file picker lets the total reach at
     * most 9, and each entry becomes one element of the "fujian" parameter.
     */
    private List<SelectMediaData> selectFileList = new ArrayList<>();
    private UploadedFileAdapter myFileAdapter;

    /**
     * Horizontal back-and-forth animation built in init, moving from x 150 to x 350 at y 50 over
     * one second, repeating forever in reverse.
     */
    TranslateAnimation alphaAnimation2;//闪动
    /**
     * Video beans exchanged with the video list screens: sent out as the currently chosen type-11
     * items and replaced by whatever list the screen returns.
     */
    private List<GetVideoDetialData.DataBean> fromPostDataBean = new ArrayList<>();
    TextView dialog_close;
    Dialog dialog;
    /**
     * Price field of the attachment dialog; null until dialogShow first runs, which is why addPost
     * checks it before reading or clearing.
     */
    EditText editText;
    TextView dialog_btn_close;
    TextView dialog_btn_chongzhi;
    /**
     * Device fingerprint delivered asynchronously by the FMAgent callback; until that callback
     * fires it is null, and addPost's "" + tdBlackBox then sends the text "null".
     */
    String tdBlackBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        ButterKnife.bind(this);
        // The tid extra falls back to -1, the value the rest of the class treats as no board
        // selected.
        tid = getIntent().getIntExtra("tid", -1);
        // May be null when the extra is absent; init tests it with TextUtils.isEmpty, which
        // accepts null.
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");
        // init must run after ButterKnife.bind, because it wires listeners and adapters onto the
        // bound views.
        init();
        initTongDun();
    }

    private void init() {
        // The progress dialog has to exist before any upload path calls pd.show, so it is built
        // first.
        initDialog();

        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //图片
        imgId.add("");
        imgPath.add("");
        // Three-column grid for the media thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);

        //文件
        myFileAdapter = new UploadedFileAdapter(selectFileList);
        // Load-more is switched off, since the attachment list is local and never pages.
        myFileAdapter.setEnableLoadMore(false);
        myFileAdapter.loadMoreEnd(false);
        noScrollgridview_file.setLayoutManager(new LinearLayoutManager(mContext));
        noScrollgridview_file.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(mContext, R.color.transparent)));
        noScrollgridview_file.setAdapter(myFileAdapter);

        alphaAnimation2 = new TranslateAnimation(150.0f, 350.0f,
                50.0f, 50.0f);
        alphaAnimation2.setDuration(1000);
        alphaAnimation2.setRepeatCount(-1);
        alphaAnimation2.setRepeatMode(Animation.REVERSE);

        // Only the delete view inside a row acts here; it removes that row's entry from
        // selectFileList by adapter position.
        myFileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_del:
                        delCollections(position);
                        break;
                }
                return false;
            }
        });

        // In delete mode a tap on a row flips its checkbox; outside delete mode row taps do
        // nothing.
        noScrollgridview_file.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (myFileAdapter.isDel()) {
                    //获取控件
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    //获取该图片是否被选中
                    boolean mSelectedPost = checkBox.isChecked();
                    //反选
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            }
        });
        videoId.add("");
        videoPath.add("");
        // The adapter is given the same selectList instance, so later appends elsewhere only need
        // notifyDataSetChanged to appear.
        videoGridAdapter = new GridImageAdapter(getApplicationContext(), null);
        videoGridAdapter.setList(selectList);
        videoGridAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Type 11 items have no local file, so they open the video player screen by id;
                // Integer.parseInt throws NumberFormatException if the stored id is not numeric.
                if (selectList.size() > 0) {
                    if (selectList.get(position).getType() == 11) {
                        int playid = Integer.parseInt(selectList.get(position).getId());
                        Intent intent = new Intent(PostActivity.this, VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", playid);
                        startActivity(intent);
                    } else {
                        LocalMedia media = selectList.get(position).getmLocalMedia();
                        String pictureType = media.getPictureType();
                        // Other items are previewed locally: the picture type maps to 1 for image,
                        // 2 for video and 3 for audio, and any other value falls through the
                        // switch without a preview.
                        int mediaType = PictureMimeType.pictureToVideo(pictureType);
                        switch (mediaType) {
                            case 1:
                                // 预览图片
                                PictureSelector.create(PostActivity.this).externalPicturePreview(0, Arrays.asList(media));
                                break;
                            case 2:
                                // 预览视频
                                PictureSelector.create(PostActivity.this).externalPictureVideo(media.getPath());
                                break;
                            case 3:
                                // 预览音频
                                PictureSelector.create(PostActivity.this).externalPictureAudio(media.getPath());
                                break;
                        }
                    }
                }
            }
        });
        noScrollVideogridview.setAdapter(videoGridAdapter);
        tvPost.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        ll_theme.setOnClickListener(this);
        ll_camera.setOnClickListener(this);
        ll_gallery.setOnClickListener(this);
        ll_video.setOnClickListener(this);
        btn_video.setOnClickListener(this);
        btn_file.setOnClickListener(this);
        ll_file.setOnClickListener(this);
        my_videos.setOnClickListener(this);
        other_videos.setOnClickListener(this);

        // Without a board title the header asks the user to choose one; with a title the category
        // list is reset and re-fetched for the tid passed in.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("选择版块");
        } else {
            tvTitle.setText(title);
            typeid = "";
            topic_cate.clear();
            Topic_Cate();
        }
        // Requests the soft keyboard for the content field as soon as the screen is set up.
        imm.showSoftInput(postcontent, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View v) {
        // Most branches first close the video menu so it does not stay open over other actions.
        switch (v.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                // Back closes an open video menu first; only a press with the menu already closed
                // finishes the activity.
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.tv_title:
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                //版块选择
                Intent intent = new Intent(getApplicationContext(), ChoosePlateActivity.class);
                // The board picker is expected to answer with result code 321, which
                // onActivityResult checks together with request code 123.
                startActivityForResult(intent, 123);
                break;
            case R.id.tv_post:
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                //发布帖子
                tvPost.setClickable(false);
                CINAPP.getInstance().logE("tid = " + tid);
                CINAPP.getInstance().logE("title", typeid);
                if (tid == -1) {
                    Toast.makeText(getApplicationContext(), "请选择要发布的版块", Toast.LENGTH_SHORT).show();
                    tvPost.setClickable(true);
                } else if (TextUtils.isEmpty(posttitle.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入帖子标题", Toast.LENGTH_SHORT).show();
                    tvPost.setClickable(true);
                } else if (TextUtils.isEmpty(postcontent.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                    tvPost.setClickable(true);
                } else {
                    imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                    // With attachments present, the price dialog runs first and its buttons call
                    // addPost; with none, the post is sent directly.
                    if (selectFileList != null && selectFileList.size()>0) {
                        dialogShow();//显示输入框
                    } else {
                        addPost();//直接发帖
                    }
                }
                break;
            case R.id.ll_theme:
            case R.id.tv_theme:
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                if (tid == -1) {
                    Toast.makeText(getApplicationContext(), "请选择要发布的版块", Toast.LENGTH_SHORT).show();
                } else if (topic_cate.size() > 0) {
                    onOptionPicker(topic_cate);
                }
                break;
            case R.id.ll_video:
            case R.id.btn_video:
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                // Toggles the menu holding the two video sources, my_videos and other_videos.
                if (video_menu.getVisibility() == View.GONE) {
                    video_menu.setVisibility(View.VISIBLE);
                } else {
                    video_menu.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_file:
            case R.id.btn_file:
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                // Both file buttons stay disabled until onResume or onActivityResult re-enables
                // them, which stops a second picker from opening meanwhile.
                ll_file.setClickable(false);
                btn_file.setClickable(false);
                new LFilePicker()
                        .withActivity(this)
                        .withRequestCode(333)
                        .withTitle("文件选择")
                        .withIconStyle(0)
                        .withMutilyMode(true)
                        .withMaxNum(9 - selectFileList.size())
                        .withStartPath(FileUtils.getDownloadPath())//指定初始显示路径
                        .withNotFoundBooks("至少选择一个文件")
                        .withIsGreater(false)
                        .withFileSize(50 * 1024 * 1024)
                        .withChooseMode(true)
                        .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})
                        .start();
                break;
            case R.id.ll_camera:
            case R.id.btn_camera:
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                //拍照
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                // The image count is derived by subtraction: with 5 entries, 1 counted by
                // getCountOfVideo and 0 list videos, 4 are images and the camera may add 5 more.
                int selectedVideoCount = MyTool.getCountOfVideo(selectList);
                int selectedAliyunVideoCount = MyTool.getMediaDataAliyunVideo(selectList).size();
                // Any entry returned by getMediaDataAliyunVideo blocks adding pictures, because
                // list videos and pictures are kept apart in one post.
                if (selectedAliyunVideoCount > 0) {
                    Toast.makeText(getApplicationContext(), "已经添加小视频，不可继续添加图片！", Toast.LENGTH_SHORT).show();
                } else {
                    int selectedImgCount = selectList.size() - selectedVideoCount - selectedAliyunVideoCount;
                    if (selectedImgCount >= 9) {
                        Toast.makeText(getApplicationContext(), "选择图片数目已达到上限！", Toast.LENGTH_SHORT).show();
                    } else {
                        MyTool.openCamera(PostActivity.this, 1, 9, 2,
                                CHOOSE_REQUEST_CODE_IMAGE, false, 9 - selectedImgCount, 0);
                    }
                }
                break;
            case R.id.ll_gallery:
            case R.id.btn_gallery:
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                //从相册中选择
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                int videoCount = MyTool.getCountOfVideo(selectList);
                //有多少条小视频数据？
                int selectedAliyunVideoCount1 = MyTool.getMediaDataAliyunVideo(selectList).size();
                int imgCount = selectList.size() - videoCount - selectedAliyunVideoCount1;
                if (selectedAliyunVideoCount1 > 0) {
                    Toast.makeText(getApplicationContext(), "已经添加小视频，不可继续添加图片！", Toast.LENGTH_SHORT).show();
                } else if (imgCount >= 9) {
                    Toast.makeText(getApplicationContext(), "选择图片数目已达到上限！", Toast.LENGTH_SHORT).show();
                } else {
                    //选择图片模式
                    MyTool.openGallery(PostActivity.this, 1, 9, 2,
                            CHOOSE_REQUEST_CODE_IMAGE, false, false, 9 - imgCount, 0);
                }
                break;
            //视频菜单
            case R.id.my_videos:
                video_menu.setVisibility(View.GONE);
                int selectedVideoCount2 = MyTool.getCountOfVideo(selectList);
                int selectedAliyunVideoCount2 = MyTool.getMediaDataAliyunVideo(selectList).size();
                int selectedImgCount2 = selectList.size() - selectedVideoCount2 - selectedAliyunVideoCount2;
                // The reverse of the camera and gallery rule: once any picture is present, list
                // videos cannot be added.
                if (selectedImgCount2 > 0) {
                    Toast.makeText(getApplicationContext(), "已经添加图片，不可继续添加小视频！", Toast.LENGTH_SHORT).show();
                } else {
                    //我的小视频
                    Intent intent_my_videos = new Intent(getApplicationContext(), MyPostVideoActivity.class);
                    // Collects the type-11 items already chosen so the list screen receives the
                    // current selection; with none chosen it receives an empty array.
                    fromPostDataBean = new ArrayList<>();
                    if (selectList == null || selectList.size() == 0) {
                        //全新插入新数据
                    } else {
                        for (SelectMediaData s : selectList) {
                            if (s.getType() == 11) {
                                //视频数据是否，添加过来的？
                                fromPostDataBean.add(s.getmVideoDetialData());
                            }
                        }
                    }
                    Gson gs = new Gson();
                    Bundle bundle = new Bundle();
                    // The beans are wrapped as {data:[...]} under the "gs" extra; an empty
                    // selection is sent as {data:[]}.
                    bundle.putString("gs", "{data:" + gs.toJson(fromPostDataBean) + "}");
                    intent_my_videos.putExtras(bundle);
                    startActivityForResult(intent_my_videos, 111);
                }

                break;
            case R.id.other_videos:
                video_menu.setVisibility(View.GONE);
                int selectedVideoCount3 = MyTool.getCountOfVideo(selectList);
                int selectedAliyunVideoCount3 = MyTool.getMediaDataAliyunVideo(selectList).size();
                int selectedImgCount3 = selectList.size() - selectedVideoCount3 - selectedAliyunVideoCount3;
                if (selectedImgCount3 > 0) {
                    Toast.makeText(getApplicationContext(), "已经添加图片，不可继续添加小视频！", Toast.LENGTH_SHORT).show();
                } else {
                    //其他小视频
                    Intent intent_other_videos = new Intent(getApplicationContext(), OtherPostVideoActivity.class);
                    // Unlike my_videos, no current selection is passed; the reply with code 222
                    // replaces all type-11 items in onActivityResult.
                    startActivityForResult(intent_other_videos, 222);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Fetches the categories of board tid with a GET whose URL is first passed through
     * getMethodGETUrl, then fills topic_cate and cateData for the picker.
     */
    private void Topic_Cate() {
        String url = "https://api.forum.example/index.php/api/topic/get_topic_cate?fid=" + tid;
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("aaa", response);
                        GetTopicCate getTopicCate = MyTool.GsonToBean(response, GetTopicCate.class);
                        if (getTopicCate == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            // On code 200 every category name is appended in server order and the
                            // first category becomes the default; an empty list leaves typeid and
                            // the theme text as the caller reset them.
                            if (getTopicCate.getCode() == 200) {
                                cateData = getTopicCate.getData();
                                if (cateData.size() > 0) {
                                    for (int i = 0; i < cateData.size(); i++) {
                                        topic_cate.add(cateData.get(i).getName());
                                    }
                                    typeid = cateData.get(0).getTypeid();
                                    tvTheme.setText(cateData.get(0).getName());
                                }
                            } else {
                                // A non-200 code clears the selection; a failed parse only shows
                                // an error toast, and a network error is only logged.
                                typeid = "";
                                topic_cate.clear();
                                tvTheme.setText("");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa", error.toString());
                    }
                }
        );
        requestQueue.add(stringRequest);
    }

    /**
     * Shows a non-cycling wheel of category names, 90% of the screen width wide, e.g. 972 px on a
     * 1080 px wide screen.
     */
    public void onOptionPicker(List<String> topic_cate) {
        DisplayMetrics metrics = ScreenUtils.displayMetrics(this);
        OptionPicker picker = new OptionPicker(this, topic_cate);
        picker.setCycleDisable(true);
        picker.setLineVisible(true);
        picker.setTextSize(16);
        picker.setTitleText("请选择分类");
        picker.setTitleTextColor(getResources().getColor(R.color.color_login));
        picker.setTitleTextSize(18);
        picker.setGravity(Gravity.CENTER);
        picker.setWidth((int) (metrics.widthPixels * 0.9f));
        picker.setTopLineColor(0xFF33B5E5);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The picked index is used directly in cateData, which relies on topic_cate having
                // been built from cateData in the same order.
                typeid = cateData.get(index).getTypeid();
                tvTheme.setText(item);
            }
        });
        picker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the file buttons that the picker launch disabled, covering the case where the
        // picker returns without a result delivered here.
        ll_file.setClickable(true);
        btn_file.setClickable(true);
    }

    /**
     * 发帖
     */
    private void addPost() {
        imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
        String url = "https://api.forum.example/index.php/api/topic_post/addPost";
        CINAPP.getInstance().logE("addPost ", "url = " + url);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addPost", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            // On code 200 the same response is parsed again as PostReturnData,
                            // whose data string is taken as the new post id to open its detail
                            // screen.
                            if (returnData.getCode() == 200) {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                                PostReturnData postReturnData = MyTool.GsonToBean(response, PostReturnData.class);
                                if (postReturnData != null) {
                                    if (postReturnData.getData() != null) {
                                        try {
                                            Intent intent = new Intent(PostActivity.this, PostInfoActivity.class);
                                            intent.putExtra("pid", Integer.parseInt(postReturnData.getData()));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                                tvPost.setClickable(true);
                            }
                        }
                        // The price field is cleared after every reply, successful or not.
                        if (editText != null) {
                            editText.setText("");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa", error.toString());
                        tvPost.setClickable(true);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String pics = "";
                String fujian = "";
                String video = "";
                String aliyunVideo = "";
                List<FileData> mFileDataList = new ArrayList<>();
                List<FileData> mFujianList = new ArrayList<>();
                if (selectList.size() > 0) {
                    // Type 2 ids are joined into video, type 11 ids into aliyunVideo, and every
                    // other entry becomes a FileData of local file name and uploaded id for pics.
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).getType() == 2) {
                            video = video + selectList.get(i).getId() + ",";
                        } else if (selectList.get(i).getType() == 11) {
                            aliyunVideo = aliyunVideo + selectList.get(i).getId() + ",";
                        } else {
                            mFileDataList.add(new FileData(new File(selectList.get(i).getmLocalMedia().getPath()).getName(), selectList.get(i).getId()));
                        }
                    }
                }
                if (mFileDataList.size() > 0) {
                    Gson gson = new Gson();
                    pics = gson.toJson(mFileDataList);
                }
                String price = "";
                // The price comes from the attachment dialog and is empty when that dialog was
                // never built.
                if (editText != null) {
                    price = editText.getText().toString();
                }
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        // Each attachment record carries its name, uploaded id, the fixed value
                        // "10", the price and the byte length; File.length returns 0 for a file
                        // that no longer exists.
                        mFujianList.add(new FileData(file.getName(), selectFileList.get(i).getId(), "10", price, file.length() + ""));
                    }
                }
                if (mFujianList.size() > 0) {
                    Gson gson = new Gson();
                    fujian = gson.toJson(mFujianList);
                }
                // Drops the trailing comma from the joined ids, e.g. "12,34," becomes "12,34".
                if (video.length() > 0) {
                    video = video.substring(0, video.length() - 1);
                }
                if (aliyunVideo.length() > 0) {
                    aliyunVideo = aliyunVideo.substring(0, aliyunVideo.length() - 1);
                }
                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = " + video + ", aliyunVideo = " + aliyunVideo);
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("title", posttitle.getText().toString());
                params.put("content", postcontent.getText().toString());
                params.put("fid", "" + tid);
                params.put("typeid", typeid);
                if (!TextUtils.isEmpty(pics)) {
                    params.put("pics", pics);
                }
                if (!TextUtils.isEmpty(fujian)) {
                    params.put("fujian", fujian);
                }
                // The server field "video" gets the list-video ids, or "0" when none were chosen.
                if (!TextUtils.isEmpty(aliyunVideo)) {
                    params.put("video", aliyunVideo);
                } else {
                    params.put("video", "0");
                }
                params.put("black_box", ""+tdBlackBox);
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // The finished map is passed through getMethodPostMap before Volley sends it.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a bottom popup with photo, video and cancel buttons; the isOpenCamera argument is not
     * read.
     */
    private void showSelPop(boolean isOpenCamera) {

        photoPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = view.findViewById(R.id.ll_popup);

        photoPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        photoPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        photoPop.setBackgroundDrawable(new BitmapDrawable());
        photoPop.setFocusable(true);
        photoPop.setOutsideTouchable(true);
        photoPop.setContentView(view);

        RelativeLayout parent = view.findViewById(R.id.parent);
        Button bt1 = view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = view
                .findViewById(R.id.item_popupwindows_cancel);
        bt1.setText("拍照");
        bt2.setText("录视频");
        // Tapping the popup background closes it like the cancel button does.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Non-video items may total 9; the counts passed on are the remaining image slots
                // and remaining video slots, e.g. 3 items including 1 video leaves 7 image slots
                // and 0 video slots.
                int selectedVideoCount = MyTool.getCountOfVideo(selectList);
                if (selectList.size() - selectedVideoCount >= 9) {
                    Toast.makeText(getApplicationContext(), "选择图片数目已达到上限！", Toast.LENGTH_SHORT).show();
                } else {
                    MyTool.openCamera(PostActivity.this, 1, 10, 2,
                            CHOOSE_REQUEST_CODE_IMAGE, false, 9 - selectList.size() + selectedVideoCount, 1 - selectedVideoCount);
                }
                photoPop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int videoCount = MyTool.getCountOfVideo(selectList);
                // At most one recorded video is allowed, so a second recording is refused.
                if (videoCount >= 1) {
                    Toast.makeText(getApplicationContext(), "选择视频数目已达到上限！", Toast.LENGTH_SHORT).show();
                } else {
                    MyTool.openCamera(PostActivity.this, 2, 10, 2,
                            CHOOSE_REQUEST_CODE_VIDIO, false, 9 - selectList.size() + videoCount, 1);
                }
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in));
        // Anchored to the bottom of the main layout after the slide-in animation starts on its
        // content.
        photoPop.showAtLocation((View) findViewById(R.id.ll_main),
                Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        // Any returning result re-enables the file buttons, whichever screen produced it.
        ll_file.setClickable(true);
        btn_file.setClickable(true);
        // A new board invalidates the old category, so typeid and the theme text are cleared and
        // categories are fetched again.
        if (requestCode == 123 && resultCode == 321) {
            tid = data.getIntExtra("tid", -1);
            title = data.getStringExtra("title");
            CINAPP.getInstance().logE("tid = " + tid);
            CINAPP.getInstance().logE("title", title);
            tvTitle.setText(title);
            typeid = "";
            tvTheme.setText("");
            topic_cate.clear();
            Topic_Cate();
        } else if (requestCode == 111 && resultCode == 111) {
            Gson gs = new Gson();
            String mListData = data.getExtras().getString("gs");
            GetVideoListData getVideoListData = gs.fromJson(mListData, GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());
            //删除已添加的视频
            Iterator<SelectMediaData> iterator = selectList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean d : fromPostDataBean) {
                SelectMediaData newData = new SelectMediaData("" + d.getId(), 11, d, d.getThumbnail());
                selectList.add(newData);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            List<String> list = data.getStringArrayListExtra("paths");
            List<SelectMediaData> mSelectFileList = selectFileList;
            uploadCount = 0;
            isPdCancel = false;
            for (String s : list) {
                CINAPP.getInstance().logE("LeonFilePicker", s);
                LocalMedia m = new LocalMedia(s, 0, 0, "");
                // A path already present in the list is not uploaded again. The matched entry is
                // kept as it is and does not count toward uploadCount.
                SelectMediaData mySelectMediaData = MyTool.isInSelectList(mSelectFileList, m);
                if (mySelectMediaData == null) {
                    uploadCount++;
                    // 4: 附件
                    uploadOssFile(null, new SelectMediaData(4, m));
                } else {
                    if (!selectFileList.contains(mySelectMediaData)) {
                        selectFileList.add(mySelectMediaData);
                    }
                    myFileAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 222 && resultCode == 222) {
            Gson gs = new Gson();
            String mListData = data.getExtras().getString("gs");
            GetVideoListData getVideoListData = gs.fromJson(mListData, GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());
            //删除已添加的视频
            Iterator<SelectMediaData> iterator = selectList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean d : fromPostDataBean) {
                SelectMediaData newData = new SelectMediaData("" + d.getId(), 11, d, d.getThumbnail());
                selectList.add(newData);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else {
            switch (requestCode) {
                case CHOOSE_REQUEST_CODE_IMAGE:
                case CHOOSE_REQUEST_CODE_VIDIO:
                    // Results from both picture request codes are handled here; a cancelled picker
                    // leaves the list untouched.
                    if (resultCode == RESULT_OK) {
                        CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                        // 图片选择结果回调
                        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + result.size());
                        List<SelectMediaData> mSelectList = selectList;
                        uploadCount = 0;
                        isPdCancel = false;
                        for (LocalMedia m : result) {
                            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + m.getPath());
                            String pictureType = m.getPictureType();
                            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);
                            // Media already in the list is re-added only if missing and is not
                            // uploaded again; new media is uploaded and joins selectList only when
                            // its upload succeeds.
                            SelectMediaData mySelectMediaData = MyTool.isInSelectList(mSelectList, m);
                            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                            if (mySelectMediaData == null) {
                                // A picture type beginning with "image" yields type 1; any other
                                // type yields type 2.
                                boolean isVideo = pictureType.startsWith("image");
                                //非文件
                                if (isVideo) {
                                    uploadCount++;
                                    // 1: 图片
                                    uploadOssFile(null, new SelectMediaData(1, m));
                                } else {
                                    uploadCount++;
                                    // 2: 视频
                                    uploadOssFile(null, new SelectMediaData(2, m));
                                }
                            } else {
                                if (!selectList.contains(mySelectMediaData)) {
                                    selectList.add(mySelectMediaData);
                                }
                                videoGridAdapter.notifyDataSetChanged();
                            }
                        }
                        // Re-assigns the same list instance to the adapter before the refresh.
                        videoGridAdapter.setList(selectList);
                        videoGridAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Uploads one picture to the forum server as a multipart request; the file comes from
     * FileUtils.saveBitmapFile applied to the local path.
     */
    private void uploadImg(final SelectMediaData mSelectMediaData) {
        pd.show();
        Map<String, String> params = new HashMap<>();
        File file = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
        CINAPP.getInstance().logE("uploadImg", " Path = " + file.getPath());
        // When the file is missing, a toast is shown and no request is sent, so uploadCount is not
        // decremented for this item.
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
        } else {
            int tid1;
            // A board id of 0 or -1 is replaced by 1 in the upload URL.
            if (tid <= 0) {
                tid1 = 1;
            } else {
                tid1 = tid;
            }
            String url = "https://api.forum.example/index.php/api/upload_topic/upload" + "?tid=" + tid1 + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images";
            MultipartRequest request = new MultipartRequest(
                    CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("uploadImg", "success,response = " + response);
                            uploadCount--;
                            // While other uploads are pending and the dialog was cancelled, the
                            // result is dropped before parsing; the last callback closes the
                            // dialog and still adds its item.
                            if (uploadCount > 0) {
                                if (isPdCancel) {
                                    return;
                                }
                            } else {
                                pd.cancel();
                            }
                            GetImageId getImageId = MyTool.GsonToBean(response, GetImageId.class);
                            if (getImageId == null || getImageId.getCode() != 200) {
                                Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
                            } else {
                                // The server's id and path are stored on the item before it joins
                                // the grid, since addPost later sends these ids.
                                mSelectMediaData.setId(getImageId.getData().getId());
                                mSelectMediaData.setUpdatedPath(getImageId.getData().getPath());
                                selectList.add(mSelectMediaData);
                                videoGridAdapter.notifyDataSetChanged();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            uploadCount--;
                            if (uploadCount <= 0) {
                                pd.cancel();
                            }
                            CINAPP.getInstance().logE("uploadImg", "error,response = " + error.getMessage());
                            Toast.makeText(getApplicationContext(), "上传失败！" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, "file", file, params);
            //设置超时信息
            request.setRetryPolicy(new DefaultRetryPolicy(
                    5500,
                    3,
                    1.0f)
            );
            requestQueue.add(request);
        }
    }

    /**
     * Video counterpart of uploadImg: it sends the raw file to the "videos" directory and parses
     * the reply before touching the counter.
     */
    private void uploadVideo(final SelectMediaData mSelectMediaData) {
        pd.show();
        Map<String, String> params = new HashMap<>();
        File file = new File(mSelectMediaData.getmLocalMedia().getPath());
        CINAPP.getInstance().logE("uploadVideo", " Path = " + file.getPath());
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
        } else {
            int tid1;
            if (tid <= 0) {
                tid1 = 1;
            } else {
                tid1 = tid;
            }
            String url = "https://api.forum.example/index.php/api/upload_topic/upload" + "?tid=" + tid1 + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=videos";
            MultipartRequest request = new MultipartRequest(
                    CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("uploadVideo", "success,response = " + response);
                            GetImageId getImageId = MyTool.GsonToBean(response, GetImageId.class);
                            uploadCount--;
                            if (uploadCount > 0) {
                                if (isPdCancel) {
                                    return;
                                }
                            } else {
                                pd.cancel();
                            }
                            if (getImageId == null) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                            } else if (getImageId.getCode() == 200) {
                                mSelectMediaData.setId(getImageId.getData().getId());
                                mSelectMediaData.setUpdatedPath(getImageId.getData().getPath());
                                selectList.add(mSelectMediaData);
                                videoGridAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            uploadCount--;
                            if (uploadCount <= 0) {
                                pd.cancel();
                            }
                            CINAPP.getInstance().logE("uploadVideo", "error,response = " + error.getMessage());
                            Toast.makeText(getApplicationContext(), "上传失败！" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, "file", file, params);
            //设置超时信息
            request.setRetryPolicy(new DefaultRetryPolicy(
                    600000,
                    3,
                    1.0f)
            );
            requestQueue.add(request);
        }
    }

    private void initDialog() {
        // Progress dialog shared by all uploads; touching outside does not close it, but a cancel
        // through back or pd.cancel runs the listener that sets isPdCancel.
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isPdCancel = true;
            }
        });
        pd.setMessage("上传中...");
    }

    /**
     * 初始化同盾
     */
    private void initTongDun() {
        try {
            // Registers with FMAgent in the production environment; the fingerprint arrives later
            // through onEvent and is stored in tdBlackBox.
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
     * Uploads one picked item to OSS; the data argument is not read, since credentials come from
     * CINAPP's stored STS values.
     */
    private void uploadOssFile(AliOssTokenData data, SelectMediaData mSelectMediaData) {
        // Several calls arrive in one batch, so the dialog is shown only if not already visible.
        if (!pd.isShowing()) {
            pd.show();
        }
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File file = null;
        // 4: 附件
        if (mSelectMediaData.getType() == 4) {
            file = new File(mSelectMediaData.getmLocalMedia().getPath());
        } else {
            // Media goes through saveBitmapFile, and when that file does not exist the original
            // path is uploaded instead; attachments always use the original path.
            file = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if (!file.exists()) {
                file = new File(mSelectMediaData.getmLocalMedia().getPath());
            }
        }
        //STS模式下使用securityToken的构造方法
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                CINAPP.getInstance().getAccessKeyId(),
                CINAPP.getInstance().getAccessKeySecret(),
                CINAPP.getInstance().getSecurityToken());
        // 60-second connection and socket timeouts, up to 9 concurrent requests and 2 retries
        // after a failure; a fresh client is built for each file.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        // The object key is the folder from MyTool.getFolder followed by the file's own name.
        String ObjectKey = MyTool.getFolder() + file.getName();
        CINAPP.getInstance().logE("ObjectKey", ObjectKey);
        asyncPutObjectFromLocalFile(oss, "example-bucket",
                ObjectKey,
                file.getAbsolutePath(), mSelectMediaData);
    }

    /**
     * Starts an asynchronous PUT of one local file and, on completion, records the item's id and
     * URL and updates the lists, counter and dialog on the UI thread.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, String testObject, String uploadFilePath, SelectMediaData mSelectMediaData) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // 异步上传时可以设置回调
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");
                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The id is the key with "forum/" removed, e.g. "forum/a/b.pdf" gives "a/b.pdf";
                // the updated path is the attachment base URL followed by the full key.
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                mSelectMediaData.setUpdatedPath("https://attach.forum.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());
                // The OSS completion callback is not guaranteed to run on the main thread, so the
                // list, counter, dialog and adapter work is posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Attachments get file details from MyTool.initMyFile and go to
                        // selectFileList; other media go to selectList.
                        if (mSelectMediaData.getType() == 4) {
                            //选中添加
                            MyFile myFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                            mSelectMediaData.setmMyFile(myFile);
                            selectFileList.add(mSelectMediaData);
                        } else {
                            selectList.add(mSelectMediaData);
                        }
                        uploadCount--;
                        // The item is appended before this check, so a cancelled batch still
                        // collects every success but skips refreshing until the last callback;
                        // e.g. of 3 uploads, the third brings the count to 0 and its refresh shows
                        // all 3.
                        if (uploadCount > 0) {
                            if (isPdCancel) {
                                return;
                            }
                        }
                        // dismiss is used here, which does not run the cancel listener, so
                        // isPdCancel is left unchanged.
                        if (uploadCount <= 0) {
                            pd.dismiss();
                        }
                        CINAPP.getInstance().logE(uploadCount + " =uploadCount ,runOnUiThread -- UpdatedPath =", testObject);
                        if (mSelectMediaData.getType() == 4) {
                            myFileAdapter.notifyDataSetChanged();
                        } else {
                            videoGridAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    // 客户端异常，如网络异常等
                    Log.e("ErrorCode", clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务端异常
                    Log.e("ErrorCode", serviceException.getMessage());
                }
                CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failures count toward completion too; pd.cancel also runs the initDialog
                        // listener and sets isPdCancel, which the next picker result resets.
                        uploadCount--;
                        if (uploadCount <= 0) {
                            pd.cancel();
                        }
                        Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Builds the price dialog once and reuses it on later posts, so the price field keeps its text
     * until cleared.
     */
    private void dialogShow() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.dalog_item_uploadfile, null);
            editText = v.findViewById(R.id.editText);
            dialog_close = v.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi = v.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close = v.findViewById(R.id.dialog_btn_close);
            // Both close buttons clear the price before posting, so the attachments go out with an
            // empty price.
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    editText.setText("");
                    addPost();
                }
            });
            dialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    editText.setText("");
                    addPost();
                }
            });
            // This button keeps the entered price and posts with it.
            dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    addPost();
                }
            });
            // Dismissing with back re-enables the post button without posting.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    tvPost.setClickable(true);
                }
            });
            builder.setView(v);
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * The position comes from myFileAdapter, which renders selectFileList directly, so it indexes
     * the same list.
     */
    private void delCollections(int position) {
        selectFileList.remove(position);
        myFileAdapter.notifyDataSetChanged();
    }
}
