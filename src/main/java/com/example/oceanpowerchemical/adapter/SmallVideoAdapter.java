/*
 * Binds short-video items into grid cells: author, like count followed by 赞, title, avatar,
 * thumbnail and a verified badge. The cell height comes from the application object and is picked
 * by spanCount. setSpanCount therefore needs to be called before rows are bound so that heights
 * match the grid's column count.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.annotation.Nullable;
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

public class SmallVideoAdapter extends BaseQuickAdapter<GetVideoNewDetialData.DataBean,BaseViewHolder> {

    public SmallVideoAdapter(@Nullable List<GetVideoNewDetialData.DataBean> data) {
        super(R.layout.item_ailyun_videos_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVideoNewDetialData.DataBean data) {
        View rl_video=helper.getView(R.id.rl_video);
        int height;
        // A spanCount of 3 uses getVideoHeight3(). The default 2, or any other value, uses
        // getVideoHeight2().
        if (spanCount==3){
            height= CINAPP.getInstance().getVideoHeight3();
        }else {
            height=CINAPP.getInstance().getVideoHeight2();
        }
        // A height of zero or less leaves rl_video's layout height as it is. The cast requires
        // rl_video to sit inside a LinearLayout.
        if(height>0){
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_video.getLayoutParams();
            linearParams.height=height;
            rl_video.setLayoutParams(linearParams);
        }
        CINAPP.getInstance().logE("AliyunVideoAdapter","data.getVideoid() = "+data.getVideoid()+", rl_video.getHeight()="+height);
        helper.setText(R.id.tv_auther,data.getUsername()).setText(R.id.tv_support,data.getZannum()+"赞").setText(R.id.tv_title,data.getTitle());
        ImageLoader.getInstance().displayImage(data.getAvatar(),
                (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
        ImageLoader.getInstance().displayImage(data.getThumbnail(),
                (ImageView) helper.getView(R.id.imageView), MyTool.getImageOptions());

        // Both branches are set so a recycled cell drops a previous item's badge.
        if (data.getIs_verify()>0){
            helper.setVisible(R.id.main_img_sign,true);
        }else {
            helper.setVisible(R.id.main_img_sign,false);
        }
    }
    /**
     * Defaults to 2 and is read at bind time. A change only affects cells bound afterwards unless
     * the list is refreshed.
     */
    int spanCount=2;

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
