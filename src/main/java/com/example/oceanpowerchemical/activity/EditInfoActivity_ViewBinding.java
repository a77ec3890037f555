/*
 * Wires the views of an inflated layout into fields of an EditInfoActivity and later releases
 * them. The constructor looks up each view by resource id in the given source view and assigns it,
 * with its expected type, to the matching field of the target. unbind then sets every one of those
 * fields back to null. The two must be called in that order, once each, because the target is held
 * only between binding and unbinding.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;

public class EditInfoActivity_ViewBinding<T extends EditInfoActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It holds a value from construction until unbind and is
   * null afterwards, which is how unbind detects a second call.
   */
  protected T target;

  @UiThread
  public EditInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // The head image is requested as the project's RoundImageView, so the view with id img_head
    // must be that class or a subclass.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", RoundImageView.class);
    target.rlSetHeadimg = Utils.findRequiredViewAsType(source, R.id.rl_set_headimg, "field 'rlSetHeadimg'", RelativeLayout.class);
    // From here the fields come in five groups. Each group binds a RelativeLayout, a LinearLayout
    // and an ImageView, then that group's EditText fields.
    target.rl_jiben = Utils.findRequiredViewAsType(source, R.id.rl_jiben, "field 'rl_jiben'", RelativeLayout.class);
    target.ll_jiben = Utils.findRequiredViewAsType(source, R.id.ll_jiben, "field 'll_jiben'", LinearLayout.class);
    target.jiben_more = Utils.findRequiredViewAsType(source, R.id.jiben_more, "field 'jiben_more'", ImageView.class);
    target.et_nicheng = Utils.findRequiredViewAsType(source, R.id.et_nicheng, "field 'et_nicheng'", EditText.class);
    target.et_xingbie = Utils.findRequiredViewAsType(source, R.id.et_xingbie, "field 'et_xingbie'", EditText.class);
    target.et_diqu = Utils.findRequiredViewAsType(source, R.id.et_diqu, "field 'et_diqu'", EditText.class);
    target.et_birth = Utils.findRequiredViewAsType(source, R.id.et_birth, "field 'et_birth'", EditText.class);
    target.rl_geren_info = Utils.findRequiredViewAsType(source, R.id.rl_geren_info, "field 'rl_geren_info'", RelativeLayout.class);
    target.img_geren_info = Utils.findRequiredViewAsType(source, R.id.img_geren_info, "field 'img_geren_info'", ImageView.class);
    target.ll_geren_info = Utils.findRequiredViewAsType(source, R.id.ll_geren_info, "field 'll_geren_info'", LinearLayout.class);
    target.et_sign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'et_sign'", EditText.class);
    target.et_xingqu = Utils.findRequiredViewAsType(source, R.id.et_xingqu, "field 'et_xingqu'", EditText.class);
    target.rl_jiaoyu = Utils.findRequiredViewAsType(source, R.id.rl_jiaoyu, "field 'rl_jiaoyu'", RelativeLayout.class);
    target.img_jiaoyu = Utils.findRequiredViewAsType(source, R.id.img_jiaoyu, "field 'img_jiaoyu'", ImageView.class);
    target.ll_jiaoyu = Utils.findRequiredViewAsType(source, R.id.ll_jiaoyu, "field 'll_jiaoyu'", LinearLayout.class);
    target.et_school = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'et_school'", EditText.class);
    target.et_edu = Utils.findRequiredViewAsType(source, R.id.et_edu, "field 'et_edu'", EditText.class);
    target.rl_contact = Utils.findRequiredViewAsType(source, R.id.rl_contact, "field 'rl_contact'", RelativeLayout.class);
    target.img_contact = Utils.findRequiredViewAsType(source, R.id.img_contact, "field 'img_contact'", ImageView.class);
    target.ll_contact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'll_contact'", LinearLayout.class);
    target.et_qq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'et_qq'", EditText.class);
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'et_tel'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_mail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'et_mail'", EditText.class);
    target.rl_experience = Utils.findRequiredViewAsType(source, R.id.rl_experience, "field 'rl_experience'", RelativeLayout.class);
    target.img_experience = Utils.findRequiredViewAsType(source, R.id.img_experience, "field 'img_experience'", ImageView.class);
    target.ll_experience = Utils.findRequiredViewAsType(source, R.id.ll_experience, "field 'll_experience'", LinearLayout.class);
    target.et_profession = Utils.findRequiredViewAsType(source, R.id.et_profession, "field 'et_profession'", EditText.class);
    target.et_specialty = Utils.findRequiredViewAsType(source, R.id.et_specialty, "field 'et_specialty'", EditText.class);
    target.et_work_experience = Utils.findRequiredViewAsType(source, R.id.et_work_experience, "field 'et_work_experience'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: after a first call target is null, so a second call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tv_right = null;
    target.rlTitle = null;
    target.imgHead = null;
    target.rlSetHeadimg = null;
    target.rl_jiben = null;
    target.ll_jiben = null;
    target.jiben_more = null;
    target.et_nicheng = null;
    target.et_xingbie = null;
    target.et_diqu = null;
    target.et_birth = null;
    target.rl_geren_info = null;
    target.img_geren_info = null;
    target.ll_geren_info = null;
    target.et_sign = null;
    target.et_xingqu = null;
    target.rl_jiaoyu = null;
    target.img_jiaoyu = null;
    target.ll_jiaoyu = null;
    target.et_school = null;
    target.et_edu = null;
    target.rl_contact = null;
    target.img_contact = null;
    target.ll_contact = null;
    target.et_qq = null;
    target.et_tel = null;
    target.et_phone = null;
    target.et_mail = null;
    target.rl_experience = null;
    target.img_experience = null;
    target.ll_experience = null;
    target.et_profession = null;
    target.et_specialty = null;
    target.et_work_experience = null;

    // Dropping the activity reference both frees it and arms the guard above.
    this.target = null;
  }
}
