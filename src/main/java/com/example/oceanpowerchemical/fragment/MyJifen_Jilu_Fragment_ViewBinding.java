/*
 * Wires the views of MyJifen_Jilu_Fragment's layout into that fragment's fields and clears them
 * again. The constructor takes the fragment and the inflated root view and looks up each view by
 * id. Each result is cast to the declared type and assigned to the matching field. unbind later
 * sets every one of those fields to null and drops the reference to the fragment, so it can run
 * only once per binding.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class MyJifen_Jilu_Fragment_ViewBinding<T extends MyJifen_Jilu_Fragment> implements Unbinder {
  /**
   * Held from construction until unbind; it being null is what marks the binding as cleared.
   */
  protected T target;

  /**
   * Called on the UI thread after the fragment's layout is inflated; source must be the root that
   * contains every id below.
   */
  @UiThread
  public MyJifen_Jilu_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if an id is missing from source or the
    // view has another type, and the quoted field name appears in that message.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.btn_jfsy = Utils.findRequiredViewAsType(source, R.id.btn_jfsy, "field 'btn_jfsy'", RadioButton.class);
    target.btn_xtjl = Utils.findRequiredViewAsType(source, R.id.btn_xtjl, "field 'btn_xtjl'", RadioButton.class);
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    // The list views come in pairs: rvList, mRefreshLayout and no_date, then rvList1,
    // mRefreshLayout1 and no_date1, each with its own ids.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.no_date1 = Utils.findRequiredViewAsType(source, R.id.no_date1, "field 'no_date1'", TextView.class);
    target.rvList1 = Utils.findRequiredViewAsType(source, R.id.rv_list1, "field 'rvList1'", RecyclerView.class);
    target.mRefreshLayout1 = Utils.findRequiredViewAsType(source, R.id.refresh_layout1, "field 'mRefreshLayout1'", VRefreshLayout.class);
    // ll_shouyi is typed RelativeLayout while the other ll_ fields below are LinearLayout or
    // TextView, so the layout must use exactly these classes or the cast check fails.
    target.ll_shouyi = Utils.findRequiredViewAsType(source, R.id.ll_shouyi, "field 'll_shouyi'", RelativeLayout.class);
    target.ll_jiangli = Utils.findRequiredViewAsType(source, R.id.ll_jiangli, "field 'll_jiangli'", LinearLayout.class);
    target.ll_shouyi_top = Utils.findRequiredViewAsType(source, R.id.ll_shouyi_top, "field 'll_shouyi_top'", LinearLayout.class);
    target.sel_jifen = Utils.findRequiredViewAsType(source, R.id.sel_jifen, "field 'sel_jifen'", LinearLayout.class);
    target.sel_shouzhi = Utils.findRequiredViewAsType(source, R.id.sel_shouzhi, "field 'sel_shouzhi'", LinearLayout.class);
    target.sel_time = Utils.findRequiredViewAsType(source, R.id.sel_time, "field 'sel_time'", LinearLayout.class);
    target.sel_caozuo = Utils.findRequiredViewAsType(source, R.id.sel_caozuo, "field 'sel_caozuo'", LinearLayout.class);
    // The ll_sel_ fields are TextViews, while the sel_ fields above them are LinearLayouts; the
    // two groups take different ids.
    target.ll_sel_jifen = Utils.findRequiredViewAsType(source, R.id.ll_sel_jifen, "field 'll_sel_jifen'", TextView.class);
    target.ll_sel_shouzhi = Utils.findRequiredViewAsType(source, R.id.ll_sel_shouzhi, "field 'll_sel_shouzhi'", TextView.class);
    target.ll_sel_time = Utils.findRequiredViewAsType(source, R.id.ll_sel_time, "field 'll_sel_time'", TextView.class);
    target.ll_sel_caozuo = Utils.findRequiredViewAsType(source, R.id.ll_sel_caozuo, "field 'll_sel_caozuo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioGroup = null;
    target.btn_jfsy = null;
    target.btn_xtjl = null;
    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.no_date1 = null;
    target.rvList1 = null;
    target.mRefreshLayout1 = null;
    target.ll_shouyi = null;
    target.ll_jiangli = null;
    target.ll_shouyi_top = null;
    target.sel_jifen = null;
    target.sel_shouzhi = null;
    target.sel_time = null;
    target.sel_caozuo = null;
    target.ll_sel_jifen = null;
    target.ll_sel_shouzhi = null;
    target.ll_sel_time = null;
    target.ll_sel_caozuo = null;

    // Dropping the fragment reference last lets it be collected and arms the guard above for any
    // later call.
    this.target = null;
  }
}
