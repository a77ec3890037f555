/*
 * Drives the points screen through its three tabs against canned server answers. The summary tab
 * shows the credit fields and opens the exchange screen. The records tab sends a new list request
 * for each choice made in its filter popups. The rules tab lists entries taken from an app
 * constant. openPoints logs in, stubs user info and the records endpoint, then opens the activity
 * laid out. Tests clear the recorded requests before each step, so later lookups see only what
 * that step caused.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.fragment.MyJifen_Guize_Fragment;
import com.example.oceanpowerchemical.fragment.MyJifen_Jilu_Fragment;
import com.example.oceanpowerchemical.fragment.MyJifen_MeFragment;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyJifenActivityTest extends UserPagesTest {

    /**
     * One endpoint answers both the filter-type lookup and the record list, so one canned body
     * serves both calls; the tests tell the calls apart by their parameters.
     */
    static final String RECORDS = "bbs.forum.example/home_app.php";

    /**
     * The stubs go in after login and before the activity opens, because the first loads start
     * while it sets up.
     */
    private MyJifenActivity openPoints() {
        login();
        server.put("api.example/index.php/api/User/userInfo", "{\"code\":200,\"data\":{\"uid\":7,\"grouptitle\":\"学徒\","
                + "\"credits\":\"120\",\"extcredits1\":\"8\",\"extcredits3\":55}}");
        // the record list and the filter types come from the same address
        server.put(RECORDS, "{\"code\":200,\"exttype\":[{\"id\":\"0\",\"name\":\"不限\"},{\"id\":\"3\",\"name\":\"财富\"}],"
                + "\"optype\":[{\"id\":\"TRC\",\"name\":\"任务奖励\"}],\"list\":[{\"optype\":\"任务奖励\",\"dateline\":\"2024-01-06\",\"extcredits3\":\"5\"}]}");
        return openLaidOut(MyJifenActivity.class, new Intent().putExtra("title", "我的积分"));
    }

    /**
     * Reads the latest popup window Robolectric recorded for the application, so call it right
     * after the click that shows the popup you want.
     */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    @Test
    public void showsThePointsAndOpensTheExchange() {
        MyJifenActivity activity = openPoints();
        View me = page(activity, MyJifen_MeFragment.class);
        TextView credits = me.findViewById(R.id.tv_jifen);
        // Credits arrive asynchronously, so the test waits on them before reading the other fields
        // from the same answer; extcredits3, a JSON number rather than a string, still shows as
        // "55".
        waitFor(() -> "120".equals(credits.getText().toString()));
        assertEquals("55", ((TextView) me.findViewById(R.id.tv_caifu_num)).getText().toString());
        assertEquals("现有等级：学徒", ((TextView) me.findViewById(R.id.tv_dengji)).getText().toString());
        me.findViewById(R.id.tv_jifen_duihuan).performClick();
        // Robolectric records the started intent instead of launching it, so the target class can
        // be read back.
        assertEquals(JiFenDuihuanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filtersTheRecordsByIncomeAndDate() {
        MyJifenActivity activity = openPoints();
        activity.findViewById(R.id.tab_2).performClick();
        View records = page(activity, MyJifen_Jilu_Fragment.class);
        // Opening the records tab triggers a list request carrying an income parameter; waiting
        // for it avoids racing the first load, which uses exttype "0".
        waitFor(() -> server.requests().stream().filter(r -> r.params.containsKey("income")).count() > 0);
        assertEquals("0", server.last("home_app.php").params.get("exttype"));

        // Cleared so that request() below matches only the request caused by the income choice.
        server.clear();
        records.findViewById(R.id.sel_shouzhi).performClick();
        RecyclerView choices = popup().findViewById(R.id.rv_list);
        // Picking row 2 of the income popup sends income "1" and gives the button the label
        // asserted below.
        row(choices, 2).findViewById(R.id.tv_title).performClick();
        assertEquals("1", request("home_app.php").params.get("income"));
        assertEquals("收支(1)", ((TextView) records.findViewById(R.id.ll_sel_shouzhi)).getText().toString());

        server.clear();
        records.findViewById(R.id.sel_time).performClick();
        ((TextView) popup().findViewById(R.id.et_begin_date)).setText("2024年1月5日");
        popup().findViewById(R.id.tv_chaxun).performClick();
        assertEquals("2024-01-05", request("home_app.php").params.get("starttime"));
        assertEquals("", server.last("home_app.php").params.get("endtime"));
        assertEquals("1", server.last("home_app.php").params.get("income"));
        assertEquals("时间范围(1)", ((TextView) records.findViewById(R.id.ll_sel_time)).getText().toString());
        RecyclerView list = records.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Each record's optype is shown wrapped in 【】.
        assertEquals("【任务奖励】", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theRecordsStillLoadWhenTheFilterTypesFailed() {
        login();
        MyJifenActivity activity = openLaidOut(MyJifenActivity.class, new Intent().putExtra("title", "我的积分"));
        // Nothing is stubbed for the records endpoint yet, so the filter-type request
        // (mod=rettypes) is answered without a stub; settle lets that answer be handled before the
        // list is stubbed.
        sent("home_app.php", "mod", "rettypes");
        settle();
        server.put(RECORDS, "{\"code\":200,\"exttype\":[],\"optype\":[],\"list\":[]}");
        activity.findViewById(R.id.tab_2).performClick();
        View records = page(activity, MyJifen_Jilu_Fragment.class);
        records.findViewById(R.id.sel_shouzhi).performClick();
        row(popup().findViewById(R.id.rv_list), 2).findViewById(R.id.tv_title).performClick();
        // Even with no filter types loaded, choosing an income still sends a list request, with
        // optype "0".
        assertEquals("0", sent("home_app.php", "income", "1").params.get("optype"));
    }

    @Test
    public void leavingBeforeAFailedAnswerArrivesKeepsTheAppUp() {
        login();
        server.put("api.example/index.php/api/User/userInfo", "{\"code\":500,\"msg\":\"忙\"}");
        server.put(RECORDS, "{\"code\":500,\"msg\":\"忙\"}");
        RequestQueue queue = CINAPP.getInstance().getRequestQueue();
        // With the queue stopped, both requests stay queued while the activity opens and
        // Ui.closeAll closes it; restarting then delivers the failing answers to a closed screen.
        queue.stop();
        open(MyJifenActivity.class, new Intent().putExtra("title", "我的积分"));
        Ui.closeAll();
        queue.start();
        // Confirms the queued user-info request really went out after the restart; the test passes
        // if handling its failure throws nothing through settle.
        sent("userInfo", "from_uid", "7");
        settle();
    }

    @Test
    public void showsTheRules() {
        MyJifenActivity activity = openPoints();
        activity.findViewById(R.id.tab_3).performClick();
        RecyclerView rules = page(activity, MyJifen_Guize_Fragment.class).findViewById(R.id.rv_list);
        // The rules list fills after a delay, so the main looper is idled 600 ms first; its count
        // matches Constant.JIFEN_GUIZE, not a server answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Constant.JIFEN_GUIZE.size(), rules.getAdapter().getItemCount());
    }
}
