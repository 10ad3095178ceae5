/*
 * A pull-to-refresh header whose open height follows the user's drag, with a frame animation shown
 * while refresh is armed or running. The list feeds it drag deltas through onMove, then calls
 * onRelease, then onRefreshComplete when loading ends, and each of these first forwards the event
 * to the optional callback. The open height lives only in the inflated container's layout params:
 * setVisibleHeight writes it and re-centres the image, and getVisibleHeight reads it back.
 * Crossing a 75dp threshold moves the state from normal to release-to-refresh, releasing past it
 * starts refreshing, and one second after completion it passes through done back to normal and
 * collapses.
 */
package com.solrino.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.R;
import com.solrino.library.utils.display.DensityUtils;

import xrecyclerview.BaseRefreshHeaderView;
import xrecyclerview.RefreshHeader;

public class HomeRefreshHeader extends BaseRefreshHeaderView implements RefreshHeader {

    private static final String LOG_TAG = "CustomHeaderView";

    /**
     * Starts at normal; setState ignores a repeat of the current value, so the callback only hears
     * real transitions.
     */
    private int state = STATE_NORMAL;
    private LinearLayout container;
    private ImageView loadingImage;
    /**
     * Pixel height of 75dp: dragging beyond it arms a refresh, and the header is held open at this
     * height while refreshing.
     */
    private int refreshThreshold;
    private HomeRefreshCallback callback;
    /**
     * Taken from the image's drawable on the first state change, so a drawable set through
     * setLoadingImageRes before then is the one animated; a null drawable leaves it null, and the
     * later checks skip it.
     */
    private AnimationDrawable frameAnimation;
    private boolean defaultLoading = true;
    private final int maxVisibleHeight = 200;

    public HomeRefreshHeader(Context context) {
        this(context, null);
    }

    public HomeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent, so its size comes only from the params given to addView below.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.refresh_header_home, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        setLayoutParams(params);
        setPadding(0, 0, 0, 0);
        // Added with height 0, so the header starts fully collapsed and this param's height is the
        // visible height.
        addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        // The image lives inside the inflated container, which is a child by now, so this lookup
        // finds it.
        loadingImage = (ImageView) findViewById(R.id.frame_anim);
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshThreshold = DensityUtils.dpToPx(getContext(), 75);
        loadingImage.setVisibility(GONE);
    }

    @Override
    public void setProgressStyle(int style) {

    }

    @Override
    public void setArrowImageView(int resid) {

    }

    @Override
    public void setState(int state) {
        if (state == this.state) {
            return;
        }

        if (callback != null) {
            callback.onStateChanged(state);
        }

        if (frameAnimation == null) {
            frameAnimation = (AnimationDrawable) loadingImage.getDrawable();
        }

        this.state = state;

        // 0: normal, 1: release to refresh, 2: refreshing, 3: done
        switch (state) {
            case STATE_NORMAL:
                loadingImage.setVisibility(View.GONE);
                break;
            case STATE_RELEASE_TO_REFRESH:
                if (frameAnimation != null && !frameAnimation.isRunning()) {
                    frameAnimation.start();
                }
                loadingImage.setVisibility(VISIBLE);
                break;
            case STATE_REFRESHING:
                if (frameAnimation != null && !frameAnimation.isRunning()) {
                    frameAnimation.start();
                }
                loadingImage.setVisibility(VISIBLE);
                // Animates to the threshold height so the header stays open at a fixed size while
                // loading.
                animateVisibleHeight(refreshThreshold);
                break;
            case STATE_DONE:
                if (frameAnimation != null && frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
                loadingImage.setVisibility(View.GONE);
                break;
            default:
                loadingImage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public void setVisibleHeight(int height) {
        // Negative heights from a large upward drag clamp to 0, so the header never shrinks below
        // collapsed.
        if (height < 0) height = 0;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.height = height;

        LinearLayout.LayoutParams lpImg = (LinearLayout.LayoutParams) loadingImage.getLayoutParams();
        // Centres a 75dp band in the header: at 150px per 75dp and a height of 200px the margin is
        // 100 - 75 = 25px; below 75dp the margin goes negative.
        lpImg.topMargin = height / 2 - DensityUtils.dpToPx(getContext(), 75) / 2;
        loadingImage.setLayoutParams(lpImg);
        container.setLayoutParams(lp);
    }

    private void onStateChanged(int state) {

    }

    @Override
    public int getVisibleHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        return lp.height;
    }

    @Override
    public void onMove(float deltaHeight) {
        if (callback != null) {
            callback.onMove(deltaHeight);
        }
        // A collapsed header ignores upward drags: with height 0 and a delta of -5 nothing
        // changes, while any downward delta or an already open header applies it.
        if (getVisibleHeight() > 0 || deltaHeight > 0) {
            setVisibleHeight((int) deltaHeight + getVisibleHeight());
            // Per the state numbering, only normal and release-to-refresh follow the drag;
            // refreshing and done are not overwritten by movement.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                if (getVisibleHeight() > refreshThreshold) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    @Override
    public boolean onRelease() {
        if (callback != null) {
            callback.onRelease(state);
        }

        // The height is read before any state change, which may start a height animation.
        int height = getVisibleHeight();
        boolean isOnRefresh = false;
        // Refresh starts only past the threshold and from normal or release-to-refresh; the return
        // value is true only when this call started it.
        if (getVisibleHeight() > refreshThreshold && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        if (state == STATE_REFRESHING && height <= refreshThreshold) {
        }

        // Anything not refreshing collapses to 0; a refreshing header settles at the threshold
        // even if it was released while already refreshing.
        if (state != STATE_REFRESHING) {
            animateVisibleHeight(0);
        }
        if (state == STATE_REFRESHING) {
            animateVisibleHeight(refreshThreshold);
        }
        return isOnRefresh;
    }

    @Override
    public void onRefreshComplete() {
        if (callback != null) {
            callback.onRefreshComplete();
        }
        scheduleReset();
    }

    public void scheduleReset() {
        // A Handler made this way binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Going through done first stops the frame animation and hides the image, then
                // normal resets the state; each step also notifies the callback.
                setState(STATE_DONE);
                setState(STATE_NORMAL);
                animateVisibleHeight(0);
            }
        }, 1000);
    }

    private void animateVisibleHeight(int finalHeight) {
        // Runs from the current height to the target over 300ms, and every frame writes through
        // setVisibleHeight so the image re-centres as it moves.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), finalHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void setCallback(HomeRefreshCallback callback) {
        this.callback = callback;
    }

    public void setLoadingImageRes(int resId) {
        // Ids of 0 or below are ignored and the layout's own image stays.
        if (resId > 0) {
            loadingImage.setImageResource(resId);
        }
    }

    public void setIsDefaultLoading(boolean defaultLoading) {
        this.defaultLoading = defaultLoading;
    }
}
