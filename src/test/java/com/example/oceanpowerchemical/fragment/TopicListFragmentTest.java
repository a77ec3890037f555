/*
 * Tests TopicListFragment. Its ViewPager starts on item 1, the category names from getTopicList
 * appear in the title strip, tab_3 moves the pager to item 2, and tv_seek opens SeekPostActivity
 * with type 1. With a stored token, a codeConsulting FirstEvent starts a QR login whose dialog
 * must close after the answer; no answer is put for Qrlogin/login in that test.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TopicListFragmentTest extends ScreenTest {

    @Test
    public void opensOnTheTopicsAndSwitchesPages() {
        server.put("appapi.example/index.php/api/topic/getTopicList", NewTopicFragmentTest.TOPICS);
        TopicListFragment fragment = host(new TopicListFragment());
        View root = fragment.getView();
        ViewPager pager = root.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        request("getTopicList");
        // texts() puts a | after each label, so the two categories read 化工|设备|.
        waitFor(() -> texts(root.findViewById(R.id.title)).equals("化工|设备|"));
        assertEquals("化工|设备|", texts(root.findViewById(R.id.title)));

        root.findViewById(R.id.tab_3).performClick();
        assertEquals(2, pager.getCurrentItem());
        root.findViewById(R.id.tv_seek).performClick();
        Intent next = started(root);
        assertEquals(SeekPostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void aFailedQrLoginClosesItsDialog() {
        CINAPP.getInstance().setToken("t7");
        host(new TopicListFragment());
        // The event's second value, q1, is sent as the login request's code.
        EventBus.getDefault().post(new FirstEvent("codeConsulting", "q1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("q1", request("Qrlogin/login").params.get("code"));
        // The dialog is captured before the answer, so the same instance is checked once the login
        // request has been handled.
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }
}
