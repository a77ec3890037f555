// Stand-in for SmartRefreshLayout's SmartRefreshLayout: a downward drag at the top of the content beyond the
// header's height refreshes (ClassicsHeader shown above the content); an upward drag at its bottom loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final ClassicsHeader header;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean dragging;
    private float downY;
    private int offset;
    private final int touchSlop;
    private final int refreshDistance;
    private final Runnable collapse = new Runnable() {
        @Override
        public void run() {
            setOffset(0);
            header.onStateChanged(ClassicsHeader.STATE_PULL);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new ClassicsHeader(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDistance, Gravity.TOP));
        header.setTranslationY(-refreshDistance);
    }

    @Override
    public View getRefreshHeader() {
        return header;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int background = getResources().getColor(primaryColorId[0]);
        int accent = primaryColorId.length > 1 ? getResources().getColor(primaryColorId[1]) : 0xFF666666;
        header.setColors(background, accent);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            header.onStateChanged(ClassicsHeader.STATE_FINISH);
            postDelayed(collapse, 500);
        }
        return this;
    }

    /**
     * Only clears the loading flag, since this stub draws no footer; the library shows a footer
     * while more is loading and closes it here.
     */
    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    private void startRefresh() {
        removeCallbacks(collapse);
        refreshing = true;
        setOffset(refreshDistance);
        header.onStateChanged(ClassicsHeader.STATE_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setOffset(int value) {
        offset = value;
        header.setTranslationY(value - refreshDistance);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                getChildAt(i).setTranslationY(value);
            }
        }
    }

    private boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE || view == header) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && !refreshing && dy > touchSlop && !canScroll(this, -1)) {
                    removeCallbacks(collapse);
                    dragging = true;
                    downY = ev.getY();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                } else if (!dragging && !refreshing && !loading && enableLoadMore && loadMoreListener != null
                        && dy < -touchSlop && !canScroll(this, 1)) {
                    // Loading starts as soon as an upward drag at the bottom passes the touch
                    // slop, with nothing pulled up or shown, unlike the library, which pulls up
                    // its footer.
                    loading = true;
                    loadMoreListener.onLoadMore(this);
                }
                if (dragging) {
                    setOffset((int) Math.max(0, (ev.getY() - downY) / 2));
                    header.onStateChanged(offset >= refreshDistance ? ClassicsHeader.STATE_RELEASE : ClassicsHeader.STATE_PULL);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= refreshDistance) {
                        startRefresh();
                    } else {
                        setOffset(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
