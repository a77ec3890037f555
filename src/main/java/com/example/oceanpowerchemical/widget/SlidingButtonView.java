/*
 * Slides the row by horizontally scrolling its single child, showing whatever lies beyond the
 * view's own width. Every down and move is reported to the listener. On release the row snaps
 * fully open or closed, and the result is kept in isOpen, which closeMenu and a changed layout
 * reset. The listener hears only of openings; closing is silent.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show the button(s) placed after its screen-wide content (the
 * delete button). Released past half the buttons' width it snaps open and tells its listener;
 * otherwise it snaps shut. Any touch on it is reported first, so an open row elsewhere can close.
 */
public class SlidingButtonView extends HorizontalScrollView {

    private IonSlidingButtonListener mListener;
    private boolean isOpen = false;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mListener = listener;
    }

    private int getMenuWidth() {
        View content = getChildAt(0);
        // The menu width is how far the content reaches past this view: content 1280 px wide in a
        // 1080 px view gives 200. It is read at release time, so it reflects the last layout.
        return content == null ? 0 : Math.max(0, content.getWidth() - getWidth());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A new size or position resets the row to closed, so a scroll offset from the old layout
        // is not kept.
        if (changed) {
            scrollTo(0, 0);
            isOpen = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    // Sent on every move event, not just the first, so the listener is called many
                    // times during one drag.
                    mListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeScrollx();
                // Returns without calling the base, so HorizontalScrollView's fling on release
                // does not run and the snap decides the final position.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void changeScrollx() {
        int menuWidth = getMenuWidth();
        // Half the menu width is the threshold: with a 200 px menu, a release at 100 or more opens
        // and at 99 closes. With no menu (width 0) the row always closes.
        if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            isOpen = true;
            if (mListener != null) {
                mListener.onMenuIsOpen(this);
            }
        } else {
            smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    public void closeMenu() {
        // A row that is already closed is not scrolled, so the method can be called on any row.
        if (isOpen) {
            smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
