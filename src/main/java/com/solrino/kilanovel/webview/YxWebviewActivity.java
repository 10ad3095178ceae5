/*
 * Loads one URL, passed in an Intent with a token, a uid and a login flag, in a WebView under a
 * title bar that shows the page's title. All the static launchers build their Intent through
 * intent. onCreate reads it back, closes at once when the URL is empty, and sends the token and
 * uid as request headers only for pages that need login. Back walks the WebView's history before
 * leaving, and isFullScreen lets a subclass hide the title bar.
 */
package com.solrino.kilanovel.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrino.base.BaseActivity;
import com.solrino.kilanovel.R;
import com.solrino.library.view.TitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page inside the app, under a title bar that shows the page's title. A page that needs the
 * signed-in user gets the account's token and uid with the request.
 */
public class YxWebviewActivity extends BaseActivity {

    /**
     * Extra keys shared by intent and onCreate, and by the full-screen subclass in this package.
     */
    static final String KEY_URL = "web_url";
    static final String KEY_TOKEN = "web_token";
    static final String KEY_UID = "web_uid";
    static final String KEY_LOGIN_REQUIRED = "web_login_required";

    /**
     * Assigned in onCreate; the back and destroy handling check it for null.
     */
    protected WebView webView;

    public static void launch(Context context, String url, String token, String uid, boolean loginRequired) {
        context.startActivity(intent(context, YxWebviewActivity.class, url, token, uid, loginRequired));
    }

    public static void launchWithFlag(Context context, String url, String token, boolean loginRequired, String uid) {
        // Same as launch, with the uid moved last in the argument list.
        launch(context, url, token, uid, loginRequired);
    }

    public static void launchForResult(Activity activity, String url, String token, String uid,
                                       boolean loginRequired, int requestCode) {
        activity.startActivityForResult(intent(activity, YxWebviewActivity.class, url, token, uid, loginRequired),
                requestCode);
    }

    static Intent intent(Context context, Class<? extends Activity> page, String url, String token, String uid,
                         boolean loginRequired) {
        Intent intent = new Intent(context, page);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TOKEN, token);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_LOGIN_REQUIRED, loginRequired);
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        final TitleBar titleBar = findViewById(R.id.title_bar);
        // findViewById can return null, so the title bar is checked before it is hidden or given a
        // title.
        if (titleBar != null && isFullScreen()) {
            titleBar.setVisibility(android.view.View.GONE);
        }
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleBar != null) {
                    // Each title the page reports replaces the title bar's centre text.
                    titleBar.getCenterTextView().setText(title);
                }
            }
        });
        Intent intent = getIntent();
        String url = intent.getStringExtra(KEY_URL);
        String token = intent.getStringExtra(KEY_TOKEN);
        // An empty or missing URL closes the page without loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        Map<String, String> headers = new HashMap<>();
        // Headers go out only when the page needs login and a token is present; otherwise the URL
        // loads with an empty header map.
        if (intent.getBooleanExtra(KEY_LOGIN_REQUIRED, false) && !TextUtils.isEmpty(token)) {
            headers.put("x-auth-token", token);
            headers.put("uid", String.valueOf(intent.getStringExtra(KEY_UID)));
        }
        // The headers go with this first request only, not with later navigations inside the page.
        webView.loadUrl(url, headers);
    }

    /** The full-screen page shows no title bar. */
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy so the WebView is released along with the activity.
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Overridden to do nothing on this page.
     */
    @Override
    protected void backToHome() {
    }
}
