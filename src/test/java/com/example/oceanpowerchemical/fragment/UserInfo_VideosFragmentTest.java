/*
 * Drives the video tab of UserInfoActivity_0117, backed by UserInfo_VideosFragment, against the
 * local test server. One test follows the path from the author's vtype 0 request to opening the
 * first grid item. One stops the server while a later page loads and expects the empty view to
 * stay hidden. One removes the fragment before an unparseable answer is handled and passes if
 * nothing throws.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity_0117;

import org.junit.Test;

public class UserInfo_VideosFragmentTest extends UserPagesTest {

    /**
     * Full key for the pushed-video answer on the server; all three tests register under it.
     */
    static final String PUSHED = "appapi.videoforum.example/index.php/api/video/getPushVideoList";

    @Test
    public void theUsersPageListsHisVideosAndOpensOne() {
        server.put(PUSHED, VideoShortListFragment_1225Test.VIDEOS);
        UserInfoActivity_0117 screen = openLaidOut(UserInfoActivity_0117.class, new Intent().putExtra("user_id", 8));
        // vtype is 0 here, where the short-video page of UserInfoActivity sends 1.
        assertEquals("8", sent("getPushVideoList", "vtype", "0").params.get("authorid"));
        screen.findViewById(R.id.tab_2).performClick();
        RecyclerView grid = list(page(screen, UserInfo_VideosFragment.class), R.id.rv_list, 1);
        row(grid, 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostInfo_VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("pid", 0));
        assertEquals("https://vod.example/31.mp4", next.getStringExtra("lay_url"));
    }

    @Test
    public void aLaterPageTheNetworkFailedLeavesTheListShown() throws Exception {
        StringBuilder videos = new StringBuilder("{\"code\":200,\"data\":[");
        // Ten items, tids 50 to 59, make a first page long enough that scrolling to its end asks
        // for a later page.
        for (int i = 0; i < 10; i++) {
            videos.append(i == 0 ? "" : ",").append("{\"tid\":").append(50 + i).append(",\"title\":\"v\"}");
        }
        server.put(PUSHED, videos + "]}");
        UserInfoActivity_0117 screen = openLaidOut(UserInfoActivity_0117.class, new Intent().putExtra("user_id", 8));
        screen.findViewById(R.id.tab_2).performClick();
        View page = page(screen, UserInfo_VideosFragment.class);
        RecyclerView grid = list(page, R.id.rv_list, 9);
        // With the server stopped, the later-page request made by the scroll cannot succeed.
        server.stop();
        Ui.scrollToEnd(grid);
        settle();
        // A new server is started and stored back in the shared field once the failure has
        // settled.
        server = ForumServer.start(null);
        // A failed later page must not switch to the no-data view while the first page is still
        // listed.
        assertEquals(View.GONE, page.findViewById(R.id.no_date).getVisibility());
    }

    @Test
    public void anUnreadableAnswerAfterLeavingKeepsTheAppUp() {
        server.put(PUSHED, "忙");
        UserInfoActivity_0117 screen = openLaidOut(UserInfoActivity_0117.class, new Intent().putExtra("user_id", 8));
        answerPending("getPushVideoList");
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserInfo_VideosFragment) {
                // commitNow removes the fragment at once, so the queued answer is only delivered
                // by settle after the fragment is gone.
                screen.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            }
        }
        settle();
    }
}
