/*
 * Base class for the home-tab tests. open() stubs the channel menu and starts MainActivity; home()
 * finds the ConsultingListFragment among the activity's fragments; child() searches that
 * fragment's child fragments; channel() taps a named tab once the menu has loaded. home's result
 * and its view are dereferenced without null checks, so open() has to come before child() or
 * channel(). post() fills the POST template, so every stubbed list shares one row shape.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;

import org.junit.After;

/** The home tab as the program opens it, with the channel menu the server gives. */
abstract class HomeTest extends ServerTest {

    /**
     * The menu is served under its own host, which differs from the one the list paths use.
     */
    static final String MENU = "appapi.chemforum.example/index.php/api/push_news/directionListUser";
    /**
     * Two placeholders, %d for tid and %s for title; the rest is fixed, so for example post(41,
     * "x") has replies 3, views 40, pcounts 5 and readcount 60.
     */
    static final String POST = "{\"tid\":%d,\"type\":0,\"title\":\"%s\",\"message\":\"正文\",\"summary\":\"摘要\",\"username\":\"bob\","
            + "\"replies\":3,\"views\":40,\"pcounts\":5,\"readcount\":60,\"authorid\":8}";

    @After
    public void close() {
        // Closes the activities opened through Ui after each test, so none carries over into the
        // next one.
        Ui.closeAll();
    }

    MainActivity open() {
        // Five channels of types 2, 1, 4, 6 and 6; channel() matches on the name field, so tests
        // pick a channel by name.
        server.put(MENU, "{\"code\":200,\"ext\":{\"is_alert\":0},\"data\":[{\"id\":0,\"type\":2,\"name\":\"推荐\"},"
                + "{\"id\":0,\"type\":1,\"name\":\"关注\"},{\"id\":0,\"type\":4,\"name\":\"最新\"},{\"id\":9,\"type\":6,\"name\":\"催化\"},"
                + "{\"id\":10,\"type\":6,\"name\":\"涂料\"}]}");
        return Ui.open(MainActivity.class, null);
    }

    /**
     * Returns the first ConsultingListFragment the support fragment manager holds, or null when
     * none is attached.
     */
    static ConsultingListFragment home(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConsultingListFragment) {
                return (ConsultingListFragment) f;
            }
        }
        return null;
    }

    /** The home tab's list fragment of this type, or null while it isn't there. */
    static <T extends Fragment> T child(MainActivity activity, Class<T> type) {
        // If home() returns null this throws NullPointerException; the null result is only for a
        // missing child.
        for (Fragment f : home(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Waits for the channel menu and taps the channel of this name. */
    static void channel(MainActivity activity, String name) {
        ViewGroup tabs = home(activity).getView().findViewById(R.id.tab_more);
        // The tabs are built from the menu answer after it arrives, so the loop waits for the
        // first tab before scanning.
        waitFor(() -> tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab's label is read from its tv_subject TextView, and the first exact match is
            // clicked.
            if (name.equals(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_subject)).getText().toString())) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test with the missing name rather than going on without a tap.
        throw new AssertionError("no channel " + name);
    }

    static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static String post(int tid, String title) {
        return String.format(POST, tid, title);
    }
}
