/*
 * Tests VideoNewFragment's channel strip. Channels from directionListUser become views in tab_more
 * in answer order, and the recommended list loads first with vtype 1. The ranking channel loads
 * the total ranking into rv_list2, the type 5 channel starts WebDealing_JiangTangActivity, and the
 * avatar makes the host select tab 4.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;

import org.junit.Test;

public class VideoNewFragmentTest extends ScreenTest {

    @Test
    public void showsTheChannelsAndSwitchesBetweenTheirLists() {
        server.put("appapi.forum.example/index.php/api/Video/directionListUser", "{\"code\":200,\"data\":["
                + "{\"type\":5,\"name\":\"讲堂\"},{\"type\":2,\"name\":\"推荐\"},{\"type\":4,\"name\":\"排行榜\"}]}");
        server.put(VideoShortListFragment_1225Test.API + "getPushVideoList", VideoShortListFragment_1225Test.VIDEOS);
        server.put(VideoPaihangbangFragmentTest.RANKING, "{\"code\":200,\"data\":[{\"username\":\"dan\"}]}");
        VideoNewFragment fragment = host(new VideoNewFragment());
        ViewGroup channels = fragment.getView().findViewById(R.id.tab_more);
        // Channels arrive asynchronously, so the test waits for all three views before reading
        // their texts.
        waitFor(() -> channels.getChildCount() == 3);
        assertEquals("讲堂|推荐|排行榜|", texts(channels));
        // the recommended videos are shown first
        assertEquals("1", request("getPushVideoList").params.get("vtype"));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Child 2 is the type 4 channel, which asks for the total ranking (cycle 0) instead of a
        // video list.
        channels.getChildAt(2).performClick();
        assertEquals("0", request("getRankingList").params.get("cycle"));
        RecyclerView ranking = fragment.getView().findViewById(R.id.rv_list2);
        waitFor(() -> ranking.getAdapter().getItemCount() == 1);

        // Child 0 is the type 5 channel, which opens an activity instead of switching lists.
        channels.getChildAt(0).performClick();
        assertEquals(WebDealing_JiangTangActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // the avatar opens the user's own tab of the main screen
        fragment.getView().findViewById(R.id.img_right).performClick();
        assertEquals(4, ((Host) fragment.getActivity()).selected);
    }
}
