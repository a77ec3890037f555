/*
 * Screen where the signed-in user fills in or updates a personal verification request made of a
 * title, a contact value and supporting images. On create it loads any existing request from the
 * server, fills the form and the image grid, and keeps the loaded images in oldSselectList. Each
 * newly picked gallery image is uploaded at once through a multipart request and joins selectList
 * only after the server returns its stored filename, while uploadCount and one shared progress
 * dialog track the uploads still running. Submitting posts the current filenames as pics and the
 * loaded ones no longer attached as delpics. On success a dialog counts down from five on a worker
 * thread and then closes the screen.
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.GridImageAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.GetTopicCate;
import com.example.oceanpowerchemical.json.RenZhengInfoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.JsonSyntaxException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener: init registers it on the post, select-file and ok views, and
 * onClick switches on the view id.
 */
public class GerenRenZhengActivity extends SlidingActivity implements View.OnClickListener {
    /**
     * Request codes handed to the gallery picker; onActivityResult treats both codes the same way.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    public static final int CHOOSE_REQUEST_CODE_VIDIO = 551;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.noScrollgridview_video)
    RecyclerView noScrollVideogridview;
    @BindView(R.id.tv_name)
    EditText tv_name;
    @BindView(R.id.tv_selfile)
    TextView tv_selfile;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name_hint)
    TextView tv_name_hint;
    @BindView(R.id.et_phpne)
    EditText et_phpne;
    @BindView(R.id.ll_date)
    LinearLayout ll_date;
    @BindView(R.id.tv_shuoming_title)
    TextView tv_shuoming_title;
    @BindView(R.id.tv_shuoming)
    TextView tv_shuoming;
    @BindView(R.id.tv_img_hint)
    TextView tv_img_hint;
    @BindView(R.id.tv_nofile)
    TextView tv_nofile;

    @BindView(R.id.et_zhuangtai)
    EditText et_zhuangtai;
    @BindView(R.id.tv_zhuangtai_time)
    TextView tv_zhuangtai_time;
    @BindView(R.id.tv_ok)
    TextView tv_ok;

    private String title = "";
    private List<String> imgId = new ArrayList<>();
    private List<String> imgPath = new ArrayList<>();

    private List<String> videoId = new ArrayList<>();
    private List<String> videoPath = new ArrayList<>();
    private List<String> topic_cate = new ArrayList<>();

    private List<GetTopicCate.DataBean> cateData = new ArrayList<>();

    /**
     * Built over selectList itself, so adding to or clearing that list followed by
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private GridImageAdapter videoGridAdapter;
    private String typeid = "";

    private RequestQueue requestQueue;
    /**
     * Media currently attached to the request; each entry's updated path is the server-side
     * filename that addPost sends in pics.
     */
    private List<SelectMediaData> selectList = new ArrayList<>();
    /**
     * Images loaded from the server by getRenZhengInfo; addPost compares them with selectList to
     * work out which filenames go into delpics.
     */
    private List<SelectMediaData> oldSselectList = new ArrayList<>();

    /**
     * Defaults to -1 when the intent has no "tid" extra; the shown code only logs it.
     */
    private int tid;

    private String ACTION = "";

    private InputMethodManager imm;

    private AlertDialog dialog;

    private Button btn_close;
    /**
     * Countdown thread started by showPop; the close button interrupts it so it stops without
     * acting again.
     */
    private Thread myThread;

    private ProgressDialog pd;

    /**
     * Uploads started by the latest picker result that have not yet reported back; reset to 0 on
     * each result and decremented by every upload outcome, and the progress dialog closes when it
     * reaches zero.
     */
    private int uploadCount = 0;
    /**
     * Set by the progress dialog's cancel listener and cleared at the start of each picker result;
     * while it is true, upload results that arrive with others still pending are dropped.
     */
    private boolean isPdCancel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geren_renzheng);
        // Views must be bound before registering, because a sticky event can be delivered during
        // register and onEventPost touches tv_nofile.
        ButterKnife.bind(this);
        // Balanced by the unregister in onDestroy; without it the bus would keep a reference to a
        // finished activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        tid = intent.getIntExtra("tid", -1);
        title = intent.getStringExtra("title");
        ACTION = intent.getStringExtra("ACTION");
        // Must be assigned before getRenZhengInfo runs, which does nothing when the queue is null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // init has to come first because the info response fills selectList and notifies
        // videoGridAdapter.
        init();
        getRenZhengInfo();
    }
    private void init() {
        // The layout is shared with other verification screens, so the texts are set here and the
        // name hint and date rows are hidden.
        tv_shuoming_title.setText("个人认证说明");
        tvTitle.setText("个人认证头衔");
        tv_shuoming.setText(Html.fromHtml(getString(R.string.renzheng_geren_hint)));
        tv_img_hint.setText(getString(R.string.renzheng_geren_img_hint));
        tv_name_hint.setVisibility(View.GONE);
        ll_date.setVisibility(View.GONE);
        initDialog();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imgId.add("");
        imgPath.add("");
        // Four columns per row in the attachment grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);
        videoId.add("");
        videoPath.add("");
        videoGridAdapter = new GridImageAdapter(getApplicationContext(), null, null, 1);
        videoGridAdapter.setList(selectList);
        videoGridAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList directly; pictureToVideo maps the stored type string
                // to 1 for image, 2 for video or 3 for audio, and any other value opens nothing.
                // Images loaded from the server carry "image/jpeg", so they open in the image
                // preview.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position).getmLocalMedia();
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(GerenRenZhengActivity.this).externalPicturePreview(0, Arrays.asList(media));
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(GerenRenZhengActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(GerenRenZhengActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        noScrollVideogridview.setAdapter(videoGridAdapter);

        tvPost.setOnClickListener(this);
        tv_selfile.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        // The flag value 2 is InputMethodManager.SHOW_FORCED; onResume hides the keyboard again
        // shortly afterwards.
        imm.showSoftInput(tv_name, 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the gallery, and waits 500 ms before
        // hiding the keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0); //强制隐藏键盘
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_ok:
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                addPost();
                break;
            // Disabled here so a second tap cannot send a duplicate request; addPost re-enables it
            // on every failure path and leaves it disabled on success. The ok button calls the
            // same addPost without this guard.
            case R.id.tv_post: {
                tvPost.setClickable(false);
                CINAPP.getInstance().logE("tid = " + tid);
                CINAPP.getInstance().logE("title", typeid);
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                addPost();
            }

            break;
            case R.id.tv_selfile: {
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                // Images are counted as everything attached minus videos. For example, 10 images
                // and no video gives imgCount 10, and the picker is opened with 16 - 10 = 6 as the
                // remaining room.
                int videoCount = MyTool.getCountOfVideo(selectList);
                int imgCount = (selectList.size() - videoCount);

                if (imgCount >= 16) {
                    Toast.makeText(getApplicationContext(), "选择图片数目已达到上限！", Toast.LENGTH_SHORT).show();
                    return;
                }
                MyTool.openGallery(GerenRenZhengActivity.this, 1, 16, 2, CHOOSE_REQUEST_CODE_IMAGE, true, false, 16 - imgCount, 0);
            }
            break;
        }
    }

    /**
     * Sends the form as a POST; Volley calls getParams when it builds the body, so the values come
     * from the fields and selectList as they are at that moment.
     */
    private void addPost() {
        String url = "https://bbs.forum.example/plugin.php?id=nimba_verify:appconfig&do=my";
        CINAPP.getInstance().logE("addPost ", "url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addPost", response);
                        // A code of 200 opens the success dialog; any other code shows the
                        // server's message, and a body that cannot be parsed shows a parse-failure
                        // toast.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(getApplicationContext(), "返回结果解析失败！", Toast.LENGTH_SHORT).show();
                            tvPost.setClickable(true);
                        } else {
                            if (returnData.getCode() == 200) {
                                showPop();
                            } else {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                                tvPost.setClickable(true);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged, with no toast, and the post button becomes
                // usable again.
                CINAPP.getInstance().logE("aaa", error.toString());
                tvPost.setClickable(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String pics = "";
                String delpics = "";
                if (selectList.size() > 0) {
                    // Each filename is followed by a comma. For example, b.jpg and c.jpg give
                    // "b.jpg,c.jpg,".
                    for (int i = 0; i < selectList.size(); i++) {
                        pics += selectList.get(i).getUpdatedPath() + ",";
                    }
                }
                // Any image loaded from the server that is no longer in pics is listed for
                // deletion. For example, loaded {a.jpg, b.jpg} and current pics "b.jpg,c.jpg,"
                // give delpics "a.jpg,".
                for (SelectMediaData mSelectMediaData : oldSselectList) {
                    CINAPP.getInstance().logE("addPost ", "mSelectMediaData.getUpdatedPath() = " + mSelectMediaData.getUpdatedPath()
                            + ", pics.indexOf(mSelectMediaData.getUpdatedPath()) = " + pics.indexOf(mSelectMediaData.getUpdatedPath()));
                    // Membership is an exact match against one of the entries in the joined pics
                    // string.
                    if (("," + pics).indexOf("," + mSelectMediaData.getUpdatedPath() + ",") < 0) {
                        delpics += mSelectMediaData.getUpdatedPath() + ",";
                    } else {
                        pics.replaceAll(mSelectMediaData.getUpdatedPath() + ",", "");
                    }
                }
                // Drops the trailing comma; an empty list stays an empty string.
                if (pics.length() > 0) {
                    pics = pics.substring(0, pics.length() - 1);
                }
                if (delpics.length() > 0) {
                    delpics = delpics.substring(0, delpics.length() - 1);
                }
                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", delpics = " + delpics);
                Map<String, String> params = new HashMap<>();
                // Identity comes from the application object, while the title and contact come
                // from the two edit fields as typed.
                params.put("uid", "" + CINAPP.getInstance().getUId());
                params.put("username", CINAPP.getInstance().getUserName());
                params.put("verify_1_title", tv_name.getText().toString());
                params.put("contact", et_phpne.getText().toString());
                params.put("pics", pics);
                params.put("delpics", delpics);
                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        switch (requestCode) {
            case CHOOSE_REQUEST_CODE_IMAGE: // 图片、视频、音频选择结果回调
            case CHOOSE_REQUEST_CODE_VIDIO: // 图片、视频、音频选择结果回调
                if (resultCode == RESULT_OK) {
                    CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                    // Only a RESULT_OK return is processed; a cancelled picker leaves the
                    // selection as it was.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + result.size());
                    // Not a copy: this refers to the same list as selectList, so isInSelectList
                    // searches the live selection.
                    List<SelectMediaData> oldSelectList = selectList;
                    // Resetting here makes uploadCount count only the uploads started by this
                    // picker result.
                    uploadCount = 0;
                    isPdCancel = false;
                    for (LocalMedia m : result) {
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + m.getPath());
                        String pictureType = m.getPictureType();
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);
                        SelectMediaData mySelectMediaData = MyTool.isInSelectList(oldSelectList, m);
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = " );
                        // A null match means the item is not attached yet; for images the count is
                        // raised before uploadImg is called, so the upload cannot close the dialog
                        // early.
                        if (mySelectMediaData == null) {
                            if (pictureType.startsWith("image")) {
                                uploadCount++;
                                // picno is the attached count plus this upload's position in the
                                // batch. For example, with 3 images attached, two new images are
                                // sent as picno 4 and 5.
                                uploadImg(new SelectMediaData(1, m), selectList.size() + uploadCount);
                            } else {
                                uploadCount++;
                            }
                        } else if (!selectList.contains(mySelectMediaData)) {
                            selectList.add(mySelectMediaData);
                            videoGridAdapter.notifyDataSetChanged();
                        }
                    }
                    // New uploads are usually still in flight here, so this label is updated again
                    // when each upload reports back.
                    if (selectList.size() > 0) {
                        tv_nofile.setVisibility(View.GONE);
                    } else {
                        tv_nofile.setVisibility(View.VISIBLE);
                    }
                    videoGridAdapter.setList(selectList);
                    videoGridAdapter.notifyDataSetChanged();
                }
                break;
            case 123:
                if (resultCode == 321) {
                }
                break;
        }

    }


    /**
     * This shows the shared progress dialog. Only the callbacks, or a missing file, close it once
     * uploadCount drops to zero.
     */
    private void uploadImg(SelectMediaData mSelectMediaData, int count) {
        // Every call shows the same dialog; showing one that is already visible has no further
        // effect.
        pd.show();
        Map<String, String> params = new HashMap<>();
        File file = new File(mSelectMediaData.getmLocalMedia().getPath());
        CINAPP.getInstance().logE("uploadImg", " Path = " + file.getPath());
        // A missing local file counts as a finished upload, so the dialog can still close when it
        // was the last one pending.
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
            uploadCount--;
            if (uploadCount <= 0) {
                pd.dismiss();
            }
        } else {
            // Credentials go in the query string, together with the target directory and the picno
            // slot number.
            String url = "https://app.forum.example/index.php/topic/upload/upload_verify?uid=" + CINAPP.getInstance().getUId() + "&accessToken=" + CINAPP.getInstance().getAccessToken() +
                    "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=" + "images" + "&picno=" + count;
            CINAPP.getInstance().logE("uploadImg", " picno = " + count);
            MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("uploadImg", "success,response = " + response);
                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                    // Decremented before anything else, so after this line the count is the number
                    // of uploads still pending.
                    uploadCount--;
                    // 进度框被取消且仍有上传未完成时忽略此结果
                    if (uploadCount > 0 && isPdCancel) {
                        return;
                    }
                    if (uploadCount <= 0) {
                        // cancel() also runs the cancel listener, so isPdCancel stays true after
                        // each completed batch until the next picker result clears it.
                        pd.cancel();
                    }
                    if (returnData == null) {
                        Toast.makeText(getApplicationContext(), "返回结果解析失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (returnData.getCode() == 200) {
                            // The body is parsed a second time to read the stored id and filename;
                            // the filename becomes the updated path that addPost sends.
                            GetImageId getImageId = MyTool.GsonToBean(response, GetImageId.class);
                            mSelectMediaData.setId(getImageId.getData().getId());
                            mSelectMediaData.setUpdatedPath(getImageId.getData().getFilename());

                            // Images are attached in the order their uploads finish, which need
                            // not be the order they were picked.
                            selectList.add(mSelectMediaData);
                            videoGridAdapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(getApplicationContext(), "上传失败！" + returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    if (selectList.size() > 0) {
                        tv_nofile.setVisibility(View.GONE);
                    } else {
                        tv_nofile.setVisibility(View.VISIBLE);

                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed upload is counted as finished and its image is not attached; unlike
                    // the success path, this one does not check isPdCancel.
                    uploadCount--;
                    if (uploadCount <= 0) {
                        pd.cancel();
                    }
                    CINAPP.getInstance().logE("uploadImg", "error,response = " + error.getMessage());
                    Toast.makeText(getApplicationContext(), "上传失败！" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, "file", file, params);
            // Volley starts with a 5500 ms timeout and allows 3 retries; with a backoff multiplier
            // of 1.0 each retry doubles the timeout, giving 5.5 s, 11 s, 22 s and then 44 s.
            request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            requestQueue.add(request);
        }
    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        // A tap outside cannot cancel the dialog, but the back key still can, and that cancel is
        // what the listener records.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isPdCancel = true;
            }
        });
        pd.setMessage("上传中...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    @Override
    public void onEventPost(FirstEvent event) {
        // Subscribed as sticky, so a matching event posted before registration is still delivered
        // when onCreate registers. In ThreadMode.POSTING the handler runs on the poster's thread.
        super.onEventPost(event);
        // Only the empty-state label is refreshed here; the size of selectList decides whether it
        // shows.
        if (event.getMsg().equals("RenZheng_delImg")) {
            if (selectList.size() > 0) {
                tv_nofile.setVisibility(View.GONE);
            } else {
                tv_nofile.setVisibility(View.VISIBLE);
            }
        }
    }

    public void getRenZhengInfo() {
        // Skipped entirely when the queue is null, so the form stays empty.
        if (requestQueue != null) {
            String url = "https://bbs.forum.example/plugin.php?id=nimba_verify:appconfig&do=info&uid=" + CINAPP.getInstance().getUId();
            CINAPP.getInstance().logE("getRenZhengInfo", CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("getRenZhengInfo ReturnData", response);
                            // The first parse reads only the common code and message; the full
                            // info type is parsed only once the code is 200.
                            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                            if (returnData != null && returnData.getCode() == 200) {
                                RenZhengInfoData result = null;
                                try {
                                    result = MyTool.GsonToBean(response, RenZhengInfoData.class);
                                } catch (JsonSyntaxException mE) {
                                    CINAPP.getInstance().logE(mE.toString());
                                    Toast.makeText(getApplicationContext(), "读取个人认证信息出错！", Toast.LENGTH_SHORT).show();
                                    return;
                                } catch (Exception mE) {
                                    CINAPP.getInstance().logE(mE.toString());
                                    Toast.makeText(getApplicationContext(), "读取个人认证信息出错！", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // A null status or "0" shows "not applied", "1" shows "under
                                // review" and "2" shows "rejected". Any other value is read as the
                                // approval time in seconds, which is multiplied by 1000 to give
                                // the milliseconds ms2Date expects, so 1600000000 becomes
                                // 1600000000000.
                                String status = result.getInfo().getVerify_1_status();
                                if (status == null) {
                                    et_zhuangtai.setHint("未申请");
                                } else {
                                    long verify_1_status_num = Long.parseLong(status);
                                    if ("1".equals(status)) {
                                        et_zhuangtai.setHint("审核中");
                                    } else if ("2".equals(status)) {
                                        et_zhuangtai.setHint("已拒绝");
                                    } else if ("0".equals(status)){
                                        et_zhuangtai.setHint("未申请");
                                    } else {
                                        tv_zhuangtai_time.setText("通过时间：" + CINAPP.getInstance().ms2Date(verify_1_status_num * 1000));
                                        et_zhuangtai.setHint("已通过");
                                    }
                                    // The title, contact and image fields are filled only when a
                                    // status is present; a null status leaves them empty.
                                    tv_name.setText(result.getInfo().getVerify_1_title());
                                    String pics[] = result.getInfo().getVerify_1_info();
                                    et_phpne.setText(result.getInfo().getContact());

                                    String path = "";
                                    String toType = "";
                                    // Rebuilt from the server's list. Each entry keeps the full
                                    // remote path for preview, is marked as a JPEG image, and uses
                                    // the last path segment as its updated path, so x/y/a.jpg is
                                    // sent back as a.jpg.
                                    selectList.clear();
                                    for (int i = 0; i < pics.length; i++) {
                                        path = pics[i];
                                        toType = "image/jpeg";
                                        String[] segments = path.split("/");
                                        LocalMedia media = new LocalMedia();
                                        media.setPath(path);
                                        media.setPictureType(toType);
                                        media.setMimeType(PictureConfig.TYPE_IMAGE);
                                        SelectMediaData mSelectMediaData = new SelectMediaData(PictureConfig.TYPE_IMAGE,media);
                                        mSelectMediaData.setUpdatedPath(segments[segments.length-1]);
                                        selectList.add(mSelectMediaData);
                                        videoGridAdapter.notifyDataSetChanged();
                                    }
                                    // Appends the same entry objects that selectList holds, and
                                    // this snapshot is what addPost later compares with to fill
                                    // delpics.
                                    oldSselectList.addAll(selectList);
                                }
                            } else {
                                if (returnData != null) {
                                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "返回结果解析失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged, and the form is left unfilled.
                    CINAPP.getInstance().logE("getRenZhengInfo", error.toString());
                }
            });
            requestQueue.add(stringRequest);
        }
    }


    private void showPop() {
        // The dialog and its close button are built once and reused on later successes; it cannot
        // be dismissed with back or by tapping outside.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(GerenRenZhengActivity.this);
            final View view = LayoutInflater.from(GerenRenZhengActivity.this).inflate(R.layout.popup_view, null);
            builder.setView(view);
            builder.setCancelable(false);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            btn_close = (Button) view.findViewById(R.id.btn_close);
            tv_title.setText("提交成功");
            tv_content.setText("提交成功，稍后管理人员会进行审核，请耐心等待！");
            btn_close.setText(getString(R.string.close_dialog, "" + 5));
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing early interrupts the countdown, whose sleep then throws and ends the
                    // thread, so finish is not reached from there as well.
                    dialog.dismiss();
                    myThread.interrupt();
                    finish();
                }
            });
            dialog = builder.create();
        }

        // Each call starts a new countdown thread that counts down from the current recLen.
        dialog.show();
        myThread = new Thread(new MyThread());//创建子线程
        myThread.start();//启动子线程
    }

    /**
     * Seconds left on the close button. The handler decrements it on the main thread, and the
     * countdown thread reads it to decide when to stop.
     */
    private int recLen = 5;
    /**
     * Sends a what=1 message once per second until recLen reaches zero, then dismisses the dialog
     * and finishes the activity. Both the normal path and the catch return, so the outer loop body
     * runs only once.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            while (true) {//循环
                try {
                    while (recLen > 0) {
                        Thread.sleep(1000);// 休息1秒
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);        //发送消息
                    }
                    dialog.dismiss();
                    finish();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
        }
    }

    /**
     * Created during construction on the main thread, so the no-argument constructor binds it to
     * the main looper and the button text is updated there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {    //msg.what是否=1即线程返回的代码
                case 1:
                    // Each tick lowers the count and rewrites the button label. For example, 5
                    // becomes 4 and the label is formatted with "4".
                    recLen--;
                    btn_close.setText(getString(R.string.close_dialog, "" + recLen));
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
