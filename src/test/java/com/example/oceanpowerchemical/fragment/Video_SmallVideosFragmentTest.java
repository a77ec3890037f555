/*
 * Tests Video_SmallVideosFragment, a grid of pushed videos requested with vtype 0. The first test
 * opens a video and expects pid and username from the first VIDEOS item. The second loads two
 * pages of ten, then detaches and reattaches the fragment. The rebuilt view must request page 1
 * again and show only its ten items.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;

import org.junit.Test;

public class Video_SmallVideosFragmentTest extends ScreenTest {

    @Test
    public void showsTheGridAndOpensAVideo() {
        server.put("api.chemforum.example/index.php/api/video/getPushVideoList", VideoShortListFragment_1225Test.VIDEOS);
        Video_SmallVideosFragment fragment = host(Video_SmallVideosFragment.newInstance());
        assertEquals("0", request("getPushVideoList").params.get("vtype"));
        RecyclerView grid = fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // The second cell must show the second item's title.
        assertTrue(texts(row(grid, 1)).contains("精馏塔"));
        row(grid, 0).performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PostInfo_VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("pid", 0));
        assertEquals("bob", next.getStringExtra("username"));
    }

    @Test
    public void aRecreatedViewLoadsTheFirstPageAgain() {
        StringBuilder videos = new StringBuilder("{\"code\":200,\"data\":[");
        for (int i = 0; i < 10; i++) {
            videos.append(i == 0 ? "" : ",").append("{\"tid\":").append(100 + i).append("}");
        }
        server.put("api.chemforum.example/index.php/api/video/getPushVideoList", videos.append("]}").toString());
        Video_SmallVideosFragment fragment = host(Video_SmallVideosFragment.newInstance());
        RecyclerView grid = fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // Reaching the tenth cell requests page 2; the server answers the same ten items again, so
        // the grid grows to 20.
        row(grid, 9);
        request("getPushVideoList", "page", "2");
        waitFor(() -> grid.getAdapter().getItemCount() == 20);

        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Clearing the recorded requests makes the first one seen after attach the request of the
        // rebuilt view.
        server.clear();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals("1", request("getPushVideoList").params.get("page"));
        RecyclerView again = fragment.getView().findViewById(R.id.rv_list);
        settle();
        // Ten, not twenty: the two pages loaded before detaching must not be kept in the new grid.
        assertEquals(10, again.getAdapter().getItemCount());
    }
}
