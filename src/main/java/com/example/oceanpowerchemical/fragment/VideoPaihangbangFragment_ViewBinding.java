/*
 * Connects the fields of a VideoPaihangbangFragment to views in an inflated layout: the radio
 * group, the three panels, and each panel's list, refresh layout and empty text. Later it
 * disconnects them. The constructor fills every field from the source view; unbind nulls them
 * again and drops the target, and may run once per binder.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class VideoPaihangbangFragment_ViewBinding<T extends VideoPaihangbangFragment> implements Unbinder {
  /**
   * The bound fragment. It is null after unbind, which makes a second unbind throw.
   */
  protected T target;

  @UiThread
  public VideoPaihangbangFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each id must exist in source and be of the given class, or the lookup throws with the quoted
    // field name. The fragment binds before calling initViews, which uses these fields
    // immediately, so every one must resolve here.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.btn_zhou = Utils.findRequiredViewAsType(source, R.id.btn_zhou, "field 'btn_zhou'", RadioButton.class);
    target.btn_yue = Utils.findRequiredViewAsType(source, R.id.btn_yue, "field 'btn_yue'", RadioButton.class);
    target.btn_total = Utils.findRequiredViewAsType(source, R.id.btn_total, "field 'btn_total'", RadioButton.class);
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.fl_zhou = Utils.findRequiredViewAsType(source, R.id.fl_zhou, "field 'fl_zhou'", FrameLayout.class);
    target.no_date1 = Utils.findRequiredViewAsType(source, R.id.no_date1, "field 'no_date1'", TextView.class);
    target.rvList1 = Utils.findRequiredViewAsType(source, R.id.rv_list1, "field 'rvList1'", RecyclerView.class);
    target.mRefreshLayout1 = Utils.findRequiredViewAsType(source, R.id.refresh_layout1, "field 'mRefreshLayout1'", VRefreshLayout.class);
    target.fl_yue = Utils.findRequiredViewAsType(source, R.id.fl_yue, "field 'fl_yue'", FrameLayout.class);
    target.no_date2 = Utils.findRequiredViewAsType(source, R.id.no_date2, "field 'no_date2'", TextView.class);
    target.rvList2 = Utils.findRequiredViewAsType(source, R.id.rv_list2, "field 'rvList2'", RecyclerView.class);
    target.mRefreshLayout2 = Utils.findRequiredViewAsType(source, R.id.refresh_layout2, "field 'mRefreshLayout2'", VRefreshLayout.class);
    target.fl_total = Utils.findRequiredViewAsType(source, R.id.fl_total, "field 'fl_total'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind. The target is copied to a local and the field cleared
    // before the views are dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the old layout be collected while the fragment survives. The
    // fragment's own lists, pages and adapters are not touched here.
    target.radioGroup = null;
    target.btn_zhou = null;
    target.btn_yue = null;
    target.btn_total = null;
    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.fl_zhou = null;
    target.no_date1 = null;
    target.rvList1 = null;
    target.mRefreshLayout1 = null;
    target.fl_yue = null;
    target.no_date2 = null;
    target.rvList2 = null;
    target.mRefreshLayout2 = null;
    target.fl_total = null;
  }
}
