/*
 * Binds GetVideoDetialData video records into user-profile video rows. The code forces each row's
 * video area to the application-supplied height when that height is positive. It fills author,
 * like count and title, loads avatar and thumbnail images, and registers two child views for
 * item-child click callbacks. The item type is the only difference from the GetVideoNewDetialData
 * version of the same row.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserInfo_VideoAdapter extends BaseQuickAdapter<GetVideoDetialData.DataBean, BaseViewHolder> {
    public UserInfo_VideoAdapter(List<GetVideoDetialData.DataBean> data) {
        super(R.layout.item_userinfo_videos_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVideoDetialData.DataBean data) {
        View rl_video=helper.getView(R.id.rl_video);
        int height= CINAPP.getInstance().getVideoHeight3();
        // Only a positive height overrides the layout; zero or negative keeps the XML height for
        // this row.
        if (height>0){
            // rl_video must sit directly inside a LinearLayout in the row layout, or this cast
            // fails.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_video.getLayoutParams();
            linearParams.height = height;
            rl_video.setLayoutParams(linearParams);
        }
        CINAPP.getInstance().logE("AliyunVideoAdapter", "data.getVideoid() = " + data.getVideoid()+", rl_video.getHeight()="+height);

        // Appending the suffix makes the count a CharSequence, avoiding the setText overload that
        // treats an int as a string resource id.
        helper.setText(R.id.tv_auther, data.getUsername()).setText(R.id.tv_support, data.getSupport() + "赞")
                .setText(R.id.tv_title, data.getTitle());
        ImageLoader.getInstance().displayImage(data.getAvatar(), ((ImageView) helper.getView(R.id.img_main)), MyTool.getImageOptions());
        ImageLoader.getInstance().displayImage(data.getThumbnail(), ((ImageView) helper.getView(R.id.imageView)), MyTool.getImageOptions());
        // Taps on first_item and second_item are delivered through the item-child click listener
        // the owner attaches, not handled here.
        helper.addOnClickListener(R.id.first_item);
        helper.addOnClickListener(R.id.second_item);
    }
}
