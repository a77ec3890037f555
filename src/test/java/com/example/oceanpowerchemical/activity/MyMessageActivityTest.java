/*
 * Opens the message screen at the tab chosen by the "action" extra and checks each tab against
 * canned answers. Private messages open a chat, and comment rows open a post. Showing the comments
 * or the system tab sends a set_read request with that tab's type code. Requests for the system
 * tab, including its set_read, go to the second base address, SYSTEM.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.fragment.MyMessage_Comments;
import com.example.oceanpowerchemical.fragment.MyMessage_Me;
import com.example.oceanpowerchemical.fragment.MyMessage_System;

import java.util.Map;

import org.junit.Test;

public class MyMessageActivityTest extends UserPagesTest {

    /**
     * Base for the private-message and comment endpoints.
     */
    static final String API = "appapi.forum.example/index.php/api/user_message/";
    /**
     * Base for the system notices and their set_read; turningToTheSystemTabMarksItRead checks the
     * host to make sure the two are not mixed up.
     */
    static final String SYSTEM = "appapi.forum-board.example/index.php/api/user_message/";

    /**
     * Logs in first, since the requests carry the login's access token.
     */
    private MyMessageActivity openAt(int action) {
        login();
        return openLaidOut(MyMessageActivity.class, new Intent().putExtra("action", action));
    }

    @Test
    public void opensAConversationFromTheMessages() {
        server.put(API + "pm_message_list", "{\"code\":200,\"data\":[{\"plid\":5,\"tousername\":\"bob\",\"msgfrom\":\"bob\",\"message\":\"在吗\"}]}");
        MyMessageActivity activity = openAt(MyMessageActivity.ACTION_SHOW_MEMMESSAGE);
        RecyclerView messages = list(page(activity, MyMessage_Me.class), R.id.rv_list, 0);
        // The row's name line joins msgfrom and message with " : ".
        assertEquals("bob : 在吗", ((TextView) row(messages, 0).findViewById(R.id.tv_name)).getText().toString());
        tap(messages, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Message_Me_ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The row's plid and tousername are passed to the chat as extras.
        assertEquals(5, chat.getExtras().getInt("plid"));
        assertEquals("bob", chat.getExtras().getString("tousername"));
    }

    @Test
    public void showingTheCommentsMarksThemRead() {
        server.put(API + "topic_message_list", "{\"code\":200,\"data\":[{\"tid\":61,\"fid\":2,\"author\":\"bob\",\"note\":\"回复了你\"}]}");
        server.put(API + "set_read", "{\"code\":200}");
        MyMessageActivity activity = openAt(MyMessageActivity.ACTION_SHOW_COMMENTMESSAGE);
        // Opening straight on the comments tab sends set_read at once, with type "2" and the
        // access token.
        Map<String, String> sent = request("user_message/set_read").params;
        assertEquals("2", sent.get("type"));
        assertEquals("at7", sent.get("accessToken"));
        tap(list(page(activity, MyMessage_Comments.class), R.id.rv_list, 0), 0);
        // A comment row passes its tid as the "pid" extra.
        assertEquals(61, shadowOf(activity).getNextStartedActivity().getIntExtra("pid", -1));
    }

    @Test
    public void turningToTheSystemTabMarksItRead() {
        server.put(API + "pm_message_list", "{\"code\":200,\"data\":[]}");
        server.put(SYSTEM + "system_message_list", "{\"code\":200,\"data\":[{\"id\":3,\"note\":\"欢迎 <a href='https://www.forum.example/home.php?mod=space&uid=9'>bob</a>\",\"category_name\":\"系统\"}]}");
        server.put(SYSTEM + "set_read", "{\"code\":200}");
        MyMessageActivity activity = openAt(MyMessageActivity.ACTION_SHOW_MEMMESSAGE);
        activity.findViewById(R.id.tab_3).performClick();
        // Switching to tab 3 sends set_read with type "3", and it goes to the SYSTEM host.
        assertEquals("3", request("user_message/set_read").params.get("type"));
        assertEquals("appapi.forum-board.example", server.last("user_message/set_read").host);
        RecyclerView notes = list(page(activity, MyMessage_System.class), R.id.rv_list, 0);
        // The name column of a system notice shows its category_name.
        assertEquals("系统", ((TextView) row(notes, 0).findViewById(R.id.tv_name)).getText().toString());
        // the link in the note is the app's own: a tap (the first clickable span, as LinkMovementMethod takes it) opens bob's page
        TextView note = row(notes, 0).findViewById(R.id.tv_note);
        ClickableSpan[] links = ((Spanned) note.getText()).getSpans(0, note.length(), ClickableSpan.class);
        // The note's HTML anchor must become exactly one span, and its click opens
        // UserInfoActivity inside the app.
        assertEquals(1, links.length);
        links[0].onClick(note);
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
    }
}
