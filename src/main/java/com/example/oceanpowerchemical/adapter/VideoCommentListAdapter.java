/*
 * Binds top-level video comments into rows showing author, time, content, like state and avatar.
 * Replies are built inline as child views of a LinearLayout rather than a nested list. convert
 * calls getReplyView with the comment's reply list. Each reply row posts a "ReplyComment" event on
 * the default EventBus when tapped, carrying the ids the reply screen needs. A nested BaseAdapter
 * and its view holder class can bind the same reply layout for a ListView.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.VideoCommentListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Comment rows use item_video_comment; the constructor's list becomes the adapter data.
 */
public class VideoCommentListAdapter extends BaseQuickAdapter<VideoCommentListData.DataBean, BaseViewHolder> {
    public VideoCommentListAdapter(List<VideoCommentListData.DataBean> data) {
        super(R.layout.item_video_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCommentListData.DataBean data) {
        helper.setText(R.id.tv_auther, data.getUsername()).setText(R.id.tv_support, data.getSupport() + "")
                .setText(R.id.tv_reply_time, data.getTime() + "･评论")
                .setText(R.id.tv_content, data.getContent());
        LinearLayout ll_list = helper.getView(R.id.ll_list);
        TextView tv_support = helper.getView(R.id.tv_support);
        // Only a value of exactly 1 shows the "on" icon; every other value, including 0 or
        // unexpected codes, shows the "off" icon.
        if (data.getIfsupport() == 1) {
            // The icon is set as the left compound drawable in both branches, so the branches
            // differ only in which drawable is loaded.
            Drawable top = tv_support.getResources().getDrawable(R.mipmap.ic_comment_support_on);
            tv_support.setCompoundDrawablesWithIntrinsicBounds(top, null, null, null);
        } else {
            Drawable top = tv_support.getResources().getDrawable(R.mipmap.ic_comment_support_off);
            tv_support.setCompoundDrawablesWithIntrinsicBounds(top, null, null, null);
        }
        ImageLoader.getInstance().displayImage(data.getAvatar(), ((ImageView) helper.getView(R.id.img_main)), MyTool.getImageOptions());
        // getReturn_reply() must be non-null; a non-empty list shows the reply block, builds one
        // child view per reply and hides tv_view, while an empty list hides the whole block.
        if (data.getReturn_reply().size() > 0) {
            helper.getView(R.id.rl_reply).setVisibility(View.VISIBLE);
            // The full list size is passed as the count, so every reply is rendered, together with
            // the comment id and play id used in click events.
            getReplyView(ll_list,data.getReturn_reply(),data.getReturn_reply().size(),data.getId(),data.getPlay_id());
            TextView tv_view = helper.getView(R.id.tv_view);
            tv_view.setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rl_reply).setVisibility(View.GONE);
        }
        //点击事件
        helper.addOnClickListener(R.id.tv_view);
        // Like, content and row taps come back through the adapter's item-child click listener
        // with the row position.
        helper.addOnClickListener(R.id.tv_support);
        helper.addOnClickListener(R.id.tv_content);
        helper.addOnClickListener(R.id.rl_main);
    }

    /**
     * Rebuilds the reply rows inside ll_list, since ll_list belongs to a recycled comment row.
     * size must not exceed data.size(), or data.get throws IndexOutOfBoundsException. tid and
     * playId are copied into every reply's click payload.
     */
    public void getReplyView(LinearLayout ll_list,final List<VideoCommentListData.DataBean> data, int size,final int tid,final int playId) {
        //先清空之前添加的view
        ll_list.removeAllViews();
        //size为要添加view的条数
        for (int i = 0;i < size;i++) {
            //加载条目的布局文件
            final View view;
            // Inflating with a null parent drops the root's layout_ attributes, so addView later
            // gives the row default LinearLayout parameters.
            view = LayoutInflater.from(ll_list.getContext()).inflate(R.layout.item_video_comment_reply, null);
            TextView tv_username=(TextView)view.findViewById(R.id.tv_username);
            TextView tv_content=(TextView)view.findViewById(R.id.tv_content);
            TextView tv_huifu=(TextView)view.findViewById(R.id.tv_huifu);
            TextView tv_reply_username= view.findViewById(R.id.tv_reply_username);
                tv_username.setText(data.get(i).getUsername());
                tv_content.setText(data.get(i).getContent());
                // The "reply to" label and name appear only when the reply targets a user, meaning
                // the name is non-null and non-empty; otherwise both are hidden.
                if (data.get(i).getReply_username() != null && !data.get(i).getReply_username().equals("")) {
                    tv_huifu.setVisibility(View.VISIBLE);
                    tv_reply_username.setVisibility(View.VISIBLE);
                    tv_reply_username.setText(data.get(i).getReply_username());
                } else {
                    tv_huifu.setVisibility(View.GONE);
                    tv_reply_username.setVisibility(View.GONE);
                }
            //设置条目点击事件
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The payload is comma-joined in a fixed order: comment id, reply author uid,
                    // reply author name, play id; e.g. tid 12, uid 34, name "amy", playId 5 gives
                    // "12,34,amy,5".
                    String positions = tid + "," + data.get(position).getUid() + "," + data.get(position).getUsername()+","+playId+"";
                    CINAPP.getInstance().logE("click  = "+positions);
                    EventBus.getDefault().post(new FirstEvent("ReplyComment",positions ) );
                }
            });
            CINAPP.getInstance().logE("data.getReturn_reply().size()  = "+data.get(i).getContent());
            //添加到评论的LinearLayout中
            ll_list.addView(view);
        }
    }

    /**
     * Inner BaseAdapter over a reply list that binds the same reply layout as getReplyView,
     * reusing views through a ListData holder stored in each view's tag.
     */
    public class ListViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<VideoCommentListData.DataBean> data;

        public ListViewAdapter(Context ctx, List<VideoCommentListData.DataBean> data) {
            mInflater = LayoutInflater.from(ctx);
            this.data = data;
        }

        @Override
        public int getCount() {
            // Reads the list given to the constructor, so that list must not be null.
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return data.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListData holder;
            // A null convertView is inflated once and its subviews cached in a new holder; a
            // recycled view reuses the holder from its tag.
            if (convertView == null) {
                holder = new ListData();
                convertView = mInflater.inflate(R.layout.item_video_comment_reply, null);
                holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
                holder.tv_reply_username = (TextView) convertView.findViewById(R.id.tv_reply_username);
                convertView.setTag(holder);
            } else {
                holder = (ListData) convertView.getTag();
            }
            // Exceptions while binding are caught and dropped, and the view is returned with
            // whatever it showed before.
            try {
                holder.tv_username.setText(data.get(position).getUsername());
                holder.tv_content.setText(data.get(position).getContent());
                if (data.get(position).getReply_username() != null && !data.get(position).getReply_username().equals("")) {
                    holder.tv_huifu.setVisibility(View.VISIBLE);
                    holder.tv_reply_username.setVisibility(View.VISIBLE);
                    holder.tv_reply_username.setText(data.get(position).getReply_username());
                } else {
                    holder.tv_huifu.setVisibility(View.GONE);
                    holder.tv_reply_username.setVisibility(View.GONE);
                }

            } catch (Exception e) {

            }

            return convertView;
        }
    }

    /**
     * Holds the four reply text views so getView can skip findViewById on recycled rows.
     */
    public final class ListData {

        public TextView tv_username;
        public TextView tv_content, tv_huifu, tv_reply_username;
    }
}
