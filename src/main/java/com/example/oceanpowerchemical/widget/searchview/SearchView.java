/*
 * Adds a panel below the search bar with hot keywords and a search history stored as one
 * newline-joined string under "keys" in a private SharedPreferences file. Each non-blank submitted
 * keyword moves to the front of that history, capped at ten, and the list is redrawn before the
 * keyword reaches the ICallBack. Tapping a listed keyword submits it the same way, and the panel
 * shows on tap or typing until hideLishi() is called.
 */
package com.example.oceanpowerchemical.widget.searchview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search bar with a panel (lishi) of hot keywords (resou) and the saved search history. Tapping a
 * keyword searches it; each submitted keyword goes to the top of the history.
 */
public class SearchView extends SearchDirectionView {
    private static final String PREFS = "search_history";
    private static final int MAX_HISTORY = 10;
    private View sv_lishi;
    private LinearLayout ll_resou;
    private LinearLayout ll_history;
    private TextView tv_resou;
    private SharedPreferences sp;

    public SearchView(Context context) {
        super(context);
        initLishi(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLishi(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLishi(context);
    }

    /**
     * Runs after the superclass constructor inflated the bar, so the panel lands below it.
     */
    private void initLishi(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_lishi, this);
        sv_lishi = findViewById(R.id.sv_lishi);
        ll_resou = (LinearLayout) findViewById(R.id.ll_resou);
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        tv_resou = (TextView) findViewById(R.id.tv_resou);
        sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        findViewById(R.id.tv_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.edit().remove("keys").apply();
                showHistory();
            }
        });
        et_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sv_lishi.setVisibility(VISIBLE);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sv_lishi.setVisibility(VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // An empty array starts the hot keywords empty with their title hidden.
        setResouList(new String[]{});
        showHistory();
    }

    @Override
    protected void search() {
        // Trimmed for the history only; super.search() still sends the untrimmed text, even when
        // blank.
        String key = et_search.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            List<String> keys = getHistory();
            // Removing any existing copy before inserting at the front keeps entries unique; e.g.
            // [a, b, c] after searching b becomes [b, a, c].
            keys.remove(key);
            keys.add(0, key);
            // Drops the oldest entries beyond ten, so an eleventh distinct keyword pushes out the
            // last one.
            while (keys.size() > MAX_HISTORY) {
                keys.remove(keys.size() - 1);
            }
            sp.edit().putString("keys", TextUtils.join("\n", keys)).apply();
            showHistory();
        }
        super.search();
    }

    private List<String> getHistory() {
        String s = sp.getString("keys", "");
        // A fresh ArrayList is needed because Arrays.asList is fixed-size; the empty check avoids
        // split producing one empty entry.
        return TextUtils.isEmpty(s) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(s.split("\n")));
    }

    private void showHistory() {
        // Rebuilt from storage each time, newest first, one 40dp row per entry.
        ll_history.removeAllViews();
        for (String key : getHistory()) {
            TextView tv = keyView(key);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            ll_history.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        }
    }

    /**
     * Shows the hot keywords, four to a row.
     */
    public void setResouList(String[] resou) {
        ll_resou.removeAllViews();
        tv_resou.setVisibility(resou == null || resou.length == 0 ? GONE : VISIBLE);
        if (resou == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < resou.length; i++) {
            // Every fourth keyword starts a new row; zero width with weight 1 shares each row
            // equally.
            if (i % 4 == 0) {
                row = new LinearLayout(getContext());
                ll_resou.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView tv = keyView(resou[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setBackgroundColor(0xfff2f2f2);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(32), 1);
            lp.setMargins(dp(4), dp(6), dp(4), 0);
            row.addView(tv, lp);
        }
        // Pads the last row with blank cells so its keywords keep a quarter width; e.g. six
        // keywords give 6 % 4 = 2, adding cells for i = 2 and 3. Multiples of four add none.
        for (int i = resou.length % 4; i > 0 && i < 4; i++) {
            row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, dp(32), 1));
        }
    }

    private TextView keyView(final String key) {
        TextView tv = new TextView(getContext());
        tv.setText(key);
        tv.setTextSize(14);
        tv.setTextColor(0xff333333);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the box with the cursor at its end, then submits, which also reorders the
                // history.
                et_search.setText(key);
                et_search.setSelection(key.length());
                search();
            }
        });
        return tv;
    }

    private int dp(int v) {
        // Rounds to the nearest pixel; at density 1.5, dp(7) is 10.5 + 0.5 = 11.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void hideLishi() {
        sv_lishi.setVisibility(GONE);
    }

    public boolean isLishiShow() {
        return sv_lishi.getVisibility() == VISIBLE;
    }
}
