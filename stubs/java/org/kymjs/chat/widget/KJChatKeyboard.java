// Stand-in for KJChat's KJChatKeyboard: an input box with send, and a panel of emoji, face
// pictures and the picture/camera functions.
package org.kymjs.chat.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;
import org.kymjs.chat.emoji.DisplayRules;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class KJChatKeyboard extends LinearLayout {
    private EditText editText;
    private LinearLayout panel;
    private LinearLayout faces;
    private OnOperationListener listener;

    public KJChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KJChatKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button more = new Button(context);
        more.setText("+");
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow()) {
                    hideLayout();
                } else {
                    hideKeyboard(getContext());
                    panel.setVisibility(VISIBLE);
                }
            }
        });
        editText = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.send(editText.getText().toString());
                }
                editText.setText("");
            }
        });
        bar.addView(more);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        addView(bar);

        panel = new LinearLayout(context);
        panel.setOrientation(VERTICAL);
        panel.setVisibility(GONE);
        LinearLayout emojis = row(context);
        for (DisplayRules rule : DisplayRules.values()) {
            final String value = rule.getValue();
            emojis.addView(item(context, value, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.selectedEmoji(new Emojicon(value));
                    }
                }
            }));
        }
        emojis.addView(item(context, "\u232B", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.selectedBackSpace(null);
                }
            }
        }));
        faces = row(context);
        LinearLayout functions = row(context);
        String[] names = {"图片", "拍照"};
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            functions.addView(item(context, names[i], new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.selectedFunction(index);
                    }
                }
            }));
        }
        addView(panel);
    }

    private LinearLayout row(Context context) {
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        LinearLayout row = new LinearLayout(context);
        scroll.addView(row);
        panel.addView(scroll);
        return row;
    }

    private TextView item(Context context, String text, OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(24);
        view.setPadding(16, 16, 16, 16);
        view.setOnClickListener(onClick);
        return view;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public EditText getEditTextBox() {
        return editText;
    }

    public void setFaceData(List<String> faceFolders) {
        faces.removeAllViews();
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (String folder : faceFolders) {
            File[] files = new File(folder).listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (final File file : files) {
                if (!file.isFile() || file.isHidden()) {
                    continue;
                }
                ImageView image = new ImageView(getContext());
                image.setImageURI(Uri.fromFile(file));
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.selectedFace(new Faceicon(file.getAbsolutePath()));
                        }
                    }
                });
                faces.addView(image, new LayoutParams(size, size));
            }
        }
    }

    public boolean isShow() {
        return panel.getVisibility() == VISIBLE;
    }

    public void hideLayout() {
        panel.setVisibility(GONE);
    }

    public void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
