/*
 * Tests the article detail screen against a stubbed server. It fetches the article by tid, loads
 * detailurl into the X5 WebView and shows the reply count and comment list. It also posts comments
 * from a popup, shares through a platform picker, and shows the refusal message and closes when
 * the server rejects the article. Shares are counted in ShareAction.getShared(), which both share
 * tests compare against a size taken just before clicking, so earlier entries don't affect the
 * result. The user id is set on the CINAPP singleton because it is sent as user_id and appended as
 * shareuid.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ZixunInfoActivityTest extends ServerTest {

    @Test
    public void sharingSendsTheArticleLinkWithTheSharerAndReportsSuccess() {
        CINAPP.getInstance().setUId(7);
        // The reply supplies shareurl, a relative imglink and replies 3, and each of them is
        // checked below.
        server.put("appapi.board.example/index.php/api/Article/getArticleDetail", "{\"code\":200,\"data\":{\"title\":\"新材料\","
                + "\"shareurl\":\"https://www.board.example/a/5.html\",\"detailurl\":\"https://www.board.example/d/5\",\"imglink\":\"pic/5.jpg\",\"replies\":3}}");
        ZixunInfoActivity activity = Robolectric.buildActivity(ZixunInfoActivity.class,
                new Intent().putExtra("tid", 5).putExtra("title", "新材料")).setup().get();
        TextView replies = activity.findViewById(R.id.tv_web_comment_num);
        // The reply count reads "3" only once the detail reply has been applied, so sharing starts
        // with the share data loaded.
        waitFor(() -> "3".equals(replies.getText().toString()));
        int before = ShareAction.getShared().size();
        activity.findViewById(R.id.tv_web_share).performClick();
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The picker lists four platforms in this order, so item 2 is WEIXIN.
        assertEquals("[QQ, QZONE, WEIXIN, WEIXIN_CIRCLE]", Arrays.toString(board.getItems()));
        board.clickOnItem(2);

        List<ShareAction.Shared> shared = ShareAction.getShared();
        assertEquals(before + 1, shared.size());
        ShareAction.Shared last = shared.get(shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, last.platform);
        assertEquals("https://www.board.example/a/5.html?shareuid=7", last.url);
        assertEquals("新材料", last.title);
        assertEquals("https://bbs.board.example/pic/5.jpg", last.image);
        // The toast puts the platform name before the success text.
        waitFor(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    static final String API = "appapi.board.example/index.php/api/";
    static final String DETAIL = API + "Article/getArticleDetail";

    /**
     * Opens with tid 61, a title and From "ZixunList", the same three extras that
     * ZixunListActivityTest expects a list row tap to send.
     */
    private ZixunInfoActivity open() {
        Intent intent = new Intent().putExtra("tid", 61).putExtra("title", "资讯一").putExtra("From", "ZixunList");
        return Robolectric.buildActivity(ZixunInfoActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheArticleAndItsCommentsAndPostsAComment() {
        CINAPP.getInstance().setUId(7);
        server.put(DETAIL, "{\"code\":200,\"data\":{\"articleid\":\"61\",\"detailurl\":\"https://www.board.example/a/61.html\",\"replies\":1}}");
        server.put(API + "post_comment/getCommentList", "{\"code\":200,\"data\":[{\"pid\":71,\"author\":\"dan\",\"message\":\"好文\",\"pics\":[]}]}");
        server.put(API + "post_comment/addComment", "{\"code\":200,\"msg\":\"评论成功\"}");
        ZixunInfoActivity activity = open();
        assertEquals("61", request("getArticleDetail").params.get("tid"));
        WebView web = activity.findViewById(R.id.webView);
        // detailurl is loaded as given, with nothing appended.
        waitFor(() -> "https://www.board.example/a/61.html".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("https://www.board.example/a/61.html", shadowOf(web).getLastLoadedUrl());
        TextView count = activity.findViewById(R.id.tv_web_comment_num);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
        RecyclerView comments = activity.findViewById(R.id.rv_list);
        waitFor(() -> ((BaseQuickAdapter) comments.getAdapter()).getData().size() == 1);
        // The reply's author field is what getUsername returns for the row.
        assertEquals("dan", ((GetPostCommentList.DataBean) ((BaseQuickAdapter) comments.getAdapter()).getData().get(0)).getUsername());

        activity.findViewById(R.id.rl_comment).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View go = pop.getContentView().findViewById(R.id.tv_go);
        // Send stays disabled until the input has text, and setText enables it.
        assertFalse(go.isEnabled());
        ((EditText) pop.getContentView().findViewById(R.id.et_content)).setText("写得好");
        assertTrue(go.isEnabled());
        // Recorded requests are dropped here, so request("addComment") and the final
        // request("getCommentList") can only match calls made after sending.
        server.clear();
        go.performClick();
        ForumServer.Request sent = request("addComment");
        assertEquals("61", sent.params.get("tid"));
        assertEquals("写得好", sent.params.get("content"));
        assertEquals("7", sent.params.get("user_id"));
        // A top-level comment is sent without a pid.
        assertNull(sent.params.get("pid"));
        waitFor(() -> !pop.isShowing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // After a successful post the comment list is requested again.
        request("getCommentList");
    }

    @Test
    public void anArticleTheServerRefusesIsExplainedAndClosed() {
        server.put(DETAIL, "{\"code\":-1,\"msg\":\"资讯已删除\"}");
        ZixunInfoActivity activity = open();
        // For code -1 the msg is shown in a dialog, and confirming it with "确定" finishes the
        // screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && Ui.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "资讯已删除"));
        clickInDialog("确定");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anArticleWithoutAShareLinkSharesNothing() {
        CINAPP.getInstance().setUId(7);
        // This reply has no shareurl, so choosing WEIXIN adds nothing to the shared list.
        server.put(DETAIL, "{\"code\":200,\"data\":{\"title\":\"新材料\",\"detailurl\":\"https://www.board.example/d/5\",\"replies\":3}}");
        ZixunInfoActivity activity = open();
        TextView replies = activity.findViewById(R.id.tv_web_comment_num);
        waitFor(() -> "3".equals(replies.getText().toString()));
        int before = ShareAction.getShared().size();
        activity.findViewById(R.id.tv_web_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(before, ShareAction.getShared().size());
    }
}
