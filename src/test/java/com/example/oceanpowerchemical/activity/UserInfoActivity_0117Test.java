/*
 * Runs the alternate user profile screen against a stubbed forum server and checks two failure
 * paths: an unfollow the server rejects, and adding a friend when the group list reply has no
 * data. Each test logs in and registers canned JSON per API path before opening the activity. It
 * then clicks views and checks the recorded requests, the latest toast and the visible labels.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserInfoActivity_0117Test extends UserPagesTest {

    static final String API = "appapi.forum.example/index.php/api/";

    @Test
    public void aRefusedUnfollowKeepsTheFollow() {
        login();
        // The profile JSON from UserInfoActivityTest is reused with is_focus changed from 0 to 1,
        // so the screen opens in the followed state and the label awaited below is "已关注".
        server.put(API + "User/userInfo", UserInfoActivityTest.BOB.replace("\"is_focus\":0", "\"is_focus\":1"));
        server.put(API + "User/doFollow", "{\"code\":-1,\"msg\":\"操作太频繁\"}");
        UserInfoActivity_0117 activity = openLaidOut(UserInfoActivity_0117.class, new Intent().putExtra("user_id", 9));
        TextView focus = activity.findViewById(R.id.tv_focus);
        waitFor(() -> "已关注".equals(focus.getText().toString()));
        focus.performClick();
        // Clicking a followed user sends is_collect 1, and to_uid is 9, taken from the user_id
        // intent extra.
        assertEquals("1", request("User/doFollow").params.get("is_collect"));
        assertEquals("9", server.last("User/doFollow").params.get("to_uid"));
        waitFor(() -> "操作太频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
        // A reply with code -1 leaves the follow label unchanged; only its msg reaches the user,
        // as a toast.
        assertEquals("已关注", focus.getText().toString());
    }

    @Test
    public void addingAFriendWithoutGroupsSendsNothing() {
        login();
        server.put(API + "User/userInfo", UserInfoActivityTest.BOB);
        // Code 200 with no data array, so the friend dialog has no group to offer.
        server.put(API + "Friend/get_friendgroup_list", "{\"code\":200}");
        UserInfoActivity_0117 activity = openLaidOut(UserInfoActivity_0117.class, new Intent().putExtra("user_id", 9));
        request("Friend/get_friendgroup_list");
        settle();
        waitFor(() -> activity.findViewById(R.id.tv_add_fir).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tv_add_fir).performClick();
        // Closing the dialog without a group shows the generic error_message toast. The assertNull
        // after settle shows that no add_friend request was sent later.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertEquals(activity.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.last("Friend/add_friend"));
    }
}
