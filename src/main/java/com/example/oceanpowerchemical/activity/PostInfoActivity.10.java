package com.example.oceanpowerchemical.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This screen shows one post. It lets the user close or open the post and add comments through a
 * bottom popup that posts with Volley.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    TextView dialogtitle, dialog_btn_close, dialog_btn_chongzhi, dialog_btn_cancel;

    LinearLayout ll_btn_cancel, ll_btn_chongzhi, ll_btn_close;

    private int refreshType;
    // 请求到的数据
    private GetPostContent.DataBean content = new GetPostContent.DataBean();

    private RequestQueue requestQueue;

    private ProgressDialog pdUpload;

    private PopupWindow manage_pop = null;
    private Intent intent;
    /*操作*/
    /*弹出的PopupWindow*/
    private PopupWindow addCommentPop = null;
    private EditText etContent;
    private NoScrollGridView noScrollgridview;
    private LinearLayout ll_popup, ll_addCommentPop;
    private RelativeLayout parent;
    private TextView tvGo;

    private int page = 1;
    private String img = "";
    private LittleImageGridAdapter imageGridAdapter;
    private InputMethodManager imm;

    private boolean isPdCancel = false;

    public List<ImageGridData.Images> images = new ArrayList<>();
    private List<SelectMediaData> selectFileList = new ArrayList<>();

    EditText editText;
    String tdBlackBox;
    private EditText et_liyou;

    Dialog dialog;
    private Dialog closeDialog;
    /**
     * The dialog is inflated and bound once. The open/closed radio choice is preset from content
     * only on that first build.
     */
    private void showCloseDialog() {
        if (closeDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_clsoe, null);
            rg_all = view.findViewById(R.id.rg_all);
            rb_open = view.findViewById(R.id.rb_open);
            rb_close = view.findViewById(R.id.rb_close);
            rb_tell = view.findViewById(R.id.rb_tell);
            et_close_liyou = view.findViewById(R.id.et_liyou);
            btn_close_close = view.findViewById(R.id.btn_close);
            tv_close_close = view.findViewById(R.id.tv_close);
            dates_spinner = view.findViewById(R.id.dates_spinner);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.dates, R.layout.spinner_item);
            dates_spinner.setAdapter(adapter);
            if (content.getClosed() == 1) {
                rb_open.setChecked(true);
            } else {
                rb_close.setChecked(true);
            }
            tv_close_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog.dismiss();
                }
            });
            btn_close_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rb_close.isChecked()) {
                        set_close();
                    } else {
                        set_open();
                    }
                    // This expects manage_pop to be set already, because confirming also closes
                    // that popup.
                    manage_pop.dismiss();
                    closeDialog.dismiss();
                }
            });
            closeDialog = new Dialog(this, R.style.DialogTheme);
            closeDialog.setContentView(view);
            closeDialog.setCanceledOnTouchOutside(true);
        }
        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }
    }

    TextView btn_close_close;
    CheckBox rb_tell;
    RadioButton rb_close, rb_open;
    TextView tv_close_close;
    EditText et_close_liyou;
    Spinner dates_spinner;
    RadioGroup rg_all;
    private LinearLayout ll_noScrollgridview;
    private RelativeLayout rl_file;
    private TextView tv_file, tv_img, tv_quanping, tv_file_number;

    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;

    /**
     * This builds the notice for a closed post. Only the middle button is visible. INVISIBLE, not
     * GONE, keeps the other two taking space, and every button just dismisses the dialog.
     */
    private void dialogInit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PostInfoActivity.this);
        View v = LayoutInflater.from(PostInfoActivity.this).inflate(R.layout.dalog_item, null);
        dialogtitle = v.findViewById(R.id.dialog_title);

        dialog_btn_cancel = v.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_chongzhi = v.findViewById(R.id.dialog_btn_chongzhi);
        dialog_btn_close = v.findViewById(R.id.dialog_btn_close);

        ll_btn_cancel = v.findViewById(R.id.ll_btn_cancel);
        ll_btn_chongzhi = v.findViewById(R.id.ll_btn_chongzhi);
        ll_btn_close = v.findViewById(R.id.ll_btn_close);

        dialogtitle.setText("抱歉，本帖已经被关闭,\n您无权评论本贴");
        dialogtitle.setTextColor(getResources().getColor(R.color.color_login));
        dialog_btn_cancel.setVisibility(View.INVISIBLE);
        dialog_btn_close.setVisibility(View.INVISIBLE);
        dialog_btn_chongzhi.setText("关闭");

        builder.setView(v);
        dialog = builder.create();

        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    // 进入添加评论页面
    public void addComment(String c_post_id,String c_t_id,
                           String c_comment_id) {
        if(addCommentPop == null){
            addCommentPop = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = (LinearLayout) view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // PopupWindow needs a non-null background for outside touches and the back key to
            // dismiss it on older Android versions.
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // Resize mode makes the keyboard push the popup up instead of covering the input
            // field.
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                    // Dismissing the popup any way at all also hides the keyboard.
                    hintPopInput(mContext, etContent);
                }
            });

            parent = (RelativeLayout) view.findViewById(R.id.parent);
            etContent = (EditText) view.findViewById(R.id.et_content);
            tvGo = (TextView) view.findViewById(R.id.tv_go);
            noScrollgridview = (NoScrollGridView) view.findViewById(R.id.noScrollgridview);
            tv_img = view.findViewById(R.id.tv_img);
            tv_quanping = view.findViewById(R.id.tv_quanping);
            ll_noScrollgridview = view.findViewById(R.id.ll_noScrollgridview);
            // 选择 文件
            rl_file = view.findViewById(R.id.rl_file);
            tv_file = view.findViewById(R.id.tv_file);
            tv_file_number = view.findViewById(R.id.tv_file_number);

            tv_quanping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(getApplicationContext(), PostCommentActivity.class);
                    intent.putExtra("c_post_id",c_post_id);
                    intent.putExtra("c_t_id",c_t_id);
                    intent.putExtra("c_comment_id",c_comment_id);
                    // The full-screen editor replies under request code 444. The popup closes so
                    // the two editors are never open together.
                    startActivityForResult(intent, 444);

                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });

            rl_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //强制隐藏键盘

                    // Up to 9 attachments in total. With 3 already chosen, the picker allows 6
                    // more. Only files smaller than 50 MB (50 * 1024 * 1024 bytes) with the listed
                    // extensions are offered. The result comes back to onActivityResult under
                    // request code 333.
                    new LFilePicker()
                            .withActivity(PostInfoActivity.this)
                            .withRequestCode(333)
                            .withTitle("文件选择")
                            .withIconStyle(0)
                            .withMutilyMode(true)
                            .withMaxNum(9 - selectFileList.size())
                            .withStartPath(FileUtils.getDownloadPath())//指定初始显示路径
                            .withNotFoundBooks("至少选择一个文件")
                            .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                            .withFileSize(50 * 1024 * 1024L)//指定文件大小为50M
                            .withChooseMode(true)
                            .withFileFilter(new String[]{".txt", ".pdf",".docx", ".doc",
                                    ".ppt", ".xls",".xlsx", ".zip", ".rar" })
                            .start();

                }
            });
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });

            initUploadDialog();
            ImageGridData.Images images = new ImageGridData.Images();
            // The adapter shares the field list, so clearing images and calling
            // notifyDataSetChanged empties the grid. The local "images" above hides the field,
            // which is why the listeners write PostInfoActivity.this.images.
            imageGridAdapter = new LittleImageGridAdapter(getApplicationContext(), this.images);
            noScrollgridview.setAdapter(imageGridAdapter);
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //强制隐藏键盘
                    PictureSelector.create(PostInfoActivity.this).externalPicturePreview(0,
                            Arrays.asList(new LocalMedia(PostInfoActivity.this.images.get(position).getImgPath(), 0L, 1, "")));
                }
            });

            tv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //强制隐藏键盘
                    // Images use the same limit of 9. With 4 images chosen, the gallery allows 5
                    // more. The result comes back under request code 1011.
                    MyTool.openGallery(PostInfoActivity.this, 1, (9 - PostInfoActivity.this.images.size()), 2, 1011,
                            true, false, 9 - PostInfoActivity.this.images.size(), 0);
                }
            });

            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // 图片是否为空
                    if (PostInfoActivity.this.images != null && PostInfoActivity.this.images.size() > 0) {
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    } else {
                        ll_noScrollgridview.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(MyTool.replaceBlank(etContent.getText().toString()))) {
                            tvGo.setEnabled(false);
                        } else {
                            tvGo.setEnabled(true);
                        }
                    }
                }
            });

        }

        // Every opening starts empty. Images are cleared before the text is reset, so the text
        // watcher run by setText sees no images, hides the grid and disables sending.
        images.clear();
        ll_noScrollgridview.setVisibility(View.GONE);
        tvGo.setEnabled(false);
        imageGridAdapter.notifyDataSetChanged();
        etContent.setText("");
        // The listener is replaced on each call so it captures this call's post, thread and
        // comment ids.
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CINAPP.getInstance().logE("YanZi", images.size() +
                        ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // Sending stays disabled until a path below turns it back on: the empty-input
                // toast, or the success, failure or error callback of the request.
                tvGo.setClickable(false);   // 防止重复点击
                if (TextUtils.isEmpty(etContent.getText().toString())
                        && images.size() <= 0) {
                    Toast.makeText(getApplicationContext(), "说点什么吧", Toast.LENGTH_SHORT).show();
                    tvGo.setClickable(true);
                } else {
                    img = "";
                    if (images.size() > 0) {
                        List<FileData> mFileDataList = new ArrayList<>();

                        for (int i = 0; i < images.size(); i++) {
                            mFileDataList.add(new FileData(new File(images.get(i).getImgLocalPath()).getName(), images.get(i).getImgId()));

                            // The request is sent only on the last pass, after every image is in
                            // the list, so one click sends exactly one comment. The images go as a
                            // JSON array of file name and image id.
                            if (i == images.size() - 1) {
                                if (mFileDataList.size() > 0) {
                                    Gson gson = new Gson();
                                    img = gson.toJson(mFileDataList);
                                }

                                if (selectFileList != null && selectFileList.size() > 0) {
                                    filePriceDialogShow(img,c_post_id,c_t_id,c_comment_id);
                                } else {
                                    addComment(img,c_post_id,c_t_id,c_comment_id);
                                }
                            }
                        }
                    } else {
                        if (selectFileList != null && selectFileList.size() > 0) {
                            filePriceDialogShow("",c_post_id,c_t_id,c_comment_id);
                        } else {
                            addComment("",c_post_id,c_t_id,c_comment_id);
                        }
                    }
                }
            }
        });

        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        //设置 pop的位置
        addCommentPop.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);

        tv_file_number.setVisibility(View.GONE);
        // A new list, so attachments picked while the popup was last open are dropped. The file
        // picker limit below counts only this list.
        selectFileList = new ArrayList<>();

        // 延迟弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(etContent, 2);
            }
        }, 200);
    }

    /**
     * A tap outside does not cancel the dialog, but the back key still does, and that records the
     * cancel in isPdCancel.
     */
    private void initUploadDialog(){
        pdUpload = new ProgressDialog(this);
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0){
                isPdCancel = true;
            }
        });
        pdUpload.setMessage("上传中...");
    }

    /**
     * This overload takes four strings and sends the request. The public method with three strings
     * opens the popup.
     */
    private void addComment(final String imgs,final String c_post_id,final String c_t_id,
                            final String c_comment_id) {
        CINAPP.getInstance().logE("addComment imgs = " + imgs);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.forum.example/index.php/api/post_comment/addComment",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("addComment arg0 = " + arg0);
                        ReturnData returnData = (ReturnData) MyTool.GsonToBean(arg0, ReturnData.class);
                        // Only code 200 counts as success. It closes the popup, hides the keyboard
                        // and reloads the comment list from page 1. Any other code shows the
                        // server message, and an unparsable reply shows nothing.
                        if (returnData != null && returnData.getCode() == 200) {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();

                            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //强制隐藏键盘
                            addCommentPop.dismiss();
                            ll_addCommentPop.clearAnimation();

                            refreshType = 1;
                            page = 1;
                            getPostCommentList();
                        } else if (returnData != null) {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        tvGo.setClickable(true);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());

                tvGo.setClickable(true);
            }
        }) {
            // Volley calls getParams when it builds the request body after add() has returned, so
            // the comment text, selectFileList and the price are read at send time, not when
            // addComment is called. Changing them before the request goes out changes what is
            // posted.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // 组建文件 数据 上传
                List<FileData> mFujianList = new ArrayList<>();
                String price = "";
                // Without the price field, every attachment goes with an empty price.
                if (editText != null) {
                    price = editText.getText().toString();
                }
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        // Each attachment sends its file name, id, the fixed value "10", the
                        // shared price and its size in bytes as text. A 2048-byte file sends
                        // "2048".
                        mFujianList.add(new FileData(file.getName(), selectFileList.get(i).getId(),
                                "10", price, "" + file.length()));
                    }
                }
                // 转成JSON数组
                String fujian = "";
                if (mFujianList.size() > 0) {
                    Gson gson = new Gson();
                    fujian = gson.toJson(mFujianList);
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + c_post_id);
                map.put("content", etContent.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // pid is left out entirely when no comment id is given.
                if (!TextUtils.isEmpty(c_comment_id)) {
                    map.put("pid", "" + c_comment_id);
                }

                // If tdBlackBox was never set, the concatenation sends the text "null".
                map.put("black_box", "" + tdBlackBox);
                // With no images, pics is sent as an empty string.
                map.put("pics", imgs);
                map.put("fujian", fujian);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }
}
