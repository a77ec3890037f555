/*
 * Tests another user's profile, bob (uid 9), opened by signed-in user 7 from list position 3.
 * openBob stubs the profile and friend groups, waits for both requests and for bob's name to show.
 * The tests cover following bob, sending a friend request in the group marked selected with a note
 * and its result for the caller, and approving bob's pending request.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserInfoActivityTest extends UserPagesTest {

    static final String API = "appapi.chemforum.example/index.php/api/";
    /**
     * Bob is neither followed (is_focus 0) nor a friend (is_friend 0).
     */
    static final String BOB = "{\"code\":200,\"data\":{\"uid\":9,\"username\":\"bob\",\"grouptitle\":\"学徒\",\"credits\":\"30\","
            + "\"follower\":\"5\",\"is_focus\":0,\"is_friend\":0}}";
    /**
     * Group 2 is the one marked selected; both friend tests expect gid "2".
     */
    static final String GROUPS = "{\"code\":200,\"data\":[{\"id\":1,\"name\":\"同事\",\"selected\":0},{\"id\":2,\"name\":\"同学\",\"selected\":1}]}";

    private UserInfoActivity openBob() {
        return openBob(BOB);
    }

    private UserInfoActivity openBob(String profile) {
        login();
        server.put(API + "User/userInfo", profile);
        server.put(API + "Friend/get_friendgroup_list", GROUPS);
        // position 3 is expected back in the result intent after a friend request.
        UserInfoActivity activity = openLaidOut(UserInfoActivity.class, new Intent().putExtra("user_id", 9).putExtra("position", 3));
        // from_uid "7" is the signed-in viewer.
        assertEquals("7", request("User/userInfo").params.get("from_uid"));
        request("Friend/get_friendgroup_list");
        // Lets both answers be handled before the name is waited for.
        settle();
        waitFor(() -> "bob".equals(((TextView) activity.findViewById(R.id.tv_username)).getText().toString()));
        return activity;
    }

    @Test
    public void followsTheUser() {
        server.put(API + "User/doFollow", "{\"code\":200}");
        UserInfoActivity activity = openBob();
        TextView focus = activity.findViewById(R.id.tv_focus);
        assertEquals("关注", focus.getText().toString());
        focus.performClick();
        Map<String, String> sent = request("User/doFollow").params;
        assertEquals("9", sent.get("to_uid"));
        // A follow is sent with is_collect "2" and bob's id as to_uid.
        assertEquals("2", sent.get("is_collect"));
        waitFor(() -> "已关注".equals(focus.getText().toString()));
        assertEquals("已关注", focus.getText().toString());
    }

    @Test
    public void asksToBeFriendsInTheChosenGroup() {
        server.put(API + "Friend/add_friend", "{\"code\":200}");
        UserInfoActivity activity = openBob();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_add_fir).getVisibility());
        activity.findViewById(R.id.tv_add_fir).performClick();
        // Reaches the dialog's root view through one of its fields, so later lookups cover the
        // whole dialog.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.et_liyou).getRootView();
        ((EditText) dialog.findViewById(R.id.et_liyou)).setText("你好");
        dialog.findViewById(R.id.btn_close).performClick();
        Map<String, String> sent = request("Friend/add_friend").params;
        assertEquals("9", sent.get("fuid"));
        assertEquals("2", sent.get("gid"));
        assertEquals("你好", sent.get("note"));
        // Once the request is sent, tv_qingqiu shows and the add button hides.
        waitFor(() -> activity.findViewById(R.id.tv_qingqiu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_add_fir).getVisibility());
        // Result code 321 and position 3 go back to the screen that opened the profile.
        assertEquals(321, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void approvesBobsRequestIntoTheChosenGroup() {
        server.put(API + "Friend/friend_application_processing", "{\"code\":200,\"msg\":\"已批准\"}");
        // is_friend 2 puts the profile in the state that shows the approve button.
        UserInfoActivity activity = openBob(BOB.replace("\"is_friend\":0", "\"is_friend\":2"));
        View approve = activity.findViewById(R.id.tv_pizhun);
        assertEquals(View.VISIBLE, approve.getVisibility());
        approve.performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_suiji).getRootView();
        // The approval dialog shows bob's name.
        assertEquals("bob", ((TextView) dialog.findViewById(R.id.tv_suiji)).getText().toString());
        dialog.findViewById(R.id.btn_close).performClick();
        Map<String, String> sent = request("Friend/friend_application_processing").params;
        assertEquals("9", sent.get("fuid"));
        assertEquals("2", sent.get("gid"));
        // After approval, tv_huwei shows and the approve button hides.
        waitFor(() -> activity.findViewById(R.id.tv_huwei).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, approve.getVisibility());
    }
}
