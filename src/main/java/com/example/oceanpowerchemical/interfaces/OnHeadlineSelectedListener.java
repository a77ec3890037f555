package com.example.oceanpowerchemical.interfaces;

/**
 *For communication between fragments and activities (interface)
 */
public interface OnHeadlineSelectedListener {
    /**
     * Receives the index of the item that was selected.
     */
    public void onArticleSelected(int position);
}
