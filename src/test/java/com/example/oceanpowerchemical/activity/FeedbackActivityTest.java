/*
 * Checks the feedback form. The title comes from the intent, and sending is refused with a toast
 * while a required field is empty. A complete form posts feedBack, then shows a dialog that, after
 * a countdown, is dismissed and the screen finishes. Field-to-parameter mapping as asserted:
 * post_title goes to username, post_name to title, post_contact to qq, and post_description to
 * content.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.forumserver.ForumServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends ServerTest {

    /**
     * Fills an EditText by id. It must run before the click, which reads the fields.
     */
    private static void type(FeedbackActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void anIncompleteFormIsRefusedAndAFullOneIsSentThenTheDialogClosesTheScreen() {
        CINAPP.getInstance().setUId(7);
        server.put("appapi.forum.example/index.php/api/User/feedBack", "{\"code\":200,\"msg\":\"\"}");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("title", "问题反馈")).setup().get();
        assertEquals("问题反馈", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        type(activity, R.id.post_title, "Alice");
        type(activity, R.id.post_name, "闪退");
        // With title and name filled but no contact, the contact toast is the one shown.
        activity.findViewById(R.id.btn_post).performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.post_title, "");
        type(activity, R.id.post_contact, "12345");
        activity.findViewById(R.id.btn_post).performClick();
        // With contact filled but post_title emptied, the refusal moves to the title toast.
        assertEquals("请输入课程标题", ShadowToast.getTextOfLatestToast());
        // Settling and finding no feedBack record proves neither refused click sent anything.
        settle();
        assertNull(server.last("feedBack"));

        type(activity, R.id.post_title, "Alice");
        type(activity, R.id.post_description, "打开帖子时闪退");
        activity.findViewById(R.id.btn_post).performClick();
        ForumServer.Request sent = request("feedBack");
        // The text typed in post_name is sent as title, and post_title's text ("Alice") is sent as
        // username.
        assertEquals("闪退", sent.params.get("title"));
        assertEquals("Alice", sent.params.get("username"));
        assertEquals("12345", sent.params.get("qq"));
        assertEquals("打开帖子时闪退", sent.params.get("content"));
        assertEquals("7", sent.params.get("user_id"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // the countdown runs five seconds
        waitFor(activity::isFinishing);
        waitFor(activity::isFinishing);
        // Once the countdown is over, the activity is finishing and the dialog is no longer
        // showing.
        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
