/*
 * Builds a search bar from the view_search_bar layout and routes its inputs: the back button calls
 * the bCallBack, while the search button and the keyboard's search or Enter key both run search(),
 * which passes the box's text to the ICallBack. Each listener is optional and only the latest one
 * set is kept; input before one is set does nothing.
 */
package com.example.oceanpowerchemical.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

/**
 * Search bar: back button, keyword box and search button. Submitting (button or the keyboard's
 * search key) hands the typed keyword to the ICallBack.
 */
public class SearchDirectionView extends LinearLayout {
    /**
     * Protected so a subclass can attach its own listeners to the same box.
     */
    protected EditText_Clear et_search;
    private ICallBack mCallBack;
    private bCallBack bCallBack;

    public SearchDirectionView(Context context) {
        super(context);
        initBar(context);
    }

    public SearchDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBar(context);
    }

    public SearchDirectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBar(context);
    }

    private void initBar(Context context) {
        setOrientation(VERTICAL);
        // Inflated into this view itself, so a subclass can inflate more content below the bar in
        // the same vertical layout.
        LayoutInflater.from(context).inflate(R.layout.view_search_bar, this);
        et_search = (EditText_Clear) findViewById(R.id.et_search);
        findViewById(R.id.search_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bCallBack != null) {
                    bCallBack.BackAciton();
                }
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event may be null for IME actions, hence the null check; for a hardware
                // Enter key only the down press counts, so one press searches once and not twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    protected void search() {
        if (mCallBack != null) {
            // Sends the raw text, untrimmed and possibly empty.
            mCallBack.SearchAciton(et_search.getText().toString());
        }
    }

    public void setOnClickSearch(ICallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setOnClickBack(bCallBack bCallBack) {
        this.bCallBack = bCallBack;
    }

    public EditText_Clear getEditSearch() {
        return et_search;
    }
}
