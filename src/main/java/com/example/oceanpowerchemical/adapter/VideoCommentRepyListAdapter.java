/*
 * Binds single replies to a video comment into item_video_comment_reply rows. Each row shows the
 * author and content. The "reply to" label and target name appear only when the reply targets
 * another user.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.VideoCommentListData;

import java.util.List;

public class VideoCommentRepyListAdapter extends BaseQuickAdapter<VideoCommentListData.DataBean, BaseViewHolder> {
    public VideoCommentRepyListAdapter(List<VideoCommentListData.DataBean> data) {
        super(R.layout.item_video_comment_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCommentListData.DataBean data) {
        CINAPP.getInstance().logE("data.getReturn_reply().getContent()  = "+data.getContent());
        // Author and content are set on every bind, so recycled rows always show this reply's
        // text.
        helper.setText(R.id.tv_username, data.getUsername())
                .setText(R.id.tv_content, data.getContent());
        // A null or empty reply username hides both the label and the name, and any other value
        // shows both with the name filled in.
        if (data.getReply_username() != null && !data.getReply_username().equals("")) {
            helper.getView(R.id.tv_huifu).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_reply_username).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_reply_username, data.getReply_username());
        } else {
            helper.getView(R.id.tv_huifu).setVisibility(View.GONE);
            helper.getView(R.id.tv_reply_username).setVisibility(View.GONE);
        }

    }
}
