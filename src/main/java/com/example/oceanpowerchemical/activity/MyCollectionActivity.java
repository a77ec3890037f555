/*
 * Shows the user's saved collections as swipeable tabs, with one fragment per tab in a ViewPager,
 * an underline that follows the swipe, and a delete mode driven through EventBus. onCreate binds
 * the views, registers for events, wires listeners and builds the fragment list before it selects
 * tab 0, because selectTab reads that list. Tab taps and page swipes both end in selectTab, which
 * recolours the titles, shows or hides the delete bars from the chosen fragment's isCheckedShow
 * state, and records selectTabNum. The delete-menu buttons post FirstEvent messages whose code is
 * that tab index as a string, and incoming "CheckedChange" events refresh the count on the delete
 * button.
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
import com.example.oceanpowerchemical.fragment.MyArticleCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyTopicCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyVideoCollectionFragment_new;
import com.example.oceanpowerchemical.fragment.MyZixunCollectionFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionActivity extends SlidingActivity implements  View.OnClickListener{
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
    @BindView(R.id.tv_title)
    TextView tvTitle;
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
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    /**
     * Pages in tab order (index 0 topic, 1 article, 2 video); selectTab, onClick and onEventPost
     * cast the entry at a tab's index to that tab's fragment type.
     */
    private List<Fragment> mFragments;
    /**
     * Kept so the pager and the fragment list stay paired; it is built once in initDatas.
     */
    private FragmentPagerAdapter mAdapter;
    /**
     * Shared by initViews and the scroll callback, which both rewrite the underline's width and
     * left margin through it.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Index of the tab last passed to selectTab, starting at 0; its string form is the code of
     * every delete event posted from onClick and onKeyDown.
     */
    private int selectTabNum = 0;
    @BindView(R.id.tv_line)
    TextView tvLine;
    @BindView(R.id.del_ll)
    LinearLayout del_ll;
    @BindView(R.id.del_btn)
    TextView del_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_viewpager_4page);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        initDatas();
        selectTab(0);
    }

    private void initViews() {
        img_right.setImageResource(R.mipmap.ic_more);
        // Only three tabs are shown, which is why the underline below is a third of the screen
        // wide.
        tab_4.setVisibility(View.GONE);
        tvTitle.setText(getResources().getText(R.string.my_collection));
        tv_title1.setText(getResources().getText(R.string.my_collection_topic));
        tv_title2.setText(getResources().getText(R.string.my_collection_article));
        tv_title3.setText(getResources().getText(R.string.my_collection_video));
        // The underline is one tab wide: on a 1080-pixel-wide display, lineWidth is 1080 / 3 = 360
        // pixels.
        int widthPixels = getWindowManager().getDefaultDisplay().getWidth();
        int lineWidth = widthPixels / 3;
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = lineWidth;
        tvLine.setLayoutParams(layoutParams);
        // This listener only slides the underline; tab selection is driven by the listener added
        // in initDatas.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The params are read again on every frame because tvLine.setLayoutParams may be
                // given a changed object between frames.
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                // Frames with zero offset also set the margin, so the line ends under the tab.
                if (layoutParams != null) {
                    // position plus offset gives a fractional page index, so halfway from page 1
                    // to page 2 with width 360 gives (1 + 0.5) * 360 = 540 pixels.
                    layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
                    tvLine.setLayoutParams(layoutParams);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) { }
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

    /**
     * Must run before the first selectTab call, which casts entries of mFragments.
     */
    private void initDatas() {
        //data
        mFragments = new ArrayList<>();
        mFragments.add(new MyTopicCollectionFragment());
        mFragments.add(new MyArticleCollectionFragment());
        mFragments.add(new MyVideoCollectionFragment_new());
        //adapter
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
        //viewpager
        mViewpager.setAdapter(mAdapter);
        // A limit equal to the page count keeps the other pages alive while any one is shown,
        // rather than destroyed after a swipe.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        // Adds a 5-pixel gap between adjacent pages while swiping.
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                mViewpager.setCurrentItem(i);
                // A swipe updates the title colours, the delete bars and selectTabNum in the same
                // way a tab tap does.
                selectTab(i);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:finish();break;
            case R.id.tab_1: selectTab(0);break;
            case R.id.tab_2: selectTab(1);break;
            case R.id.tab_3: selectTab(2);break;
            case R.id.tab_4: selectTab(3);break;
            // Toggles the delete menu; closing it also hides del_ll so that no delete bar stays
            // open without its menu.
            case R.id.img_right:
                if(del_menu.getVisibility()==View.VISIBLE){
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }else{
                    del_menu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.del_open:
                // Shows the delete bar and tells the current tab, by index code, to enter
                // single-select delete mode.
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL",""+selectTabNum ));
                break;
            case R.id.del_all_open:
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL_ALL",""+selectTabNum ));
                break;
            case R.id.del_cancel:
                // Leaves delete mode for the current tab and closes both bars.
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", ""+selectTabNum));
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                break;
            case R.id.del_btn:
                // Asks the current tab's fragment how many items are checked. For example, 2
                // checked items on tab 1 post "DEL" with code "1" and close the bars. With 0
                // checked, nothing is posted and the bars stay open.
                int checkedNum = 0;
                switch(selectTabNum){
                    case 0:
                        checkedNum = ((MyTopicCollectionFragment)mFragments.get(selectTabNum)).getCheckedNum();
                        break;
                    case 1:
                        checkedNum = ((MyArticleCollectionFragment)mFragments.get(selectTabNum)).getCheckedNum();
                        break;
                    case 2:
                        checkedNum = ((MyVideoCollectionFragment_new)mFragments.get(selectTabNum)).getCheckedNum();
                        break;
                    case 3:
                        checkedNum = ((MyZixunCollectionFragment)mFragments.get(selectTabNum)).getCheckedNum();
                        break;
                }
                if(checkedNum > 0){
                    EventBus.getDefault().post(new FirstEvent("DEL",""+selectTabNum));
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Central tab switch: the colour reset comes first so that only the chosen title ends up
     * highlighted, and the delete bars follow the chosen fragment's isCheckedShow state.
     */
    private void selectTab(int i) {
        reSetTabTitle();
        switch (i) {
            case 0:
                img_right.setVisibility(View.VISIBLE);
                if(((MyTopicCollectionFragment)mFragments.get(0)).isCheckedShow()){
                    del_menu.setVisibility(View.VISIBLE);
                    del_ll.setVisibility(View.VISIBLE);
                }else{
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 1:
                img_right.setVisibility(View.VISIBLE);
                if(((MyArticleCollectionFragment)mFragments.get(1)).isCheckedShow()){
                    del_menu.setVisibility(View.VISIBLE);
                    del_ll.setVisibility(View.VISIBLE);
                }else{
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                tv_title2.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 2:
                img_right.setVisibility(View.VISIBLE);
                if(((MyVideoCollectionFragment_new)mFragments.get(2)).isCheckedShow()){
                    del_menu.setVisibility(View.VISIBLE);
                    del_ll.setVisibility(View.VISIBLE);
                }else{
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                tv_title3.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 3:
                img_right.setVisibility(View.VISIBLE);
                if(((MyZixunCollectionFragment)mFragments.get(3)).isCheckedShow()){
                    del_menu.setVisibility(View.VISIBLE);
                    del_ll.setVisibility(View.VISIBLE);
                }else{
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                tv_title4.setTextColor(getResources().getColor(R.color.color_login));
                break;
        }
        // Recorded after the switch, so later delete events carry the new tab index.
        selectTabNum = i;
        // When a swipe triggers this method, the pager is already on page i.
        mViewpager.setCurrentItem(i);
    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
        tv_title4.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so that events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event){
        super.onEventPost(event);
        // The event code names the tab whose fragment changed, and the button text shows that
        // fragment's current checked count through the del_num format.
        if(event.getMsg().equals("CheckedChange")){
            if(event.getCode().equals("0")){
                del_btn.setText(getString(R.string.del_num,""+((MyTopicCollectionFragment)mFragments.get(0)).getCheckedNum()));
            }
            if(event.getCode().equals("1")){
                del_btn.setText(getString(R.string.del_num,""+((MyArticleCollectionFragment)mFragments.get(1)).getCheckedNum()));
            }
            if(event.getCode().equals("2")){
                del_btn.setText(getString(R.string.del_num,""+((MyVideoCollectionFragment_new)mFragments.get(2)).getCheckedNum()));
            }
            if(event.getCode().equals("3")){
                del_btn.setText(getString(R.string.del_num,""+((MyZixunCollectionFragment)mFragments.get(3)).getCheckedNum()));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ","requestCode = "+requestCode);
        // Each request code maps to a refresh event for one tab, and the code string matches that
        // tab's index.
        switch(requestCode){
            case 111:
                EventBus.getDefault().post(new FirstEvent("TopicCollection_Refresh","0"));
                break;
            case 222:
                EventBus.getDefault().post(new FirstEvent("ArticleCollection_Refresh","1"));
                break;
            case 333:
                EventBus.getDefault().post(new FirstEvent("VideoCollection_Refresh","2"));
                break;
            case 444:
                EventBus.getDefault().post(new FirstEvent("ZixunCollection_Refresh","3"));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open delete menu and posts "HIDE_DEL" for the current tab; only
        // when the menu is already gone does it finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(del_menu.getVisibility() != View.GONE){
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", ""+selectTabNum));
            }else{
                finish();
            }
        }
        // false is returned for every key, including back.
        return false;
    }

}
