/*
 * Abstract base for fragments whose layout a subclass names through getContentViewId: onCreateView
 * inflates it, binds the ButterKnife fields to it and keeps the hosting activity in mContext.
 * Subclasses also report on checked items and can check or clear all of them.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.example.oceanpowerchemical.base.BaseFragment;

/**
 * 好友页面基类
 */
public abstract class Friend_Fragment extends BaseFragment {

    public Context mContext;

    public abstract int getContentViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is set only here, so it stays null until the view has been created.
        mContext = getActivity();
        View view = inflater.inflate(getContentViewId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public abstract int isAllChecked();

    public abstract boolean isCheckedShow();

    public abstract int getCheckedNum();

    public abstract void checkAll(boolean isCheck);
}
