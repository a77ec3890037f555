/*
 * Tests the board screen for board 4, whose tid extra is sent as fid. The open overloads stub the
 * board info with three pinned posts and a post list, open the screen and check the fid and
 * displayorder of the first requests. The tests cover the header counts, the pinned list, opening
 * posts and the essence filter. They also cover the more-pinned entry that reopens the board in
 * pinned mode, following the board, and a failed load of page 2 that is asked for again as page 2.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ScreenTest;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;

public class TopicPlateActivityTest extends ScreenTest {

    static final String API = "api.forum.example/index.php/api/";
    /**
     * Two normal posts, 71 and 72; with the header row the list counts 3.
     */
    public static final String POSTS = "{\"code\":200,\"data\":[{\"tid\":71,\"title\":\"釜的清洗\",\"username\":\"bob\",\"summary\":\"步骤\",\"pic\":[]},"
            + "{\"tid\":72,\"title\":\"换热\",\"username\":\"carol\",\"summary\":\"经验\",\"pic\":[]}]}";

    /**
     * Default: board 4 with displayorder "0".
     */
    private TopicPlateActivity open() {
        return open(new Intent().putExtra("tid", 4), "0");
    }

    private TopicPlateActivity open(Intent intent, String displayorder) {
        return open(intent, displayorder, POSTS);
    }

    private TopicPlateActivity open(Intent intent, String displayorder, String posts) {
        // The board info lists three pinned posts, while the header is expected to show two of
        // them.
        server.put(API + "topic/getTopicInfo", "{\"code\":200,\"data\":{\"title\":\"反应\",\"focus_count\":\"12\",\"post_count\":\"30\","
                + "\"today_post_count\":\"3\",\"is_focus\":0,\"top\":[{\"tid\":61,\"title\":\"版规\"},{\"tid\":62,\"title\":\"公告\"},"
                + "{\"tid\":63,\"title\":\"旧闻\"}]}}");
        server.put(API + "topic_post/getPostListPreloading", posts);
        TopicPlateActivity activity = open(TopicPlateActivity.class, intent);
        // The tid extra 4 reaches getTopicInfo as fid "4".
        assertEquals("4", request("getTopicInfo").params.get("fid"));
        assertEquals(displayorder, request("getPostListPreloading").params.get("displayorder"));
        return activity;
    }

    @Test
    public void showsTheBoardWithItsPinnedAndNormalPosts() {
        TopicPlateActivity activity = open();
        RecyclerView posts = activity.findViewById(R.id.rv_list);
        waitFor(() -> posts.getAdapter().getItemCount() == 3);
        View header = row(posts, -1);
        // focus_count 12, post_count 30 and today_post_count 3, joined as shown.
        assertEquals("12人关注   30条内容   今日3", ((TextView) header.findViewById(R.id.tv_info)).getText().toString());
        ListView pinned = header.findViewById(R.id.lv_top);
        assertEquals(2, pinned.getAdapter().getCount());
        // Position 1 is the second pinned post, tid 62, which opens as pid 62.
        pinned.performItemClick(pinned, 1, 1);
        assertEquals(62, shadowOf(activity).getNextStartedActivity().getIntExtra("pid", 0));
        // Tapping position 1 opens post 72, the second normal post.
        tap(posts, 1);
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostInfoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(72, post.getIntExtra("pid", 0));

        header.findViewById(R.id.tv_essence).performClick();
        // The essence tab asks for the list again with digest "1" and type "2".
        ForumServer.Request essence = request("getPostListPreloading", "digest", "1");
        assertEquals("2", essence.params.get("type"));
    }

    @Test
    public void morePinnedPostsOpenTheBoardsPinnedList() {
        CINAPP.getInstance().setUId(7);
        TopicPlateActivity activity = open();
        RecyclerView posts = activity.findViewById(R.id.rv_list);
        waitFor(() -> posts.getAdapter().getItemCount() == 3);
        row(posts, -1).findViewById(R.id.img_more).performClick();
        Intent pinned = shadowOf(activity).getNextStartedActivity();
        // The more-pinned entry starts the board again with is_top 1.
        assertEquals(1, pinned.getIntExtra("is_top", 0));

        server.clear();
        // The open overload stubs both answers again after the clear; in pinned mode the list
        // request must carry displayorder "1".
        TopicPlateActivity top = open(pinned, "1");
        RecyclerView list = top.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // In pinned mode the header's pinned block is hidden.
        assertEquals(View.GONE, row(list, -1).findViewById(R.id.ll_top).getVisibility());
    }

    @Test
    public void followsTheBoard() {
        CINAPP.getInstance().setUId(7);
        server.put(API + "topic/doCollect", "{\"code\":200,\"msg\":\"关注成功\"}");
        TopicPlateActivity activity = open();
        RecyclerView posts = activity.findViewById(R.id.rv_list);
        waitFor(() -> posts.getAdapter().getItemCount() == 3);
        TextView focus = row(posts, -1).findViewById(R.id.tv_focus);
        assertEquals("+关注", focus.getText().toString());
        focus.performClick();
        ForumServer.Request sent = request("doCollect");
        // The board said is_focus 0, and the follow tap sends is_focus "1" with fid "4".
        assertEquals("1", sent.params.get("is_focus"));
        assertEquals("4", sent.params.get("fid"));
        waitFor(() -> "已关注".equals(focus.getText().toString()));
        assertEquals("已关注", focus.getText().toString());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        // Builds a full page of ten posts, tids 80 to 89, so the list holds 11 rows with the
        // header.
        StringBuilder posts = new StringBuilder("{\"code\":200,\"data\":[");
        for (int i = 0; i < 10; i++) {
            posts.append(i == 0 ? "" : ",").append("{\"tid\":").append(80 + i).append(",\"title\":\"t\",\"summary\":\"s\",\"pic\":[]}");
        }
        TopicPlateActivity activity = open(new Intent().putExtra("tid", 4), "0", posts + "]}");
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // From here on the next-page answer is a refusal.
        server.put(API + "topic_post/getPostListPreloading", "{\"code\":-1,\"msg\":\"忙\"}");
        // Bringing row 9 into view is followed by the request for page 2, which now fails.
        row(list, 9);
        request("getPostListPreloading", "page", "2");
        settle();

        // With the log cleared, scrolling to the end must ask for page 2 again, not 3, so the
        // failed page was not counted as loaded.
        server.clear();
        Ui.scrollToEnd(list);
        assertEquals("2", request("getPostListPreloading").params.get("page"));
    }
}
