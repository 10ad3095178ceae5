/*
 * Shows one image hint bubble inside a caller-supplied LinearLayout, lined up horizontally with a
 * tapped view and chosen by share type 1 to 5. A lazily created singleton keeps the latest
 * container and context, so show, hide and the delayed fade all act on whichever container show
 * was last given. show replaces the container's children, tags the image with its type for hide,
 * and can schedule hideRunnable on the shared handler. The detach listener drops the references
 * and the pending fade once that container leaves its window.
 */
package com.solrino.kilanovel.share;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

public class ShareBubbleHelper {

    private static ShareBubbleHelper instance;

    private Context context;

    private LinearLayout bubbleContainer;

    private int bubbleWidth, bubbleHeight;


    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * the fade runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * These codes match the values KilaCreateLiveShareLayout keeps in chooseShareWay and are also
     * the tags hide looks up.
     */
    public static final int SHARE_WEIBO = 1;
    public static final int SHARE_WEIXIN = 2;
    public static final int SHARE_PENGYOUQUAN = 3;
    public static final int SHARE_QQ = 4;
    public static final int SHARE_KONGJIAN = 5;

    public static ShareBubbleHelper getInstance() {
        if (instance == null) {
            instance = new ShareBubbleHelper();
        }
        return instance;
    }

    /**
     * Keeps the last context and container passed in until that container is detached from its
     * window. An unknown shareType keeps the previous size
     * and shows an image with no drawable.
     */
    public void show(Context context, LinearLayout shareLayout, View view, int shareType, boolean autoHide) {
        if (shareLayout == null || view == null) {
            return;
        }

        this.context = context;
        this.bubbleContainer = shareLayout;
        // Removing before adding keeps a single registration per container when show is called
        // repeatedly on the same layout.
        shareLayout.removeOnAttachStateChangeListener(detachListener);
        shareLayout.addOnAttachStateChangeListener(detachListener);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        ImageView imageView = new ImageView(this.context);

        switch (shareType) {
            case SHARE_WEIBO:
                bubbleWidth = 152;
                bubbleHeight = 58;
                imageView.setImageResource(R.drawable.bg_create_live_share_wei_bo);
                break;
            case SHARE_WEIXIN:
                bubbleWidth = 196;
                bubbleHeight = 58;
                imageView.setImageResource(R.drawable.bg_create_live_share_wei_xin);
                break;
            case SHARE_PENGYOUQUAN:
                bubbleWidth = 216;
                bubbleHeight = 58;
                imageView.setImageResource(R.drawable.bg_create_live_share_peng_you_quan);
                break;
            case SHARE_QQ:
                bubbleWidth = 186;
                bubbleHeight = 58;
                imageView.setImageResource(R.drawable.bg_create_live_share_qq);
                break;
            case SHARE_KONGJIAN:
                bubbleWidth = 186;
                bubbleHeight = 58;
                imageView.setImageResource(R.drawable.bg_create_live_share_kong_jian);
                break;
        }

        bubbleContainer.removeAllViews();

        // centre the bubble horizontally over the tapped icon
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(this.context, (float) bubbleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
        // location holds a screen x but is used as a margin inside the container: with the icon at
        // 300 px, a width of 100 px and dip2px returning 392 for 196 dp, left is 300 + 50 - 196 =
        // 154.
        int left = location[0] + view.getMeasuredWidth() / 2 - DensityUtils.dip2px(this.context, (float) bubbleWidth) / 2;
        // Weibo's bubble is moved a further 60 px to the right.
        params.setMargins(shareType == SHARE_WEIBO ? left + 60 : left, 0, 0, 0);
        // The boxed Integer tag lets hide find this view, since findViewWithTag compares tags with
        // equals.
        imageView.setTag(shareType);
        if (autoHide){
            // Cancelling first leaves only one pending fade, so the three-second timer restarts on
            // every auto-hiding show.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 3 * 1000);
        }
        bubbleContainer.addView(imageView, 0, params);
        // hideRunnable fades the whole container to 0, so alpha is restored here or the new bubble
        // would stay invisible.
        bubbleContainer.setAlpha(1);

    }

    /**
     * Removes only the bubble tagged with the given type; does nothing when no container is held
     * or a different type is showing, and leaves any pending fade scheduled.
     */
    public void hide(Object tag) {
        if (bubbleContainer != null) {
            View v = bubbleContainer.findViewWithTag(tag);
            if (v != null) {
                bubbleContainer.removeView(v);
            }
        }
    }

    // drops the container and its context once the container leaves its window
    private final View.OnAttachStateChangeListener detachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // The listener unregisters itself from whichever view reports the detach, but clears
            // state only if that view is still the current container, since a later show may have
            // switched containers.
            v.removeOnAttachStateChangeListener(this);
            if (v == bubbleContainer) {
                handler.removeCallbacks(hideRunnable);
                bubbleContainer = null;
                context = null;
            }
        }
    };

    // fades the bubble container out
    private Runnable hideRunnable = new Runnable() {
        // Reads bubbleContainer when it runs, so it fades the container held at that moment; the
        // bubble view stays in place at alpha 0 until the next show or hide.
        @Override
        public void run() {
            ObjectAnimator
                    .ofFloat(bubbleContainer, "alpha", 1, 0)
                    .setDuration(200)
                    .start();
        }
    };

}
