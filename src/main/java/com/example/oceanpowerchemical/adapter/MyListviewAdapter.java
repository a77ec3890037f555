/*
 * Lists folder records by title, hiding each row's status area so the shared item_file_name layout
 * shows only the name.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMoveFolderData;

import java.util.List;

public class MyListviewAdapter extends BaseQuickAdapter<GetMoveFolderData.DataBean, BaseViewHolder> {

    public MyListviewAdapter(List<GetMoveFolderData.DataBean> datas) {
        super(R.layout.item_file_name, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMoveFolderData.DataBean data) {
        // The status area is hidden on every bind, so rows never show it regardless of recycling.
        helper.setText(R.id.tv_name,data.getTitle())
                .setVisible(R.id.ll_status,false);
    }
}
