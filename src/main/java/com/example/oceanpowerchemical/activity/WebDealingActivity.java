/*
 * Hosts a Tencent SDK WebView that loads the "url" extra and keeps every link inside itself. Back,
 * whether the header button or the device key, first steps back through page history and closes
 * only from the first page. Every close goes through finish, which sets the result via the
 * overridable setCloseResult. The static initWebView is shared with other screens that set up
 * their own WebViews.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the page of the "url" extra under the "title" extra (the page's own title when that is
 * empty). Closing returns result 234, which the edit pages' callers (request 321) reload on.
 */
public class WebDealingActivity extends SlidingActivity implements View.OnClickListener {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_dealing);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.wv_dealing);
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // The header follows the page's title only when no title was given; otherwise null is
        // passed and the given text stays.
        initWebView(webView, TextUtils.isEmpty(title) ? tvTitle : null);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView webView, final TextView pageTitle) {
        // Scripts and DOM storage are turned on for pages that need JavaScript and web storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each link here and returning true keeps navigation inside this WebView
                // instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // With no title view, no chrome client is set here; callers such as ZixunActivity set
        // their own.
        if (pageTitle != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    pageTitle.setText(title);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The header back button walks page history first, so finish runs only when there
                // is nothing to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The device back key behaves the same; at the first page it falls through to the default
        // handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hook for subclasses: the default result is 234, and an override can change it or set none.
     */
    protected void setCloseResult() {
        setResult(234);
    }

    @Override
    public void finish() {
        // The result is set inside finish so every way of closing returns it, and it has to come
        // before super.finish to reach the caller.
        setCloseResult();
        super.finish();
    }
}
