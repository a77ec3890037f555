// Stand-in for CalendarView's CalendarUtil: today's date as {year, month, day}.
package com.othershe.calendarview.utils;

import java.util.Calendar;

public class CalendarUtil {
    public static int[] getCurrentDate() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }
}
