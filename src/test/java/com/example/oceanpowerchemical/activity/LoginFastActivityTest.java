/*
 * Tests the quick phone screen in both of its modes. open starts it with a "type" extra and a
 * prefilled number. Type 1 binds the number to the logged-in account through sendCode and
 * bind_mobile, and type 2 logs in with CodeLogin. A malformed number is rejected without a
 * request, and an unregistered one sends the user to registration.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginFastActivityTest extends ServerTest {

    static final String API = "appapi.example/index.php/api/User/";

    private static LoginFastActivity open(int type, String phone) {
        LoginFastActivity activity = Robolectric.buildActivity(LoginFastActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        return activity;
    }

    @Test
    public void bindsAPhoneToTheCurrentAccount() {
        // bind_mobile must carry this uid as user_id "7", so it is set before the activity opens.
        CINAPP.getInstance().setUId(7);
        server.put(API + "sendCode", "{\"code\":200,\"msg\":\"已发送\"}");
        server.put(API + "bind_mobile", "{\"code\":200,\"msg\":\"绑定成功\"}");
        // Type 1 is binding: the code request carries is_login "2" and the typed mobile, and login
        // posts bind_mobile with user_id and code.
        LoginFastActivity activity = open(1, "13800000011");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("2", request("sendCode").params.get("is_login"));
        assertEquals("13800000011", server.last("sendCode").params.get("mobile"));
        ((EditText) activity.findViewById(R.id.et_send)).setText("4321");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("7", request("bind_mobile").params.get("user_id"));
        assertEquals("4321", server.last("bind_mobile").params.get("code"));
        waitFor(activity::isFinishing);
        // On a 200 reply the newly bound number replaces the mobile held by CINAPP.
        assertEquals("13800000011", CINAPP.getInstance().getMobile());
    }

    @Test
    public void logsInWithAnSmsCodeButNotWithAMalformedNumber() {
        server.put(API + "CodeLogin", LoginActivityTest.USER);
        // "1380000" has 7 digits rather than the 11 of a full mobile number, so login must send no
        // CodeLogin.
        LoginFastActivity activity = open(2, "1380000");
        ((EditText) activity.findViewById(R.id.et_send)).setText("5678");
        activity.findViewById(R.id.btn_login).performClick();
        settle();
        assertNull(server.last("CodeLogin"));

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000007");
        // With the 11-digit number the same code "5678" goes out. No sendCode was made first, so
        // login does not depend on an earlier code request.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("5678", request("CodeLogin").params.get("code"));
        waitFor(activity::isFinishing);
        assertEquals(222, shadowOf(activity).getResultCode());
        assertEquals(7, CINAPP.getInstance().getUId());
        assertEquals("at7", CINAPP.getInstance().getAccessToken());
    }

    @Test
    public void anUnknownNumberIsOfferedRegistration() {
        // Code -1001 marks an unregistered number. Choosing 去注册 must start RegisteredUserActivity
        // with type 1 and finish this screen.
        server.put(API + "sendCode", "{\"code\":-1001,\"msg\":\"未注册\"}");
        LoginFastActivity activity = open(2, "13800000012");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("1", request("sendCode").params.get("is_login"));
        clickInDialog("去注册");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisteredUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
    }
}
