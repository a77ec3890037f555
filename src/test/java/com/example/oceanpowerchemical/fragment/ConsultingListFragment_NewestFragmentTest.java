/*
 * Tests the home tab's newest-threads channel against the fake server set up by HomeTest. Each
 * test stubs the NEWEST path, opens MainActivity with the stubbed channel menu, taps the channel
 * named 最新, and then checks the requests the list sends and what it does with the answers. The
 * three tests cover a row opening its post, an unparsable answer arriving after the list fragment
 * is removed, and a failed second page being asked for again.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.activity.PostInfoActivity;

import org.junit.Test;

public class ConsultingListFragment_NewestFragmentTest extends HomeTest {

    /**
     * The path the fake server answers for this list; HomeTest stubs the channel menu under a
     * different host.
     */
    static final String NEWEST = "appapi.forum.example/index.php/api/topic_post/getNewestThreadList";

    @Test
    public void theNewestTabListsThreadsAndARowOpensThePost() {
        server.put(NEWEST, "{\"code\":200,\"data\":[" + post(41, "最新帖") + "]}");
        MainActivity activity = open();
        channel(activity, "最新");
        // The first load of the channel asks for page 1.
        assertEquals("1", request("getNewestThreadList").params.get("page"));
        RecyclerView rv = list(child(activity, ConsultingListFragment_NewestFragment.class), R.id.rv_list);
        // The list fills only after the answer is handled, so the test polls until the one stubbed
        // post is shown.
        waitFor(() -> rv.getAdapter().getItemCount() >= 1);

        Ui.forgetStarted();
        Ui.tap(rv, 0);
        Intent post = Ui.started();
        assertEquals(PostInfoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(41, post.getIntExtra("pid", -1));
        // this list counts replies and views under its own names
        assertEquals(5, post.getIntExtra("replies", -1));
        // The POST template sets replies 3 and views 40 but pcounts 5 and readcount 60, so these
        // expected values show the extras come from pcounts and readcount.
        assertEquals(60, post.getIntExtra("views", -1));
    }

    @Test
    public void anUnreadableAnswerAfterLeavingKeepsTheAppUp() {
        // The body is not JSON, and it is delivered only after the fragment is gone, so the test
        // passes as long as nothing throws.
        server.put(NEWEST, "忙");
        MainActivity activity = open();
        channel(activity, "最新");
        // Idling the main looper lets the channel's request go out, so answerPending has a pending
        // request to answer.
        shadowOf(Looper.getMainLooper()).idle();
        answerPending("getNewestThreadList");
        // commitNow removes the child at once, before settle lets the answer reach it.
        home(activity).getChildFragmentManager().beginTransaction()
                .remove(child(activity, ConsultingListFragment_NewestFragment.class)).commitNow();
        settle();
    }

    @Test
    public void aFailedLaterPageIsAskedForAgain() {
        StringBuilder posts = new StringBuilder("{\"code\":200,\"data\":[");
        // Ten posts fill the first page; the count of 11 waited for below is those ten rows plus
        // one more adapter item.
        for (int i = 0; i < 10; i++) {
            posts.append(i == 0 ? "" : ",").append(post(60 + i, "帖" + i));
        }
        server.put(NEWEST, posts + "]}");
        MainActivity activity = open();
        channel(activity, "最新");
        request("getNewestThreadList");
        RecyclerView rv = list(child(activity, ConsultingListFragment_NewestFragment.class), R.id.rv_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // Later answers carry code -1, so page 2 fails; clearing the log lets request() match only
        // requests sent from here on.
        server.put(NEWEST, "{\"code\":-1,\"msg\":\"忙\"}");
        server.clear();
        // Laying out the list reaches its end, which sends the request for page 2.
        Ui.layout(rv);
        assertEquals("2", request("getNewestThreadList").params.get("page"));
        settle();

        // After the failure, scrolling to the end asks for page 2 again rather than page 3, so the
        // failed page did not advance the page counter.
        server.clear();
        Ui.scrollToEnd(rv);
        assertEquals("2", request("getNewestThreadList").params.get("page"));
    }
}
