/*
 * Exercises the post detail screen PostInfoActivity against canned forum replies. open() registers
 * the post and its two comments, launches post 11, and waits until both the title and the comment
 * list have arrived before laying the list out. Reader actions then go through view taps, dialogs
 * and popups, and each test checks the parameters the fake server recorded and the toast or label
 * that follows the reply. Tests that act as a reader set uid 7 on CINAPP first, while the guest
 * test sets none.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PostInfoActivityTest extends ServerTest {

    static final String API = "api.forum.example/index.php/api/";
    static final String APPAPI = "appapi.forum.example/index.php/api/";
    /**
     * The canned detail holds topic 11, first-floor pid 101, author 8 with 4 likes, and one
     * attachment with aid 77 priced 5. Likes and ratings send pid 101 while collecting and tipping
     * send tid 11, so keeping the two ids different tells them apart.
     */
    static final String POST = "{\"code\":200,\"data\":{\"tid\":11,\"fid\":5,\"pid\":101,\"uid\":8,\"authorid\":8,\"pcounts\":2,"
            + "\"zannum\":4,\"title\":\"反应釜求助\",\"content\":\"温度控制不稳\",\"author\":\"bob\",\"readcount\":\"60\",\"pics\":[],"
            + "\"fujian\":[{\"aid\":\"77\",\"title\":\"图纸.pdf\",\"filesize\":\"1MB\",\"download\":\"3\",\"price\":5,"
            + "\"url\":\"https://attach.forum.example/a.pdf\"}]}}";
    /**
     * Two comments, pids 201 and 202, which the list must show before open() returns.
     */
    static final String COMMENTS = "{\"code\":200,\"data\":[{\"pid\":201,\"uid\":9,\"author\":\"dan\",\"message\":\"先查传感器\","
            + "\"pics\":[]},{\"pid\":202,\"uid\":10,\"author\":\"eve\",\"message\":\"同问\",\"pics\":[]}]}";
    /**
     * Reply template whose %s is the msg the screen shows as a toast.
     */
    static final String OK = "{\"code\":200,\"msg\":\"%s\"}";

    /** Opens post 11 as the follow list does, once its detail and comments are shown. */
    private PostInfoActivity open() {
        server.put(APPAPI + "topic_post/postInfo", POST);
        server.put(API + "post_comment/getCommentList", COMMENTS);
        PostInfoActivity activity = Robolectric.buildActivity(PostInfoActivity.class, new Intent().putExtra("pid", 11)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Both conditions are checked because the detail and the comments come from separate
        // requests that may finish in either order.
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 2
                && "反应釜求助".equals(((TextView) activity.findViewById(R.id.post_title)).getText().toString()));
        // Laying out the list creates view holders, so rows can be found by adapter position.
        Ui.layout(list);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void answered(String message) {
        // The toast is polled and then asserted, so a failure reports the expected and the actual
        // text.
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsThePostItsAttachmentsAndComments() {
        CINAPP.getInstance().setUId(7);
        server.put("api.sample-forum.example/index.php/api/topic_post/downloadAttachment",
                "{\"code\":200,\"data\":{\"downloadurl\":\"https://attach.forum.example/a.pdf\"}}");
        server.put("attach.forum.example/a.pdf", "%PDF-1.4");
        PostInfoActivity activity = open();
        assertEquals("11", request("postInfo").params.get("tid"));
        assertEquals("11", request("getCommentList").params.get("tid"));
        assertEquals("bob", text(activity.getWindow().getDecorView(), R.id.tv_auther));
        assertEquals("温度控制不稳", text(activity.getWindow().getDecorView(), R.id.tv_content));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_content).getVisibility());
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tv_web_comment_num));

        ViewGroup files = activity.findViewById(R.id.ll_fujians);
        assertEquals(View.VISIBLE, files.getVisibility());
        assertEquals(1, files.getChildCount());
        assertEquals("图纸.pdf", text(files.getChildAt(0), R.id.tv_name));
        // The attachment's price 5 is shown with the 财富 suffix, on the row and again in the
        // confirm dialog.
        assertEquals("5财富", text(files.getChildAt(0), R.id.tv_price));
        files.getChildAt(0).performClick();
        assertEquals("5财富", text(dialog().getWindow().getDecorView(), R.id.dialog_price));
        // Confirming the price dialog requests a download of aid 77; the reply's downloadurl
        // points at the file registered above.
        dialog().findViewById(R.id.dialog_btn_chongzhi).performClick();
        assertEquals("77", request("downloadAttachment").params.get("aid"));
        // once downloaded, a tap opens the file
        request("a.pdf");
        Ui.forgetStarted();
        Intent[] open = {null};
        // The download finishes asynchronously, so the row is tapped again on each poll until a
        // tap starts an activity, and the one-element array carries the intent out of the lambda.
        waitFor(() -> {
            files.getChildAt(0).performClick();
            return (open[0] = Ui.started()) != null;
        });
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        // The saved file is named after the attachment title, not after the a.pdf in its URL.
        assertTrue(open[0].getData().getPath().endsWith("图纸.pdf"));
    }

    @Test
    public void theReaderLikesCollectsFollowsRatesAndTips() {
        CINAPP.getInstance().setUId(7);
        server.put(API + "post_comment/addTopicZan", String.format(OK, "点赞成功"));
        server.put(API + "topic_post/doCollect", String.format(OK, "收藏成功"));
        server.put(API + "User/doFollow", String.format(OK, "收听成功"));
        server.put(APPAPI + "topic_post/score", String.format(OK, "评分成功"));
        server.put(APPAPI + "topic_post/reward", String.format(OK, "打赏成功"));
        PostInfoActivity activity = open();

        activity.findViewById(R.id.tv_web_zan).performClick();
        ForumServer.Request like = request("addTopicZan");
        assertEquals("8", like.params.get("commentauthorid"));
        assertEquals("101", like.params.get("pid"));
        answered("点赞成功");
        // The like count rises from the post's 4 to 5 after the reply.
        assertEquals("5", text(activity.getWindow().getDecorView(), R.id.tv_post_zan));

        activity.findViewById(R.id.tv_web_collect).performClick();
        // A collect from this screen sends is_collect 2 together with the topic id.
        assertEquals("2", request("doCollect").params.get("is_collect"));
        assertEquals("11", server.last("doCollect").params.get("tid"));

        activity.findViewById(R.id.tv_focus).performClick();
        assertEquals("8", request("doFollow").params.get("to_uid"));
        // The follow label changes only once the reply arrives, so it is polled.
        waitFor(() -> "已收听".equals(text(activity.getWindow().getDecorView(), R.id.tv_focus)));
        assertEquals("已收听", text(activity.getWindow().getDecorView(), R.id.tv_focus));

        activity.findViewById(R.id.ll_post_ping).performClick();
        // The rating dialog is kept in rate and used again at the end, so the test expects the
        // same dialog instance to be shown on the second rating.
        Dialog rate = dialog();
        ((EditText) rate.findViewById(R.id.et_pingfen)).setText("2");
        ((EditText) rate.findViewById(R.id.et_liyou)).setText("有用");
        rate.findViewById(R.id.tv_ok).performClick();
        ForumServer.Request score = request("topic_post/score");
        assertEquals("2", score.params.get("score"));
        assertEquals("8", score.params.get("to_uid"));
        assertEquals("101", score.params.get("pid"));
        assertEquals("有用", score.params.get("reason"));
        waitFor(() -> !rate.isShowing());

        activity.findViewById(R.id.ll_post_dashang).performClick();
        Dialog tip = dialog();
        // Tapping the 10海川币 preset fills the amount field with 10.
        clickText(tip.getWindow().getDecorView(), "10海川币");
        assertEquals("10", text(tip.getWindow().getDecorView(), R.id.et_dashang));
        ((EditText) tip.findViewById(R.id.et_liyou)).setText("感谢");
        tip.findViewById(R.id.tv_ok).performClick();
        ForumServer.Request reward = request("reward");
        assertEquals("10", reward.params.get("score"));
        assertEquals("8", reward.params.get("to_uid"));
        // Unlike the rating, the tip is addressed by tid 11 rather than pid 101.
        assertEquals("11", reward.params.get("tid"));
        assertEquals("感谢", reward.params.get("reason"));
        answered("打赏成功");
        assertFalse(tip.isShowing());

        // rating again sends the reason typed in the rating dialog, not the tip's
        activity.findViewById(R.id.ll_post_ping).performClick();
        ((EditText) rate.findViewById(R.id.et_pingfen)).setText("1");
        ((EditText) rate.findViewById(R.id.et_liyou)).setText("有用");
        // Clearing the recorded calls makes the next request find this second rating and not the
        // first.
        server.clear();
        rate.findViewById(R.id.tv_ok).performClick();
        assertEquals("有用", request("topic_post/score").params.get("reason"));
    }

    @Test
    public void aGuestIsSentToTheLoginInsteadOfActing() {
        PostInfoActivity activity = open();
        // Earlier starts are cleared so only the three taps below are counted.
        Ui.forgetStarted();
        activity.findViewById(R.id.tv_web_collect).performClick();
        activity.findViewById(R.id.ll_post_ping).performClick();
        activity.findViewById(R.id.rl_comment).performClick();
        int logins = 0;
        // Drains every start recorded on the application; each must target LoginActivity, one for
        // each tap.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
            logins++;
        }
        assertEquals(3, logins);
        // settle lets pending requests land, so the null checks would catch any that were sent.
        settle();
        assertNull(server.last("doCollect"));
        assertNull(server.last("topic_post/score"));
    }

    @Test
    public void commentsOnThePostAndRepliesToAComment() {
        CINAPP.getInstance().setUId(7);
        server.put(API + "post_comment/addComment", String.format(OK, "评论成功"));
        PostInfoActivity activity = open();
        activity.findViewById(R.id.rl_comment).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View go = pop.getContentView().findViewById(R.id.tv_go);
        go.performClick();
        // Empty content is refused with a toast before anything is sent.
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.getContentView().findViewById(R.id.et_content)).setText("检查加热棒");
        // Earlier records are dropped so the addComment found next is the one from this tap.
        server.clear();
        go.performClick();
        ForumServer.Request comment = request("addComment");
        assertEquals("11", comment.params.get("tid"));
        assertEquals("检查加热棒", comment.params.get("content"));
        // A comment on the post itself is sent without a pid parameter.
        assertFalse(comment.params.containsKey("pid"));
        answered("评论成功");
        // A successful comment reloads the comment list.
        request("getCommentList");

        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The list is laid out again after the reload so its rows have current view holders.
        Ui.layout(list);
        // Adapter position 2 holds the comment with pid 202, as the reply's pid check below
        // confirms.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_recomment).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_content)).setText("同意");
        server.clear();
        pop.getContentView().findViewById(R.id.tv_go).performClick();
        assertEquals("202", request("addComment").params.get("pid"));

        // the full-screen editor, opened from a reply, answers the same floor
        Ui.layout(list);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_recomment).performClick();
        Ui.forgetStarted();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_quanping).performClick();
        // The full-screen button passes the replied comment's pid as c_comment_id.
        assertEquals("202", Ui.started().getStringExtra("c_comment_id"));
    }
}
