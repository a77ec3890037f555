/*
 * Binds the views of InterviewActivity's layout into its fields and releases them. The constructor
 * looks up each of the twelve views by id in the source view and stores it in the matching target
 * field. unbind nulls those same fields and then drops the target, so a second unbind fails.
 * Construction needs the layout already inflated.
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

public class InterviewActivity_ViewBinding<T extends InterviewActivity> implements Unbinder {
  /**
   * Null after unbind; that null state is what the guard in unbind checks.
   */
  protected T target;

  @UiThread
  public InterviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw with the quoted field name,
    // so the layout and the field types must agree.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    // img_all is looked up as a TextView to match the activity's declared field type. A layout
    // view of an unrelated class here would fail the lookup.
    target.imgAll = Utils.findRequiredViewAsType(source, R.id.img_all, "field 'imgAll'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.tvThe = Utils.findRequiredViewAsType(source, R.id.tv_the, "field 'tvThe'", TextView.class);
    target.imgThe = Utils.findRequiredViewAsType(source, R.id.img_the, "field 'imgThe'", TextView.class);
    target.llThe = Utils.findRequiredViewAsType(source, R.id.ll_the, "field 'llThe'", LinearLayout.class);
    target.tvAlready = Utils.findRequiredViewAsType(source, R.id.tv_already, "field 'tvAlready'", TextView.class);
    target.imgAlready = Utils.findRequiredViewAsType(source, R.id.img_already, "field 'imgAlready'", TextView.class);
    target.llAlready = Utils.findRequiredViewAsType(source, R.id.ll_already, "field 'llAlready'", LinearLayout.class);
    // The ViewPager must exist before the activity's init sets its adapter, which holds because
    // ButterKnife.bind runs first in onCreate.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBack = null;
    target.tvAll = null;
    target.imgAll = null;
    target.llAll = null;
    target.tvThe = null;
    target.imgThe = null;
    target.llThe = null;
    target.tvAlready = null;
    target.imgAlready = null;
    target.llAlready = null;
    target.viewpager = null;
    target.mainLayout = null;

    // Dropping the target arms the guard for any later call.
    this.target = null;
  }
}
