/*
 * Binds one simple row per String array: element 0 as the title, 1 as the number, and 2 after a
 * read-permission prefix. Each array needs at least three elements.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;

import java.util.List;

public class Jifen_MeAdapter extends BaseQuickAdapter<String[], BaseViewHolder> {
    public Jifen_MeAdapter(List<String[]> data) {
        super(R.layout.item_jifen_me, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String[] data) {
        helper.setText(R.id.tv_title,  data[0]);
        helper.setText(R.id.tv_num,  data[1]);
        helper.setText(R.id.tv_auther,  "阅读权限："+data[2]);
    }
}
