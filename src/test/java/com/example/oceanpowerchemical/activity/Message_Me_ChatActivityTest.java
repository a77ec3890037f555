/*
 * Tests the private chat screen. The activity takes a "plid" conversation id and a "tousername"
 * extra. It loads the conversation from get_message_list, and typed text goes out through
 * reply_message. send types into the chat keyboard, presses 发送 and returns the message appended to
 * the list. The test then follows that message's state as the server's answer arrives.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import java.util.Map;

import org.junit.Test;
import org.kymjs.chat.bean.Message;
import org.kymjs.chat.widget.KJChatKeyboard;
import org.robolectric.Robolectric;

public class Message_Me_ChatActivityTest extends ServerTest {

    static final String API = "appapi.forum.example/index.php/api/user_message/";

    /**
     * Checks at once that the input is cleared and that the last adapter item is the typed text.
     * The message shows before any server answer, so its state can be followed afterwards.
     */
    private static Message send(Message_Me_ChatActivity activity, String text) {
        KJChatKeyboard box = activity.findViewById(R.id.chat_msg_input_box);
        box.getEditTextBox().setText(text);
        clickText(box, "发送");
        assertEquals("", box.getEditTextBox().getText().toString());
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.chat_listview)).getAdapter();
        Message shown = (Message) adapter.getData().get(adapter.getData().size() - 1);
        assertEquals(text, shown.getContent());
        return shown;
    }

    @Test
    public void typedTextIsSentToTheConversationAndMarkedByTheAnswer() {
        // reply_message is expected to carry this username, so it is set before the activity
        // opens.
        CINAPP.getInstance().setUId(7);
        CINAPP.getInstance().setUserName("alice");
        server.put(API + "get_message_list", "{\"code\":200,\"data\":[]}");
        // A 200 answer with lastdateline must move the sent message to state 1.
        server.put(API + "reply_message", "{\"code\":200,\"data\":{\"lastdateline\":1700000000}}");
        Message_Me_ChatActivity activity = Robolectric.buildActivity(Message_Me_ChatActivity.class,
                new Intent().putExtra("plid", 42).putExtra("tousername", "bob")).setup().get();
        request("get_message_list");
        settle();

        Message sent = send(activity, "你好");
        Map<String, String> params = request("reply_message").params;
        assertEquals("你好", params.get("message"));
        assertEquals("42", params.get("plid"));
        assertEquals("alice", params.get("username"));
        waitFor(() -> sent.getState() == 1);
        assertEquals(1, sent.getState());

        // Remapping the same path to a refusal turns the next message's state to 2, while the
        // first stays at 1.
        server.put(API + "reply_message", "{\"code\":-1,\"msg\":\"\"}");
        Message refused = send(activity, "在吗");
        waitFor(() -> refused.getState() == 2);
        assertEquals(2, refused.getState());
    }

    @Test
    public void theTalkIsLoadedOldestFirst() {
        CINAPP.getInstance().setUId(7);
        // The server lists the newest line first. The adapter must hold them reversed, so index 0
        // is 第一句 and index 1 is 第二句.
        server.put(API + "get_message_list", "{\"code\":200,\"data\":[{\"type\":3,\"content\":\"第二句\"},{\"type\":3,\"content\":\"第一句\"}]}");
        Message_Me_ChatActivity activity = Robolectric.buildActivity(Message_Me_ChatActivity.class,
                new Intent().putExtra("plid", 42).putExtra("tousername", "bob")).setup().get();
        assertEquals("42", request("get_message_list").params.get("plid"));
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.chat_listview)).getAdapter();
        waitFor(() -> adapter.getData().size() == 2);
        assertEquals("第一句", ((Message) adapter.getData().get(0)).getContent());
        assertEquals("第二句", ((Message) adapter.getData().get(1)).getContent());
    }
}
