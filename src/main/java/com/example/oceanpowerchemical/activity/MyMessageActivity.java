/*
 * Shows three message lists in a ViewPager, with a tab strip above it and an underline view,
 * tvLine, that moves under the selected tab. Tab clicks, page swipes and the starting "action"
 * extra all go through selectTab. selectTab recolors the tab titles, moves the underline and sets
 * the pager page, so the three stay in step.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.MyMessage_Comments;
import com.example.oceanpowerchemical.fragment.MyMessage_Me;
import com.example.oceanpowerchemical.fragment.MyMessage_System;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：私信、评论、系统消息三页，"action" 决定打开哪一页
 */
public class MyMessageActivity extends SlidingActivity implements View.OnClickListener {
    /**
     * Values for the "action" extra. Each one equals the index of the page it opens.
     */
    public static int ACTION_SHOW_MEMMESSAGE = 0;
    public static int ACTION_SHOW_COMMENTMESSAGE = 1;
    public static int ACTION_SHOW_SYSTEMMESSAGE = 2;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab_1)
    LinearLayout tab_1;
    @BindView(R.id.tab_2)
    LinearLayout tab_2;
    @BindView(R.id.tab_3)
    LinearLayout tab_3;
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.tv_line)
    TextView tvLine;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    /**
     * The order of this list fixes the page order. It must match tab_1 to tab_3 and the ACTION_
     * constants.
     */
    private List<Fragment> mFragments;
    private RelativeLayout.LayoutParams layoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        tvTitle.setText("我的消息");
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);

        mFragments = new ArrayList<>();
        mFragments.add(new MyMessage_Me());
        mFragments.add(new MyMessage_Comments());
        mFragments.add(new MyMessage_System());
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // The default limit of 1 would tear down the third page's view while the first page is
        // shown. Setting the limit to the page count keeps all three pages alive.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        // The underline is as wide as one tab's share of the screen. On a display 1080 pixels
        // wide, each of the three tabs gets 360.
        layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() / mFragments.size();
        tvLine.setLayoutParams(layoutParams);
        // Must run after layoutParams is set, because selectTab writes its leftMargin.
        selectTab(getIntent().getIntExtra("action", ACTION_SHOW_MEMMESSAGE));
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
     * Expects i from 0 to 2 and uses it both as the title index and as the pager page. The
     * selected title turns color_login and the others turn black.
     */
    private void selectTab(int i) {
        TextView[] titles = {tv_title1, tv_title2, tv_title3};
        for (int j = 0; j < titles.length; j++) {
            titles[j].setTextColor(getResources().getColor(j == i ? R.color.color_login : R.color.black));
        }
        // Moves the underline under tab i. With a width of 360, tab 2 gets a leftMargin of 720.
        layoutParams.leftMargin = i * layoutParams.width;
        tvLine.setLayoutParams(layoutParams);
        mViewpager.setCurrentItem(i);
    }
}
