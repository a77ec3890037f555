/*
 * Binds the view fields of a UserInfoActivity to views in an inflated layout and releases them
 * again. The constructor finds each field by its R.id under source, checks its type and writes it
 * into the target. unbind writes null back into exactly those fields and forgets the target.
 * Unlike the binding for UserInfoActivity_0117, tv_title2 is neither looked up nor cleared, so
 * this activity's layout does not need that id. Construction must come before unbind, and unbind
 * may run only once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;

/**
 * Implements Unbinder so the caller can release all views through one returned object; any
 * subclass of UserInfoActivity can be passed as T.
 */
public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements
        Unbinder {
    /**
     * Set once by the constructor and reset to null by unbind; null means the bindings are gone.
     */
    protected T target;

    /**
     * Annotated for the main thread because it reads the view tree; views are searched under
     * source, not looked up on the activity itself.
     */
    @UiThread
    public UserInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, quoting the field description, when
        // source lacks the id or the view found cannot be cast to the requested class. If any id
        // below is missing, the whole binding fails at construction.
        target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
        // No tv_title2 lookup follows this line, so unlike the other title views it is not
        // required in this layout and this class never assigns it.
        target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
        target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
        target.tv_title4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tv_title4'", TextView.class);
        target.tv_title5 = Utils.findRequiredViewAsType(source, R.id.tv_title5, "field 'tv_title5'", TextView.class);
        target.tv_renzheng_icon = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_icon, "field 'tv_renzheng_icon'", TextView.class);
        target.tab_1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab_1'", LinearLayout.class);
        target.tab_2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab_2'", LinearLayout.class);
        target.tab_3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab_3'", LinearLayout.class);
        target.tab_4 = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'tab_4'", LinearLayout.class);
        target.tab_5 = Utils.findRequiredViewAsType(source, R.id.tab_5, "field 'tab_5'", LinearLayout.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        // This is the support-library ViewPager; a view with id viewpager of any other type makes
        // the cast fail with an exception.
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        // iv_avatar must be the app's RoundImageView or a subclass, not a plain ImageView.
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", RoundImageView.class);
        target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
        target.tv_uid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tv_uid'", TextView.class);
        target.tv_grouptitle = Utils.findRequiredViewAsType(source, R.id.tv_grouptitle, "field 'tv_grouptitle'", TextView.class);
        target.tv_canyu = Utils.findRequiredViewAsType(source, R.id.tv_canyu, "field 'tv_canyu'", TextView.class);
        target.tv_guanzhu = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tv_guanzhu'", TextView.class);
        target.tv_fensi = Utils.findRequiredViewAsType(source, R.id.tv_fensi, "field 'tv_fensi'", TextView.class);
        target.tv_focus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tv_focus'", TextView.class);
        target.tv_jifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tv_jifen'", TextView.class);
        target.tv_renzheng1 = Utils.findRequiredViewAsType(source, R.id.tv_renzheng1, "field 'tv_renzheng1'", TextView.class);
        target.tv_renzheng2 = Utils.findRequiredViewAsType(source, R.id.tv_renzheng2, "field 'tv_renzheng2'", TextView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
        target.tv_sendmsg = Utils.findRequiredViewAsType(source, R.id.tv_sendmsg, "field 'tv_sendmsg'", TextView.class);
        target.tv_add_fir = Utils.findRequiredViewAsType(source, R.id.tv_add_fir, "field 'tv_add_fir'", TextView.class);
        target.tv_pizhun = Utils.findRequiredViewAsType(source, R.id.tv_pizhun, "field 'tv_pizhun'", TextView.class);
        target.tv_huwei = Utils.findRequiredViewAsType(source, R.id.tv_huwei, "field 'tv_huwei'", TextView.class);
        target.tv_qingqiu = Utils.findRequiredViewAsType(source, R.id.tv_qingqiu, "field 'tv_qingqiu'", TextView.class);
        target.tv_jujue = Utils.findRequiredViewAsType(source, R.id.tv_jujue, "field 'tv_jujue'", TextView.class);
        target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
        target.tv_readaccess = Utils.findRequiredViewAsType(source, R.id.tv_readaccess, "field 'tv_readaccess'", TextView.class);
        target.guanzhu_img_sign = Utils.findRequiredViewAsType(source, R.id.guanzhu_img_sign, "field 'guanzhu_img_sign'", ImageView.class);
        target.tab_6 = Utils.findRequiredViewAsType(source, R.id.tab_6, "field 'tab_6'", LinearLayout.class);
        target.tv_title6 = Utils.findRequiredViewAsType(source, R.id.tv_title6, "field 'tv_title6'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because the first call left target null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clears the same fields the constructor assigned, again skipping tv_title2, so the
        // activity keeps no view references.
        target.tvLine = null;
        target.tv_title1 = null;
        target.tv_title3 = null;
        target.tv_title4 = null;
        target.tv_title5 = null;
        target.tv_renzheng_icon = null;
        target.tab_1 = null;
        target.tab_2 = null;
        target.tab_3 = null;
        target.tab_4 = null;
        target.tab_5 = null;
        target.imgBack = null;
        target.mViewpager = null;
        target.iv_avatar = null;
        target.tv_username = null;
        target.tv_uid = null;
        target.tv_grouptitle = null;
        target.tv_canyu = null;
        target.tv_guanzhu = null;
        target.tv_fensi = null;
        target.tv_focus = null;
        target.tv_jifen = null;
        target.tv_renzheng1 = null;
        target.tv_renzheng2 = null;
        target.tv_right = null;
        target.tv_title = null;
        target.img_right = null;
        target.tv_sendmsg = null;
        target.tv_add_fir = null;
        target.tv_pizhun = null;
        target.tv_huwei = null;
        target.tv_qingqiu = null;
        target.tv_jujue = null;
        target.tv_edit = null;
        target.tv_readaccess = null;
        target.guanzhu_img_sign = null;
        target.tab_6 = null;
        target.tv_title6 = null;

        // Done after the fields so that a later call fails the null check instead of clearing
        // again.
        this.target = null;
    }
}
