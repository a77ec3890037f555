/*
 * Binds each followed-post record into a list row that holds two alternative post sections,
 * picking one by whether the record has a note. Inside that section, convert chooses one of three
 * image arrangements from the picture list and the thumbnail: text only, a single image, or a row
 * of two or three equally sized images. Each arrangement has its own repost, comment and body text
 * views, so those references are resolved per branch and filled only after the branching. The
 * header fields (avatar, name, time, forum) sit outside both sections and are set through the
 * holder. The width given at construction, in dp, is split across the image row.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetMyFollowPostData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFollowPostAdapter extends BaseQuickAdapter<GetMyFollowPostData.DataBean, BaseViewHolder> {
    /**
     * Total dp width for the multi-image row; each bind divides it by two or three before
     * converting to pixels.
     */
    private int imgwidth;
    public MyFollowPostAdapter(List<GetMyFollowPostData.DataBean> datas,int imgwidth) {
        super(R.layout.item_my_follow_post_list, datas);
        this.imgwidth = imgwidth;
    }

    /**
     * Reassigned on every bind, so it only ever reflects the record most recently bound; it is not
     * per-row state.
     */
    private  List<String> pics = new ArrayList<>();
    @Override
    protected void convert(BaseViewHolder helper, GetMyFollowPostData.DataBean data) {
        int position = (int) helper.convertView.getTag();

        if (data != null){
            View follow_post ;
            // A row without a note uses follow_post1 and one with a note uses follow_post; the
            // other copy is hidden, and every later findViewById goes through follow_post so it
            // targets the visible copy.
            if(TextUtils.isEmpty( data.getNote())){
                follow_post = helper.getView(R.id.follow_post1);
                helper.setVisible(R.id.follow_post,false);
                helper.setVisible(R.id.follow_post1,true);
            }else{
                follow_post = helper.getView(R.id.follow_post);
                helper.setVisible(R.id.follow_post,true);
                helper.setVisible(R.id.follow_post1,false);
            }
            ImageView three_img_1 = follow_post.findViewById(R.id.three_img_1);
            ImageView three_img_2 = follow_post.findViewById(R.id.three_img_2);
            ImageView three_img_3 = follow_post.findViewById(R.id.three_img_3);
            ImageView single_img = follow_post.findViewById(R.id.single_img);
            ImageView img_video = follow_post.findViewById(R.id.img_video);
            LinearLayout three_img = follow_post.findViewById(R.id.three_img);
            // Reset the image row to GONE first because recycled rows keep the visibility of the
            // previous record; the branches below re-show only what they need.
            three_img.setVisibility(View.GONE);
            three_img_1.setVisibility(View.GONE);
            three_img_2.setVisibility(View.GONE);
            three_img_3.setVisibility(View.GONE);
            RelativeLayout rl_post_sigleimg = follow_post.findViewById(R.id.rl_post_sigleimg);
            RelativeLayout rl_post_content = follow_post.findViewById(R.id.rl_post_content);
            three_img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            three_img_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            three_img_3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Assigned in every branch below: the plain content area uses the tv_zx_ and
            // tv_content ids, the single-image area uses tv_zx1_ and tv_content1.
            TextView relay_follow,replies,note;

            //没有图片
            if(data.getPics()==null){
               // A null picture list is treated as empty, so the size checks below need no null
               // test.
               pics = new ArrayList<>();
            }else{
                pics = data.getPics();
            }

            // Text-only case, taken only when there are no pictures and no thumbnail.
            if(pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail())){
                rl_post_sigleimg.setVisibility(View.GONE);
                rl_post_content.setVisibility(View.VISIBLE);
                three_img.setVisibility(View.GONE);
                relay_follow = follow_post.findViewById(R.id.tv_zx_zhuanbo);
                replies = follow_post.findViewById(R.id.tv_zx_pinglun);
                note = follow_post.findViewById(R.id.tv_content);
            }else{
                //一张图片
                if(pics.size()==1 || !TextUtils.isEmpty(data.getThumbnail())){
                    rl_post_sigleimg.setVisibility(View.VISIBLE);
                    rl_post_content.setVisibility(View.GONE);
                    relay_follow = follow_post.findViewById(R.id.tv_zx1_zhuanbo);
                    replies = follow_post.findViewById(R.id.tv_zx1_pinglun);
                    note = follow_post.findViewById(R.id.tv_content1);
                    if(!TextUtils.isEmpty(data.getThumbnail())){
                        img_video.setVisibility(View.VISIBLE);
                        single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().displayImage(data.getThumbnail(),single_img, MyTool.getImageOptions());
                    }else{
                        img_video.setVisibility(View.GONE);
                        // Without a thumbnail the first picture is stretched to fill (FIT_XY)
                        // instead of cropped.
                        single_img.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance().displayImage(pics.get(0),single_img, MyTool.getImageOptions());
                    }

                }else if(pics.size()==2){
                    rl_post_sigleimg.setVisibility(View.GONE);
                    rl_post_content.setVisibility(View.VISIBLE);
                    relay_follow = follow_post.findViewById(R.id.tv_zx_zhuanbo);
                    replies = follow_post.findViewById(R.id.tv_zx_pinglun);
                    note = follow_post.findViewById(R.id.tv_content);

                    three_img.setVisibility(View.VISIBLE);
                    three_img_1.setVisibility(View.VISIBLE);
                    three_img_2.setVisibility(View.VISIBLE);
                    three_img_3.setVisibility(View.GONE);
                    // Example: imgwidth 300 gives 150 dp, converted to pixels; height is two
                    // thirds of that pixel width, so 300 px wide becomes 200 px tall. Odd imgwidth
                    // values truncate in the integer division.
                    int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(),imgwidth/2);
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    mParams.height = width *2/3 ;
                    mParams.width = width ;
                    three_img_1.setLayoutParams(mParams);
                    // The same LayoutParams instance is given to both views, so they always share
                    // one size.
                    three_img_2.setLayoutParams(mParams);
                    ImageLoader.getInstance().displayImage(pics.get(0),three_img_1, MyTool.getImageOptions());
                    ImageLoader.getInstance().displayImage(pics.get(1),three_img_2, MyTool.getImageOptions());
                }else{
                    rl_post_sigleimg.setVisibility(View.GONE);
                    rl_post_content.setVisibility(View.VISIBLE);
                    relay_follow = follow_post.findViewById(R.id.tv_zx_zhuanbo);
                    replies = follow_post.findViewById(R.id.tv_zx_pinglun);
                    note = follow_post.findViewById(R.id.tv_content);

                    three_img.setVisibility(View.VISIBLE);
                    three_img_1.setVisibility(View.VISIBLE);
                    three_img_2.setVisibility(View.VISIBLE);
                    three_img_3.setVisibility(View.VISIBLE);
                    // Example: imgwidth 300 gives 100 dp per image, with height again two thirds
                    // of the pixel width.
                    int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(),imgwidth/3);
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    mParams.height = width *2/3 ;
                    mParams.width = width ;
                    three_img_1.setLayoutParams(mParams);
                    three_img_2.setLayoutParams(mParams);
                    three_img_3.setLayoutParams(mParams);

                    ImageLoader.getInstance().displayImage(pics.get(0),three_img_1, MyTool.getImageOptions());
                    ImageLoader.getInstance().displayImage(pics.get(1),three_img_2, MyTool.getImageOptions());
                    ImageLoader.getInstance().displayImage(pics.get(2),three_img_3, MyTool.getImageOptions());
                }
            }


            ImageLoader.getInstance().displayImage(data.getAvatar(), (RoundImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());
            helper.setText(R.id.tv_name,data.getUsername());

            // The time field is in seconds; multiplying by 1000L yields milliseconds as a long, so
            // large second values cannot overflow int arithmetic.
            helper.setText(R.id.tv_time, CINAPP.getInstance().ms2Date(data.getHf_time()*1000L));
            helper.setText(R.id.forum_name,data.getForum_name());
            // Counts are shown with a fixed text label in front, e.g. a repost count of 5 becomes
            // the label followed by 5.
            relay_follow.setText("转播"+data.getRelay_follow());
            replies.setText("评论"+data.getReplies());

            // With no note, the body shows just the title; with a note, the note goes to tv_title
            // and the body shows the author name in blue, a colon, then the title, rendered from
            // HTML.
            if(TextUtils.isEmpty(data.getNote())){
                note.setText(data.getTitle());
            }else{
                helper.setText(R.id.tv_title, data.getNote());
                note.setText(Html.fromHtml("<font color=\"#1164d9\" >"+data.getAuthor()+"：</font>"+data.getTitle()));
            }
        }

    }
}
