/*
 * Checks that the play-point screen asks for the balance of the user id set on the CINAPP
 * singleton and shows each field of the reply. Clicking the exchange button then opens
 * ExchangeListActivity.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoFrequencyActivityTest extends ServerTest {

    /**
     * Works under any root view, so the same helper reads both the whole window and the inflated
     * short-term row.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlayPointBalancesAndRules() {
        CINAPP.getInstance().setUId(7);
        // Totals arrive as JSON numbers and the rule values as strings. totalNum_short holds one
        // entry, so exactly one short-term row is expected.
        server.put("api.forum.example/index.php/api/User/getVideoFrequency", "{\"code\":200,\"msg\":\"\",\"data\":{"
                + "\"vipName\":\"普通会员\",\"totalNum\":120,\"totalNum_long\":70,\"daily_randomised\":\"10\","
                + "\"each_day\":\"3\",\"each_num\":\"2\",\"video_share_num\":\"5\",\"top_ip\":\"20\","
                + "\"upload_original\":\"30\",\"upload_notoriginal\":\"8\","
                + "\"totalNum_short\":[{\"num\":50,\"expiration_time\":\"2030-01-01\"}]}}");
        VideoFrequencyActivity activity = Robolectric.buildActivity(VideoFrequencyActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertEquals("7", request("getVideoFrequency").params.get("user_id"));
        // The total is shown with a "点" suffix, so 120 becomes "120点". Waiting on it ensures the
        // reply has been applied before the other fields, filled from the same reply, are read.
        waitFor(() -> "120点".equals(text(screen, R.id.tv_totalNum)));
        assertEquals("普通会员", text(screen, R.id.tv_vipName));
        assertEquals("70", text(screen, R.id.tv_totalNum_long));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_totalNum_short_all).getVisibility());
        // Short-term entries are added as children of ll_daily_randomised, whatever its id
        // suggests. One entry in the reply gives one child.
        LinearLayout shortTerm = activity.findViewById(R.id.ll_daily_randomised);
        assertEquals(1, shortTerm.getChildCount());
        assertEquals("50", text(shortTerm, R.id.tv_num));
        assertEquals("有效期至 2030-01-01", text(shortTerm, R.id.tv_expiration_time));
        // The first rule line is built from daily_randomised 10, each_day 3 and each_num 2. The
        // second is built from video_share_num 5 and top_ip 20.
        assertEquals("1. 每日随机获得 10 个短期播放点（3 天内每天 2 次）", text(screen, R.id.tv_guize1));
        assertEquals("2. 分享视频得 5 个播放点，每日上限 20 个 IP", text(screen, R.id.tv_guize2));

        activity.findViewById(R.id.tv_duihuan).performClick();
        assertEquals(ExchangeListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
