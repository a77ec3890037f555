/*
 * Shows one forum topic board: a header with the board's logo, title, counts, follow button and
 * pinned posts, above a paged, pull-to-refresh list of the board's posts. Every load, whether
 * first open, tab switch, pull-down or load-more, starts with getTopicInfo, whose successful reply
 * fills the header through setData, which then calls getPostList for the current page. The shared
 * fields page, refreshType, type and digest are set by the click and refresh callbacks before that
 * chain starts, and the reply handlers read them to decide whether to replace the list, append to
 * it, or roll the page back. Following or unfollowing is a separate POST whose success flips
 * is_focus and the button label.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.adapter.TopicPlacedTopAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetPostList;
import com.example.oceanpowerchemical.json.GetTopicInfoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.ListViewForScrollView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题板块
 */
public class TopicPlateActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_onLoading)
    LinearLayout ll_onLoading;
    @BindView(R.id.rl_refresh)
    RelativeLayout rlRefresh;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_do_post)
    TextView tvDoPost;

    /**
     * Header inflated in init and added to the adapter, so it scrolls with the post list rather
     * than staying fixed above it.
     */
    private View headView;
    private TextView tv_title,tv_info,tv_focus,tv_all,tv_new,tv_essence;
    private ImageView img_logo,img_more;
    private LinearLayout ll_top;
    private ListViewForScrollView lv_top;

    /**
     * tid is the board id from the intent (-1 if absent). is_focus mirrors the server's follow
     * state (1 means followed). refreshType is 1 for a replace load and 2 for a load-more, and
     * stays 0 until the first refresh or tab tap. is_top is nonzero when this screen was opened to
     * list pinned posts only.
     */
    private int tid,is_focus,refreshType,imgwidth,is_top;
    private List<ConsultingList_Index_DataBean> mData = new ArrayList<>();
    private ConsultingList_IndexAdapter topicPlateAdapter;
    /**
     * page is the 1-based page sent to the post list request; type and digest are the tab filters
     * sent with it, set by the three tab buttons.
     */
    private int page = 1,type=0;
    /**
     * Replaced by the data of each successful topic info reply.
     */
    private GetTopicInfoData.DataBean topicData = new GetTopicInfoData.DataBean();
    private TopicPlacedTopAdapter topicPlacedTopAdapter;

    private RequestQueue requestQueue;
    /**
     * Board title from the last topic info reply, passed on to the posting screen.
     */
    private String title = "";
    private int digest = 0;
    private Intent intent;
    private KProgressHUD loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_plate);
        ButterKnife.bind(this);
        // is_top is 1 when opened from the "more" arrow of another instance of this screen, which
        // switches this instance to the pinned-posts view.
        tid = getIntent().getIntExtra("tid", -1);
        is_top = getIntent().getIntExtra("is_top", 0);
        imgwidth = WindowUtils.getAndroiodScreenProperty(this);
        // The progress HUD must exist before init, because init starts the request chain that ends
        // in getPostList showing it.
        initLoading();
        init();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        imgRight.setVisibility(View.VISIBLE);
        ll_onLoading.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        //添加头布局topic_head
        headView = getLayoutInflater().inflate(R.layout.topic_head, (ViewGroup) rvList.getParent(), false);
        tv_title = headView.findViewById(R.id.tv_title);
        tv_info = headView.findViewById(R.id.tv_info);
        tv_focus = headView.findViewById(R.id.tv_focus);
        tv_focus.setOnClickListener(this);
        img_logo = headView.findViewById(R.id.img_logo);
        img_more = headView.findViewById(R.id.img_more);
        img_more.setOnClickListener(this);
        ll_top = headView.findViewById(R.id.ll_top);
        lv_top = headView.findViewById(R.id.lv_top);
        tv_all = headView.findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        tv_new = headView.findViewById(R.id.tv_new);
        tv_new.setOnClickListener(this);
        tv_essence = headView.findViewById(R.id.tv_essence);
        tv_essence.setOnClickListener(this);

        // In the pinned-posts view the header's pinned preview block is hidden, and setData skips
        // filling it.
        if (is_top != 0){
            ll_top.setVisibility(View.GONE);
        }

        // The adapter holds the same mData list that the reply handlers clear and refill, so the
        // click handler below reads the list the adapter is showing.
        topicPlateAdapter = new ConsultingList_IndexAdapter(mData,imgwidth);
        topicPlateAdapter.setOnLoadMoreListener(this, rvList);
        topicPlateAdapter.setMain(false);

        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getApplicationContext(), 1), ContextCompat.getColor(getApplicationContext(), R.color.line)));
        rvList.setAdapter(topicPlateAdapter);
        // The header is added after the adapter is attached, and it is the only header this screen
        // adds.
        topicPlateAdapter.addHeaderView(headView);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped post, passing its summary fields so the detail screen has them
                // from the start; the tapped position is used as an index into mData.
                intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                intent.putExtra("pid", mData.get(position).getTid());
                intent.putExtra("title", mData.get(position).getTitle());
                intent.putExtra("message", mData.get(position).getMessage());
                intent.putExtra("replies", mData.get(position).getPcounts());
                intent.putExtra("views", mData.get(position).getReadcount());
                intent.putExtra("username", mData.get(position).getUsername());
                intent.putExtra("avatar", mData.get(position).getAvatar());
                intent.putExtra("ctime", mData.get(position).getCtime());
                intent.putExtra("is_verify", mData.get(position).getIs_verify());
                intent.putExtra("verify_title", mData.get(position).getVerify_title());
                intent.putExtra("authorid", mData.get(position).getAuthorid());
                startActivity(intent);
            }
        });

        // The first load runs with page 1, type 0, digest 0 and refreshType 0.
        getTopicInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                startActivity(new Intent(getApplicationContext(),SeekPostActivity.class));
                break;
            // Guests (user id -1) are sent to login. Logged-in users get a new instance of this
            // screen for the same board with is_top set to 1, which lists only pinned posts.
            case R.id.img_more:
                if (CINAPP.getInstance().getUId() == -1){
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }else {
                    intent = new Intent(getApplicationContext(), TopicPlateActivity.class);
                    intent.putExtra("tid", tid);
                    intent.putExtra("is_top", 1);
                    startActivity(intent);
                }
                break;
            // The posting screen is started with request code 0; onActivityResult reloads this
            // list when it returns result 9999.
            case R.id.tv_do_post:// 发帖
                if (CINAPP.getInstance().getUId() == -1){
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }else {
                    intent = new Intent(getApplicationContext(), PostActivity.class);
                    intent.putExtra("tid", tid);
                    intent.putExtra("title", title);
                    startActivityForResult(intent, 0);
                }
                break;
            // Sends the opposite of the current follow state: followed boards request 0
            // (unfollow), others request 1.
            case R.id.tv_focus:// 关注
                if (is_focus == 1){
                    addFocus(0);
                }else {
                    addFocus(1);
                }
                break;
            // Each tab resets to a page-1 replace load with its own filters: all posts send type 2
            // and digest 0, newest sends type 1 and digest 0, essence sends type 2 and digest 1.
            // The topic info is fetched again before the list.
            case R.id.tv_all:// 全部帖子
                refreshType = 1;
                page = 1;
                type = 2;
                digest = 0;
                getTopicInfo();
                setTextColor(0);
                break;
            case R.id.tv_new:// 最新帖子
                refreshType = 1;
                page = 1;
                type = 1;
                digest = 0;
                getTopicInfo();
                setTextColor(1);
                break;
            case R.id.tv_essence:// 精帖
                refreshType = 1;
                page = 1;
                type = 2;
                digest = 1;
                getTopicInfo();
                setTextColor(2);
                break;
            case R.id.rl_refresh:// 刷新
                if (mRefreshLayout != null){
                    mRefreshLayout.autoRefresh();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Resets all three tab labels to the normal color, then colors only the chosen one (0 all, 1
     * newest, 2 essence); any other value leaves all three plain.
     */
    private void setTextColor(int tab){
        tv_all.setTextColor(getResources().getColor(R.color.tv_main));
        tv_new.setTextColor(getResources().getColor(R.color.tv_main));
        tv_essence.setTextColor(getResources().getColor(R.color.tv_main));

        switch (tab){
            case 0:
                tv_all.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 1:
                tv_new.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 2:
                tv_essence.setTextColor(getResources().getColor(R.color.main_color));
                break;
            default:
                break;
        }
    }

    /**
     * Pull-down resets to page 1 in replace mode but keeps the current tab's type and digest.
     */
    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getTopicInfo();
    }

    /**
     * The page is raised before the request. If the request fails, onTopicInfoFailed or the list
     * reply handler lowers it again, so the next load-more asks for the same page.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getTopicInfo();
    }

    /**
     * The query carries the user id, so the reply can include this user's follow state. The URL
     * passes through getMethodGETUrl before it is queued.
     */
    private void getTopicInfo(){
        String url = "https://api.forum.example/index.php/api/topic/getTopicInfo?user_id="+ CINAPP.getInstance().getUId()+"&fid="+tid+"&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
        // 日志中不输出令牌
        CINAPP.getInstance().logE("getTopicInfo", url.substring(0, url.indexOf("&accessToken=")));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getTopicInfo", response);

                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        // The body is parsed twice: first as the generic ReturnData to read the
                        // code, then, only on 200, as the full GetTopicInfoData. On any other code
                        // the post list is not requested.
                        if (returnData.getCode() == 200) {
                            GetTopicInfoData data = gson.fromJson(response, GetTopicInfoData.class);

                            topicData = data.getData();
                            setData(topicData, data.getData().getTop());
                        } else {
                            onTopicInfoFailed();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getTopicInfo",error.toString());
                onTopicInfoFailed();
            }
        });
        // 请求队列
        requestQueue.add(stringRequest);
    }
    /**
     * Shared failure path for both requests. It always stops the pull-down indicator. For a
     * load-more it also steps the page back and marks the adapter's load-more as failed: for
     * example, page 3 fails, page goes back to 2, and the next load-more asks for 3 again. With
     * refreshType 0 or 1 nothing else changes, so the list keeps what it showed.
     */
    private void onTopicInfoFailed(){
        mRefreshLayout.refreshComplete();
        if (refreshType == 2) {
            page--;
            topicPlateAdapter.loadMoreFail();
        }
    }
    /**
     * Fills the header from the topic reply, refreshes the follow label from the server's
     * is_focus, and then requests the post list for the current page.
     */
    private void setData(GetTopicInfoData.DataBean data,List<GetTopicInfoData.TopBean>toplist){
        ImageLoader.getInstance().displayImage(data.getLogo(), img_logo, MyTool.getImageOptions());

        title = data.getTitle();
        tv_title.setText(data.getTitle());
        tvTitle.setText(data.getTitle());
        tv_info.setText(data.getFocus_count()+"人关注   "+data.getPost_count()+"条内容   今日"+data.getToday_post_count());

        // The server value replaces any local toggle made by addFocus since the last load.
        is_focus = data.getIs_focus();
        if (is_focus == 1){
            tv_focus.setText("已关注");
        }else {
            tv_focus.setText("+关注");
        }

        // 置顶帖最多显示前两条
        if (is_top == 0){
            // dataList takes the first two entries when there are at least two. A shorter list is
            // used as it is, and a null list gives an empty preview.
            List<GetTopicInfoData.TopBean>dataTop = toplist;
            List<GetTopicInfoData.TopBean>dataList = new ArrayList<GetTopicInfoData.TopBean>();
            if (dataTop != null&&dataTop.size()>=2){
                dataList.add(0,dataTop.get(0));
                dataList.add(1,dataTop.get(1));
            }else if (dataTop != null){
                dataList = dataTop;
            }
            topicPlacedTopAdapter = new TopicPlacedTopAdapter(getApplicationContext(),dataList);
            lv_top.setAdapter(topicPlacedTopAdapter);
            lv_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                    // Positions are looked up in the full toplist. They match the preview rows
                    // because the preview is either toplist itself or its first two entries.
                    intent.putExtra("pid",toplist.get(position).getTid());
                    startActivity(intent);
                }
            });
            // With no pinned posts, the arrow that opens the pinned-posts view is hidden. It is
            // never shown again by this screen.
            if (toplist==null||toplist.size() == 0){
                img_more.setVisibility(View.GONE);
            }
        }
        getPostList();
    }
    /**
     * The HUD is shown only for page-1 loads, so load-more relies on the adapter's footer.
     * displayorder sends is_top, so the pinned-posts view asks the server for pinned posts only.
     */
    private void getPostList(){
        if (page == 1) {
            loading.show();
        }
        String url = "https://api.forum.example/index.php/api/topic_post/getPostListPreloading?page="+page+"&fid="+tid+"&type="+type+"&digest="+digest+"&displayorder="+is_top+"&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
        // 日志中不输出令牌
        CINAPP.getInstance().logE("getPostList", url.substring(0, url.indexOf("&accessToken=")));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getPostList", response);

                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            GetPostList getList = gson.fromJson(response, GetPostList.class);

                            // A replace load swaps the whole list for the new page. Any other
                            // refreshType, including 0 on the very first load, appends to the
                            // current list, which on the first load is still empty.
                            if (refreshType == 1) {
                                mData.clear();
                                mData.addAll(getList.getData());
                                topicPlateAdapter.setNewData(mData);
                            }else {
                                topicPlateAdapter.addData(getList.getData());
                                topicPlateAdapter.loadMoreComplete();
                            }
                            // A page with fewer than 10 posts is taken as the last one: for
                            // example, 7 posts ends load-more, while exactly 10 keeps it enabled.
                            if (getList.getData().size() < 10) {
                                topicPlateAdapter.loadMoreEnd(false);
                            }
                            // The pull-to-refresh indicator is finished on every reply.
                            mRefreshLayout.refreshComplete();
                        }else {
                            // An error code on a replace load empties the list. On a load-more the
                            // page is stepped back as in onTopicInfoFailed. On the first load
                            // (refreshType 0) the list is left as it is.
                            if (refreshType == 1) {
                                mData.clear();
                                topicPlateAdapter.setNewData(mData);
                            } else if (refreshType == 2) {
                                page--;
                                topicPlateAdapter.loadMoreFail();
                            }
                            mRefreshLayout.refreshComplete();
                        }
                        // Uses the page value after any rollback above, so a failed page-2
                        // load-more, rolled back to page 1, also dismisses the HUD.
                        if (page == 1) {
                            loading.dismiss();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getPostList", error.toString());
                if (page == 1) {
                    loading.dismiss();
                }
                onTopicInfoFailed();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * focus 1 follows and 0 unfollows. The label and is_focus change only after the server answers
     * with 200 or 201, and the server's message is shown as a toast for any code.
     */
    private void addFocus(final int focus){
        CINAPP.getInstance().logE("TopicPlateActivity addFocus", "https://api.forum.example/index.php/api/topic/doCollect");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addFocus", response);

                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        // Both 200 and 201 count as success.
                        if (returnData.getCode() == 200|| returnData.getCode() == 201) {
                            if (focus == 1){
                                is_focus = 1;
                                tv_focus.setText("已关注");
                            }else {
                                is_focus = 0;
                                tv_focus.setText("+关注");
                            }
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            // A network error is only logged: no toast is shown and the follow state and label
            // stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa",error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("is_focus",""+focus);
                map.put("fid",""+tid);
                // is_collect is sent as 2 when following and 1 when unfollowing.
                if (focus == 1){
                    map.put("is_collect","2");
                }else {
                    map.put("is_collect","1");
                }
                // 日志中不输出令牌
                CINAPP.getInstance().logE("TopicPlateActivity addFocus", MyTool.MapToString(map));
                // The token pair is added after the log line above, so the logged map holds only
                // the board, user and follow fields.
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the posting screen (request code 0) are handled, and only result 9999
        // triggers a reload.
        if (requestCode == 0) {
            //返回 参数
            switch (resultCode) {
                case 9999:// 刷新数据
                    if (mRefreshLayout != null){
                        mRefreshLayout.autoRefresh();
                    }
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the screen's own request queue when it is destroyed, so its dispatchers stop
        // taking queued requests.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Builds the HUD once, as a dimmed spinner with the loading label; getPostList shows and
     * dismisses this one instance.
     */
    private void initLoading() {
        loading = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }
}
