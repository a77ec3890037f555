/*
 * Keeps the texts and listener given to the constructor and puts them into the my_dialog layout in
 * onCreate. A button whose text is null or empty is hidden and gets no click listener. The divider
 * between the buttons is hidden unless both buttons show. A click dismisses the dialog and then
 * calls doPositive or doNegative.
 */
package com.example.oceanpowerchemical.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;

/**
 * A message dialog with a title and up to two buttons; a button with empty text is hidden. Each
 * button calls its listener method and closes the dialog.
 */
public class MyDialog extends Dialog implements View.OnClickListener {

    private final String title;
    private final String message;
    private final String negative;
    private final String positive;
    private final OnCustomDialogListener customDialogListener;

    public MyDialog(Context context, int themeResId, String title, String message, String negative,
                    String positive, OnCustomDialogListener customDialogListener) {
        super(context, themeResId);
        this.title = title;
        this.message = message;
        this.negative = negative;
        this.positive = positive;
        this.customDialogListener = customDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        setButton((TextView) findViewById(R.id.dialog_negative), negative);
        setButton((TextView) findViewById(R.id.dialog_positive), positive);
        // The divider is only kept when it sits between two visible buttons.
        if (TextUtils.isEmpty(negative) || TextUtils.isEmpty(positive)) {
            findViewById(R.id.dialog_divider).setVisibility(View.GONE);
        }
    }

    private void setButton(TextView button, String text) {
        // TextUtils.isEmpty is true for both null and "". A hidden button gets no listener, so
        // onClick only ever sees visible buttons.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_positive) {
            customDialogListener.doPositive();
        } else {
            customDialogListener.doNegative();
        }
    }
}
