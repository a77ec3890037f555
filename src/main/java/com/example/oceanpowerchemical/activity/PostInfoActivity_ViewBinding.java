/*
 * Binds the post detail screen's views into PostInfoActivity's fields by resource id, and later
 * releases them. The constructor stores the target, looks up each id inside source, and assigns
 * the typed view to the matching field. unbind nulls every one of those fields and then drops the
 * target. The two classes share only these view fields. The constructor must therefore run before
 * the activity reads the fields, and unbind may be called only once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class PostInfoActivity_ViewBinding<T extends PostInfoActivity> implements Unbinder {
  /**
   * Kept from the constructor until unbind. unbind reads it to know which object to clear, then
   * sets it to null so that a repeated call can be detected.
   */
  protected T target;

  /**
   * Must run on the main thread. Every id below must exist inside source. findRequiredViewAsType
   * throws IllegalStateException when an id is missing or the view found is not of the given
   * class, and the quoted field text appears in the message. Because target is stored first and
   * the fields are set one at a time, a failure part way leaves the earlier fields assigned.
   */
  @UiThread
  public PostInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right1 = Utils.findRequiredViewAsType(source, R.id.tv_right1, "field 'tv_right1'", TextView.class);
    target.more_menu_bg = Utils.findRequiredViewAsType(source, R.id.more_menu_bg, "field 'more_menu_bg'", RelativeLayout.class);
    target.more_menu = Utils.findRequiredViewAsType(source, R.id.more_menu, "field 'more_menu'", LinearLayout.class);
    target.tv_menu_share = Utils.findRequiredViewAsType(source, R.id.tv_menu_share, "field 'tv_menu_share'", TextView.class);
    target.tv_menu_manager = Utils.findRequiredViewAsType(source, R.id.tv_menu_manager, "field 'tv_menu_manager'", TextView.class);
    target.tv_menu_pingfen_list = Utils.findRequiredViewAsType(source, R.id.tv_menu_pingfen_list, "field 'tv_menu_pingfen_list'", TextView.class);
    target.tv_menu_dashang_list = Utils.findRequiredViewAsType(source, R.id.tv_menu_dashang_list, "field 'tv_menu_dashang_list'", TextView.class);
    // This lookup checks only that the id exists and applies no class check, so any kind of view
    // at this id is accepted.
    target.tv_menu_manager_line = Utils.findRequiredView(source, R.id.tv_menu_manager_line, "field 'tv_menu_manager_line'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.main_rl_auther = Utils.findRequiredViewAsType(source, R.id.main_rl_auther, "field 'main_rl_auther'", RelativeLayout.class);
    target.main_img_main = Utils.findRequiredViewAsType(source, R.id.main_img_main, "field 'main_img_main'", RoundImageView.class);
    target.main_tv_auther = Utils.findRequiredViewAsType(source, R.id.main_tv_auther, "field 'main_tv_auther'", TextView.class);
    target.main_tv_time = Utils.findRequiredViewAsType(source, R.id.main_tv_time, "field 'main_tv_time'", TextView.class);
    target.main_tv_focus = Utils.findRequiredViewAsType(source, R.id.main_tv_focus, "field 'main_tv_focus'", TextView.class);
    target.main_img_sign = Utils.findRequiredViewAsType(source, R.id.main_img_sign, "field 'main_img_sign'", ImageView.class);
    target.tv_web_comment = Utils.findRequiredViewAsType(source, R.id.tv_web_comment, "field 'tv_web_comment'", TextView.class);
    target.tv_web_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_web_comment_num, "field 'tv_web_comment_num'", TextView.class);
    target.tv_web_zan = Utils.findRequiredViewAsType(source, R.id.tv_web_zan, "field 'tv_web_zan'", TextView.class);
    target.tv_web_collect = Utils.findRequiredViewAsType(source, R.id.tv_web_collect, "field 'tv_web_collect'", TextView.class);
    target.tv_web_share = Utils.findRequiredViewAsType(source, R.id.tv_web_share, "field 'tv_web_share'", TextView.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides it must call this version, or these fields stay
   * set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears exactly the fields the constructor set, so the activity holds no views from a layout
    // it no longer uses. A field added to the constructor needs a matching line here.
    target.imgBack = null;
    target.tvTitle = null;
    target.tv_right1 = null;
    target.more_menu_bg = null;
    target.more_menu = null;
    target.tv_menu_share = null;
    target.tv_menu_manager = null;
    target.tv_menu_pingfen_list = null;
    target.tv_menu_dashang_list = null;
    target.tv_menu_manager_line = null;
    target.mainLayout = null;
    target.imgRight = null;
    target.mRefreshLayout = null;
    target.rvList = null;
    target.main_rl_auther = null;
    target.main_img_main = null;
    target.main_tv_auther = null;
    target.main_tv_time = null;
    target.main_tv_focus = null;
    target.main_img_sign = null;
    target.tv_web_comment = null;
    target.tv_web_comment_num = null;
    target.tv_web_zan = null;
    target.tv_web_collect = null;
    target.tv_web_share = null;

    // Cleared last, after all the fields; this is what lets the check at the top reject a repeated
    // call.
    this.target = null;
  }
}
