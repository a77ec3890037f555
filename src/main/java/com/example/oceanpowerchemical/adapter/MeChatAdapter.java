/*
 * Binds chat messages into a two-sided row: sent messages use the right-hand views and the sender
 * avatar, received ones use the left-hand views and the other party's avatar. Text messages are
 * parsed as HTML, and each link is wrapped so a tap opens it in WebDealingActivity. Other types
 * load content as an image through KJBitmap. A state code drives the progress and failure
 * indicators.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.chat.bean.Message;
import org.kymjs.kjframe.KJBitmap;

public class MeChatAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    private KJBitmap kjb = new KJBitmap();
    /**
     * Name and avatar for both parties. Only the two avatar URLs are read during binding.
     */
    String tousername,toavatar,fromusername,fromavatar;

    public MeChatAdapter(String tousername,String toavatar,String fromusername,String fromavatar,List<Message> datas){
        super(R.layout.item_chat_list,datas);
        this.tousername = tousername;
        this.toavatar = toavatar;
        this.fromusername = fromusername;
        this.fromavatar = fromavatar;
    }

    @Override
    protected void convert(BaseViewHolder helper, Message data) {
        // Any exception while binding is logged, and the row's content and indicators are cleared
        // so a recycled row does not keep another message's content.
        try {
            TextView tv_chatcontent;
            ImageView img_chatimage,img_avatar,chat_item_fail;
            TextView chat_item_date;
            RelativeLayout layout_content;
            ProgressBar chat_item_progress;

            chat_item_date = helper.getView(R.id.chat_item_date);

            // The views for the chosen side are picked once here, and the rest of convert works on
            // those variables, so styling code does not depend on the side.
            if (data.getIsSend()) {
                helper.getView(R.id.chat_item_left).setVisibility(View.GONE);
                helper.getView(R.id.chat_item_right).setVisibility(View.VISIBLE);
                tv_chatcontent = helper.getView(R.id.chat_item_content_text);
                img_chatimage = helper.getView(R.id.chat_item_content_image);
                layout_content = helper.getView(R.id.chat_item_layout_content);
                img_avatar = helper.getView(R.id.chat_item_avatar);
                chat_item_fail = helper.getView(R.id.chat_item_fail);
                chat_item_progress = helper.getView(R.id.chat_item_progress);
            } else {
                helper.getView(R.id.chat_item_left).setVisibility(View.VISIBLE);
                helper.getView(R.id.chat_item_right).setVisibility(View.GONE);

                tv_chatcontent = helper.getView(R.id.chat_item_content_text_left);
                img_chatimage = helper.getView(R.id.chat_item_content_image_left);
                layout_content = helper.getView(R.id.chat_item_layout_content_left);
                img_avatar = helper.getView(R.id.chat_item_avatar_left);
                chat_item_progress = helper.getView(R.id.chat_item_progress_left);
                chat_item_fail = helper.getView( R.id.chat_item_fail_left);
            }

            // dateline is in seconds and is scaled to milliseconds, so 1500 becomes 1,500,000 ms
            // before it is formatted as a relative date.
            chat_item_date.setText(CINAPP.getInstance().ms2DateDistance(data.getDateline() * 1000L));
            chat_item_date.setVisibility(View.VISIBLE);

            // type 3 is shown as text, everything else as an image
            if (data.getType() == 3) {
                img_chatimage.setVisibility(View.GONE);
                tv_chatcontent.setVisibility(View.VISIBLE);
                tv_chatcontent.setText(getClickableHtml(data.getContent()));
                tv_chatcontent.setTextIsSelectable(true);
                // A final copy lets the long-click listener read the text view.
                final TextView contentText = tv_chatcontent;

                tv_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(contentText.getText());
                        // Returning false lets the long click continue to other handlers, such as
                        // text selection.
                        return false;
                    }
                });
            } else {
                tv_chatcontent.setVisibility(View.GONE);
                img_chatimage.setVisibility(View.VISIBLE);

                // The placeholder is set first when the image is not in KJBitmap's memory cache,
                // or when the view's tag differs from this content. This keeps a recycled row from
                // briefly showing another message's picture.
                if (kjb.getMemoryCache(data.getContent()) == null || data.getContent() == null || !data.getContent().equals(img_chatimage.getTag())) {
                    img_chatimage.setImageResource(R.drawable.default_head);
                }
                kjb.display(img_chatimage, data.getContent(), 300, 300);

            }

            // Images get no bubble background. Text gets the sender or receiver bubble depending
            // on direction.
            if (data.getType() != 3) {
                layout_content.setBackgroundResource(android.R.color.transparent);
            } else if (data.getIsSend()) {
                layout_content.setBackgroundResource(R.drawable.chat_to_bg_selector);
            } else {
                layout_content.setBackgroundResource(R.drawable.chat_from_bg_selector);
            }

            if (data.getIsSend()) {
                ImageLoader.getInstance().displayImage(fromavatar, img_avatar, MyTool.getImageOptions());
            } else {
                ImageLoader.getInstance().displayImage(toavatar, img_avatar, MyTool.getImageOptions());
            }

            // Clicks on both sides' text and avatar are registered regardless of direction and go
            // to the adapter's child-click listener.
            helper.addOnClickListener(R.id.chat_item_content_text);
            helper.addOnClickListener(R.id.chat_item_content_text_left);
            helper.addOnClickListener(R.id.chat_item_avatar);
            helper.addOnClickListener(R.id.chat_item_avatar_left);

            // State 1 hides both indicators, 2 shows the failure icon, and 3 shows progress. Any
            // other value leaves the indicators as they were, which on a recycled row may be
            // another message's.
            switch (data.getState()) {
                case 1:
                    chat_item_progress.setVisibility(View.GONE);
                    chat_item_fail.setVisibility(View.GONE);
                    break;
                case 2:
                    chat_item_progress.setVisibility(View.GONE);
                    chat_item_fail.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    chat_item_progress.setVisibility(View.VISIBLE);
                    chat_item_fail.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CINAPP.getInstance().logE("convert failed: " + e);
            helper.setText(R.id.chat_item_content_text, "");
            helper.setText(R.id.chat_item_content_text_left, "");
            helper.setImageResource(R.id.chat_item_content_image, R.drawable.default_head);
            helper.setImageResource(R.id.chat_item_content_image_left, R.drawable.default_head);
            helper.getView(R.id.chat_item_progress).setVisibility(View.GONE);
            helper.getView(R.id.chat_item_fail).setVisibility(View.GONE);
            helper.getView(R.id.chat_item_progress_left).setVisibility(View.GONE);
            helper.getView(R.id.chat_item_fail_left).setVisibility(View.GONE);
        }
    }

    /**
     * Puts a ClickableSpan over the URLSpan's range with the same flags, underlined in
     * color_login. A tap starts WebDealingActivity with the URL under the "url" extra.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = urlSpan.getURL();
                CINAPP.getInstance().logE("url = " + url);
                Intent intent = new Intent(mContext, WebDealingActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);//是否下划线
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }


    /**
     * Every link in the message gets the same handling. Text without links comes back as just the
     * parsed HTML.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            setLinkClickable(clickableHtmlBuilder, urls[i]);
        }
        return clickableHtmlBuilder;
    }
}
