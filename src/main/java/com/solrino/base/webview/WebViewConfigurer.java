/*
 * Applies one fixed set of WebSettings to a given web view.
 */
package com.solrino.base.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets a web view up for the app's H5 pages.
 */
public final class WebViewConfigurer {

    private WebViewConfigurer() {
    }

    /** Turns on scripts and storage; transparent makes the page show what is behind it. */
    public static void configure(WebView webView, boolean transparent) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page is laid out at the width its viewport asks for and zoomed out to fit the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (transparent) {
            // 0 is a fully transparent color.
            webView.setBackgroundColor(0);
        }
    }
}
