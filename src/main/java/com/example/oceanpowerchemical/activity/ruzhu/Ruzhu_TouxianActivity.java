/*
 * Runs a form where the user submits a verification request: it loads any earlier submission from
 * the server, fills the name, title and mobile fields, and rebuilds the image grid from the stored
 * image paths. The user can add up to 16 images; each new one is uploaded at once and tagged with
 * the filename the server returns. On submit, after field checks and the agreement checkbox,
 * addPost sends the current filenames as pics and the filenames of start-up images no longer
 * present as delpics. selectList is the shared state: the grid adapter shows it, uploads and the
 * server load append to it, and addPost reads it, while oldSselectList keeps the images loaded at
 * start for comparison. A phone verification code is demanded only when the server had no mobile
 * number on file; the code button starts a countdown and requests a code.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.WebDealing_BasicActivity;
import com.example.oceanpowerchemical.adapter.GridImage_AddAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.RenZhengInfoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.example.oceanpowerchemical.widget.MyCountTimer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ruzhu_TouxianActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.et_type)
    EditText et_type;
    @BindView(R.id.et_name)
    EditText et_name;
    private InputMethodManager imm;
    @BindView(R.id.et_zhuying)
    EditText et_zhuying;
    @BindView(R.id.et_qiye_name)
    EditText et_qiye_name;
    @BindView(R.id.et_zhiwu)
    EditText et_zhiwu;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_ok)
    TextView tv_ok;

    /**
     * Request codes passed to the gallery and matched in onActivityResult. Both codes fall into
     * the same branch, so results under either are handled alike.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    public static final int CHOOSE_REQUEST_CODE_VIDIO = 551;
    /**
     * Screen width in pixels, read once in onCreate; the four banner images in init are sized from
     * it.
     */
    private int imgwidth;
    @BindView(R.id.noScrollgridview_video)
    RecyclerView noScrollVideogridview;
    private GridImage_AddAdapter videoGridAdapter;

    private List<String> imgId = new ArrayList<>();
    private List<String> imgPath = new ArrayList<>();
    private List<String> videoId = new ArrayList<>();
    private List<String> videoPath = new ArrayList<>();
    /**
     * Media shown by the grid adapter, which is handed this same list object. Uploads and
     * getRenZhengInfo append to it, and addPost reads it to build pics. Each entry's updated path
     * holds the server-side filename, not the local path.
     */
    private List<SelectMediaData> selectList = new ArrayList<>();
    /**
     * Images loaded from the server at start. addPost sends any of them whose filename is missing
     * from selectList as delpics. Filled by getRenZhengInfo after a successful load.
     */
    private List<SelectMediaData> oldSselectList = new ArrayList<>();
    private RequestQueue requestQueue;

    private String ACTION = "";
    /**
     * Uploads still pending from the latest gallery result. Every finished upload, failed upload
     * or missing file counts it down, and the progress dialog closes when it reaches zero or
     * below.
     */
    private int uploadCount = 0;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    private ProgressDialog pd;
    /**
     * True after the progress dialog is cancelled. While uploads remain pending, their successful
     * replies are then dropped instead of being added to the grid. onActivityResult resets it for
     * each new batch.
     */
    private boolean isPdCancel = false;

    @BindView(R.id.tv_renzheng_weixin)
    TextView tv_renzheng_weixin;
    @BindView(R.id.tv_renzheng_toutiao)
    TextView tv_renzheng_toutiao;
    private int type_checked = -1;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.btn_getcode)
    TextView btn_getcode;
    private MyCountTimer countTimer;
    private int type;
    private String title = "";
    @BindView(R.id.rb_rule)
    CheckBox rb_rule;

    private AlertDialog dialog;
    private Button btn_close;
    @BindView(R.id.tv_ruzhuxieyi)
    TextView tv_ruzhuxieyi;
    @BindView(R.id.rl_code)
    RelativeLayout rl_code;
    /**
     * True only when getRenZhengInfo found no mobile number on file; the submit check then demands
     * a verification code.
     */
    private boolean isCodeNeed=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruzhu_touxian);
        ButterKnife.bind(this);
        // Views must be bound before this line and before init, which configures them.
        imgwidth = WindowUtils.getAndroiodScreenWidth(mContext);
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        // getRenZhengInfo returns early when the queue is null, so the queue has to be fetched
        // before it runs.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // Clearing both ImageLoader caches makes the banner images and the grid thumbnails load
        // again from the network instead of from earlier copies.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        init();
        getRenZhengInfo();
        // pd is first needed by uploadImg, which only runs after a gallery result. Creating it
        // last in onCreate is therefore early enough.
        initDialog();
    }

    private void init() {
        tvTitle.setText("头衔认证");
        img_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        // The countdown shown on the code button; sendCode starts it.
        countTimer = new MyCountTimer(btn_getcode);
        countTimer.setEndStr("验证码");
        countTimer.setOnTickStr("验证码");

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is forced open here; onResume hides it again 500 ms later.
        imm.showSoftInput(et_type, InputMethodManager.SHOW_FORCED);

        imgId.add("");
        imgPath.add("");

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);
        videoId.add("");
        videoPath.add("");
        videoGridAdapter = new GridImage_AddAdapter(getApplicationContext(), new GridImage_AddAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);

                // The image count is the list size minus what getCountOfVideo returns for
                // selectList. At 16 the picker is refused; otherwise it opens allowing only the
                // remainder. For example, 10 images already chosen gives 16 - 10 = 6 more.
                int videoCount = MyTool.getCountOfVideo(selectList);
                int imgCount = selectList.size() - videoCount;
                if (imgCount >= 16) {
                    Toast.makeText(getApplicationContext(), "选择图片数目已达到上限！", Toast.LENGTH_SHORT).show();
                } else {
                    MyTool.openGallery(Ruzhu_TouxianActivity.this, 1, 16, 2, CHOOSE_REQUEST_CODE_IMAGE, true, false, 16 - imgCount, 0);
                }

            }

        }, null, 1);
        // The adapter gets the same list object, so later additions to selectList appear after
        // notifyDataSetChanged without another setList.
        videoGridAdapter.setList(selectList);
        videoGridAdapter.setSelectMax(16);
        videoGridAdapter.setOnItemClickListener(new GridImage_AddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList. PictureMimeType.pictureToVideo turns the entry's
                // MIME type string into 1, 2 or 3, which picks the image, video or audio preview.
                // Entries rebuilt by getRenZhengInfo are typed image/jpeg, so they open in the
                // image preview.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position).getmLocalMedia();
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(Ruzhu_TouxianActivity.this).externalPicturePreview(0, Arrays.asList(media));
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Ruzhu_TouxianActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Ruzhu_TouxianActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }


            }
        });
        noScrollVideogridview.setAdapter(videoGridAdapter);

        LinearLayout.LayoutParams mParams1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        mParams1.width = imgwidth;
        // The height keeps the image's 554:750 shape. Multiplying before dividing limits integer
        // truncation: a 1080-px screen gives 1080 * 554 / 750 = 797 px. FIT_XY then stretches the
        // image to exactly that box.
        mParams1.height = imgwidth * 554 / 750;

        imageView1.setLayoutParams(mParams1);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://images.forum.example/2017/q_02.png", imageView1, MyTool.getImageOptions());

        LinearLayout.LayoutParams mParams2 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
        mParams2.width = imgwidth;
        // Same rule with a 483:750 shape, so 1080 px wide gives 695 px high.
        mParams2.height = imgwidth * 483 / 750;

        imageView2.setLayoutParams(mParams2);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://images.forum.example/2017/q_03_01.png", imageView2, MyTool.getImageOptions());

        LinearLayout.LayoutParams mParams3 = (LinearLayout.LayoutParams) imageView3.getLayoutParams();
        mParams3.width = imgwidth;
        // Same rule with an 879:750 shape; this banner is taller than it is wide, so 1080 px wide
        // gives 1265 px high.
        mParams3.height = imgwidth * 879 / 750;

        imageView3.setLayoutParams(mParams3);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://images.forum.example/2017/q_03_02.png", imageView3, MyTool.getImageOptions());

        LinearLayout.LayoutParams mParams4 = (LinearLayout.LayoutParams) imageView4.getLayoutParams();
        mParams4.width = imgwidth;
        // Same rule with a 534:750 shape, so 1080 px wide gives 768 px high.
        mParams4.height = imgwidth * 534 / 750;

        imageView4.setLayoutParams(mParams4);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://images.forum.example/2017/q_03_03.png", imageView4, MyTool.getImageOptions());


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the forced show from init once the window has settled. onResume runs on the main
        // thread, so this Handler posts to the main looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
            }
        }, 500);
    }


    @Override
    @OnClick({R.id.img_back,R.id.tv_do_phone, R.id.tv_ok,R.id.tv_ruzhuxieyi, R.id.btn_getcode, R.id.tv_selfile, R.id.tv_qq})
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order and stop at the first failure with a toast: name, et_zhiwu (sent
            // as title), et_content (sent as mobile), the code only when isCodeNeed, then the
            // agreement box.
            case R.id.tv_ok:
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入您的自媒体名称！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_zhiwu.getText().toString())){
                    Toast.makeText(getApplicationContext(), "请输入联系人！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入您的手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(isCodeNeed&& TextUtils.isEmpty(et_code.getText().toString())){
                    Toast.makeText(getApplicationContext(), "请输入手机验证码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (rb_rule.isChecked()){
                    // tv_ok is disabled before posting so a second tap cannot send twice. addPost
                    // re-enables it on a failed reply or network error; the success path leaves it
                    // disabled.
                    tv_ok.setClickable(false);
                    addPost();
                }else{
                    Toast.makeText(getApplicationContext(), "请已阅读并同意《入驻服务协议》！", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.img_back:
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_selfile:
                imm.hideSoftInputFromWindow(et_zhiwu.getWindowToken(), 0);
                // Same 16-image limit and remainder rule as the grid's add tile.
                int videoCount = MyTool.getCountOfVideo(selectList);
                int imgCount = selectList.size() - videoCount;
                if (imgCount >= 16) {
                    Toast.makeText(getApplicationContext(), "选择图片数目已达到上限！", Toast.LENGTH_SHORT).show();
                } else {
                    MyTool.openGallery(this, 1, 16, 2, CHOOSE_REQUEST_CODE_IMAGE, true, false, 16 - imgCount, 0);
                }
                break;
            case R.id.btn_getcode:
                // A phone number is required before a code can be requested. sendCode reads
                // et_content again when Volley builds the request body.
                if(TextUtils.isEmpty(et_content.getText().toString())){
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendCode();
                break;
            case R.id.tv_do_phone:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent phone = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:000-0000 0000"));
                startActivity(phone);
                break;
            case R.id.tv_ruzhuxieyi:
                Intent intent1 = new Intent(mContext, WebDealing_BasicActivity.class);
                intent1.putExtra("url", "file:///android_asset/ruzuxieyi.html");
                intent1.putExtra("title", "认证服务协议");
                intent1.putExtra("type", 1);
                intent1.putExtra("ishash", 1);
                // Request code 0 has no case in onActivityResult, so whatever the agreement page
                // returns is ignored.
                startActivityForResult(intent1, 0);
                break;
            case R.id.tv_qq:
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000000";
                try {
                    // The URI uses a custom scheme. If no installed app handles it, startActivity
                    // throws ActivityNotFoundException, which is logged instead of crashing the
                    // screen.
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    CINAPP.getInstance().logE(e.toString());
                }
                break;
        }
    }

    private void sendCode() {
        // The field is cleared and focused, and the countdown starts before the request is queued.
        // The button therefore counts down whatever the outcome.
        et_code.setText("");
        et_code.requestFocus();
        countTimer.start();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/User/sendCode",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response.toString());
                        Gson gson = new Gson();
                        ReturnData returnData = MyTool.GsonToBean(response.toString(), ReturnData.class);
                        // A null parse result shows the generic error string. Otherwise the
                        // server's message is shown, whether or not the code is 200.
                        if (returnData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (returnData.getCode() == 200) {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                Toast.makeText(getApplicationContext(), "获取失败,请重新获取", Toast.LENGTH_SHORT).show();
            }


        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the mobile number is read at
                // that moment. The map goes through getMethodPostMap, and its result is what is
                // posted.
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", et_content.getText().toString());
                map.put("is_login", "2");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }


    private void addPost() {
        String url = "https://appapi.forum.example/index.php//api/User/addAuthentication";
        CINAPP.getInstance().logE("addAuthentication ", "url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addAuthentication", response.toString());
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        // Only code 200 counts as success. Any other code, or an unparsable reply,
                        // shows a toast and re-enables tv_ok for another try.
                        if (returnData != null && returnData.getCode() == 200) {
                            // A reply that comes after the screen closed shows no dialog: its window is gone.
                            if (!isFinishing()) {
                                showPop();
                            }
                        } else {
                            if (returnData != null) {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "返回结果解析失败！", Toast.LENGTH_SHORT).show();
                            }
                            tv_ok.setClickable(true);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("addAuthentication", error.toString());
                tv_ok.setClickable(true);
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String pics = "";
                String delpics = "";
                // Example trace: selectList names a.jpg and c.jpg, so pics becomes "a.jpg,c.jpg,".
                // oldSselectList holds a.jpg and b.jpg. ",a.jpg,c.jpg," contains ",a.jpg,", so
                // a.jpg is kept. It lacks ",b.jpg,", so delpics becomes "b.jpg,".
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        pics = pics + selectList.get(i).getUpdatedPath() + ",";
                    }
                }
                // The leading comma added before the search matches whole entries only, so an old
                // name "a.jpg" does not match inside "xa.jpg".
                for (SelectMediaData mSelectMediaData : oldSselectList) {
                    CINAPP.getInstance().logE("addPost ", "mSelectMediaData.getUpdatedPath() = " + mSelectMediaData.getUpdatedPath() + ", pics.indexOf(mSelectMediaData.getUpdatedPath()) = " + pics.indexOf(mSelectMediaData.getUpdatedPath()));
                    // An earlier image counts as kept if its name is one of the entries in the
                    // joined pics string.
                    if (("," + pics).indexOf("," + mSelectMediaData.getUpdatedPath() + ",") < 0) {
                        delpics = delpics + mSelectMediaData.getUpdatedPath() + ",";
                    } else {
                        pics.replaceAll(mSelectMediaData.getUpdatedPath() + ",", "");
                    }
                }
                // Drops the trailing comma from each list, giving "a.jpg,c.jpg" and "b.jpg" in the
                // example above. An empty list stays "".
                if (pics.length() > 0) {
                    pics = pics.substring(0, pics.length() - 1);
                }
                if (delpics.length() > 0) {
                    delpics = delpics.substring(0, delpics.length() - 1);
                }
                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", delpics = " + delpics);

                Map<String, String> params = new HashMap<>();
                // Every text field is read when Volley builds the body. The code is sent even when
                // isCodeNeed is false, in which case it may be empty.
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("username", et_name.getText().toString());
                params.put("title", et_zhiwu.getText().toString());
                params.put("mobile", et_content.getText().toString());
                params.put("code", et_code.getText().toString());
                params.put("pics", pics);
                params.put("delpics", delpics);
                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                // getMethodPostMap is called twice on the same params map: once for the log line
                // and once for the value actually posted.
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

            case CHOOSE_REQUEST_CODE_IMAGE:
            case CHOOSE_REQUEST_CODE_VIDIO:
                // 图片、视频、音频选择结果回调
                if (resultCode == RESULT_OK) {
                    CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                    // PictureSelector.obtainMultipleResult reads the chosen media out of the
                    // returned Intent.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + result.size());
                    // oldSelectList is the same object as selectList, not a copy. Lookups
                    // therefore also see entries re-added earlier in this loop.
                    List<SelectMediaData> oldSelectList = selectList;
                    // uploadCount and isPdCancel are reset before the new batch starts counting.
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
                                // picno is the current list size plus this image's place among the
                                // new uploads. For example, 3 items in the list and 2 new images
                                // give picno 4 and 5. Uploads finish on later callbacks, so the
                                // size does not grow during this loop.
                                uploadImg(new SelectMediaData(1, m), selectList.size() + uploadCount);
                            } else {
                                uploadCount++;
                            }
                        } else {
                            // An entry already known from before is re-added only if it is
                            // missing, so the list gets no duplicates of it.
                            if (!selectList.contains(mySelectMediaData)) {
                                selectList.add(mySelectMediaData);
                            }
                            videoGridAdapter.notifyDataSetChanged();
                        }
                    }
                    // setList hands the adapter the same list again; notifyDataSetChanged redraws
                    // the grid with the entries added above.
                    videoGridAdapter.setList(selectList);
                    videoGridAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void uploadImg(final SelectMediaData mSelectMediaData, final int count) {
        // The dialog is shown for every upload, including one whose file turns out to be missing.
        pd.show();
        Map<String, String> params = new HashMap<>();
        File file = new File(mSelectMediaData.getmLocalMedia().getPath());
        CINAPP.getInstance().logE("uploadImg", " Path = " + file.getPath());
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
            // A missing file counts as a finished upload, so the dialog can still close when the
            // rest complete.
            uploadCount--;
            if (uploadCount <= 0) {
                pd.dismiss();
            }
        } else {
            // The URL carries the user id, the access values, the target dir and picno, and
            // getMethodGETUrl transforms it before use.
            String url = "https://app.forum.example/index.php/topic/upload/upload_verify?uid=" + CINAPP.getInstance().getUId()
                    + "&accessToken=" +CINAPP.getInstance().getAccessToken()
                    + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                    + "&dir=" + "images" + "&picno="+count;
            CINAPP.getInstance().logE("uploadImg", " picno = " + count);
            MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("uploadImg", "success,response = "+response);

                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                    uploadCount--;
                    // With other uploads still pending after a cancel, this reply is dropped and
                    // the image is not added. The reply that brings the count to zero or below is
                    // always processed.
                    if (uploadCount > 0 && isPdCancel) {

                    } else {
                        if (uploadCount <= 0) {
                            // The dialog closes only when the last pending upload of the batch has
                            // answered.
                            pd.cancel();
                        }
                        if (returnData != null && returnData.getCode() == 200) {
                            GetImageId getImageId = MyTool.GsonToBean(response, GetImageId.class);
                            // The server id and filename are stored on the entry. The filename is
                            // what addPost sends in pics and compares against oldSselectList.
                            // Entries are appended in reply order, which can differ from selection
                            // order.
                            mSelectMediaData.setId(getImageId.getData().getId());
                            mSelectMediaData.setUpdatedPath(getImageId.getData().getFilename());
                            selectList.add(mSelectMediaData);
                            videoGridAdapter.notifyDataSetChanged();
                        } else {
                            if (returnData != null) {
                                Toast.makeText(getApplicationContext(), "上传失败！" + returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "返回结果解析失败！", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed upload also counts down, so one error does not leave the dialog
                    // open.
                    uploadCount--;
                    if (uploadCount <= 0) {
                        pd.cancel();
                    }
                    CINAPP.getInstance().logE("uploadImg", "error,response = "+error.getMessage());
                    Toast.makeText(getApplicationContext(), "上传失败！" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, "file", file, params);
            // The DefaultRetryPolicy arguments are a 5500 ms first timeout, up to 3 retries, and a
            // backoff multiplier of 1.0. Each retry adds the current timeout times 1.0, so the
            // attempts wait 5500, 11000, 22000 and 44000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            requestQueue.add(request);
        }

    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        // Outside taps are ignored, but the back key can still cancel the dialog. The pd.cancel()
        // calls in uploadImg also fire the cancel listener, so isPdCancel is true after a batch
        // ends that way until onActivityResult resets it.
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
        // Balances the register call in onCreate, so a destroyed screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        super.onEventPost(event);
    }


    public void getRenZhengInfo() {
        if (requestQueue != null) {
            // The user id goes in the query string, and the URL passes through getMethodGETUrl.
            // Nothing is requested when there is no queue.
            String url = "https://appapi.forum.example/index.php//api/User/getAuthentication?" + "user_id=" + CINAPP.getInstance().getUId();

            CINAPP.getInstance().logE("getRenZhengInfo", CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("getRenZhengInfo ReturnData", response);
                            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                            if (returnData != null && returnData.getCode() == 200) {
                                RenZhengInfoData result = null;
                                // The reply is parsed a second time into the detailed type. Any
                                // exception ends the load with a toast, leaving the fields and
                                // grid as they were.
                                try {
                                    result = MyTool.GsonToBean(response, RenZhengInfoData.class);
                                } catch (JsonSyntaxException e) {
                                    CINAPP.getInstance().logE(e.toString());
                                    Toast.makeText(getApplicationContext(), "读取个人认证信息出错！", Toast.LENGTH_SHORT).show();
                                    return;
                                } catch (Exception e) {
                                    CINAPP.getInstance().logE(e.toString());
                                    Toast.makeText(getApplicationContext(), "读取个人认证信息出错！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Only non-empty server values overwrite a field, so empty values
                                // leave whatever the user had typed.
                                if (!TextUtils.isEmpty(result.getInfo().getUsername())) {
                                    et_name.setText(result.getInfo().getUsername());
                                }
                                if (!TextUtils.isEmpty(result.getInfo().getVerify_1_title())) {
                                    et_zhiwu.setText(result.getInfo().getVerify_1_title());
                                }
                                String mobile=result.getInfo().getMobile();

                                // With a mobile number on file it is shown, the code row is hidden
                                // and no code is needed. Otherwise the row stays as laid out and a
                                // code is required on submit.
                                if (!TextUtils.isEmpty(mobile)) {
                                    et_content.setText(mobile);
                                    rl_code.setVisibility(View.GONE);
                                    isCodeNeed=false;
                                }else{
                                    isCodeNeed=true;
                                }
                                String[] pics = result.getInfo().getVerify_1_info();
                                selectList.clear();
                                // The text after the last "/" becomes the entry's filename; for
                                // example, a path ending in "/abc.jpg" gives "abc.jpg". The full
                                // path is kept for display, and the fixed JPEG type makes the grid
                                // open it as an image.
                                for (String path : pics) {

                                    String[] s = path.split("/");
                                    LocalMedia media = new LocalMedia();
                                    media.setPath(path);
                                    String toType = "image/jpeg";
                                    media.setPictureType(toType);
                                    media.setMimeType(1);
                                    SelectMediaData mSelectMediaData = new SelectMediaData(1, media);
                                    mSelectMediaData.setUpdatedPath(s[s.length - 1]);
                                    selectList.add(mSelectMediaData);
                                    videoGridAdapter.notifyDataSetChanged();
                                }
                                // Stores references to the loaded entries. Later uploads added to
                                // selectList do not appear in this list.
                                oldSselectList.addAll(selectList);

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
                    CINAPP.getInstance().logE("getRenZhengInfo", error.toString());
                }
            });
            requestQueue.add(stringRequest);
        }
    }
    private void showPop() {
        // The dialog is built once and reused on later successes. setCancelable(false) means the
        // back key and outside taps cannot close it.
        if (dialog == null) {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            View v= LayoutInflater.from(this).inflate(R.layout.popup_ruzhu, null);
            builder.setView(v);
            builder.setCancelable(false);
            TextView tv_close = v.findViewById(R.id.tv_close);
            TextView btn_ok=v.findViewById(R.id.btn_ok);
            btn_close = v.findViewById(R.id.btn_close);
            btn_close.setText(Html.fromHtml("<u>取消</u>"));

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only this button leaves the screen after a successful submit. The two close
                    // controls just dismiss the dialog, leaving the user here with tv_ok still
                    // disabled.
                    dialog.dismiss();
                    finish();
                }
            });

            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog = builder.create();

        }
        dialog.show();
    }
}
