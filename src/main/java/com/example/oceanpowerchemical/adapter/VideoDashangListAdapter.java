/*
 * Backs a ListView of rewards given on a video, one row per record, showing the giver's avatar,
 * reason, amount, name and time. getView caches the row's subviews in a PingfenListData holder
 * stored as the view tag. Recycled rows skip the lookups and only rebind the data at that
 * position. The list can be swapped through the setter.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetVideoDaShangList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoDashangListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The empty default is replaced by whatever the constructor receives, so a null argument makes
     * getCount throw.
     */
    private List<GetVideoDaShangList.DataBean> pingfenListData = new ArrayList<>();

    public VideoDashangListAdapter(Context ctx, List<GetVideoDaShangList.DataBean> pingfenListData) {
        mInflater = LayoutInflater.from(ctx);
        this.pingfenListData = pingfenListData;
    }

    public List<GetVideoDaShangList.DataBean> getPingfenListData() {
        return pingfenListData;
    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged afterwards for the
     * ListView to show the new list.
     */
    public void setPingfenListData(List<GetVideoDaShangList.DataBean> pingfenListData) {
        this.pingfenListData = pingfenListData;
    }

    @Override
    public int getCount() {
        return pingfenListData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return pingfenListData.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Ids are positions, so they are not stable across a list replacement.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PingfenListData holder;

        // First use of a row inflates item_pingfen_list and caches its five subviews; later uses
        // take the holder from the tag.
        if (convertView == null) {
            holder = new PingfenListData();

            convertView = mInflater.inflate(R.layout.item_pingfen_list, null);

            holder.img_main = (RoundImageView) convertView.findViewById(R.id.img_main);
            holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.tv_fenshu = (TextView) convertView.findViewById(R.id.tv_fenshu);
            holder.tv_auther = (TextView) convertView.findViewById(R.id.tv_auther);
            holder.tv_time =  convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (PingfenListData) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(pingfenListData.get(position).getAvatar(), holder.img_main, MyTool.getImageOptions());
        holder.tv_reason.setText(pingfenListData.get(position).getReason());
        // The amount is shown as the number followed by a fixed currency suffix.
        holder.tv_fenshu.setText(pingfenListData.get(position).getNum()+"海川币");
        holder.tv_auther.setText(pingfenListData.get(position).getUsername());
        holder.tv_time.setText(pingfenListData.get(position).getDateline());
        return convertView;
    }


    /**
     * View holder for one reward row, kept in the row view's tag.
     */
    public final class PingfenListData {
        public RoundImageView img_main;

        public TextView tv_reason ,tv_fenshu;

        public TextView tv_auther, tv_time;

    }


}
