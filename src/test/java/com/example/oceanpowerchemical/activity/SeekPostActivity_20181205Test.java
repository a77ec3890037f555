/*
 * Tests the newer search screen, which runs the search itself instead of handing off. A typed
 * keyword is sent to topic_post/search with page 1 and added to the history. The found post is
 * listed with its title's <em> markup gone. An HTML error page returned as the hot-keywords answer
 * leaves the search button intact.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.widget.searchview.SearchView;

import org.junit.Test;

public class SeekPostActivity_20181205Test extends ScreenTest {

    /**
     * One found post whose title carries <em> tags; the listing test expects the shown title to be
     * "苯酚精制", without the tags.
     */
    private static final String FOUND = "{\"code\":200,\"data\":[{\"type\":0,\"tid\":71,"
            + "\"title\":\"<em>苯酚</em>精制\",\"content\":\"步骤\",\"username\":\"bob\"}]}";

    @Test
    public void sendsTheTypedKeywordAndRemembersIt() {
        server.put("appapi.forum.example/index.php/api/topic_post/search", FOUND);
        // Opened with no intent extras.
        SeekPostActivity_20181205 activity = open(SeekPostActivity_20181205.class, null);
        SearchView search = activity.findViewById(R.id.search_view);
        search.getEditSearch().setText("苯酚");
        search.findViewById(R.id.tv_search).performClick();
        // Returns the recorded search call, so its form params can be checked.
        ForumServer.Request sent = request("topic_post/search");
        assertEquals("苯酚", sent.params.get("keyword"));
        assertEquals("1", sent.params.get("page"));
        assertEquals("苯酚|", texts(activity.findViewById(R.id.ll_history)));
    }

    @Test
    public void listsWhatTheSearchFinds() {
        server.put("appapi.forum.example/index.php/api/topic_post/search", FOUND);
        SeekPostActivity_20181205 activity = open(SeekPostActivity_20181205.class, null);
        SearchView search = activity.findViewById(R.id.search_view);
        search.getEditSearch().setText("苯酚");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Results arrive asynchronously, so the test waits for exactly one row before reading the
        // title.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("苯酚精制", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void anUnreadableHotKeysAnswerLeavesTheSearchOpen() {
        // A body that is not JSON, shaped like a gateway error page, stubbed in place of the
        // keyword list.
        server.put("appapi.forum.example/index.php/api/topic_post/getHotSearchKeys", "<html>502 Bad Gateway</html>");
        SeekPostActivity_20181205 activity = open(SeekPostActivity_20181205.class, null);
        request("getHotSearchKeys");
        // Lets the unreadable answer be handled before the button text is checked.
        settle();
        assertEquals("搜索|", texts(activity.findViewById(R.id.tv_search)));
    }
}
