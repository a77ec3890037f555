// Stand-in for SmartRefreshLayout's ClassicsHeader: a header row with a progress image (view id 3), a state
// title and an optional last-update time; REFRESH_HEADER_FINISH_NEW is the text shown when a refresh ends.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class ClassicsHeader extends LinearLayout {

    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_FINISH = 3;

    public static String REFRESH_HEADER_FINISH_NEW = "刷新完成";

    private final TextView titleText;
    private final TextView lastTimeText;
    private final ImageView progressView;
    private boolean enableLastTime = true;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * density));
        progressView = new ImageView(context);
        progressView.setId(3);
        // A fixed grey dot, shown only while refreshing and never animated; the library's header
        // shows an arrow and a spinning progress image instead.
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.setIntrinsicWidth((int) (16 * density));
        dot.setIntrinsicHeight((int) (16 * density));
        dot.getPaint().setColor(0xFF999999);
        progressView.setImageDrawable(dot);
        addView(progressView);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding((int) (12 * density), 0, 0, 0);
        titleText = new TextView(context);
        titleText.setId(1);
        lastTimeText = new TextView(context);
        lastTimeText.setId(2);
        lastTimeText.setVisibility(GONE);
        texts.addView(titleText);
        texts.addView(lastTimeText);
        addView(texts);
        onStateChanged(STATE_PULL);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        lastTimeText.setVisibility(enable && lastTimeText.length() > 0 ? VISIBLE : GONE);
        return this;
    }

    public void setColors(int backgroundColor, int accentColor) {
        setBackgroundColor(backgroundColor);
        titleText.setTextColor(accentColor);
        lastTimeText.setTextColor(accentColor);
    }

    /**
     * Takes an int state in this stub; the library's header is told of changes with the layout and
     * the old and new RefreshState.
     */
    public void onStateChanged(int state) {
        progressView.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        if (state == STATE_PULL) {
            titleText.setText("下拉可以刷新");
        } else if (state == STATE_RELEASE) {
            titleText.setText("释放立即刷新");
        } else if (state == STATE_REFRESHING) {
            titleText.setText("正在刷新...");
        } else {
            titleText.setText(REFRESH_HEADER_FINISH_NEW);
            lastTimeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));
            lastTimeText.setVisibility(enableLastTime ? VISIBLE : GONE);
        }
    }
}
