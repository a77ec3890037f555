package com.example.oceanpowerchemical;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;

/**
 * A server test that opens screens, hosts fragments and reads or taps list rows; the screens it
 * opened are closed after each test, so their event subscriptions end with it.
 */
public abstract class ScreenTest extends ServerTest {

    /** Stands in for the app's main screen when it hosts a tab fragment. */
    public static class Host extends AppCompatActivity implements OnHeadlineSelectedListener {
        public int selected = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onArticleSelected(int position) {
            selected = position;
        }
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Ui.open(screen, intent);
    }

    protected <F extends Fragment> F host(F fragment) {
        open(Host.class, null).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @After
    public void closeScreens() {
        Ui.closeAll();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Waits for a request to this path that sent name=value. */
    protected ForumServer.Request request(String pathSuffix, String name, String value) {
        ForumServer.Request[] found = {null};
        waitFor(() -> {
            for (ForumServer.Request r : server.requests()) {
                if ((r.host + r.path).endsWith(pathSuffix) && value.equals(r.params.get(name))) {
                    found[0] = r;
                }
            }
            return found[0] != null;
        });
        assertNotNull("no " + name + "=" + value + " to " + pathSuffix + " in " + server.requests(), found[0]);
        return found[0];
    }

    /** The screen that the activity showing view started last. */
    protected static Intent started(View view) {
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    /** Lays the list out tall enough for every row and returns the row of data item i. */
    protected static View row(RecyclerView list, int i) {
        Ui.layout(list);
        int header = ((BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount();
        return list.findViewHolderForAdapterPosition(i + header).itemView;
    }

    /** A finger tap on row i, for lists that take taps through a touch listener. */
    protected static void tap(RecyclerView list, int i) {
        Ui.tap(list, i);
    }

    /** All texts shown under view, joined by '|'. */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
