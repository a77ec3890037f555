/*
 * Lets the user write a question description and attach up to nine pictures before moving on to
 * the tag screen. Pictures picked in the gallery come back in onActivityResult and each one is
 * uploaded by upload. A successful upload records the server image id and the local path in imgId
 * and imgPath, which ImageGridAdapter draws. The two lists are kept the same length and end with
 * an empty entry that the grid shows as the add button. Pressing next joins the ids and starts
 * QuizActivity3 for a result, and a 3333 result from it closes this screen with the same code.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑框
 */
public class QuizActivity2 extends SlidingActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_determine)
    TextView tvDetermine;
    @BindView(R.id.tv_titile)
    TextView tvTitile;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.btn_photo)
    RadioButton btnPhoto;
    @BindView(R.id.btn_keyboard)
    RadioButton btnKeyboard;
    @BindView(R.id.main_bottom)
    RadioGroup mainBottom;
    @BindView(R.id.noScrollgridview)
    GridView noScrollgridview;

    /**
     * Reused for the QuizActivity3 launch and for the empty result intent set when that screen
     * reports success.
     */
    private Intent intent;
    private String title;
    private RequestQueue requestQueue;
    private InputMethodManager imm;
    /**
     * Server image ids, index-aligned with imgPath; the final "" entry pairs with the add slot.
     */
    private List<String> imgId = new ArrayList<>();
    /**
     * Local paths of uploaded pictures, read by the grid adapter by position; the final "" entry
     * marks the add slot.
     */
    private List<String> imgPath = new ArrayList<>();
    private ImageGridAdapter imageGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz2);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        init();
    }

    private void init() {
        tvTitle.setText("提问");
        tvDetermine.setText("下一步");
        tvTitile.setText(title);
        requestQueue = Volley.newRequestQueue(this);//新建一个请求队列
        //获取输入法管理器
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both lists are seeded with the add-slot placeholder, so the grid shows the add button
        // before any picture is chosen.
        imgId.add("");
        imgPath.add("");
        imageGridAdapter = new ImageGridAdapter(getApplicationContext());
        noScrollgridview.setAdapter(imageGridAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果是添加按钮，跳转到图库选择
                if (position == imgPath.size() - 1) {
                    // The add slot is the last position because upload and delete keep the ""
                    // placeholder at the end. Request code 1011 is the one onActivityResult
                    // matches. 9 - (imgPath.size() - 1) counts the pictures still allowed: three
                    // uploaded plus the add slot give size 4, and 9 - 3 = 6.
                    MyTool.openGallery(QuizActivity2.this, 1, 10, 2, 1011, true, false, 9 - (imgPath.size() - 1), 0);
                } else {
                    // Any other position holds a real path, which is shown in a one-item preview
                    // list.
                    PictureSelector.create(QuizActivity2.this).externalPicturePreview(0, Arrays.asList(new LocalMedia(imgPath.get(position), 0, 1, "")));
                }
            }
        });
        mainBottom.setOnCheckedChangeListener(this);//底部选择监听
        edContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below lets the EditText still take focus and place its cursor.
                // Checking btnKeyboard goes through onCheckedChanged when the selection changes,
                // which shows the keyboard.
                noScrollgridview.setVisibility(View.GONE); //隐藏选择图片的griidview
                btnKeyboard.setChecked(true); //底部选择改为键盘
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_determine:
                // Only the description is required; pictures are optional.
                if (TextUtils.isEmpty(edContent.getText().toString()))
                    Toast.makeText(getApplicationContext(), "请填写问题描述", Toast.LENGTH_SHORT).show();
                else {
                    imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);
                    intent = new Intent(getApplicationContext(), QuizActivity3.class);
                    intent.putExtra("title", title); //标题内容
                    intent.putExtra("content", edContent.getText().toString());//问题描述
                    // Joins every id except the trailing placeholder, each followed by a comma, so
                    // ids "12", "34", "" become "12,34,". The intent is started inside the loop on
                    // its last pass, so it starts once. With no pictures the "pics" extra is left
                    // unset, and QuizActivity3 sends an empty string for it.
                    String string = "";
                    if (imgId.size() > 1) {
                        for (int i = 0; i < imgId.size() - 1; i++) {
                            string = string + imgId.get(i) + ",";
                            if (i == imgId.size() - 2) {
                                intent.putExtra("pics", string);
                                startActivityForResult(intent, 2222);
                            }
                        }
                    } else
                        startActivityForResult(intent, 2222);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {

            case R.id.btn_photo:
                imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);//隐藏键盘
                noScrollgridview.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_keyboard:
                // Shows the keyboard and hides the grid, the reverse of the photo branch, so only
                // one of the two panels is up at a time.
                imm.showSoftInput(edContent, InputMethodManager.SHOW_FORCED);//显示键盘
                noScrollgridview.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * 图片上传
     */
    private void upload(final String path) {
        Map<String, String> params = new HashMap<String, String>();
        // The picked path goes through FileUtils.saveBitmapFile, and the File it returns is what
        // gets uploaded; a missing file is only reported with a toast.
        File file = FileUtils.saveBitmapFile(path);
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
        } else {
            // Sends the file in a multipart "file" field with no other params. Volley delivers the
            // listeners on the main thread, so the list changes below happen on the same thread as
            // the grid drawing.
            MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl("https://app.quizforum.example/index.php/api/Upload/upload"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("YanZi", "success,response = " + response);
                            Gson gson = new Gson();
                            ReturnData returnData = gson.fromJson(response, ReturnData.class);
                            // Only a 200 code adds the picture. Any other code, or a network
                            // error, leaves both lists unchanged and the picture does not appear.
                            if (returnData.getCode() == 200) {
                                GetImageId data = gson.fromJson(response, GetImageId.class);
                                // Drops the trailing placeholder, appends the new id and path,
                                // then puts the placeholder back so it stays last. When several
                                // pictures are picked, they are appended in the order their
                                // responses arrive.
                                imgId.remove(imgId.get(imgId.size() - 1));
                                imgPath.remove(imgPath.get(imgPath.size() - 1));
                                imgId.add(data.getData().getId());
                                imgPath.add(path);
                                imgId.add("");
                                imgPath.add("");
                                imageGridAdapter.update(imgPath);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CINAPP.getInstance().logE("aaa", "error,response = " + error.getMessage());
                        }
                    }, "file", file, params);
            requestQueue.add(request);
        }
    }

    public class ImageGridAdapter extends BaseAdapter {
        private Context context;

        public ImageGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * The argument is ignored; the adapter reads the enclosing activity's imgPath directly.
         */
        public void update(List<String> files) {
            notifyDataSetChanged();
        }

        public int getCount() {
            // Both branches give imgPath.size(), so the grid has one cell per path, including the
            // add slot.
            return imgPath.size() == 9 ? 9 : imgPath.size();
        }


        public Object getItem(int arg0) {
            return null;
        }


        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * GridView Item设置
         */
        public synchronized View getView(final int position, View convertView, final ViewGroup parent) {
            // A fresh view is inflated on every call; convertView is not reused.
            final View view = LayoutInflater.from(context).inflate(R.layout.item_image_grid_layout, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.img_main);
            holder.item_grida_del = (ImageView) view.findViewById(R.id.item_grida_del);
            // Any position of 9 or above hides the image.
            if (position >= 9)
                holder.image.setVisibility(View.GONE);
            // A non-empty path is a real picture and gets a delete button. The empty placeholder
            // gets the add icon and no delete button, so the add slot cannot be removed.
            if (!imgPath.get(position).equals("")) {
                try {
                    // If decoding throws an IOException or runs out of memory, the error is
                    // printed and the cell stays blank but still shows its delete button.
                    holder.image.setImageBitmap(MyTool.getImage(imgPath.get(position)));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {

                    e.printStackTrace();
                }
                holder.item_grida_del.setVisibility(View.VISIBLE);
            } else {
                holder.image.setImageResource(R.mipmap.ic_add_image);
                holder.item_grida_del.setVisibility(View.GONE);
            }

            holder.item_grida_del.setOnClickListener(new View.OnClickListener() {        //删除按钮的点击事件监听
                public void onClick(View v) {

                    // Removes the same index from both lists, so ids stay aligned with paths. The
                    // position was captured when this cell was drawn, and the redraw rebinds every
                    // cell with the current indices.
                    imgPath.remove(position);
                    imgId.remove(position);
                    imageGridAdapter.update(imgPath);//更新视图

                }
            });

            return view;
        }

        public class ViewHolder {
            public ImageView image;


            public ImageView item_grida_del;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue created in init.
            requestQueue.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("QuizActivity2 requestCode= " + requestCode, " resultCode = " + resultCode);
        // A 3333 result from QuizActivity3 means the question was posted, so this screen passes
        // the same code to its own caller and closes.
        if (requestCode == 2222 && resultCode == 3333) {
            intent = new Intent();
            setResult(3333, intent);
            finish();
        }
        List<LocalMedia> picList;
        switch (requestCode) {
            case 1011:
                if (resultCode == RESULT_OK) {
                    // Every selected picture gets its own upload; grid updates come from the
                    // upload responses, not from here.
                    picList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia m : picList) {
                        upload(m.getPath());
                    }

                }
                break;

        }
    }

}
