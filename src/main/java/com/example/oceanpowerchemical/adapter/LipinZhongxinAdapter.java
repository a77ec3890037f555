/*
 * Binds ranked gift rows: a one-based rank taken from the row view's tag, the gift value and the
 * count.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.LipinZhongxinData;

import java.util.List;

public class LipinZhongxinAdapter extends BaseQuickAdapter<LipinZhongxinData.ListBean, BaseViewHolder> {


    public LipinZhongxinAdapter(List<LipinZhongxinData.ListBean> datas) {
        super(R.layout.item_lipinzhongxin, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LipinZhongxinData.ListBean data) {
        // The tag must be an Integer and is treated as a zero-based index, so a tag of 0 shows
        // rank 1.
        int position = (Integer) helper.convertView.getTag() + 1;
        CINAPP.getInstance().logE("MyhongbaoAdapter position = " + position);

        helper.setText(R.id.tv_position, position + "");
        helper.setText(R.id.tv_num, data.getHashgift());
        // Appending "" turns the count into a String, so setText does not read it as a resource
        // id.
        helper.setText(R.id.tv_yymm, data.getHashnum() + "");

    }
}
