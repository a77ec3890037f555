/*
 * Binds private-message records into rows: the recipient's name and avatar, a date range, and one
 * line giving the sender and message text.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMessage_Me;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyMessage_MeAdapter extends BaseQuickAdapter<GetMessage_Me.DataBean, BaseViewHolder> {
    public MyMessage_MeAdapter(List<GetMessage_Me.DataBean> data) {
        super(R.layout.item_message_me, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMessage_Me.DataBean data) {
        // The header uses the recipient fields, not the sender; the sender appears only in the
        // message line.
        helper.setText(R.id.tv_auther,data.getTousername());
        helper.setText(R.id.tv_time,data.getDaterange());
        // Built as sender, " : ", then the message, e.g. sender A with "hi" shows "A : hi".
        helper.setText(R.id.tv_name, data.getMsgfrom() +" : "+ data.getMessage());
        ImageLoader.getInstance().displayImage(data.getToavatar() ,(ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
    }
}
