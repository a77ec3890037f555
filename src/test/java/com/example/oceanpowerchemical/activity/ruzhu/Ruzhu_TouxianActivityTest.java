/*
 * Tests the title-verification screen. It fills its form from the user's stored name, title,
 * mobile and verification pictures in getAuthentication, uploads newly picked pictures to
 * upload_verify, and submits to addAuthentication. In both grid cases below, the picture grid
 * counts one item more than the pictures it holds. The submission carries file names only: pics
 * lists the kept and uploaded names joined by commas in grid order, and delpics lists the removed
 * stored names.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class Ruzhu_TouxianActivityTest extends UserPagesTest {

    static final String API = "appapi.forum.example/index.php/";

    @Test
    public void appliesForATitleWithCodeAndPictures() {
        login();
        // The stored mobile is empty, so this test must request an SMS code and send it with the
        // form. The one stored picture URL is reduced to its file name on submit.
        server.put(API + "/api/User/getAuthentication", "{\"code\":200,\"data\":{\"username\":\"爱丽丝\",\"verify_1_title\":\"主编\","
                + "\"mobile\":\"\",\"verify_1_info\":[\"https://img.forum.example/v/old.jpg\"]}}");
        server.put("app.forum.example/index.php/topic/upload/upload_verify", "{\"code\":200,\"data\":{\"id\":\"9\",\"filename\":\"new.jpg\"}}");
        server.put(API + "api/User/sendCode", "{\"code\":200,\"msg\":\"已发送\"}");
        server.put(API + "/api/User/addAuthentication", "{\"code\":200}");
        Ruzhu_TouxianActivity activity = open(Ruzhu_TouxianActivity.class, new Intent());
        EditText name = activity.findViewById(R.id.et_name);
        // Profile fields fill in after the lookup returns, so the test waits for the name before
        // reading the title.
        waitFor(() -> "爱丽丝".equals(name.getText().toString()));
        assertEquals("主编", ((EditText) activity.findViewById(R.id.et_zhiwu)).getText().toString());

        // Choosing a file starts another activity. Feeding its result back with a "paths" list
        // hands the picked file to the upload, which request then answers with id 9 and filename
        // new.jpg.
        activity.findViewById(R.id.tv_selfile).performClick();
        Intent picked = new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picture("badge.png"))));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);
        request("upload/upload_verify");
        RecyclerView pictures = activity.findViewById(R.id.noScrollgridview_video);
        // One stored picture plus one upload gives three grid items.
        waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        ((EditText) activity.findViewById(R.id.et_content)).setText("13800000007");
        activity.findViewById(R.id.btn_getcode).performClick();
        assertEquals("13800000007", request("User/sendCode").params.get("mobile"));
        ((EditText) activity.findViewById(R.id.et_code)).setText("1234");
        ((CheckBox) activity.findViewById(R.id.rb_rule)).setChecked(true);
        activity.findViewById(R.id.tv_ok).performClick();
        Map<String, String> sent = request("User/addAuthentication").params;
        // The expected "old.jpg,new.jpg" is the stored URL cut down to old.jpg, followed by the
        // upload reply's filename, and nothing deleted leaves delpics as an empty string.
        assertEquals("old.jpg,new.jpg", sent.get("pics"));
        assertEquals("", sent.get("delpics"));
        assertEquals("1234", sent.get("code"));
        assertEquals("主编", sent.get("title"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletesAStoredPictureWhoseNameIsPartOfAnother() {
        login();
        server.put(API + "/api/User/getAuthentication", "{\"code\":200,\"data\":{\"username\":\"爱丽丝\",\"verify_1_title\":\"主编\","
                + "\"mobile\":\"13800000007\",\"verify_1_info\":[\"https://img.forum.example/v/1.jpg\",\"https://img.forum.example/v/11.jpg\"]}}");
        server.put(API + "/api/User/addAuthentication", "{\"code\":200}");
        Ruzhu_TouxianActivity activity = open(Ruzhu_TouxianActivity.class, new Intent());
        RecyclerView pictures = activity.findViewById(R.id.noScrollgridview_video);
        // Two stored pictures also give three grid items, so row 0 is the first stored picture,
        // 1.jpg.
        waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        row(pictures, 0).findViewById(R.id.iv_del).performClick();
        ((CheckBox) activity.findViewById(R.id.rb_rule)).setChecked(true);
        activity.findViewById(R.id.tv_ok).performClick();
        Map<String, String> sent = request("User/addAuthentication").params;
        assertEquals("11.jpg", sent.get("pics"));
        assertEquals("1.jpg", sent.get("delpics"));
    }

    @Test
    public void closesTheUploadDialogWhenThePickedFileIsMissing() {
        login();
        server.put(API + "/api/User/getAuthentication", "{\"code\":200,\"data\":{\"username\":\"爱丽丝\",\"verify_1_info\":[]}}");
        Ruzhu_TouxianActivity activity = open(Ruzhu_TouxianActivity.class, new Intent());
        activity.findViewById(R.id.tv_selfile).performClick();
        // The picked path points at no existing file, and no upload reply is registered.
        Intent picked = new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList("/sdcard/gone.jpg")));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);
        settle();
        // The latest dialog, shown for the pick, must have been dismissed once the missing file is
        // handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anApplicationAnsweredAfterLeavingShowsNoDialog() {
        login();
        server.put(API + "/api/User/getAuthentication", "{\"code\":200,\"data\":{\"username\":\"爱丽丝\",\"verify_1_title\":\"主编\",\"mobile\":\"13800000007\",\"verify_1_info\":[]}}");
        server.put(API + "/api/User/addAuthentication", "{\"code\":200}");
        Ruzhu_TouxianActivity activity = open(Ruzhu_TouxianActivity.class, new Intent());
        EditText name = activity.findViewById(R.id.et_name);
        waitFor(() -> "爱丽丝".equals(name.getText().toString()));
        ((CheckBox) activity.findViewById(R.id.rb_rule)).setChecked(true);
        activity.findViewById(R.id.tv_ok).performClick();
        // Back is pressed before request releases the reply, so no dialog may appear for the
        // closing screen.
        activity.onBackPressed();
        request("User/addAuthentication");
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
