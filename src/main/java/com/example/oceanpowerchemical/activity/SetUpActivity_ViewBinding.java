/*
 * ButterKnife view binding for SetUpActivity: the constructor finds each view by id in source and
 * stores it in the matching field of the target, and unbind sets all those fields back to null.
 * The constructor runs on the UI thread. unbind can succeed only once, because it clears target at
 * the end and a second call then throws IllegalStateException.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;

public class SetUpActivity_ViewBinding<T extends SetUpActivity> implements Unbinder {
  /**
   * Kept so that unbind can reach the bound fields; null after unbind.
   */
  protected T target;

  /**
   * Expects source to hold every id listed below; any that is missing stops the binding.
   */
  @UiThread
  public SetUpActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view has another type, and the
    // quoted text names the field in that error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // The head image is bound as a RoundImageView, not a plain ImageView.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", RoundImageView.class);
    target.rlSetHeadimg = Utils.findRequiredViewAsType(source, R.id.rl_set_headimg, "field 'rlSetHeadimg'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.rlSetUsername = Utils.findRequiredViewAsType(source, R.id.rl_set_username, "field 'rlSetUsername'", RelativeLayout.class);
    target.tvBinding = Utils.findRequiredViewAsType(source, R.id.tv_binding, "field 'tvBinding'", TextView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    target.tvInviteFriends = Utils.findRequiredViewAsType(source, R.id.tv_inviteFriends, "field 'tvInviteFriends'", TextView.class);
    target.tvInstructions = Utils.findRequiredViewAsType(source, R.id.tv_instructions, "field 'tvInstructions'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tv_modify_sec = Utils.findRequiredViewAsType(source, R.id.tv_modify_sec, "field 'tv_modify_sec'", TextView.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    target.tv_directions = Utils.findRequiredViewAsType(source, R.id.tv_directions, "field 'tv_directions'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_jifendengji = Utils.findRequiredViewAsType(source, R.id.tv_jifendengji, "field 'tv_jifendengji'", TextView.class);
    target.rl_hongbao = Utils.findRequiredViewAsType(source, R.id.rl_hongbao, "field 'rl_hongbao'", RelativeLayout.class);
    target.ic_hongbao = Utils.findRequiredViewAsType(source, R.id.ic_hongbao, "field 'ic_hongbao'", TextView.class);
    target.tv_hongbao1 = Utils.findRequiredViewAsType(source, R.id.tv_hongbao1, "field 'tv_hongbao1'", TextView.class);
    target.tv_shopping = Utils.findRequiredViewAsType(source, R.id.tv_shopping, "field 'tv_shopping'", TextView.class);
    target.tv_chongzhi = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi, "field 'tv_chongzhi'", TextView.class);
  }

  /**
   * Subclasses that override this must call super so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since target is already null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field stops the activity from holding its views after unbinding.
    target.imgBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.imgHead = null;
    target.rlSetHeadimg = null;
    target.tvUserName = null;
    target.rlSetUsername = null;
    target.tvBinding = null;
    target.tvSwitch = null;
    target.tvInviteFriends = null;
    target.tvInstructions = null;
    target.tvVersion = null;
    target.tv_modify_sec = null;
    target.tv_logout = null;
    target.tv_directions = null;
    target.tv_phone = null;
    target.tv_jifendengji = null;
    target.rl_hongbao = null;
    target.ic_hongbao = null;
    target.tv_hongbao1 = null;
    target.tv_shopping = null;
    target.tv_chongzhi = null;

    // Marks the binding as used, which makes any later unbind fail at the guard above.
    this.target = null;
  }
}
