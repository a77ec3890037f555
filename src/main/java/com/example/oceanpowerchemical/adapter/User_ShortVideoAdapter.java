/*
 * Binds short-video records into rows of the profile video layout. Each row shows duration, title,
 * reward amount and creation time, makes the main container visible, and loads the thumbnail into
 * img_main through the shared ImageLoader.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class User_ShortVideoAdapter extends BaseQuickAdapter<GetVideoNewDetialData.DataBean, BaseViewHolder> {
    public User_ShortVideoAdapter(List<GetVideoNewDetialData.DataBean> data) {
        super(R.layout.item_userinfo_videos_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVideoNewDetialData.DataBean data) {
        // Concatenating with an empty string sends the duration as text, so setText does not look
        // it up as a string resource id.
        helper.setText(R.id.tv_duration, data.getDuration() + "");
        // The reward is shown between a fixed prefix and a currency suffix, and tv_content
        // receives the creation time rather than body text.
        helper.setText(R.id.tv_title, data.getTitle()).setText(R.id.tv_jiangli, "奖励：" + data.getReward_num() + "元").setText(R.id.tv_content, data.getCtime());
        // rl_main is made visible on every bind, so rows never depend on the layout's default
        // visibility for it.
        helper.setVisible(R.id.rl_main, true);
        ImageLoader.getInstance().displayImage(data.getThumbnail(), ((ImageView) helper.getView(R.id.img_main)), MyTool.getImageOptions());
    }
}
