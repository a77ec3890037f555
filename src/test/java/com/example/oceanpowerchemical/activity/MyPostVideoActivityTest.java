/*
 * Picks a video from the user's own pushed videos and returns it to the caller as JSON in "gs",
 * with result code 111. open stubs the two-video list, passes the earlier pick in "gs", checks the
 * authorid sent, and waits for both rows. returnedId parses the first returned item. Only one
 * video may be picked.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyPostVideoActivityTest extends ScreenTest {

    private MyPostVideoActivity open(String picked) {
        CINAPP.getInstance().setUId(7);
        server.put("appapi.forum.example/index.php/api/video/getPushVideoList", "{\"code\":200,\"data\":["
                + "{\"id\":41,\"title\":\"换热器\",\"thumbnail\":\"\"},{\"id\":42,\"title\":\"泵\",\"thumbnail\":\"\"}]}");
        // The earlier pick goes in wrapped as {data: ...}, the same shape that returnedId reads
        // back.
        MyPostVideoActivity activity = open(MyPostVideoActivity.class, new Intent().putExtra("gs", "{data:" + picked + "}"));
        assertEquals("7", request("getPushVideoList").params.get("authorid"));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return activity;
    }

    private static int returnedId(MyPostVideoActivity activity) {
        assertEquals(111, shadowOf(activity).getResultCode());
        String gs = shadowOf(activity).getResultIntent().getStringExtra("gs");
        return new Gson().fromJson(gs, GetVideoListData.class).getData().get(0).getId();
    }

    @Test
    public void picksOneOfMyVideos() {
        MyPostVideoActivity activity = open("[]");
        RecyclerView list = activity.findViewById(R.id.rv_list);
        row(list, 0).performClick();
        // The confirm label counts picked against allowed, 1/1 after the first tap.
        assertEquals("已完成(1/1)", ((TextView) activity.findViewById(R.id.picture_tv_ok)).getText().toString());
        row(list, 1).performClick();
        // A second pick is refused with a toast and the first is kept, so 41 is returned.
        assertEquals("你最多可以选择1个视频", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(41, returnedId(activity));
    }

    @Test
    public void keepsTheEarlierPickAndRefusesAnEmptyOne() {
        // A pick passed in is returned unchanged without any row being tapped.
        MyPostVideoActivity activity = open("[{\"id\":42}]");
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(42, returnedId(activity));

        MyPostVideoActivity none = open("[]");
        none.findViewById(R.id.tv_right).performClick();
        assertEquals("您尚未选择视频", ShadowToast.getTextOfLatestToast());
        // With nothing picked, confirming shows a toast and the activity stays open.
        assertEquals(false, none.isFinishing());
    }
}
