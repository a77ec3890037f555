/*
 * Binds the views of the identity-verification screen's layout into the fields of a
 * GerenRenZhengActivity, and releases them later. The constructor looks up each view by id in the
 * source view and assigns it to the matching target field. unbind nulls those fields and then
 * drops the target, so the binding can be cleared only once. The layout must already be inflated
 * when the constructor runs.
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

/**
 * The type parameter lets the same binding serve any subclass of GerenRenZhengActivity, since only
 * the inherited fields are touched.
 */
public class GerenRenZhengActivity_ViewBinding<T extends GerenRenZhengActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  protected T target;

  @UiThread
  public GerenRenZhengActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the source or
    // the view is of a different class, so a layout change must keep these ids and types.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_shuoming = Utils.findRequiredViewAsType(source, R.id.tv_shuoming, "field 'tv_shuoming'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.noScrollVideogridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview_video, "field 'noScrollVideogridview'", RecyclerView.class);
    // Bound as EditText despite the tv_ prefix, so the target field must be declared with a type
    // EditText can be assigned to.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", EditText.class);
    target.et_zhuangtai = Utils.findRequiredViewAsType(source, R.id.et_zhuangtai, "field 'et_zhuangtai'", EditText.class);
    target.et_phpne = Utils.findRequiredViewAsType(source, R.id.et_phpne, "field 'et_phpne'", EditText.class);
    target.tv_selfile = Utils.findRequiredViewAsType(source, R.id.tv_selfile, "field 'tv_selfile'", TextView.class);
    target.tv_nofile = Utils.findRequiredViewAsType(source, R.id.tv_nofile, "field 'tv_nofile'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_name_hint = Utils.findRequiredViewAsType(source, R.id.tv_name_hint, "field 'tv_name_hint'", TextView.class);
    target.tv_shuoming_title = Utils.findRequiredViewAsType(source, R.id.tv_shuoming_title, "field 'tv_shuoming_title'", TextView.class);
    target.ll_date = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'll_date'", LinearLayout.class);
    target.tv_img_hint = Utils.findRequiredViewAsType(source, R.id.tv_img_hint, "field 'tv_img_hint'", TextView.class);
    target.tv_zhuangtai_time = Utils.findRequiredViewAsType(source, R.id.tv_zhuangtai_time, "field 'tv_zhuangtai_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes unbind one-shot: a second call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from holding references into the view hierarchy after
    // unbinding.
    target.imgBack = null;
    target.tvTitle = null;
    target.tv_shuoming = null;
    target.tvPost = null;
    target.noScrollVideogridview = null;
    target.tv_name = null;
    target.et_zhuangtai = null;
    target.et_phpne = null;
    target.tv_selfile = null;
    target.tv_nofile = null;
    target.tv_ok = null;
    target.tv_name_hint = null;
    target.tv_shuoming_title = null;
    target.ll_date = null;
    target.tv_img_hint = null;
    target.tv_zhuangtai_time = null;

    // Clearing the target is what makes a later unbind hit the guard above.
    this.target = null;
  }
}
