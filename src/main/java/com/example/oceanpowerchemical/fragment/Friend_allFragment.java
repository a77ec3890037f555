/*
 * Shows the signed-in user's friends as a paged, searchable list with a search header, and lets
 * the user delete a friend, message them, or move one or more friends into a group. Every list
 * load goes through getFriendList, and the shared page and refreshType fields decide whether a
 * response replaces the rows or is appended to them. Tapping a row's more button opens a floating
 * action panel tied to clicked_position. EventBus messages switch a checkbox selection mode on and
 * off and open the group picker for the checked rows. The group picker dialog is built lazily from
 * the group list that getFriendgroupList fetches.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.example.oceanpowerchemical.adapter.FriendAdapter;
import com.example.oceanpowerchemical.adapter.FriendGroupAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the pull-to-refresh listener and the adapter's load-more listener, so both
 * gestures end up in getFriendList with different page and refreshType values.
 */
public class Friend_allFragment extends Friend_Fragment implements
        VRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;

    @BindView(R.id.no_date)
    TextView no_date;

    /**
     * Search bar inflated in init and added as the adapter's header; its et_search text is reused
     * as the filter on every later reload.
     */
    private View headView;

    private InputMethodManager imm;

    @BindView(R.id.ll_actions_bg)
    LinearLayout ll_actions_bg;
    @BindView(R.id.ll_actions)
    LinearLayout ll_actions;
    @BindView(R.id.quxiao_guanzhu)
    TextView quxiao_guanzhu;
    @BindView(R.id.send_message)
    TextView send_message;
    @BindView(R.id.group)
    TextView group;

    /**
     * Screen metrics captured once in init; only density is read later, to turn dp offsets into
     * pixels in setLayout.
     */
    DisplayMetrics metric;
    int width,height;
    float density;
    private int refreshType = 1;// 1表示刷新，2表示加载跟多
    /**
     * 1-based page sent to the server; onLoadMoreRequested raises it before requesting, and a
     * failed load-more lowers it back.
     */
    private int page = 1;
    /**
     * Backing list that the adapter displays; clicked_position and the checked flags index into
     * it, so it must stay in step with the adapter's rows.
     */
    private List<GetFriendData.DataBean> mData = new ArrayList<>();
    private FriendAdapter myCollectionAdapter;
    private RequestQueue requestQueue;
    private boolean isDelAll = false;

    Dialog friendGroupDialog;
    /**
     * Friend groups offered by the group dialog; stays empty until getFriendgroupList succeeds,
     * and then the dialog can be built with an adapter.
     */
    private List<FriendGroupData.DataBean> mFriendGroupDatas=new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.fragment_article_collection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates and binds the views, so init must run after this call or the
        // bound fields are still null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The isRegistered check stops a second register call when the view is created again while
        // this instance is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return view;
    }
    TextView search_btn;
    EditText_Clear et_search;
    /**
     * Wires the search header, the action panel, the adapter and the listeners, and starts the
     * first group and friend requests; it assumes the views are already bound.
     */
    private void init() {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The header is inflated against the list's parent with attachToRoot false, so it gets
        // layout params without being added there; it is added to the adapter further down.
        headView = getActivity().getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) rvList.getParent(), false);
        et_search=(EditText_Clear)headView.findViewById(R.id.et_search);
        search_btn=(TextView) headView.findViewById(R.id.search_btn);
        quxiao_guanzhu.setText("删除好友");

        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;



        no_date.setVisibility(View.GONE);
        // The panel container is shown with the panel invisible so the panel goes through one
        // layout pass and has a real width for setLayout; the posted runnable then hides the
        // container after that pass.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1;
                // The keyboard is also dismissed once on startup, in case the search field took
                // focus while the view was built.
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
        });
        et_search.setHint("搜索好友...");
        et_search.setUnFocusedShow(true);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                no_date.setVisibility(View.GONE);
                // A new search works like a pull-to-refresh: it goes back to page 1 and replaces
                // the rows instead of appending.
                refreshType = 1;
                page = 1;
                getFriendList(et_search.getText().toString());
            }
        });

        // The queue is created only once and shared by every request here; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        getFriendgroupList();
        mRefreshLayout.addOnRefreshListener(this);
        getFriendList("");
        // 代码设置加载更多监听
        myCollectionAdapter = new FriendAdapter(mData);
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        // Load-more starts as ended, so no extra page is asked for before the first response
        // arrives; the response handler decides whether paging continues.
        myCollectionAdapter.loadMoreEnd(false);
        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the friend whose menu is open; clicked_position is set when the more
                // button is tapped, so this assumes the panel is open.
                deleteFriend(mData.get(clicked_position).getFuid());
            }
        });
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                intent.putExtra("title", "发消息");
                intent.putExtra("username", "" + mData.get(clicked_position).getFusername());
                startActivity(intent);
            }
        });
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HIDE_MENU is posted first so other listeners close their menus, and isSngleSel
                // tells the dialog to use the row at clicked_position and not the checked set.
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU",""));
                isSngleSel=true;
                showFriendGroupDialog();

            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Touching the dimmed background closes the panel and clears the open row; returning false
        // lets the touch go on to views underneath.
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
        rvList.setAdapter(myCollectionAdapter);
        myCollectionAdapter.addHeaderView(headView);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In selection mode a tap flips the row's checkbox; otherwise it opens that
                // friend's profile, passing the friend's fuid as user_id.
                if (myCollectionAdapter.isDel()) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    boolean isChecked = checkBox.isChecked();
                    if(isChecked){
                        checkBox.setChecked(false);
                    }else{
                        checkBox.setChecked(true);
                    }
                }
                else {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("user_id", mData.get(position).getFuid());
                    intent.putExtra("title", "主页");
                    startActivity(intent);
                }
            }
        });
        // 设置item的子view事件监听
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_more:
                        // Tapping the same row's more button again closes the panel; tapping
                        // another row moves the panel to that button's screen position.
                        if (position == clicked_position) {
                            clicked_position = -1;
                            ll_actions_bg.setVisibility(View.GONE);
                        } else {
                            EventBus.getDefault().post(new FirstEvent("HIDE_MENU",""));
                            clicked_position = position;
                            ll_actions_bg.setVisibility(View.VISIBLE);
                            // The button's on-screen coordinates are passed to setLayout, which
                            // turns them into margins for the panel.
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            int  x = location[0];
                            int y = location[1];
                            setLayout(ll_actions,x,y);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Index in mData of the row whose action panel is open, or -1 when none is open.
     */
    int clicked_position = -1;
    /**
     * True when the group dialog was opened from one row's menu; the dialog's cancel and dismiss
     * listeners reset it to false.
     */
    boolean isSngleSel=false;

    @Override
    public void onRefresh() {
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getFriendList(et_search.getText().toString());
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page = page + 1;
        getFriendList(et_search.getText().toString());
    }

    /**
     * Builds a GET URL from the user id and the current page, adds fusername only for non-empty
     * search text, and routes the response by refreshType.
     */
    private void getFriendList(String txt_search) {
        String url = "https://appapi.forum.example/index.php/api/Friend/get_friend_list?" + "user_id=" + CINAPP.getInstance().getUId()
                +"&page=" + page;
        if(!TextUtils.isEmpty(txt_search)){
            // Uri.encode percent-escapes the search text, so spaces or non-ASCII names do not
            // break the query string.
            url=url+"&fusername="+Uri.encode(txt_search);
        }
        CINAPP.getInstance().logE("getFriendList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));

        // The URL goes through the app's getMethodGETUrl before it is sent; the logged value and
        // the requested value are both that form.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getFriendList ", response);
                        GetFriendData returnData = MyTool.GsonToBean(response, GetFriendData.class);
                        if (returnData == null) {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT)
                                    .show();
                        }else if(returnData.getCode()==200){
                            // refreshType 1 replaces all rows with the response, and 2 appends
                            // them and marks the load-more as complete.
                            if (refreshType == 1) {
                                mData.clear();
                                mData.addAll(returnData.getData());
                                myCollectionAdapter.setNewData(mData);
                            } else {
                                myCollectionAdapter.addData(returnData.getData());
                                myCollectionAdapter.loadMoreComplete();
                            }
                            // A page with fewer than 10 rows is taken as the last one. For
                            // example, a first page of 7 friends shows the 7 rows and ends
                            // load-more, while a full page of 10 keeps paging open.
                            if (returnData.getData().size() < 10) {
                                myCollectionAdapter.loadMoreEnd(false);//true for gone
                            }
                        }else{
                            // Any code other than 200 also ends load-more, so a failing page is
                            // not requested again and again.
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                        if(myCollectionAdapter.getData().size()==0){
                            no_date.setVisibility(View.VISIBLE);
                        }
                        // Called on every path, so the pull-to-refresh spinner stops whether the
                        // response parsed or not.
                        mRefreshLayout.refreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getFriendList error", error.toString());
                // On a network error the spinner is closed, and the empty view is shown only when
                // the list holds no rows.
                if(myCollectionAdapter.getData().size()==0){
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
                // A failed load-more puts page back, so the next load-more attempt asks for the
                // same page number again.
                if (refreshType == 2) {
                    page = page - 1;
                    myCollectionAdapter.loadMoreFail();
                }
            }
        });
        // Each attempt has a 5500 ms timeout with up to 3 retries; Volley grows the timeout by the
        // 1.0 multiplier each retry, giving 5500, 11000, 22000 and 44000 ms attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches the group list once for the dialog; only a 200 response stores it, and other codes
     * show the server's message.
     */
    private void getFriendgroupList() {
        String url = "https://appapi.forum.example/index.php/api/Friend/get_friendgroup_list";
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getFriendgroupList ", response);
                        FriendGroupData returnData = MyTool.GsonToBean(response, FriendGroupData.class);
                        if (returnData == null) {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (returnData.getCode() == 200) {
                          // The list reference is replaced, not refilled; a dialog built earlier
                          // without an adapter is rebuilt when showFriendGroupDialog next runs.
                          mFriendGroupDatas=returnData.getData();

                        } else {
                            Toast.makeText(getActivity().getApplicationContext(),"" + returnData.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getFriendgroupList error", error.toString());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(stringRequest);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }

    }

    /**
     * Sticky, so the last FirstEvent posted before registration is delivered as soon as
     * onCreateView registers; POSTING runs the handler on the poster's thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment","msg = "+event.getMsg() +", getCode = "+event.getCode());
        // A refresh from the fans tab reloads using whatever page and refreshType were last set.
        if(event.getMsg().equals("refresh")&&"Friend_fensiFragment".equals(event.getCode())){
            getFriendList(et_search.getText().toString());
        }
        // Code "0" marks the selection-mode commands; the message picks which one.
        if("0".equals(event.getCode())){
            if(event.getMsg().equals("MyFriend_Refresh")){
                refreshType = 1;
                page = 1;
                getFriendList(et_search.getText().toString());
            }
            else if(event.getMsg().equals("SHOW_SEL_FRIEND")){
                // Entering selection mode first unchecks every row, so older checks do not carry
                // over.
                checkAll(false);
                myCollectionAdapter.setDel(true);
            }
            else if(event.getMsg().equals("SHOW_FRIEND_GROUP")){
              // The group dialog opens for the checked set only when at least one row is checked.
              int num=getCheckedNum();
              if(num>0){
                  showFriendGroupDialog();
              }else{
                  Toast.makeText(getActivity().getApplicationContext(),"请选择好友", Toast.LENGTH_SHORT)
                          .show();
              }

            }
            else if(event.getMsg().equals("HIDE_SEL_FRIEND")){
                myCollectionAdapter.setDel(false);
            }
        }
    }
    /**
     * POSTs user_id and the friend's fuid; a 200 closes the panel, reloads page 1 and leaves
     * selection mode.
     */
    private void deleteFriend(final int id) {
        CINAPP.getInstance().logE("deleteFriend", "https://appapi.forum.example/index.php/api/Friend/delete_friend");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/Friend/delete_friend",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("deleteFriend", response);
                        ReturnData reData = MyTool.GsonToBean(response,ReturnData.class);
                        if(reData==null){
                            Toast.makeText(mContext,getResources().getString(R.string.error_message),
                                    Toast.LENGTH_SHORT).show();
                        }else if(reData.getCode()==200){
                            ll_actions_bg.setVisibility(View.GONE);
                            refreshType = 1;
                            page = 1;
                            getFriendList(et_search.getText().toString());
                            myCollectionAdapter.setDel(false);
                        }else{
                            try {
                                // The toast is wrapped because getActivity() returns null once the
                                // fragment is detached, and the exception is dropped.
                                Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                            }catch (Exception e){

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("deleteFriend", error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", ""+CINAPP.getInstance().getUId());
                map.put("fuid", ""+id);
                CINAPP.getInstance().logE("deleteFriend = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Moves the friends in fuid, either one id or a comma-joined list, into group gid; a 200
     * reloads page 1 and leaves selection mode.
     */
    private void updateGroup(final int gid,final String fuid) {
        CINAPP.getInstance().logE("updateGroup", "https://appapi.forum.example/index.php/api/Friend/update_group");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/Friend/update_group",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("updateGroup", response);
                        Gson gson = new Gson();
                        // Parsed with Gson directly here, unlike the other handlers, which go
                        // through MyTool.GsonToBean.
                        ReturnData reData = gson.fromJson(response, ReturnData.class);
                        if (reData.getCode() == 200) {
                            refreshType = 1;
                            page = 1;
                            getFriendList(et_search.getText().toString());
                            ll_actions_bg.setVisibility(View.GONE);
                            myCollectionAdapter.setDel(false);
                        } else {
                            try {
                                Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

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
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", fuid);
                map.put("gid", "" + gid);

                CINAPP.getInstance().logE("updateGroup = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
    @Override
    public int isAllChecked() {
        boolean isAllChecked = mData.get(0).isChecked();
        if(isAllChecked){
            // Starting from true, the loop ANDs each row into the flag, so one unchecked row
            // leaves it false. For example, checks true, true, false give false, and the method
            // falls through to 2.
            for (GetFriendData.DataBean dataBean : mData) {
                if(isAllChecked && dataBean.isChecked()){
                    isAllChecked = true;
                }else{
                    isAllChecked = false;
                }
            }
            if(isAllChecked){
                return 0;//全选
            }
        }else{
            // Starting from false, the loop ORs each row into the flag, so one checked row makes
            // it true. For example, false, false, false stays false and returns 1.
            for (GetFriendData.DataBean dataBean : mData) {
                if(isAllChecked || dataBean.isChecked()){
                    isAllChecked = true;
                }else{
                    isAllChecked = false;
                }
            }
            if(!isAllChecked){
                return 1;//全不选
            }
        }
        return 2;//部分选中
    }

    @Override
    public boolean isCheckedShow() {
        // Reports false before init has built the adapter, so callers can ask before the view
        // exists.
        return myCollectionAdapter==null?false:myCollectionAdapter.isDel();
    }

    @Override
    public int getCheckedNum() {
        // Counts the checked rows in mData; SHOW_FRIEND_GROUP uses it to refuse opening the dialog
        // with nothing selected.
        int num=0;
        for(GetFriendData.DataBean data:mData){
            if(data.isChecked()){
                num=num+1;
            }
        }
        return num;
    }

    /**
     * Joins the fuids of the checked rows with commas and drops the trailing one. For example,
     * checked fuids 5 and 9 build "5,9," and return "5,9", while no checked rows return "".
     */
    public String getCheckedIds() {
        String ids="";
        for(GetFriendData.DataBean data:mData){
            if(data.isChecked()){
                ids=ids+data.getFuid()+",";
            }
        }
        if(ids.length()>0){
            ids=ids.substring(0,ids.length()-1);
        }
        return ids;
    }

    @Override
    public void checkAll(boolean isCheck) {
        // An empty or null list returns at once; the checked flags live in the row beans, so
        // redrawing the rows is left to the caller.
        if(mData==null||mData.size()==0)return;
        for(GetFriendData.DataBean dataBean : mData){
            dataBean.setChecked(isCheck);
        }
    }

    /**
     * Builds the bottom-sheet style dialog; the group list gets an adapter and click handler only
     * if groups have already loaded.
     */
    private void initFriendGroupDialog() {
        CINAPP.getInstance().logE("initFriendGroupDialog");
        friendGroupDialog = new Dialog(getActivity(), R.style.DialogTheme);
        //填充对话框的布局
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        RecyclerView listview=(RecyclerView)root.findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        listview.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        if(mFriendGroupDatas!=null&&mFriendGroupDatas.size()>0){
            FriendGroupAdapter mAdapter=new FriendGroupAdapter(mFriendGroupDatas);
            listview.setAdapter(mAdapter);
            listview.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    EventBus.getDefault().post(new FirstEvent("HIDE_MENU",""));
                    String fuid="";
                    // A dialog opened from a row's menu moves that single friend; otherwise it
                    // moves every checked friend as a comma-joined id list.
                    if(isSngleSel&&clicked_position>-1){
                        fuid=""+mData.get(clicked_position).getFuid();
                    }else{
                        fuid=getCheckedIds();
                    }
                    // The dialog is dismissed right after the request is queued, which also resets
                    // isSngleSel through the dismiss listener.
                    updateGroup(mFriendGroupDatas.get(position).getId(),fuid);
                    friendGroupDialog.dismiss();
                }
            });
        }

        //将布局设置给Dialog
        friendGroupDialog.setContentView(root);
        //获取当前Activity所在的窗体
        Window dialogWindow = friendGroupDialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;//设置x坐标
        lp.y = 0;//设置y坐标
        // The dialog spans the full screen width and is anchored to the bottom by the gravity set
        // above.
        lp.width = getResources().getDisplayMetrics().widthPixels;//设置宽度
        // The content is measured without limits so the window height fits the list's natural
        // height.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 1.0f;      //设置本身透明度
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        // Both cancel and dismiss clear isSngleSel, so the next opening from a selection-mode
        // event uses the checked set.
        friendGroupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isSngleSel=false;
            }
        });
        friendGroupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isSngleSel=false;
            }
        });
    }


    private void showFriendGroupDialog() {
        CINAPP.getInstance().logE("showFriendGroupDialog");
        // The dialog is reused once it holds the group list; until then it is rebuilt on each
        // opening, and the groups are requested again if none have loaded.
        if (mFriendGroupDatas == null || mFriendGroupDatas.size() == 0) {
            // Starts a fresh group request; it is asynchronous, so the dialog shown just below can
            // still be the one without an adapter.
            getFriendgroupList();
        }
        if (friendGroupDialog == null || (!friendGroupDialog.isShowing()
                && ((RecyclerView) friendGroupDialog.findViewById(R.id.listview)).getAdapter() == null)) {
            initFriendGroupDialog();
        }
        // The isShowing check keeps a second tap from calling show on a dialog that is already
        // visible.
        if (!friendGroupDialog.isShowing()) {
            CINAPP.getInstance().logE("showFriendGroupDialog  show");
            friendGroupDialog.show();
        }
    }

    /**
     * Places the panel near the tapped button by using the button's screen coordinates as margins,
     * so it assumes the panel's parent starts at the screen origin.
     */
    public  void setLayout(View view,int x,int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int[] location = new int[2];
        ((View) ll_actions.getParent()).getLocationOnScreen(location);

        int   x2 = location[0];
        int   y2 = location[1];
        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = "+",width = "+margin.width+",height = "+margin.height+",x = "+x+",y = "+y+",location[0] = "+location[0]+",location[1] = "+location[1]);
        // The left edge lines up the panel's right side with the button, moved 30 dp right, and
        // the top is raised 110 dp. For example, with density 2, x 600 and a 200 px wide panel,
        // left is 600 - 200 + 60 = 460 and top is y - 220.
        margin.setMargins((int)(x-ll_actions.getWidth()+density*30),(int)(y-density*110), 0, 0);
        // The margins are copied into LinearLayout params, so the panel's parent is expected to be
        // a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);

    }

}
