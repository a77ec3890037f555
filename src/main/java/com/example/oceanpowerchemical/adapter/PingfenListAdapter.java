/*
 * ListView adapter for score entries that uses the view-holder pattern. A row layout is inflated
 * only when no recycled view is offered, and its five subviews are looked up once and cached in a
 * PingfenListData stored as the view tag. Each getView then fills avatar, reason, score, author
 * and time from the entry at that position. setPingfenListData swaps the list without notifying,
 * so a caller must call notifyDataSetChanged for the ListView to redraw.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PingfenListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * The empty initial list is always replaced by the constructor argument; if that argument is
     * null, getCount throws.
     */
    private List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();

    public PingfenListAdapter(Context context, List<GetPostPingfenList.DataDataBean> pingfenListData) {
        this.mInflater = LayoutInflater.from(context);
        this.pingfenListData = pingfenListData;
    }

    public List<GetPostPingfenList.DataDataBean> getPingfenListData() {
        return pingfenListData;
    }

    public void setPingfenListData(List<GetPostPingfenList.DataDataBean> pingfenListData) {
        this.pingfenListData = pingfenListData;
    }

    @Override
    public int getCount() {
        // The count reads the current list each time, so it follows additions made to that same
        // list object.
        return pingfenListData.size();
    }

    @Override
    public Object getItem(int position) {
        return pingfenListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when entries are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PingfenListData holder = null;
        if (convertView == null) {
            holder = new PingfenListData();
            // Inflating with a null parent means the row root's layout attributes are not applied
            // against the ListView.
            convertView = mInflater.inflate(R.layout.item_pingfen_list,
                    null);
            holder.img_main = (RoundImageView) convertView
                    .findViewById(R.id.img_main);
            holder.tv_reason = (TextView) convertView
                    .findViewById(R.id.tv_reason);
            holder.tv_fenshu = (TextView) convertView
                    .findViewById(R.id.tv_fenshu);
            holder.tv_auther = (TextView) convertView
                    .findViewById(R.id.tv_auther);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            // Storing the holder in the tag lets later rebinds skip findViewById; the else branch
            // assumes every recycled view came from this adapter.
            convertView.setTag(holder);
        } else {
            holder = (PingfenListData) convertView.getTag();
        }
        // Every field is rewritten on each call so recycled rows never keep text or images from an
        // earlier entry.
        ImageLoader.getInstance().displayImage(pingfenListData.get(position).getAvatar(), holder.img_main, MyTool.getImageOptions());
        holder.tv_reason.setText(pingfenListData.get(position).getReason());
        holder.tv_fenshu.setText(pingfenListData.get(position).getScore());
        holder.tv_auther.setText(pingfenListData.get(position).getUsername());
        holder.tv_time.setText(pingfenListData.get(position).getDateline());
        return convertView;
    }


    /**
     * Caches the five subviews of one row so they are looked up only once per inflated view.
     */
    public final class PingfenListData {
        public RoundImageView img_main;
        public TextView tv_reason;
        public TextView tv_fenshu;
        public TextView tv_auther;
        public TextView tv_time;
    }

}
