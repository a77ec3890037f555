/*
 * Binds answers into rows with content, user name, avatar, a like icon and an optional grid of
 * pictures. The like icon is a child click target, so the host reacts to likes through the
 * adapter's child-click listener. The stored context and imgwidth are handed to a new
 * ImageGridGeneralAdapter for each answer that has pictures.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetAnswerListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AnswerListAdapter extends BaseQuickAdapter<GetAnswerListData.DataBean, BaseViewHolder> {
    private int imgwidth;
    private ImageGridGeneralAdapter imageGridGeneralAdapter;
    private Context context;

    public AnswerListAdapter(Context context, List<GetAnswerListData.DataBean> datas, int imgwidth) {
        super(R.layout.item_answer_list, datas);
        this.imgwidth = imgwidth;
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, GetAnswerListData.DataBean data) {

        helper.setText(R.id.tv_content, data.getContent())
                .setText(R.id.tv_user_name, data.getUsername())
                .addOnClickListener(R.id.img_like
                        );

        // An is_admire of 0 shows ic_like and any other value shows ic_like2; both branches set
        // the icon because holders are recycled.
        if (data.getIs_admire() == 0) {
            helper.setImageResource(R.id.img_like, R.mipmap.ic_like);
        } else {
            helper.setImageResource(R.id.img_like, R.mipmap.ic_like2);
        }


        // getPics must be non-null; an empty list hides the grid so a recycled row does not keep
        // the previous answer's images.
        if (data.getPics().size() > 0) {
            helper.setVisible(R.id.gv_img, true);
            NoScrollGridView gv_img = (NoScrollGridView) helper.getView(R.id.gv_img);
            // A fresh grid adapter is built on every bind, and the field keeps only the last one
            // built.
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(context, data.getPics(), imgwidth,0);
            gv_img.setAdapter(imageGridGeneralAdapter);
        } else  {
            helper.setVisible(R.id.gv_img, false);
        }

        ImageLoader.getInstance().displayImage(data.getUseravatar(), (ImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());
    }

}
