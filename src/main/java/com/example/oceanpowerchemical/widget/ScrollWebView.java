/*
 * Overrides the smtt WebView's scroll-change hook to pass each new vertical offset to one optional
 * listener, after the base handling.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * A WebView that tells its listener the vertical scroll position each time the page scrolls.
 */
public class ScrollWebView extends WebView {

    private IScrollListener mScrollListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(IScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first, so the WebView's own scroll handling is done before the
        // listener hears of it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            // Only the new top offset is passed. A horizontal-only scroll reports the unchanged y
            // again.
            mScrollListener.onScrollChanged(t);
        }
    }

    /**
     * Holds a single listener: setting another one replaces it, and null stops the reports.
     */
    public interface IScrollListener {
        void onScrollChanged(int scrollY);
    }
}
