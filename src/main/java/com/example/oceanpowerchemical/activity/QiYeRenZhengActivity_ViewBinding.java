/*
 * Binds the form views of QiYeRenZhengActivity into its fields: several text inputs,
 * file-selection texts, hints and a confirm button, plus a list. The constructor stores the target
 * and resolves each id in source to a view of the stated class. unbind nulls the same fields and
 * then the target, and it can run only once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class QiYeRenZhengActivity_ViewBinding<T extends QiYeRenZhengActivity> implements Unbinder {
  protected T target;

  /**
   * Main thread only. findRequiredViewAsType throws IllegalStateException, naming the quoted
   * field, when an id is missing from source or its view is not of the given class; fields set
   * before the failure stay set.
   */
  @UiThread
  public QiYeRenZhengActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_shuoming = Utils.findRequiredViewAsType(source, R.id.tv_shuoming, "field 'tv_shuoming'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.noScrollVideogridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview_video, "field 'noScrollVideogridview'", RecyclerView.class);
    // tv_name is bound as an EditText despite its prefix, so the layout must place an editable
    // field at this id.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", EditText.class);
    target.et_zhuangtai = Utils.findRequiredViewAsType(source, R.id.et_zhuangtai, "field 'et_zhuangtai'", EditText.class);
    // The id and field are both spelled et_phpne; the layout must use exactly that id.
    target.et_phpne = Utils.findRequiredViewAsType(source, R.id.et_phpne, "field 'et_phpne'", EditText.class);
    // tv_date is also looked up as an EditText, not a TextView.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", EditText.class);
    target.tv_selfile = Utils.findRequiredViewAsType(source, R.id.tv_selfile, "field 'tv_selfile'", TextView.class);
    target.tv_nofile = Utils.findRequiredViewAsType(source, R.id.tv_nofile, "field 'tv_nofile'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_name_hint = Utils.findRequiredViewAsType(source, R.id.tv_name_hint, "field 'tv_name_hint'", TextView.class);
    target.tv_shuoming_title = Utils.findRequiredViewAsType(source, R.id.tv_shuoming_title, "field 'tv_shuoming_title'", TextView.class);
    target.ll_date = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'll_date'", LinearLayout.class);
    target.tv_img_hint = Utils.findRequiredViewAsType(source, R.id.tv_img_hint, "field 'tv_img_hint'", TextView.class);
    target.tv_zhuangtai_time = Utils.findRequiredViewAsType(source, R.id.tv_zhuangtai_time, "field 'tv_zhuangtai_time'", TextView.class);
  }

  /**
   * Marked CallSuper: a subclass overriding unbind must call this so the fields are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, since the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Mirrors the constructor field for field. A view added or removed there must be matched here.
    target.imgBack = null;
    target.tvTitle = null;
    target.tv_shuoming = null;
    target.tvPost = null;
    target.noScrollVideogridview = null;
    target.tv_name = null;
    target.et_zhuangtai = null;
    target.et_phpne = null;
    target.tv_date = null;
    target.tv_selfile = null;
    target.tv_nofile = null;
    target.tv_ok = null;
    target.tv_name_hint = null;
    target.tv_shuoming_title = null;
    target.ll_date = null;
    target.tv_img_hint = null;
    target.tv_zhuangtai_time = null;

    // Cleared last, so the null check at the top rejects any repeated call.
    this.target = null;
  }
}
