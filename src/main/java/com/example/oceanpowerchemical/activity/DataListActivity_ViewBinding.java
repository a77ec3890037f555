/*
 * Finds the seven annotated views of DataListActivity in the inflated layout, assigns them to its
 * fields, and clears those fields again on unbind. Each typed lookup fails with an exception
 * naming the field if the id is missing or the view has the wrong type, so a layout change shows
 * up at bind time rather than later.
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
import com.tencent.smtt.sdk.WebView;

public class DataListActivity_ViewBinding<T extends DataListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DataListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'webView'", WebView.class);
    target.btnBrand = Utils.findRequiredViewAsType(source, R.id.btn_brand, "field 'btnBrand'", TextView.class);
    target.btnType = Utils.findRequiredViewAsType(source, R.id.btn_type, "field 'btnType'", TextView.class);
    target.llShowpop = Utils.findRequiredViewAsType(source, R.id.ll_showpop, "field 'llShowpop'", LinearLayout.class);
    // main_darkview is looked up without a type check because the field is a plain View.
    target.mainDarkview = Utils.findRequiredView(source, R.id.main_darkview, "field 'mainDarkview'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.webView = null;
    target.btnBrand = null;
    target.btnType = null;
    target.llShowpop = null;
    target.mainDarkview = null;

    this.target = null;
  }
}
