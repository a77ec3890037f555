/*
 * Hosts the main feed fragment in a plain FragmentActivity and checks how the index and history
 * replies fill its list. The index reply's data is a pair of arrays, news first and pinned second,
 * and the list shows the pinned rows above the news. A pull-down asks for the next index page,
 * replaces the pinned rows and puts the new news above the old. A push-up asks history with a time
 * cursor, first taken from the index ext and then from the trailing value of the last history
 * reply, and appends the older rows at the end. The later tests check which screen and extras a
 * row opens, thumbnail visibility, and the video strip.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConsultingListFragment_MainFragmentTest extends ServerTest {

    static final String API = "api.forum.example/index.php/api/push_news/";

    /**
     * Every row built here has id 1, type 0 and the same summary and username, so only the title
     * tells rows apart.
     */
    private static String item(String title) {
        return "{\"id\":1,\"type\":0,\"title\":\"" + title + "\",\"summary\":\"s\",\"username\":\"u\"}";
    }

    /** Drags on the layout, its list laid out whole as when scrolled to either end. */
    private static void drag(View view, float fromY, float toY) {
        // The exact 480 by 20000 size gives the layout room for the drags between y 100 and 500
        // used below.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 20000);
        long t = SystemClock.uptimeMillis();
        // Adds a midpoint 40 px along the drag, so the move events run 100, 140, 400 for a pull
        // and 500, 460, 300 for a push-up.
        float mid = fromY + (toY > fromY ? 40 : -40);
        // All four events share one timestamp, t, and the x of 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, mid, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Reads the adapter's rows in order as titles, so order can be compared as a string such as
     * "[pin, a, b]".
     */
    private static List<String> titles(BaseQuickAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (Object o : adapter.getData()) {
            titles.add(((ConsultingList_Index_DataBean) o).getTitle());
        }
        return titles;
    }

    @Test
    public void pullPrependsNewsOverThePinnedAndPushUpAppendsOlderByTime() {
        server.put(API + "index", "{\"code\":200,\"data\":[[" + item("a") + "," + item("b") + "],[" + item("pin") + "]],\"ext\":[1000]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConsultingListFragment_MainFragment()).commitNow();
        View refresh = host.findViewById(R.id.refreshLayout);
        RecyclerView list = host.findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 3);
        // Pinned rows come before news, so the first load shows pin ahead of a and b.
        assertEquals("[pin, a, b]", titles(adapter).toString());
        assertEquals("1", request("index").params.get("page"));

        server.clear();
        // The second index reply carries no ext, so the history cursor must still come from the
        // first reply's 1000.
        server.put(API + "index", "{\"code\":200,\"data\":[[" + item("c") + "],[" + item("pin2") + "]]}");
        drag(refresh, 100, 400);
        assertEquals("2", request("index").params.get("page"));
        waitFor(() -> adapter.getData().size() == 4);
        // The pull swaps pin for pin2 and puts c above a and b, giving four rows, not five.
        assertEquals("[pin2, c, a, b]", titles(adapter).toString());
        // After the pull, the header's static finish text reports 2, the two rows (c and pin2) of
        // the pulled reply.
        assertEquals("化海川流引擎为您推荐2条内容", ClassicsHeader.REFRESH_HEADER_FINISH_NEW);

        server.put(API + "history", "{\"code\":200,\"data\":[[" + item("old") + "],900]}");
        // Dragging upward from 500 to 300 loads older items from history, using the cursor 1000.
        drag(refresh, 500, 300);
        assertEquals("1000", request("history").params.get("time"));
        waitFor(() -> adapter.getData().size() == 5);
        // The history row is appended at the end, index 4 of five.
        assertEquals("old", titles(adapter).get(4));
        // clear keeps the history reply but drops the recorded requests, so the next request seen
        // is the second load. It must send 900, the trailing value of the previous history reply.
        server.clear();
        drag(refresh, 500, 300);
        assertEquals("900", request("history").params.get("time"));
    }

    @Test
    public void aRowOpensItsPostOrPinnedArticleWithTheFeedsExtras() {
        // The news row has tid 11 and replies 3, and the pinned row has type_zd 2 and aid 5.
        server.put(API + "index", "{\"code\":200,\"data\":[[{\"tid\":11,\"type\":0,\"title\":\"新帖\",\"summary\":\"s\","
                + "\"username\":\"bob\",\"replies\":3}],[{\"type_zd\":2,\"aid\":5,\"title\":\"置顶资讯\",\"summary\":\"s\"}]]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConsultingListFragment_MainFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        Ui.forgetStarted();
        // Pinned rows come first, so index 1 is the news row and opens PostInfoActivity with the
        // feed's tid, title, reply count and username.
        Ui.tap(list, 1);
        Intent post = Ui.started();
        assertEquals(PostInfoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(11, post.getIntExtra("pid", -1));
        assertEquals("新帖", post.getStringExtra("title"));
        assertEquals(3, post.getIntExtra("replies", -1));
        assertEquals("bob", post.getStringExtra("username"));
        // Index 0 is the pinned row, and its aid 5 reaches the article screen as tid.
        Ui.tap(list, 0);
        Intent article = Ui.started();
        assertEquals(ZixunInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(5, article.getIntExtra("tid", -1));
    }

    @Test
    public void rowsWithAThumbnailButNoPicturesShowTheThumbnail() {
        // Both rows have a thumbnail and an empty pic array. The news row must show
        // ll_three_img_1, and the pinned row with cover_type 1 must show rl_post_sigleimg.
        server.put(API + "index", "{\"code\":200,\"data\":[[{\"id\":1,\"type\":0,\"title\":\"a\",\"summary\":\"s\",\"username\":\"u\","
                + "\"thumbnail\":\"https://img.forum.example/a.jpg\",\"pic\":[]}],[{\"type_zd\":1,\"cover_type\":1,\"title\":\"pin\","
                + "\"thumbnail\":\"https://img.forum.example/pin.jpg\",\"pic\":[]}]]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConsultingListFragment_MainFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list is laid out so that view holders exist for both positions before their child
        // views are read.
        Ui.layout(list);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_three_img_1).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_post_sigleimg).getVisibility());
    }

    @Test
    public void aCardOfTheFirstVideoStripOpensThatStrip() {
        // Two type 3 entries, each with its own data list, give two rows. Only the first row's
        // inner strip is used.
        server.put(API + "index", "{\"code\":200,\"data\":[[{\"type\":3,\"data\":[{\"id\":21,\"title\":\"v1\",\"thumbnail\":\"t1\"}]},"
                + "{\"type\":3,\"data\":[{\"id\":31,\"title\":\"v2\",\"thumbnail\":\"t2\"}]}]]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConsultingListFragment_MainFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        Ui.layout(list);
        RecyclerView strip = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_list);

        Ui.forgetStarted();
        // Clicking the first card of the first strip starts VideoSwitchActivity with that card's
        // id 21 as classid and a gs extra containing its thumbnail "t1".
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent video = Ui.started();
        assertEquals(VideoSwitchActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(21, video.getIntExtra("classid", -1));
        assertTrue(video.getStringExtra("gs").contains("t1"));
    }
}
