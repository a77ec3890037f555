/*
 * Tests the in-app browser in three parts: the intent URL is loaded with the app token appended,
 * the page's JavaScript bridges start native screens, and link handling keeps loading in the
 * WebView only for the page's own host. The callPage helpers fetch a bridge object from the
 * Robolectric WebView shadow by its registered name and call it by reflection, so each test acts
 * as the page script would. The token is set on the CINAPP singleton before the activity is built,
 * because the URL is formed during setup.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebActivityTest extends ServerTest {

    /** Calls the page's JavaScript bridge the way the page script would; returns the screen it opened. */
    static Intent callPage(Activity activity, WebView web, String name, String method, Object... args) throws Exception {
        // getNextStartedActivity removes and returns the next queued started intent. Each call
        // therefore returns the screen started by this bridge call, or null if it started none.
        callPage(web, name, method, args);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Calls every public method with that name, overloads included, with the same arguments.
     * setAccessible allows the call even when the bridge class itself is not public. If nothing is
     * registered under the name, bridge is null and getClass throws.
     */
    static void callPage(WebView web, String name, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    @Test
    public void loadsThePageWithTheTokenAndRoutesItsCalls() throws Exception {
        CINAPP.getInstance().setToken("t7");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "https://m.forum.example/jobs")).setup().get();
        WebView web = activity.findViewById(R.id.wv_content);
        // The URL has no query, so the token is joined with "?".
        assertEquals("https://m.forum.example/jobs?token=t7", shadowOf(web).getLastLoadedUrl());

        // Reflection unboxes the Integer 5 into the bridge method's int parameter, and it comes
        // back as the id extra of the detail screen.
        Intent job = callPage(activity, web, "job", "job_detail", 5);
        assertEquals(RecruitmentDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals(5, job.getIntExtra("id", 0));
        // A link on the page's own host opens another WebActivity, with the target in the url
        // extra.
        Intent link = callPage(activity, web, "urls", "open_web", "https://m.forum.example/j/5", "职位");
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://m.forum.example/j/5", link.getStringExtra("url"));
        Intent article = callPage(activity, web, "article", "article_detail", 9);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(9, article.getIntExtra("id", 0));
    }

    @Test
    public void joinsTheTokenToAUrlThatAlreadyHasAQuery() {
        CINAPP.getInstance().setToken("t7");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "https://m.forum.example/jobs?a=1")).setup().get();
        WebView web = activity.findViewById(R.id.wv_content);
        // When a query is already present, the token is joined with "&": "?a=1" becomes
        // "?a=1&token=t7".
        assertEquals("https://m.forum.example/jobs?a=1&token=t7", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLinkToAnotherHostOpensWithoutTheToken() throws Exception {
        CINAPP.getInstance().setToken("t7");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "https://m.forum.example/jobs")).setup().get();
        WebView web = activity.findViewById(R.id.wv_content);
        // A link to another host goes to WebDealingActivity with the URL unchanged, and the token
        // is not added.
        Intent link = callPage(activity, web, "urls", "open_web", "https://other.example/x", "外站");
        assertEquals(WebDealingActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://other.example/x", link.getStringExtra("url"));
    }

    @Test
    public void onlyThePagesOwnHostLoadsWithTheBridges() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "https://m.forum.example/jobs")).setup().get();
        WebView web = activity.findViewById(R.id.wv_content);
        // The client is called directly. A same-host URL is loaded in the WebView, so the last
        // loaded URL changes. A foreign URL is not loaded, so the last URL stays "/j/5", and an
        // ACTION_VIEW intent for it is started instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.forum.example/j/5");
        assertEquals("https://m.forum.example/j/5", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/x");
        assertEquals("https://m.forum.example/j/5", shadowOf(web).getLastLoadedUrl());
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://other.example/x", out.getDataString());
    }
}
