/*
 * Builds a four-page red-envelope screen in which a tab row and a ViewPager of four fragments stay
 * in step, with a sliding indicator under the tabs. onCreate binds the views, then sets up the
 * text and listeners, then the pages, and then jumps to the tab index passed in the "selectTabNum"
 * intent extra. selectTabNum holds the current page, and selectTab, the pager listener and the tab
 * clicks all keep it up to date. The delete-menu buttons and onActivityResult post FirstEvent
 * messages on EventBus, using that index or a fixed page index as the code. onEventPost updates
 * the delete button's count when a page reports a change in its checked items.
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
import com.example.oceanpowerchemical.fragment.HongbaoBangFragment;
import com.example.oceanpowerchemical.fragment.LipinZhongxinFragment;
import com.example.oceanpowerchemical.fragment.MyArticleCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyHongbaoFragment;
import com.example.oceanpowerchemical.fragment.MySuiPianFragment;
import com.example.oceanpowerchemical.fragment.MyTopicCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyVideoCollectionFragment_new;
import com.example.oceanpowerchemical.fragment.MyZixunCollectionFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyHongbaoActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.tv_title4)
    TextView tv_title4;
    @BindView(R.id.ll_line)
    LinearLayout ll_line;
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
    @BindView(R.id.del_btn)
    TextView del_btn;
    /**
     * Returns the pre-built fragments from mFragments rather than creating new ones.
     */
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    /**
     * Shared by onCreate, initViews and the scroll listener, and fetched again from ll_line before
     * each use; its width is one quarter of the screen.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Index of the current page, 0 to 3; the delete events send it as their code string.
     */
    private int selectTabNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView and before initViews, because the bound
        // fields stay null until the layout exists.
        setContentView(R.layout.activity_tab_viewpager_4page_red);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        initViews();
        initEvents();
        initDatas();

        selectTabNum = getIntent().getIntExtra("selectTabNum", 0);
        CINAPP.getInstance().logE("selectTabNum", "" + selectTabNum);
        selectTab(selectTabNum);
        // Puts the indicator under the starting tab, because no scroll callback has fired yet;
        // with a 270 px tab width and tab 2 the margin is 540.
        layoutParams = (RelativeLayout.LayoutParams) ll_line.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = selectTabNum * layoutParams.width;
            ll_line.setLayoutParams(layoutParams);
        }
    }

    private void initViews() {
        img_right.setImageResource(R.mipmap.ic_more);
        tvTitle.setText("天降红包");
        tv_title1.setText("我的红包");
        tv_title2.setText("我的碎片");
        tv_title3.setText("红包榜");
        tv_title4.setText("礼品中心");
        img_right.setVisibility(View.GONE);
        // Each tab gets an equal quarter of the display width, for example 1080 / 4 = 270 px, and
        // the indicator takes the same width.
        int mTabWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;
        layoutParams = (RelativeLayout.LayoutParams) ll_line.getLayoutParams();
        layoutParams.width = mTabWidth;
        ll_line.setLayoutParams(layoutParams);

        // setOnPageChangeListener keeps a single listener, and the one added in initDatas is
        // called as well, so one listener moves the indicator and the other tracks the selected
        // page.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                layoutParams = (RelativeLayout.LayoutParams) ll_line.getLayoutParams();
                // An offset of 0 means the pager has settled on position. For
                // example, position 1 at offset 0.5 with a 270 px width gives a margin of 405.
                if (layoutParams != null) {
                    layoutParams.leftMargin = (int) ((position + arg1) * layoutParams.width);
                    ll_line.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });
    }

    private void initEvents() {
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        del_open.setOnClickListener(this);
        del_all_open.setOnClickListener(this);
        del_cancel.setOnClickListener(this);
        del_btn.setOnClickListener(this);
    }

    private void initDatas() {
        mFragments = new ArrayList<>();
        mFragments.add(new MyHongbaoFragment());
        mFragments.add(new MySuiPianFragment());
        mFragments.add(new HongbaoBangFragment());
        mFragments.add(new LipinZhongxinFragment());
        // FragmentPagerAdapter calls getItem only for a page that is not already attached.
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
        // A limit equal to the page count keeps all four fragments alive while the user swipes, so
        // their state and checked items survive page changes.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        // Puts a 5 px gap between pages.
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // Keeps selectTabNum in step when the page changes by swiping and not by a tab
                // click.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab maps to its zero-based page index.
        switch (v.getId()) {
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
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                // Toggles the delete menu; when it closes, the delete bar closes with it.
                if (del_menu.getVisibility() == View.VISIBLE) {
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                } else {
                    del_menu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.del_open:
                // Shows the delete bar and tells subscribers, through the page index in the code,
                // which page should enter single-delete mode; del_all_open does the same for
                // select-all.
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL", "" + selectTabNum));
                break;
            case R.id.del_all_open:
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL_ALL", "" + selectTabNum));
                break;
            case R.id.del_cancel:
                // Posts HIDE_DEL before hiding the menu and bar, so the current page can leave
                // delete mode.
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", "" + selectTabNum));
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                break;
            case R.id.del_btn:
                // Stays 0 when selectTabNum is outside 0 to 3, and then nothing is posted.
                int checkedNum = 0;
                switch (selectTabNum) {
                    case 0:
                        checkedNum = ((MyTopicCollectionFragment) mFragments.get(selectTabNum)).getCheckedNum();
                        break;
                    case 1:
                        checkedNum = ((MyArticleCollectionFragment) mFragments.get(selectTabNum)).getCheckedNum();
                        break;
                    case 2:
                        checkedNum = ((MyVideoCollectionFragment_new) mFragments.get(selectTabNum)).getCheckedNum();
                        break;
                    case 3:
                        checkedNum = ((MyZixunCollectionFragment) mFragments.get(selectTabNum)).getCheckedNum();
                        break;
                }
                // DEL is posted and the bars close only when at least one item is checked; with
                // none checked the bar stays open.
                if (checkedNum > 0) {
                    EventBus.getDefault().post(new FirstEvent("DEL", "" + selectTabNum));
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void selectTab(int i) {
        // Each branch stores the index and moves the pager, and setCurrentItem fires
        // onPageSelected, which calls selectTab again with the same index.
        switch (i) {
            case 0:
                selectTabNum = 0;
                mViewpager.setCurrentItem(0);
                break;
            case 1:
                selectTabNum = 1;
                mViewpager.setCurrentItem(1);
                break;
            default:
                selectTabNum = i;
                mViewpager.setCurrentItem(i);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    // 可以接收普通事件，也可以接收到黏性事件
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        // With ThreadMode.POSTING this runs on the thread that posted the event, so the label
        // update relies on that being the main thread. Only "CheckedChange" is handled, and its
        // code "0" to "3" chooses the page whose count goes into the del_num string.
        super.onEventPost(event);
        if (event.getMsg().equals("CheckedChange")) {
            if (event.getCode().equals("0")) {
                del_btn.setText(getString(R.string.del_num, "" + ((MyTopicCollectionFragment) (mFragments.get(0))).getCheckedNum()));
            }
            if (event.getCode().equals("1")) {
                del_btn.setText(getString(R.string.del_num, "" + ((MyArticleCollectionFragment) (mFragments.get(1))).getCheckedNum()));
            }
            if (event.getCode().equals("2")) {
                del_btn.setText(getString(R.string.del_num, "" + ((MyVideoCollectionFragment_new) (mFragments.get(2))).getCheckedNum()));
            }
            if (event.getCode().equals("3")) {
                del_btn.setText(getString(R.string.del_num, "" + ((MyZixunCollectionFragment) (mFragments.get(3))).getCheckedNum()));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked; only the request code chooses the event.
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
        // Each request code maps to a refresh message carrying its page index, 111 to page 0
        // through 444 to page 3; any other code posts nothing.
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
        }
    }
}
