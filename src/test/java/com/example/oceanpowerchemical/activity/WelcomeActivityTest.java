/*
 * Tests the splash screen's timing. After the ad image is requested it waits about five seconds,
 * then opens the guide on first run or the main screen on later runs, and it starts nothing if it
 * is destroyed during the wait. Time is advanced on the main looper with idleFor, so the delays
 * are tested without sleeping. The guide test follows on to its last page, whose start button
 * opens MainActivity and clears the first-run flag.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WelcomeActivityTest extends ServerTest {

    static final String AD = "appapi.board.example/index.php/api/other_base/getLoadAdInfo";

    @Test
    public void firstRunShowsTheAdThenTheGuideWhoseLastPageOpensTheForum() {
        server.put(AD, "{\"code\":200,\"data\":[\"https://images.board.example/ad1.png\"]}");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waiting for the image request means the ad reply has been handled. The delay checked
        // next is counted from about this point.
        request("ad1.png");
        // At 4900 ms the screen is still open, and at 5100 ms it has finished, so the delay lies
        // between those two bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        // The guide is built from the exact intent the splash screen started, so any extras it
        // carried reach the guide.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the 3 pages without animation. settle lets the pager lay out that
        // page.
        pager.setCurrentItem(2, false);
        settle();
        View start = null;
        // The pager keeps neighbouring pages as children as well. The loop requires exactly one
        // visible start button, and assertNull fails if a second one is found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_guide_start);
            if (button.getVisibility() == View.VISIBLE) {
                assertNull(start);
                start = button;
            }
        }
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertFalse(CINAPP.getInstance().isIsFirstApp());
    }

    @Test
    public void leavingDuringTheAdOpensNothingLater() {
        server.put(AD, "{\"code\":200,\"data\":[\"https://images.board.example/ad1.png\"]}");
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        request("ad1.png");
        // The screen is destroyed before the timer fires. 5100 ms later nothing has been started,
        // so the pending move is dropped on destroy.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void laterRunsWithoutAnAdGoStraightToTheForum() {
        // With the first-run flag off and a code -1 ad reply, the screen finishes within 500 ms
        // after the request settles and opens MainActivity, not the guide.
        CINAPP.getInstance().setIsFirstApp(false);
        server.put(AD, "{\"code\":-1,\"msg\":\"无广告\"}");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        request("getLoadAdInfo");
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
