/*
 * Binds collected posts into list rows that all use one item layout, in which every variant's
 * sub-layouts coexist; convert decides per item which of them are visible. Rows of type 3 become a
 * horizontal strip of video cards through initVideolist and the inner MyAdapter, and type 2 rows
 * become followed-feed cards through initGuanzhu. All other rows become post, article or ad
 * entries laid out by how many pictures they carry. Callers toggle delete mode with setDel, which
 * rebinds rows to show or hide checkboxes, and prepend fresh items with addData_New, whose count
 * in newSize decides where the refresh bars appear. Each checkbox toggle posts a FirstEvent on the
 * default EventBus, and image loads share one listener that swaps in a placeholder on failure.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectionAdapter_new extends BaseQuickAdapter<ConsultingList_Index_DataBean, BaseViewHolder> {
    /**
     * Number of items most recently put at the top of the list, set by addData_New or setNewSize;
     * convert shows the top refresh bar on the row at this position and shows the bottom bar only
     * while it is zero.
     */
    private int newSize;

    /**
     * Delete mode; while true every row shows its checkbox. Change it through setDel so that rows
     * are rebound.
     */
    private boolean isDel = false;
    /**
     * Chooses the payload of the CheckedChange event: "2" when true, "1" otherwise. Setting it
     * does not rebind any row.
     */
    private boolean isVideo = false;
    /**
     * Shared reference reassigned from the current item on every bind in convert and initGuanzhu,
     * so it only has meaning during a single bind.
     */
    private List<String> pics = new ArrayList<>();//照片路径集合

    /**
     * Data of the last strip built by initVideolist; each video row rebuilds both fields and hands
     * the new objects to its own strip adapter, so these two fields reflect only the most recently
     * bound strip.
     */
    GetVideoListData mGetVideoListData = new GetVideoListData();
    List<GetVideoDetialData.DataBean> videoDetialData = new ArrayList<>();
    /**
     * Available picture width in dp; the wide banner uses all of it, while the two- and
     * three-picture rows divide it with integer division before dp2px converts the result to
     * pixels.
     */
    private int imgwidth;

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * When false, neither refresh bar is shown, whatever newSize holds.
     */
    private boolean isMain = true;

    /**
     * Every row, whatever its type, is inflated from item_post_collection, so convert has to reset
     * each sub-layout's visibility on every bind.
     */
    public MyCollectionAdapter_new(List<ConsultingList_Index_DataBean> datas, int imgwidth) {
        super(R.layout.item_post_collection, datas);
        this.imgwidth = imgwidth;
    }

    public boolean isDel() {
        return isDel;
    }

    /**
     * Rebinds all rows because checkbox visibility is only applied inside convert.
     */
    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    /**
     * Only stores the count; rows already on screen keep their current bars until they are bound
     * again.
     */
    public void setNewSize(int newSize) {
        this.newSize = newSize;
    }

    /**
     * A null list is treated as empty, which sets newSize to 0 and so lets the bottom refresh bar
     * appear on the last row. New items go in at index 0 in their given order, and the insert
     * notification is offset by the header count so it matches adapter positions. Example: three
     * new items fill positions 0 to 2, the old first item moves to 3, and that row gets the top
     * refresh bar.
     */
    public void addData_New(List<ConsultingList_Index_DataBean> newData) {
        if (newData == null) {
            newData = new ArrayList<>();
        }
        this.newSize = newData.size();
        this.mData.addAll(0, newData);//新数据插入到最前面
        notifyItemRangeInserted(getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultingList_Index_DataBean data) {
        // The row position is read from the item view's tag, which must hold an Integer when
        // convert runs; it drives the top divider and both refresh bars.
        final int position = (int) helper.convertView.getTag();
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (this.isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The checked state comes from the item, so a recycled checkbox shows this item's state
        // rather than the previous row's.
        checkBox.setChecked(data.isChecked());
        // The listener only announces that a selection changed; it does not write isChecked back
        // to the item.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isVideo) {
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "2"));

                } else {
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "1"));
                }

            }
        });
        helper.addOnClickListener(R.id.checkBox);
        // The original type is kept because type 1 is rewritten to 0 just below, so such rows
        // render through the type 0 path; old_type is checked again at the end to restore the name
        // row when the item has no pictures.
        int old_type = data.getType();
        if (old_type == 1) {
            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 = " + data.getTitle());
            data.setType(0);
        }
        if (data != null) {
            // The main and followed containers both start hidden and the branch below reopens the
            // one this item needs; the refresh bar is hidden here and reopened later only for the
            // row at newSize.
            helper.setVisible(R.id.rl_refresh, false);
            helper.setVisible(R.id.ll_item_guanzhu, false);
            helper.setVisible(R.id.ll_item_main, false);
            View line_divider_top = helper.getView(R.id.line_divider_top);
            // Only the first row draws the top divider; the others use INVISIBLE, which keeps the
            // divider's space in the layout.
            if (position == 0) {
                line_divider_top.setVisibility(View.VISIBLE);
            } else {
                line_divider_top.setVisibility(View.INVISIBLE);
            }
            LinearLayout list_item_main = helper.getView(R.id.list_item_main);
            list_item_main.setBackgroundColor(list_item_main.getResources().getColor(R.color.white));
            CINAPP.getInstance().logE("ConsultingListAdapter data.isVideoList()  = " + data.isVideoList());
            // Types 3 and 2 are handled entirely by their own methods; every other type, including
            // type 1 after the rewrite above, falls through to the post layout.
            if (data.getType() == 3) {
                initVideolist(helper, data);
            } else if (data.getType() == 2) {
                initGuanzhu(helper, data);
            } else {
                // Every post sub-view is reset to a default visibility before the picture and type
                // rules below switch parts back on, because the row may previously have been bound
                // to a different layout.
                helper.setVisible(R.id.ll_item_main, true);
                helper.setVisible(R.id.ll_item, true);
                helper.setVisible(R.id.ll_video_list, false);
                helper.setVisible(R.id.rl_refresh, false);
                helper.setVisible(R.id.rl_refresh_bottom, false);
                helper.setVisible(R.id.rl_post1, false);
                helper.setVisible(R.id.ll_name, true);
                helper.setVisible(R.id.rl_sign, true);
                helper.setVisible(R.id.tv_topsign, false);
                helper.setVisible(R.id.img_sign, false);
                helper.setVisible(R.id.guanzhu_img_sign, false);
                helper.setVisible(R.id.rl_post_sigleimg, false);
                helper.setVisible(R.id.rl_post_content, true);
                helper.setVisible(R.id.rl_post, true);
                helper.setVisible(R.id.rl_zx1, false);
                helper.setVisible(R.id.tv_topic_info, false);
                helper.setVisible(R.id.tv_sign1, false);
                helper.setVisible(R.id.tv_sign2, false);
                helper.setVisible(R.id.tv_reply_num, false);
                helper.setVisible(R.id.tv_zx_reply_num1, false);
                helper.setVisible(R.id.tv_zx_reply_num, false);
                helper.setVisible(R.id.rl_ad1, false);
                helper.setVisible(R.id.ic_video, false);
                ImageView three_img_1 = helper.getView(R.id.three_img_1);
                ImageView three_img_2 = helper.getView(R.id.three_img_2);
                ImageView three_img_3 = helper.getView(R.id.three_img_3);
                three_img_1.setScaleType(ScaleType.CENTER_CROP);//设置三张图的显示效果
                three_img_2.setScaleType(ScaleType.CENTER_CROP);//设置三张图的显示效果
                three_img_3.setScaleType(ScaleType.CENTER_CROP);//设置三张图的显示效果


                TextView tv_name = helper.getView(R.id.tv_name);
                TextView tv_zx_name = helper.getView(R.id.tv_zx_name);
                TextView tv_zx_name1 = helper.getView(R.id.tv_zx_name1);
                // The V badge is a right-hand drawable on the name views, so it is cleared here
                // and added back below only for verified authors.
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//清除V标签
                tv_zx_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//清除V标签
                tv_zx_name1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//清除V标签
                // A missing picture list is treated as empty so the size tests below need no null
                // checks.
                if (data.getPic() == null) {
                    pics = new ArrayList<>();
                } else {
                    pics = data.getPic();
                }

                // A two-picture list is cut to its first entry, so such a post is laid out like a
                // one-picture post. Example: two URLs leave a size of 1 and select the
                // single-image branch below.
                if (pics.size() == 2) {
                    pics.remove(1);
                }

                if (!TextUtils.isEmpty(data.getVerify_title())) {
                    helper.setVisible(R.id.tv_topsign, true);
                    helper.setText(R.id.tv_topsign, data.getVerify_title());//顶部标签
                    helper.setText(R.id.guanzhu_tv_sign, data.getVerify_title());//关注里的标签
                } else {
                    helper.setText(R.id.tv_topsign, "");
                    helper.setText(R.id.guanzhu_tv_sign, "");
                    helper.setVisible(R.id.tv_topsign, false);
                }
                // 加V的标签
                if (data.getIs_verify() == 1) {
                    // Only tv_name gets the badge as a drawable; the badge images used by the
                    // other layouts are separate views toggled here.
                    helper.setVisible(R.id.img_sign, true);
                    helper.setVisible(R.id.guanzhu_img_sign, true);
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, tv_name.getResources().getDrawable(R.mipmap.wan_vip), null);//设置V标签
                } else {
                    helper.setVisible(R.id.img_sign, false);
                    helper.setVisible(R.id.guanzhu_img_sign, false);
                }

                CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getIs_adv()  = " + data.getIs_adv()
                        + ", data.getPics().size()  = " + pics.size()
                        + ", data.getCover_type()  = " + data.getCover_type()
                        + ", data.getTopic_info()  = " + data.getTopic_info()
                        + ", data.getTitle()  = " + data.getTitle());
                // The layout is chosen from cover_type and the picture count: cover_type 9, or no
                // pictures and no thumbnail, gives the text-only layout with the HTML summary and
                // a vertical name block. Since two pictures were cut to one above, the final else
                // is reached only with three or more pictures and an empty thumbnail.
                if (data.getCover_type() == 9 || (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail()))) {
                    helper.setVisible(R.id.three_img, false);//设置三张图的父布局
                    helper.setVisible(R.id.rl_post_content, true);//帖子的大布局
                    helper.setVisible(R.id.tv_topic_info, true);
                    helper.setText(R.id.tv_topic_info, Html.fromHtml(data.getSummary()));
                    helper.setVisible(R.id.rl_post1, true);//帖子无照片时
                    helper.setVisible(R.id.ll_name, false);//无照片时，布局修改成竖直
                    helper.setVisible(R.id.rl_sign, false);//无照片时，V标签和小标签消失
                } else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
                    // Operator precedence groups this as (type_zd <= 0 and type != 4) or
                    // cover_type != 1, so the wide banner in the else branch is used only when
                    // cover_type is 1 and the item is either type 4 or has a positive type_zd.
                    // Example: type 4 with cover_type 1 gives the banner, and type 4 with
                    // cover_type 2 gives the left-image layout.
                    if (data.getType_zd() <= 0 && data.getType() != 4 || data.getCover_type() != 1) {
                        helper.setVisible(R.id.rl_post_sigleimg, true);//帖子左图的布局显示
                        helper.setVisible(R.id.rl_post_content, false);//帖子的大布局的隐藏
                        helper.setVisible(R.id.rl_post, false);
                        ImageView single_img = helper.getView(R.id.single_img);
                        // Video items show the play marker and crop to fill, while other items
                        // stretch with FIT_XY. In both cases the thumbnail is used only when the
                        // picture list is empty; otherwise the first picture wins even if a
                        // thumbnail exists.
                        if (data.getIs_vedio() == 1) {
                            helper.setVisible(R.id.img_video, true);
                            single_img.setScaleType(ScaleType.CENTER_CROP);//设置左图的显示效果
                            ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions(), mImageLoadingListener);
                        } else {
                            helper.setVisible(R.id.img_video, false);
                            single_img.setScaleType(ScaleType.FIT_XY);//设置左图的显示效果
                            ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions(), mImageLoadingListener);
                        }
                        // Here only the ad flag picks between the article footer rl_zx1 and the ad
                        // footer rl_ad1; the type checks further down may override both.
                        if (data.getIs_adv() == 1) {
                            helper.setVisible(R.id.rl_zx1, false);
                            helper.setVisible(R.id.rl_ad1, true);
                        } else {
                            helper.setVisible(R.id.rl_zx1, true);
                            helper.setVisible(R.id.rl_ad1, false);
                        }
                    } else {
                        helper.setVisible(R.id.three_img, true);//设置三张图的父布局
                        helper.setVisible(R.id.ll_three_img_1, true);
                        helper.setVisible(R.id.ll_three_img_2, false);
                        helper.setVisible(R.id.ll_three_img_3, false);
                        // The banner spans the full imgwidth converted to pixels, with a height of
                        // half that width rounded down. Example: a 900 px width gives a 450 px
                        // height.
                        int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth);
                        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                        mParams.height = width / 2;
                        mParams.width = width;
                        three_img_1.setLayoutParams(mParams);
                        three_img_1.setScaleType(ScaleType.FIT_XY);//设置三张图的显示效果
                        ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions(), mImageLoadingListener);
                    }
                } else if (pics.size() == 2) {
                    // Each of two pictures gets half of imgwidth in dp and a height of two thirds
                    // of the resulting pixel width; both views share the single LayoutParams
                    // object taken from the first image.
                    helper.setVisible(R.id.three_img, true);//设置三张图的父布局
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, true);
                    helper.setVisible(R.id.ll_three_img_3, false);
                    int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth / 2);
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    mParams.height = width * 2 / 3;
                    mParams.width = width;
                    three_img_1.setLayoutParams(mParams);
                    three_img_2.setLayoutParams(mParams);
                    ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions(), mImageLoadingListener);
                    ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) helper.getView(R.id.three_img_2), MyTool.getImageOptions(), mImageLoadingListener);
                } else {
                    helper.setVisible(R.id.three_img, true);//设置三张图的父布局
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, true);
                    helper.setVisible(R.id.ll_three_img_3, true);
                    // Each picture gets a third of imgwidth, rounded down in dp before conversion,
                    // and a height of two thirds of that pixel width. Example: an imgwidth of 310
                    // gives 103 dp, and if that converts to 309 px the height is 206 px. All three
                    // views receive the same LayoutParams object, and only the first three
                    // pictures are shown.
                    int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth / 3);
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    mParams.height = width * 2 / 3;
                    mParams.width = width;
                    three_img_1.setLayoutParams(mParams);
                    three_img_2.setLayoutParams(mParams);
                    three_img_3.setLayoutParams(mParams);
                    ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions(), mImageLoadingListener);
                    ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) helper.getView(R.id.three_img_2), MyTool.getImageOptions(), mImageLoadingListener);
                    ImageLoader.getInstance().displayImage(pics.get(2), (ImageView) helper.getView(R.id.three_img_3), MyTool.getImageOptions(), mImageLoadingListener);
                }
                // Both labels were hidden earlier in this bind, so after these checks a label is
                // visible only when its title is non-empty.
                TextView tv_sign1 = helper.getView(R.id.tv_sign1);
                TextView tv_sign2 = helper.getView(R.id.tv_sign2);
                String verify_1_title = data.getVerify_1_title();
                String verify_2_title = data.getVerify_2_title();
                if (verify_2_title != null && !"".equals(verify_2_title)) {//三级标签,2个
                    helper.setText(R.id.tv_sign2, verify_2_title);//2号标签
                    helper.setVisible(R.id.tv_sign2, true);//设置显示

                }
                if (verify_1_title != null && !"".equals(verify_1_title)) {//三级标签,2个
                    helper.setText(R.id.tv_sign1, verify_1_title);//1号标签
                    helper.setVisible(R.id.tv_sign1, true);//设置显示
                }
                // This test reads the views' current visibility, which is meaningful only because
                // both labels were hidden at the start of this branch.
                if (tv_sign1.getVisibility() == View.GONE && tv_sign2.getVisibility() == View.VISIBLE) {//只有2号标签时，移到1号标签的位置显示
                    helper.setText(R.id.tv_sign1, verify_2_title);
                    helper.setVisible(R.id.tv_sign1, true);
                    helper.setVisible(R.id.tv_sign2, false);
                }

                helper.setText(R.id.tv_content, data.getTitle());//帖子标题
                helper.setText(R.id.tv_content1, data.getTitle());//帖子标题
                TextView tv_ad_name = helper.getView(R.id.tv_ad_name);
                TextView tv_ad_name1 = helper.getView(R.id.tv_ad_name1);

                // 设置下方布局：用户名，阅读和评论数
                if (data.getType() == 4) {
                    // The footer is chosen in priority order: type 4 first, then a positive
                    // type_zd, then type 0, then type 2, then anything else. Both ad-style cases
                    // hide the post and article footers, show both ad footers, and differ only in
                    // the icon drawn to the left of the ad name.
                    helper.setVisible(R.id.rl_post, false);
                    helper.setVisible(R.id.rl_zx, false);
                    helper.setVisible(R.id.rl_zx1, false);
                    helper.setVisible(R.id.rl_ad, true);
                    helper.setVisible(R.id.rl_ad1, true);
                    tv_ad_name.setCompoundDrawablesWithIntrinsicBounds(tv_ad_name.getResources().getDrawable(R.mipmap.ic_tg), null, null, null);
                    tv_ad_name1.setCompoundDrawablesWithIntrinsicBounds(tv_ad_name1.getResources().getDrawable(R.mipmap.ic_tg), null, null, null);


                    CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + data.getType_zd() + ", data.getSummary()  = " + data.getSummary() + ", data.getTitle()  = " + data.getTitle());
                    // With cover_type 9 the content block is kept visible and the HTML summary is
                    // loaded into tv_topic_info, while that view itself stays hidden for these
                    // rows.
                    if (data.getCover_type() == 9) {
                        helper.setVisible(R.id.rl_post_content, true);//帖子的大布局
                        helper.setVisible(R.id.tv_topic_info, false);
                        helper.setText(R.id.tv_topic_info, Html.fromHtml(data.getSummary()));
                    }

                } else if (data.getType_zd() > 0) {
                    helper.setVisible(R.id.rl_post, false);
                    helper.setVisible(R.id.rl_zx, false);
                    helper.setVisible(R.id.rl_zx1, false);
                    helper.setVisible(R.id.rl_ad, true);
                    helper.setVisible(R.id.rl_ad1, true);
                    tv_ad_name.setCompoundDrawablesWithIntrinsicBounds(tv_ad_name.getResources().getDrawable(R.mipmap.ic_zd), null, null, null);
                    tv_ad_name1.setCompoundDrawablesWithIntrinsicBounds(tv_ad_name1.getResources().getDrawable(R.mipmap.ic_zd), null, null, null);


                    CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + data.getType_zd() + ", data.getSummary()  = " + data.getSummary() + ", data.getTitle()  = " + data.getTitle());
                    // Same cover_type 9 handling as in the type 4 branch.
                    if (data.getCover_type() == 9) {
                        helper.setVisible(R.id.rl_post_content, true);//帖子的大布局
                        helper.setVisible(R.id.tv_topic_info, false);
                        helper.setText(R.id.tv_topic_info, Html.fromHtml(data.getSummary()));
                    }

                } else if (data.getType() == 0) {
                    // Type 0 rows with one picture or a thumbnail use the article footer rl_zx;
                    // otherwise, with no picture or with three or more and no thumbnail, they use
                    // the post footer rl_post.
                    if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
                        helper.setVisible(R.id.rl_post, false);
                        helper.setVisible(R.id.rl_zx, true);
                        // A null username, or one longer than 15 characters, drops the comment
                        // count and leaves only the view count. Example: a 16-character name gives
                        // "120阅读" instead of "120阅读   8评论".
                        if (data.getUsername() == null || data.getUsername().length() > 15) {
                            helper.setText(R.id.tv_zx_reading_num1, data.getViews() + "阅读");
                        } else {
                            helper.setText(R.id.tv_zx_reading_num1, data.getViews() + "阅读" + "   " + data.getReplies() + "评论");//阅读人数
                        }

                    } else {
                        helper.setVisible(R.id.rl_post, true);
                        helper.setVisible(R.id.rl_zx, false);
                    }
                    helper.setVisible(R.id.rl_ad, false);

                    // Avatars load without the shared listener, so a failed avatar does not get
                    // the placeholder. The name is written into all four name views so that
                    // whichever footer is visible shows it.
                    ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());
                    ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_tophead), MyTool.getImageOptions());
                    helper.setText(R.id.tv_name, data.getUsername());//用户账号
                    helper.setText(R.id.tv_topname, data.getUsername());//用户账号
                    helper.setText(R.id.tv_zx_name, data.getUsername());//用户账号
                    helper.setText(R.id.tv_zx_name1, data.getUsername());//用户账号
                    helper.setText(R.id.tv_reading_num, data.getViews() + "阅读" + "   " + data.getReplies() + "评论");//阅读人数
                    helper.setText(R.id.tv_zx_reading_num, data.getViews() + "阅读" + "   " + data.getReplies() + "评论");//阅读人数
                } else if (data.getType() == 2) {

                    helper.setVisible(R.id.rl_post, true);
                    helper.setVisible(R.id.rl_zx, false);
                    helper.setVisible(R.id.rl_ad, false);

                    helper.setText(R.id.tv_name, data.getUsername());//用户账号
                    helper.setText(R.id.tv_topname, data.getUsername());//用户账号
                    helper.setText(R.id.tv_zx_name, data.getUsername());//用户账号
                    helper.setText(R.id.tv_zx_name1, data.getUsername());//用户账号
                    helper.setText(R.id.tv_reading_num, data.getViews() + "阅读" + "   " + data.getReplies() + "评论");//阅读人数
                    helper.setText(R.id.tv_zx_reading_num, data.getViews() + "阅读" + "   " + data.getReplies() + "评论");//阅读人数

                } else {
                    // Remaining types use the article footer and show only the view count;
                    // three_img_1 is switched to FIT_XY here, overriding the CENTER_CROP set at
                    // the start of the branch.
                    helper.setVisible(R.id.rl_post, false);
                    helper.setVisible(R.id.rl_zx, true);
                    helper.setVisible(R.id.rl_ad, false);
                    helper.setText(R.id.tv_name, data.getUsername());//用户账号
                    helper.setText(R.id.tv_topname, data.getUsername());//用户账号
                    helper.setText(R.id.tv_zx_name, data.getUsername());//用户账号
                    helper.setText(R.id.tv_zx_name1, data.getUsername());//用户账号
                    three_img_1.setScaleType(ScaleType.FIT_XY);//设置三张图的显示效果
                    helper.setText(R.id.tv_reading_num, data.getViews() + "阅读");//阅读人数
                    helper.setText(R.id.tv_zx_reading_num, data.getViews() + "阅读");//阅读人数
                    helper.setText(R.id.tv_zx_reading_num1, data.getViews() + "阅读");//阅读人数
                }
                //最新的上边的刷新
                if (position > 0 && position == newSize && isMain) {
                    // The top refresh bar marks the boundary between the newSize freshly inserted
                    // rows and the older ones. Position 0 is excluded, so a zero newSize never
                    // puts the bar on the first row. Example: newSize 3 shows it on position 3.
                    helper.setVisible(R.id.rl_refresh, true);
                }
                //最新的底部的刷新
                if (newSize == 0 && position == mData.size() - 1 && isMain) {
                    // The bottom bar appears on the last row only when the latest insert brought
                    // nothing, because addData_New sets newSize to 0 for an empty or null list.
                    helper.setVisible(R.id.rl_refresh_bottom, true);
                }
                CINAPP.getInstance().logE("ConsultingListAdapter position =" + position + "newSize = " + newSize + ", position==newSize  = " + (position == newSize));
                // These child views are registered with the base adapter so their clicks go to its
                // item-child click listener, the same way the checkbox is registered at the top.
                helper.addOnClickListener(R.id.rl_refresh);
                helper.addOnClickListener(R.id.rl_guanzhu_more);
                helper.addOnClickListener(R.id.rl_refresh_bottom);
                // For items rewritten from type 1 that have no pictures, the text-only changes to
                // the name block are undone: rl_post1 is hidden and ll_name is shown again.
                if (old_type == 1 && pics.size() == 0) {
                    helper.setVisible(R.id.rl_post1, false);
                    helper.setVisible(R.id.ll_name, true);
                    CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 pics.size()==0= " + data.getTitle());
                }

            }
        }
    }

    protected void initMain(BaseViewHolder helper, ConsultingList_Index_DataBean data) {

    }

    /**
     * Rebuilds the strip on every bind: a fresh horizontal LayoutManager and a fresh MyAdapter
     * over the item's nested list, then a parallel detail list holding only each entry's id and
     * thumbnail, which a card click serialises for the video screen. The item must carry a
     * non-null nested list, since its size is logged first.
     */
    protected void initVideolist(BaseViewHolder helper, ConsultingList_Index_DataBean data) {
        helper.setVisible(R.id.ll_item_main, true);
        helper.setVisible(R.id.ll_item, false);
        helper.setVisible(R.id.ll_video_list, true);
        CINAPP.getInstance().logE("ConsultingListAdapter data.getData().size()  = " + data.getData().size());
        RecyclerView rv_list = helper.getView(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rv_list.getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_list.setLayoutManager(linearLayoutManager);
        MyAdapter myAdapter = new MyAdapter(data.getData());
        rv_list.setAdapter(myAdapter);
        // addItemDecoration adds another decoration on every call, so the tag keyed by
        // R.id.rv_list records that this RecyclerView already has its spacing and keeps recycled
        // rows from piling up gaps.
        if (rv_list.getTag(R.id.rv_list) == null) {
            rv_list.addItemDecoration(new SpaceItemDecoration(5));
            rv_list.setTag(R.id.rv_list, Boolean.TRUE);
        }
        // The detail list keeps the nested list's order, so entry i in it describes the same video
        // as card i.
        videoDetialData = new ArrayList<>();
        for (ConsultingList_Index_DataBean mDataBean : data.getData()) {
            GetVideoDetialData.DataBean newDataBean = new GetVideoDetialData.DataBean();
            newDataBean.setId(mDataBean.getId());
            newDataBean.setThumbnail(mDataBean.getThumbnail());
            videoDetialData.add(newDataBean);
        }
        mGetVideoListData = new GetVideoListData();
        mGetVideoListData.setData(videoDetialData);
        // These are assigned after setAdapter; the cards read them only inside click handlers, by
        // which time both are set.
        myAdapter.videoDetialData = videoDetialData;
        myAdapter.mGetVideoListData = mGetVideoListData;
    }

    /**
     * Spacing between strip cards in raw pixels, because outRect offsets are pixel values and the
     * 5 passed in is not converted from dp.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Every card gets the space on its left and bottom. Testing the layout position rather
            // than the child's index among visible children keeps only the real first item flush,
            // even after scrolling.
            outRect.left = space;
            outRect.bottom = space;

            // The first item gets no left margin

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * Adapter for one video strip: it shows the nested entries as fixed-size cards and, on tap,
     * opens VideoSwitchActivity with the whole strip serialised to JSON. Its two detail fields are
     * filled by initVideolist after construction.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        List<ConsultingList_Index_DataBean> mDataBean = new ArrayList<>();
        List<GetVideoDetialData.DataBean> videoDetialData = new ArrayList<>();
        GetVideoListData mGetVideoListData = new GetVideoListData();

        MyAdapter(List<ConsultingList_Index_DataBean> mDataBean) {
            this.mDataBean = mDataBean;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            CINAPP.getInstance().logE("onBindViewHolder pingfen position =" + position);
            // For these cards the author row is always hidden and the second image is always
            // shown.
            holder.rl_auther.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.tv_title.setText(mDataBean.get(position).getTitle());
            // The cast holds because the card was inflated against the RecyclerView parent; each
            // card is fixed at 240 by 300 dp whatever the image size.
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            mParams.height = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 300);
            mParams.width = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 240);
            holder.itemView.setLayoutParams(mParams);
            holder.imageView.setScaleType(ScaleType.CENTER_CROP);
            // Uses the shared listener, so a failed thumbnail falls back to the ic_photo
            // placeholder.
            ImageLoader.getInstance().displayImage(mDataBean.get(position).getThumbnail(), holder.imageView, MyTool.getImageOptions(), mImageLoadingListener);
            // The handler captures the position at bind time and looks both lists up by it;
            // classid and id carry the same number, because the detail list copies each entry's id
            // in order.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), VideoSwitchActivity.class);
                    Gson gs = new Gson();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putInt("page", 1);
                    // The classid extra reads this strip's own detail list, which was filled when
                    // the strip was bound in initVideolist.
                    bundle.putInt("classid", videoDetialData.get(position).getId());
                    bundle.putInt("type", 0);
                    bundle.putString("action", "From_Index");
                    bundle.putInt("id", mDataBean.get(position).getId());
                    // The whole strip goes out as Gson JSON under "gs", together with the tapped
                    // index under "position", so the video screen receives every video of the
                    // strip and not just the tapped one.
                    bundle.putString("gs", gs.toJson(mGetVideoListData));
                    intent.putExtras(bundle);
                    view.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataBean.size();
        }

    }

    /**
     * Caches the card's child views once per holder so that binding does not search the view tree
     * again. The itemView field holds the same view as the base class's itemView.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private RelativeLayout rl_auther;
        private ImageView imageView;
        private ImageView imageView2;
        private RelativeLayout rl_video;
        private View itemView;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_title = itemView.findViewById(R.id.tv_title);
            rl_auther = itemView.findViewById(R.id.rl_auther);
            imageView = itemView.findViewById(R.id.imageView);
            imageView2 = itemView.findViewById(R.id.imageView2);
            rl_video = itemView.findViewById(R.id.rl_video);
        }
    }

    /**
     * Lays out a followed-feed card. The item's note picks one of two parallel subtrees, the post
     * without a note or the one with a note, and every image and content view below is looked up
     * inside that chosen subtree because both contain the same ids. Unlike convert, a two-picture
     * list is not cut down, so it uses the two-image layout.
     */
    protected void initGuanzhu(BaseViewHolder helper, ConsultingList_Index_DataBean data) {
        helper.setVisible(R.id.ll_item_guanzhu, true);
        helper.setVisible(R.id.rl_guanzhu, false);
        helper.setVisible(R.id.rl_guanzhu_more, false);
        // The item's own position value, not the adapter position, decides the decorations: 0
        // shows the section header rl_guanzhu, 1 shows the "more" bar, and other values show
        // neither.
        if (data.getPosition() == 0) {
            helper.setVisible(R.id.rl_guanzhu, true);
        }
        if (data.getPosition() == 1)
            helper.setVisible(R.id.rl_guanzhu_more, true);
        LinearLayout ll_item_main = helper.getView(R.id.guanzhu_ll_item_main);
        ll_item_main.setBackgroundColor(ll_item_main.getResources().getColor(R.color.transparent));
        View show;
        if (TextUtils.isEmpty(data.getNote())) {
            show = ll_item_main.findViewById(R.id.guanzhu_follow_post1);
            helper.setVisible(R.id.guanzhu_follow_post, false);
            helper.setVisible(R.id.guanzhu_follow_post1, true);
        } else {
            show = ll_item_main.findViewById(R.id.guanzhu_follow_post);
            helper.setVisible(R.id.guanzhu_follow_post, true);
            helper.setVisible(R.id.guanzhu_follow_post1, false);
        }
        ImageView three_img_1 = show.findViewById(R.id.guanzhu_three_img_1);
        ImageView three_img_2 = show.findViewById(R.id.guanzhu_three_img_2);
        ImageView three_img_3 = show.findViewById(R.id.guanzhu_three_img_3);
        ImageView single_img = show.findViewById(R.id.guanzhu_single_img);
        ImageView img_video = show.findViewById(R.id.guanzhu_img_video);
        LinearLayout three_img = show.findViewById(R.id.guanzhu_three_img);
        // All picture views start hidden so a recycled card never keeps images from a previous
        // item; the branch below reopens only the ones it uses.
        three_img.setVisibility(View.GONE);
        three_img_1.setVisibility(View.GONE);
        three_img_2.setVisibility(View.GONE);
        three_img_3.setVisibility(View.GONE);


        RelativeLayout rl_post_sigleimg = show.findViewById(R.id.guanzhu_rl_post_sigleimg);
        RelativeLayout rl_post_content = show.findViewById(R.id.guanzhu_rl_post_content);

        TextView tv_content;
        TextView tv_zhuanbo;
        TextView tv_pinglun;

        three_img_1.setScaleType(ScaleType.CENTER_CROP);//设置三张图的显示效果
        three_img_2.setScaleType(ScaleType.CENTER_CROP);//设置三张图的显示效果
        three_img_3.setScaleType(ScaleType.CENTER_CROP);//设置三张图的显示效果


        // Overwrites the shared pics field, as convert does.
        if (data.getPic() == null) {
            pics = new ArrayList<>();
        } else {
            pics = data.getPic();
        }

        // Each branch also picks which content, relay-count and comment-count TextViews get filled
        // later, because the text-only and left-image layouts have their own copies; every branch
        // assigns all three.
        if (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail())) {
            rl_post_sigleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            three_img.setVisibility(View.GONE);
            tv_content = show.findViewById(R.id.guanzhu_tv_content);
            tv_zhuanbo = show.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            tv_pinglun = show.findViewById(R.id.guanzhu_tv_zx_pinglun);
        } else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
            rl_post_sigleimg.setVisibility(View.VISIBLE);
            rl_post_content.setVisibility(View.GONE);
            tv_zhuanbo = show.findViewById(R.id.guanzhu_tv_zx1_zhuanbo);
            tv_pinglun = show.findViewById(R.id.guanzhu_tv_zx1_pinglun);
            tv_content = show.findViewById(R.id.guanzhu_tv_content1);
            // A thumbnail is treated as a video here: the marker is shown and the image is
            // cropped. Without one, the first picture is stretched with FIT_XY.
            if (!TextUtils.isEmpty(data.getThumbnail())) {
                img_video.setVisibility(View.VISIBLE);
                single_img.setScaleType(ScaleType.CENTER_CROP);//设置左图的显示效果
                ImageLoader.getInstance().displayImage(data.getThumbnail(), single_img, MyTool.getImageOptions(), mImageLoadingListener);
            } else {
                img_video.setVisibility(View.GONE);
                single_img.setScaleType(ScaleType.FIT_XY);//设置左图的显示效果
                ImageLoader.getInstance().displayImage(pics.get(0), single_img, MyTool.getImageOptions(), mImageLoadingListener);
            }
        } else if (pics.size() == 2) {
            // Same sizing as convert's two-picture case: half of imgwidth in dp per image, a
            // height of two thirds of the pixel width, and one LayoutParams object shared by both
            // views.
            rl_post_sigleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            tv_zhuanbo = show.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            tv_pinglun = show.findViewById(R.id.guanzhu_tv_zx_pinglun);
            tv_content = show.findViewById(R.id.guanzhu_tv_content);
            three_img.setVisibility(View.VISIBLE);
            three_img_1.setVisibility(View.VISIBLE);
            three_img_2.setVisibility(View.VISIBLE);
            three_img_3.setVisibility(View.GONE);
            int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth / 2);
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
            mParams.height = width * 2 / 3;
            mParams.width = width;
            three_img_1.setLayoutParams(mParams);
            three_img_2.setLayoutParams(mParams);
            ImageLoader.getInstance().displayImage(pics.get(0), three_img_1, MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(1), three_img_2, MyTool.getImageOptions(), mImageLoadingListener);
        } else {
            // Only the first three pictures are shown, each a third of imgwidth wide, sharing one
            // LayoutParams object.
            rl_post_sigleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            tv_zhuanbo = show.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            tv_pinglun = show.findViewById(R.id.guanzhu_tv_zx_pinglun);
            tv_content = show.findViewById(R.id.guanzhu_tv_content);
            three_img.setVisibility(View.VISIBLE);
            three_img_1.setVisibility(View.VISIBLE);
            three_img_2.setVisibility(View.VISIBLE);
            three_img_3.setVisibility(View.VISIBLE);
            int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth / 3);
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
            mParams.height = width * 2 / 3;
            mParams.width = width;
            three_img_1.setLayoutParams(mParams);
            three_img_2.setLayoutParams(mParams);
            three_img_3.setLayoutParams(mParams);
            ImageLoader.getInstance().displayImage(pics.get(0), three_img_1, MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(1), three_img_2, MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(2), three_img_3, MyTool.getImageOptions(), mImageLoadingListener);
        }

        // The avatar uses the shared listener, so a failed load shows the placeholder.
        ImageLoader.getInstance().displayImage(data.getAvatar(), (RoundImageView) helper.getView(R.id.guanzhu_img_head), MyTool.getImageOptions(), mImageLoadingListener);
        helper.setText(R.id.guanzhu_tv_name, data.getUsername());

        helper.setText(R.id.guanzhu_tv_time, data.getCtime());
        helper.setText(R.id.guanzhu_tv_time1, data.getCtime());
        helper.setText(R.id.guanzhu_forum_name, data.getForum_name());
        // The counters are plain concatenations: relay_follow 4 gives "转播4", and replies 12 gives
        // "评论12".
        tv_zhuanbo.setText("转播" + data.getRelay_follow());
        tv_pinglun.setText("评论" + data.getReplies());
        // Without a note the content shows the bare title. With a note, the note becomes the card
        // title and the content is rendered as HTML, with the author's name in blue followed by a
        // full-width colon and then the post title.
        if (TextUtils.isEmpty(data.getNote())) {
            tv_content.setText(data.getTitle());
        } else {
            helper.setText(R.id.guanzhu_tv_title, data.getNote());
            tv_content.setText(Html.fromHtml("<font color=\"#1164d9\" >" + data.getUsername() + "：</font>" + data.getTitle()));
        }
        if (!TextUtils.isEmpty(data.getVerify_title())) {
            helper.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
        } else {
            helper.setText(R.id.guanzhu_tv_sign, "");
        }

        // 加V的标签
        if (data.getIs_verify() == 1) {
            // The badge visibility is set in both branches, so a recycled card never keeps a stale
            // badge; the verify title is likewise cleared to an empty string above when it is
            // missing.
            helper.setVisible(R.id.guanzhu_img_sign, true);
        } else {
            helper.setVisible(R.id.guanzhu_img_sign, false);
        }
    }

    /**
     * One listener shared by the image loads in this adapter and its strip cards; only the failure
     * callback does anything.
     */
    ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // Every call that passes this listener targets an ImageView, so the cast holds; the
            // failed view gets the ic_photo placeholder in place of the image.
            CINAPP.getInstance().logE("getPushIndex onLoadingFailed  ");
            ((ImageView) view).setImageResource(R.mipmap.ic_photo);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

}
