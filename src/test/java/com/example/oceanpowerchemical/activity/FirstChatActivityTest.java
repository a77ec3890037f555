/*
 * Tests the first-message screen. The recipient's name from the "username" extra is shown, and an
 * empty message is refused by toast with no request. A filled message posts tousername, from_uid
 * and message. Success toasts the server's msg and finishes the screen; a refusal toasts its msg
 * and leaves the screen open with the send button clickable.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.forumserver.ForumServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FirstChatActivityTest extends ServerTest {

    static final String SEND = "appapi.forum.example/index.php/api/user_message/send_msg_app";

    private static FirstChatActivity open() {
        // The uid is set before building, so from_uid goes out as "7".
        CINAPP.getInstance().setUId(7);
        return Robolectric.buildActivity(FirstChatActivity.class,
                new Intent().putExtra("title", "发消息").putExtra("username", "bob")).setup().get();
    }

    @Test
    public void sendsTheFirstMessageToTheNamedUser() {
        server.put(SEND, "{\"code\":200,\"msg\":\"发送成功\"}");
        FirstChatActivity activity = open();
        assertEquals("bob", ((TextView) activity.findViewById(R.id.post_name)).getText().toString());
        activity.findViewById(R.id.btn_post).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        settle();
        // The empty-message refusal sent nothing to send_msg_app.
        assertNull(server.last("send_msg_app"));

        ((EditText) activity.findViewById(R.id.post_message)).setText("你好");
        activity.findViewById(R.id.btn_post).performClick();
        ForumServer.Request sent = request("send_msg_app");
        assertEquals("bob", sent.params.get("tousername"));
        assertEquals("7", sent.params.get("from_uid"));
        assertEquals("你好", sent.params.get("message"));
        waitFor(activity::isFinishing);
        // The success toast is the server's msg, 发送成功, shown as the screen finishes.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusalKeepsTheScreenForAnotherTry() {
        server.put(SEND, "{\"code\":-1,\"msg\":\"用户不存在\"}");
        FirstChatActivity activity = open();
        ((EditText) activity.findViewById(R.id.post_message)).setText("你好");
        activity.findViewById(R.id.btn_post).performClick();
        request("send_msg_app");
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // After a refusal the button stays clickable, so the message can be sent again.
        assertTrue(activity.findViewById(R.id.btn_post).isClickable());
    }
}
