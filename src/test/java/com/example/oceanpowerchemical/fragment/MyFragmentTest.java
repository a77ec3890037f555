/*
 * Tests the MyFragment page of MainActivity through the UserPagesTest helpers openMe, page and
 * login. When logged in, the page requests userInfo for uid 7 and fills its counters and badges
 * from USER_INFO; when logged out, it shows the login block and sends 签到 taps to LoginActivity.
 * The points-mall dialog counts down and then opens WebDealingActivity unless its close button is
 * pressed first. idle() moves the main looper's clock for those countdown checks.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.MyCollectionActivity;
import com.example.oceanpowerchemical.activity.MyMessageActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyFragmentTest extends UserPagesTest {

    /**
     * znx_num 2 and xtxx_num 0 drive the two message badges, so the first shows "2" and the second
     * stays gone; credits 120 is filled only after the answer, so the test waits on it; grouptitle
     * is shown with a 等级： prefix.
     */
    static final String USER_INFO = "{\"code\":200,\"data\":{\"uid\":7,\"username\":\"alice\",\"grouptitle\":\"学徒\","
            + "\"readaccess\":\"10\",\"credits\":\"120\",\"follower\":\"3\",\"following\":\"4\",\"znx_num\":2,\"xtxx_num\":0,"
            + "\"verify_1_title\":\"工程师\",\"vip\":{\"vip_level\":2,\"vip_type\":1}}}";

    /**
     * Reads the text of the TextView with this id under v.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersInfoAndOpensHisPages() {
        login();
        server.put("appapi.forum.example/index.php/api/User/userInfo", USER_INFO);
        MainActivity main = openMe();
        View me = page(main, MyFragment.class);
        // The request carries the logged-in uid as from_uid.
        assertEquals("7", request("api/User/userInfo").params.get("from_uid"));
        waitFor(() -> text(me, R.id.tv_jifen).equals("120"));
        assertEquals("alice", text(me, R.id.tv_user_name));
        assertEquals("等级：学徒", text(me, R.id.tv_grouptitle));
        assertEquals("3", text(me, R.id.tv_fensi));
        assertEquals("2", text(me, R.id.tv_my_messages_icon));
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_my_messages_icon).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tv_sis_messages_icon).getVisibility());
        assertEquals("工程师", text(me, R.id.tv_user_sign));
        // the rows that nothing handles stay hidden, so 收藏, 历史记录 and 入驻 show once
        for (int dead : new int[] {R.id.tv_collection, R.id.tv_my_histpry, R.id.tv_ruzhu}) {
            assertEquals(View.GONE, me.findViewById(dead).getVisibility());
        }

        // tv_my_collects opens MyCollectionActivity; rl_sis_message opens MyMessageActivity with
        // the system-message action as its extra.
        me.findViewById(R.id.tv_my_collects).performClick();
        assertEquals(MyCollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.rl_sis_message).performClick();
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(MyMessageActivity.ACTION_SHOW_SYSTEMMESSAGE, messages.getIntExtra("action", -1));
    }

    @Test
    public void loggedOutItAsksToLogIn() {
        MainActivity main = openMe();
        View me = page(main, MyFragment.class);
        // Without login() the fragment shows ll_login_before and hides ll_login_done.
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_login_before).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.ll_login_done).getVisibility());
        me.findViewById(R.id.tv_qiandao).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePointsMallOpensAfterItsCountdownUnlessClosed() {
        MainActivity main = openMe();
        View me = page(main, MyFragment.class);
        me.findViewById(R.id.tv_shopping).performClick();
        Dialog mall = ShadowDialog.getLatestDialog();
        TextView close = mall.findViewById(R.id.btn_close);
        // idle(0) runs pending tasks without moving the clock, so the close label shows the first
        // countdown value, 4s.
        idle(0);
        assertEquals(main.getString(R.string.close_shopping_dialog, "4s"), close.getText().toString());
        // Closed before the countdown ends, nothing starts even after 6 seconds, so closing
        // cancels the pending open.
        close.performClick();
        idle(6);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Left alone, a second dialog opens WebDealingActivity titled 积分商城 within 5 seconds; the
        // final check reads the dialog held from the first tap.
        me.findViewById(R.id.tv_shopping).performClick();
        idle(5);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDealingActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("积分商城", page.getStringExtra("title"));
        assertFalse(mall.isShowing());
    }

    /**
     * Advances the main looper's clock by that many seconds and runs the tasks due by then.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
