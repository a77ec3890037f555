/*
 * Tests PostInfoWebViewActivity, which shows a post as a web page and backs it with a postInfo
 * call on its own host. The page URL carries the user and topic ids, the reply's ext block drives
 * the collect label and the share data, and the bar below offers collect, share and comment. The
 * share tests read the list kept by ShareAction, and links from the page's script bridge or to
 * other sites start activities observed through Ui.started.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.application.CINAPP;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PostInfoWebViewActivityTest extends ServerTest {

    static final String API = "appapi.board.example/index.php/api/topic_post/";

    @Test
    public void showsThePostPageCollectsItAndOpensTheCommentScreen() throws Exception {
        CINAPP.getInstance().setUId(7);
        // POST is cut before its final closing brace so that ext sits beside data at the top level
        // of the reply; is_saved 1 marks the post as already collected.
        server.put(API + "postInfo", PostInfoActivityTest.POST.substring(0, PostInfoActivityTest.POST.length() - 1)
                + ",\"ext\":{\"is_saved\":1,\"share_url\":\"https://m.board.example/t/11\",\"share_title\":\"反应釜求助\","
                + "\"share_summary\":\"温度控制不稳\",\"share_pic\":\"https://bbs.board.example/pic/11.jpg\"}}");
        server.put(API + "doCollect", "{\"code\":200,\"msg\":\"收藏成功\"}");
        Intent intent = new Intent().putExtra("pid", 11).putExtra("title", "反应釜求助");
        PostInfoWebViewActivity activity = Robolectric.buildActivity(PostInfoWebViewActivity.class, intent).setup().get();
        assertEquals("反应釜求助", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView web = activity.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The loaded page is the same postInfo endpoint over https, with user_id 7, tid 11 and
        // display=1 in its query.
        assertTrue(page, page.startsWith("https://appapi.board.example/index.php/api/topic_post/postInfo?user_id=7&tid=11&"));
        assertTrue(page, page.contains("&display=1"));
        request("postInfo");

        TextView collect = activity.findViewById(R.id.tv_admire);
        // An already saved post shows 解除收藏, and tapping it sends is_collect 0 and switches the
        // label back to 收藏.
        waitFor(() -> "解除收藏".equals(collect.getText().toString()));
        activity.findViewById(R.id.ll_admire).performClick();
        assertEquals("0", request("doCollect").params.get("is_collect"));
        assertEquals("11", server.last("doCollect").params.get("tid"));
        waitFor(() -> "收藏".equals(collect.getText().toString()));
        assertEquals("收藏", collect.getText().toString());

        activity.findViewById(R.id.ll_share).performClick();
        // The first chooser item shares the ext data, with shareuid=7 appended to share_url.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShareAction.Shared shared = ShareAction.getShared().get(ShareAction.getShared().size() - 1);
        assertEquals("https://m.board.example/t/11?shareuid=7", shared.url);
        assertEquals("反应釜求助", shared.title);
        assertEquals("温度控制不稳", shared.description);
        assertEquals("https://bbs.board.example/pic/11.jpg", shared.image);

        Ui.forgetStarted();
        activity.findViewById(R.id.ll_comment).performClick();
        Intent comment = Ui.started();
        assertEquals(AddCommentsActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("11", comment.getStringExtra("post_id"));
        // the page's reply link answers one comment
        MessageDetailActivityTest.script(web, "topics", "add_comment", "3", "5", "11");
        Intent reply = Ui.started();
        assertEquals("3", reply.getStringExtra("comment_id"));
        assertEquals("11", reply.getStringExtra("post_id"));
    }

    @Test
    public void sharingAPostWhoseDetailDidNotArriveSharesNothing() {
        CINAPP.getInstance().setUId(7);
        PostInfoWebViewActivity activity = Robolectric.buildActivity(PostInfoWebViewActivity.class,
                new Intent().putExtra("pid", 11)).setup().get();
        // No postInfo reply is registered, so no share data arrives and choosing a share target
        // adds nothing to the shared list.
        request("postInfo");
        settle();
        int before = ShareAction.getShared().size();
        activity.findViewById(R.id.ll_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(before, ShareAction.getShared().size());
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideThePostPage() {
        CINAPP.getInstance().setUId(7);
        PostInfoWebViewActivity activity = Robolectric.buildActivity(PostInfoWebViewActivity.class,
                new Intent().putExtra("pid", 11)).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        Ui.forgetStarted();
        // A link to another host does not replace the loaded page; it is handed to a VIEW intent
        // instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/x");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Intent opened = Ui.started();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://other.example/x", opened.getDataString());
    }
}
