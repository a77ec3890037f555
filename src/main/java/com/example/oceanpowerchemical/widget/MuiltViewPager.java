/*
 * A ViewPager subclass adding no behavior; the one-argument constructor passes a null attribute
 * set to the two-argument one.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MuiltViewPager extends ViewPager {
	
	public MuiltViewPager(Context context) {
        this(context, null);
    }

    public MuiltViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
