/*
 * Shows three pages of PaihangBangFragment in a ViewPager under three tappable tab titles, with an
 * indicator line under the titles that follows the page. Tab taps and page swipes both end in
 * selectTab, which recolours the titles, records selectTabNum and moves the pager, so the three
 * stay in step. The line is a third of the display wide, and its left margin is the page index
 * times that width. The activity is an EventBus subscriber from onCreate until onDestroy.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.example.oceanpowerchemical.fragment.PaihangBangFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 天降红包：我的红包、我的碎片、红包榜三个分页
 */
public class PaihangbangActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.tab_1)
    LinearLayout tab_1;
    @BindView(R.id.tab_2)
    LinearLayout tab_2;
    @BindView(R.id.tab_3)
    LinearLayout tab_3;
    @BindView(R.id.tv_line)
    TextView tv_line;
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    private FragmentPagerAdapter mAdapter;
    private RelativeLayout.LayoutParams layoutParams;

    private List<Fragment> mFragments;

    private int selectTabNum = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_viewpager_3page_white);
        ButterKnife.bind(this);

        //注册订阅者
        EventBus.getDefault().register(this);

        // 初始化控件
        initViews();
        // 初始化事件
        initEvents();
        // 初始化数据
        initDatas();

        // A caller may preselect a page with selectTabNum, which defaults to 0. The margin set
        // below places the indicator without waiting for a scroll; for example, tab 2 with a 360
        // px line sits at 720.
        selectTabNum = getIntent().getIntExtra("selectTabNum", 0);
        CINAPP.getInstance().logE("selectTabNum", selectTabNum + "");
        selectTab(selectTabNum);
        layoutParams = (RelativeLayout.LayoutParams) tv_line.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = selectTabNum * layoutParams.width;
            tv_line.setLayoutParams(layoutParams);
        }
    }

    private void initViews() {
        img_right.setImageResource(R.mipmap.ic_video_short);
        tvTitle.setText("天降红包");
        tv_title1.setText("我的红包");
        tv_title2.setText("我的碎片");
        tv_title3.setText("红包榜");
        img_right.setVisibility(View.VISIBLE);

        // A 1080 px display gives a 360 px line, and integer division drops any remainder.
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        int lineWidth = displayWidth / 3;
        layoutParams = (RelativeLayout.LayoutParams) tv_line.getLayoutParams();
        layoutParams.width = lineWidth;
        tv_line.setLayoutParams(layoutParams);

        // This single listener runs alongside the one added in initDatas. This one only moves the
        // indicator, while the other keeps the tabs in sync.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                layoutParams = (RelativeLayout.LayoutParams) tv_line.getLayoutParams();
                if (layoutParams != null && positionOffset != 0) {
                    // The margin follows the drag: position 0 with offset 0.5 and width 360 gives
                    // 180. An offset of exactly 0 leaves the margin as last set.
                    layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
                    tv_line.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageSelected(int position) {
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

    }

    private void initDatas() {
        mFragments = new ArrayList<>();
        // Page order runs against the fragment argument: page 0 gets 2, page 1 gets 1 and page 2
        // gets 0.
        mFragments.add(0, new PaihangBangFragment().newInstance(2));

        mFragments.add(1, new PaihangBangFragment().newInstance(1));

        mFragments.add(2, new PaihangBangFragment().newInstance(0));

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
        // A limit equal to the page count keeps all three fragments alive while tabs change.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        //设置ViewPager的切换监听
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes arrive here, and selectTab then recolours the title that matches the
                // page.
                mViewpager.setCurrentItem(position);
                //将标签的选中状态变成ViewPager正在显示的page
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
            case R.id.tab_1:
                selectTab(0);
                break;
            case R.id.tab_2:
                selectTab(1);
                break;
            case R.id.tab_3:
                selectTab(2);
                break;
        }
    }

    /**
     * Resets every title to black, colours the chosen one, stores the index and moves the pager.
     * An index other than 0 to 2 leaves all titles black.
     */
    private void selectTab(int tab) {
        reSetTabTitle();
        switch (tab) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_3199fc));

                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_3199fc));
                break;
            case 2:
                tv_title3.setTextColor(getResources().getColor(R.color.color_3199fc));
                break;
        }
        selectTabNum = tab;
        mViewpager.setCurrentItem(tab);
    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));

    }

    public void onDestroy() {
        super.onDestroy();

        //取消订阅者
        EventBus.getDefault().unregister(this);
    }

    // 订阅者方法，接收发布者数据
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        super.onEventPost(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
    }
}
