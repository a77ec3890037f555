/*
 * Tests the title-search page. tab_2 switches SearchActivity to page 1, which requests TITLES with
 * keyword 苯 and type 1 and lists the two FOUND results. The second result opens PostInfoActivity
 * with tid 82 as pid and its title with the <em> marks removed.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.SearchActivity;
import com.example.oceanpowerchemical.activity.SearchActivityTest;

import org.junit.Test;

public class SearchTitleFragmentTest extends ScreenTest {

    @Test
    public void searchesTitlesAndOpensAPost() {
        server.put(SearchActivityTest.TITLES, SearchContentFragmentTest.FOUND);
        SearchActivity activity = open(SearchActivity.class, new Intent().putExtra("type", 2).putExtra("key", "苯"));
        activity.findViewById(R.id.tab_2).performClick();
        // The request is matched on its keyword, and its type parameter must be 1.
        assertEquals("1", request(SearchActivityTest.TITLES, "keyword", "苯").params.get("type"));
        RecyclerView list = SearchContentFragmentTest.results(activity, 1);
        tap(list, 1);
        Intent post = started(list);
        assertEquals(PostInfoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(82, post.getIntExtra("pid", 0));
        assertEquals("苯", post.getStringExtra("title"));
    }
}
