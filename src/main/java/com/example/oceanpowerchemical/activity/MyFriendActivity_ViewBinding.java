/*
 * Connects the fields of a MyFriendActivity to views in a layout and disconnects them again. The
 * constructor finds each required view in the given source view by its resource id, casts it to
 * the expected widget type and stores it in the matching field of the target. unbind sets those
 * same fields to null and then drops the target. Call the constructor once, then call unbind at
 * most once.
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

/**
 * Each field assigned in the constructor is set back to null in unbind, so a field added to one
 * method must also be added to the other.
 */
public class MyFriendActivity_ViewBinding<T extends MyFriendActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind, which sets it to null so later calls can detect that
   * the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public MyFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife throws if the id is missing from the source view or the view has a different
    // class. The quoted field name only appears in that error message.
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    target.tv_title4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tv_title4'", TextView.class);
    target.tv_title5 = Utils.findRequiredViewAsType(source, R.id.tv_title5, "field 'tv_title5'", TextView.class);
    target.tab_1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab_1'", LinearLayout.class);
    target.tab_2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab_2'", LinearLayout.class);
    target.tab_3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab_3'", LinearLayout.class);
    target.tab_4 = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'tab_4'", LinearLayout.class);
    target.tab_5 = Utils.findRequiredViewAsType(source, R.id.tab_5, "field 'tab_5'", LinearLayout.class);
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

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of nulling fields on an activity that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLine = null;
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tv_title4 = null;
    target.tv_title5 = null;
    target.tab_1 = null;
    target.tab_2 = null;
    target.tab_3 = null;
    target.tab_4 = null;
    target.tab_5 = null;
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

    // Clearing the target last makes any later unbind hit the check above.
    this.target = null;
  }
}
