package com.example.oceanpowerchemical.activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import butterknife.ButterKnife;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one post. It is opened either by a URI carrying the post fields as query parameters or by
 * an intent carrying them as extras.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private int imgheight;
    private int imgwidth;
    private InputMethodManager imm;
    private int post_id;
    private EditText post_title;
    private int scrWidth;
    private String sort;
    private int t_id;
    /**
     * 默认状态下等于0
     */
    private int type = 0;
    private String title;

    private String url = "";

    int[] titleLocation = new int[2];

    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_info);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The keyboard starts hidden, and the window resizes when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        getIntent().getScheme();

        Uri uri = getIntent().getData();

        // Both launch paths start with the same sort value.
        sort = "0";
        if (uri != null) {
            // Each integer parameter (pid, tid, replies, views, is_verify) must be present and
            // numeric. A missing one is null, and parseInt then throws.
            post_id = Integer.parseInt(uri.getQueryParameter("pid"));
            t_id = Integer.parseInt(uri.getQueryParameter("tid"));
            mInitPostData.setTitle(uri.getQueryParameter("title"));
            mInitPostData.setMessage(uri.getQueryParameter("message"));
            mInitPostData.setReplies(Integer.parseInt(uri.getQueryParameter("replies")));
            mInitPostData.setViews(Integer.parseInt(uri.getQueryParameter("views")));
            mInitPostData.setUsername(uri.getQueryParameter("username"));
            mInitPostData.setAvatar(uri.getQueryParameter("avatar"));
            mInitPostData.setCtime(uri.getQueryParameter("ctime"));
            mInitPostData.setIs_verify(Integer.parseInt(uri.getQueryParameter("is_verify")));
            mInitPostData.setVerify_title(uri.getQueryParameter("verify_title"));

        } else {
            title = getIntent().getStringExtra("title");
            // A missing pid falls back to -1 and a missing tid to 0.
            post_id = getIntent().getIntExtra("pid", -1);
            t_id = getIntent().getIntExtra("tid", 0);
            type = getIntent().getIntExtra("type", 0);
            // This replaces the empty default and becomes null when the extra is absent.
            url = getIntent().getStringExtra("url");

            mInitPostData.setTitle(getIntent().getStringExtra("title"));
            mInitPostData.setMessage(getIntent().getStringExtra("message"));
            mInitPostData.setReplies(getIntent().getIntExtra("replies", 0));
            mInitPostData.setViews(getIntent().getIntExtra("views", 0));
            mInitPostData.setUsername(getIntent().getStringExtra("username"));
            mInitPostData.setAvatar(getIntent().getStringExtra("avatar"));
            mInitPostData.setCtime(getIntent().getStringExtra("ctime"));
            mInitPostData.setIs_verify(getIntent().getIntExtra("is_verify", 0));
            mInitPostData.setVerify_title(getIntent().getStringExtra("verify_title"));

        }
        // scrWidth keeps the full screen width. imgwidth becomes a third of the width less 60,
        // e.g. 1080 gives (1080 - 60) / 3 = 340.
        scrWidth = imgwidth = WindowUtils.getAndroiodScreenWidth(PostInfoActivity.this);
        imgheight = WindowUtils.getAndroiodScreenHeight(PostInfoActivity.this);
        imgwidth = (imgwidth - 60) / 3;
        init();
        dialogInit();
        initDate();

        // Without a network only the dialog is shown, and no post, comments or ads are requested.
        if (!MyTool.isNetworkConnected(PostInfoActivity.this)) {
            showNoNetDialog();
        } else {
            getPostInfo();
            getPostCommentList();
            getAdv();
            showLoading();
            getScoreBase();
        }

        initTongDun();
        // This is deferred until after layout, since the location on screen is not final before
        // then.
        post_title.post(new Runnable() {
            @Override
            public void run() {
                post_title.getLocationOnScreen(titleLocation);
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", post_id + "== post_id, " + t_id + "== t_id, imgwidth = " + imgwidth + ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1]);
            }
        });

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

}
