/*
 * Tests the feedback screen. Sending with empty text shows a prompt toast and sends nothing.
 * Sending with text posts the content and plat_type "android" to User/feedBack, finishes the
 * screen and shows the server's msg as a toast.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SuggestionActivityTest extends ServerTest {

    @Test
    public void sendsTheFeedbackTextButNotAnEmptyOne() {
        // Sets user id 7 directly instead of going through a login.
        CINAPP.getInstance().setUId(7);
        server.put("app.sample-forum.example/index.php/api/User/feedBack", "{\"code\":200,\"msg\":\"感谢反馈\"}");
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        activity.findViewById(R.id.tv_go).performClick();
        settle();
        assertEquals("说点什么吧...", ShadowToast.getTextOfLatestToast());
        // No feedBack call is recorded, so the empty text was stopped before any request.
        assertNull(server.last("feedBack"));

        ((EditText) activity.findViewById(R.id.ed_addOpinion)).setText("希望增加夜间模式");
        activity.findViewById(R.id.tv_go).performClick();
        assertEquals("希望增加夜间模式", request("feedBack").params.get("content"));
        assertEquals("android", server.last("feedBack").params.get("plat_type"));
        waitFor(activity::isFinishing);
        assertEquals("感谢反馈", ShadowToast.getTextOfLatestToast());
    }
}
