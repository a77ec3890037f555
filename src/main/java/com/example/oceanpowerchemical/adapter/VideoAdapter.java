/*
 * Binds video records into rows of item_videos, filling author, like, click, duration, title and
 * comment counts. The author avatar goes into img_main. The thumbnail path is turned into a full
 * URL when it is relative and then loaded into imageView.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<GetVideoDetialData.DataBean, BaseViewHolder> {
    public VideoAdapter(List<GetVideoDetialData.DataBean> data) {
        super(R.layout.item_videos, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVideoDetialData.DataBean data) {
        // Each numeric field is concatenated with an empty string so that the CharSequence setText
        // overload is used instead of the resource-id one.
        helper.setText(R.id.tv_auther, data.getUsername()).setText(R.id.tv_support, data.getSupport() + "")
                .setText(R.id.tv_click, data.getClick() + "").setText(R.id.tv_duration, data.getDuration() + "")
                .setText(R.id.tv_title, data.getTitle()).setText(R.id.tv_comment, data.getComment_count()+"");
        ImageLoader.getInstance().displayImage(data.getAvatar(), ((ImageView) helper.getView(R.id.img_main)), MyTool.getImageOptions());

        String thumbnail = data.getThumbnail();
        // A path beginning with "source" is treated as relative to the site and prefixed with the
        // fixed base, e.g. "source/a.jpg" becomes base + "source/a.jpg"; any other value is used
        // unchanged, and a null thumbnail throws here.
        if (thumbnail.startsWith("source")) {
            thumbnail = "https://forum.example/" + thumbnail;
        }
        CINAPP.getInstance().logE("thumbnail = " + thumbnail);
        ImageLoader.getInstance().displayImage(thumbnail, ((ImageView) helper.getView(R.id.imageView)), MyTool.getImageOptions());
    }
}
