/*
 * Tests for the friends screen and its five tabs: all friends, follows, fans, people to add and
 * friend requests. openFriends logs in, serves the same two-person list (bob, fuid 9, and dave,
 * fuid 12) to every list endpoint, opens the screen and clicks the requested tab. The tests then
 * act through row menus and dialogs and check the parameters the server recorded. Several prove a
 * reload by counting how often a list endpoint was called, so recorded requests are cleared or
 * counted rather than read once.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.fragment.Friend_addFragment;
import com.example.oceanpowerchemical.fragment.Friend_allFragment;
import com.example.oceanpowerchemical.fragment.Friend_fensiFragment;
import com.example.oceanpowerchemical.fragment.Friend_guanzhuFragment;
import com.example.oceanpowerchemical.fragment.Friend_requestFragment;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyFriendActivityTest extends UserPagesTest {

    static final String API = "api.forum.example/index.php/api/";
    /**
     * Shared two-row answer: bob at index 0 and dave at index 1 in tabs whose rows start at 0.
     */
    static final String PEOPLE = "{\"code\":200,\"data\":[{\"fuid\":9,\"fusername\":\"bob\",\"status\":0},{\"fuid\":12,\"fusername\":\"dave\",\"status\":0}]}";

    private MyFriendActivity openFriends(int tab) {
        login();
        // The group list is registered on both hosts so whichever host a page asks will answer.
        for (String host : new String[]{"api.forum.example", "appapi.forum.example"}) {
            server.put(host + "/index.php/api/Friend/get_friendgroup_list", UserInfoActivityTest.GROUPS);
        }
        // The all-friends list is served on the appapi host, the other four lists on the api host.
        server.put("appapi.forum.example/index.php/api/Friend/get_friend_list", PEOPLE);
        for (String list : new String[]{"get_follow_list", "get_followfans_list", "get_people_might_list", "get_friend_request_list"}) {
            server.put(API + "Friend/" + list, PEOPLE);
        }
        MyFriendActivity activity = open(MyFriendActivity.class, new Intent());
        activity.findViewById(tab).performClick();
        return activity;
    }

    private static void search(View page, String text) {
        ((EditText) page.findViewById(R.id.et_search)).setText(text);
        page.findViewById(R.id.search_btn).performClick();
    }

    /** Opens a row's menu and picks its first action. */
    private static void menuAction(View page, RecyclerView rows, int row) {
        // The row's more button opens its menu inside the page; quxiao_guanzhu is its first
        // action, which unfollows on the follows tab and follows back on the fans tab.
        row(rows, row).findViewById(R.id.tv_more).performClick();
        page.findViewById(R.id.quxiao_guanzhu).performClick();
    }

    private long count(String path) {
        // Counts recorded requests whose path ends with the suffix, so a count of 2 means one load
        // and one reload.
        return server.requests().stream().filter(r -> r.path.endsWith(path)).count();
    }

    @Test
    public void searchesTheFriends() {
        View friends = page(openFriends(R.id.tab_1), Friend_allFragment.class);
        list(friends, R.id.rv_list, 2);
        // Clearing the recorded requests lets request() find the search call rather than the first
        // load.
        server.clear();
        search(friends, "bo");
        // The search text goes to the friend list endpoint as fusername.
        assertEquals("bo", request("Friend/get_friend_list").params.get("fusername"));
    }

    @Test
    public void unfollowsFromTheMenu() {
        server.put(API + "User/doFollow", "{\"code\":200}");
        View follows = page(openFriends(R.id.tab_2), Friend_guanzhuFragment.class);
        menuAction(follows, list(follows, R.id.rv_list, 1), 1);
        Map<String, String> sent = request("User/doFollow").params;
        // Row 1 is dave, so to_uid is 12, and is_collect "1" marks an unfollow.
        assertEquals("12", sent.get("to_uid"));
        assertEquals("1", sent.get("is_collect"));
        // A second get_follow_list call shows the follows tab reloaded after the unfollow.
        waitFor(() -> count("get_follow_list") == 2);
        assertEquals(2, count("get_follow_list"));
    }

    @Test
    public void followsAFanBack() {
        server.put(API + "User/doFollow", "{\"code\":200,\"msg\":\"已关注\"}");
        View fans = page(openFriends(R.id.tab_3), Friend_fensiFragment.class);
        menuAction(fans, list(fans, R.id.rv_list, 1), 0);
        assertEquals("9", request("User/doFollow").params.get("to_uid"));
        // Following back sends is_collect "2", against "1" for an unfollow.
        assertEquals("2", server.last("User/doFollow").params.get("is_collect"));
    }

    @Test
    public void followingFansBackReloadsTheFollowsFromTheFirstPage() {
        server.put(API + "User/doFollow", "{\"code\":200,\"msg\":\"已关注\"}");
        MyFriendActivity activity = openFriends(R.id.tab_3);
        View fans = page(activity, Friend_fensiFragment.class);
        RecyclerView fanRows = list(fans, R.id.rv_list, 1);
        // Both tab pages exist at once, so the follows list can be watched while acting on the
        // fans page.
        RecyclerView follows = list(page(activity, Friend_guanzhuFragment.class), R.id.rv_list, 1);
        StringBuilder ten = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            ten.append(i > 1 ? "," : "").append("{\"fuid\":").append(i).append(",\"fusername\":\"u").append(i).append("\",\"status\":0}");
        }
        // Ten follows make a full first page, so reaching the last row asks for a second.
        server.put(API + "Friend/get_follow_list", "{\"code\":200,\"data\":[" + ten + "]}");
        // Following bob back reloads the follows tab with the ten-row answer.
        menuAction(fans, fanRows, 0);
        waitFor(() -> follows.getAdapter().getItemCount() == 10);
        server.put(API + "Friend/get_follow_list", PEOPLE);
        // Bringing row 9, the last, into view loads page 2; with the two-row answer now served the
        // list grows from 10 to 12.
        row(follows, 9);
        waitFor(() -> follows.getAdapter().getItemCount() == 12);
        assertEquals("2", server.last("get_follow_list").params.get("page"));

        // Following dave back must reload from page 1: the list drops to the 2 served rows instead
        // of growing to 14.
        menuAction(fans, fanRows, 1);
        waitFor(() -> follows.getAdapter().getItemCount() == 2);
        assertEquals("1", server.last("get_follow_list").params.get("page"));
        assertEquals(2, follows.getAdapter().getItemCount());
    }

    @Test
    public void asksAFoundUserToBeFriendInAGroup() {
        server.put(API + "Friend/add_friend", "{\"code\":200}");
        View add = page(openFriends(R.id.tab_4), Friend_addFragment.class);
        RecyclerView found = list(add, R.id.rv_list, 2);
        server.put(API + "Friend/get_member_list", "{\"code\":200,\"data\":[{\"fuid\":9,\"fusername\":\"bob\",\"status\":0}]}");
        search(add, "bo");
        // Here the search text goes to the member list endpoint as username, not fusername.
        assertEquals("bo", request("Friend/get_member_list").params.get("username"));
        waitFor(() -> ((BaseQuickAdapter) found.getAdapter()).getData().size() == 1);
        // The data holds one user, yet the row to click is at index 1, after the list's first row.
        row(found, 1).findViewById(R.id.tv_addFir).performClick();
        // The dialog is reached through its note field's root view, and its btn_close sends the
        // request.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.et_liyou).getRootView();
        ((EditText) dialog.findViewById(R.id.et_liyou)).setText("同行");
        dialog.findViewById(R.id.btn_close).performClick();
        Map<String, String> sent = request("Friend/add_friend").params;
        assertEquals("9", sent.get("fuid"));
        // gid "2" comes from the group list served by openFriends; the note is the typed text.
        assertEquals("2", sent.get("gid"));
        assertEquals("同行", sent.get("note"));
        // After the request succeeds the row swaps its add button for the pending label.
        waitFor(() -> row(found, 1).findViewById(R.id.tv_adding).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(found, 1).findViewById(R.id.tv_addFir).getVisibility());
    }

    @Test
    public void approvesOneRequestAndIgnoresTheOther() {
        server.put(API + "Friend/friend_application_processing", "{\"code\":200,\"msg\":\"已同意\"}");
        server.put(API + "Friend/friend_application_ignore", "{\"code\":200,\"msg\":\"已忽略\"}");
        View requests = page(openFriends(R.id.tab_5), Friend_requestFragment.class);
        RecyclerView rows = list(requests, R.id.rv_list, 1);
        // Row 0 is bob; the dialog's close button confirms the approval.
        row(rows, 0).findViewById(R.id.tv_processing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertEquals("9", request("friend_application_processing").params.get("fuid"));
        assertEquals("2", server.last("friend_application_processing").params.get("gid"));
        // The approved request leaves the list, so dave moves up to row 0.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);

        row(rows, 0).findViewById(R.id.tv_ignore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertEquals("12", request("friend_application_ignore").params.get("fuid"));
        // Ignoring the last request empties the list and shows the no_date view.
        waitFor(() -> requests.findViewById(R.id.no_date).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void deletingACheckedFriendClosesTheMenu() {
        MyFriendActivity activity = openFriends(R.id.tab_1);
        RecyclerView rows = list(page(activity, Friend_allFragment.class), R.id.rv_list, 2);
        activity.findViewById(R.id.img_right).performClick();
        activity.findViewById(R.id.del_open).performClick();
        // Checking row 1 and then deleting should hide the delete menu.
        row(rows, 1).findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.del_btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.del_menu).getVisibility());
    }
}
