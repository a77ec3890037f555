/*
 * Draws the topic category column, one name per row, and styles the row whose index equals the
 * static NewTopicFragment.mPosition as selected. The selection lives outside the adapter, so after
 * mPosition changes the rows restyle only when notifyDataSetChanged or upData runs.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.fragment.NewTopicFragment;
import com.example.oceanpowerchemical.json.GetTopicListHome;

import java.util.ArrayList;
import java.util.List;

/**
 * Category column of the community tab; the category at NewTopicFragment.mPosition is marked.
 */
public class TopicClassAdapter extends BaseAdapter {
    private Context context;
    private List<GetTopicListHome.DataBean> mData = new ArrayList<>();

    public TopicClassAdapter(Context context, List<GetTopicListHome.DataBean> data) {
        this.context = context;
        // Kept as passed, possibly null; getCount then reports 0, so getView is not asked for
        // rows.
        this.mData = data;
    }

    public void upData(List<GetTopicListHome.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_class, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(mData.get(position).getCate_name());
        // Each branch sets all three states, white with main_color text and a visible marker
        // versus color_eb with tv_main text and a hidden marker, so a recycled row never keeps an
        // earlier row's highlight.
        boolean selected = position == NewTopicFragment.mPosition;
        convertView.findViewById(R.id.view_selected).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        convertView.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.color_eb));
        tvName.setTextColor(ContextCompat.getColor(context, selected ? R.color.main_color : R.color.tv_main));
        return convertView;
    }
}
