package com.example.oceanpowerchemical;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.android.volley.RequestQueue;
import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.application.CINAPP;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/** The user's own pages: a logged-in session, and taps on list rows. */
public abstract class UserPagesTest extends ServerTest {

    /** Starts a screen as the app does; it is closed after the test, so its event subscriptions end. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Ui.open(screen, intent);
    }

    /**
     * Starts a screen that talks through the app's shared queue and lays it out before any answer
     * arrives, as on a phone, where the first frame comes before the network.
     */
    protected <T extends Activity> T openLaidOut(Class<T> screen, Intent intent) {
        RequestQueue queue = CINAPP.getInstance().getRequestQueue();
        queue.stop();
        T activity = open(screen, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        queue.start();
        return activity;
    }

    @After
    public void closeScreens() {
        Ui.closeAll();
    }

    protected static void login() {
        CINAPP.getInstance().setUId(7);
        CINAPP.getInstance().setUserName("alice");
        CINAPP.getInstance().setAccessToken("at7");
        CINAPP.getInstance().setAcessSecret("as7");
    }

    /**
     * Waits for a request to this path carrying this value: screens of other tests that were left
     * open may answer the same app-wide events with requests of their own.
     */
    protected ForumServer.Request sent(String pathSuffix, String key, String value) {
        BooleanSupplier found = () -> server.requests().stream().anyMatch(r -> r.path.endsWith(pathSuffix) && value.equals(r.params.get(key)));
        waitFor(found);
        assertTrue("no " + key + "=" + value + " to " + pathSuffix + " in " + server.requests(), found.getAsBoolean());
        return server.requests().stream().filter(r -> r.path.endsWith(pathSuffix) && value.equals(r.params.get(key))).findFirst().get();
    }

    /** Opens the main screen on its "me" tab, as a user does. */
    protected MainActivity openMe() {
        MainActivity main = open(MainActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.btn_my)).setChecked(true);
        waitFor(() -> true);
        return main;
    }

    /** The view of the page (fragment) of this kind that a tabbed screen shows. */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> kind) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** A list under root, once it shows more than min rows. */
    protected static RecyclerView list(View root, int id, int min) {
        RecyclerView rv = root.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > min);
        return rv;
    }

    /** Turns the wheels of the picker now shown to these values, in order, and confirms. */
    protected static void pick(int... values) {
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        clickInDialog("确定");
    }

    private static void wheels(View v, List<NumberPicker> found) {
        if (v instanceof NumberPicker) {
            found.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** A small real picture on disk, as the gallery gives one. */
    protected static String picture(String name) {
        try {
            File file = new File(System.getProperty("java.io.tmpdir"), name);
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            return file.getPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lays the list out and returns row i's view. */
    protected static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /** Taps row i the way a finger does, for lists that take item clicks from touches. */
    protected static void tap(RecyclerView rv, int i) {
        View child = row(rv, i);
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }
}
