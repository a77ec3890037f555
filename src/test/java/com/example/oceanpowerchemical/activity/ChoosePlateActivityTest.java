/*
 * Tests picking a board. The tree of board groups is fetched with get_tree 1, and a tap on a group
 * row lists that group's boards below it. A tap on a board finishes with result 321 and returns
 * the board's id as tid, along with its title.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChoosePlateActivityTest extends ServerTest {

    @Test
    public void opensABoardGroupAndReturnsThePickedBoard() {
        server.put("appapi.forum.example/index.php/api/topic/getTopicList", "{\"code\":200,\"data\":["
                + "{\"cate_name\":\"技术\",\"list\":[{\"id\":11,\"title\":\"催化\"},{\"id\":12,\"title\":\"涂料\"}]},"
                + "{\"cate_name\":\"生活\",\"list\":[{\"id\":21,\"title\":\"灌水\"}]}]}");
        ChoosePlateActivity activity = Robolectric.buildActivity(ChoosePlateActivity.class).setup().get();
        assertEquals("1", request("getTopicList").params.get("get_tree"));
        RecyclerView list = ChooseDirectionActivityTest.laidOut(activity.findViewById(R.id.rv_list), 2);
        // Tapping the second group adds its one board, so the list grows from 2 rows to 3 and the
        // board becomes row 2.
        list.getChildAt(1).performClick();
        ChooseDirectionActivityTest.laidOut(list, 3);
        assertEquals("灌水", ((TextView) list.getChildAt(2)).getText().toString());
        list.getChildAt(2).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(321, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals(21, picked.getIntExtra("tid", 0));
        assertEquals("灌水", picked.getStringExtra("title"));
    }
}
