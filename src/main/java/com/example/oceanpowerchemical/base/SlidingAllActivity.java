/*
 * Variant of SlidingActivity that binds a SlidingAllLayout. When enableSliding is true,
 * super.onCreate has already bound a SlidingLayout into the parent's rootView, and the new layout
 * goes into this class's own rootView field.
 */
package com.example.oceanpowerchemical.base;

import android.os.Bundle;

/*
 * 带滑动退出的Activity基类
 */
public abstract class SlidingAllActivity extends SlidingActivity {

    protected SlidingAllLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableSliding()) {
            rootView = new SlidingAllLayout(this);
            rootView.bindActivity(this);
        }
        mContext = this;
    }

    @Override
    protected boolean enableSliding() {
        return true;
    }

}
