/*
 * Tests deleting collected articles on tab_5 of ZixunUserInfoActivity. The list of three is loaded
 * first; SHOW_DEL and DEL events posted on the default EventBus bracket the delete mode, and the
 * rows tapped between them decide which articleids are sent to doCollect. After the delete, page 1
 * of myCollect is requested again.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.activity.ZixunUserInfoActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class MyZixunCollectionFragmentTest extends UserPagesTest {

    static final String API = "appapi.forum.example/index.php/api/Article/";

    @Test
    public void deletesTheTappedArticles() {
        login();
        server.put(API + "myCollect", "{\"code\":200,\"data\":[{\"tid\":1,\"articleid\":\"a5\",\"title\":\"甲\"},"
                + "{\"tid\":2,\"articleid\":\"a9\",\"title\":\"乙\"},{\"tid\":3,\"articleid\":\"a12\",\"title\":\"丙\"}]}");
        server.put(API + "doCollect", "{\"code\":201}");
        ZixunUserInfoActivity screen = open(ZixunUserInfoActivity.class, new Intent());
        screen.findViewById(R.id.tab_5).performClick();
        RecyclerView list = list(page(screen, MyZixunCollectionFragment.class), R.id.rv_list, 2);
        // The SHOW_DEL event puts the list into its selectable state before any row is tapped.
        EventBus.getDefault().post(new FirstEvent("SHOW_DEL", "3"));
        // Rows 0 and 2 select a5 and a12 while row 1 (a9) is left, so DEL sends "a5,a12",
        // comma-joined in list order.
        tap(list, 0);
        tap(list, 2);
        // Clears the log before DEL, so sent() and request() match only the delete and the reload.
        server.clear();
        EventBus.getDefault().post(new FirstEvent("DEL", "3"));
        assertEquals("1", sent("Article/doCollect", "articleid", "a5,a12").params.get("is_collect"));
        assertEquals("1", request("Article/myCollect").params.get("page"));
    }
}
