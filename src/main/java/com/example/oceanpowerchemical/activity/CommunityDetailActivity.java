/*
 * Shows one question post, whose id comes from the intent extra "id". A header view shows the
 * title, content, answer count, read count and picture grid, and a paged list of answers follows
 * below it. onCreate works out the image cell width. init builds the header and the answer adapter
 * and then calls getPostInfo. On success getPostInfo fills the header via setData and only then
 * calls getAnswerList, so answers never load before postData is set. The fields page and
 * refreshType are shared between load-more and the answer request: page is advanced before a
 * load-more request and rolled back on failure. Tapping the like icon sends a toggled state
 * through addAdmire and updates the local item on success.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.adapter.AnswerListAdapter;
import com.example.oceanpowerchemical.adapter.ImageGridGeneralAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetAnswerListData;
import com.example.oceanpowerchemical.json.GetCommunityInfoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityDetailActivity extends SlidingActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_do)
    TextView tvDo;
    private AnswerListAdapter answerListAdapter;
    private RequestQueue requestQueue;
    private View headView;
    private TextView tv_titile, tv_content, tv_pcounts, tv_readcount;
    private NoScrollGridView gv_img;
    private ImageGridGeneralAdapter imageGridGeneralAdapter;
    private GetCommunityInfoData postData;
    /**
     * id is the post id, or -1 when the extra is missing. imgwidth is the picture cell width
     * computed in onCreate.
     */
    private int id, imgwidth;
    private Intent intent;
    private List<GetAnswerListData.DataBean> datas = new ArrayList<>();
    /**
     * Nothing in this class sets refreshType to 1. It starts at 0 and onLoadMoreRequested sets it
     * to 2.
     */
    private int refreshType;//1:下拉刷新   2:上拉加载
    private int page = 1;
    private List<String> tags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", -1);
        imgwidth = WindowUtils.getAndroiodScreenProperty(getApplicationContext());
        // Splits the screen value into three columns after reserving 40. For example, 1080 gives
        // (1080 - 40) / 3 = 346, because integer division drops the remainder.
        imgwidth = (imgwidth - 40) / 3;
        init();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Inflated against the list's parent for layout params but not attached; it is added to
        // the list through addHeaderView further down.
        headView = getLayoutInflater().inflate(R.layout.community_info_head, (ViewGroup) rvList.getParent(), false);
        tv_titile = headView.findViewById(R.id.tv_titile);
        tv_content = headView.findViewById(R.id.tv_content);
        tv_pcounts = headView.findViewById(R.id.tv_pcounts);
        tv_readcount = headView.findViewById(R.id.tv_readcount);
        gv_img = headView.findViewById(R.id.gv_img);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        // The adapter is built over the same datas list that the request callbacks and the like
        // handler change.
        answerListAdapter = new AnswerListAdapter(this, datas, WindowUtils.dp2px(getApplicationContext(), imgwidth));
        answerListAdapter.setOnLoadMoreListener(this, rvList);
        answerListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_like:
                        // Sends the opposite of the item's current state: 0 sends 1, and anything
                        // else sends 0.
                        if(datas.get(position).getIs_admire()==0){
                            addAdmire(datas.get(position).getId(),position,1);
                        }else{
                            addAdmire(datas.get(position).getId(),position,0);
                        }
                        break;
                }
                return false;
            }
        });
        // A transparent divider, so it only adds spacing between answers.
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getApplicationContext(), R.color.transparent)));
        rvList.setAdapter(answerListAdapter);
        answerListAdapter.addHeaderView(headView);
        // Opens the answer detail with the answer id, post title, answer-count text and tags.
        // postData is non-null here because answers are only requested after the post info
        // succeeded.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), AnswerDetailActivity.class);
                intent.putExtra("answer_id", datas.get(position).getId());
                intent.putExtra("titile", postData.getData().getTitle());
                // Builds the answer count followed by fixed suffix text; a count of 5 gives
                // "5个回答>".
                intent.putExtra("pcounts", postData.getData().getPcounts() + "个回答" + ">");
                intent.putExtra("tags", (Serializable) tags);
                startActivity(intent);
            }
        });
        getPostInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_do://回答
                // A uid of -1 means no user is logged in; the login screen is then started for
                // result with request code 111 instead of the answer form.
                if (CINAPP.getInstance().getUId() != -1) {
                    intent = new Intent(getApplicationContext(), AddAnswerActivity.class);
                    intent.putExtra("post_id", id);
                    startActivity(intent);
                } else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getAnswerList();
    }

    public void setData(GetCommunityInfoData.DataBean data) {
        // Splits the tags on commas, so "a,b" becomes [a, b]. The list is later passed to the
        // answer detail as a Serializable extra.
        tags = Arrays.asList(data.getTags().split(","));
        tv_titile.setText(data.getTitle());
        tv_content.setText(data.getContent());
        tv_pcounts.setText(data.getPcounts() + " 回答");
        tv_readcount.setText("阅读数 " + data.getReadcount());
        // The grid is shown only when the post has at least one picture, and is otherwise hidden.
        if (data.getPics().size() > 0) {
            gv_img.setVisibility(View.VISIBLE);
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(this, data.getPics(), WindowUtils.dp2px(getApplicationContext(), imgwidth), 1);
            gv_img.setAdapter(imageGridGeneralAdapter);
        } else {
            gv_img.setVisibility(View.GONE);
        }
    }

    /**
     * 获取问帖信息
     */
    private void getPostInfo() {
        // The user id is sent even when it is -1 for a logged-out user.
        String url = "https://app.forum.example/index.php/api/question/postInfo?user_id=" + CINAPP.getInstance().getUId() + "&id=" + id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getPostInfo", response);
                        GetCommunityInfoData getPost = MyTool.GsonToBean(response, GetCommunityInfoData.class);
                        if (getPost == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (getPost.getCode() == 200) {
                                // Kept so that the item click handler can read the title and
                                // answer count later.
                                postData = getPost;
                                setData(postData.getData());
                                getAnswerList();
                            } else {
                                // Shows the server's own message for any code other than 200.
                                Toast.makeText(getApplicationContext(), getPost.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 回答列表
     */
    private void getAnswerList() {
        String url = "https://app.forum.example/index.php/api/question_answer/getAnswerList?page=" + page + "&user_id=" + CINAPP.getInstance().getUId() + "&id=" + id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getAnswerList", response);
                        Gson gson = new Gson();
                        // Parsed twice: first into ReturnData only to check the code, then with
                        // Gson into GetAnswerListData for the items.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                            // A failed load-more rolls the page back. The adapter is then told the
                            // load failed, so the user can retry the same page.
                            if (refreshType == 2) {
                                page--;
                            }
                            answerListAdapter.loadMoreFail();
                        } else if (returnData.getCode() == 200) {
                            GetAnswerListData getLists = gson.fromJson(response, GetAnswerListData.class);
                            // Because refreshType starts at 0, the first page after the post loads
                            // also goes through the append branch and loadMoreComplete.
                            if (refreshType == 1) {
                                datas.clear();
                                datas.addAll(getLists.getData());
                                answerListAdapter.setNewData(datas);
                            } else {
                                answerListAdapter.addData(getLists.getData());
                                answerListAdapter.loadMoreComplete();
                            }
                            // A page with fewer than 10 items is treated as the last one. For
                            // example, a page that returns 7 answers ends further load-more
                            // requests.
                            if (getLists.getData().size() < 10) {
                                answerListAdapter.loadMoreEnd(false);
                            }
                        } else {
                            // A response code other than 200 also ends loading instead of counting
                            // as a failure.
                            answerListAdapter.loadMoreEnd(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // A network error gets the same rollback as an unparsable body: page goes back for
                // load-more and the adapter is marked failed.
                if (refreshType == 2) {
                    page--;
                }
                answerListAdapter.loadMoreFail();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 点赞
     */
    private void addAdmire(final int answer_id,final int position,final int is_admire) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/question_comment/addAdmire", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addAdmire", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (returnData.getCode() == 200) {
                        // The local item only takes the state that was sent after the server
                        // confirms with 200. The whole list is then pushed back into the adapter
                        // to redraw it.
                        if(is_admire==1){
                            datas.get(position).setIs_admire(1);
                        }else{
                            datas.get(position).setIs_admire(0);
                        }
                        answerListAdapter.setNewData(datas);
                        Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, and the item's like state stays unchanged.
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("answer_id", answer_id+"");
                map.put("is_admire", is_admire + "");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue so its dispatching halts when the screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
