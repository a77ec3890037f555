/*
 * Binds answer comments into item_answer_comment_list rows: content, user name, time and an avatar
 * loaded through Universal Image Loader. BaseQuickAdapter calls convert for each item it binds,
 * passing a holder that caches the row's views.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetAnswerCommentList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AnswerCommentsListAdapter extends BaseQuickAdapter<GetAnswerCommentList.DataBean, BaseViewHolder> {
    private int imgwidth;
    private ImageGridGeneralAdapter imageGridGeneralAdapter;
    private Context context;

    public AnswerCommentsListAdapter(Context context, List<GetAnswerCommentList.DataBean> datas, int imgwidth) {
        super(R.layout.item_answer_comment_list, datas);
        this.imgwidth = imgwidth;
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, GetAnswerCommentList.DataBean data) {

        // Each setText returns the holder, so the three texts chain in one statement.
        helper.setText(R.id.tv_content, data.getContent())
                .setText(R.id.tv_user_name, data.getUsername())
                .setText(R.id.tv_time, data.getCtime());

        // The avatar loads asynchronously with the display options from MyTool, which every
        // adapter in this package passes to ImageLoader.
        ImageLoader.getInstance().displayImage(data.getUseravatar(), (ImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());
    }

}
