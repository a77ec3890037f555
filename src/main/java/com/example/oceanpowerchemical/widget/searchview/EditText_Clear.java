/*
 * Shows a clear icon as the right compound drawable while the field holds text and has focus, or
 * whenever unFocusedShow is set. updateClearIcon recomputes this after each text change, focus
 * change and setter call, and keeps the other three compound drawables. Lifting a finger over the
 * icon's strip empties the field instead of reaching the normal EditText handling.
 */
package com.example.oceanpowerchemical.widget.searchview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.oceanpowerchemical.R;

/**
 * EditText with a clear icon on the right while it holds text; tapping the icon empties it.
 */
public class EditText_Clear extends AppCompatEditText {
    private Drawable clearDrawable;
    private boolean unFocusedShow = false;

    public EditText_Clear(Context context) {
        super(context);
        init(context);
    }

    public EditText_Clear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditText_Clear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        clearDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_img_del);
        // The icon is 1.2 times the text size: 40 px text gives a 48 px square. The bounds are
        // needed because setCompoundDrawables draws with the bounds as set.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the setText("") in onTouchEvent, which then hides
                // the icon.
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Text from XML is set by the super constructor before this watcher is added, so the first
        // state is computed here.
        updateClearIcon();
    }

    /**
     * Whether the clear icon also shows while the field has no focus.
     */
    public void setUnFocusedShow(boolean unFocusedShow) {
        this.unFocusedShow = unFocusedShow;
        updateClearIcon();
    }

    private void updateClearIcon() {
        // An empty field never shows the icon. A field with text shows it with focus or with
        // unFocusedShow set.
        boolean show = length() > 0 && (unFocusedShow || hasFocus());
        Drawable[] ds = getCompoundDrawables();
        // Rebuilds from the current drawables, so left, top and bottom icons set elsewhere are
        // kept.
        setCompoundDrawables(ds[0], ds[1], show ? clearDrawable : null, ds[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Only the UP event is consumed here. The DOWN has already gone to the base class.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
