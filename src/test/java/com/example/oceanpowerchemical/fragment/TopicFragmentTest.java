/*
 * Tests TopicFragment given the boards of the first TOPICS category as its "data" argument. When a
 * logged-in user follows a board, the fragment sends doCollect and posts a refresh FirstEvent,
 * which this test's own subscriber catches. A guest is sent to LoginActivity for the 内部 board and
 * for following, while board 4 opens TopicPlateActivity and no doCollect is sent.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.TopicPlateActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.google.gson.Gson;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class TopicFragmentTest extends ScreenTest {

    /**
     * Set by onEvent when EventBus delivers; the test polls it until it is no longer null.
     */
    private FirstEvent refreshed;

    @Subscribe
    public void onEvent(FirstEvent event) {
        refreshed = event;
    }

    private RecyclerView open() {
        // Parses TOPICS with Gson into the app's own type and passes category 0's list (fids 4 and
        // 52); the cast requires that list to be Serializable.
        GetTopicListHome home = new Gson().fromJson(NewTopicFragmentTest.TOPICS, GetTopicListHome.class);
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) home.getData().get(0).getList());
        TopicFragment fragment = new TopicFragment();
        fragment.setArguments(args);
        return host(fragment).getView().findViewById(R.id.rv_list);
    }

    @Test
    public void followsABoardAndAsksForARefresh() {
        CINAPP.getInstance().setUId(7);
        server.put("appapi.chemforum.example/index.php/api/topic/doCollect", "{\"code\":200,\"msg\":\"关注成功\"}");
        RecyclerView boards = open();
        // Registered only after open(), so only events from the follow tap are caught;
        // unregistered in finally so a failing assertion doesn't leave this instance subscribed.
        EventBus.getDefault().register(this);
        try {
            row(boards, 0).findViewById(R.id.tv_focus).performClick();
            ForumServer.Request sent = request("doCollect");
            // Row 0 is fid 4; following it sends is_focus 1 and is_collect 2.
            assertEquals("4", sent.params.get("fid"));
            assertEquals("1", sent.params.get("is_focus"));
            assertEquals("2", sent.params.get("is_collect"));
            waitFor(() -> refreshed != null);
            assertEquals("refresh", refreshed.getMsg());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aGuestMustLogInForTheMembersBoardAndToFollow() {
        RecyclerView boards = open();
        // Row 1 is fid 52 (内部); a guest tapping it is sent to log in, whereas tapping row 0 opens
        // the board.
        tap(boards, 1);
        assertEquals(LoginActivity.class.getName(), started(boards).getComponent().getClassName());
        tap(boards, 0);
        assertEquals(TopicPlateActivity.class.getName(), started(boards).getComponent().getClassName());
        row(boards, 0).findViewById(R.id.tv_focus).performClick();
        assertEquals(LoginActivity.class.getName(), started(boards).getComponent().getClassName());
        // Lets pending work run, so a late doCollect would already be recorded when the test
        // checks that none was sent.
        settle();
        assertNull(server.last("doCollect"));
    }
}
