// Stand-in for the WheelPicker library's DatePicker, year-month mode: year and month wheels kept
// inside the range; confirm hands "yyyy" and "MM" to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends WheelPicker {
    public static final int YEAR_MONTH = 1;
    private int startYear = 1970, startMonth = 1;
    private int endYear, endMonth = 12;
    private int selectedYear, selectedMonth;
    private NumberPicker yearWheel, monthWheel;
    private OnYearMonthPickListener onDatePickListener;

    /**
     * mode is ignored: this stub always builds year and month wheels, while the library's picker
     * also offers year-month-day and month-day modes chosen by this argument.
     */
    public DatePicker(Activity activity, int mode) {
        super(activity);
        Calendar c = Calendar.getInstance();
        endYear = c.get(Calendar.YEAR);
        selectedYear = endYear;
        selectedMonth = c.get(Calendar.MONTH) + 1;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        this.onDatePickListener = listener;
    }

    /**
     * The wheels here are platform NumberPickers rather than the library's own wheel views.
     */
    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        yearWheel = makeWheel();
        monthWheel = makeWheel();
        yearWheel.setMinValue(startYear);
        yearWheel.setMaxValue(endYear);
        yearWheel.setWrapSelectorWheel(!cycleDisable);
        yearWheel.setValue(Math.max(startYear, Math.min(endYear, selectedYear)));
        monthWheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonths(monthWheel.getValue());
            }
        });
        updateMonths(selectedMonth);
        layout.addView(yearWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(monthWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return layout;
    }

    private void updateMonths(int month) {
        int year = yearWheel.getValue();
        int min = year == startYear ? startMonth : 1;
        int max = year == endYear ? endMonth : 12;
        monthWheel.setMinValue(min);
        monthWheel.setMaxValue(max);
        monthWheel.setWrapSelectorWheel(!cycleDisable);
        monthWheel.setValue(Math.max(min, Math.min(max, month)));
    }

    @Override
    protected void onSubmit() {
        selectedYear = yearWheel.getValue();
        selectedMonth = monthWheel.getValue();
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(String.valueOf(selectedYear), String.format(Locale.US, "%02d", selectedMonth));
        }
    }

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }
}
