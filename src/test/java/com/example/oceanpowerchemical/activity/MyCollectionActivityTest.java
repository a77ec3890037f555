/*
 * Tests the three-tab collection screen: communities, posts and videos. The tabs load from three
 * different hosts. openCollections logs in, maps every list endpoint and opens the activity. The
 * tests turn on delete mode with img_right and check rows one by one with del_open or all at once
 * with del_all_open. They then press del_btn and check the doCollect request, the list reload
 * after success, and what is kept after a refusal.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.fragment.MyArticleCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyTopicCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyVideoCollectionFragment_new;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyCollectionActivityTest extends UserPagesTest {

    static final String TOPICS = "api.community.example/index.php/api/topic/";
    static final String POSTS = "appapi.chemforum.example/index.php/api/topic_post/";
    static final String VIDEOS = "api.forum.example/index.php/api/topic_post/";

    /**
     * Builds a list reply with one item per tid, adding a comma before every item except the
     * first. For example, threads(21, 22) yields data
     * [{"tid":21,"title":"t21","summary":"s"},{"tid":22,"title":"t22","summary":"s"}], and no ids
     * yields an empty data array.
     */
    static String threads(int... tids) {
        StringBuilder sb = new StringBuilder("{\"code\":200,\"data\":[");
        for (int tid : tids) {
            sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"tid\":").append(tid).append(",\"title\":\"t").append(tid).append("\",\"summary\":\"s\"}");
        }
        return sb.append("]}").toString();
    }

    private MyCollectionActivity openCollections() {
        login();
        // Two communities, fid 11 at row 0 and fid 12 at row 1. Posts are tids 21 and 22, and
        // videos are 31 and 32.
        server.put(TOPICS + "getTopicList", "{\"code\":200,\"data\":[{\"cate_id\":0,\"list\":["
                + "{\"fid\":11,\"title\":\"催化\"},{\"fid\":12,\"title\":\"分析\"}]}]}");
        server.put(POSTS + "myCollectThread", threads(21, 22));
        server.put(VIDEOS + "myCollectThread", threads(31, 32));
        return open(MyCollectionActivity.class, new Intent());
    }

    @Test
    public void deletesTheCheckedCommunities() {
        server.put(TOPICS + "doCollect", "{\"code\":200}");
        MyCollectionActivity activity = openCollections();
        RecyclerView topics = list(page(activity, MyTopicCollectionFragment.class), R.id.rv_list, 1);
        activity.findViewById(R.id.img_right).performClick();
        activity.findViewById(R.id.del_open).performClick();
        // With nothing checked, del_btn must send no doCollect.
        activity.findViewById(R.id.del_btn).performClick();
        assertNull(server.last("topic/doCollect"));

        // Tapping row 1 checks fid 12, and the button counts the checked rows as 删除(1).
        tap(topics, 1);
        assertEquals("删除(1)", ((TextView) activity.findViewById(R.id.del_btn)).getText().toString());
        // Clears the server record so the lookups below see only what this delete triggers.
        server.clear();
        activity.findViewById(R.id.del_btn).performClick();
        // The delete must post fid "12" with is_collect "1". Afterwards getTopicList is reloaded
        // and the delete bar del_ll is hidden.
        assertEquals("1", sent("topic/doCollect", "fid", "12").params.get("is_collect"));
        request("topic/getTopicList");
        assertEquals(View.GONE, activity.findViewById(R.id.del_ll).getVisibility());
    }

    @Test
    public void anEmptyTopicCollectionOpens() {
        login();
        // An empty community list must show the no_date view, and delete mode over it must still
        // send nothing.
        server.put(TOPICS + "getTopicList", "{\"code\":200,\"data\":[]}");
        server.put(POSTS + "myCollectThread", threads(21, 22));
        server.put(VIDEOS + "myCollectThread", threads(31, 32));
        MyCollectionActivity activity = open(MyCollectionActivity.class, new Intent());
        View topics = page(activity, MyTopicCollectionFragment.class);
        waitFor(() -> topics.findViewById(R.id.no_date).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, topics.findViewById(R.id.no_date).getVisibility());
        activity.findViewById(R.id.img_right).performClick();
        activity.findViewById(R.id.del_open).performClick();
        activity.findViewById(R.id.del_btn).performClick();
        assertNull(server.last("topic/doCollect"));
    }

    @Test
    public void deletesAllCollectedPosts() {
        server.put(POSTS + "doCollect", "{\"code\":200}");
        MyCollectionActivity activity = openCollections();
        activity.findViewById(R.id.tab_2).performClick();
        RecyclerView posts = list(page(activity, MyArticleCollectionFragment.class), R.id.rv_list, 1);
        activity.findViewById(R.id.img_right).performClick();
        activity.findViewById(R.id.del_all_open).performClick();
        server.clear();
        activity.findViewById(R.id.del_btn).performClick();
        // Deleting all posts joins every tid with commas, here "21,22". A successful reply then
        // reloads myCollectThread.
        sent("topic_post/doCollect", "tid", "21,22");
        request("topic_post/myCollectThread");
    }

    @Test
    public void aRefusedDeleteKeepsTheVideos() {
        // A refused delete must show its msg, must not reload myCollectThread, and must keep both
        // video rows.
        server.put(VIDEOS + "doCollect", "{\"code\":-1,\"msg\":\"删除失败\"}");
        MyCollectionActivity activity = openCollections();
        activity.findViewById(R.id.tab_3).performClick();
        RecyclerView videos = list(page(activity, MyVideoCollectionFragment_new.class), R.id.rv_list, 1);
        activity.findViewById(R.id.img_right).performClick();
        activity.findViewById(R.id.del_all_open).performClick();
        server.clear();
        activity.findViewById(R.id.del_btn).performClick();
        sent("topic_post/doCollect", "tid", "31,32");
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("myCollectThread"));
        assertEquals(2, videos.getAdapter().getItemCount());
    }

    @Test
    public void aCollectedVideoOpensOnce() {
        MyCollectionActivity activity = openCollections();
        activity.findViewById(R.id.tab_3).performClick();
        RecyclerView videos = list(page(activity, MyVideoCollectionFragment_new.class), R.id.rv_list, 1);
        tap(videos, 0);
        // The video row opens with its tid 31 as the "pid" extra. The second null read proves the
        // tap started only one activity.
        assertEquals(31, shadowOf(activity).getNextStartedActivity().getIntExtra("pid", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
