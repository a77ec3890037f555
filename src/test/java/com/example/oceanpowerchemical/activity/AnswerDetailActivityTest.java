/*
 * Tests the answer detail screen. It loads one answer by id, lists that answer's comments, and
 * moves on using next_answer_id from the reply. The open helper stubs both loads, starts the
 * screen with the question's title, count and tags as extras, and waits until the list holds two
 * items. Commenting goes through a popup and then reloads the comments. A like sends is_admire and
 * raises the shown count by one, but while logged out it starts the login screen instead.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.application.CINAPP;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import org.robolectric.shadows.ShadowToast;

public class AnswerDetailActivityTest extends ScreenTest {

    static final String API = "app.qa-forum.example/index.php/api/";

    /**
     * next becomes next_answer_id, which ll_next follows; with 0 the screen toasts that this is
     * the last answer instead of loading another.
     */
    private static String answer(String user, int next) {
        return "{\"code\":200,\"data\":{\"username\":\"" + user + "\",\"content\":\"再生\","
                + "\"pcounts\":1,\"likecount\":4,\"next_answer_id\":" + next + ",\"pics\":[]}}";
    }

    private AnswerDetailActivity open(int next) {
        server.put(API + "question_answer/getAnswerDetail", answer("dan", next));
        server.put(API + "question_comment/getCommentList", "{\"code\":200,\"data\":[{\"username\":\"erin\",\"content\":\"有用\"}]}");
        Intent intent = new Intent().putExtra("answer_id", 301).putExtra("titile", "催化剂失活怎么办")
                .putExtra("pcounts", "2个回答>").putExtra("tags", new ArrayList<>(Arrays.asList("催化", "反应")));
        AnswerDetailActivity activity = open(AnswerDetailActivity.class, intent);
        assertEquals("301", request("getAnswerDetail").params.get("answer_id"));
        RecyclerView comments = activity.findViewById(R.id.rv_list);
        // The comment reply holds one comment, yet the list must reach two items; the answer
        // itself is checked in the row at position -1.
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        return activity;
    }

    private static String text(AnswerDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAnswerWithItsCommentsAndGoesToTheNext() {
        AnswerDetailActivity activity = open(302);
        RecyclerView comments = activity.findViewById(R.id.rv_list);
        // That row's texts appear joined by bars: the title, both tags, the count, then the author
        // and the content.
        assertEquals("催化剂失活怎么办|催化|反应|2个回答>|dan|再生|", texts(row(comments, -1)));
        assertTrue(texts(row(comments, 0)).contains("有用"));
        assertEquals("4", text(activity, R.id.tv_like_num));

        // The stub is changed before the click, so the next load returns another author with next
        // set to 0.
        server.put(API + "question_answer/getAnswerDetail", answer("erin", 0));
        activity.findViewById(R.id.ll_next).performClick();
        // The follow-up request must carry 302, the next_answer_id from the first reply.
        request("getAnswerDetail", "answer_id", "302");
        waitFor(() -> texts(row(comments, -1)).contains("erin"));
        assertEquals("催化剂失活怎么办|催化|反应|2个回答>|erin|再生|", texts(row(comments, -1)));
        activity.findViewById(R.id.ll_next).performClick();
        assertEquals("已经是最后一个回答了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsAndLikesTheAnswer() {
        CINAPP.getInstance().setUId(7);
        server.put(API + "question_comment/addComment", "{\"code\":200,\"msg\":\"评论成功\"}");
        server.put(API + "question_comment/addAdmire", "{\"code\":200,\"msg\":\"已赞\"}");
        AnswerDetailActivity activity = open(0);
        activity.findViewById(R.id.ll_write).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_e_c_name)).setText("学到了");
        // The clear comes before the save, so the getCommentList check below can point to a reload
        // after commenting rather than the first load.
        server.clear();
        popup.findViewById(R.id.dialog_save).performClick();
        ForumServer.Request comment = request("addComment");
        assertEquals("301", comment.params.get("post_id"));
        assertEquals("学到了", comment.params.get("content"));
        request("getCommentList");

        activity.findViewById(R.id.ll_like).performClick();
        // is_admire 1 asks for a like; the shown count rises from the loaded 4 to 5 once the reply
        // arrives.
        assertEquals("1", request("addAdmire").params.get("is_admire"));
        waitFor(() -> "5".equals(text(activity, R.id.tv_like_num)));
        assertEquals("5", text(activity, R.id.tv_like_num));
    }

    @Test
    public void aLikeWhileLoggedOutOpensLogin() {
        AnswerDetailActivity activity = open(0);
        // Anything started before this point is forgotten, so the check below sees only what the
        // like starts.
        Ui.forgetStarted();
        activity.findViewById(R.id.ll_like).performClick();
        settle();
        // With no uid set, the like sends no request.
        assertNull(server.last("addAdmire"));
        assertEquals(LoginActivity.class.getName(), Ui.started().getComponent().getClassName());
    }
}
