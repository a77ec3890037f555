/*
 * Tests the single-choice direction screen. It lists the directions from the shared stub in order,
 * and a tap on a row submits that row's id as theme_id for user 7. The screen then finishes with
 * result 1.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChooseDirectionActivity1Test extends ServerTest {

    /** A finger's tap on the middle of a row. */
    static void tap(RecyclerView list, View row) {
        // The coordinates are the row's centre in the list's frame, since getLeft and getTop are
        // relative to the parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A real down/up pair is dispatched instead of performClick, so the list's own touch
        // handling decides which row is hit. The up event comes 50 ms after the down.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void eachRowShowsItsDirectionAndATapSubmitsThatOne() {
        CINAPP.getInstance().setUId(7);
        server.put(ChooseDirectionActivityTest.API + "directionList", ChooseDirectionActivityTest.DIRECTIONS);
        server.put(ChooseDirectionActivityTest.API + "directionSubmit", "{\"code\":200,\"msg\":\"\"}");
        ChooseDirectionActivity1 activity = Robolectric.buildActivity(ChooseDirectionActivity1.class).setup().get();
        RecyclerView list = ChooseDirectionActivityTest.laidOut(activity.findViewById(R.id.rv_list), 3);
        String[] titles = {"催化", "涂料", "水处理"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        // The second row is 涂料 with id 7, so theme_id is 7, which here also equals the user id.
        tap(list, list.getChildAt(1));
        assertEquals("7", request("directionSubmit").params.get("theme_id"));
        assertEquals("7", server.last("directionSubmit").params.get("user_id"));
        waitFor(activity::isFinishing);
        assertEquals(1, shadowOf(activity).getResultCode());
    }
}
