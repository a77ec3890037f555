/*
 * Opens the ranking screen on the tab chosen by "selectTabNum" and checks the rows in the visible
 * fragment. It also checks that ranking requests were sent for three distinct cycles.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import org.junit.Test;

public class PaihangbangActivityTest extends UserPagesTest {

    private long cycles() {
        // Counts distinct "cycle" values among the ranking requests, so three different cycles
        // give 3 no matter how often each one repeats.
        return server.requests().stream().filter(r -> r.path.endsWith("getRankingList")).map(r -> r.params.get("cycle")).distinct().count();
    }

    @Test
    public void showsTheRankingOfTheChosenTab() {
        login();
        server.put("appapi.site.example/index.php/api/video/getRankingList",
                "{\"code\":200,\"data\":[{\"authorid\":9,\"play_num\":939,\"total_reward\":1.5,\"username\":\"bob\"}]}");
        PaihangbangActivity activity = open(PaihangbangActivity.class, new Intent().putExtra("selectTabNum", 1));
        // The fragment whose user-visible hint is set is the tab chosen by the extra.
        Fragment shown = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getUserVisibleHint()).findFirst().get();
        RecyclerView ranks = shown.getView().findViewById(R.id.rv_list);
        waitFor(() -> ranks.getAdapter().getItemCount() > 0);
        assertEquals("bob", ((TextView) row(ranks, 0).findViewById(R.id.tv_name)).getText().toString());
        // total_reward 1.5 is shown with two decimals and " 元".
        assertEquals("1.50 元", ((TextView) row(ranks, 0).findViewById(R.id.tv_zonge)).getText().toString());
        waitFor(() -> cycles() == 3);
        assertEquals(3, cycles());
    }
}
