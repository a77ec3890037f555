/*
 * Tab page that loads the "url" argument into a WebView under a title from the "title" or "name"
 * argument. The header back button and system back both go through onBackPressed, which steps back
 * through the page history and hands back to VideoBaseFragment only when there is no history left.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.tencent.smtt.sdk.WebView;

/**
 * Tab page showing the "url" argument under the "title" (or "name") argument; back steps through
 * the page history.
 */
public class WebDealingFragment extends VideoBaseFragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_web_dealing, container, false);
        Bundle bundle = getArguments();
        // The default applies only when "title" has no mapping or is null, so "name" is used just
        // in that case.
        String title = bundle.getString("title", bundle.getString("name"));
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        webView = (WebView) view.findViewById(R.id.wv_dealing);
        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title view is passed to initWebView only when no title came in the arguments;
        // otherwise null is passed.
        WebDealingActivity.initWebView(webView, TextUtils.isEmpty(title) ? tvTitle : null);
        webView.loadUrl(bundle.getString("url"));
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the WebView went back one page, so the host does not also handle the
        // back press.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }
}
