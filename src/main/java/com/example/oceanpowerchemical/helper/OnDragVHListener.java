/*
 * Callbacks a view holder gets when a drag or swipe starts and ends.
 */
package com.example.oceanpowerchemical.helper;

public interface OnDragVHListener {
    /**
     * Item被选中
     */
    void onItemSelected();

    /**
     * 完成拖拽或者滑动
     */
    void onItemFinish();
}
