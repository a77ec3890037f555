/*
 * Fills item_topic_newest rows for posts with an image grid, author name, time, read and reply
 * counts, title, avatar and a verified badge. A post with a video thumbnail gets a grid adapter
 * built over an empty list that carries the thumbnail as an ImgObj. Other posts show their picture
 * list, or the grid is hidden when that list is empty. The imgwidth given to the constructor is
 * passed to every grid adapter.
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

public class NewestAdapter extends BaseQuickAdapter<GetMyPostList.DataBean, BaseViewHolder> {
    /**
     * Holds only the grid adapter made for the most recently bound row, because each bind replaces
     * it.
     */
    private ImageGridGeneralAdapter imageGridGeneralAdapter;

    private int imgwidth;

    public NewestAdapter(List<GetMyPostList.DataBean> datas, int imgwidth) {
        super(R.layout.item_topic_newest, datas);
        this.imgwidth = imgwidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMyPostList.DataBean data) {
        NoScrollGridView gv_img = helper.getView(R.id.gv_img);
        // A video thumbnail takes precedence over pictures; otherwise getPic() must be non-null,
        // since size() is called on it.
        if (TextUtils.isEmpty(data.getVthumbnail())) {
            if (data.getPic().size() > 0) {
                helper.setVisible(R.id.gv_img, true);
                imageGridGeneralAdapter
                        = new ImageGridGeneralAdapter(mContext,
                        data.getPic(), imgwidth, 0);
                gv_img.setAdapter(imageGridGeneralAdapter);

            } else {
                // The grid must be hidden explicitly, because a recycled row may still show
                // another post's grid.
                helper.setVisible(R.id.gv_img, false);
            }
        } else {
            helper.setVisible(R.id.gv_img, true);
            imageGridGeneralAdapter
                    = new ImageGridGeneralAdapter(mContext,
                    new ArrayList<String>(), imgwidth, 0);
            gv_img.setAdapter(imageGridGeneralAdapter);
            // The thumbnail reaches the grid through setImgObj, not through the picture list,
            // which is left empty.
            ImgObj imgObj = new ImgObj(0, data.getVthumbnail());
            imageGridGeneralAdapter.setImgObj(imgObj);


        }

        helper.setText(R.id.tv_name, data.getUsername());
        helper.setText(R.id.tv_time, data.getCtime());
        // Concatenating with "" turns the count into a String, so setText does not treat the int
        // as a string resource id.
        helper.setText(R.id.tv_reading_num, "" + data.getReadcount());
        helper.setText(R.id.tv_reply_num, "" + data.getPcounts());
        helper.setText(R.id.tv_content, data.getTitle());
        ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());
        // The badge is hidden only when is_verify is exactly 0; any other value, including a
        // negative one, shows it.
        if (data.getIs_verify() == 0) {
            helper.setVisible(R.id.img_sign, false);
        } else {
            helper.setVisible(R.id.img_sign, true);
        }

    }

}
