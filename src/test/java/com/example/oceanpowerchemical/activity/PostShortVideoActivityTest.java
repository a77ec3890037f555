/*
 * Tests posting a short video. The pick helper opens the screen, taps the gallery entry, answers
 * the picker with a local file and checks for the token request, after which the upload runs.
 * Tests either register a cover frame for the file or leave it out, wait for the upload's result
 * toast, and then tap post. They check either the addVideo parameters or the on-screen refusals.
 * The video helper writes a small cache file whose content depends on its name.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

public class PostShortVideoActivityTest extends ServerTest {

    static final String API = "api.forum.example/index.php/api/video/";

    /** Opens the screen and picks this video in the gallery; the upload starts with its token. */
    private PostShortVideoActivity pick(File video) {
        CINAPP.getInstance().setUId(7);
        // Upload credentials that the screen requests once a video has been picked.
        server.put(API + "getAliOssToken", "{\"code\":200,\"data\":{\"accessKeyId\":\"ak\",\"accessKeySecret\":\"sk\","
                + "\"securityToken\":\"st\",\"expiration\":\"2030-01-01T00:00:00Z\"}}");
        PostShortVideoActivity activity = Robolectric.buildActivity(PostShortVideoActivity.class).setup().get();
        activity.findViewById(R.id.ll_gallery).performClick();
        // The gallery is started for a result; the test reads that intent both to answer it and to
        // check it asks for video types.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("video/*", gallery.getType());
        // Hands back a file URI with RESULT_OK, as a gallery would for the picked video.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        request("getAliOssToken");
        return activity;
    }

    private static File video(String name) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The bytes include the name, so files for different tests have different content and
        // therefore different SHA-1 digests.
        Files.write(video.toPath(), ("video bytes of " + name).getBytes("UTF-8"));
        return video;
    }

    @Test
    public void anUploadedVideoIsPostedUnderItsVideoId() throws Exception {
        File video = video("clip.mp4");
        // Registers a frame at time 1 for this path so a cover can be taken from the video; the
        // cover-less test shows the upload failing without it.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        server.put(API + "addVideo", "{\"code\":200,\"msg\":\"\"}");
        PostShortVideoActivity activity = pick(video);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.posttitle)).setText("反应釜");
        ((CompoundButton) activity.findViewById(R.id.rb_rule)).setChecked(true);
        activity.findViewById(R.id.tv_post).performClick();
        // The expected videoid is the file's SHA-1 as 40 lowercase hex digits; %040x puts back any
        // leading zeros that the BigInteger drops.
        String sha1 = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(video.toPath()))));
        assertEquals(sha1, request("addVideo").params.get("videoid"));
        assertEquals("反应釜", server.last("addVideo").params.get("title"));
    }

    @Test
    public void anUploadWithoutItsCoverFailsAndPostsNothing() throws Exception {
        PostShortVideoActivity activity = pick(video("nocover.mp4"));
        // No frame was registered for nocover.mp4, so the upload reports a FileNotExist error;
        // String.valueOf keeps the wait from failing on a null toast.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传失败！code = FileNotExist"));
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("上传失败！code = FileNotExist"));
        ((EditText) activity.findViewById(R.id.posttitle)).setText("反应釜");
        ((CompoundButton) activity.findViewById(R.id.rb_rule)).setChecked(true);
        activity.findViewById(R.id.tv_post).performClick();
        // After the failed upload the screen has no video to post, so it refuses with 请添加视频 and
        // sends nothing.
        assertEquals("请添加视频", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("addVideo"));
    }

    @Test
    public void postingNeedsATitleAndTheUploadRulesAccepted() throws Exception {
        File video = video("rules.mp4");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        PostShortVideoActivity activity = pick(video);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // An empty title is checked first, before the rules checkbox.
        activity.findViewById(R.id.tv_post).performClick();
        assertEquals("请输入视频标题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.posttitle)).setText("反应釜");
        activity.findViewById(R.id.tv_post).performClick();
        // With a title set but rb_rule unchecked, the next check refuses the post.
        assertEquals("请阅读并同意《上传协议》", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("addVideo"));
    }
}
