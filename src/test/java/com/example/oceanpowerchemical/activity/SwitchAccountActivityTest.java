/*
 * Tests the account-switch screen, fed from the "userData" cache holding alice (7, signed in) and
 * bob (8). The first test checks the list: two accounts plus an add-account row, the current-user
 * tag only on alice, alice refused deletion, bob deleted from the cache, and "添加账号" opening
 * LoginActivity. The second test slides bob's row open and checks that the first tap only closes
 * it. It then switches and checks that the session takes bob's id, name and token from the
 * userInfo answer.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.Login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SwitchAccountActivityTest extends ServerTest {

    /**
     * A cached account carrying only an id and a name.
     */
    private static Login.DataBean user(int id, String name) {
        Login.DataBean user = new Login.DataBean();
        user.setId(id);
        user.setUsername(name);
        return user;
    }

    /** Alice (7, signed in) and Bob (8) in the account cache; the screen laid out. */
    private static RecyclerView open(SwitchAccountActivity[] activity) {
        CINAPP.getInstance().setUId(7);
        List<Login.DataBean> users = new ArrayList<>();
        users.add(user(7, "alice"));
        users.add(user(8, "bob"));
        CINAPP.getInstance().saveCatch("userData", (Serializable) users);
        activity[0] = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
        RecyclerView list = activity[0].findViewById(R.id.rv_list);
        int width = CINAPP.screenWidth;
        // The list is measured and laid out by hand at screen width by 800 px, so its rows exist
        // as children for getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 800);
        return list;
    }

    @Test
    public void listsTheCachedAccountsRemovesOneAndAddsAnother() {
        SwitchAccountActivity[] activity = new SwitchAccountActivity[1];
        RecyclerView list = open(activity);
        // 3 is the two cached accounts plus the add-account row clicked later.
        assertEquals(3, list.getAdapter().getItemCount());
        View alice = list.getChildAt(0), bob = list.getChildAt(1);
        assertEquals("bob", ((TextView) bob.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, alice.findViewById(R.id.tv_tag).getVisibility());
        assertEquals(View.GONE, bob.findViewById(R.id.tv_tag).getVisibility());

        alice.findViewById(R.id.tv_delete).performClick();
        assertEquals("不可删除当前登录用户", ShadowToast.getTextOfLatestToast());
        bob.findViewById(R.id.tv_delete).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, the cache is rewritten with only alice, id 7.
        List<Login.DataBean> left = (List<Login.DataBean>) CINAPP.getInstance().getCatch("userData");
        assertEquals(1, left.size());
        assertEquals(7, left.get(0).getId());

        // Lays the list out again after the delete, so its rows match the shortened list before
        // the add-account text is looked for.
        list.layout(0, 0, CINAPP.screenWidth, 800);
        assertTrue(clickText(list, "添加账号"));
        waitFor(activity[0]::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity[0]).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Drags from x 200, y 20 by dx in four equal moves 10 ms apart, then lifts at 60 ms. With dx
     * -120 the moves go to 170, 140, 110 and 80, and the lift is at 80.
     */
    private static void slide(View row, int dx) {
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 20, 0));
        for (int i = 1; i <= 4; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 200 + dx * i / 4, 20, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 200 + dx, 20, 0));
    }

    @Test
    public void switchingTakesOverTheOtherAccountsSession() {
        server.put("appapi.forum.example/index.php/api/User/userInfo", "{\"code\":200,\"msg\":\"\",\"data\":{\"id\":8,"
                + "\"uid\":8,\"username\":\"bob\",\"accessToken\":\"at8\",\"user_suggestion\":{\"id\":\"1\",\"tid\":\"2\"}}}");
        SwitchAccountActivity[] activity = new SwitchAccountActivity[1];
        RecyclerView list = open(activity);
        // a row slid open takes the next tap to close it
        slide(list.getChildAt(1), -120);
        list.getChildAt(1).findViewById(R.id.layout_content).performClick();
        settle();
        // The first tap only closed the row, so no confirm dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());
        list.getChildAt(1).findViewById(R.id.layout_content).performClick();
        clickInDialog("确认");
        // user_id "8" is bob's id.
        assertEquals("8", request("userInfo").params.get("user_id"));
        waitFor(activity[0]::isFinishing);
        assertTrue(activity[0].isFinishing());
        // All three session values come from the userInfo answer: id 8, username "bob" and
        // accessToken "at8".
        assertEquals(8, CINAPP.getInstance().getUId());
        assertEquals("bob", CINAPP.getInstance().getUserName());
        assertEquals("at8", CINAPP.getInstance().getAccessToken());
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
    }
}
