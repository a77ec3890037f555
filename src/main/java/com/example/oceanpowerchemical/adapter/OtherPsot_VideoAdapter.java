/*
 * Binds video entries into video_grid_item cells. Each bind hides the gif, long-image and duration
 * labels, shows the picture, the video icon and the check view, loads the thumbnail, and gives the
 * check view the delete icon. Clicks on ll_check go to the adapter's child-click listener. A
 * nested interface declares photo-selection callbacks.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OtherPsot_VideoAdapter  extends BaseQuickAdapter<GetVideoDetialData.DataBean, BaseViewHolder> {


    public OtherPsot_VideoAdapter( List<GetVideoDetialData.DataBean> data) {
        super(R.layout.video_grid_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, GetVideoDetialData.DataBean data) {
        // isChecked is only logged; it does not change how the cell looks.
        CINAPP.getInstance().logE("intent", "data.isChecked() = " + data.isChecked());
        TextView check = helper.getView(R.id.check);
        // Every visibility is set on each bind so a recycled cell always ends up in the same
        // state.
        helper.setVisible(R.id.tv_isGif, false);
        helper.setVisible(R.id.tv_long_chart, false);
        helper.setVisible(R.id.tv_duration, false);
        helper.setVisible(R.id.iv_picture, true);
        helper.setVisible(R.id.ic_video, true);
        helper.setVisible(R.id.check, true);


        ImageLoader.getInstance().displayImage(data.getThumbnail(), (ImageView) helper.getView(R.id.iv_picture), MyTool.getImageOptions());
        // The delete icon is used whatever the checked state.
        check.setBackgroundResource(R.mipmap.ic_img_del);


        // The click target is the ll_check container, not the check TextView inside it.
        helper.addOnClickListener(R.id.ll_check);

    }


    /**
     * Callbacks for taking a photo, for a change in selection that passes the whole selected list,
     * and for a click on one media item with its position.
     */
    public interface OnPhotoSelectChangedListener {
        void onTakePhoto();

        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);
    }

}
