/*
 * Drives the media-entry application screen against canned server replies. Each test logs in,
 * serves the authentication lookup with a chosen mobile, opens the screen and waits for that
 * lookup before acting. An empty stored mobile leaves the SMS-code row visible and puts the code
 * into the submission, while a known mobile hides the row and needs no code. Submissions are
 * judged by the parameters the screen sends to addEnterMedia, and the OK button of the success
 * dialog must finish the screen.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Ruzhu_MeitiActivityTest extends UserPagesTest {

    static final String API = "appapi.forum.example/index.php/";

    /**
     * The authentication reply is registered before the screen opens, so the screen's first lookup
     * gets this mobile. request then waits for that lookup, and settle lets its result reach the
     * views before the caller touches them.
     */
    private Ruzhu_MeitiActivity openWithMobile(String mobile) {
        login();
        server.put(API + "/api/User/getAuthentication", "{\"code\":200,\"data\":{\"mobile\":\"" + mobile + "\"}}");
        Ruzhu_MeitiActivity activity = open(Ruzhu_MeitiActivity.class, new Intent());
        request("User/getAuthentication");
        settle();
        return activity;
    }

    private static void type(Ruzhu_MeitiActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void appliesAsAWebsiteWithAnSmsCode() {
        server.put(API + "api/User/sendCode", "{\"code\":200,\"msg\":\"已发送\"}");
        server.put(API + "api/enterprise_entry/addEnterMedia", "{\"code\":200}");
        Ruzhu_MeitiActivity activity = openWithMobile("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_code).getVisibility());
        type(activity, R.id.et_phone, "13800000007");
        activity.findViewById(R.id.btn_getcode).performClick();
        // Asking for a code from this screen sends is_login as "2" along with the typed mobile.
        assertEquals("2", request("User/sendCode").params.get("is_login"));
        // Switches the form to the website variant, which later goes out as type "2" with
        // website_title and website_address.
        activity.findViewById(R.id.tv_renzheng_wangzhan).performClick();
        type(activity, R.id.et_name, "化工网");
        type(activity, R.id.et_dizhi, "https://chem.example");
        type(activity, R.id.et_code, "1234");
        ((CheckBox) activity.findViewById(R.id.rb_rule)).setChecked(true);
        activity.findViewById(R.id.tv_ok).performClick();
        Map<String, String> sent = request("enterprise_entry/addEnterMedia").params;
        assertEquals("2", sent.get("type"));
        assertEquals("化工网", sent.get("website_title"));
        assertEquals("https://chem.example", sent.get("website_address"));
        assertEquals("1234", sent.get("code"));
        assertEquals("13800000007", sent.get("mobile"));
        // The dialog only appears once the submit reply has been handled, so the test polls for it
        // and for its button rather than reading it at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aKnownPhoneNeedsNoCodeButTheAgreementIsRequired() {
        Ruzhu_MeitiActivity activity = openWithMobile("13800000007");
        assertEquals("13800000007", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
        // With a known mobile the code row is GONE and the phone field is prefilled, so the only
        // gate left is the agreement box.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_code).getVisibility());
        activity.findViewById(R.id.tv_ok).performClick();
        assertEquals("请已阅读并同意《入驻服务协议》！", ShadowToast.getTextOfLatestToast());
        // settle gives any request a chance to go out, so the null that follows proves the
        // unchecked agreement stopped the submit.
        settle();
        assertNull(server.last("addEnterMedia"));
    }

    @Test
    public void anApplicationAnsweredAfterLeavingShowsNoDialog() {
        server.put(API + "api/enterprise_entry/addEnterMedia", "{\"code\":200}");
        Ruzhu_MeitiActivity activity = openWithMobile("13800000007");
        ((CheckBox) activity.findViewById(R.id.rb_rule)).setChecked(true);
        activity.findViewById(R.id.tv_ok).performClick();
        // Back is pressed before the canned reply is released by request below, so the reply
        // reaches a screen that is closing and must not open a dialog.
        activity.onBackPressed();
        request("enterprise_entry/addEnterMedia");
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
