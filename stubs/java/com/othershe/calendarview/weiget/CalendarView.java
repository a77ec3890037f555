// Stand-in for CalendarView's month view: a week header over a 6 x 7 grid of days; a tap marks
// and reports that day, lastMonth/nextMonth page and report the month shown.
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;

import java.util.Calendar;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private int[] shown = CalendarUtil.getCurrentDate();
    private int[] selected;
    private TextView[] cells = new TextView[42];
    private OnPagerChangeListener onPagerChangeListener;
    private OnSingleChooseListener onSingleChooseListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public CalendarView setInitDate(String date) {
        String[] s = date.split("\\.");
        shown = new int[]{Integer.parseInt(s[0]), Integer.parseInt(s[1]), 1};
        return this;
    }

    public CalendarView setSingleDate(String date) {
        String[] s = date.split("\\.");
        selected = new int[]{Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2])};
        return this;
    }

    public void init() {
        build();
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        this.onPagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        this.onSingleChooseListener = listener;
    }

    public void lastMonth() {
        page(-1);
    }

    public void nextMonth() {
        page(1);
    }

    private void page(int step) {
        Calendar c = Calendar.getInstance();
        c.set(shown[0], shown[1] - 1 + step, 1);
        shown = new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1};
        build();
        if (onPagerChangeListener != null) {
            onPagerChangeListener.onPagerChanged(shown);
        }
    }

    private void build() {
        removeAllViews();
        // This stub draws its own Sunday-first week header above the days; in CalendarView the
        // week labels come from the separate WeekView widget.
        LinearLayout header = new LinearLayout(getContext());
        for (String w : WEEK) {
            header.addView(cell(w, Color.GRAY), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(header);
        Calendar c = Calendar.getInstance();
        c.set(shown[0], shown[1] - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                int[] day = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
                int diff = (day[0] - shown[0]) * 12 + day[1] - shown[1];
                final DateBean bean = new DateBean(day, diff < 0 ? 0 : diff > 0 ? 2 : 1);
                TextView tv = cell(String.valueOf(day[2]), Color.BLACK);
                tv.setTag(bean);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected = bean.getSolar();
                        mark();
                        if (onSingleChooseListener != null) {
                            onSingleChooseListener.onSingleChoose(v, bean);
                        }
                    }
                });
                cells[row * 7 + col] = tv;
                line.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            addView(line);
        }
        mark();
    }

    private void mark() {
        for (TextView tv : cells) {
            DateBean bean = (DateBean) tv.getTag();
            int[] day = bean.getSolar();
            if (selected != null && selected[0] == day[0] && selected[1] == day[1] && selected[2] == day[2]) {
                tv.setBackgroundColor(0xFF33B5E5);
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setTextColor(bean.getType() == 1 ? Color.BLACK : Color.LTGRAY);
            }
        }
    }

    private TextView cell(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }
}
