/*
 * Shows a full-size dimmed popup with a list of choices. The list is filled by the adapter from
 * the data passed to bindData. The type set on the popup goes to the adapter with that data, so
 * setType must come before bindData to take effect. Item taps go to the listener set through
 * setOnItemClickListener. A tap on the root view dismisses the popup. On Android N and newer,
 * showAsDropDown first cuts the height to the space below the anchor.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.JifenJiluSelAdapter;
import com.example.oceanpowerchemical.json.RettypesData;

import java.util.List;

/**
 * The drop-down list of choices under a filter bar (record types, security questions): the list
 * bound last, its current choice highlighted; a tap goes to the listener with the popup's type.
 * A tap on the dimmed area below closes it.
 */
public class DownPopWindow extends PopupWindow implements View.OnClickListener {

    private final Context context;
    private final View window;
    /**
     * The part that fades in on each show.
     */
    private final LinearLayout id_ll_content;
    private final JifenJiluSelAdapter adapter;
    /**
     * Passed to the adapter only when bindData is called, so a later change reaches the list only
     * after a rebind.
     */
    private int type;

    public DownPopWindow(Context context) {
        this.context = context;
        window = LayoutInflater.from(context).inflate(R.layout.downpop_window, null);
        setContentView(window);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Being focusable and outside-touchable lets the back key and touches outside the window
        // dismiss the popup.
        setOutsideTouchable(true);
        // The background is black at alpha 123 of 255, which gives the dim behind the list.
        setBackgroundDrawable(new ColorDrawable(Color.argb(123, 0, 0, 0)));
        id_ll_content = (LinearLayout) window.findViewById(R.id.id_ll_content);
        // A tap on the root view lands on onClick, which dismisses the popup.
        window.findViewById(R.id.id_ll_root).setOnClickListener(this);
        RecyclerView rv_list = (RecyclerView) window.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new JifenJiluSelAdapter(context);
        rv_list.setAdapter(adapter);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Replaces the list, marks selData as the current choice, and passes the current type with
     * them.
     */
    public void bindData(List<RettypesData.ItemBean> data, RettypesData.ItemBean selData) {
        adapter.setmData(data, selData, type);
    }

    public void setOnItemClickListener(JifenJiluSelAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Sets the height to the space from the anchor's bottom edge to the screen's foot. For
            // example a screen 1920 pixels tall with the anchor's bottom at 300 gives 1620.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
        // The content fades in again on every show.
        id_ll_content.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_anim));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
