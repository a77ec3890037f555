/*
 * Fills item_my_hongbao rows from a list of records for a BaseQuickAdapter list. Each row shows
 * the absolute money value with a currency suffix, a timestamp formatted as a date, and a
 * year-month label, and it registers tv_view clicks. A delete-mode flag can be read and set, and
 * setting it redraws every row.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.MyHongbaoData;

import java.util.List;

public class MyhongbaoAdapter extends BaseQuickAdapter<MyHongbaoData.ListBean, BaseViewHolder> {
    /**
     * Delete-mode flag, false by default; changed only through setDel.
     */
    private boolean isDel = false;

    public MyhongbaoAdapter(List<MyHongbaoData.ListBean> data) {
        super(R.layout.item_my_hongbao, data);
    }


    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        // Rebinding every visible row makes any view that depends on the flag pick up the new mode
        // right away.
        this.notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, MyHongbaoData.ListBean data) {
        // The convertView tag is cast to an int, so a null or non-Integer tag throws here; a tag
        // of 0 becomes position 1, which is only logged.
        int position = (int) helper.convertView.getTag() + 1;
        CINAPP.getInstance().logE("MyhongbaoAdapter position = " + position);
        // Money must be an integer string or parseInt throws; Math.abs shows "-50" as 50.
        int num = Integer.parseInt(data.getMoney());
        // The dateline is in seconds and is multiplied by 1000 before ms2Date, which expects
        // milliseconds.
        Long date = Long.parseLong(data.getDateline());
        helper.setText(R.id.tv_num, Math.abs(num) + "海川币");
        helper.setText(R.id.tv_time, "中奖时间："+CINAPP.ms2Date(date * 1000));
        helper.setText(R.id.tv_yymm, data.getDate_y() + "年" + data.getDate_m() + "月");
        // Clicks on tv_view go to the adapter's child-click listener, not the row click listener.
        helper.addOnClickListener(R.id.tv_view);
    }

}
