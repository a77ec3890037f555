/*
 * Shows a web page inside the app with a session token added to its URL, and lets the page's
 * scripts open native job, article and web screens. onCreate reads the start URL from the intent.
 * initWebiew then configures the WebView, appends the token, loads the page, and installs a client
 * and three script bridges. Navigation that stays on the start page's host loads in place, while
 * other hosts are handed to outside apps.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds the start URL with the token appended; the host checks below compare against this
     * value.
     */
    private String url = "";
    @BindView(R.id.wv_content)
    WebView webView;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_web);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        init();
    }

    private void init() {
        initWebiew();
    }

    @Override
    public void onClick(View v) {
        // Steps back through web history first and finishes the screen only when none is left.
        switch (v.getId()) {
            case R.id.img_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
    /**
     * 初始化ＷＥＢＶＩＥＷ
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        // Mixed content mode exists only from API 21. Compatibility mode lets a secure page load
        // some insecure sub-resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //开启缓存
        webView.getSettings().setAppCacheEnabled(true);
        //缓存路径
        webView.getSettings().setAppCachePath(CINAPP.getInstance().getDiskCacheDir().getAbsolutePath());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Example: page?id=3 becomes page?id=3&token=T, while page becomes page?token=T.
        url = url + (url != null && url.contains("?") ? "&token=" : "?token=")+CINAPP.getInstance().getToken();
        webView.loadUrl( url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the page's own host load here, with the bridges; others open in an outside app.
                String host = Uri.parse(WebActivity.this.url).getHost();
                if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        CINAPP.getInstance().logE("WebActivity", e.toString());
                    }
                }
                // Returning true stops the WebView from following the link itself. Same-host links
                // are loaded explicitly above. Other links that no app can open are logged and
                // dropped.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("");
            }
        });

        //android 调 路由页面
        webView.addJavascriptInterface(new Object() {
            // Page scripts reach this bridge as job.job_detail(id), which opens the recruitment
            // detail screen for that id.
            @JavascriptInterface
            public void job_detail(int id) {
                intent = new Intent(getApplicationContext(), RecruitmentDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }, "job");

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void open_web(String url,String title) {
                // Only links on this page's own host get the session token; others open in the
                // plain web screen.
                String host = url == null ? null : Uri.parse(url).getHost();
                if (host == null || !host.equalsIgnoreCase(Uri.parse(WebActivity.this.url).getHost())) {
                    intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                    intent.putExtra("title", title);
                } else {
                    // A same-host link opens a new WebActivity with the raw URL; that screen's own
                    // initWebiew appends the token.
                    intent = new Intent(getApplicationContext(), WebActivity.class);
                }
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }, "urls");

        webView.addJavascriptInterface(new Object() {
            // Called from scripts as article.article_detail(id). Like the other bridges, it reuses
            // the intent field for each launch.
            @JavascriptInterface
            public void article_detail(int id) {
                intent = new Intent(getApplicationContext(), ArticleDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }, "article");
    }

    //MARK: KEYCODEBACK
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {// 监听实体键的事件为返回键，并且webview可以返回
            webView.goBack();// 使处于web页面的栈中回到前一页面
            return true;
        }
        // Other keys, and Back with no web history left, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
