/*
 * Renders ranking rows in item_paihang_bang. The rank is the row's view tag plus one. Ranks 1 to 3
 * get a medal drawable on the right of tv_icon and no text, and later ranks get "N." text and no
 * drawable. Each row also shows username, play count, total reward formatted through
 * MyTool.getFloatStrig with a currency suffix, avatar and a verified badge. A delete flag can be
 * set, which redraws all rows.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.PaihangbangData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PaihangBangAdapter extends BaseQuickAdapter<PaihangbangData.DatanumBean, BaseViewHolder> {
    private boolean isDel = false;
    /**
     * Keeps the same list reference that the constructor passes to super.
     */
    private List<PaihangbangData.DatanumBean> mData;


    public PaihangBangAdapter(List<PaihangbangData.DatanumBean> data) {
        super(R.layout.item_paihang_bang, data);
        mData = data;
    }


    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        // Rebinding all rows lets any view that depends on the flag refresh.
        this.notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, PaihangbangData.DatanumBean data) {
        // This relies on the convertView tag being an Integer index; for example, tag 0 gives rank
        // 1 and tag 4 gives rank 5, shown as "5.".
        int position = (int) helper.convertView.getTag() + 1;
        CINAPP.getInstance().logE("MyhongbaoAdapter position = " + position);
        TextView tv_icon = helper.getView(R.id.tv_icon);
        // Ranks 1 to 3 clear the text and the others clear the drawable, so a recycled row never
        // shows both a medal and a stale number.
        if (position == 1) {
            helper.setText(R.id.tv_icon, "");
            // The third argument of setCompoundDrawablesWithIntrinsicBounds is the right-side
            // slot.
            tv_icon.setCompoundDrawablesWithIntrinsicBounds(null, null, tv_icon.getResources().getDrawable(R.mipmap.ic_paihangban1), null);
        } else if (position == 2) {
            helper.setText(R.id.tv_icon, "");
            tv_icon.setCompoundDrawablesWithIntrinsicBounds(null, null, tv_icon.getResources().getDrawable(R.mipmap.ic_paihangban2), null);
        } else if (position == 3) {
            helper.setText(R.id.tv_icon, "");
            tv_icon.setCompoundDrawablesWithIntrinsicBounds(null, null, tv_icon.getResources().getDrawable(R.mipmap.ic_paihangban3), null);
        } else {
            tv_icon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            helper.setText(R.id.tv_icon, position + ".");
        }
        helper.setText(R.id.tv_name, data.getUsername());
        helper.setText(R.id.tv_shuliang, data.getPlay_num() + "");
        // Float.valueOf throws on null or non-numeric reward strings.
        helper.setText(R.id.tv_zonge, MyTool.getFloatStrig(Float.valueOf(data.getTotal_reward())) + " 元");
        ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.icon_avatar), MyTool.getImageOptions());
        // The badge shows for any positive is_verify; zero or a negative value hides it.
        if (data.getIs_verify() > 0) {
            helper.setVisible(R.id.img_sign, true);
        } else {
            helper.setVisible(R.id.img_sign, false);
        }

    }

}
