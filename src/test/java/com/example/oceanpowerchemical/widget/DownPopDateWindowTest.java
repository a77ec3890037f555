/*
 * Checks the date-range popup on the points-record tab of MyJifenActivity. Tapping a day fills the
 * begin date. Choosing the end field, moving to the next month and tapping a day fills the end.
 * The query button then sends starttime and endtime to the credit endpoint and labels the filter
 * with one range. Expected dates come from the current calendar, so the test holds in any month.
 */
package com.example.oceanpowerchemical.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.activity.MyJifenActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.MyJifen_Jilu_Fragment;
import com.othershe.calendarview.bean.DateBean;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DownPopDateWindowTest extends ServerTest {

    /**
     * Key for the credit answer: one ext type, no op types and an empty record list.
     */
    static final String CREDIT = "bbs.forum.example/home_app.php";

    /** The day cell of the month on show (type 1) with this day number. */
    private static View day(View view, int day) {
        // Depth-first search; the first cell in child order tagged with a type 1 DateBean whose
        // solar day, index 2, equals day is returned, else null.
        if (view.getTag() instanceof DateBean && ((DateBean) view.getTag()).getType() == 1
                && ((DateBean) view.getTag()).getSolar()[2] == day) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = day(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedDaysFillTheRangeThatFiltersThePointsRecord() {
        CINAPP.getInstance().setUId(7);
        server.put(CREDIT, "{\"code\":200,\"exttype\":[{\"id\":\"0\",\"name\":\"不限\"}],\"optype\":[],\"list\":[]}");
        MyJifenActivity activity = Robolectric.buildActivity(MyJifenActivity.class,
                new Intent().putExtra("currentTab", 1)).setup().get();
        Fragment jilu = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Ends holding the last MyJifen_Jilu_Fragment among the activity's fragments.
            jilu = f instanceof MyJifen_Jilu_Fragment ? f : jilu;
        }
        // The tab's own first load already sends starttime; waiting for it and then clearing keeps
        // it apart from the request the query button sends.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.params.containsKey("starttime")));
        server.clear();

        jilu.getView().findViewById(R.id.sel_time).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View window = popup.getContentView();
        Calendar now = Calendar.getInstance();
        day(window, 15).performClick();
        // Calendar months count from 0, hence the +1 in the expected text.
        String begin = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月15日";
        assertEquals(begin, text(window, R.id.et_begin_date));

        window.findViewById(R.id.et_end_date).performClick();
        window.findViewById(R.id.nextMonth).performClick();
        now.add(Calendar.MONTH, 1);
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(window, R.id.title));
        day(window, 3).performClick();
        // A day tapped while the end field is chosen must leave the begin date unchanged.
        assertEquals(begin, text(window, R.id.et_begin_date));

        window.findViewById(R.id.tv_chaxun).performClick();
        Map<String, String> sent = request("home_app.php").params;
        // starttime falls in the month before the one now on show, so the calendar steps back a
        // month and then forward again for endtime; %tm pads the month to two digits.
        now.add(Calendar.MONTH, -1);
        assertEquals(String.format(Locale.US, "%tY-%<tm-15", now), sent.get("starttime"));
        now.add(Calendar.MONTH, 1);
        assertEquals(String.format(Locale.US, "%tY-%<tm-03", now), sent.get("endtime"));
        // The label must count one active time-range filter.
        assertEquals("时间范围(1)", text(jilu.getView(), R.id.ll_sel_time));
    }
}
