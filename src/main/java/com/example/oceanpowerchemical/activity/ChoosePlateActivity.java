/*
 * Shows a two-level list of topic groups fetched from the server and returns the one the user taps
 * to the caller. init wires the back button and title, creates the request queue, attaches the
 * adapter over res and then calls getTopicList. getTopicList parses the response. On code 200 it
 * refills mData, caches it, and rebuilds res by attaching each group's list entries to that group
 * as sub-items. A tap in the adapter's listener puts tid and title into the shared intent, sets
 * result code 321 and finishes.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ChoosePlateAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.ListItemListener;
import com.example.oceanpowerchemical.json.GetTopicList;
import com.example.oceanpowerchemical.utils.MyTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoosePlateActivity extends SlidingActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private RequestQueue requestQueue;
    private ChoosePlateAdapter choosePlateAdapter;
    /**
     * Raw groups exactly as parsed from the last successful response; this list is also what gets
     * cached.
     */
    private List<GetTopicList.DataBean> mData = new ArrayList<>();
    /**
     * Reused as the result payload, so only the tid and title put in by the adapter listener reach
     * the caller.
     */
    private Intent intent = new Intent();
    /**
     * The list the adapter actually displays: the same group objects as mData, with sub-items
     * attached.
     */
    private ArrayList<MultiItemEntity> res = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_plate);
        ButterKnife.bind(this);
        init();
    }
    @Override
    protected void onDestroy() {
        // requestQueue is always created in init, which onCreate calls, so it is non-null here;
        // stopping it halts the queue's dispatching when the screen goes away.
        requestQueue.stop();
        super.onDestroy();
    }
    private void init(){
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("选择版块");
        requestQueue = Volley.newRequestQueue(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports the chosen tid and title; the caller receives them under the extras
        // "tid" and "title" with result code 321.
        choosePlateAdapter = new ChoosePlateAdapter(res, new ListItemListener() {
            @Override
            public void ItemOnClickListener(int tid, String title) {
                intent.putExtra("tid",tid);
                intent.putExtra("title",title);
                setResult(321,intent);
                finish();
            }
        });
        rvList.setAdapter(choosePlateAdapter);
        // Issued only after the adapter is attached, so the response's setNewData call always has
        // an adapter to update.
        getTopicList();
    }
    private void getTopicList(){
        String  url = "https://appapi.forum.example/index.php/api/topic/getTopicList?get_tree=1";
        // Logs the same URL that the request below is built with, since both go through
        // getMethodGETUrl.
        CINAPP.getInstance().logE("getTopicList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getTopicList", response);
                GetTopicList getTopicList = MyTool.GsonToBean(response, GetTopicList.class);
                // A null result means the body could not be turned into a GetTopicList, and the
                // user gets the generic error toast. Any other code is ignored, and the list stays
                // as it was.
                if (getTopicList == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message),Toast.LENGTH_SHORT).show();
                } else {
                    if (getTopicList.getCode() == 200) {
                        mData.clear();
                        mData.addAll(getTopicList.getData());
                        // Stores the freshly fetched group list under the key "TopicList" before
                        // the display list is rebuilt.
                        CINAPP.getInstance().saveCatch("TopicList", (Serializable) mData);
                        res.clear();
                        for(int i=0;i<mData.size();i++){
                            GetTopicList.DataBean topic = mData.get(i);
                            // Each entry of a group's getList becomes a sub-item of that group so
                            // the adapter can expand it. For example, a group whose list has 3
                            // entries gets 3 sub-items added before it is appended to res.
                            for(int j=0;j<mData.get(i).getList().size();j++){
                                GetTopicList.DataBean.ListBean item =  mData.get(i).getList().get(j);
                                topic.addSubItem(item);
                            }
                            res.add(topic);
                        }
                        // Replaces the adapter's data with the rebuilt res.
                        choosePlateAdapter.setNewData(res);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged and reported with the generic error message.
                CINAPP.getInstance().logE("getTopicList", error.toString());
                Toast.makeText(mContext, getResources().getString(R.string.error_message),Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }
}
