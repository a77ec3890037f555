/*
 * Copies text handed over by page JavaScript to the Android clipboard and confirms with a short
 * toast, once an instance is added to a WebView.
 */
package com.example.oceanpowerchemical.interfaces;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * JS invokes the native copy function
 */
public class WebAppInterface {
    Context mContext;

    public WebAppInterface(Context mContext) {
        this.mContext=mContext;
    }

    /**
     * Required for JavaScript to call this method on API 17 and later.
     */
    @JavascriptInterface
    public void getText(String text) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("simple text", text);
        cmb.setPrimaryClip(mClipData);
        Toast.makeText(mContext,"已复制",Toast.LENGTH_SHORT).show();
    }

}
