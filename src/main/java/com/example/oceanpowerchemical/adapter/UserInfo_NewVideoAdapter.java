/*
 * Binds one video record per row of a short user-profile video list. Each row's video area is
 * resized to a height read from the application object, and author name, like count and title are
 * filled in. Avatar and thumbnail are loaded through the shared ImageLoader, and two child views
 * are registered so taps on them reach whichever item-child click listener the owner sets on the
 * adapter.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Row layout is item_userinfo_videos_item, and the list passed to the constructor is the adapter's
 * data.
 */
public class UserInfo_NewVideoAdapter extends BaseQuickAdapter<GetVideoNewDetialData.DataBean, BaseViewHolder> {
    public UserInfo_NewVideoAdapter(List<GetVideoNewDetialData.DataBean> data) {
        super(R.layout.item_userinfo_videos_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVideoNewDetialData.DataBean data) {
        View rl_video=helper.getView(R.id.rl_video);
        int height= CINAPP.getInstance().getVideoHeight3();
        // A height of zero or less leaves the height declared in the layout untouched, so rows
        // still show before the application has a height to give.
        if (height>0){
            // The cast requires rl_video's parent in the row layout to be a LinearLayout; any
            // other parent type throws ClassCastException here.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_video.getLayoutParams();
            linearParams.height = height;
            rl_video.setLayoutParams(linearParams);
        }
        CINAPP.getInstance().logE("AliyunVideoAdapter", "data.getVideoid() = " + data.getVideoid()+", rl_video.getHeight()="+height);

        // The support count is turned into a string by appending the suffix, so setText receives
        // text rather than an int resource id.
        helper.setText(R.id.tv_auther, data.getUsername()).setText(R.id.tv_support, data.getSupport() + "赞")
                .setText(R.id.tv_title, data.getTitle());
        ImageLoader.getInstance().displayImage(data.getAvatar(), ((ImageView) helper.getView(R.id.img_main)), MyTool.getImageOptions());
        ImageLoader.getInstance().displayImage(data.getThumbnail(), ((ImageView) helper.getView(R.id.imageView)), MyTool.getImageOptions());
        // These registrations only mark the ids; the click itself arrives through the adapter's
        // item-child click listener with the row position.
        helper.addOnClickListener(R.id.first_item);
        helper.addOnClickListener(R.id.second_item);
    }
}
