/*
 * Tests the fifth tab of the user's news pager: the list of collected news for the user set on the
 * CINAPP singleton, whose row opens the article screen.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.MyZixunCollectionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ZixunUserInfoActivityTest extends ServerTest {

    @Test
    public void theNewsTabListsCollectedNewsAndOpensOne() {
        CINAPP.getInstance().setUId(7);
        server.put("appapi.forum.example/index.php/api/Article/myCollect", "{\"code\":200,\"data\":[{\"tid\":61,"
                + "\"articleid\":\"61\",\"title\":\"收藏的资讯\",\"username\":\"化工网\"}]}");
        ZixunUserInfoActivity activity = Robolectric.buildActivity(ZixunUserInfoActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Five pages in all, and tab_5 selects index 4.
        assertEquals(5, pager.getAdapter().getCount());
        activity.findViewById(R.id.tab_5).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals("7", request("Article/myCollect").params.get("user_id"));
        // myCollect is sent with the user_id set above and type 2.
        assertEquals("2", server.last("Article/myCollect").params.get("type"));

        RecyclerView rv = null;
        // Finds the list of the collection fragment. If several match, the last one found is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyZixunCollectionFragment) {
                rv = f.getView().findViewById(R.id.rv_list);
            }
        }
        // The lambda below needs an effectively final variable, and rv is reassigned in the loop,
        // hence the copy.
        RecyclerView list = rv;
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        Ui.forgetStarted();
        Ui.tap(list, 0);
        Intent article = Ui.started();
        assertEquals(ZixunInfoActivity.class.getName(), article.getComponent().getClassName());
        // The tid 61 from the collected row is passed to the article screen.
        assertEquals(61, article.getIntExtra("tid", -1));
    }
}
