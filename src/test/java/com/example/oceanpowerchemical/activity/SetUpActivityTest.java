/*
 * Tests the settings screen for a signed-in user. logOut goes from the "me" tab into settings,
 * checks the masked phone, confirms logout in the dialog and returns the main activity. The two
 * logout tests stub success or refusal and check whether the user id, token and mobile are
 * cleared. Two more tests check that the points mall opens after a countdown dialog, and that the
 * guide post opens only once its ids are stored.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.MyFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SetUpActivityTest extends UserPagesTest {

    /**
     * Both logout tests put their own answer at this path before calling logOut.
     */
    static final String LOGOUT = "appapi.forum.example/index.php/api/User/logout";

    /** From the "me" tab into the settings, and out with "退出登录" confirmed. */
    private MainActivity logOut() {
        login();
        // The phone is set before settings opens so the screen shows it masked: "13812345678"
        // keeps its first 3 and last 4 digits, giving "138****5678".
        CINAPP.getInstance().setMobile("13812345678");
        MainActivity main = openMe();
        SetUpActivity setUp = open(SetUpActivity.class, new Intent());
        assertEquals("138****5678", ((TextView) setUp.findViewById(R.id.tv_phone)).getText().toString());
        setUp.findViewById(R.id.tv_logout).performClick();
        clickInDialog("确认");
        // The screen is already finishing right after the confirm, before the logout answer is
        // handled.
        assertTrue(setUp.isFinishing());
        // Runs 600 ms of posted main-thread work so anything scheduled after the confirm can run
        // before the logout call is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // "7" is the user that login() signs in, as the later check that getUId() is 7 shows.
        assertEquals("7", request("api/User/logout").params.get("user_id"));
        return main;
    }

    @Test
    public void logoutClearsTheSession() {
        server.put(LOGOUT, "{\"code\":200,\"msg\":\"已退出\"}");
        MainActivity main = logOut();
        // The session is cleared only once the answer is handled. The id becomes -1, the token and
        // mobile become empty, and the "me" tab shows its logged-out block again.
        waitFor(() -> CINAPP.getInstance().getUId() == -1);
        assertEquals(-1, CINAPP.getInstance().getUId());
        assertEquals("", CINAPP.getInstance().getAccessToken());
        assertEquals("", CINAPP.getInstance().getMobile());
        assertEquals(View.VISIBLE, page(main, MyFragment.class).findViewById(R.id.ll_login_before).getVisibility());
        assertEquals("已退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedLogoutKeepsTheSession() {
        server.put(LOGOUT, "{\"code\":-1,\"msg\":\"稍后再试\"}");
        logOut();
        waitFor(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal keeps id 7 and token "at7" from login() untouched.
        assertEquals(7, CINAPP.getInstance().getUId());
        assertEquals("at7", CINAPP.getInstance().getAccessToken());
    }

    @Test
    public void thePointsMallOpensAfterItsCountdown() {
        login();
        SetUpActivity setUp = open(SetUpActivity.class, new Intent());
        setUp.findViewById(R.id.tv_shopping).performClick();
        assertEquals(setUp.getString(R.string.content_shopping),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // Advances 5 seconds of main-looper time so the countdown in the dialog can run out; only
        // then is WebDealingActivity started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent page = shadowOf(setUp).getNextStartedActivity();
        assertEquals(WebDealingActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("积分商城", page.getStringExtra("title"));
    }

    @Test
    public void theInstructionsOpenTheGuidePostOnceItIsKnown() {
        login();
        SetUpActivity setUp = open(SetUpActivity.class, new Intent());
        setUp.findViewById(R.id.tv_instructions).performClick();
        // With no guide ids stored, the tap starts nothing. After "5" and "9" are stored as
        // strings, they go out as int extras pid 5 and tid 9.
        assertNull(shadowOf(setUp).getNextStartedActivity());
        CINAPP.getInstance().setUserinfoId("5");
        CINAPP.getInstance().setUserinfoTid("9");
        setUp.findViewById(R.id.tv_instructions).performClick();
        Intent guide = shadowOf(setUp).getNextStartedActivity();
        assertEquals(PostInfoActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(5, guide.getIntExtra("pid", 0));
        assertEquals(9, guide.getIntExtra("tid", 0));
    }
}
