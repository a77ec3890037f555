/*
 * Binds the video post detail screen's views into PostInfo_VideoActivity's fields, and clears them
 * again on unbind. The constructor stores the target and resolves each resource id inside source
 * to a view of the stated class, assigning it to the field of the same role. Compared with
 * PostInfoActivity's binding, it adds two top-bar images, a menu entry, a view counter, and the
 * video player with its container. unbind nulls the same set of fields and then the target, so it
 * may run only once after a successful construction.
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
import com.example.oceanpowerchemical.widget.MyJzvdStd;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class PostInfo_VideoActivity_ViewBinding<T extends PostInfo_VideoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. Its being null is the only sign that the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * Call on the main thread with the inflated layout as source. Each findRequiredViewAsType call
   * throws IllegalStateException if its id is absent or holds a view of another class, naming the
   * quoted field. Fields bound before such a failure stay set, because target was stored first.
   */
  @UiThread
  public PostInfo_VideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.img_top_back = Utils.findRequiredViewAsType(source, R.id.img_top_back, "field 'img_top_back'", ImageView.class);
    target.img_top_right = Utils.findRequiredViewAsType(source, R.id.img_top_right, "field 'img_top_right'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right1 = Utils.findRequiredViewAsType(source, R.id.tv_right1, "field 'tv_right1'", TextView.class);
    target.more_menu_bg = Utils.findRequiredViewAsType(source, R.id.more_menu_bg, "field 'more_menu_bg'", RelativeLayout.class);
    target.more_menu = Utils.findRequiredViewAsType(source, R.id.more_menu, "field 'more_menu'", LinearLayout.class);
    target.tv_menu_share = Utils.findRequiredViewAsType(source, R.id.tv_menu_share, "field 'tv_menu_share'", TextView.class);
    target.tv_menu_manager = Utils.findRequiredViewAsType(source, R.id.tv_menu_manager, "field 'tv_menu_manager'", TextView.class);
    target.tv_menu_pingfen_list = Utils.findRequiredViewAsType(source, R.id.tv_menu_pingfen_list, "field 'tv_menu_pingfen_list'", TextView.class);
    target.tv_menu_dashang_list = Utils.findRequiredViewAsType(source, R.id.tv_menu_dashang_list, "field 'tv_menu_dashang_list'", TextView.class);
    target.tv_menu_jubao = Utils.findRequiredViewAsType(source, R.id.tv_menu_jubao, "field 'tv_menu_jubao'", TextView.class);
    // Uses findRequiredView, which checks only presence, so this field receives whatever view type
    // sits at the id.
    target.tv_menu_manager_line = Utils.findRequiredView(source, R.id.tv_menu_manager_line, "field 'tv_menu_manager_line'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.main_rl_auther = Utils.findRequiredViewAsType(source, R.id.main_rl_auther, "field 'main_rl_auther'", RelativeLayout.class);
    // The lookup succeeds only if the view at main_img_main is a RoundImageView, a project widget
    // class.
    target.main_img_main = Utils.findRequiredViewAsType(source, R.id.main_img_main, "field 'main_img_main'", RoundImageView.class);
    target.main_tv_auther = Utils.findRequiredViewAsType(source, R.id.main_tv_auther, "field 'main_tv_auther'", TextView.class);
    target.main_tv_time = Utils.findRequiredViewAsType(source, R.id.main_tv_time, "field 'main_tv_time'", TextView.class);
    target.main_tv_focus = Utils.findRequiredViewAsType(source, R.id.main_tv_focus, "field 'main_tv_focus'", TextView.class);
    target.tv_views = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tv_views'", TextView.class);
    target.main_img_sign = Utils.findRequiredViewAsType(source, R.id.main_img_sign, "field 'main_img_sign'", ImageView.class);
    target.tv_web_comment = Utils.findRequiredViewAsType(source, R.id.tv_web_comment, "field 'tv_web_comment'", TextView.class);
    target.tv_web_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_web_comment_num, "field 'tv_web_comment_num'", TextView.class);
    target.tv_web_zan = Utils.findRequiredViewAsType(source, R.id.tv_web_zan, "field 'tv_web_zan'", TextView.class);
    target.tv_web_collect = Utils.findRequiredViewAsType(source, R.id.tv_web_collect, "field 'tv_web_collect'", TextView.class);
    target.tv_web_share = Utils.findRequiredViewAsType(source, R.id.tv_web_share, "field 'tv_web_share'", TextView.class);
    // The field name jzvdStd differs from the id videoplayer. The layout must define videoplayer
    // as a MyJzvdStd, while an error message names the field jzvdStd.
    target.jzvdStd = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'jzvdStd'", MyJzvdStd.class);
    target.rl_videoplayer = Utils.findRequiredViewAsType(source, R.id.rl_videoplayer, "field 'rl_videoplayer'", RelativeLayout.class);
  }

  /**
   * Subclasses overriding this must call it, as CallSuper requires; otherwise the fields listed
   * here keep their views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // One null assignment per field bound above, in the same order. Keep the two lists in step
    // when adding or removing a view.
    target.imgBack = null;
    target.img_top_back = null;
    target.img_top_right = null;
    target.tvTitle = null;
    target.tv_right1 = null;
    target.more_menu_bg = null;
    target.more_menu = null;
    target.tv_menu_share = null;
    target.tv_menu_manager = null;
    target.tv_menu_pingfen_list = null;
    target.tv_menu_dashang_list = null;
    target.tv_menu_jubao = null;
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
    target.tv_views = null;
    target.main_img_sign = null;
    target.tv_web_comment = null;
    target.tv_web_comment_num = null;
    target.tv_web_zan = null;
    target.tv_web_collect = null;
    target.tv_web_share = null;
    target.jzvdStd = null;
    target.rl_videoplayer = null;

    // Done after the fields are cleared, so the null check above now trips on any later call.
    this.target = null;
  }
}
