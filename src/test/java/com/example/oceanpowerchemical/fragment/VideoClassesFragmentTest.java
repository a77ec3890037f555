/*
 * Tests VideoClassesFragment, which fetches video classes and builds one title and one pager page
 * per class, each loading videos by class id. The main test expects the pager to open on the type
 * 2 class. That page's grid opens VideoSwitchActivity with the tapped position, class, type, id
 * and the loaded list as JSON, and img_shouke shows only on the type 1 class. Other tests cover a
 * class answer handled after removal, an unparseable answer that leaves no adapter, and going
 * offline with nothing saved, which gives an adapter with no pages.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VideoClassesFragmentTest extends ScreenTest {

    @Test
    public void opensOnTheShortVideosAndPlaysOneFromTheGrid() {
        server.put("api.videoforum.example/index.php/api/video/getVideoClass", "{\"code\":200,\"data\":["
                + "{\"id\":3,\"type\":1,\"name\":\"课程\"},{\"id\":7,\"type\":2,\"name\":\"小视频\"}]}");
        server.put("appapi.example/index.php/api/video/getVideoList", VideosFragmentTest.CLASS_VIDEOS);
        VideoClassesFragment fragment = host(new VideoClassesFragment());
        View root = fragment.getView();
        // The first video request already carries classid 7, the second class, so the preselected
        // page loads before any tap.
        assertEquals("7", request("getVideoList").params.get("classid"));
        ViewPager pager = root.findViewById(R.id.viewpager);
        assertEquals("课程|小视频|", texts(root.findViewById(R.id.title)));
        // Index 1 is the type 2 class, even though it is second in the answer.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, root.findViewById(R.id.img_shouke).getVisibility());

        RecyclerView grid = ((AliyunVideosFragment) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(1)).getView().findViewById(R.id.rv_list);
        // Rows load asynchronously after the page is created, so the test waits for both
        // CLASS_VIDEOS items.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        row(grid, 0).performClick();
        Intent next = started(grid);
        assertEquals(VideoSwitchActivity.class.getName(), next.getComponent().getClassName());
        // position is the tapped row's index, and id is that row's vid, 41.
        assertEquals(0, next.getIntExtra("position", -1));
        assertEquals(7, next.getIntExtra("classid", 0));
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals(41, next.getIntExtra("id", 0));
        // The gs extra holds the loaded list as JSON; parsing it back into GetVideoListData must
        // give both items.
        assertEquals(2, new Gson().fromJson(next.getStringExtra("gs"), GetVideoListData.class).getData().size());

        clickText(root.findViewById(R.id.title), "课程");
        // Choosing the type 1 title requests its list with classid 3 and shows img_shouke.
        request("getVideoList", "classid", "3");
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_shouke).getVisibility());
    }

    @Test
    public void classesAnsweredAfterLeavingKeepTheAppUp() {
        server.put("api.videoforum.example/index.php/api/video/getVideoClass", "{\"code\":200,\"data\":[{\"id\":3,\"type\":1,\"name\":\"课程\"}]}");
        VideoClassesFragment fragment = host(new VideoClassesFragment());
        answerPending("getVideoClass");
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        settle();
    }

    @Test
    public void anUnreadableClassListLeavesTheScreenOpen() {
        server.put("api.videoforum.example/index.php/api/video/getVideoClass", "忙");
        VideoClassesFragment fragment = host(new VideoClassesFragment());
        request("getVideoClass");
        settle();
        // An answer the client cannot parse must leave the pager without an adapter rather than
        // close the screen.
        assertNull(((ViewPager) fragment.getView().findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void offlineWithNoSavedClassesOpensWithNoTabs() {
        // Setting no active network makes the fragment see no connection, and it must still set an
        // adapter, with zero pages.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideoClassesFragment fragment = host(new VideoClassesFragment());
        ViewPager pager = fragment.getView().findViewById(R.id.viewpager);
        assertEquals(0, pager.getAdapter().getCount());
    }
}
