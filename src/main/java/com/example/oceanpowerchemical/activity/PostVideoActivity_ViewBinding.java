/*
 * Binds the video posting form's views into PostVideoActivity's fields: title and description
 * inputs, camera and gallery buttons, a post button and a video list. The constructor looks up
 * each id in source with a class check and assigns the result to the target. unbind nulls the same
 * fields and then the target, so a second call fails.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class PostVideoActivity_ViewBinding<T extends PostVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Run on the main thread. If source lacks any of these ids, or holds a view of a different class
   * at one, findRequiredViewAsType throws IllegalStateException naming the quoted field, and
   * earlier assignments remain.
   */
  @UiThread
  public PostVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.post_ftitle = Utils.findRequiredViewAsType(source, R.id.post_ftitle, "field 'post_ftitle'", TextView.class);
    target.post_smalltitle = Utils.findRequiredViewAsType(source, R.id.post_smalltitle, "field 'post_smalltitle'", TextView.class);
    target.post_keywords = Utils.findRequiredViewAsType(source, R.id.post_keywords, "field 'post_keywords'", TextView.class);
    target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", EditText.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCamera'", TextView.class);
    target.btnGallery = Utils.findRequiredViewAsType(source, R.id.btn_gallery, "field 'btnGallery'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    // The id noScrollgridview_video must hold a RecyclerView; the field name spells it
    // noScrollVideogridview.
    target.noScrollVideogridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview_video, "field 'noScrollVideogridview'", RecyclerView.class);
    target.posttitle = Utils.findRequiredViewAsType(source, R.id.posttitle, "field 'posttitle'", EditText.class);
    target.ll_record = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", LinearLayout.class);
    target.ll_gallery = Utils.findRequiredViewAsType(source, R.id.ll_gallery, "field 'll_gallery'", LinearLayout.class);
  }

  /**
   * Overrides must call this version, as CallSuper requires, or these views stay referenced.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against repeated unbinding; target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.post_ftitle = null;
    target.post_smalltitle = null;
    target.post_keywords = null;
    target.post_description = null;
    target.btnCamera = null;
    target.btnGallery = null;
    target.tvPost = null;
    target.noScrollVideogridview = null;
    target.posttitle = null;
    target.ll_record = null;
    target.ll_gallery = null;

    // Cleared after the fields so that the guard above takes effect on the next call.
    this.target = null;
  }
}
