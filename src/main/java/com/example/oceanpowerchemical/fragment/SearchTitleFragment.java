/*
 * Searches posts by keyword and shows the matches in a paged, pull-to-refresh list whose rows open
 * a post detail screen. An outside caller hands a keyword to searchTitle, which resets to page 1
 * and calls getResult. Pull-to-refresh and the adapter's load-more callback call getResult again
 * with the stored key. getResult POSTs the keyword and page, and the shared refreshType field
 * decides whether the reply replaces mData or is appended to it. Each request is tagged with the
 * fragment so it can be cancelled when the view is destroyed, and a progress dialog covers it
 * while it runs.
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

public class SearchTitleFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    View inflaterView;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;//刷新控件
    @BindView(R.id.rv_list)
    RecyclerView rvList;//列表控件
    @BindView(R.id.no_date)
    TextView no_date;//没有数据的时候，显示这个
    @BindView(R.id.tv_send_message_me)
    TextView tv_send_message_me;
    /**
     * Screen width from WindowUtils, handed to the adapter; it is set in onCreateView before init
     * builds the adapter.
     */
    private int imgwidth;
    private RequestQueue requestQueue;
    /**
     * Page number sent with each request: it starts at 1, a new search or a refresh resets it to
     * 1, load more raises it, and a failed load more steps it back.
     */
    private int page = 1;

    /**
     * Backing list handed to the adapter; the click handler reads rows from it by position.
     */
    private List<ConsultingList_Index_DataBean> mData = new ArrayList<>();
    /**
     * 1 means the next reply replaces the list and 2 means it is appended; it is set just before
     * each getResult call and read when the reply arrives.
     */
    private int refreshType;
    private ConsultingList_IndexAdapter seekPostAdapter;

    private ProgressDialog pd;

    private Intent intent;

    /**
     * Last keyword accepted by searchTitle; it starts empty, so a refresh before any search sends
     * an empty keyword.
     */
    private String key = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        // The guard avoids a second registration when the view is created again while the
        // fragment, registered until onDestroy, survives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The queue is only fetched here, so searchTitle ignores calls that arrive before the view
        // exists.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        // init needs the bound views and imgwidth, so it runs after binding and the width lookup.
        init();
        initDialog();
        return inflaterView;
    }

    public void init() {
        no_date.setVisibility(View.GONE);
        tv_send_message_me.setVisibility(View.GONE);
        //设置上下拉刷新
        mRefreshLayout.addOnRefreshListener(this);
        seekPostAdapter = new ConsultingList_IndexAdapter(mData, imgwidth);
        seekPostAdapter.setMain(false);
        seekPostAdapter.setSearch(true);
        // Hooks load more to rvList, so the adapter calls onLoadMoreRequested when the list is
        // scrolled to its end.
        seekPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.color_b3)));
        rvList.setAdapter(seekPostAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                // A positive is_vedio value opens the video detail screen; zero or less opens the
                // plain one.
                if (mData.get(position).getIs_vedio() > 0) {
                    intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                } else {
                    intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                }
                String title = mData.get(position).getTitle();
                // Removes <em> and </em> tags from the title and message; TextUtils.isEmpty guards
                // null and empty text, which is passed on unchanged.
                if (!TextUtils.isEmpty(title)) {
                    title = title.replaceAll("<em>", "").replaceAll("</em>", "");
                }
                String content = mData.get(position).getMessage();
                if (!TextUtils.isEmpty(content)) {
                    content = content.replaceAll("<em>", "").replaceAll("</em>", "");
                }
                intent.putExtra("title", title);
                intent.putExtra("message", content);
                intent.putExtra("replies", mData.get(position).getReplies());
                intent.putExtra("views", mData.get(position).getViews());
                intent.putExtra("username", mData.get(position).getUsername());
                intent.putExtra("avatar", mData.get(position).getAvatar());
                intent.putExtra("ctime", mData.get(position).getCtime());
                intent.putExtra("is_verify", mData.get(position).getIs_verify());
                intent.putExtra("verify_title", mData.get(position).getVerify_title());
                intent.putExtra("authorid", mData.get(position).getAuthorid());
                // The post's tid is sent under the pid extra.
                intent.putExtra("pid", mData.get(position).getTid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        //重置
        no_date.setVisibility(View.GONE);
        // Reuses the stored key, so a pull reloads the current search from page 1.
        refreshType = 1;
        page = 1;
        getResult(key);
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // Advances before the request; if it fails the error listener steps back, e.g. page 2
        // fails, page returns to 1, and the next load more asks for page 2 again.
        page++;
        getResult(key);
    }

    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            // Cancels every request tagged with this fragment in getResult, so no reply touches
            // views that are gone.
            requestQueue.cancelAll(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscription: on registration the latest sticky FirstEvent is delivered at once; the
     * handler only logs it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
    }

    private void initDialog() {
        pd = new ProgressDialog(getActivity());
        // Touches outside do not close the dialog; a back-press cancel only closes it, since the
        // listener does nothing and the request keeps running.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("查询中...");
    }

    public void searchTitle(String key) {
        // Ignores calls made before onCreateView set the queue, empty keywords, and a keyword
        // equal to the current one, so searching abc twice fetches once, while a pull-to-refresh
        // still reloads it.
        if (requestQueue != null && !TextUtils.isEmpty(key) && !this.key.equals(key)) {
            this.key = key;
            no_date.setVisibility(View.GONE);
            refreshType = 1;
            page = 1;
            getResult(key);
        }
    }

    /**
     * @param key1 搜索的时候的关键字
     */
    private void getResult(final String key1) {
        // Shown for every request and dismissed in each branch of both listeners.
        pd.show();
        final String url = "https://api.chemboard.example/index.php/api/topic_post/search";
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getResult", arg0);
                        GetSeekPostData getList = MyTool.GsonToBean(arg0,
                                GetSeekPostData.class);
                        // When the parse yields null, an error toast is shown and the load-more
                        // footer is closed as finished.
                        if (getList == null) {
                            pd.dismiss();
                            Toast.makeText(getActivity(), "获取数据出错！", Toast.LENGTH_SHORT).show();
                            seekPostAdapter.loadMoreEnd(false);
                            seekPostAdapter.loadMoreComplete();
                        } else {
                            if (getList.getCode() == 200) {
                                // refreshType 1 replaces mData and shows the empty view when the
                                // page has no rows; otherwise the rows are appended and the footer
                                // is reset.
                                if (refreshType == 1) {
                                    mData.clear();
                                    mData.addAll(getList.getData());
                                    seekPostAdapter.setNewData(mData);
                                    if (mData.size() > 0) {
                                        no_date.setVisibility(View.GONE);
                                    } else {
                                        no_date.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    seekPostAdapter.addData(getList.getData());
                                    seekPostAdapter.loadMoreComplete();
                                }
                                // Fewer than 10 rows is taken as the last page: 10 rows keep load
                                // more on and 4 rows end it; this also runs after a replace, so a
                                // short first page never asks for page 2.
                                if (getList.getData().size() < 10) {
                                    seekPostAdapter.loadMoreEnd(false);
                                }
                                pd.dismiss();
                            } else {
                                pd.dismiss();
                                Toast.makeText(getActivity(), getList.getMsg(), Toast.LENGTH_SHORT).show();
                                seekPostAdapter.loadMoreEnd(false);
                                seekPostAdapter.loadMoreComplete();
                            }
                        }
                        // Runs after every reply, parsed or not, to stop the pull-to-refresh
                        // spinner.
                        mRefreshLayout.refreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network error leaves the list as it is and stops the dialog, the spinner
                // and the load-more footer; a failed load more steps the page back for a retry.
                if (refreshType == 2) {
                    page--;
                }
                pd.dismiss();
                mRefreshLayout.refreshComplete();
                seekPostAdapter.loadMoreComplete();
                CINAPP.getInstance().logE("getResult", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("keyword", key1);
                map.put("type", "1");
                map.put("page", "" + page);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The tag lets onDestroyView cancel this request.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

}
