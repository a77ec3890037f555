package com.example.oceanpowerchemical.adapter;

import android.content.Context;

import com.example.oceanpowerchemical.utils.dates.SelectMediaData;

import java.util.List;

/**
 * The media grid with its "add" cell, as GridImageAdapter draws it.
 */
public class GridImage_AddAdapter extends GridImageAdapter {

    public GridImage_AddAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, List<SelectMediaData> list, int type) {
        super(context, mOnAddPicClickListener, list, type);
    }
}
