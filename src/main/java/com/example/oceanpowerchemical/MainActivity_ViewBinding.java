/*
 * Wires a MainActivity's view fields to views found under a source view, and clears them again.
 * The constructor looks up 22 ids with Utils.findRequiredViewAsType and assigns each result to the
 * matching field of target; unbind() sets those same fields to null and forgets target. unbind()
 * may run only once per binding: a second call finds target null and throws IllegalStateException.
 */
package com.example.oceanpowerchemical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(); the null afterwards is what marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted field name identifies the field in that error.
    target.mainBottom = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mainBottom'", RadioGroup.class);
    target.btnConsulting = Utils.findRequiredViewAsType(source, R.id.btn_consulting, "field 'btnConsulting'", RadioButton.class);
    target.btnRecruitment = Utils.findRequiredViewAsType(source, R.id.btn_recruitment, "field 'btnRecruitment'", RadioButton.class);
    target.btnTopic = Utils.findRequiredViewAsType(source, R.id.btn_topic, "field 'btnTopic'", RadioButton.class);
    target.btnCommunity = Utils.findRequiredViewAsType(source, R.id.btn_community, "field 'btnCommunity'", RadioButton.class);
    target.btnMy = Utils.findRequiredViewAsType(source, R.id.btn_my, "field 'btnMy'", RadioButton.class);
    target.btnInformation = Utils.findRequiredViewAsType(source, R.id.btn_information, "field 'btnInformation'", RadioButton.class);
    target.btn_videos = Utils.findRequiredViewAsType(source, R.id.btn_videos, "field 'btn_videos'", RadioButton.class);
    target.unreadMsgNumber = Utils.findRequiredViewAsType(source, R.id.unread_msg_number, "field 'unreadMsgNumber'", TextView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", TextView.class);
    // Field names don't always match ids: flMenu comes from fl_submenu and imgFatie from
    // img_menu_fatie, so renaming a layout id means changing the id here, not the field.
    target.flMenu = Utils.findRequiredViewAsType(source, R.id.fl_submenu, "field 'flMenu'", FrameLayout.class);
    target.imgHidemenu = Utils.findRequiredViewAsType(source, R.id.img_hidemenu, "field 'imgHidemenu'", TextView.class);
    target.imgFatie = Utils.findRequiredViewAsType(source, R.id.img_menu_fatie, "field 'imgFatie'", TextView.class);
    target.imgQiandao = Utils.findRequiredViewAsType(source, R.id.img_menu_qiandao, "field 'imgQiandao'", TextView.class);
    target.img_menu_pashipin = Utils.findRequiredViewAsType(source, R.id.img_menu_pashipin, "field 'img_menu_pashipin'", TextView.class);
    target.img_menu_xuanshipin = Utils.findRequiredViewAsType(source, R.id.img_menu_xuanshipin, "field 'img_menu_xuanshipin'", TextView.class);
    target.img_menu_duanshipin = Utils.findRequiredViewAsType(source, R.id.img_menu_duanshipin, "field 'img_menu_duanshipin'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_search_icon = Utils.findRequiredViewAsType(source, R.id.tv_search_icon, "field 'tv_search_icon'", TextView.class);
    target.tv_dajiangtang = Utils.findRequiredViewAsType(source, R.id.tv_dajiangtang, "field 'tv_dajiangtang'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeat call, since target is null only after a completed unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be collected even while the activity object lives on.
    target.mainBottom = null;
    target.btnConsulting = null;
    target.btnRecruitment = null;
    target.btnTopic = null;
    target.btnCommunity = null;
    target.btnMy = null;
    target.btnInformation = null;
    target.btn_videos = null;
    target.unreadMsgNumber = null;
    target.imgAdd = null;
    target.flMenu = null;
    target.imgHidemenu = null;
    target.imgFatie = null;
    target.imgQiandao = null;
    target.img_menu_pashipin = null;
    target.img_menu_xuanshipin = null;
    target.img_menu_duanshipin = null;
    target.tv_date = null;
    target.tv_week = null;
    target.tv_month = null;
    target.tv_search_icon = null;
    target.tv_dajiangtang = null;

    // Cleared last so that a later unbind() hits the check above.
    this.target = null;
  }
}
