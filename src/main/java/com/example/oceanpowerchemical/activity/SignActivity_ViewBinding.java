/*
 * Fills SignActivity's annotated view fields from a view tree and clears them again, in the form
 * of ButterKnife's Unbinder. The constructor looks up each id under source and assigns it, cast to
 * the field's type, to the matching field of target. unbind nulls those same fields and drops
 * target, so any later unbind throws.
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
import com.example.oceanpowerchemical.widget.RoundImageView;

public class SignActivity_ViewBinding<T extends SignActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; held until unbind clears it.
   */
  protected T target;

  /**
   * Must run on the UI thread; each lookup throws, with the quoted field description in its
   * message, when a required view is absent or of the wrong type.
   */
  @UiThread
  public SignActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The id, field description and type in each call must match the field's annotation in
    // SignActivity; changing a field there means changing its line here and in unbind.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    target.tv_renzheng_icon = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_icon, "field 'tv_renzheng_icon'", TextView.class);
    target.tab_1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab_1'", LinearLayout.class);
    target.tab_2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab_2'", LinearLayout.class);
    target.tab_3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab_3'", LinearLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", RoundImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_uid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tv_uid'", TextView.class);
    target.tv_grouptitle = Utils.findRequiredViewAsType(source, R.id.tv_grouptitle, "field 'tv_grouptitle'", TextView.class);
    target.tv_fensi = Utils.findRequiredViewAsType(source, R.id.tv_fensi, "field 'tv_fensi'", TextView.class);
    target.tv_guanzhu = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tv_guanzhu'", TextView.class);
    target.tv_canyu = Utils.findRequiredViewAsType(source, R.id.tv_canyu, "field 'tv_canyu'", TextView.class);
    target.tv_jiangli = Utils.findRequiredViewAsType(source, R.id.tv_jiangli, "field 'tv_jiangli'", TextView.class);
    target.tv_go_jifen = Utils.findRequiredViewAsType(source, R.id.tv_go_jifen, "field 'tv_go_jifen'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
  }

  /**
   * Subclasses that override this must call the super version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the views, so the activity no longer holds them after unbind.
    target.tv_title = null;
    target.tvLine = null;
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tv_renzheng_icon = null;
    target.tab_1 = null;
    target.tab_2 = null;
    target.tab_3 = null;
    target.imgBack = null;
    target.mViewpager = null;
    target.iv_avatar = null;
    target.tv_username = null;
    target.tv_uid = null;
    target.tv_grouptitle = null;
    target.tv_fensi = null;
    target.tv_guanzhu = null;
    target.tv_canyu = null;
    target.tv_jiangli = null;
    target.tv_go_jifen = null;
    target.tv_sign = null;

    // Cleared last, after the fields, so a failure partway through still leaves target set.
    this.target = null;
  }
}
