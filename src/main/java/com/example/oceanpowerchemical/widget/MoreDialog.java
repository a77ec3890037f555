/*
 * Shows a two-option dialog whose option texts come from the constructor and are applied in
 * onCreate. Tapping the first option calls doPositive and the second doNegative on the given
 * listener, each followed by dismiss. Tapping the parent layout or the cancel item only dismisses.
 * Two click listeners split the work: clickListener handles the options with callbacks, and the
 * dialog's own onClick handles plain closing.
 */
package com.example.oceanpowerchemical.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;

/**
 * 两个选项的对话框
 *
 */

public class MoreDialog extends Dialog implements View.OnClickListener {
    //点击事件监听
    private OnCustomDialogListener customDialogListener;
    private String strOne;//选项1
    private String strTwo;//选项2
    private TextView item_one;
    private TextView item_two;
    private TextView item_cancel;
    private RelativeLayout parent;
    /**
     * When it is 1, the cancel item is hidden, leaving the options and a tap on the parent layout
     * as the ways to close.
     */
    private int type;

    public MoreDialog(Context context, int themeResId, String one, String two,
                      OnCustomDialogListener customDialogListener, int type) {
        super(context, themeResId);
        this.strOne = one;
        this.strTwo = two;
        this.type = type;
        this.customDialogListener = customDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_dialog);

        parent = (RelativeLayout) findViewById(R.id.parent);
        // Taps on the outer layout close the dialog through the dialog's own onClick.
        parent.setOnClickListener(this);
        item_one = (TextView) findViewById(R.id.item_one);
        item_one.setText(strOne);
        item_one.setOnClickListener(clickListener);
        item_two = (TextView) findViewById(R.id.item_two);
        item_two.setText(strTwo);
        item_two.setOnClickListener(clickListener);
        item_cancel = (TextView) findViewById(R.id.item_cancel);
        item_cancel.setOnClickListener(this);

        // Checked only in onCreate, since type has no setter.
        if (type == 1) {
            item_cancel.setVisibility(View.GONE);
        }
    }


    /**
     * The callback runs before dismiss, so the listener sees the dialog still showing;
     * customDialogListener must be non-null when an option is tapped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_one:
                    //点击选项1回调此方法
                    customDialogListener.doPositive();
                    dismiss();
                    break;
                case R.id.item_two:
                    //点击选项2回调此方法
                    customDialogListener.doNegative();
                    dismiss();
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parent:
                dismiss();
                break;
            case R.id.item_cancel:
                dismiss();
                break;
        }
    }

}
