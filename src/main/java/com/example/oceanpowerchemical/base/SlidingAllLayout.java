package com.example.oceanpowerchemical.base;

import android.content.Context;

/**
 * A SlidingLayout whose close drag may start anywhere on the screen.
 */
public class SlidingAllLayout extends SlidingLayout {

    public SlidingAllLayout(Context context) {
        super(context);
    }

    @Override
    protected boolean isDragStart(float x) {
        return true;
    }
}
