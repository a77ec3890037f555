// Stand-in for CalendarView's OnPagerChangeListener: told the {year, month, 1} of the month shown.
package com.othershe.calendarview.listener;

public interface OnPagerChangeListener {
    void onPagerChanged(int[] date);
}
