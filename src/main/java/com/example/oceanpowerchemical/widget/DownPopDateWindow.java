/*
 * Shows a full-screen, dimmed popup for picking a begin and an end date from a month calendar.
 * Tapping either date field or its row makes that field the target (selEditText) and highlights
 * it. Choosing a day writes "year年month月day日" into the target, and each clear button shows only
 * while its field holds text. The query button dismisses the popup, reformats each non-empty date
 * with MyTool.getYyyymmddDate and reports the stored type and both dates to the
 * OnItemClickListener. Showing plays animationIn on the content block, and dismissing plays
 * animationOut first, closing the window only when it ends.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.JifenJiluSelAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.RettypesData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.ScreenUtils;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;

import java.util.List;

/**
 * description：时间查询PopWindow
 */
public class DownPopDateWindow extends PopupWindow implements View.OnClickListener {


    /**
     * Played on id_ll_content when the popup is shown and before it closes; the out animation's
     * listener does the real close.
     */
    private Animation animationIn;
    private Animation animationOut;
    private View window;
    private Context context;

    private OnItemClickListener onItemClickListener;
    /**
     * A caller-set value that is only passed back through onItemClick; it defaults to 0.
     */
    private int type;
    private EditText et_begin_date;
    private EditText et_end_date;
    private View et_begin_date_line;
    private View et_end_date_line;
    private View rl_begin_date;
    private View rl_end_date;
    private View tv_begin_date;
    private View tv_end_date;


    private TextView tv_start_date_clear;
    private TextView tv_end_date_clear;

    /**
     * The field the calendar writes into: either et_begin_date or et_end_date, starting with the
     * begin field.
     */
    private EditText selEditText;


    /**
     * True from the start of the close animation until it ends, so repeated dismiss calls within
     * that time do nothing.
     */
    private boolean isDismiss = false;
    private CalendarView calendarView;
    private TextView title;
    private ImageView lastMonth;
    private ImageView nextMonth;
    private TextView tv_chaxun;
    /**
     * Today's date as {year, month, day}, read once when the window is created and used for the
     * calendar's first page and preselected day.
     */
    private int[] cDate = CalendarUtil.getCurrentDate();

    public DownPopDateWindow(Context context) {
        this.context = context;
        // Inflating with a null parent ignores the layout root's own layout params; the window
        // size is set right after instead.
        window = LayoutInflater.from(context).inflate(R.layout.downpop_window_date, null);
        setContentView(window);

        // Uses the full screen size by default; showAsDropDown may shrink the height on newer
        // platforms.
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ScreenUtils.getScreenHeight(context));
        setAnimationStyle(R.style.WindowStyle);
        // Focusable with outside touch enabled, so a tap outside or Back closes the popup through
        // the overridden dismiss().
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Alpha 123 of 255 gives roughly 48% black behind the content.
        ColorDrawable dw2 = new ColorDrawable(Color.argb(123, 0, 0, 0));
        setBackgroundDrawable(dw2);
        animationIn = AnimationUtils.loadAnimation(context, R.anim.photo_album_show);
        animationOut = AnimationUtils.loadAnimation(context, R.anim.photo_album_dismiss);
        initView();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    private LinearLayout id_ll_root;
    private LinearLayout id_ll_content;


    public void initView() {
        id_ll_root = (LinearLayout) window.findViewById(R.id.id_ll_root);
        id_ll_content = (LinearLayout) window.findViewById(R.id.id_ll_content);
        calendarView = (CalendarView) window.findViewById(R.id.calendar);

        et_begin_date = (EditText) window.findViewById(R.id.et_begin_date);
        et_end_date = (EditText) window.findViewById(R.id.et_end_date);
        title = (TextView) window.findViewById(R.id.title);
        tv_chaxun = (TextView) window.findViewById(R.id.tv_chaxun);
        lastMonth = (ImageView) window.findViewById(R.id.lastMonth);
        nextMonth = (ImageView) window.findViewById(R.id.nextMonth);

        et_begin_date_line = window.findViewById(R.id.et_begin_date_line);
        et_end_date_line = window.findViewById(R.id.et_end_date_line);
        rl_begin_date = window.findViewById(R.id.rl_begin_date);
        rl_end_date = window.findViewById(R.id.rl_end_date);

        tv_begin_date = window.findViewById(R.id.tv_begin_date);
        tv_end_date = window.findViewById(R.id.tv_end_date);

        tv_start_date_clear = (TextView) window.findViewById(R.id.tv_start_date_clear);
        tv_end_date_clear = (TextView) window.findViewById(R.id.tv_end_date_clear);

        tv_start_date_clear.setVisibility(View.GONE);
        tv_end_date_clear.setVisibility(View.GONE);


        id_ll_root.setOnClickListener(this);

        lastMonth.setOnClickListener(this);
        nextMonth.setOnClickListener(this);


        tv_start_date_clear.setOnClickListener(this);
        tv_end_date_clear.setOnClickListener(this);
        et_begin_date.setOnClickListener(this);
        et_end_date.setOnClickListener(this);
        tv_chaxun.setOnClickListener(this);
        rl_begin_date.setOnClickListener(this);
        rl_end_date.setOnClickListener(this);
        tv_begin_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);

        et_begin_date.setClickable(true);
        et_end_date.setClickable(true);

        // TYPE_NULL keeps the soft keyboard away, so the fields are filled only from the calendar;
        // setClickable above lets taps reach onClick.
        et_begin_date.setInputType(InputType.TYPE_NULL);
        et_end_date.setInputType(InputType.TYPE_NULL);

        // Starts with the begin field highlighted in color_login and the end field greyed,
        // matching the selEditText choice below.
        et_begin_date.setHintTextColor(et_begin_date.getResources().getColor(R.color.color_login));
        et_begin_date.setTextColor(et_begin_date.getResources().getColor(R.color.color_login));
        et_end_date.setHintTextColor(et_end_date.getResources().getColor(R.color.color_c1));
        et_end_date.setTextColor(et_end_date.getResources().getColor(R.color.black));

        et_begin_date_line.setBackgroundColor(et_end_date.getResources().getColor(R.color.color_login));
        et_end_date_line.setBackgroundColor(et_end_date.getResources().getColor(R.color.color_c1));

        et_begin_date.clearFocus();
        et_end_date.clearFocus();

        selEditText = et_begin_date;
        //配置CalendarView
        calendarView
                .setInitDate(cDate[0] + "." + cDate[1])
                .setSingleDate(cDate[0] + "." + cDate[1] + "." + cDate[2]).init();
        // The title uses the same current date, and the page listener below keeps it in step when
        // the month changes.
        title.setText(cDate[0] + "年" + cDate[1] + "月");

        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                // The calendar reports its new page as {year, month}.
                title.setText(date[0] + "年" + date[1] + "月");
            }
        });

        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                title.setText(date.getSolar()[0] + "年" + date.getSolar()[1] + "月");
                // Only a chosen date whose getType() is 1 is written into the target field; other
                // types only update the title.
                if (date.getType() == 1) {
                    selEditText.setText(date.getSolar()[0] + "年" + date.getSolar()[1] + "月" + date.getSolar()[2] + "日");
                    String begin_date = et_begin_date.getText().toString();
                    String end_date = et_end_date.getText().toString();

                    // Both fields are checked, not just the target, so each clear button is
                    // visible exactly while its field holds a date.
                    if (begin_date.length() > 0) {
                        tv_start_date_clear.setVisibility(View.VISIBLE);
                    } else {
                        tv_start_date_clear.setVisibility(View.GONE);
                    }

                    if (end_date.length() > 0) {
                        tv_end_date_clear.setVisibility(View.VISIBLE);
                    } else {
                        tv_end_date_clear.setVisibility(View.GONE);
                    }


                }
            }
        });


    }

    public void bindData(List<RettypesData.ItemBean> data, RettypesData.ItemBean selData) {
        CINAPP.getInstance().logE("bindData data.size() = " + data.size());
    }


    @Override
    public void showAsDropDown(View anchor) {
        try {
            // For example, with a 1920 px screen and an anchor whose visible bottom is at 300 px,
            // the popup height becomes 1620 px, reaching from the anchor to the bottom edge.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0及以上
                //获取anchor在屏幕中的位置
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                //得到新高度
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                //设置当前height
                this.setHeight(h);
            }
            super.showAsDropDown(anchor);
            // Resets the guard so a window that was closed can be shown and dismissed again; any
            // exception skips this and the in animation and is only printed.
            isDismiss = false;
            id_ll_content.startAnimation(animationIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int type, String beginDate, String endDate);
    }

    public void setOnItemClickListener(JifenJiluSelAdapter.OnItemClickListener onItemClickListener) {
    }

    /**
     * This overload stores the callback that the query button calls.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * The first call marks the window as closing and starts the out animation; the nested
     * dismiss() call, and any later one before the animation ends, hit the isDismiss guard and
     * return. The window actually closes in onAnimationEnd, which clears the flag and calls
     * PopupWindow's own dismiss. Setting the listener on the shared animationOut replaces the one
     * from the previous close.
     */
    @Override
    public void dismiss() {
        DebugUtil.i("PopWindow:", "dismiss");
        if (!isDismiss) {
            isDismiss = true;
            id_ll_content.startAnimation(animationOut);
            dismiss();
            animationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isDismiss = false;
                    // On API 16 and lower, the real close is posted to a handler instead of
                    // running inside the animation callback.
                    if (Build.VERSION.SDK_INT <= 16) {
                        dismiss4Pop();
                    } else {
                        DownPopDateWindow.super.dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }


    /**
     * new Handler() binds to the calling thread's looper, here the UI thread running the animation
     * callback, so the close runs after that callback returns.
     */
    private void dismiss4Pop() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                DownPopDateWindow.super.dismiss();
            }
        });

    }


    @Override
    public void onClick(View v) {
        // id_ll_root is registered as a click target but has no case here, so taps on it do
        // nothing.
        switch (v.getId()) {
            case R.id.lastMonth:
                calendarView.lastMonth();
                break;
            case R.id.nextMonth:
                calendarView.nextMonth();
                break;
            // All three views of a row select the same field. That field gets color_login text,
            // hint and underline; the other field gets a color_c1 hint and underline with color_62
            // text. selEditText then moves to the chosen field.
            case R.id.et_begin_date:
            case R.id.rl_begin_date:
            case R.id.tv_begin_date:
                //设置开始时间
                et_begin_date.setHintTextColor(et_begin_date.getResources().getColor(R.color.color_login));
                et_begin_date.setTextColor(et_begin_date.getResources().getColor(R.color.color_login));
                et_end_date.setHintTextColor(et_end_date.getResources().getColor(R.color.color_c1));
                et_end_date.setTextColor(et_end_date.getResources().getColor(R.color.color_62));
                et_begin_date_line.setBackgroundColor(et_end_date.getResources().getColor(R.color.color_login));
                et_end_date_line.setBackgroundColor(et_end_date.getResources().getColor(R.color.color_c1));
                et_begin_date.clearFocus();
                et_end_date.clearFocus();
                selEditText = et_begin_date;
                break;
            case R.id.et_end_date:
            case R.id.rl_end_date:
            case R.id.tv_end_date:
                //设置结束时间
                et_begin_date.setHintTextColor(et_begin_date.getResources().getColor(R.color.color_c1));
                et_begin_date.setTextColor(et_begin_date.getResources().getColor(R.color.color_62));
                et_end_date.setHintTextColor(et_end_date.getResources().getColor(R.color.color_login));
                et_end_date.setTextColor(et_end_date.getResources().getColor(R.color.color_login));
                et_begin_date_line.setBackgroundColor(et_end_date.getResources().getColor(R.color.color_c1));
                et_end_date_line.setBackgroundColor(et_end_date.getResources().getColor(R.color.color_login));
                et_begin_date.clearFocus();
                et_end_date.clearFocus();
                selEditText = et_end_date;
                break;
            // Clearing keeps the hint color in line with the highlight: color_login if this field
            // is still the target, color_c1 otherwise.
            case R.id.tv_start_date_clear:
                et_begin_date.setText("");
                tv_start_date_clear.setVisibility(View.GONE);
                if (selEditText == et_begin_date) {
                    et_begin_date.setHintTextColor(et_begin_date.getResources().getColor(R.color.color_login));
                } else {
                    et_begin_date.setHintTextColor(et_begin_date.getResources().getColor(R.color.color_c1));
                }
                break;
            case R.id.tv_end_date_clear:
                et_end_date.setText("");
                tv_end_date_clear.setVisibility(View.GONE);
                if (selEditText == et_end_date) {
                    et_end_date.setHintTextColor(et_begin_date.getResources().getColor(R.color.color_login));
                } else {
                    et_end_date.setHintTextColor(et_begin_date.getResources().getColor(R.color.color_c1));
                }
                break;
            case R.id.tv_chaxun:
                // dismiss() only starts the out animation, so the fields can still be read right
                // after it.
                dismiss();
                String begin_date = et_begin_date.getText().toString();
                String end_date = et_end_date.getText().toString();
                // Empty fields stay empty strings; only filled ones go through
                // MyTool.getYyyymmddDate.
                if (begin_date.length() > 0) {
                    begin_date = MyTool.getYyyymmddDate(begin_date);
                }
                if (end_date.length() > 0) {
                    end_date = MyTool.getYyyymmddDate(end_date);
                }
                // Requires a listener set through setOnItemClickListener(OnItemClickListener)
                // before the query button is tapped.
                onItemClickListener.onItemClick(type, begin_date, end_date);
                break;

        }
    }


}
