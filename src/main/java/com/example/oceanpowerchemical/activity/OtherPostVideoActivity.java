/*
 * Lets a user look up one short video by the ID typed into the field and hand it back to the
 * calling screen. A tap on the right title action works in two modes, and the mode is held in that
 * view's own text. In search mode it asks the server whether the ID exists, then fetches the
 * video's details into a one-item list. In confirm mode it serialises that list to JSON and
 * finishes with result code 222. Removing the item through its check control puts the screen back
 * in search mode, and the not-found dialog is built once in onCreate and reused by every failed
 * lookup.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.OtherPsot_VideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 按ID查找其他小视频，确认后将结果返回给调用方。
 */
public class OtherPostVideoActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * Built once by dialogInit and shown by checkVideoExist whenever the server answers with a
     * code other than 200.
     */
    Dialog dialog;
    TextView title, dialog_btn_cancel, dialog_btn_close, dialog_btn_chongzhi;
    LinearLayout ll_btn_cancel, ll_btn_chongzhi, ll_btn_close;


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * The text of this view is also the screen's mode flag, which onClick, getVideoDetial and the
     * child-click listener read or reset.
     */
    @BindView(R.id.tv_right)
    TextView tv_right;//查找
    @BindView(R.id.et_videoID)
    EditText et_videoID;
    @BindView(R.id.rv_list)
    RecyclerView rvList;


    @BindView(R.id.no_date)
    TextView no_date;
    private int imgwidth;
    private RequestQueue requestQueue;
    /**
     * Backing list handed to the adapter. getVideoDetial clears it before adding its one result
     * and the check control removes entries, so it holds at most one item.
     */
    private List<GetVideoDetialData.DataBean> mData = new ArrayList<>();
    private OtherPsot_VideoAdapter myVideoAdapter;
    private InputMethodManager imm;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_post_videos);
        // Views must be bound before init and dialogInit touch them.
        ButterKnife.bind(this);

        imgwidth = WindowUtils.getAndroiodScreenProperty(this);
        imgwidth = (imgwidth - 60) / 3;

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        init();

        dialogInit();
    }

    /**
     * Sets the adapter over mData with load-more off on a two-column grid. A row tap opens the
     * player, and the check control drops the item.
     */
    public void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();

        tvTitle.setText("其他小视频");
        tv_right.setText("查找");
        tv_right.setVisibility(View.VISIBLE);
        no_date.setVisibility(View.GONE);
        myVideoAdapter = new OtherPsot_VideoAdapter(mData);
        myVideoAdapter.setEnableLoadMore(false);
        // The span count of 2 here is what SpaceItemDecoration's even/odd test relies on to find
        // the left column.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(manager);
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);

        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Playback is gated on the user id: with -1 the tap opens LoginActivity and the
                // item stays in the list.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(OtherPostVideoActivity.this, LoginActivity.class));
                } else {
                    CINAPP.getInstance().logE("intent", "data.getVideoid() = " + mData.get(position).getVideoid());
                    Intent intent = new Intent(OtherPostVideoActivity.this, VideoSwitchActivity.class);
                    // The player gets a fixed position 0, classid 7 and FromDeepLink 1. The id
                    // passed as playid is getId, while getVideoid is only logged.
                    intent.putExtra("position", 0);
                    intent.putExtra("classid", 7);
                    intent.putExtra("FromDeepLink", 1);
                    intent.putExtra("playid", mData.get(position).getId());// 视频id
                    startActivity(intent);
                }
            }
        });
        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_check:
                        // Emptying the list and resetting the label together put the screen back
                        // in search mode, so confirm is only offered while an item is shown.
                        mData.remove(position);
                        myVideoAdapter.notifyDataSetChanged();

                        tv_right.setText("查找");
                        break;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                // The keyboard is hidden first in both modes, including the empty-ID early return
                // below.
                imm.hideSoftInputFromWindow(et_videoID.getWindowToken(), 0);

                // "查找" selects search mode. Any other text, which getVideoDetial sets to "确定"
                // after a successful fetch, selects confirm mode.
                if ("查找".equals(tv_right.getText().toString())) {
                    String videoID = et_videoID.getText().toString();
                    if (TextUtils.isEmpty(videoID)) {
                        Toast.makeText(getApplicationContext(), "请输入小视频ID!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    checkVideoExist();
                } else {
                    Intent intentResult = new Intent();
                    Gson gsResult = new Gson();
                    Bundle bundleResult = new Bundle();
                    // The list is wrapped as an object under "gs"; one item gives {data:[{...}]},
                    // with the name data left unquoted.
                    bundleResult.putString("gs", "{data:" + gsResult.toJson(mData) + "}");
                    intentResult.putExtras(bundleResult);
                    // The caller receives 222 as the result code, not RESULT_OK.
                    setResult(222, intentResult);
                    finish();
                }
                break;
        }
    }

    /**
     * 检查小视频是否存在
     */
    protected void checkVideoExist() {
        String url = "https://app.chemforum.example/index.php/api/User/checkVideoExist?vid=" + et_videoID.getText().toString();
        CINAPP.getInstance().logE("checkVideoExist url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getVideoList", s);
                        // An unparsable body shows a parse-error toast and the empty view. Code
                        // 200 hides the empty view and chains to getVideoDetial, and any other
                        // code shows it along with the not-found dialog. A network failure only
                        // shows the empty view.
                        ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                        if (data == null) {
                            Toast.makeText(getApplicationContext(), "结果解析出错！", Toast.LENGTH_SHORT).show();
                            no_date.setVisibility(View.VISIBLE);
                        } else if (data.getCode() == 200) {
                            no_date.setVisibility(View.GONE);
                            // The detail request reads the ID from the field again when it runs,
                            // rather than reusing the value this request was built with.
                            getVideoDetial();
                        } else {
                            no_date.setVisibility(View.VISIBLE);
                            dialog.show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getVideoList", volleyError.toString());
                no_date.setVisibility(View.VISIBLE);
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the video's details together with the current user id. On code 200 it replaces the
     * list with the single result and switches the label to confirm mode. A non-200 body or a
     * network error leaves the list and the label unchanged and only writes a log line.
     */
    private void getVideoDetial() {
        // Requests go to the application-wide queue, the same one set in init.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        String url = "https://appapi.chemforum.example/index.php/api/video/getVideoDetial?play_id=" + et_videoID.getText().toString() + "&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getVideoDetial url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getVideoDetial", s);
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData != null && returnData.getCode() == 200) {
                            // The same body is parsed a second time, now into the detail type
                            // whose data field holds the one item.
                            GetVideoDetialData str = MyTool.GsonToBean(s, GetVideoDetialData.class);
                            mData.clear();
                            mData.add(str.getData());
                            myVideoAdapter.notifyDataSetChanged();

                            tv_right.setText("确定");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getVideoDetial", volleyError.toString());
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Builds the reusable not-found dialog from dalog_item with its message set. It hides the
     * cancel and close buttons and relabels the middle button "关闭"; each of the three buttons only
     * dismisses.
     */
    private void dialogInit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.dalog_item, null);
        this.title = (TextView) v.findViewById(R.id.dialog_title);
        this.dialog_btn_cancel = (TextView) v.findViewById(R.id.dialog_btn_cancel);
        this.dialog_btn_chongzhi = (TextView) v.findViewById(R.id.dialog_btn_chongzhi);
        this.dialog_btn_close = (TextView) v.findViewById(R.id.dialog_btn_close);
        this.ll_btn_cancel = (LinearLayout) v.findViewById(R.id.ll_btn_cancel);
        this.ll_btn_chongzhi = (LinearLayout) v.findViewById(R.id.ll_btn_chongzhi);
        this.ll_btn_close = (LinearLayout) v.findViewById(R.id.ll_btn_close);
        title.setText("抱歉，未能查到您所需的小视频,\n请确认小视频ID是否正确");
        title.setTextColor(getResources().getColor(R.color.color_login));
        // INVISIBLE, unlike GONE, keeps these buttons' layout space.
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
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Every item gets space px on its left and bottom, except that items at even positions get a
     * left of zero. With space 2, position 0 gets left 0 and bottom 2, while position 1 gets left
     * 2 and bottom 2.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;

            // An even position is the left column only because init uses a span count of 2.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }
    }
}
