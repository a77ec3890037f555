/*
 * Shows a two-page pager, a channel page and a subscription page, with two tab headers above it
 * and an underline view that slides under them. A tab can be chosen by tapping a header, swiping
 * the pager, an int extra in the starting or re-delivered intent, or a call to changeTab, and each
 * path ends in selectTab, which recolours the headers and moves the pager. currentTab is the state
 * these paths share, and initViews also reads it to place the underline. Pressing back finishes
 * with result code 1, and adds tag extras if setChannelEdited(true) was called first. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.Channel_Fragment;
import com.example.oceanpowerchemical.fragment.MyMessage_Comments;
import com.example.oceanpowerchemical.fragment.MyMessage_Me;
import com.example.oceanpowerchemical.fragment.Subscription_Fragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back_top)
    ImageView imgBack;
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_line)
    TextView tvLine;
    @BindView(R.id.img_right)
    ImageView imgRight;
    private RequestQueue requestQueue;
    @BindView(R.id.tab_1)
    LinearLayout tab_1;
    @BindView(R.id.tab_2)
    LinearLayout tab_2;
    private FragmentPagerAdapter mAdapter;
    private Channel_Fragment fragmentMe;//频道
    private Subscription_Fragment fragmentJilu;//订阅
    private List<Fragment> mFragments;
    /**
     * selectTab sets this to 1 when page 0 is chosen and to 2 when page 1 is chosen.
     */
    private int type = 1;  //  type订阅类型  1=未订阅 2=已订阅
    /**
     * Index of the shown page, 0 for the channel page and 1 for the subscription page. onCreate
     * seeds it from the "currentTab" extra and onNewIntent from the "action" extra.
     */
    private int currentTab = 0;
    /**
     * Becomes true only at the end of onCreate, after the pager has its adapter and the first tab
     * has been selected.
     */
    private boolean isCreated = false;
    /**
     * Cached layout params of the underline view. They are read again on every scroll callback
     * before the left margin is changed.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Read only when back is pressed, where it decides whether the result carries the tagid and
     * type extras.
     */
    private boolean isChannelEdited=false;

    public boolean isChannelEdited() {
        return isChannelEdited;
    }

    public void setChannelEdited(boolean channelEdited) {
        isChannelEdited = channelEdited;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_channel);
        // Views must be bound before initViews and initEvents touch them.
        ButterKnife.bind(this);
        // Registration is needed for the sticky onEventPost subscriber below. onDestroy undoes it.
        EventBus.getDefault().register(this);
        if (this.getIntent().hasExtra("currentTab")) {
            // If the extra is absent, the default keeps tab 0.
            currentTab = this.getIntent().getIntExtra("currentTab", 0);
        }

        // Order matters here. initViews places the underline using currentTab, and initDatas must
        // attach the adapter before selectTab calls setCurrentItem.
        initViews();
        initEvents();
        initDatas();
        selectTab(currentTab);
        isCreated = true;
        CINAPP.getInstance().logE("MainActivity MyMessageFragment onCreateView  end");
    }

    public boolean isCreated() {
        return isCreated;
    }

    public void setCreated(boolean created) {
        isCreated = created;
    }

    @Override
    public void onResume() {
        super.onResume();
        CINAPP.getInstance().logE("MainActivity MyMessageFragment onResume  currentTab =" + currentTab);
    }

    private void initViews() {
        // The underline is half the screen width minus 100dp, offset 100dp from the left plus one
        // width per tab. For example, with a 1080 px screen and dp2px(100) giving 300, the width
        // is 540 - 300 = 240, and tab 1 starts at 300 + 240 = 540.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int lineWidth = width / 2 - WindowUtils.dp2px(this, 100);
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = lineWidth;
        layoutParams.leftMargin = WindowUtils.dp2px(this, 100) + currentTab * layoutParams.width;
        tvLine.setLayoutParams(layoutParams);

        // This set listener and the one added in initDatas both get page callbacks. This one only
        // moves the underline.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                // The method returns when the offset is exactly 0, so the margin only changes
                // while a drag lies between two pages.
                if (layoutParams == null||positionOffset==0)return;
                // The margin follows the fractional position. With position 0, offset 0.5, width
                // 240 and 100dp = 300, the margin is 300 + 0.5 * 240 = 420.
                layoutParams.leftMargin = (int) (WindowUtils.dp2px(ChannelActivity.this, 100) + (position + positionOffset) * layoutParams.width);
                tvLine.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initEvents() {
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        // This queue belongs to the activity and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
    }

    private void initDatas() {
        fragmentMe = new Channel_Fragment();
        fragmentJilu = new Subscription_Fragment();
        mFragments = new ArrayList<Fragment>();
        mFragments.add(fragmentMe);
        mFragments.add(fragmentJilu);
        // Pages come straight from mFragments, so getCount is the list size, which is 2 after the
        // two adds above.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                CINAPP.getInstance().logE("getItem", position + "");
                switch (position) {
                    case 0:
                        // initDatas has already put both fragments in the list, so the replacement
                        // branches run only if an entry is null.
                        if (mFragments.get(0) == null) {
                            mFragments.add(0, new MyMessage_Me());
                            CINAPP.getInstance().logE("getItem", position + " == null");
                        }
                        break;

                    case 1:
                        if (mFragments.get(1) == null) {
                            mFragments.add(1, new MyMessage_Comments());
                            CINAPP.getInstance().logE("getItem", position + " == null");
                        }
                        break;
                }
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }


        };
        mViewpager.setAdapter(mAdapter);
        // A limit of 2 covers both pages, so neither fragment is torn down while the other is
        // shown.
        mViewpager.setOffscreenPageLimit(2);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe takes this path. It stores the new index and recolours the headers
                // through selectTab.
                mViewpager.setCurrentItem(position);
                currentTab = position;
                selectTab(currentTab);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // The tab_1 and tab_2 headers map to pages 0 and 1. Both update currentTab before
        // selecting it.
        switch (v.getId()) {


            case R.id.img_back_top:
                finish();

            case R.id.tab_1:
                currentTab = 0;
                selectTab(currentTab);
                break;
            case R.id.tab_2:
                currentTab = 1;
                selectTab(currentTab);
                break;

        }
    }

    /**
     * Both headers are first reset to black, then the chosen one gets the login colour. An index
     * other than 0 or 1 leaves both black but is still passed to the pager.
     */
    public void selectTab(int index) {
        reSetTabTitle();
        switch (index) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                type = 1;

                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_login));
                type = 2;
                break;
        }

        mViewpager.setCurrentItem(index);

    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requestQueue is created in initEvents during onCreate, so it is set by the time
        // onDestroy runs.
        requestQueue.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        super.onEventPost(event);
    }

    /**
     * Waits for the next layout pass of tv_title1 before switching. The listener removes itself
     * after running once.
     */
    public void changeTab(final int index) {
        // If tv_title1 never lays out again, selectTab is not called for this index.
        tv_title1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_title1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                selectTab(index);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent getIntent) {
        // setIntent is not called, so getIntent() still returns the intent that started the
        // activity. Only the "action" extra of the new intent is used.
        messageNotificationOpen(getIntent);
        selectTab(currentTab);
    }

    private void messageNotificationOpen(Intent getIntent) {
        // The "action" extra replaces currentTab. When it is absent the current tab is kept.
        currentTab = getIntent.getIntExtra("action", currentTab);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //设置返回键
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // After an edit, the result carries tagid -100 and type "6". Otherwise it is a bare
            // result code 1.
            if (isChannelEdited){
                Intent intent=new Intent();
                intent.putExtra("tagid", -100);
                intent.putExtra("type", "6");
                setResult(1,intent);

            }
            else {
                setResult(1);
            }
            finish();
        }
        // false is returned for every key, including back after finish().
        return false;
    }
}
