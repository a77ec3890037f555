/*
 * Opens the video pager in two ways and checks the pages it builds: from a video list passed in
 * the intent, or from a deep link that carries only a play id, so the one video must be fetched.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.fragment.VideosFragmentTest;

import org.junit.Test;

public class VideoSwitchActivityTest extends ScreenTest {

    @Test
    public void showsThePickedVideoAmongItsList() {
        // The "gs" extra carries the class video list from VideosFragmentTest. With position 1 the
        // pager holds its 2 videos and starts on the second one, whose title is "泵".
        Intent intent = new Intent().putExtra("position", 1).putExtra("page", 1).putExtra("classid", 7)
                .putExtra("type", 2).putExtra("id", 42).putExtra("gs", VideosFragmentTest.CLASS_VIDEOS);
        VideoSwitchActivity activity = open(VideoSwitchActivity.class, intent);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("泵", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void aVideoFromALinkIsFetchedByItsId() {
        server.put("appapi.forum.example/index.php/api/video/getVideoDetial",
                "{\"code\":200,\"data\":{\"vid\":41,\"play_url\":\"https://vod.example/41.mp4\"}}");
        // FromDeepLink 1 with playid 41 and no list makes the screen fetch that single video,
        // sending play_id 41, so the pager ends up with one page.
        Intent intent = new Intent().putExtra("position", 0).putExtra("classid", 7)
                .putExtra("FromDeepLink", 1).putExtra("playid", 41);
        VideoSwitchActivity activity = open(VideoSwitchActivity.class, intent);
        assertEquals("41", request("getVideoDetial").params.get("play_id"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
