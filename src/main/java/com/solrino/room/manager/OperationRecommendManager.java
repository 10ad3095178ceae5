/*
 * Adds two optional widgets to a parent LinearLayout: a paged banner of operation recommendations,
 * and a collapsible progress panel that shows a WebView when expanded and a small image when
 * collapsed. Each inflated view is tagged with a private key, so repeated show calls on the same
 * parent do nothing. The WebView loads the activity link with the account token and uid as
 * headers, shows a retry layout on any load error, hands non-http URLs to SchemeJumpUtil, and
 * exposes JsBridge so page script can hide the panel. release detaches the views, destroys the
 * WebView and clears the shared instance, so the next getInstance builds a fresh one.
 */
package com.solrino.room.manager;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.webview.WebViewConfigurer;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.adapter.LiveBannerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationRecommendManager {
    /**
     * The banner view inflated last; release and setOperationVisible work on it.
     */
    private View operationView;

    private static OperationRecommendManager instance;

    private List<DataOperationRecommend> recommendations;

    private static final String TAG = "OperationRecommendManager";
    /**
     * Both constants equal View.GONE, which is 8.
     */
    private static final int VISIBILITY_GONE = 8;
    private static final int VISIBILITY_GONE_ALT = 8;
    private static final int MARGIN_SIXTEEN = 16;
    private static final int MAX_ITEMS = 13;
    /**
     * Plain Object identities used as view tags; findViewWithTag matches by equals, so only views
     * tagged here can match.
     */
    private static final Object OPERATION_TAG_KEY = new Object();
    private static final Object ACTIVE_PROGRESS_TAG_KEY = new Object();
    private RelativeLayout activeProgressView;
    private WebView webView;
    private ImageView smallActiveImage;
    private LinearLayout noDataLayout;
    private ImageView expandArrow;
    private RelativeLayout activeProgressLayout;
    private View expandView;

    /**
     * Lazily creates the shared instance; release sets it to null, so the next call creates a new
     * manager.
     */
    public static OperationRecommendManager getInstance() {

        if (instance == null) {

            instance = new OperationRecommendManager();
            return instance;

        } else {

            return instance;
        }

    }

    public OperationRecommendManager() {
    }

    /**
     * Returns early if the parent already holds a tagged banner. With existing children the banner
     * goes at index 1, after the first child, such as the panel showActiveProgress puts at index
     * 0. An empty list still adds the view but hides it.
     */
    public void showOperationRecommend(final Context context, LinearLayout parentLayout
            , List<DataOperationRecommend> list) {

        if (parentLayout.findViewWithTag(OPERATION_TAG_KEY) != null) {
            return;
        }

        operationView = LayoutInflater.from(context)
                .inflate(R.layout.layout_operation_recommend, parentLayout, false);
        if (operationView != null) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are 6dp below and 5dp to the right, converted to pixels.
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 6);
            layoutParams.rightMargin  = DensityUtils.dip2px(context,5);
            operationView.setTag(OPERATION_TAG_KEY);
            if (parentLayout.getChildCount() > 0) {
                parentLayout.addView(operationView, 1, layoutParams);
            } else {
                parentLayout.addView(operationView, layoutParams);
            }
            ViewPager viewPager = operationView.findViewById(R.id.viewPager);
            ViewGroup parent = operationView.findViewById(R.id.indicators);
            // The adapter is both pager adapter and page listener, and it is given the indicator
            // container to drive the dots.
            LiveBannerAdapter liveBannerAdapter = new LiveBannerAdapter(viewPager, parent, context);

            viewPager.setAdapter(liveBannerAdapter);
            viewPager.addOnPageChangeListener(liveBannerAdapter);
            liveBannerAdapter.setData(list);
            if (list.size() == 0) {
                operationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Detaches and releases each view the manager created; the WebView is cleared and destroyed
     * last.
     */
    public void release() {
        instance = null;

        if (operationView != null) {
            ViewParent parent = operationView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(operationView);
            }
            operationView = null;
        }
        if(activeProgressView != null) {
            activeProgressView.removeAllViews();
            activeProgressView = null;
        }
        if(webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();

        }

    }

    public void setOperationVisible(boolean visible) {
        if (operationView != null) {
            if (visible) {
                operationView.setVisibility(VISIBILITY_GONE);
            } else {
                operationView.setVisibility(ViewGroup.VISIBLE);
            }
        }
    }

    public void setActiveProgressVisible(boolean visible){
        if(activeProgressView != null){
            if(visible){
                activeProgressView.setVisibility(VISIBILITY_GONE_ALT);
            }else {
                activeProgressView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Exits on a null info, an empty link or a panel already in the parent; otherwise the panel is
     * inserted first, at index 0.
     */
    public void showActiveProgress(final Context context, LinearLayout parentLayout,
                                   DataOperationRecommend activeInfo) {
        if (activeInfo == null) return;
        if(TextUtils.isEmpty(activeInfo.getLink())) return;
        Logger.log(TAG,activeInfo.getLink());
        if (parentLayout.findViewWithTag(ACTIVE_PROGRESS_TAG_KEY) != null) {
            return;
        }

            activeProgressView = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.layout_active_progress, parentLayout, false);
            if (activeProgressView != null) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = DensityUtils.dip2px(context,6);
                activeProgressView.setTag(ACTIVE_PROGRESS_TAG_KEY);
                if (parentLayout.getChildCount() > 0) {
                    parentLayout.addView(activeProgressView, 0, layoutParams);
                } else {
                    parentLayout.addView(activeProgressView, layoutParams);
                }
                webView = activeProgressView.findViewById(R.id.uxin_webview);
                smallActiveImage = activeProgressView.findViewById(R.id.iv_small_active);

                noDataLayout = activeProgressView.findViewById(R.id.ll_nodata);
                expandArrow = activeProgressView.findViewById(R.id.ctv_expand);
                expandView = activeProgressView.findViewById(R.id.view_expand);
                activeProgressLayout = activeProgressView.findViewById(R.id.rela_active_progress);
                // A visible small image means the panel is collapsed. Expanding widens the layout
                // to 86dp, reloads the page and hides the error layout. Collapsing narrows it to
                // 23dp, shows the image and hides the WebView and this toggle view.
                activeProgressView.findViewById(R.id.view_expand).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isExpand = smallActiveImage.getVisibility() == View.VISIBLE;
                        int currentExpandImageRes;
                        ViewGroup.LayoutParams params = activeProgressLayout.getLayoutParams();
                        if(isExpand){
                            currentExpandImageRes = R.drawable.active_progress_right;
                            params.width = DensityUtils.dip2px(context,86);
                            webView.reload();
                            noDataLayout.setVisibility(View.GONE);
                        }else {
                            currentExpandImageRes = R.drawable.active_progress_left;
                            params.width = DensityUtils.dip2px(context,23);
                        }
                        activeProgressLayout.setLayoutParams(params);
                        expandArrow.setImageResource(currentExpandImageRes);
                        smallActiveImage.setVisibility(isExpand? View.GONE: View.VISIBLE);
                        webView.setVisibility(isExpand? View.VISIBLE: View.GONE);
                        expandView.setVisibility(isExpand? View.VISIBLE: View.GONE);
                    }
                });

                // Settings and the JS interface must be applied before loadUrl so that the first
                // page gets them.
                initWebView();
                Map<String,String> headerMap = new HashMap<>();
                String token = ServiceHub.getInstance().getAccountService().getToken();
                if(!TextUtils.isEmpty(token)) {
                    headerMap.put("x-auth-token",token);
                }
                // The uid header is always sent, but the token header only when a token exists.
                headerMap.put("uid",String.valueOf(ServiceHub.getInstance().getAccountService().getUid()));
                webView.loadUrl(activeInfo.getLink(),headerMap);
                ImageLoader.load(activeInfo.getPicUrl(),smallActiveImage,R.drawable.small_active_nodata);
                // Once collapsed, the toggle view is gone, so tapping the small image forwards the
                // click through performClick to expand again.
                smallActiveImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expandView.performClick();
                    }
                });
                // Tapping the error layout retries the load and hides itself.
                noDataLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        webView.reload();
                        noDataLayout.setVisibility(View.GONE);
                    }
                });

                // Any of the four error kinds shows the error layout. The SDK checks guard
                // getDescription, which needs API 23, and getStatusCode and getUrl, which need API
                // 21.
                webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                    super.onReceivedError(webView, webResourceRequest, webResourceError);
                    noDataLayout.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= 23) {
                            Logger.log(TAG,webResourceError.getDescription().toString() + webResourceRequest.getUrl());
                        }
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                    noDataLayout.setVisibility(View.VISIBLE);
                        Logger.log(TAG,description + failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // The default WebViewClient behaviour cancels the request, so the page stays
                    // unloaded and the error layout appears.
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                    noDataLayout.setVisibility(View.VISIBLE);
                        Logger.log(TAG, sslError.toString() + sslError.getUrl());
                }

                @Override
                public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                    super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                    noDataLayout.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= 21) {
                            Logger.log(TAG,webResourceResponse.getStatusCode() + webResourceRequest.getUrl().toString());
                        }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return shouldOverrideUrl(context, url);
                }
            });
        }

    }


    /**
     * Runs the shared WebViewConfigurer first, then overrides viewport and scroll bars; a
     * background colour of 0 is transparent, so the parent shows through. The bridge is visible to
     * page script as JsInterface.
     */
    protected void initWebView() {
        if (webView == null) {
            return;
        }
        WebViewConfigurer.configure(webView, true);
        final WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(0);
        webView.addJavascriptInterface(new JsBridge(), "JsInterface");
    }

    /**
     * URLs starting with "http" are loaded in this same WebView; any other scheme goes to
     * SchemeJumpUtil and returns true, so the WebView does not try to load it.
     */
    private boolean shouldOverrideUrl(Context context, String url) {
        if (url.startsWith("http")) {
            webView.loadUrl(url);
            return false;
        }
        SchemeJumpUtil.openUrl(context, url);
        return true;
    }
    /**
     * Both methods only hide the panel; they do not remove it or destroy the WebView.
     */
    class JsBridge {

        @JavascriptInterface
        public void closePage(){
            activeProgressView.setVisibility(View.GONE);
        }
        @JavascriptInterface
        public void actionTypeBackUp(){
            activeProgressView.setVisibility(View.GONE);
        }
    }

}
