/*
 * Binds the view fields of a VideoFrequencyActivity to views found under a layout root, and later
 * clears them. The constructor looks up each required view by resource id and casts it to the
 * field's widget type. unbind() sets each of those fields back to null and drops the target, so it
 * can succeed only once per binding.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class VideoFrequencyActivity_ViewBinding<T extends VideoFrequencyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoFrequencyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view has another
    // type; the quoted field name goes into that error message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_vipName = Utils.findRequiredViewAsType(source, R.id.tv_vipName, "field 'tv_vipName'", TextView.class);
    target.tv_totalNum = Utils.findRequiredViewAsType(source, R.id.tv_totalNum, "field 'tv_totalNum'", TextView.class);
    target.tv_totalNum_long = Utils.findRequiredViewAsType(source, R.id.tv_totalNum_long, "field 'tv_totalNum_long'", TextView.class);
    target.tv_guize1 = Utils.findRequiredViewAsType(source, R.id.tv_guize1, "field 'tv_guize1'", TextView.class);
    target.tv_guize2 = Utils.findRequiredViewAsType(source, R.id.tv_guize2, "field 'tv_guize2'", TextView.class);
    target.tv_guize3 = Utils.findRequiredViewAsType(source, R.id.tv_guize3, "field 'tv_guize3'", TextView.class);
    target.tv_guize4 = Utils.findRequiredViewAsType(source, R.id.tv_guize4, "field 'tv_guize4'", TextView.class);
    target.tv_guize5 = Utils.findRequiredViewAsType(source, R.id.tv_guize5, "field 'tv_guize5'", TextView.class);
    target.tv_duihuan = Utils.findRequiredViewAsType(source, R.id.tv_duihuan, "field 'tv_duihuan'", TextView.class);
    target.tv_govip = Utils.findRequiredViewAsType(source, R.id.tv_govip, "field 'tv_govip'", TextView.class);
    target.ll_daily_randomised = Utils.findRequiredViewAsType(source, R.id.ll_daily_randomised, "field 'll_daily_randomised'", LinearLayout.class);
    target.ll_totalNum_short_all = Utils.findRequiredViewAsType(source, R.id.ll_totalNum_short_all, "field 'll_totalNum_short_all'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tv_vipName = null;
    target.tv_totalNum = null;
    target.tv_totalNum_long = null;
    target.tv_guize1 = null;
    target.tv_guize2 = null;
    target.tv_guize3 = null;
    target.tv_guize4 = null;
    target.tv_guize5 = null;
    target.tv_duihuan = null;
    target.tv_govip = null;
    target.ll_daily_randomised = null;
    target.ll_totalNum_short_all = null;

    // Clearing target last is what lets the check above catch a repeated call.
    this.target = null;
  }
}
