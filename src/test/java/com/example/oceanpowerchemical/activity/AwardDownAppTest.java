/*
 * Tests the download-reward screen. It shows the installed version, fetches and shows the newest
 * one, and a click on the reward image claims the reward for the installed version. The claimed
 * version is kept in CINAPP, so a second click shows an already-claimed dialog and sends no
 * request.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AwardDownAppTest extends ServerTest {

    /**
     * Path prefix shared by the getVersion and awardDownApp stubs.
     */
    static final String API = "versions.example/index.php/api/Client/";

    /**
     * Reads the title text of the most recent dialog, which holds the reward message.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void showsTheNewestVersionAndClaimsTheRewardOnce() {
        CINAPP.getInstance().setUId(7);
        server.put(API + "getVersion", AboutActivityTest.version("1.7.0"));
        server.put(API + "awardDownApp", "{\"code\":200,\"msg\":\"\",\"data\":\"50\"}");
        AwardDownApp activity = Robolectric.buildActivity(AwardDownApp.class).setup().get();
        // The installed version shown is 1.6.0, and that same value is sent as versionid when
        // claiming.
        assertEquals("当前版本：1.6.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        request("getVersion");
        TextView newest = activity.findViewById(R.id.tv_new_version);
        waitFor(() -> "1.7.0".equals(newest.getText().toString()));
        assertEquals("1.7.0", newest.getText().toString());

        activity.findViewById(R.id.imageView3).performClick();
        assertEquals("1.6.0", request("awardDownApp").params.get("versionid"));
        assertEquals("7", server.last("awardDownApp").params.get("user_id"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("恭喜您，已经领取50财富", dialogText());
        // After the claim, CINAPP records 1.6.0 as the rewarded version, and the second click is
        // then answered without a request.
        assertEquals("1.6.0", CINAPP.getInstance().getAwardDownApp());

        ShadowDialog.getLatestDialog().dismiss();
        // The server is cleared here so that the empty request list at the end refers only to the
        // second click.
        server.clear();
        activity.findViewById(R.id.imageView3).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("你已经领取过奖励了", dialogText());
        settle();
        assertTrue(server.requests().isEmpty());
    }
}
