/*
 * Connects the views of a PostActivity instance to its fields and later clears them. The
 * constructor finds each of twenty views by id inside source and assigns it to the matching field
 * of target. unbind sets the same fields back to null and drops target, so a binding can be
 * cleared only once.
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

public class PostActivity_ViewBinding<T extends PostActivity> implements Unbinder {
  /**
   * Held until unbind runs. It is null afterwards, which is how unbind detects a second call.
   */
  protected T target;

  @UiThread
  public PostActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.postcontent = Utils.findRequiredViewAsType(source, R.id.postcontent, "field 'postcontent'", EditText.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCamera'", TextView.class);
    target.btnGallery = Utils.findRequiredViewAsType(source, R.id.btn_gallery, "field 'btnGallery'", TextView.class);
    target.btn_video = Utils.findRequiredViewAsType(source, R.id.btn_video, "field 'btn_video'", TextView.class);
    target.btn_file = Utils.findRequiredViewAsType(source, R.id.btn_file, "field 'btn_file'", TextView.class);
    target.my_videos = Utils.findRequiredViewAsType(source, R.id.my_videos, "field 'my_videos'", TextView.class);
    target.other_videos = Utils.findRequiredViewAsType(source, R.id.other_videos, "field 'other_videos'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    // Field and id names differ here: the view with id noScrollgridview_video fills the field
    // noScrollVideogridview.
    target.noScrollVideogridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview_video, "field 'noScrollVideogridview'", RecyclerView.class);
    target.noScrollgridview_file = Utils.findRequiredViewAsType(source, R.id.noScrollgridview_file, "field 'noScrollgridview_file'", RecyclerView.class);
    target.posttitle = Utils.findRequiredViewAsType(source, R.id.posttitle, "field 'posttitle'", EditText.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.ll_theme = Utils.findRequiredViewAsType(source, R.id.ll_theme, "field 'll_theme'", LinearLayout.class);
    target.ll_camera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'll_camera'", LinearLayout.class);
    target.ll_gallery = Utils.findRequiredViewAsType(source, R.id.ll_gallery, "field 'll_gallery'", LinearLayout.class);
    target.video_menu = Utils.findRequiredViewAsType(source, R.id.video_menu, "field 'video_menu'", LinearLayout.class);
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    target.ll_file = Utils.findRequiredViewAsType(source, R.id.ll_file, "field 'll_file'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.postcontent = null;
    target.btnCamera = null;
    target.btnGallery = null;
    target.btn_video = null;
    target.btn_file = null;
    target.my_videos = null;
    target.other_videos = null;
    target.tvPost = null;
    target.noScrollVideogridview = null;
    target.noScrollgridview_file = null;
    target.posttitle = null;
    target.tvTheme = null;
    target.ll_theme = null;
    target.ll_camera = null;
    target.ll_gallery = null;
    target.video_menu = null;
    target.ll_video = null;
    target.ll_file = null;

    // Cleared last; this releases the reference to the activity and marks the binding as used.
    this.target = null;
  }
}
