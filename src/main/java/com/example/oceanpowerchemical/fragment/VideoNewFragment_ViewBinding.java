/*
 * Connects a VideoNewFragment's view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each id in the given source view and writes the typed
 * view into the matching field of the target. unbind clears those fields and forgets the target,
 * so a binder can be unbound only once.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;

public class VideoNewFragment_ViewBinding<T extends VideoNewFragment> implements Unbinder {
  /**
   * The fragment whose fields were filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  protected T target;

  @UiThread
  public VideoNewFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the named class.
    // The quoted text names the field in that error message.
    target.tv_add_direction = Utils.findRequiredViewAsType(source, R.id.tv_add_direction, "field 'tv_add_direction'", TextView.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tv_seek, "field 'tvSeek'", TextView.class);
    target.img_qr_code = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'img_qr_code'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", RoundImageView.class);
    target.tab_2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab_2'", LinearLayout.class);
    target.tab_3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab_3'", LinearLayout.class);
    target.tab_4 = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'tab_4'", LinearLayout.class);
    target.tab_5 = Utils.findRequiredViewAsType(source, R.id.tab_5, "field 'tab_5'", LinearLayout.class);
    target.tab_6 = Utils.findRequiredViewAsType(source, R.id.tab_6, "field 'tab_6'", LinearLayout.class);
    target.tab_7 = Utils.findRequiredViewAsType(source, R.id.tab_7, "field 'tab_7'", LinearLayout.class);
    target.tab_more = Utils.findRequiredViewAsType(source, R.id.tab_more, "field 'tab_more'", LinearLayout.class);
    target.ll_dir = Utils.findRequiredViewAsType(source, R.id.ll_dir, "field 'll_dir'", LinearLayout.class);
    target.tv_dir = Utils.findRequiredViewAsType(source, R.id.tv_dir, "field 'tv_dir'", TextView.class);
    target.hs_net = Utils.findRequiredViewAsType(source, R.id.hs_net, "field 'hs_net'", HorizontalScrollView.class);
    target.hs_local = Utils.findRequiredViewAsType(source, R.id.hs_local, "field 'hs_local'", HorizontalScrollView.class);
    target.fragment_channel = Utils.findRequiredViewAsType(source, R.id.fragment_channel, "field 'fragment_channel'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is an error rather than a no-op. The reference is cleared before the fields
    // are, so the binder no longer keeps the fragment reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the old view tree be released while the fragment object
    // lives on. These fields must not be used after this point.
    target.tv_add_direction = null;
    target.tvSeek = null;
    target.img_qr_code = null;
    target.imgRight = null;
    target.tab_2 = null;
    target.tab_3 = null;
    target.tab_4 = null;
    target.tab_5 = null;
    target.tab_6 = null;
    target.tab_7 = null;
    target.tab_more = null;
    target.ll_dir = null;
    target.tv_dir = null;
    target.hs_net = null;
    target.hs_local = null;
    target.fragment_channel = null;
  }
}
