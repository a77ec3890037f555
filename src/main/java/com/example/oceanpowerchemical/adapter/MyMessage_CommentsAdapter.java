/*
 * Binds comment-notification records into rows showing author, date, avatar and the comment note
 * rendered from HTML. The view and reply buttons are registered as child click targets, so the
 * host screen handles them through the adapter's child click listener by row position.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMessage_Comments;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyMessage_CommentsAdapter extends BaseQuickAdapter<GetMessage_Comments.DataBean, BaseViewHolder> {
    public MyMessage_CommentsAdapter(List<GetMessage_Comments.DataBean> data) {
        super(R.layout.item_message_comments, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMessage_Comments.DataBean data) {
        helper.setText(R.id.tv_auther,data.getAuthor())
                .setText(R.id.tv_time,data.getDateline());
                // The note is parsed as HTML only when it has content; a null or empty note sets
                // empty text explicitly so a recycled row does not keep the previous record's
                // note.
                String note = data.getNote();
                if(note != null && note.length() > 0 ){
                    helper.setText(R.id.tv_name,  Html.fromHtml(data.getNote()));
                }else{
                    helper.setText(R.id.tv_name,"");
                }

        ImageLoader.getInstance().displayImage(data.getAuthor_avatar() ,(ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());

        // Both buttons are registered on each bind so every row reports them.
        helper.addOnClickListener(R.id.tv_view);
        helper.addOnClickListener(R.id.tv_reply);
    }
}
