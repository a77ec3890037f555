/*
 * Binds forum posts into item_topic_post rows: username, time, read and reply counts, the title as
 * content, the avatar via Universal Image Loader, and an image grid shown only when the post has
 * pictures. The is_top value is fixed at construction and applies to every row alike. When it is
 * 1, every row shows the tv_top label; otherwise every row hides it.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetPostList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopicPlateAdapter extends BaseQuickAdapter<GetPostList.DataBean,BaseViewHolder> {
    private ImageGridGeneralAdapter imageGridGeneralAdapter;
    private int imgwidth;
    private Context context;
    private int is_top;
    public TopicPlateAdapter(Context context, @Nullable List<GetPostList.DataBean> data,int imgwidth,int is_top) {
        super(R.layout.item_topic_post, data);
        this.imgwidth=imgwidth;
        this.context=context;
        this.is_top=is_top;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetPostList.DataBean data) {
        // getPics() must not be null. Each bind with pictures builds a new
        // ImageGridGeneralAdapter, and the field keeps only the last one. An empty list hides the
        // grid on recycled rows.
        if (data.getPics().size()>0){
            helper.setVisible(R.id.gv_img,true);
            NoScrollGridView gv_img =  helper.getView(R.id.gv_img);
            imageGridGeneralAdapter=new ImageGridGeneralAdapter(context,data.getPics(),imgwidth,0);
            gv_img.setAdapter(imageGridGeneralAdapter);
        }else {
            helper.setVisible(R.id.gv_img,false);
        }
        if (is_top==1){
            helper.setVisible(R.id.tv_top,true);
        }else {
            helper.setVisible(R.id.tv_top,false);
        }
        helper.setText(R.id.tv_name,data.getUsername());
        helper.setText(R.id.tv_time,data.getCtime());
        // Prefixing with "" turns the counts into strings before they reach setText.
        helper.setText(R.id.tv_reading_num,""+data.getReadcount());
        helper.setText(R.id.tv_reply_num,""+data.getPcounts());
        helper.setText(R.id.tv_content,data.getTitle());
        ImageLoader.getInstance().displayImage(data.getAvatar(),
                (ImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());
    }
}
