package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;

import org.junit.Test;

public class UserInfo_VideosFragmentTest extends ScreenTest {

    @Test
    public void listsTheUsersVideosAndOpensOne() {
        server.put("appapi.videoforum.example/index.php/api/video/getPushVideoList", VideoShortListFragment_1225Test.VIDEOS);
        UserInfo_VideosFragment fragment = host(UserInfo_VideosFragment.newInstance(8));
        assertEquals("8", request("getPushVideoList").params.get("authorid"));
        RecyclerView grid = fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        row(grid, 0).performClick();
        Intent next = started(grid);
        assertEquals(PostInfo_VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("pid", 0));
        assertEquals("https://vod.example/31.mp4", next.getStringExtra("lay_url"));
    }
}
