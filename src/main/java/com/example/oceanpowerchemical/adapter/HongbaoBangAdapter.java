/*
 * Renders a ranking list of HongbaobangData.DatanumBean entries with username and count. Rank is
 * the row tag plus one. The top three ranks show a drawable in tv_icon with empty text, and every
 * other rank shows its number followed by a dot.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.HongbaobangData;

import java.util.List;

public class HongbaoBangAdapter extends BaseQuickAdapter<HongbaobangData.DatanumBean,BaseViewHolder> {
    private boolean isDel=false;
    public HongbaoBangAdapter(List<HongbaobangData.DatanumBean> data) {
        super(R.layout.item_hongbao_bang, data);
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, HongbaobangData.DatanumBean data) {
        int position = (int) helper.convertView.getTag();
        // Converts the tag to a rank by adding one: tag 0 becomes rank 1, tag 3 becomes rank 4.
        position=position+1;
        CINAPP.getInstance().logE("MyhongbaoAdapter position = "+position);
        TextView tv_icon=helper.getView(R.id.tv_icon);
        if (position==1){
            helper.setText(R.id.tv_icon,"");
            tv_icon.setCompoundDrawablesWithIntrinsicBounds(null,null,tv_icon.getResources().getDrawable(R.mipmap.ic_hongban1),null);
        }else if (position==2){
            helper.setText(R.id.tv_icon,"");
            tv_icon.setCompoundDrawablesWithIntrinsicBounds(null,null,tv_icon.getResources().getDrawable(R.mipmap.ic_hongban2),null);
        }else if (position==3){
            helper.setText(R.id.tv_icon,"");
            tv_icon.setCompoundDrawablesWithIntrinsicBounds(null,null,tv_icon.getResources().getDrawable(R.mipmap.ic_hongban3),null);
        }else{
            // Drawables are cleared explicitly because rows are recycled; otherwise a rank-4 row
            // reusing a top-three view would keep its icon. Rank 4 then shows "4.".
            tv_icon.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            helper.setText(R.id.tv_icon,position+".");
        }
        helper.setText(R.id.tv_name,data.getUsername());
        // The count is shown after the label "数量榜：", so num 12 appears as "数量榜：12".
        helper.setText(R.id.tv_shuliang,"数量榜："+data.getNum());

    }
}
