/*
 * Binds consulting-feed rows into one item layout, in one of two ways. A row flagged by
 * isVideoList becomes a horizontal RecyclerView strip. Any other row gets a text, single-image,
 * two-image or three-image arrangement, chosen from its picture count, thumbnail, type, ad flag
 * and cover type. For a strip, convert builds a new MyAdapter over the row's child beans and
 * derives a parallel list of GetVideoDetialData beans wrapped in GetVideoListData; that adapter's
 * click handler sends both to VideoSwitchActivity. Because rows are recycled, most views are reset
 * first and then switched on per case.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.example.oceanpowerchemical.json.ConsultingList_DataBean;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ConsultingListAdapter extends BaseQuickAdapter<ConsultingList_DataBean, BaseViewHolder> {
    /**
     * Pictures of the row being bound. Each regular-post bind replaces this with the row's list,
     * or with an empty list when the row has none, so the size checks below never see null.
     */
    private List<String> pics;
    /**
     * Value handed to WindowUtils.dp2px to size the image arrangements: whole for one image,
     * halved for two, divided by three for three.
     */
    private int imgwidth;
    /**
     * This and videoDetialData hold the strip of the most recently bound video-list row. Each
     * MyAdapter keeps its own strip's copies for its click handler.
     */
    GetVideoListData mGetVideoListData = new GetVideoListData();
    List<GetVideoDetialData.DataBean> videoDetialData = new ArrayList<>();
    /**
     * One decoration instance shared by every strip; the 5 becomes the item gap in pixels, because
     * ItemDecoration offsets are in pixels.
     */
    private final SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(5);

    public ConsultingListAdapter(List<ConsultingList_DataBean> datas, int imgwidth) {
        super(R.layout.item_consulting_list, datas);
        this.pics = new ArrayList<>();
        this.imgwidth = imgwidth;
    }

    /**
     * Chooses between the strip and the regular post layout by isVideoList; a null bean leaves the
     * recycled row untouched.
     */
    @Override
    protected void convert(BaseViewHolder helper, ConsultingList_DataBean data) {
        if (data != null) {
            CINAPP.getInstance().logE("ConsultingListAdapter data.isVideoList()  = " + data.isVideoList());
            if (data.isVideoList()) {
                helper.setVisible(R.id.ll_item, false);
                helper.setVisible(R.id.ll_video_list, true);
                CINAPP.getInstance().logE("ConsultingListAdapter data.getData().size()  = " + data.getData().size());
                // The strip lives inside a recycled row, so its layout manager and adapter are
                // replaced on every bind rather than reused.
                RecyclerView rv_list = (RecyclerView) helper.getView(R.id.rv_list);
                //创建默认的线性LayoutManager
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rv_list.getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                rv_list.setLayoutManager(linearLayoutManager);
                //创建并设置Adapter
                MyAdapter myAdapter = new MyAdapter(data.getData());
                rv_list.setAdapter(myAdapter);
                //设置分隔线
                rv_list.removeItemDecoration(spaceItemDecoration);
                rv_list.addItemDecoration(spaceItemDecoration);

                // Rebuilt in the same order as data.getData(), so a strip position
                // indexes the matching entry in this list.
                videoDetialData = new ArrayList<>();
                // Each child's tid becomes the id of its detail bean; for example, children with
                // tids 11 and 12 give detail ids 11 and 12 at positions 0 and 1.
                for (ConsultingList_DataBean mDataBean : data.getData()) {
                    GetVideoDetialData.DataBean newDataBean = new GetVideoDetialData.DataBean();
                    newDataBean.setId(mDataBean.getTid());
                    newDataBean.setThumbnail(mDataBean.getThumbnail());

                    videoDetialData.add(newDataBean);
                }
                // Wraps the same list object that the strip adapter keeps.
                mGetVideoListData = new GetVideoListData();
                mGetVideoListData.setData(videoDetialData);
                // The strip adapter gets these references so that its clicks read this row's lists
                // and not the outer fields, which the next strip bind overwrites.
                myAdapter.stripDetialData = videoDetialData;
                myAdapter.stripListData = mGetVideoListData;

            } else {
                // Regular post: every optional block is hidden here first and the branches below
                // show only what this row needs, so nothing carries over from the row bound
                // before.
                helper.setVisible(R.id.ll_item, true);
                helper.setVisible(R.id.ll_video_list, false);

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
                ImageView three_img_1 = (ImageView) helper.getView(R.id.three_img_1);
                ImageView three_img_2 = (ImageView) helper.getView(R.id.three_img_2);
                ImageView three_img_3 = (ImageView) helper.getView(R.id.three_img_3);
                // Reset to CENTER_CROP on each bind because the ad and news branches below may
                // switch to FIT_XY.
                three_img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                three_img_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                three_img_3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                TextView tv_name = (TextView) helper.getView(R.id.tv_name);
                TextView tv_zx_name = (TextView) helper.getView(R.id.tv_zx_name);
                TextView tv_zx_name1 = (TextView) helper.getView(R.id.tv_zx_name1);
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_zx_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_zx_name1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (data.getPics() == null)
                    pics = new ArrayList<String>();
                else
                    pics = data.getPics();


                CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getIs_adv()  = " + data.getIs_adv() +
                        ", data.getPics().size()  = " + pics.size() + ", data.getCover_type()  = " + data.getCover_type() +
                        ", data.getTopic_info()  = " + data.getTopic_info()
                );

                // Tested in order. With no pictures and no thumbnail the row is text only. Type 2
                // comes before the single-image test, so a video with a thumbnail uses the wide
                // layout. Next, one picture or any thumbnail gives the single-image layout; for
                // example, two pictures plus a thumbnail land there. Then exactly two pictures,
                // and whatever is left has at least three.
                if (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail())) {//纯文本~~~
                    helper.setVisible(R.id.three_img, false);
                    helper.setVisible(R.id.rl_post_content, true);
                    helper.setVisible(R.id.tv_topic_info, true);
                    helper.setText(R.id.tv_topic_info, data.getTopic_info());
                } else if (data.getType() == 2) {//视频~~~
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, false);
                    helper.setVisible(R.id.ll_three_img_3, false);
                    helper.setVisible(R.id.ic_video, true);
                    // Wide 2:1 box: if dp2px returns 600, the height becomes 300.
                    int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth);
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    mParams.height = width / 2;
                    mParams.width = width;
                    three_img_1.setLayoutParams(mParams);
                    three_img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Reads pics.get(0), or the thumbnail when there are no pictures.
                    ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions());
                } else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {//单图
                    // The horizontal ad also reads pics.get(0), or the thumbnail when there are no pictures.
                    if (data.getIs_adv() == 1 && data.getCover_type() == 1) {//横向广告图片
                        helper.setVisible(R.id.three_img, true);
                        helper.setVisible(R.id.ll_three_img_1, true);
                        helper.setVisible(R.id.ll_three_img_2, false);
                        helper.setVisible(R.id.ll_three_img_3, false);
                        int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth);
                        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                        mParams.height = width / 2;
                        mParams.width = width;
                        three_img_1.setLayoutParams(mParams);
                        // FIT_XY stretches the ad to fill the 2:1 box instead of cropping it.
                        three_img_1.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions());
                    } else {
                        // Moves to the separate single-image row layout and hides the regular post
                        // blocks.
                        helper.setVisible(R.id.rl_post_sigleimg, true);
                        helper.setVisible(R.id.rl_post_content, false);
                        helper.setVisible(R.id.rl_post, false);

                        ImageView single_img = (ImageView) helper.getView(R.id.single_img);
                        // A thumbnail takes priority and shows the video icon. Without one, the
                        // branch test above guarantees exactly one picture, so pics.get(0) exists.
                        if (!TextUtils.isEmpty(data.getThumbnail())) {
                            helper.setVisible(R.id.img_video, true);
                            single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader.getInstance().displayImage(data.getThumbnail(), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions());
                        } else {
                            helper.setVisible(R.id.img_video, false);
                            single_img.setScaleType(ImageView.ScaleType.FIT_XY);
                            ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions());
                        }

                        // The footer under the single image follows the ad flag: the ad footer for
                        // ads, the news footer otherwise.
                        if (data.getIs_adv() == 1) {
                            helper.setVisible(R.id.rl_zx1, false);
                            helper.setVisible(R.id.rl_ad1, true);
                        } else {
                            helper.setVisible(R.id.rl_zx1, true);
                            helper.setVisible(R.id.rl_ad1, false);
                        }
                    }
                } else if (pics.size() == 2) {//2图
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, true);
                    helper.setVisible(R.id.ll_three_img_3, false);
                    // imgwidth / 2 is integer division before conversion; if dp2px then returns
                    // 340, the height is 340 * 2 / 3 = 226.
                    int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth / 2);
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    mParams.height = width * 2 / 3;
                    mParams.width = width;

                    // Both images receive the same LayoutParams object, so they always share one
                    // size.
                    three_img_1.setLayoutParams(mParams);
                    three_img_2.setLayoutParams(mParams);
                    ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions());
                    ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) helper.getView(R.id.three_img_2), MyTool.getImageOptions());
                } else {//3图
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, true);
                    helper.setVisible(R.id.ll_three_img_3, true);
                    // Only rows with three or more pictures get here, and pictures past the third
                    // are not shown. imgwidth / 3 truncates, so 100 gives 33.
                    int width = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth / 3);
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    mParams.height = width * 2 / 3;
                    mParams.width = width;
                    three_img_1.setLayoutParams(mParams);
                    three_img_2.setLayoutParams(mParams);
                    three_img_3.setLayoutParams(mParams);

                    ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions());
                    ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) helper.getView(R.id.three_img_2), MyTool.getImageOptions());
                    ImageLoader.getInstance().displayImage(pics.get(2), (ImageView) helper.getView(R.id.three_img_3), MyTool.getImageOptions());

                }

                TextView tv_sign1 = (TextView) helper.getView(R.id.tv_sign1);
                TextView tv_sign2 = (TextView) helper.getView(R.id.tv_sign2);

                // Both labels were hidden at the top of this branch; each one is shown only when
                // its title is non-empty.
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
                //只有第二个标签时，移到第一个标签的位置显示
                if (tv_sign1.getVisibility() == View.GONE && tv_sign2.getVisibility() == View.VISIBLE) {
                    helper.setText(R.id.tv_sign1, verify_2_title);
                    helper.setVisible(R.id.tv_sign1, true);
                    helper.setVisible(R.id.tv_sign2, false);
                }

                // Both title views are filled because either the regular or the single-image
                // layout may be the visible one.
                helper.setText(R.id.tv_content, data.getTitle());
                helper.setText(R.id.tv_content1, data.getTitle());
                // The footer is chosen by ad flag first, then by type: 0, 2, or anything else.
                if (data.getIs_adv() == 1) {
                    helper.setVisible(R.id.rl_post, false);
                    helper.setVisible(R.id.rl_zx, false);
                    helper.setVisible(R.id.rl_ad, true);

                    // For cover type 9 the text block is reopened to show the summary under the
                    // ad.
                    if (data.getCover_type() == 9) {//文字大广告
                        CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getIs_adv() == 1 " + data.getIs_adv() +
                                ", data.getSummary()  = " + data.getSummary());
                        helper.setVisible(R.id.rl_post_content, true);
                        helper.setVisible(R.id.tv_topic_info, true);
                        helper.setText(R.id.tv_topic_info, data.getSummary());
                    }
                } else if (data.getType() == 0) {//新闻~~~
                    // Uses the same one-picture-or-thumbnail test as the image chain, so news rows
                    // with the single-image layout get the news footer.
                    if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
                        helper.setVisible(R.id.rl_post, false);
                        helper.setVisible(R.id.rl_zx, true);
                        // A null author, or one longer than 15 characters, drops the comment
                        // count; for example, a 16-character author gives only the read count.
                        if (data.getAuthor() != null && (data.getAuthor().length() <= 15)) {
                            helper.setText(R.id.tv_zx_reading_num1, data.getReadcount() + "阅读･" + data.getPcounts() + "评");
                        } else {
                            helper.setText(R.id.tv_zx_reading_num1, data.getReadcount() + "阅读");
                        }
                    } else {
                        helper.setVisible(R.id.rl_post, true);
                        helper.setVisible(R.id.rl_zx, false);
                    }
                    helper.setVisible(R.id.rl_ad, false);
                    helper.setText(R.id.tv_name, data.getAuthor());
                    helper.setText(R.id.tv_zx_name, data.getAuthor());
                    helper.setText(R.id.tv_zx_name1, data.getAuthor());

                    // Both reading-count views are filled whichever footer is visible, so
                    // switching layouts later shows current numbers.
                    helper.setText(R.id.tv_reading_num, data.getReadcount() + "阅读･" + data.getPcounts() + "评");
                    helper.setText(R.id.tv_zx_reading_num, data.getReadcount() + "阅读･" + data.getPcounts() + "评");
                } else if (data.getType() == 2) {//视频~~~
                    helper.setVisible(R.id.rl_post, true);
                    helper.setVisible(R.id.rl_zx, false);
                    helper.setVisible(R.id.rl_ad, false);
                    helper.setText(R.id.tv_name, data.getAuthor());
                    helper.setText(R.id.tv_zx_name, data.getAuthor());
                    helper.setText(R.id.tv_zx_name1, data.getAuthor());
                    helper.setText(R.id.tv_reading_num, data.getReadcount() + "阅读･" + data.getPcounts() + "评");
                    helper.setText(R.id.tv_zx_reading_num, data.getReadcount() + "阅读･" + data.getPcounts() + "评");
                } else {  //资讯~~~
                    helper.setVisible(R.id.rl_post, false);
                    helper.setVisible(R.id.rl_zx, true);
                    helper.setVisible(R.id.rl_ad, false);
                    helper.setText(R.id.tv_name, data.getAuthor());
                    helper.setText(R.id.tv_zx_name, data.getAuthor());
                    helper.setText(R.id.tv_zx_name1, data.getAuthor());
                    three_img_1.setScaleType(ImageView.ScaleType.FIT_XY);
                    helper.setText(R.id.tv_reading_num, data.getReadcount() + "阅读");
                    helper.setText(R.id.tv_zx_reading_num, data.getReadcount() + "阅读");
                    helper.setText(R.id.tv_zx_reading_num1, data.getReadcount() + "阅读");
                }
            }
        }
    }


    /**
     * Spacing for the horizontal strips; space is the gap in pixels.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Every item gets space on its left and bottom, except the item at layout position 0,
         * which gets no left gap so the strip starts flush. With 5 and three items, the left gaps
         * are 0, 5 and 5.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            //第一个item左边距设为0
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            }
        }
    }


    /**
     * Adapter for one strip. mDataBean holds the cells, and convert sets stripDetialData and
     * stripListData after construction in the same order as mDataBean, so one position indexes all
     * three.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        List<ConsultingList_DataBean> mDataBean = new ArrayList<>();
        List<GetVideoDetialData.DataBean> stripDetialData = new ArrayList<>();
        GetVideoListData stripListData = new GetVideoListData();

        MyAdapter(List<ConsultingList_DataBean> mDataBean) {
            this.mDataBean = mDataBean;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_item, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Each cell hides the author block, shows the second image view, and shows the child's
         * title and thumbnail.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            CINAPP.getInstance().logE("onBindViewHolder pingfen position =" + position);
            holder.rl_auther.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.tv_title.setText(mDataBean.get(position).getTitle());

            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Every cell gets a fixed size, 240 wide by 300 high, passed through dp2px.
            mParams.height = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 300);
            mParams.width = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 240);
            holder.itemView.setLayoutParams(mParams);

            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(mDataBean.get(position).getThumbnail(), holder.imageView, MyTool.getImageOptions());

            // The click uses the position captured at bind time. For the cell at position 2,
            // classid is the third child's tid and id is that child's own id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), VideoSwitchActivity.class);
                    Gson gs = new Gson();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // page, type and action are fixed values sent with every strip click.
                    bundle.putInt("page", 1);
                    // classid comes from stripDetialData at the same index, which is the list of
                    // this strip.
                    bundle.putInt("classid", stripDetialData.get(position).getId());
                    bundle.putInt("type", 0);
                    bundle.putString("action", "NOMORE");
                    // Reads the clicked item of this strip.
                    bundle.putInt("id", mDataBean.get(position).getId());
                    // The whole strip is sent as JSON, so the target receives every cell's id and
                    // thumbnail, not only the clicked one.
                    bundle.putString("gs", gs.toJson(stripListData));
                    intent.putExtras(bundle);
                    view.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The strip's cell count follows the child list passed to the constructor.
            return mDataBean.size();
        }
    }

    /**
     * Looks up a strip cell's child views once per inflated cell, so binding does not search the
     * tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tv_title;
        private RelativeLayout rl_auther;
        private ImageView imageView;
        private ImageView imageView2;
        private RelativeLayout rl_video;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.rl_auther = (RelativeLayout) itemView.findViewById(R.id.rl_auther);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
            this.imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
            this.rl_video = (RelativeLayout) itemView.findViewById(R.id.rl_video);
        }
    }
}
