/*
 * Wires six views of an inflated layout into fields of an ExchangeListActivity by resource id, and
 * unbind clears them again. Call the constructor once and then unbind once, since a second unbind
 * throws because target is already null.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class ExchangeListActivity_ViewBinding<T extends ExchangeListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_caifu = Utils.findRequiredViewAsType(source, R.id.tv_caifu, "field 'tv_caifu'", TextView.class);
    target.tv_haichuanbi = Utils.findRequiredViewAsType(source, R.id.tv_haichuanbi, "field 'tv_haichuanbi'", TextView.class);
    target.tv_duihuan = Utils.findRequiredViewAsType(source, R.id.tv_duihuan, "field 'tv_duihuan'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.rv_list = null;
    target.tv_caifu = null;
    target.tv_haichuanbi = null;
    target.tv_duihuan = null;

    this.target = null;
  }
}
