/*
 * Checks paging and pull-to-refresh on the my-posts list. posts builds canned pages of a given
 * size. showAllRows lays the list out tall enough to bind every row, which makes the adapter ask
 * for the next page. drag feeds a synthetic touch gesture to the refresh layout. After a full page
 * of ten, a page of three is appended and stops further loading; a long pull replaces the data
 * with page one.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyPostActivityTest extends ServerTest {

    static final String LIST = "appapi.forum.example/index.php/api/topic_post/getPostListPreloading";

    /**
     * tids run from 1 to count and titles are the prefix plus a zero-based index; for example,
     * posts("b", 3) gives b0, b1 and b2 with tids 1 to 3. The comma is skipped before the first
     * element to keep the array valid.
     */
    static String posts(String prefix, int count) {
        StringBuilder sb = new StringBuilder("{\"code\":200,\"data\":[");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"tid\":").append(i + 1).append(",\"title\":\"").append(prefix).append(i)
                    .append("\",\"summary\":\"s\",\"username\":\"u\"}");
        }
        return sb.append("]}").toString();
    }

    /** Lays the list out tall enough that every row is bound, as scrolling to its end would. */
    static void showAllRows(View list) {
        // An exact 60000 px height leaves room for every row, so RecyclerView binds the last one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 60000);
    }

    private MyPostActivity open() {
        // The uid is set directly because this class has no login step.
        CINAPP.getInstance().setUId(7);
        return Robolectric.buildActivity(MyPostActivity.class).setup().get();
    }

    private static String title(BaseQuickAdapter adapter, int i) {
        return ((ConsultingList_Index_DataBean) adapter.getData().get(i)).getTitle();
    }

    @Test
    public void theLastRowLoadsTheNextPageUntilAShortPageEndsTheList() {
        server.put(LIST, posts("a", 10));
        MyPostActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        // The first load asks for page 1.
        assertEquals("1", request("getPostListPreloading").params.get("page"));
        server.clear();

        server.put(LIST, posts("b", 3));
        // Binding the last row requests page 2, and its rows are appended, so index 9 is still a9
        // and b2 lands at index 12.
        showAllRows(list);
        waitFor(() -> adapter.getData().size() == 13);
        assertEquals("2", request("getPostListPreloading").params.get("page"));
        assertEquals("a9", title(adapter, 9));
        assertEquals("b2", title(adapter, 12));

        server.clear();
        showAllRows(list);
        // After the short page, binding the end again must send nothing; settle runs any pending
        // work before the check.
        settle();
        assertNull(server.last("getPostListPreloading"));
    }

    private static void drag(View view, float fromY, float... ys) {
        // Every event shares one timestamp and x = 100; UP is sent at the last y so the release
        // point matches the final move.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        float last = fromY;
        for (float y : ys) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            last = y;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, last, 0));
    }

    @Test
    public void pullingDownReloadsPageOneInPlaceOfTheList() {
        server.put(LIST, posts("a", 3));
        MyPostActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 3);
        server.clear();
        server.put(LIST, posts("n", 2));

        View refresh = activity.findViewById(R.id.refresh_layout);
        // A 20 px pull, from 10 to 30, stays below the refresh threshold.
        drag(refresh, 10, 15, 30);
        settle();
        assertNull("a short pull does not refresh", server.last("getPostListPreloading"));
        // A pull from 10 to 400 asks for page 1 again.
        drag(refresh, 10, 40, 400);
        assertEquals("1", request("getPostListPreloading").params.get("page"));
        // The two new rows replace the three old ones instead of being appended, and a
        // translationY of zero shows the list came back to rest.
        waitFor(() -> adapter.getData().size() == 2);
        assertEquals("n0", title(adapter, 0));
        assertEquals(0f, list.getTranslationY(), 0f);
    }
}
