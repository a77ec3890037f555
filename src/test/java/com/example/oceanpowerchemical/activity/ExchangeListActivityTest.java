/*
 * Covers exchanging wealth for a package. The list loaded from exchangeList shows the balance and
 * splits each title into two text views. A package must be tapped before the exchange button opens
 * a confirm dialog, and confirming posts the picked eid. openAndPickTheSecond() builds that state.
 * The tests then answer with success, which reloads the list and clears the pick, or with a
 * refusal, which offers the recharge page for uid 7.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.ExchangeListData;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExchangeListActivityTest extends ServerTest {

    static final String API = "api.forum.example/index.php/api/User/";

    /**
     * Reads the title of whichever dialog was shown last.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    /** Opens the list of two packages and picks the second. */
    private ExchangeListActivity openAndPickTheSecond() {
        CINAPP.getInstance().setUId(7);
        // Caifu "300" is shown as "300点". The title "30播放点/25财富" is split at the slash: tv1 gets
        // "30播放点" and tv2 gets "/25财富".
        server.put(API + "exchangeList", "{\"code\":200,\"data\":{\"caifu\":\"300\",\"haichuanbi\":\"12\",\"exchangeList\":["
                + "{\"eid\":\"e1\",\"title\":\"10播放点/10财富\"},{\"eid\":\"e2\",\"title\":\"30播放点/25财富\"}]}}");
        ExchangeListActivity activity = Robolectric.buildActivity(ExchangeListActivity.class).setup().get();
        // Reuses a helper from ChooseDirectionActivityTest to get the two-row list ready before
        // its children are read.
        RecyclerView list = ChooseDirectionActivityTest.laidOut(activity.findViewById(R.id.rv_list), 2);
        assertEquals("300点", ((TextView) activity.findViewById(R.id.tv_caifu)).getText().toString());
        assertEquals("30播放点", ((TextView) list.getChildAt(1).findViewById(R.id.tv1)).getText().toString());
        assertEquals("/25财富", ((TextView) list.getChildAt(1).findViewById(R.id.tv2)).getText().toString());
        // Pressing exchange before any pick only toasts 请选择兑换套餐.
        activity.findViewById(R.id.tv_duihuan).performClick();
        assertEquals("请选择兑换套餐", ShadowToast.getTextOfLatestToast());

        ChooseDirectionActivity1Test.tap(list, list.getChildAt(1));
        List<ExchangeListData.ExchangeList> packages = ((BaseQuickAdapter) list.getAdapter()).getData();
        // The pick is single-choice: the tapped row is checked and the other is not.
        assertFalse(packages.get(0).isCheck());
        assertTrue(packages.get(1).isCheck());
        activity.findViewById(R.id.tv_duihuan).performClick();
        // The confirm text uses the part of the title before the slash.
        assertEquals("确认要兑换30播放点？", dialogText());
        return activity;
    }

    @Test
    public void exchangesThePickedPackage() {
        ExchangeListActivity activity = openAndPickTheSecond();
        server.put(API + "exchange", "{\"code\":200,\"msg\":\"\"}");
        // This second exchangeList stub (caifu 270, one package) is what the reload after success
        // returns. Waiting for "270点" later proves the reload happened.
        server.put(API + "exchangeList", "{\"code\":200,\"data\":{\"caifu\":\"270\",\"haichuanbi\":\"42\",\"exchangeList\":["
                + "{\"eid\":\"e1\",\"title\":\"10播放点/10财富\"}]}}");
        server.clear();
        clickInDialog("确认");
        // The picked row's eid, "e2", is posted together with user_id "7".
        assertEquals("e2", request("exchange").params.get("eid"));
        assertEquals("7", server.last("exchange").params.get("user_id"));
        waitFor(() -> dialogText().startsWith("恭喜您兑换成功"));
        // The success dialog stays up while the list reloads behind it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        request("exchangeList");

        // the reloaded list has nothing picked, so exchanging again first asks for a package
        waitFor(() -> "270点".equals(((TextView) activity.findViewById(R.id.tv_caifu)).getText().toString()));
        // Resetting toasts makes the next assert pass only on a fresh toast, not on the one from
        // before the pick.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_duihuan).performClick();
        assertEquals("请选择兑换套餐", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notEnoughWealthOffersTheRechargePage() {
        ExchangeListActivity activity = openAndPickTheSecond();
        server.put(API + "exchange", "{\"code\":-1,\"msg\":\"财富不足\"}");
        clickInDialog("确认");
        request("exchange");
        // A refusal shows a dialog starting 抱歉您的财富. Its 去充值 button opens
        // WebDealingChongZhiActivity with a url ending "dotype=recharge&uid=7".
        waitFor(() -> dialogText().startsWith("抱歉您的财富"));
        clickInDialog("去充值");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebDealingChongZhiActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("dotype=recharge&uid=7"));
    }
}
