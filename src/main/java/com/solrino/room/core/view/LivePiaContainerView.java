/*
 * Shows a collapsible panel that hosts a lazily created WebView loading a script page, with a
 * header for its id, title, arrow, refresh, BGM and close controls. setPiaData resets the panel to
 * expanded and loads the page through updatePiaData. updatePiaData skips reloading when the URL
 * has not changed. The arrow animates height, bottom margin, arrow rotation and refresh alpha
 * between the expanded and collapsed heights. Host-only controls and events (BGM, close dialog,
 * onHidden, the animated hide) go through PiaListener. hidePia tears the WebView down, so the next
 * data call builds a fresh one.
 */
package com.solrino.room.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.log.Logger;
import com.solrino.base.webview.WebViewConfigurer;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.round.RCLinearLayout;
import com.solrino.room.R;

import java.util.HashMap;
import java.util.Map;

public class LivePiaContainerView extends RCLinearLayout {

    private static final String TAG = LivePiaContainerView.class.getSimpleName();
    /**
     * true while only the 30dp header strip shows. It is flipped only when a toggle animation
     * ends, so it holds the old state during the 250 ms animation.
     */
    private boolean collapsed;
    /**
     * Starts at 334dp and can be replaced by setPiaHeight. It is read live by the toggle and hide
     * animations.
     */
    private int expandedHeight;
    private int collapsedHeight;
    /**
     * The expanded panel sits at the small margin and the collapsed one at the large margin.
     * Values in between are interpolated by height.
     */
    private int bottomMarginSmall;
    private int bottomMarginLarge;

    private TextView tvPiaId;
    private TextView tvPiaTitle;
    private ImageView ivPiaArrow;
    private ImageView ivPiaBgm;
    private ImageView ivPiaRefresh;
    private ImageView ivPiaClose;
    private WebView webView;
    private LinearLayout errorView;
    private FrameLayout webViewContainer;

    private PiaListener piaListener;
    private DataWritePia piaData;
    private String contentUrl;

    private boolean isHost;

    /**
     * Debounced so rapid repeated taps, for example on the arrow while an animation runs, do not
     * start overlapping toggles.
     */
    DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_pia_arrow) {
                toggleExpand();
            } else if (id == R.id.iv_pia_bgm) {
                if (piaListener != null) {
                    piaListener.onBgmClick(piaData);
                }
            } else if (id == R.id.iv_pia_refresh) {
                // Shows the WebView again, hiding the error view, before reloading, so a page that
                // failed earlier gets a fresh attempt in view.
                setContentVisible(true);
                if (webView != null) {
                    webView.reload();
                }
            } else if (id == R.id.iv_pia_close) {
                showCloseDialog();
            }
        }
    };

    public LivePiaContainerView(Context context) {
        this(context, null);
    }

    public LivePiaContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePiaContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pia_container_layout, this);
        // All sizes are converted from dp to pixels once at construction.
        expandedHeight = DensityUtils.dip2px(getContext(), 334);
        collapsedHeight = DensityUtils.dip2px(getContext(), 30);
        bottomMarginSmall = DensityUtils.dip2px(getContext(), 7);
        bottomMarginLarge = DensityUtils.dip2px(getContext(), 28);
        tvPiaId = findViewById(R.id.tv_pia_id);
        tvPiaTitle = findViewById(R.id.tv_pia_title);
        ivPiaArrow = findViewById(R.id.iv_pia_arrow);
        ivPiaBgm = findViewById(R.id.iv_pia_bgm);
        ivPiaRefresh = findViewById(R.id.iv_pia_refresh);
        ivPiaClose = findViewById(R.id.iv_pia_close);
        errorView = findViewById(R.id.pia_error_webview);
        webViewContainer = findViewById(R.id.pia_webview_container);
        bindClickListeners();
    }

    /**
     * Creates the WebView only when none exists, which is after construction or after hidePia
     * nulled it. Repeated calls are no-ops.
     */
    private void ensureWebView() {
        if (webView == null) {
            webView = new WebView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Sized to the expanded height minus the header strip, for example 334dp − 30dp =
            // 304dp. It is computed once, when the WebView is created.
            layoutParams.height = expandedHeight - collapsedHeight;
            webView.setLayoutParams(layoutParams);
            configureWebView();
            webViewContainer.addView(webView);
        }
    }

    private void configureWebView() {
        if (webView == null) {
            return;
        }
        WebViewConfigurer.configure(webView, true);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setHorizontalScrollBarEnabled(false); // 去掉 webView 横向滑动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Any failure of the main page switches to the error view. Failures of sub-resources such
        // as images are ignored.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    setContentVisible(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On these versions the request-based overload above already handles errors and
                // filters to the main frame, so this older callback acts only on earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// API 23 不走此回调
                    return;
                }
                setContentVisible(false);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (errorResponse != null) {
                    // Any main-frame status other than 200, including other 2xx codes, counts as a
                    // failure here.
                    if (request != null && request.isForMainFrame() && errorResponse.getStatusCode() != 200) {// http error
                        setContentVisible(false);
                    }
                }

            }
        });

        webView.setWebChromeClient(new WebChromeClient());
    }

    private void bindClickListeners() {
        ivPiaArrow.setOnClickListener(clickListener);
        ivPiaBgm.setOnClickListener(clickListener);
        ivPiaRefresh.setOnClickListener(clickListener);
        ivPiaClose.setOnClickListener(clickListener);
    }

    /**
     * Keeps the WebView and the error view mutually exclusive. When no WebView exists, only the
     * error view changes.
     */
    private void setContentVisible(boolean visible) {
        if (webView != null) {
            webView.setVisibility(visible ? VISIBLE : GONE);
        }
        errorView.setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * true means expanded.
     */
    public boolean getPiaStatus() {
        return !collapsed;
    }

    public void setPiaHeight(int height) {
        this.expandedHeight = height;
        // Posted so the change applies on a later UI pass, after this view is attached and has
        // layout params. The cast requires the parent to be a LinearLayout.
        post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                layoutParams.height = expandedHeight;
                setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * A null piaData leaves everything untouched, including the listener and host flag. Otherwise
     * the panel is forced back to the expanded look regardless of its previous collapsed state.
     */
    public void setPiaData(boolean isHost, DataWritePia piaData, PiaListener listener) {
        if (piaData == null) {
            return;
        }
        Logger.debug(TAG, "setPiaData isHost = " + isHost + " piaData = " + piaData.toString());
        this.isHost = isHost;
        this.piaListener = listener;
        // Only the host sees the BGM and close buttons.
        if (isHost) {
            ivPiaBgm.setVisibility(VISIBLE);
            ivPiaClose.setVisibility(VISIBLE);
        } else {
            ivPiaBgm.setVisibility(GONE);
            ivPiaClose.setVisibility(GONE);
        }
        // The title is shown only in the collapsed state, so it starts hidden here.
        tvPiaTitle.setVisibility(GONE);
        ensureWebView();
        setContentVisible(true);
        collapsed = false;
        ivPiaArrow.setRotation(0);
        ivPiaRefresh.setAlpha(1f);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.height = expandedHeight;
        layoutParams.bottomMargin = bottomMarginSmall;
        setLayoutParams(layoutParams);
        updatePiaData(piaData);
        setVisibility(VISIBLE);
    }

    public void updatePiaData(DataWritePia piaData) {
        if (piaData == null) {
            return;
        }
        ensureWebView();
        Logger.debug(TAG, "updatePiaData piaData = " + piaData.toString());
        this.piaData = piaData;

        // The id and title labels update on every call, even when the page itself is not reloaded.
        String id = piaData.getScriptNo();
        tvPiaId.setText(TextUtils.isEmpty(id) ? "" : id);
        tvPiaTitle.setText(String.format(getContext().getString(R.string.live_pia_detail_container_title), piaData.getTitle()));

        String url = piaData.getContentUrl();
        // Skips the reload only when the new URL is non-empty and equals the one already loaded.
        // An empty URL always reaches loadUrl.
        if (!TextUtils.isEmpty(url) && url.equals(contentUrl)) {
            return;
        }
        contentUrl = piaData.getContentUrl();

        // The token header is sent only when a token exists. The uid header is always sent.
        Map<String, String> header = new HashMap<>();
        String token = ServiceHub.getInstance().getAccountService().getToken();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-auth-token", token);
        }
        header.put("uid", String.valueOf(ServiceHub.getInstance().getAccountService().getUid()));
        webView.loadUrl(contentUrl, header);
    }

    /**
     * Non-hosts never see the dialog. Confirming only notifies the listener, which is expected to
     * act, for example by calling animateHide.
     */
    private void showCloseDialog() {
        if (!isHost) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(getContext()).applyDefaultStyle().setConfirmText(R.string.dialog_4g_download_model_warning_confirm).
                setCancelText(R.string.dialog_4g_download_model_warning_cancel).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                if (piaListener != null) {
                    piaListener.onCloseConfirmed();
                }
            }
        }).setAutoDismiss(true);
        dialog.setTitle(R.string.live_tips_title);
        dialog.setContent(R.string.live_pia_close_dialog_content);
        dialog.show();
    }

    /**
     * Does nothing while the panel is GONE.
     */
    private void toggleExpand() {
        if (getVisibility() == GONE) {
            return;
        }
        // For example, expanded to collapsed animates 334dp → 30dp, and collapsed to expanded
        // animates 30dp → 334dp.
        int start = collapsed ? collapsedHeight : expandedHeight;
        int end = collapsed ? expandedHeight : collapsedHeight;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        ValueAnimator heightAnimator = ValueAnimator.ofInt(start, end);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                params.height = value;
                // fraction is 0 at the collapsed height and 1 at the expanded height. The margin
                // therefore moves from the large to the small value: at the midpoint it is 7 + 21
                // × 0.5 = 17.5dp, truncated to whole pixels.
                float fraction = (value - collapsedHeight) * 1.0f / (expandedHeight - collapsedHeight);
                params.bottomMargin = (int) (bottomMarginSmall + (bottomMarginLarge - bottomMarginSmall) * (1 - fraction));
                setLayoutParams(params);
            }
        });

        // Collapsing turns the arrow 0→180. Expanding continues 180→360, which looks the same as
        // the rotation of 0 set by setPiaData.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(ivPiaArrow, "rotation", collapsed ? 180 : 0, collapsed ? 360 : 180);
        // The refresh button fades out while collapsing and back in while expanding.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(ivPiaRefresh, "alpha", collapsed ? 0f : 1f, collapsed ? 1f : 0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(heightAnimator, rotationAnimator, alphaAnimator);
        set.setDuration(250);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // collapsed still holds the state from before this toggle, so the title becomes
                // visible exactly when the panel has just collapsed. The listener likewise
                // receives the pre-toggle value.
                tvPiaTitle.setVisibility(collapsed ? GONE : VISIBLE);
                if (piaListener != null) {
                    piaListener.onExpandChanged(collapsed);
                }
                collapsed = !collapsed;
            }
        });
    }

    /**
     * Viewers hide instantly. Only the host gets the shrink animation before hidePia runs.
     */
    public void animateHide() {
        if (!isHost) {
            hidePia();
            return;
        }
        final int start;
        if (collapsed) {
            start = collapsedHeight;
        } else {
            start = expandedHeight;
        }
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        final int startBottomMargin = layoutParams.bottomMargin;
        ValueAnimator animator = ValueAnimator.ofInt(start, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                // Height and bottom margin shrink together toward 0. For example, halfway from
                // 334dp the margin is half of its starting value.
                float fraction = height * 1.0f / start;
                layoutParams.height = height;
                layoutParams.bottomMargin = (int) (startBottomMargin * fraction);
                setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(250);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hidePia();
            }
        });
    }

    /**
     * Notifies the listener that the panel is not expanded, and also sends onHidden for the host.
     * It then clears the cached data and URL and detaches and drops the WebView. Any exception is
     * only printed.
     */
    public void hidePia() {
        try {
            if (piaListener != null) {
                piaListener.onExpandChanged(false);
                if (isHost) {
                    piaListener.onHidden();
                }
            }
            // Clearing the cached URL makes the next updatePiaData load even the same page again.
            contentUrl = "";
            piaData = null;
            if (webView != null) {
                webViewContainer.removeView(webView);
                webView.removeAllViews();
                webView.clearHistory();
                webView = null;
            }
            setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks from the panel to its owner. onBgmClick and onCloseConfirmed come only from
     * host-visible controls, and onHidden is sent only for the host.
     */
    interface PiaListener {

        void onBgmClick(DataWritePia piaData);

        void onCloseConfirmed();

        void onExpandChanged(boolean collapsed);

        void onHidden();
    }

    public interface PiaActionListener {
        void onPiaAction();
    }

}
