/*
 * Shows a paged list of the posts the current user follows, fetched over HTTP with Volley, with
 * pull-to-refresh, load-more at the bottom, and a tap that opens the post by its tid. onCreateView
 * binds the views and calls init, which wires the adapter and listeners and requests page 1.
 * onRefresh and onLoadMoreRequested set refreshType and page and call myPost again. myPost's
 * callbacks read refreshType and page to decide whether to replace or append rows, undo a failed
 * page step and close the first-page dialog, so those two fields carry state from each request to
 * its response.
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
import com.example.oceanpowerchemical.adapter.MyFollowPostAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.json.GetMyFollowPostData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ConsultingListFragment_GuanzhuFragment extends VideoBaseFragment implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
	View view;
	private KProgressHUD loading;

	private RequestQueue requestQueue;
	private long time;

	@BindView(R.id.rv_list)
	RecyclerView rvList;
	@BindView(R.id.refresh_layout)
	VRefreshLayout mRefreshLayout;
	@BindView(R.id.no_date)
	TextView no_date;

	private int imgwidth;

	/**
	 * 1 for pull-to-refresh and 2 for load-more. It stays 0 until either happens, so the first
	 * load's rows are appended through addData rather than set.
	 */
	private int refreshType;

	private MyFollowPostAdapter myPostAdapter;
	/**
	 * Page number sent with the next request, starting at 1; the dialog logic in myPost only acts
	 * when it is 1.
	 */
	private int page = 1;
	private List<GetMyFollowPostData.DataBean> datas = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view left from an earlier creation is detached from its parent before a new layout is
		// inflated into the same field.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		view = inflater.inflate(R.layout.fragment_my_guanzhu, null);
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

	private void init() {
		// The queue is created once per fragment instance and reused when the view is created
		// again.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getActivity());
		}
		no_date.setVisibility(View.GONE);
		mRefreshLayout.addOnRefreshListener(this);
		myPostAdapter = new MyFollowPostAdapter(datas, imgwidth);
		myPostAdapter.setOnLoadMoreListener(this, rvList);
		rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
		rvList.addItemDecoration(new RecyclerViewDivider(
				getActivity(), LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getActivity(), R.color.transparent)));
		rvList.setAdapter(myPostAdapter);

		rvList.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(getActivity(), PostInfoActivity.class);
				// position indexes datas, the list the adapter was built on and that a refresh
				// refills in place.
				intent.putExtra("pid", datas.get(position).getTid());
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
		refreshType = 2;
		// page is advanced before the request is sent and stepped back if it fails; the handlers
		// test it again to decide whether to close the dialog.
		page++;
		myPost();
	}

	//获取关注的帖子列表
	private void myPost() {
		// The blocking dialog and Constant.isLoading are tied to page 1, so a load-more of a later
		// page shows neither.
		if (page == 1) {
			loading.show();
			Constant.isLoading = true;
		}
		no_date.setVisibility(View.GONE);
		// The user id and page go in the query string, and getMethodGETUrl transforms the URL
		// before it is both logged and sent.
		String UrlString = "https://appapi.forum.example/index.php/api/topic_post/followlist?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
		CINAPP.getInstance().logE("MyPostActivity", CINAPP.getInstance().getMethodGETUrl(UrlString));
		StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(UrlString),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						CINAPP.getInstance().logE("myPost", s);
						CINAPP.getInstance().logE("MyPostActivity ReturnData", s);
						//获取请求状态
						ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
						// A body that does not parse, or a code other than 200, leaves the list as
						// it was: a load-more fails, anything else shows the empty text.
						if (returnData != null && returnData.getCode() == 200) { //请求成功
							GetMyFollowPostData getLists = MyTool.GsonToBean(s, GetMyFollowPostData.class);
							if (refreshType == 1) { //下拉刷新
								// Clearing and refilling datas in place keeps the list the click
								// listener reads in step with what the adapter shows.
								datas.clear();
								datas.addAll(getLists.getData());
								myPostAdapter.setNewData(datas);
							} else { //滑动到底部
								myPostAdapter.addData(getLists.getData());
								myPostAdapter.loadMoreComplete();
							}
							no_date.setVisibility(View.GONE);
							// A page with fewer than 10 rows is taken as the last, so load-more is
							// switched off; for example, 7 rows on page 3 ends paging.
							if (getLists.getData().size() < 10) {
								myPostAdapter.loadMoreEnd(false);
							}
						} else { //请求失败
							if (refreshType == 2) {
								page--;
								myPostAdapter.loadMoreFail();
							} else {
								no_date.setVisibility(View.VISIBLE);
							}
						}

						mRefreshLayout.refreshComplete();
						// Checked after any step-back: a failed load-more of page 2 returns page
						// to 1, and this branch then runs dismiss and clears isLoading.
						if (page == 1) {
							loading.dismiss();
							Constant.isLoading = false;
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				CINAPP.getInstance().logE("MyPostActivity", volleyError.toString());
				// A transport error leaves the list and no_date as they were, unlike a bad
				// response on refresh, which shows the empty text.
				if (refreshType == 2) {
					page--;
					myPostAdapter.loadMoreFail();
				}
				mRefreshLayout.refreshComplete();
				if (page == 1) {
					loading.dismiss();
					Constant.isLoading = false;
				}
			}
		});
		requestQueue.add(stringRequest);
	}

	@Override
	public void onDestroy() {
		if (requestQueue != null) {
			// Stopping the queue halts its dispatchers, so queued requests are not run once the
			// fragment is destroyed.
			requestQueue.stop();
		}
		super.onDestroy();
	}
}
