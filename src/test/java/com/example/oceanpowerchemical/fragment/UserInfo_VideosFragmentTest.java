package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity_0117;

import org.junit.Test;

public class UserInfo_VideosFragmentTest extends UserPagesTest {

    @Test
    public void theUsersPageListsHisVideosAndOpensOne() {
        server.put("appapi.videoforum.example/index.php/api/video/getPushVideoList", VideoShortListFragment_1225Test.VIDEOS);
        UserInfoActivity_0117 screen = openLaidOut(UserInfoActivity_0117.class, new Intent().putExtra("user_id", 8));
        assertEquals("8", sent("getPushVideoList", "vtype", "0").params.get("authorid"));
        screen.findViewById(R.id.tab_2).performClick();
        RecyclerView grid = list(page(screen, UserInfo_VideosFragment.class), R.id.rv_list, 1);
        row(grid, 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostInfo_VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("pid", 0));
        assertEquals("https://vod.example/31.mp4", next.getStringExtra("lay_url"));
    }
}
