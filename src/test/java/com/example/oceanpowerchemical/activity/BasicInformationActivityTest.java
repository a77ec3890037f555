/*
 * Tests the resume basic-information form through UserPagesTest helpers. Name and phone are
 * required. With both set, the sex and education picks are sent with them to Resume/do_resume, and
 * the screen finishes with result code 444.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BasicInformationActivityTest extends UserPagesTest {

    @Test
    public void savesTheBasicInformation() {
        login();
        server.put("app.forum.example/index.php/api/Resume/do_resume", "{\"code\":200}");
        BasicInformationActivity activity = open(BasicInformationActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.ed_username)).setText("爱丽丝");
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText("13800000007");
        activity.findViewById(R.id.tv_sex).performClick();
        // pick(1) selects index 1 in the chooser the tap opened. The request below shows the sex
        // pick sent as 2 and the education pick as the text 硕士.
        pick(1);
        activity.findViewById(R.id.tv_edu).performClick();
        pick(1);
        activity.findViewById(R.id.tv_determine).performClick();
        Map<String, String> sent = request("Resume/do_resume").params;
        assertEquals("爱丽丝", sent.get("username"));
        assertEquals("2", sent.get("sex"));
        assertEquals("硕士", sent.get("edu"));
        assertEquals("13800000007", sent.get("mobile"));
        waitFor(activity::isFinishing);
        assertEquals(444, shadowOf(activity).getResultCode());
    }

    @Test
    public void nameAndPhoneAreNeeded() {
        login();
        BasicInformationActivity activity = open(BasicInformationActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.ed_username)).setText("爱丽丝");
        // Only the name is filled, so saving stops at a toast and no do_resume request appears.
        activity.findViewById(R.id.tv_determine).performClick();
        assertEquals("请填写姓名和联系电话", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.last("do_resume"));
    }
}
