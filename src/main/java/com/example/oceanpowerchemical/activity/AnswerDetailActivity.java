/*
 * Shows one answer from a question-and-answer feature: a header with the title, answer count,
 * tags, author, avatar, text and images, and below it a paged list of comments, with bottom
 * actions to comment, like or step to the next answer. onCreate reads the intent extras, and init
 * builds the request queue and header and calls getAnswerDetail. On success, setData fills the
 * header and getCommentList loads comments. The shared page and refreshType fields must be set
 * before each getCommentList call: refreshType 1 replaces the list, and any other value appends.
 * Adding a comment reloads from page 1, and "next" swaps answer_id and repeats the
 * detail-then-comments sequence.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.AnswerCommentsListAdapter;
import com.example.oceanpowerchemical.adapter.ImageGridGeneralAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetAnswerCommentList;
import com.example.oceanpowerchemical.json.GetAnswerDetailData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.FlowLayout;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：问答详情
 */
public class AnswerDetailActivity extends SlidingActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_write)
    LinearLayout llWrite;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.ll_comments)
    LinearLayout llComments;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.ll_next)
    LinearLayout llNext;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private RequestQueue requestQueue;
    private View headView;
    private FlowLayout flowlayout;
    private TextView tv_titile, tv_pcounts, tv_user_name, tv_content;
    private RoundImageView img_head;
    private NoScrollGridView gv_img;
    private ImageGridGeneralAdapter imageGridGeneralAdapter;
    private AnswerCommentsListAdapter answerCommentsListAdapter;
    private List<String> tags = new ArrayList<>();
    private String titile, pcounts;
    private int answer_id;
    private GetAnswerDetailData postData;//问答内容详情
    private List<GetAnswerCommentList.DataBean> datas = new ArrayList<>();//评论列表缓存
    private int page = 1;
    /**
     * refreshType starts at 0, so the very first comment load takes the append path of
     * getCommentList, not the replace path.
     */
    private int imgwidth, refreshType;//1刷新 2加载
    private EditText et_comment;
    private PopupWindow popWindow;
    private Drawable is_like, no_like;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        ButterKnife.bind(this);
        // The title and count shown in the header come from these extras, not from the fetched
        // answer, so they stay the same after stepping to the next answer.
        titile = getIntent().getStringExtra("titile");
        pcounts = getIntent().getStringExtra("pcounts");
        answer_id = getIntent().getIntExtra("answer_id", -1);
        // The caller must pass a "tags" extra, because setData loops over this list without a null
        // check.
        tags = (List<String>) getIntent().getSerializableExtra("tags");
        imgwidth = WindowUtils.getAndroiodScreenProperty(getApplicationContext());
        // The result is a third of the width after a 40-unit margin. For example, if the value
        // read is 1080, then (1080 - 40) / 3 = 346 by integer division. Later it is passed to
        // dp2px as a dp value for the image grids.
        imgwidth = (imgwidth - 40) / 3;
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still queued are not sent after
        // the screen closes.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        is_like = getResources().getDrawable(R.mipmap.ic_like2);
        no_like = getResources().getDrawable(R.mipmap.ic_like);
        // setCompoundDrawables draws a drawable at its own bounds, so without these setBounds
        // calls the like icons would have zero size.
        is_like.setBounds(0, 0, is_like.getMinimumWidth(), is_like.getMinimumHeight());
        no_like.setBounds(0, 0, no_like.getMinimumWidth(), no_like.getMinimumHeight());

        headView = getLayoutInflater().inflate(R.layout.answer_info_head, (ViewGroup) rvList.getParent(), false);
        flowlayout = (FlowLayout) headView.findViewById(R.id.flowlayout);
        tv_titile = (TextView) headView.findViewById(R.id.tv_titile);
        tv_pcounts = (TextView) headView.findViewById(R.id.tv_pcounts);
        tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        img_head = (RoundImageView) headView.findViewById(R.id.img_head);
        gv_img = (NoScrollGridView) headView.findViewById(R.id.gv_img);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        answerCommentsListAdapter = new AnswerCommentsListAdapter(this, datas, WindowUtils.dp2px(getApplicationContext(), imgwidth));
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end, which drives
        // paging.
        answerCommentsListAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(answerCommentsListAdapter);
        answerCommentsListAdapter.addHeaderView(headView);
        getAnswerDetail();
    }

    /**
     * Fills the header from one answer. Tags are appended to the flow layout on every call, so the
     * layout must be cleared first when the answer changes, as the "next" branch does.
     */
    public void setData(GetAnswerDetailData.DataBean data) {
        tv_titile.setText(titile);
        tv_pcounts.setText(pcounts);
        for (int i = 0; i < tags.size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.search_label_tv, flowlayout, false);
            tv.setText(tags.get(i));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            flowlayout.addView(tv);
        }
        tv_user_name.setText(data.getUsername());
        tv_content.setText(data.getContent());
        tvCommentNum.setText(data.getPcounts() + "");
        tvLikeNum.setText(data.getLikecount() + "");
        // An is_admire value of 1 means the server reports this user already liked the answer, so
        // the filled icon is shown.
        if (data.getIs_admire() == 1) {
            tvLikeNum.setCompoundDrawables(is_like, null, null, null);
        } else {
            tvLikeNum.setCompoundDrawables(no_like, null, null, null);
        }
        ImageLoader.getInstance().displayImage(data.getUseravatar(), img_head, MyTool.getImageOptions());
        // getPics must not be null. A new grid adapter is built each time, so the previous
        // answer's images are replaced, and an empty list hides the grid.
        if (data.getPics().size() > 0) {
            gv_img.setVisibility(View.VISIBLE);
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(this, data.getPics(), WindowUtils.dp2px(getApplicationContext(), imgwidth), 1);
            gv_img.setAdapter(imageGridGeneralAdapter);
        } else {
            gv_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_write:
                // A user id of -1 is treated as logged out, so the login screen opens instead of
                // the comment popup.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    showCommentDialog();
                }
                break;
            case R.id.ll_like:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else if (postData == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (postData.getData().getIs_admire() == 0 && tvLikeNum.getCompoundDrawables()[0] != is_like) {
                    addAdmire();
                } else {
                    Toast.makeText(getApplicationContext(), "您已经点过赞了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_next:
                if (postData == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (postData.getData().getNext_answer_id() != 0) {
                    // The tags are removed here because setData adds them again once the next
                    // answer's detail arrives.
                    flowlayout.removeAllViews();
                    answer_id = postData.getData().getNext_answer_id();
                    // the next answer's comments replace the current list from its first page
                    refreshType = 1;
                    page = 1;
                    getAnswerDetail();
                } else {
                    Toast.makeText(getApplicationContext(), "已经是最后一个回答了", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getCommentList();
    }

    /**
     * 回答获取
     */
    private void getAnswerDetail() {
        // The user id is sent as well, so a logged-out user sends -1.
        String url = "https://app.qa-forum.example/index.php/api/question_answer/getAnswerDetail?user_id=" + CINAPP.getInstance().getUId() + "&answer_id=" + answer_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getAnswerDetail", response);
                // A null from GsonToBean is handled as an unusable response and only shows the
                // generic error.
                GetAnswerDetailData getPost = MyTool.GsonToBean(response, GetAnswerDetailData.class);
                if (getPost == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (getPost.getCode() == 200) {
                        postData = getPost;
                        setData(postData.getData());
                        // Comments are requested only after the detail succeeds, so the list
                        // always belongs to the answer shown in the header.
                        getCommentList();
                    } else {
                        Toast.makeText(getApplicationContext(), getPost.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        String url = "https://app.qa-forum.example/index.php/api/question_comment/getCommentList?page=" + page + "&user_id=" + CINAPP.getInstance().getUId() + "&answer_id=" + answer_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getCommentList", response);
                GetAnswerCommentList getLists = MyTool.GsonToBean(response, GetAnswerCommentList.class);
                if (getLists == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (getLists.getCode() == 200) {
                        // A replace clears the cached list and hands the same list object back to
                        // the adapter. Any other refreshType appends the page and ends the
                        // load-more spinner.
                        if (refreshType == 1) {
                            datas.clear();
                            datas.addAll(getLists.getData());
                            answerCommentsListAdapter.setNewData(datas);
                        } else {
                            answerCommentsListAdapter.addData(getLists.getData());
                            answerCommentsListAdapter.loadMoreComplete();
                        }
                        // A page with fewer than 10 items is taken as the last one. For example, 7
                        // comments on page 2 end load-more, and a full page of 10 keeps it active.
                        if (getLists.getData().size() < 10) {
                            answerCommentsListAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A non-200 code is treated the same as reaching the end of the list.
                        answerCommentsListAdapter.loadMoreEnd(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // Only load-more failures roll back the page and mark the footer as failed so the
                // user can retry. A failed refresh leaves the current list as it is.
                if (refreshType == 2) {
                    page--;
                    answerCommentsListAdapter.loadMoreFail();
                }
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 评论弹出页面
     */
    private void showCommentDialog() {
        // 一个自定义的布局，作为显示的内容
        if (popWindow == null) {
            View dialog = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_comment, null);
            et_comment = (EditText) dialog.findViewById(R.id.et_e_c_name);
            final Button btnOk = (Button) dialog.findViewById(R.id.dialog_save);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(et_comment.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "说点什么吧", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button is disabled to stop a double submit, and the dismiss listener
                        // enables it again. The text is read before dismiss, because dismissing
                        // clears the field.
                        btnOk.setEnabled(false);
                        addComment(et_comment.getText().toString());
                        popWindow.dismiss();
                    }
                }
            });
            // Passing true makes the popup focusable, so its EditText can take keyboard input.
            popWindow = new PopupWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // The ARGB value 0x40000000 is black at alpha 0x40, which is 64/255 or about 25% opacity,
        // so it dims what lies behind the popup.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x40000000));
        // ADJUST_RESIZE lets the popup's window resize so the input stays above the soft keyboard.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置菜单显示的位置
        popWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the text and re-enabling the button on every dismiss resets the popup
                // for its next use.
                et_comment.setText("");
                popWindow.getContentView().findViewById(R.id.dialog_save).setEnabled(true);
            }
        });
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupInputMethodWindow();
    }

    /**
     * The handler is created with the activity on the main thread, so posted runnables run on the
     * main looper.
     */
    private Handler mHandler = new Handler();

    private void popupInputMethodWindow() {
        // Even with a delay of 0, the runnable runs after the current message. By then the popup
        // is on screen, so the keyboard can attach to its field. toggleSoftInput toggles the
        // keyboard rather than only showing it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * 添加评论
     */
    private void addComment(final String comment) {
        // A form POST whose fields come from the getParams override below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.qa-forum.example/index.php/api/question_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("aaa", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (returnData.getCode() == 200) {
                        // On success the list is reloaded from page 1 in replace mode, so the new
                        // comment appears.
                        refreshType = 1;
                        page = 1;
                        getCommentList();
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
                // On a network error the submitted text is put back into the field, which the
                // dismiss had cleared, so it is not lost.
                et_comment.setText(comment);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // The answer id is sent under the key post_id.
                map.put("post_id", answer_id + "");
                map.put("content", comment);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 回答点赞
     */
    private void addAdmire() {
        // Sends a like with is_admire set to 1. On success only the view changes: the count and
        // icon update, while postData keeps its original values.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.qa-forum.example/index.php/api/question_comment/addAdmire", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addAdmire", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    // The count shown is the fetched count plus one. For example, a likecount of
                    // 12 shows 13. Because postData is not updated, repeated successes would still
                    // show 13.
                    tvLikeNum.setText((postData.getData().getLikecount() + 1) + "");
                    tvLikeNum.setCompoundDrawables(is_like, null, null, null);
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed like is only logged, and the icon and count stay as they were.
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("answer_id", answer_id + "");
                map.put("is_admire", "1");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
