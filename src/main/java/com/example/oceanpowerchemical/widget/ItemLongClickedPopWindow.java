package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.example.oceanpowerchemical.R;

/**
 * The menu shown on a long press on a picture in a page (type 5, the only one the app shows):
 * "view picture" (item_longclicked_viewImage) and "save picture" (item_longclicked_saveImage).
 * The caller gives the items their actions through getView.
 */
public class ItemLongClickedPopWindow extends PopupWindow {

    private final View itemView;

    public ItemLongClickedPopWindow(Context context, int type, int width, int height) {
        super(context);
        itemView = LayoutInflater.from(context).inflate(R.layout.item_longclicked_img, null);
        setContentView(itemView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
