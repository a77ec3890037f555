/*
 * Lets a user record or pick one short video, uploads it with the VOD short-video upload client,
 * and then posts it with a title and description to the server's addVideo endpoint. The launching
 * intent's ACTION extra can open the recorder or the gallery straight away, and each returned
 * media item goes through getSTSToken, which fetches temporary credentials and hands them to
 * uploadVideo. A successful upload replaces selectList with that single item, now carrying the
 * server video id, and addPost later reads that id, the duration and the file name from
 * selectList's first entry. The shared ProgressDialog pd covers both the upload and the post. A
 * successful post shows a non-cancelable success dialog that MyThread and handler close after a
 * countdown.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * Acts as its own click listener: init registers it on the post, camera, gallery, record and
 * gallery-layout views, and one switch in onClick dispatches them.
 */
public class PostShortVideoActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.noScrollgridview_video)
    RecyclerView noScrollVideogridview;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.btn_gallery)
    TextView btnGallery;
    @BindView(R.id.ll_gallery)
    LinearLayout ll_gallery;
    @BindView(R.id.btn_camera)
    TextView btnCamera;
    @BindView(R.id.ll_record)
    LinearLayout ll_record;
    @BindView(R.id.img_back)
    TextView imgBack;
    /**
     * Must be non-empty before a post is sent; its text becomes the "title" parameter.
     */
    @BindView(R.id.posttitle)
    EditText posttitle;
    @BindView(R.id.post_ftitle)
    TextView post_ftitle;
    /**
     * Hidden in init, but its text is still sent as the "smalltitle" parameter.
     */
    @BindView(R.id.post_smalltitle)
    TextView post_smalltitle;
    /**
     * Hidden in init, but its text is still sent as the "keywords" parameter.
     */
    @BindView(R.id.post_keywords)
    TextView post_keywords;
    @BindView(R.id.post_description)
    EditText post_description;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.rb_original)
    RadioButton rb_original;
    @BindView(R.id.rb_non_original)
    RadioButton rb_non_original;
    /**
     * Must be checked before a post is allowed.
     */
    @BindView(R.id.rb_rule)
    CheckBox rb_rule;
    /**
     * The checked button id decides iforiginal each time the post parameters are built.
     */
    @BindView(R.id.rg_original)
    RadioGroup rg_original;
    /**
     * Comes from the intent's "title" extra and may be null; init shows an empty header in that
     * case.
     */
    private String title = "";
    private GridImageAdapter videoGridAdapter;
    private RequestQueue requestQueue;
    private InputMethodManager imm;
    private ProgressDialog pd;
    /**
     * Holds the media shown in the grid. After a successful upload it is replaced by a one-element
     * list holding the uploaded item, so the adapter has to be given the new list again.
     */
    private List<SelectMediaData> selectList = new ArrayList<>();
    /**
     * Values that the intent's ACTION extra is compared against in init to open the recorder or
     * the gallery on start.
     */
    public static final String ACTION_SHOOT = "SHOOT_VIDEO";
    public static final String ACTION_CHOOSE = "CHOOSE_VIDEO";
    /**
     * Request codes that onActivityResult switches on, for gallery picks and for recordings.
     */
    public static final int CHOOSE_REQUEST_CODE_CHOOSE = 551;
    public static final int CHOOSE_REQUEST_CODE_RECORD = 550;
    private String ACTION = "";
    /**
     * Reset to 0 at each gallery result before new items are counted.
     */
    private int uploadCount = 0;
    /**
     * Set to true when pd is cancelled, and reset to false at each gallery result.
     */
    private boolean isPdCancel = false;
    /**
     * Recomputed inside getParams: 1 when rb_original is checked, otherwise 0.
     */
    int iforiginal = 1;
    /**
     * Created in showPop; handler rewrites its label on every countdown tick.
     */
    private Button btn_close;
    /**
     * Countdown seconds, starting at 5. Only the handler decrements it, and it feeds the
     * close_dialog format string.
     */
    private int recLen = 5;
    private Thread myThread;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity, and the button text changes run there. Only what == 1 changes anything; other
     * messages pass straight to the superclass.
     */
    private Handler handler = new Handler() {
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
     * Success dialog built by showPop; it is dismissed either by the close button or by MyThread
     * when the countdown ends.
     */
    private AlertDialog dialog;
    /**
     * In this file tid is only logged, when the post button is pressed.
     */
    private int tid;

    /**
     * Reads the title and ACTION extras before init, because init uses both to set the header and
     * to decide whether to open the recorder or the gallery.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_short_video);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");
        init();
        uploader = new VODUploadClientImpl(getApplicationContext());
    }

    /**
     * Calls initDialog first so pd exists before any upload can start. The grid is then wired to
     * selectList, and the recorder or gallery is opened last when ACTION asks for it.
     */
    private void init() {
        initDialog();
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        tv_hint.setText(Html.fromHtml(getResources().getString(R.string.video_hint)));
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);
        // Tapping the add tile opens the gallery with the same arguments as the ACTION_CHOOSE path
        // and the gallery button.
        videoGridAdapter = new GridImageAdapter(getApplicationContext(), new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                MyTool.openGallery(PostShortVideoActivity.this, 2, 1, 2, CHOOSE_REQUEST_CODE_CHOOSE, false, false, 0, 1);
            }
        });
        // The adapter gets the same list object, so items added to it in place appear after
        // notifyDataSetChanged. If selectList is replaced, setList has to be called again.
        videoGridAdapter.setList(selectList);
        videoGridAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList. A tap on an empty list does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position).getmLocalMedia();
                    String pictureType = media.getPictureType();
                    // The media's type string is mapped to 1, 2 or 3, which open the image, video
                    // or audio preview. Any other value opens nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(PostShortVideoActivity.this).externalPicturePreview(0, Arrays.asList(media));
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(PostShortVideoActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(PostShortVideoActivity.this).externalPictureAudio(media.getPath());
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
        // A null or empty title extra gives a blank header.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(title);
        }
        imm.showSoftInput(posttitle, InputMethodManager.SHOW_FORCED);
        // equals is called on the constants, so a missing (null) ACTION matches neither branch and
        // nothing is opened.
        if (ACTION_SHOOT.equals(ACTION)) {
            MyTool.startShordVideoRecordActivity(this, CHOOSE_REQUEST_CODE_RECORD);
        } else if (ACTION_CHOOSE.equals(ACTION)) {
            MyTool.openGallery(this, 2, 1, 2, CHOOSE_REQUEST_CODE_CHOOSE, false, false, 0, 1);
        }
        post_smalltitle.setVisibility(View.GONE);
        post_keywords.setVisibility(View.GONE);
    }

    /**
     * Every branch that launches another screen or leaves first hides the keyboard from the title
     * field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
            case R.id.ll_record:
                imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                int selectedVideoCount = MyTool.getCountOfVideo(selectList);
                // Only one video is allowed. With one already in selectList the recorder is not
                // started and a limit toast is shown instead.
                if (selectedVideoCount >= 1) {
                    Toast.makeText(getApplicationContext(), "选择视频数目已达到上限！", Toast.LENGTH_SHORT).show();
                } else {
                    MyTool.startShordVideoRecordActivity(this, CHOOSE_REQUEST_CODE_RECORD);
                }
                break;
            case R.id.btn_gallery:
            case R.id.ll_gallery:
                imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                int videoCount = MyTool.getCountOfVideo(selectList);
                // The same one-video limit as the record branch, applied before the gallery is
                // opened.
                if (videoCount >= 1) {
                    Toast.makeText(getApplicationContext(), "选择视频数目已达到上限！", Toast.LENGTH_SHORT).show();
                } else {
                    MyTool.openGallery(PostShortVideoActivity.this, 2, 1, 2, CHOOSE_REQUEST_CODE_CHOOSE, false, false, 0, 1);
                }
                break;
            case R.id.img_back:
                imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_post:
                // The post button is disabled first so repeated taps cannot send duplicate
                // requests. Each failed check below enables it again. On the sending path it stays
                // disabled until addPost gets an error or a non-200 code, or the success dialog
                // finishes the activity.
                tvPost.setClickable(false);
                CINAPP.getInstance().logE("tid = " + tid);
                // Checks run in order: title, then at least one video in selectList, then the
                // agreement box. Only the first failing check shows its toast.
                if (TextUtils.isEmpty(posttitle.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入视频标题", Toast.LENGTH_SHORT).show();
                    tvPost.setClickable(true);
                } else if (MyTool.getCountOfVideo(selectList) < 1) {
                    Toast.makeText(getApplicationContext(), "请添加视频", Toast.LENGTH_SHORT).show();
                    tvPost.setClickable(true);
                } else if (!rb_rule.isChecked()) {
                    Toast.makeText(getApplicationContext(), "请阅读并同意《上传协议》", Toast.LENGTH_SHORT).show();
                    tvPost.setClickable(true);
                } else {
                    imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                    // getVideoURL_time is set to 0 before each post.
                    getVideoURL_time = 0;
                    pd.show();
                    addPost();
                }
                break;
        }
    }

    /**
     * Sends the form as a POST through the shared Volley queue. The reply is parsed with Gson into
     * ReturnData. Code 200 sets result 9999 and opens the success dialog, and any other code shows
     * the server's msg and enables the post button again. A network error also enables the button,
     * and both paths dismiss pd.
     */
    private void addPost() {
        String url = "https://api.forum.example/index.php/api/video/addVideo";
        CINAPP.getInstance().logE("addPost ", "url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addPost", arg0);
                pd.dismiss();
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                int code = returnData.getCode();
                if (code == 200) {
                    Intent intent = new Intent();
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
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("classid", 7 + "");
                map.put("vtype", 1 + "");
                map.put("title", posttitle.getText().toString());
                map.put("ftitle", "");
                map.put("smalltitle", post_smalltitle.getText().toString());
                map.put("keywords", post_keywords.getText().toString());
                map.put("description", post_description.getText().toString());
                // The media duration is formatted with DateUtils.timeParse before it is sent.
                map.put("duration", DateUtils.timeParse(selectList.get(0).getmLocalMedia().getDuration()) + "");
                // This is the id stored by onUploadSucceed. A video that has not finished
                // uploading has no id to send here.
                map.put("videoid", selectList.get(0).getId());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // For example, with rb_non_original checked the id does not match, so "iforiginal"
                // is sent as "0".
                if (R.id.rb_original == rg_original.getCheckedRadioButtonId()) {
                    iforiginal = 1;
                } else {
                    iforiginal = 0;
                }
                map.put("iforiginal", iforiginal + "");
                File file = new File(selectList.get(0).getmLocalMedia().getPath());
                // The object key is MyTool.getFolder() followed by the local file name, and it is
                // sent as the videoinfo path.
                String ObjectKey = MyTool.getFolder() + file.getName();
                JSONObject videoinfo = new JSONObject();
                try {
                    videoinfo.put("uid", CINAPP.getInstance().getUId() + "");
                    videoinfo.put("name", file.getName());
                    videoinfo.put("path", ObjectKey);
                    videoinfo.put("url", "");
                    videoinfo.put("size", "");
                    videoinfo.put("ext", ".mp4");
                    videoinfo.put("thumb", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put("videoinfo", videoinfo.toString() + "");
                // The plain map goes through getMethodPostMap, and its result is what Volley
                // actually sends.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("PostVideoActivity requestCode= " + requestCode, " resultCode = " + resultCode);
        // The request code 123 with result code 321 returns before the switch, so neither media
        // branch runs.
        if (requestCode == 123 && resultCode == 321) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_REQUEST_CODE_RECORD:
                // The recorder returns its file path in the "output_path" extra. A LocalMedia is
                // built with the duration and type read from that file and uploaded right away. It
                // is not added to selectList here; it only enters the list in onUploadSucceed.
                if (resultCode == RESULT_OK && data != null) {
                    String path = data.getStringExtra("output_path");
                    File file = new File(path);
                    PictureMimeType.fileToType(file);
                    LocalMedia media = new LocalMedia();
                    media.setPath(path);
                    int duration = PictureMimeType.getLocalVideoDuration(path);
                    String pictureType = PictureMimeType.createVideoType(path);
                    media.setPictureType(pictureType);
                    media.setDuration(duration);
                    media.setMimeType(2);
                    getSTSToken(new SelectMediaData(2, media));
                } else if(resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "用户取消录制", Toast.LENGTH_SHORT).show();
                }
                break;
            case CHOOSE_REQUEST_CODE_CHOOSE:
                if (resultCode == RESULT_OK) {
                    CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + result.size());
                    // This points to the same list, not a copy, so items added in the loop below
                    // are also visible to later isInSelectList lookups in the same pass.
                    List<SelectMediaData> oldSelectList = selectList;
                    uploadCount = 0;
                    isPdCancel = false;
                    for (LocalMedia m : result) {
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + m.getPath());
                        String pictureType = m.getPictureType();
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);
                        SelectMediaData mySelectMediaData = MyTool.isInSelectList(oldSelectList, m);
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                        // Media not found in the current list is uploaded, and uploadCount counts
                        // it; only onUploadSucceed decrements it. Media already in the list is
                        // kept as it is, without a new upload.
                        if (mySelectMediaData == null) {
                            uploadCount++;
                            getSTSToken(new SelectMediaData(2, m));
                        } else {
                            // The contains check stops an item that is already in the list from
                            // being added a second time.
                            if (!selectList.contains(mySelectMediaData)) {
                                selectList.add(mySelectMediaData);
                            }
                            videoGridAdapter.notifyDataSetChanged();
                        }
                    }
                    // setList is called again after the loop so the adapter points at whatever
                    // list selectList refers to right now.
                    videoGridAdapter.setList(selectList);
                    videoGridAdapter.notifyDataSetChanged();

                }
                break;
        }
    }

    /**
     * Touches outside pd do not dismiss it. The dialog keeps Android's default cancelable setting,
     * so the back key can still cancel it, and that sets isPdCancel.
     */
    private void initDialog() {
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
     * The dialog is not cancelable, so only the close button or the countdown can close it.
     * btn_close is stored in a field so the handler can update its text. MyThread starts only
     * after builder.show() has assigned dialog, because the thread dismisses it.
     */
    private void showPop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
        builder.setView(view);
        builder.setCancelable(false);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        btn_close = (Button) view.findViewById(R.id.btn_close);
        tv_title.setText(getString(R.string.title_postvideo));
        tv_content.setText(getString(R.string.content_postvideo));
        // The starting "5" matches the initial value of recLen, so the first tick shows 4.
        btn_close.setText(getString(R.string.close_dialog, "5"));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Interrupting the countdown makes its sleep throw, and run then returns, so the
                // activity finishes once from here and not again from the thread.
                dialog.dismiss();
                myThread.interrupt();
                finish();
            }
        });
        dialog = builder.show();
        myThread = new Thread(new MyThread());//创建子线程
        myThread.start();//启动子线程

    }


    /**
     * Countdown for the success dialog. Every second it sends message 1, and the handler
     * decrements recLen on the main thread. Starting from recLen = 5, the button reads 4, 3, 2, 1,
     * 0 over about five seconds. The loop keeps its own count and exits once it reaches 0, after dismissing the
     * dialog and finishing.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            // Takes a copy of recLen, so the handler decrementing the field does not shorten or
            // lengthen the loop.
            int remaining = recLen;
            while (true) {//倒计时结束或被中断时退出
                try {
                    try {
                        if (remaining > 0) {
                            Thread.sleep(1000);
                            remaining--;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);//每隔1s发送信息
                        } else {
                            dialog.dismiss();
                            finish();
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Created in onCreate.
     */
    VODUploadClient uploader;
    /**
     * One client per upload. It is released before a new one replaces it, paused and resumed with
     * the activity, and released in onDestroy. It stays null until the first upload starts.
     */
    VODSVideoUploadClient vodsVideoUploadClient;
    VideoInfoData.PlayInfoListBean.PlayInfoBean playInfo;

    /**
     * sts临时账户
     *
     * @param mSelectMediaData
     */
    private void getSTSToken(final SelectMediaData mSelectMediaData) {
        pd.show();
        final File file = new File(mSelectMediaData.getmLocalMedia().getPath());
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }

        String url = "https://api.forum.example/index.php/api/video/getAliOssToken";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                AliOssTokenData data = MyTool.GsonToBean(arg0, AliOssTokenData.class);
                // The null check covers a reply that MyTool.GsonToBean could not turn into
                // AliOssTokenData.
                if (data != null && data.getCode() == 200) {
                    CINAPP.getInstance().setAccessKeyId(data.getData().getAccessKeyId());
                    CINAPP.getInstance().setAccessKeySecret(data.getData().getAccessKeySecret());
                    CINAPP.getInstance().setSecurityToken(data.getData().getSecurityToken());
                    CINAPP.getInstance().setExpiration(data.getData().getExpiration());
                    uploadVideo(data, mSelectMediaData);
                } else {
                    Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
                pd.dismiss();
                CINAPP.getInstance().logE("getOssToken", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }


    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CINAPP.getInstance().logE("aliyunVodPlayer PostVideoActivity activity  &onResume--->");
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
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.release();
        }
    }

    /**
     * Uploads the video and a thumbnail made by MyTool.getVideoThumb in one session, using the
     * credentials just fetched. Failed requests retry up to 3 times, with 150 000 ms connection
     * and socket timeouts. The callbacks either store the new video id into selectList or report
     * the failure and dismiss pd.
     */
    public void uploadVideo(final AliOssTokenData data, final SelectMediaData mSelectMediaData) {
        String videoPath = mSelectMediaData.getmLocalMedia().getPath();
        String imagePath = MyTool.getVideoThumb(videoPath);

        VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                .setMaxRetryCount(3)//请求出错时重试次数
                .setConnectionTimeout(150 * 1000)//单位ms
                .setSocketTimeout(150 * 1000)//单位ms
                .build();
        SvideoInfo svideoInfo = new SvideoInfo();
        // The session title is the local file name, with an empty description and category 1.
        svideoInfo.setTitle(new File(videoPath).getName());
        svideoInfo.setDesc("");
        svideoInfo.setCateId(1);
        // A missing thumbnail only produces a toast. The upload still goes ahead with that image
        // path.
        if (imagePath == null || !new File(imagePath).exists()) {
            Toast.makeText(getApplicationContext(), "视频截图失败", Toast.LENGTH_SHORT).show();
        }
        CINAPP.getInstance().logE("videoPath = " + videoPath + ", imagePath = " + imagePath + ",File exists = " + new File(videoPath).exists());
        VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                .setImagePath(imagePath)//本地的png/jpg文件地址
                .setVideoPath(videoPath)//本地的视频文件地址
                .setAccessKeyId(data.getData().getAccessKeyId())//STS临时AccessKeyId
                .setAccessKeySecret(data.getData().getAccessKeySecret())//STS临时AccessKeySecret
                .setSecurityToken(data.getData().getSecurityToken())//STS安全令牌
                .setExpriedTime(data.getData().getExpiration())
                .setRequestID(null)
                .setIsTranscode(true)
                .setSvideoInfo(svideoInfo)
                .setVodHttpClientConfig(vodHttpClientConfig)
                .build();
        // The previous client is released before a new one is created and initialised, so only one
        // is active at a time.
        if (vodsVideoUploadClient != null)
            vodsVideoUploadClient.release();
        vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
        vodsVideoUploadClient.init();

        vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
            @Override
            public void onUploadSucceed(String videoId, String imageUrl) {
                CINAPP.getInstance().logE("onUploadSucceed videoId:" + videoId + ", imageUrl" + imageUrl);

                // Decrements the counter that the gallery branch incremented for each new item.
                uploadCount--;

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // The list and adapter changes, and the toast, are posted to the main thread with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelectMediaData.setId(videoId);
                        mSelectMediaData.setUpdatedPath(imageUrl);
                        // A new one-element list means only the most recent upload remains in the
                        // grid, and addPost's get(0) reads this item.
                        selectList = new ArrayList<>();
                        selectList.add(mSelectMediaData);
                        videoGridAdapter.setList(selectList);
                        videoGridAdapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // The user sees the SDK's code and message in a toast; pd is dismissed and selectList
            // is left unchanged.
            @Override
            public void onUploadFailed(String code, String message) {
                Toast.makeText(getApplicationContext(), "上传失败！code = " + code + ",message = " + message, Toast.LENGTH_SHORT).show();
                CINAPP.getInstance().logE("onUploadFailed == code = " + code + ", message =" + message);
                pd.dismiss();
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {
            }

            // An expired token is handled like a failure: there is no new credential request, and
            // the user has to pick or record again.
            @Override
            public void onSTSTokenExpried() {
                CINAPP.getInstance().logE("onSTSTokenExpried");
                Toast.makeText(getApplicationContext(), "上传失败！STSTokenExpried", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

            // To the user a retry looks like a failure: a toast is shown and pd is dismissed, even
            // though onUploadRetryResume may follow.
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
     * Set to 0 in onClick before each post.
     */
    int getVideoURL_time = 0;

}
