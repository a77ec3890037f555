/*
 * A ViewPager that ignores touch paging until something enables it: the scrollable flag starts
 * false, and both touch handlers return false while it is off. setScrollable, and any
 * setCurrentItem call that names a different page, switch it on. The private page listener
 * switches it off again as soon as a scroll callback reports the page fully aligned at offset 0.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomScrollViewPager extends ViewPager {

    /**
     * Off by default, so a freshly built pager cannot be swiped.
     */
    private boolean scrollable = false;

    public CustomScrollViewPager(Context context) {
        super(context);
        // Field initializers run before this line, so the listener passed here is non-null.
        setOnPageChangeListener(this.onPageChangeListener);
    }

    public  CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(this.onPageChangeListener);
    }

    //设置是否左右滑动
    public void setScrollable(boolean isCanScroll) {
        this.scrollable = isCanScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        //只有目标页与当前页不同时才切换
        if (getCurrentItem() != item) {
            this.setScrollable(true);
            super.setCurrentItem(item);
        }
    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        //只有目标页与当前页不同时才切换
        if (getCurrentItem() != item) {
            this.setScrollable(true);
            super.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While off, returns false without calling ViewPager, so child views get the touches.
        return scrollable ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable ? super.onTouchEvent(ev) : false;
    }


    /**
     * 在ViewPager的OnPageChangeListener监听器中，使用如下代码。效果是在页签偏移量为0的时候，不允许滚动。
     * 这样就可以实现页面上最后一页上“往左滑动”或者第一页上“往右滑动”的时候，不再滑动ViewPager
     */
    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Fires once the page settles at offset 0, locking swipes again after each move.
            if (positionOffset == 0) {
                setScrollable(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }
    };
}
