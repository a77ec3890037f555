/*
 * Shows a paged list of users from the server and lets the user act on each one: send a friend
 * request with a group and note, approve or ignore an incoming request, delete a friend, open the
 * user's page, or start a chat. The list is a "people you might know" list when the search box is
 * empty and a username search otherwise. All network calls go through one Volley RequestQueue.
 * getMemberList uses the shared refreshType and page fields to decide whether a response replaces
 * or appends to mData, which is the same list the adapter displays. The friend group list is
 * fetched once into mFriendGroupDatas and feeds the spinners in the add and approve dialogs.
 * EventBus events trigger reloads or switch checkbox selection mode, and a floating action panel
 * is placed beside the row whose "more" button was tapped, tracked by clicked_position.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.adapter.FriendGroupSpinnerAdapter;
import com.example.oceanpowerchemical.adapter.Friend_addFriendAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.example.oceanpowerchemical.utils.MyTool.GsonToBean;
import static com.example.oceanpowerchemical.utils.MyTool.MapToString;

/**
 * Pull-down refresh reaches getMemberList through onRefresh, and scrolling to the end reaches it
 * through onLoadMoreRequested. The overridden isAllChecked, isCheckedShow, getCheckedNum and
 * checkAll answer selection queries declared by Friend_Fragment.
 */
public class Friend_addFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The search box and button are not in this layout; they live in a header view that init
     * inflates and adds to this list's adapter.
     */
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.quxiao_guanzhu)
    TextView quxiao_guanzhu;
    @BindView(R.id.send_message)
    TextView send_message;
    @BindView(R.id.group)
    TextView group;
    @BindView(R.id.group_line)
    View group_line;
    /**
     * Overlay that holds the floating action menu. While it is visible, a touch on it closes the
     * menu and resets clicked_position.
     */
    @BindView(R.id.ll_actions_bg)
    LinearLayout ll_actions_bg;
    @BindView(R.id.ll_actions)
    LinearLayout ll_actions;


    /**
     * Built by showLoading but not shown there. getMemberList calls show() on it, so showLoading
     * must run before the first list request.
     */
    private KProgressHUD loading;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    TextView no_date;

    private RequestQueue requestQueue;
    private View headView;
    /**
     * 1 means the next list response replaces mData, and 2 means it is appended. The response
     * callback reads this field when the response arrives, not when the request is sent.
     */
    private int refreshType = 1;
    /**
     * One-based page index sent with every list request. Load-more increments it before the
     * request, and a failed load-more decrements it again.
     */
    private int page = 1;
    private Friend_addFriendAdapter myAdapter;
    /**
     * This single list instance is handed to the adapter. A refresh clears and refills it in place
     * rather than replacing the reference.
     */
    private List<GetFriendData.DataBean> mData = new ArrayList<>();

    /**
     * Built on the first showAddFriendDialog call and reused afterwards. The view fields below
     * belong to it and stay null until then.
     */
    private Dialog closeDialog;
    TextView tv_suiji_hint;
    TextView tv_suiji;
    EditText et_close_liyou;
    TextView btn_close_close;
    TextView tv_close_close;
    Spinner dates_spinner;
    private Dialog ignoreDialog;
    TextView btn_ignore_close;
    TextView tv_ignore_close;

    /**
     * Approve dialog, built lazily in showProcessingFriendDialog. processing_spinner stays null
     * until it exists, and friendApplicationIgnore checks for that.
     */
    private Dialog processingDialog;
    TextView tv_processing_suiji;
    TextView btn_processing_close;
    TextView tv_processing_close;
    Spinner processing_spinner;

    EditText_Clear et_search;
    TextView search_btn;
    private InputMethodManager imm;
    private boolean isDelAll = false;
    boolean isSngleSel = false;

    /**
     * Layout resource handed to Friend_Fragment through this override.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_article_collection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init dereferences the bound views such as rvList and no_date, so it runs only after the
        // base class has built and returned the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // EventBus throws when an already registered subscriber registers again. onCreateView can
        // run more than once for the same instance, while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return view;
    }

    private void init() {

        // The order below matters. The queue and loading HUD must exist before the first
        // getMemberList call. The adapter is assigned before any Volley response is delivered,
        // because responses are posted to the main thread after init returns.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Inflated against the list's parent only to get proper layout params, and not attached
        // (false). It is attached later as the adapter header, which carries et_search and
        // search_btn.
        headView = getActivity().getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) rvList.getParent(), false);
        et_search = (EditText_Clear) headView.findViewById(R.id.et_search);
        search_btn = (TextView) headView.findViewById(R.id.search_btn);

        // density is the only value from here used later. setLayout multiplies it by 30 and 110 to
        // turn dp offsets into pixels.
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;//屏幕宽度（像素）
        height = metric.heightPixels;  //屏幕高度（像素）
        density = metric.density;//屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;  //屏幕密度DPI（120 / 160 / 240）

        no_date.setVisibility(View.GONE);
        // ll_actions is made INVISIBLE rather than GONE so it still gets measured. setLayout needs
        // a non-zero ll_actions.getWidth() the first time a menu opens.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        group_line.setVisibility(View.GONE);
        group.setVisibility(View.GONE);
        // Runs after the pending layout pass, so ll_actions already has its width. It then hides
        // the overlay and marks no row as owning the menu.
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1;
            }
        });
        requestQueue = Volley.newRequestQueue(getActivity());
        showLoading();
        // The group list and the first member list are requested back to back, and nothing orders
        // their responses.
        getFriendgroupList();
        mRefreshLayout.addOnRefreshListener(this);
        // An empty search string selects the suggested-people endpoint for the first page.
        getMemberList("");

        myAdapter = new Friend_addFriendAdapter(mData);
        myAdapter.setOnLoadMoreListener(this, rvList);
        // Load-more starts disabled. It is re-enabled only through adapter state changes after a
        // response, such as setNewData.
        myAdapter.loadMoreEnd(false);//数据全部加载完毕

        // The adapter starts with the current mFriendGroupDatas list. getFriendgroupList later
        // replaces that field with the server's list, so both dialogs call
        // updateDate(mFriendGroupDatas) before showing.
        mFriendGroupSpinnerAdapter = new FriendGroupSpinnerAdapter(getActivity(), mFriendGroupDatas);
        et_search.setHint("搜索用户...");
        et_search.setUnFocusedShow(true);
        // A new search always restarts at page 1 in replace mode and hides the keyboard and the
        // empty-state text first.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                no_date.setVisibility(View.GONE);
                refreshType = 1;
                page = 1;
                getMemberList(et_search.getText().toString());
            }
        });
        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Reads mData at clicked_position, which is only set while a row's menu is open.
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                intent.putExtra("title", "发消息");
                intent.putExtra("username", mData.get(clicked_position).getFusername() + "");
                startActivity(intent);
            }
        });
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Returning false leaves the touch unconsumed, so the overlay closes and the touch
        // continues through normal dispatch.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
                return false;
            }
        });
        // A zero-height divider with a transparent color, so rows get no visible separator line.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myAdapter);
        myAdapter.addHeaderView(headView);

        // In selection mode a tap only flips that row's checkbox view. Otherwise it opens the
        // user's page with request code 123 and the tapped position, and onActivityResult uses
        // both.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (myAdapter.isDel()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    boolean isChecked = checkBox.isChecked();
                    if (isChecked) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {
                    Intent it = new Intent(getActivity(), UserInfoActivity.class);
                    it.putExtra("user_id", mData.get(position).getFuid());
                    it.putExtra("position", position);
                    it.putExtra("title", "主页");
                    startActivityForResult(it, 123);
                }
            }
        });

        // Dispatches on the id of the tapped child view. Each action receives the adapter position
        // and reads the row's data from mData.
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_Fir:
                        deleteFriend(position, mData.get(position).getFuid());
                        break;
                    case R.id.tv_addFir:
                        showAddFriendDialog(position);
                        break;
                    case R.id.tv_processing:
                        showProcessingFriendDialog(position);
                        break;
                    case R.id.tv_ignore:
                        showIgnoreFriendDialog(position);
                        break;
                    case R.id.tv_more:
                        // Tapping the same row's "more" again closes the menu. Tapping another row
                        // posts a HIDE_MENU event, records the new row and moves the panel next to
                        // that row's button.
                        if (position == clicked_position) {
                            clicked_position = -1;
                            ll_actions_bg.setVisibility(View.GONE);
                        } else {
                            EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                            clicked_position = position;
                            ll_actions_bg.setVisibility(View.VISIBLE);
                            int[] location = new int[2];
                            // Screen coordinates of the tapped "more" button. setLayout uses them
                            // directly as margins.
                            view.getLocationOnScreen(location);
                            int x = location[0];
                            int y = location[1];
                            setLayout(ll_actions,x, y);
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
        // Pull-down always reloads page 1 in replace mode for the current search text.
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getMemberList(et_search.getText().toString());
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request is sent. The error callback steps it back so the
        // same page is requested again on the next attempt.
        refreshType = 2;
        page++;
        getMemberList(et_search.getText().toString());
    }

    /**
     * Builds a GET URL from the user id and page. A non-empty search adds the Uri-encoded username
     * and switches to the member search endpoint. The URL then passes through getMethodGETUrl
     * before it is queued.
     */
    private void getMemberList(String txt_search) {
        loading.show();
        String url = "";
        if (TextUtils.isEmpty(txt_search)) {
            url = "https://api.forum.example/index.php/api/Friend/get_people_might_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
        } else {
            url = "https://api.forum.example/index.php/api/Friend/get_member_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&username=" + Uri.encode(txt_search);
        }
        CINAPP.getInstance().logE("getMemberList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getMemberList ", arg0);
                GetFriendData returnData = GsonToBean(arg0, GetFriendData.class);
                if (returnData == null) {
                    Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    // Replace mode refills the shared mData and hands it to setNewData. Append
                    // mode adds the new rows through the adapter and closes the current load-more
                    // round.
                    if (refreshType == 1) {
                        mData.clear();
                        mData.addAll(returnData.getData());
                        myAdapter.setNewData(mData);
                    } else {
                        myAdapter.addData(returnData.getData());
                        myAdapter.loadMoreComplete();
                    }
                    // A page with fewer than 10 rows counts as the last one. For example, 7 rows
                    // disables further load-more, while exactly 10 leaves it enabled.
                    if (returnData.getData().size() < 10) {
                        myAdapter.loadMoreEnd(false);
                    }
                } else {
                    myAdapter.loadMoreEnd(false);
                }
                // The empty-state text is only ever shown here. Callers hide it before starting a
                // new search or refresh.
                if (myAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
                loading.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getMemberList error", arg0.toString());
                // Only a failed load-more rolls back. For example, if the page 3 request fails,
                // page returns to 2, so the next scroll requests page 3 again. A failed refresh
                // keeps the old rows.
                if (refreshType == 2) {
                    page--;
                    myAdapter.loadMoreFail();
                }
                if (myAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
                loading.dismiss();
            }
        });
        // Volley's default policy adds timeout times multiplier to the timeout on each retry. With
        // 5500 ms, 3 retries and a multiplier of 1.0, the attempts time out after 5500, 11000,
        // 22000 and 44000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Group options shown in both spinners. Each entry's selected flag, 1 or 0, records which
     * group the user last picked.
     */
    private List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();
    private List<FriendGroupData.DataBean> mFriendGroupDatas_old = new ArrayList<>();

    /**
     * Fetches the groups once from init. On code 200 the field is replaced by the server's list. A
     * failed request is only logged, so the group list stays empty.
     */
    private void getFriendgroupList() {
        String url = "https://api.forum.example/index.php/api/Friend/get_friendgroup_list";
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getFriendgroupList ", arg0);
                FriendGroupData returnData = GsonToBean(arg0, FriendGroupData.class);
                if (returnData == null) {
                    Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    // Both fields end up referring to the same list object returned by the parser.
                    mFriendGroupDatas_old = mFriendGroupDatas = returnData.getData();
                    if (mFriendGroupDatas != null && mFriendGroupDatas.size() > 0) {
                        mFriendGroupSpinnerAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), returnData.getMsg() + "", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getFriendgroupList error", arg0.toString());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Configures a spinning, dimmed HUD with the loading label. Only getMemberList shows it, and
     * the list callbacks dismiss it.
     */
    private void showLoading() {
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The filter returns true for every request, so all queued and in-flight requests are
        // cancelled and their callbacks, which touch views and getActivity(), are not delivered
        // after the view is gone. A new queue is made if init runs again.
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
    }

    /**
     * Because the subscription is sticky, registering delivers the last sticky FirstEvent at once.
     * POSTING runs the handler on whatever thread posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg()+", getCode = " + event.getCode());
        // This reload keeps the current page and refreshType, unlike the "MyFriend_Refresh"
        // branch, which resets both to the first page in replace mode.
        if (event.getMsg().equals("refresh")&&"Friend_fensiFragment".equals(event.getCode())) {
            getMemberList(et_search.getText().toString());
        }
        if ("3".equals(event.getCode())) {
            if (event.getMsg().equals("MyFriend_Refresh")) {
                refreshType = 1;
                page = 1;
                getMemberList(et_search.getText().toString());
            }else if (event.getMsg().equals("SHOW_SEL_FRIEND")) {
                checkAll(false);
                myAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_FRIEND_GROUP")) {
            } else if (event.getMsg().equals("HIDE_SEL_FRIEND")) {
                myAdapter.setDel(false);
            }
        }
    }
    /**
     * Sends a friend request for the row at position. Volley calls getParams when it sends the
     * request, so the group and note are read from the dialog at that moment. On code 200 the
     * row's status becomes 3 and the note is cleared before the dialog closes.
     */
    private void addFriend(int position){
        String url = "https://api.forum.example/index.php/api/Friend/add_friend";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("UserInfoActivity", "addFriend", arg0);
                ReturnData reData = GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (reData.getCode() == 200){
                    ll_actions_bg.setVisibility(View.GONE);
                    mData.get(position).setStatus(3);
                    myAdapter.notifyDataSetChanged();
                    et_close_liyou.setText("");
                    closeDialog.dismiss();
                }else {
                    try {
                        Toast.makeText(getActivity().getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {}
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("UserInfoActivity", "addFriend", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", "" + mData.get(position).getFuid());
                // Uses the group at the add dialog's current spinner position. dates_spinner
                // exists because this method is only reached from the dialog's confirm button.
                map.put("gid", "" + mFriendGroupDatas.get(dates_spinner.getSelectedItemPosition()).getId());
                map.put("note", "" + et_close_liyou.getText().toString());
                CINAPP.getInstance().logE("addPost", MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * 删除关注
     */
    private void deleteFriend(int position,int id) {
        // Deletes the friend with the given id. On code 200 the row at position is set to status 0
        // locally and redrawn, without reloading the list.
        String url = "https://api.forum.example/index.php/api/Friend/delete_friend";
        CINAPP.getInstance().logE("deleteFriend", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("deleteFriend", arg0);
                ReturnData reData = GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (reData.getCode() == 200) {
                    ll_actions_bg.setVisibility(View.GONE);
                    mData.get(position).setStatus(0);
                    myAdapter.notifyDataSetChanged();
                } else {
                    try {
                        Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {}
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("deleteFriend", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", "" + id);
                CINAPP.getInstance().logE("deleteFriend = " + MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Moves friend fuid to group gid. On success it reloads page 1 in replace mode, closes the
     * action menu and leaves checkbox mode.
     */
    private void updateGroup(int gid,String fuid) {
        String url = "https://api.forum.example/index.php/api/Friend/update_group";
        CINAPP.getInstance().logE("updateGroup", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("updateGroup", arg0);
                ReturnData reData = GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (reData.getCode() == 200) {
                    refreshType = 1;
                    page = 1;
                    getMemberList(et_search.getText().toString());
                    ll_actions_bg.setVisibility(View.GONE);
                    myAdapter.setDel(false);
                } else {
                    try {
                        Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {}
                }
            }
        }, new Response.ErrorListener() {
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
                CINAPP.getInstance().logE("updateGroup = " + MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    /**
     * 判断是否全选/全不选
     * @return 0:全选, 1:全不选, 2:部分选择
     */
    public int isAllChecked() {
        // Reads the first row's flag and then scans for a row that contradicts it. For example,
        // [true, true, false] finds a false row and returns 2, [false, false] returns 1, and
        // [true, true] returns 0.
        int result = 0;
        boolean isAllSelected = mData.get(result).isChecked();
        if (isAllSelected) {
            for (GetFriendData.DataBean bean : mData) {
                if (isAllSelected && bean.isChecked()) {
                    isAllSelected = true;
                } else {
                    isAllSelected = false;
                    break;
                }
            }
            if (isAllSelected) {
                return 0;
            }
        } else {
            for (GetFriendData.DataBean bean : mData) {
                if (!isAllSelected && !bean.isChecked()) {
                    isAllSelected = false;
                } else {
                    isAllSelected = true;
                    break;
                }
            }
            if (!isAllSelected) {
                return 1;
            }
        }
        return 2;
    }

    @Override
    /** 返回是否需要显示CheckBox */
    public boolean isCheckedShow() {
        // Before init creates the adapter, checkboxes are reported as hidden.
        return myAdapter==null ?false :myAdapter.isDel();
    }

    @Override
    /** 返回选中的CheckBox的个数 */
    public int getCheckedNum() {
        int num = 0;
        for (GetFriendData.DataBean bean : mData) {
            if (bean.isChecked()) num++;
        }
        return num;
    }

    /**
     * Joins the fuid of every checked row with commas and trims the trailing comma. Checked fuids
     * 12 and 40 give "12,40", and no checked rows give "".
     */
    public String getCheckedIds() {
        String returnString = "";
        for (GetFriendData.DataBean bean : mData) {
            if (bean.isChecked()) returnString += bean.getFuid()+",";
        }
        if (returnString.length()>0) returnString = returnString.substring(0, returnString.length()-1);
        return returnString;
    }

    @Override
    /** 是否全选checkBoxes
     * @param isCheck true：全选 ，false:全不选
     */
    public void checkAll(boolean isCheck) {
        // Changes only the beans' flags. The checkbox views show the new state when the adapter
        // rebinds its rows.
        if (null == mData || mData.size() == 0) return;
        for (GetFriendData.DataBean bean : mData) {
            bean.setChecked(isCheck);
        }
    }

    DisplayMetrics metric;
    int width;
    int height;
    float density;
    /**
     * Index into mData of the row whose action menu is open, or -1 when no menu is open.
     */
    int clicked_position = -1;
    /**
     * Places the view so its left edge is at x minus its own width plus 30 dp and its top is 110
     * dp above y. With density 2, x = 900, width 400 and y = 1200, the margins are 560 and 980.
     * The parent's location is computed only for the log line.
     */
    public void setLayout(View view, int x, int y) {

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int[] location = new int[2];
        View parent = (View) ll_actions.getParent();
        parent.getLocationOnScreen(location);
        int x1 = location[0];
        int y2 = location[1];
        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = "
                +",width = "+margin.width+",height = "+margin.height
                +",x = "+x+",y = "+y
                +",location[0] = "+location[0]+",location[1] = "+location[1]
        );
        //left top right bottom
        margin.setMargins((int) (x-ll_actions.getWidth()+(density*30)), (int) (y-density*110), 0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }
    /**
     * The dialog and its views are created once. The row-dependent parts, the text and the confirm
     * listener, are rebound on every call because the position changes. The spinner's initial
     * selection comes from getCheckedGroupPosition only when the dialog is first built.
     */
    private void showAddFriendDialog(int position) {
        if (closeDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_friend, null);
            tv_suiji_hint = view.findViewById(R.id.tv_suiji_hint);
            tv_suiji = view.findViewById(R.id.tv_suiji);
            et_close_liyou = view.findViewById(R.id.et_liyou);
            btn_close_close = view.findViewById(R.id.btn_close);
            tv_close_close = view.findViewById(R.id.tv_close);
            dates_spinner = view.findViewById(R.id.dates_spinner);
            dates_spinner.setAdapter(mFriendGroupSpinnerAdapter);
            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = "+getCheckedGroupPosition());
            dates_spinner.setSelection(getCheckedGroupPosition());
            dates_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Writes the user's pick back into the selected flags, so the next dialog
                    // build and getCheckedGroupPosition start from it.
                    checkedGroupPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            tv_close_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog.dismiss();
                }
            });
            closeDialog = new Dialog(getActivity(), R.style.DialogTheme);
            closeDialog.setContentView(view);
            closeDialog.setCanceledOnTouchOutside(false);
        }
        tv_suiji_hint.setText("(附言可选填，"+mData.get(position).getFusername()+"回看到这条附言，最多10个字");
        tv_suiji.setText(mData.get(position).getFusername());
        // Points the shared spinner adapter at the current group list, which getFriendgroupList
        // may have replaced since init.
        mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
        CINAPP.getInstance().logE("friendApplicationProcessing", "mFriendGroupDatas "+mFriendGroupDatas.size());
        // Replaced on each call so a confirm tap acts on the row this dialog was opened for.
        btn_close_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend(position);
            }
        });
        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }
    }
    /**
     * Approves the request from the row at position into the group chosen in the approve dialog.
     * On code 200 it posts a "MyFriend_Refresh" event, sets the row's status to 1 locally and
     * closes the dialog. It also resets page and refreshType but starts no reload here.
     */
    private void friendApplicationProcessing(int position) {
        String url = "https://api.forum.example/index.php/api/Friend/friend_application_processing";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "removeFollow", arg0);
                ReturnData reData = GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (reData.getCode() == 200) {
                    EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "0"));
                    no_date.setVisibility(View.GONE);
                    refreshType = 1;
                    page = 1;
                    mData.get(position).setStatus(1);
                    myAdapter.notifyDataSetChanged();
                    processingDialog.dismiss();
                    Toast.makeText(getActivity().getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Toast.makeText(getActivity().getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {}
                }
            }
        }, new Response.ErrorListener() {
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
                // processing_spinner is non-null here because this request is only sent from the
                // approve dialog's button.
                map.put("gid", "" + mFriendGroupDatas.get(processing_spinner.getSelectedItemPosition()).getId());
                CINAPP.getInstance().logE("addPost", MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Ignores the request from the row at position. On code 200 the row's status becomes 0 and the
     * ignore dialog closes.
     */
    private void friendApplicationIgnore(int position) {
        String url = "https://api.forum.example/index.php/api/Friend/friend_application_ignore";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "friendApplicationIgnore", arg0);
                ReturnData reData = GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (reData.getCode() == 200) {
                    no_date.setVisibility(View.GONE);
                    refreshType = 1;
                    page = 1;
                    mData.get(position).setStatus(0);
                    myAdapter.notifyDataSetChanged();
                    ignoreDialog.dismiss();
                    Toast.makeText(getActivity().getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Toast.makeText(getActivity().getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {}
                }
            }
        }, new Response.ErrorListener() {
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
                // The ignore dialog has no spinner. When the approve dialog was never built, the
                // gid comes from the remembered selected flag instead.
                map.put("gid", "" + mFriendGroupDatas.get(processing_spinner == null ? getCheckedGroupPosition() : processing_spinner.getSelectedItemPosition()).getId());
                CINAPP.getInstance().logE("friendApplicationIgnore", MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        requestQueue.add(stringRequest);
    }
    /**
     * Same lazy build and per-call rebinding as the add dialog, but without the note field.
     */
    private void showProcessingFriendDialog(int position) {
        if (processingDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pizhun_friend, null);
            tv_processing_suiji = view.findViewById(R.id.tv_suiji);
            btn_processing_close = view.findViewById(R.id.btn_close);
            tv_processing_close = view.findViewById(R.id.tv_close);
            processing_spinner = view.findViewById(R.id.dates_spinner);
            processing_spinner.setAdapter(mFriendGroupSpinnerAdapter);
            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = "+getCheckedGroupPosition());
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
     * Returns the index of the first group whose selected flag is 1, or 0 when none is flagged or
     * the list is null or empty. Flags [0, 1, 1] give 1.
     */
    public int getCheckedGroupPosition() {
        if (mFriendGroupDatas == null || mFriendGroupDatas.size() == 0) return 0;
        for (int i=0; i<mFriendGroupDatas.size(); i++) {
            if (1==mFriendGroupDatas.get(i).getSelected()) {
                return  i;
            }
        }
        return  0;
    }
    /**
     * Leaves at most one group flagged. A position outside the list clears every flag.
     */
    public void checkedGroupPosition( int position) {
        for (int i=0; i<mFriendGroupDatas.size(); i++) {
            if (position ==i) {
                mFriendGroupDatas.get(i).setSelected(1);
            }else {
                mFriendGroupDatas.get(i).setSelected(0);
            }
        }
    }

    /**
     * Only the confirm listener depends on the row, so it is the only thing rebound on each call.
     */
    private void showIgnoreFriendDialog(int position) {
        if (ignoreDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ignore_friend, null);
            btn_ignore_close = view.findViewById(R.id.btn_close);
            tv_ignore_close = view.findViewById(R.id.tv_close);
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
     * One adapter instance backs both dates_spinner and processing_spinner.
     */
    FriendGroupSpinnerAdapter mFriendGroupSpinnerAdapter;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult", "requestCode  = " + requestCode);
        // Request code 123 matches the item click that opened the user page. Only a 321 result
        // with a non-negative "position" extra sets that row's status to 3 and redraws the list.
        if (requestCode == 123 && resultCode == 321 && data != null) {
            int position1 = data.getIntExtra("position", -1);
            if (position1 >= 0) {
                mData.get(position1).setStatus(3);
                myAdapter.notifyDataSetChanged();
            }
        }
    }
}
