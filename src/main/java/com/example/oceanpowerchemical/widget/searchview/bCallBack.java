package com.example.oceanpowerchemical.widget.searchview;

/**
 * Called when the search box's back button is tapped.
 */
public interface bCallBack {
    void BackAciton();
}
