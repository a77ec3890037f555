/*
 * A fragment with two paged, pull-to-refresh record lists fetched from the server, and a radio
 * group that switches which of two panels is visible. One list is narrowed by three dropdown
 * filters and a date range. Any filter change reloads that list from page 1. The other list sends
 * no filters. Each list keeps its own page number, mode flag (replace or append), backing list,
 * adapter, refresh layout and empty-state label, and the two never share these. All requests go
 * through the app's shared Volley queue. Responses arrive on the main thread, where the fields are
 * read and written.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.JifenJiluSelAdapter;
import com.example.oceanpowerchemical.adapter.Jifen_JiluAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetCreditData;
import com.example.oceanpowerchemical.json.RettypesData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.DownPopDateWindow;
import com.example.oceanpowerchemical.widget.DownPopWindow;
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
 * Acts as its own radio-group listener to switch panels, and as the item listener of the shared
 * dropdown, which reports a filter pick back through onItemClick.
 */
public class MyJifen_Jilu_Fragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
        JifenJiluSelAdapter.OnItemClickListener{
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_layout1)
    VRefreshLayout mRefreshLayout1;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_list1)
    RecyclerView rvList1;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Taken from the application object in onCreateView; getRettypes fetches it again if it is
     * still null.
     */
    private RequestQueue requestQueue;
    @BindView(R.id.btn_jfsy)
    RadioButton btn_jfsy;
    @BindView(R.id.btn_xtjl)
    RadioButton btn_xtjl;

    @BindView(R.id.no_date)
    TextView no_date;
    @BindView(R.id.no_date1)
    TextView no_date1;

    @BindView(R.id.ll_shouyi_top)
    LinearLayout ll_shouyi_top;
    @BindView(R.id.ll_shouyi)
    RelativeLayout ll_shouyi;
    @BindView(R.id.ll_jiangli)
    LinearLayout ll_jiangli;

    @BindView(R.id.ll_sel_jifen)
    TextView ll_sel_jifen;
    @BindView(R.id.ll_sel_shouzhi)
    TextView ll_sel_shouzhi;
    @BindView(R.id.ll_sel_caozuo)
    TextView ll_sel_caozuo;
    @BindView(R.id.ll_sel_time)
    TextView ll_sel_time;

    @BindView(R.id.sel_jifen)
    LinearLayout sel_jifen;
    @BindView(R.id.sel_shouzhi)
    LinearLayout sel_shouzhi;
    @BindView(R.id.sel_caozuo)
    LinearLayout sel_caozuo;
    @BindView(R.id.sel_time)
    LinearLayout sel_time;

    private DownPopWindow mDownPopWindow;
    private DownPopDateWindow mDownPopDateWindow;

    /**
     * jifen_JiluAdapter shows mData for the filtered requests; jifen_JiluALLAdapter shows mDataALL
     * for the unfiltered ones. Each adapter is built on its own list.
     */
    private Jifen_JiluAdapter jifen_JiluAdapter;
    private Jifen_JiluAdapter jifen_JiluALLAdapter;

    /**
     * Read by the response handlers: 1 makes the reply replace the list, 2 appends it as the next
     * page. Pull-to-refresh and filter changes set 1; the load-more callback sets 2. refreshType1
     * plays the same role for the unfiltered list.
     */
    private int refreshType = 1;  //1 下拉|刷新   2 上拉|加载更多
    private int refreshType1 = 1;  //1 下拉|刷新   2 上拉|加载更多

    /**
     * Page sent in the request URL. It is 1-based, reset to 1 on refresh and raised before each
     * load-more. A failed load-more lowers it again, so the same page is requested on retry.
     */
    private int page = 1;
    private int page1 = 1;

    /**
     * Backing lists for the two adapters. Refresh handlers clear and refill them in place rather
     * than replacing them, so each adapter keeps the same list instance.
     */
    private List<GetCreditData.ListBean> mData = new ArrayList<>();
    private List<GetCreditData.ListBean> mDataALL = new ArrayList<>();
    /**
     * Choices for the three dropdowns. exttype and optype are replaced by whole new lists in
     * getRettypes; incomeType is filled once in initData with three fixed entries.
     */
    private List<RettypesData.ItemBean> exttype = new ArrayList<>();
    private List<RettypesData.ItemBean> optype = new ArrayList<>();
    private List<RettypesData.ItemBean> incomeType = new ArrayList<>();


    /**
     * Current dropdown picks. Null means nothing chosen yet, and getParams then falls back to
     * entry 0 of the matching choice list.
     */
    private RettypesData.ItemBean exttypeItem = null;
    private RettypesData.ItemBean optypeItem = null;

    private RettypesData.ItemBean incomeItem = null;

    /**
     * Date range from the date popup. Both empty means no range: the label drops its "(1)" suffix,
     * and empty strings are sent as starttime and endtime.
     */
    private String begin_date = "";
    private String end_date = "";

    View inflaterView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the layout's root loses its layout_ attributes, and the view is not
        // attached here; the framework attaches the returned view.
        inflaterView = inflater.inflate(R.layout.fragment_my_jifen_jilu, null);
        ButterKnife.bind(this, inflaterView);
        // onCreateView can run again for the same fragment instance when its view is rebuilt,
        // while unregistering only happens in onDestroy, so the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        requestQueue = CINAPP.getInstance().getRequestQueue();

        init();
        // Order matters here. initData fills incomeType before any request reads
        // incomeType.get(0). getRettypes loads exttype and optype and then starts the filtered
        // list itself, because that request reads entry 0 of both lists; while they are empty
        // (the types failed to load) it sends "0" for both. The unfiltered list sends no filters,
        // so it starts at once.
        initData();
        getRettypes();

        getJifenShouyiListAll();


        return inflaterView;
    }


    /**
     * Wires the panel switch, the four filter headers, both refresh layouts, both load-more
     * callbacks and the recycler views. It only sets up listeners and starts no request.
     */
    public void init() {

        // Starts on the panel with the filter bar. The listener is attached afterwards, so this
        // first check does not trigger onCheckedChanged.
        btn_jfsy.setChecked(true);
        ll_shouyi.setVisibility(View.VISIBLE);
        ll_jiangli.setVisibility(View.GONE);
        radioGroup.setOnCheckedChangeListener(this);

        // One dropdown instance serves all three list filters. Its type tag (0, 1 or 3) records
        // which header opened it; the date filter uses a separate window tagged 2.
        mDownPopWindow = new DownPopWindow(getContext());
        mDownPopDateWindow = new DownPopDateWindow(getContext());

        sel_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the header that opened the popup closes it. A tap on another
                // header rebinds the same popup with that header's choices and current pick, then
                // shows it again under the filter bar.
                if (mDownPopWindow.isShowing() && mDownPopWindow.getType() == 0) {
                    mDownPopWindow.dismiss();
                } else {
                    mDownPopWindow.setType(0);
                    // exttype and optype are read when the header is tapped, not when the listener
                    // is made, so the lists that getRettypes loads later are what the popup shows.
                    mDownPopWindow.bindData(exttype, exttypeItem);
                    mDownPopWindow.showAsDropDown(ll_shouyi_top);
                    mDownPopWindow.setOnItemClickListener(MyJifen_Jilu_Fragment.this);
                }
            }
        });
        sel_shouzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDownPopWindow.isShowing() && mDownPopWindow.getType() == 1) {
                    mDownPopWindow.dismiss();
                } else {
                    mDownPopWindow.setType(1);
                    mDownPopWindow.bindData(incomeType,incomeItem);
                    mDownPopWindow.showAsDropDown(ll_shouyi_top);
                    mDownPopWindow.setOnItemClickListener(MyJifen_Jilu_Fragment.this);
                }
            }
        });
        sel_caozuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDownPopWindow.isShowing() && mDownPopWindow.getType() == 3) {
                    mDownPopWindow.dismiss();
                } else {
                    mDownPopWindow.setType(3);
                    mDownPopWindow.bindData(optype, optypeItem);
                    mDownPopWindow.showAsDropDown(ll_shouyi_top);
                    mDownPopWindow.setOnItemClickListener(MyJifen_Jilu_Fragment.this);
                }
            }
        });
        sel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle as the other headers, but the listener is created on each opening
                // and receives the chosen start and end strings instead of a list item.
                if (mDownPopDateWindow.isShowing() && mDownPopDateWindow.getType() == 2) {
                    mDownPopDateWindow.dismiss();
                } else {
                    mDownPopDateWindow.setType(2);
                    mDownPopDateWindow.showAsDropDown(ll_shouyi_top);
                    mDownPopDateWindow.setOnItemClickListener(new DownPopDateWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, String m_begin_date, String m_end_date) {
                            begin_date = m_begin_date;
                            end_date = m_end_date;
                            CINAPP.getInstance().logE(" onItemClick ", "begin_date = "+begin_date+", end_date = "+end_date);

                            // A new date range starts the filtered list over: mode 1 and page 1
                            // make the reply replace mData instead of appending to it.
                            refreshType = 1;
                            page = 1;
                            getJifenShouyiList();

                            // Example: clearing both dates gives "" and "", which resets the label
                            // text; any non-empty start or end adds the "(1)" suffix.
                            if ("".equals(begin_date) && "".equals(end_date)){
                                ll_sel_time.setText("时间范围");
                            }else {
                                ll_sel_time.setText("时间范围(1)");
                            }
                        }
                    });
                }
            }
        });

        jifen_JiluAdapter = new Jifen_JiluAdapter(mData);
        jifen_JiluALLAdapter = new Jifen_JiluAdapter(mDataALL);

        // Pull-to-refresh hides the empty label at once. The response handler shows it again only
        // if the list is still empty after the reply.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CINAPP.getInstance().logE("onRefresh", "mRefreshLayout");
                no_date.setVisibility(View.GONE);
                refreshType = 1;
                page = 1;
                getJifenShouyiList();
            }
        });
        mRefreshLayout1.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CINAPP.getInstance().logE("onRefresh", "mRefreshLayout1");
                no_date1.setVisibility(View.GONE);
                refreshType1 = 1;
                page1 = 1;
                getJifenShouyiListAll();
            }
        });

        // BaseQuickAdapter calls this when the user scrolls to the end of rvList. Setting mode 2
        // and page+1 before the request lets the response append, and lets a failure undo the page
        // step.
        jifen_JiluAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                CINAPP.getInstance().logE("onLoadMoreRequested", "jifen_JiluAdapter");

                refreshType = 2;
                page += 1;
                getJifenShouyiList();
            }
        }, rvList);
        // Same paging flow for the unfiltered list, kept separate through refreshType1 and page1.
        // The two lists can load more without touching each other's page.
        jifen_JiluALLAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                CINAPP.getInstance().logE("onLoadMoreRequested", "jifen_JiluALLAdapter");
                refreshType1 = 2;
                page1 += 1;
                getJifenShouyiListAll();
            }
        }, rvList1);

        rvList1.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getContext(), R.color.transparent)));
        rvList1.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getContext(), R.color.transparent)));

        // Adapters are attached 500 ms after setup through a Handler on the calling thread's
        // looper. Replies that arrive sooner still update the adapters and their backing lists,
        // which the views show once the adapters are attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvList.setAdapter(jifen_JiluAdapter);
                rvList1.setAdapter(jifen_JiluALLAdapter);
            }
        }, 500);

    }

    /**
     * Builds the three fixed income/expense choices: id "0" for the no-limit entry first, then
     * "-1" and "1". getParams reads entry 0 as the default income value, so "0" is sent when
     * nothing is picked.
     */
    public void initData() {

        RettypesData.ItemBean itemBean0 =  new RettypesData.ItemBean();
        RettypesData.ItemBean itemBean1 =  new RettypesData.ItemBean();
        RettypesData.ItemBean itemBean2 =  new RettypesData.ItemBean();

        itemBean0.setId("0");
        itemBean0.setName("不限");
        itemBean1.setId("-1");
        itemBean1.setName("支出");
        itemBean2.setId("1");
        itemBean2.setName("收入");

        // Clearing first keeps exactly three entries even if initData is called again.
        incomeType.clear();
        incomeType.add(itemBean0);
        incomeType.add(itemBean1);
        incomeType.add(itemBean2);

    }

    /**
     * Stores the pick for the filter named by type (0 exttype, 1 income, 3 optype) and sets that
     * header's label, with or without "(1)", by comparing the pick with entry 0 of its list. It
     * then reloads the filtered list from page 1 and closes the popup. Type 2 never comes through
     * here, because dates go through the separate date window.
     */
    @Override
    public void onItemClick(int type, RettypesData.ItemBean selData) {
        switch (type) {
            case 0:
                exttypeItem = selData;
                if (exttype.get(0).getId() == exttypeItem.getId()) {
                    ll_sel_jifen.setText("积分");
                } else {
                    ll_sel_jifen.setText("积分(1)");
                }
                break;
            case 1:
                incomeItem = selData;
                if (incomeType.get(0).getId() == incomeItem.getId()) {
                    ll_sel_shouzhi.setText("收支");
                } else {
                    ll_sel_shouzhi.setText("收支(1)");
                }
                break;
            case 3:
                optypeItem = selData;
                if (optype.get(0).getId() == optypeItem.getId()) {
                    ll_sel_caozuo.setText("操作");
                } else {
                    ll_sel_caozuo.setText("操作(1)");
                }
                break;
            default:
                break;
        }
        // Every pick restarts paging, even a re-pick of the current choice, so the list always
        // matches all current filters.
        refreshType = 1;
        page = 1;
        getJifenShouyiList();
        if (mDownPopWindow.isShowing()) {
            mDownPopWindow.dismiss();
        }
    }


    /**
     * The second argument is ignored; the checked id is read back from the group, which gives the
     * same id. Only visibility changes, so nothing is reloaded when switching panels.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        CINAPP.getInstance().logE("onCheckedChanged");

        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.btn_jfsy:
                ll_shouyi.setVisibility(View.VISIBLE);
                ll_jiangli.setVisibility(View.GONE);
                break;
            case R.id.btn_xtjl:
                ll_shouyi.setVisibility(View.GONE);
                ll_jiangli.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering is tied to the fragment's destruction, not to its view, matching the
        // guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sticky, so on registration the last posted FirstEvent is delivered at once. POSTING runs it
     * on the poster's thread. It only logs the message.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {

        String eventMsg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", eventMsg);
    }


    /**
     * Loads the choices for the type and operation dropdowns with a GET request, then starts the
     * first filtered list request. A network error only logs, so the filtered list is then first
     * loaded by a pull-to-refresh or a filter pick.
     */
    public void getRettypes() {

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        String GetNthreadUrl = "https://bbs.forum.example/home_app.php?mod=rettypes";
        CINAPP.getInstance().logE("getRettypes", CINAPP.getInstance().getMethodGETUrl(GetNthreadUrl));
        StringRequest stringRequest_Post = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(GetNthreadUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {

                        CINAPP.getInstance().logE("getRettypes ReturnData", arg0);
                        // The reply can arrive after the fragment is detached; returning here
                        // avoids toasts and view updates with no context.
                        if (!isAdded()) return;

                        // The body is parsed twice: first as the common envelope to read code,
                        // then as the typed choice data.
                        ReturnData data = MyTool.GsonToBean(arg0, ReturnData.class);

                        if (data != null && data.getCode() == 200){

                            RettypesData mRettypesData = MyTool.GsonToBean(arg0, RettypesData.class);

                            // If a 200 reply cannot be read as choice data, the built-in JSON in
                            // the same format is used instead, so the dropdowns still get entries.
                            if (mRettypesData == null){
                                mRettypesData = MyTool.GsonToBean("{\"code\":200,\"optype\":[{\"id\":\"TRC\",\"name\":\"\u4efb\u52a1\u5956\u52b1\"},{\"id\":\"RTC\",\"name\":\"\u60ac\u8d4f\u4e3b\u9898\"},{\"id\":\"RAC\",\"name\":\"\u6700\u4f73\u7b54\u6848\"},{\"id\":\"MRC\",\"name\":\"\u9053\u5177\u968f\u673a\u83b7\u53d6\"},{\"id\":\"BMC\",\"name\":\"\u8d2d\u4e70\u9053\u5177\"},{\"id\":\"TFR\",\"name\":\"\u8f6c\u8d26\u8f6c\u51fa\"},{\"id\":\"RCV\",\"name\":\"\u8f6c\u8d26\u63a5\u6536\"},{\"id\":\"CEC\",\"name\":\"\u79ef\u5206\u5151\u6362\"},{\"id\":\"ECU\",\"name\":\"UCenter\u79ef\u5206\u5151\u6362\u652f\u51fa\"},{\"id\":\"SAC\",\"name\":\"\u51fa\u552e\u9644\u4ef6\"},{\"id\":\"BAC\",\"name\":\"\u8d2d\u4e70\u9644\u4ef6\"},{\"id\":\"PRC\",\"name\":\"\u5e16\u5b50\u88ab\u8bc4\u5206\"},{\"id\":\"RSC\",\"name\":\"\u5e16\u5b50\u8bc4\u5206\"},{\"id\":\"STC\",\"name\":\"\u51fa\u552e\u4e3b\u9898\"},{\"id\":\"BTC\",\"name\":\"\u8d2d\u4e70\u4e3b\u9898\"},{\"id\":\"AFD\",\"name\":\"\u8d2d\u4e70\u79ef\u5206\"},{\"id\":\"UGP\",\"name\":\"\u8d2d\u4e70\u6269\u5c55\u7528\u6237\u7ec4\"},{\"id\":\"RPC\",\"name\":\"\u4e3e\u62a5\u5956\u60e9\"},{\"id\":\"ACC\",\"name\":\"\u53c2\u4e0e\u6d3b\u52a8\"},{\"id\":\"RCT\",\"name\":\"\u56de\u5e16\u5956\u52b1\"},{\"id\":\"RCA\",\"name\":\"\u56de\u5e16\u4e2d\u5956\"},{\"id\":\"RCB\",\"name\":\"\u8fd4\u8fd8\u56de\u5e16\u5956\u52b1\u79ef\u5206\"},{\"id\":\"CDC\",\"name\":\"\u5361\u5bc6\u5145\u503c\"},{\"id\":\"RGC\",\"name\":\"\u56de\u6536\u7ea2\u5305\"},{\"id\":\"BGC\",\"name\":\"\u57cb\u4e0b\u7ea2\u5305\"},{\"id\":\"AGC\",\"name\":\"\u83b7\u5f97\u7ea2\u5305\"},{\"id\":\"RKC\",\"name\":\"\u7ade\u4ef7\u6392\u540d\"},{\"id\":\"BME\",\"name\":\"\u8d2d\u4e70\u52cb\u7ae0\"},{\"id\":\"RPR\",\"name\":\"\u540e\u53f0\u79ef\u5206\u5956\u60e9\u6e05\u96f6\"},{\"id\":\"FCP\",\"name\":\"\u4ed8\u8d39\u7248\u5757\"}],\"exttype\":[{\"id\":\"0\",\"name\":\"\u4e0d\u9650\"},{\"id\":\"1\",\"name\":\"\u5e16\u6570\"},{\"id\":\"2\",\"name\":\"\u5a01\u671b\"},{\"id\":\"3\",\"name\":\"\u8d22\u5bcc\"},{\"id\":\"4\",\"name\":\"\u9b45\u529b\"},{\"id\":\"5\",\"name\":\"\u8d21\u732e\u70b9\"},{\"id\":\"6\",\"name\":\"\u6d77\u5ddd\u5e01\"},{\"id\":\"8\",\"name\":\"\u9c9c\u82b1\"}],\"msg\":\"\u5904\u7406\u6210\u529f\"}", RettypesData.class);
                            }

                            if (mRettypesData != null){
                                exttype = mRettypesData.getExttype();
                                optype = mRettypesData.getOptype();
                                // A placeholder with id "0" is put at the front of optype, so the
                                // default optype sent with no pick is "0". exttype is used as
                                // received, so its default is whatever its first entry's id is.
                                RettypesData.ItemBean itemBean = new RettypesData.ItemBean();
                                itemBean.setId("0");
                                itemBean.setName("请选择操作类型");
                                optype.add(0,itemBean);
                                // Starts only after both lists are set, because getParams reads
                                // entry 0 of each when nothing has been picked yet.
                                getJifenShouyiList();
                            }else {
                                Toast.makeText(getContext(), "获取积分操作类型和积分类型出错！", Toast.LENGTH_SHORT).show();
                            }

                        }else {

                            // A non-200 or unreadable reply takes the same built-in data, so this
                            // path ends just like a successful load.
                            RettypesData mRettypesData = MyTool.GsonToBean("{\"code\":200,\"optype\":[{\"id\":\"TRC\",\"name\":\"\u4efb\u52a1\u5956\u52b1\"},{\"id\":\"RTC\",\"name\":\"\u60ac\u8d4f\u4e3b\u9898\"},{\"id\":\"RAC\",\"name\":\"\u6700\u4f73\u7b54\u6848\"},{\"id\":\"MRC\",\"name\":\"\u9053\u5177\u968f\u673a\u83b7\u53d6\"},{\"id\":\"BMC\",\"name\":\"\u8d2d\u4e70\u9053\u5177\"},{\"id\":\"TFR\",\"name\":\"\u8f6c\u8d26\u8f6c\u51fa\"},{\"id\":\"RCV\",\"name\":\"\u8f6c\u8d26\u63a5\u6536\"},{\"id\":\"CEC\",\"name\":\"\u79ef\u5206\u5151\u6362\"},{\"id\":\"ECU\",\"name\":\"UCenter\u79ef\u5206\u5151\u6362\u652f\u51fa\"},{\"id\":\"SAC\",\"name\":\"\u51fa\u552e\u9644\u4ef6\"},{\"id\":\"BAC\",\"name\":\"\u8d2d\u4e70\u9644\u4ef6\"},{\"id\":\"PRC\",\"name\":\"\u5e16\u5b50\u88ab\u8bc4\u5206\"},{\"id\":\"RSC\",\"name\":\"\u5e16\u5b50\u8bc4\u5206\"},{\"id\":\"STC\",\"name\":\"\u51fa\u552e\u4e3b\u9898\"},{\"id\":\"BTC\",\"name\":\"\u8d2d\u4e70\u4e3b\u9898\"},{\"id\":\"AFD\",\"name\":\"\u8d2d\u4e70\u79ef\u5206\"},{\"id\":\"UGP\",\"name\":\"\u8d2d\u4e70\u6269\u5c55\u7528\u6237\u7ec4\"},{\"id\":\"RPC\",\"name\":\"\u4e3e\u62a5\u5956\u60e9\"},{\"id\":\"ACC\",\"name\":\"\u53c2\u4e0e\u6d3b\u52a8\"},{\"id\":\"RCT\",\"name\":\"\u56de\u5e16\u5956\u52b1\"},{\"id\":\"RCA\",\"name\":\"\u56de\u5e16\u4e2d\u5956\"},{\"id\":\"RCB\",\"name\":\"\u8fd4\u8fd8\u56de\u5e16\u5956\u52b1\u79ef\u5206\"},{\"id\":\"CDC\",\"name\":\"\u5361\u5bc6\u5145\u503c\"},{\"id\":\"RGC\",\"name\":\"\u56de\u6536\u7ea2\u5305\"},{\"id\":\"BGC\",\"name\":\"\u57cb\u4e0b\u7ea2\u5305\"},{\"id\":\"AGC\",\"name\":\"\u83b7\u5f97\u7ea2\u5305\"},{\"id\":\"RKC\",\"name\":\"\u7ade\u4ef7\u6392\u540d\"},{\"id\":\"BME\",\"name\":\"\u8d2d\u4e70\u52cb\u7ae0\"},{\"id\":\"RPR\",\"name\":\"\u540e\u53f0\u79ef\u5206\u5956\u60e9\u6e05\u96f6\"},{\"id\":\"FCP\",\"name\":\"\u4ed8\u8d39\u7248\u5757\"}],\"exttype\":[{\"id\":\"0\",\"name\":\"\u4e0d\u9650\"},{\"id\":\"1\",\"name\":\"\u5e16\u6570\"},{\"id\":\"2\",\"name\":\"\u5a01\u671b\"},{\"id\":\"3\",\"name\":\"\u8d22\u5bcc\"},{\"id\":\"4\",\"name\":\"\u9b45\u529b\"},{\"id\":\"5\",\"name\":\"\u8d21\u732e\u70b9\"},{\"id\":\"6\",\"name\":\"\u6d77\u5ddd\u5e01\"},{\"id\":\"8\",\"name\":\"\u9c9c\u82b1\"}],\"msg\":\"\u5904\u7406\u6210\u529f\"}", RettypesData.class);

                            if (mRettypesData != null){
                                exttype = mRettypesData.getExttype();
                                optype = mRettypesData.getOptype();
                                RettypesData.ItemBean itemBean = new RettypesData.ItemBean();
                                itemBean.setId("0");
                                itemBean.setName("请选择操作类型");
                                optype.add(0,itemBean);
                                getJifenShouyiList();
                            }else {
                                Toast.makeText(getContext(), "获取积分操作类型和积分类型出错！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

                CINAPP.getInstance().logE("getNthread", arg0.toString());
            }
        });

        requestQueue.add(stringRequest_Post);

    }


    /**
     * Loads one page of the filtered list. The page number goes in the URL; the four filters and
     * both dates go in the POST body built by getParams. The reply either replaces or appends to
     * mData according to refreshType.
     */
    private void getJifenShouyiList() {

        String JifenShouyiListUrl = "https://bbs.forum.example/home_app.php?mod=credit&uid="+CINAPP.getInstance().getUId()+"&page="+page;
        CINAPP.getInstance().logE("JifenShouyiList", " url = "+JifenShouyiListUrl);

        // Unlike the unfiltered request, this URL is used as built and not passed through
        // getMethodGETUrl.
        StringRequest stringRequest_Post = new StringRequest(Request.Method.POST, JifenShouyiListUrl,
            new Response.Listener<String>() {

                @Override
                public void onResponse(String arg0) {

                    CINAPP.getInstance().logE("JifenShouyiList", arg0);
                    if (!isAdded()) return;

                    ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);

                    // Code 200 with a readable list is the only path that changes the data. The
                    // else branch only stops or fails the load-more state.
                    if (reData != null && reData.getCode() == 200) {

                        GetCreditData result = MyTool.GsonToBean(arg0, GetCreditData.class);

                        if (result != null && result.getList() != null) {

                            // Refresh clears and refills mData in place. Append passes only the
                            // new page to addData; since the adapter holds mData, that page is
                            // added to mData too, and the empty check below sees it.
                            if (refreshType == 1){
                                mData.clear();
                                mData.addAll(result.getList());
                                jifen_JiluAdapter.setNewData(mData);
                            }else {
                                jifen_JiluAdapter.addData(result.getList());
                                jifen_JiluAdapter.loadMoreComplete();
                            }
                            // Pages hold up to 10 entries, so a shorter page ends paging. Example:
                            // 10, then 10, then 4 entries; the third reply calls loadMoreEnd. If
                            // the last page has exactly 10, one more request returns 0 entries and
                            // ends it then.
                            if (result.getList().size() < 10){
                                //该类型数据已加载完毕
                                jifen_JiluAdapter.loadMoreEnd(false);
                            }

                        } else {
                            // A 200 reply with no list empties the whole shown list, even during a
                            // load-more.
                            mData.clear();
                            jifen_JiluAdapter.setNewData(mData);
                        }
                    } else {

                        // With a readable error reply, load-more is stopped and the server message
                        // is shown. With an unreadable reply a generic toast appears and a pending
                        // load-more is marked failed and its page number given back.
                        if (reData != null) {
                            jifen_JiluAdapter.loadMoreEnd(false);
                            Toast.makeText(getContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "获取数据出错！", Toast.LENGTH_SHORT).show();
                            if (refreshType == 2) {
                                page -= 1;
                                jifen_JiluAdapter.loadMoreFail();
                            }
                        }
                        CINAPP.getInstance().logE("Error JifenShouyiList dashangListData = null");
                    }

                    // Runs after every reply the fragment handles, so the empty label follows
                    // mData whatever branch was taken.
                    if (mData.size() == 0){
                        no_date.setVisibility(View.VISIBLE);
                    }else {
                        no_date.setVisibility(View.GONE);
                    }
                    // Ends the pull spinner in every branch, including a load-more, where calling
                    // it has no visible effect.
                    mRefreshLayout.refreshComplete();
                }
            },
            new Response.ErrorListener() {
                // A transport failure leaves the shown data as it was. Only a pending load-more is
                // rolled back: page goes back by one and the adapter shows its retry state.
                @Override
                public void onErrorResponse(VolleyError arg0) {

                    CINAPP.getInstance().logE("JifenShouyiList", arg0.toString());
                    if (refreshType == 2) {
                        page -= 1;
                        jifen_JiluAdapter.loadMoreFail();
                    }
                    mRefreshLayout.refreshComplete();
                }
            }) {

            // Builds the filter body at send time, so it reflects the picks and dates as they are
            // when the queue sends it. Null picks fall back to entry 0 of their list, or to "0"
            // when exttype or optype is still empty.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                if (exttypeItem == null){
                    params.put("exttype", exttype.isEmpty() ? "0" : exttype.get(0).getId());
                }else {
                    params.put("exttype", exttypeItem.getId());
                }
                if (optypeItem == null){
                    params.put("optype", optype.isEmpty() ? "0" : optype.get(0).getId());
                }else {
                    params.put("optype", optypeItem.getId());
                }

                if (incomeItem == null){
                    params.put("income", incomeType.get(0).getId());
                }else {
                    params.put("income", incomeItem.getId());
                }

                // Empty dates are sent as empty values, not left out.
                params.put("starttime", begin_date);
                params.put("endtime", end_date);
                CINAPP.getInstance().logE("getJifenShouyiList", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                // The map is passed through the application's getMethodPostMap before sending; the
                // log line above shows that same transformed map.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        requestQueue.add(stringRequest_Post);

    }


    /**
     * Loads one page of the unfiltered list. It uses page1, refreshType1, mDataALL and the second
     * adapter, with the same replace/append, 10-entry end and rollback rules as
     * getJifenShouyiList. It has no getParams override, so no filter or date values are sent.
     */
    private void getJifenShouyiListAll() {

        String JifenShouyiListUrl = "https://bbs.forum.example/home_app.php?mod=credit&uid="+CINAPP.getInstance().getUId()+"&page="+page1;
        CINAPP.getInstance().logE("getJifenShouyiListALL", " url = "+CINAPP.getInstance().getMethodGETUrl(JifenShouyiListUrl));

        // POST with the URL passed through getMethodGETUrl; everything the request carries is in
        // that URL.
        StringRequest stringRequest_Post = new StringRequest(Request.Method.POST, CINAPP.getInstance().getMethodGETUrl(JifenShouyiListUrl),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {

                        CINAPP.getInstance().logE("getJifenShouyiListALL", arg0);
                        if (!isAdded()) return;

                        ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);

                        if (reData != null && reData.getCode() == 200) {

                            GetCreditData result = MyTool.GsonToBean(arg0, GetCreditData.class);

                            // A readable list either replaces mDataALL or is appended through the
                            // adapter. A missing list clears it.
                            if (result != null && result.getList() != null){

                                if (refreshType1 == 1){
                                    mDataALL.clear();
                                    mDataALL.addAll(result.getList());
                                    jifen_JiluALLAdapter.setNewData(mDataALL);
                                }else {
                                    jifen_JiluALLAdapter.addData(result.getList());
                                    jifen_JiluALLAdapter.loadMoreComplete();
                                }
                                if (result.getList().size() < 10){
                                    //该类型数据已加载完毕
                                    jifen_JiluALLAdapter.loadMoreEnd(false);
                                }

                            } else {
                                mDataALL.clear();
                                jifen_JiluALLAdapter.setNewData(mDataALL);
                            }

                        } else {

                            // A readable error reply stops paging and shows the server's message.
                            // An unreadable one shows a generic toast and gives back the page of a
                            // pending load-more.
                            if (reData != null) {
                                jifen_JiluALLAdapter.loadMoreEnd(false);
                                Toast.makeText(getContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "获取数据出错！", Toast.LENGTH_SHORT).show();
                                if (refreshType1 == 2) {
                                    page1 -= 1;
                                    jifen_JiluALLAdapter.loadMoreFail();
                                }
                            }

                            CINAPP.getInstance().logE("Error getJifenShouyiListALL dashangListData = null");
                        }

                        // The second empty label follows mDataALL after every handled reply, like
                        // the one for the filtered list.
                        if (mDataALL.size() == 0){
                            no_date1.setVisibility(View.VISIBLE);
                        }else {
                            no_date1.setVisibility(View.GONE);
                        }

                        mRefreshLayout1.refreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    // Network failure: the current rows stay. A pending load-more gets page1 back
                    // and a retry state; the spinner is stopped either way.
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                        CINAPP.getInstance().logE("getJifenShouyiListALL", arg0.toString());
                        if (refreshType1 == 2) {
                            page1 -= 1;
                            jifen_JiluALLAdapter.loadMoreFail();
                        }
                        mRefreshLayout1.refreshComplete();
                    }
                });

        requestQueue.add(stringRequest_Post);

    }

}
