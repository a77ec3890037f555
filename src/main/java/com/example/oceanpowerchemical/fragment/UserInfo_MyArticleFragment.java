/*
 * Lists the posts of one user in a pull-to-refresh, load-more RecyclerView, fetched page by page
 * from the server. newInstance stores the user id in the arguments, and onCreateView restores it,
 * sets up the adapter and listeners in init and requests the first page. onRefresh resets to page
 * 1 in replace mode and onLoadMoreRequested moves to the next page in append mode, both through
 * myPost. The response callback of myPost uses refreshType and page to decide whether to replace
 * or append, when to end load-more, and when to step the page back on failure. Tapping a post
 * opens a video or a plain detail screen, with the post's fields passed as extras.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.UserPostAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMyPostList_new;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfo_MyArticleFragment extends Fragment implements View.OnClickListener,VRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    TextView no_date;
    /**
     * Created once in init and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * A refreshType of 1 replaces the list, and any other value appends. It starts at 1, so
     * the first page, which opening asks for twice, replaces the list. page starts at 1.
     */
    private int refreshType = 1,page = 1;

    /**
     * Backing list given to the adapter; replace mode clears and refills this same instance, and
     * the click listener reads posts from it by position.
     */
    private List<GetMyPostList_new.DataBean> datas = new ArrayList<>();
    private UserPostAdapter myPostAdapter;
    /**
     * Value from WindowUtils.getAndroiodScreenProperty, read before init so the adapter is built
     * with it.
     */
    private int imgwidth;




    /**
     * Id of the user whose posts are listed; every request sends it as user_id.
     */
    private int user_id;

    /**
     * user_id is kept in this field and in the arguments Bundle, so a re-created fragment keeps it.
     */
    public static UserInfo_MyArticleFragment newInstance(int user_id) {
        UserInfo_MyArticleFragment newFragment = new UserInfo_MyArticleFragment();
        newFragment.user_id = user_id;
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_guanzhu,null);
        //绑定ButterKnife
        ButterKnife.bind(this,view);
        if (getArguments() != null) {
            // The Bundle value takes priority, with the field as default, so a fragment re-created
            // by the system without newInstance still gets the id.
            user_id = getArguments().getInt("user_id", user_id);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before init, which passes imgwidth to the adapter constructor.
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        init();
        // Runs after init, because myPost needs the request queue and the adapter that init
        // creates.
        myPost();
        return view;
    }


    /**
     * 初始化函数
     */
    private void init() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        // Stays hidden until a response with a code other than 200 makes it visible.
        no_date.setVisibility(View.GONE);

        mRefreshLayout.addOnRefreshListener(this);

        myPostAdapter = new UserPostAdapter(datas,imgwidth);
        // Load-more is tied to rvList, and the adapter calls onLoadMoreRequested when the end of
        // the list is reached.
        myPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myPostAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = null;
                // A positive getIs_vedio value opens the video detail screen; zero or below opens
                // the plain post screen.
                if (datas.get(position).getIs_vedio() > 0) {
                    intent = new Intent(getActivity().getApplicationContext(),
                            PostInfo_VideoActivity.class);
                }else{
                    intent  = new Intent(getActivity().getApplicationContext(),
                            PostInfoActivity.class);
                }

                // The post's getTid value goes under the extra key pid.
                intent.putExtra("pid", datas.get(position).getTid());
                intent.putExtra("title", datas.get(position).getTitle());
                intent.putExtra("message", datas.get(position).getMessage());
                intent.putExtra("replies", datas.get(position).getPcounts());
                intent.putExtra("views", datas.get(position).getReadcount());
                intent.putExtra("username", datas.get(position).getUsername());
                intent.putExtra("avatar", datas.get(position).getAvatar());
                intent.putExtra("ctime", datas.get(position).getCtime());
                intent.putExtra("is_verify", datas.get(position).getIs_verify());
                intent.putExtra("verify_title", datas.get(position).getVerify_title());
                intent.putExtra("authorid", datas.get(position).getAuthorid());
                startActivity(intent);
            }

        });
        myPost();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

        }
    }

    @Override
    public void onRefresh() {
        // Resetting both fields makes the next response replace the list with page 1.
        refreshType = 1;
        page = 1;
        myPost();
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, after page 1 a load-more sets page to 2 and refreshType to 2, so the
        // response is appended; a failure steps page back to 1, so the next attempt asks for page
        // 2 again.
        refreshType = 2;
        page ++;
        myPost();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }



    /**
     * Sticky, so the latest FirstEvent is delivered when the fragment registers; it is only
     * logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment",
                "msg = "+ event.getMsg() +", getCode = "+ event.getCode());
    }


    /**
     * 获取用户发布的帖子列表
     */
    private void myPost() {
        // The URL takes the current page and user_id fields at call time, so callers set them
        // before calling.
        String url = "https://appapi.example/index.php/api/topic_post/getPostListPreloading?user_id="+user_id+"&page="+page+"&type=1&accessSecret="+CINAPP.getInstance().getAcessSecret()+"&accessToken="+CINAPP.getInstance().getAccessToken();
        // 日志中不输出访问凭证
        CINAPP.getInstance().logE("MyPostActivity",url.substring(0, url.indexOf("&accessSecret=")));
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("myPost", arg0);
                        CINAPP.getInstance().logE("MyPostActivity ReturnData", arg0);
                        // Responses that arrive after the fragment is detached are dropped, since
                        // getResources and the views below need an attached fragment.
                        if (!isAdded()) return;
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if(returnData  == null){
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        }else if(returnData.getCode() == 200){
                            GetMyPostList_new getLists = MyTool.GsonToBean(arg0, GetMyPostList_new.class);
                            // refreshType is read when the response arrives, so the mode in force
                            // at that moment decides whether this page replaces or extends the
                            // list.
                            if(refreshType == 1){
                                datas.clear();
                                datas.addAll(getLists.getData());
                                myPostAdapter.setNewData(datas);
                            }
                            else{
                                myPostAdapter.addData(getLists.getData());
                                myPostAdapter.loadMoreComplete();
                            }

                            // Fewer than 10 posts counts as the last page, and loadMoreEnd(false)
                            // stops further load-more requests while the end footer stays shown.
                            // For example, a page of 7 ends loading, while a page of exactly 10
                            // allows one more request.
                            if(getLists.getData().size()<10){
                                myPostAdapter.loadMoreEnd(false);
                            }
                            no_date.setVisibility(View.GONE);
                        }else{
                            // Any code other than 200 shows the empty-state text, and the list
                            // already shown keeps its items.
                            no_date.setVisibility(View.VISIBLE);
                        }
                        // Only a failed load-more rolls page back, so a retry asks for the same
                        // page; a failed refresh leaves page at 1.
                        if ((returnData == null || returnData.getCode() != 200) && refreshType == 2) {
                            page--;
                            myPostAdapter.loadMoreFail();
                        }
                        // Ends the pull-to-refresh spinner on every response that reaches this
                        // point, in either mode.
                        mRefreshLayout.refreshComplete();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("MyPostActivity", arg0.toString());
                // Network errors follow the same rollback as failed codes but leave the visibility
                // of no_date unchanged.
                mRefreshLayout.refreshComplete();
                if (refreshType == 2) {
                    page--;
                    myPostAdapter.loadMoreFail();
                }
            }
        } );
        requestQueue.add(stringRequest);
    }

}
