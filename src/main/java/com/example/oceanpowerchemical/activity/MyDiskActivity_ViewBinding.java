/*
 * Connects MyDiskActivity's @BindView fields to views in an inflated layout. The constructor looks
 * up each id in source and stores the view on the target with the required type, and unbind sets
 * those fields back to null. Utils.findRequiredViewAsType fails when a view is missing or of the
 * wrong type, naming the field in its message. unbind may run only once, because a second call
 * finds target null and throws IllegalStateException.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class MyDiskActivity_ViewBinding<T extends MyDiskActivity> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread once the layout holding these ids is in place, because it queries source
   * right away.
   */
  @UiThread
  public MyDiskActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgAddnew = Utils.findRequiredViewAsType(source, R.id.img_addnew, "field 'imgAddnew'", LinearLayout.class);
    target.imgSorting = Utils.findRequiredViewAsType(source, R.id.img_sorting, "field 'imgSorting'", LinearLayout.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvRestSize = Utils.findRequiredViewAsType(source, R.id.tv_rest_size, "field 'tvRestSize'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressbar'", ProgressBar.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'expandableListView'", ExpandableListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.imgAddnew = null;
    target.imgSorting = null;
    target.tvSize = null;
    target.tvRestSize = null;
    target.mProgressbar = null;
    target.expandableListView = null;
    target.mRefreshLayout = null;

    // Dropping the reference releases the activity and makes a repeated unbind fail the check
    // above.
    this.target = null;
  }
}
