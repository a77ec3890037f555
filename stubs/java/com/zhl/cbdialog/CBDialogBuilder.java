// Stand-in for CBDialog's CBDialogBuilder: builds a Dialog with title, message and confirm (0) / cancel (1)
// buttons reported to the caller's listener, or a progress Dialog for DIALOG_STYLE_PROGRESS.
package com.zhl.cbdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CBDialogBuilder {

    private static final int DIALOG_STYLE_NORMAL = 0;
    public static final int DIALOG_STYLE_PROGRESS = 1;
    public static final int DIALOG_ANIM_NORMAL = 0;
    public static final int DIALOG_ANIM_SLID_BOTTOM = 1;
    private static final int BUTTON_CONFIRM = 0;
    private static final int BUTTON_CANCEL = 1;

    public interface onDialogbtnClickListener {
        void onDialogbtnClick(Context context, Dialog dialog, int whichBtn);
    }

    private final Context context;
    private final int style;
    private boolean touchOutSideCancelable;
    private boolean showCancelButton;
    private String title;
    private String message;
    private String confirmText = "OK";
    private String cancelText = "Cancel";
    private int location;
    private boolean autoDismiss;
    private onDialogbtnClickListener listener;

    public CBDialogBuilder(Context context) {
        this(context, DIALOG_STYLE_NORMAL);
    }

    public CBDialogBuilder(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    public CBDialogBuilder setTouchOutSideCancelable(boolean cancelable) {
        touchOutSideCancelable = cancelable;
        return this;
    }

    public CBDialogBuilder showCancelButton(boolean show) {
        showCancelButton = show;
        return this;
    }

    /**
     * Ignores its argument, so no icon is ever drawn, unlike CBDialog, which shows its icon when
     * asked.
     */
    public CBDialogBuilder showIcon(boolean show) {
        return this;
    }

    public CBDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CBDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public CBDialogBuilder setConfirmButtonText(String text) {
        confirmText = text;
        return this;
    }

    public CBDialogBuilder setCancelButtonText(String text) {
        cancelText = text;
        return this;
    }

    /**
     * Ignores the animation, so the dialog opens with the platform's default window animation,
     * unlike CBDialog, which plays the chosen one.
     */
    public CBDialogBuilder setDialogAnimation(int animation) {
        return this;
    }

    public CBDialogBuilder setDialoglocation(int location) {
        this.location = location;
        return this;
    }

    public CBDialogBuilder setButtonClickListener(boolean autoDismiss, onDialogbtnClickListener listener) {
        this.autoDismiss = autoDismiss;
        this.listener = listener;
        return this;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        if (style == DIALOG_STYLE_PROGRESS) {
            box.setOrientation(LinearLayout.HORIZONTAL);
            box.setGravity(Gravity.CENTER_VERTICAL);
            box.addView(new ProgressBar(context));
            addText(box, message, pad);
        } else {
            addText(box, title, 0);
            addText(box, message, 0);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            if (showCancelButton) {
                buttons.addView(button(dialog, cancelText, BUTTON_CANCEL));
            }
            buttons.addView(button(dialog, confirmText, BUTTON_CONFIRM));
            box.addView(buttons);
        }
        dialog.setContentView(box);
        dialog.setCanceledOnTouchOutside(touchOutSideCancelable);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.y = location;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    private void addText(LinearLayout box, String text, int padLeft) {
        if (text != null) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setPadding(padLeft, 0, 0, padLeft == 0 ? 8 : 0);
            box.addView(tv);
        }
    }

    private Button button(final Dialog dialog, String text, final int which) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogbtnClick(context, dialog, which);
                }
                if (autoDismiss) {
                    dialog.dismiss();
                }
            }
        });
        return b;
    }
}
