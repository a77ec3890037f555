// Stand-in for BaseRecyclerViewAdapterHelper's listener.OnItemClickListener: a RecyclerView touch listener
// that turns a tap on a data row into onSimpleItemClick with the row's data index.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    private GestureDetector gestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * Only single taps are handled here; this stub sets no pressed state and reports no long
     * presses, whereas the library's SimpleClickListener highlights the pressed row and also
     * dispatches long and child clicks.
     */
    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = rv.findChildViewUnder(ev.getX(), ev.getY());
                    if (child != null && rv.getAdapter() instanceof BaseQuickAdapter) {
                        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                        int position = rv.getChildAdapterPosition(child) - adapter.getHeaderLayoutCount();
                        if (position >= 0 && position < adapter.getData().size()
                                && !onChildClickView(rv, child, (int) ev.getX(), (int) ev.getY())) {
                            onSimpleItemClick(adapter, child, position);
                        }
                    }
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    private boolean onChildClickView(RecyclerView rv, View child, int x, int y) {
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
        if (holder instanceof BaseViewHolder) {
            for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View view = child.findViewById(id);
                if (view != null && view.isShown()) {
                    Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    rv.offsetDescendantRectToMyCoords(view, rect);
                    if (rect.contains(x, y)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
