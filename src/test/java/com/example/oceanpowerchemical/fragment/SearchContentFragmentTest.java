/*
 * Tests the first results page of SearchActivity opened with type 2 and key 苯. FOUND holds two
 * results whose title and message wrap the key in <em> marks. results() waits until a page's list
 * shows both results, and SearchTitleFragmentTest reuses it. Tapping a result opens the video post
 * screen when is_vedio is 1 and the plain post screen otherwise, with the marks stripped from the
 * extras.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.activity.SearchActivity;
import com.example.oceanpowerchemical.activity.SearchActivityTest;

import org.junit.Test;

public class SearchContentFragmentTest extends ScreenTest {

    /**
     * The first result has is_vedio 1 and a message; the second has neither.
     */
    public static final String FOUND = "{\"code\":200,\"data\":[{\"tid\":81,\"is_vedio\":1,\"title\":\"<em>苯</em>酚装置\","
            + "\"summary\":\"s\",\"message\":\"含<em>苯</em>\",\"pic\":[]},{\"tid\":82,\"title\":\"<em>苯</em>\",\"summary\":\"s\",\"pic\":[]}]}";

    /** The results list on page i of a search screen, once it shows two results. */
    public static RecyclerView results(SearchActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Reaches the page's fragment through the adapter's getItem and reads its view, which must
        // already exist for the lookup to work.
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    @Test
    public void resultsOpenTheirPostsWithoutTheMarks() {
        server.put(SearchActivityTest.ALL, FOUND);
        SearchActivity activity = open(SearchActivity.class, new Intent().putExtra("type", 2).putExtra("key", "苯"));
        RecyclerView list = results(activity, 0);
        tap(list, 0);
        Intent video = started(list);
        assertEquals(PostInfo_VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(81, video.getIntExtra("pid", 0));
        // <em>苯</em>酚装置 arrives as 苯酚装置: the tags are removed and the text between them is kept.
        assertEquals("苯酚装置", video.getStringExtra("title"));
        assertEquals("含苯", video.getStringExtra("message"));
        // The second result has no is_vedio, so it goes to PostInfoActivity.
        tap(list, 1);
        assertEquals(PostInfoActivity.class.getName(), started(list).getComponent().getClassName());
    }
}
