package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

public class SetUpActivityTest extends UserPagesTest {

    static final String LOGOUT = "appapi.forum.example/index.php/api/User/logout";

    /** From the "me" tab into the settings, and out with "退出登录" confirmed. */
    private MainActivity logOut() {
        login();
        CINAPP.getInstance().setMobile("13812345678");
        MainActivity main = openMe();
        SetUpActivity setUp = open(SetUpActivity.class, new Intent());
        assertEquals("138****5678", ((TextView) setUp.findViewById(R.id.tv_phone)).getText().toString());
        setUp.findViewById(R.id.tv_logout).performClick();
        clickInDialog("确认");
        assertTrue(setUp.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("7", request("api/User/logout").params.get("user_id"));
        return main;
    }

    @Test
    public void logoutClearsTheSession() {
        server.put(LOGOUT, "{\"code\":200,\"msg\":\"已退出\"}");
        MainActivity main = logOut();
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
        assertEquals(7, CINAPP.getInstance().getUId());
        assertEquals("at7", CINAPP.getInstance().getAccessToken());
    }
}
