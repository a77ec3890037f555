/*
 * Shows the user's files in a one-page ViewPager with a single MyFilesFragment, plus a delete menu
 * (del_menu) and a delete bar (del_ll) over it. The menu buttons never call the fragment to change
 * its state. Instead they post FirstEvent messages ("SHOW_DEL", "SHOW_DEL_ALL", "HIDE_DEL", "DEL")
 * over EventBus, carrying selectTabNum as a string. The activity listens on the same bus and
 * updates the delete button's count when a "CheckedChange" event arrives. onCreate must build
 * mFragments in initDatas before selectTab runs, because selectTab reads the fragment list.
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
import com.example.oceanpowerchemical.fragment.MyFilesFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的文件
 */
public class MyFilesActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    /**
     * del_menu holds the delete actions and del_ll is the bar opened by them; most paths hide both
     * together, but del_open and del_all_open show only del_ll and the img_right branch opens only
     * del_menu.
     */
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

    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Index of the current page, posted as a string in every FirstEvent; with one fragment the
     * only page is 0.
     */
    private int selectTabNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_file);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; because onEventPost is declared sticky, a sticky
        // FirstEvent posted earlier is delivered as soon as this registers.
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        initDatas();
        selectTab(0);
    }

    private void initViews() {
        img_right.setImageResource(R.mipmap.ic_friend_more_white);
        img_right.setVisibility(View.VISIBLE);
        tvTitle.setText("我的文件");
    }

    private void initEvents() {
        del_open.setOnClickListener(this);
        del_all_open.setOnClickListener(this);
        del_cancel.setOnClickListener(this);
        del_btn.setOnClickListener(this);
    }

    private void initDatas() {
        mFragments = new ArrayList<>();

        mFragments.add(new MyFilesFragment());

        // getItem hands back the instances kept in mFragments, so the casts in onClick and
        // selectTab reach the same fragment that the pager shows.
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

        // A limit equal to the page count keeps every fragment attached, so its checked state is
        // not dropped while paging.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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
                // Closing from here hides both menu and bar but posts no HIDE_DEL, unlike
                // del_cancel and the back key.
                if (del_menu.getVisibility() == View.VISIBLE) {
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                } else {
                    del_menu.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.del_open:
                del_ll.setVisibility(View.VISIBLE);
                // Both open actions show the bar and only announce the mode; which rows get marked
                // is left to the event's subscribers.
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL", "" + selectTabNum));
                break;
            case R.id.del_all_open:
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL_ALL", "" + selectTabNum));
                break;
            case R.id.del_cancel:
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", "" + selectTabNum));
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                break;
            case R.id.del_btn:
                // DEL is posted only when the fragment reports at least one checked item; with
                // zero the click does nothing and the menu stays open.
                if (((MyFilesFragment) mFragments.get(selectTabNum)).getCheckedNum() > 0) {
                    EventBus.getDefault().post(new FirstEvent("DEL", "" + selectTabNum));
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void selectTab(int i) {
        // The menu and bar state is taken from the fragment at index 0, so returning to the page
        // restores them while that fragment is still in check mode.
        if (((MyFilesFragment) mFragments.get(0)).isCheckedShow()) {
            //当前选中项需要分组 删除
            del_menu.setVisibility(View.VISIBLE);
            del_ll.setVisibility(View.VISIBLE);
        } else {
            del_menu.setVisibility(View.GONE);
            del_ll.setVisibility(View.GONE);
        }

        selectTabNum = i;
        mViewpager.setCurrentItem(i);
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
        // With ThreadMode.POSTING this runs on the poster's thread; e.g. 3 checked files fill
        // R.string.del_num with "3" on the delete button.
        if (baseEvent.getMsg().equals("CheckedChange")) {
            //文件多选中
            del_btn.setText(getString(R.string.del_num, "" + ((MyFilesFragment) mFragments.get(0)).getCheckedNum()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
        // Every result, whatever its request or result code, posts "TopicCollection_Refresh" with
        // "0".
        EventBus.getDefault().post(new FirstEvent("TopicCollection_Refresh", "0"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {// 按下了back键
            // The first Back press while the menu is visible closes it and posts HIDE_DEL, and a
            // later press finishes; every key returns false, so it is reported as not handled.
            if (del_menu.getVisibility() != View.GONE) {
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", "" + selectTabNum));
            } else {
                finish();
            }
        }
        return false;
    }
}
