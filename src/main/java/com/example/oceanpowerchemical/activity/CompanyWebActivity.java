/*
 * Shows a company's web page in a WebView; the company id comes from the extra "company_id".
 * initWebiew completes the url field with the user id and company id, loads it, and later uses
 * that same url as the base that decides which links stay inside the WebView. Links with the same
 * scheme and host load in place, and all others are handed to an external app. Page script can
 * open native screens through three bridge objects named "job", "urls" and "article". Both the
 * back button and the back key step through the WebView history before the activity finishes.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;

public class CompanyWebActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_content)
    WebView webView;
    private int company_id;
    /**
     * Only a prefix at first: initWebiew appends the user id and company id, and isPortalUrl
     * compares links against the completed value.
     */
    private String url = "https://hc.portal.example/index.php/api/company/getInfo?user_id=";
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_web);
        ButterKnife.bind(this);
        // A missing extra gives -1, which is still appended to the URL.
        company_id = getIntent().getIntExtra("company_id", -1);
        init();
    }

    private void init() {
        initWebiew();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Steps back through the page history first, and leaves the screen only when there
                // is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed content mode setting exists only from API 21 onward, hence the version
            // check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(CINAPP.getInstance().getDiskCacheDir().getAbsolutePath());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // For example, uid 7 and company 12 give "...getInfo?user_id=7&company_id=12".
        url = url + CINAPP.getInstance().getUId() + "&company_id=" + company_id;
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView itself never handles a link: same-site
                // links are loaded here explicitly and the rest go to ACTION_VIEW.
                if (isPortalUrl(url)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    CINAPP.getInstance().logE("CompanyWebActivity", e.toString());
                }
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
        // Page script calls job.job_detail(id) to open the recruitment detail screen with that id.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void job_detail(int id) {
                intent = new Intent(getApplicationContext(), RecruitmentDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }, "job");
        // Page script calls urls.open_web(url, title) to open WebActivity with the url in the
        // extra "url".
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void open_web(String url,String title) {
                intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        }, "urls");
        // Page script calls article.article_detail(id) to open the article detail screen with that
        // id.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void article_detail(int id) {
                intent = new Intent(getApplicationContext(), ArticleDetailActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        }, "article");
    }
    private boolean isPortalUrl(String target) {
        Uri base = Uri.parse(url);
        Uri uri = Uri.parse(target);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first and falls back to the default behaviour
        // when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
