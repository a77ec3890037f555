/*
 * Connects each annotated view field of the activity to its view in the inflated layout, and
 * clears them all again on unbind. The constructor fills the fields and unbind sets them back to
 * null, after which the binding can't be used again.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class MyHongbaoActivity_ViewBinding<T extends MyHongbaoActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind to mark the binding as spent.
   */
  protected T target;

  /**
   * Must run on the main thread because it reads views from the layout.
   */
  @UiThread
  public MyHongbaoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the field's type, and fails with an
    // error that uses the quoted field description when the view is missing or has another type.
    // The order of these lookups does not matter.
    target.ll_line = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'll_line'", LinearLayout.class);
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    target.tv_title4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tv_title4'", TextView.class);
    target.tab_1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab_1'", LinearLayout.class);
    target.tab_2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab_2'", LinearLayout.class);
    target.tab_3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab_3'", LinearLayout.class);
    target.tab_4 = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'tab_4'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.del_menu = Utils.findRequiredViewAsType(source, R.id.del_menu, "field 'del_menu'", LinearLayout.class);
    target.del_open = Utils.findRequiredViewAsType(source, R.id.del_open, "field 'del_open'", TextView.class);
    target.del_all_open = Utils.findRequiredViewAsType(source, R.id.del_all_open, "field 'del_all_open'", TextView.class);
    target.del_cancel = Utils.findRequiredViewAsType(source, R.id.del_cancel, "field 'del_cancel'", TextView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.del_ll = Utils.findRequiredViewAsType(source, R.id.del_ll, "field 'del_ll'", LinearLayout.class);
    target.del_btn = Utils.findRequiredViewAsType(source, R.id.del_btn, "field 'del_btn'", TextView.class);
  }

  /**
   * Subclasses that override this must call it, so that these fields are cleared too.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind reaches this check, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the activity's references to its views, so any use after this sees
    // null.
    target.ll_line = null;
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tv_title4 = null;
    target.tab_1 = null;
    target.tab_2 = null;
    target.tab_3 = null;
    target.tab_4 = null;
    target.tvTitle = null;
    target.imgBack = null;
    target.img_right = null;
    target.del_menu = null;
    target.del_open = null;
    target.del_all_open = null;
    target.del_cancel = null;
    target.mViewpager = null;
    target.del_ll = null;
    target.del_btn = null;

    // Cleared last, so the null check above works only after all fields are reset.
    this.target = null;
  }
}
