/*
 * Opens the same web page as YxWebviewActivity, but with the window in full-screen mode and no
 * title bar. Its launch helpers build the same extras through YxWebviewActivity.intent, with this
 * class as the target.
 */
package com.solrino.kilanovel.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * A web page over the whole screen, without title bar (pages opened with webType=1).
 */
public class YxFullScreenWebViewActivity extends YxWebviewActivity {

    public static void launch(Context context, String url, String token, String uid, boolean loginRequired) {
        context.startActivity(intent(context, YxFullScreenWebViewActivity.class, url, token, uid, loginRequired));
    }

    public static void launchForResult(Activity activity, String url, String token, String uid,
                                       boolean loginRequired, int requestCode) {
        activity.startActivityForResult(
                intent(activity, YxFullScreenWebViewActivity.class, url, token, uid, loginRequired), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate sets the content view, so the layout starts
        // full-screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isFullScreen() {
        // Makes the parent's onCreate hide the title bar.
        return true;
    }
}
