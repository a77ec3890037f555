/*
 * Tests the category tabs of TopicsFragment. With nothing kept, it requests getTopicList, shows
 * one tab per category and hides the latest dialog once the categories arrive. With a list saved
 * under TopicListHome through CINAPP.saveCatch, it shows those categories at once and sends no
 * request.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TopicsFragmentTest extends ScreenTest {

    @Test
    public void showsOneTabPerCategory() {
        server.put("appapi.example/index.php/api/topic/getTopicList", NewTopicFragmentTest.TOPICS);
        TopicsFragment fragment = host(new TopicsFragment());
        request("getTopicList");
        waitFor(() -> !texts(fragment.getView().findViewById(R.id.title)).isEmpty());
        assertEquals("化工|设备|", texts(fragment.getView().findViewById(R.id.title)));
    }

    @Test
    public void theSpinnerClosesOnceTheCategoriesArrive() {
        server.put("appapi.example/index.php/api/topic/getTopicList", NewTopicFragmentTest.TOPICS);
        TopicsFragment fragment = host(new TopicsFragment());
        waitFor(() -> !texts(fragment.getView().findViewById(R.id.title)).isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void categoriesAlreadyKeptAreShownWithoutAsking() {
        GetTopicListHome home = new Gson().fromJson(NewTopicFragmentTest.TOPICS, GetTopicListHome.class);
        // subList(1, 2) keeps only 设备, so a strip reading 设备| shows the kept list is used; it is
        // copied into an ArrayList because subList returns a view.
        CINAPP.getInstance().saveCatch("TopicListHome", new ArrayList<>(home.getData().subList(1, 2)));
        TopicsFragment fragment = host(new TopicsFragment());
        // Checked before settle, so the kept categories must be shown as soon as the fragment is
        // hosted.
        assertEquals("设备|", texts(fragment.getView().findViewById(R.id.title)));
        settle();
        assertNull(server.last("getTopicList"));
    }
}
