/*
 * Drives the comment-replies screen under Robolectric with canned server replies. The first test
 * opens the screen from an intent that carries a comment, checks the replies list, then sends
 * replies through the popup reply box. The second test reaches the same screen by tapping reply in
 * an article's comment list. Each test sets the signed-in user id first, registers replies for the
 * paths it expects, and then reads back the parameters each request carried. The popup must be
 * given time to appear before it is looked up, and recorded requests are cleared before each send.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PostInfo_commentActivityTest extends ServerTest {

    /**
     * Shared prefix for the comment endpoints; tests append the method name, such as
     * getDianpingCommentList.
     */
    static final String API = "appapi.chemforum.example/index.php/api/post_comment/";

    /** The reply box that opens over the screen. */
    private static PopupWindow replyBox() {
        // Lets main-thread work that is due within 600 ms run, so the reply box has been shown
        // before the latest popup window is looked up; without it the lookup can miss the box.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void reply(PopupWindow box, String text) {
        ((EditText) box.getContentView().findViewById(R.id.et_content)).setText(text);
        // Clears recorded requests before the send tap, so a later request lookup finds this reply
        // and not an earlier one.
        server.clear();
        box.getContentView().findViewById(R.id.tv_go).performClick();
    }

    @Test
    public void showsACommentsRepliesAndRepliesToItAndToAReply() {
        CINAPP.getInstance().setUId(7);
        // The list reply holds one reply, by eve with pid 72. The screen shows the passed comment
        // by dan above it, so the list ends up with two rows.
        server.put(API + "getDianpingCommentList", "{\"code\":200,\"data\":[{\"pid\":72,\"author\":\"eve\",\"message\":\"同意\",\"pics\":[]}]}");
        server.put(API + "addDianpingComment", "{\"code\":200,\"msg\":\"回复成功\"}");
        GetPostCommentList.DataBean comment = new Gson().fromJson(
                "{\"pid\":71,\"tid\":61,\"author\":\"dan\",\"message\":\"好文\",\"pics\":[]}", GetPostCommentList.DataBean.class);
        // All ids go in as strings. comment_id 71 is what the list request sends as pid, and the
        // parsed comment is passed whole so the screen can show it without fetching it.
        Intent intent = new Intent().putExtra("t_id", "61").putExtra("post_id", "61").putExtra("comment_id", "71").putExtra("comment", comment);
        PostInfo_commentActivity activity = Robolectric.buildActivity(PostInfo_commentActivity.class, intent).setup().get();
        assertEquals("71", request("getDianpingCommentList").params.get("pid"));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The adapter data counts only the one fetched reply, while row 0 on screen shows dan's
        // comment above it.
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        // Lays out the list so its child rows exist and can be read.
        Ui.layout(list);
        assertEquals("dan", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("eve", ((TextView) list.getChildAt(1).findViewById(R.id.tv_user_name)).getText().toString());

        // a signed-in reader gets the reply box at once, for the comment itself
        PopupWindow box = replyBox();
        reply(box, "谢谢");
        ForumServer.Request sent = request("addDianpingComment");
        assertEquals("61", sent.params.get("tid"));
        assertEquals("71", sent.params.get("pid"));
        assertEquals("谢谢", sent.params.get("content"));
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful reply makes the screen fetch the list again; that request is checked here
        // before the next tap.
        request("getDianpingCommentList");

        // Tapping reply on row 1 (eve, pid 72) targets that reply, so the next send carries pid 72
        // instead of 71.
        list.getChildAt(1).findViewById(R.id.tv_recomment).performClick();
        reply(replyBox(), "+1");
        assertEquals("72", request("addDianpingComment").params.get("pid"));
    }

    @Test
    public void aModeratorOpeningAReplyFromAnArticleMayEditAndDeleteTheComment() {
        CINAPP.getInstance().setUId(7);
        String board = "appapi.board.example/index.php/api/";
        // The permission reply grants both edit and delete, which is what makes both dialog rows
        // visible at the end.
        server.put(board + "User/check_power", "{\"code\":200,\"data\":[{\"type\":\"edit\",\"title\":\"编辑\"},{\"type\":\"delete\",\"title\":\"删除\"}]}");
        server.put(board + "post_comment/getCommentList", "{\"code\":200,\"data\":[{\"pid\":71,\"tid\":61,\"author\":\"dan\",\"message\":\"好文\",\"pics\":[]}]}");
        // The article screen takes tid as an int extra, unlike the string ids used when the
        // replies screen is opened directly.
        ZixunInfoActivity article = Robolectric.buildActivity(ZixunInfoActivity.class, new Intent().putExtra("tid", 61).putExtra("title", "资讯一")).setup().get();
        request("check_power");
        RecyclerView comments = article.findViewById(R.id.rv_list);
        waitFor(() -> ((BaseQuickAdapter) comments.getAdapter()).getData().size() == 1);
        Ui.layout(comments);
        // Resets the record of started activities so that Ui.started() afterwards returns the
        // intent from this tap alone.
        Ui.forgetStarted();
        // The adapter position offset by the header count is the first comment (dan, pid 71); its
        // reply button starts the replies screen.
        comments.findViewHolderForAdapterPosition(((BaseQuickAdapter) comments.getAdapter()).getHeaderLayoutCount())
                .itemView.findViewById(R.id.tv_recomment).performClick();

        // Builds the replies screen from exactly the intent the article screen produced, so this
        // test covers that handoff.
        PostInfo_commentActivity activity = Robolectric.buildActivity(PostInfo_commentActivity.class, Ui.started()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() > 0);
        Ui.layout(list);
        // tv_more on the comment row opens the dialog whose edit and delete rows depend on the
        // granted powers.
        list.getChildAt(0).findViewById(R.id.tv_more).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_edit).getVisibility());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_del).getVisibility());
    }
}
