/*
 * Lets the user pick or record one video, uploads it to Alibaba Cloud VOD, then posts the video's
 * metadata to the forum API. A pick or recording comes back through onActivityResult and goes to
 * getSTSToken, which fetches temporary credentials and hands them to uploadVideo. On upload
 * success, uploadVideo replaces selectList with that single item, which now carries the returned
 * VOD id. Tapping post then calls addPost, which reads index 0 of selectList for that id and the
 * duration. After the server accepts the post, showPop starts a five-second countdown on MyThread,
 * which ticks the button text through handler and then closes the activity.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.GridImageAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.VideoInfoData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostVideoActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.noScrollgridview_video)
    RecyclerView noScrollVideogridview;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.posttitle)
    EditText posttitle;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.post_ftitle)
    TextView post_ftitle;
    @BindView(R.id.post_smalltitle)
    TextView post_smalltitle;
    @BindView(R.id.post_keywords)
    TextView post_keywords;
    @BindView(R.id.post_description)
    EditText post_description;
    private String title = "";
    /**
     * Holds the picked media shown in the grid. A successful upload swaps it for a new one-item
     * list, and addPost always reads element 0, so posting depends on that item having its VOD id
     * set.
     */
    private List<SelectMediaData> selectList = new ArrayList<>();
    private GridImageAdapter videoGridAdapter;
    private int tid;
    private RequestQueue requestQueue;
    /**
     * Read from the launching Intent's "ACTION" extra and compared with ACTION_SHOOT and
     * ACTION_CHOOSE in init to decide whether the recorder or the gallery opens at once.
     */
    private String ACTION = "";
    private InputMethodManager imm;
    VideoInfoData.PlayInfoListBean.PlayInfoBean playInfo;

    public static final String ACTION_CHOOSE = "CHOOSE_VIDEO";
    public static final String ACTION_SHOOT = "SHOOT_VIDEO";

    /**
     * These request codes route results in onActivityResult: 550 goes to the recorder branch and
     * 551 to the gallery branch.
     */
    public static final int CHOOSE_REQUEST_CODE_RECORD = 550;
    public static final int CHOOSE_REQUEST_CODE_CHOOSE = 551;

    @BindView(R.id.ll_gallery)
    LinearLayout ll_gallery;
    @BindView(R.id.ll_record)
    LinearLayout ll_record;
    @BindView(R.id.btn_camera)
    TextView btnCamera;
    @BindView(R.id.btn_gallery)
    TextView btnGallery;

    private AlertDialog dialog;
    private Button btn_close;
    /**
     * Runs the countdown that closes the success popup. The popup's close button interrupts it so
     * the two paths don't both finish the activity.
     */
    private Thread myThread;
    private ProgressDialog pd;
    /**
     * Reset to 0 on each gallery result and raised once per newly picked item that is sent for
     * upload. uploadVideo's success callback lowers it again.
     */
    private int uploadCount = 0;
    private boolean isPdCancel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before init() because init sets listeners and text on them. The extras
        // are read first because init branches on title and ACTION.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_video);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");
        init();
        uploader = new VODUploadClientImpl(getApplicationContext());
    }

    private void init() {
        // The progress dialog is created first because every later upload or post path calls
        // pd.show() or pd.dismiss() on it.
        initDialog();
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Lays the picked media out in a vertical grid three columns wide.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(PostVideoActivity.this, 3, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);

        videoGridAdapter = new GridImageAdapter(getApplicationContext(), new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Uses the same request code as the gallery buttons, so its result is handled by
                // the CHOOSE_REQUEST_CODE_CHOOSE branch.
                MyTool.openGallery(PostVideoActivity.this, 2, 1, 2, CHOOSE_REQUEST_CODE_CHOOSE, false, false, 0, 1);
            }
        });
        videoGridAdapter.setList(selectList);
        videoGridAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // An empty list means there is nothing to preview. This keeps get(position) from
                // running on it.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position).getmLocalMedia();
                    String pictureType = media.getPictureType();
                    // pictureToVideo turns the type string into a number chosen from the case
                    // labels below. Any value other than 1, 2 or 3 does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(PostVideoActivity.this).externalPicturePreview(0, Arrays.asList(media));
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(PostVideoActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(PostVideoActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        noScrollVideogridview.setAdapter(videoGridAdapter);
        tvPost.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        ll_gallery.setOnClickListener(this);

        // Both a null and an empty title extra leave the header blank.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(title);
        }
        imm.showSoftInput(posttitle, InputMethodManager.SHOW_FORCED);

        // Opens the recorder or the gallery at once depending on the extra. A missing or other
        // ACTION value leaves the screen waiting for the user to tap a button.
        if (ACTION_SHOOT.equals(ACTION)) {
            MyTool.startRecordActivity(PostVideoActivity.this, CHOOSE_REQUEST_CODE_RECORD);
        } else if (ACTION_CHOOSE.equals(ACTION)) {
            MyTool.openGallery(PostVideoActivity.this, 2, 1, 2, CHOOSE_REQUEST_CODE_CHOOSE, false, false, 0, 1);
        }

        // 新增视频时隐藏的字段
        post_smalltitle.setVisibility(View.GONE);
        post_keywords.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both record views share one branch. The keyboard is hidden first, and a count of one
            // or more videos blocks a second pick, so at most one video is allowed.
            case R.id.ll_record:
            case R.id.btn_camera:
                imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                int selectedVideoCount = MyTool.getCountOfVideo(selectList);
                if (selectedVideoCount >= 1) {
                    Toast.makeText(getApplicationContext(), "选择视频数目已达到上限！", Toast.LENGTH_SHORT).show();
                } else {
                    MyTool.startRecordActivity(PostVideoActivity.this, CHOOSE_REQUEST_CODE_RECORD);
                }
                break;
            case R.id.ll_gallery:
            case R.id.btn_gallery:
                imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                int videoCount = MyTool.getCountOfVideo(selectList);
                if (videoCount >= 1) {
                    Toast.makeText(getApplicationContext(), "选择视频数目已达到上限！", Toast.LENGTH_SHORT).show();
                } else {
                    MyTool.openGallery(PostVideoActivity.this, 2, 1, 2, CHOOSE_REQUEST_CODE_CHOOSE, false, false, 0, 1);
                }
                break;
            case R.id.img_back:
                imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_post:
                // Disabled at once to stop a second submit. Each failure path turns it back on:
                // both validation failures, a non-200 reply and a network error. On success it
                // stays off while the popup counts down.
                tvPost.setClickable(false);
                CINAPP.getInstance().logE("tid = " + tid);
                String title = posttitle.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(getApplicationContext(), "请输入视频标题", Toast.LENGTH_SHORT).show();
                    tvPost.setClickable(true);
                } else if (MyTool.getCountOfVideo(selectList) < 1) {
                    Toast.makeText(getApplicationContext(), "请添加视频", Toast.LENGTH_SHORT).show();
                    tvPost.setClickable(true);
                } else {
                    imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                    getVideoURL_time = 0;
                    // This dialog is dismissed by addPost's response or error listener.
                    pd.show();
                    addPost();
                }
                break;
        }
    }

    /**
     * Posts the form and the uploaded video's details to the forum API with Volley. The result
     * arrives on the listeners below: code 200 sets result 9999 and shows the success popup, and
     * anything else shows the server's message.
     */
    private void addPost() {
        String url = "https://appapi.forum.example/index.php/api/video/addVideo";
        CINAPP.getInstance().logE("addPost ", "url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addPost", arg0);
                pd.dismiss();
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                if (returnData.getCode() == 200) {
                    Intent intent = new Intent();
                    // The caller receives result code 9999 only when the activity finishes, which
                    // happens after the popup closes.
                    setResult(9999, intent);
                    showPop();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    tvPost.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                tvPost.setClickable(true);
                pd.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("classid", "7");
                map.put("vtype", "0");
                map.put("title", posttitle.getText().toString());
                map.put("ftitle", "");
                map.put("smalltitle", post_smalltitle.getText().toString());
                map.put("keywords", post_keywords.getText().toString());
                map.put("description", post_description.getText().toString());
                // Takes the duration stored on the LocalMedia and formats it with
                // DateUtils.timeParse. For a recording, that duration was read from the file in
                // onActivityResult.
                map.put("duration", "" + DateUtils.timeParse(selectList.get(0).getmLocalMedia().getDuration()));
                // This id was set by uploadVideo's success callback from the id VOD returned.
                map.put("videoid", selectList.get(0).getId());
                map.put("iforiginal", "0");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                File file = new File(selectList.get(0).getmLocalMedia().getPath());
                // Joins MyTool.getFolder() and the local file name. For example, a file at
                // /sdcard/v/clip.mp4 adds "clip.mp4" to whatever getFolder returns.
                String ObjectKey = MyTool.getFolder() + file.getName();
                JSONObject videoinfo = new JSONObject();
                try {
                    videoinfo.put("uid", "" + CINAPP.getInstance().getUId());
                    videoinfo.put("name", file.getName());
                    videoinfo.put("path", ObjectKey);
                    videoinfo.put("url", "");
                    videoinfo.put("size", "");
                    videoinfo.put("ext", ".mp4");
                    videoinfo.put("thumb", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put("videoinfo", "" + videoinfo.toString());

                // credentials are left out of the log
                Map<String, String> logMap = new HashMap<String, String>(CINAPP.getInstance().getMethodPostMap(map));
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE("addPost", MyTool.MapToString(logMap));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("PostVideoActivity requestCode= " + requestCode, " resultCode = " + resultCode);
        // A 123/321 request and result pair is ignored before the switch runs.
        if (requestCode == 123 && resultCode == 321)
            return;
        switch (requestCode) {
            case CHOOSE_REQUEST_CODE_RECORD:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The recorder returns only a file path in the "output_path" extra, so the
                    // duration and type below are read from the file itself.
                    String path = data.getStringExtra("output_path");

                    File file = new File(path);

                    PictureMimeType.fileToType(file);
                    LocalMedia media = new LocalMedia();
                    media.setPath(path);

                    int duration = PictureMimeType.getLocalVideoDuration(path);
                    String pictureType = PictureMimeType.createVideoType(path);
                    media.setPictureType(pictureType);
                    media.setDuration(duration);
                    // Mime type 2 and SelectMediaData type 2 mark this as a video, the same as
                    // items built in the gallery branch.
                    media.setMimeType(2);
                    // The recording goes straight to upload and is not added to selectList. It
                    // appears in the grid only when uploadVideo succeeds.
                    getSTSToken(new SelectMediaData(2, media));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(PostVideoActivity.this, "用户取消录制", Toast.LENGTH_SHORT).show();
                }
                break;
            case CHOOSE_REQUEST_CODE_CHOOSE:
                if (resultCode == Activity.RESULT_OK) {

                    CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + result.size());
                    // This is the same list object, not a copy, so items added inside the loop are
                    // visible to later isInSelectList checks.
                    List<SelectMediaData> oldSelectList = selectList;
                    uploadCount = 0;
                    isPdCancel = false;
                    for (LocalMedia m : result) {
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + m.getPath());
                        String pictureType = m.getPictureType();
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);
                        SelectMediaData mySelectMediaData = MyTool.isInSelectList(oldSelectList, m);
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                        // Media not already known is sent for upload. A known entry that is
                        // missing from the list is added back without uploading again.
                        if (mySelectMediaData == null) {
                            uploadCount++;
                            getSTSToken(new SelectMediaData(2, m));
                        } else if (!selectList.contains(mySelectMediaData)) {
                            selectList.add(mySelectMediaData);
                            videoGridAdapter.notifyDataSetChanged();
                        }

                    }
                    videoGridAdapter.setList(selectList);
                    videoGridAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    private void initDialog() {
        pd = new ProgressDialog(PostVideoActivity.this);
        // Touching outside the dialog does not close it. Only a cancel, such as the back key,
        // reaches the listener below.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Set when the user cancels the progress dialog. It is reset to false on each
                // gallery result.
                isPdCancel = true;
            }
        });

        pd.setMessage("上传中...");
    }


    /**
     * Shows a popup that cannot be cancelled and closes the activity after five seconds. It closes
     * either when MyThread's count reaches zero or when btn_close is tapped.
     */
    private void showPop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PostVideoActivity.this);
        View view = LayoutInflater.from(PostVideoActivity.this).inflate(R.layout.popup_view, null);
        builder.setView(view);
        builder.setCancelable(false);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        btn_close = (Button) view.findViewById(R.id.btn_close);
        tv_title.setText(getString(R.string.title_postvideo));
        tv_content.setText(getString(R.string.content_postvideo));
        // The initial "5" matches recLen's starting value. The handler counts down from there.
        btn_close.setText(getString(R.string.close_dialog, "5"));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Interrupting wakes MyThread from sleep. Its catch block then returns, so it does
                // not call finish a second time.
                myThread.interrupt();
                PostVideoActivity.this.finish();
            }
        });

        dialog = builder.show();
        myThread = new Thread(new MyThread());
        myThread.start();
    }


    // 获取STS凭证后上传视频
    private void getSTSToken(final SelectMediaData mSelectMediaData) {
        pd.show();

        final File file = new File(mSelectMediaData.getmLocalMedia().getPath());
        // A missing file stops here, before any network request is made.
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
            pd.dismiss();
        } else {
            String url = "https://appapi.forum.example/index.php/api/video/getAliOssToken";
            // The URL passes through getMethodGETUrl before the GET request is sent.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String arg0) {
                    // the response carries STS credentials, so it is not logged
                    CINAPP.getInstance().logE("getOssToken", "response received");
                    AliOssTokenData data = MyTool.GsonToBean(arg0, AliOssTokenData.class);
                    // Both an unparsable reply (null) and a code other than 200 count as failure
                    // and dismiss the dialog.
                    if (data != null && data.getCode() == 200) {
                            CINAPP.getInstance().setAccessKeyId(data.getData().getAccessKeyId());
                            CINAPP.getInstance().setAccessKeySecret(data.getData().getAccessKeySecret());
                            CINAPP.getInstance().setSecurityToken(data.getData().getSecurityToken());
                            CINAPP.getInstance().setExpiration(data.getData().getExpiration());
                            uploadVideo(data, mSelectMediaData);
                    } else {
                        Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
                        PostVideoActivity.this.pd.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
                    PostVideoActivity.this.pd.dismiss();
                    CINAPP.getInstance().logE("getOssToken", arg0.toString());
                }
            });
            requestQueue.add(stringRequest);
        }
    }

    VODUploadClient uploader;
    int getVideoURL_time = 0;
    /**
     * Created with no Looper argument while the activity is being built on the main thread, so
     * handleMessage runs on the UI thread. Each what=1 message lowers recLen by one and shows it
     * on the close button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    recLen--;
                    btn_close.setText(getString(R.string.close_dialog, "" + recLen));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The number shown on the close button. MyThread copies its starting value and sends one
     * message per second, so for example 5 is shown as 4, 3, 2, 1 and 0.
     */
    private int recLen = 5;

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CINAPP.getInstance().logE("aliyunVodPlayer PostVideoActivity activity  &onResume--->");
        // Pauses and resumes the current upload client along with the activity. Only the client
        // most recently made by uploadVideo is affected.
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the current upload client when the activity is destroyed.
        if (vodsVideoUploadClient != null)
            vodsVideoUploadClient.release();
    }

    VODSVideoUploadClient vodsVideoUploadClient;

    /**
     * Builds a VOD session from the STS data and uploads the video together with a thumbnail. The
     * callbacks report the result: success stores the VOD id and cover URL on the item and makes
     * it the only entry in selectList, ready for addPost.
     */
    public void uploadVideo(AliOssTokenData data, final SelectMediaData mSelectMediaData) {
        String videoPath = mSelectMediaData.getmLocalMedia().getPath();
        // The thumbnail is generated from the video. If it is missing, the code only shows a
        // warning toast and still passes that path to the session.
        String imagePath = MyTool.getVideoThumb(videoPath);
        // Allows three retries, and 150 * 1000 = 150000 ms gives 150-second connection and socket
        // timeouts.
        VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig
                .Builder()
                .setMaxRetryCount(3)
                .setConnectionTimeout(150 * 1000)
                .setSocketTimeout(150 * 1000)
                .build();

        SvideoInfo svideoInfo = new SvideoInfo();
        svideoInfo.setTitle(new File(videoPath).getName());
        svideoInfo.setDesc("");
        svideoInfo.setCateId(1);
        if (imagePath == null || !new File(imagePath).exists()) {
            Toast.makeText(getApplicationContext(), "视频截图失败", Toast.LENGTH_SHORT).show();
        }
        CINAPP.getInstance().logE("videoPath = " + videoPath + ", imagePath = " + imagePath + ",File exists = " + new File(videoPath).exists());
        VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo
                .Builder()
                .setImagePath(imagePath)
                .setVideoPath(videoPath)
                .setAccessKeyId(data.getData().getAccessKeyId())
                .setAccessKeySecret(data.getData().getAccessKeySecret())
                .setSecurityToken(data.getData().getSecurityToken())
                .setExpriedTime(data.getData().getExpiration())
                .setRequestID(null)
                .setIsTranscode(true)
                .setSvideoInfo(svideoInfo)
                .setVodHttpClientConfig(vodHttpClientConfig)
                .build();

        // The previous client is released before a new one is created, so the lifecycle methods
        // always act on a single current client.
        if (vodsVideoUploadClient != null)
            vodsVideoUploadClient.release();
        vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
        vodsVideoUploadClient.init();
        vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
            @Override
            public void onUploadSucceed(final String videoId, final String imageUrl) {
                CINAPP.getInstance().logE("onUploadSucceed videoId:" + videoId + ", imageUrl" + imageUrl);
                // Undoes the increment made when this item was sent from the gallery branch.
                uploadCount--;
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // The list and adapter are changed on the UI thread through runOnUiThread.
                PostVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelectMediaData.setId(videoId);
                        mSelectMediaData.setUpdatedPath(imageUrl);
                        // A new list holding only this video replaces the old one. This drops
                        // earlier entries and keeps the video count at one.
                        selectList = new ArrayList<SelectMediaData>();
                        selectList.add(mSelectMediaData);
                        videoGridAdapter.setList(selectList);
                        videoGridAdapter.notifyDataSetChanged();

                        Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onUploadFailed(String code, String message) {
                Toast.makeText(getApplicationContext(), "上传失败！code = " + code + ",message = " + message, Toast.LENGTH_SHORT).show();
                CINAPP.getInstance().logE("onUploadFailed == code = " + code + ", message =" + message);
                pd.dismiss();
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {

            }

            @Override
            public void onSTSTokenExpried() {
                CINAPP.getInstance().logE("onSTSTokenExpried");
                Toast.makeText(getApplicationContext(), "上传失败！STSTokenExpried", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Toast.makeText(getApplicationContext(), "上传失败！onUploadRetry" + "code" + code + "message" + message, Toast.LENGTH_SHORT).show();
                CINAPP.getInstance().logE("onUploadRetry" + "code" + code + "message" + message);
                pd.dismiss();
            }

            @Override
            public void onUploadRetryResume() {
                CINAPP.getInstance().logE("onUploadRetryResume");
            }
        });
        CINAPP.getInstance().logE("start");
    }

    /**
     * Counts down on a background thread, one step per second, and closes the popup and the
     * activity when the count reaches zero.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            // Uses a local copy so the loop does not depend on recLen, which the handler lowers.
            // Both start at the same value and move together.
            int remaining = recLen;
            while (true) {
                try {
                    // Starting from 5, the loop sleeps five times for one second and sends five
                    // messages. The activity then finishes about five seconds after the popup
                    // appears.
                    if (remaining > 0) {
                        Thread.sleep(1000);
                        remaining--;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        dialog.dismiss();
                        PostVideoActivity.this.finish();
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
}
