/*
 * Checks the video post screen PostInfo_VideoActivity, started through ScreenTest's open.
 * open(closed) registers a post whose closed flag the caller picks, its video detail, two comments
 * and an empty permission list, then confirms the screen requested topic 31 and video 9. The tests
 * wait for the like count 5 from the detail before tapping, since the actions send the loaded
 * post's ids, and then check the requests and labels that follow. open() with no argument is the
 * common case of a post open to comments.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.application.CINAPP;

import cn.jzvd.Jzvd;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PostInfo_VideoActivityTest extends ScreenTest {

    static final String API = "appapi.forum.example/index.php/api/";

    private PostInfo_VideoActivity open() {
        return open(0);
    }

    private PostInfo_VideoActivity open(int closed) {
        // closed is spliced into the JSON as a number: 0 leaves comments open and 1 closes them.
        server.put(API + "topic_post/postInfo", "{\"code\":200,\"data\":{\"tid\":31,\"pid\":300,\"fid\":4,\"authorid\":8,\"closed\":"
                + closed + ",\"vid\":9,\"title\":\"反应釜\",\"author\":\"bob\",\"readcount\":\"12\",\"zannum\":5,\"pcounts\":2}}");
        server.put(API + "video/getVideoDetial", "{\"code\":200,\"data\":{\"vid\":9,\"play_url\":\"https://vod.example/9.mp4\"}}");
        server.put(API + "post_comment/getCommentList", "{\"code\":200,\"data\":[{\"pid\":301,\"uid\":8,\"author\":\"dan\","
                + "\"message\":\"好视频\",\"pics\":[]},{\"pid\":302,\"author\":\"erin\",\"message\":\"赞\",\"pics\":[]}]}");
        server.put(API + "User/check_power", "{\"code\":200,\"data\":[]}");
        // The intent's title 反应 differs from the reply's 反应釜, so the displayed title can be traced
        // to the server.
        Intent intent = new Intent().putExtra("pid", 31).putExtra("title", "反应").putExtra("username", "bob");
        PostInfo_VideoActivity activity = open(PostInfo_VideoActivity.class, intent);
        assertEquals("31", request("postInfo").params.get("tid"));
        // The post's vid 9 is sent as play_id.
        assertEquals("9", request("getVideoDetial").params.get("play_id"));
        return activity;
    }

    private static String text(PostInfo_VideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsThePostItsVideoAndComments() {
        PostInfo_VideoActivity activity = open();
        Jzvd player = activity.findViewById(R.id.videoplayer);
        // The player's data source is set asynchronously, so it is polled until present.
        waitFor(() -> player.jzDataSource != null);
        assertEquals("https://vod.example/9.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals("反应釜", text(activity, R.id.tv_title));
        // readcount 12 is shown with the 次播放 suffix.
        assertEquals("12次播放", text(activity, R.id.tv_views));
        assertEquals("2", text(activity, R.id.tv_web_comment_num));
        RecyclerView comments = activity.findViewById(R.id.rv_list);
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("31", server.last("getCommentList").params.get("tid"));
    }

    @Test
    public void likesCollectsAndFollowsForTheUser() {
        CINAPP.getInstance().setUId(7);
        server.put(API + "post_comment/addTopicZan", "{\"code\":200,\"msg\":\"\"}");
        server.put(API + "topic_post/doCollect", "{\"code\":200}");
        server.put(API + "User/doFollow", "{\"code\":200}");
        PostInfo_VideoActivity activity = open();
        waitFor(() -> "5".equals(text(activity, R.id.tv_web_zan)));
        activity.findViewById(R.id.tv_web_zan).performClick();
        ForumServer.Request zan = request("addTopicZan");
        // The like uses the floor's pid 300, not the topic 31, together with author id 8.
        assertEquals("300", zan.params.get("pid"));
        assertEquals("8", zan.params.get("commentauthorid"));
        // The count moves from 5 to 6 once the reply arrives.
        waitFor(() -> "6".equals(text(activity, R.id.tv_web_zan)));
        assertEquals("6", text(activity, R.id.tv_web_zan));

        activity.findViewById(R.id.tv_web_collect).performClick();
        assertEquals("2", request("doCollect").params.get("is_collect"));
        activity.findViewById(R.id.main_tv_focus).performClick();
        assertEquals("8", request("doFollow").params.get("to_uid"));
        waitFor(() -> "已关注".equals(text(activity, R.id.main_tv_focus)));
        assertEquals("已关注", text(activity, R.id.main_tv_focus));
    }

    @Test
    public void commentsOnAnOpenPostOnly() {
        CINAPP.getInstance().setUId(7);
        // With closed set to 1, the comment tap only shows a toast.
        PostInfo_VideoActivity closed = open(1);
        waitFor(() -> "5".equals(text(closed, R.id.tv_web_zan)));
        closed.findViewById(R.id.tv_web_comment).performClick();
        assertEquals("该帖已关闭评论", ShadowToast.getTextOfLatestToast());

        PostInfo_VideoActivity activity = open(0);
        waitFor(() -> "5".equals(text(activity, R.id.tv_web_zan)));
        activity.findViewById(R.id.tv_web_comment).performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("31", comment.getStringExtra("c_post_id"));
        // c_post_id carries the topic 31 and c_t_id the board fid 4.
        assertEquals("4", comment.getStringExtra("c_t_id"));
    }

    @Test
    public void aGuestIsSentToLoginToLike() {
        PostInfo_VideoActivity activity = open();
        waitFor(() -> "5".equals(text(activity, R.id.tv_web_zan)));
        activity.findViewById(R.id.tv_web_zan).performClick();
        // started, from ScreenTest, returns the activity the tap launched, here the login screen.
        assertEquals(LoginActivity.class.getName(), started(activity.findViewById(R.id.tv_web_zan)).getComponent().getClassName());
        settle();
        // A guest's tap must send no like request.
        assertNull(server.last("addTopicZan"));
    }
}
