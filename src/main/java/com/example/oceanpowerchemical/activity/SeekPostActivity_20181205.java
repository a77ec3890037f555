/*
 * Searches forum posts by keyword and shows the results page by page in a list that can load more.
 * init builds the list adapter, wires the search box callbacks and asks the server for hot search
 * keys. A new search sets page to 1 and refreshType to 1, while scrolling to the end raises page
 * and sets refreshType to 2; both go through getResult, which posts the keyword and page and then
 * either replaces or appends rows. The fields page, key and refreshType are shared between these
 * callers and the reply handlers, so they must be set before getResult runs. A progress dialog
 * shows during each query and is dismissed on every reply and error path.
 */
package com.example.oceanpowerchemical.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.example.oceanpowerchemical.adapter.SeekPostAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetResouList;
import com.example.oceanpowerchemical.json.GetSeekPostData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.searchview.ICallBack;
import com.example.oceanpowerchemical.widget.searchview.SearchView;
import com.example.oceanpowerchemical.widget.searchview.bCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索帖子页面
 */
public class SeekPostActivity_20181205 extends SlidingActivity  implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Fields marked BindView are filled by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;

    /**
     * Created in init and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private Intent intent;
    private SeekPostAdapter seekPostAdapter;
    /**
     * 1-based result page sent with each search: reset to 1 by a new search, raised by load more,
     * and lowered again when a load-more request fails, so it stays at the last page actually
     * loaded.
     */
    private int page = 1;
    /**
     * Rows on screen; the adapter is built on this same list, and a new search clears and refills
     * it.
     */
    private List<GetSeekPostData.DataBean> mData = new ArrayList<>();
    /**
     * Hot search keys for the search view; empty until getResou gets a code-200 reply.
     */
    private String[] mDataResou = new String[]{};
    /**
     * 1 means a new search whose rows replace the list, 2 means load more whose rows are appended;
     * the reply and error handlers branch on it.
     */
    private int refreshType;
    private ProgressDialog pd;
    /**
     * Last searched text, reused by load more so that later pages ask for the same keyword.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_post);

        // Must run before init, which uses the bound views.
        ButterKnife.bind(this);

        init();
    }

    private void init(){
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        //查询动画初始化
        initDialog();
        //列表初始化
        rvList.setLayoutManager(new LinearLayoutManager(this));
        seekPostAdapter = new SeekPostAdapter(mData);
        // Registers this activity as the adapter's load-more listener for rvList, so
        // onLoadMoreRequested fetches the next page.
        seekPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(seekPostAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows of type 1 open ZixunInfoActivity with the id as "tid"; every other type
                // opens PostInfoActivity with the same id as "pid".
                if(mData.get(position).getType()==1){
                    intent = new Intent(getApplicationContext(), ZixunInfoActivity.class);
                    intent.putExtra("tid", mData.get(position).getTid());
                    startActivity(intent);
                }else{
                    intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                    intent.putExtra("pid", mData.get(position).getTid());
                    startActivity(intent);
                }
            }
        });
        //搜索框初始化
        searchView.setResouList(mDataResou);
        searchView.setOnClickBack(new bCallBack() {
            @Override
            public void BackAciton() {
                finish();
            }
        });
        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                //开始查询接口！！！！
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard before the query starts.
                imm.hideSoftInputFromWindow(searchView.getEditSearch().getWindowToken(),0);
                refreshType = 1;
                page = 1;
                // The text is read from the edit box rather than from the callback's string
                // argument.
                key = searchView.getEditSearch().getText().toString();
                getResult(key);
            }
        });

        //获取热门搜索
        getResou();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the next page of the same key in append mode; for example, after page 1 is
        // shown this requests page 2.
        refreshType = 2;
        page++;
        getResult(key);
    }

    private void initDialog(){
        pd = new ProgressDialog(this);
        // Touches outside the dialog do not close it, and its cancel listener does nothing.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("查询中...");
    }

    private void getResou(){
        // Fetched with GET through getMethodGETUrl, which builds the URL that is both logged and
        // requested.
        String url ="https://appapi.forum.example/index.php/api/topic_post/getHotSearchKeys";
        CINAPP.getInstance().logE("getResou url", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url)
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getResou", response);
                Gson gson = new Gson();
                // Parsed twice: first only for the code, then into the typed list. When the answer
                // is unreadable or the code is not 200, the previous hot keys are kept.
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if(returnData != null && returnData.getCode()==200) {
                    GetResouList getList = gson.fromJson(response, GetResouList.class);
                    // The new key array replaces the old one and is passed to the search view.
                    mDataResou = getList.getData();
                    searchView.setResouList(mDataResou);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so the hot keys stay as they were.
                CINAPP.getInstance().logE("getResou", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    private void getResult(final String key){
        // Hides the search history before the results arrive.
        searchView.hideLishi();
        pd.show();
        String url ="https://appapi.forum.example/index.php/api/topic_post/search";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getResult", response);
                // A null result means the reply could not be parsed; the dialog is closed, an
                // error toast shows and load more is ended.
                GetSeekPostData getList = MyTool.GsonToBean(response, GetSeekPostData.class);
                if(getList==null) {
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), "获取数据出错！", Toast.LENGTH_SHORT).show();
                    seekPostAdapter.loadMoreEnd(false);
                    seekPostAdapter.loadMoreComplete();
                }else if(getList.getCode()==200){
                    // GetSeekPostData types its rows for other lists, so they are read again as
                    // this adapter's rows. Fewer than 10 rows is the last page, as in
                    // SearchTitleFragment.
                    List<GetSeekPostData.DataBean> list = new Gson().fromJson(
                            JsonParser.parseString(response).getAsJsonObject().get("data"),
                            new TypeToken<List<GetSeekPostData.DataBean>>(){}.getType());
                    // For a new search the shared mData is cleared and refilled, then handed back
                    // to the adapter so the list shows only the new rows.
                    if(refreshType == 1){
                        mData.clear();
                        mData.addAll(list);
                        seekPostAdapter.setNewData(mData);
                    }else{
                        // addData appends the page to the rows already shown, and loadMoreComplete
                        // lets the adapter ask for more again.
                        seekPostAdapter.addData(list);
                        seekPostAdapter.loadMoreComplete();
                    }
                    // For example, a reply of 7 rows ends loading, while exactly 10 rows keeps it
                    // on, so one more page is requested and an empty reply then ends it.
                    if(list.size() < 10){
                        seekPostAdapter.loadMoreEnd(false);
                    }
                    pd.dismiss();
                }else{
                    pd.dismiss();
                    // A code other than 200 shows the server's message and ends load more.
                    Toast.makeText(getApplicationContext(), getList.getMsg(), Toast.LENGTH_SHORT).show();
                    seekPostAdapter.loadMoreEnd(false);
                    seekPostAdapter.loadMoreComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                CINAPP.getInstance().logE("getResult", error.toString());
                // Only a failed load more rolls back page, so the next scroll retries that same
                // page; a failed new search leaves the list as it was.
                if(refreshType == 2){
                    page--;
                    seekPostAdapter.loadMoreFail();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("keyword", key);
                map.put("page", page+"");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatchers so queued requests are no longer processed after the
            // activity is destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back event, hides the history if results exist and it is showing, otherwise
        // closes the page; repeated back events go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if(mData.size()>0 && searchView.isLishiShow()){
                searchView.hideLishi();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
