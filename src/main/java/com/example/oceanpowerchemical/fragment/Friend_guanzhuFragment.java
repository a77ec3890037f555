/*
 * Shows the current user's followed-users list in a paged, pull-to-refresh RecyclerView backed by
 * Volley requests. Each row's "more" button opens a floating action popup with send-message,
 * unfollow and group actions, placed next to the tapped button. EventBus messages switch the list
 * into a multi-select mode, where checked rows can be assigned to a friend group through a bottom
 * dialog. The shared state includes mData, page and refreshType, clicked_position for the popup
 * row, and isSngleSel for the dialog's target. init must create requestQueue before any request is
 * added to it.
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
 * Fills in the selection queries that Friend_Fragment declares (isAllChecked, isCheckedShow,
 * getCheckedNum, checkAll), and receives the refresh and load-more callbacks for the list.
 */
public class Friend_guanzhuFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    TextView no_date;

    @BindView(R.id.ll_actions_bg)
    LinearLayout ll_actions_bg;
    @BindView(R.id.ll_actions)
    LinearLayout ll_actions;
    @BindView(R.id.send_message)
    TextView send_message;
    @BindView(R.id.group)
    TextView group;
    @BindView(R.id.group_line)
    View group_line;
    @BindView(R.id.quxiao_guanzhu)
    TextView quxiao_guanzhu;

    private Friend_GuanzhuAdapter myAdapter;

    private RequestQueue requestQueue;
    /**
     * Chooses what a successful follow-list response does: with 1 it replaces mData, and with 2 it
     * appends to the adapter.
     */
    private int refreshType = 1;
    //1-下拉刷新 2-加载更多
    private int page = 1;
    /**
     * These are filled once in init. Only density is read later, in setLayout, to turn dp offsets
     * into pixels.
     */
    DisplayMetrics metric;
    int width; // 屏幕宽度（像素）
    int height; // 屏幕高度（像素）
    float density; // 屏幕密度（0.75 / 1.0 / 1.5）

    /**
     * Backs the adapter and carries each row's checked flag, which the selection methods below
     * read.
     */
    private List<GetFriendData.DataBean> mData = new ArrayList<GetFriendData.DataBean>();
    private boolean isDelAll = false;

    /**
     * Replaced wholesale by a successful group-list response. It stays empty until that response
     * arrives, and the dialog is built from whatever it holds at the time.
     */
    private List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();

    Dialog friendGroupDialog;

    /**
     * Index of the row whose popup is open, or -1 when none is. Unfollow, send-message and
     * single-row grouping all read the row at this index.
     */
    int clicked_position = -1;
    /**
     * True only while the group dialog was opened from the popup's group button. In that case a
     * dialog pick targets the popup row instead of the checked rows. The dialog's cancel and
     * dismiss listeners reset it.
     */
    boolean isSngleSel = false;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_article_collection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init uses the bound view fields, so it runs only after super.onCreateView has produced
        // the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return view;
    }

    private void init() {

        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels; // 屏幕高度（像素）
        density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）

        no_date.setVisibility(View.GONE);

        // ll_actions starts INVISIBLE rather than GONE, so it still takes part in layout and gets
        // a width, which setLayout later subtracts.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);

        group_line.setVisibility(View.GONE);
        group.setVisibility(View.GONE);

        // The posted runnable runs after the pending layout pass. From then on, the popup is shown
        // and hidden only through ll_actions_bg's visibility.
        ll_actions.post(new Runnable() {

            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1;
            }
        });
        // Both requests issued just below add to this queue, so it has to exist first.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        // The group list is fetched only here. A group list that changes later is not picked up
        // while this view lives.
        getFriendgroupList();
        mRefreshLayout.addOnRefreshListener(this);
        // The request is sent before myAdapter is assigned. Volley delivers responses on the main
        // thread after init returns, so the callback finds the adapter already set.
        getFollowList();

        myAdapter = new Friend_GuanzhuAdapter(mData);

        myAdapter.setOnLoadMoreListener(this, rvList);
        // Starts the footer in its ended state. The false argument keeps the end view visible
        // instead of removing it.
        myAdapter.loadMoreEnd(false);


        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Acts on the row stored by the last tv_more tap. The popup and the backdrop close
                // only when the server reports success.
                removeFollow(mData.get(clicked_position).getFuid());

            }
        });


        // Hides the popup and opens the chat screen for the popup row's username, then clears the
        // stored row.
        send_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                ll_actions_bg.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                intent.putExtra("title", "发消息");
                // The "" + prefix turns the username into a String for the extra.
                intent.putExtra("username",
                        "" + mData.get(clicked_position).getFusername());
                startActivity(intent);
                clicked_position = -1;

            }
        });

        group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // HIDE_MENU goes to other subscribers. This class's own handler ignores it,
                // because its code is empty and not "1".
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU",""));
                // Marks the dialog as single-row, so a pick there groups only clicked_position's
                // user.
                isSngleSel = true;
                showFriendGroupDialog();

            }
        });


        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any touch on the backdrop closes the popup. Returning false leaves the touch unconsumed,
        // so it can still reach other handlers.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;

                return false;
            }
        });

        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0,
                ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // In selection mode a row tap flips its checkbox. Outside that mode, it opens the
                // user's profile by fuid.
                if (myAdapter.isDel()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    checkBox.isChecked();
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("user_id",
                            mData.get(position).getFuid());
                    intent.putExtra("title", "主页");
                    startActivity(intent);
                }
            }
        });

        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {

                switch (view.getId()) {
                    case R.id.tv_more:
                        // A second tap on the same row's button closes the popup. A tap on a
                        // different row's button moves the popup there.
                        if (position == clicked_position) {
                            clicked_position = -1;
                            ll_actions_bg.setVisibility(View.GONE);
                        } else {
                            EventBus.getDefault().post(new FirstEvent("HIDE_MENU",""));
                            clicked_position = position;
                            ll_actions_bg.setVisibility(View.VISIBLE);
                            // The button's on-screen coordinates become the popup's margins in
                            // setLayout.
                            int location[] = new int[2];

                            //获取在屏幕上的绝对坐标
                            view.getLocationOnScreen(location);
                            int x = location[0];//x坐标
                            int y = location[1];//y坐标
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
        no_date.setVisibility(View.GONE);

        // Pull-to-refresh restarts from page 1 in replace mode and hides the empty-state label
        // until the response decides again.
        refreshType = 1;
        page = 1;
        getFollowList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page is advanced before the request. The error listener undoes this if the request
        // fails.
        page = page + 1;
        getFollowList();
    }


    private void getFollowList() {
        // The server pages by this number. Fewer than 10 rows back is taken as the last page.
        String url = "https://api.forum.example/index.php/api/Friend/get_follow_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
        CINAPP.getInstance().logE("getFollowList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getFollowList ", response);

                        GetFriendData returnData = MyTool.GsonToBean(response,
                                GetFriendData.class);

                        if (returnData == null) {
                            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (returnData.getCode() == 200) {
                                // A reload clears and refills the same mData instance before
                                // handing it to setNewData.
                                if (refreshType == 1) {
                                    mData.clear();
                                    mData.addAll(returnData.getData());
                                    myAdapter.setNewData(mData);
                                } else {
                                    myAdapter.addData(returnData.getData());
                                    myAdapter.loadMoreComplete();
                                }

                                // For example, 7 rows ends paging. Exactly 10 rows keeps it open,
                                // and a following page of 0 rows then ends it.
                                if (returnData.getData().size() < 10) {
                                    myAdapter.loadMoreEnd(false);
                                }

                            } else {
                                // 出现错误
                                myAdapter.loadMoreEnd(false);

                            }
                        }
                        // The label is shown only when the adapter holds no rows. Nothing here
                        // hides it again; onRefresh does that.
                        if (myAdapter.getData().size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        }

                        // The refresh spinner is stopped on every response path, including a null
                        // parse.
                        mRefreshLayout.refreshComplete();


                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getFollowList error", error.toString());
                // A failed load-more steps back, so the next attempt asks for the same page. For
                // example, page 3 fails, page returns to 2, and the next load-more requests 3
                // again. A failed reload keeps the current rows.
                if (refreshType == 2) {
                    page = page - 1;
                    myAdapter.loadMoreFail();
                }
                if (myAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
            }
        });

        // Volley's DefaultRetryPolicy adds timeout times the multiplier on each retry, so attempts
        // time out at 5.5 s, 11 s, 22 s and 44 s. That makes up to 4 attempts in total.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3,
                1.0f));
        requestQueue.add(stringRequest);

    }

    private void getFriendgroupList() {
        String url = "https://api.forum.example/index.php/api/Friend/get_friendgroup_list";
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getFriendgroupList ", response);

                        FriendGroupData returnData = MyTool.GsonToBean(response,
                                FriendGroupData.class);

                        if (returnData == null) {
                            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (returnData.getCode() == 200) {
                                // Only a 200 code replaces the stored groups. Any other code shows
                                // the server's message and keeps the previous list.
                                mFriendGroupDatas = returnData.getData();
                            } else {
                                // 出现错误
                                Toast.makeText(getActivity().getApplicationContext(), returnData.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure is only logged, so mFriendGroupDatas keeps its earlier content, which
                // may still be empty.
                CINAPP.getInstance().logE("getFriendgroupList error", error.toString());
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3,
                1.0f));
        requestQueue.add(stringRequest);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so queued requests are not processed after
            // the fragment is destroyed.
            requestQueue.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the most recent sticky FirstEvent is delivered as soon
     * as register runs in onCreateView. POSTING runs the handler on the poster's thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());

        // A "refresh" message whose code names the fans fragment reloads this list as well. It
        // restarts from page 1 and replaces the list.
        if (event.getMsg().equals("refresh") && "Friend_fensiFragment".equals(event.getCode())) {
            refreshType = 1;
            page = 1;
            getFollowList();
        }

        // The remaining commands apply only to events whose code is "1".
        if ("1".equals(event.getCode())) {

            if (event.getMsg().equals("MyFriend_Refresh")) {//刷新
                refreshType = 1;
                page = 1;
                getFollowList();
            } else if (event.getMsg().equals("SHOW_SEL_FRIEND")) {
                // Every check is cleared before selection mode turns on, so checks from an earlier
                // session don't carry over.
                checkAll(false);
                myAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_FRIEND_GROUP")) {
                // isSngleSel stays false on this path, so a dialog pick sends the comma-joined
                // checked ids.
                if(getCheckedNum()>0) {
                    showFriendGroupDialog();
                }else{
                    Toast.makeText(getActivity().getApplicationContext(), "请选择好友", Toast.LENGTH_SHORT).show();
                }
            } else if (event.getMsg().equals("HIDE_SEL_FRIEND")) {

                myAdapter.setDel(false);
            }
        }
    }


    /**
     * Sends a POST to doFollow with is_collect "1" for the given user. The parameters go through
     * getMethodPostMap, and no retry policy is set, so Volley's default applies.
     */
    private void removeFollow(final int tUid) {

        String url = "https://api.forum.example/index.php/api/User/doFollow";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("UserInfoActivity", "removeFollow", response);

                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);


                if (reData == null) {
                    Toast.makeText(mContext,getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    // On success the popup closes, the list reloads from page 1 in replace mode,
                    // and selection mode ends.
                    if (reData.getCode() == 200) {
                        ll_actions_bg.setVisibility(View.GONE);
                        refreshType = 1;
                        page = 1;
                        getFollowList();
                        myAdapter.setDel(false);
                    } else {
                        // The catch swallows any exception from building the toast, such as
                        // getActivity() returning null after the fragment has detached.
                        try {
                            Toast.makeText(getActivity().getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception E) {

                        }
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged. The popup stays open and the list is
                // unchanged.
                CINAPP.getInstance().logE("UserInfoActivity", "removeFollow", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("to_uid", tUid + "");
                params.put("is_collect", "1");

                return CINAPP.getInstance().getMethodPostMap(params);

            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * gId is the target group's id. fUIDs is one fuid, or a comma-joined list like "5,9" from
     * getCheckedIds.
     */
    private void updateGroup(final int gId,final String fUIDs) {

        String url = "https://api.forum.example/index.php/api/Friend/update_group";
        CINAPP.getInstance().logE("updateGroup",url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("updateGroup", response);

                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);


                if (reData == null) {
                    Toast.makeText(mContext,getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    // On success the list reloads from page 1, then the popup closes and selection
                    // mode ends.
                    if (reData.getCode() == 200) {
                        refreshType = 1;
                        page = 1;
                        getFollowList();
                        ll_actions_bg.setVisibility(View.GONE);
                        myAdapter.setDel(false);
                    } else {
                        try {
                            Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception E) {

                        }
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("updateGroup", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("fuid", fUIDs);
                params.put("gid", gId + "");

                // Logs the same wrapped map that is returned below.
                CINAPP.getInstance().logE("updateGroup = "+ MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));

                return CINAPP.getInstance().getMethodPostMap(params);

            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Returns 0 when every row is checked, 1 when none is checked, and 2 for a mix. It requires a
     * non-empty mData, because it reads the first row.
     */
    @Override
    public int isAllChecked() {
        boolean check_all = mData.get(0).isChecked();
        if (check_all) {
            // When the first row is checked, this loop ANDs the flags together. For example,
            // [T,T,F] ends false, so the result is 2.
            for (GetFriendData.DataBean data : mData) {
                if (check_all && data.isChecked()) {
                    check_all = true;
                } else {
                    check_all = false;
                }
            }
            if (check_all) {//全部是选中的

                return 0;

            } else {

                return 2;

            }

        } else {

            // When the first row is unchecked, the flag becomes true at the first checked row and
            // stays true. So [F,T,F] returns 2, and [F,F] returns 1.
            for (GetFriendData.DataBean data : mData) {
                if (!check_all && !data.isChecked()) {
                    check_all = false;
                } else {
                    check_all = true;
                }
            }
            if (check_all) {

                return 2;
            } else {

                return 1;

            }
        }

    }

    @Override
    public boolean isCheckedShow() {
        if (myAdapter != null) {
            return myAdapter.isDel();
        }
        return false;
    }

    @Override
    public int getCheckedNum() {
        // Counts the checked rows in mData. SHOW_FRIEND_GROUP needs at least one before the dialog
        // opens.
        int num =0;
        for (GetFriendData.DataBean data : mData) {
            if (data.isChecked()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Joins the fuids of checked rows with commas and drops the trailing comma. For example, fuids
     * 5 and 9 checked gives "5,9", and none checked gives "".
     */
    public String getCheckedIds(){
        String str_use_id="";
        for (GetFriendData.DataBean data : mData) {
            if (data.isChecked()) {
                str_use_id = str_use_id + data.getFuid()+",";
            }
        }
        if(str_use_id.length()>0) {
            str_use_id = str_use_id.substring(0, str_use_id.length() - 1);
        }
        return str_use_id;
    }

    @Override
    public void checkAll(boolean isCheck) {
        // Sets every row's flag. On a null or empty list it does nothing.
        if (mData != null && mData.size() != 0) {
            for (GetFriendData.DataBean data : mData) {
                data.setChecked(isCheck);
            }
        }
    }


    /**
     * Builds a new dialog each time it is called: a list of the stored groups, pinned to the
     * bottom at full screen width.
     */
    private void initFriendGroupDialog(){
        CINAPP.getInstance().logE("initFriendGroupDialog");
        friendGroupDialog = new Dialog(getActivity(), R.style.DialogTheme);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        RecyclerView listview = (RecyclerView) root.findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        listview.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10,
                ContextCompat.getColor(getActivity(), R.color.transparent)));

        // With no groups loaded, the list gets no adapter and the dialog shows no entries.
        if(mFriendGroupDatas != null && mFriendGroupDatas.size()>0) {

            FriendGroupAdapter mAdapter = new FriendGroupAdapter(mFriendGroupDatas);

            listview.setAdapter(mAdapter);

            listview.addOnItemTouchListener(new OnItemClickListener() {

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter1, View view, int position) {
                    EventBus.getDefault().post(new FirstEvent("HIDE_MENU",""));
                    String fUIDs;
                    // The popup row is used only when the dialog came from the group button and a
                    // popup row is still set. Otherwise the checked rows are sent.
                    if(isSngleSel && clicked_position> -1){
                        fUIDs = ""+mData.get(clicked_position).getFuid();
                    }else{
                        fUIDs= getCheckedIds();
                    }
                    updateGroup(mFriendGroupDatas.get(position).getId(),fUIDs);
                    // Dismissing here fires onDismiss, which clears isSngleSel before the next
                    // opening.
                    friendGroupDialog.dismiss();
                }
            });


        }

        friendGroupDialog.setContentView(root);
        Window dialogWindow = friendGroupDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the content's natural
        // height. That height becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1f; // 透明度
        dialogWindow.setAttributes(lp);
        friendGroupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                isSngleSel = false;
            }
        });
        friendGroupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                isSngleSel = false;
            }
        });
    }

    private void showFriendGroupDialog(){
        CINAPP.getInstance().logE("showFriendGroupDialog");
        // The dialog is rebuilt each time it opens, so it shows what mFriendGroupDatas holds then.
        // If that list is empty, no adapter is attached.
        if(friendGroupDialog==null || !friendGroupDialog.isShowing()){
            initFriendGroupDialog();
        }
        // Shows only a dialog that is not already visible, so repeated requests don't stack it.
        if (!friendGroupDialog.isShowing())
        {
            CINAPP.getInstance().logE("showFriendGroupDialog  show");
            friendGroupDialog.show();
        }
    }

    /**
     * Places v through margins taken from the tapped button's screen position: left = x −
     * ll_actions width + 30 dp, top = y − 110 dp. For example, at density 2 with x = 900, width
     * 300 and y = 1000, the margins are left 660 and top 780.
     */
    public void setLayout(View v, int x, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
        int location[] = new int[2];

        //获取在屏幕上的绝对坐标
        ((View) ll_actions.getParent()).getLocationOnScreen(location);
        int parentX = location[0];//x坐标
        int parentY = location[1];//y坐标

        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = "+
                ",width = "+margin.width+ ",height = "+margin.height+
                ",x = "+x+",y = "+y+
                ",location[0] = "+location[0]+
                ",location[1] = "+location[1]);

        margin.setMargins((int) (x - ll_actions.getWidth()+30*density), //leftMargin
                (int) (y - 110*density), 0, 0);
        // The margins are copied into new LinearLayout params, which replace v's layout params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        v.setLayoutParams(layoutParams);
    }

}
