/*
 * Tests Video_ShortVideosFragment made by newInstance, whose second argument is sent as authorid.
 * open registers VIDEOS, hosts the fragment for author 5 and waits for both rows. The tests cover
 * following a row's author once a user id is set, paging that stops after a page shorter than ten,
 * and a tap on follow that starts LoginActivity and sends no follow request.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;

public class Video_ShortVideosFragmentTest extends ScreenTest {

    private RecyclerView open() {
        server.put(VideoShortListFragment_1225Test.API + "getPushVideoList", VideoShortListFragment_1225Test.VIDEOS);
        Video_ShortVideosFragment fragment = host(Video_ShortVideosFragment.newInstance(1, 5));
        // The author 5 given to newInstance must come back as the authorid string "5".
        assertEquals("5", request("getPushVideoList").params.get("authorid"));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    @Test
    public void followsTheAuthorOfARow() {
        CINAPP.getInstance().setUId(7);
        server.put("appapi.forum.example/index.php/api/User/doFollow", "{\"code\":200}");
        RecyclerView list = open();
        TextView focus = row(list, 1).findViewById(R.id.main_tv_focus);
        assertEquals("关注", focus.getText().toString());
        focus.performClick();
        // A follow must send is_collect 2 and the id set on CINAPP, 7, as user_id.
        assertEquals("2", request("doFollow").params.get("is_collect"));
        assertEquals("7", server.last("doFollow").params.get("user_id"));
        // The label changes only after the follow answer arrives, so the test waits for it.
        waitFor(() -> "已关注".equals(focus.getText().toString()));
        assertEquals("已关注", focus.getText().toString());
    }

    /**
     * Builds a pushed-video answer of n items with tids from 100 up and only tid and title set; n
     * is 10 or 3 below.
     */
    private static String videos(int n) {
        StringBuilder sb = new StringBuilder("{\"code\":200,\"data\":[");
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"tid\":").append(100 + i).append(",\"title\":\"v\"}");
        }
        return sb.append("]}").toString();
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilAShortOne() {
        server.put(VideoShortListFragment_1225Test.API + "getPushVideoList", videos(10));
        Video_ShortVideosFragment fragment = host(Video_ShortVideosFragment.newInstance(1, -1));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        server.put(VideoShortListFragment_1225Test.API + "getPushVideoList", videos(3));
        // Reaching row 9, the last of a ten-item first page, must make the fragment request page
        // 2.
        row(list, 9);
        request("getPushVideoList", "page", "2");
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // Page 2 had 3 items, fewer than 10, so reaching row 12, the thirteenth, must not ask for
        // page 3.
        row(list, 12);
        settle();
        assertTrue(server.requests().stream().noneMatch(r -> "3".equals(r.params.get("page"))));
    }

    @Test
    public void aGuestIsSentToLoginInsteadOfFollowing() {
        RecyclerView list = open();
        row(list, 0).findViewById(R.id.main_tv_focus).performClick();
        assertEquals(LoginActivity.class.getName(),
                started(list).getComponent().getClassName());
        settle();
        // No follow request may have been recorded once the tap has settled.
        assertNull(server.last("doFollow"));
    }
}
