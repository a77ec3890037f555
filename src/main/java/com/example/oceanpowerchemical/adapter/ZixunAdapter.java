/*
 * Binds news-list rows in two modes. Items whose is_adv equals 1 are laid out by picture count:
 * one picture goes either into the multi-image block (cover_type 1) or into the single-image block
 * with an ad badge, two or three pictures become equal thumbnails sized from the constructor's
 * width, and any other count shows topic text instead. A cover_type of 9 then overrides that text
 * with the summary. All other items show one image from imglink with the news badge. Relative
 * image paths get the forum host prefix before loading, and the name, title and time are written
 * to both the single-image and multi-image text views, so whichever block is visible shows them.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.ZixunItem;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class ZixunAdapter extends BaseQuickAdapter<ZixunItem.DataBean , BaseViewHolder> {

    /**
     * This is reassigned on each bind to the current item's pictures, or to an empty list when the
     * item has none, so it never carries state between rows.
     */
    private List<String> pics = new ArrayList<>();
    private int imgHeight ;
    private int imgwidth ;
    private RelativeLayout ll_left;

    /**
     * imgwidth is in dp and is converted to pixels on every bind with the view's context.
     */
    public ZixunAdapter(List<ZixunItem.DataBean> datas , int imgwidth) {
        super(R.layout.item_zixun, datas);
        this.imgwidth = imgwidth;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ZixunItem.DataBean data) {
        // A null item leaves the recycled row exactly as its last bind set it.
        if(data != null) {
            // Every optional block is hidden first so a recycled holder drops the previous row's
            // layout; the branches below show only what this item needs.
            helper.setVisible(R.id.rl_post_sigleimg, false);//显示单图
            helper.setVisible(R.id.rl_post_content, false);//显示三图
            helper.setVisible(R.id.rl_post_content, false);//显示三图
            helper.setVisible(R.id.rl_ad1, false);//显示广告  右角 有个广告标
            helper.setVisible(R.id.rl_zx1, false);//显示广告  如果是资讯  没有广告标
            helper.setVisible(R.id.tv_topic_info, false);//话题信息
            ImageView three_img_1 = helper.getView(R.id.three_img_1);
            ImageView three_img_2 = helper.getView(R.id.three_img_2);
            ImageView three_img_3 = helper.getView(R.id.three_img_3);

            if (data.getPics() == null) {
                pics = new ArrayList<>();
            } else {
                pics = data.getPics();
            }

            // In this branch pics must not hold null entries, because each one has startsWith
            // called on it.
            if (data.getIs_adv() == 1) {
                if (pics.size() == 1) {
                    if (data.getCover_type() == 1) {
                        helper.setVisible(R.id.rl_post_sigleimg, false);//显示单图
                        helper.setVisible(R.id.rl_post_content, true);//显示三图
                        //单图
                        helper.setVisible(R.id.three_img, true);
                        helper.setVisible(R.id.ll_three_img_1, true);
                        helper.setVisible(R.id.ll_three_img_2, false);
                        helper.setVisible(R.id.ll_three_img_3, false);

                        // With imgwidth 300 the single picture is dp2px(300) pixels wide and half
                        // that tall, a 2:1 frame.
                        int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext() , imgwidth);
                        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();   //获取布局参数
                        mParams.height=width/2;
                        mParams.width=width;
                        three_img_1.setLayoutParams(mParams);
                        // Paths not starting with "http" are treated as relative and prefixed with
                        // the forum host.
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(0).startsWith("http") ? pics.get(0) : "https://bbs.forum.example/" + pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions());

                    } else {
                        // With any other cover_type, the single picture uses the single-image
                        // block and the ad badge instead of the stretched thumbnail.
                        helper.setVisible(R.id.rl_post_sigleimg, true);//显示单图
                        helper.setVisible(R.id.rl_post_content, false);//显示三图
                        helper.setVisible(R.id.rl_zx1, false);
                        helper.setVisible(R.id.rl_ad1, true);
                        //单图
                        if(pics.get(0).startsWith("http")) {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions());
                        }else{
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("https://bbs.forum.example/" + pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions());
                        }
                    }
                } else if (pics.size() == 2) {
                    helper.setVisible(R.id.rl_post_sigleimg, false);//显示单图
                    helper.setVisible(R.id.rl_post_content, true);//显示三图
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, true);
                    helper.setVisible(R.id.ll_three_img_3, false);

                    // Integer division halves the dp width first: 300 gives 150dp each, and if
                    // that converts to 450px the height is 450*2/3 = 300px.
                    int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext() , imgwidth/2);
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();   //获取布局参数
                    mParams.height=width*2/3;
                    mParams.width=width;
                    three_img_1.setLayoutParams(mParams);
                    // The same params object is assigned to both views, so both thumbnails get
                    // identical sizes.
                    three_img_2.setLayoutParams(mParams);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(0).startsWith("http") ? pics.get(0) : "https://bbs.forum.example/" + pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions());
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(1).startsWith("http") ? pics.get(1) : "https://bbs.forum.example/" + pics.get(1), (ImageView) helper.getView(R.id.three_img_2), MyTool.getImageOptions());

                } else if (pics.size() == 3) {
                    helper.setVisible(R.id.rl_post_sigleimg, false);//显示单图
                    helper.setVisible(R.id.rl_post_content, true);//显示三图
                    //三图
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, true);
                    helper.setVisible(R.id.ll_three_img_3, true);

                    // For example 300/3 gives 100dp per thumbnail, while 301/3 also gives 100dp
                    // because the remainder is dropped.
                    int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext() , imgwidth/3);
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();   //获取布局参数
                    mParams.height=width*2/3;
                    mParams.width=width;
                    three_img_1.setLayoutParams(mParams);
                    three_img_2.setLayoutParams(mParams);
                    three_img_3.setLayoutParams(mParams);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(0).startsWith("http") ? pics.get(0) : "https://bbs.forum.example/" + pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions());
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(1).startsWith("http") ? pics.get(1) : "https://bbs.forum.example/" + pics.get(1), (ImageView) helper.getView(R.id.three_img_2), MyTool.getImageOptions());
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(2).startsWith("http") ? pics.get(2) : "https://bbs.forum.example/" + pics.get(2), (ImageView) helper.getView(R.id.three_img_3), MyTool.getImageOptions());

                } else {
                    helper.setVisible(R.id.rl_post_sigleimg, false);//显示单图
                    helper.setVisible(R.id.rl_post_content, true);//显示三图
                    helper.setVisible(R.id.three_img, false);
                    helper.setVisible(R.id.tv_topic_info, true);
                    helper.setText(R.id.tv_topic_info, data.getTopic_info());
                }
                //广告  描述性的
                if (data.getCover_type() == 9) {
                    CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv " +
                            "data.getIs_adv() == 1 " + data.getIs_adv() + ", data.getSummary()  = " + data.getSummary());
                    helper.setVisible(R.id.rl_post_content, true);
                    helper.setVisible(R.id.tv_topic_info, true);
                    helper.setText(R.id.tv_topic_info, data.getSummary());
                }
            } else {
                //单图
                helper.setVisible(R.id.rl_post_sigleimg, true);//显示单图
                helper.setVisible(R.id.rl_post_content, false);
                helper.setVisible(R.id.rl_zx1, true);
                helper.setVisible(R.id.rl_ad1, false);

                if(data.getImglink().startsWith("http")) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(data.getImglink(), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions());
                }else{
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("https://bbs.forum.example/" + data.getImglink(), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions());
                }
            }

            //共同的
            helper.setText(R.id.tv_zx_name, data.getName());
            helper.setText(R.id.tv_zx_name1, data.getName());

            // Both sources are seconds converted to milliseconds. An empty date falls back to
            // ctime, which is multiplied by 1000L so the product is computed as a long and cannot
            // overflow. A non-empty date must be a numeric string, because otherwise Long.valueOf
            // throws NumberFormatException; for example "5" becomes 5000 ms.
            if (TextUtils.isEmpty(data.getDate())) {
                //ctime
                helper.setText(R.id.tv_time, CINAPP.getInstance().ms2DateDD(data.getCtime() * 1000L));
            } else {
                //date
                helper.setText(R.id.tv_time, CINAPP.getInstance().ms2DateDD(Long.valueOf(data.getDate()) * 1000));
            }
            // The title is likewise written to both content views so the visible block always
            // shows it.
            helper.setText(R.id.tv_content, data.getTitle());
            helper.setText(R.id.tv_content1, data.getTitle());
        }
    }
}
