/*
 * Shows the signed-in user's collected video threads as a paged, pull-to-refresh list, and lets
 * them be removed in a checkbox mode. Pages are fetched with Volley and parsed with Gson into the
 * datas list that backs the adapter. Pull-to-refresh and load-more set page and refreshType before
 * calling myCollect, and the response callbacks read those fields to decide whether to replace or
 * append. The host drives delete mode through sticky EventBus FirstEvent messages with code "2",
 * and the fragment answers checkbox taps with a "CheckedChange" event. onCreateView must run
 * first, since it binds the views, registers for events and builds the adapter and queue that the
 * other methods use.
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
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.MyCollectionAdapter_new;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetArticleCollectList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVideoCollectionFragment_new extends Fragment implements VRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    TextView no_date;

    /**
     * Created once in init and stopped in onDestroy; both the list fetch and the delete request go
     * through it.
     */
    private RequestQueue requestQueue;
    /**
     * page is 1-based and is sent as the page query value. refreshType is 1 for replace (refresh)
     * and 2 for append (load more); it starts at 0, so the first load from init takes the append
     * branch onto the empty list.
     */
    private int page = 1, refreshType, imgwidth;
    private MyCollectionAdapter_new myCollectionAdapter;
    /**
     * Passed to the adapter's constructor; click positions, checkbox flags and the delete request
     * all index into this list.
     */
    private List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    /**
     * Remembers the last select-all choice so that a mixed selection flips it on each
     * SHOW_DEL_ALL.
     */
    private boolean isDelAll = false;
    private KProgressHUD loading;
    /**
     * Keeps the loading HUD to the first page-1 request; delCollections clears it so the HUD shows
     * again on the reload after a deletion.
     */
    private boolean isFirstTime = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null root means any layout params on the layout's root element are not applied.
        View v = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, v);
        // Paired with the unregister in onDestroy; the subscriber is sticky, so the last sticky
        // FirstEvent is delivered as soon as this registration runs.
        EventBus.getDefault().register(this);
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        initLoading();
        init();
        return v;
    }

    private void initLoading(){
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }

    private void init() {
        no_date.setVisibility(View.GONE);
        // Reuses an existing queue if one is already set, instead of creating a second one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        mRefreshLayout.addOnRefreshListener(this);
        myCollectionAdapter = new MyCollectionAdapter_new(datas,imgwidth);
        myCollectionAdapter.setMain(false);
        myCollectionAdapter.setVideo(true);
        // Ties the adapter's load-more trigger to rvList, so scrolling to the end calls
        // onLoadMoreRequested.
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(),LinearLayoutManager.VERTICAL,10, ContextCompat.getColor(getActivity(),
                R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);
        // In delete mode a tap toggles both the row's CheckBox and the model flag, so the two stay
        // in step. Otherwise it opens the thread, or the login screen when the user id is -1.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(myCollectionAdapter.isDel()){
                    CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox);
                    checkBox.isChecked();
                    if(checkBox.isChecked()){
                        checkBox.setChecked(false);
                        datas.get(position).setChecked(false);
                    }else{
                        checkBox.setChecked(true);
                        datas.get(position).setChecked(true);
                    }
                    //刷新fragment是否全选
                    EventBus.getDefault().post(new FirstEvent("CheckedChange","2"));
                }else{
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        Intent intent;
                        // A positive is_vedio value picks the video detail screen; zero or less
                        // opens the plain post screen.
                        if(datas.get(position).getIs_vedio()>0){
                            intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                        }else{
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
                        // The thread's tid travels under the "pid" key.
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivityForResult(intent, 222);
                    }
                }
            }
        });
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
                return false;
            }
        });
        myCollect();
    }

    @Override
    public void onRefresh() {
        no_date.setVisibility(View.GONE);
        // Replace mode with page reset to 1, so the response clears datas before adding the first
        // page.
        refreshType = 1;
        page = 1;
        myCollect();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; onErrorResponse steps it back if the request
        // fails.
        refreshType = 2;
        page++;
        myCollect();
    }

    private void myCollect() {
        // Example: on the first call isFirstTime is false and page is 1, so the HUD shows and the
        // flag is set; later refreshes and pages skip it.
        if(!isFirstTime && page == 1){
            loading.show();
            isFirstTime = true;
        }
        String url = "https://api.forum.example/index.php/api/topic_post/myCollectThread?user_id="
                + CINAPP.getInstance().getUId() + "&page=" + page + "&type=2";
        CINAPP.getInstance().logE("MYCOLLECT url", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().
                getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("我收藏的帖子", response);
                Gson gson = new Gson();
                // The body is parsed twice: first only for its code, then as the full list type
                // when the code is 200.
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == 200) {
                    GetArticleCollectList getLists = gson.fromJson(response, GetArticleCollectList.class);
                    if (refreshType == 1) {
                        datas.clear();
                        datas.addAll(getLists.getData());
                        // Rebuilds the adapter from the cleared and refilled datas.
                        myCollectionAdapter.setNewData(datas);
                    } else {
                        myCollectionAdapter.addData(getLists.getData());
                        myCollectionAdapter.loadMoreComplete();
                    }
                    // A page shorter than 10 items is taken as the last one. Example: 7 items come
                    // back, so load-more is ended and no further pages are asked for.
                    if (getLists.getData().size() < 10) {
                        // 完成加载更多
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                } else {
                    // 完成加载更多
                    myCollectionAdapter.loadMoreEnd(false);
                }
                // The empty view is only ever shown here, never hidden; onRefresh and init are
                // what hide it.
                if (myCollectionAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                // Runs on every successful response, so the pull-to-refresh spinner stops
                // whichever branch was taken.
                mRefreshLayout.refreshComplete();
                if(page==1){
                    loading.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // Any network error shows the empty view, even when rows are already listed.
                no_date.setVisibility(View.VISIBLE);
                mRefreshLayout.refreshComplete();
                // Example: loading page 3 fails, so page goes back to 2 and loadMoreFail lets the
                // user retry, which asks for page 3 again.
                if (refreshType == 2) {
                    page--;
                    myCollectionAdapter.loadMoreFail();
                }
                if(page==1){
                    loading.dismiss();
                }
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further event deliveries to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
    /**
     * POSTING runs the handler on whichever thread posted the event, so view and adapter calls
     * here rely on the poster being the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent messageEvent) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment","msg = "+messageEvent.getMsg()+", getCode = "+messageEvent.getCode());
        // "refresh" reloads page 1 whatever the event's code; the other messages below are acted
        // on only when the code is "2".
        if(messageEvent.getMsg().equals("refresh")){
            refreshType = 1;
            page = 1;
            myCollect();
        }
        if("2".equals(messageEvent.getCode())) {
            if(messageEvent.getMsg().equals("ArticleCollection_Refresh")){
                refreshType = 1;
                page = 1;
                myCollect();
            }
            if(messageEvent.getMsg().equals("SHOW_DEL")){
                // Entering delete mode always starts with every item unchecked.
                checkAll(false);
                myCollectionAdapter.setDel(true);
            }else if(messageEvent.getMsg().equals("SHOW_DEL_ALL")){
                boolean isDelAll_temp = isDelAll;
                // Example: all checked (0) unchecks all, none checked (1) checks all, and a mixed
                // selection with a previous isDelAll of false checks all.
                switch (isAllChecked()){
                    case 0:
                        isDelAll = false;
                        break;
                    case 1:
                        isDelAll = true;
                        break;
                    default:
                        isDelAll = (!isDelAll_temp)?true:false;
                        break;
                }
                checkAll(isDelAll);
                myCollectionAdapter.setDel(true);
            }else if(messageEvent.getMsg().equals("HIDE_DEL")){
                myCollectionAdapter.setDel(false);
            }else if(messageEvent.getMsg().equals("DEL")){
                delCollections();
            }
        }
    }

    private void delCollections() {
        CINAPP.getInstance().logE("delCollections", "https://api.forum.example/index.php/api/topic_post/doCollect");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/doCollect", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("delCollections", s);
                Gson gson = new Gson();
                ReturnData reData = gson.fromJson(s, ReturnData.class);
                // Both 200 and 201 count as success: the list reloads from page 1 with the HUD and
                // delete mode is switched off.
                if (reData.getCode() == 200 || reData.getCode() == 201) {
                    refreshType = 1;
                    page = 1;
                    isFirstTime = false;
                    myCollect();
                    myCollectionAdapter.setDel(false);
                } else {
                    // Exceptions from the toast are ignored, for instance when the fragment is no
                    // longer attached and getActivity returns null.
                    try {
                        Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("delCollections", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String ids = "";
                if(datas.size()>0){
                    for (int i=0;i<datas.size();i++){
                        if(datas.get(i).isChecked()){
                            ids+=datas.get(i).getTid()+",";
                        }
                    }
                }
                if(ids.length()>0){
                    ids = ids.substring(0,ids.length()-1);
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", ids);
                // is_collect is sent as "1" on this removal request.
                map.put("is_collect", "1");
                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Returns 0 when every item is checked, 1 when none is, 2 when mixed. It reads the first item
     * first; an empty datas counts as none checked. Example: [checked, checked, unchecked] starts
     * true, drops to false on the third item, and gives 2.
     */
    private int isAllChecked(){
        int status = 0;//0: all checked, 1: none checked, 2: mixed
        if (datas.isEmpty()) {
            return 1;
        }
        boolean result = datas.get(0).isChecked();
        if(result){
            for (ConsultingList_Index_DataBean data:datas) {
                if(result && data.isChecked()){
                    result = true;
                }else{
                    result = false;
                }
            }
            if(result){
                status = 0;
            }else{
                status = 2;
            }
        }else{
            for (ConsultingList_Index_DataBean data:datas) {
                if(!result && !data.isChecked()){
                    result = false;
                }else{
                    result = true;
                }
            }
            if(result){
                status = 2;
            }else{
                status = 1;
            }
        }
        return status;
    }

    /**
     * Reports whether delete mode is on; it gives false before init has built the adapter.
     */
    public boolean isCheckedShow(){
        return myCollectionAdapter == null?false:myCollectionAdapter.isDel();
    }

    /**
     * Counts the checked items in datas by walking the whole list once.
     */
    public int getCheckedNum(){
        int num = 0;
        for (ConsultingList_Index_DataBean data:datas) {
            if(data.isChecked()){
                num++;
            }
        }
        return num;
    }

    /**
     * Sets only the model flags in datas and does not itself refresh the adapter; callers that
     * change the mode follow it with setDel.
     */
    public void checkAll(boolean isCheck){
        for (ConsultingList_Index_DataBean data:datas) {
            data.setChecked(isCheck);
        }
    }
}
