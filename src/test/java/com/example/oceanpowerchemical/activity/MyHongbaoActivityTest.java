/*
 * Tests for the red-envelope screen and its four tabs: my envelopes, fragments, the ranking and
 * the gift center. openEnvelopes serves one row for each tab from three hosts; firstRow finds a
 * tab's fragment, waits until its list holds a row past the header and returns it. Paging tests
 * serve twelve rows, a full page, and check the next request by its page and do parameters.
 * failTheNextPage stops the server while the second page is asked for, starts a fresh one and
 * scrolls again, so the retried request can be checked.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.fragment.HongbaoBangFragment;
import com.example.oceanpowerchemical.fragment.LipinZhongxinFragment;
import com.example.oceanpowerchemical.fragment.MyHongbaoFragment;
import com.example.oceanpowerchemical.fragment.MySuiPianFragment;

import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.junit.Test;

public class MyHongbaoActivityTest extends UserPagesTest {

    /**
     * One envelope row; money "-20" is expected to show as "20海川币", without the sign.
     */
    private static final String ENVELOPE = "{\"tid\":\"81\",\"pid\":\"3\",\"money\":\"-20\",\"dateline\":\"1700000000\"}";

    private MyHongbaoActivity openEnvelopes() {
        login();
        // my envelopes and the ranking come from the same address
        server.put("bbs.forum.example/plugin.php", "{\"code\":200,\"list\":[{\"tid\":\"81\",\"pid\":\"3\",\"money\":\"-20\","
                + "\"dateline\":\"1700000000\",\"date_y\":\"2024\",\"date_m\":\"1\"}],\"datanum\":[{\"username\":\"bob\",\"num\":\"9\"}]}");
        // Fragments come from a second host; the id 77 is what a fragment row shows.
        server.put("bbs.forum-board.example/plugin.php", "{\"code\":200,\"list\":[{\"id\":\"77\",\"tid\":\"81\",\"pid\":\"3\","
                + "\"dateline\":\"1700000000\",\"endtime\":\"1800000000\"}]}");
        // Gift center answer, served on a third host.
        server.put("bbs.chemforum.example/plugin.php", "{\"code\":200,\"list\":[{\"hashgift\":\"保温杯\",\"hashnum\":\"5\"}]}");
        return open(MyHongbaoActivity.class, new Intent().putExtra("title", "天降红包"));
    }

    /** The first row after the list's header. */
    private static View firstRow(MyHongbaoActivity activity, Class<? extends Fragment> page) {
        // Scans the activity's fragments for the first one of the given class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_list);
                waitFor(() -> rv.getAdapter().getItemCount() > 1);
                // Row 0 holds the header, so the first data row is at index 1.
                return row(rv, 1);
            }
        }
        throw new AssertionError(page.getName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anEnvelopeOpensThePostItCameFrom() {
        MyHongbaoActivity activity = openEnvelopes();
        View envelope = firstRow(activity, MyHongbaoFragment.class);
        assertEquals("20海川币", text(envelope, R.id.tv_num));
        envelope.findViewById(R.id.tv_view).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostInfoActivity.class.getName(), post.getComponent().getClassName());
        // The envelope's tid 81 is passed as the "pid" extra and its pid 3 as "tid".
        assertEquals(81, post.getIntExtra("pid", -1));
        assertEquals(3, post.getIntExtra("tid", -1));
    }

    @Test
    public void anUnreadableEnvelopeAnswerShowsTheEmptyList() {
        login();
        server.put("bbs.forum.example/plugin.php", "<html>502 Bad Gateway</html>");
        MyHongbaoActivity activity = open(MyHongbaoActivity.class, new Intent().putExtra("title", "天降红包"));
        RecyclerView envelopes = page(activity, MyHongbaoFragment.class).findViewById(R.id.rv_list);
        // On a parse failure the empty view shows inside row 0 of the list.
        waitFor(() -> row(envelopes, 0).findViewById(R.id.no_date).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(envelopes, 0).findViewById(R.id.no_date).getVisibility());
    }

    @Test
    public void showsFragmentsRanksAndGifts() {
        MyHongbaoActivity activity = openEnvelopes();
        activity.findViewById(R.id.tab_2).performClick();
        // A fragments row shows its id, 77, in tv_num.
        assertEquals("77", text(firstRow(activity, MySuiPianFragment.class), R.id.tv_num));
        activity.findViewById(R.id.tab_3).performClick();
        assertEquals("bob", text(firstRow(activity, HongbaoBangFragment.class), R.id.tv_name));
        activity.findViewById(R.id.tab_4).performClick();
        // A gift row shows the gift's name in tv_num.
        assertEquals("保温杯", text(firstRow(activity, LipinZhongxinFragment.class), R.id.tv_num));
    }

    /** Twelve rows of this kind under field, and an empty list under the other field. */
    private static String twelve(String field, String other, String row) {
        // other gets an empty array so each answer fills only one tab's list, as both tabs read
        // the same address.
        StringBuilder body = new StringBuilder("{\"code\":200,\"" + other + "\":[],\"" + field + "\":[");
        for (int i = 0; i < 12; i++) {
            body.append(i == 0 ? "" : ",").append(row);
        }
        return body + "]}";
    }

    /** Opens the screen on this tab, fails the request for its next page on the network, and scrolls to the end again. */
    private void failTheNextPage(String answer, int tab, Class<? extends Fragment> kind) throws Exception {
        login();
        server.put("bbs.forum.example/plugin.php", answer);
        // selectTabNum opens the screen on the given tab.
        MyHongbaoActivity activity = open(MyHongbaoActivity.class, new Intent().putExtra("selectTabNum", tab));
        RecyclerView list = page(activity, kind).findViewById(R.id.rv_list);
        // Thirteen items: the twelve rows plus the header row.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // Stopping the server makes the page-2 request fail on the network rather than with an
        // error code.
        server.stop();
        // Bringing row 12, the last, into view asks for page 2.
        row(list, 12);
        settle();
        // The new server goes into the shared field so later request checks read it, and the
        // answer must be registered on it again.
        server = ForumServer.start(null);
        server.put("bbs.forum.example/plugin.php", answer);
        // Scrolling to the end again should ask for page 2 once more.
        Ui.scrollToEnd(list);
    }

    @Test
    public void aRankPageTheNetworkFailedIsAskedForAgain() throws Exception {
        failTheNextPage(twelve("datanum", "list", "{\"username\":\"u\",\"num\":\"9\"}"), 2, HongbaoBangFragment.class);
        // do=rank marks the ranking tab's request.
        assertEquals("rank", sent("plugin.php", "page", "2").params.get("do"));
    }

    @Test
    public void anUnreadableRankAnsweredAfterLeavingKeepsTheAppUp() {
        login();
        MyHongbaoActivity activity = open(MyHongbaoActivity.class, new Intent().putExtra("selectTabNum", 2));
        request("plugin.php");
        settle();
        // "忙" is not JSON, so the refresh answer cannot be parsed.
        server.put("bbs.forum.example/plugin.php", "忙");
        // Cleared so answerPending meets the refresh request.
        server.clear();
        ((VRefreshLayout) page(activity, HongbaoBangFragment.class).findViewById(R.id.refresh_layout)).autoRefresh();
        answerPending("plugin.php");
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HongbaoBangFragment) {
                // The ranking fragment is removed before settle() runs, so its answer is handled
                // with the page gone; the test only checks that nothing throws.
                activity.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            }
        }
        settle();
    }

    @Test
    public void theEnvelopesGoOnToTheirNextPage() {
        login();
        server.put("bbs.forum.example/plugin.php", twelve("list", "datanum", ENVELOPE));
        MyHongbaoActivity activity = open(MyHongbaoActivity.class, new Intent().putExtra("title", "天降红包"));
        RecyclerView list = page(activity, MyHongbaoFragment.class).findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // Row 12 is the last of the twelve envelopes; reaching it asks for page 2 with do=money.
        row(list, 12);
        assertEquals("money", sent("plugin.php", "page", "2").params.get("do"));
    }

    @Test
    public void anEnvelopePageTheNetworkFailedIsAskedForAgain() throws Exception {
        // Tab 0 is my envelopes.
        failTheNextPage(twelve("list", "datanum", ENVELOPE), 0, MyHongbaoFragment.class);
        assertEquals("money", sent("plugin.php", "page", "2").params.get("do"));
    }
}
