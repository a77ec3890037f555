/*
 * Shows the current user's follow/fan list, fetched one page at a time from the
 * get_followfans_list endpoint, with pull-to-refresh and load-more, a floating action menu for a
 * single row, and a selection mode that moves checked rows into a friend group. onCreateView calls
 * init, which reads screen metrics, wires the views, and fires the group-list and first-page
 * requests on one Volley queue. Their responses fill mData, the list the adapter shows;
 * refreshType and page decide whether a response replaces or extends it. EventBus events switch
 * selection mode, trigger reloads and open the group dialog. clicked_position links a row's "more"
 * tap to the menu buttons and the dialog.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.AuthFailureError;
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
import com.example.oceanpowerchemical.activity.FirstChatActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.FriendGroupAdapter;
import com.example.oceanpowerchemical.adapter.Friend_GuanzhuAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both listener callbacks set refreshType and page, then call getFollowList, so all list loading
 * goes through that one method.
 */
public class Friend_fensiFragment extends Friend_Fragment
        implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_article_collection;
    }

    /**
     * The response and error listeners read this when the reply arrives, not when the request was
     * sent, so a later call changes how an earlier reply is applied.
     */
    private int refreshType = 1;//1定义为刷新2定义为加载

    private RequestQueue requestQueue;
    /**
     * 1-based page number put into the list URL. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;

    private Friend_GuanzhuAdapter myAdapter;
    /**
     * The adapter is built on this instance, and a refresh refills it in place with clear/addAll.
     * Adapter positions therefore index it directly in the click handlers, the menu buttons and
     * the selection helpers.
     */
    private List<GetFriendData.DataBean> mData = new ArrayList<>();

    private boolean isDelAll = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Because the subscriber is sticky, register() can deliver the last sticky FirstEvent at
        // once, so it runs after init() has created the adapter and request queue.
        // onDestroy unregisters.
        init();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    DisplayMetrics metric;
    int width;  // 屏幕宽度（像素）
    int height;  // 屏幕高度（像素）
    /**
     * setLayout multiplies this by 30 and 110 to get pixel offsets; at density 2.0 they become 60
     * and 220 px.
     */
    float density;  // 屏幕密度（0.75 / 1.0 / 1.5）
    int densityDpi;  // 屏幕密度DPI（120 / 160 / 240）

    @BindView(R.id.ll_actions)
    LinearLayout ll_actions;
    @BindView(R.id.ll_actions_bg)
    LinearLayout ll_actions_bg;

    @BindView(R.id.quxiao_guanzhu)
    TextView quxiao_guanzhu;
    @BindView(R.id.group_line)
    View group_line;
    @BindView(R.id.group)
    TextView group;
    @BindView(R.id.send_message)
    TextView send_message;


    /**
     * Needs the views already bound by super.onCreateView and an attached activity. The queue is
     * created before the two fetches because both add to it. The adapter can come after
     * getFollowList because the reply arrives later on the main thread.
     */
    private void init() {
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）

        quxiao_guanzhu.setText("关注他");
        quxiao_guanzhu.setCompoundDrawablesWithIntrinsicBounds(getResources()
                .getDrawable(R.mipmap.ic_quxiao_guanzhu_add), null, null, null);

        no_date.setVisibility(View.GONE);

        // INVISIBLE, unlike GONE, still takes part in layout, so ll_actions gets a measured width,
        // which setLayout reads. The posted runnable runs after that layout pass, then hides the
        // overlay and leaves the menu ready.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        // Only the follow and message actions show in this list; the group button's click handler
        // below is still wired.
        group_line.setVisibility(View.GONE);
        group.setVisibility(View.GONE);
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                //execute the task
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1;
            }
        });

        // One queue per fragment instance; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        getFriendgroupList();

        mRefreshLayout.addOnRefreshListener(this);

        getFollowList();

        myAdapter = new Friend_GuanzhuAdapter(mData);
        //添加加载更多监听
        myAdapter.setOnLoadMoreListener(this, rvList);
        // The adapter starts in the ended load-more state.
        myAdapter.loadMoreEnd(false);

        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                // clicked_position must hold a row index here. The tv_more handler sets it when it
                // makes the overlay visible, and this click hides the overlay before sending the
                // request.
                removeFollow(mData.get(clicked_position).getFuid());
            }
        });

        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                Intent intent = null;
                intent = new Intent(getActivity(), FirstChatActivity.class);
                intent.putExtra("title", "发消息");
                intent.putExtra("username", "" + mData.get(clicked_position).getFusername());
                startActivity(intent);
            }
        });

        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other menus are told to close. isSngleSel makes the dialog use the clicked row
                // instead of the checked rows.
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                isSngleSel = true;
                showFriendGroupDialog();
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any touch on the overlay closes the menu and clears the chosen row. Returning false lets
        // the touch go on to other views.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
                return false;
            }
        });
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In selection mode a tap flips the row's CheckBox; otherwise it opens that user's
                // profile page.
                if (myAdapter.isDel()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    if (checkBox.isChecked()) {
                        checkBox.isChecked();
                    }
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("user_id", mData.get(position).getFuid());
                    intent.putExtra("title", "主页");
                    startActivity(intent);
                }
            }
        });
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_more:
                        // A second tap on the same row's button while its menu is open closes the
                        // menu. A tap on another row moves the menu there and makes that row the
                        // chosen one.
                        if (position == clicked_position && ll_actions_bg.getVisibility() == View.VISIBLE) {
                            clicked_position = -1;
                            ll_actions_bg.setVisibility(View.GONE);
                        } else {
                            EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                            clicked_position = position;
                            ll_actions_bg.setVisibility(View.VISIBLE);
                            // The tapped button's screen position is handed to setLayout, which
                            // places the menu relative to it.
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            int x = location[0];
                            int y = location[1];
                            setLayout(ll_actions, x, y);
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void onRefresh() {
        // The empty label is hidden while loading; the response shows it again if the list is
        // still empty.
        no_date.setVisibility(View.GONE);

        refreshType = 1;
        page = 1;

        getFollowList();
    }

    @Override
    public void onLoadMoreRequested() {

        // page is raised before the request so the URL asks for the next page. The error listener
        // undoes this on failure.
        refreshType = 2;
        page++;

        getFollowList();

    }

    /**
     * 获取关注列表
     */
    private void getFollowList() {
        // user id and page are read when the URL is built, so the values at call time go into the
        // request.
        String GetFollowListUrl = "https://api.forum.example/index.php/api/Friend/get_followfans_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;

        CINAPP.getInstance().logE("getFollowList", "url==" + CINAPP.getInstance().getMethodGETUrl(GetFollowListUrl));
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(GetFollowListUrl),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        try {
                            CINAPP.getInstance().logE("getFollowList ", arg0);
                            // This local shadows the field, which is why the field is reached as
                            // Friend_fensiFragment.this.mData below.
                            GetFriendData mData = MyTool.GsonToBean(arg0, GetFriendData.class);
                            if (mData == null) {
                                Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                            } else if (mData.getCode() == 200) {
                                if (refreshType == 1) {
                                    // clear and addAll keep the same list object that the adapter
                                    // and the selection helpers hold, then the adapter is pointed
                                    // at it again.
                                    Friend_fensiFragment.this.mData.clear();
                                    Friend_fensiFragment.this.mData.addAll(mData.getData());
                                    myAdapter.setNewData(Friend_fensiFragment.this.mData);
                                } else {
                                    myAdapter.addData(mData.getData());
                                    myAdapter.loadMoreComplete();
                                }
                                // A page with fewer than 10 rows is taken as the last one. For
                                // example, if page 3 returns 4 rows, no further load-more request
                                // is made.
                                if (mData.getData().size() < 10) {
                                    myAdapter.loadMoreEnd(false);
                                }
                            } else {
                                // Any code other than 200 stops further loading and leaves the
                                // shown rows as they were.
                                myAdapter.loadMoreEnd(false);
                            }
                            // The label is only ever shown here; only onRefresh hides it.
                            if (myAdapter.getData().size() == 0) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                            // Runs after both refresh and load-more responses. Any exception
                            // thrown above skips this line, and the catch block completes instead.
                            mRefreshLayout.refreshComplete();
                        } catch (Exception e) {
                            // Any exception in the success path ends the refresh spinner and shows
                            // the generic error message.
                            mRefreshLayout.refreshComplete();
                            Toast.makeText(mContext, mContext.getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getFollowList error", arg0.toString());
                // Only a failed load-more rolls page back, so the next load-more asks for the same
                // page again. A failed refresh leaves page at 1.
                if (refreshType == 2) {
                    page--;
                    myAdapter.loadMoreFail();
                }
                if (myAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
            }
        });

        // Volley's DefaultRetryPolicy adds timeout × multiplier to the timeout after each failure,
        // so with 1.0 each try doubles the timeout. The four tries wait 5.5, 11, 22 and 44 s, 82.5
        // s at worst.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5500, 3, 1.0f
        ));
        requestQueue.add(stringRequest);
    }

    /**
     * Replaced wholesale by each successful group-list reply, and read when the dialog is built.
     */
    private List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();

    /**
     * 获取好友分组列表
     */
    private void getFriendgroupList() {
        String url = "https://api.forum.example/index.php/api/Friend/get_friendgroup_list";

        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getFriendgroupList ", arg0);

                        FriendGroupData mData = MyTool.GsonToBean(arg0, FriendGroupData.class);
                        if (mData == null) {
                            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (mData.getCode() == 200) {
                            mFriendGroupDatas = mData.getData();
                            // Dropping the dialog makes showFriendGroupDialog rebuild it from the
                            // new group list on its next call.
                            friendGroupDialog = null;
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "" + mData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getFriendgroupList error", arg0.toString());
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5500, 3, 1.0f
        ));
        requestQueue.add(stringRequest);
    }

    /**
     * Stopping the queue halts its dispatchers. unregister pairs with the guarded register in
     * onCreateView, and that guard prevents a double registration when the view is recreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so an event posted before registering is still delivered when register is called.
     * POSTING runs the handler on the thread that posted the event. Events are matched on both msg
     * and code, and the code "2" branch ignores the code "1" event that removeFollow posts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment",
                "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Restarts from page one and replaces the list, as a pull-to-refresh does.
        if (event.getMsg().equals("refresh")
                && "Friend_fensiFragment".equals(event.getCode())) {
            refreshType = 1;
            page = 1;
            getFollowList();
        }
        if ("2".equals(event.getCode())) {
            if (event.getMsg().equals("MyFriend_Refresh")) {
                refreshType = 1;
                page = 1;
                getFollowList();
            }
            if (event.getMsg().equals("SHOW_SEL_FRIEND")) {
                // All rows are unchecked on entering selection mode, so earlier choices do not
                // carry over.
                checkAll(false);
                myAdapter.setDel(true);
            }
            if (event.getMsg().equals("SHOW_FRIEND_GROUP")) {
                // isSngleSel stays false on this path, so the dialog applies the group to
                // getCheckedIds().
                if(getCheckedNum() > 0){
                    showFriendGroupDialog();
                }else{
                    Toast.makeText(getActivity().getApplicationContext(), "请选择好友", Toast.LENGTH_SHORT).show();
                }
            }
            if (event.getMsg().equals("HIDE_SEL_FRIEND")) {
                myAdapter.setDel(false);
            }
        }
    }

    /**
     * 关注,取消
     */
    private void removeFollow(final int id) {
        String url = "https://api.forum.example/index.php/api/User/doFollow";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("UserInfoActivity", "removeFollow", arg0);
                        ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (reData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (reData.getCode() == 200) {
                            EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "1"));
                            Toast.makeText(getActivity().getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Toast.makeText(getActivity().getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {


                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("UserInfoActivity", "removeFollow", arg0.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("to_uid", "" + id);
                map.put("is_collect", "2");

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 更新分组
     */
    private void updateGroup(final int gid, final String fuid) {

        String url = "https://api.forum.example/index.php/api/Friend/update_group";

        CINAPP.getInstance().logE("updateGroup", url);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("updateGroup", arg0);
                        ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (reData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (reData.getCode() == 200) {
                            refreshType = 1;
                            page = 1;

                            getFollowList();
                            myAdapter.setDel(false);
                        } else {
                            try {
                                Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {


                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("updateGroup", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", fuid);
                map.put("gid", "" + gid);

                CINAPP.getInstance().logE("updateGroup = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 0全选，1全不选，2全选一部分
     *
     * @return
     */
    @Override
    public int isAllChecked() {
        int num = 2;
        boolean isCheck = mData.get(0).isChecked();
        if (isCheck) {
            for (GetFriendData.DataBean item : mData) {
                if (isCheck && item.isChecked()) {
                    isCheck = true;
                } else {
                    isCheck = false;
                    break;
                }
            }
            if (isCheck) {
                num = 0;
            }
        } else {
            for (GetFriendData.DataBean item : mData) {
                if (!isCheck && !item.isChecked()) {
                    isCheck = false;
                } else {
                    isCheck = true;
                }
            }
            if (!isCheck) {
                num = 1;
            }
        }
        return num;
    }


    @Override
    public boolean isCheckedShow() {
        // Returns false before init has created the adapter.
        return myAdapter == null ? false : myAdapter.isDel();
    }

    @Override
    public int getCheckedNum() {
        int num = 0;
        for (GetFriendData.DataBean item : mData) {

            if (item.isChecked()) {
                num = num + 1;
            }
        }
        return num;
    }

    /**
     * Joins the fuid of each checked row with commas and drops the trailing one. Checked fuids 12
     * and 40 give "12,40"; with none checked the result is "".
     */
    public String getCheckedIds() {
        String ids = "";
        for (GetFriendData.DataBean item : mData) {

            if (item.isChecked()) {
                ids = ids + item.getFuid() + ",";
            }
        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * Only the beans' checked flags are changed; a null or empty list is left alone.
     */
    @Override
    public void checkAll(boolean state) {
        //全选和反选
        if (mData == null || mData.size() == 0) {
        } else {
            for (GetFriendData.DataBean item : mData) {
                item.setChecked(state);
            }
        }
    }

    /**
     * Built lazily by showFriendGroupDialog and nulled when a new group list arrives. isSngleSel
     * is true only when the dialog was opened from a row's menu.
     */
    Dialog friendGroupDialog;
    boolean isSngleSel = false;

    /**
     * With no groups loaded the dialog opens with an empty list and no item handler. Picking a
     * group sends the clicked row's fuid in single mode, otherwise the checked ids, then
     * dismisses, which clears isSngleSel.
     */
    private void initFriendGroupDialog() {
        CINAPP.getInstance().logE("initFriendGroupDialog");


        friendGroupDialog = new Dialog(getActivity(), R.style.DialogTheme);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);

        final RecyclerView listview = (RecyclerView) root.findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        listview.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));

        if (mFriendGroupDatas != null && mFriendGroupDatas.size() > 0) {
            final FriendGroupAdapter mAdapter = new FriendGroupAdapter(mFriendGroupDatas);

            listview.setAdapter(mAdapter);
            listview.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                    String fuids = "";
                    if (isSngleSel && clicked_position > -1) {
                        fuids = "" + mData.get(clicked_position).getFuid();
                    } else {
                        fuids = getCheckedIds();
                    }
                    updateGroup(mFriendGroupDatas.get(position).getId(), fuids);
                    friendGroupDialog.dismiss();
                }
            });
        }

        friendGroupDialog.setContentView(root);
        Window dialogWindow = friendGroupDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // Both measure specs are 0, which is UNSPECIFIED, so root reports its natural content
        // height. That height becomes the window height, and the width is set to the full screen
        // width.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);

        // Cancel and dismiss both reset isSngleSel, so a later bulk open never reuses the
        // single-row mode.
        friendGroupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isSngleSel = false;
            }
        });
        friendGroupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isSngleSel = false;
            }
        });

    }

    /**
     * 好友分组弹出窗口
     */
    private void showFriendGroupDialog() {
        CINAPP.getInstance().logE("showFriendGroupDialog");
        // The dialog is built on first show, from mFriendGroupDatas as it is at that moment.
        // If the group list had not arrived yet, it is built again on the next show after it arrives.
        if (null == friendGroupDialog) {
            initFriendGroupDialog();
        }

        // The isShowing check keeps a second tap from calling show on a dialog that is already
        // open.
        if (!friendGroupDialog.isShowing()) {
            CINAPP.getInstance().logE("showFriendGroupDialog  show");
            friendGroupDialog.show();
        }
    }

    /**
     * 手动设置控件的位置
     *
     * @param view
     * @param leftMargin
     * @param topMargin
     */
    public void setLayout(View view, int leftMargin, int topMargin) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int[] location = new int[2];
        ((View) ll_actions.getParent()).getLocationOnScreen(location);
        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = "
                + ",width = " + margin.width
                + ",height = " + margin.height
                + ",x = " + leftMargin
                + ",y = " + topMargin
                + ",location[0] = " + location[0]
                + ",location[1] = " + location[1]);
        margin.setMargins((int) (leftMargin - ll_actions.getWidth() + density * 30), (int) (topMargin - density * 110), 0, 0);//4个参数按顺序分别是左上右下
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * -1 means no row is chosen. The tv_more tap sets it, and the overlay touch, the second tap
     * and the startup runnable reset it.
     */
    int clicked_position = -1;
}
