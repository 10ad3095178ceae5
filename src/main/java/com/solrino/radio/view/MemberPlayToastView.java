/*
 * Frame layout holding a banner that slides down into place, stays for a while, then slides back
 * up and hides the whole view. Both public show methods run the same animation, and one of them
 * first sets a message prefixed with a fixed string resource. A single AnimatorSet field tracks
 * the running sequence, so a new call cancels the earlier one. A listener, if one is set, is told
 * when the slide-out ends.
 */
package com.solrino.radio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;

public class MemberPlayToastView extends FrameLayout {
    private AnimatorSet animatorSet;
    private View toastLayout;
    private TextView messageView;
    /**
     * Travel distance in pixels: 50 dp converted once in initView, used as the hidden position
     * above the resting place.
     */
    private float offsetY;
    private PlayFinishListener callbackListener;

    public MemberPlayToastView(@NonNull Context context) {
        this(context, null);
    }

    public MemberPlayToastView(@NonNull Context context,
                               @Nullable AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public MemberPlayToastView(@NonNull Context context,
                               @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.radio_layout_member_play_toast, this);
        toastLayout = findViewById(R.id.ll_toast);
        messageView = findViewById(R.id.tv_toast);
        offsetY = DensityUtils.dip2px(getContext(), 50);
    }

    /**
     * Shows the banner with whatever text the message view already holds.
     */
    public void showToast() {
        playAnimation();
    }

    /**
     * The message is appended directly after the resource text; a null message appends the text
     * "null" by Java string concatenation.
     */
    public void showAbandonMessage(String message) {
        messageView.setText(getContext().getResources().getString(R.string.radio_member_abandon) + message);
        playAnimation();
    }

    private void playAnimation() {
        // Cancel the running sequence first, so two overlapping sequences never move the same
        // banner.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(toastLayout, "translationY", -offsetY,
                0);
        // Timeline from start: wait 1000 ms, slide in for 500 ms, then wait 3000 ms and slide out
        // for 400 ms, about 4.9 s in total.
        slideInAnimator.setStartDelay(1000);
        slideInAnimator.setDuration(500);
        slideInAnimator.setInterpolator(new DecelerateInterpolator());
        slideInAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The view becomes visible only when the slide-in begins, after the one-second
                // delay, not when playAnimation is called.
                setVisibility(VISIBLE);
            }
        });
        ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(toastLayout, "translationY", 0,
                -offsetY);
        slideOutAnimator.setDuration(400);
        slideOutAnimator.setStartDelay(3000);
        slideOutAnimator.setInterpolator(new DecelerateInterpolator());
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hides the whole frame and drops the finished set, so the next call has nothing
                // to cancel.
                setVisibility(GONE);
                animatorSet = null;
                if (callbackListener != null) {
                    callbackListener.onFinished();
                }
            }
        });
        // playSequentially starts the slide-out only after the slide-in ends, and its 3000 ms
        // delay counts from that point.
        animatorSet.playSequentially(slideInAnimator, slideOutAnimator);
        animatorSet.start();
    }

    /**
     * Replaces any earlier listener; passing null stops the finish callback.
     */
    public void setmCallbackListener(PlayFinishListener listener) {
        this.callbackListener = listener;
    }

    public interface PlayFinishListener {
        void onFinished();
    }
}
