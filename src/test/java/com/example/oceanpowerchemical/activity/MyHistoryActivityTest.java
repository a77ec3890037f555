/*
 * Tests for the read-history screen: deleting tapped entries and clearing all of them, both
 * through update_read_list with a type that tells the two apart. openHistory serves three reads
 * with tids 11, 12 and 13 and waits for the list to fill.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyHistoryActivityTest extends UserPagesTest {

    static final String UPDATE = "app.forum.example/index.php/api/push/update_read_list";

    private MyHistoryActivity openHistory() {
        login();
        // data holds the rows as its first element and a JSON string of counts as its second.
        server.put("appapi.forum.example/index.php/api/push_news/get_read_list", "{\"code\":200,\"ext\":[1700000000],\"data\":["
                + "[{\"tid\":11,\"title\":\"甲\",\"summary\":\"s\"},{\"tid\":12,\"title\":\"乙\",\"summary\":\"s\"},{\"tid\":13,\"title\":\"丙\",\"summary\":\"s\"}],"
                + "\"{\\\"todaynum\\\":1,\\\"history14\\\":3}\"]}");
        MyHistoryActivity activity = open(MyHistoryActivity.class, new Intent().putExtra("title", "浏览记录"));
        list(activity.getWindow().getDecorView(), R.id.rv_list, 2);
        return activity;
    }

    @Test
    public void deletesTheTappedReads() {
        // Code 201, not 200, is served, and the removal is still expected to happen.
        server.put(UPDATE, "{\"code\":201}");
        MyHistoryActivity screen = openHistory();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        screen.findViewById(R.id.img_right).performClick();
        screen.findViewById(R.id.del_open).performClick();
        // Tapping row 1 in check mode marks tid 12.
        tap(list, 1);
        screen.findViewById(R.id.del_btn).performClick();
        Map<String, String> sent = request("push/update_read_list").params;
        assertEquals("12", sent.get("tid"));
        // type "0" marks deleting chosen entries.
        assertEquals("0", sent.get("type"));
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 2);
        // Only tid 12 is gone: the two left are 11 and 13, with 13 now at index 1.
        assertEquals(13, ((ConsultingList_Index_DataBean) adapter.getData().get(1)).getTid());
    }

    @Test
    public void clearsTheWholeHistory() {
        server.put(UPDATE, "{\"code\":200}");
        MyHistoryActivity screen = openHistory();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        screen.findViewById(R.id.img_right).performClick();
        screen.findViewById(R.id.ll_clear).performClick();
        // type "1" marks clearing the whole history.
        assertEquals("1", request("push/update_read_list").params.get("type"));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The toast confirms the clear after the list empties.
        assertEquals("您清空的内容，之后还有为您推送", ShadowToast.getTextOfLatestToast());
    }
}
