/*
 * Connects TeachingActivity's annotated view fields to the views in an inflated layout. The
 * constructor finds each view by id under source and stores it in the matching package-visible
 * field of the target. unbind then sets every one of those fields to null and drops the target.
 * Each binding allows one unbind; a second call throws.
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

public class TeachingActivity_ViewBinding<T extends TeachingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TeachingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.post_title = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'post_title'", TextView.class);
    target.post_name = Utils.findRequiredViewAsType(source, R.id.post_name, "field 'post_name'", TextView.class);
    target.post_contact = Utils.findRequiredViewAsType(source, R.id.post_contact, "field 'post_contact'", TextView.class);
    // Only post_description is bound as an EditText; the other input fields are bound as TextView,
    // matching the activity's declarations.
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
    // A null target means unbind already ran, so a repeat call fails here rather than clearing
    // fields twice.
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

    // Clearing target is what makes a second unbind hit the check above.
    this.target = null;
  }
}
