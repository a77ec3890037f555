/*
 * Adds a global-layout listener that compares the window's visible frame with the root view's
 * height after each layout pass to tell whether the soft keyboard is showing. The last state and
 * height are kept in the two fields. The listener is told only when the state or the height
 * changes, so repeated layouts stay silent.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A layout that watches the visible part of its window and tells its listener when the soft
 * keyboard comes up (with its height) or goes down.
 */
public class KeyboardLayout extends FrameLayout {

    private KeyboardLayoutListener mListener;
    private boolean mIsKeyboardActive = false;
    private int mKeyboardHeight = 0;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                int screenHeight = getRootView().getHeight();
                // The part of the root view below the visible frame is taken as the keyboard's
                // height.
                int heightDiff = screenHeight - r.bottom;
                // More than a quarter of the root hidden counts as a keyboard: for a 2000 px root,
                // 600 hidden is active and 100 is not. A root of height 0 never counts.
                boolean active = screenHeight > 0 && heightDiff > screenHeight / 4;
                // While open, a change in height is reported again. When closed, the stored height
                // is 0.
                if (active != mIsKeyboardActive || (active && heightDiff != mKeyboardHeight)) {
                    mIsKeyboardActive = active;
                    mKeyboardHeight = active ? heightDiff : 0;
                    if (mListener != null) {
                        mListener.onKeyboardStateChanged(active, mKeyboardHeight);
                    }
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        mListener = listener;
    }

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }
}
