/*
 * Shows the browsing-history screen: a ViewPager holding a single MyHistroyFragment page, below a
 * four-tab header whose title row and underline are hidden, plus a top menu for entering delete
 * mode. onCreate binds the views, registers with EventBus, wires the listeners and builds the
 * pager, and only then selects page 0, because selectTab reads mFragments. Menu actions do not
 * call the fragment directly; each one posts a FirstEvent carrying the current page index. The
 * activity in turn listens for CheckedChange to refresh the count on the delete button. The back
 * key closes an open delete menu first and finishes the screen only when that menu is already
 * hidden.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.MyHistroyFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type My history activity.
 */
public class MyHistoryActivity extends SlidingActivity implements View.OnClickListener {

	@BindView(R.id.tv_line)
	TextView tvLine;
	@BindView(R.id.title)
	LinearLayout title;
	@BindView(R.id.tv_title1)
	TextView tv_title1;
	@BindView(R.id.tv_title2)
	TextView tv_title2;
	@BindView(R.id.tv_title3)
	TextView tv_title3;
	@BindView(R.id.tv_title4)
	TextView tv_title4;
	@BindView(R.id.tab_1)
	LinearLayout tab_1;
	@BindView(R.id.tab_2)
	LinearLayout tab_2;
	@BindView(R.id.tab_3)
	LinearLayout tab_3;
	@BindView(R.id.tab_4)
	LinearLayout tab_4;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.img_back)
	ImageView imgBack;

	@BindView(R.id.img_right)
	ImageView img_right;
	@BindView(R.id.del_menu)
	LinearLayout del_menu;

	@BindView(R.id.del_open)
	TextView del_open;
	@BindView(R.id.del_all_open)
	TextView del_all_open;
	@BindView(R.id.del_cancel)
	TextView del_cancel;

	@BindView(R.id.viewpager)
	ViewPager mViewpager;

	@BindView(R.id.del_ll)
	LinearLayout del_ll;
	@BindView(R.id.ll_clear)
	LinearLayout ll_clear;

	@BindView(R.id.del_btn)
	TextView del_btn;

	/**
	 * Shared between initViews and the scroll listener; the listener re-reads the params on every
	 * scroll.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	private List<Fragment> mFragments;
	private FragmentPagerAdapter mAdapter;


	/**
	 * Index of the selected page. It is appended as a string to every posted FirstEvent so that
	 * subscribers can tell which page a command targets.
	 */
	private int selectTabNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_viewpager_4page);
		ButterKnife.bind(this);
		// Undone in onDestroy.
		EventBus.getDefault().register(this);
		initViews();
		initEvents();
		initDatas();
		selectTab(0);
	}

	private void initViews() {
		img_right.setImageResource(R.mipmap.ic_more);
		tvLine.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		tvTitle.setText("浏览记录");
		// The underline is one tab wide, a quarter of the screen. On a 1080 px display it is 270
		// px.
		final int width = getWindowManager().getDefaultDisplay().getWidth();
		final int lineWidth = width / 4;
		layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
		layoutParams.width = lineWidth;
		tvLine.setLayoutParams(layoutParams);
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();

                /*
                 * 利用current item的偏移量 乘以 一个tab的宽度(屏幕宽度的1/4) 从而使下方横线跟随着scroll移动
                 * position + offset 就是要往左(右)偏移的量
                 */
				if (layoutParams != null) {
					// The margin is the fractional page position times the tab width. With
					// position 0, offset 0.5 and width 270, leftMargin = 0.5 * 270 = 135, so the
					// line sits halfway toward the second tab.
					layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
					tvLine.setLayoutParams(layoutParams);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	private void initEvents() {
		tab_1.setOnClickListener(this);
		del_open.setOnClickListener(this);
		del_all_open.setOnClickListener(this);
		del_cancel.setOnClickListener(this);
		del_btn.setOnClickListener(this);
		ll_clear.setOnClickListener(this);
	}

	private void initDatas() {
		mFragments = new ArrayList<>();
		mFragments.add(new MyHistroyFragment());

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}
		};

		mViewpager.setAdapter(mAdapter);
		// A limit equal to the page count keeps every fragment alive offscreen, so
		// mFragments.get(i) always refers to a created page.
		mViewpager.setOffscreenPageLimit(mFragments.size());
		mViewpager.setPageMargin(5);
		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// A swipe updates selectTabNum and the menu state through selectTab, just as a tab
				// click does.
				mViewpager.setCurrentItem(position);
				selectTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_right:
				// Toggles the menu. Hiding it also hides del_ll, so the delete bar never stays
				// visible without the menu.
				if (del_menu.getVisibility() == View.VISIBLE) {
					del_menu.setVisibility(View.GONE);
					del_ll.setVisibility(View.GONE);
				} else {
					del_menu.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.del_open:
				del_ll.setVisibility(View.VISIBLE);
				// The page index travels as text, for example "0".
				EventBus.getDefault().post(new FirstEvent("SHOW_DEL", selectTabNum + ""));
				break;
			case R.id.del_all_open:
				del_ll.setVisibility(View.VISIBLE);
				EventBus.getDefault().post(new FirstEvent("SHOW_DEL_ALL", selectTabNum + ""));
				break;
			case R.id.del_cancel:
				EventBus.getDefault().post(new FirstEvent("HIDE_DEL", selectTabNum + ""));
				del_menu.setVisibility(View.GONE);
				del_ll.setVisibility(View.GONE);
				break;
			case R.id.del_btn:
				// size is only computed for page 0. On any other page it stays 0, so no DEL
				// message is posted.
				int size = 0;
				switch (selectTabNum) {
					case 0:
						size = ((MyHistroyFragment) mFragments.get(selectTabNum)).getCheckedNum();
						break;
				}

				// With nothing checked the click does nothing and the menu stays open.
				if (size > 0) {
					EventBus.getDefault().post(new FirstEvent("DEL", selectTabNum + ""));
					del_menu.setVisibility(View.GONE);
					del_ll.setVisibility(View.GONE);
				}
				break;
			case R.id.ll_clear:
				EventBus.getDefault().post(new FirstEvent("CLEAR_DEL", selectTabNum + ""));
				del_menu.setVisibility(View.GONE);
				del_ll.setVisibility(View.GONE);
				break;
		}
	}

	// 设置点击栏目时的效果
	private void selectTab(int tab) {
		// Hidden first and shown again only for page 0.
		ll_clear.setVisibility(View.GONE);

		// 去除TextView中的颜色
		reSetTabTitle();
		switch (tab) {
			case 0:
				img_right.setVisibility(View.VISIBLE);
				// Restores the menu from the fragment's checkbox state, so returning to the page
				// shows the same mode it was left in.
				if (((MyHistroyFragment) mFragments.get(0)).isCheckedShow()) {
					//如果选择框显示，则显示顶部菜单
					del_menu.setVisibility(View.VISIBLE);
					del_ll.setVisibility(View.VISIBLE);
				} else {
					//如果选择框隐藏，则顶部菜单也要隐藏
					del_menu.setVisibility(View.GONE);
					del_ll.setVisibility(View.GONE);
				}
				ll_clear.setVisibility(View.VISIBLE);
				tv_title1.setTextColor(this.getResources().getColor(R.color.color_login));
				break;
		}
		// Set after the visual updates; all later click handlers read this value.
		selectTabNum = tab;
		mViewpager.setCurrentItem(tab);
	}

	private void reSetTabTitle() {
		tv_title1.setTextColor(this.getResources().getColor(R.color.black));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 收到CheckedChange消息时,更新删除按钮上显示的已选数量
	 *
	 * @param event the event
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
	public void onEventPost(FirstEvent event) {
		super.onEventPost(event);
		if (event.getMsg().equals("CheckedChange")) {
			// The count comes from fragment 0 itself, not from the event payload. For example, 3
			// checked items produce the del_num string formatted with "3".
			del_btn.setText(getString(R.string.del_num, ((MyHistroyFragment) mFragments.get(0)).getCheckedNum() + ""));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);

		switch (requestCode) {
			// Any other request code is only logged.
			case 111:
				EventBus.getDefault().post(new FirstEvent("histroy_Refresh", "0"));
				break;
		}
	}

	/**
	 * 作用：当点击手机后退键的时候;发送一个消息告诉当前的Fragment
	 *
	 * @param keyCode the key code
	 * @param event   the event
	 * @return boolean boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击的是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If the menu is open, back closes it, hides the delete bar and posts HIDE_DEL instead
			// of leaving the screen.
			if (del_menu.getVisibility() == View.GONE) {
				finish();
			}else {
				del_menu.setVisibility(View.GONE);
				del_ll.setVisibility(View.GONE);
				EventBus.getDefault().post(new FirstEvent("HIDE_DEL", selectTabNum + ""));
			}

		}
		return false;
	}


}
