/*
 * Tests the application home screen of the ruzhu package. The media row opens Ruzhu_MeitiActivity,
 * and the right title button opens a dialog whose phone button starts a dial intent. No server
 * replies are stubbed; only login runs.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class Ruzhu_MainActivityTest extends UserPagesTest {

    @Test
    public void opensTheMediaApplicationAndCallsService() {
        login();
        Ruzhu_MainActivity activity = open(Ruzhu_MainActivity.class, new Intent());
        activity.findViewById(R.id.rl_meiti).performClick();
        assertEquals(Ruzhu_MeitiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, and the number is checked
        // as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000000000", dial.getData().toString());
    }
}
