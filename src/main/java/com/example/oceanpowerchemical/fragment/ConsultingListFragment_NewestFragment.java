/*
 * Shows the newest forum posts as a paged list fetched with Volley, with pull-to-refresh,
 * load-more, and a tap that opens either a plain or a video post screen. onCreateView inflates a
 * fresh layout and calls init, which requests page 1. onRefresh and onLoadMoreRequested reset or
 * advance page, set refreshType and call myPost again. The response handlers use refreshType to
 * choose between replacing and appending rows, and use page to decide whether the first-page
 * dialog and Constant.isLoading are cleared, so both fields must be set before each myPost call.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetMyPostList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ConsultingListFragment_NewestFragment extends VideoBaseFragment implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
	private KProgressHUD loading;
	private RequestQueue requestQueue;
	private long time;
	private int imgwidth;
	@BindView(R.id.rv_list)
	RecyclerView rvList;
	@BindView(R.id.refresh_layout)
	VRefreshLayout mRefreshLayout;
	@BindView(R.id.no_date)
	TextView no_date;
	/**
	 * 1 means refresh and 2 means load-more. It is 0 before either, so the first page is appended
	 * via addData and loadMoreComplete.
	 */
	private int refreshType;
	private ConsultingList_IndexAdapter myPostAdapter;
	private int page = 1;
	/**
	 * List handed to the adapter and refilled in place on refresh; the click handler reads rows
	 * from it by position.
	 */
	private List<ConsultingList_Index_DataBean> datas = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_guanzhu, null);
		ButterKnife.bind(this, view);
		imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());

		time = System.currentTimeMillis() / 1000;
		initLoading();
		init();
		return view;
	}

	//加载弹窗初始化
	private void initLoading() {
		loading = KProgressHUD.create(getActivity())
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setLabel(getString(R.string.on_loading))
				.setDimAmount(0.5f);
	}

	/**
	 * The adapter is rebuilt on every view creation, the queue only once, and the first page is
	 * requested at once.
	 */
	private void init() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getActivity());
		}

		no_date.setVisibility(View.GONE);
		mRefreshLayout.addOnRefreshListener(this);
		myPostAdapter = new ConsultingList_IndexAdapter(datas, imgwidth);
		myPostAdapter.setMain(false);
		myPostAdapter.setOnLoadMoreListener(this, rvList);
		rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
		rvList.addItemDecoration(new RecyclerViewDivider(
				getActivity(), LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getActivity(), R.color.transparent)));
		rvList.setAdapter(myPostAdapter);

		rvList.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent;
				//判断是否是视频帖，如果是就跳转视频帖页面
				if (datas.get(position).getIs_vedio() > 0) {
					intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
				} else {
					intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
				}
				// The row's tid goes as pid, and its display fields travel along as extras, so the
				// next screen receives them in the intent.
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
		switch (v.getId()) {
		}
	}

	@Override
	public void onRefresh() {
		refreshType = 1;
		page = 1;
		time = System.currentTimeMillis() / 1000;
		myPost();
	}

	@Override
	public void onLoadMoreRequested() {
		// page is incremented before the request. A later page never shows the dialog, so the
		// handlers only stop the spinners, and on failure give the page back.
		refreshType = 2;
		page++;
		myPost();
	}

	//获取最新帖子列表
	private void myPost() {
		if (page == 1) {
			loading.show();
			Constant.isLoading = true;
		}
		no_date.setVisibility(View.GONE);
		// Unlike the followed list, this request carries only the page and no user id; the URL
		// passes through getMethodGETUrl before use.
		String UrlString = "https://appapi.forum.example/index.php/api/topic_post/getNewestThreadList?page=" + page;
		CINAPP.getInstance().logE("MyPostActivity", CINAPP.getInstance().getMethodGETUrl(UrlString));
		StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(UrlString),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						CINAPP.getInstance().logE("myPost", s);
						// Once the fragment is detached, the handler returns before touching
						// views, the spinner or the dialog, since getActivity and getResources
						// need an attached fragment.
						if (!isAdded()) return;
						//获取请求状态
						ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
						// A body that does not parse shows a toast and leaves the rows and no_date
						// unchanged; a non-200 code shows the empty text, even during load-more.
						if (returnData == null) {
							Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
						} else if (returnData.getCode() == 200) { //请求成功
							GetMyPostList getLists = MyTool.GsonToBean(s, GetMyPostList.class);
							if (refreshType == 1) { //下拉刷新
								datas.clear();
								datas.addAll(getLists.getData());
								myPostAdapter.setNewData(datas);
							} else { //滑动到底部
								myPostAdapter.addData(getLists.getData());
								myPostAdapter.loadMoreComplete();
							}
							// Fewer than 10 rows ends paging; for example, 4 rows on page 2 calls
							// loadMoreEnd, so no page 3 is requested.
							if (getLists.getData().size() < 10) {
								myPostAdapter.loadMoreEnd(false);
							}
							no_date.setVisibility(View.GONE);
						} else { //请求失败
							no_date.setVisibility(View.VISIBLE);
						}
						mRefreshLayout.refreshComplete();
						// This runs before the step-back below, so a failed request for page 2
						// still reads 2 here and leaves the dialog alone; only a page-1 request
						// closes it.
						if (page == 1) {
							loading.dismiss();
							Constant.isLoading = false;
						}
						// Both failure kinds, a body that does not parse or a non-200 code, give
						// back the page and mark the load-more as failed.
						if ((returnData == null || returnData.getCode() != 200) && refreshType == 2) {
							page--;
							myPostAdapter.loadMoreFail();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On a network error the list and no_date stay unchanged; the spinner and the
				// first-page dialog are cleared, and a failed later page is given back.
				mRefreshLayout.refreshComplete();
				if (page == 1) {
					loading.dismiss();
					Constant.isLoading = false;
				}
				// As in onResponse, the step-back comes after the dismiss test, so a failed later
				// page never closes the dialog.
				if (refreshType == 2) {
					page--;
					myPostAdapter.loadMoreFail();
				}
				CINAPP.getInstance().logE("MyPostActivity", volleyError.toString());
			}
		});
		requestQueue.add(stringRequest);
	}

	@Override
	public void onDestroy() {
		// The base class is torn down first; then the queue's dispatchers are stopped so queued
		// requests are not processed.
		super.onDestroy();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
}
