/*
 * Tests the avatar change on the profile edit screen. Tapping the avatar row starts a gallery
 * picker for images, the picked file is uploaded, the returned id is sent to setAvatar, and the
 * returned URL is stored in CINAPP as the head image. pickAvatar() writes a real PNG to the cache
 * dir and feeds it back as the picker result, so every test starts from a picked picture. The
 * tests differ only in how the upload endpoint answers.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class EditInfoActivityTest extends ServerTest {

    static final String UPLOAD = "app.forum-host.example/index.php/api/Upload/upload";

    /** Opens the screen, taps the avatar and answers the gallery with a picture. */
    private static EditInfoActivity pickAvatar() throws Exception {
        // The uid is set before the activity is built; setAvatar then carries user_id "7".
        CINAPP.getInstance().setUId(7);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // A 40x30 bitmap compressed to PNG gives the upload a non-empty file, which the first
            // test checks through upload.files.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        activity.findViewById(R.id.rl_set_headimg).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // Answering RESULT_OK with a file Uri hands the picture to the activity, which starts the
        // upload from there.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return activity;
    }

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheAvatar() throws Exception {
        server.put(UPLOAD, "{\"code\":200,\"msg\":\"\",\"data\":{\"id\":\"55\"}}");
        server.put("appapi.forum-host.example/index.php/api/User/setAvatar",
                "{\"code\":200,\"msg\":\"\",\"data\":{\"avatar\":\"https://images.forum.example/55.png\"}}");
        pickAvatar();
        ForumServer.Request upload = request("Upload/upload");
        // The "file" param carries the file name, while the files map records a positive value for
        // the same field.
        assertEquals("avatar.png", upload.params.get("file"));
        assertTrue(upload.files.get("file") > 0);
        // setAvatar follows the upload reply and sends the id "55" taken from its data.
        assertEquals("55", request("setAvatar").params.get("avatarId"));
        assertEquals("7", server.last("setAvatar").params.get("user_id"));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("https://images.forum.example/55.png", CINAPP.getInstance().getHeadImg());
    }

    @Test
    public void aFailedOrRefusedUploadSetsNoAvatar() throws Exception {
        // No reply is stubbed for UPLOAD here, and the upload ends in the generic 上传失败 toast.
        pickAvatar();
        request("Upload/upload");
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());

        // The refusal's msg, 图片过大, becomes the toast. The stub is put before server.clear() and is
        // still answered afterwards, as the toast wait shows.
        server.put(UPLOAD, "{\"code\":-1,\"msg\":\"图片过大\"}");
        server.clear();
        pickAvatar();
        request("Upload/upload");
        waitFor(() -> "图片过大".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图片过大", ShadowToast.getTextOfLatestToast());
        // Neither failed nor refused upload leads to a setAvatar call.
        assertNull(server.last("setAvatar"));
    }
}
