/*
 * Shows three InterviewFragment pages in a ViewPager, with a row of three tabs above it. Tab
 * clicks, page swipes and the initial selection all go through ClearColour, which resets every tab
 * and then highlights one. MyAdapter builds each page and passes its position to the fragment as
 * the "type" argument. Tab index, page index and fragment type therefore share the same 0–2
 * numbering.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.InterviewFragment;

public class InterviewActivity extends SlidingActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.tv_all)
    TextView tvAll;
    /**
     * Although named img, this is bound as a TextView; ClearColour only switches its background
     * between transparent and white to mark the selected tab.
     */
    @BindView(R.id.img_all)
    TextView imgAll;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.tv_the)
    TextView tvThe;
    @BindView(R.id.img_the)
    TextView imgThe;
    @BindView(R.id.ll_the)
    LinearLayout llThe;
    @BindView(R.id.tv_already)
    TextView tvAlready;
    @BindView(R.id.img_already)
    TextView imgAlready;
    @BindView(R.id.ll_already)
    LinearLayout llAlready;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    /**
     * Picks the starting page in init; only 0, 1 and 2 match a branch. It is not set anywhere in
     * this class, so it keeps its default of 0.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // Registering this activity routes swipes to onPageSelected, which keeps the tab highlight
        // in step with the visible page.
        viewpager.setOnPageChangeListener(this);
        // With type 0, the first branch runs. The pager already shows item 0, and selecting the
        // current item does not report onPageSelected, so the explicit ClearColour call is what
        // paints the first tab.
        if (type == 0) {
            ClearColour(0);
            viewpager.setCurrentItem(0);
        } else if (type == 1) {
            ClearColour(1);
            viewpager.setCurrentItem(1);
        } else if (type == 2) {
            ClearColour(2);
            viewpager.setCurrentItem(2);
        }
    }

    @Override
    public void onClick(View v) {
        // Tabs map to pages as all→0, the→1, already→2. The cases are listed in a different order,
        // so keep each tab's index in step with getItem.
        switch (v.getId()) {
            case R.id.ll_all:
                ClearColour(0);
                viewpager.setCurrentItem(0);
                break;
            case R.id.ll_already:
                ClearColour(2);
                viewpager.setCurrentItem(2);
                break;
            case R.id.ll_the:
                ClearColour(1);
                viewpager.setCurrentItem(1);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Left empty; only page selection matters here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ClearColour(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Text colour is white in both states, so only the indicator background marks the selection.
     * An index outside 0–2 leaves every tab cleared.
     */
    public void ClearColour(int type) {                                   //清除所有选项卡颜色，再标出选中项
        tvAll.setTextColor(getResources().getColor(R.color.white));
        imgAll.setBackground(getResources().getDrawable(R.color.transparent));
        tvThe.setTextColor(getResources().getColor(R.color.white));
        imgThe.setBackground(getResources().getDrawable(R.color.transparent));
        tvAlready.setTextColor(getResources().getColor(R.color.white));
        imgAlready.setBackground(getResources().getDrawable(R.color.transparent));
        if (type == 0) {
            tvAll.setTextColor(getResources().getColor(R.color.white));
            imgAll.setBackground(getResources().getDrawable(R.color.white));
        } else if (type == 1) {
            tvThe.setTextColor(getResources().getColor(R.color.white));
            imgThe.setBackground(getResources().getDrawable(R.color.white));
        } else if (type == 2) {
            tvAlready.setTextColor(getResources().getColor(R.color.white));
            imgAlready.setBackground(getResources().getDrawable(R.color.white));
        }
    }


    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is already held
         * by the fragment manager. Position 1, for example, yields a fragment whose "type"
         * argument is 1.
         */
        @Override
        public Fragment getItem(int position) {
            InterviewFragment noticeFragment = new InterviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", position);
            noticeFragment.setArguments(bundle);
            return noticeFragment;
        }

        @Override
        public int getCount() {
            // Must stay at 3, matching the three tabs and the indices ClearColour handles.
            return 3;
        }
    }
}
