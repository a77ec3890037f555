/*
 * Runs a verification-request form. onCreate fetches the user's existing record and fills the
 * title and contact fields, the status hint and the image grid; that loaded list is also kept as
 * the baseline for later deletions. Images chosen in the gallery picker are uploaded one request
 * each, behind a shared progress dialog, and are added to selectList once the server returns their
 * stored filename. Submitting posts the form fields, the current filenames and the filenames
 * dropped since loading. On success a popup counts down five seconds on a background thread, then
 * closes the activity.
 */
package com.example.oceanpowerchemical.activity;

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

public class QiYeRenZhengActivity extends SlidingActivity implements View.OnClickListener {
    /**
     * Read from the intent with -1 as the default; in this class it is only logged.
     */
    private int tid;
    private String title = "";
    private List<String> imgId = new ArrayList<>();
    private List<String> imgPath = new ArrayList<>();
    private List<String> videoId = new ArrayList<>();
    private List<String> videoPath = new ArrayList<>();
    private List<String> topic_cate = new ArrayList<>();
    private List<GetTopicCate.DataBean> cateData = new ArrayList<>();
    private String typeid = "";
    /**
     * Media shown in the grid, handed to videoGridAdapter. Each entry's updated path is a server
     * filename, and these are joined into the pics parameter on submit.
     */
    private List<SelectMediaData> selectList = new ArrayList<>();
    /**
     * Copy of selectList taken right after the server record loads; addPost compares against it to
     * build delpics.
     */
    private List<SelectMediaData> oldSselectList = new ArrayList<>();
    private String ACTION = "";
    /**
     * Uploads still pending in the current picker batch. It rises before each upload and falls on
     * each response, error or missing file; the progress dialog closes when it reaches zero.
     */
    private int uploadCount = 0;
    /**
     * Set by the progress dialog's cancel listener. pd.cancel() also fires that listener, so it is
     * true after every finished batch until onActivityResult resets it.
     */
    private boolean isPdCancel = false;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.noScrollgridview_video)
    RecyclerView noScrollVideogridview;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.tv_name)
    EditText tv_name;
    @BindView(R.id.tv_date)
    EditText tv_date;
    @BindView(R.id.tv_shuoming_title)
    TextView tv_shuoming_title;
    @BindView(R.id.tv_shuoming)
    TextView tv_shuoming;
    @BindView(R.id.tv_img_hint)
    TextView tv_img_hint;
    @BindView(R.id.tv_selfile)
    TextView tv_selfile;
    @BindView(R.id.tv_nofile)
    TextView tv_nofile;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.et_phpne)
    EditText et_phpne;
    @BindView(R.id.et_zhuangtai)
    EditText et_zhuangtai;
    @BindView(R.id.ll_date)
    LinearLayout ll_date;
    @BindView(R.id.tv_zhuangtai_time)
    TextView tv_zhuangtai_time;

    /**
     * Both codes are handled the same way in onActivityResult; only CHOOSE_REQUEST_CODE_IMAGE is
     * passed to the picker here.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    public static final int CHOOSE_REQUEST_CODE_VIDIO = 551;

    @BindView(R.id.tv_name_hint)
    TextView tv_name_hint;

    private RequestQueue requestQueue;
    private GridImageAdapter videoGridAdapter;
    private ProgressDialog pd;
    private InputMethodManager imm;
    /**
     * Countdown thread for the success popup; the popup's close button interrupts it.
     */
    private Thread myThread;

    private AlertDialog dialog;
    private Button btn_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geren_renzheng);
        ButterKnife.bind(this);
        // Registering here matches the unregister in onDestroy. A sticky FirstEvent is delivered
        // during this call, after ButterKnife has bound tv_nofile.
        EventBus.getDefault().register(this);
        tid = getIntent().getIntExtra("tid", -1);
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // init must run first, because the info response writes into the views and calls
        // videoGridAdapter, which init creates.
        init();
        getRenZhengInfo();
    }

    private void init() {
        tv_shuoming_title.setText("企业认证说明");
        tvTitle.setText("企业认证头衔");
        // The hint resource is rendered as HTML, so markup in the string shows as formatting.
        tv_shuoming.setText(Html.fromHtml(getString(R.string.renzheng_qiye_hint)));
        tv_img_hint.setText(getString(R.string.renzheng_qiye_img_hint));
        tv_name_hint.setVisibility(View.VISIBLE);
        initDialog();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgId.add("");
        imgPath.add("");

        // Four-column vertical grid for the media thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);


        videoId.add("");
        videoPath.add("");
        // The adapter is handed selectList. Later changes to the list appear once
        // notifyDataSetChanged is called.
        videoGridAdapter = new GridImageAdapter(getApplicationContext(), null, null, 1);
        videoGridAdapter.setList(selectList);
        videoGridAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The tap opens a preview chosen by the type code from pictureToVideo: 1 image, 2
                // video, 3 audio; any other code does nothing. Entries loaded from the server are
                // typed image/jpeg, so they preview as images.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position).getmLocalMedia();
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(QiYeRenZhengActivity.this).externalPicturePreview(0, Arrays.asList(media));
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(QiYeRenZhengActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(QiYeRenZhengActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        noScrollVideogridview.setAdapter(videoGridAdapter);


        // tv_post and tv_ok both submit through addPost; only the tv_post path disables its button
        // first.
        tvPost.setOnClickListener(this);
        tv_selfile.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        imm.showSoftInput(tv_name, InputMethodManager.SHOW_FORCED);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard that init forced open is hidden half a second after every resume.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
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
            case R.id.tv_post:
                // Stays disabled until addPost's error paths re-enable it. On success it stays
                // off, because the popup then closes the activity.
                tvPost.setClickable(false);
                CINAPP.getInstance().logE("tid = " + tid);
                CINAPP.getInstance().logE("title", typeid);
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                addPost();
                break;
            case R.id.tv_selfile:
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                // The image count is the list size minus videos, capped at 16. For example, 10
                // images already chosen leave 16 - 10 = 6 to request.
                int videoCount = MyTool.getCountOfVideo(selectList);
                int imgCount = selectList.size() - videoCount;
                if (imgCount >= 16) {
                    Toast.makeText(getApplicationContext(), "选择图片数目已达到上限！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The result comes back to onActivityResult under CHOOSE_REQUEST_CODE_IMAGE.
                MyTool.openGallery(QiYeRenZhengActivity.this, 1, 16, 2, CHOOSE_REQUEST_CODE_IMAGE, true, false, 16 - imgCount, 0);
                break;
        }
    }

    private void addPost() {
        String url = "https://bbs.board.example/plugin.php?id=nimba_verify:appconfig&do=com";
        CINAPP.getInstance().logE("addPost ", "url = " + url);
        // A server code of 200 opens the success popup. Any other code shows the server message,
        // or a parse-failure toast if the reply is unreadable, and re-enables tv_post.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addPost", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData != null && returnData.getCode() == 200) {
                    showPop();
                } else {
                    if (returnData != null) {
                        Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "返回结果解析失败！", Toast.LENGTH_SHORT).show();
                    }
                    tvPost.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                tvPost.setClickable(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the form is read at send
                // time. pics collects every updated path followed by a comma, for example
                // "a.jpg,c.jpg,".
                String pics = "";
                String delpics = "";
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        pics += selectList.get(i).getUpdatedPath() + ",";
                    }
                }
                // A name from the originally loaded record that no longer occurs in pics is
                // reported in delpics. For example, original a.jpg and b.jpg with current a.jpg
                // and c.jpg give delpics "b.jpg". The check looks for the name as a whole entry of
                // the joined string.
                for (SelectMediaData mSelectMediaData : oldSselectList) {
                    CINAPP.getInstance().logE("addPost ", "mSelectMediaData.getUpdatedPath() = " + mSelectMediaData.getUpdatedPath() + ", pics.indexOf(mSelectMediaData.getUpdatedPath()) = " + pics.indexOf(mSelectMediaData.getUpdatedPath()));
                    if (("," + pics).indexOf("," + mSelectMediaData.getUpdatedPath() + ",") < 0) {
                        delpics += mSelectMediaData.getUpdatedPath() + ",";
                    } else {
                        pics.replaceAll(mSelectMediaData.getUpdatedPath() + ",", "");
                    }
                }
                // Removes the trailing comma. An empty list leaves both strings empty, and they
                // are still sent.
                if (pics.length() > 0) {
                    pics = pics.substring(0, pics.length() - 1);
                }
                if (delpics.length() > 0) {
                    delpics = delpics.substring(0, delpics.length() - 1);
                }
                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", delpics = " + delpics);
                Map<String, String> params = new HashMap<>();
                // The uid is sent as a string through concatenation.
                params.put("uid", CINAPP.getInstance().getUId() + "");
                params.put("username", CINAPP.getInstance().getUserName());
                params.put("verify_2_title", tv_name.getText().toString());
                params.put("contact", et_phpne.getText().toString());
                params.put("pics", pics);
                params.put("delpics", delpics);
                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                // The map passes through getMethodPostMap before it is returned as the request
                // body.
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
//                 结果回调
                if (resultCode == RESULT_OK) {
                    CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                    // These are the items the picker returned for this request.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + result.size());
                    // Points to the same list object as selectList, not a copy, so the lookup sees
                    // what the list holds when each item is checked.
                    List<SelectMediaData> oldSelectList = selectList;
                    // A new batch starts with zero pending uploads and the cancel flag cleared, so
                    // an earlier cancel does not suppress these results.
                    uploadCount = 0;
                    isPdCancel = false;
                    for (LocalMedia m : result
                            ) {
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + m.getPath());
                        String pictureType = m.getPictureType();
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);
                        // An item the picker returns that is already in the list is kept once,
                        // without uploading it again.
                        SelectMediaData mySelectMediaData = MyTool.isInSelectList(oldSelectList, m);
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                        if (mySelectMediaData == null) {
                            // Only images are uploaded. picno counts on from the list size: with 3
                            // items, the first new image is sent as 4 and the second as 5. Other
                            // types are counted in uploadCount but neither uploaded nor added.
                            if (pictureType.startsWith("image")) {
                                uploadCount++;
                                uploadImg(new SelectMediaData(1, m), selectList.size() + uploadCount);
                            } else {
                                uploadCount++;
                            }
                        } else {
                            // Guards against listing the same media twice.
                            if (!selectList.contains(mySelectMediaData)) {
                                selectList.add(mySelectMediaData);
                            }
                            videoGridAdapter.notifyDataSetChanged();
                        }
                    }
                    // The empty-state label shows only when nothing is selected.
                    if (selectList.size() > 0) {
                        tv_nofile.setVisibility(View.GONE);
                    } else {
                        tv_nofile.setVisibility(View.VISIBLE);
                    }
                    videoGridAdapter.setList(selectList);
                    videoGridAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * Shows the shared progress dialog and uploads one image. count is sent as picno. A missing
     * file shows a message, counts down the batch and sends no request.
     */
    private void uploadImg(final SelectMediaData mSelectMediaData, int count) {
        // Each upload calls show on the one shared dialog, so a batch shares a single dialog.
        pd.show();
        Map<String, String> params = new HashMap<>();
        File file = new File(mSelectMediaData.getmLocalMedia().getPath());
        CINAPP.getInstance().logE("uploadImg", " Path = " + file.getPath());
        // The missing-file branch does the bookkeeping itself, because no request or callback
        // follows.
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
            uploadCount--;
            if (uploadCount <= 0) {
                pd.dismiss();
            }
        } else {
            // The credentials and picno travel in the query string; getMethodGETUrl then turns
            // this into the final request URL.
            String url = "https://app.board.example/index.php/topic/upload/upload_verify?uid=" + CINAPP.getInstance().getUId() + "&accessToken=" +
                    CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images&picno=" + count;
            MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("uploadImg", "success,response = " + response);
                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                    uploadCount--;
                    // While other uploads are still pending after a cancel, this response is
                    // dropped and the image is not added even on success. The last response of the
                    // batch is always processed.
                    if (uploadCount > 0 && isPdCancel) {
                    } else {
                        if (uploadCount <= 0) {
                            // Cancelling, not dismissing, also fires the cancel listener, so
                            // isPdCancel ends up true.
                            pd.cancel();
                        }
                        if (returnData != null && returnData.getCode() == 200) {
                            // The server's id and stored filename go onto the item. That filename
                            // is what pics and delpics compare.
                            GetImageId getImageId = MyTool.GsonToBean(response, GetImageId.class);
                            mSelectMediaData.setId(getImageId.getData().getId());
                            mSelectMediaData.setUpdatedPath(getImageId.getData().getFilename());
                            // Items are appended in the order responses arrive, which can differ
                            // from the order picked.
                            selectList.add(mSelectMediaData);
                            videoGridAdapter.notifyDataSetChanged();
                        } else {
                            if (returnData != null) {
                                Toast.makeText(getApplicationContext(), "上传失败！" + returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "返回结果解析失败！", Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (selectList.size() > 0) {
                            tv_nofile.setVisibility(View.GONE);
                        } else {
                            tv_nofile.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed upload only counts down and shows a toast; the item is not added.
                    uploadCount--;
                    if (uploadCount <= 0) {
                        pd.cancel();
                    }
                    CINAPP.getInstance().logE("uploadImg", "error,response = " + error.getMessage());
                    Toast.makeText(getApplicationContext(), "上传失败！" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, "file", file, params);
            // Each attempt times out after 5500 ms, with up to 3 retries. The backoff multiplier
            // of 1.0 keeps every timeout the same.
            request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            requestQueue.add(request);
        }
    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        // Outside touches do not cancel, but the back key still can, since the dialog stays
        // cancelable. That is the cancel isPdCancel records.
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

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        super.onEventPost(event);
        if (event.getMsg().equals("RenZheng_delImg")) {
            if (selectList.size() > 0) {
                tv_nofile.setVisibility(View.GONE);
            } else {
                tv_nofile.setVisibility(View.VISIBLE);
            }
        }
    }

    public void getRenZhengInfo() {
        if (requestQueue != null) {
            String url = "https://bbs.board.example/plugin.php?id=nimba_verify:appconfig&do=info&uid=" + CINAPP.getInstance().getUId();
            CINAPP.getInstance().logE("getRenZhengInfo", CINAPP.getInstance().getMethodGETUrl(url));

            StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("getRenZhengInfo ReturnData", response);
                    // The reply is parsed twice: first as ReturnData for the code and message,
                    // then as RenZhengInfoData for the record. Either kind of parse failure stops
                    // with a toast.
                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                    if (returnData != null && returnData.getCode() == 200) {
                        RenZhengInfoData result = null;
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

                        // A null status means no application, and the remaining fields stay empty.
                        // Any non-null status is parsed as a number before the checks, so it must
                        // be numeric.
                        String status = result.getInfo().getVerify_2_status();
                        if (status == null) {
                            et_zhuangtai.setHint("未申请");
                        } else {
                            long verify_2_status_num = Long.parseLong(status);
                            if ("1".equals(status)) {
                                et_zhuangtai.setHint("审核中");
                            } else if ("2".equals(status)) {
                                et_zhuangtai.setHint("已拒绝");
                            } else if ("0".equals(status)) {
                                et_zhuangtai.setHint("未申请");
                            } else {
                                // 其他取值为通过时间（秒）
                                tv_zhuangtai_time.setText("通过时间：" + CINAPP.getInstance().ms2Date(verify_2_status_num * 1000));
                                et_zhuangtai.setHint("已通过");
                            }

                            tv_name.setText(result.getInfo().getVerify_2_title());
                            String[] pics = result.getInfo().getVerify_2_info();
                            et_phpne.setText(result.getInfo().getContact());

                            // The list is rebuilt from the server paths. Each entry is treated as
                            // a JPEG image whose updated path is the last segment after '/':
                            // "x/y/c.jpg" gives "c.jpg".
                            selectList.clear();
                            for (String path : pics) {
                                String toType = "image/jpeg";
                                String[] s = path.split("/");
                                LocalMedia media = new LocalMedia();
                                media.setPath(path);
                                media.setPictureType(toType);
                                media.setMimeType(PictureConfig.TYPE_IMAGE);
                                SelectMediaData mSelectMediaData = new SelectMediaData(1, media);
                                mSelectMediaData.setUpdatedPath(s[s.length - 1]);
                                selectList.add(mSelectMediaData);
                                videoGridAdapter.notifyDataSetChanged();
                            }
                            // This baseline is set once per load; filenames missing from pics at
                            // submit time are reported as deleted.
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
                    CINAPP.getInstance().logE("getRenZhengInfo", error.toString());
                }
            });
            requestQueue.add(stringRequest);
        }
    }


    //弹窗
    private void showPop() {
        // The popup is built once and reused; btn_close is kept in a field so the handler can
        // relabel it.
        if (dialog == null) {
            //弹出对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
            builder.setView(view);
            builder.setCancelable(false);//对话框以外的区域是否可以取消

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            btn_close = (Button) view.findViewById(R.id.btn_close);

            tv_title.setText("提交成功");
            String s = "提交成功，稍后管理人员会进行审核，请耐心等待！";
            tv_content.setText(s);
            // Starts the label at 5, matching recLen's initial value.
            btn_close.setText(getString(R.string.close_dialog, "5"));
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Interrupting wakes the countdown thread from sleep. Its catch then ends the
                    // loop, so it does not dismiss or finish a second time.
                    dialog.dismiss();
                    myThread.interrupt();
                    finish();
                }
            });
            dialog = builder.create();
        }
        dialog.show();


        // Each call to showPop starts a new countdown thread.
        myThread = new Thread(new MyThread());//创建线程
        myThread.start();
    }

    private int recLen = 5;
    /**
     * Created on the main thread with the activity, so the ticks are handled on the UI thread,
     * where the button can be updated.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // recLen is decremented only here on the UI thread. The countdown thread reads
                    // it once at start and then counts down its own copy.
                    recLen--;
                    // Successive ticks relabel the button 4, 3, 2, 1 and 0.
                    btn_close.setText(getString(R.string.close_dialog, recLen + ""));

                    break;
            }
            super.handleMessage(msg);
        }

    };

    public class MyThread implements Runnable {
        @Override
        public void run() {
            // The loop sleeps one second and then posts a tick. After five ticks remaining is 0,
            // and the loop dismisses the dialog and finishes the activity.
            int remaining = recLen;
            while (true) {
                try {
                    if (remaining > 0) {
                        Thread.sleep(1000);
                        remaining--;
                        // what = 1 is the only code handleMessage acts on.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        dialog.dismiss();
                        finish();
                        break;
                    }
                } catch (Exception e) {
                    break;
                }
            }
        }
    }

}
