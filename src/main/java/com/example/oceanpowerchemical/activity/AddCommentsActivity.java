/*
 * Lets the user write a comment, optionally with images, and post it to the forum API. The public
 * images list is shared with the grid adapter and always ends in a placeholder entry with empty id
 * and path, which the grid's last cell stands for. Tapping that cell opens the gallery under
 * request code 1011. onActivityResult sends each picked file to upload, and each successful upload
 * swaps the placeholder for the returned image id and then re-appends a fresh placeholder.
 * Submitting joins the uploaded ids with commas and hands them to addComment, which posts the text
 * and, on a 200 code, sets result 234 and closes the screen.
 */
package com.example.oceanpowerchemical.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ImageGridAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCommentsActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.tv_go)
    TextView tvGo;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.noScrollgridview)
    NoScrollGridView noScrollgridview;

    private ProgressDialog pd;
    private ImageGridAdapter imageGridAdapter;
    private InputMethodManager imm;

    /**
     * Filled from the launching intent in onCreate, so each becomes null if its extra is absent.
     * t_id goes into the upload URL, post_id is sent as tid with the comment, and comment_id is
     * sent as pid only when non-empty.
     */
    private String post_id = "", t_id = "", comment_id = "";//pid為非必傳
    private RequestQueue requestQueue;

    /**
     * Holds the uploaded images in upload order followed by the trailing placeholder. The same
     * list object is handed to ImageGridAdapter, so grid positions match indexes here.
     */
    public List<ImageGridData.Images> images = new ArrayList<>();
    private  int  imgwidth;
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comments);
        ButterKnife.bind(this);
        // Derived cell width: the returned screen value minus 10, split three ways with integer
        // division. For example, a value of 1080 gives (1080 - 10) / 3 = 356.
        imgwidth=WindowUtils.getAndroiodScreenProperty(this);
        imgwidth=(imgwidth-10)/3;
        post_id = getIntent().getStringExtra("post_id");
        t_id = getIntent().getStringExtra("t_id");
        comment_id = getIntent().getStringExtra("comment_id");
        // init runs after the extras are read. imm is fetched afterwards and is only used later,
        // in addComment's success callback.
        init();
        imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        CINAPP.getInstance().logE("AddCommentsActivity", post_id + "== post_id, " + t_id + "== t_id, " + comment_id + "== comment_id");
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        tvTitle.setText("新增评论");
        tvRight.setText("提交");
        tvRight.setVisibility(View.VISIBLE);
        initDialog();
        // Seed the list with the placeholder before the adapter is built, so the grid shows the
        // add cell even when there are no images.
        ImageGridData.Images images1 = new  ImageGridData.Images();
        images1.setImgId("");
        images1.setImgPath("");
        images.add(images1);
        imageGridAdapter = new ImageGridAdapter(getApplicationContext(),images);
        noScrollgridview.setAdapter(imageGridAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 圖片點擊事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is always the placeholder, so it opens the gallery. The
                // second-to-last argument is 9 minus the uploaded count, e.g. 3 uploaded images
                // (size 4) pass 6.
                if (position == images.size() - 1) {
                    MyTool.openGallery(AddCommentsActivity.this,
                            1,
                            10,
                            2,
                            1011,true,false,9-(images.size()-1),0);
                } else {
                    // Any other cell previews its own local file path as a one-item list opened at
                    // index 0.
                    PictureSelector.create(AddCommentsActivity.this)
                            .externalPicturePreview(0, Arrays.asList(new LocalMedia(images.get(position).getImgPath(),0L,1,"")));
                }
            }
        });
    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        // 設置點擊進度對話框外的區域對話框不消失
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        pd.setMessage("上传中...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_go:
            case R.id.tv_right:
                // Both buttons share the validation and submission below; only tv_right
                // additionally guards against a double submission.
                CINAPP.getInstance().logE("YanZi", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                if(v.getId()==R.id.tv_go){
                    // A size of 1 or less means only the placeholder is present, so the comment
                    // has neither text nor images.
                    if (TextUtils.isEmpty(etContent.getText().toString()) && images.size()<=1) {
                        Toast.makeText(getApplicationContext(), "说点什么吧", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else {
                    // Disabled before validation so a second tap cannot send a second request. It
                    // is re-enabled on the empty-input return and in both addComment callbacks.
                    tvRight.setClickable(false);
                    if (TextUtils.isEmpty(etContent.getText().toString()) && images.size()<=1) {
                        Toast.makeText(getApplicationContext(), "说点什么吧", Toast.LENGTH_SHORT).show();
                        tvRight.setClickable(true);
                        return;
                    }
                }
                // Builds the pics value from every entry except the placeholder. With ids "a" and
                // "b" (size 3), i=0 gives "a" then "a,", and i=1 gives "a,b". Because i equals
                // size-2 at that point, addComment("a,b") runs before another comma is added, so
                // the sent string has no trailing comma.
                String imgs="";
                if(images.size() >1) {
                    for (int i = 0; i < images.size() - 1; i++) {
                            imgs=imgs+images.get(i).getImgId();
                        if(i==images.size()-2) {
                            addComment(imgs);
                        }
                        imgs=imgs+",";
                    }
                }else {
                    // With no uploaded images, the comment is posted with an empty pics value.
                    addComment("");
                }

                break;
        }
    }

    private void upload(final String path) {//上傳圖片
        Map<String, String> params = new HashMap<>();//post傳遞參數
        // The picked path goes through FileUtils.saveBitmapFile, and the returned file is what
        // gets uploaded. If that file does not exist, only a toast is shown and no request is
        // made.
        final File file = FileUtils.saveBitmapFile(path);
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
        } else {
            // The topic id and credentials travel as query parameters. The URL is then passed
            // through CINAPP's getMethodGETUrl, and the multipart part is named "file" with an
            // empty params map.
            String url = "https://appapi.forum.example/index.php/api/upload_topic/upload?tid=" + t_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images";
            MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("YanZi","success,response = " + response);
                    ReturnData returnData = MyTool.GsonToBean(response,ReturnData.class);
                    // On a non-200 code or an unparsable body, the list is left unchanged and no
                    // message is shown.
                    if (returnData!=null && returnData.getCode() == 200) {//成功取得資料
                        GetImageId getImageId = MyTool.GsonToBean(response,GetImageId.class);
                        // Removes the trailing placeholder, appends the uploaded entry with the
                        // server id and the local path, then appends a new placeholder, keeping
                        // the placeholder last. With several picks in flight, entries are added in
                        // the order their responses arrive.
                        images.remove(images.get(images.size()-1));
                        ImageGridData.Images images1 = new  ImageGridData.Images();
                        images1.setImgId(getImageId.getData().getId());
                        images1.setImgPath(path);
                        images.add(images1);

                        ImageGridData.Images images2 = new  ImageGridData.Images();
                        images2.setImgId("");
                        images2.setImgPath("");
                        images.add(images2);
                        imageGridAdapter.update(images);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("aaa","error,response = " + error.getMessage());
                    // A failed upload leaves the list as it was, so the image has to be picked
                    // again.
                    Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }, "file", file, params);
            // Uploads share the queue with addComment, so stopping it in onDestroy halts pending
            // uploads too.
            requestQueue.add(request);
        }
    }


    private void addComment(final String imgs) {//新增回復
        CINAPP.getInstance().logE("addComment imgs = "+imgs);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://appapi.forum.example/index.php/api/post_comment/addComment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("addComment arg0 = "+arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0,ReturnData.class);
                        if (returnData!=null && returnData.getCode() == 200) {//成功取得資料
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            // Result 234 is set only on a 200 code. The keyboard is hidden before
                            // finish so it does not stay open after the screen closes.
                            setResult(234,intent);
                            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                            finish();
                        } else if (returnData != null) {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Reached for every parsed or unparsed reply. A non-200 reply shows the
                        // server message, and an unparsable one shows nothing.
                        tvRight.setClickable(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE("aaa", arg0.toString());
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        tvRight.setClickable(true);
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                // Volley calls getParams when it builds the body, so content is read from
                // etContent at send time, not when addComment was called.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                map.put("content", etContent.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret",CINAPP.getInstance().getAcessSecret());
                if (!TextUtils.isEmpty(comment_id)) {
                    map.put("pid", "" + comment_id);
                }
                map.put("pics", imgs);
                // The map is passed through CINAPP's getMethodPostMap, and that result is what
                // gets sent.
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        requestQueue.add(stringRequest);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= "+requestCode , " resultCode = " + resultCode);
        switch (requestCode) {
            case 1011:
                // Only request code 1011 with RESULT_OK is handled. Each selected item starts its
                // own upload, so several uploads can run at once.
                if ( resultCode == RESULT_OK) {
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia m:result
                         ) {
                       upload(m.getPath());
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so queued requests are no longer processed once the screen
        // is gone. The null check covers destruction before init ran.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
