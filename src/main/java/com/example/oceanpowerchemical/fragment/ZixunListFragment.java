/*
 * Shows a paged, pull-to-refresh list of articles for one class id, fetched as JSON with Volley
 * and shown through a ZixunAdapter backed by the datas list. onCreateView reads the cid argument,
 * sets up the refresh layout, load-more, item clicks and the two sort tabs in init, and then fires
 * the first getZixunList. Each trigger sets refreshType and page before it calls getZixunList. The
 * response handler reads those two fields to decide whether to replace or append rows, and whether
 * to roll page back on failure. After each response or error it ends the refresh animation and
 * posts a FirstEvent on EventBus.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.adapter.ZixunAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ZixunItem;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.SimpleDividerItemDecoration;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZixunListFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.sub_tv_title1)
    TextView sub_tv_title1;
    @BindView(R.id.sub_tv_title2)
    TextView sub_tv_title2;

    /**
     * Page number sent to the server, starting at 1; reset to 1 for a full reload and incremented
     * for load-more.
     */
    private int page = 1;
    /**
     * Mode of the pending request: 1 replaces the list and 2 appends a page. It stays 0 for the
     * first load from onCreateView, which then takes the append path and never rolls the page
     * back.
     */
    private int refreshType;
    /**
     * Class id from the "cid" argument; stays 0 when the fragment has no arguments.
     */
    private int cid = 0;
    /**
     * Sort order sent with each request; the two title tabs switch it between 4 and 1.
     */
    private int displayorder = 4;
    private RequestQueue requestQueue;
    /**
     * Backing list handed to the adapter, so clearing and refilling it here changes what the
     * adapter shows.
     */
    private List<ZixunItem.DataBean> datas = new ArrayList<>();
    private ZixunAdapter myZixunAdapter;
    private Intent intent;
    private int imgwidth;
    private OnHeadlineSelectedListener mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zixun_list, null);
        ButterKnife.bind(this, view);

        // Guarded because onCreateView can run again for the same fragment instance while it is
        // still registered; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));

        //接收参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            cid = bundle.getInt("cid");
        }

        // init must run before the first request, because getZixunList needs requestQueue and the
        // response handler uses the adapter set up there.
        init();
        getZixunList();

        CINAPP.getInstance().logE("ZixunListFragment onCreateView cid=" + cid);
        return view;
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();

        // Pull-to-refresh restarts from page 1 in replace mode.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshType = 1;
                page = 1;
                getZixunList();
            }
        });

        myZixunAdapter = new ZixunAdapter(datas, imgwidth);

        // Load-more asks for the next page in append mode. A failed request moves page back, so if
        // page 3 fails page returns to 2 and the next attempt asks for 3 again.
        myZixunAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshType = 2;
                page++;
                getZixunList();
            }
        }, rvList);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rvList.addItemDecoration(new SimpleDividerItemDecoration(getActivity().getApplicationContext(), 2));
        rvList.setAdapter(myZixunAdapter);
        // Rows with is_adv 1 are routed by adv_type: 1 opens a post with its id and tid, 2 opens
        // the article view with wq_tid, and any other value opens link_url in a web page. Ordinary
        // rows open the article view with tid parsed to an int and a "From" marker.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (datas.get(position).getIs_adv()==1){
                    if (datas.get(position).getAdv_type()==1) {
                        intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        intent.putExtra("pid", datas.get(position).getId()); //传递一个参数
                        intent.putExtra("tid", datas.get(position).getTid()); //传递一个参数
                        startActivity(intent); //启动另一个界面
                    } else if (datas.get(position).getAdv_type()==2) {
                        intent = new Intent(getActivity(), ZixunInfoActivity.class);
                        intent.putExtra("tid", datas.get(position).getWq_tid()); //传递一个参数
                        intent.putExtra("title", datas.get(position).getTitle()); //传递一个参数
                        startActivityForResult(intent, 0);
                    } else {
                        intent = new Intent(getActivity(), WebDealingActivity.class);
                        intent.putExtra("url", datas.get(position).getLink_url()); //传递一个参数
                        intent.putExtra("title", datas.get(position).getTitle()); //传递一个参数
                        startActivityForResult(intent, 0);
                    }
                } else {
                    intent = new Intent(getActivity(), ZixunInfoActivity.class);
                    intent.putExtra("tid", Integer.parseInt(datas.get(position).getTid())); //传递一个参数
                    intent.putExtra("title", datas.get(position).getTitle()); //传递一个参数
                    intent.putExtra("From", "ZixunList"); //判断来源
                    startActivityForResult(intent, 0);
                }
            }
        });

        sub_tv_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already selected does nothing. Otherwise it highlights
                // this tab, dims the other and reloads from page 1 with the new order.
                if (displayorder != 4){
                    refreshType = 1;
                    page = 1;
                    displayorder = 4;

                    sub_tv_title1.setTextColor(getActivity().getResources().getColor(R.color.color_login) );
                    sub_tv_title2.setTextColor(getActivity().getResources().getColor(R.color.color_54) );

                    getZixunList();

                }
            }
        });

        sub_tv_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the first tab, but for displayorder 1.
                if (displayorder != 1){
                    refreshType = 1;
                    page = 1;
                    displayorder = 1;

                    sub_tv_title1.setTextColor(getActivity().getResources().getColor(R.color.color_54) );
                    sub_tv_title2.setTextColor(getActivity().getResources().getColor(R.color.color_login) );

                    getZixunList();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    // 接收使用postSticky()粘性事件，该方法在添加粘性事件后被调用
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent messageEvent) {
        // As a sticky subscriber it also gets the last sticky FirstEvent posted before
        // registration; it only logs the message.
        String s = "onEventMainThread收到了消息：" + messageEvent.getMsg();
        Log.d("aaa", s);
    }

    public void getZixunList(){
        // With no queue nothing is sent, and the refresh layout is not told to finish.
        if (requestQueue != null) {
            String url = "https://api.chemforum.example/index.php/api/Article/get_article_list?classid=" + cid
                    +"&displayorder="+displayorder+"&page=" + page;
            CINAPP.getInstance().logE("getZixunList", CINAPP.getInstance().getMethodGETUrl(url));

            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("getZixunList ReturnData", response);
                            try {
                                // The body is parsed twice: first only for its status code, then,
                                // on 200, into ZixunItem for the rows.
                                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                                if (returnData != null) {
                                    if (returnData.getCode() == 200) {

                                        // An empty-string pics field is rewritten to an empty JSON
                                        // array before parsing; only occurrences followed by a
                                        // comma are matched.
                                        ZixunItem getLists = MyTool.GsonToBean(response.replaceAll("\"pics\":\"\",", "\"pics\":[],"), ZixunItem.class);
                                        // Replace mode clears and refills the shared list and
                                        // scrolls back to the top. Any other mode, including the
                                        // first load, appends the rows and ends the load-more
                                        // spinner.
                                        if (refreshType == 1) {
                                            datas.clear();
                                            datas.addAll(getLists.getList());
                                            myZixunAdapter.setNewData(datas);
                                            rvList.scrollToPosition(0);

                                        } else {
                                            myZixunAdapter.addData(getLists.getList());
                                            myZixunAdapter.loadMoreComplete();
                                        }

                                        // A page shorter than 10 rows is taken as the last one, so
                                        // load-more stops: a page of 7 ends it, while a page of 10
                                        // leaves it open.
                                        if (getLists.getList().size() < 10) {
                                            myZixunAdapter.loadMoreEnd(false);
                                        }
                                    }
                                }
                                // A missing body or a code other than 200 in append mode undoes
                                // the page increment and shows the load-more failure.
                                if ((returnData == null || returnData.getCode() != 200) && refreshType == 2) {
                                    page--;
                                    myZixunAdapter.loadMoreFail();
                                }
                            }catch (Exception e){
                                CINAPP.getInstance().logE("getZixunList Exception",  e.getMessage());
                                // Parse errors also undo a load-more page.
                                if (refreshType == 2) {
                                    page--;
                                    myZixunAdapter.loadMoreFail();
                                }
                            }
                            // Runs after both success and failure inside onResponse, so the
                            // pull-to-refresh spinner stops and subscribers learn the load ended.
                            mRefreshLayout.refreshComplete();
                            EventBus.getDefault().post(new FirstEvent("GetZixunList", "end"));
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getZixunList", error.toString());
                    // Network errors get the same rollback and end signals as a failed response.
                    if (refreshType == 2) {
                        page--;
                        myZixunAdapter.loadMoreFail();
                    }
                    mRefreshLayout.refreshComplete();
                    EventBus.getDefault().post(new FirstEvent("GetZixunList", "end"));
                }
            });

            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CINAPP.getInstance().logE("ZixunListFragment setUserVisibleHint="+isVisibleToUser);
        if (isVisibleToUser) {
            if (requestQueue == null){

            } else {
            }
        } else {

        }
    }
}
