package com.example.oceanpowerchemical.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The 60 second countdown on a "send code" button: disabled while it counts, enabled again with
 * its end text when done.
 */
public class MyCountTimer extends CountDownTimer {

    private final TextView btn;
    private String endStr = "重新发送";
    private String onTickStr = "秒";

    public MyCountTimer(TextView btn) {
        super(60000, 1000);
        this.btn = btn;
    }

    public void setEndStr(String endStr) {
        this.endStr = endStr;
    }

    public void setOnTickStr(String onTickStr) {
        this.onTickStr = onTickStr;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        btn.setText(millisUntilFinished / 1000 + onTickStr);
    }

    @Override
    public void onFinish() {
        btn.setEnabled(true);
        btn.setText(endStr);
    }
}
