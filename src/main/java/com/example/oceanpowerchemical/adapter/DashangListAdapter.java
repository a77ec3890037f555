/*
 * Fills a ListView-style list of reward records. Each row inflates item_pingfen_list once, caches
 * its views in a DashangListData holder stored as the view's tag, and fills avatar, reason,
 * amount, user name and time from the record at its position. setDashangListData only swaps the
 * list reference.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetPostDashangList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DashangListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<GetPostDashangList.DataDataBean> dashangListData;

    public List<GetPostDashangList.DataDataBean> getDashangListData() {
        return dashangListData;
    }

    public void setDashangListData(List<GetPostDashangList.DataDataBean> dashangListData) {
        this.dashangListData = dashangListData;
    }

    /**
     * The last assignment keeps the caller's list object, so later changes the caller makes to
     * that list show on the next redraw.
     */
    public DashangListAdapter(Context context, List<GetPostDashangList.DataDataBean> dashangListData) {
        this.dashangListData = new ArrayList<GetPostDashangList.DataDataBean>();
        this.mInflater = LayoutInflater.from(context);
        this.dashangListData = dashangListData;
    }

    @Override
    public int getCount() {
        return dashangListData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return dashangListData.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is simply the position.
        return arg0;
    }

    /**
     * View holder kept in each row's tag, so a recycled row skips findViewById.
     */
    public final class DashangListData {
        public RoundImageView img_main;
        public TextView tv_reason;
        public TextView tv_fenshu;
        public TextView tv_auther;
        public TextView tv_time;

    }

    //用于显示打赏记录
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DashangListData holder = null;
        // A null convertView means a new row: inflate it, look up its views once and tag it. A
        // recycled row reuses the holder from its tag.
        if (convertView == null) {
            holder = new DashangListData();
            convertView = mInflater.inflate(R.layout.item_pingfen_list, null);
            holder.img_main = (RoundImageView) convertView.findViewById(R.id.img_main);
            holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.tv_fenshu = (TextView) convertView.findViewById(R.id.tv_fenshu);
            holder.tv_auther = (TextView) convertView.findViewById(R.id.tv_auther);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (DashangListData) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(dashangListData.get(position).getAvatar(), holder.img_main, MyTool.getImageOptions());

        // An empty reason falls back to a default phrase; a null reason is passed through
        // unchanged, because "".equals(null) is false.
        holder.tv_reason.setText("".equals(dashangListData.get(position).getReason()) ? "不错，赞一个" : dashangListData.get(position).getReason());
        holder.tv_fenshu.setText(dashangListData.get(position).getNum() + "海川币");
        holder.tv_auther.setText(dashangListData.get(position).getUsername());
        // The dateline is multiplied by 1000 to give milliseconds; the long literal 1000L makes
        // the multiplication run in long arithmetic before ms2Date formats it.
        holder.tv_time.setText(CINAPP.ms2Date(dashangListData.get(position).getDateline() * 1000L));

        return convertView;
    }

}
