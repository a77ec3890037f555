/*
 * Assigns FirstChatActivity's six annotated view fields from the inflated tree and clears them on
 * unbind. Each lookup uses ButterKnife's Utils, which fails if the id is missing or the view has
 * another type. The fields are written directly, so they must not be private. unbind clears the
 * fields and then target, and a second call throws IllegalStateException.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class FirstChatActivity_ViewBinding<T extends FirstChatActivity> implements Unbinder {
  /**
   * Set until unbind; null marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public FirstChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.post_name = Utils.findRequiredViewAsType(source, R.id.post_name, "field 'post_name'", TextView.class);
    target.post_message = Utils.findRequiredViewAsType(source, R.id.post_message, "field 'post_message'", EditText.class);
    target.btn_post = Utils.findRequiredViewAsType(source, R.id.btn_post, "field 'btn_post'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tvPost = null;
    target.post_name = null;
    target.post_message = null;
    target.btn_post = null;

    this.target = null;
  }
}
