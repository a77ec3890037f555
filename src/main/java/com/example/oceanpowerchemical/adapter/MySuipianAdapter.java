/*
 * Binds rows that show an id, two formatted timestamps and a year-month label, and registers
 * tv_view for child clicks. setDel stores the isDel flag and re-binds every row through
 * notifyDataSetChanged.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.MySuipianData;

import java.util.List;

public class MySuipianAdapter extends BaseQuickAdapter<MySuipianData.ListBean, BaseViewHolder> {

    private boolean isDel = false;

    public MySuipianAdapter (List<MySuipianData.ListBean> data) {
        super(R.layout.item_my_hongbao, data);
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MySuipianData.ListBean data) {

        // The row view's tag is unboxed as an int; a missing or non-Integer tag throws here. The
        // 1-based result is only logged.
        int position = (int) helper.convertView.getTag() + 1;
        CINAPP.getInstance().logE("MySuipianAdapter position = " + position);

        // dateline and endtime are numeric strings that parseLong turns into seconds; a
        // non-numeric value throws NumberFormatException. Multiplying by 1000 gives the
        // milliseconds that ms2Date takes, e.g. 1500 becomes 1500000.
        Long date = Long.parseLong(data.getDateline());
        Long date1 = Long.parseLong(data.getEndtime());
        helper.setText(R.id.tv_num, data.getId() + "");
        helper.setText(R.id.tv_time, "中奖时间：" + CINAPP.getInstance().ms2Date(date * 1000));
        helper.setText(R.id.tv_end, "失效时间：" + CINAPP.getInstance().ms2Date(date1 * 1000));
        helper.setText(R.id.tv_yymm, data.getDate_y() + "年" + data.getDate_m() + "月");
        helper.setText(R.id.tv_name, "碎片ID");
        helper.addOnClickListener(R.id.tv_view);
        helper.setVisible(R.id.tv_end,true);
    }
}
