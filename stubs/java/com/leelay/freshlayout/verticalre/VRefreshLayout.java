// Stand-in for VRefreshLayout's VRefreshLayout: a pull-to-refresh container; a downward drag at the top of
// its content beyond a threshold shows a spinner and calls the refresh listeners until refreshComplete().
package com.leelay.freshlayout.verticalre;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class VRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface MyOnScrollListener {
        void myOnScroll();
    }

    private final List<OnRefreshListener> refreshListeners = new ArrayList<>();
    private MyOnScrollListener myOnScrollListener;
    private final ProgressBar headerView;
    private final int touchSlop;
    private final int refreshDistance;
    private float downY;
    private boolean dragging;
    private boolean refreshing;
    private int offset;

    public VRefreshLayout(Context context) {
        this(context, null);
    }

    public VRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (56 * context.getResources().getDisplayMetrics().density);
        headerView = new ProgressBar(context);
        headerView.setVisibility(GONE);
        int size = refreshDistance * 2 / 3;
        addView(headerView, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void addOnRefreshListener(OnRefreshListener listener) {
        refreshListeners.add(listener);
    }

    public void setMyOnScrollListener(MyOnScrollListener listener) {
        myOnScrollListener = listener;
    }

    public void autoRefresh() {
        if (!refreshing) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        setOffset(0);
    }

    private void startRefresh() {
        refreshing = true;
        setOffset(refreshDistance);
        for (OnRefreshListener listener : new ArrayList<>(refreshListeners)) {
            listener.onRefresh();
        }
    }

    private void setOffset(int value) {
        offset = value;
        headerView.setVisibility(value > 0 ? VISIBLE : GONE);
        headerView.setTranslationY((value - headerView.getLayoutParams().height) / 2f);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                getChildAt(i).setTranslationY(value);
            }
        }
    }

    private boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE || view == headerView) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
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
                if (myOnScrollListener != null) {
                    myOnScrollListener.myOnScroll();
                }
                if (!dragging && !refreshing && ev.getY() - downY > touchSlop) {
                    boolean childScrolls = false;
                    for (int i = 0; i < getChildCount(); i++) {
                        childScrolls |= canScrollUp(getChildAt(i));
                    }
                    if (!childScrolls) {
                        dragging = true;
                        downY = ev.getY();
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    setOffset((int) Math.max(0, (ev.getY() - downY) / 2));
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
