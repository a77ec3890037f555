/*
 * Tests VideosFragment, which reads id and type from its arguments and sends them as classid and
 * type to getVideoList. With a user id set, tapping the first row opens its detailurl in
 * WebDealingActivity. Tapping the second row with no id set must start LoginActivity. CLASS_VIDEOS
 * also backs the class pages in VideoClassesFragmentTest.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.forumserver.ForumServer;

import org.junit.Test;

public class VideosFragmentTest extends ScreenTest {

    /**
     * Two items; only the first has detailurl, play_url and username, and both have an empty
     * thumbnail.
     */
    public static final String CLASS_VIDEOS = "{\"code\":200,\"data\":[{\"vid\":41,\"title\":\"换热器\",\"username\":\"erin\","
            + "\"play_url\":\"https://vod.example/41.mp4\",\"detailurl\":\"https://app.example/v?id=41\",\"thumbnail\":\"\"},{\"vid\":42,\"title\":\"泵\",\"thumbnail\":\"\"}]}";

    private RecyclerView open() {
        server.put("api.chemforum.example/index.php/api/video/getVideoList", CLASS_VIDEOS);
        Bundle args = new Bundle();
        args.putInt("id", 3);
        args.putInt("type", 1);
        VideosFragment fragment = new VideosFragment();
        fragment.setArguments(args);
        host(fragment);
        ForumServer.Request sent = request("getVideoList");
        assertEquals("3", sent.params.get("classid"));
        assertEquals("1", sent.params.get("type"));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        // Rows arrive after the answer is parsed, so open waits for both before returning the
        // list.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    @Test
    public void aClassVideoOpensItsPageForTheUser() {
        CINAPP.getInstance().setUId(7);
        RecyclerView list = open();
        tap(list, 0);
        Intent next = started(list);
        assertEquals(WebDealingActivity.class.getName(), next.getComponent().getClassName());
        // Expected url is the item's detailurl followed by uid=7, the id set on CINAPP above.
        assertEquals("https://app.example/v?id=41&uid=7", next.getStringExtra("url"));
        assertEquals("换热器", next.getStringExtra("title"));
    }

    @Test
    public void anUnreadableAnswerAfterLeavingKeepsTheAppUp() {
        server.put("api.chemforum.example/index.php/api/video/getVideoList", "忙");
        // No arguments are set, unlike open; the test only checks that an unparseable answer
        // handled after removal does not crash.
        VideosFragment fragment = host(new VideosFragment());
        answerPending("getVideoList");
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        settle();
    }

    @Test
    public void aGuestIsSentToLogin() {
        RecyclerView list = open();
        // Row 1 is the second item, which has no detailurl or username.
        tap(list, 1);
        assertEquals(LoginActivity.class.getName(),
                started(list).getComponent().getClassName());
    }
}
