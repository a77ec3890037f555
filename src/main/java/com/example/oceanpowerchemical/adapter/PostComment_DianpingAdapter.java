/*
 * Binds each comment of a post into a list row, filling the author line, credit label, avatar and
 * verification badge, then the HTML body. A body containing a blockquote is cut at fixed markers
 * into three TextViews: the quoted author, the quoted text and the reply. Any other body goes to
 * one TextView. Every link in the rendered HTML is covered by a clickable span. Its tap reads the
 * URL and its query to open a thread, user, video or verification screen in the app, falling back
 * to an in-app web page. isZixun must be set before binding to affect rows; permissionsData is
 * only stored and returned here.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class PostComment_DianpingAdapter extends BaseQuickAdapter<GetPostCommentList.DataBean, BaseViewHolder> {

    /**
     * Starts as an empty bean, so the getter returns null only after setPermissionsData(null).
     */
    private GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    private Context context;
    private int imgwidth;
    /**
     * convert only reacts to the values 1 and 2; the default 0 leaves every row unchanged.
     */
    private int isZixun;

    /**
     * Shared by several click branches, which reassign it on each tap; other branches declare a
     * local intent instead.
     */
    Intent intent;

    /**
     * Blocks while it downloads and decodes the image, so it is handed to asyncImageGetter rather
     * than used directly. Any exception, or a stream that does not decode, yields null.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                InputStream in = url.openStream();
                // The finally block closes the stream even when decoding throws.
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
            // A Drawable with empty bounds draws nothing, so it is sized to its own pixel
            // dimensions.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    /**
     * Built during field initialisation, before the constructor body runs, and receives this
     * adapter. Only the quoted author and quoted text are parsed with it; getClickableHtmlInfo
     * parses without any image getter, so images in the main text are not fetched here.
     */
    Html.ImageGetter asyncImageGetter = new AsyncImageGetter(imageGetter, this);

    /**
     * Every row inflates item_comments_view.
     */
    public PostComment_DianpingAdapter(Context context, int imgwidth, List<GetPostCommentList.DataBean> data) {
        super(R.layout.item_comments_view, data);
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

    /**
     * Rows are recycled, so the optional views are hidden first and turned back on only when this
     * item's data calls for them.
     */
    @Override
    protected void convert(BaseViewHolder helper, final GetPostCommentList.DataBean data) {

        helper.setText(R.id.tv_user_name, data.getUsername());
        helper.setText(R.id.tv_floor, data.getFloor());
        helper.setText(R.id.tv_time, data.getCtime());
        helper.getView(R.id.tv_sign1).setVisibility(View.GONE);
        helper.getView(R.id.tv_sign2).setVisibility(View.GONE);
        helper.getView(R.id.img_sign).setVisibility(View.GONE);
        helper.setVisible(R.id.gv_img, false);
        helper.setVisible(R.id.tv_recomment, false);
        helper.setVisible(R.id.tv_zan, false);
        helper.setVisible(R.id.tv_more, false);

        //资讯多方歌评，没有点赞功能
        if(isZixun == 1){
            helper.setVisible(R.id.tv_zan, false);
        }else if(isZixun == 2){
            // Mode 2 adds 25dp of left and right padding, converted to pixels per device density,
            // with no vertical padding.
            LinearLayout ll_comment_main = helper.getView(R.id.ll_comment_main);
            ll_comment_main.setPadding(
                    WindowUtils.dp2px(ll_comment_main.getContext().getApplicationContext(), 25),0,
                    WindowUtils.dp2px(ll_comment_main.getContext().getApplicationContext(), 25),0);
        }

            // Only a positive sum shows the label, as the number with a fixed suffix; zero or
            // below hides it.
            if (data.getCredit_sum() > 0) {
                helper.setText(R.id.tv_credit_sum, data.getCredit_sum() + "财富");
                helper.getView(R.id.tv_credit_sum).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_credit_sum).setVisibility(View.GONE);
            }

        WebView webView = helper.getView(R.id.webView);
        TextView tv_content = helper.getView(R.id.tv_content);
        LinearLayout ll_blockquote = helper.getView(R.id.ll_blockquote);

        String content = data.getContent().toString();

        // Prepended only to quoted content, so plain comments are parsed without it.
        String css = "<style>blockquote{background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;}a{text-decoration: none;-webkit-tap-highlight-color: rgba(0,0,0,0);}</style>";

        // Puts a line break after the quoted author's markup so the quoted text starts on its own
        // line. The first test appends the break after the closing font/link/font sequence. The
        // other two tests catch either form of one particular image link and break before the next
        // anchor instead.
        if (content.indexOf("<blockquote>") > -1) {
                if(content.indexOf("</font></a></font>") > -1){
                    content = content.replace("</font></a></font>", "</font></a></font><br/>");
                }else if(content.indexOf("<img src=\"https://forum.board.example/static/image/common/back.gif\"></a></font>") > -1){
                    content = content.replace("</font> <a ", "</font><br/><a ");
                }else if(content.indexOf("<img src=\"http://forum.board.example/static/image/common/back.gif\"></a></font>") > -1){
                    content = content.replace("</font> <a ", "</font><br/><a ");
                }

                content = css + content;
        }

        // Relative forum.php and home.php links become absolute, so the click handler's Uri.parse
        // sees a host and query parameters.
        content = content.replaceAll("href=\"forum.php","href=\"https://app.board.example/forum.php")
                .replaceAll("href=\"home.php","href=\"https://app.board.example/home.php");

        CINAPP.getInstance().logE("PostCommentAdapter "+data.getFloor(),"content = "+content);

        // Default state: the WebView and quote box are hidden and the whole body is shown as text.
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        webView.setVisibility(View.GONE);
        ll_blockquote.setVisibility(View.GONE);
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(getClickableHtmlInfo(content));
        tv_content.setVisibility(View.VISIBLE);
        ll_blockquote.setVisibility(View.GONE);

        // The checks below overwrite this default for quoted and empty bodies.
        if (content.indexOf("<blockquote>") > -1) {

            ll_blockquote.setVisibility(View.VISIBLE);

            try {
                // The offsets 22, 18 and 13 are the lengths of the gray font opening tag, the
                // font/link/font closing sequence and the closing blockquote tag, so each marker
                // itself is skipped. For example, a body like '...<font
                // color="#999999">abc</font></a></font><br/>hi</blockquote>ok' gives user "abc",
                // quote "<br/>hi" and reply "ok". If a marker is missing, indexOf returns -1 and
                // the range is normally invalid, so substring throws and the catch falls back.
                String blockquote_user = content.substring(content.indexOf("<font color=\"#999999\">")+22, content.indexOf("</font></a></font>"));
                String blockquote_content = content.substring(content.indexOf("</font></a></font>") + 18, content.indexOf("</blockquote>"));
                String content_content = content.substring(content.indexOf("</blockquote>") + 13, content.length());

                CINAPP.getInstance().logE("PostCommentAdapter "+data.getFloor(),"blockquote_user = "+blockquote_user
                        +", blockquote_content = "+blockquote_content+", content_content = "+content_content);

                helper.setText(R.id.tv_content1, Html.fromHtml(blockquote_user, asyncImageGetter, null));

                // A quote that is blank after trimming hides its TextView instead of leaving an
                // empty gap.
                if(!"".equals(blockquote_content.trim())){
                    helper.setVisible(R.id.tv_content2, true);
                    helper.setText(R.id.tv_content2, Html.fromHtml(blockquote_content, asyncImageGetter, null));
                }else{
                    helper.setVisible(R.id.tv_content2, false);
                }

                // A blank reply hides the main text, leaving only the quote box for a pure quote.
                if(!"".equals(content_content.trim())){
                    helper.setVisible(R.id.tv_content, true);
                    helper.setText(R.id.tv_content, getClickableHtmlInfo(content_content));
                }else{
                    helper.setVisible(R.id.tv_content, false);
                }

            }catch(Exception e1){
                // On any parsing failure the quote box is dropped and the full content is shown as
                // one clickable text.
                ll_blockquote.setVisibility(View.GONE);
                helper.setText(R.id.tv_content, getClickableHtmlInfo(content));
                CINAPP.getInstance().logE("PostCommentAdapter "+data.getFloor()+", Exception", e1.getMessage()+"");
            }
        } else {
            ll_blockquote.setVisibility(View.GONE);
            // A blank body hides the text view entirely.
            if(!"".equals(content.trim())) {
                helper.setVisible(R.id.tv_content, true);
                helper.setText(R.id.tv_content, getClickableHtmlInfo(content));
            }else{
                helper.setVisible(R.id.tv_content, false);
            }
        }

        // The avatar loads asynchronously into the recycled ImageView through the shared image
        // loader.
        ImageLoader.getInstance().displayImage(data.getUseravatar(), (ImageView) helper.getView(R.id.icon_comment), MyTool.getImageOptions());

            // The blocked-content view is always hidden and the full-content view always shown.
            helper.setVisible(R.id.ll_content_pingbi, false);
            helper.setVisible(R.id.ll_content_all, true);

            // A positive verify flag shows the badge icon; a non-empty verify title shows the
            // first label, and the second label stays hidden from the reset above.
            if (data.getIs_verify() > 0) {
                helper.setVisible(R.id.img_sign, true);
            } else {
                helper.setVisible(R.id.img_sign, false);
            }
            if (TextUtils.isEmpty(data.getVerify_title())) {
                helper.setVisible(R.id.tv_sign1, false);
            } else {
                helper.setVisible(R.id.tv_sign1, true);
                helper.setText(R.id.tv_sign1, data.getVerify_title());
            }
        // These register child view ids so taps reach the adapter's item-child click listener,
        // which is set elsewhere; this method handles none of them.
        helper.addOnClickListener(R.id.tv_credit_sum);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.icon_comment);
        helper.addOnClickListener(R.id.tv_recomment);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.tv_zan);
    }

    /**
     * Adds a ClickableSpan over exactly the same range, with the same flags, as the given URLSpan.
     * The URLSpan is not removed, so both spans sit on that text.
     */
    private void setLinkInfoClickable(SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, boolean isend) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                CINAPP.getInstance().logE("url = " + url);

                // Parameters are read once up front; getQueryParameter returns null when a key is
                // absent, and the branches below test for that.
                Uri uri = Uri.parse(url);
                String mod = uri.getQueryParameter("mod");
                String goto_s = uri.getQueryParameter("goto");
                String id = uri.getQueryParameter("id");
                String m = uri.getQueryParameter("m");

                // In-app routing is tried only for URLs containing one of the two host strings.
                // Every other URL goes straight to the plain web page at the end.
                if (url.indexOf("board.example") != -1 || url.indexOf("3qk.easyvaas.com") != -1) {

                    String s_tid = uri.getQueryParameter("tid");
                    String s_uid = uri.getQueryParameter("uid");

                    // A viewthread link with a numeric tid opens the post screen. A non-numeric
                    // tid falls through to the web page, and a missing tid moves on to the later
                    // branches.
                    if (mod != null && "viewthread".equals(mod) && s_tid != null) {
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
                    }else if(url.indexOf("forum.board.example/thread-")>0 && url.endsWith("-1-1.html")){
                        String m_tid = url.substring(url.indexOf("forum.board.example/thread-") + "forum.board.example/thread-".length(),
                                url.indexOf("-1-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            try {
                                int tid = Integer.parseInt(m_tid);
                                if(tid > 0) {
                                    intent = new Intent(context, PostInfoActivity.class);
                                    intent.putExtra("pid", tid);
                                    context.startActivity(intent);
                                    CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                // not a numeric id; opened as a web page below
                            }
                        }
                    }else if(url.indexOf("forum.board.example/thread-")>0 && url.endsWith("-2-1.html")){
                        String m_tid = url.substring(url.indexOf("forum.board.example/thread-") + "forum.board.example/thread-".length(),
                                url.indexOf("-2-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            try {
                                int tid = Integer.parseInt(m_tid);
                                if(tid > 0) {
                                    intent = new Intent(context, PostInfoActivity.class);
                                    intent.putExtra("pid", tid);
                                    context.startActivity(intent);
                                    CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                // not a numeric id; opened as a web page below
                            }
                        }
                    } else if (mod != null) {
                        if ("space".equals(mod)) {
                            String uid_s = uri.getQueryParameter("uid");
                            if (uid_s != null && !"".equals((uid_s))) {
                                String user_info_h5 = "https://app.board.example/index.php/topic/friend/user_info/user_id/" + uid_s + "/from_uid/" + CINAPP.getInstance().getUId();
                                Intent intent = new Intent(context, UserInfoActivity.class);
                                intent.putExtra("user_id", Integer.parseInt(uid_s));
                                intent.putExtra("title", "主页");
                                context.startActivity(intent);
                                return;
                            }
                        } else if ("redirect".equals(mod) && "findpost".equals(goto_s)) {
                            String pid = uri.getQueryParameter("ptid");
                            if (pid != null && !"".equals((pid))) {
                                try {
                                    Intent intent = new Intent(context, PostInfoActivity.class);
                                    intent.putExtra("pid", Integer.parseInt(pid));
                                    context.startActivity(intent);
                                    return;
                                } catch (NumberFormatException e) {
                                    // not a numeric id; opened as a web page below
                                }
                            }
                        } else if ("viewthread".equals(mod)) {
                            String tid = uri.getQueryParameter("tid");
                            if (tid != null && !"".equals((tid))) {
                                Intent intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(tid));
                                context.startActivity(intent);
                                return;
                            }
                        } else if ("spacecp".equals(mod) && url.indexOf("&id=nimba_verify:config") > 0) {
                            String nimba_do = uri.getQueryParameter("do");
                            if (nimba_do != null && "com".equals(nimba_do)) {
                                return;
                            }
                            Intent intent = new Intent(context, Ruzhu_TouxianActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                    } else if (id != null && m != null && "fn_video".equals(id) && "play".equals(m)) {
                        String playid = uri.getQueryParameter("playid");
                        if (playid != null && !"".equals((playid))) {
                            Intent intent = new Intent(context, VideoSwitchActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("classid", 7);
                            intent.putExtra("FromDeepLink", 1);
                            intent.putExtra("playid", Integer.parseInt(playid));
                            context.startActivity(intent);
                            return;
                        }
                    }

                    // Any matching-host URL that no branch consumed opens as an in-app web page
                    // with an empty title.
                    intent = new Intent(context, WebDealingActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                    return;
                }

                // URLs from other hosts open the same web screen without a title extra.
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
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Parses without an image getter and copies the result into a mutable builder, so spans can be
     * added. Every URLSpan in the text then gets a clickable span; only the last one is passed
     * true.
     */
    private CharSequence getClickableHtmlInfo(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        CINAPP.getInstance().logE("html = "+html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            if (i < urls.length - 1) {
                setLinkInfoClickable(clickableHtmlBuilder, urls[i], false);
            } else {
                setLinkInfoClickable(clickableHtmlBuilder, urls[i], true);
            }
        }
        return clickableHtmlBuilder;
    }
}
