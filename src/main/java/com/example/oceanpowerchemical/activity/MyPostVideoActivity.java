/*
 * Lets the user pick one of their own published videos from a three-column grid with refresh and
 * load-more. onCreate reads previously chosen videos from the JSON "gs" extra, builds the grid in
 * init and loads page 1 through getVideoList. A replacing load runs initOldSelectedData so rows
 * whose id matches an earlier pick come back checked. Taps toggle the checked flag on the DataBean
 * objects in mData and allow one at a time. onClick opens the checked video in VideoSwitchActivity
 * for preview, and its tv_right case returns it to the caller with result code 111.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MyPsot_VideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyPostVideoActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.picture_tv_ok)
    TextView picture_tv_ok;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.picture_id_preview)
    TextView picture_id_preview;

    @BindView(R.id.tv_camera)
    TextView tv_camera;
    /**
     * Empty-state text, hidden in init and shown by getVideoList when the adapter holds no rows.
     */
    @BindView(R.id.no_date)
    TextView no_date;

    private RequestQueue requestQueue;
    private int page = 1;
    private MyPsot_VideoAdapter myVideoAdapter;
    /**
     * Adapter backing list; the checked state lives on these DataBean objects, so getVideoChecked
     * and getCheckedVideo read the selection from here.
     */
    private List<GetVideoDetialData.DataBean> mData = new ArrayList<>();
    private int imgwidth;
    private int refreshType;
    /**
     * Videos already chosen before this screen opened; initOldSelectedData uses and clears them
     * once, so later refreshes do not re-check them.
     */
    private List<GetVideoDetialData.DataBean> fromPostDataBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post_videos);
        ButterKnife.bind(this);
        imgwidth = WindowUtils.getAndroiodScreenProperty(this);
        // Screen width minus 60 split into three columns, for example 1080 gives (1080 - 60) / 3 =
        // 340.
        imgwidth = (imgwidth - 60) / 3;


        Gson gs = new Gson();
        // The extra holds JSON with a data array, the same shape this screen sends back under the
        // "gs" key.
        String mListData = this.getIntent().getExtras().getString("gs");
        GetVideoListData getVideoListData = gs.fromJson(mListData, GetVideoListData.class);
        fromPostDataBean = getVideoListData.getData();
        init();
        // Set to 1 before the first load so page 1 replaces the list and runs initOldSelectedData.
        refreshType = 1;
        getVideoList();
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before super.onDestroy so no response is delivered to the closing
        // screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    public void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        tvTitle.setText("我的小视频");
        tv_right.setText("确定");
        tv_right.setVisibility(View.VISIBLE);
        picture_id_preview.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        myVideoAdapter = new MyPsot_VideoAdapter(mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        // Three columns, which SpaceItemDecoration relies on to find the first item of each row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(manager);
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 sends the user to login instead of changing the selection.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(MyPostVideoActivity.this, LoginActivity.class));
                } else {
                    CINAPP.getInstance().logE("intent", "data.getVideoid() = " + mData.get(position).getVideoid());
                    if (mData.get(position).isChecked())//若是选中的，则去掉
                    {
                        mData.get(position).setChecked(!mData.get(position).isChecked());
                        // Only the tapped row's check view is updated in place; the adapter is not
                        // notified, so the bean's flag and this view are set together here.
                        view.findViewById(R.id.check).setSelected(mData.get(position).isChecked());//图片选中状态
                        picture_tv_ok.setText("请选择");
                    } else {
                        // getVideoChecked scans all of mData, so a second video cannot be checked
                        // until the first is unchecked.
                        if (getVideoChecked())//已有视频被选中
                        {
                            Toast.makeText(MyPostVideoActivity.this, "你最多可以选择1个视频", Toast.LENGTH_SHORT).show();
                        } else//若未选中，则选中
                        {
                            mData.get(position).setChecked(!mData.get(position).isChecked());
                            view.findViewById(R.id.check).setSelected(mData.get(position).isChecked());//图片选中状态
                            picture_tv_ok.setText("已完成(1/1)");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.picture_id_preview:
                // getCheckedVideo returns an empty list rather than null, so the size check alone
                // decides whether preview opens.
                List<GetVideoDetialData.DataBean> mDataBeanList = getCheckedVideo();
                if (mDataBeanList != null && mDataBeanList.size() > 0) {
                    intent = new Intent(this, VideoSwitchActivity.class);
                    Bundle bundle = new Bundle();
                    Gson gs = new Gson();
                    // Preview opens on the first item of a one-page set, and the "NOMORE" action
                    // is passed along with it.
                    bundle.putInt("position", 0);
                    bundle.putInt("page", 1);
                    bundle.putString("action", "NOMORE");
                    bundle.putInt("id", mDataBeanList.get(0).getId());
                    // The checked beans are wrapped as {data:[...]}, the same shape onCreate
                    // parses from the "gs" extra.
                    bundle.putString("gs", "{data:" + gs.toJson(mDataBeanList) + "}");
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                }

                break;
            case R.id.tv_camera: //随手拍
                intent = new Intent(getApplicationContext(), PostVideoActivity.class);
                intent.putExtra("ACTION", "SHOOT_VIDEO");
                intent.putExtra("title", "化工随手拍");
                startActivity(intent);
                // Slide-in-left and slide-out-right animation for the camera screen.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.tv_right:
                Intent intentResult = new Intent();
                List<GetVideoDetialData.DataBean> mDataBeanListResult = getCheckedVideo();
                if (mDataBeanListResult != null && mDataBeanListResult.size() > 0) {
                    Gson gsResult = new Gson();
                    Bundle bundleResult = new Bundle();
                    bundleResult.putString("gs", "{data:" + gsResult.toJson(mDataBeanListResult) + "}");
                    intentResult.putExtras(bundleResult);
                    // Result code 111 with the checked videos in the "gs" extra, using the same
                    // wrapper as preview; with nothing checked a toast is shown and the screen
                    // stays open.
                    this.setResult(111, intentResult);
                    finish();
                } else {
                    Toast.makeText(this, "您尚未选择视频", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getVideoList();
    }

    protected void getVideoList() {
        // The signed-in user id is sent as both user_id and authorid, with vtype=0 and the current
        // page.
        String getVideoListUrl = "https://appapi.forum.example/index.php/api/video/getPushVideoList?user_id=" + CINAPP.getInstance().getUId() + "&authorid=" + CINAPP.getInstance().getUId() + "&vtype=0&page=" + page;
        CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                CINAPP.getInstance().logE("getVideoList", response);
                // GsonToBean may give null, which is handled with the non-200 case.
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData != null && returnData.getCode() == 200) {
                    GetVideoListData getVideoListData = gson.fromJson(response, GetVideoListData.class);
                    if (refreshType == 2) {
                        myVideoAdapter.addData(getVideoListData.getData());
                        myVideoAdapter.loadMoreComplete();
                    } else {
                        mData.clear();
                        mData.addAll(getVideoListData.getData());
                        // Old picks are applied before setNewData so the grid's first draw already
                        // shows them checked.
                        initOldSelectedData();//加入已选状态
                        myVideoAdapter.setNewData(mData);
                    }
                    // A page shorter than CINAPP.page_size is treated as the last and ends
                    // load-more.
                    if (getVideoListData.getData().size() < CINAPP.page_size) {
                        myVideoAdapter.loadMoreEnd(false);
                    }
                    if (myVideoAdapter.getData().size() == 0) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout.refreshComplete();//停止刷新
                } else {
                    // A non-200 code or an unreadable body stops any further load-more requests.
                    myVideoAdapter.loadMoreEnd(false);
                }
                // Runs after both branches, so the empty placeholder always matches the adapter's
                // current row count.
                if (myVideoAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                } else {
                    no_date.setVisibility(View.GONE);
                }
                mRefreshLayout.refreshComplete();//停止刷新
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getVideoList", error.toString());
                // Any network or server error shows the empty placeholder when the list is empty
                // and stops the refresh indicator.
                if (refreshType == 2) {
                    // A failed load-more rolls page back, for example a failed page 3 returns to 2
                    // and the next load-more asks for page 3 again.
                    page--;
                    myVideoAdapter.loadMoreFail();
                }
                if (myVideoAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();//停止刷新
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 判断是否已有视频被选中
     */
    protected boolean getVideoChecked() {
        // Stops at the first checked bean; returns false for an empty list.
        boolean isChecked = false;
        for (GetVideoDetialData.DataBean mDataBean : mData) {
            if (mDataBean.isChecked()) {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }

    /**
     * Collects every checked bean in list order; with the single-selection rule this holds at most
     * one item.
     */
    protected List<GetVideoDetialData.DataBean> getCheckedVideo() {
        List<GetVideoDetialData.DataBean> result = new ArrayList<>();
        for (GetVideoDetialData.DataBean mDataBean : mData) {
            if (mDataBean.isChecked()) {
                result.add(mDataBean);
            }
        }
        return result;
    }

    /**
     * 将传入的原已选数据在列表中设为选中状态
     */
    protected void initOldSelectedData() {
        // With nothing to restore or no rows loaded it returns without clearing fromPostDataBean,
        // so the old picks are still applied on the next replacing load.
        if (fromPostDataBean == null || fromPostDataBean.size() == 0 || mData == null || mData.size() == 0) {
            return;
        }
        for (GetVideoDetialData.DataBean oldData : fromPostDataBean) {
            for (GetVideoDetialData.DataBean newData : mData) {
                // Matching is by id, so a repeated id in either list just checks the same row
                // again.
                if (oldData.getId() == newData.getId())//判断是否是原来选择好的
                {
                    newData.setChecked(true);
                }
            }
        }
        // Cleared after one pass, so later refreshes leave the user's current selection as the
        // only checked state.
        fromPostDataBean.clear();
    }

    /**
     * 视频间距
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Offset in pixels applied to the left and bottom of each cell.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each cell gets a left and a bottom gap.
            outRect.left = space;

            outRect.bottom = space;

            // 每行3个，每行第一个的左边距设为0
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }
}
