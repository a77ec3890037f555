/*
 * Exercises the company-entry screen, opened with a type of 1 and a title passed in the intent.
 * Validation blocks a submit with no contact name, and a full form sends its fields to
 * addEnterprise. The phone button starts a dialer intent. A reply that arrives after the user has
 * backed out must not open a dialog.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Ruzhu_QiyeActivityTest extends UserPagesTest {

    @Test
    public void appliesForACompanyEntry() {
        login();
        server.put("appapi.forum.example/index.php/api/enterprise_entry/addEnterprise", "{\"code\":200}");
        Ruzhu_QiyeActivity activity = open(Ruzhu_QiyeActivity.class, new Intent().putExtra("type", 1).putExtra("title", "企业入驻"));
        ((CheckBox) activity.findViewById(R.id.rb_rule)).setChecked(true);
        // The agreement is checked but every field is empty, so the first check to fail is the
        // contact name. settle then lets any request go out, and none must reach addEnterprise.
        activity.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入联系人姓名！", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.last("addEnterprise"));

        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_content)).setText("13800000007");
        ((EditText) activity.findViewById(R.id.et_qiye_name)).setText("甲公司");
        activity.findViewById(R.id.tv_ok).performClick();
        Map<String, String> sent = request("enterprise_entry/addEnterprise").params;
        // The int extra "type" = 1 from the opening intent comes back as the string parameter "1".
        assertEquals("1", sent.get("type"));
        assertEquals("张三", sent.get("name"));
        assertEquals("甲公司", sent.get("enterprise_name"));
        // The success dialog shows only after the reply is handled, so it is polled for. Its OK
        // button finishes the screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePhoneButtonOpensTheDialer() {
        // No login or canned reply is set up, since only the started dialer intent is checked.
        Ruzhu_QiyeActivity activity = open(Ruzhu_QiyeActivity.class, new Intent().putExtra("type", 1).putExtra("title", "企业入驻"));
        activity.findViewById(R.id.tv_do_phone).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void anApplicationAnsweredAfterLeavingShowsNoDialog() {
        login();
        server.put("appapi.forum.example/index.php/api/enterprise_entry/addEnterprise", "{\"code\":200}");
        Ruzhu_QiyeActivity activity = open(Ruzhu_QiyeActivity.class, new Intent().putExtra("type", 1).putExtra("title", "企业入驻"));
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_content)).setText("13800000007");
        ((EditText) activity.findViewById(R.id.et_qiye_name)).setText("甲公司");
        ((CheckBox) activity.findViewById(R.id.rb_rule)).setChecked(true);
        activity.findViewById(R.id.tv_ok).performClick();
        // Leaving happens before request releases the canned reply. The late reply must then find
        // the screen closing and show no dialog.
        activity.onBackPressed();
        request("enterprise_entry/addEnterprise");
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
