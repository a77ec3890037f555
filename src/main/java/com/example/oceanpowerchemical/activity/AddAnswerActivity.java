/*
 * Lets the user write an answer to a post, attach up to nine images and submit it to the forum's
 * answer endpoint. Images picked in the gallery are uploaded one by one; each successful upload
 * appends the server's image id and the local path to two parallel lists, which always end in an
 * empty "add image" placeholder. The grid adapter reads those lists directly, and the post button
 * joins the ids into one comma-separated string for the answer request. A single Volley queue
 * carries both kinds of request and is stopped when the activity is destroyed.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAnswerActivity extends SlidingActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.postcontent)
    EditText postcontent;
    @BindView(R.id.btn_keyboard)
    RadioButton btnKeyboard;
    @BindView(R.id.btn_photo)
    RadioButton btnPhoto;
    @BindView(R.id.main_bottom)
    RadioGroup mainBottom;
    @BindView(R.id.tv_post)
    TextView tvPost;
    /**
     * Parallel to imgPath: index i holds the server id of the image whose local path is at imgPath
     * index i, so the two lists must always be changed together.
     */
    private List<String> imgId = new ArrayList<>();
    private List<String> imgPath = new ArrayList<>();
    private ImageGridAdapter imageGridAdapter;
    @BindView(R.id.noScrollgridview)
    GridView noScrollgridview;
    private RequestQueue requestQueue;
    private InputMethodManager imm;
    /**
     * Id of the post being answered; it is -1 when the launching intent has no "post_id" extra,
     * and it is sent as is.
     */
    private int post_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_answer);
        ButterKnife.bind(this);
        post_id = getIntent().getIntExtra("post_id", -1);
        init();
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The trailing empty entry is the "add image" placeholder cell
        imgId.add("");
        imgPath.add("");
        imageGridAdapter = new ImageGridAdapter(getApplicationContext());
        noScrollgridview.setAdapter(imageGridAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == imgPath.size() - 1) {
                    // Tapping the placeholder opens the gallery with request code 1011, which
                    // onActivityResult handles; the count passed is nine minus the images already
                    // added, e.g. 6 when three images plus the placeholder are present.
                    MyTool.openGallery(AddAnswerActivity.this, 1, 10, 2, 1011, true, false, 9 - (imgPath.size() - 1), 0);
                } else {
                    // Any other cell previews only the tapped image, as a one-item list.
                    PictureSelector.create(AddAnswerActivity.this)
                            .externalPicturePreview(0, Arrays.asList(new LocalMedia(imgPath.get(position), 0L, 1, "")));
                }
            }
        });
        mainBottom.setOnCheckedChangeListener(this);
        postcontent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch; checking the keyboard
                // button fires onCheckedChanged when the check actually changes, which shows the
                // soft keyboard.
                noScrollgridview.setVisibility(View.GONE);
                btnKeyboard.setChecked(true);
                return false;
            }
        });
        tvPost.setOnClickListener(this);
    }

    /**
     * The two radio buttons switch the bottom area between the keyboard and the image grid, so
     * only one of them is shown at a time.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_keyboard:
                imm.showSoftInput(postcontent, InputMethodManager.SHOW_FORCED);
                noScrollgridview.setVisibility(View.GONE);
                break;
            case R.id.btn_photo:
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                noScrollgridview.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_post:
                // Whitespace-only text passes, because only an empty string is rejected.
                if (TextUtils.isEmpty(postcontent.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入回答内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                String images = "";
                // Every id except the trailing placeholder is followed by a comma, and the request
                // is sent once, on the last real id; e.g. imgId ["12","34",""] gives "12,34,".
                // With only the placeholder present, no pics are sent.
                if (imgId.size() > 1) {
                    for (int i = 0; i < imgId.size() - 1; i++) {
                        images = images + imgId.get(i) + ",";
                        if (i == imgId.size() - 2) {
                            addPost(postcontent.getText().toString(), images);
                        }
                    }
                } else {
                    addPost(postcontent.getText().toString(), "");
                }
                break;
        }
    }

    /**
     * Called once per picked image, so several uploads can be in flight together and their ids are
     * appended in the order the responses arrive.
     */
    private void upload(String path) {
        Map<String, String> params = new HashMap<>();
        File file = FileUtils.saveBitmapFile(path);
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
        } else {
            MultipartRequest multipartRequest = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl("https://app.sample-forum.example/index.php/api/Upload/upload"),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("YanZi", "success,response = " + response);
                            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                            // On success the placeholder is removed, the new id and path are
                            // appended, and the placeholder is added back so that it stays last.
                            // Responses with any other code change nothing and show no message.
                            if (returnData.getCode() == 200) {
                                GetImageId getImageId = MyTool.GsonToBean(response, GetImageId.class);
                                imgId.remove(imgId.get(imgId.size() - 1));
                                imgPath.remove(imgPath.get(imgPath.size() - 1));
                                imgId.add(getImageId.getData().getId());
                                imgPath.add(path);
                                imgId.add("");
                                imgPath.add("");
                                imageGridAdapter.update(imgPath);
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("aaa", "error,response = " + error.getMessage());
                    Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }, "file", file, params);
            requestQueue.add(multipartRequest);
        }
    }

    /**
     * Sends user id, content and post id as form fields, and adds "pics" only when at least one
     * image id was collected.
     */
    private void addPost(final String content, final String pics) {
        String url = "https://app.sample-forum.example/index.php/api/question_answer/addAnswer";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addPost", arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                // On success the activity returns result code 9999 to its caller and closes; on
                // any other code the server's message is shown and the user can edit and retry.
                if (returnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    setResult(9999, intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

                CINAPP.getInstance().logE("aaa", arg0.toString());
                Toast.makeText(getApplicationContext(), "发布失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("content", content);
                map.put("post_id", post_id + "");
                if (!TextUtils.isEmpty(pics)) {
                    map.put("pics", pics);
                }
                return map;
            }

        };
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        List<LocalMedia> result;
        switch (requestCode) {
            case 1011:// 图片选择结果回调
                // Cancelling uploads nothing.
                if (resultCode == RESULT_OK) {
                    result = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia m : result) {
                        upload(m.getPath());
                    }
                }
                break;
            default:
                break;
        }
    }

    public class ImageGridAdapter extends BaseAdapter {
        private Context context;

        public ImageGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * The list argument is not read; notifyDataSetChanged makes the grid reread the activity's
         * own lists.
         */
        public void update(List<String> imgPath) {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts the placeholder too, except once nine images are added.
            return imgPath.size() != 10 ? imgPath.size() : 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public synchronized View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on each call and convertView is not reused.
            View v = LayoutInflater.from(context).inflate(R.layout.item_image_grid_layout, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.image = (ImageView) v.findViewById(R.id.img_main);
            vh.item_grida_del = (ImageView) v.findViewById(R.id.item_grida_del);
            if (position >= 9) {
                vh.image.setVisibility(View.GONE);
            }
            // An empty path marks the placeholder, which shows the add icon and no delete button.
            if (!imgPath.get(position).equals("")) {
                try {
                    vh.image.setImageBitmap(MyTool.getImage(imgPath.get(position)));
                } catch (IOException e) {
                    // A failed or out-of-memory image load is only logged, and the cell keeps its
                    // default image.
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                vh.item_grida_del.setVisibility(View.VISIBLE);
            } else {
                vh.image.setImageResource(R.mipmap.ic_add_image);
                vh.item_grida_del.setVisibility(View.GONE);
            }

            vh.item_grida_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same index from both lists so that ids and paths stay aligned,
                    // then redraws the grid.
                    imgPath.remove(position);
                    imgId.remove(position);
                    imageGridAdapter.update(imgPath);
                }
            });
            return v;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView item_grida_del;
        }
    }
}
