/*
 * A ViewPager whose touch paging can be switched off through a scrollable flag: both touch
 * handlers pass events to ViewPager only while the flag is true. The flag starts true, but the
 * class's own page listener clears it whenever a scroll callback reports a zero offset, which
 * happens once a page sits fully in place. After that, swiping stops working. setScrollable, or a
 * setCurrentItem call naming a different page, turns it back on.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {

    private boolean scrollable = true;

    public BaseViewPager(Context context) {
        super(context);
        // Field initializers run right after super() returns, so the listener field is already
        // built when it is registered here.
        setOnPageChangeListener(this.onPageChangeListener);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(this.onPageChangeListener);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    //设置是否左右滑动
    public void setScrollable(boolean isCanScroll) {
        this.scrollable = isCanScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        //只有目标页与当前页不同时才切换
        if (getCurrentItem() != item) {
            // Re-enables touch paging; a request for the page already shown leaves the flag
            // unchanged.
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
        // Returning false while disabled lets touches go to the child pages instead of starting a
        // drag.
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
            // A zero offset means the current page is fully aligned, so the flag is cleared and
            // further swipes are ignored until something re-enables it.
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
