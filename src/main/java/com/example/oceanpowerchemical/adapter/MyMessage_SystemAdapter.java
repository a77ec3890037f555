/*
 * Binds system-message rows: the time, a note whose HTML links become custom clickable spans, and
 * a name and avatar chosen by message type and author. getClickableHtml parses the note and hands
 * each URLSpan to setLinkClickable, with the isend flag set on the final span only.
 * setLinkClickable puts a ClickableSpan in place of the URLSpan. When tapped, that span reads the
 * link's query parameters and opens a matching activity, or opens the link in WebDealingActivity
 * when no branch matches. The message id travels with each span so that tapping the final link can
 * mark the message read.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.MyFriendActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetMessage_System;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyMessage_SystemAdapter extends BaseQuickAdapter<GetMessage_System.DataBean, BaseViewHolder> {

    /**
     * Each row inflates item_message_system_new; the given list is what the base adapter displays.
     */
    public MyMessage_SystemAdapter(List<GetMessage_System.DataBean> data) {
        super(R.layout.item_message_system_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMessage_System.DataBean data) {
        helper.setText(R.id.tv_time, data.getDateline());
        CINAPP.getInstance().logE("data.getNote() = " + data.getNote());
        // The message id is passed along so that the final link's click handler can call setRead
        // for this message.
        helper.setText(R.id.tv_note, getClickableHtml(data.getNote(),data.getId()));
        TextView tv_note = helper.getView(R.id.tv_note);
        // LinkMovementMethod is what delivers taps on the text to its ClickableSpans; without it
        // the links are drawn but do nothing.
        tv_note.setMovementMethod(LinkMovementMethod.getInstance());
        // Types 1 to 8 show the author's name and avatar when an author is set, and the category
        // name with the system icon otherwise. Any other type always shows the category name and
        // system icon. Example: type 3 with an empty author shows the category, and type 9 with an
        // author still shows the system icon.
        if(data.getMessagetype()>0 && data.getMessagetype()<=8){
            if(TextUtils.isEmpty(data.getAuthor())){
                helper.setText(R.id.tv_name,data.getCategory_name());
                ((ImageView)helper.getView(R.id.img_main)).setImageResource(R.mipmap.ic_system_type);
            }else{
                helper.setText(R.id.tv_name,data.getAuthor());
                ImageLoader.getInstance().displayImage(data.getAuthor_avatar(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
            }
        }else {
            ((ImageView)helper.getView(R.id.img_main)).setImageResource(R.mipmap.ic_system_type);
            helper.setText(R.id.tv_name,data.getCategory_name());
        }
        // Taps on tv_view go to the child-click listener that the host registers on this adapter.
        helper.addOnClickListener(R.id.tv_view);
    }

    /**
     * 处理超链接可点击
     * @param clickableHtmlBuilder SpannableStringBuilder
     * @param url URLSpan
     */
    private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder, final URLSpan
            url, boolean isend,int id) {
        // The range and flags are read before the URLSpan is removed, so the replacement covers
        // exactly the same text with the same span flags.
        int start = clickableHtmlBuilder.getSpanStart(url);
        int end = clickableHtmlBuilder.getSpanEnd(url);
        int flags = clickableHtmlBuilder.getSpanFlags(url);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String target=url.getURL();

                CINAPP.getInstance().logE("url = " + target);

                //此处开始截取字符判定跳转
                if (isend) {
                    CINAPP.getInstance().setRead(id+"","3");
                }


                // mod selects the first set of branches; id and m are looked at only when mod is
                // absent.
                Uri uri= Uri.parse(target);
                String mod=uri.getQueryParameter("mod");
                String gotoUri=uri.getQueryParameter("goto");
                String iduri=uri.getQueryParameter("id");
                String m=uri.getQueryParameter("m");

                CINAPP.getInstance().logE("", "spacecp =" + "spacecp".equals(mod) + ",indexOf=" + (target.indexOf("&ac=friend&op=add") > 0));

                // Every matched branch returns after starting its activity. A branch whose
                // required parameter is missing or empty falls through to the web page at the end.
                // Example: mod=space without uid opens WebDealingActivity with the raw link.
                if (mod != null) {

                    if ("space".equals(mod)) {
                        String uid = uri.getQueryParameter("uid");
                        if (uid != null && !"".equals(uid)) {
                            String url = "https://app.board.example/index.php/topic/friend/user_info/user_id/" + uid + "/from_uid/" + CINAPP.getInstance().getUId();
                            Intent intent = new Intent(mContext, UserInfoActivity.class);
                            // A uid that is not a decimal int makes parseInt throw
                            // NumberFormatException inside the click handler, before any activity
                            // starts.
                            intent.putExtra("user_id", Integer.parseInt(uid));
                            intent.putExtra("title", "主页");
                            mContext.startActivity(intent);
                            return;
                        }
                    } else if ("redirect".equals(mod) && "findpost".equals(gotoUri)) {
                        String ptid = uri.getQueryParameter("ptid");
                        if (ptid != null && !"".equals(ptid)) {
                            Intent intent = new Intent(mContext, PostInfoActivity.class);
                            intent.putExtra("pid", Integer.parseInt(ptid));
                            mContext.startActivity(intent);
                            return;
                        }

                    } else if ("viewthread".equals(mod)) {
                        String tid = uri.getQueryParameter("tid");
                        if (tid != null && !"".equals(tid)) {
                            Intent intent = new Intent(mContext, PostInfoActivity.class);
                            intent.putExtra("pid", Integer.parseInt(tid));
                            mContext.startActivity(intent);
                            return;
                        }

                    } else if ("spacecp".equals(mod) && (target.indexOf("&id=nimba_verify:config") > 0) ) {

                            String uid = uri.getQueryParameter("do");
                            // A link with do=com does nothing: it returns before both the activity
                            // and the web fallback.
                            if(uid != null && "com".equals(uid)){
                                return;
                            }
                        Intent intents = new Intent(mContext, Ruzhu_TouxianActivity.class);
                        mContext.startActivity(intents);
                        return;
                    } else if ("spacecp".equals(mod) && (target.indexOf("&ac=friend&op=add") > 0)) {

                        Intent intent = new Intent(mContext, MyFriendActivity.class);
                        intent.putExtra("position", 4);
                        mContext.startActivity(intent);
                        return;
                    }

                } else {

                    // Without mod, only id=fn_video with m=play and a non-empty playid opens the
                    // video screen; its other extras are fixed values.
                    if (iduri != null && m != null) {
                        if ("fn_video".equals(iduri) && "play".equals(m)) {
                            String uid = uri.getQueryParameter("playid");
                            if (uid != null && !"".equals(uid)) {
                                Intent intent = new Intent(mContext, VideoSwitchActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("classid", 7);
                                intent.putExtra("FromDeepLink", 1);
                                intent.putExtra("playid", Integer.parseInt(uid));
                                mContext.startActivity(intent);
                                return;
                            }
                        }
                    }


                }
                // The fallback reads the link from the URLSpan captured by this closure, which is
                // still usable after it was removed from the text.
                Intent intent = new Intent(mContext, WebDealingActivity.class);
                intent.putExtra("url", url.getURL());
                mContext.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn underlined in color_login instead of the default link styling.
                ds.setColor(mContext.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }
        };
        // The original URLSpan is also a ClickableSpan, so removing it leaves a tap on this text
        // only the custom span to find.
        clickableHtmlBuilder.removeSpan(url);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * 使字符串中的超链接可点击
     * @param html
     * @return
     */
    private CharSequence getClickableHtml(String html,int id) {
        // Html.fromHtml turns each anchor in the note into a URLSpan, which the loop below
        // collects.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(
                spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(),
                URLSpan.class);
        // The element at the end of the array gets isend=true and all others false. Example: three
        // links give false, false, true; a single link gets true; a note with no links marks
        // nothing.
        for (int i=0;i<urls.length;i++) {
            if(i < (urls.length-1)){
                setLinkClickable(clickableHtmlBuilder, urls[i],false,id);
            }else{
                setLinkClickable(clickableHtmlBuilder, urls[i],true,id);
            }

        }
        // The builder now carries the replacement spans; setText shows it as clickable text.
        return clickableHtmlBuilder;
    }
}
