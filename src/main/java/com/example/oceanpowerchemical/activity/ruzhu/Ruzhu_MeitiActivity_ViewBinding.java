/*
 * Attaches each view field of a Ruzhu_MeitiActivity to the view with the matching id inside a
 * given source view, and clears those fields again on unbind. The constructor fills all
 * twenty-three fields in one pass, and unbind nulls the same fields and then drops the target. The
 * two calls must be made in that order, and unbind only once per binding.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class Ruzhu_MeitiActivity_ViewBinding<T extends Ruzhu_MeitiActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the same activity; set to null at the end of unbind, which marks this
   * binding as cleared.
   */
  protected T target;

  @UiThread
  public Ruzhu_MeitiActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if the source lacks the id or the view is not of the given class,
    // the call throws and names the field from the quoted text, so the layout must hold every id
    // below with a matching view type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.et_type = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'et_type'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_dizhi = Utils.findRequiredViewAsType(source, R.id.et_dizhi, "field 'et_dizhi'", EditText.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.btn_getcode = Utils.findRequiredViewAsType(source, R.id.btn_getcode, "field 'btn_getcode'", TextView.class);
    target.rb_rule = Utils.findRequiredViewAsType(source, R.id.rb_rule, "field 'rb_rule'", CheckBox.class);
    target.tv_renzheng_weixin = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_weixin, "field 'tv_renzheng_weixin'", TextView.class);
    target.tv_renzheng_toutiao = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_toutiao, "field 'tv_renzheng_toutiao'", TextView.class);
    target.tv_renzheng_wangzhan = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_wangzhan, "field 'tv_renzheng_wangzhan'", TextView.class);
    target.tv_ruzhuxieyi = Utils.findRequiredViewAsType(source, R.id.tv_ruzhuxieyi, "field 'tv_ruzhuxieyi'", TextView.class);
    target.rl_meiti_name = Utils.findRequiredViewAsType(source, R.id.rl_meiti_name, "field 'rl_meiti_name'", RelativeLayout.class);
    target.rl_dizhi = Utils.findRequiredViewAsType(source, R.id.rl_dizhi, "field 'rl_dizhi'", RelativeLayout.class);
    target.rl_name = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
    target.rl_code = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rl_code'", RelativeLayout.class);
    target.et_meiti_name = Utils.findRequiredViewAsType(source, R.id.et_meiti_name, "field 'et_meiti_name'", EditText.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this one so the fields listed here are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy is checked and used, so the field can be nulled at the end without affecting
    // the loop of assignments.
    T target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.img_right = null;
    target.tvTitle = null;
    target.tv_right = null;
    target.et_type = null;
    target.et_content = null;
    target.et_phone = null;
    target.et_name = null;
    target.et_code = null;
    target.et_dizhi = null;
    target.tv_ok = null;
    target.btn_getcode = null;
    target.rb_rule = null;
    target.tv_renzheng_weixin = null;
    target.tv_renzheng_toutiao = null;
    target.tv_renzheng_wangzhan = null;
    target.tv_ruzhuxieyi = null;
    target.rl_meiti_name = null;
    target.rl_dizhi = null;
    target.rl_name = null;
    target.rl_code = null;
    target.et_meiti_name = null;
    target.imageView1 = null;

    // Clearing target last is what makes any repeat call fail at the check above.
    this.target = null;
  }
}
