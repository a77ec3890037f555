/*
 * Tests the SMS-code phone screen in its login mode and in the binding mode reached through its
 * btn_zhuce link. open starts the activity with a "type" extra and fills the phone field. The
 * tests then press send and login and read the parameters of sendCode, CodeLogin and bind_mobile.
 * is_login is "1" when the code is for logging in and "2" when it is for binding.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginBandPhoneActivityTest extends ServerTest {

    static final String API = "app.forum.example/index.php/api/User/";

    /**
     * Extras must be in the intent passed to buildActivity, because the activity reads "type"
     * while it is being set up.
     */
    private static LoginBandPhoneActivity open(int type, String phone) {
        LoginBandPhoneActivity activity = Robolectric.buildActivity(LoginBandPhoneActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        return activity;
    }

    @Test
    public void logsInWithAnSmsCode() {
        server.put(API + "sendCode", "{\"code\":200,\"msg\":\"已发送\"}");
        server.put(API + "CodeLogin", LoginActivityTest.USER);
        // Type 2 starts in login mode; the login reply is the shared USER, so uid 7 and result 222
        // are expected.
        LoginBandPhoneActivity activity = open(2, "13800000007");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("1", request("sendCode").params.get("is_login"));
        ((EditText) activity.findViewById(R.id.et_send)).setText("5678");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("13800000007", request("CodeLogin").params.get("mobile"));
        waitFor(activity::isFinishing);
        assertEquals(222, shadowOf(activity).getResultCode());
        assertEquals(7, CINAPP.getInstance().getUId());
    }

    @Test
    public void itsLinkTurnsTheScreenToBindingAndARefusalKeepsTheNumber() {
        // Seeds a logged-in user with mobile 13800000001, so a refused bind can be shown to leave
        // the stored number unchanged.
        CINAPP.getInstance().setUId(7);
        CINAPP.getInstance().setMobile("13800000001");
        server.put(API + "sendCode", "{\"code\":200,\"msg\":\"已发送\"}");
        server.put(API + "bind_mobile", "{\"code\":-1,\"msg\":\"验证码错误\"}");
        LoginBandPhoneActivity activity = open(2, "13800000013");
        // btn_zhuce switches the screen to binding. After it, send uses is_login "2" and login
        // posts bind_mobile instead of CodeLogin.
        activity.findViewById(R.id.btn_zhuce).performClick();
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("2", request("sendCode").params.get("is_login"));
        ((EditText) activity.findViewById(R.id.et_send)).setText("0000");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("13800000013", request("bind_mobile").params.get("mobile"));
        // A null here proves the binding mode never falls back to a code login.
        assertNull(server.last("CodeLogin"));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", CINAPP.getInstance().getMobile());
    }
}
