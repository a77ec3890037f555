/*
 * Tests the personal verification screen. It loads its status and existing proof pictures from
 * plugin.php, uploads newly picked pictures through upload_verify, and resubmits. The submit sends
 * kept and new file names joined by commas in pics, and removed ones in delpics. Each test waits
 * for the status hint 審核 state before touching the list. plugin.php is re-stubbed with a plain
 * success before submitting, since the same URL serves both the load and the submit.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GerenRenZhengActivityTest extends UserPagesTest {

    static final String VERIFY = "bbs.forum.example/plugin.php";

    @Test
    public void showsTheStatusAndResubmitsTheChangedPictures() {
        login();
        // Status "1" is shown as the hint 审核中. The two info URLs, whose file names are a.jpg and
        // b.jpg, fill the picture list.
        server.put(VERIFY, "{\"code\":200,\"data\":{\"verify_1_status\":\"1\",\"verify_1_title\":\"工程师\",\"contact\":\"13800000007\","
                + "\"verify_1_info\":[\"https://img.forum.example/v/a.jpg\",\"https://img.forum.example/v/b.jpg\"]}}");
        // Every upload answers with filename c.jpg, the name new pictures carry in pics.
        server.put("app.forum.example/index.php/topic/upload/upload_verify", "{\"code\":200,\"data\":{\"id\":\"9\",\"filename\":\"c.jpg\"}}");
        GerenRenZhengActivity activity = open(GerenRenZhengActivity.class, new Intent());
        TextView status = activity.findViewById(R.id.et_zhuangtai);
        waitFor(() -> "审核中".equals(String.valueOf(status.getHint())));
        assertEquals("工程师", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        RecyclerView pictures = activity.findViewById(R.id.noScrollgridview_video);
        // Deleting row 0 removes a.jpg, which must then appear in delpics.
        row(pictures, 0).findViewById(R.id.iv_del).performClick();
        activity.findViewById(R.id.tv_selfile).performClick();
        // The picker answers with a "paths" list holding one local picture made by picture().
        Intent picked = new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picture("card.png"))));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);
        request("upload/upload_verify");
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);

        server.put(VERIFY, "{\"code\":200}");
        server.clear();
        activity.findViewById(R.id.tv_post).performClick();
        Map<String, String> sent = request("plugin.php").params;
        assertEquals("工程师", sent.get("verify_1_title"));
        // Kept names come before new ones: "b.jpg,c.jpg".
        assertEquals("b.jpg,c.jpg", sent.get("pics"));
        assertEquals("a.jpg", sent.get("delpics"));
        // username is the signed-in user's name, "alice" here.
        assertEquals("alice", sent.get("username"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        assertEquals("提交成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pickingTheSamePictureAgainSendsItOnce() {
        login();
        // An empty info list means the only picture will be the uploaded one.
        server.put(VERIFY, "{\"code\":200,\"data\":{\"verify_1_status\":\"1\",\"verify_1_title\":\"工程师\",\"verify_1_info\":[]}}");
        server.put("app.forum.example/index.php/topic/upload/upload_verify", "{\"code\":200,\"data\":{\"id\":\"9\",\"filename\":\"c.jpg\"}}");
        GerenRenZhengActivity activity = open(GerenRenZhengActivity.class, new Intent());
        TextView status = activity.findViewById(R.id.et_zhuangtai);
        waitFor(() -> "审核中".equals(String.valueOf(status.getHint())));

        RecyclerView pictures = activity.findViewById(R.id.noScrollgridview_video);
        Intent picked = new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picture("card.png"))));
        activity.findViewById(R.id.tv_selfile).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);
        request("upload/upload_verify");
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.tv_selfile).performClick();
        // Returning the same path a second time must not add another entry; pics is sent as just
        // "c.jpg".
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);

        server.put(VERIFY, "{\"code\":200}");
        server.clear();
        activity.findViewById(R.id.tv_post).performClick();
        assertEquals("c.jpg", request("plugin.php").params.get("pics"));
    }
}
