/*
 * Tests the company page WebView. The page loads the company info URL built from the user id and
 * the company_id extra. Page calls for opening a web page, a job or an article become intents for
 * the matching activities. Links on the portal's own host stay in the WebView, while other links
 * go out as an ACTION_VIEW intent.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CompanyWebActivityTest extends ServerTest {

    @Test
    public void loadsTheCompanyPageAndRoutesItsCallsAndLinks() throws Exception {
        CINAPP.getInstance().setUId(7);
        CompanyWebActivity activity = Robolectric.buildActivity(CompanyWebActivity.class,
                new Intent().putExtra("company_id", 3)).setup().get();
        WebView web = activity.findViewById(R.id.wv_content);
        // user_id 7 comes from CINAPP and company_id 3 from the intent extra.
        assertEquals("https://hc.portal.example/index.php/api/company/getInfo?user_id=7&company_id=3",
                shadowOf(web).getLastLoadedUrl());

        // callPage returns the intent that the page call started, and open_web passes the url
        // along with a title.
        Intent link = WebActivityTest.callPage(activity, web, "urls", "open_web", "https://m.forum.example/news", "新闻");
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://m.forum.example/news", link.getStringExtra("url"));
        // The job call's argument 5 arrives as the int extra id.
        Intent job = WebActivityTest.callPage(activity, web, "job", "job_detail", 5);
        assertEquals(RecruitmentDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals(5, job.getIntExtra("id", 0));
        Intent article = WebActivityTest.callPage(activity, web, "article", "article_detail", 9);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());

        // the portal's own links stay in the page; others go to the browser
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://hc.portal.example/job/2"));
        assertEquals("https://hc.portal.example/job/2", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/x");
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://elsewhere.example/x", out.getDataString());
    }
}
