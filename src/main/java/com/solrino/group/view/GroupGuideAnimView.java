package com.solrino.group.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;

/**
 * @Description 点击引导动画view
 */
public class GroupGuideAnimView extends FrameLayout {

    private RelativeLayout guideLayout;
    private ConstraintLayout guideContainer;
    private View bigCircle;
    private View smallCircle;
    private ImageView gestureView;
    private int animationCycles;
    private Context context;

    public GroupGuideAnimView(@NonNull Context context) {
        this(context, null);
    }

    public GroupGuideAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GroupGuideAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.group_layout_guide_anim, this);
        guideLayout = view.findViewById(R.id.rl_guide_layout);
        guideContainer = view.findViewById(R.id.cl_layout_guide);
        smallCircle = view.findViewById(R.id.v_group_guide_small_circle);
        bigCircle = view.findViewById(R.id.v_group_guide_big_circle);
        gestureView = view.findViewById(R.id.iv_group_guide_gesture);
    }

    /**
     * Resets alpha and scale first so a replay, or a later call after a fade-out, starts from a
     * visible, collapsed state rather than from the previous end values.
     */
    public void startAnimation() {
        guideLayout.setAlpha(1);
        smallCircle.setAlpha(1f);
        bigCircle.setAlpha(1f);
        smallCircle.setScaleX(0);
        smallCircle.setScaleY(0);
        bigCircle.setScaleX(0);
        bigCircle.setScaleY(0);

        guideLayout.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // 手势移动并缩放
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(gestureView, "translationY", DensityUtils.dip2px(context, 20),
                0, 0, DensityUtils.dip2px(context, 20));
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(gestureView, "ScaleX", 1, 0.9f, 0.9f, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(gestureView, "ScaleY", 1, 0.9f, 0.9f, 1);
        transAnim.setDuration(800);
        scaleXAnim.setDuration(800);
        scaleYAnim.setDuration(800);
        transAnim.setInterpolator(new DecelerateInterpolator());

        // 点击动画
        ObjectAnimator scaleXSmallAnim = ObjectAnimator.ofFloat(smallCircle, "ScaleX", 0, 3);
        ObjectAnimator scaleYSmallAnim = ObjectAnimator.ofFloat(smallCircle, "ScaleY", 0, 3);
        ObjectAnimator alphaSmallAnim = ObjectAnimator.ofFloat(smallCircle, "alpha", 1, 0);
        scaleXSmallAnim.setInterpolator(new DecelerateInterpolator());
        scaleYSmallAnim.setInterpolator(new DecelerateInterpolator());
        scaleYSmallAnim.setDuration(1200);
        scaleYSmallAnim.setStartDelay(400);
        scaleXSmallAnim.setDuration(1200);
        scaleXSmallAnim.setStartDelay(400);
        alphaSmallAnim.setDuration(400);
        alphaSmallAnim.setStartDelay(1200);

        // Big circle grows to 5x over 400-1800ms and fades over 1300-1800ms, trailing the small
        // one to give a second ring.
        ObjectAnimator scaleXBigAnim = ObjectAnimator.ofFloat(bigCircle, "ScaleX", 0, 5);
        ObjectAnimator scaleYBigAnim = ObjectAnimator.ofFloat(bigCircle, "ScaleY", 0, 5);
        ObjectAnimator alphaBigAnim = ObjectAnimator.ofFloat(bigCircle, "alpha", 1, 0);
        scaleXBigAnim.setInterpolator(new DecelerateInterpolator());
        scaleYBigAnim.setInterpolator(new DecelerateInterpolator());
        scaleXBigAnim.setDuration(1400);
        scaleXBigAnim.setStartDelay(400);
        scaleYBigAnim.setDuration(1400);
        scaleYBigAnim.setStartDelay(400);
        alphaBigAnim.setDuration(500);
        alphaBigAnim.setStartDelay(1300);

        set.playTogether(
                transAnim,
                scaleXAnim,
                scaleYAnim,
                scaleXSmallAnim,
                scaleYSmallAnim,
                alphaSmallAnim,
                scaleXBigAnim,
                scaleYBigAnim,
                alphaBigAnim
        );

        // The listener is added after start(); that works because onAnimationEnd is only delivered
        // once the set finishes.
        set.setStartDelay(100);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getVisibility();
                // The counter is per view, not per set: the first end replays, the second end
                // fades out and resets to 0 so a later startAnimation again plays two cycles.
                animationCycles++;
                if (animationCycles < 2) {
                    startAnimation();
                }

                if (animationCycles == 2) {
                    fadeOutGuide();
                    animationCycles = 0;
                }
            }
        });

    }

    /**
     * Hides the whole view only after the 1000ms fade ends; calling startAnimation meanwhile still
     * lets this listener set it GONE.
     */
    public void fadeOutGuide() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(guideLayout, "alpha", 1f, 0f);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(1000);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                guideLayout.setVisibility(GONE);
                setVisibility(GONE);
            }
        });
    }

    /**
     * Moves the guide so the big circle's centre lands on the given point; coordinates are
     * window-relative, hence the status bar height is subtracted.
     */
    public void setGestureLayout(int newnewX, int newnewY, Context context) {
        RelativeLayout.LayoutParams guideParams = (RelativeLayout.LayoutParams) guideContainer.getLayoutParams();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bigCircle.getLayoutParams();
        int width = bigCircle.getWidth();
        // Example: y=500, circle height 40, circle top margin 10, status bar 60 gives a top margin
        // of 500-20-10-60=410.
        int newTopMargin = newnewY - bigCircle.getHeight() / 2 - params.topMargin - DensityUtils.getStatusBarHeight(context);
        // Only valid after layout, since getWidth and getHeight return 0 before the circle is
        // measured.
        int newLeftMargin = newnewX - width / 2 - params.leftMargin;
        guideParams.topMargin = newTopMargin;
        guideParams.leftMargin = newLeftMargin;
        guideContainer.setLayoutParams(guideParams);
    }

    /**
     * Plays the tap guide twice, then fades it out.
     */
    public void playGuide() {
        startAnimation();
    }

    public void stopGuide() {
        fadeOutGuide();
    }
}
