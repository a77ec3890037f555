/*
 * Tests three web page screens that are opened with url and title extras. It checks the loaded
 * URL, the title bar text and what each screen reports back to its caller on close.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebDealingActivityTest extends ServerTest {

    /**
     * Used both as the extra and as the expected loaded URL, so the recharge screen must load it
     * unchanged.
     */
    static final String RECHARGE = "https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=7";

    /**
     * Runs the full create, start and resume lifecycle with both extras. A null title is put as a
     * null extra, so the screen finds no title.
     */
    private static <T extends Activity> T open(Class<T> screen, String url, String title) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("url", url).putExtra("title", title)).setup().get();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void showsTheGivenPageAndTellsTheCallerOnClose() {
        WebDealingActivity activity = open(WebDealing_BasicActivity.class, "https://m.forum.example/agreement", "服务协议");
        WebView web = activity.findViewById(R.id.wv_dealing);
        assertEquals("https://m.forum.example/agreement", shadowOf(web).getLastLoadedUrl());
        assertEquals("服务协议", title(activity));
        // Back on WebDealing_BasicActivity finishes the screen and sets result code 234, which its
        // caller can test.
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(234, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutATitleThePagesOwnIsShown() {
        WebDealingActivity activity = open(WebDealingActivity.class, "https://m.forum.example/live", null);
        WebView web = activity.findViewById(R.id.wv_dealing);
        // With no title extra, the title bar is filled from the page title delivered to the chrome
        // client.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "直播间");
        assertEquals("直播间", title(activity));
    }

    @Test
    public void theRechargePageOnlyShowsAndReturnsNothing() {
        WebDealingChongZhiActivity activity = open(WebDealingChongZhiActivity.class, RECHARGE, "充值财富");
        assertEquals(RECHARGE, shadowOf((WebView) activity.findViewById(R.id.wv_dealing)).getLastLoadedUrl());
        assertEquals("充值财富", title(activity));
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        // Back on the recharge screen sets no result: the code stays at the default
        // RESULT_CANCELED and there is no result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
        // settle lets queued work run first, so the empty request list shows that the screen made
        // no server call, even a late one.
        settle();
        assertTrue(server.requests().isEmpty());
    }
}
