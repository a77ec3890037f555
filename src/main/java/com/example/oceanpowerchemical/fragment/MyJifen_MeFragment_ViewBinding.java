/*
 * Connects the fragment's fourteen annotated view fields to the views in an inflated layout, and
 * releases them again. The constructor looks up each view by id and type and stores it in the
 * target's field. unbind sets all of those fields to null and then drops the target, so the
 * bindings can be cleared only once.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class MyJifen_MeFragment_ViewBinding<T extends MyJifen_MeFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null value as already cleared.
   */
  protected T target;

  @UiThread
  public MyJifen_MeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is not in source or the view is not of the
    // given type, and uses the field description in the error message.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.jifen_hint = Utils.findRequiredViewAsType(source, R.id.jifen_hint, "field 'jifen_hint'", TextView.class);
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
    target.tv_chongzhi1 = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi1, "field 'tv_chongzhi1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this runs, the fragment's view fields are null, so any code that uses them later, such
    // as a delayed Runnable, would get null views.
    target.rvList = null;
    target.jifen_hint = null;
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
    target.tv_chongzhi1 = null;

    // Clearing target is what makes a later unbind call hit the check above.
    this.target = null;
  }
}
