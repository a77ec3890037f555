/*
 * Shows the page from the "url" extra under the "title" extra, using WebDealingActivity's shared
 * setup with no title tracking. It then fits the page to the screen width and adds a default
 * chrome client. Back, from the header button or the device key, steps through page history before
 * closing.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 资讯外链页：shows the page given by the "url" extra under the "title" extra; links open in place.
 */
public class ZixunActivity extends SlidingActivity implements View.OnClickListener {

    private WebView webView;
    private TextView tvTitle;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webView);
        url = getIntent().getStringExtra("url");
        tvTitle.setText(getIntent().getStringExtra("title"));
        initWebiew();
        webView.loadUrl(url);
    }

    private void initWebiew() {
        // Null is passed so the header keeps the "title" extra rather than following the page's
        // title.
        WebDealingActivity.initWebView(webView, null);
        webView.setVerticalScrollBarEnabled(false);
        // A wide viewport together with overview mode zooms the page out so its full width fits
        // the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // initWebView sets no chrome client when given null, so a plain one is set here.
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The header back button goes back in page history while there is any, and closes
                // only at the first page.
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
        // The device back key behaves the same; otherwise it falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
