/*
 * Tests the multi-choice direction screen. The stubbed list of three directions is laid out, and
 * taps on each row's tv toggle that row. The post button sends the ticked ids joined by commas. A
 * successful submit finishes with result 1 and marks the direction as chosen in CINAPP, while a
 * refused one keeps the screen and hides the progress bar. laidOut and the shared constants are
 * also used by other tests in this package.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChooseDirectionActivityTest extends ServerTest {

    /**
     * Path prefix for the directionList and directionSubmit stubs, also used by
     * ChooseDirectionActivity1Test.
     */
    static final String API = "appapi.forum.example/index.php/api/push_news/";
    /**
     * Three directions with ids 3, 7 and 9, none preselected, listed in that order.
     */
    static final String DIRECTIONS = "{\"code\":200,\"data\":[{\"id\":3,\"title\":\"催化\",\"is_select\":0},"
            + "{\"id\":7,\"title\":\"涂料\",\"is_select\":0},{\"id\":9,\"title\":\"水处理\",\"is_select\":0}]}";

    /** Waits for the list to fill, then lays it out. */
    static RecyclerView laidOut(RecyclerView list, int rows) {
        // Polls until the adapter holds the expected number of rows, then measures and lays out at
        // 480x800 so that getChildAt has views to return.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void submitsTheChosenDirectionsJoinedByCommas() {
        CINAPP.getInstance().setUId(7);
        server.put(API + "directionList", DIRECTIONS);
        server.put(API + "directionSubmit", "{\"code\":200,\"msg\":\"\"}");
        ChooseDirectionActivity activity = Robolectric.buildActivity(ChooseDirectionActivity.class).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.recy), 3);
        // With nothing ticked, posting only shows a toast.
        activity.findViewById(R.id.tv_post).performClick();
        assertEquals("请选择方向！", ShadowToast.getTextOfLatestToast());

        // The taps tick row 0, tick and then untick row 1, and tick row 2, leaving ids 3 and 9
        // ticked.
        list.getChildAt(0).findViewById(R.id.tv).performClick();
        list.getChildAt(1).findViewById(R.id.tv).performClick();
        list.getChildAt(1).findViewById(R.id.tv).performClick();
        list.getChildAt(2).findViewById(R.id.tv).performClick();
        // a tap shows the colours that binding shows: ticked color_login, unticked color_FF2A00
        assertEquals(activity.getResources().getColor(R.color.color_login),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.color_FF2A00),
                ((TextView) list.getChildAt(1).findViewById(R.id.tv)).getCurrentTextColor());
        activity.findViewById(R.id.tv_post).performClick();
        // The ticked ids are joined in list order as 3,9.
        assertEquals("3,9", request("directionSubmit").params.get("tagid"));
        assertEquals("7", server.last("directionSubmit").params.get("user_id"));
        waitFor(activity::isFinishing);
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(CINAPP.getInstance().isChooseDirection());
    }

    @Test
    public void aRefusedSubmitKeepsTheScreen() {
        server.put(API + "directionList", DIRECTIONS);
        // Code -1 is a refusal, and its msg is expected as the toast.
        server.put(API + "directionSubmit", "{\"code\":-1,\"msg\":\"请先登录\"}");
        ChooseDirectionActivity activity = Robolectric.buildActivity(ChooseDirectionActivity.class).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.recy), 3);
        list.getChildAt(1).findViewById(R.id.tv).performClick();
        activity.findViewById(R.id.tv_post).performClick();
        // Only row 1 (id 7) is ticked, and no user id is set in this test.
        assertEquals("7", request("directionSubmit").params.get("tagid"));
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_progressBar).getVisibility());
        assertFalse(activity.isFinishing());
        assertFalse(CINAPP.getInstance().isChooseDirection());
    }
}
