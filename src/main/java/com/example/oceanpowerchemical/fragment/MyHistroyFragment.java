/*
 * Shows a paged list of the user's reading history from a forum API, and lets the user select
 * items and then delete them or clear the list. onCreateView sets up the list and issues the first
 * request. Pull-to-refresh resets page and the time cursor, scrolling to the end increments page,
 * and getReadList either replaces mData or appends to the adapter depending on refreshType.
 * Selection mode, select-all, delete and clear are driven by FirstEvent messages over EventBus,
 * with the selection held in each bean's checked flag. Deletion posts the checked ids and then
 * updates mData according to the server's result code.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.adapter.MyCollectionAdapter_new;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as both the pull layout's refresh listener and the adapter's load-more listener, so both
 * paths reach getReadList with different refreshType and page values.
 */
public class MyHistroyFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener  {

    private int refreshType = 1; // 1刷新  2 加载更多
    /**
     * Page number sent with each list request; it starts at 1, grows by one per load-more, and is
     * stepped back after a failed load-more so a retry asks for the same page.
     */
    private int page = 1;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    TextView no_date;

    private MyCollectionAdapter_new myAdapter;
    private KProgressHUD loading;
    private RequestQueue requestQueue;

    private List<ConsultingList_Index_DataBean> mData = new ArrayList<>();
    /**
     * Last select-all choice, consulted only when the selection is mixed, so repeated select-all
     * events alternate between checking and clearing every item.
     */
    private boolean isDelAll = false;
    private boolean isFirstTime = false;

    private int imgwidth;

    /**
     * Counts read from the second element of each list response; in this code they are only
     * logged.
     */
    private int todaynum , history14;

    /**
     * Time cursor in seconds sent with each list request: a refresh resets it to the current time,
     * and a non-empty page replaces it with the first value of the response's ext array.
     */
    private long time ;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_article_collection,null);
        ButterKnife.bind(this, view);
        // Guarded because EventBus rejects registering the same subscriber twice, which a
        // recreated view would otherwise do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Whole seconds since the epoch; integer division drops the milliseconds.
        time = System.currentTimeMillis()/1000 ;
        initLoading();
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        init();
        return view;
    }

    private void init() {
        no_date.setVisibility(View.GONE);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        mRefreshLayout.addOnRefreshListener(this);
        mData = new ArrayList<>();
        // This only queues the request; Volley delivers the response later on the main thread,
        // after the adapter below has been created and bound.
        getReadList();
        myAdapter = new MyCollectionAdapter_new(mData , imgwidth);
        myAdapter.setMain(false);
        myAdapter.setOnLoadMoreListener(this, rvList);
        myAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), 1, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap toggles selection instead of opening the item; both the
                // checkbox and the bean's flag are flipped so they stay in step, since the flag is
                // what delete and counting read.
                if(myAdapter.isDel()){
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    if(checkBox.isChecked() == true){
                        checkBox.setChecked(false);
                        mData.get(position).setChecked(false);
                    }else{
                        checkBox.setChecked(true);
                        mData.get(position).setChecked(true);
                    }
                    // Code "1" keeps this event out of the "0" branch of onEventPost, so this
                    // fragment ignores its own notice.
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "1"));
                }else{
                    // Type 1 opens the article screen for a result with only tid and title; any
                    // other type opens the post screen, passing the tid under the key pid along
                    // with the fields it displays.
                    if(mData.get(position).getType() == 1){
                        Intent it = new Intent(getActivity(), ZixunInfoActivity.class);
                        it.putExtra("tid",mData.get(position).getTid());
                        it.putExtra("title",mData.get(position).getTitle());
                        startActivityForResult(it,0);
                    }else{
                        Intent it = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        it.putExtra("pid",mData.get(position).getTid());
                        it.putExtra("title",mData.get(position).getTitle());
                        it.putExtra("message",mData.get(position).getMessage());
                        it.putExtra("replies",mData.get(position).getReplies());
                        it.putExtra("views",mData.get(position).getViews());
                        it.putExtra("username",mData.get(position).getUsername());
                        it.putExtra("avatar",mData.get(position).getAvatar());
                        it.putExtra("ctime",mData.get(position).getCtime());
                        it.putExtra("is_verify",mData.get(position).getIs_verify());
                        it.putExtra("verify_title",mData.get(position).getVerify_title());
                        it.putExtra("authorid",mData.get(position).getAuthorid());
                        startActivity(it);
                    }
                }
            }
        });


        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.checkBox:
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void onRefresh() {
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        time = System.currentTimeMillis()/1000 ;
        getReadList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getReadList();
    }


    private void getReadList() {
        // The blocking spinner appears only for the first page so load-more doesn't cover the
        // list; each handler dismisses it under the same check.
        if (page==1){
            loading.show();
        }
        String url = "https://appapi.forum.example/index.php/api/push_news/get_read_list"+"?accessToken="+CINAPP.getInstance().getAccessToken()+
                "&accessSecret="+CINAPP.getInstance().getAcessSecret() +"&user_id="+CINAPP.getInstance().getUId()+
                "&page="+page+"&time="+time ;
        // credentials are kept out of the log
        CINAPP.getInstance().logE("getReadList","user_id="+CINAPP.getInstance().getUId()+"&page="+page+"&time="+time);
        // Credentials and paging values travel in the query string, and the URL is passed through
        // getMethodGETUrl before the request is built.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("我的getReadList", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 200 is parsed; any other code stops further load-more requests.
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray resArr = new JSONArray();
                        JSONArray listArray = new JSONArray();
                        JSONArray extArray = new JSONArray();
                        JSONArray jsonArrayDatas = jsonObject.optJSONArray("data");
                        JSONArray jsonExtArray = jsonObject.optJSONArray("ext");

                        // The data array holds the item list at index 0 and, at index 1, a string
                        // that is itself a JSON object with the two counts; a missing key or index
                        // throws into the catch below.
                        JSONObject jsonObjectInfo = new JSONObject(jsonArrayDatas.getString(1));
                        todaynum = jsonObjectInfo.getInt("todaynum");
                        history14 = jsonObjectInfo.getInt("history14");

                        JSONArray jsonArrayList = jsonArrayDatas.getJSONArray(0);
                        List<ConsultingList_Index_DataBean> dataList = new ArrayList<>();
                        // An empty page marks the end: loadMoreEnd(true) stops further load-more
                        // calls, and the time cursor is left unchanged.
                        if(jsonArrayList.length() > 0){
                            time = jsonExtArray.getLong(0);
                            for(int i = 0 ;i < jsonArrayList.length() ; i++){
                                // Items that fail to convert come back null and are skipped rather
                                // than failing the whole page.
                                ConsultingList_Index_DataBean myzixun = MyTool.GsonToBean(jsonArrayList.getString(i),ConsultingList_Index_DataBean.class);
                                if (myzixun != null){
                                    dataList.add(myzixun);
                                }
                            }
                        }else{
                            myAdapter.loadMoreEnd(true);
                        }


                        CINAPP.getInstance().logE("我的getReadList info size=" + dataList.size()
                                +"，todaynum = " + todaynum+"，history14 = " + history14);
                        // Refresh replaces the contents of mData and hands that list to the
                        // adapter; load-more appends through addData. Example: a refresh with 10
                        // items shows 10 rows, and a load-more with 10 more shows 20.
                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(dataList);
                            myAdapter.setNewData(mData);
                        }  else {
                            myAdapter.addData(dataList);
                        }
                    } else {
                        myAdapter.loadMoreEnd(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CINAPP.getInstance().logE("我的getReadList Exception=",e.getMessage());
                    // A parse failure during load-more stops further load-more requests; on
                    // refresh the existing rows stay as they were.
                    if (refreshType != 1){
                        myAdapter.loadMoreEnd(true);
                    }
                }


                if (refreshType == 1) {
                    mRefreshLayout.refreshComplete();
                } else {
                    myAdapter.loadMoreComplete();
                }
                myAdapter.loadMoreComplete();
                // The empty view appears only when the adapter holds no rows at all, so an empty
                // later page leaves earlier rows visible.
                if (myAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
                if(page==1){
                    loading.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getReadList", error.toString());
                if (myAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
                if(page==1){
                    loading.dismiss();
                }
                // A failed load-more steps page back and marks the load as failed in the adapter,
                // so the next attempt repeats the same page.
                if (refreshType == 2) {
                    page--;
                    myAdapter.loadMoreFail();
                }
            }
        });
        requestQueue.add(stringRequest);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // Stops the queue's dispatchers so queued requests are no longer processed after the
            // fragment is destroyed.
            requestQueue.stop();
        }
    }

    /**
     * Sticky subscription: the latest sticky FirstEvent is also delivered when the fragment
     * registers, and the handler runs on whichever thread posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        boolean isAll = false;
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = "+ event.getMsg() + ", getCode = "+ event.getCode());

        // A refresh addressed with the code "MyTopicCollectionFragment" also reloads this list.
        if(event.getMsg().equals("refresh") && "MyTopicCollectionFragment".equals(event.getCode())){
            onRefresh();
        }

        // Events with code "0" drive this list's refresh, selection mode, delete and clear.
        if("0".equals(event.getCode())) {
            if(event.getMsg().equals("histroy_Refresh"))
            {
                onRefresh();
            }

            if (event.getMsg().equals("SHOW_DEL")) {
                // Entering delete mode starts with nothing selected.
                checkAll(false);
                myAdapter.setDel(true);

            } else if (event.getMsg().equals("SHOW_DEL_ALL")) {
                boolean isDelAll_temp = isDelAll;
                // The new select-all state depends on the current selection: all checked clears
                // all, none checked checks all, and a mixed selection flips the last choice.
                // Example: 3 of 5 checked with isDelAll false makes all 5 checked.
                switch (isAllChecked()) {
                    case 0:
                        isDelAll = false;
                        break;
                    case 1:
                        isDelAll = true;
                        break;
                    default:
                        isDelAll = !isDelAll_temp ? true : false;
                        break;
                }
                checkAll(isDelAll);
                myAdapter.setDel(true);

            } else if (event.getMsg().equals("HIDE_DEL")) {
                myAdapter.setDel(false);

            } else if (event.getMsg().equals("DEL")) {
                // DEL sends type 0 and CLEAR_DEL sends type 1; both send the ids of the checked
                // items.
                delCollections(0);

            } else if (event.getMsg().equals("CLEAR_DEL")) {
                delCollections(1);
            }
        }


    }


    /**
     * Posts the checked ids with the given type to the read-list update endpoint; the response
     * code decides how mData changes, and delete mode is turned off on success, on an error code
     * and on a network error.
     */
    private void delCollections(int type) {
        CINAPP.getInstance().logE("delCollections", "https://app.forum.example/index.php/api/push/update_read_list");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,  "https://app.forum.example/index.php/api/push/update_read_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("delCollections", response);
                Gson gson = new Gson();
                ReturnData reData = gson.fromJson(response, ReturnData.class);
                if(reData.getCode() == 200 || reData.getCode() == 201 || reData.getCode() == 202) {
                    myAdapter.setDel(false);
                    // Code 200 means the whole list was cleared, so mData is emptied locally; 201
                    // and 202 remove only the checked rows.
                    if (reData.getCode() == 200) {
                        mData.clear();
                        myAdapter.setNewData(mData);
                        Toast toast = Toast.makeText(getActivity(),"您清空的内容，之后还有为您推送",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        if(mData.size() > 0) {
                            // Stepping i back after each removal keeps the element that shifts
                            // into index i from being skipped. Example: flags [true, true, false]
                            // remove the first two and leave one row.
                            for (int i = 0; i < mData.size(); i++) {
                                if(mData.get(i).isChecked()) {
                                    mData.remove(i);
                                    i--;
                                }
                            }
                        }
                        myAdapter.notifyDataSetChanged();
                    }

                } else {
                    // Wrapping the toast means a failure to show it doesn't stop delete mode from
                    // being turned off below.
                    try{
                        Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    }catch (Exception ex){

                    }
                    myAdapter.setDel(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("delCollections",error.toString());
                myAdapter.setDel(false);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String ids = "";
                if(mData.size() > 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).isChecked()) {
                            // Builds a comma-separated list of checked tids and trims the trailing
                            // comma below. Example: checked tids 5 and 9 give "5,9," and then
                            // "5,9"; with nothing checked the tid parameter is empty.
                            ids = ids+mData.get(i).getTid()+",";
                        }
                    }
                }
                if(ids.length()>0){
                    ids  = ids.substring(0,ids.length()-1);
                }

                Map<String, String> map = new HashMap<>();
                map.put("user_id",CINAPP.getInstance().getUId()+"");
                map.put("type",type+"");
                map.put("tid",ids);
                CINAPP.getInstance().logE("delCollections = "+MyTool.MapToString(map));
                return map;
            }
        };

        requestQueue.add(stringRequest);

    }

    /**
     * Returns 0 if every item is checked, 1 if none is, and 2 otherwise. An empty list counts as
     * none checked.
     */
    private int isAllChecked() {
        if (mData.isEmpty()) {
            return 1;
        }
        // The scan starts from the first item's flag and stops at the first item that differs;
        // finding one means the selection is mixed and 2 is returned.
        boolean result = mData.get(0).isChecked();
        if(result) {
            for (ConsultingList_Index_DataBean data : mData) {
                if (result && data.isChecked()) {
                    result = true;
                } else {
                    result = false;
                    break;
                }
            }
            if (result) {
                return 0;
            }

        } else {
            for (ConsultingList_Index_DataBean data : mData) {
                if (!result && !data.isChecked()) {
                    result = false;
                } else {
                    result = true;
                    break;
                }
            }
            if (!result) {
                return 1;
            }
        }
        return 2;
    }

    public boolean isCheckedShow(){
        // False until init has created the adapter, so callers can ask about delete mode before
        // the view exists.
        if (myAdapter == null){
            return false;
        }else {
            return myAdapter.isDel();
        }
    }

    /**
     * Counts the same checked flags that the delete request reads.
     */
    public int getCheckedNum() {
        int result = 0;
        for (ConsultingList_Index_DataBean data : mData) {
            if (data.isChecked()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Only the beans change here; the adapter is not notified.
     */
    public void checkAll(boolean isCheck) {
        for (ConsultingList_Index_DataBean data : mData) {
            data.setChecked(isCheck);

        }
    }

    /**
     * The spinner is built once per view; getReadList shows and dismisses it around first-page
     * loads.
     */
    private void initLoading() {
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }

}
