/*
 * Tests the post-search entry screen opened with type 1. Each test stubs the hot-keywords answer,
 * opens the screen and waits for that request to be sent. It then checks that a search hands off
 * to SearchActivity with the keyword and type 2, and that the screen finishes. The first test also
 * reopens the screen to check that the typed keyword appears in the history area and can be tapped
 * again.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.widget.searchview.SearchView;

import org.junit.Test;

public class SeekPostActivityTest extends ScreenTest {

    /**
     * Stubs the hot keywords before the screen opens, so the hot list can hold "乙烯" and "催化剂". The
     * request call holds each open until that fetch has gone out.
     */
    private SeekPostActivity open() {
        server.put("api.forum.example/index.php/api/topic_post/getHotSearchKeys", "{\"code\":200,\"data\":[\"乙烯\",\"催化剂\"]}");
        SeekPostActivity activity = open(SeekPostActivity.class, new Intent().putExtra("type", 1));
        request("getHotSearchKeys");
        return activity;
    }

    private static void assertSearched(SeekPostActivity activity, String key) {
        // Takes the next started activity's intent, so this consumes it; a second check on the
        // same activity would see the intent started after it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(key, next.getStringExtra("key"));
        assertEquals(2, next.getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchesTheTypedKeywordAndRemembersIt() {
        SeekPostActivity activity = open();
        SearchView search = activity.findViewById(R.id.search_view);
        search.getEditSearch().setText("苯酚");
        search.findViewById(R.id.tv_search).performClick();
        assertSearched(activity, "苯酚");

        // A fresh instance of the screen must still show the keyword typed in the first one, so
        // the history outlives the activity.
        SeekPostActivity again = open();
        View history = again.findViewById(R.id.ll_history);
        assertEquals("苯酚|", texts(history));
        clickText(history, "苯酚");
        assertSearched(again, "苯酚");
    }

    @Test
    public void aHotKeywordIsSearchedWhenTapped() {
        SeekPostActivity activity = open();
        View hot = activity.findViewById(R.id.ll_resou);
        // Hot keywords are filled in only after the answer is handled, so the test waits for the
        // text before tapping it.
        waitFor(() -> texts(hot).contains("催化剂"));
        clickText(hot, "催化剂");
        assertSearched(activity, "催化剂");
    }
}
