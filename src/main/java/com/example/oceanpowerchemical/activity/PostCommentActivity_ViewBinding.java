/*
 * Connects nine views of a PostCommentActivity to its fields by id and releases them in unbind,
 * which may run only once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class PostCommentActivity_ViewBinding<T extends PostCommentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PostCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_img = Utils.findRequiredViewAsType(source, R.id.tv_img, "field 'tv_img'", TextView.class);
    target.tv_file_number = Utils.findRequiredViewAsType(source, R.id.tv_file_number, "field 'tv_file_number'", TextView.class);
    target.rl_file = Utils.findRequiredViewAsType(source, R.id.rl_file, "field 'rl_file'", RelativeLayout.class);
    target.tv_post = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tv_post'", TextView.class);
    target.noScrollVideogridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview_video, "field 'noScrollVideogridview'", RecyclerView.class);
    target.noScrollgridview_file = Utils.findRequiredViewAsType(source, R.id.noScrollgridview_file, "field 'noScrollgridview_file'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws. Subclasses that override
    // unbind must call this one, as @CallSuper requires.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.et_content = null;
    target.tv_img = null;
    target.tv_file_number = null;
    target.rl_file = null;
    target.tv_post = null;
    target.noScrollVideogridview = null;
    target.noScrollgridview_file = null;

    this.target = null;
  }
}
