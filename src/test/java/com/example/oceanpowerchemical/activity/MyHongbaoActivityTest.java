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
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.fragment.HongbaoBangFragment;
import com.example.oceanpowerchemical.fragment.LipinZhongxinFragment;
import com.example.oceanpowerchemical.fragment.MyHongbaoFragment;
import com.example.oceanpowerchemical.fragment.MySuiPianFragment;

import org.junit.Test;

public class MyHongbaoActivityTest extends UserPagesTest {

    private MyHongbaoActivity openEnvelopes() {
        login();
        // my envelopes and the ranking come from the same address
        server.put("bbs.forum.example/plugin.php", "{\"code\":200,\"list\":[{\"tid\":\"81\",\"pid\":\"3\",\"money\":\"-20\","
                + "\"dateline\":\"1700000000\",\"date_y\":\"2024\",\"date_m\":\"1\"}],\"datanum\":[{\"username\":\"bob\",\"num\":\"9\"}]}");
        server.put("bbs.forum-board.example/plugin.php", "{\"code\":200,\"list\":[{\"id\":\"77\",\"tid\":\"81\",\"pid\":\"3\","
                + "\"dateline\":\"1700000000\",\"endtime\":\"1800000000\"}]}");
        server.put("bbs.chemforum.example/plugin.php", "{\"code\":200,\"list\":[{\"hashgift\":\"保温杯\",\"hashnum\":\"5\"}]}");
        return open(MyHongbaoActivity.class, new Intent().putExtra("title", "天降红包"));
    }

    /** The first row after the list's header. */
    private static View firstRow(MyHongbaoActivity activity, Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_list);
                waitFor(() -> rv.getAdapter().getItemCount() > 1);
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
        assertEquals(81, post.getIntExtra("pid", -1));
        assertEquals(3, post.getIntExtra("tid", -1));
    }

    @Test
    public void anUnreadableEnvelopeAnswerShowsTheEmptyList() {
        login();
        server.put("bbs.forum.example/plugin.php", "<html>502 Bad Gateway</html>");
        MyHongbaoActivity activity = open(MyHongbaoActivity.class, new Intent().putExtra("title", "天降红包"));
        RecyclerView envelopes = page(activity, MyHongbaoFragment.class).findViewById(R.id.rv_list);
        waitFor(() -> row(envelopes, 0).findViewById(R.id.no_date).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(envelopes, 0).findViewById(R.id.no_date).getVisibility());
    }

    @Test
    public void showsFragmentsRanksAndGifts() {
        MyHongbaoActivity activity = openEnvelopes();
        activity.findViewById(R.id.tab_2).performClick();
        assertEquals("77", text(firstRow(activity, MySuiPianFragment.class), R.id.tv_num));
        activity.findViewById(R.id.tab_3).performClick();
        assertEquals("bob", text(firstRow(activity, HongbaoBangFragment.class), R.id.tv_name));
        activity.findViewById(R.id.tab_4).performClick();
        assertEquals("保温杯", text(firstRow(activity, LipinZhongxinFragment.class), R.id.tv_num));
    }

    @Test
    public void aRankPageTheNetworkFailedIsAskedForAgain() throws Exception {
        login();
        StringBuilder ranks = new StringBuilder("{\"code\":200,\"list\":[],\"datanum\":[");
        for (int i = 0; i < 12; i++) {
            ranks.append(i == 0 ? "" : ",").append("{\"username\":\"u").append(i).append("\",\"num\":\"9\"}");
        }
        server.put("bbs.forum.example/plugin.php", ranks + "]}");
        MyHongbaoActivity activity = open(MyHongbaoActivity.class, new Intent().putExtra("title", "天降红包"));
        activity.findViewById(R.id.tab_3).performClick();
        RecyclerView list = page(activity, HongbaoBangFragment.class).findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        server.stop();
        row(list, 12);
        settle();

        server = ForumServer.start(null);
        server.put("bbs.forum.example/plugin.php", ranks + "]}");
        // the user scrolls a phone-sized list back down to its end
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        list.scrollBy(0, 100000);
        assertEquals("rank", sent("plugin.php", "page", "2").params.get("do"));
    }

    @Test
    public void theEnvelopesGoOnToTheirNextPage() {
        login();
        StringBuilder envelopes = new StringBuilder("{\"code\":200,\"datanum\":[],\"list\":[");
        for (int i = 0; i < 12; i++) {
            envelopes.append(i == 0 ? "" : ",").append("{\"tid\":\"81\",\"pid\":\"3\",\"money\":\"-20\",\"dateline\":\"1700000000\"}");
        }
        server.put("bbs.forum.example/plugin.php", envelopes + "]}");
        MyHongbaoActivity activity = open(MyHongbaoActivity.class, new Intent().putExtra("title", "天降红包"));
        RecyclerView list = page(activity, MyHongbaoFragment.class).findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        row(list, 12);
        assertEquals("money", sent("plugin.php", "page", "2").params.get("do"));
    }
}
