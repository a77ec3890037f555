/*
 * Binds each comment of a forum post into a list row, including author, floor, time, badges,
 * credit and like counts, an image grid and an HTML body. The body is adjusted for quote spacing
 * and absolute link targets, then loaded into the row's WebView. A JavaScript bridge named App
 * reports the document height back so the WebView can be resized to fit. Links tapped inside the
 * body are intercepted: thread and user links open in-app screens, and other links on the site's
 * hosts open a generic web screen. Clicks on the other row widgets are registered with the base
 * adapter, which passes them to the host's child-click listener. Set isZixun before rows are
 * bound, because convert reads it on every bind.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URL;
import java.util.List;
import java.util.Locale;

public class PostCommentAdapter_0117 extends BaseQuickAdapter<GetPostCommentList.DataBean, BaseViewHolder> {
    /**
     * Used to size images, read display metrics and start activities from link taps.
     */
    private Context context;
    /**
     * Cell width handed to each row's image grid adapter.
     */
    private int imgwidth;
    /**
     * Starts as an empty instance, so the getter returns non-null until a caller sets null. Only
     * the getter and setter touch it here.
     */
    private GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    /**
     * Reused by the thread-opening branches of the link handler; each tap overwrites it before
     * starting an activity.
     */
    Intent intent;
    /**
     * Display mode read in convert. A value of 1 hides the like button, 2 adds 25dp horizontal
     * padding to the row, and any other value leaves both untouched.
     */
    private int isZixun;

    public PostCommentAdapter_0117(Context context, int imgwidth, List<GetPostCommentList.DataBean> data) {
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

    @Override
    protected void convert(BaseViewHolder helper, GetPostCommentList.DataBean data) {
        // Expects the row view's tag to hold an Integer. The value only appears in the height log
        // message below.
        int position = (Integer) helper.convertView.getTag();
        helper.setText(R.id.tv_user_name, data.getUsername());
        helper.setText(R.id.tv_floor, data.getFloor());
        helper.setText(R.id.tv_time, data.getCtime());
        // Badges and the attachment label are hidden first so a recycled row never shows a
        // previous comment's state. Later code re-enables only what this comment has.
        helper.getView(R.id.tv_sign1).setVisibility(View.GONE);
        helper.getView(R.id.tv_sign2).setVisibility(View.GONE);
        helper.getView(R.id.img_sign).setVisibility(View.GONE);
        helper.getView(R.id.tv_fujian).setVisibility(View.GONE);
        helper.setVisible(R.id.ll_content_pingbi, false);
        if (isZixun == 1) {
            helper.setVisible(R.id.tv_zan, false);
        } else if (isZixun == 2) {
            LinearLayout ll_comment_main = helper.getView(R.id.ll_comment_main);
            // Converts 25dp to pixels. At a density of 2.0, for example, this gives 50px of
            // padding on the left and right.
            ll_comment_main.setPadding(WindowUtils.dp2px(ll_comment_main.getContext().getApplicationContext(), 25), 0, WindowUtils.dp2px(ll_comment_main.getContext().getApplicationContext(), 25), 0);
        }
        if (data.getCredit_sum() > 0) {
            helper.setText(R.id.tv_credit_sum, data.getCredit_sum() + "财富");
            helper.getView(R.id.tv_credit_sum).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_credit_sum).setVisibility(View.GONE);
        }
        // The attachment label stays hidden when the list is null or empty, because it was hidden
        // above.
        if (data.getFujian() != null && data.getFujian().size() > 0) {
            helper.getView(R.id.tv_fujian).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_fujian, data.getFujian().size() + "附件");
        }
        //显示 gridview图片
        if (data.getPic().size() > 0) {
            helper.setVisible(R.id.gv_img, true);
            NoScrollGridView gv_img = helper.getView(R.id.gv_img);
            // A new grid adapter is built on every bind, so the grid always reflects this
            // comment's pictures.
            ImageGridGeneralAdapter imageGridGeneralAdapter = new ImageGridGeneralAdapter(context, data.getPic(), imgwidth, 1);
            gv_img.setAdapter(imageGridGeneralAdapter);
        } else {
            helper.setVisible(R.id.gv_img, false);
        }
        WebView webView = helper.getView(R.id.webView);
        webView.measure(0, 0);

        TextView tv_content = helper.getView(R.id.tv_content);
        LinearLayout ll_blockquote = helper.getView(R.id.ll_blockquote);
        String content = data.getContent().toString();
        // Styles quoted replies as a rounded, tinted box and removes link underlines and the tap
        // highlight. It is prepended only when the body contains a blockquote.
        String css = "<style>blockquote{background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;}a{text-decoration: none;-webkit-tap-highlight-color: rgba(0,0,0,0);}</style>";
        if (content.indexOf("<blockquote>") > -1) {
            // Puts a line break after the quote's closing font and link tags so the reply text
            // starts below the quote. Only the first matching pattern is applied; the two
            // back-arrow variants differ only in http versus https.
            if (content.indexOf("</font></a></font>") > -1) {
                content = content.replace("</font></a></font>", "</font></a></font><br/>");
            } else if (content.indexOf("<img src=\"https://bbs.f.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ", "</font><br/><a ");
            } else if (content.indexOf("<img src=\"http://bbs.f.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ", "</font><br/><a ");
            }
            content = css + content;

        }
        // Turns relative forum.php and home.php links into absolute links on the app host. Taps
        // then arrive with a scheme and host that isSiteUrl can accept.
        content = content.replaceAll("href=\"forum.php", "href=\"https://app.f.example/forum.php");
        content = content.replaceAll("href=\"home.php", "href=\"https://app.f.example/home.php");
        CINAPP.getInstance().logE("PostCommentAdapter " + data.getFloor(), "content = " + content);
        // The null base URL means any links left relative have no site to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        ll_blockquote.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        //设置支持JavaScript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // Asks the page to report its body height through the App bridge, which calls resize
        // below.
        webView.loadUrl("javascript:App.resize(document.body.offsetHeight)");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void resize(float height) {
                Log.e("zzz", "onGetWebContentHeight position=" + position + " height=" + height);
                // The page calls this on the WebView's own thread; the view is resized on the UI thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The width is the full screen width. The height converts CSS pixels to
                        // device pixels; for example, 300 at density 2.0 gives a 600px tall
                        // WebView.
                        webView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, (int) (height * context.getResources().getDisplayMetrics().density)));
                    }
                });
            }
        }, "App");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url", url);
                // Returns true on every path, so the WebView never navigates by itself. URLs that
                // fail isSiteUrl are consumed and nothing opens.
                if (isSiteUrl(url)){
                    Uri uri = Uri.parse(url);
                    String mod = uri.getQueryParameter("mod");
                    String s_tid = uri.getQueryParameter("tid");
                    String s_uid = uri.getQueryParameter("uid");
                    // A query such as mod=viewthread&tid=42 opens the post screen with pid 42.
                    // mod=space with a uid opens that user's profile.
                    if (mod != null && "viewthread".equals(mod) && s_tid!=null) {
                        int tid = Integer.parseInt(s_tid);
                        intent = new Intent(context, PostInfoActivity.class);
                        intent.putExtra("pid", tid);
                        context.startActivity(intent);
                    }else if (mod != null && "space".equals(mod) && s_uid!=null) {
                        int uid = Integer.parseInt(s_uid);
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("user_id", uid);
                        intent.putExtra("title","主页");
                        context.startActivity(intent);
                    }else {
                        // Handles static thread paths. The offset 21 is the length of the
                        // host-and-thread prefix, so a path ending thread-123-1-1.html yields 123.
                        // A result that is not positive falls through to the web screen.
                        if (url.indexOf("bbs.f.example/thread-")>0&&url.endsWith("-1-1.html")){
                            String m_tid = url.substring(url.indexOf("bbs.f.example/thread-")+21,url.indexOf("-1-1.html"));
                            if (m_tid!=null&&m_tid.length()>0){
                                int tid = Integer.parseInt(m_tid);
                                if (tid>0){
                                    intent = new Intent(context, PostInfoActivity.class);
                                    intent.putExtra("pid", tid);
                                    context.startActivity(intent);
                                    CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =",m_tid);
                                    return true;
                                }
                            }
                        }else if (url.indexOf("bbs.f.example/thread-")>0&&url.endsWith("-2-1.html")){
                            // Handles the same thread path when it ends in -2-1.html.
                            String m_tid = url.substring(url.indexOf("bbs.f.example/thread-")+21,url.indexOf("-2-1.html"));
                            if (m_tid!=null&&m_tid.length()>0){
                                int tid = Integer.parseInt(m_tid);
                                if (tid>0){
                                    intent = new Intent(context, PostInfoActivity.class);
                                    intent.putExtra("pid", tid);
                                    context.startActivity(intent);
                                    CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =",m_tid);
                                    return true;
                                }
                            }
                        }
                        // Any other site link opens the in-app web screen with an empty title.
                        intent = new Intent(context, WebDealingActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "");
                        context.startActivity(intent);
                    }
                }

                return true;
            }
        });
        ImageLoader.getInstance().displayImage(data.getUseravatar(), (ImageView) helper.getView(R.id.icon_comment), MyTool.getImageOptions());

        // Each branch sets visibility explicitly, so a recycled row's badge state is overwritten.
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


        TextView zan = helper.getView(R.id.tv_zan);
        helper.setText(R.id.tv_zan, data.getZannum() + "");
        // An ifzan value of 1 shows the filled like icon; any other value shows the outline icon.
        if (data.getIfzan() == 1) {

            zan.setCompoundDrawablesWithIntrinsicBounds(zan.getResources().getDrawable(R.mipmap.z), null, null, null);
        } else {
            zan.setCompoundDrawablesWithIntrinsicBounds(zan.getResources().getDrawable(R.mipmap.z_off), null, null, null);
        }


        // With a count of 0 or less, the label shows only the word without a number.
        if (data.getDp_num() > 0) {
            helper.setText(R.id.tv_recomment, data.getDp_num() + "点评");
        } else {
            helper.setText(R.id.tv_recomment, "点评");
        }


        // These ids are routed to the base adapter's child-click listener, where the host decides
        // what each tap does.
        helper.addOnClickListener(R.id.tv_credit_sum);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.icon_comment);
        helper.addOnClickListener(R.id.tv_recomment);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.tv_zan);
        helper.addOnClickListener(R.id.tv_fujian);
    }


    /**
     * Accepts only http or https URLs, ignoring case. The host must be the forum's domain, any
     * subdomain of it, or one other fixed host. Null input, a missing scheme or a missing host all
     * return false.
     */
    private static boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("f.example") || host.endsWith(".f.example") || host.equals("3qk.easyvaas.com");
    }


    /**
     * Holds a JavaScript expression that reads the page body's height.
     */
    private String[] getHeightJs = new String[]
            {
                    "document.body.offsetHeight",

            };


    /**
     * Bridge object for pages that report their height together with a type label. It resizes the
     * wrapped WebView to the full screen width by height times density.
     */
    private class Mobile {
        WebView mWebView;

        public Mobile(WebView webView) {
            mWebView = webView;
        }

        @JavascriptInterface
        public void onGetWebContentHeight(String type, int height) {
            Log.e("zzz", "onGetWebContentHeight type=" + type + " height=" + height);
            mWebView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, (int) (height * context.getResources().getDisplayMetrics().density)));
        }

    }


    /**
     * Downloads each image source synchronously through a URL stream and sizes it to its intrinsic
     * dimensions. A malformed URL or failed download returns null.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), "img"); // 获取网路图片
            } catch (Exception e) {
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * Wraps body HTML in a full document. The viewport is fixed to the device width, images are
     * capped at 100% width, and the body gets a 10px margin and 17px text.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}body {margin:10px;font-size: 17px !important;}</style>" +
                "</head>";
        String html = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?--><html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\">" + head + "<body>" + bodyHTML + "</body></html>";
        CINAPP.getInstance().logE("html = " + html);
        return html;
    }

}
