package com.solrino.base.webview;

public class WebViewConfigurer {
}
