/*
 * Binds ExchangeListData.ExchangeList items to item_exchangelist rows. It splits each title at the
 * marker "播放点" into two text views, and picks a selected or unselected background and text colour
 * from isCheck.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.ExchangeListData;

import java.util.List;

public class ExchangeListAdapter extends BaseQuickAdapter<ExchangeListData.ExchangeList,BaseViewHolder> {
    public ExchangeListAdapter(List<ExchangeListData.ExchangeList> data) {
        super(R.layout.item_exchangelist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeListData.ExchangeList data) {
        RelativeLayout rl_exchangeList=helper.getView(R.id.rl_exchangeList);
        TextView tv1=helper.getView(R.id.tv1);
        TextView tv2=helper.getView(R.id.tv2);
        String title=data.getTitle();
        // The split point is the marker's index plus its 3 characters. For "abc播放点xyz", indexOf is
        // 3, so tv1 gets "abc播放点" and tv2 gets "xyz". Without the marker, indexOf is -1 and the
        // split falls at index 2; a title shorter than 2 characters then throws.
        tv1.setText(""+title.substring(0,title.indexOf("播放点")+3));
        tv2.setText(title.substring(title.indexOf("播放点")+3));
        // Both text views always share one colour, color_008FD3 when checked and color_5C5E6B
        // otherwise, so the row reads as one unit.
        if (data.isCheck()){
            rl_exchangeList.setBackground(rl_exchangeList.getResources().getDrawable(R.drawable.corner_bg_select));
            tv1.setTextColor(tv1.getResources().getColor(R.color.color_008FD3));
            tv2.setTextColor(tv1.getResources().getColor(R.color.color_008FD3));
        }else{
            rl_exchangeList.setBackground(rl_exchangeList.getResources().getDrawable(R.drawable.corner_bg_unselect));
            tv1.setTextColor(tv1.getResources().getColor(R.color.color_5C5E6B));
            tv2.setTextColor(tv1.getResources().getColor(R.color.color_5C5E6B));
        }
    }
}
