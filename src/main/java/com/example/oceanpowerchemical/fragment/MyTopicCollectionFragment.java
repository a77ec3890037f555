/*
 * Shows the user's collected topic boards in a RecyclerView, loaded by a paged GET request parsed
 * with Gson. Only the first returned category's list is displayed, and only when that category's
 * id is 0. Pull-to-refresh and load-more both call getTopicList, and refreshType and page tell the
 * shared reply handler whether to replace or append rows. A refreshed result is cached in the
 * application object under "TopicListHome" and reused when the view is next created. EventBus
 * events switch the adapter into a delete mode where taps toggle check flags in mData, and a "DEL"
 * event posts the checked fids and reloads page 1.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.TopicPlateActivity;
import com.example.oceanpowerchemical.adapter.MyTopicCollectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 我收藏的社区
 */
public class MyTopicCollectionFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    // 用于Volley
    private RequestQueue requestQueue;

    /**
     * The refresh layout calls onRefresh; refreshComplete is called after every reply and every
     * error to stop its pull animation.
     */
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    /**
     * Empty-state label: hidden at init and on refresh, shown when the adapter has no rows after a
     * reply, or after any request error.
     */
    @BindView(R.id.no_date)
    TextView no_date;

    /**
     * Built in showLoading during init; getTopicList shows it and both of its callbacks dismiss
     * it.
     */
    private KProgressHUD loading;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Row positions index straight into mData.get(0).getList(), so the rows and that list have to
     * stay in the same order for taps and checks to land on the right item.
     */
    private MyTopicCollectionAdapter myCollectionAdapter;//adapter

    /**
     * 1 means the next reply replaces the list (refresh), 2 means it appends a page (load more);
     * the error handler also reads it to decide whether to roll back page.
     */
    private int refreshType = 1;// 刷新类型
    /**
     * Sent as the page number with page_size 20; reset to 1 on refresh and after a delete, and
     * raised before each load-more.
     */
    private int page = 1;//加载更多的页码
    /**
     * Categories from the last refresh; index 0 is the only one that is shown, checked and
     * deleted.
     */
    private List<GetTopicListHome.DataBean> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber registers twice, so the check allows onCreateView
        // to run again. Because the subscriber is sticky, registering delivers the last sticky
        // FirstEvent at once, before init has run.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        init();
        return view;
    }

    private void init() {
        // 初始化
        no_date.setVisibility(View.GONE);

        // 实例化RequestQueue
        if(requestQueue == null){
            // One queue per fragment instance, stopped in onDestroy.
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        showLoading();

        mRefreshLayout.addOnRefreshListener(this);

        // The list cached by the last successful refresh fills the screen without waiting; a fetch
        // only starts when there is no cache or it is empty.
        mData = (List<GetTopicListHome.DataBean>) CINAPP.getInstance().getCatch("TopicListHome");
        if(mData == null || mData.size() < 1){
            mData = new ArrayList<>();
            getTopicList();

            // Empty adapter until the first reply arrives and setNewData fills it.
            myCollectionAdapter = new MyTopicCollectionAdapter(null);
        }else{
            // Only a first category with id 0 is shown; any other id gives an empty list.
            if(mData.get(0).getCate_id() == 0){
                myCollectionAdapter = new MyTopicCollectionAdapter(mData.get(0).getList());
            }else{
                myCollectionAdapter = new MyTopicCollectionAdapter(null);
            }
        }
        // Binding to rvList makes the adapter call onLoadMoreRequested when the list is scrolled
        // to its end.
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        // Marks loading as finished with the end view visible; the same call follows every reply.
        myCollectionAdapter.loadMoreEnd(false);// 确保到底了

        // 设置RecyclerView rvList
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), 1, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);

        // recycleview点击事件
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap flips the row's CheckBox and the matching item's flag, then
                // posts "CheckedChange" with code "0" so subscribers can recount the selection.
                if(myCollectionAdapter.isDel()){ // 显示了删除按钮的状态
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    if(checkBox.isChecked()){
                        checkBox.setChecked(false);
                        mData.get(0).getList().get(position).setChecked(false);
                    }else{
                        checkBox.setChecked(true);
                        mData.get(0).getList().get(position).setChecked(true);
                    }
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "0"));
                }else {
                    // 判断如果没有登录 则转向登录页面
                    if(CINAPP.getInstance().getUId() == -1 && mData.get(0).getList().get(position).getFid() == 52){
                        // A logged-out user (uid -1) tapping the item with fid 52 is sent to login
                        // instead of the board.
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }else{
                        // The board's fid is passed under the "tid" extra, with request code 111.
                        Intent intent = new Intent(getActivity(), TopicPlateActivity.class);
                        intent.putExtra("tid", mData.get(0).getList().get(position).getFid());
                        startActivityForResult(intent, 111);
                    }
                }
            }
        });

        //注册点击事件监听
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
                return false;
            }
        });
    }


    @Override
    public void onRefresh() {
        no_date.setVisibility(View.GONE);
        // Type 1 and page 1 make the reply replace mData and the cache.
        refreshType = 1;
        page = 1;
        getTopicList();
    }

    @Override
    public void onLoadMoreRequested() {
        // If this request fails, the error handler puts page back, so the next scroll asks for the
        // same page again.
        refreshType = 2;
        page++;
        getTopicList();
    }

    /**
     * 获取我收藏的社区
     */
    private void getTopicList(){
        loading.show();
        // Credentials and the user id come from the application object; each page asks for 20
        // items with get_tree=1.
        String url = "https://api.community.example/index.php/api/topic/getTopicList?accessToken="
                + CINAPP.getInstance().getAccessToken()
                + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                + "&user_id=" + CINAPP.getInstance().getUId()
                + "&page=" + page
                + "&page_size=20"
                + "&get_tree=1";
        CINAPP.getInstance().logE("getTopicList", "page==" + page);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("我收藏的社区", response);
                        Gson gson = new Gson();
                        // The first parse only reads the code, so a reply whose code is not 200 is
                        // never parsed as GetTopicListHome.
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if(returnData.getCode() == 200){
                            GetTopicListHome getTopicList = gson.fromJson(response, GetTopicListHome.class);
                            // On refresh, mData is cleared and refilled in place, saved to the
                            // cache, and shown only if its first category id is 0; otherwise the
                            // adapter is emptied.
                            if(refreshType == 1){ // 下拉刷新时候
                                mData.clear();
                                mData.addAll(getTopicList.getData());
                                CINAPP.getInstance().saveCatch("TopicListHome", (Serializable) mData);
                                if(mData.size() > 0 && mData.get(0).getCate_id() == 0){
                                    myCollectionAdapter.setNewData(mData.get(0).getList());
                                }else{
                                    myCollectionAdapter.setNewData(null);
                                }
                            }else{
                                // On load more, the first category's list from the new page is
                                // appended to the adapter, and loadMoreComplete lets the next
                                // load-more fire.
                                if(getTopicList.getData().size() > 0){
                                    myCollectionAdapter.addData(getTopicList.getData().get(0).getList());
                                }
                                myCollectionAdapter.loadMoreComplete();
                            }

                            myCollectionAdapter.loadMoreEnd(false);// 确保到底了
                        }else{
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                        //显示无数据情况
                        if(myCollectionAdapter.getData().size() == 0){
                            // The empty state follows the adapter's rows, so a reply with an error
                            // code leaves the label hidden while older rows are still showing.
                            no_date.setVisibility(View.VISIBLE);
                        }
                        // 关闭下拉动画
                        mRefreshLayout.refreshComplete();

                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa", error.toString());
                        // Only a failed load-more rolls back: if page 3 fails, page returns to 2,
                        // so the next scroll asks for 3 again. A failed refresh keeps page at 1.
                        if(refreshType == 2){
                            page--;
                            myCollectionAdapter.loadMoreFail();
                        }
                        // Shown on any failure, even when rows are still on screen.
                        no_date.setVisibility(View.VISIBLE);
                        // 关闭下拉动画
                        mRefreshLayout.refreshComplete();

                        loading.dismiss();
                    }
                });
        requestQueue.add(stringRequest);
    }

    // 旋转的动画
    private void showLoading(){
        // Only configures the HUD; getTopicList shows it.
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }

    // 销毁的时候取消注册
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册
        EventBus.getDefault().unregister(this);
        if(requestQueue != null){
            // Stopping the queue halts its dispatchers once the fragment is destroyed.
            requestQueue.stop();
        }
    }

    // 事件处理
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = "+event.getMsg()+", getCode = "+event.getCode());
        // 更新收藏页面的东西
        if(event.getMsg().equals("refresh") && "MyTopicCollectionFragment".equals(event.getCode())) {
            // A "refresh" event addressed to this class reloads with whatever refreshType and page
            // were last set.
            getTopicList();
        }
        // 显示删除按钮
        if("0".equals(event.getCode())) {
            // 更新收藏页面的东西
            if(event.getMsg().equals("TopicCollection_Refresh")) {
                // Events with code "0" come from the collection screen's delete controls and its
                // refresh request.
                getTopicList();
            }

            if(event.getMsg().equals("SHOW_DEL")){
                // Entering delete mode always starts with nothing checked.
                checkAll(false);
                myCollectionAdapter.setDel(true);
            }else if(event.getMsg().equals("SHOW_DEL_ALL")){
                // Select-all toggles: all checked (0) unchecks everything, none checked (1) checks
                // everything, and a mix flips the last direction. For example, 2 of 5 checked with
                // isDelAll false checks all 5.
                boolean isDelAll_temp = isDelAll;
                switch (isAllChecked()){
                    case 0:
                        isDelAll = false;
                        break;
                    case 1:
                        isDelAll = true;
                        break;
                    default:
                        isDelAll = !isDelAll_temp;
                        break;
                }
                checkAll(isDelAll);
                myCollectionAdapter.setDel(true);
            }else if(event.getMsg().equals("HIDE_DEL")) {
                // Leaving delete mode keeps the items' check flags as they are.
                myCollectionAdapter.setDel(false);
            }else if(event.getMsg().equals("DEL")) {// 点击删除按钮
                delCollections();
            }
        }
    }
    // 删除收藏
    private void delCollections(){
        CINAPP.getInstance().logE("delCollections", "https://api.community.example/index.php/api/topic/doCollect");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.community.example/index.php/api/topic/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("delCollections", response);
                        Gson gson = new Gson();
                        ReturnData reData = gson.fromJson(response, ReturnData.class);
                        // Both 200 and 201 count as success; the list is reloaded as a refresh
                        // from page 1 so removed items drop out, and delete mode is turned off.
                        if(reData.getCode() == 200 || reData.getCode() == 201){
                            refreshType = 1;
                            page = 1;
                            getTopicList();
                            myCollectionAdapter.setDel(false);
                        }else {
                            // 失败
                            try{
                                // getActivity() can return null once the fragment is detached; the
                                // try keeps a late reply from crashing.
                                Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                            }catch(Exception e){};
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("delCollections", error.toString());
                        try{
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        }catch(Exception e){};
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so the ids reflect the
                // check flags at send time. For example, checked fids 7 and 9 give "7,9," before
                // trimming.
                String ids = "";
                if(mData.get(0).getList().size() > 0) {
                    // 收集选中项的id
                    for (int i = 0; i < mData.get(0).getList().size(); i++) {
                        GetTopicListHome.DataBean.ListBean data = mData.get(0).getList().get(i);
                        if(data.isChecked()){
                            ids += data.getFid() + ",";
                        }
                    }
                }
                if(ids.length() > 0){
                    // The trailing comma is dropped; with nothing checked, fid is sent empty.
                    ids = ids.substring(0, ids.length()-1);
                }
                Map<String, String> map = new HashMap<>();
                // is_collect is sent as 1 together with the selected fids.
                map.put("user_id", ""+ CINAPP.getInstance().getUId());
                map.put("is_collect", "1");
                map.put("fid", ids);
                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(map));
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Last select-all direction, used only to break the tie when the selection is mixed.
     */
    private boolean isDelAll = false;
    // 返回0 则全部选中了 1 全部没有选中 2 一半选中 一半没有选中
    private int isAllChecked(){
        // An empty first category counts as none checked (1).
        if(mData.size() == 0 || mData.get(0).getList().size() == 0){
            return 1;
        }
        // The first item's flag picks which scan runs. From a checked start, any unchecked item
        // gives 2; from an unchecked start, any checked item gives 2. So [on, on, off] gives 2 and
        // [off, off] gives 1.
        boolean isAllChecked = mData.get(0).getList().get(0).isChecked();
        if(isAllChecked) {
            for (GetTopicListHome.DataBean.ListBean data : mData.get(0).getList()) {
                if(isAllChecked && data.isChecked()){
                    isAllChecked = true;
                }else{
                    isAllChecked = false;
                    break;
                }
            }
            if(isAllChecked) {
                return 0;
            }
        }else {
            for (GetTopicListHome.DataBean.ListBean data : mData.get(0).getList()) {
                if(!isAllChecked && !data.isChecked()){
                    isAllChecked = false;
                }else{
                    isAllChecked = true;
                    break;
                }
            }
            if(!isAllChecked) {
                return 1;
            }
        }
        return 2;
    }
    public boolean isCheckedShow(){
        // False until init has built the adapter; otherwise true only while the adapter is in
        // delete mode.
        if(myCollectionAdapter != null){
            return myCollectionAdapter.isDel();
        }else {
            return false;
        }
    }
    // 获取选中的个数
    public int getCheckedNum(){
        // Counts checked items in the first category only; an empty mData gives 0.
        int num = 0;
        if(mData.size() == 0){
            return num;
        }
        for (GetTopicListHome.DataBean.ListBean data : mData.get(0).getList()) {
            if(data.isChecked()){
                num += 1;
            }
        }
        return num;
    }
    public void checkAll(boolean isCheck){
        // Only the items' flags change here; the event handler follows each call with
        // setDel(true).
        if(mData.size() == 0){
            return;
        }
        for (GetTopicListHome.DataBean.ListBean data : mData.get(0).getList()) {
            data.setChecked(isCheck);
        }
    }
}
