/*
 * Fills FeedbackActivity's annotated view fields from an inflated view tree and clears them again.
 * The constructor looks up each id in source with ButterKnife's Utils, which fails when a view is
 * missing or has another type. It writes each view straight into the target's fields, so those
 * fields must not be private and this class must stay in the same package. unbind nulls the same
 * fields and then the target reference.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null here as a sign that the bindings
   * are already cleared.
   */
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.post_title = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'post_title'", TextView.class);
    target.post_name = Utils.findRequiredViewAsType(source, R.id.post_name, "field 'post_name'", TextView.class);
    target.post_contact = Utils.findRequiredViewAsType(source, R.id.post_contact, "field 'post_contact'", TextView.class);
    target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", EditText.class);
    target.teaching_hint = Utils.findRequiredViewAsType(source, R.id.teaching_hint, "field 'teaching_hint'", TextView.class);
    target.contact_spinner = Utils.findRequiredViewAsType(source, R.id.contact_spinner, "field 'contact_spinner'", Spinner.class);
    target.btn_post = Utils.findRequiredViewAsType(source, R.id.btn_post, "field 'btn_post'", Button.class);
    target.btn_online = Utils.findRequiredViewAsType(source, R.id.btn_online, "field 'btn_online'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tvPost = null;
    target.post_title = null;
    target.post_name = null;
    target.post_contact = null;
    target.post_description = null;
    target.teaching_hint = null;
    target.contact_spinner = null;
    target.btn_post = null;
    target.btn_online = null;

    this.target = null;
  }
}
