/*
 * Binds each forum reply in a list to the item_comments_view row: author, floor, time, badges,
 * reward, attachment count, picture grid, like and review counts. The reply's HTML is rewritten
 * first: line breaks after the quote header, absolute forum links, and an inline style on
 * blockquote. It is then split into quoted author, quoted text and the reply's own text, each
 * shown as spanned text. Each link becomes a ClickableSpan that opens a matching in-app screen
 * from its query parameters, or a web page otherwise. Callers set isZixun, which each later bind
 * reads, and permissionsData.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.utils.AsyncImageGetter;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Locale;

/**
 * A BaseQuickAdapter over the reply beans; the library inflates the row layout and calls convert
 * for each visible position.
 */
public class PostCommentAdapter_new extends BaseQuickAdapter<GetPostCommentList.DataBean, BaseViewHolder> {
    /**
     * Width handed to every ImageGridGeneralAdapter built for a row's picture grid.
     */
    private int imgwidth;
    private Context context;
    /**
     * Starts as an empty bean, so getPermissionsData returns a non-null object until a caller
     * passes null to the setter.
     */
    private GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    /**
     * Row mode read on every bind: 1 hides the like count, 2 adds 25dp left and right padding, and
     * any other value leaves the layout as inflated.
     */
    private int isZixun;

    public PostCommentAdapter_new(Context context, int imgwidth,
                              List<GetPostCommentList.DataBean> datas) {
        // Every row uses the same layout resource, so each view id below exists in every holder.
        super(R.layout.item_comments_view, datas);
        this.imgwidth = imgwidth;
        this.context = context;
    }

    public GetCheckPower.CheckPowerDataBean getPermissionsData() {
        return permissionsData;
    }

    public void setPermissionsData(GetCheckPower.CheckPowerDataBean permissionsData) {
        this.permissionsData = permissionsData;
    }

    public int getIsZixun() {
        return isZixun;
    }

    public void setIsZixun(int isZixun) {
        this.isZixun = isZixun;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetPostCommentList.DataBean item) {
        helper.setText(R.id.tv_user_name, item.getUsername());
        helper.setText(R.id.tv_floor, item.getFloor());
        helper.setText(R.id.tv_time, item.getCtime());
        helper.getView(R.id.tv_sign1).setVisibility(View.GONE);
        helper.getView(R.id.tv_sign2).setVisibility(View.GONE);
        helper.getView(R.id.img_sign).setVisibility(View.GONE);
        helper.getView(R.id.tv_fujian).setVisibility(View.GONE);

        helper.setVisible(R.id.ll_content_pingbi, false);
        // Only the two mode values change the row; the default 0 matches neither branch.
        if (isZixun == 1) {
            helper.setVisible(R.id.tv_zan, false);
        } else if(isZixun == 2){
            LinearLayout ll_comment_main = helper.getView(R.id.ll_comment_main);
            // Converts 25dp to pixels for the left and right padding, with top and bottom set to
            // zero.
            ll_comment_main.setPadding(WindowUtils.dp2px(ll_comment_main.getContext().getApplicationContext(), 25),0, WindowUtils.dp2px(ll_comment_main.getContext().getApplicationContext(), 25),0);
        }
        // A positive sum shows, for example, 5 as "5财富"; zero or a negative value hides the label.
        if (item.getCredit_sum() > 0) {
            helper.setText(R.id.tv_credit_sum, item.getCredit_sum() + "财富");
            helper.getView(R.id.tv_credit_sum).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_credit_sum).setVisibility(View.GONE);
        }
        // Null-safe: a missing or empty attachment list keeps the label hidden from the reset
        // above, and three attachments show "3附件".
        if(item.getFujian()!=null&&item.getFujian().size()>0) {
            helper.getView(R.id.tv_fujian).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_fujian,  item.getFujian().size() + "附件");
        }
        //图片
        if (item.getPic().size() > 0) {
            // A fresh grid adapter is built on every bind, so a recycled grid never shows the
            // previous item's pictures.
            helper.setVisible(R.id.gv_img, true);
            NoScrollGridView gv_img = helper.getView(R.id.gv_img);
            ImageGridGeneralAdapter imageGridGeneralAdapter =
                    new ImageGridGeneralAdapter(context, item.getPic(), imgwidth, 1);
            gv_img.setAdapter(imageGridGeneralAdapter);
        } else {
            helper.setVisible(R.id.gv_img, false);
        }

        //文本正文
        LinearLayout ll_webView = helper.getView(R.id.ll_webView);
        // Clearing the container keeps a recycled row from holding views added for an earlier
        // item.
        ll_webView.removeAllViews();
        WebView mWebView = new WebView(ll_webView.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWebView.setLayoutParams(lp);

        WebView webView = (WebView) helper.getView(R.id.webView);
        TextView tv_content = helper.getView(R.id.tv_content);
        LinearLayout ll_blockquote = helper.getView(R.id.ll_blockquote);

        //引用内容后补换行
        String content = item.getContent().toString();
        // Inserts a line break after the quote header so the quoted author and the quoted text sit
        // on separate lines. The three cases are tried in order and only the first match is
        // applied. The back.gif variants put the break before the link that follows the font tag.
        if (content.indexOf("<blockquote>") > -1){
            if (content.indexOf("</font></a></font>") > -1) {
                content = content.replace("</font></a></font>", "</font></a></font><br/>");
            }else if (content.indexOf("<img src=\"https://bbs.x.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ","</font><br/><a ");
            }else if (content.indexOf("<img src=\"http://bbs.x.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ","</font><br/><a ");
            }
        }
        //相对链接补全为完整地址
        content = content.replaceAll("href=\"forum.php","href=\"https://app.x.example/forum.php");
        content = content.replaceAll("href=\"home.php","href=\"https://app.x.example/home.php");
        // Drops the back-arrow image tag in its relative form.
        content = content.replaceAll(" <img src=\"static/image/common/back.gif\" target=\"_blank\"></img>", "");

        //统一处理：<blockquote>的背景色
        content = content.replaceAll("<blockquote>", "<blockquote style='background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;'>");

        CINAPP.getInstance().logE("PostCommentAdapter " + item.getFloor(), "content = " + content);

        //答帖的样式
        webView.setVisibility(View.GONE);
        ll_blockquote.setVisibility(View.GONE);
        tv_content.setVisibility(View.VISIBLE);

        // LinkMovementMethod is what routes taps inside the text to the ClickableSpans built by
        // getClickableHtmlInfo.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // The full content is set first as a fallback; the quote branch below replaces it with
        // only the text after the quote.
        tv_content.setText(getClickableHtmlInfo(content));

        tv_content.setVisibility(View.VISIBLE);
        ll_blockquote.setVisibility(View.GONE);

        // Matches the styled tag produced above, so any quoted reply takes this branch.
        if (content.indexOf("<blockquote") > -1){
            ll_blockquote.setVisibility(View.VISIBLE);
            try {
                // 22, 18 and 13 are the lengths of the markers <font color="#999999">,
                // </font></a></font> and </blockquote>, so each piece starts just past its marker.
                // If an end marker is absent, indexOf returns -1, substring throws, and the catch
                // below takes over.
                String blockquote_user = content.substring(content.indexOf("<font color=\"#999999\">")+22, content.indexOf("</font></a></font>"));
                String blockquote_content = content.substring(content.indexOf("</font></a></font>")+18, content.indexOf("</blockquote>"));
                String content_content = content.substring(content.indexOf("</blockquote>")+13, content.length());

                CINAPP.getInstance().logE( "PostCommentAdapter " + item.getFloor(), "blockquote_user = "+blockquote_user+", blockquote_content = " +blockquote_content+", content_content = "+content_content);

                // Goes through asyncImageGetter so images in the quoted author line are fetched by
                // AsyncImageGetter rather than by a blocking parse.
                helper.setText(R.id.tv_content1,Html.fromHtml(blockquote_user, asyncImageGetter, null));

                // A quote with only whitespace between header and end hides the second quote line
                // instead of showing an empty gap.
                if ("".equals(blockquote_content.trim())){
                    helper.setVisible(R.id.tv_content2,false);
                }else{
                    helper.setVisible(R.id.tv_content2,true);
                    helper.setText(R.id.tv_content2, Html.fromHtml(blockquote_content, asyncImageGetter, null));
                }

                // Text after </blockquote> is the reply's own text; if it is blank, only the quote
                // box shows.
                if ("".equals(content_content.trim())){
                    helper.setVisible(R.id.tv_content,false);
                }else{
                    helper.setVisible(R.id.tv_content,true);
                    helper.setText(R.id.tv_content, getClickableHtmlInfo(content_content));
                }

            } catch (Exception e) {
                ll_blockquote.setVisibility(View.GONE);
                helper.setText(R.id.tv_content, getClickableHtmlInfo(content));
                CINAPP.getInstance().logE( "PostCommentAdapter " + item.getFloor() + ", Exception", "" + e.getMessage());
            }
        }else{
            ll_blockquote.setVisibility(View.GONE);
            // A blank reply hides the text view altogether.
            if ("".equals(content.trim())){
                helper.setVisible(R.id.tv_content,false);
            }else{
                helper.setVisible(R.id.tv_content,true);
                helper.setText(R.id.tv_content, getClickableHtmlInfo(content));
            }
        }

        //用户头像
        ImageLoader.getInstance().displayImage(item.getUseravatar(),
                (ImageView) helper.getView(R.id.icon_comment),
                MyTool.getImageOptions());

        //User sign 用户认证
        if (item.getIs_verify() > 0) {
            helper.setVisible(R.id.img_sign, true);
        } else {
            helper.setVisible(R.id.img_sign, false);
        }
        // The verify title label shows only when the title is non-empty.
        if (TextUtils.isEmpty(item.getVerify_title())) {
            helper.setVisible(R.id.tv_sign1, false);
        } else {
            helper.setVisible(R.id.tv_sign1, true);
            helper.setText(R.id.tv_sign1, item.getVerify_title());
        }

        //点赞
        TextView zan = (TextView) helper.getView(R.id.tv_zan);
        // The int is turned into a String because setText with a bare int would be taken as a
        // string resource id.
        helper.setText(R.id.tv_zan,item.getZannum() + "");
        // Only ifzan 1 shows the filled like icon; every other value shows the off icon.
        if(item.getIfzan() ==1){
            zan.setCompoundDrawablesWithIntrinsicBounds(zan.getResources().getDrawable(R.mipmap.z),null,null,null);
        }else {
            zan.setCompoundDrawablesWithIntrinsicBounds(zan.getResources().getDrawable(R.mipmap.z_off),null,null,null);
        }

        //Re-comment
        if(item.getDp_num()>0){
            helper.setText(R.id.tv_recomment,item.getDp_num() + "点评");
        }else {
            helper.setText(R.id.tv_recomment,"点评");
        }

        // These ids are registered so taps on them reach the adapter's item-child click listener
        // along with the row position.
        helper.addOnClickListener(R.id.tv_credit_sum);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.icon_comment);
        helper.addOnClickListener(R.id.tv_recomment);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.tv_zan);
        helper.addOnClickListener(R.id.tv_fujian);
    }

    //将正文包装为完整的Html页面
    private String getHtmlData(String bodyHTML) {
        String head_start = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}";
        if (bodyHTML.indexOf("<blockquote>") > -1){
            head_start += "<style>blockquote{background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;}a{text-decoration: none;-webkit-tap-highlight-color: rgba(0,0,0,0);}</style>";
        }
        String head = head_start + "</head>";
        String html = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?-->"
                + "<html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\">" + head
                + "<body>" + bodyHTML + "</body></html>";

        CINAPP.getInstance().logE("html = "+html);
        return html;
    }

    /**
     * Loads each image from its source URL on the calling thread, a worker thread of
     * asyncImageGetter. Any failure, including a malformed URL, returns null, and the image is left
     * out.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = null;

            URL url;
            try {
                url = new URL(source);
                // The stream is closed in finally even when decoding throws; any exception makes
                // the getter return null.
                InputStream in = url.openStream();
                try {
                    drawable = Drawable.createFromStream(in, "img");
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                return null;
            }
            if (drawable == null) {
                return null;
            }
            // Bounds at intrinsic size let the text layout reserve the image's natural width and
            // height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    /**
     * Declared after imageGetter because field initializers run in source order; with the order
     * swapped, the wrapper would receive null.
     */
    Html.ImageGetter asyncImageGetter = new AsyncImageGetter(imageGetter, this);

    //在URLSpan所在区间设置ClickableSpan，按链接类型跳转到对应页面
    private void setLinkInfoClickable(SpannableStringBuilder clickableHtmlBuilder, URLSpan urlSpan, boolean isend) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Routing runs in order: site host first, then thread by tid, user by uid,
                // thread-page URL forms, other mod values and video play. Anything unmatched ends
                // at a web page.
                String url = urlSpan.getURL();
                CINAPP.getInstance().logE("url = "+url);
                Uri uri = Uri.parse(url);
                String mod = uri.getQueryParameter("mod");
                String goto_s = uri.getQueryParameter("goto");
                String id = uri.getQueryParameter("id");
                String m = uri.getQueryParameter("m");
                String host = uri.getHost();
                // Both site domains and their subdomains take the in-app routes; any other host,
                // or a URL with no host, goes straight to the plain web screen at the end.
                if (isSiteHost(host, "x.example") || isSiteHost(host, "live.example")) {
                    String s_tid = uri.getQueryParameter("tid");
                    String s_uid = uri.getQueryParameter("uid");

                    //处理：帖子，进入帖子流程
                    if(mod != null && "viewthread".equals(mod) && s_tid != null) {
                        try {
                            int tid = Integer.parseInt(s_tid);
                            intent = new Intent(context, PostInfoActivity.class);
                            intent.putExtra("pid", tid);
                            context.startActivity(intent);
                            return;
                        } catch (NumberFormatException e) {
                            // not a numeric id; opened as a web page below
                        }
                    } else if (mod != null && "space".equals(mod) && s_uid != null) {
                        //动作：用户，进入用户主页流程
                        try {
                            int uid = Integer.parseInt(s_uid);
                            Intent intent = new Intent(context, UserInfoActivity.class);
                            intent.putExtra("user_id", uid);
                            intent.putExtra("title", "主页");
                            context.startActivity(intent);
                            return;
                        } catch (NumberFormatException e) {
                            // not a numeric id; opened as a web page below
                        }
                    } else if (url.indexOf("bbs.x.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                        String m_tid = url.substring(url.indexOf("bbs.x.example/thread-") + 21, url.indexOf("-1-1.html"));//截取
                        if (m_tid!=null && m_tid.length() > 0){
                            int tid = Integer.parseInt(m_tid);
                            if (tid > 0){
                                intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", tid);
                                context.startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                return;
                            }
                        }
                    }else if (url.indexOf("bbs.x.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                        String m_tid = url.substring(url.indexOf("bbs.x.example/thread-") + 21, url.indexOf("-2-1.html"));//截取
                        if (m_tid!=null && m_tid.length() > 0){
                            int tid = Integer.parseInt(m_tid);
                            if (tid > 0){
                                intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", tid);
                                context.startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                return;
                            }
                        }
                    }else if (mod != null) {
                        if ("space".equals(mod)) {
                            //动作：用户，进入用户主页流程
                            String uid_s = uri.getQueryParameter("uid");
                            if (uid_s != null && !"".equals(uid_s)) {
                                String url_s = "https://app.x.example/index.php/topic/friend/user_info/user_id/" + uid_s + "/from_uid/" + CINAPP.getInstance().getUId();
                                Intent intent = new Intent(context, UserInfoActivity.class);
                                intent.putExtra("user_id", Integer.parseInt(uid_s));
                                intent.putExtra("title", "主页");
                                context.startActivity(intent);
                                return;
                            }

                        } else if ("redirect".equals(mod) && "findpost".equals(goto_s)) {
                            String pid = uri.getQueryParameter("ptid");
                            if (pid != null && !"".equals(pid)) {
                                Intent intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(pid));
                                context.startActivity(intent);
                                return;
                            }
                        } else if ("viewthread".equals(mod)) {
                            String tid = uri.getQueryParameter("tid");
                            if (tid != null && !"".equals(tid)) {
                                Intent intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(tid));
                                context.startActivity(intent);
                                return;
                            }
                        } else if ("spacecp".equals(mod) && url.indexOf("&id=nimba_verify:config") > 0) {
                            String nimba_do = uri.getQueryParameter("do");
                            if (nimba_do != null && "com".equals(nimba_do)) {
                                //nothing
                                return;
                            }
                            Intent intent = new Intent(context, Ruzhu_TouxianActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                    } else if (id != null && m != null && "fn_video".equals(id) && "play".equals(m)){
                        String playid = uri.getQueryParameter("playid");
                        if (playid != null && !"".equals(playid)){
                            Intent intent = new Intent(context, VideoSwitchActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("classid", 7);
                            intent.putExtra("FromDeepLink", 1);
                            intent.putExtra("playid", Integer.parseInt(playid));
                            context.startActivity(intent);
                            return;
                        }
                    }
                    // Site links with no matching route open in the web screen with an empty
                    // title.
                    intent = new Intent(context, WebDealingActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                    return;
                }
                // Links to other hosts open in the web screen without a title extra.
                Intent intent = new Intent(context, WebDealingActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }
        };
        // The new span shares the URLSpan's start, end and flags, so both cover the same
        // characters.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Shared by several onClick branches; each branch assigns a new Intent before starting it, so
     * an old value is never reused.
     */
    Intent intent;

    /**
     * Matches the exact domain or any subdomain: "bbs.x.example" matches "x.example", while
     * "notx.example" does not because a dot must come before the domain. A null host returns
     * false. Locale.ROOT keeps lowercasing independent of the device locale.
     */
    private static boolean isSiteHost(String host, String domain) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals(domain) || h.endsWith("." + domain);
    }

    /**
     * Parses the HTML without an image getter and copies it into a mutable builder. Every URLSpan
     * is then wrapped with a routing ClickableSpan. The last span is passed true and the rest
     * false.
     */
    private CharSequence getClickableHtmlInfo(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        CINAPP.getInstance().logE("html = "+html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Collects spans across the whole text, so every link in the fragment is made clickable.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (int i=0;i<urls.length;++i){
            if (i < urls.length-1) {
                setLinkInfoClickable(clickableHtmlBuilder, urls[i], false);
            }else {
                setLinkInfoClickable(clickableHtmlBuilder, urls[i], true);
            }
        }
        return clickableHtmlBuilder;
    }
}
