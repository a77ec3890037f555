/*
 * Tests the video posting screen opened in its choose-video mode, which starts the gallery at
 * once. The clip helper writes a tiny file and registers a cover frame and a 65000 ms duration for
 * its path, so the screen can derive a cover and a duration. The first test follows pick, upload
 * and post through to the success dialog. The second checks that a title and a video are both
 * required before any post is sent.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.application.CINAPP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

public class PostVideoActivityTest extends ScreenTest {

    /**
     * Reply for the upload-token request, registered before the clip is picked.
     */
    private static final String TOKEN = "{\"code\":200,\"data\":{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\","
            + "\"securityToken\":\"t\",\"expiration\":\"2030-01-01T00:00:00Z\"}}";

    /** A recorded clip of 65 seconds whose first frame can be taken as its cover. */
    private static File clip(Activity activity) throws IOException {
        File file = new File(activity.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // 65000 ms is 65 seconds, which the post later sends as duration 01:05.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        return file;
    }

    private PostVideoActivity open() {
        CINAPP.getInstance().setUId(7);
        // The CHOOSE_VIDEO action makes the screen open the gallery as soon as it starts, which
        // the first test relies on.
        Intent intent = new Intent().putExtra("ACTION", "CHOOSE_VIDEO").putExtra("title", "本机视频");
        return open(PostVideoActivity.class, intent);
    }

    @Test
    public void uploadsThePickedVideoAndPostsIt() throws IOException {
        server.put("appapi.forum.example/index.php/api/video/getAliOssToken", TOKEN);
        server.put("appapi.forum.example/index.php/api/video/addVideo", "{\"code\":200}");
        PostVideoActivity activity = open();
        // the gallery opened at once; the user picks a clip there
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The gallery is opened with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File file = clip(activity);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        request("getAliOssToken");
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.posttitle)).setText("釜的清洗");
        activity.findViewById(R.id.tv_post).performClick();
        ForumServer.Request post = request("addVideo");
        assertEquals("釜的清洗", post.params.get("title"));
        // 65000 ms becomes 1 minute 5 seconds, formatted as two-digit minutes:seconds.
        assertEquals("01:05", post.params.get("duration"));
        // Only the length of the id, 40 characters, is fixed here.
        assertEquals(40, post.params.get("videoid").length());
        // videoinfo mentions the picked file's name, clip.mp4.
        assertTrue(post.params.get("videoinfo").contains("clip.mp4"));
        // Result code 9999 is set once the post succeeds, before the dialog is closed.
        waitFor(() -> shadowOf(activity).getResultCode() == 9999);
        // Closing the success dialog finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesToPostWithoutATitleOrAVideo() {
        PostVideoActivity activity = open();
        // The title is checked before the video.
        activity.findViewById(R.id.tv_post).performClick();
        assertEquals("请输入视频标题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.posttitle)).setText("釜的清洗");
        activity.findViewById(R.id.tv_post).performClick();
        assertEquals("请添加视频", ShadowToast.getTextOfLatestToast());
        // Lets pending work run so that any request would have been recorded before checking that
        // none was.
        settle();
        assertNull(server.last("addVideo"));
    }
}
