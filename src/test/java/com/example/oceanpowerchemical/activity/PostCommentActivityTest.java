/*
 * Follows a comment from the detail screen into the full-screen comment editor. The detail
 * activity loads post 11 from the appapi host, the comment popup's full-screen button starts
 * PostCommentActivity with the post id and an empty comment id, and that editor then sends
 * addComment and finishes. Ui.forgetStarted clears the earlier recorded start, so Ui.started
 * returns the one triggered by the tap.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PostCommentActivityTest extends ServerTest {

    @Test
    public void theFullScreenEditorOfAPostCommentsWithText() {
        CINAPP.getInstance().setUId(7);
        server.put("appapi.forum.example/index.php/api/topic_post/postInfo", PostInfoActivityTest.POST);
        server.put("appapi.forum.example/index.php/api/post_comment/addComment", "{\"code\":200,\"msg\":\"评论成功\"}");
        PostInfoActivity post = Robolectric.buildActivity(PostInfoActivity.class, new Intent().putExtra("pid", 11)).setup().get();
        // The detail reply is awaited and settled before rl_comment is tapped, so the popup
        // belongs to the loaded post.
        request("postInfo");
        settle();
        post.findViewById(R.id.rl_comment).performClick();
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.forgetStarted();
        box.getContentView().findViewById(R.id.tv_quanping).performClick();
        Intent full = Ui.started();
        assertEquals(PostCommentActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("11", full.getStringExtra("c_post_id"));
        // An empty c_comment_id marks a comment on the post itself rather than a reply, and the
        // editor then sends addComment without a pid.
        assertEquals("", full.getStringExtra("c_comment_id"));

        PostCommentActivity editor = Robolectric.buildActivity(PostCommentActivity.class, full).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("换一个温控器试试");
        editor.findViewById(R.id.tv_post).performClick();
        ForumServer.Request sent = request("addComment");
        // The editor sends tid from the c_post_id extra and user_id from the uid set on CINAPP.
        assertEquals("11", sent.params.get("tid"));
        assertEquals("换一个温控器试试", sent.params.get("content"));
        assertEquals("7", sent.params.get("user_id"));
        assertFalse(sent.params.containsKey("pid"));
        waitFor(editor::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }
}
