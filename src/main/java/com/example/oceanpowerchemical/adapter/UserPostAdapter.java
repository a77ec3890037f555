/*
 * Binds the user's own posts into rows showing either a picture grid or a single video thumbnail,
 * plus time, read count, reply count and title. For each row it picks the media mode from whether
 * a video thumbnail is present. It then builds a fresh ImageGridGeneralAdapter for the row's
 * NoScrollGridView, sized by the image width given at construction, and fills the text fields.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMyPostList_new;
import com.example.oceanpowerchemical.json.ImgObj;
import com.example.oceanpowerchemical.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class UserPostAdapter extends BaseQuickAdapter<GetMyPostList_new.DataBean, BaseViewHolder> {
    /**
     * Replaced on every convert call, so it only refers to the grid adapter of the most recently
     * bound row.
     */
    private ImageGridGeneralAdapter imageGridGeneralAdapter;
    /**
     * Width passed to each row's grid adapter; supplied by the caller and never changed
     * afterwards.
     */
    private int imgwidth;

    public UserPostAdapter(List<GetMyPostList_new.DataBean> datas, int imgwidth) {
        super(R.layout.item_userinfo_my_post, datas);
        this.imgwidth = imgwidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMyPostList_new.DataBean data) {
        NoScrollGridView gv_img = helper.getView(R.id.gv_img);
        // An empty or null video thumbnail means a picture post: the grid shows only if getPic()
        // has entries, and getPic() must not be null or size() throws.
        if (TextUtils.isEmpty(data.getVthumbnail())) {
            if (data.getPic().size() > 0) {
                helper.setVisible(R.id.gv_img, true);
                imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext, data.getPic(), imgwidth, 0);
                gv_img.setAdapter(imageGridGeneralAdapter);
            } else {
                helper.setVisible(R.id.gv_img, false);
            }
        } else {
            // A video post gets a grid with an empty picture list and receives the thumbnail
            // through an ImgObj of index 0.
            helper.setVisible(R.id.gv_img, true);
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext, new ArrayList<String>(), imgwidth, 0);
            gv_img.setAdapter(imageGridGeneralAdapter);
            ImgObj imgObj = new ImgObj(0, data.getVthumbnail());
            imageGridGeneralAdapter.setImgObj(imgObj);
        }
        helper.setText(R.id.tv_time, data.getCtime());
        helper.setText(R.id.tv_reading_num, data.getReadcount() + "阅读");
        helper.setText(R.id.tv_reply_num, data.getPcounts() + "评论");
        helper.setText(R.id.tv_content, data.getTitle());
        TextView tv_reading_num = helper.getView(R.id.tv_reading_num);
        TextView tv_reply_num = helper.getView(R.id.tv_reply_num);
        // Clearing all four compound drawables on both counters ensures a recycled row never keeps
        // icons on these text views.
        tv_reading_num.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tv_reply_num.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
}
