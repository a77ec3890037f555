/*
 * Drives the screen that loads a file-list URL into a WebView. It checks that category picks in a
 * popup grid append first- and second-level ids to the loaded URL, and that links to another host
 * are handed to an outside activity. pick() is the shared gesture: a button opens the popup, grid
 * item 0 is tapped, then confirm or reset is pressed. The category endpoint is stubbed before the
 * activity is built, and its reply is awaited before any button is used.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DataListActivityTest extends ServerTest {

    /**
     * Base list URL passed in the "url" extra. Every expected URL below is this string with the
     * filter query appended, e.g. ALL + "&fassort_id=1&assort_id=11" after both picks.
     */
    static final String ALL = "https://files.portal.example/index.php/yunpan/user_attach/get_attach?user_id=7&getAll=1";

    /** Opens the category list, taps its first entry and confirms or resets. */
    private static void pick(DataListActivity activity, int button, int confirmOrReset) {
        activity.findViewById(button).performClick();
        // The popup is taken as the application's latest popup window, so this must run right
        // after the click that shows it, or an older popup would be read.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView items = pop.findViewById(R.id.gv_items);
        // Position 0 picks the first entry of whichever list the popup shows: "化工" (id 1) on the
        // first level, or its child "聚合" (id 11) on the second.
        items.performItemClick(null, 0, 0);
        pop.findViewById(confirmOrReset).performClick();
    }

    private static String text(DataListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void filtersAllDataByFirstAndSecondCategory() {
        server.put("app.board.example/index.php/yunpan/attach/attach_assort",
                "{\"code\":200,\"data\":[{\"id\":\"1\",\"title\":\"化工\",\"son\":[{\"id\":\"11\",\"title\":\"聚合\"}]}]}");
        // With this URL and type 1, the screen shows the title 全部资料 and the filter bar, as the
        // asserts below check.
        Intent intent = new Intent().putExtra("url", ALL).putExtra("type", 1);
        DataListActivity activity = Robolectric.buildActivity(DataListActivity.class, intent).setup().get();
        assertEquals("全部资料", text(activity, R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_showpop).getVisibility());
        WebView web = activity.findViewById(R.id.wv_content);
        assertEquals(ALL, shadowOf(web).getLastLoadedUrl());
        // The category list arrives asynchronously, so the attach_assort call is awaited and
        // settled before the filter buttons are used.
        request("attach_assort");
        settle();

        activity.findViewById(R.id.btn_type).performClick();
        // Opening the second level before any first level is picked only shows this toast.
        assertEquals("请先选择一级分类", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.btn_brand, R.id.tv_define);
        assertEquals("化工", text(activity, R.id.btn_brand));
        // After only a first-level pick the second id is empty, so the query ends with
        // "assort_id=".
        assertEquals(ALL + "&fassort_id=1&assort_id=", shadowOf(web).getLastLoadedUrl());
        pick(activity, R.id.btn_type, R.id.tv_define);
        assertEquals("聚合", text(activity, R.id.btn_type));
        assertEquals(ALL + "&fassort_id=1&assort_id=11", shadowOf(web).getLastLoadedUrl());
        // resetting the first level clears both
        pick(activity, R.id.btn_brand, R.id.tv_resetting);
        assertEquals("一级分类", text(activity, R.id.btn_brand));
        assertEquals("二级分类", text(activity, R.id.btn_type));
        assertEquals(ALL + "&fassort_id=&assort_id=", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLinkToAnotherSiteOpensOutside() {
        DataListActivity activity = Robolectric.buildActivity(DataListActivity.class, new Intent().putExtra("url", ALL)).setup().get();
        WebView web = activity.findViewById(R.id.wv_content);
        // Calls the installed WebViewClient as the WebView would for a tapped link. The WebView
        // keeps ALL as its last URL, and an intent carrying the foreign URL as data is started
        // instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/x");
        assertEquals(ALL, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://other.example/x", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
