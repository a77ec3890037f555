/*
 * Binds each feed entry to one shared row layout by showing or hiding its sections and filling
 * text and images, on top of the BaseQuickAdapter base class. convert picks the layout from the
 * entry type: type 3 becomes a horizontal video strip with its own nested MyAdapter, type 2
 * becomes a follow card, and every other type becomes the main post layout, sized by how many
 * pictures the entry has. addData_New puts items at the front and records how many it added in
 * newSize. convert reads newSize and isMain to decide where a refresh bar appears. Images load
 * through Universal Image Loader, and a shared listener puts a placeholder in place of any image
 * that fails. Tapping a video card starts VideoSwitchActivity with the strip's list sent as Gson
 * JSON.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.application.CINAPP;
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

/**
 * Every row is inflated from item_consulting_list. That layout holds the main post, follow card
 * and video strip sections together, so each bind must set the visibility of every section it
 * relies on.
 */
public class ConsultingList_IndexAdapter extends BaseQuickAdapter<ConsultingList_Index_DataBean, BaseViewHolder> {

    /**
     * A scratch list of picture URLs. convert and initGuanzhu both reassign it on every bind, so
     * it carries no state from one row to the next.
     */
    private List<String> pics = new ArrayList<>();

    /**
     * The number of items the last addData_New (or setNewSize) put at the top. The row at that
     * index shows the refresh bar, and a value of 0 moves the bar to the last row.
     */
    private int newSize;

    /**
     * convert overwrites these each time it binds a video row, so they hold only the most recent
     * strip. Each MyAdapter keeps references to its own strip's copies.
     */
    GetVideoListData mGetVideoListData = new GetVideoListData();
    List<GetVideoDetialData.DataBean> videoDetialData = new ArrayList<>();

    /**
     * When false, convert never shows the top or bottom refresh bars.
     */
    private boolean isMain = true;
    private boolean isSearch = false;

    /**
     * Shared by most image loads in this adapter. On failure it casts the target view to ImageView
     * and shows the ic_photo placeholder, so it must only be passed ImageView targets.
     */
    ImageLoadingListener mImageLoadingListener =  new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        // Runs when a load fails. It logs the failure and swaps in the placeholder so the recycled
        // view does not keep a stale image.
        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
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

    /**
     * The base width in dp for post images. One wide image uses all of it, two images get half
     * each and three get a third each.
     */
    private int imgwidth;

    /**
     * imgwidth is stored as given and converted to pixels later through dp2px, once for each bind.
     */
    public ConsultingList_IndexAdapter(List<ConsultingList_Index_DataBean> data, int imgwidth) {
        super(R.layout.item_consulting_list, data);
        this.imgwidth = imgwidth;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    /**
     * Overrides the count set by addData_New, which moves or hides the refresh bar the next time
     * rows are bound.
     */
    public void setNewSize(int newSize) {
        this.newSize = newSize;
    }

    /**
     * Puts a page of items at the top of the list rather than at the end, and records its size in
     * newSize for the refresh bar. With 5 new items, rows 0 to 4 are new and row 5 shows the bar.
     */
    public void addData_New(List<ConsultingList_Index_DataBean> newData) {
        // A null page is treated as empty, so newSize becomes 0 and nothing is inserted.
        if (newData == null){
            newData = new ArrayList<>();
        }
        newSize = newData.size();
        // Inserting at index 0 moves all existing entries down by newData.size().
        mData.addAll(0, newData);
        // Adapter positions count header views, so the inserted range starts after them and not at
        // 0.
        notifyItemRangeInserted(getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    /**
     * Called by the base adapter for each row. It reads the row index from the row view's tag,
     * which must hold an Integer before this runs. It then resets shared sections and hands type 3
     * and type 2 entries to their own builders. Other entries go through the main post layout,
     * which branches first on picture count, then on the advert and pinned flags and the type, and
     * last on the refresh bar position.
     */
    @Override
    protected void convert(BaseViewHolder helper, ConsultingList_Index_DataBean data) {
        int position = (int) helper.convertView.getTag();
        // The type is saved before it is changed, because the code at the end of this method still
        // needs to know whether the entry was type 1.
        int old_type = data.getType();
        if(old_type ==1 )
        {
            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 = "+data.getTitle());
            // Type 1 entries are set to type 0 on the data object itself, so this bind and any
            // later bind lay them out as ordinary type 0 posts.
            data.setType(0);
        }

        if (data != null) {
            // Search-style markup is rewritten: "em>" becomes "font>", so both opening and closing
            // tags turn into font tags, and each bare <font> then gets the color #1164d9. For
            // example, "<em>acid</em>" becomes "<font color="#1164d9">acid</font>" before
            // Html.fromHtml renders it.
            String title = data.getTitle();
            if (!TextUtils.isEmpty(title)) {
                title = title.replaceAll("em>", "font>");
                title = title.replaceAll("<font>", "<font color=\"#1164d9\">");
            }
            CINAPP.getInstance().logE("fromHtml = " + title);

            String content = data.getSummary();
            if (!TextUtils.isEmpty(content)) {
                content = content.replaceAll("em>", "font>");
                content = content.replaceAll("<font>", "<font color=\"#1164d9\">");
            }

            // Rows are recycled across types, so the refresh bar, follow card and main sections
            // are hidden first and only the chosen branch shows its own section again.
            helper.setVisible(R.id.rl_refresh, false);
            helper.setVisible(R.id.ll_item_guanzhu, false);
            helper.setVisible(R.id.ll_item_main, false);



            // Only the row at index 0 shows the top divider. Other rows use INVISIBLE, which hides
            // the divider but keeps its space, so row heights stay the same.
            View line_divider_top = helper.getView(R.id.line_divider_top);
            if (position == 0) {
                line_divider_top.setVisibility(View.VISIBLE);
            } else {
                line_divider_top.setVisibility(View.INVISIBLE);
            }

            // The background is reset to white because follow cards set a transparent background
            // on a related container, and the row view may be reused.
            LinearLayout list_item_main = helper.getView(R.id.list_item_main);
            list_item_main.setBackgroundColor(list_item_main.getResources().getColor(R.color.white));

            CINAPP.getInstance().logE("ConsultingListAdapter data.isVideoList()  = " + data.isVideoList());


            // The type decides which builder runs: 3 goes to the video strip, 2 goes to the follow
            // card, and any other value, including the reset type 1, falls through to the main
            // post layout below.
            if (data.getType() == 3) {
                initVideolist(helper, data);
            }else if (data.getType() == 2) {
                initGuanzhu(helper, data);
            }else {

                // A baseline for the main layout: each optional part starts hidden or shown here,
                // and the branches below only turn on what they need.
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

                // All three grid images start as CENTER_CROP. The single wide image branch below
                // switches the first one to FIT_XY, so this resets it on recycled rows.
                ImageView three_img_1 = helper.getView(R.id.three_img_1);
                ImageView three_img_2 = helper.getView(R.id.three_img_2);
                ImageView three_img_3 = helper.getView(R.id.three_img_3);
                three_img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                three_img_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                three_img_3.setScaleType(ImageView.ScaleType.CENTER_CROP);


                TextView tv_name = helper.getView(R.id.tv_name);
                TextView tv_zx_name = helper.getView(R.id.tv_zx_name);
                TextView tv_zx_name1 = helper.getView(R.id.tv_zx_name1);
                // Old badge drawables on the name labels are cleared so a verified icon from a
                // previous row does not stay on this one.
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_zx_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_zx_name1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                // A null picture list is treated as empty, so the size checks below never see
                // null.
                if (data.getPic() == null) {
                    pics = new ArrayList<>();
                }else {
                    pics = data.getPic();
                }

                // A list of two is cut to one, so a two-picture entry shows as a single image.
                // Whether this also changes the entry's own list depends on what getPic returns.
                if (pics.size() == 2) {
                    pics.remove(1);
                }

                // The verify title feeds both the top sign and the follow card sign. When it is
                // empty, both are cleared so text from a recycled row does not stay.
                if (!TextUtils.isEmpty(data.getVerify_title())) {
                    helper.setVisible(R.id.tv_topsign, true);
                    helper.setText(R.id.tv_topsign, data.getVerify_title());
                    helper.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
                } else {
                    helper.setText(R.id.tv_topsign, "");
                    helper.setText(R.id.guanzhu_tv_sign, "");
                    helper.setVisible(R.id.tv_topsign, false);
                }
                // Verified users get the sign images and a wan_vip badge drawn to the right of
                // tv_name.
                if (data.getIs_verify()==1) {
                    helper.setVisible(R.id.img_sign, true);
                    helper.setVisible(R.id.guanzhu_img_sign, true);
                    Drawable drawable = tv_name.getResources().getDrawable(R.mipmap.wan_vip);
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                } else {
                    helper.setVisible(R.id.img_sign, false);
                    helper.setVisible(R.id.guanzhu_img_sign, false);
                }

                CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getIs_adv()  = " + data.getIs_adv()+", data.getPics().size()  = " + pics.size() + ", data.getCover_type()  = " + data.getCover_type()+ ", data.getTopic_info()  = " + data.getTopic_info()+", data.getTitle()  = " + data.getTitle());


                // Text-only layout. It applies when cover_type is 9, or when there are no pictures
                // and no thumbnail. The summary is shown as HTML and the name and sign rows are
                // swapped for rl_post1.
                if (data.getCover_type() == 9 || (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail()))) {
                    helper.setVisible(R.id.three_img, false);
                    helper.setVisible(R.id.rl_post_content, true);
                    helper.setVisible(R.id.tv_topic_info, true);
                    helper.setText(R.id.tv_topic_info, Html.fromHtml(content));
                    helper.setVisible(R.id.rl_post1, true);
                    helper.setVisible(R.id.ll_name, false);
                    helper.setVisible(R.id.rl_sign, false);
                }else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
                    // Adverts (type 4) or pinned entries (type_zd > 0) with cover_type 1 get one
                    // wide banner that uses the full imgwidth. Other single-image entries use the
                    // side thumbnail layout instead.
                    if ( (data.getType_zd() > 0 || data.getType() == 4) && data.getCover_type() == 1) {
                        helper.setVisible(R.id.three_img, true);
                        helper.setVisible(R.id.ll_three_img_1, true);
                        helper.setVisible(R.id.ll_three_img_2, false);
                        helper.setVisible(R.id.ll_three_img_3, false);


                        // If imgwidth is 300 dp and it converts to 600 px, the banner is 600 px
                        // wide and 600 / 2 = 300 px tall, a 2:1 ratio.
                        int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth);
                        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                        // These params belong to three_img_1 and are changed in place. The grid
                        // branches set them again, so each branch must set both width and height.
                        mParams.height = width/2;
                        mParams.width = width;
                        three_img_1.setLayoutParams(mParams);

                        three_img_1.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.three_img_1),
                                MyTool.getImageOptions(), mImageLoadingListener);
                    } else {
                        // Side thumbnail layout: the single-image block takes the place of the
                        // text-only and post blocks.
                        helper.setVisible(R.id.rl_post_sigleimg, true);
                        helper.setVisible(R.id.rl_post_content, false);
                        helper.setVisible(R.id.rl_post, false);
                        ImageView single_img = helper.getView(R.id.single_img);

                        // Both branches load the same image. They differ only in whether the video
                        // marker is shown, which depends on getIs_vedio() being 1.
                        if (data.getIs_vedio() == 1) {
                            helper.setVisible(R.id.img_video, true);
                            single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.single_img),
                                    MyTool.getImageOptions(), mImageLoadingListener);
                        } else {
                            helper.setVisible(R.id.img_video, false);
                            single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.single_img),
                                    MyTool.getImageOptions(), mImageLoadingListener);
                        }

                        // Adverts show the advert footer and other entries show the regular
                        // footer. Only one of the two is visible at a time.
                        if (data.getIs_adv() == 1) {
                            helper.setVisible(R.id.rl_zx1, false);
                            helper.setVisible(R.id.rl_ad1, true);
                        } else {
                            helper.setVisible(R.id.rl_zx1, true);
                            helper.setVisible(R.id.rl_ad1, false);
                        }

                    }
                } else if (pics.size() == 2) {
                    // Two pictures are laid out side by side, each half of imgwidth wide, with
                    // height = width * 2 / 3. For example, 150 dp that converts to 300 px gives
                    // 300 by 200 px.
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, true);
                    helper.setVisible(R.id.ll_three_img_3, false);

                    int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth/2);
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    mParams.height = width*2/3;
                    mParams.width = width;
                    three_img_1.setLayoutParams(mParams);
                    // three_img_2 gets the same LayoutParams object as three_img_1, so both images
                    // share one size from here on.
                    three_img_2.setLayoutParams(mParams);

                    ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1),
                            MyTool.getImageOptions(), mImageLoadingListener);
                    ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) helper.getView(R.id.three_img_2),
                            MyTool.getImageOptions(), mImageLoadingListener);
                } else {
                    // Reached only with three or more pictures and no thumbnail. Just the first
                    // three are shown, and the rest are ignored.
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, true);
                    helper.setVisible(R.id.ll_three_img_3, true);

                    // imgwidth / 3 is integer division before the dp conversion. For example, 100
                    // dp gives 33 dp, and a 33 px width gives a height of 33 * 2 / 3 = 22 px.
                    int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth/3);
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    mParams.height = width*2/3;
                    mParams.width = width;
                    three_img_1.setLayoutParams(mParams);
                    three_img_2.setLayoutParams(mParams);
                    three_img_3.setLayoutParams(mParams);

                    ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1),
                            MyTool.getImageOptions(), mImageLoadingListener);
                    ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) helper.getView(R.id.three_img_2),
                            MyTool.getImageOptions(), mImageLoadingListener);
                    ImageLoader.getInstance().displayImage(pics.get(2), (ImageView) helper.getView(R.id.three_img_3),
                            MyTool.getImageOptions(), mImageLoadingListener);
                }

                // Each non-empty verify title turns its sign label on. The baseline above hid both
                // labels, so an empty title leaves its label hidden.
                TextView tv_sign1 = helper.getView(R.id.tv_sign1);
                TextView tv_sign2 = helper.getView(R.id.tv_sign2);
                String verify_1_title = data.getVerify_1_title();
                String verify_2_title = data.getVerify_2_title();

                if (verify_2_title != null && !"".equals(verify_2_title)) {
                    helper.setText(R.id.tv_sign2, verify_2_title);
                    helper.setVisible(R.id.tv_sign2, true);
                }
                if (verify_1_title != null && !"".equals(verify_1_title)) {
                    helper.setText(R.id.tv_sign1, verify_1_title);
                    helper.setVisible(R.id.tv_sign1, true);
                }
                // When the first sign label is GONE and the second is visible, the second title
                // moves into the first slot, so a single sign always sits in the first position.
                if (tv_sign1.getVisibility() == View.GONE && tv_sign2.getVisibility() == View.VISIBLE) {
                    helper.setText(R.id.tv_sign1, verify_2_title);
                    helper.setVisible(R.id.tv_sign1, true);
                    helper.setVisible(R.id.tv_sign2, false);
                }

                // The title goes into both content labels because the layouts above show one or
                // the other, and the label that stays hidden simply never appears.
                helper.setText(R.id.tv_content, Html.fromHtml(title));
                helper.setText(R.id.tv_content1, Html.fromHtml(title));

                TextView tv_ad_name = helper.getView(R.id.tv_ad_name);
                TextView tv_ad_name1 = helper.getView(R.id.tv_ad_name1);

                // Adverts (type 4) take the advert section with the ic_tg icon on both advert name
                // labels. The post and regular footers are hidden for them.
                if (data.getType() == 4) {
                    helper.setVisible(R.id.rl_post, false);
                    helper.setVisible(R.id.rl_zx, false);
                    helper.setVisible(R.id.rl_zx1, false);
                    helper.setVisible(R.id.rl_ad, true);
                    helper.setVisible(R.id.rl_ad1, true);
                    Drawable drawable = tv_ad_name.getResources().getDrawable(R.mipmap.ic_tg);
                    tv_ad_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tv_ad_name1.setCompoundDrawablesWithIntrinsicBounds(tv_ad_name1.getResources().getDrawable(R.mipmap.ic_tg), null, null, null);
                    CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + data.getType_zd()+", data.getSummary()  = " + data.getSummary()+", Html.fromHtml(title)  = " + Html.fromHtml(title));
                    // For text-only adverts (cover_type 9), the content block is shown again and
                    // the topic info is hidden, which undoes part of the text-only layout above.
                    if (data.getCover_type() == 9) {
                        helper.setVisible(R.id.rl_post_content, true);
                        helper.setVisible(R.id.tv_topic_info, false);
                        helper.setText(R.id.tv_topic_info, Html.fromHtml(content));
                    }

                } else if (data.getType_zd() > 0) {
                    helper.setVisible(R.id.rl_post, false);
                    helper.setVisible(R.id.rl_zx, false);
                    helper.setVisible(R.id.rl_zx1, false);
                    helper.setVisible(R.id.rl_ad, true);
                    helper.setVisible(R.id.rl_ad1, true);
                    Drawable drawable = tv_ad_name.getResources().getDrawable(R.mipmap.ic_zd);
                    tv_ad_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tv_ad_name1.setCompoundDrawablesWithIntrinsicBounds(tv_ad_name1.getResources().getDrawable(R.mipmap.ic_zd), null, null, null);
                    CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + data.getType_zd()+", data.getSummary()  = " + data.getSummary()+", Html.fromHtml(title)  = " + Html.fromHtml(title));
                    if (data.getCover_type() == 9) {
                        helper.setVisible(R.id.rl_post_content, true);
                        helper.setVisible(R.id.tv_topic_info, false);
                        helper.setText(R.id.tv_topic_info, Html.fromHtml(content));
                    }
                } else if (data.getType() == 0) {
                    if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
                        helper.setVisible(R.id.rl_post, false);
                        helper.setVisible(R.id.rl_zx, true);
                        // Usernames of 15 characters or fewer leave room for "N阅读   M评论". Longer
                        // or null names get only the view count, so a 20-character name shows only
                        // the views.
                        if (data.getUsername() != null && data.getUsername().length() <= 15) {
                            helper.setText(R.id.tv_zx_reading_num1, data.getViews() + "阅读   " + data.getReplies() + "评论");
                        } else {
                            helper.setText(R.id.tv_zx_reading_num1, data.getViews() + "阅读");
                        }
                    } else {
                        helper.setVisible(R.id.rl_post, true);
                        helper.setVisible(R.id.rl_zx, false);
                    }
                    helper.setVisible(R.id.rl_ad, false);
                    // The avatar loads do not pass mImageLoadingListener, so a failed avatar does
                    // not get the ic_photo placeholder.
                    ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_head),  MyTool.getImageOptions());
                    ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_tophead),  MyTool.getImageOptions());
                    helper.setText(R.id.tv_name, data.getUsername());
                    helper.setText(R.id.tv_topname, data.getUsername());
                    helper.setText(R.id.tv_zx_name, data.getUsername());
                    helper.setText(R.id.tv_zx_name1, data.getUsername());
                    helper.setText(R.id.tv_reading_num, data.getViews() + "阅读   " + data.getReplies() + "评论");
                    helper.setText(R.id.tv_zx_reading_num, data.getViews() + "阅读   " + data.getReplies() + "评论");
                } else if (data.getType() == 2) {
                    helper.setVisible(R.id.rl_post, true);
                    helper.setVisible(R.id.rl_zx, false);
                    helper.setVisible(R.id.rl_ad, false);

                    helper.setText(R.id.tv_name, data.getUsername());
                    helper.setText(R.id.tv_topname, data.getUsername());
                    helper.setText(R.id.tv_zx_name, data.getUsername());
                    helper.setText(R.id.tv_zx_name1, data.getUsername());
                    helper.setText(R.id.tv_reading_num, data.getViews() + "阅读   " + data.getReplies() + "评论");
                    helper.setText(R.id.tv_zx_reading_num, data.getViews() + "阅读   " + data.getReplies() + "评论");
                } else {
                    // The fallback for any other type shows only the view count, with no comment
                    // count, on all three reading labels.
                    helper.setVisible(R.id.rl_post, false);
                    helper.setVisible(R.id.rl_zx, true);
                    helper.setVisible(R.id.rl_ad, false);
                    helper.setText(R.id.tv_name, data.getUsername());
                    helper.setText(R.id.tv_topname, data.getUsername());
                    helper.setText(R.id.tv_zx_name, data.getUsername());
                    helper.setText(R.id.tv_zx_name1, data.getUsername());

                    // Setting FIT_XY here changes only the scale type. It matters only if a later
                    // branch shows the grid without resetting it, and each bind resets it near the
                    // top.
                    three_img_1.setScaleType(ImageView.ScaleType.FIT_XY);
                    helper.setText(R.id.tv_reading_num, data.getViews() + "阅读");
                    helper.setText(R.id.tv_zx_reading_num, data.getViews() + "阅读");
                    helper.setText(R.id.tv_zx_reading_num1, data.getViews() + "阅读");
                }

                // The refresh bar marks the first old row under a prepended page. position > 0
                // stops it showing on row 0 when newSize is 0.
                if (position > 0 && position == newSize && isMain){
                    helper.setVisible(R.id.rl_refresh, true);
                }

                // When the last page added nothing (newSize 0), the bottom refresh bar goes on the
                // last entry, but only in main mode.
                if (newSize==0 && position == mData.size() -1 && isMain){
                    helper.setVisible(R.id.rl_refresh_bottom, true);
                }

                CINAPP.getInstance().logE("ConsultingListAdapter position =" + position+"newSize = "+newSize+", position==newSize  = " + (position==newSize));
                // These registrations send taps on the refresh bars and the follow "more" row to
                // the base adapter's item-child click listener.
                helper.addOnClickListener(R.id.rl_refresh);
                helper.addOnClickListener(R.id.rl_guanzhu_more);
                helper.addOnClickListener(R.id.rl_refresh_bottom);

                // A type 1 entry with no pictures keeps the name row and drops rl_post1. This
                // undoes the text-only swap made above, because at that point the entry already
                // counted as type 0.
                if (old_type==1&&pics.size() ==0)
                {
                    helper.setVisible(R.id.rl_post1, false);
                    helper.setVisible(R.id.ll_name, true);
                    CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 pics.size()==0= " + Html.fromHtml(title));

                }
            }
        }

    }

    /**
     * Builds a horizontal strip from the entry's nested list, which must not be null because its
     * size is read right away. A new layout manager and a new MyAdapter are made on every bind, so
     * a recycled strip never keeps the previous row's items.
     */
    protected void initVideolist(BaseViewHolder helper, ConsultingList_Index_DataBean data) {
        helper.setVisible(R.id.ll_item_main, true);
        helper.setVisible(R.id.ll_item, false);
        helper.setVisible(R.id.ll_video_list, true);

        CINAPP.getInstance().logE("ConsultingListAdapter data.getData().size()  = " + data.getData().size());

        RecyclerView rv_list = helper.getView(R.id.rv_list);

        // The application context is used for the layout manager. Orientation is HORIZONTAL and
        // the order is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rv_list.getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_list.setLayoutManager(linearLayoutManager);
        MyAdapter myAdapter = new MyAdapter(data.getData());
        rv_list.setAdapter(myAdapter);
        // addItemDecoration adds another decoration on every call, so the tag keyed by
        // R.id.rv_list makes sure each RecyclerView gets the spacing only once, even when rebound.
        if (rv_list.getTag(R.id.rv_list) == null) {
            rv_list.addItemDecoration(new SpaceItemDecoration(5));
            rv_list.setTag(R.id.rv_list, Boolean.TRUE);
        }

        // Each video row builds its own videoDetialData and mGetVideoListData. They hold the ids
        // and thumbnails of this row and are handed to its MyAdapter, whose click handler
        // reads them.
        videoDetialData = new ArrayList<>();
        // Only the id and thumbnail of each nested entry are copied into the detail beans, keeping
        // the same order as the strip's cards.
        for (ConsultingList_Index_DataBean mDataBean : data.getData()) {
            GetVideoDetialData.DataBean newDataBean =  new GetVideoDetialData.DataBean();
            newDataBean.setId(mDataBean.getId());
            newDataBean.setThumbnail(mDataBean.getThumbnail());
            videoDetialData.add(newDataBean);
        }
        mGetVideoListData = new GetVideoListData();
        mGetVideoListData.setData(videoDetialData);
        myAdapter.videoDetialData = videoDetialData;
        myAdapter.mGetVideoListData = mGetVideoListData;

    }

    /**
     * Fills the follow card. The card has two variants, one with a note header and one without.
     * Both use the same child ids, so every lookup below goes through the chosen variant view,
     * show, instead of through helper.
     */
    protected void initGuanzhu(final BaseViewHolder helper, final ConsultingList_Index_DataBean data) {
        helper.setVisible(R.id.ll_item_guanzhu, true);
        helper.setVisible(R.id.rl_guanzhu, false);
        helper.setVisible(R.id.rl_guanzhu_more, false);

        // The entry's own position field, not the row index, controls the header: 0 shows the
        // follow header and 1 shows the "more" row. Any other value leaves both hidden.
        if (data.getPosition() == 0) {
            helper.setVisible(R.id.rl_guanzhu, true);
        }
        if (data.getPosition() == 1) {
            helper.setVisible(R.id.rl_guanzhu_more, true);
        }

        // A transparent background lets the follow card show whatever sits behind it.
        LinearLayout ll_item_main =  helper.getView(R.id.guanzhu_ll_item_main);
        ll_item_main.setBackgroundColor(ll_item_main.getResources().getColor(R.color.transparent));
        View show;
        // An empty note selects guanzhu_follow_post1. A non-empty note selects
        // guanzhu_follow_post, whose title line shows the note.
        if (TextUtils.isEmpty(data.getNote())) {
            show= ll_item_main.findViewById(R.id.guanzhu_follow_post1);
            helper.setVisible(R.id.guanzhu_follow_post, false);
            helper.setVisible(R.id.guanzhu_follow_post1, true);
        }else {
            show = ll_item_main.findViewById(R.id.guanzhu_follow_post);
            helper.setVisible(R.id.guanzhu_follow_post, true);
            helper.setVisible(R.id.guanzhu_follow_post1, false);
        }

        // The grid images start GONE here and are shown only by the branch that needs them.
        ImageView three_img_1 = (ImageView) show.findViewById(R.id.guanzhu_three_img_1);
        ImageView three_img_2 = (ImageView) show.findViewById(R.id.guanzhu_three_img_2);
        ImageView three_img_3 = (ImageView) show.findViewById(R.id.guanzhu_three_img_3);
        ImageView single_img = (ImageView) show.findViewById(R.id.guanzhu_single_img);
        ImageView img_video = (ImageView) show.findViewById(R.id.guanzhu_img_video);

        LinearLayout three_img = (LinearLayout) show.findViewById(R.id.guanzhu_three_img);
        three_img.setVisibility(View.GONE);
        three_img_1.setVisibility(View.GONE);
        three_img_2.setVisibility(View.GONE);
        three_img_3.setVisibility(View.GONE);

        RelativeLayout rl_post_sigleimg = (RelativeLayout) show.findViewById(R.id.guanzhu_rl_post_sigleimg);
        RelativeLayout rl_post_content = (RelativeLayout) show.findViewById(R.id.guanzhu_rl_post_content);
        three_img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img_3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A null picture list becomes empty. This builder does not cut two pictures to one, so
        // two-picture cards do use the two-image grid.
        if (data.getPic() == null) {
            pics = new ArrayList<>();
        }else {
            pics = data.getPic();
        }

        TextView relay_follow;
        TextView replies;
        TextView note;
        // Each branch also picks which repost, comment and content labels to fill. Text-only and
        // grid cards use the plain labels, and single-image cards use the "1" set.
        if (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail())) {
            rl_post_sigleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            three_img.setVisibility(View.GONE);
            note = (TextView) show.findViewById(R.id.guanzhu_tv_content);
            relay_follow = (TextView) show.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            replies = (TextView) show.findViewById(R.id.guanzhu_tv_zx_pinglun);

        } else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail()))

        {
            // When there is a thumbnail, it wins over the pictures and also turns the video marker
            // on. Otherwise the first picture is shown without the marker.
            rl_post_sigleimg.setVisibility(View.VISIBLE);
            rl_post_content.setVisibility(View.GONE);
            relay_follow = (TextView) show.findViewById(R.id.guanzhu_tv_zx1_zhuanbo);
            replies = (TextView) show.findViewById(R.id.guanzhu_tv_zx1_pinglun);
            note = (TextView) show.findViewById(R.id.guanzhu_tv_content1);

            if (!TextUtils.isEmpty(data.getThumbnail())) {
                img_video.setVisibility(View.VISIBLE);
                single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoader.getInstance().displayImage(data.getThumbnail(), single_img,
                        MyTool.getImageOptions(), mImageLoadingListener);
            } else {
                img_video.setVisibility(View.GONE);
                single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoader.getInstance().displayImage(pics.get(0), single_img,
                        MyTool.getImageOptions(), mImageLoadingListener);
            }
        } else if (pics.size() == 2) {
            // Two-picture grid: each image is half of imgwidth wide with a 3:2 ratio, and both
            // share one LayoutParams object.
            rl_post_sigleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            relay_follow = (TextView) show.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            replies = (TextView) show.findViewById(R.id.guanzhu_tv_zx_pinglun);
            note = (TextView) show.findViewById(R.id.guanzhu_tv_content);
            three_img.setVisibility(View.VISIBLE);
            three_img_1.setVisibility(View.VISIBLE);
            three_img_2.setVisibility(View.VISIBLE);
            three_img_3.setVisibility(View.GONE);

            int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth/2);
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
            mParams.height = width*2/3;
            mParams.width = width;
            three_img_1.setLayoutParams(mParams);
            three_img_2.setLayoutParams(mParams);

            ImageLoader.getInstance().displayImage(pics.get(0), three_img_1,
                    MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(1), three_img_2,
                    MyTool.getImageOptions(), mImageLoadingListener);
        } else {
            // Three or more pictures: the first three fill thirds of imgwidth, each 2/3 as tall as
            // it is wide.
            rl_post_sigleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            relay_follow = (TextView) show.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            replies = (TextView) show.findViewById(R.id.guanzhu_tv_zx_pinglun);
            note= (TextView) show.findViewById(R.id.guanzhu_tv_content);
            three_img.setVisibility(View.VISIBLE);
            three_img_1.setVisibility(View.VISIBLE);
            three_img_2.setVisibility(View.VISIBLE);
            three_img_3.setVisibility(View.VISIBLE);

            int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth/3);
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
            mParams.height = width*2/3;
            mParams.width = width;
            three_img_1.setLayoutParams(mParams);
            three_img_2.setLayoutParams(mParams);
            three_img_3.setLayoutParams(mParams);

            ImageLoader.getInstance().displayImage(pics.get(0), three_img_1,
                    MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(1), three_img_2,
                    MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(2), three_img_3,
                    MyTool.getImageOptions(), mImageLoadingListener);
        }

        // The avatar load passes the shared listener, so a failed avatar falls back to the
        // ic_photo placeholder.
        ImageLoader.getInstance().displayImage(data.getAvatar(), (RoundImageView) helper.getView(R.id.guanzhu_img_head),
                MyTool.getImageOptions(), mImageLoadingListener);
        helper.setText(R.id.guanzhu_tv_name, data.getUsername());
        helper.setText(R.id.guanzhu_tv_time, data.getCtime());
        helper.setText(R.id.guanzhu_tv_time1, data.getCtime());
        helper.setText(R.id.guanzhu_forum_name, data.getForum_name());
        // Repost and comment counts are shown after fixed labels, for example "评论12" for 12
        // replies.
        relay_follow.setText("转播" + data.getRelay_follow());
        replies.setText("评论" + data.getReplies());
        // Without a note, the content label shows the plain title. With a note, the title line
        // shows the note and the content reads "username：title", with the username colored
        // #1164d9.
        if (TextUtils.isEmpty(data.getNote())) {
            note.setText(data.getTitle());
        } else {
            helper.setText(R.id.guanzhu_tv_title, data.getNote());
            note.setText(Html.fromHtml("<font color=\"#1164d9\" >" + data.getUsername()+"："+"</font>" + data.getTitle()));
        }
        if (!TextUtils.isEmpty(data.getVerify_title())) {
            helper.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
        } else {
            helper.setText(R.id.guanzhu_tv_sign, "");
        }
        if (data.getIs_verify()==1) {
            helper.setVisible(R.id.guanzhu_img_sign, true);
        } else {
            helper.setVisible(R.id.guanzhu_img_sign, false);
        }

    }

    protected void initMain(BaseViewHolder helper, ConsultingList_Index_DataBean data) {

    }


    /**
     * Adds item spacing in raw pixels. The value is not converted from dp, so initVideolist's 5
     * means 5 px.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Every card gets the same left gap and bottom gap, except that the card at layout
         * position 0 gets no left gap.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            outRect.left = space;
            outRect.bottom = space;

            // No left spacing before the first item
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * Adapter for one video strip. Its card list comes from the constructor, and initVideolist
     * fills in the two detail fields right after the adapter is made. The click handler reads
     * those fields.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        List<ConsultingList_Index_DataBean> mDataBean = new ArrayList<>();
        /**
         * Must match mDataBean index for index, because the click handler reads both lists with
         * the same position.
         */
        List<GetVideoDetialData.DataBean> videoDetialData = new ArrayList<>();
        GetVideoListData mGetVideoListData = new GetVideoListData();

        MyAdapter(List<ConsultingList_Index_DataBean> mDataBean) {
            this.mDataBean = mDataBean;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each card is inflated from item_videos_item without being attached, so the
            // RecyclerView can give it strip layout params.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            CINAPP.getInstance().logE("onBindViewHolder pingfen position =" + position);
            // The author row is always hidden and imageView2 is always shown for cards in this
            // strip.
            holder.rl_auther.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.tv_title.setText(mDataBean.get(position).getTitle());

            // Each card is fixed at 240 by 300 dp, converted to pixels through dp2px, whatever the
            // inflated layout says.
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            mParams.height = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 300);
            mParams.width = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 240);
            holder.itemView.setLayoutParams(mParams);

            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(mDataBean.get(position).getThumbnail(), holder.imageView,
                    MyTool.getImageOptions(), mImageLoadingListener);


            // The listener is created again on every bind, so it always refers to this bind's
            // position and the strip's current lists.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // `position` is fixed when the card is bound. It indexes both this strip's video
                    // list and its cards.
                    Intent intent = new Intent(view.getContext(), VideoSwitchActivity.class);
                    Gson gs = new Gson();
                    Bundle bundle = new Bundle();
                    // The extras sent to VideoSwitchActivity are: the tapped index, page 1, type
                    // 0, the action From_Index, and the tapped video's id under both "classid" and
                    // "id". Both ids come from the same source entry.
                    bundle.putInt("position", position);
                    bundle.putInt("page",  1);
                    bundle.putInt("classid", videoDetialData.get(position).getId());
                    bundle.putInt("type", 0);
                    bundle.putString("action", "From_Index");
                    bundle.putInt("id", mDataBean.get(position).getId());
                    // The whole strip list is sent as Gson JSON under "gs", in the same order as
                    // the cards, so the index in "position" points at the tapped video.
                    bundle.putString("gs", gs.toJson(mGetVideoListData));
                    intent.putExtras(bundle);
                    view.getContext().startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The card count is the size of the nested list handed in by initVideolist.
            return mDataBean.size();
        }
    }

    /**
     * Holds the card views of item_videos_item, looked up once in the constructor so
     * onBindViewHolder does not search for them on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView tv_title;
        private RelativeLayout rl_auther;
        private ImageView imageView,imageView2;
        private RelativeLayout rl_video;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_title =  itemView.findViewById(R.id.tv_title);
            rl_auther =  itemView.findViewById(R.id.rl_auther);
            imageView =  itemView.findViewById(R.id.imageView);
            imageView2 =  itemView.findViewById(R.id.imageView2);
            rl_video =  itemView.findViewById(R.id.rl_video);
        }

    }
}
