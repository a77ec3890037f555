/*
 * Entry screen for post search: on start it fetches hot search keywords with a GET and hands them
 * to SearchView. Submitting a search opens SearchActivity with the typed keyword and closes this
 * screen. It also holds a RecyclerView over mData with load-more paging. Each load-more advances
 * page and POSTs keyword and page to the search endpoint, and tapping an item opens a detail
 * screen chosen by the item's type. The back key first hides the history panel when the list has
 * items and history is showing.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RequestLoadMoreListener so the adapter calls onLoadMoreRequested when the list is
 * scrolled to its end.
 */
public class SeekPostActivity extends SlidingActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.no_date)
    TextView no_date;

    /**
     * Starts at 1, is reset to 1 on a new search, and is incremented before each load-more
     * request, so the first load-more asks for page 2.
     */
    private int page = 1;
    private SeekPostAdapter seekPostAdapter;
    /**
     * The same list object is given to SeekPostAdapter, and item clicks index into it by adapter
     * position.
     */
    private List<GetSeekPostData.DataBean> mData = new ArrayList<>();
    /**
     * Empty until getResou replaces it with the server's hot keywords.
     */
    private String[] mDataResou = new String[]{};
    private RequestQueue requestQueue;
    /**
     * Set to 1 when a search is submitted and to 2 on each load-more.
     */
    private int refreshType;
    private Intent intent;
    /**
     * Null until a search is submitted; onLoadMoreRequested passes the value unchanged to
     * getResult.
     */
    private String key;
    private ProgressDialog pd;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_post);
        ButterKnife.bind(this);
        init();
    }
    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The dialog must exist before getResult runs, because getResult shows it.
        initDialog();

        rvList.setLayoutManager(new LinearLayoutManager(this));
        seekPostAdapter = new SeekPostAdapter(mData);

        // Binds load-more to rvList, so reaching the bottom triggers onLoadMoreRequested.
        seekPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(seekPostAdapter);


        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Type 1 opens ZixunInfoActivity with the id under "tid"; any other type opens
                // PostInfoActivity with the same tid under the key "pid".
                if(mData.get(position).getType()==1){
                    intent = new Intent(getApplicationContext(), ZixunInfoActivity.class);
                    intent.putExtra("tid",mData.get(position).getTid());
                    startActivity(intent);
                }else{
                    intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                    intent.putExtra("pid",mData.get(position).getTid());
                    startActivity(intent);
                }

            }
        });


        // Starts with the empty array; getResou replaces the list once the hot-keyword response
        // arrives.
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
                // Hides the keyboard, resets paging, then hands the keyword to SearchActivity as
                // the "key" extra and finishes. SearchActivity uses "key" to prefill its box and
                // refresh its pages; it does not read "type".
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(SeekPostActivity.this.searchView.getEditSearch().getWindowToken(), 0);
                refreshType = 1;
                page=1;
                key = SeekPostActivity.this.searchView.getEditSearch().getText().toString();
                intent = new Intent(SeekPostActivity.this, SearchActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("key",key);
                startActivity(intent);
                finish();
            }
        });

        getResou();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }


    @Override
    public void onLoadMoreRequested() {
        // Marks a load-more, advances the page, and requests it with the last submitted keyword.
        refreshType = 2;
        page++;
        getResult(key);

    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        // Touching outside does not close the dialog; the back key can still cancel it, and the
        // cancel listener does nothing.
        pd.setCanceledOnTouchOutside(false);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("查询中...");

    }
    /**
     * GETs the hot keywords from the URL built by CINAPP.getMethodGETUrl. The body is parsed once
     * as ReturnData to check the code, and only for code 200 parsed again as GetResouList and
     * passed to the search view.
     */
    private void getResou() {
        String url = "https://api.forum.example/index.php/api/topic_post/getHotSearchKeys";
        CINAPP.getInstance().logE("getResou url", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getResou", response);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == 200) {
                    GetResouList getList = gson.fromJson(response, GetResouList.class);
                    mDataResou = getList.getData();
                    searchView.setResouList(mDataResou);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getResou", volleyError.toString());
            }
        });
        requestQueue.add(stringRequest);

    }
    /**
     * Hides the history panel and shows the progress dialog, then POSTs the search. Every response
     * branch dismisses the dialog and calls loadMoreComplete and loadMoreEnd(false), which ends
     * the adapter's loading state; the error listener only dismisses the dialog and logs.
     */
    private void getResult(final String key) {
        searchView.hideLishi();
        pd.show();
        String url = "https://api.forum.example/index.php/api/topic_post/search";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getResult", response);
                GetSeekPostData getList = MyTool.GsonToBean(response, GetSeekPostData.class);

                if (getList == null) {
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), "获取数据出错！", Toast.LENGTH_SHORT).show();
                    seekPostAdapter.loadMoreEnd(false);
                    seekPostAdapter.loadMoreComplete();
                } else if (getList.getCode() == 200) {
                    seekPostAdapter.loadMoreComplete();
                    seekPostAdapter.loadMoreEnd(false);
                    pd.dismiss();
                } else {
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), getList.getMsg(), Toast.LENGTH_SHORT).show();
                    seekPostAdapter.loadMoreEnd(false);
                    seekPostAdapter.loadMoreComplete();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                CINAPP.getInstance().logE("getResult", volleyError.toString());


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("keyword", key);
                // Volley calls getParams when it builds the body, so the current page field is
                // sent; for example, after two load-mores it sends "3".
                map.put("page", page + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };


        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        // Guarded because the queue is created in init and may not exist if onCreate did not
        // complete.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Handles only the first back press event; repeats from a held key go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // With items listed and history showing, back only hides the history; otherwise it
            // closes the screen. Either way the event is consumed by returning true.
            if(mData.size()>0&&searchView.isLishiShow()){
                searchView.hideLishi();
            }else{
                finish();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


}
