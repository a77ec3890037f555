/*
 * Connects a MyFragment instance to the views of its inflated layout and later disconnects them.
 * The constructor takes the fragment and the root view, finds each view by resource id, casts it
 * to the expected widget type and assigns it straight into a field on the fragment. unbind
 * reverses this by setting the same fields to null and dropping the reference to the fragment. The
 * binding object is single-use: one constructor call fills the fields, one unbind call clears
 * them, and any further unbind call throws.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;

/**
 * The type parameter lets the same binding serve MyFragment or any subclass, while the assignments
 * below still reach the fields declared on MyFragment. Those fields are written directly, so they
 * cannot be private; this class sits in the same package so package-private fields also work.
 */
public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Holds the fragment between construction and unbind; null afterwards, which is what unbind
   * checks to detect a second call. Protected so a subclass binding can read it before calling
   * super.unbind().
   */
  protected T target;

  /**
   * Must run on the main thread, once the layout containing all ids below has been inflated into
   * source.
   */
  @UiThread
  public MyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which throws
    // IllegalStateException if the id is absent from source or the view is not of the given class;
    // the quoted string names the field in that error. Lookups run in order, so if one fails, the
    // fields assigned before it stay set and the ones after it stay untouched.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.llAvatar = Utils.findRequiredViewAsType(source, R.id.ll_avatar, "field 'llAvatar'", RelativeLayout.class);
    // The class argument, not the field name, sets the required type: the view with id
    // tv_user_phone must be a LinearLayout or a subclass of it, and the field must be declared
    // with a compatible type for the assignment to compile.
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_user_sign, "field 'tvUserSign'", TextView.class);
    target.tv_user_sign2 = Utils.findRequiredViewAsType(source, R.id.tv_user_sign2, "field 'tv_user_sign2'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
    target.ll_login_before = Utils.findRequiredViewAsType(source, R.id.ll_login_before, "field 'll_login_before'", LinearLayout.class);
    target.ll_login_title_bottom = Utils.findRequiredViewAsType(source, R.id.ll_login_title_bottom, "field 'll_login_title_bottom'", LinearLayout.class);
    target.ll_login_done = Utils.findRequiredViewAsType(source, R.id.ll_login_done, "field 'll_login_done'", RelativeLayout.class);
    target.tv_my_message = Utils.findRequiredViewAsType(source, R.id.tv_my_message, "field 'tv_my_message'", TextView.class);
    target.tvSetUp = Utils.findRequiredViewAsType(source, R.id.tv_SetUp, "field 'tvSetUp'", TextView.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", TextView.class);
    target.tv_live = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tv_live'", TextView.class);
    // Field name and id need not match; this field receives whatever view has id tv_my_post, and
    // that view must be a TextView.
    target.rlMyPost = Utils.findRequiredViewAsType(source, R.id.tv_my_post, "field 'rlMyPost'", TextView.class);
    target.tv_my_post_new = Utils.findRequiredViewAsType(source, R.id.tv_my_post_new, "field 'tv_my_post_new'", TextView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    target.tv_jifendengji = Utils.findRequiredViewAsType(source, R.id.tv_jifendengji, "field 'tv_jifendengji'", TextView.class);
    target.ll_PhoneNumber = Utils.findRequiredViewAsType(source, R.id.ll_PhoneNumber, "field 'll_PhoneNumber'", LinearLayout.class);
    target.ll_renzheng = Utils.findRequiredViewAsType(source, R.id.ll_renzheng, "field 'll_renzheng'", LinearLayout.class);
    target.tv_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_renzheng, "field 'tv_renzheng'", TextView.class);
    // As with rlMyPost, the id tv_my_friend decides which view is found, and the TextView cast
    // decides its required type.
    target.rlMyFriend = Utils.findRequiredViewAsType(source, R.id.tv_my_friend, "field 'rlMyFriend'", TextView.class);
    target.tvMyFocus = Utils.findRequiredViewAsType(source, R.id.tv_my_focus, "field 'tvMyFocus'", TextView.class);
    target.tv_lottery = Utils.findRequiredViewAsType(source, R.id.tv_lottery, "field 'tv_lottery'", TextView.class);
    target.tv_feedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tv_feedback'", TextView.class);
    target.tv_shopping = Utils.findRequiredViewAsType(source, R.id.tv_shopping, "field 'tv_shopping'", TextView.class);
    target.tv_ruzhu = Utils.findRequiredViewAsType(source, R.id.tv_ruzhu, "field 'tv_ruzhu'", TextView.class);
    target.tv_grouptitle = Utils.findRequiredViewAsType(source, R.id.tv_grouptitle, "field 'tv_grouptitle'", TextView.class);
    target.tv_readaccess = Utils.findRequiredViewAsType(source, R.id.tv_readaccess, "field 'tv_readaccess'", TextView.class);
    target.tv_my_histpry = Utils.findRequiredViewAsType(source, R.id.tv_my_histpry, "field 'tv_my_histpry'", TextView.class);
    target.tv_Capture = Utils.findRequiredViewAsType(source, R.id.tv_Capture, "field 'tv_Capture'", TextView.class);
    target.tv_my_collects = Utils.findRequiredViewAsType(source, R.id.tv_my_collects, "field 'tv_my_collects'", TextView.class);
    target.tv_my_history = Utils.findRequiredViewAsType(source, R.id.tv_my_history, "field 'tv_my_history'", TextView.class);
    target.tvInviteFriends = Utils.findRequiredViewAsType(source, R.id.tv_inviteFriends, "field 'tvInviteFriends'", TextView.class);
    target.tvInstructions = Utils.findRequiredViewAsType(source, R.id.tv_instructions, "field 'tvInstructions'", TextView.class);
    // Only the view lookup and cast happen here; no text, count or listener is set on any view in
    // this class, so the fragment is responsible for filling these in after construction.
    target.my_unread_msg_number = Utils.findRequiredViewAsType(source, R.id.my_unread_msg_number, "field 'my_unread_msg_number'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.rl_versiont = Utils.findRequiredViewAsType(source, R.id.rl_versiont, "field 'rl_versiont'", RelativeLayout.class);
    target.rl_hongbao = Utils.findRequiredViewAsType(source, R.id.rl_hongbao, "field 'rl_hongbao'", RelativeLayout.class);
    target.ic_hongbao = Utils.findRequiredViewAsType(source, R.id.ic_hongbao, "field 'ic_hongbao'", TextView.class);
    target.tv_hongbao1 = Utils.findRequiredViewAsType(source, R.id.tv_hongbao1, "field 'tv_hongbao1'", TextView.class);
    target.tv_chongzhi = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi, "field 'tv_chongzhi'", TextView.class);
    target.tv_about = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tv_about'", TextView.class);
    target.tv_qiandao = Utils.findRequiredViewAsType(source, R.id.tv_qiandao, "field 'tv_qiandao'", TextView.class);
    target.tv_award = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'tv_award'", TextView.class);
    target.tv_MyFile = Utils.findRequiredViewAsType(source, R.id.tv_MyFile, "field 'tv_MyFile'", TextView.class);
    target.tv_canyu = Utils.findRequiredViewAsType(source, R.id.tv_canyu, "field 'tv_canyu'", TextView.class);
    target.tv_guanzhu = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tv_guanzhu'", TextView.class);
    target.tv_fensi = Utils.findRequiredViewAsType(source, R.id.tv_fensi, "field 'tv_fensi'", TextView.class);
    target.tv_jifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tv_jifen'", TextView.class);
    target.tv_shareCenter = Utils.findRequiredViewAsType(source, R.id.tv_shareCenter, "field 'tv_shareCenter'", TextView.class);
    target.ll_info_top = Utils.findRequiredViewAsType(source, R.id.ll_info_top, "field 'll_info_top'", LinearLayout.class);
    target.rl_my_message = Utils.findRequiredViewAsType(source, R.id.rl_my_message, "field 'rl_my_message'", RelativeLayout.class);
    target.tv_my_messages_icon = Utils.findRequiredViewAsType(source, R.id.tv_my_messages_icon, "field 'tv_my_messages_icon'", TextView.class);
    target.rl_sis_message = Utils.findRequiredViewAsType(source, R.id.rl_sis_message, "field 'rl_sis_message'", RelativeLayout.class);
    target.tv_sis_messages_icon = Utils.findRequiredViewAsType(source, R.id.tv_sis_messages_icon, "field 'tv_sis_messages_icon'", TextView.class);
    target.rl_qiyeruzhu = Utils.findRequiredViewAsType(source, R.id.rl_qiyeruzhu, "field 'rl_qiyeruzhu'", RelativeLayout.class);
    target.rl_post_message = Utils.findRequiredViewAsType(source, R.id.rl_post_message, "field 'rl_post_message'", RelativeLayout.class);
    target.tv_post_messages_icon = Utils.findRequiredViewAsType(source, R.id.tv_post_messages_icon, "field 'tv_post_messages_icon'", TextView.class);
    target.tv_videofrequency = Utils.findRequiredViewAsType(source, R.id.tv_videofrequency, "field 'tv_videofrequency'", TextView.class);
    target.tv_newestPost = Utils.findRequiredViewAsType(source, R.id.tv_newestPost, "field 'tv_newestPost'", TextView.class);
    // vip_img1 and vip_img2 are cast to TextView, so the layout views with these ids must be
    // TextViews or subclasses, whatever their names suggest.
    target.vip_img1 = Utils.findRequiredViewAsType(source, R.id.vip_img1, "field 'vip_img1'", TextView.class);
    target.vip_img2 = Utils.findRequiredViewAsType(source, R.id.vip_img2, "field 'vip_img2'", TextView.class);
    // Last lookup; the constructor returns only after all sixty-four fields have been assigned, so
    // code in the fragment may rely on none of them being null from then until unbind.
    target.guanzhu_img_sign = Utils.findRequiredViewAsType(source, R.id.guanzhu_img_sign, "field 'guanzhu_img_sign'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the checks and the null assignments below all work on the same instance
    // before the field itself is cleared.
    T target = this.target;
    // A second call, or a call after a subclass has already cleared target, fails here instead of
    // silently doing nothing, so double unbinding shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The same sixty-four fields set in the constructor are cleared in the same order, so the
    // fragment no longer points at views from a layout that may be destroyed. Any field added to
    // the constructor needs a matching line here or it will outlive the view.
    target.ivAvatar = null;
    target.llAvatar = null;
    target.tvUserPhone = null;
    target.tvUserName = null;
    target.tvUserSign = null;
    target.tv_user_sign2 = null;
    target.btn_login = null;
    target.ll_login_before = null;
    target.ll_login_title_bottom = null;
    target.ll_login_done = null;
    target.tv_my_message = null;
    target.tvSetUp = null;
    target.btnExit = null;
    target.tv_live = null;
    target.rlMyPost = null;
    target.tv_my_post_new = null;
    target.tvCollection = null;
    target.tv_jifendengji = null;
    target.ll_PhoneNumber = null;
    target.ll_renzheng = null;
    target.tv_renzheng = null;
    target.rlMyFriend = null;
    target.tvMyFocus = null;
    target.tv_lottery = null;
    target.tv_feedback = null;
    target.tv_shopping = null;
    target.tv_ruzhu = null;
    target.tv_grouptitle = null;
    target.tv_readaccess = null;
    target.tv_my_histpry = null;
    target.tv_Capture = null;
    target.tv_my_collects = null;
    target.tv_my_history = null;
    target.tvInviteFriends = null;
    target.tvInstructions = null;
    target.my_unread_msg_number = null;
    target.tvVersion = null;
    target.rl_versiont = null;
    target.rl_hongbao = null;
    target.ic_hongbao = null;
    target.tv_hongbao1 = null;
    target.tv_chongzhi = null;
    target.tv_about = null;
    target.tv_qiandao = null;
    target.tv_award = null;
    target.tv_MyFile = null;
    target.tv_canyu = null;
    target.tv_guanzhu = null;
    target.tv_fensi = null;
    target.tv_jifen = null;
    target.tv_shareCenter = null;
    target.ll_info_top = null;
    target.rl_my_message = null;
    target.tv_my_messages_icon = null;
    target.rl_sis_message = null;
    target.tv_sis_messages_icon = null;
    target.rl_qiyeruzhu = null;
    target.rl_post_message = null;
    target.tv_post_messages_icon = null;
    target.tv_videofrequency = null;
    target.tv_newestPost = null;
    target.vip_img1 = null;
    target.vip_img2 = null;
    target.guanzhu_img_sign = null;

    // Cleared last so the null check above can detect a repeat call; after this the binding holds
    // no reference to the fragment and cannot be reused.
    this.target = null;
  }
}
