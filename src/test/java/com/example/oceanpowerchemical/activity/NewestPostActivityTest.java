/*
 * Checks the newest-thread list. The title is fixed, the first request asks for page 1, and a
 * tapped row opens PostInfoActivity with that thread's fields. An empty answer must still dismiss
 * the loading dialog.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NewestPostActivityTest extends ServerTest {

    @Test
    public void listsTheNewestThreadsAndARowOpensThePost() {
        server.put("appapi.chemforum.example/index.php/api/topic_post/getNewestThreadList", "{\"code\":200,\"data\":[{\"tid\":81,"
                + "\"type\":0,\"title\":\"最新一帖\",\"summary\":\"摘要\",\"username\":\"eve\",\"replies\":2,\"views\":9,\"authorid\":8}]}");
        NewestPostActivity activity = Robolectric.buildActivity(NewestPostActivity.class).setup().get();
        assertEquals("最新主题", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1", request("getNewestThreadList").params.get("page"));
        RecyclerView rv = activity.findViewById(R.id.rv_list);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);

        // Clears earlier started intents, so Ui.started returns the one from this tap.
        Ui.forgetStarted();
        Ui.tap(rv, 0);
        Intent post = Ui.started();
        assertEquals(PostInfoActivity.class.getName(), post.getComponent().getClassName());
        // The thread's tid is passed as "pid", and the title, replies and authorid are copied as
        // they are.
        assertEquals(81, post.getIntExtra("pid", -1));
        assertEquals("最新一帖", post.getStringExtra("title"));
        assertEquals(2, post.getIntExtra("replies", -1));
        assertEquals(8, post.getIntExtra("authorid", -1));
    }

    @Test
    public void anEmptyAnswerClosesTheLoadingSign() {
        // A body with no JSON at all.
        server.put("appapi.chemforum.example/index.php/api/topic_post/getNewestThreadList", "");
        Robolectric.buildActivity(NewestPostActivity.class).setup();
        request("getNewestThreadList");
        // The latest dialog is the loading sign; it must be dismissed even though the answer
        // cannot be read.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
