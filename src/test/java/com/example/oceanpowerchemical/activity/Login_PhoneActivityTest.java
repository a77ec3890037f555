/*
 * Tests the tabbed phone login screen, which holds SMS-code login and account registration side by
 * side. Every test opens it with type 2 and drives the controls of one tab. Replies come from
 * ServerTest's canned server; CodeLogin and regUser both answer with the shared USER, so each
 * success ends with uid 7. For an unregistered number the screen switches to its own registration
 * tab instead of opening another activity.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Login_PhoneActivityTest extends ServerTest {

    static final String API = "api.app.example/index.php/api/User/";

    private static Login_PhoneActivity open() {
        // The activity reads this "type" extra during setup, so it must be in the intent given to
        // buildActivity.
        Intent intent = new Intent().putExtra("type", 2);
        return Robolectric.buildActivity(Login_PhoneActivity.class, intent).setup().get();
    }

    @Test
    public void logsInWithPhoneAndSmsCode() {
        server.put(API + "sendCode", "{\"code\":200,\"msg\":\"验证码已发送\"}");
        server.put(API + "CodeLogin", LoginActivityTest.USER);
        Login_PhoneActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000007");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("1", request("sendCode").params.get("is_login"));
        ((EditText) activity.findViewById(R.id.et_send)).setText("5678");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("5678", request("CodeLogin").params.get("code"));
        waitFor(activity::isFinishing);
        assertEquals(7, CINAPP.getInstance().getUId());
    }

    @Test
    public void anUnknownNumberIsOfferedRegistration() {
        // After -1001 and 去注册, ll_zhuce must be visible and ll_login gone: the registration tab is
        // shown in place and no new screen opens.
        server.put(API + "sendCode", "{\"code\":-1001,\"msg\":\"未注册\"}");
        Login_PhoneActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000009");
        activity.findViewById(R.id.btn_send).performClick();
        request("sendCode");
        clickInDialog("去注册");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_zhuce).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void registersFromItsOwnTab() {
        server.put(API + "regUser", LoginActivityTest.USER);
        Login_PhoneActivity activity = open();
        // tv_zhuce opens the registration tab. The five fields below must all be filled, with
        // matching passwords, before btn_zhuce_login posts regUser.
        activity.findViewById(R.id.tv_zhuce).performClick();
        ((EditText) activity.findViewById(R.id.et_account)).setText("erin");
        ((EditText) activity.findViewById(R.id.et_password)).setText("pw");
        ((EditText) activity.findViewById(R.id.et_confirmpassword)).setText("pw");
        ((EditText) activity.findViewById(R.id.et_zhuce_phone)).setText("13800000010");
        ((EditText) activity.findViewById(R.id.et_zhuce_send)).setText("1111");
        activity.findViewById(R.id.btn_zhuce_login).performClick();
        assertEquals("erin", request("regUser").params.get("username"));
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(7, CINAPP.getInstance().getUId());
    }
}
