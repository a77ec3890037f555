// Stand-in for the X5 browser's WebSettings: names the platform settings' constants and enums
// (LayoutAlgorithm, RenderPriority, cache modes); the stand-in WebView's getSettings() hands out
// the platform's android.webkit.WebSettings itself.
package com.tencent.smtt.sdk;

public abstract class WebSettings extends android.webkit.WebSettings {
}
