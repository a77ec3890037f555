/*
 * Robolectric tests for the article detail screen, which is opened with article id 9. Its WebView
 * is checked for the detail URL carrying that id and the token, and page calls named
 * article/add_comment are driven through WebActivityTest.callPage. The tests cover four cases: the
 * logged-in comment popup with its empty-text guard and the request it sends, the login redirect
 * when no user id is set, the call arriving on a thread other than the main one, and an off-site
 * link leaving the WebView for another activity.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.forumserver.ForumServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ArticleDetailActivityTest extends ServerTest {

    /**
     * Builds the activity and runs it through setup with the int extra id=9. The tests then expect
     * that id in the loaded URL and as the article_id of a posted comment.
     */
    private static ArticleDetailActivity open() {
        return Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("id", 9)).setup().get();
    }

    @Test
    public void thePagesCommentCallPostsAComment() throws Exception {
        // A user id and a token are set so the comment call shows the popup instead of asking for
        // login. The token t7 then appears in the loaded URL below.
        CINAPP.getInstance().setUId(7);
        CINAPP.getInstance().setToken("t7");
        server.put("comments.example/index.php/api/article_comment/addComment", "{\"code\":200,\"msg\":\"\"}");
        ArticleDetailActivity activity = open();
        WebView web = activity.findViewById(R.id.webView_d);
        assertEquals("https://content.example/index.php/api/Article/detail?id=9&token=t7", shadowOf(web).getLastLoadedUrl());

        // On this path the page call returns no Intent, because the logged-in path opens a popup
        // rather than another screen. The popup is then read from the application shadow.
        assertNull(WebActivityTest.callPage(activity, web, "article", "add_comment", 0, 9));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View box = popup.getContentView();
        // The first save, with the text field still empty, only shows the hint toast, which leaves
        // the same box in use for the second click with text.
        box.findViewById(R.id.dialog_save).performClick();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.et_e_c_name)).setText("写得好");
        box.findViewById(R.id.dialog_save).performClick();
        // Saving with text closes the popup. The success toast is only awaited after this, once
        // the reply has come back.
        assertFalse(popup.isShowing());

        ForumServer.Request sent = request("addComment");
        assertEquals("写得好", sent.params.get("comment"));
        assertEquals("9", sent.params.get("article_id"));
        assertEquals("7", sent.params.get("user_id"));
        // The reply is handled asynchronously, so the test polls for the toast instead of reading
        // it at once.
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentingWhileLoggedOutAsksForLogin() throws Exception {
        ArticleDetailActivity activity = open();
        WebView web = activity.findViewById(R.id.webView_d);
        // With no user id set, the same call starts LoginActivity for a result with request code
        // 111, and no popup is created.
        WebActivityTest.callPage(web, "article", "add_comment", 0, 9);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(111, login.requestCode);
        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void theCommentCallOnThePagesThreadShowsTheBox() throws Exception {
        CINAPP.getInstance().setUId(7);
        ArticleDetailActivity activity = open();
        WebView web = activity.findViewById(R.id.webView_d);
        // A one-element array lets the worker thread's lambda hand back an exception, since a
        // lambda can only capture effectively final locals.
        Exception[] failed = {null};
        Thread page = new Thread(() -> {
            try {
                WebActivityTest.callPage(web, "article", "add_comment", 0, 9);
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        page.start();
        // join ensures the failure check sees the thread's outcome. settle is called before the
        // popup is checked, because the call made off the main thread is expected to show it
        // later.
        page.join();
        assertNull(failed[0]);
        settle();
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aLinkToAnotherSiteOpensOutside() {
        ArticleDetailActivity activity = open();
        WebView web = activity.findViewById(R.id.webView_d);
        String page = shadowOf(web).getLastLoadedUrl();
        // The override is called directly with a foreign URL. The WebView keeps its last URL, and
        // the link leaves as a started activity whose data string is that URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/x");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://other.example/x", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
