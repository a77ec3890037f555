package com.example.oceanpowerchemical;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.forumserver.ForumServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A test against the forum server's stand-in: answers go in with put(), requests are read back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected ForumServer server;

    @Before
    public void startServer() throws Exception {
        server = ForumServer.start(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where Volley delivers its answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to send a request whose path ends so. */
    protected ForumServer.Request request(String pathSuffix) {
        waitFor(() -> server.last(pathSuffix) != null);
        ForumServer.Request request = server.last(pathSuffix);
        assertNotNull("no request to " + pathSuffix + " in " + server.requests(), request);
        return request;
    }

    /** Waits until the server has answered a request whose path ends so, and leaves the answer undelivered. */
    protected void answerPending(String pathSuffix) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (server.last(pathSuffix) == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets an answer that is in flight arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks the view that shows this text, anywhere under root. */
    protected static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for the newest dialog to show this text, and clicks it. */
    protected static void clickInDialog(String text) {
        boolean[] clicked = {false};
        waitFor(() -> clicked[0] = ShadowDialog.getLatestDialog() != null
                && clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        assertTrue("no dialog shows " + text, clicked[0]);
    }
}
