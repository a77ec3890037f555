/*
 * Tests VideoPaihangbangFragment, which shows the total ranking (cycle 0) and the weekly one
 * (cycle 2) in separate frames. Returning to a ranking already loaded must show it again without a
 * page 1 request. The fourth row's text must begin with its rank, username and play count.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;

import org.junit.Test;

public class VideoPaihangbangFragmentTest extends ScreenTest {

    /**
     * Key shared by the ranking tests of VideoNewFragment and VideoShortListFragment.
     */
    static final String RANKING = "appapi.forum.example/index.php/api/video/getRankingList";

    @Test
    public void showsTheTotalRankingAndSwitchesToTheWeek() {
        server.put(RANKING, "{\"code\":200,\"data\":[{\"username\":\"a\"},{\"username\":\"b\"},{\"username\":\"c\"},"
                + "{\"username\":\"dan\",\"play_num\":939,\"total_reward\":2}]}");
        VideoPaihangbangFragment fragment = host(new VideoPaihangbangFragment());
        View root = fragment.getView();
        assertEquals("0", request("getRankingList").params.get("cycle"));
        RecyclerView total = root.findViewById(R.id.rv_list2);
        // The answer has four entries, so the total list must reach four rows.
        waitFor(() -> total.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_total).getVisibility());

        root.findViewById(R.id.btn_zhou).performClick();
        request("getRankingList", "cycle", "2");
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_zhou).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fl_total).getVisibility());
        // a list already loaded is shown again without asking the server
        server.clear();
        root.findViewById(R.id.btn_total).performClick();
        settle();
        assertTrue(server.requests().stream().noneMatch(r -> "1".equals(r.params.get("page"))));
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_total).getVisibility());
        String fourth = texts(row(total, 3));
        // Row 3 is the fourth entry, so it reads rank 4. followed by the username and the play_num
        // of 939.
        assertTrue(fourth, fourth.startsWith("4.|dan|939|"));
    }
}
