/*
 * Connects the views of a ZixunInfoActivity layout to fields of that activity and later releases
 * them. The constructor looks up each view by its resource id under the given root and stores it
 * on the target, and unbind clears the same fields. The constructor must run first, and unbind may
 * run only once per binding.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

/**
 * Holds the activity until unbind; the generic bound lets the same binding fill a subclass of
 * ZixunInfoActivity.
 */
public class ZixunInfoActivity_ViewBinding<T extends ZixunInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ZixunInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the source view tree by id and throws an exception naming the field
    // when the id is missing or the view has another type, so a layout change that drops or
    // retypes one of these views breaks the constructor rather than leaving a null field.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Field and id names differ here: tv_admire is filled from the view with id tv_right2.
    target.tv_admire = Utils.findRequiredViewAsType(source, R.id.tv_right2, "field 'tv_admire'", TextView.class);
    target.tv_right1 = Utils.findRequiredViewAsType(source, R.id.tv_right1, "field 'tv_right1'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.main_rl_auther = Utils.findRequiredViewAsType(source, R.id.main_rl_auther, "field 'main_rl_auther'", RelativeLayout.class);
    // The author image must be the app's RoundImageView widget, not a plain ImageView, or the
    // typed lookup fails.
    target.main_img_main = Utils.findRequiredViewAsType(source, R.id.main_img_main, "field 'main_img_main'", RoundImageView.class);
    target.main_tv_auther = Utils.findRequiredViewAsType(source, R.id.main_tv_auther, "field 'main_tv_auther'", TextView.class);
    target.main_tv_time = Utils.findRequiredViewAsType(source, R.id.main_tv_time, "field 'main_tv_time'", TextView.class);
    target.main_tv_focus = Utils.findRequiredViewAsType(source, R.id.main_tv_focus, "field 'main_tv_focus'", TextView.class);
    target.tv_web_comment = Utils.findRequiredViewAsType(source, R.id.tv_web_comment, "field 'tv_web_comment'", TextView.class);
    target.tv_web_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_web_comment_num, "field 'tv_web_comment_num'", TextView.class);
    target.tv_web_zan = Utils.findRequiredViewAsType(source, R.id.tv_web_zan, "field 'tv_web_zan'", TextView.class);
    target.tv_web_collect = Utils.findRequiredViewAsType(source, R.id.tv_web_collect, "field 'tv_web_collect'", TextView.class);
    target.tv_web_share = Utils.findRequiredViewAsType(source, R.id.tv_web_share, "field 'tv_web_share'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding already released, so a second unbind call throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tv_admire = null;
    target.tv_right1 = null;
    target.mainLayout = null;
    target.imgRight = null;
    target.mRefreshLayout = null;
    target.rvList = null;
    target.main_rl_auther = null;
    target.main_img_main = null;
    target.main_tv_auther = null;
    target.main_tv_time = null;
    target.main_tv_focus = null;
    target.tv_web_comment = null;
    target.tv_web_comment_num = null;
    target.tv_web_zan = null;
    target.tv_web_collect = null;
    target.tv_web_share = null;

    // Dropping the reference last lets the activity be collected and arms the check above for any
    // later call.
    this.target = null;
  }
}
