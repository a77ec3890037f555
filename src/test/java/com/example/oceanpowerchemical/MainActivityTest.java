/*
 * Drives MainActivity under Robolectric against the ForumServer from ServerTest: bottom tab
 * switching, the login gate on the information tab, the version check dialog and a link intent.
 * Activities open through Ui.open, so close() destroys them after each test; JUnit runs this
 * @After before the superclass's stopServer.
 */
package com.example.oceanpowerchemical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.ConsultingListFragment;
import com.example.oceanpowerchemical.fragment.MyFragment;
import com.example.oceanpowerchemical.fragment.MyMessageFragment;
import com.example.oceanpowerchemical.fragment.NewTopicFragment;
import com.example.oceanpowerchemical.fragment.VideoShortListFragment_1225;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends ServerTest {

    /**
     * Key under which put() stores the server's answer for the version request.
     */
    static final String VERSION = "api.site.example/index.php/api/Client/getVersion";

    @After
    public void close() {
        Ui.closeAll();
    }

    private static MainActivity open() {
        return Ui.open(MainActivity.class, null);
    }

    /** The one tab fragment that is not hidden. */
    private static Fragment shown(MainActivity activity) {
        // Asserts that at most one fragment is visible; returns null when none is.
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull(visible);
                visible = f;
            }
        }
        return visible;
    }

    private static Fragment tap(MainActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        // Lets answers to requests caused by the click arrive before the visible fragment is read.
        settle();
        return shown(activity);
    }

    @Test
    public void opensOnHomeAndTheBottomMenuSwitchesTabs() {
        MainActivity activity = open();
        Fragment home = shown(activity);
        assertTrue(home instanceof ConsultingListFragment);
        assertTrue(tap(activity, R.id.btn_videos) instanceof VideoShortListFragment_1225);
        assertTrue(tap(activity, R.id.btn_topic) instanceof NewTopicFragment);
        assertTrue(tap(activity, R.id.btn_my) instanceof MyFragment);
        assertSame(home, tap(activity, R.id.btn_consulting));

        // Clears earlier starts so Ui.started() returns only what the next tap launches.
        Ui.forgetStarted();
        // With no user id set, the information tab opens login instead and leaves the home tab
        // checked and showing.
        assertSame(home, tap(activity, R.id.btn_information));
        assertEquals(LoginActivity.class.getName(), Ui.started().getComponent().getClassName());
        assertTrue(((RadioButton) activity.findViewById(R.id.btn_consulting)).isChecked());
        CINAPP.getInstance().setUId(7);
        assertTrue(tap(activity, R.id.btn_information) instanceof MyMessageFragment);
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedForDownload() {
        server.put(VERSION, "{\"code\":200,\"data\":{\"version\":\"1.7.0\",\"summary\":\"修复问题\","
                + "\"url\":\"https://www.site.example/app.apk\"}}");
        open();
        // The app sends its own version as appversion; the server's 1.7.0 is newer, so a dialog
        // with the summary is expected.
        assertEquals("1.6.0", request("getVersion").params.get("appversion"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        Ui.forgetStarted();
        // The positive button is expected to start a view intent for the download url.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent download = Ui.started();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.site.example/app.apk", download.getDataString());
    }

    @Test
    public void theInstalledVersionIsNotOfferedAgain() {
        server.put(VERSION, "{\"code\":200,\"data\":{\"version\":\"1.6.0\",\"summary\":\"\",\"url\":\"\"}}");
        open();
        // Waits for the request and lets its answer arrive, so no dialog means none was shown, not
        // yet.
        request("getVersion");
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aLinkWithoutANumericTypeOpensOnlyTheHomeTab() {
        // Cleared before opening so any start caused by the link would show up in Ui.started().
        Ui.forgetStarted();
        MainActivity activity = Ui.open(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.site.example/app?type=video&pid=5")));
        assertTrue(shown(activity) instanceof ConsultingListFragment);
        assertNull(Ui.started());
    }
}
