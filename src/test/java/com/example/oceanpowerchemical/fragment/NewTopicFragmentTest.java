/*
 * Tests NewTopicFragment, which shows the getTopicList categories (requested with get_tree 1) in a
 * ListView and the boards of the chosen category in a RecyclerView. The static mPosition holds the
 * chosen category across instances, so each test sets it before hosting. The first test switches
 * category and opens a board; the second shows that a saved position past the two categories falls
 * back to 0.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.TopicPlateActivity;

import org.junit.Test;

public class NewTopicFragmentTest extends ScreenTest {

    /**
     * Two categories: 化工 with boards fid 4 and 52, and 设备 with a single followed board fid 6. The
     * other topic tests reuse this answer.
     */
    public static final String TOPICS = "{\"code\":200,\"data\":[{\"cate_name\":\"化工\",\"list\":[{\"fid\":4,\"title\":\"反应\"},"
            + "{\"fid\":52,\"title\":\"内部\"}]},{\"cate_name\":\"设备\",\"list\":[{\"fid\":6,\"title\":\"泵阀\",\"is_focus\":1}]}]}";

    @Test
    public void showsTheBoardsOfTheChosenCategory() {
        // mPosition is static, so a value left over from another test would change which category
        // shows first.
        NewTopicFragment.mPosition = 0;
        server.put("appapi.forum.example/index.php/api/topic/getTopicList", TOPICS);
        NewTopicFragment fragment = host(new NewTopicFragment());
        assertEquals("1", request("getTopicList").params.get("get_tree"));
        ListView categories = fragment.getView().findViewById(R.id.listview);
        waitFor(() -> categories.getAdapter().getCount() == 2);
        RecyclerView boards = fragment.getView().findViewById(R.id.rv_list);
        // Row 1 of the first category is the 内部 board, so its joined texts begin with that title.
        assertTrue(texts(row(boards, 1)).startsWith("内部|"));

        // Choosing category 1 replaces the board list with a new RecyclerView, so the test waits
        // for a different instance instead of reusing boards.
        categories.performItemClick(categories, 1, 1);
        waitFor(() -> fragment.getView().findViewById(R.id.rv_list) != boards);
        RecyclerView other = fragment.getView().findViewById(R.id.rv_list);
        assertEquals(1, other.getAdapter().getItemCount());
        assertTrue(texts(row(other, 0)).contains("已关注"));
        tap(other, 0);
        Intent next = started(other);
        assertEquals(TopicPlateActivity.class.getName(), next.getComponent().getClassName());
        // The tapped board's fid 6 is sent as the tid extra.
        assertEquals(6, next.getIntExtra("tid", 0));
    }

    @Test
    public void aSavedCategoryPastTheListOpensTheFirst() {
        // 5 is past the last index, 1, of the two categories.
        NewTopicFragment.mPosition = 5;
        server.put("appapi.forum.example/index.php/api/topic/getTopicList", TOPICS);
        NewTopicFragment fragment = host(new NewTopicFragment());
        waitFor(() -> fragment.getView().findViewById(R.id.rv_list) != null);
        RecyclerView boards = fragment.getView().findViewById(R.id.rv_list);
        assertNotNull(boards);
        assertTrue(texts(row(boards, 1)).startsWith("内部|"));
        // Besides showing the first category, the fragment writes 0 back into the stored position.
        assertEquals(0, NewTopicFragment.mPosition);
    }
}
