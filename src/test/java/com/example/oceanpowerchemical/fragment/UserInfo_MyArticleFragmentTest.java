/*
 * Tests UserInfo_MyArticleFragment created for user 8 with LIST stubbed. The first page is listed
 * once even though two getPostListPreloading requests go out. An unparsable answer arriving after
 * the fragment is removed does not crash, and a failed page 2 is asked for again on the next
 * scroll to the end.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.Ui;

import org.junit.Test;

public class UserInfo_MyArticleFragmentTest extends ScreenTest {

    static final String LIST = "appapi.example/index.php/api/topic_post/getPostListPreloading";

    @Test
    public void theFirstPageIsListedOnce() {
        server.put(LIST, "{\"code\":200,\"data\":[{\"tid\":41,\"title\":\"我的帖\",\"pic\":[]}]}");
        UserInfo_MyArticleFragment posts = host(UserInfo_MyArticleFragment.newInstance(8));
        // Opening sends two list requests; settle lets both answers arrive, so a size of 1 shows
        // the same post is not added twice.
        waitFor(() -> server.requests().stream().filter(r -> r.path.endsWith("getPostListPreloading")).count() == 2);
        settle();
        RecyclerView list = posts.getView().findViewById(R.id.rv_list);
        assertEquals(1, ((BaseQuickAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void anUnreadableAnswerAfterLeavingKeepsTheAppUp() {
        server.put(LIST, "忙");
        UserInfo_MyArticleFragment fragment = host(UserInfo_MyArticleFragment.newInstance(8));
        // The non-JSON answer is released first and removal happens right after, so settle hands
        // it to a fragment that is already gone.
        answerPending("getPostListPreloading");
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        settle();
    }

    @Test
    public void aFailedLaterPageIsAskedForAgain() {
        StringBuilder posts = new StringBuilder("{\"code\":200,\"data\":[");
        for (int i = 0; i < 10; i++) {
            // Ten posts, tids 80 to 89, fill the first page, so reaching the end asks for page 2.
            posts.append(i == 0 ? "" : ",").append("{\"tid\":").append(80 + i).append(",\"title\":\"t\",\"pic\":[]}");
        }
        server.put(LIST, posts + "]}");
        UserInfo_MyArticleFragment fragment = host(UserInfo_MyArticleFragment.newInstance(8));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> server.requests().size() == 2);
        settle();
        // Later answers carry code -1, and clearing the log lets request() match only the page-2
        // request.
        server.put(LIST, "{\"code\":-1,\"msg\":\"忙\"}");
        server.clear();
        Ui.layout(list);
        assertEquals("2", request("getPostListPreloading").params.get("page"));
        settle();

        server.clear();
        // After the failure, scrolling to the end asks for page 2 again rather than page 3.
        Ui.scrollToEnd(list);
        assertEquals("2", request("getPostListPreloading").params.get("page"));
    }
}
