/*
 * Tests InformationFragment hosted in MainActivity's fragment_container with user 7 logged in. The
 * WebView loads the messages page built from the uid and access token, and the page's "user"
 * JavaScript interface opens MessageDetailActivity. The 全部已读 choice in the top-right menu sends
 * set_read and shows the server's message as a toast, after which a further userInfo request is
 * expected.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.activity.MessageDetailActivity;
import com.example.oceanpowerchemical.application.CINAPP;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InformationFragmentTest extends ServerTest {

    @After
    public void close() {
        Ui.closeAll();
    }

    @Test
    public void showsTheUsersMessagesOpensOneAndMarksAllRead() throws Exception {
        // uid 7 and token at7 reappear in the loaded URL below, which ends with an empty
        // accessSecret.
        CINAPP.getInstance().setUId(7);
        CINAPP.getInstance().setAccessToken("at7");
        server.put("appapi.forum.example/index.php/api/user_message/set_read", "{\"code\":200,\"msg\":\"已全部标为已读\"}");
        MainActivity host = Ui.open(MainActivity.class, null);
        InformationFragment messages = new InformationFragment();
        // commitNow makes the fragment's view exist as soon as the transaction returns.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, messages).commitNow();
        WebView web = messages.getView().findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://app.forum.example/index.php/api/user_message/pm_message?user_id=7&accessToken=at7&accessSecret=", page);

        Ui.forgetStarted();
        // Calls go_url through reflection, as the page's script would; setAccessible lets the call
        // go through even when the interface class isn't public.
        Object user = shadowOf(web).getJavascriptInterface("user");
        Method goUrl = user.getClass().getMethod("go_url", String.class, String.class);
        goUrl.setAccessible(true);
        goUrl.invoke(user, "https://app.forum.example/msg/5", "站内信详情");
        Intent detail = Ui.started();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://app.forum.example/msg/5", detail.getStringExtra("url"));
        assertEquals("站内信详情", detail.getStringExtra("title"));

        // Consumes the userInfo request sent on opening, then clears the log, so the final
        // request("userInfo") can only match one sent after marking read.
        request("userInfo");
        server.clear();
        messages.getView().findViewById(R.id.img_right).performClick();
        clickInDialog("全部已读");
        ForumServer.Request read = request("set_read");
        // set_read gets the logged-in user_id 7 and type 1.
        assertEquals("7", read.params.get("user_id"));
        assertEquals("1", read.params.get("type"));
        // The toast appears only once the answer has been handled, so the test polls for it.
        waitFor(() -> "已全部标为已读".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已全部标为已读", ShadowToast.getTextOfLatestToast());
        // the host refreshes the user's unread count
        request("userInfo");
    }
}
