/*
 * Binds FriendGroupData.DataBean groups to item_choose_friendgroup rows, showing each name and
 * hiding the iv_before and iv_add icons on every row.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.FriendGroupData;

import java.util.List;

public class FriendGroupAdapter extends BaseQuickAdapter<FriendGroupData.DataBean,BaseViewHolder> {
    public FriendGroupAdapter(List<FriendGroupData.DataBean> data) {
        super(R.layout.item_choose_friendgroup, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendGroupData.DataBean item) {
        int position = (int) helper.convertView.getTag();
        position=position+1;
        helper.setVisible(R.id.iv_before,false);
        helper.setVisible(R.id.iv_add,false);
        // The string concatenation turns a null name into the text "null" instead of throwing.
        helper.setText(R.id.tv_title,""+item.getName());
    }
}
