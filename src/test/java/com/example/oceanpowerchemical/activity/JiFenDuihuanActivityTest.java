/*
 * Tests exchanging credits for wealth. The screen opens with 55 wealth from userInfo's
 * extcredits3, and typing an amount fills the wealth field with ten times it, capped by that
 * balance. Tapping exchange posts home_app.php with exchangeamount, fromcredits 3 and tocredits 4.
 * Only a code 200 reply reloads userInfo, shows the success dialog and resets the wealth field. A
 * refusal shows its msg and keeps the amount, and a reply that arrives after leaving shows no
 * dialog.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class JiFenDuihuanActivityTest extends UserPagesTest {

    static final String EXCHANGE = "web.sample-forum.example/home_app.php";

    /**
     * Waits until 55 is shown, then clears the server records, so later last() lookups only see
     * requests made after opening.
     */
    private JiFenDuihuanActivity openWith55() {
        login();
        server.put("appapi.sample-forum.example/index.php/api/User/userInfo", "{\"code\":200,\"data\":{\"uid\":7,\"credits\":\"120\",\"extcredits3\":55}}");
        JiFenDuihuanActivity activity = open(JiFenDuihuanActivity.class, new Intent());
        waitFor(() -> "55".equals(((TextView) activity.findViewById(R.id.tv_caifu_num)).getText().toString()));
        server.clear();
        return activity;
    }

    private static String text(JiFenDuihuanActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void onlyTheServersYesMarksTheExchangeDone() {
        server.put(EXCHANGE, "{\"code\":200,\"msg\":\"ok\"}");
        JiFenDuihuanActivity activity = openWith55();
        ((EditText) activity.findViewById(R.id.et_duihuan_jifen)).setText("5");
        // The amount 5 gives 5 × 10 = 50 in the wealth field.
        assertEquals("50", text(activity, R.id.et_duihuan_caifu));
        activity.findViewById(R.id.tv_jifen_duihuan).performClick();
        Map<String, String> sent = request("home_app.php").params;
        assertEquals("5", sent.get("exchangeamount"));
        assertEquals("3", sent.get("fromcredits"));
        assertEquals("4", sent.get("tocredits"));
        // The userInfo reload comes only after the successful exchange.
        request("api/User/userInfo");
        assertTrue(dialogTitle().startsWith("恭喜您，兑换成功！"));
        // After success the wealth field is reset to "0".
        assertEquals("0", text(activity, R.id.et_duihuan_caifu));
    }

    @Test
    public void aRefusedExchangeShowsWhyAndKeepsTheAmount() {
        server.put(EXCHANGE, "{\"code\":-1,\"msg\":\"今日兑换已达上限\"}");
        JiFenDuihuanActivity activity = openWith55();
        ((EditText) activity.findViewById(R.id.et_duihuan_jifen)).setText("3");
        activity.findViewById(R.id.tv_jifen_duihuan).performClick();
        request("home_app.php");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("今日兑换已达上限", dialogTitle());
        assertEquals("3", text(activity, R.id.et_duihuan_jifen));
        // No userInfo reload follows a refusal.
        assertEquals(null, server.last("api/User/userInfo"));
    }

    @Test
    public void noMoreThanTheWealthAllows() {
        JiFenDuihuanActivity activity = openWith55();
        ((EditText) activity.findViewById(R.id.et_duihuan_jifen)).setText("9");
        assertEquals("5", text(activity, R.id.et_duihuan_jifen));
        assertEquals("50", text(activity, R.id.et_duihuan_caifu));
        assertEquals("抱歉，您的财富不足，请充值财富", dialogTitle());
    }

    @Test
    public void anExchangeAnsweredAfterLeavingShowsNoDialog() {
        server.put(EXCHANGE, "{\"code\":200,\"msg\":\"ok\"}");
        JiFenDuihuanActivity activity = openWith55();
        ((EditText) activity.findViewById(R.id.et_duihuan_jifen)).setText("5");
        activity.findViewById(R.id.tv_jifen_duihuan).performClick();
        // Leaving before the reply arrives; after settle() no dialog has been shown at all.
        activity.onBackPressed();
        request("home_app.php");
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
