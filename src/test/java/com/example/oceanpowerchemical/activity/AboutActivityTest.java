/*
 * Checks the about screen's version check against canned replies on the getVersion path. The
 * screen shows the installed version, sends that same version with the check, and then either
 * opens a dialog naming a newer version or only shows a toast that the app is current. Each test
 * stubs the reply before the screen is built, so the answer is ready when the check is clicked.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends ServerTest {

    static final String VERSION = "appapi.forum.example/index.php/api/Client/getVersion";

    /**
     * Builds a success reply for the given version; only the version changes, while the summary
     * and download address stay fixed.
     */
    static String version(String version) {
        return "{\"code\":200,\"data\":{\"version\":\"" + version + "\",\"summary\":\"修复问题\","
                + "\"url\":\"https://download.forum.example/app.apk\"}}";
    }

    @Test
    public void showsTheVersionAndOffersANewerOne() {
        server.put(VERSION, version("1.7.0"));
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("当前版本：1.6.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        activity.findViewById(R.id.tv_version_detect).performClick();
        // The installed 1.6.0 shown in the label is the value sent as appversion.
        assertEquals("1.6.0", request("getVersion").params.get("appversion"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 1.7.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A newer version brings up the dialog only, with no toast beside it.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saysWhenTheVersionIsCurrent() {
        server.put(VERSION, version("1.6.0"));
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.tv_version_detect).performClick();
        request("getVersion");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已经是最新的版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
