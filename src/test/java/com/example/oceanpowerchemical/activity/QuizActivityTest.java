/*
 * Tests the three-step question flow: a title, then a description, then tags. Each step passes its
 * text on in the intent that starts the next step. The step helper types into a field, taps the
 * step's button and returns the started intent, or null when the step refused. On a successful
 * post the last step finishes with result 3333, and feeding that result back makes each earlier
 * step finish too.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QuizActivityTest extends ScreenTest {

    /** Types text into the field and taps the step's button; returns the next step it opened. */
    private static Intent step(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(R.id.tv_determine).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void addTag(QuizActivity3 activity, String tag) {
        EditText edit = activity.findViewById(R.id.ed_tag);
        edit.setText(tag);
        // IME_ACTION_NEXT adds the typed text as a tag, which is how two tags are entered.
        edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
    }

    @Test
    public void asksAQuestionInThreeStepsAndClosesThemAll() {
        CINAPP.getInstance().setUId(7);
        server.put("app.quizforum.example/index.php/api/question/addQuestion", "{\"code\":200,\"msg\":\"发布成功\"}");
        QuizActivity first = open(QuizActivity.class, null);
        Intent toSecond = step(first, R.id.ed_title, "催化剂失活怎么办");
        QuizActivity2 second = open(QuizActivity2.class, toSecond);
        Intent toThird = step(second, R.id.ed_content, "反应温度正常");
        QuizActivity3 third = open(QuizActivity3.class, toThird);
        addTag(third, "催化");
        addTag(third, "反应");
        third.findViewById(R.id.tv_determine).performClick();
        ForumServer.Request sent = request("addQuestion");
        assertEquals("催化剂失活怎么办", sent.params.get("title"));
        assertEquals("反应温度正常", sent.params.get("content"));
        // A comma follows every tag, including the last, so 催化 and 反应 become "催化,反应,".
        assertEquals("催化,反应,", sent.params.get("tags"));
        assertEquals("7", sent.params.get("user_id"));
        waitFor(third::isFinishing);
        // 3333 is the result code that the earlier steps react to by closing.
        assertEquals(3333, shadowOf(third).getResultCode());

        // Delivers 3333 to the second step for the request it made, so that step finishes; the
        // first step is then closed the same way.
        shadowOf(second).receiveResult(toThird, 3333, new Intent());
        assertTrue(second.isFinishing());
        shadowOf(first).receiveResult(toSecond, 3333, new Intent());
        assertTrue(first.isFinishing());
    }

    @Test
    public void eachStepRefusesToGoOnEmpty() {
        // A single space is refused just like an empty title, and no next step starts.
        assertNull(step(open(QuizActivity.class, null), R.id.ed_title, " "));
        assertEquals("请填写问题标题", ShadowToast.getTextOfLatestToast());
        Intent toSecond = new Intent().putExtra("title", "t");
        assertNull(step(open(QuizActivity2.class, toSecond), R.id.ed_content, ""));
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        // The third step is opened directly with title and content extras but with no tags.
        QuizActivity3 third = open(QuizActivity3.class, new Intent().putExtra("title", "t").putExtra("content", "c"));
        third.findViewById(R.id.tv_determine).performClick();
        assertEquals("请填写最少一个标签", ShadowToast.getTextOfLatestToast());
        // Lets pending work run so that any request would be recorded before checking that none
        // was sent.
        settle();
        assertNull(server.last("addQuestion"));
    }
}
