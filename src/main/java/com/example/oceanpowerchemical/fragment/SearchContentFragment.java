/*
 * Runs a keyword search over posts, shows the results page by page, and opens a video-post or post
 * detail screen for the tapped row. The first search term comes from the "key" argument, and
 * searchTitle lets a host start a new search. getResult sends the keyword, the page and the
 * account credentials as a POST through the application's shared queue, tagging each request with
 * this fragment so onDestroyView can cancel the pending ones. The callbacks use refreshType and
 * page to replace or append rows, and a progress dialog covers each request. The fragment
 * registers on the default EventBus and only logs what it receives.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetSeekPostData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchContentFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tv_send_message_me)
    TextView tv_send_message_me;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    TextView no_date;

    View inflaterView;
    /**
     * Every path that calls getResult sets this first: 1 for a new search or refresh, 2 for
     * load-more.
     */
    private int refreshType;
    private int page = 1;//当前页码
    private List<ConsultingList_Index_DataBean> mData = new ArrayList<>();//数据集合
    private ConsultingList_IndexAdapter seekPostAdapter;

    /**
     * Screen width from WindowUtils, passed to the adapter.
     */
    private int imgwidth;

    private ProgressDialog pd;
    /**
     * The current search term; refresh and load-more search with it again, and searchTitle
     * compares new terms against it.
     */
    private String key;
    private RequestQueue requestQueue;
    /**
     * This one field is reused for every click and is filled with a new Intent each time.
     */
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        // An empty or missing key leaves the list empty until searchTitle supplies a term.
        key = getArguments().getString("key");
        // The queue belongs to the application and is shared, so this fragment cancels its own
        // tagged requests instead of stopping the queue.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        // The dialog must exist before getResult, which calls pd.show at the start.
        initDialog();
        if (!TextUtils.isEmpty(key)) {
            no_date.setVisibility(View.GONE);
            refreshType = 1;
            page = 1;
            getResult(key);
        }
        return inflaterView;
    }

    public void init() {
        no_date.setVisibility(View.GONE);
        tv_send_message_me.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        seekPostAdapter = new ConsultingList_IndexAdapter(mData, imgwidth);
        seekPostAdapter.setMain(false);
        seekPostAdapter.setSearch(true);
        seekPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.color_b3)));
        rvList.setAdapter(seekPostAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A positive is_vedio value opens the video detail screen; otherwise the plain
                // post screen opens.
                if (mData.get(position).getIs_vedio() > 0) {
                    intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                } else {
                    intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                }
                String title = mData.get(position).getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // Search highlight tags are removed, so "<em>pump</em> seal" becomes "pump
                    // seal".
                    title = title.replaceAll("<em>", "").replaceAll("</em>", "");
                }
                String message = mData.get(position).getMessage();
                if (!TextUtils.isEmpty(message)) {
                    message = message.replaceAll("<em>", "").replaceAll("</em>", "");
                }
                intent.putExtra("title", title);
                intent.putExtra("message", message);
                intent.putExtra("replies", mData.get(position).getReplies());
                intent.putExtra("views", mData.get(position).getViews());
                intent.putExtra("username", mData.get(position).getUsername());
                intent.putExtra("avatar", mData.get(position).getAvatar());
                intent.putExtra("ctime", mData.get(position).getCtime());
                intent.putExtra("is_verify", mData.get(position).getIs_verify());
                intent.putExtra("verify_title", mData.get(position).getVerify_title());
                intent.putExtra("authorid", mData.get(position).getAuthorid());
                // The row's tid is sent under the extra name "pid".
                intent.putExtra("pid", mData.get(position).getTid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getResult(key);
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getResult(key);
    }

    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            // This removes every request tagged with this fragment at setTag, so Volley delivers
            // no callbacks for them once the views are gone.
            requestQueue.cancelAll(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    // ThreadMode指定在哪个线程操作
    // sticky = true 数据会缓存
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String string = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", string);
    }

    /*
    查询悬浮框
    */
    private void initDialog() {
        pd = new ProgressDialog(getActivity());
        // Touching outside the dialog does not close it; the callbacks dismiss it.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        pd.setMessage("查询中...");
    }

    /*
    查询
    * */
    public void searchTitle(String key) {
        // A non-null queue means onCreateView has run. Empty or unchanged terms are ignored, so
        // calling searchTitle("pump") twice sends only one request.
        if (requestQueue != null && !TextUtils.isEmpty(key) && !key.equals(this.key)) {
            this.key = key;
            no_date.setVisibility(View.GONE);
            refreshType = 1;
            page = 1;
            getResult(key);
        }
    }

    private void getResult(final String key) {
        // The dialog is shown for every request, and every callback branch dismisses it.
        pd.show();
        String url = "https://appapi.site.example/index.php/api/topic_post/search";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getResult", response);
                GetSeekPostData getList = MyTool.GsonToBean(response, GetSeekPostData.class);
                // An unparsable body shows a toast, ends paging and leaves the rows unchanged.
                if(getList == null){
                    pd.dismiss();
                    Toast.makeText(getActivity(), "获取数据出错！", Toast.LENGTH_SHORT).show();
                    seekPostAdapter.loadMoreEnd(false);
                    seekPostAdapter.loadMoreComplete();
                }else if (getList.getCode() == 200) {
                    if (refreshType == 1) {
                        mData.clear();
                        mData.addAll(getList.getData());
                        seekPostAdapter.setNewData(mData);
                        // The placeholder is changed only on a refresh; a load-more never changes
                        // it.
                        if(mData.size() > 0){
                            no_date.setVisibility(View.GONE);
                        }else {
                            no_date.setVisibility(View.VISIBLE);
                        }
                    } else {
                        seekPostAdapter.addData(getList.getData());
                        seekPostAdapter.loadMoreComplete();
                    }
                    // For example, a page of 6 results ends paging, while a page of 10 leaves
                    // load-more open.
                    if (getList.getData().size() < 10) {
                        seekPostAdapter.loadMoreEnd(false);
                    }
                    pd.dismiss();
                }else {
                    pd.dismiss();
                    // When the code is not 200, the server's own message is shown, paging ends and
                    // the rows stay.
                    Toast.makeText(getActivity(), getList.getMsg(), Toast.LENGTH_SHORT).show();
                    seekPostAdapter.loadMoreEnd(false);
                    seekPostAdapter.loadMoreComplete();
                }
                // The refresh indicator is closed on every reply, whatever the branch.
                mRefreshLayout.refreshComplete();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                mRefreshLayout.refreshComplete();
                // Only a failed load-more lowers the page back and shows the retry footer.
                if (refreshType == 2) {
                    page--;
                    seekPostAdapter.loadMoreFail();
                }
                CINAPP.getInstance().logE("getResult", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The keyword comes from the captured parameter, but page is read from the field
                // when Volley builds the body, not when the request is created.
                map.put("keyword", key);
                map.put("type", "0");
                map.put("page", page + "");
                // The credentials are added, and the whole map is passed through getMethodPostMap,
                // whose result is what gets sent.
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The tag is what lets onDestroyView cancel this request.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }
}
