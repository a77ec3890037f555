/*
 * Renders post search results in item_seek_post, choosing between a single-image layout and a
 * no-image layout with top and bottom bars. Search highlights in the title and content are
 * rewritten from em tags to blue font tags before Html.fromHtml. Each bind first hides the
 * optional blocks, then shows parts based on the video flag, the verify flag, the verify title,
 * the type and the picture list. For type 1 with an empty picture list, a final check overrides
 * the bars chosen earlier. A shared ImageLoadingListener puts a placeholder into any image whose
 * load fails.
 */
package com.example.oceanpowerchemical.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetSeekPostData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SeekPostAdapter extends BaseQuickAdapter<GetSeekPostData.DataBean, BaseViewHolder> {
    public SeekPostAdapter(@Nullable List<GetSeekPostData.DataBean> data) {
        super(R.layout.item_seek_post, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetSeekPostData.DataBean data) {
        // A null item leaves the row exactly as its previous binding left it.
        if (data != null) {
            // Start from a known state: every layout block and the video badge are hidden, so a
            // recycled row never shows blocks from its last item.
            helper.setVisible(R.id.rl_post_top, false);
            helper.setVisible(R.id.rl_noimg, false);
            helper.setVisible(R.id.rl_post_sigleimg, false);
            helper.setVisible(R.id.rl_post_bottom, false);
            helper.setVisible(R.id.rl_zx_bottom, false);
            helper.setVisible(R.id.img_video, false);
            TextView tv_post_name = helper.getView(R.id.tv_post_name);
            ImageView single_img = helper.getView(R.id.single_img);
            // "em>" matches both "<em>" and "</em>". So "a<em>b</em>" becomes "a<font>b</font>",
            // and the second replace turns it into "a<font color=\"#1164d9\">b</font>". getTitle()
            // and getContent() must not be null.
            String title=data.getTitle().replaceAll("em>","font>").replaceAll("<font>","<font color=\"#1164d9\">");
            CINAPP.getInstance().logE("fromHtml = "+title);
            String content=data.getContent().replaceAll("em>","font>").replaceAll("<font>","<font color=\"#1164d9\">");
            // The same title goes to tv_title and tv_content1, and the username goes to four name
            // views. This is because which of them is visible depends on the layout chosen below.
            helper.setText(R.id.tv_title, Html.fromHtml(title))
                    .setText(R.id.tv_content1, Html.fromHtml(title))
                    .setText(R.id.tv_content, Html.fromHtml(content))
                    .setText(R.id.tv_zx_name1, data.getUsername())
                    .setText(R.id.tv_zx_name, data.getUsername())
                    .setText(R.id.tv_topname, data.getUsername())
                    .setText(R.id.tv_post_name, data.getUsername())
                    .setText(R.id.tv_readcount, data.getReadcount() + "阅读").setText(R.id.tv_zx_reading_num1, data.getReadcount() + "阅读")
                    .setText(R.id.tv_zx_readcount, data.getReadcount() + "阅读").setText(R.id.tv_pcounts, data.getPcounts() + "评论")
                    .setText(R.id.tv_zx_reply_num1, data.getPcounts() + "评论").setText(R.id.tv_zx_pcounts, data.getPcounts() + "评论")
            ;
            // img_video was hidden above, so only a positive is_vedio shows it.
            if (data.getIs_vedio() > 0) {
                helper.setVisible(R.id.img_video, true);
            }
            // Verified users get the img_sign badge and the wan_vip drawable to the right of the
            // post name. Otherwise both are cleared, since the recycled TextView may still carry
            // the drawable.
            if (data.getIs_verify() > 0) {
                helper.setVisible(R.id.img_sign, true);
                Drawable drawable = tv_post_name.getResources().getDrawable(R.mipmap.wan_vip);
                tv_post_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                helper.setVisible(R.id.img_sign, false);
                tv_post_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // A null or empty verify title hides both sign labels. Otherwise both show it parsed
            // as HTML.
            if (TextUtils.isEmpty(data.getVerify_title())) {
                helper.setVisible(R.id.tv_topsign, false);
                helper.setVisible(R.id.tv_sign, false);
            } else {
                helper.setVisible(R.id.tv_topsign, true);
                helper.setVisible(R.id.tv_sign, true);
                helper.setText(R.id.tv_topsign, Html.fromHtml(data.getVerify_title()))
                        .setText(R.id.tv_sign, Html.fromHtml(data.getVerify_title()));
            }

            // Type 0 shows the post-style name. Any other type shows tv_zx_name1 and the zx bottom
            // bar.
            if (data.getType() == 0) {
                helper.setVisible(R.id.tv_post_name, true);
                helper.setVisible(R.id.tv_zx_name1, false);
                helper.setVisible(R.id.rl_zx_bottom, false);
            } else {
                helper.setVisible(R.id.tv_post_name, false);
                helper.setVisible(R.id.tv_zx_name1, true);
                helper.setVisible(R.id.rl_zx_bottom, true);
            }
            // With pictures, only the first URL is loaded, center-cropped, into single_img. All
            // other blocks, including the rl_zx_bottom just shown for non-zero types, are hidden
            // again.
            if (data.getPic() != null && data.getPic().size() > 0) {
                helper.setVisible(R.id.rl_post_top, false);
                helper.setVisible(R.id.rl_noimg, false);
                helper.setVisible(R.id.rl_post_sigleimg, true);
                helper.setVisible(R.id.rl_post_bottom, false);
                helper.setVisible(R.id.rl_zx_bottom, false);
                single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(data.getPic().get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions(), mImageLoadingListener);
            } else {
                helper.setVisible(R.id.rl_post_sigleimg, false);
                helper.setVisible(R.id.rl_noimg, true);
                helper.setVisible(R.id.rl_post_top, true);
                helper.setVisible(R.id.rl_post_bottom, true);
                if (data.getType() == 0) {
                    helper.setVisible(R.id.tv_post_name, true);
                    helper.setVisible(R.id.tv_zx_name1, false);
                    helper.setVisible(R.id.rl_zx_bottom, false);
                } else {
                    helper.setVisible(R.id.tv_post_name, false);
                    helper.setVisible(R.id.tv_zx_name1, true);
                    helper.setVisible(R.id.rl_zx_bottom, true);
                }
                // An empty avatar cancels any pending load on img_tophead and clears the image.
                // This way a recycled view neither shows the old avatar nor receives it later when
                // that load finishes.
                if (!TextUtils.isEmpty(data.getAvatar())) {
                    ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_tophead), MyTool.getImageOptions(), mImageLoadingListener);
                } else {
                    ImageLoader.getInstance().cancelDisplayTask((ImageView) helper.getView(R.id.img_tophead));
                    ((ImageView) helper.getView(R.id.img_tophead)).setImageDrawable(null);
                }
            }
            // For type 1 with a non-null empty picture list, the top and post bottom bars shown by
            // the no-image branch are hidden again and only rl_zx_bottom stays. A null list skips
            // this step.
            if (data.getType() == 1) {
                if (data.getPic() != null && data.getPic().size() == 0) {
                    helper.setVisible(R.id.rl_post_top, false);
                    helper.setVisible(R.id.rl_post_bottom, false);
                    helper.setVisible(R.id.rl_zx_bottom, true);
                    CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 pics.size()==0= " + data.getTitle());
                }
            }
        }
    }

    /**
     * Shared by every image load in this adapter. Only failure is handled, by setting ic_photo on
     * the target view, which must be an ImageView.
     */
    ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            CINAPP.getInstance().logE("getPushIndex onLoadingFailed  ");
            ((ImageView) view).setImageResource(R.mipmap.ic_photo);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
}
