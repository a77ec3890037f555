/*
 * Tests the search screen opened with type 2 and an optional keyword. The all-posts tab and the
 * titles tab use different paths, both answered with the post list from TopicPlateActivityTest,
 * and a type parameter of 0 or 1 tells them apart. A second test covers following a keyword: with
 * nothing searched the screen refuses, otherwise it sends the keyword.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.widget.searchview.SearchDirectionView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends ScreenTest {

    /**
     * The all-posts search and the titles search go to these two paths.
     */
    public static final String ALL = "appapi.site.example/index.php/api/topic_post/search";
    public static final String TITLES = "api.chemboard.example/index.php/api/topic_post/search";

    private SearchActivity open(String key) {
        server.put(ALL, TopicPlateActivityTest.POSTS);
        server.put(TITLES, TopicPlateActivityTest.POSTS);
        Intent intent = new Intent().putExtra("type", 2);
        // Without a key the screen opens with no keyword, which is the case the follow test uses
        // for its refusal.
        if (key != null) {
            intent.putExtra("key", key);
        }
        return open(SearchActivity.class, intent);
    }

    @Test
    public void searchesTheGivenKeywordInAllThenInTitles() {
        SearchActivity activity = open("苯酚");
        ForumServer.Request all = request(ALL, "keyword", "苯酚");
        // The first search runs on the all-posts tab, with type 0.
        assertEquals("0", all.params.get("type"));
        assertEquals("苯酚", ((TextView) activity.findViewById(R.id.key_word)).getText().toString());

        // Switching to tab_2 repeats the current keyword on the titles path, with type 1.
        activity.findViewById(R.id.tab_2).performClick();
        assertEquals("1", request(TITLES, "keyword", "苯酚").params.get("type"));
        SearchDirectionView bar = activity.findViewById(R.id.search_view);
        bar.getEditSearch().setText("乙烯");
        // A new keyword from the search bar stays on the titles tab and updates the keyword shown.
        bar.findViewById(R.id.tv_search).performClick();
        request(TITLES, "keyword", "乙烯");
        assertEquals("乙烯", ((TextView) activity.findViewById(R.id.key_word)).getText().toString());
    }

    @Test
    public void followsTheSearchedKeyword() {
        CINAPP.getInstance().setUId(7);
        server.put("api.forum.example/index.php/api/push_news/addKeywordByUser", "{\"code\":200}");
        SearchActivity none = open(null);
        none.findViewById(R.id.tv_guanzhu).performClick();
        // With no keyword searched, following is refused with a toast and nothing is sent.
        assertEquals("请输入关键词并搜索。", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.last("addKeywordByUser"));

        SearchActivity activity = open("苯酚");
        activity.findViewById(R.id.tv_guanzhu).performClick();
        assertEquals("苯酚", request("addKeywordByUser").params.get("keyword"));
        waitFor(() -> "关注成功，系统将会在首页为您推送相关内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注成功，系统将会在首页为您推送相关内容", ShadowToast.getTextOfLatestToast());
    }
}
