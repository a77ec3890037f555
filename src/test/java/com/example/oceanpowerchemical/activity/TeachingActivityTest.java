/*
 * Tests the teaching-request form. The test fills in the title, name, contact and description and
 * picks the second contact kind. It checks that teachReq carries these fields with the contact
 * sent as mobile and qq sent empty, then taps the closing dialog and checks the screen finishes.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.forumserver.ForumServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TeachingActivityTest extends ServerTest {

    @Test
    public void sendsTheTeachingRequestWithThePhoneContact() {
        CINAPP.getInstance().setUId(7);
        server.put("app.teaching-forum.example/index.php/api/User/teachReq", "{\"code\":200,\"msg\":\"\"}");
        // The screen is opened with a "title" extra.
        TeachingActivity activity = Robolectric.buildActivity(TeachingActivity.class,
                new Intent().putExtra("title", "我要授课")).setup().get();
        ((EditText) activity.findViewById(R.id.post_title)).setText("催化原理");
        ((EditText) activity.findViewById(R.id.post_name)).setText("王老师");
        ((EditText) activity.findViewById(R.id.post_contact)).setText("13800000014");
        ((EditText) activity.findViewById(R.id.post_description)).setText("十节课");
        Spinner kind = activity.findViewById(R.id.contact_spinner);
        // Index 1 of the two kinds is "电话", so the contact goes out under mobile and qq is sent as
        // an empty string.
        kind.setSelection(1);
        // the contact kinds offered are the two that go out: QQ and a phone number
        assertEquals(2, kind.getCount());
        assertEquals("电话", kind.getSelectedItem().toString());
        activity.findViewById(R.id.btn_post).performClick();

        ForumServer.Request sent = request("teachReq");
        assertEquals("催化原理", sent.params.get("title"));
        assertEquals("王老师", sent.params.get("username"));
        // uid "7" comes from setUId(7) above.
        assertEquals("7", sent.params.get("uid"));
        assertEquals("13800000014", sent.params.get("mobile"));
        assertEquals("", sent.params.get("qq"));
        assertEquals("十节课", sent.params.get("desc"));
        // The dialog's button is found by its countdown text; tapping it before the countdown ends
        // already leaves the screen finishing.
        clickInDialog("5s后自动关闭");
        assertTrue(activity.isFinishing());
    }
}
