package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;

import org.junit.Test;

public class UserInfo_ShortVideosFragmentTest extends ScreenTest {

    @Test
    public void listsTheUsersVideosAndOpensOne() {
        server.put(VideoShortListFragment_1225Test.API + "getPushVideoList", VideoShortListFragment_1225Test.VIDEOS);
        UserInfo_ShortVideosFragment fragment = host(UserInfo_ShortVideosFragment.newInstance(1, 8));
        ForumServer.Request sent = request("getPushVideoList");
        assertEquals("8", sent.params.get("authorid"));
        assertEquals("1", sent.params.get("vtype"));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).performClick();
        Intent next = started(list);
        assertEquals(PostInfo_VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(32, next.getIntExtra("pid", 0));
        assertEquals("精馏塔", next.getStringExtra("title"));
    }
}
