/*
 * Binds the nine MyShareActivity view fields to views found by id under a given root view, and
 * clears them again in unbind. The constructor must run before the activity uses any of these
 * fields, and unbind may be called only once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Provides unbinding capabilities for <code>MyShareActivity</code>
 */
public class MyShareActivity_ViewBinding<T extends MyShareActivity> implements Unbinder {
  /**
   * The target to unbind.  This should only be cleared from an implementation of {@link #unbind}.
   */
  protected T target;

  /**
   *
   * @param target Target view for binding.
   * @param view Root view used to bind by calling findById<T>.
   */
  @UiThread
  public MyShareActivity_ViewBinding(T target, View view) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has a different type.
    target.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(view, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.share_hint = Utils.findRequiredViewAsType(view, R.id.share_hint, "field 'share_hint'", TextView.class);

    target.tv_numtotal = Utils.findRequiredViewAsType(view, R.id.tv_numtotal, "field 'tv_numtotal'", TextView.class);
    target.tv_yNum = Utils.findRequiredViewAsType(view, R.id.tv_yNum, "field 'tv_yNum'", TextView.class);
    target.tv_yShareNum = Utils.findRequiredViewAsType(view, R.id.tv_yShareNum, "field 'tv_yShareNum'", TextView.class);
    target.tv_bNum = Utils.findRequiredViewAsType(view, R.id.tv_bNum, "field 'tv_bNum'", TextView.class);
    target.tv_bShareNum = Utils.findRequiredViewAsType(view, R.id.tv_bShareNum, "field 'tv_bShareNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tvPost = null;
    target.share_hint = null;

    target.tv_numtotal = null;
    target.tv_yNum = null;
    target.tv_yShareNum = null;
    target.tv_bNum = null;
    target.tv_bShareNum = null;

    // Dropping the reference marks the bindings as cleared for the check above.
    this.target = null;
  }
}
