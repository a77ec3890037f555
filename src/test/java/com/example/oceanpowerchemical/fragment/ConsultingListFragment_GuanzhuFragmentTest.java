/*
 * Covers the follow tab. With a user id set, it loads followlist for that user, and a row opens
 * the post by its tid. Without one, it starts the login screen and adds no follow fragment.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;

public class ConsultingListFragment_GuanzhuFragmentTest extends HomeTest {

    @Test
    public void theFollowTabListsFollowedPostsOfTheUserAndARowOpensThePost() {
        CINAPP.getInstance().setUId(7);
        server.put("appapi.forum.example/index.php/api/topic_post/followlist",
                "{\"code\":200,\"data\":[{\"tid\":51,\"title\":\"关注帖\",\"username\":\"carol\",\"pics\":[]}]}");
        MainActivity activity = open();
        channel(activity, "关注");
        // The id set above, 7, is sent as user_id "7".
        assertEquals("7", request("followlist").params.get("user_id"));
        RecyclerView rv = list(child(activity, ConsultingListFragment_GuanzhuFragment.class), R.id.rv_list);
        // The test waits for at least one row rather than an exact count.
        waitFor(() -> rv.getAdapter().getItemCount() >= 1);

        Ui.forgetStarted();
        Ui.tap(rv, 0);
        Intent post = Ui.started();
        assertEquals(PostInfoActivity.class.getName(), post.getComponent().getClassName());
        // The row's tid 51 travels to the post screen as the pid extra.
        assertEquals(51, post.getIntExtra("pid", -1));
    }

    @Test
    public void aGuestIsSentToTheLogin() {
        // No user id is set here, so the tab is treated as a guest's.
        MainActivity activity = open();
        Ui.forgetStarted();
        channel(activity, "关注");
        assertEquals(LoginActivity.class.getName(), Ui.started().getComponent().getClassName());
        // The login screen is started instead of the fragment, so no follow fragment is ever
        // added.
        assertNull(child(activity, ConsultingListFragment_GuanzhuFragment.class));
    }
}
