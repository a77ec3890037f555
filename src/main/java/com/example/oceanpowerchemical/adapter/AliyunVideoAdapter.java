/*
 * Binds video detail beans into BaseQuickAdapter rows: author, like count, title, avatar and
 * thumbnail through Universal Image Loader. When the CINAPP singleton holds a positive video
 * height, the rl_video block is forced to that height first. Taps on first_item and second_item
 * are registered as child clicks, so the host handles them through the adapter's child-click
 * listener.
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

public class AliyunVideoAdapter extends BaseQuickAdapter<GetVideoDetialData.DataBean, BaseViewHolder> {

    public AliyunVideoAdapter(List<GetVideoDetialData.DataBean> data) {
        super(R.layout.item_ailyun_videos_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, GetVideoDetialData.DataBean data) {

        View rl_video = helper.getView(R.id.rl_video);

        // A zero or negative height keeps the height the layout declares; the cast below relies on
        // rl_video sitting inside a LinearLayout.
        int height = CINAPP.getInstance().getVideoHeight2();

        if(height > 0 ){
            LinearLayout.LayoutParams  linearParams = (LinearLayout.LayoutParams)rl_video.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = height;// 控件的高强制设成 height
            rl_video.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        }



        CINAPP.getInstance().logE("AliyunVideoAdapter", "data.getVideoid() = " + data.getVideoid() +", rl_video.getHeight()="+height);


        // The count is concatenated with the suffix, so a support of 12 shows as "12赞".
        helper.setText(R.id.tv_auther,data.getUsername())
                .setText(R.id.tv_support,data.getSupport() + "赞")
                .setText(R.id.tv_title,data.getTitle())
        ;

        ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
        ImageLoader.getInstance().displayImage(data.getThumbnail(), (ImageView) helper.getView(R.id.imageView), MyTool.getImageOptions());

        // Registering a child click routes the tap to the adapter's item-child-click listener with
        // this row's position.
        helper.addOnClickListener(R.id.first_item);
        helper.addOnClickListener(R.id.second_item);


    }
}
