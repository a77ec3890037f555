// Stand-in for the X5 browser's WebChromeClient: progress and title callbacks, which the
// stand-in WebView forwards from the platform's android.webkit.WebChromeClient.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
