package com.example.oceanpowerchemical.widget.searchview;

/**
 * Receives the keyword when a search is submitted.
 */
public interface ICallBack {
    void SearchAciton(String string);
}
