/*
 * Intercepts a rightward drag that starts where isDragStart allows, slides the window content with
 * the finger and finishes the bound activity when released past a third of the width.
 * onInterceptTouchEvent records the down point and decides when to take over; onTouchEvent then
 * moves and settles the content. bindActivity must run before any drag, since finish uses the
 * activity it stores.
 */
package com.example.oceanpowerchemical.base;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's window content so that a drag to the right from the left edge closes the
 * activity.
 */
public class SlidingLayout extends FrameLayout {

    private Activity activity;
    private final int touchSlop;
    private boolean canClose = true;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlidingLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
        // Moves the decor view's first child under this layout and puts this layout in the decor,
        // so translating child 0 moves the whole screen.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View child = decorView.getChildAt(0);
        decorView.removeView(child);
        addView(child);
        decorView.addView(this);
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    /**
     * Where a drag may start: the left edge.
     */
    protected boolean isDragStart(float x) {
        // A 1080-pixel-wide layout starts drags only for x below 108.
        return x < getWidth() / 10f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // With a slop of 24, a down at (50, 300) moving to (90, 310) has dx 40, above the
                // slop and above the vertical 10, so the gesture is taken from the children.
                if (canClose && isDragStart(downX) && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        View content = getChildAt(0);
        // Clamped at 0 so a drag back past the start leaves the content at rest instead of sliding
        // it left.
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Cancel settles like a release: on a 1080-pixel width, past 360 finishes with no
                // exit animation, otherwise the content snaps back.
                if (dx > getWidth() / 3f) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    content.setTranslationX(0);
                }
                break;
        }
        return true;
    }
}
