/*
 * Tests the message page that shows a web page together with a reply link exposed to its script.
 * The activity takes "url" and "title" extras. It must set the title view and load the URL into
 * its WebView. script then calls the JavaScript interface the way the page would, and the reply
 * must start AddCommentsActivity with the ids passed as strings.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageDetailActivityTest extends ServerTest {

    static final String PAGE = "https://app.forum.example/index.php/api/user_message/detail/id/5";

    /** Calls a method of the page's script interface, as the page's script does. */
    static void script(WebView web, String name, String method, Object... args) throws Exception {
        // getJavascriptInterface returns the object the activity registered under this name with
        // addJavascriptInterface.
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        // Takes the first public method with a matching name and does not tell overloads apart.
        // setAccessible lets invoke reach a public method declared on a non-public class.
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        // Fails the test when the bridge has no method of that name, instead of passing silently.
        throw new AssertionError("no " + name + "." + method);
    }

    @Test
    public void showsTheMessagePageAndItsReplyLinkOpensTheCommentScreen() throws Exception {
        Intent intent = new Intent().putExtra("url", PAGE).putExtra("title", "私信");
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        assertEquals("私信", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView web = activity.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // Clears what Ui has recorded, so that started returns the intent caused by the script
        // call alone.
        Ui.forgetStarted();
        // Arguments in order are comment id 3, thread id 61 and post id 62. The reply intent must
        // hold them as the strings "3", "61" and "62".
        script(web, "topics", "add_comment", 3L, 61L, 62L);
        Intent reply = Ui.started();
        assertEquals(AddCommentsActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("61", reply.getStringExtra("t_id"));
        assertEquals("62", reply.getStringExtra("post_id"));
        assertEquals("3", reply.getStringExtra("comment_id"));
    }
}
