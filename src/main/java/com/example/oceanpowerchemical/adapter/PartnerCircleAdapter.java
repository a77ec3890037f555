/*
 * Binds topic-circle entries to item_partner_circle rows, showing title, focus, post and today
 * counts, and the logo. A focus button reads "已关注" only when is_focus is 1, and "+关注" for any
 * other value. Clicks on the focus button go to the adapter's child-click listener, so whoever
 * handles them must update is_focus and rebind for the label to change.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PartnerCircleAdapter extends BaseQuickAdapter<GetTopicListHome.DataBean.ListBean, BaseViewHolder> {

    public PartnerCircleAdapter(List<GetTopicListHome.DataBean.ListBean> data) {
        super(R.layout.item_partner_circle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTopicListHome.DataBean.ListBean data) {

        helper.setText(R.id.tv_name, data.getTitle());
        // Counts are turned into Strings so they are not taken as resource ids, and the calls
        // chain because each setter returns the holder.
        helper.setText(R.id.tv_focus_num, data.getFocus_count() + "")
                .setText(R.id.tv_post_num, data.getPost_count() + "")
                .setText(R.id.tv_today_num, data.getToday_post() + "")
                .addOnClickListener(R.id.tv_focus)
        ;
        ImageLoader.getInstance().displayImage(data.getLogo(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());


        // Both branches set the label, so a recycled row cannot keep another entry's focus state.
        if (data.getIs_focus() == 1) {
            helper.setText(R.id.tv_focus, "已关注");
        } else {
            helper.setText(R.id.tv_focus, "+关注");
        }

    }
}
