/*
 * Shows a row of topic tabs over a pager, with one child page per topic category taken from the
 * server or from an app-level cache. onCreateView registers with EventBus, builds the loading HUD
 * and calls init. init either builds the tabs from the list cached under "TopicListHome" or
 * fetches it with getTopicList, and becoming visible again refetches while the list is empty. A
 * successful fetch refills mData, stores it in the cache and calls initTopicClass, which makes one
 * child fragment per entry, wires the pager adapter and tab strip to the shared mFragments and
 * mData lists, and reloads the page of each chosen tab.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.ViewFindUtils;
import com.example.oceanpowerchemical.widget.ChildViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicsFragment extends Fragment implements View.OnClickListener {

	private View decorView;
	private Intent intent;
	private KProgressHUD loading;
	private RequestQueue requestQueue;
	private RelativeLayout.LayoutParams layoutParams;

	/**
	 * Child pages, kept in step with mData by index: entry i of mData gives the title of page i,
	 * so both lists must keep the same length and order.
	 */
	private List<VideosFragment> mFragments = new ArrayList<>();

	/**
	 * Selected tab index, updated on page or tab selection and restored by initTopicClass after it
	 * rebuilds the pager.
	 */
	private int currentTab = 0;
	public int mPosition = 0;
	private FragmentPagerAdapter mAdapter;
	ChildViewPager mViewpager;
	@BindView(R.id.title)
	SlidingTabLayout title;

	private OnHeadlineSelectedListener mCallback;

	private ProgressDialog pd;

	/**
	 * Topic categories behind the tabs; init swaps in the cached list or a fresh empty one, and
	 * getTopicList clears and refills that instance in place.
	 */
	private List<GetTopicListHome.DataBean> mData = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		decorView = inflater.inflate(R.layout.fragment_topics, null);
		ButterKnife.bind(this, decorView);
		// The check avoids registering twice when the view is created again for the same fragment
		// instance, since EventBus throws on a repeated register of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The HUD must exist before init, because init may call getTopicList, which shows it.
		showLoading();
		init();
		return decorView;
	}
	private void init(){
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getActivity());
		}


		// The cache entry is cast without a check; a null result means nothing was cached and
		// leads to a network fetch instead.
		mData = (List<GetTopicListHome.DataBean>) CINAPP.getInstance().getCatch("TopicListHome");
		if (mData != null) {
			try {
				initTopicClass();
			} catch (Exception e) {
			}
		} else {
			// A fresh list is needed here because getTopicList clears and fills mData rather than
			// assigning it.
			mData = new ArrayList<GetTopicListHome.DataBean>();
			getTopicList();
		}


	}
	/**
	 * Only builds the HUD; getTopicList shows it and each of its response paths dismisses it.
	 */
	private void showLoading(){
		loading = KProgressHUD.create(getActivity())
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setLabel(getString(R.string.on_loading))
				.setDimAmount(0.5f);
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		CINAPP.getInstance().logE("VideoClassesFragment onHiddenChanged  hidden =" + hidden);
		if (!hidden) { // 如果是展示
			// Refetch only when there are no categories, so coming back to this fragment after a
			// successful load sends no request.
			if(mData == null || mData.size() == 0){
				getTopicList();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity receives the item selection sent through the handler; a host that
			// does not implement the interface fails attach with a message naming it.
			mCallback = (OnHeadlineSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

		}
	}

	private void initDialog(){
		pd  = new ProgressDialog(getActivity());
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}

		});
		pd.setMessage("登录中");
		pd.show();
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
	 * Sticky subscription: the latest posted FirstEvent is delivered right at register in
	 * onCreateView, on the posting thread; this fragment only logs it.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onEventPost(FirstEvent event) {
		String msg = "onEventMainThread收到了消息：" + "getMsg = " + event.getMsg()
				+ ", getCode = " + event.getCode();
		CINAPP.getInstance().logE("aaa", msg);
		if (event.getMsg().equals("refresh")) {
		} else if (event.getMsg().equals("goclass")) {
		}
	}
	/**
	 * A message with what equal to 1 makes the host activity select item 1 through mCallback,
	 * which onAttach set.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){

				case 1:{
					mCallback.onArticleSelected(1);
				}
				break;
			}
		};
	};

	private void getTopicList() {
		loading.show();
		// Credentials and user id are read from the app singleton on each call, and get_tree is
		// always sent as 1.
		String url = "https://appapi.example/index.php/api/topic/getTopicList?accessToken="+CINAPP.getInstance().getAccessToken()+"&accessSecret="+CINAPP.getInstance().getAcessSecret()+"&user_id="+CINAPP.getInstance().getUId() + "&get_tree=" + 1;
		// 日志中不输出访问凭证
		CINAPP.getInstance().logE("getTopicList","url=="+url.substring(0, url.indexOf('?')));
		StringRequest stringRequest = new StringRequest(
				Request.Method.GET,
				CINAPP.getInstance().getMethodGETUrl(url),
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						// The body is parsed twice: first as ReturnData to read the status code,
						// then, on code 200, as GetTopicListHome for the list.
						ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
						CINAPP.getInstance().logE("getTopicList arg0",arg0);
						if(returnData  == null){
							// getActivity is null once the fragment is detached, so the toast is
							// skipped in that case.
							if (getActivity() != null) Toast.makeText(getActivity().getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
							loading.dismiss();
						}else if(returnData.getCode() == 200){
							GetTopicListHome getTopicList = MyTool.GsonToBean(arg0, GetTopicListHome.class);
							mData.clear();
							mData.addAll(getTopicList.getData());
							// init reads this cached list back the next time the view is created,
							// so later openings send no request.
							CINAPP.getInstance().saveCatch("TopicListHome",(Serializable) mData);
							// The HUD closes on every list; an empty one sends no further request.
							loading.dismiss();
							// Tabs are built only for a non-empty list, so an empty one builds no
							// pager pages.
							if(mData.size() > 0){
								try {
									initTopicClass();
								} catch (Exception e) {
								}
							}
						}else{
							if (getActivity() != null) Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
							loading.dismiss();
						}
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("getTopicList ErrorListener", arg0.toString());
						// A failure only closes the HUD; mData keeps its contents, so
						// onHiddenChanged fetches again when the fragment is shown while the list
						// is still empty.
						loading.dismiss();
					}
				} );
		requestQueue.add(stringRequest);

		
	}




	/**
	 * Rebuilds the pager from mData: one new child with an empty argument Bundle per category, a
	 * fresh adapter over mFragments, and listeners that keep currentTab in step.
	 */
	private void initTopicClass(){
		mFragments.clear();
		for (int i = 0; i < mData.size(); i++) {
			GetTopicListHome.DataBean dataBean =  mData.get(i);
			AliyunVideosFragment fragmentCls = new AliyunVideosFragment();
			Bundle bundle = new Bundle();
			fragmentCls.setArguments(bundle);

			mFragments.add(fragmentCls);
		}
		mViewpager = (ChildViewPager) ViewFindUtils.find(decorView,
				R.id.viewpager);
		// The child fragment manager is used because the pages live inside this fragment.
		mAdapter = new MyPagerAdapter(getChildFragmentManager());
		mViewpager.setAdapter(mAdapter);
		mViewpager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						mViewpager.setCurrentItem(position);
						currentTab = position;
						// Each selection makes that page reload its content; swiping and tapping a
						// tab both lead here.
						mFragments.get(position).reLoad();
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
		SlidingTabLayout tabLayout = (SlidingTabLayout) ViewFindUtils.find(decorView,
				R.id.title);
		tabLayout.setViewPager(mViewpager);
		// The limit equals the page count, so every page stays alive once created instead of being
		// destroyed when off screen.
		mViewpager.setOffscreenPageLimit(mFragments.size());
		mViewpager.setPageMargin(5);
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				CINAPP.getInstance().logE("onTabSelect &position--->" + position);
				mViewpager.setCurrentItem(position);
				currentTab = position;
				mFragments.get(position).reLoad();
			}

			@Override
			public void onTabReselect(int position) {
				CINAPP.getInstance().logE("onTabReselect &position--->" + position);

			}
		});
		// Restores the previously selected tab after a rebuild; on the first build it is 0.
		mViewpager.setCurrentItem(currentTab);
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from mData while pages come from mFragments, so positions depend on the
			// two lists staying aligned.
			return mData.get(position).getCate_name();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}


}
