/*
 * Binds a user's post rows with author, time, read and reply counts, title and avatar, plus an
 * image grid. When the post has a video thumbnail, the grid gets an empty list and that thumbnail
 * as its single ImgObj. Otherwise the grid shows the post's pictures, or is hidden when there are
 * none. Each bind builds a new ImageGridGeneralAdapter, and the field keeps only the latest one.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMyPostList;
import com.example.oceanpowerchemical.json.ImgObj;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyPostAdapter extends BaseQuickAdapter<GetMyPostList.DataBean, BaseViewHolder> {

    private ImageGridGeneralAdapter imageGridGeneralAdapter;
    /**
     * Fixed at construction and passed unchanged to every grid adapter this class builds.
     */
    private int imgwidth;

    public MyPostAdapter(List<GetMyPostList.DataBean> datas,int imgwidth) {
        super(R.layout.item_topic_post, datas);
        this.imgwidth=imgwidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMyPostList.DataBean data) {
        NoScrollGridView gv_img = helper.getView(R.id.gv_img);

        // A non-empty video thumbnail wins: the post's pictures are ignored in that case.
        if (TextUtils.isEmpty(data.getVthumbnail())){
            if (data.getPic().size() > 0) {

                // Visibility is set in every branch because a recycled row may still hold the
                // previous row's state.
                helper.setVisible(R.id.gv_img, true);

                imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext,data.getPic(),imgwidth,0);
                gv_img.setAdapter(imageGridGeneralAdapter);
            }else{
                helper.setVisible(R.id.gv_img, false);
            }
        }else{
            helper.setVisible(R.id.gv_img, true);

            imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext,new ArrayList<>(),imgwidth,0);
            gv_img.setAdapter(imageGridGeneralAdapter);

            ImgObj imgObj = new ImgObj(0,data.getVthumbnail());
            imageGridGeneralAdapter.setImgObj(imgObj);
        }


        helper.setText(R.id.tv_name, data.getUsername());
        helper.setText(R.id.tv_time, data.getCtime());
        // Prefixing "" turns the numeric counts into strings, so setText receives text instead of
        // an int that would be taken as a string resource id.
        helper.setText(R.id.tv_reading_num, "" + data.getReadcount());
        helper.setText(R.id.tv_reply_num, "" + data.getPcounts());
        helper.setText(R.id.tv_content, data.getTitle());

        ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());
    }
}
