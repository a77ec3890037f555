package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ZixunListActivityTest extends ServerTest {

    @Test
    public void tabsAreTitledByClassAndATapShowsThatPage() {
        server.put("api.forum.example/index.php/api/Article/getArticleClassList",
                "{\"code\":200,\"data\":[{\"cid\":3,\"classname\":\"化工\"},{\"cid\":4,\"classname\":\"环保\"}]}");
        ZixunListActivity activity = Robolectric.buildActivity(ZixunListActivity.class,
                new Intent().putExtra("title", "资讯")).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.title)).getChildAt(0);
        waitFor(() -> tabs.getChildCount() == 3);
        String[] titles = {"全部", "化工", "环保"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        clickText(tabs, "环保");
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(Typeface.BOLD, ((TextView) tabs.getChildAt(1)).getTypeface().getStyle());
    }
}
