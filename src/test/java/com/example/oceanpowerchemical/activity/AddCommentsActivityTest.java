/*
 * Drives the reply screen for a comment. The t_id, post_id and comment_id extras come back as tid
 * on the upload, and as tid and pid on the reply. A picture returned from the picker under the
 * paths extra is uploaded right away, and its id is sent as pics. A successful reply closes the
 * screen with result code 234 and toasts the server's message, while an empty reply is refused
 * with a toast and sends nothing.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AddCommentsActivityTest extends ServerTest {

    static final String API = "appapi.forum.example/index.php/api/";

    private static AddCommentsActivity open() {
        // All three ids are passed as strings: 61 only reaches the upload, while 62 and 3 reach
        // the reply, so mixing them up fails the assertions.
        Intent intent = new Intent().putExtra("t_id", "61").putExtra("post_id", "62").putExtra("comment_id", "3");
        return Robolectric.buildActivity(AddCommentsActivity.class, intent).setup().get();
    }

    @Test
    public void repliesWithTextAndAnUploadedPictureAndReturns() throws Exception {
        CINAPP.getInstance().setUId(7);
        server.put(API + "upload_topic/upload", "{\"code\":200,\"data\":{\"id\":\"555\"}}");
        server.put(API + "post_comment/addComment", "{\"code\":200,\"msg\":\"回复成功\"}");
        AddCommentsActivity activity = open();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reply.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView grid = activity.findViewById(R.id.noScrollgridview);
        // Clicking the grid's last cell opens the picker for a result.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picture.getPath()))));
        ForumServer.Request upload = request("upload_topic/upload");
        assertEquals("61", upload.params.get("tid"));
        // The file part of the upload must be non-empty.
        assertTrue(upload.files.get("file") > 0);
        waitFor(() -> grid.getAdapter().getCount() == 2);

        ((EditText) activity.findViewById(R.id.et_content)).setText("已解决");
        activity.findViewById(R.id.tv_go).performClick();
        ForumServer.Request sent = request("addComment");
        assertEquals("62", sent.params.get("tid"));
        assertEquals("3", sent.params.get("pid"));
        assertEquals("已解决", sent.params.get("content"));
        // The id 555 from the upload reply is sent without the trailing comma that the answer
        // screen adds.
        assertEquals("555", sent.params.get("pics"));
        waitFor(activity::isFinishing);
        assertEquals(234, shadowOf(activity).getResultCode());
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyReplyIsRefused() {
        AddCommentsActivity activity = open();
        // The empty-reply check is made through tv_right, not the tv_go view used to send above.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(null, server.last("addComment"));
    }
}
