/*
 * Hosts five friend-related fragments, all of them Friend_Fragment subclasses, in a ViewPager.
 * Above the pager are tab headers, an underline that slides with the pages, and a selection menu.
 * Tab clicks and swipes both go through selectTab, which recolours the headers and shows del_menu
 * when the new page's fragment reports isCheckedShow. It also shows img_right only on the first
 * tab. The menu buttons post FirstEvent messages with the tab index for the fragments to act on.
 * Results from child screens with request codes 111–555 are rebroadcast as "MyFriend_Refresh"
 * events.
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
import com.example.oceanpowerchemical.fragment.Friend_Fragment;
import com.example.oceanpowerchemical.fragment.Friend_addFragment;
import com.example.oceanpowerchemical.fragment.Friend_allFragment;
import com.example.oceanpowerchemical.fragment.Friend_fensiFragment;
import com.example.oceanpowerchemical.fragment.Friend_guanzhuFragment;
import com.example.oceanpowerchemical.fragment.Friend_requestFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的好友
 */
public class MyFriendActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    /**
     * tab_1 to tab_5 are click targets mapped to pages 0 to 4 in onClick.
     */
    @BindView(R.id.tab_1)
    LinearLayout tab_1;
    @BindView(R.id.tab_2)
    LinearLayout tab_2;
    @BindView(R.id.tab_3)
    LinearLayout tab_3;
    @BindView(R.id.tab_4)
    LinearLayout tab_4;
    @BindView(R.id.tab_5)
    LinearLayout tab_5;
    /**
     * Underline whose width is one fifth of the screen and whose left margin follows the pager
     * scroll.
     */
    @BindView(R.id.tv_line)
    TextView tvLine;

    /**
     * Header labels; reSetTabTitle paints all five black, then selectTab colours the chosen one.
     */
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.tv_title4)
    TextView tv_title4;
    @BindView(R.id.tv_title5)
    TextView tv_title5;

    @BindView(R.id.del_menu)
    LinearLayout del_menu;
    @BindView(R.id.del_open)
    TextView del_open;
    @BindView(R.id.del_all_open)
    TextView del_all_open;
    @BindView(R.id.del_cancel)
    TextView del_cancel;
    @BindView(R.id.del_btn)
    TextView del_btn;
    @BindView(R.id.del_ll)
    LinearLayout del_ll;

    /**
     * Typed as Friend_Fragment so getCheckedNum and isCheckedShow are called without casts; the
     * add order in initDatas fixes each fragment's page index.
     */
    private List<Friend_Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Current page index; it is used in the DEL check and posted as a string with the menu events.
     */
    private int selectTabNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfriend);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Callers may pass "position" in 0..4; without it the first tab is shown.
        selectTabNum = getIntent().getIntExtra("position", 0);
        initViews();
        initEvents();
        initDatas();
        selectTab(selectTabNum);
    }

    private void initViews() {
        img_right.setImageResource(R.mipmap.ic_friend_more_white);
        tvTitle.setText("我的好友");
        tv_title1.setText("全部好友");
        tv_title2.setText("我的关注");
        tv_title3.setText("我的粉丝");
        tv_title4.setText("添加好友");
        tv_title5.setText("好友请求");

        // The screen width is split in five with integer division, e.g. 1080 px gives a 216 px
        // underline.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int lineWidth = width / 5;

        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = lineWidth;
        tvLine.setLayoutParams(layoutParams);

        // This listener only moves the underline; tab selection is handled by the listener added
        // in initDatas, and both receive page changes.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                layoutParams = (RelativeLayout.LayoutParams) tvLine
                        .getLayoutParams();
                // The margin is also set at an offset of 0, so a jump to a page moves the line too.
                if (layoutParams != null) {
                    // Example: halfway from page 1 to page 2 (offset 0.5) with a 216 px line gives
                    // 1.5 × 216 = 324 px.
                    layoutParams.leftMargin = (int) ((position + arg1) * layoutParams.width);
                    tvLine.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void initEvents() {
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        tab_5.setOnClickListener(this);

        del_open.setOnClickListener(this);
        del_all_open.setOnClickListener(this);
        del_cancel.setOnClickListener(this);
        del_btn.setOnClickListener(this);
    }

    private void initDatas() {
        mFragments = new ArrayList<>();

        mFragments.add(new Friend_allFragment());
        mFragments.add(new Friend_guanzhuFragment());
        mFragments.add(new Friend_fensiFragment());
        mFragments.add(new Friend_addFragment());
        mFragments.add(new Friend_requestFragment());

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

        // A limit of five keeps every page's fragment alive, so checked items survive switching
        // tabs.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through selectTab just like header clicks.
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
                // Toggles only del_menu and posts no event.
                if (del_menu.getVisibility() == View.VISIBLE) {
                    del_menu.setVisibility(View.GONE);
                } else {
                    del_menu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tab_1:  //全部好友
                selectTab(0);
                break;
            case R.id.tab_2:
                selectTab(1);
                break;
            case R.id.tab_3:
                selectTab(2);
                break;
            case R.id.tab_4:
                selectTab(3);
                break;
            case R.id.tab_5:
                selectTab(4);
                break;
            case R.id.del_open: // 选择好友
                // The two open actions only post events; del_menu visibility is left unchanged.
                EventBus.getDefault().post(new FirstEvent("SHOW_SEL_FRIEND", "" + selectTabNum));
                break;
            case R.id.del_all_open: // 选择分组
                EventBus.getDefault().post(new FirstEvent("SHOW_FRIEND_GROUP", "" + selectTabNum));
                break;
            case R.id.del_cancel:
                EventBus.getDefault().post(new FirstEvent("HIDE_SEL_FRIEND", "" + selectTabNum));
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.del_btn:
                int num = 0;
                // The checked count comes from the fragment of the current tab; DEL is posted only
                // when it is above zero.
                num = mFragments.get(selectTabNum).getCheckedNum();
                if (num > 0) {
                    EventBus.getDefault().post(new FirstEvent("DEL", "" + selectTabNum));
                    del_menu.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void selectTab(int i) {
        reSetTabTitle();

        // Menu visibility follows the new tab's own check mode, so a tab left in selection shows
        // the menu again on return.
        if (mFragments.get(i).isCheckedShow()) {
            //当前选中项需要分组 删除
            del_menu.setVisibility(View.VISIBLE);
        } else {
            del_menu.setVisibility(View.GONE);
        }

        // Only tab 0 shows img_right; an index outside 0..4 has already failed at mFragments.get
        // with IndexOutOfBoundsException.
        switch (i) {
            case 0:
                img_right.setVisibility(View.VISIBLE);
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 1:
                img_right.setVisibility(View.GONE);
                tv_title2.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 2:
                img_right.setVisibility(View.GONE);
                tv_title3.setTextColor(getResources().getColor(R.color.color_login));
                break;

            case 3:
                img_right.setVisibility(View.GONE);
                tv_title4.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 4:
                img_right.setVisibility(View.GONE);
                tv_title5.setTextColor(getResources().getColor(R.color.color_login));
                break;
        }
        // When i differs from the shown page, setCurrentItem fires onPageSelected, which runs
        // selectTab once more with the same index and sets the same state.
        selectTabNum = i;
        mViewpager.setCurrentItem(i);
    }


    /**
     * Clears the highlight from all five headers before selectTab marks one.
     */
    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
        tv_title4.setTextColor(getResources().getColor(R.color.black));
        tv_title5.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent baseEvent) {
        super.onEventPost(baseEvent);
        // Hides the menu only and posts nothing back.
        if (baseEvent.getMsg().equals("HIDE_MENU")) {
            del_menu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
        // Request codes 111 to 555 post "MyFriend_Refresh" with "0" to "4", the same string form
        // used for the tab index; other codes post nothing.
        switch (requestCode) {
            case 111:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "0"));
                break;
            case 222:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "1"));
                break;
            case 333:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "2"));
                break;
            case 444:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "3"));
                break;
            case 555:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "4"));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {// 按下了back键
            // The first Back press while the menu is visible closes it and posts HIDE_DEL, and a
            // later press finishes; false is returned for every key.
            if (del_menu.getVisibility() != View.GONE) {
                del_menu.setVisibility(View.GONE);
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", "" + selectTabNum));
            } else {
                finish();
            }
        }
        return false;
    }
}
