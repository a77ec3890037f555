/*
 * Lists a topic's pinned posts by title; the list is kept as passed, and the adapter has no method
 * to replace it.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetTopicInfoData;

import java.util.List;

/**
 * Pinned posts at the top of a topic's page, one title per row.
 */
public class TopicPlacedTopAdapter extends BaseAdapter {
    private Context context;
    private List<GetTopicInfoData.TopBean> mData;

    public TopicPlacedTopAdapter(Context context, List<GetTopicInfoData.TopBean> data) {
        this.context = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return mData == null ? 0 : mData.size();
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
        if (convertView == null) {
            // Row views are inflated only when none is recycled; the title is set again on every
            // bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_placed_top, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(mData.get(position).getTitle());
        return convertView;
    }
}
