/*
 * Checks that UserInfoActivity asks the pushed-video list for the author given as user_id, with
 * vtype 1. Its third tab must show those videos through UserInfo_ShortVideosFragment, and tapping
 * the second row must start PostInfo_VideoActivity with that item's tid and title.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;

import org.junit.Test;

public class UserInfo_ShortVideosFragmentTest extends UserPagesTest {

    @Test
    public void theUsersPageListsHisShortVideosAndOpensOne() {
        server.put(VideoShortListFragment_1225Test.API + "getPushVideoList", VideoShortListFragment_1225Test.VIDEOS);
        UserInfoActivity screen = openLaidOut(UserInfoActivity.class, new Intent().putExtra("user_id", 8));
        // The int extra 8 must reach the server as the string "8" under authorid.
        assertEquals("8", sent("getPushVideoList", "vtype", "1").params.get("authorid"));
        screen.findViewById(R.id.tab_3).performClick();
        RecyclerView list = list(page(screen, UserInfo_ShortVideosFragment.class), R.id.rv_list, 1);
        row(list, 1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostInfo_VideoActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is the second VIDEOS item, tid 32, so pid must be 32 and not the first item's 31.
        assertEquals(32, next.getIntExtra("pid", 0));
        assertEquals("精馏塔", next.getStringExtra("title"));
    }
}
