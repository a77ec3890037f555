/*
 * Tests the channel editor. It loads my channels and the other channels for user 7, and lets
 * channels be added or removed. Each change saves the ids of my channels, in order and joined by
 * commas. A picked channel's id and type are returned as the result. The second tab is checked to
 * show the hint only in the Subscription_Fragment.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.Subscription_Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChannelActivityTest extends ServerTest {

    static final String API = "appapi.example/index.php/api/push_news/";

    /**
     * The stub holds three channels in two lists: my channels 1 and 9, then the other channel 10.
     * The tests wait for 5 grid items, so the grid holds two items beyond the channels.
     */
    private ChannelActivity open(int tab) {
        CINAPP.getInstance().setUId(7);
        server.put(API + "getMyChannel", "{\"code\":200,\"data\":[[{\"id\":1,\"type\":2,\"name\":\"推荐\"},"
                + "{\"id\":9,\"type\":6,\"name\":\"催化\"}],[{\"id\":10,\"type\":6,\"name\":\"涂料\"}]]}");
        server.put(API + "updateMyChannel", "{\"code\":200}");
        // currentTab is passed as an extra, and every test here passes 0.
        return Robolectric.buildActivity(ChannelActivity.class, new Intent().putExtra("currentTab", tab)).setup().get();
    }

    /** Lays the grid out and clicks the cell that shows this text. */
    private static void click(RecyclerView grid, String text) {
        Ui.layout(grid);
        // Tries clickText first and falls back to clickCell. The assertion message names the text
        // that could not be clicked.
        assertTrue(text, clickText(grid, text) || clickCell(grid, text));
    }

    /**
     * Scans only the laid-out children for a tv_channel whose text matches, and clicks the first
     * such row. Rows not laid out are not found.
     */
    private static boolean clickCell(RecyclerView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_channel);
            if (name != null && text.equals(name.getText().toString())) {
                return grid.getChildAt(i).performClick();
            }
        }
        return false;
    }

    @Test
    public void addsAndRemovesChannelsAndSavesMine() {
        ChannelActivity activity = open(0);
        assertEquals("7", request("getMyChannel").params.get("user_id"));
        RecyclerView grid = activity.findViewById(R.id.recy);
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        // Tapping the other channel 10 outside edit mode appends it after my channels, so the
        // saved order is 1,9,10 and the item count stays 5.
        click(grid, "涂料");
        assertEquals("1,9,10", request("updateMyChannel").params.get("tagid"));
        assertEquals(5, grid.getAdapter().getItemCount());

        server.clear();
        // In edit mode, a tap on one of my channels removes it: 9 drops out, leaving 1,10.
        click(grid, "编辑");
        click(grid, "催化");
        assertEquals("1,10", request("updateMyChannel").params.get("tagid"));
        assertEquals("7", server.last("updateMyChannel").params.get("user_id"));
    }

    @Test
    public void pickingOneOfMyChannelsReturnsIt() {
        ChannelActivity activity = open(0);
        RecyclerView grid = activity.findViewById(R.id.recy);
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        // Outside edit mode, a tap on my channel 9 finishes with result 1 and returns tagid 9 and
        // type 6, taken from the stub.
        click(grid, "催化");
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(9, shadowOf(activity).getResultIntent().getIntExtra("tagid", -1));
        assertEquals(6, shadowOf(activity).getResultIntent().getIntExtra("type", -1));
    }

    @Test
    public void theSecondTabShowsTheSubscriptionHint() {
        ChannelActivity activity = open(0);
        activity.findViewById(R.id.tab_2).performClick();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Each fragment's hint view must be visible when the fragment is a Subscription_Fragment
        // and gone otherwise.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View hint = f.getView().findViewById(R.id.hint);
            assertEquals(f instanceof Subscription_Fragment ? View.VISIBLE : View.GONE, hint.getVisibility());
        }
    }
}
