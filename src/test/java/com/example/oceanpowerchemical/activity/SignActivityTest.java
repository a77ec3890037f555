/*
 * Tests the daily sign-in screen. openSign logs in and stubs the sign info (not signed yet, 12
 * taking part) and a one-row ranking. It then opens the screen laid out and waits until the count
 * shows. The tests cover a successful sign-in updating the button and reward texts and showing a
 * dialog, and a refused sign-in leaving the button as "签到". They also cover ranking requests for
 * three types, and a sign answer that arrives after leaving the screen and shows no dialog.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignActivityTest extends UserPagesTest {

    /**
     * Prefix for the sign endpoints; the ranking list below is stubbed under a different host.
     */
    static final String API = "appapi.sample-forum.example/index.php/api/User/";

    private SignActivity openSign() {
        login();
        server.put(API + "k_misignset_info", "{\"code\":200,\"data\":{\"is_sign\":0,\"todayrow\":12,\"lasted\":2,\"days\":30,\"sign_level\":3}}");
        server.put("api.chemboard.example/index.php/api/User/k_misignset_ranking_list",
                "{\"code\":200,\"data\":[{\"username\":\"bob\",\"levelname\":\"LV5\",\"days\":\"99\"}]}");
        SignActivity activity = openLaidOut(SignActivity.class, new Intent());
        // Waits until todayrow 12 is shown in tv_canyu, so every test starts after the sign info
        // has been handled.
        waitFor(() -> "12".equals(text(activity, R.id.tv_canyu)));
        return activity;
    }

    private static String text(SignActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signsInForTheDay() {
        server.put(API + "k_misignset", "{\"code\":200,\"data\":{\"is_sign\":0,\"todayrow\":13,\"lasted\":3,\"days\":31,"
                + "\"lastreward\":10,\"videoNum\":\"2\",\"otherNum\":1}}");
        SignActivity activity = openSign();
        assertEquals("签到", text(activity, R.id.tv_sign));
        activity.findViewById(R.id.tv_sign).performClick();
        // user_id "7" is the user from login().
        assertEquals("7", request("User/k_misignset").params.get("user_id"));
        waitFor(() -> "已签到".equals(text(activity, R.id.tv_sign)));
        // The reward text joins lastreward 10 with "财富", giving "10财富". tv_guanzhu shows lasted,
        // 3.
        assertEquals("10财富", text(activity, R.id.tv_jiangli));
        assertEquals("3", text(activity, R.id.tv_guanzhu));
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_other);
        // otherNum 1 from the sign answer is written into this line of the dialog.
        assertEquals("（额外1个播放点）", ((TextView) dialog).getText().toString());
    }

    @Test
    public void aRefusedSignInStaysUnsigned() {
        server.put(API + "k_misignset", "{\"code\":-1,\"msg\":\"今天已经签过了\"}");
        SignActivity activity = openSign();
        activity.findViewById(R.id.tv_sign).performClick();
        request("User/k_misignset");
        waitFor(() -> "今天已经签过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签到", text(activity, R.id.tv_sign));
    }

    /**
     * Collects the type param of every ranking request sent so far. The TreeSet sorts the values
     * and drops repeats, so several requests for one type count once.
     */
    private java.util.Set<String> types() {
        return server.requests().stream().filter(r -> r.path.endsWith("k_misignset_ranking_list"))
                .map(r -> r.params.get("type")).collect(java.util.stream.Collectors.toCollection(java.util.TreeSet::new));
    }

    @Test
    public void showsTheRankings() {
        SignActivity activity = openSign();
        request("k_misignset_ranking_list");
        // Ranking requests for the three types may go out over time, so the test waits until three
        // distinct types were seen: "0", "1" and "2".
        waitFor(() -> types().size() == 3);
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("0", "1", "2")), types());
        // Looks for rv_list inside the view pager rather than the whole screen.
        RecyclerView ranks = (RecyclerView) activity.findViewById(R.id.viewpager).findViewById(R.id.rv_list);
        waitFor(() -> ranks.getAdapter().getItemCount() > 0);
        // The username is shown wrapped in 【】.
        assertEquals("【bob】", ((TextView) row(ranks, 0).findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void aSignAnsweredAfterLeavingShowsNoDialog() {
        server.put(API + "k_misignset", "{\"code\":200,\"data\":{\"is_sign\":0,\"lasted\":3}}");
        SignActivity activity = openSign();
        activity.findViewById(R.id.tv_sign).performClick();
        // Back is tapped while the sign call is still unanswered, so the answer reaches a
        // finishing activity. settle lets it be handled, and no dialog may appear.
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        request("User/k_misignset");
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
