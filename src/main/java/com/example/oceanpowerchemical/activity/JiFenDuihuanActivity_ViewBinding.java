/*
 * Binds each annotated view field of the exchange screen by looking up its id in the source view
 * and checking the view's type. unbind clears all the same fields and drops the target, so a
 * second call fails rather than running twice.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.KeyboardLayout;

public class JiFenDuihuanActivity_ViewBinding<T extends JiFenDuihuanActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread; a missing id or a view of the wrong class fails the lookup, and the
   * message names the field involved.
   */
  @UiThread
  public JiFenDuihuanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", KeyboardLayout.class);
    target.ll_scroll = Utils.findRequiredViewAsType(source, R.id.ll_scroll, "field 'll_scroll'", ScrollView.class);
    target.tv_chongzhi = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi, "field 'tv_chongzhi'", TextView.class);
    target.tv_dengji = Utils.findRequiredViewAsType(source, R.id.tv_dengji, "field 'tv_dengji'", TextView.class);
    target.tv_jifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tv_jifen'", TextView.class);
    target.tv_caifu_num = Utils.findRequiredViewAsType(source, R.id.tv_caifu_num, "field 'tv_caifu_num'", TextView.class);
    target.tv_tieshu_num = Utils.findRequiredViewAsType(source, R.id.tv_tieshu_num, "field 'tv_tieshu_num'", TextView.class);
    target.tv_weiwang_num = Utils.findRequiredViewAsType(source, R.id.tv_weiwang_num, "field 'tv_weiwang_num'", TextView.class);
    target.tv_meili_num = Utils.findRequiredViewAsType(source, R.id.tv_meili_num, "field 'tv_meili_num'", TextView.class);
    target.tv_gongxian_num = Utils.findRequiredViewAsType(source, R.id.tv_gongxian_num, "field 'tv_gongxian_num'", TextView.class);
    target.tv_haichuanbi_num = Utils.findRequiredViewAsType(source, R.id.tv_haichuanbi_num, "field 'tv_haichuanbi_num'", TextView.class);
    target.tv_xianhua_num = Utils.findRequiredViewAsType(source, R.id.tv_xianhua_num, "field 'tv_xianhua_num'", TextView.class);
    target.tv_jifen_duihuan = Utils.findRequiredViewAsType(source, R.id.tv_jifen_duihuan, "field 'tv_jifen_duihuan'", TextView.class);
    target.et_duihuan_jifen = Utils.findRequiredViewAsType(source, R.id.et_duihuan_jifen, "field 'et_duihuan_jifen'", EditText.class);
    target.et_duihuan_caifu = Utils.findRequiredViewAsType(source, R.id.et_duihuan_caifu, "field 'et_duihuan_caifu'", EditText.class);
  }

  /**
   * Subclasses overriding this must call super so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.main_ll = null;
    target.ll_scroll = null;
    target.tv_chongzhi = null;
    target.tv_dengji = null;
    target.tv_jifen = null;
    target.tv_caifu_num = null;
    target.tv_tieshu_num = null;
    target.tv_weiwang_num = null;
    target.tv_meili_num = null;
    target.tv_gongxian_num = null;
    target.tv_haichuanbi_num = null;
    target.tv_xianhua_num = null;
    target.tv_jifen_duihuan = null;
    target.et_duihuan_jifen = null;
    target.et_duihuan_caifu = null;

    // Dropping the target reference lets the activity be collected and marks these bindings as
    // cleared.
    this.target = null;
  }
}
