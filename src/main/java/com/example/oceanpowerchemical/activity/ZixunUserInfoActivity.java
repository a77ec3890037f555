/*
 * Shows five swipeable pages under five tab titles, with a line under the titles that follows the
 * swipe. onCreate binds views, sizes the line and hooks the pager scroll, wires tab clicks, builds
 * the fragments and adapter, then selects page 0. selectTab is the one place that colors titles
 * and moves the pager, reached both from clicks and from page changes. Results returned from child
 * screens are turned into FirstEvent refresh messages on EventBus.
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
import com.example.oceanpowerchemical.fragment.MyArticleCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyTopicCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyVideoCollectionFragment_new;
import com.example.oceanpowerchemical.fragment.MyZixunCollectionFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_ziliaoFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZixunUserInfoActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_line)
    TextView tvLine;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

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

    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Last selected index, normally 0 to 4, written only by selectTab.
     */
    private int selectTabNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_header);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        initDatas();
        // Runs last because it moves the pager, which needs the adapter set in initDatas.
        selectTab(0);
    }

    private void initViews() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // One fifth of the screen goes to each tab: a 1080-pixel-wide screen gives a 216-pixel
        // line, matching the five titles and five pages.
        int lineWidth = width / 5;

        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = lineWidth;
        tvLine.setLayoutParams(layoutParams);

        // setOnPageChangeListener sets a single listener, separate from the one added with
        // addOnPageChangeListener in initDatas; both receive the callbacks.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                // 移动游标
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                // Scroll callbacks can arrive while the line has no layout params, and the line is
                // then left where it is.
                if (layoutParams == null) {
                    return;
                }
                // An offset of 0 means the pager has settled, and the line lines up with the tab.
                // Margin = (position + offset) × width; page 1 half-way with width 216
                // gives 324.
                layoutParams.leftMargin = (int) ((position + arg1) * layoutParams.width);
                tvLine.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }
        });
    }

    private void initEvents() {
        // Each tab container handles its own click through onClick, which maps its id to a page
        // index.
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        tab_5.setOnClickListener(this);
    }

    private void initDatas() {
        // 初始话数据
        mFragments = new ArrayList<Fragment>();
        // Insertion order fixes page order: page index i shows under tv_title(i+1), so adding or
        // reordering fragments must match the tab layout.
        mFragments.add(new MyTopicCollectionFragment());//我的帖子收藏
        mFragments.add(new MyArticleCollectionFragment());//我的文章收藏
        mFragments.add(new MyVideoCollectionFragment_new());//我的视频收藏
        mFragments.add(new UserInfo_ziliaoFragment());
        mFragments.add(new MyZixunCollectionFragment());

        // 适配器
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
        // 设置数据
        mViewpager.setAdapter(mAdapter);
        // With the limit at five, every page stays created once built, so switching tabs keeps its
        // state.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes also go through selectTab, so title colors follow the page whether the
                // change came from a tap or a swipe.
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
            case R.id.tab_1:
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
            default:
                break;
        }
    }

    private void selectTab(int i) {
        // All titles are reset to black first, then the chosen one is colored. An index outside 0
        // to 4 leaves every title black but is still stored and passed to the pager.
        reSetTabTitle();
        switch (i) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 2:
                tv_title3.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 3:
                tv_title4.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 4:
                tv_title5.setTextColor(getResources().getColor(R.color.color_login));
                break;
            default:
                break;
        }
        selectTabNum = i;
        mViewpager.setCurrentItem(i);
    }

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
        // Matches the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // The @Subscribe annotation on this override lets EventBus deliver FirstEvent posts,
        // including sticky ones, to this activity; the handling itself is the SlidingActivity
        // version.
        super.onEventPost(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
        // Request codes 111, 222, 333 and 444 each post a refresh event naming one collection; for
        // example, 222 posts ArticleCollection_Refresh with code 1. Any other code posts nothing.
        switch (requestCode) {
            case 111:
                EventBus.getDefault().post(new FirstEvent("TopicCollection_Refresh", "0"));
                break;
            case 222:
                EventBus.getDefault().post(new FirstEvent("ArticleCollection_Refresh", "1"));
                break;
            case 333:
                EventBus.getDefault().post(new FirstEvent("VideoCollection_Refresh", "2"));
                break;
            case 444:
                EventBus.getDefault().post(new FirstEvent("ZixunCollection_Refresh", "3"));
                break;
            default:
                break;
        }
    }
}
