/*
 * Tests for the followed-posts list fed by the followlist endpoint: the rows and the post a row
 * opens, the retry of a later page whose answer failed, and the empty view when the first answer
 * fails.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.UserPagesTest;

import org.junit.Test;

public class MyFollowPostActivityTest extends UserPagesTest {

    static final String LIST = "api.forum.example/index.php/api/topic_post/followlist";

    @Test
    public void listsTheFollowedPostsAndOpensOne() {
        login();
        server.put(LIST, "{\"code\":200,\"data\":[{\"tid\":41,\"title\":\"新帖\",\"username\":\"bob\",\"replies\":\"2\"},"
                + "{\"tid\":42,\"title\":\"旧帖\",\"username\":\"carol\",\"replies\":\"0\"}]}");
        MyFollowPostActivity activity = open(MyFollowPostActivity.class, new Intent());
        // The user_id sent is the logged-in user's, expected to be 7.
        assertEquals("7", request("topic_post/followlist").params.get("user_id"));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("carol", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        tap(list, 1);
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostInfoActivity.class.getName(), post.getComponent().getClassName());
        // The row's tid, 42 for carol's post, is passed as the "pid" extra.
        assertEquals(42, post.getIntExtra("pid", -1));
    }

    @Test
    public void aFailedLaterPageIsAskedForAgain() {
        login();
        StringBuilder posts = new StringBuilder("{\"code\":200,\"data\":[");
        // Ten posts, tids 60 to 69, fill the first page so the list will ask for a second.
        for (int i = 0; i < 10; i++) {
            posts.append(i == 0 ? "" : ",").append("{\"tid\":").append(60 + i).append(",\"title\":\"帖\"}");
        }
        server.put(LIST, posts + "]}");
        MyFollowPostActivity activity = open(MyFollowPostActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Eleven items: the ten posts plus one more the list adds after them.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // From here every answer fails with code -1; the recorded requests are cleared so
        // request() finds the page-2 call.
        server.put(LIST, "{\"code\":-1}");
        server.clear();
        Ui.layout(list);
        // Laying the list out reaches its end and asks for page 2.
        assertEquals("2", request("topic_post/followlist").params.get("page"));
        settle();

        server.clear();
        Ui.scrollToEnd(list);
        // After the failed answer, scrolling to the end again asks for page 2 once more instead of
        // moving on to page 3.
        assertEquals("2", request("topic_post/followlist").params.get("page"));
    }

    @Test
    public void aFailedAnswerSaysThereIsNothing() {
        login();
        server.put(LIST, "{\"code\":-1}");
        MyFollowPostActivity activity = open(MyFollowPostActivity.class, new Intent());
        request("topic_post/followlist");
        // Code -1 on the first load shows the no_date view.
        waitFor(() -> activity.findViewById(R.id.no_date).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_date).getVisibility());
    }
}
