/*
 * Drives the answer composer. A picture chosen through the gallery result is uploaded at once, and
 * the id from that upload goes into the answer's pics field. The answer is then sent with the post
 * id from the intent, and the screen closes with result code 9999. An empty answer is stopped with
 * a toast before any request is made.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.application.CINAPP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddAnswerActivityTest extends ScreenTest {

    static final String API = "app.sample-forum.example/index.php/api/";

    /**
     * The uid is set before the screen opens, so it starts with a user in place; post_id 91 is the
     * value the answer request must echo back.
     */
    private AddAnswerActivity open() {
        CINAPP.getInstance().setUId(7);
        return open(AddAnswerActivity.class, new Intent().putExtra("post_id", 91));
    }

    @Test
    public void answersWithAPicture() throws IOException {
        server.put(API + "Upload/upload", "{\"code\":200,\"data\":{\"id\":\"55\"}}");
        server.put(API + "question_answer/addAnswer", "{\"code\":200,\"msg\":\"回答成功\"}");
        AddAnswerActivity activity = open();
        activity.findViewById(R.id.btn_photo).performClick();
        GridView grid = activity.findViewById(R.id.noScrollgridview);
        // Clicking cell 0 of the photo grid starts the gallery for a result, and the test catches
        // that intent so it can answer it.
        grid.performItemClick(grid, 0, 0);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(activity.getCacheDir(), "flange.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file comes back as a data URI, which starts the upload; after the upload
        // replies, the grid goes from one cell to two.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(true, request("Upload/upload").files.containsKey("file"));
        waitFor(() -> grid.getAdapter().getCount() == 2);

        ((EditText) activity.findViewById(R.id.postcontent)).setText("更换法兰垫片");
        activity.findViewById(R.id.tv_post).performClick();
        ForumServer.Request sent = request("addAnswer");
        assertEquals("更换法兰垫片", sent.params.get("content"));
        assertEquals("91", sent.params.get("post_id"));
        // The id 55 from the upload reply is sent with a trailing comma.
        assertEquals("55,", sent.params.get("pics"));
        waitFor(activity::isFinishing);
        assertEquals(9999, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyAnswerIsRefused() {
        AddAnswerActivity activity = open();
        activity.findViewById(R.id.tv_post).performClick();
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        settle();
        // After settling, no addAnswer request may have been made.
        assertNull(server.last("addAnswer"));
    }
}
