/*
 * Shows a pull-to-refresh feed of news and post items for one tag, fetching pages from a remote
 * endpoint through a Volley queue and routing taps to detail screens. onCreateView reads the tag
 * id from the arguments, then init builds the queue, header and adapter, initLoading prepares the
 * spinner, and getListByTagClassId requests the first page. Each pull increments page and requests
 * again. Page 1 replaces the shared datas list, while later pages are inserted at its front so the
 * newest batch sits on top. setTagId and refresh reset paging from outside, an EventBus event
 * triggers a refresh, and after certain pages a direction chooser or a login dialog may be opened.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.ChooseDirectionActivity;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.MyFollowPostActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultingListFragment_ChannelFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    /**
     * Value computed from the activity by WindowUtils at creation time and handed to the adapter
     * constructor; it is not recomputed on rotation.
     */
    private int imgwidth;
    /**
     * Shared by several click handlers and both response callbacks, so it only ever holds the most
     * recently launched intent.
     */
    private Intent intent;
    /**
     * Sent as the tagId query parameter; stays 0 when no arguments were supplied or the bundle
     * lacks the key, since Bundle.getInt defaults to 0.
     */
    private int tagId;
    private RequestQueue requestQueue;
    /**
     * Starts at 0, but getListByTagClassId clamps anything at or below 1 to 1, so 0 and 1 both
     * mean the first page; each pull-to-refresh then moves it to 2, 3 and so on.
     */
    private int page = 0;
    /**
     * Only read by getPushHistory as the time query parameter; refresh sets it to -1.
     */
    private long time;
    /**
     * The same list instance is given to the adapter, mutated in place by the response handlers
     * and then passed back through setNewData.
     */
    private List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    private ConsultingList_IndexAdapter myConsultingListAdapter;
    private int refreshType;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private KProgressHUD loading;

    /**
     * Guards the spinner so it appears only on the first page-1 load after creation or after
     * setTagId; refresh does not reset it, so a refresh shows no spinner.
     */
    private boolean isFirstTime = false;
    /**
     * Built lazily on the first showLoginPop call and reused afterwards.
     */
    private AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulting_list_fir, null);
        ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when the fragment is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());


        Bundle bundle = getArguments();

        if (bundle != null) {
            tagId = bundle.getInt("tagId");
        }
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        // Order matters: init creates the request queue and adapter that the request callbacks
        // use, and initLoading must run before the first load because getListByTagClassId calls
        // loading.show.
        init();
        initLoading();
        getListByTagClassId();
        return view;
    }

    private void initLoading() {

        // Indeterminate spinner with a 0.5 dim behind it; it is shown and dismissed only around
        // page-1 loads in getListByTagClassId.
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);

    }

    /**
     * Switches the feed to another tag: paging restarts at 1, the spinner flag is cleared so it
     * shows again, and every request tagged with this fragment is cancelled so a late page of the
     * old tag is not delivered. Requires onCreateView to have run, since requestQueue is created
     * in init.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
        page = 1;
        isFirstTime = false;
        requestQueue.cancelAll(this);
        getListByTagClassId();
    }


    /**
     * Builds the queue if missing, styles the refresh header, wires the refresh listeners and the
     * adapter, and installs tap handlers for rows and for child views.
     */
    private void init() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Assumes the layout's refresh header is a ClassicsHeader; the cast fails otherwise.
        // Hiding the last-update time keeps only the status text.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);


        // progress image of the refresh header
        ImageView progressView = (ImageView) mClassicsHeader.findViewById(3);
        // When the progress image is a LayerDrawable, only its first layer is kept.
        mDrawableProgress = progressView.getDrawable();
        if (mDrawableProgress instanceof LayerDrawable)
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);

        mRefreshLayout.setPrimaryColorsId(R.color.white, R.color.color_3B97EB);
        // pull to refresh loads the next page
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshType = 2;
                page++;
                getListByTagClassId();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });

        // The adapter receives the datas list itself, not a copy, so changes to datas show up
        // after a notify or setNewData.
        myConsultingListAdapter = new ConsultingList_IndexAdapter(datas, imgwidth);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        mRecyclerView.setAdapter(myConsultingListAdapter);
        // Load-more at the bottom is turned off, so new content only arrives through
        // pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);

        //事件
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CINAPP.getInstance().logE("onSimpleItemClick", "getIs_adv = " + datas.get(position).getIs_adv() +
                        ", getAdv_type = " + datas.get(position).getAdv_type() +
                        ", getType = " + datas.get(position).getType() +
                        ", getWq_tid = " + datas.get(position).getWq_tid() +
                        ", pid = " + datas.get(position).getId() +
                        ", tid = " + datas.get(position).getTid() +
                        ", getArticleid = " + datas.get(position).getArticleid());
                // Routing: rows of type 3 ignore taps. A positive type_zd wins over type: 1 opens
                // a post, 2 opens news by aid, any other positive value opens a web page with
                // link_url. Otherwise type 1 opens news by tid, and types 0 and 2 open a post.
                if (datas.get(position).getType() != 3) {
                    if (datas.get(position).getType_zd() > 0) {
                        if (datas.get(position).getType_zd() == 1) {//帖子
                            Intent intent;
                            // A positive is_vedio picks the video post screen instead of the plain
                            // one; the same choice is repeated in the type 0 and type 2 branches.
                            if (datas.get(position).getIs_vedio() > 0) {
                                intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                            } else {
                                intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                            }
                            intent.putExtra("title", datas.get(position).getTitle());
                            intent.putExtra("message", datas.get(position).getMessage());
                            intent.putExtra("replies", datas.get(position).getReplies());
                            intent.putExtra("views", datas.get(position).getViews());
                            intent.putExtra("username", datas.get(position).getUsername());
                            intent.putExtra("avatar", datas.get(position).getAvatar());
                            intent.putExtra("ctime", datas.get(position).getCtime());
                            intent.putExtra("is_verify", datas.get(position).getIs_verify());
                            intent.putExtra("verify_title", datas.get(position).getVerify_title());
                            // Only this type_zd post path passes authorid; the type 0 and type 2
                            // paths omit it.
                            intent.putExtra("authorid", datas.get(position).getAuthorid());
                            // The post screen receives the item's tid under the key "pid".
                            intent.putExtra("pid", datas.get(position).getTid());
                            startActivity(intent);
                        } else if (datas.get(position).getType_zd() == 2) {//快讯
                            // News opened through type_zd is keyed by aid, while the type 1 branch
                            // below passes tid under the same "tid" extra.
                            intent = new Intent(getActivity(), ZixunInfoActivity.class);
                            intent.putExtra("tid", datas.get(position).getAid());
                            intent.putExtra("title", datas.get(position).getTitle());
                            startActivityForResult(intent, 0);
                        } else {
                            //网页
                            intent = new Intent(getActivity(), WebDealingActivity.class);
                            intent.putExtra("url", datas.get(position).getLink_url());
                            intent.putExtra("title", datas.get(position).getTitle());
                            startActivityForResult(intent, 0);
                        }
                    } else if (datas.get(position).getType() == 1) {//快讯
                        intent = new Intent(getActivity(), ZixunInfoActivity.class);
                        intent.putExtra("tid", datas.get(position).getTid());
                        intent.putExtra("title", datas.get(position).getTitle());
                        startActivityForResult(intent, 0);
                    } else if (datas.get(position).getType() == 3) {//视频
                        Intent intent = new Intent(getActivity().getApplicationContext(), VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", datas.get(position).getId());
                        startActivity(intent);

                    } else if (datas.get(position).getType() == 0) {//正常帖子

                        Intent intent;
                        if (datas.get(position).getIs_vedio() > 0) {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                        } else {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        }
                        intent.putExtra("title", datas.get(position).getTitle());
                        intent.putExtra("message", datas.get(position).getMessage());
                        intent.putExtra("replies", datas.get(position).getReplies());
                        intent.putExtra("views", datas.get(position).getViews());
                        intent.putExtra("username", datas.get(position).getUsername());
                        intent.putExtra("avatar", datas.get(position).getAvatar());
                        intent.putExtra("ctime", datas.get(position).getCtime());
                        intent.putExtra("is_verify", datas.get(position).getIs_verify());
                        intent.putExtra("verify_title", datas.get(position).getVerify_title());
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivity(intent);
                    } else if (datas.get(position).getType() == 2) {//帖子

                        Intent intent;
                        if (datas.get(position).getIs_vedio() > 0) {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                        } else {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        }
                        intent.putExtra("title", datas.get(position).getTitle());
                        intent.putExtra("message", datas.get(position).getMessage());
                        intent.putExtra("replies", datas.get(position).getReplies());
                        intent.putExtra("views", datas.get(position).getViews());
                        intent.putExtra("username", datas.get(position).getUsername());
                        intent.putExtra("avatar", datas.get(position).getAvatar());
                        intent.putExtra("ctime", datas.get(position).getCtime());
                        intent.putExtra("is_verify", datas.get(position).getIs_verify());
                        intent.putExtra("verify_title", datas.get(position).getVerify_title());
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivity(intent);

                    }


                }
            }
        });

        //点击事件
        myConsultingListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {

                    case R.id.rl_refresh:
                    case R.id.rl_refresh_bottom:
                        // Both refresh buttons in the rows trigger the same pull-to-refresh path,
                        // which loads the next page.
                        mRefreshLayout.autoRefresh();
                        break;
                    case R.id.rl_guanzhu_more:
                        // A user id of -1 is treated as not logged in and sends the user to the
                        // login screen instead of the follow list.
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), MyFollowPostActivity.class);
                            intent.putExtra("title", "关注");
                            startActivityForResult(intent, 0);
                        }
                        break;

                }
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus so that no further events reach a destroyed fragment, then
        // stops the queue so that requests still waiting are not dispatched.
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    //订阅方法
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d("aaa", msg);

        if (event.getMsg().equals("Refresh Consulting")) {
            mRefreshLayout.autoRefresh();
        }

    }

    /**
     * Requests one page for the current tag. Page 1 replaces the list, and any later page is
     * prepended. Both outcomes end the refresh animation and may open the direction chooser or the
     * login prompt.
     */
    private void getListByTagClassId() {
        if (page <= 1) {
            page = 1;
        }
        // The spinner and the global Constant.isLoading flag are set only for the first page-1
        // load; both are cleared in the callbacks when reqPage is 1.
        if (!isFirstTime && page == 1) {
            loading.show();
            Constant.isLoading = true;
            isFirstTime = true;
        }
        // The page is captured here so the callbacks act on the page this request asked for, even
        // if page has moved on before the response arrives.
        final int reqPage = page;
        String url = "https://api.chemforum.example/index.php/api/push_news/getListByTagClassId?page=" + page
                + "&tagId=" + tagId;
        CINAPP.getInstance().logE("getListByTagClassId", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getListByTagClassId ReturnData", response);
                        try {
                            ReturnData retData = MyTool.GsonToBean(response, ReturnData.class);
                            // Both 200 and 201 count as success; anything else, or an unparsable
                            // body, falls to the else branch.
                            if (retData != null && (retData.getCode() == 200 || retData.getCode() == 201)) {

                                CINAPP.getInstance().logE("getListByTagClassId ReturnData  datas.size() =" + datas.size());

                                // Rewrites every empty-string pics value followed by a comma into
                                // an empty array, e.g. "pics":"", becomes "pics":[], so each item
                                // can be parsed into the bean; a pics field that is last in its
                                // object is left unchanged.
                                JSONObject jsonObject = new JSONObject(response.replaceAll("\"pics\":\"\",", "\"pics\":[],"));
                                JSONArray adminArray = new JSONArray();
                                JSONArray favoArray = new JSONArray();
                                JSONArray liveArray = new JSONArray();
                                List<ConsultingList_Index_DataBean> dataList = new ArrayList<>();
                                // optJSONArray returns null when data is missing or is not an
                                // array; length() then throws and the catch block handles it,
                                // clearing the list on page 1.
                                JSONArray jsonArray = jsonObject.optJSONArray("data");

                                CINAPP.getInstance().logE("getListByTagClassId ReturnData  jsonArray.length() =" + jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ConsultingList_Index_DataBean mDataBean = MyTool.GsonToBean(jsonArray.getString(i), ConsultingList_Index_DataBean.class);
                                    // Items that fail to parse into a bean are dropped, so the
                                    // count in the header text can be lower than the array length.
                                    if (mDataBean != null) {
                                        dataList.add(mDataBean);
                                    }
                                }

                                // On page 1 the list is replaced outright and the adapter is told
                                // there are 0 new items.
                                if (reqPage == 1) {
                                    datas.clear();
                                    datas.addAll(dataList);
                                    // The header's finish text is a static field, so it changes
                                    // for every ClassicsHeader; it embeds the batch size, e.g. 10
                                    // parsed items give a message containing 10.
                                    ClassicsHeader.REFRESH_HEADER_FINISH_NEW = "化海川流引擎为您推荐" + dataList.size() + "条内容";
                                    myConsultingListAdapter.setNewSize(0);
                                    myConsultingListAdapter.setNewData(datas);
                                } else {
                                    if (dataList == null) {
                                        dataList = new ArrayList<>();
                                    }

                                    ClassicsHeader.REFRESH_HEADER_FINISH_NEW = "化海川流引擎为您推荐" + dataList.size() + "条内容";
                                    // Later pages go to the front: with 20 items shown and 8
                                    // arriving, datas holds 28, the adapter is told 8 are new, and
                                    // the first 8 rows are the new batch.
                                    datas.addAll(0, dataList);
                                    myConsultingListAdapter.setNewSize(dataList.size());
                                    myConsultingListAdapter.setNewData(datas);
                                    myConsultingListAdapter.loadMoreComplete();
                                }
                                // Scrolls back to the top so the freshly prepended or replaced
                                // items are visible.
                                mRecyclerView.scrollToPosition(0);

                            } else {
                                // A non-success code on page 1 empties the list; on later pages
                                // the current items stay.
                                if (reqPage == 1) {
                                    datas.clear();
                                    myConsultingListAdapter.setNewSize(0);
                                    myConsultingListAdapter.setNewData(datas);
                                }
                                CINAPP.getInstance().logE(reqPage + "=page, else sub_index getListByTagClassId getRecoVideoList call ");
                            }

                        } catch (Exception e) {
                            if (reqPage == 1) {
                                datas.clear();
                                myConsultingListAdapter.setNewSize(0);
                                myConsultingListAdapter.setNewData(datas);
                            }
                            e.printStackTrace();
                            CINAPP.getInstance().logE("getListByTagClassId Exception sub_index getRecoVideoList", e.getMessage());

                        }

                        // Runs after every parsed, failed or exceptional response, so the refresh
                        // animation always stops.
                        mRefreshLayout.finishRefresh();
                        myConsultingListAdapter.loadMoreComplete();

                        if (reqPage == 1) {
                            loading.dismiss();
                            Constant.isLoading = false;
                        }
                        int id = CINAPP.getInstance().getUId();
                        int is_alert = CINAPP.getInstance().getIs_alert();
                        int alert_refresh_num = CINAPP.getInstance().getAlert_refresh_num();
                        // When the app-wide alert flag is on and alert_refresh_num is positive,
                        // which also avoids a modulo by zero, a logged-in user who has not chosen
                        // a direction is sent to the chooser with request code 123 on every
                        // alert_refresh_num-th page, e.g. num 4 gives pages 4, 8 and 12. Otherwise
                        // a guest who has not chosen to stop the prompt sees the login dialog on
                        // pages 3, 6, 9 and so on.
                        if (is_alert > 0 && alert_refresh_num > 0) {
                            if (reqPage % alert_refresh_num == 0 && CINAPP.getInstance().getUId() > 0 && !CINAPP.getInstance().isChooseDirection()) {
                                intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                                intent.putExtra("Action", "modify");
                                startActivityForResult(intent, 123);

                            }
                        } else {
                            if (id <= 0 && !CINAPP.getInstance().isChooseInit()) {
                                if (reqPage % 3 == 0) {
                                    showLoginPop();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getPostList", error.toString());
                mRefreshLayout.finishRefresh();
                myConsultingListAdapter.loadMoreComplete();
                if (reqPage == 1) {
                    loading.dismiss();
                    Constant.isLoading = false;
                }
                if (reqPage == 1) {
                    datas.clear();
                    myConsultingListAdapter.setNewSize(0);
                    myConsultingListAdapter.setNewData(datas);
                }
                int id = CINAPP.getInstance().getUId();
                int is_alert = CINAPP.getInstance().getIs_alert();
                int alert_refresh_num = CINAPP.getInstance().getAlert_refresh_num();
                if (is_alert > 0 && alert_refresh_num > 0) {
                    if (reqPage % alert_refresh_num == 0 && CINAPP.getInstance().getUId() > 0 && !CINAPP.getInstance().isChooseDirection()) {
                        intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                        intent.putExtra("Action", "modify");
                        startActivityForResult(intent, 123);
                    }
                } else {
                    if (id <= 0 && !CINAPP.getInstance().isChooseInit()) {
                        if (reqPage % 3 == 0) {
                            showLoginPop();
                        }
                    }
                }
            }
        });
        // 5500 ms timeout, up to 3 retries, with a backoff multiplier of 1.0, so each retry waits
        // the same 5500 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        // The tag lets setTagId cancel this request with cancelAll(this).
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);

    }


    /**
     * Fetches a history batch keyed by time and appends it to the bottom of the list, then ends
     * any load-more animation whether the request succeeds or fails.
     */
    private void getPushHistory() {
        String url = "https://api.chemforum.example/index.php/api/push_news/history?time=" + time;
        int uid = CINAPP.getInstance().getUId();
        if (uid > 0) {
            // Credentials are appended only for a positive user id; guests send just the time.
            url = url + "&user_id=" + CINAPP.getInstance().getUId() +
                    "&accessSecret=" + CINAPP.getInstance().getAcessSecret() +
                    "&accessToken=" + CINAPP.getInstance().getAccessToken();
        }
        CINAPP.getInstance().logE("getPushHistory", "time = " + time + ", user_id = " + uid);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getPushHistory ReturnData", response);
                        try {
                            ReturnData retData = MyTool.GsonToBean(response, ReturnData.class);
                            // Unlike getListByTagClassId, only code 200 counts as success here.
                            if (retData != null && retData.getCode() == 200) {

                                JSONObject jsonObject = new JSONObject(response.replaceAll("\"pics\":\"\",", "\"pics\":[],"));
                                JSONArray jsonArray = jsonObject.optJSONArray("data");

                                CINAPP.getInstance().logE("getPushIndex ReturnData time = " + time);
                                List<ConsultingList_Index_DataBean> dataList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ConsultingList_Index_DataBean mDataBean = MyTool.GsonToBean(jsonArray.getString(i), ConsultingList_Index_DataBean.class);
                                    if (mDataBean != null) {
                                        dataList.add(mDataBean);
                                    }
                                }

                                // addData appends at the end of the list, while paged loads
                                // prepend at the front.
                                myConsultingListAdapter.addData(dataList);

                            } else {
                                CINAPP.getInstance().logE(page + "=page, else sub_index getPushIndex getRecoVideoList call ");
                            }

                        } catch (Exception e) {
                            CINAPP.getInstance().logE("getPushIndex Exception sub_index getRecoVideoList", e.getMessage());
                        }
                        mRefreshLayout.finishLoadMore();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getPostList", error.toString());
                mRefreshLayout.finishLoadMore();

            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        // This request has no tag, so setTagId's cancelAll does not cancel it.
        requestQueue.add(stringRequest);

    }


    /**
     * Setting page to 0 makes the refresh listener's increment land on page 1, e.g. 0 becomes 1,
     * so the load replaces the list instead of prepending. isFirstTime is left as it is, so no
     * spinner appears.
     */
    public void refresh() {
        Toast.makeText(getActivity(), "refresh consultingMainFragment！", Toast.LENGTH_SHORT).show();
        page = 0;
        time = -1;
        mRefreshLayout.autoRefresh();

    }


    /**
     * The dialog is built once and cannot be cancelled, so only its buttons close it: close just
     * dismisses, post opens login, and the third button sets the choose-init flag, which stops
     * later prompts because the callers check that flag.
     */
    private void showLoginPop() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_main_channel, null);
            builder.setView(view);
            builder.setCancelable(false);

            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView tv_post = (TextView) view.findViewById(R.id.tv_post);
            TextView tv_nomore = (TextView) view.findViewById(R.id.tv_nomore);

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            tv_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
            tv_nomore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CINAPP.getInstance().setChooseInit(true);
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
        }


        // Shown on every call, reusing the same dialog instance and its listeners.
        dialog.show();
    }


}
