/*
 * Feeds a Spinner with one text row per friend group; the list passed to the constructor or to
 * updateDate is kept by reference and read by position in count, item and row text.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.FriendGroupData;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner of friend groups, one row per group name; positions match the list.
 */
public class FriendGroupSpinnerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null: the constructor keeps this empty list when given null, and updateDate swaps null
     * for a new empty one, so getCount returns 0 instead of failing.
     */
    private List<FriendGroupData.DataBean> mData = new ArrayList<>();

    public FriendGroupSpinnerAdapter(Context context, List<FriendGroupData.DataBean> data) {
        this.context = context;
        if (data != null) {
            this.mData = data;
        }
    }

    public void updateDate(List<FriendGroupData.DataBean> data) {
        this.mData = data == null ? new ArrayList<FriendGroupData.DataBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates spinner_item only when no row view is recycled and retitles it on every bind;
        // the layout's root must be a TextView because the view itself is cast below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position).getName());
        return convertView;
    }
}
