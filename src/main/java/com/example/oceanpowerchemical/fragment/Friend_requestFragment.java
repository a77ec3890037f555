/*
 * Shows the signed-in user's incoming friend requests, fetched page by page from a server, and
 * lets the user accept one into a chosen friend group, ignore it, or move one or several people
 * into a group. onCreateView registers with EventBus and calls init. init wires the views and
 * fires two Volley GETs, one for the group list and one for the first request page. Their
 * responses fill mFriendGroupDatas and mData, which adapters, dialogs and POST parameters then
 * read by position. refreshType and page decide whether a response replaces or extends the list.
 * clicked_position and isSngleSel record which row the popup menu and the group dialog act on.
 * EventBus messages with code "4" switch multi-select mode and open the group dialog from outside
 * this screen.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.example.oceanpowerchemical.adapter.FriendGroupSpinnerAdapter;
import com.example.oceanpowerchemical.adapter.Friend_requestAdapter;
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
 * Refresh and load-more callbacks feed getFriendRequestList. The overridden selection methods
 * report and change the checked state of rows for the parent Friend_Fragment.
 */
public class Friend_requestFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * init dereferences every bound view, so binding must be done by the time super.onCreateView
     * returns.
     */
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;
    /**
     * The three popup-menu entries shown for a row after its tv_more is tapped.
     */
    @BindView(R.id.quxiao_guanzhu)
    TextView quxiao_guanzhu;
    @BindView(R.id.send_message)
    TextView send_message;
    @BindView(R.id.group)
    TextView group;
    @BindView(R.id.group_line)
    View group_line;
    private Friend_requestAdapter myAdapter;

    @Override
    public int getContentViewId() {
        // The layout behind this id must contain every view bound with @BindView in this class.
        return R.layout.fragment_article_collection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The guard stops a second onCreateView on the same instance from registering twice,
        // because unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();

        return rootView;
    }

    @BindView(R.id.ll_actions)
    LinearLayout ll_actions;
    @BindView(R.id.ll_actions_bg)
    LinearLayout ll_actions_bg;

    /**
     * Screen metrics are captured once in init; setLayout uses density to turn dp offsets into
     * pixels.
     */
    DisplayMetrics metric;
    int width;//屏幕宽度（像素）
    int height;//屏幕高度（像素）
    float density;//屏幕密度（0.75 / 1.0 / 1.5）
    private void init() {

        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;

        // In this screen the first popup entry only closes the menu (see its click listener
        // below), so its label and icon are set here rather than in the layout.
        quxiao_guanzhu.setText("关注他");
        quxiao_guanzhu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_quxiao_guanzhu_add), null, null, null);
        no_date.setVisibility(View.GONE);


        // The menu is laid out as INVISIBLE inside a visible background, and the post swaps them
        // after the layout pass. This gives ll_actions a real width before setLayout reads
        // getWidth().
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        group_line.setVisibility(View.GONE);
        group.setVisibility(View.GONE);
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1;
            }
        });
        // A single queue carries every request of this fragment and is stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Both GETs are asynchronous and Volley delivers their results on the main thread. The
        // adapters created just below therefore already exist when the responses arrive.
        getFriendgroupList();
        mRefreshLayout.addOnRefreshListener(this);
        getFriendRequestList();
        myAdapter = new Friend_requestAdapter(mData);
        mFriendGroupSpinnerAdapter = new FriendGroupSpinnerAdapter(getActivity(), mFriendGroupDatas);
        myAdapter.setOnLoadMoreListener(this, rvList);
        // Load-more starts out marked as ended, so no page-2 request can fire before the first
        // page arrives.
        myAdapter.loadMoreEnd(false);


        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
            }
        });
        // The row's name must be read before clicked_position is reset to -1, which is why the
        // lookup comes first.
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                intent.putExtra("title", "发消息");
                intent.putExtra("username", "" + mData.get(clicked_position).getFusername());
                clicked_position = -1;
                startActivity(intent);

            }
        });

        // isSngleSel makes the group dialog act on the row whose menu is open instead of on the
        // checked rows.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU",""));
                isSngleSel = true;
                showFriendGroupDialog();

            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Any touch on the dimmed background closes the menu. Returning false lets the touch carry
        // on to the views below it.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
                return false;
            }
        });

        //加个分割线
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));

        rvList.setAdapter(myAdapter);
        // In selection mode a tap toggles the row's checkbox view. Otherwise it opens that user's
        // profile, passing the row's fuid.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (myAdapter.isDel()) {
                    CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox);
                    boolean isCheck = cb.isChecked();
                    if (isCheck) {
                        cb.setChecked(false);
                    } else {
                        cb.setChecked(true);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("user_id", mData.get(position).getFuid());
                    intent.putExtra("title", "主页");
                    startActivity(intent);
                }

            }
        });

        // tv_more toggles the menu: a second tap on the same row closes it, and a tap on another
        // row moves it there. Ignore and accept each open a confirmation dialog for that row's
        // position.
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_more:
                        if (position == clicked_position) {
                            clicked_position = -1;
                            ll_actions_bg.setVisibility(View.GONE);
                        } else {
                            EventBus.getDefault().post(new FirstEvent("HIDE_MENU",""));
                            clicked_position = position;
                            ll_actions_bg.setVisibility(View.VISIBLE);
                            int[] location = new int[2] ;
                            // The tapped view's screen coordinates become the anchor point for the
                            // menu's margins in setLayout.
                            view.getLocationOnScreen(location);
                            int x = location[0];
                            int y = location[1];
                            setLayout(ll_actions, x, y);
                        }

                        break;
                    case R.id.tv_ignore:
                        showIgnoreFriendDialog(position);
                        break;
                    case R.id.tv_processing:
                        showProcessingFriendDialog(position);
                        break;
                }
                return false;
            }
        });

    }

    private boolean isDelAll = false;

    /**
     * refreshType 1 replaces mData with the response and 2 appends to it. page is 1-based and goes
     * into the request URL.
     */
    private int refreshType = 1;
    private int page = 1;

    private List<GetFriendData.DataBean> mData = new ArrayList<>();

    /**
     * Starts again from page 1 and hides the empty-state text until the response decides it.
     */
    @Override
    public void onRefresh() {
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getFriendRequestList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getFriendRequestList();

    }


    /**
     * Fetches one page of requests for the current user. On code 200 it either replaces or appends
     * depending on refreshType. A page with fewer than 10 items is taken as the last one. For
     * example, page 3 returning 7 items calls loadMoreEnd so no page 4 is requested. Both
     * listeners end by showing the empty text when the adapter holds nothing and by stopping the
     * refresh spinner.
     */
    private void getFriendRequestList() {

        String url;
        url = "https://api.forum.example/index.php/api/Friend/get_friend_request_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
        CINAPP.getInstance().logE("getFriendRequestList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {

                        CINAPP.getInstance().logE("getFriendRequestList ", arg0);
                        // A null bean means the body could not be parsed; only a generic error
                        // toast is shown.
                        GetFriendData returnData = MyTool.GsonToBean(arg0, GetFriendData.class);
                        if (returnData == null) {
                            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (returnData.getCode() == 200) {
                                if (refreshType == 1) {
                                    mData.clear();
                                    mData.addAll(returnData.getData());
                                    // mData is passed back to the adapter after clear and addAll,
                                    // so the list the adapter holds and the one used by click
                                    // handlers stay the same object.
                                    myAdapter.setNewData(mData);
                                } else {
                                    myAdapter.addData(returnData.getData());
                                    myAdapter.loadMoreComplete();
                                }
                                if (returnData.getData().size() < 10){

                                    myAdapter.loadMoreEnd(false);

                                }
                            } else {
                                // A non-200 code stops further load-more requests; the current
                                // rows stay as they are.
                                myAdapter.loadMoreEnd(false);
                            }
                        }

                        if (myAdapter.getData().size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                        mRefreshLayout.refreshComplete();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                        CINAPP.getInstance().logE("getFriendRequestList error", arg0.toString());
                        // Only a failed load-more rolls back page; a failed refresh keeps page at
                        // 1.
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


        // Volley's DefaultRetryPolicy starts at 5500 ms and retries up to 3 times. Each retry adds
        // the current timeout times the multiplier 1, so the attempts wait 5500, 11000, 22000 and
        // 44000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5500,
                3,
                1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Filled by getFriendgroupList. Positions in this list are the positions used by the spinner
     * and by the group dialog, and ids are looked up by those positions.
     */
    private List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();
    FriendGroupSpinnerAdapter mFriendGroupSpinnerAdapter;

    private RequestQueue requestQueue;

    /**
     * Loads the user's friend groups. On code 200 it replaces the mFriendGroupDatas reference
     * rather than filling the existing list. showProcessingFriendDialog hands the current list to
     * the spinner adapter through updateDate before each show. Network errors are only logged.
     */
    private void getFriendgroupList() {
        String url;
        url = "https://api.forum.example/index.php/api/Friend/get_friendgroup_list";
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {

                        CINAPP.getInstance().logE("getFriendgroupList ", arg0);
                        FriendGroupData returnData = MyTool.GsonToBean(arg0, FriendGroupData.class);
                        if (returnData == null) {
                            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (returnData.getCode() == 200) {
                                mFriendGroupDatas = returnData.getData();
                                if (mFriendGroupDatas!=null&&mFriendGroupDatas.size()>0){
                                    mFriendGroupSpinnerAdapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(), "" + returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                        CINAPP.getInstance().logE("getFriendgroupList error", arg0.toString());
                    }
                });


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5500,
                3,
                1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Stopping the queue ends pending requests along with this fragment, and unregistering
     * balances the register in onCreateView.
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
     * The subscription is sticky, so the last sticky FirstEvent already posted is delivered as
     * soon as the fragment registers. POSTING runs the handler on the thread of whoever posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {

        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());

        // Reloads with the current page and refreshType, without resetting them first.
        if (event.getMsg().equals("refresh") && "Friend_fensiFragment".equals(event.getCode())) {
            getFriendRequestList();
        }

        if ("4".equals(event.getCode())) {

            // Reloads from page 1 and replaces the list.
            if (event.getMsg().equals("MyFriend_Refresh")) {
                refreshType = 1;
                page = 1;
                getFriendRequestList();
            } else if (event.getMsg().equals("SHOW_SEL_FRIEND")) {
                // Entering selection mode clears every row's checked flag, so no earlier selection
                // carries over.
                checkAll(false);
                myAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_FRIEND_GROUP")) {
                // isSngleSel stays false on this path, so the group dialog applies to all checked
                // rows.
                if (getCheckedNum() > 0) {
                    showFriendGroupDialog();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "请选择好友", Toast.LENGTH_SHORT).show();
                }
            } else if (event.getMsg().equals("HIDE_SEL_FRIEND")) {
                myAdapter.setDel(false);
            }
        }
    }

    /**
     * Accepts the request at position into the group chosen in processing_spinner. getParams is
     * evaluated when Volley sends the request, and it reads mData and the spinner at that moment.
     * On code 200 the row is dropped locally instead of reloading, the dialog is closed and the
     * server message is shown.
     */
    private void friendApplicationProcessing(final int position) {

        String url = "https://api.forum.example/index.php/api/Friend/friend_application_processing";

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST
                , url
                , new com.android.volley.Response.Listener<String>() {


            @Override
            public void onResponse(String arg0) {

                CINAPP.getInstance().logE("friendApplicationProcessing", "removeFollow", arg0);
                final ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        // The code "0" matches neither of this fragment's own branches, so the
                        // message reaches other subscribers without reloading this list.
                        EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh","0"));
                        no_date.setVisibility(View.GONE);
                        refreshType = 1;
                        page = 1;
                        // notifyDataSetChanged after removal lets the adapter redraw from the
                        // shortened list. The empty-state text is shown once the last request is
                        // gone.
                        mData.remove(position);
                        myAdapter.notifyDataSetChanged();
                        if (mData.size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        }

                        processingDialog.dismiss();
                        Toast.makeText(getActivity().getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();

                    } else {
                        // The catch keeps a toast from crashing the app when getActivity() returns
                        // null because the fragment is no longer attached.
                        try {
                            Toast.makeText(getActivity().getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }

                    }
                }
            }
        }
                , new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "removeFollow", arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", "" + mData.get(position).getFuid());
                // This runs only from the processing dialog's button, so processing_spinner has
                // been created by then.
                map.put("gid", "" + mFriendGroupDatas.get(processing_spinner.getSelectedItemPosition()).getId());

                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);

    }

    /**
     * Ignores the request at position with the same parameters as an accept, reading the group
     * from the spinner if it exists and otherwise from the selected flags. On code 200 it removes
     * the row locally and closes the ignore dialog. Unlike an accept, it posts no EventBus
     * message.
     */
    private void friendApplicationIgnore(final int position) {

        String url = "https://api.forum.example/index.php/api/Friend/friend_application_ignore";

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST
                , url
                , new com.android.volley.Response.Listener<String>() {


            @Override
            public void onResponse(String arg0) {

                CINAPP.getInstance().logE("friendApplicationProcessing", "friendApplicationIgnore", arg0);
                final ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        no_date.setVisibility(View.GONE);
                        refreshType = 1;
                        page = 1;
                        mData.remove(position);
                        myAdapter.notifyDataSetChanged();
                        if (mData.size() == 0) {
                            no_date.setVisibility(View.VISIBLE);
                        }

                        ignoreDialog.dismiss();
                        Toast.makeText(getActivity().getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();

                    } else {
                        try {
                            Toast.makeText(getActivity().getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }

                    }
                }
            }
        }
                , new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "friendApplicationIgnore", arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", "" + mData.get(position).getFuid());
                // the processing dialog (and its spinner) may not have been opened yet
                int groupPosition = processing_spinner == null ? getCheckedGroupPosition() : processing_spinner.getSelectedItemPosition();
                map.put("gid", "" + mFriendGroupDatas.get(groupPosition).getId());

                CINAPP.getInstance().logE("friendApplicationIgnore", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);

    }

    /**
     * Moves one or more friends into group gid. fuid is either a single id or a comma-joined list
     * from getCheckedIds. On code 200 the list is reloaded from page 1 and selection mode is left;
     * local rows are not edited here.
     */
    private void updateGroup(final int gid, final String fuid) {

        String url = "https://api.forum.example/index.php/api/Friend/update_group";
        CINAPP.getInstance().logE("updateGroup", url);

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST
                , url
                , new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {

                CINAPP.getInstance().logE("updateGroup", arg0);
                final ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {

                        refreshType = 1;
                        page = 1;
                        getFriendRequestList();

                        myAdapter.setDel(false);

                    } else {
                        try {
                            Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }

                    }
                }
            }
        }
                , new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("updateGroup", arg0.toString());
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

    /**
     * Returns 0 when every row is checked, 1 when none is, and 2 for a mix. mData must hold at
     * least one row, since the first row seeds the flag. Once the flag flips during the loop it
     * keeps its new value. For example, [checked, unchecked, checked] gives 2, and [unchecked,
     * unchecked] gives 1.
     */
    @Override
    public int isAllChecked() {
        int result = 0;
        boolean isChecked = false;
        isChecked = mData.get(0).isChecked();
        if (isChecked) {
            for (GetFriendData.DataBean data : mData) {
                if (!(isChecked && data.isChecked())) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
            }
            if (isChecked) {
                result = 0;
            } else {
                result = 2;
            }

        } else {
            for (GetFriendData.DataBean data : mData) {
                if (!isChecked && !data.isChecked()) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
            }

            if (!isChecked) {
                result = 1;
            } else {
                result = 2;
            }
        }

        return result;
    }

    /**
     * Reports false until init has created the adapter.
     */
    @Override
    public boolean isCheckedShow() {
        return myAdapter == null ? false : myAdapter.isDel();
    }

    @Override
    public int getCheckedNum() {
        int checkedNum = 0;
        for (GetFriendData.DataBean data : mData) {
            if (data.isChecked()) {
                checkedNum++;
            }

        }
        return checkedNum;
    }

    /**
     * Joins the fuids of checked rows with commas and drops the trailing comma. Checked fuids 12
     * and 15 give "12,15", and no checked rows give an empty string.
     */
    public String getCheckedIds() {
        String checkedIds = "";
        for (GetFriendData.DataBean data : mData) {
            if (data.isChecked()) {
                checkedIds = checkedIds + data.getFuid() + ",";
            }
        }
        if (checkedIds.length() > 0) {
            checkedIds = checkedIds.substring(0, checkedIds.length() - 1);
        }
        return checkedIds;
    }

    /**
     * Sets the flag on the data beans only; an empty or null list returns at once.
     */
    @Override
    public void checkAll(boolean isCheck) {
        if (mData == null || mData.size() == 0) {
            return;
        }
        for (GetFriendData.DataBean data : mData) {
            data.setChecked(isCheck);
        }
    }

    /**
     * Builds the bottom-sheet group picker once. The adapter and click handler are attached only
     * if groups were already loaded at that point. A tap picks its targets this way: with
     * isSngleSel set and clicked_position 3 it sends row 3's fuid; otherwise it sends
     * getCheckedIds(). It then sends the tapped group's id to updateGroup and closes the dialog.
     */
    private void initFriendGroupDialog() {
        CINAPP.getInstance().logE("initFriendGroupDialog");
        friendGroupDialog = new Dialog(getActivity(), R.style.DialogTheme);
        //获得布局
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        RecyclerView rv_list = (RecyclerView) root.findViewById(R.id.listview);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        //加个分割线
        rv_list.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));


        if (mFriendGroupDatas != null && mFriendGroupDatas.size() > 0) {
            FriendGroupAdapter mAdapter = new FriendGroupAdapter(mFriendGroupDatas);
            rv_list.setAdapter(mAdapter);
            rv_list.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    EventBus.getDefault().post(new FirstEvent("HIDE_MENU",""));
                    String fuids = isSngleSel && clicked_position > -1 ? "" + mData.get(clicked_position).getFuid() : getCheckedIds();
                    updateGroup(mFriendGroupDatas.get(position).getId(), fuids);
                    friendGroupDialog.dismiss();
                }
            });
        }

        //将布局设置给Dialog
        friendGroupDialog.setContentView(root);
        //获得Dialog所在的窗体
        Window dialogWindow = friendGroupDialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;//设置x坐标
        lp.y = 0;//设置y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both sides, so the height measured here
        // is the content's natural height, which then sizes the window.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1f;//设置窗体透明度（0~1）

        dialogWindow.setAttributes(lp);//将属性设置给窗体

        // Both cancel and dismiss clear isSngleSel, so the next multi-select action uses the
        // checked rows.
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
     * Created on first show and reused after that.
     */
    Dialog friendGroupDialog;

    /**
     * Builds the dialog on first use; the isShowing check stops a second show while it is already
     * open.
     */
    private void showFriendGroupDialog() {
        CINAPP.getInstance().logE("showFriendGroupDialog");
        if (friendGroupDialog == null) {
            initFriendGroupDialog();
        }

        if (!friendGroupDialog.isShowing()) {
            CINAPP.getInstance().logE("showFriendGroupDialog  show");
            friendGroupDialog.show();
        }

    }

    /**
     * 设置指定Layout的绝对位置Margin值
     *
     * @param view  WIEW
     * @param x     位置
     * @param y     位置
     */
    public void setLayout(View view, int x, int y) {

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int[] location = new int[2] ;
        ((View) ll_actions.getParent()) . getLocationOnScreen(location);
        int x1 = location[0];
        int y1 = location[1];
        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = "  + ",width = " + margin.width + ",height = " + margin.height + ",x = " + x + ",y = " + y + ",location[0] = " + location[0] + ",location[1] = " + location[1]);

        margin.setMargins((int) (x - ll_actions.getWidth() + 30 * density), (int) (y - 110 * density), 0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Both dialogs and their widgets are created on first use and kept. Later calls only rebind
     * the parts that depend on the row.
     */
    private Dialog ignoreDialog;
    private Dialog processingDialog;
    TextView tv_processing_suiji;
    TextView btn_processing_close;
    TextView tv_processing_close;
    Spinner processing_spinner;
    TextView btn_ignore_close;
    TextView tv_ignore_close;

    /**
     * The view tree and spinner are built once. The spinner starts on the group flagged as
     * selected, and choosing an item rewrites those flags. The confirm listener is set again on
     * every call so it captures the current position.
     */
    private void showProcessingFriendDialog(final int position) {
        if (processingDialog == null) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_pizhun_friend, null);
            tv_processing_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            btn_processing_close = (TextView) view.findViewById(R.id.btn_close);
            tv_processing_close = (TextView) view.findViewById(R.id.tv_close);

            processing_spinner = (Spinner) view.findViewById(R.id.dates_spinner);
            processing_spinner.setAdapter(mFriendGroupSpinnerAdapter);
            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = " + getCheckedGroupPosition());
            processing_spinner.setSelection(getCheckedGroupPosition());
            processing_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    checkedGroupPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            tv_processing_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processingDialog.dismiss();
                }
            });

            processingDialog = new Dialog(getActivity(), R.style.DialogTheme);
            processingDialog.setContentView(view);

            processingDialog.setCanceledOnTouchOutside(false);
        }

        tv_processing_suiji.setText(mData.get(position).getFusername());
        // Hands the current group list to the spinner adapter, because getFriendgroupList replaces
        // the list object.
        mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
        btn_processing_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendApplicationProcessing(position);
            }
        });
        if (!processingDialog.isShowing()) {
            processingDialog.show();
        }

    }

    /**
     * Returns the index of the first group whose selected value is 1, or 0 when none is or the
     * list is empty. For example, flags [0, 1, 1] give 1.
     */
    public int getCheckedGroupPosition() {
        if (mFriendGroupDatas == null || mFriendGroupDatas.size() == 0) {
            return 0;
        }
        int checkedPosition = 0;
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if(1 == mFriendGroupDatas.get(i).getSelected()){
                checkedPosition = i;
                break;
            }
        }
        return checkedPosition;
    }

    /**
     * Leaves exactly one group flagged 1 when position is in range. An out-of-range position
     * clears every flag.
     */
    public void checkedGroupPosition(int position) {
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if(position == i){
                mFriendGroupDatas.get(i).setSelected(1);
            }else{
                mFriendGroupDatas.get(i).setSelected(0);
            }
        }
    }

    /**
     * Same lifecycle as the processing dialog. It has no group picker, and its confirm button is
     * rebound each call to ignore the given position.
     */
    private void showIgnoreFriendDialog(final int position) {

        if (ignoreDialog == null) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_ignore_friend, null);
            btn_ignore_close = (TextView) view.findViewById(R.id.btn_close);
            tv_ignore_close = (TextView) view.findViewById(R.id.tv_close);

            tv_ignore_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ignoreDialog.dismiss();
                }
            });

            ignoreDialog = new Dialog(getActivity(), R.style.DialogTheme);
            ignoreDialog.setContentView(view);

            ignoreDialog.setCanceledOnTouchOutside(false);
        }

        btn_ignore_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendApplicationIgnore(position);
            }
        });
        if (!ignoreDialog.isShowing()) {
            ignoreDialog.show();
        }

    }

    /**
     * True only from a tap on the menu's group entry until the group dialog closes.
     */
    boolean isSngleSel = false;
    /**
     * -1 means no row's menu is open. Otherwise it is the mData index the menu actions apply to.
     */
    int clicked_position = -1;

}
