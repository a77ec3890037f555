/*
 * Shows a pull-to-refresh feed of pushed news and forum posts, fetched with Volley and parsed into
 * ConsultingList_Index_DataBean items held in one list that the adapter renders. Pulling down
 * calls getPushIndex, which puts pinned and fresh items at the top of the list. Loading more calls
 * getPushHistory, which appends older items using a time cursor that the page-1 index response
 * seeds. A page counter shared by both paths decides whether an index response replaces or
 * prepends, and it also times the prompts to pick a direction or to log in. Offline, the last
 * saved list comes from the app cache, and a "Refresh Consulting" event or a result from the
 * direction picker forces a new pull.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultingListFragment_MainFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    private KProgressHUD loading;
    /**
     * Cursor for getPushHistory. The page-1 index response seeds it from ext[0], and each history
     * response replaces it with data[1], so each load-more asks for items older than the last
     * batch. It is 0 until seeded and is set to -1 when the direction picker reports a change.
     */
    private long time;//	上次停留时间
    /**
     * Screen measurement from WindowUtils, passed to the adapter when it is created.
     */
    private int imgwidth;
    private Intent intent;
    /**
     * Pull-to-refresh and load-more both increment this counter. It is 0 before the first request
     * and forced to 1 on the first index load, so any value above 1 makes an index response
     * prepend instead of replace.
     */
    private int page = 0;
    private int refreshType;

    /**
     * The adapter is given this same list instance in init, so changes here show after setNewData
     * or addData. In offline mode the field is replaced by the cached list.
     */
    private List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    /**
     * Pinned items from the previous index response. They are removed from datas before a new
     * response is merged, so pinned entries the server sends again are not duplicated.
     */
    List<ConsultingList_Index_DataBean> oldZhiDing = new ArrayList<>();

    private ConsultingList_IndexAdapter myConsultingListAdapter;
    private RequestQueue requestQueue;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;

    /**
     * Login prompt, built on first use and reused afterwards.
     */
    private AlertDialog dialog;
    /**
     * Reset only in onCreateView. Once the first index load has run, later loads at page 1 no
     * longer show the progress HUD.
     */
    private boolean isFirstTime = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulting_list_fir, null);
        // Views must be bound before init, which reads mRefreshLayout and mRecyclerView.
        ButterKnife.bind(this, view);
        // Guarding the call avoids EventBus throwing on a second register of the same subscriber
        // when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());

        isFirstTime = false;
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        // init builds the adapter and listeners, and initLoading creates the HUD. Both must run
        // before getPushIndex, which uses the adapter and may show the HUD.
        init();
        initLoading();
        getPushIndex();
        return view;
    }

    private void initLoading() {
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }

    private void init() {
        // The queue is created once per fragment instance and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);
        //3 为刷新头中进度图标的 id
        mDrawableProgress = ((ImageView) mClassicsHeader.findViewById(3)).getDrawable();
        // If the icon drawable is a layer stack, only its first layer is kept.
        if (mDrawableProgress instanceof LayerDrawable) {
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);
        }
        mRefreshLayout.setPrimaryColorsId(R.color.white, R.color.color_3B97EB);//设置主题颜色
        // A pull-down increments page before fetching. After the first load sets page to 1,
        // refreshes run with page 2, 3 and so on, and their items are prepended.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page++;
                getPushIndex();
            }
        });
        // Load-more bumps the same page counter even though getPushHistory pages by time, so
        // load-mores also shift when the page-based prompts in getPushIndex fire.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                getPushHistory();
            }
        });
        // The adapter receives the datas list itself plus the image width.
        myConsultingListAdapter = new ConsultingList_IndexAdapter(datas, imgwidth);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        mRecyclerView.setAdapter(myConsultingListAdapter);
        // Routes a tapped row by its type fields. A positive type_zd picks post (1), news (2) or
        // web link (any other value); otherwise type picks news (1), discussion (0) or topic (2).
        // Rows whose type is 3 open nothing.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CINAPP.getInstance().logE("onSimpleItemClick", "getIs_adv = " + datas.get(position).getIs_adv()
                        + ", getAdv_type = " + datas.get(position).getAdv_type()
                        + ", getType = " + datas.get(position).getType()
                        + ", getWq_tid = " + datas.get(position).getWq_tid()
                        + ", pid = " + datas.get(position).getId()
                        + ", tid = " + datas.get(position).getTid()
                        + ", getArticleid = " + datas.get(position).getArticleid());
                if (datas.get(position).getType() != 3) {
                    if (datas.get(position).getType_zd() > 0) {
                        // Posts open the video screen when is_vedio is positive and the plain post
                        // screen otherwise. The post's tid goes under the key "pid", and only this
                        // branch also passes authorid.
                        if (datas.get(position).getType_zd() == 1) {//跳转话题
                            Intent intent = null;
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
                            intent.putExtra("authorid", datas.get(position).getAuthorid());
                            intent.putExtra("pid", datas.get(position).getTid());
                            startActivity(intent);
                        } else if (datas.get(position).getType_zd() == 2) {//跳转资讯
                            // News opened from a pinned row is keyed by aid, while the regular
                            // news branch below uses tid.
                            intent = new Intent(getActivity(), ZixunInfoActivity.class);
                            intent.putExtra("tid", datas.get(position).getAid());
                            intent.putExtra("title", datas.get(position).getTitle());
                            startActivityForResult(intent, 0);
                        } else {//其余跳转链接
                            // Any type_zd other than 1 or 2 opens the row's link_url in the web
                            // screen.
                            intent = new Intent(getActivity(), WebDealingActivity.class);
                            intent.putExtra("url", datas.get(position).getLink_url());
                            intent.putExtra("title", datas.get(position).getTitle());
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        // For regular rows, news is keyed by tid and started with request code 0,
                        // which onActivityResult ignores.
                        if (datas.get(position).getType() == 1) {
                            intent = new Intent(getActivity(), ZixunInfoActivity.class);
                            intent.putExtra("tid", datas.get(position).getTid());
                            intent.putExtra("title", datas.get(position).getTitle());//zixun
                            startActivityForResult(intent, 0);
                        } else if (datas.get(position).getType() == 3) {//广告视频
                            Intent intent = new Intent(getActivity().getApplicationContext(), VideoSwitchActivity.class);
                            intent.putExtra("position", 0);//哪个分类第一个视频点击
                            intent.putExtra("classid", 7);
                            intent.putExtra("FromDeepLink", 1);
                            intent.putExtra("playid", datas.get(position).getId());//自己的id
                            startActivity(intent);
                        } else if (datas.get(position).getType() == 0) {//讨论
                            Intent intent = null;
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
                        } else if (datas.get(position).getType() == 2) {//话题
                            Intent intent = null;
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
            }
        });

        // The follow block needs a logged-in user. Both refresh buttons call autoRefresh, which
        // runs the same onRefresh path as a pull-down.
        myConsultingListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_guanzhu_more:
                        if (CINAPP.getInstance().getUId() == -1) {//未登陆跳转登陆
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), MyFollowPostActivity.class);
                            intent.putExtra("title", "关注");
                            // Request code 0 is ignored by onActivityResult.
                            startActivityForResult(intent, 0);
                        }
                        break;
                    case R.id.rl_refresh_bottom:
                    case R.id.rl_refresh:
                        mRefreshLayout.autoRefresh();
                        break;
                }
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
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so requests still queued are not processed
            // after the fragment is destroyed.
            requestQueue.stop();
        }
    }

    /**
     * As a sticky subscriber it also receives the last sticky FirstEvent posted before
     * registration, so a refresh request made before the view existed still triggers a pull.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)//在发布事件的线程执行
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d("aaa", msg);
        // Only the exact message "Refresh Consulting" acts; any other message is only logged.
        if (event.getMsg().equals("Refresh Consulting")) {//刷新首页资讯
            mRefreshLayout.autoRefresh();
        }
    }

    private void getPushIndex() {//首次加载时页码置为1并显示进度框，之后的刷新不显示进度框
        // Offline, no request is made. The list saved by the last successful load under
        // "GetPushIndex" is shown, or an empty list if none exists, with a new-row count of 0, and
        // the refresh ends.
        if (!MyTool.isNetworkConnected(getActivity())) {
            datas = (List<ConsultingList_Index_DataBean>) CINAPP.getInstance().getCatch("GetPushIndex");
            if (datas == null) {
                datas = new ArrayList<>();
            }
            CINAPP.getInstance().logE("getPushIndex getCatch" + datas.size());
            myConsultingListAdapter.setNewSize(0);
            myConsultingListAdapter.setNewData(datas);
            mRefreshLayout.finishRefresh();
        } else {
            // Only the first load after onCreateView, with page still 0 or 1, takes this branch.
            // It pins page to 1, forgets old pinned items and marks Constant.isLoading while the
            // HUD is up.
            if (!isFirstTime && page <= 1) {
                page = 1;
                oldZhiDing = new ArrayList<>();
                loading.show();
                Constant.isLoading = true;
                isFirstTime = true;
            }
            // Page-numbered index request. Logged-in users also send their user id and access
            // token values as query parameters.
            String url = "https://api.forum.example/index.php/api/push_news/index" + "?page=" + page;
            if (CINAPP.getInstance().getUId() > 0) {
                url += "&user_id=" + CINAPP.getInstance().getUId() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&accessToken=" + CINAPP.getInstance().getAccessToken();
            }
            CINAPP.getInstance().logE("getPushIndex", "page = " + page);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String arg0) {
                    CINAPP.getInstance().logE("getPushIndex ReturnData", arg0);
                    try {
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        // Both 200 and 201 count as success here. Any other code, or a body that
                        // fails to parse, leaves the list as it is.
                        if (returnData != null && (returnData.getCode() == 200 || returnData.getCode() == 201)) {
                            CINAPP.getInstance().logE("getPushIndex ReturnData  datas.size() =" + datas.size() + ",oldZhiDing.size = " + oldZhiDing.size());
                            // removeAll matches by the bean's equals. It drops the pinned items
                            // added by the previous response before the new ones go in.
                            datas.removeAll(oldZhiDing);
                            CINAPP.getInstance().logE("getPushIndex ReturnData  datas.size() =" + datas.size());
                            // Rewrites "pic":null followed by a comma into an empty array, so the
                            // field parses as a list.
                            JSONObject jsonObject = new JSONObject(arg0.replaceAll("\"pic\":null,", "\"pic\":[],"));//去除错误照片
                            JSONArray jsonArrayZhiding = new JSONArray();
                            JSONArray jsonArrayIndex = new JSONArray();
                            JSONArray jsonArraySuggest = new JSONArray();
                            List<ConsultingList_Index_DataBean> dataList = new ArrayList<>();
                            //object<-jsonArray<-jsonObject
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            CINAPP.getInstance().logE("getPushIndex ReturnData  jsonArray.length() =" + jsonArray.length());

                            //置顶
                            if (jsonArray.length() > 1) {
                                // Pinned items go into dataList first so they sit above the
                                // regular items. They are also remembered in oldZhiDing for the
                                // next merge, and null beans are skipped.
                                jsonArrayZhiding = jsonArray.getJSONArray(1);
                                oldZhiDing = new ArrayList<>();
                                for (int i = 0; i < jsonArrayZhiding.length(); i++) {
                                    ConsultingList_Index_DataBean tempBean = MyTool.GsonToBean(jsonArrayZhiding.getString(i), ConsultingList_Index_DataBean.class);
                                    if (tempBean != null) {
                                        dataList.add(tempBean);
                                        oldZhiDing.add(tempBean);
                                    }
                                }
                            }
                            //列表
                            jsonArrayIndex = jsonArray.getJSONArray(0);
                            for (int i = 0; i < jsonArrayIndex.length(); i++) {
                                ConsultingList_Index_DataBean tempBean = MyTool.GsonToBean(jsonArrayIndex.getString(i), ConsultingList_Index_DataBean.class);
                                if (tempBean != null) {
                                    dataList.add(tempBean);
                                }
                            }

                            //游标
                            try {
                                // Only page 1 seeds the history cursor from ext[0]. A missing ext
                                // array or a bad value is logged, and time keeps its previous
                                // value.
                                JSONArray jsonArrayExt = jsonObject.optJSONArray("ext");
                                if (page == 1 && jsonArrayExt.length() > 0) {
                                    time = jsonArrayExt.getLong(0);
                                }
                            } catch (JSONException e) {
                                CINAPP.getInstance().logE("getPushIndex ReturnData  " + e.getMessage());
                            } catch (Exception e) {
                                CINAPP.getInstance().logE("getPushIndex ReturnData  " + e.getMessage());
                            }

                            CINAPP.getInstance().logE("getPushIndex ReturnData time = " + time);
                            // Page 1 replaces the whole list, while later pages prepend dataList
                            // and tell the adapter how many rows are new. Example: 20 rows are
                            // shown and a response brings 3 pinned plus 5 regular rows. The old
                            // pinned rows are dropped first, then 8 rows are inserted at index 0
                            // and setNewSize(8) is called.
                            if (page == 1) {
                                datas.clear();
                                datas.addAll(dataList);
                                // The refresh header's finish text reports how many items this
                                // response brought.
                                ClassicsHeader.REFRESH_HEADER_FINISH_NEW = "化海川流引擎为您推荐" + dataList.size() + "条内容";
                                myConsultingListAdapter.setNewSize(0);
                                myConsultingListAdapter.setNewData(datas);
                                CINAPP.getInstance().logE("getPushIndex ReturnData After Init datas.size() =" + datas.size() + ",oldZhiDing.size = " + oldZhiDing.size());
                            } else {
                                if (dataList == null) {
                                    dataList = new ArrayList<>();
                                }
                                ClassicsHeader.REFRESH_HEADER_FINISH_NEW = "化海川流引擎为您推荐" + dataList.size() + "条内容";
                                datas.addAll(0, dataList);
                                myConsultingListAdapter.setNewSize(dataList.size());
                                myConsultingListAdapter.setNewData(datas);
                            }
                            // Jumps to the top so the inserted rows are visible.
                            mRecyclerView.scrollToPosition(0);
                            // The merged list is saved for the offline branch at the start of this
                            // method.
                            CINAPP.getInstance().saveCatch("GetPushIndex", (Serializable) datas);
                            CINAPP.getInstance().logE("getPushIndex saveCatch" + datas.size());

                        } else {
                            CINAPP.getInstance().logE(page + "=page, else sub_index getPushIndex getRecoVideoList call ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CINAPP.getInstance().logE("getPushIndex Exception sub_index getRecoVideoList", e.getMessage());
                    }
                    // Runs whether parsing succeeded or failed, so the pull-down spinner always
                    // stops.
                    mRefreshLayout.finishRefresh();
                    // The HUD can only have been shown for page 1, so only then is it dismissed
                    // and Constant.isLoading cleared.
                    if (page == 1) {
                        loading.dismiss();
                        Constant.isLoading = false;
                    }

                    //首页提醒选择观点
                    int id = CINAPP.getInstance().getUId();
                    int is_alert = CINAPP.getInstance().getIs_alert();//是否开启提示
                    int alert_refresh_num = CINAPP.getInstance().getAlert_refresh_num();//刷新次数
                    // With the prompt enabled and a positive interval, a logged-in user who has
                    // not chosen a direction goes to the picker whenever page is a multiple of the
                    // interval. With an interval of 4, this fires when page reaches 4, 8 and 12.
                    // The positive check also keeps the modulo from dividing by zero.
                    if (is_alert > 0 && alert_refresh_num > 0) {
                        if (page % alert_refresh_num == 0) {
                            if (CINAPP.getInstance().getUId() > 0 && !CINAPP.getInstance().isChooseDirection()) {
                                intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                                intent.putExtra("Action", "modify");
                                // Request code 123 is matched in onActivityResult to reset the
                                // feed.
                                startActivityForResult(intent, 123);
                            }
                        }
                    } else {//登陆注册页
                        // When the direction prompt is off, an anonymous user who has not opted
                        // out sees the login prompt whenever page is a multiple of 3.
                        if (id <= 0 && !CINAPP.getInstance().isChooseInit()) {
                            if (page % 3 == 0) {
                                showLoginPop();
                            }
                        }
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // Mirrors the end of the success path: the spinner stops, the first-load HUD
                    // closes, and the same prompt rules run with the current page.
                    CINAPP.getInstance().logE("getPostList", arg0.toString());
                    mRefreshLayout.finishRefresh();
                    if (page == 1) {
                        loading.dismiss();
                        Constant.isLoading = false;
                    }
                    int id = CINAPP.getInstance().getUId();
                    int is_alert = CINAPP.getInstance().getIs_alert();//是否开启提示
                    int alert_refresh_num = CINAPP.getInstance().getAlert_refresh_num();//刷新次数
                    if (is_alert > 0 && alert_refresh_num > 0) {
                        if (page % alert_refresh_num == 0) {
                            if (CINAPP.getInstance().getUId() > 0 && !CINAPP.getInstance().isChooseDirection()) {
                                intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                                intent.putExtra("Action", "modify");
                                startActivityForResult(intent, 123);
                            }
                        }
                    } else {
                        if (id <= 0 && !CINAPP.getInstance().isChooseInit()) {
                            if (page % 3 == 0) {
                                showLoginPop();
                            }
                        }
                    }
                }
            });
            // Both feed requests allow up to 3 retries with a 5500 ms initial timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            requestQueue.add(stringRequest);
        }
    }

    private void getPushHistory() {
        // Asks for items older than the time cursor. The cursor is 0 until the page-1 index
        // response seeds it, and -1 just after a direction change.
        String url = "https://api.forum.example/index.php/api/push_news/history" + "?time=" + time;
        if (CINAPP.getInstance().getUId() > 0) {
            url += "&user_id=" + CINAPP.getInstance().getUId() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&accessToken=" + CINAPP.getInstance().getAccessToken();
        }
        CINAPP.getInstance().logE("getPushHistory", "time = " + time);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getPushHistory ReturnData", arg0);
                try {
                    ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                    // Only code 200 counts here, unlike the index request, which also accepts 201.
                    if (returnData != null && returnData.getCode() == 200) {
                        // Rewrites "pics":"" followed by a comma into an empty array before
                        // parsing.
                        JSONObject jsonObject = new JSONObject(arg0.replaceAll("\"pics\":\"\",", "\"pics\":[],"));//去除错误照片
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // data[1] holds the next cursor and data[0] holds the items. The cursor is
                        // updated before the items are parsed, so it stays advanced even if a
                        // later step throws.
                        time = jsonArray.getLong(1);
                        CINAPP.getInstance().logE("getPushIndex ReturnData time = " + time);
                        JSONArray jsonArrayIndex = jsonArray.getJSONArray(0);
                        List<ConsultingList_Index_DataBean> dataList = new ArrayList<>();
                        for (int i = 0; i < jsonArrayIndex.length(); i++) {
                            ConsultingList_Index_DataBean tempBean = MyTool.GsonToBean(jsonArrayIndex.getString(i), ConsultingList_Index_DataBean.class);
                            if (tempBean != null) {
                                dataList.add(tempBean);
                            }
                        }
                        // Appends at the end of the adapter's list, which is datas itself.
                        myConsultingListAdapter.addData(dataList);
                    } else {
                        CINAPP.getInstance().logE(page + "=page, else sub_index getPushIndex getRecoVideoList call ");
                    }
                } catch (Exception e) {
                    CINAPP.getInstance().logE("getPushIndex Exception sub_index getRecoVideoList", e.getMessage());
                }
                // Stops the load-more spinner whether parsing succeeded or failed.
                mRefreshLayout.finishLoadMore();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getPostList", arg0.toString());
                mRefreshLayout.finishLoadMore();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(stringRequest);
    }

    public void refresh() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =", requestCode + ", resultCode =" + resultCode);
        // The direction picker, started with code 123, returns result 1 after a change. Setting
        // page to 0 and time to -1 resets paging, and onRefresh then bumps page to 1, so the
        // response replaces the whole list. isFirstTime is already true, so no HUD shows.
        if (requestCode == 123 && resultCode == 1) {
            page = 0;
            time = -1;
            mRefreshLayout.autoRefresh();
        }
    }

    private void showLoginPop() {
        // Built only once. The dialog is not cancelable, so only its three buttons close it.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_main_channel, null);
            builder.setView(view);
            builder.setCancelable(false);
            TextView tv_close, tv_post, tv_nomore;
            tv_close = (TextView) view.findViewById(R.id.tv_close);
            tv_post = (TextView) view.findViewById(R.id.tv_post);
            tv_nomore = (TextView) view.findViewById(R.id.tv_nomore);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tv_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Closes the prompt and opens the login screen.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
            tv_nomore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the flag that getPushIndex checks, so the login prompt stops appearing.
                    CINAPP.getInstance().setChooseInit(true);
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
        }
        dialog.show();
    }
}
