/*
 * Lays out videos two per row: each DoubleVideoBean holds a first bean that is always shown and a
 * second that may be absent. Titles and cover images fill each slot, and each shown slot is
 * registered for child clicks so the host can tell which video of the pair was tapped.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.VideoListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AliyunVideoListAdapter extends BaseQuickAdapter<VideoListData.VideoListBean.DoubleVideoBean, BaseViewHolder> {

    public AliyunVideoListAdapter(List<VideoListData.VideoListBean.DoubleVideoBean> data) {
        super(R.layout.item_ailyun_videos, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, VideoListData.VideoListBean.DoubleVideoBean data) {

        helper.getView(R.id.first_item);
        View second_item = helper.getView(R.id.second_item);
        helper.getView(R.id.first_item_ll_content).setVisibility(View.GONE);

        // getFirstDataBean is dereferenced without a check, so every pair must have a first video.
        helper.setText(R.id.first_item_tv_title,data.getFirstDataBean().getTitle());
        ImageLoader.getInstance().displayImage(data.getFirstDataBean().getCoverURL(), (ImageView) helper.getView(R.id.first_item_imageView), MyTool.getImageOptions());
        helper.addOnClickListener(R.id.first_item);

        // A pair with no second video hides that slot with INVISIBLE rather than GONE, so it keeps
        // its space in the layout; a recycled row that had one gets VISIBLE back in the branch
        // above.
        if(data.getSecondDataBean() != null){

            second_item.setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_content).setVisibility(View.GONE);
            helper.setText(R.id.tv_title,data.getSecondDataBean().getTitle());
            ImageLoader.getInstance().displayImage(data.getSecondDataBean().getCoverURL(), (ImageView) helper.getView(R.id.imageView), MyTool.getImageOptions());
            // The second slot's click is only registered when it has a video.
            helper.addOnClickListener(R.id.second_item);
        }else{
            second_item.setVisibility(View.INVISIBLE);

        }
    }
}
