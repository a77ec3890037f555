/*
 * Lets the user write a comment on a post, optionally with pictures, videos and file attachments,
 * and sends it to the forum API with Volley. Each newly picked media file or attachment is first
 * uploaded to object storage with the OSS client. Only after that upload succeeds does it join
 * selectList (pictures, videos) or selectFileList (attachments), with its object key as its id.
 * uploadCount and isPdCancel track one batch of uploads and drive the shared progress dialog, and
 * the shown code changes them and the two lists only on the main thread. addComment and addPost
 * each read both lists, the price typed in the attachment dialog and the FMAgent black box inside
 * getParams, so the request carries the values present when Volley builds the body.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.adapter.GridImageAdapter;
import com.example.oceanpowerchemical.adapter.UploadedFileAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.json.PostReturnData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PostCommentActivity extends SlidingActivity implements View.OnClickListener {
    private String title = "";
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_post)
    TextView tv_post;
    private int tid;//当前的tid
    @BindView(R.id.et_content)
    EditText et_content;
    private List<String> imgId = new ArrayList<>();
    private List<String> imgPath = new ArrayList<>();
    private List<String> videoId = new ArrayList<>();
    private List<String> videoPath = new ArrayList<>();
    private String typeid = "";

    private RequestQueue requestQueue;//请求
    @BindView(R.id.noScrollgridview_video)
    RecyclerView noScrollVideogridview;
    private GridImageAdapter videoGridAdapter;
    /**
     * Pictures and videos picked with the picture picker (types 1 and 2, each uploaded first) plus
     * type 11 entries built from the video-list results; videoGridAdapter shows this list in the
     * three-column grid.
     */
    private List<SelectMediaData> selectList = new ArrayList<>();
    /**
     * Request code handed to the camera and gallery pickers; onActivityResult treats it the same
     * as CHOOSE_REQUEST_CODE_VIDIO.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    public static final int CHOOSE_REQUEST_CODE_VIDIO = 551;
    @BindView(R.id.tv_img)
    TextView tv_img;//图库
    private ProgressDialog pd;


    private String ACTION = "";
    /**
     * Uploads from the latest pick result that have not finished yet. It is reset to 0 for each
     * new result, incremented before each upload starts and decremented by each success or
     * failure, and the progress dialog closes once it reaches 0 or less.
     */
    private int uploadCount = 0;
    /**
     * Set by the dialog's cancel listener, through the back key or pd.cancel() after the last
     * failure. While it is true and uploads remain, finished uploads still join their list but the
     * adapters are not refreshed.
     */
    private boolean isPdCancel = false;
    /**
     * Attachments (type 4) whose upload finished. The file picker is capped so that this list and
     * a new pick together stay within 9.
     */
    private List<SelectMediaData> selectFileList = new ArrayList<>();
    private UploadedFileAdapter myFileAdapter;
    @BindView(R.id.noScrollgridview_file)
    RecyclerView noScrollgridview_file;
    @BindView(R.id.tv_file_number)
    TextView tv_file_number;
    @BindView(R.id.rl_file)
    RelativeLayout rl_file;
    /**
     * Attachment dialog built once by dialogShow; its editText holds the price sent with every
     * attachment.
     */
    Dialog dialog;
    TextView dialog_close, dialog_btn_chongzhi, dialog_btn_close;
    EditText editText;
    /**
     * Black box string delivered by the FMAgent callback. It stays null until the callback fires,
     * and null becomes the text "null" when concatenated into a request.
     */
    String tdBlackBox;
    /**
     * Read from the launching intent: c_post_id is sent as tid and c_comment_id, when not empty,
     * as pid.
     */
    String c_post_id;
    String c_t_id;
    String c_comment_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);
        ButterKnife.bind(this);
        c_post_id = getIntent().getStringExtra("c_post_id");
        c_t_id = getIntent().getStringExtra("c_t_id");
        c_comment_id = getIntent().getStringExtra("c_comment_id");
        // init must run after ButterKnife.bind, because it reads the bound views straight away.
        init();
        // Until the FMAgent callback fires, requests carry no real black box value.
        initTongDun();
    }

    /**
     * Shows the keyboard for et_content at start and hides it before each action that leaves this
     * screen or opens another.
     */
    private InputMethodManager imm;

    private void init() {
        // The progress dialog is built first so that any upload started later from
        // onActivityResult finds pd ready.
        initDialog();

        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //附件文件
        imgId.add("");
        imgPath.add("");
        // This three-column grid manager goes to the picture and video grid; the attachment list
        // below uses a vertical LinearLayoutManager with transparent dividers.
        FullyGridLayoutManager manager_file = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager_file);
        myFileAdapter = new UploadedFileAdapter(selectFileList);
        // Load-more is turned off because the attachment list is filled locally and never paged.
        myFileAdapter.setEnableLoadMore(false);
        myFileAdapter.loadMoreEnd(false);
        tv_file_number.setVisibility(View.GONE);
        noScrollgridview_file.setLayoutManager(new LinearLayoutManager(mContext));
        noScrollgridview_file.addItemDecoration(new RecyclerViewDivider(
                mContext, 1, 10, ContextCompat.getColor(mContext, R.color.transparent)));
        noScrollgridview_file.setAdapter(myFileAdapter);
        myFileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_del:
                        // Removing an entry from selectFileList drops that attachment from the
                        // next request body.
                        delCollections(position);
                        break;
                }//end switch
                return false;
            }//end onItemChildClick
        });
        noScrollgridview_file.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int
                    position) {
                // A tap toggles the row's checkbox only while the adapter reports delete mode;
                // otherwise it does nothing.
                if (myFileAdapter.isDel()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    boolean isChecked = checkBox.isChecked();
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            }
        });
        //图库 视频
        videoId.add("");
        videoPath.add("");
        videoGridAdapter = new GridImageAdapter(getApplicationContext(), null);
        videoGridAdapter.setList(selectList);
        videoGridAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //查看视频
                if (selectList.size() > 0) {
                    // Type 11 entries carry a numeric id from the video-list result and open
                    // VideoSwitchActivity with it. Integer.parseInt throws if that id is not a
                    // number.
                    if (selectList.get(position).getType() == 11) {
                        int playid = Integer.parseInt(selectList.get(position).getId());
                        Intent intent = new Intent(PostCommentActivity.this, VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", playid);
                        startActivity(intent);
                    } else {
                        // Other entries preview their LocalMedia according to the kind
                        // pictureToVideo derives from its picture type.
                        LocalMedia media = selectList.get(position).getmLocalMedia();
                        String pictureType = media.getPictureType();
                        int mediaType = PictureMimeType.pictureToVideo(pictureType);
                        switch (mediaType) {
                            //外部预览照片
                            case 1:
                                PictureSelector.create(PostCommentActivity.this).externalPicturePreview(0, Arrays.asList(media));
                                break;
                            //预览视频
                            case 2:
                                PictureSelector.create(PostCommentActivity.this).externalPictureVideo(media.getPath());
                                break;
                            //预览音频
                            case 3:
                                PictureSelector.create(PostCommentActivity.this).externalPictureAudio(media.getPath());
                                break;
                        }
                    }
                }
            }//end  onItemClick
        });
        noScrollVideogridview.setAdapter(videoGridAdapter);

        tv_post.setOnClickListener(this);
        imm.showSoftInput(et_content, 2);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.img_back:
                // The keyboard is hidden before finish so it does not stay open over the previous
                // screen.
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                finish();
                break;
            //发表
            case R.id.tv_post:
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                // With attachments present, the price dialog comes first and each of its buttons
                // then calls addComment; without attachments the comment is sent at once.
                if (selectFileList != null && selectFileList.size() > 0) {
                    dialogShow();
                } else {
                    addComment();
                }
                break;
            case R.id.ll_camera:
                //拍摄
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                // Images are counted as whatever is left of selectList after the video count and
                // the type 11 entries, capped at 9. Example: 6 entries with 1 video and no type 11
                // entries give 5 images, so the camera may add 9 - 5 = 4 more.
                int countOfVideo = MyTool.getCountOfVideo(selectList);
                List<SelectMediaData> mediaDataAliyunVideo = MyTool.getMediaDataAliyunVideo(selectList);
                int aliyunVideoCount = mediaDataAliyunVideo.size();
                // Type 11 entries and pictures exclude each other, so this returns before the
                // image count is used.
                if (aliyunVideoCount > 0) {
                    Toast.makeText(getApplicationContext(), "已经添加小视频，不可继续添加图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                int selectedImgCount = selectList.size() - countOfVideo - aliyunVideoCount;
                if (selectedImgCount >= 9) {
                    Toast.makeText(getApplicationContext(), "选择图片数目已达到上限！", Toast.LENGTH_SHORT).show();
                } else {
                    MyTool.openCamera(this, 1, 9, PictureConfig.MULTIPLE
                            , CHOOSE_REQUEST_CODE_IMAGE, false, 9 - selectedImgCount, 0);
                }
                break;
            case R.id.ll_gallery:
            case R.id.tv_img:
                //图库
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                int countOfVideo1 = MyTool.getCountOfVideo(selectList);
                List<SelectMediaData> mediaDataAliyunVideo1 = MyTool.getMediaDataAliyunVideo(selectList);
                int aliyunVideoCount1 = mediaDataAliyunVideo1.size();
                // Same count and 9-image limit as the camera case. The gallery's results come back
                // under CHOOSE_REQUEST_CODE_IMAGE.
                int selectedImgCount1 = selectList.size() - countOfVideo1 - aliyunVideoCount1;
                if (aliyunVideoCount1 > 0) {
                    Toast.makeText(getApplicationContext(), "已经添加小视频，不可继续添加图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedImgCount1 >= 9) {
                    Toast.makeText(getApplicationContext(), "选择图片数目已达到上限！", Toast.LENGTH_SHORT).show();
                } else {
                    MyTool.openGallery(this, 1, 9, PictureConfig.MULTIPLE
                            , CHOOSE_REQUEST_CODE_IMAGE, true, false, 9 - selectedImgCount1, 0);
                }
                break;
            //附件
            case R.id.rl_file:
            case R.id.btn_file:
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                // Disabled so a second tap cannot open another picker; onResume and
                // onActivityResult make it clickable again.
                rl_file.setClickable(false);
                // Request code 333 routes the result to the attachment branch of onActivityResult.
                // The pick cap keeps attachments at 9 in total: with 2 already uploaded, 7 more
                // may be chosen. The picker also gets a 50 MB size setting and a list of document
                // and archive extensions.
                new LFilePicker()
                        .withActivity(this)
                        .withRequestCode(333)
                        .withTitle("文件选择")
                        .withIconStyle(0)
                        .withMutilyMode(true)//true多选false单选
                        .withMaxNum(9 - selectFileList.size())
                        .withStartPath(FileUtils.getDownloadPath())//指定初始显示路径
                        .withNotFoundBooks("至少选择一个文件")
                        .withIsGreater(false)
                        .withFileSize(52428800L)//指定文件大小为50m 50*1024*1024
                        .withChooseMode(true)
                        .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})//过滤文件格式
                        .start();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the file picker enables the attachment area again.
        rl_file.setClickable(true);
    }

    /**
     * Posts a new topic rather than a comment. The body is built like addComment's, but media are
     * split by type, empty pics and fujian fields are left out, and on success it opens the new
     * post.
     */
    private void addPost() {
        imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
        String url = "https://appapi.forum.example/index.php/api/topic_post/addPost";
        CINAPP.getInstance().logE("addPost ", "url = " + url);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addPost", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        // A null parse result means the body was not the expected JSON, so only a
                        // generic error is shown and the screen stays open.
                        if (returnData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (returnData.getCode() == 200) {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            PostReturnData postReturnData = MyTool.GsonToBean(response, PostReturnData.class);
                            if (postReturnData != null) {
                                if (postReturnData.getData() != null) {
                                    try {
                                        Intent intent = new Intent(PostCommentActivity.this, PostInfoActivity.class);
                                        intent.putExtra("pid", Integer.parseInt(postReturnData.getData()));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            tv_post.setClickable(true);
                        }
                        // The price field is cleared after every response, whatever its code.
                        if (editText != null) {
                            editText.setText("");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa", error.toString());
                        tv_post.setClickable(true);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Runs when Volley builds the body, so it reads the lists and text fields as they
                // are at that moment, not when addPost was called.
                String pics = "";
                String fujian = "";
                String video = "";
                String aliyunVideo = "";
                List<FileData> mFileDataList = new ArrayList<>();
                List<FileData> mFujianList = new ArrayList<>();
                if (selectList.size() > 0) {
                    // Splits selectList by type: type 2 ids go into video, type 11 ids into
                    // aliyunVideo, and every other entry into the pics JSON as file name plus
                    // object key. Ids are joined with a trailing comma that is trimmed below; for
                    // example, ids 7 and 9 give "7,9," and then "7,9".
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).getType() == 2) {
                            video = video + selectList.get(i).getId() + ",";
                        } else if (selectList.get(i).getType() == 11) {
                            aliyunVideo = aliyunVideo + selectList.get(i).getId() + ",";
                        } else {
                            mFileDataList.add(new FileData(new File(selectList.get(i).getmLocalMedia().getPath()).getName(), selectList.get(i)
                                    .getId()));
                        }
                    }
                }

                if (mFileDataList.size() > 0) {
                    Gson gson = new Gson();
                    pics = gson.toJson(mFileDataList);
                }
                String price = "";
                if (editText != null) {
                    price = editText.getText().toString();
                }

                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        // Each attachment carries its file name, its object key, the fixed value
                        // "10", the price typed in the dialog and its size in bytes as text.
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        mFujianList.add(new FileData(file.getName(), selectFileList.get(i)
                                .getId(), "10", price, file.length() + ""));
                    }
                }
                if (mFujianList.size() > 0) {
                    Gson gson = new Gson();
                    fujian = gson.toJson(mFujianList);
                }

                if (video.length() > 0) {
                    video = video.substring(0, video.length() - 1);
                }
                if (aliyunVideo.length() > 0) {
                    aliyunVideo = aliyunVideo.substring(0, aliyunVideo.length() - 1);
                }
                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = " + video + ", aliyunVideo = " + aliyunVideo);
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("content", et_content.getText().toString());
                map.put("fid", tid + "");
                map.put("typeid", typeid);
                if (!TextUtils.isEmpty(pics)) {
                    map.put("pics", pics);
                }
                if (!TextUtils.isEmpty(fujian)) {
                    map.put("fujian", fujian);
                }
                // The video field carries only the type 11 ids, or "0" when there are none; the
                // type 2 id list is only logged.
                if (!TextUtils.isEmpty(aliyunVideo)) {
                    map.put("video", aliyunVideo);
                } else {
                    map.put("video", "0");
                }
                map.put("black_box", tdBlackBox + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                // credentials are left out of the log
                Map<String, String> logMap = new HashMap<>(map);
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE("addPost", MyTool.MapToString(logMap));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Video list from the latest result under request code 111 or 222; each such result replaces
     * it.
     */
    private List<GetVideoDetialData.DataBean> fromPostDataBean = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        // Re-enabled for every result before any branch runs, including a file picker closed
        // without a choice.
        rl_file.setClickable(true);
        // Results 111 and 222 are handled the same way. The JSON under "gs" replaces every type 11
        // entry in selectList with one entry per returned item and keeps pictures and videos; for
        // example, two old type 11 entries and a result of three items leave three.
        if (requestCode == 111 && resultCode == 111) {
            Gson gs = new Gson();
            Bundle b = data.getExtras();
            String mListData = b.getString("gs");
            GetVideoListData getVideoListData = gs.fromJson(mListData, GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());
            for (Iterator<SelectMediaData> it = selectList.iterator(); it.hasNext(); ) {
                if (it.next().getType() == 11) {
                    it.remove();
                }
            }
            //阿里云视频
            for (GetVideoDetialData.DataBean d : fromPostDataBean) {
                // The id is stored as text, and the thumbnail goes with the entry so the grid can
                // show the video.
                SelectMediaData newData = new SelectMediaData(d.getId() + "", 11, d, d.getThumbnail());
                selectList.add(newData);

            }
            videoGridAdapter.notifyDataSetChanged();


        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            List<String> list = data.getStringArrayListExtra("paths");
            // oldSelectList is the same list object as selectFileList, not a copy, so a path found
            // in it is one that already finished uploading.
            List<SelectMediaData> oldSelectList = selectFileList;
            uploadCount = 0;
            isPdCancel = false;
            for (String s : list) {
                CINAPP.getInstance().logE("LeonFilePicker", s);
                LocalMedia m = new LocalMedia(s, 0, 0, "");
                // Known paths reuse their uploaded entry. New paths are counted into uploadCount
                // and uploaded, and they join selectFileList only when the upload succeeds.
                SelectMediaData mySelectMediaData = MyTool.isInSelectList(oldSelectList, m);
                if (mySelectMediaData == null) {
                    uploadCount++;
                    SelectMediaData oo = new SelectMediaData(4, m);
                    uploadOssFile(null, oo);
                } else {
                    if (!selectFileList.contains(mySelectMediaData)) {
                        selectFileList.add(mySelectMediaData);
                    }
                    myFileAdapter.notifyDataSetChanged();
                }

            }

        } else if (requestCode == 222 && resultCode == 222) {
            Gson gs = new Gson();
            Bundle b = data.getExtras();
            String mListData = b.getString("gs");
            GetVideoListData getVideoListData = gs.fromJson(mListData, GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());
            for (Iterator<SelectMediaData> it = selectList.iterator(); it.hasNext(); ) {
                if (it.next().getType() == 11) {
                    it.remove();
                }
            }
            //阿里云视频
            for (GetVideoDetialData.DataBean d : fromPostDataBean) {
                SelectMediaData newData = new SelectMediaData(d.getId() + "", 11, d, d.getThumbnail());
                selectList.add(newData);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else {
            switch (requestCode) {
                case CHOOSE_REQUEST_CODE_IMAGE:
                case CHOOSE_REQUEST_CODE_VIDIO:
                    if (resultCode == RESULT_OK) {
                        CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + result.size());
                        // Same aliasing as above: oldSelectList is selectList itself. New media
                        // are typed by picture type: anything starting with "image" becomes type 1
                        // and everything else type 2, and each is counted before its upload
                        // starts.
                        List<SelectMediaData> oldSelectList = selectList;
                        uploadCount = 0;
                        isPdCancel = false;
                        for (LocalMedia m : result) {
                            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + m.getPath());
                            String pictureType = m.getPictureType();
                            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);
                            SelectMediaData mySelectMediaData = MyTool.isInSelectList(oldSelectList, m);
                            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                            if (mySelectMediaData == null) {
                                if (pictureType.startsWith("image")) {
                                    uploadCount++;
                                    SelectMediaData oo = new SelectMediaData(1, m);
                                    uploadOssFile(null, oo);
                                } else {
                                    uploadCount++;
                                    SelectMediaData oo = new SelectMediaData(2, m);
                                    uploadOssFile(null, oo);
                                }
                            } else {
                                // The contains check stops an entry that is already listed from
                                // being added a second time.
                                if (!selectList.contains(mySelectMediaData)) {
                                    selectList.add(mySelectMediaData);
                                }
                                videoGridAdapter.notifyDataSetChanged();
                            }

                        }
                        // The adapter is handed the same selectList, so uploads that finish later
                        // show up on the next refresh.
                        videoGridAdapter.setList(selectList);
                        videoGridAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    // do nothing
                    break;
            }
        }

    }

    private void initDialog() {
        pd = new ProgressDialog(this);

        // With outside touches ignored, only the back key or pd.cancel() can cancel the dialog,
        // and either one marks the batch as canceled.
        pd.setCanceledOnTouchOutside(false);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                isPdCancel = true;
            }
        });

        pd.setMessage("上传中...");
    }

    private void initTongDun() {

        try {
            // FMAgent runs in production mode and its callback stores the black box string sent
            // with each request. An FMException is only logged, and tdBlackBox then stays null.
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION,
                    new FMCallback() {
                        @Override
                        public void onEvent(String callback_blackbox) {
                            tdBlackBox = callback_blackbox;
                            CINAPP.getInstance().logE("callback_blackbox: " + callback_blackbox);
                        }
                    }
            );
        } catch (FMException e) {
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }

    }

    private void uploadOssFile(final AliOssTokenData data, final SelectMediaData m) {
        // Several uploads share one dialog: it is shown only if not already visible, and it closes
        // when uploadCount falls to 0.
        if (!pd.isShowing()) {
            pd.show();
        }

        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + m.getmLocalMedia().getPath());
        File file = null;
        // Attachments (type 4) upload the original file. Pictures and videos go through
        // FileUtils.saveBitmapFile and fall back to the original path when that result does not
        // exist.
        if (m.getType() == 4) {
            file = new File(m.getmLocalMedia().getPath());
        } else {
            file = FileUtils.saveBitmapFile(m.getmLocalMedia().getPath());
            if (!file.exists()) {
                file = new File(m.getmLocalMedia().getPath());
            }
        }
        // A new OSS client is built for each file, using the STS credentials held by CINAPP,
        // 60-second connection and socket timeouts, up to 9 concurrent requests and 2 retries.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        // The object key is MyTool.getFolder() plus the file name, so two files with the same name
        // under the same folder get the same key.
        String ObjectKey = MyTool.getFolder() + file.getName();
        CINAPP.getInstance().logE("ObjectKey", ObjectKey);
        asyncPutObjectFromLocalFile(oss, "forum-files", ObjectKey
                , file.getAbsolutePath(), m);

    }

    /**
     * Starts an asynchronous put of one local file. On success the entry gets its id and URL and
     * joins its list; on success or failure uploadCount is decremented on the main thread.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, final String
            testBucket, final String testObject, String uploadFilePath, final SelectMediaData m) {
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
                // The id is the object key with every "forum/" removed; for example, key
                // "forum/a/b.jpg" gives id "a/b.jpg". This id is what the request bodies send, and
                // the updated path is the attachment host plus the full key.
                m.setId(testObject.replace("forum/", ""));
                m.setUpdatedPath("https://attach01.forum.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + m.getId());
                // The lists and the counter are only changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                if (m.getType() == 4) {
                    // The attachment gets its MyFile details before it is added to selectFileList.
                    MyFile myFile = MyTool.initMyFile(m.getmLocalMedia().getPath());
                    m.setmMyFile(myFile);
                    selectFileList.add(m);
                } else {
                    selectList.add(m);
                }

                uploadCount--;
                // The adapter refresh runs unless the dialog was canceled while uploads remain.
                // Example: three uploads and the dialog is canceled after the first success; the
                // second success leaves uploadCount at 1 with isPdCancel true, so there is no
                // refresh, and the third reaches 0, refreshes and dismisses.
                if (uploadCount <= 0 || !isPdCancel) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //调用ui线程
                            if (uploadCount <= 0) {
                                pd.dismiss();
                            }
                            CINAPP.getInstance().logE(uploadCount + " =uploadCount ,runOnUiThread -- UpdatedPath =", testObject);
                            if (m.getType() == 4) {
                                myFileAdapter.notifyDataSetChanged();
                            } else {
                                videoGridAdapter.notifyDataSetChanged();
                            }

                        }
                    });
                }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    Log.e("ErrorCode", clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getMessage());
                }
                CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                // the callback runs off the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed file counts as finished but joins no list, so the comment is
                        // later sent without it.
                        uploadCount--;
                        // Read right after this file's decrement, on the UI thread.
                        final boolean allDone = uploadCount <= 0;
                        if (allDone) {
                            // cancel, unlike dismiss, also runs the cancel listener, so isPdCancel
                            // becomes true here.
                            pd.cancel();
                        }
                        Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void dialogShow() {
        // The dialog and its views are made on the first call and reused, so editText keeps its
        // text between shows unless a button clears it.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View v = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile, null);
            editText = (EditText) v.findViewById(R.id.editText);
            dialog_close = (TextView) v.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi = (TextView) v.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close = (TextView) v.findViewById(R.id.dialog_btn_close);
            // dialog_close and dialog_btn_close clear the price before sending, so attachments go
            // out with an empty price; dialog_btn_chongzhi keeps the typed price.
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    editText.setText("");
                    addComment();
                }
            });
            dialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    editText.setText("");
                    addComment();
                }
            });
            dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    addComment();
                }
            });

            builder.setView(v);
            dialog = builder.create();
        }
        dialog.show();

    }

    private void delCollections(final int position) {
        // position comes straight from the adapter click and indexes selectFileList, which is the
        // adapter's own list.
        selectFileList.remove(position);
        myFileAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the comment. The body is built in getParams when Volley runs the request, and a 200
     * reply hides the keyboard and closes the screen.
     */
    private void addComment() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://appapi.forum.example/index.php/api/post_comment/addComment", //添加评论的URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("addComment arg0 = " + arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        // A null parse result and a non-200 code both leave the screen open so the
                        // user can try again.
                        if (returnData != null && returnData.getCode() == 200) {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                            finish();
                        } else if (returnData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // tv_post is made clickable again after every response, as in the error
                        // listener.
                        tv_post.setClickable(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa", error.toString());
                        tv_post.setClickable(true);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //本地图片
                String pics = "";
                List<FileData> mFileDataList = new ArrayList<>();
                // Every selectList entry goes into pics as file name plus object key, whatever its
                // type.
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        mFileDataList.add(new FileData(new File(selectList.get(i).getmLocalMedia().getPath()).getName(), selectList.get(i)
                                .getId()));
                    }
                }

                if (mFileDataList.size() > 0) {
                    Gson gson = new Gson();
                    pics = gson.toJson(mFileDataList);
                }


                List<FileData> mFujianList = new ArrayList<>();
                String price = "";
                String fujian = "";
                if (editText != null) {
                    price = editText.getText().toString();
                }
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        mFujianList.add(new FileData(file.getName(), selectFileList.get(i)
                                .getId(), "10", price, file.length() + ""));
                    }
                }
                if (mFujianList.size() > 0) {
                    Gson gson = new Gson();
                    fujian = gson.toJson(mFujianList);
                }


                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // The post id from the intent is sent as tid here, while addPost sends its own tid
                // field as fid.
                map.put("tid", c_post_id + "");
                map.put("content", et_content.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                // pid is added only for a reply to a comment, that is, when c_comment_id is not
                // empty.
                if (!TextUtils.isEmpty(c_comment_id)) {
                    map.put("pid", c_comment_id + "");
                }
                map.put("black_box", tdBlackBox + "");

                // pics and fujian are always sent here, as empty strings when there is nothing to
                // attach.
                map.put("pics", pics);
                map.put("fujian", fujian);
                // credentials are left out of the log
                Map<String, String> logMap = new HashMap<>(map);
                // The sent map keeps the credentials; only the log copy drops them.
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE("addComment", MyTool.MapToString(logMap));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }


}
