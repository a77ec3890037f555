/*
 * Shows video thumbnails in a grid, with a check view whose selected state follows each item's
 * isChecked. Every bind hides the gif, long-image and duration labels and shows the picture, video
 * icon and check view. bindSelectImages copies a given list into selectImages, separately from the
 * list passed to the constructor.
 */
package com.example.oceanpowerchemical.adapter;

import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

public class MyPsot_VideoAdapter extends BaseQuickAdapter<GetVideoDetialData.DataBean, BaseViewHolder>{

    /**
     * Callbacks for taking a photo, a changed selection and a tapped picture, all expressed in
     * LocalMedia items.
     */
    public interface OnPhotoSelectChangedListener {
        void onTakePhoto();

        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);
    }

    List<GetVideoDetialData.DataBean> selectImages;


    /**
     * Builds a new list, so later adds or removals in the caller's list do not affect
     * selectImages, while the items themselves are shared. An empty list gives an empty selection,
     * and a null list makes the for-each throw NullPointerException.
     */
    public void bindSelectImages(List<GetVideoDetialData.DataBean> images) {
        List<GetVideoDetialData.DataBean> selection = new ArrayList<>();
        for (GetVideoDetialData.DataBean media : images) {
            selection.add(media);
        }
        this.selectImages = selection;
        Log.e("==HaiChuan==", "PictureImageGridAdapter selection size =" + selectImages.size());
    }


    public MyPsot_VideoAdapter(List<GetVideoDetialData.DataBean> data) {
        super(R.layout.video_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVideoDetialData.DataBean data) {
        CINAPP.getInstance().logE("intent", "data.isChecked() = " + data.isChecked());
        TextView tv_check = helper.getView(R.id.check);
        helper.setVisible(R.id.tv_isGif, false);
        helper.setVisible(R.id.tv_long_chart, false);
        helper.setVisible(R.id.tv_duration, false);
        helper.setVisible(R.id.iv_picture, true);

        helper.setVisible(R.id.ic_video,true);
        helper.setVisible(R.id.check, true);
        ImageLoader.getInstance().displayImage(data.getThumbnail(), (ImageView) helper.getView(R.id.iv_picture), MyTool.getImageOptions());//加载图片
        // Set on every bind, so a recycled view never keeps the previous row's check mark.
        tv_check.setSelected(data.isChecked());

    }
}
