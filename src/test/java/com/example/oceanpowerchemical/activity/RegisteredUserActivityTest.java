/*
 * Tests registration. The fill helper enters the account, both passwords and the phone number,
 * after which tests tap the send-code and register buttons. The full path sends a code, then
 * registers, and the session ends up holding the user from the login reply reused from
 * LoginActivityTest. The other tests check that mismatched passwords stop registration on the
 * screen and that an empty reply shows the generic error text.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisteredUserActivityTest extends ServerTest {

    static final String API = "appapi.forum.example/index.php/api/User/";

    private static void fill(RegisteredUserActivity activity, String password, String confirm, String mobile) {
        ((EditText) activity.findViewById(R.id.et_account)).setText("dave");
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_confirmpassword)).setText(confirm);
        ((EditText) activity.findViewById(R.id.et_zhuce_phone)).setText(mobile);
    }

    @Test
    public void sendsTheCodeThenRegistersAndLogsIn() {
        server.put(API + "sendCode", "{\"code\":200,\"msg\":\"验证码已发送\"}");
        server.put(API + "regUser", LoginActivityTest.USER);
        RegisteredUserActivity activity = Robolectric.buildActivity(RegisteredUserActivity.class).setup().get();
        fill(activity, "pw1", "pw1", "13800000008");
        activity.findViewById(R.id.btn_zhuce_send).performClick();
        // sendCode carries is_login as "0", along with the typed mobile number.
        assertEquals("0", request("sendCode").params.get("is_login"));
        assertEquals("13800000008", server.last("sendCode").params.get("mobile"));
        // the countdown holds the button until it ends
        assertFalse(activity.findViewById(R.id.btn_zhuce_send).isEnabled());
        // The countdown starts at 60 seconds, shown on the button itself.
        assertEquals("60秒", ((TextView) activity.findViewById(R.id.btn_zhuce_send)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_zhuce_send)).setText("1234");
        activity.findViewById(R.id.btn_zhuce_login).performClick();
        assertEquals("1234", request("regUser").params.get("code"));
        // User id 7 and the name alice come from LoginActivityTest.USER, so the register reply
        // fills the session as a login does.
        waitFor(() -> CINAPP.getInstance().getUId() == 7);
        assertEquals(7, CINAPP.getInstance().getUId());
        assertEquals("alice", CINAPP.getInstance().getUserName());
    }

    @Test
    public void mismatchedPasswordsAreRefusedOnTheScreen() {
        RegisteredUserActivity activity = Robolectric.buildActivity(RegisteredUserActivity.class).setup().get();
        fill(activity, "pw1", "pw2", "13800000008");
        ((EditText) activity.findViewById(R.id.et_zhuce_send)).setText("1234");
        activity.findViewById(R.id.btn_zhuce_login).performClick();
        // Lets pending work run so that a request, if one were made, would have been recorded.
        settle();
        assertEquals("两次密码输入有误,请检查后重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("regUser"));
    }

    @Test
    public void anEmptyAnswerToRegisteringShowsTheError() {
        // An empty body, rather than an error code, must still produce the error_message toast.
        server.put(API + "regUser", "");
        RegisteredUserActivity activity = Robolectric.buildActivity(RegisteredUserActivity.class).setup().get();
        fill(activity, "pw1", "pw1", "13800000008");
        ((EditText) activity.findViewById(R.id.et_zhuce_send)).setText("1234");
        activity.findViewById(R.id.btn_zhuce_login).performClick();
        request("regUser");
        // The expected text is read from the app's string resource, not written out here.
        String error = activity.getString(R.string.error_message);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }
}
