/*
 * Shows the title of each direction bean in item_choose_direction rows through BaseQuickAdapter.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.DirectionData;

import java.util.List;

/**
 * 选择方向
 */
public class ChooseDirectionAdapter extends BaseQuickAdapter<DirectionData.DataBean, BaseViewHolder> {

    public ChooseDirectionAdapter(List<DirectionData.DataBean> data) {
        super(R.layout.item_choose_direction, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DirectionData.DataBean item) {
        int position = (int) helper.convertView.getTag() + 1;
        // Prefixing with "" makes a null title display as the text "null" instead of passing null
        // to setText.
        helper.setText(R.id.tv_title, "" + item.getTitle());
    }
}
