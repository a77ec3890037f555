/*
 * Looks up another user's video by its ID. find types the ID and clicks tv_right. On success an
 * existence check runs first, then the detail request, and the button turns to "确定". A row tap
 * opens the player, and the button then returns the video as JSON in "gs" with result code 222. An
 * empty ID sends nothing, and an unknown ID (code -1) shows a dialog without asking for details.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OtherPostVideoActivityTest extends ScreenTest {

    /**
     * tv_right starts the search until a video is found, and confirms the choice after that.
     */
    private OtherPostVideoActivity find(String id) {
        CINAPP.getInstance().setUId(7);
        OtherPostVideoActivity activity = open(OtherPostVideoActivity.class, null);
        ((EditText) activity.findViewById(R.id.et_videoID)).setText(id);
        activity.findViewById(R.id.tv_right).performClick();
        return activity;
    }

    @Test
    public void findsAVideoByItsIdAndPicksIt() {
        server.put("app.chemforum.example/index.php/api/User/checkVideoExist", "{\"code\":200}");
        server.put("appapi.chemforum.example/index.php/api/video/getVideoDetial",
                "{\"code\":200,\"data\":{\"id\":55,\"vid\":55,\"title\":\"阀门\",\"thumbnail\":\"\"}}");
        OtherPostVideoActivity activity = find("55");
        assertEquals("55", request("checkVideoExist").params.get("vid"));
        // The same ID goes out as "vid" to the check and as "play_id" to the detail request.
        assertEquals("55", request("getVideoDetial").params.get("play_id"));
        TextView button = activity.findViewById(R.id.tv_right);
        // The label change marks the found state, so the next click on the button returns the
        // result.
        waitFor(() -> "确定".equals(button.getText().toString()));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        row(list, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoSwitchActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(55, play.getIntExtra("playid", 0));

        button.performClick();
        // Result code 222, unlike the 111 returned by MyPostVideoActivity.
        assertEquals(222, shadowOf(activity).getResultCode());
        String gs = shadowOf(activity).getResultIntent().getStringExtra("gs");
        assertEquals(55, new Gson().fromJson(gs, GetVideoListData.class).getData().get(0).getId());
    }

    @Test
    public void anUnknownOrEmptyIdFindsNothing() {
        // An empty ID is refused locally with a toast; settle then proves no existence check was
        // sent.
        find("");
        assertEquals("请输入小视频ID!", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.last("checkVideoExist"));
        server.put("app.chemforum.example/index.php/api/User/checkVideoExist", "{\"code\":-1}");
        OtherPostVideoActivity activity = find("99");
        request("checkVideoExist");
        // A -1 code shows a dialog, requests no details and leaves the list empty.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.last("getVideoDetial"));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
