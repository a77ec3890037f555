package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of the picture, video and file pickers and lists. Under a wrap_content height (a
 * RecyclerView inside a scroll view) the support grid's auto-measure lays out every row, so the
 * list takes the full height of its items.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
