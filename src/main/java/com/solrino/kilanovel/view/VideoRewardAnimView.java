/*
 * Plays the feedback shown after a video tip. show() stores the tip and its two target views, then
 * a newly added 140 dp Lottie animation plays in the centre while the price label fades in. When
 * the Lottie ends, the label fades out and the same view flies along a curve to the shine view,
 * shrinking as it goes. 800 ms after the Lottie ends, either a level-up effect or a shine and
 * bounce plays, and the total label is updated. Callbacks read the fields when they run, so a
 * later show() changes what earlier callbacks use, except for the flight's own Lottie view.
 */
package com.solrino.kilanovel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.gsylibrarysource.util.DisplayUtil;
import com.solrino.kilanovel.R;

import java.util.Locale;

/**
 * 视频打赏反馈动画类
 */

public class VideoRewardAnimView extends FrameLayout {

    /**
     * Label from the inflated layout that shows this tip's diamond price; animatePriceIn and
     * fadePriceOut drive its alpha and visibility.
     */
    private TextView priceView;
    /**
     * Holds the most recently added Lottie view; it is cleared only when the flight of that same
     * view ends.
     */
    private LottieAnimationView lottieView;
    /**
     * Target of the flight; its window position and size are read when the Lottie ends, not when
     * show() is called.
     */
    private ShineImageView shineView;
    private DataCreateVideoReward reward;
    private TextView totalTipView;
    /**
     * Level before this tip: a higher reward level selects the level-up effect, and this level is
     * what the fading badge shows.
     */
    private int currentLevel;

    public VideoRewardAnimView(@NonNull Context context) {
        this(context, null);
    }

    public VideoRewardAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRewardAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes the layout's children its own, so findViewById here can
        // reach the price label.
        LayoutInflater.from(context).inflate(R.layout.layout_video_feed_anim, this, true);
        priceView = (TextView) findViewById(R.id.feed_price_tv);
    }

    public void show(ShineImageView shineView, TextView totalTipView, DataCreateVideoReward reward, int curLevel) {
        // A missing argument makes the call do nothing, leaving earlier state and visibility
        // untouched.
        if (shineView == null || reward == null || totalTipView == null)
            return;

        this.reward = reward;
        this.shineView = shineView;
        this.totalTipView = totalTipView;
        this.currentLevel = curLevel;

        setVisibility(VISIBLE);
        // Alpha starts at zero so the label stays hidden until the fade-in, which also undoes the
        // GONE set by an earlier fade-out.
        priceView.setAlpha(0);
        priceView.setText(String.format(Locale.CHINA, getResources().getString(R.string.video_feed_price), reward.getVideoTipDiamond()));

        startLottie();
    }

    private void startLottie() {
        // Each call adds a new view, so overlapping calls each run their own animation and flight.
        final LottieAnimationView lottieView = new LottieAnimationView(getContext());
        this.lottieView = lottieView;
        int size = DisplayUtil.dp2px(getContext(), 140);
        LayoutParams lp = new LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        addView(lottieView, lp);
        lottieView.setAnimation("lottie_feed_reward.json");
        lottieView.setImageAssetsFolder("video_feed_image");
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animatePriceIn();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadePriceOut();
                flyRewardToTarget(lottieView);
            }
        });
        // Resets to frame zero before playing; the listener is already attached, so the start
        // callback fires and launches the price fade-in.
        lottieView.cancelAnimation();
        lottieView.setProgress(0);
        lottieView.playAnimation();
    }

    private void animatePriceIn() {
        priceView.setVisibility(VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(priceView, "Alpha", 0f, 1f);
        ObjectAnimator objectAnimatorTransY = ObjectAnimator.ofFloat(priceView, "TranslationY", 0f, 42f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(objectAnimator, objectAnimatorTransY);
        set.setDuration(440);
        // With this delay and duration, the label is fully shown and 42 px lower about 880 ms
        // after the Lottie starts.
        set.setStartDelay(440);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    private void fadePriceOut() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(priceView, "Alpha", 1f, 0f);
        objectAnimator.setDuration(250);
        objectAnimator.setStartDelay(600);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                priceView.setVisibility(GONE);
            }
        });
        objectAnimator.start();
    }

    private void flyRewardToTarget(final LottieAnimationView lottieView) {
        if (shineView == null || lottieView == null)
            return;

        // This flight keeps its own lottie view, even if a later show() replaces the field.
        final int[] start = new int[2];
        final int[] end = new int[2];

        lottieView.getLocationInWindow(start);
        shineView.getLocationInWindow(end);

        // Half sizes: added to the top-left window positions below, they give the centres of both
        // views.
        final int feedMeasuredWidth = lottieView.getMeasuredWidth() / 2;
        final int feedMeasuredHeight = lottieView.getMeasuredHeight() / 2;

        final int finalViewMeasuredWidth = shineView.getMeasuredWidth() / 2;
        final int finalViewMeasuredHeight = shineView.getMeasuredHeight() / 2;

        final PointF startVector = new PointF();
        final PointF endVector = new PointF();
        final PointF controlVector = new PointF();

        startVector.x = start[0] + feedMeasuredWidth;
        startVector.y = start[1] + feedMeasuredHeight;

        endVector.x = end[0] + finalViewMeasuredWidth;
        endVector.y = end[1] + finalViewMeasuredHeight;

        // The control point takes the target's x and the start's y, and it is the only shape input
        // handed to BezierEvaluator.
        controlVector.x = endVector.x;
        controlVector.y = startVector.y;

        // A top-left pivot makes the view shrink toward that corner, which the per-frame
        // translation below offsets.
        lottieView.setPivotY(0);
        lottieView.setPivotX(0);

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlVector), startVector, endVector);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // lottieView is the view captured for this flight, so a show() that swaps in a new
                // view does not redirect this animation.
                if (lottieView == null)
                    return;

                PointF value = (PointF) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                // Keeps the scale at 1 for the first 0.2 of the animated fraction, then shrinks
                // it, so the view ends at 0.2 scale; an animated fraction of 0.6 gives a scale of
                // 0.6.
                fraction = Math.max(fraction - 0.2f, 0);
                float scale = 1 - fraction;
                lottieView.setScaleX(scale);
                lottieView.setScaleY(scale);

                // 枢轴在左上角，按缩放比例补偿偏移，使视图中心沿曲线移动
                float fixTransX = value.x - startVector.x + feedMeasuredWidth * fraction;

                lottieView.setTranslationX(fixTransX);

                // Example: a 280 px wide view has a half width of 140. At a shifted fraction of
                // 0.5 it is drawn 140 px wide with its centre 70 px from its left edge, so the
                // extra 70 px puts that centre back on value.x.
                float fixTransY = value.y - startVector.y + feedMeasuredHeight * fraction;

                lottieView.setTranslationY(fixTransY);

                float alpha = 1 - (fraction - 0.8f) * 5;
                lottieView.setAlpha(Math.min(alpha, 1));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(lottieView);
                // Clears the field only if show() has not since replaced it with a newer view.
                if (VideoRewardAnimView.this.lottieView == lottieView)
                    VideoRewardAnimView.this.lottieView = null;
                // Shows the new total when the flight lands, about 1100 ms after the Lottie ends.
                if (totalTipView != null)
                    totalTipView.setText(String.valueOf(reward.getVideoTotalTipDiamond()));
            }
        });
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(500);
        // Same delay as the price fade-out, so the flight and the fade begin together.
        valueAnimator.setStartDelay(600);
        valueAnimator.start();

        // 延迟800毫秒后显示最终效果
        shineView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs before the flight lands and reads reward and currentLevel as they are at
                // that moment, so a newer show() in between can change the branch.
                if (reward.getVideoTipLevel() > currentLevel) {
                    // 等级提升
                    showLevelUpEffect(finalViewMeasuredWidth * 2, finalViewMeasuredHeight * 2, end);
                } else {
                    // 也显示爆炸效果
                    finishReward();
                }
            }
        }, 800);
    }

    private void finishReward() {
        // With this 400 ms delay the total is set again at 1200 ms, just after the landing has set
        // the same value.
        if (totalTipView != null)
            totalTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    totalTipView.setText(String.valueOf(reward.getVideoTotalTipDiamond()));
                }
            }, 400);

        if (shineView != null) {
            shineView.startShine(SHINE_DURATION_MS);
            bounceView(shineView);
        }
    }

    /**
     * 显示升级效果
     */
    private void showLevelUpEffect(int finalViewMeasuredWidth, int finalViewMeasuredHeight, int[] end) {
        if (shineView == null)
            return;

        final ImageView levelImage = new ImageView(getContext());
        // The caller doubles halved sizes, so an odd dimension loses a pixel: 45 becomes 22, then
        // 44.
        LayoutParams lp = new LayoutParams(finalViewMeasuredWidth, finalViewMeasuredHeight);
        levelImage.setImageDrawable(getResources().getDrawable(R.drawable.black_video_reward_level));
        // Window coordinates are used directly as translations, so the badge lines up with the
        // shine view only when this layout starts at the window origin.
        levelImage.setTranslationX(end[0]);
        levelImage.setTranslationY(end[1] - DisplayUtil.dp2px(getContext(), 38));
        // Shows the old level, floored at 1, while the shine view switches to the reward's new
        // level below.
        levelImage.setImageLevel(Math.max(currentLevel, 1));
        addView(levelImage, lp);

        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(levelImage, "Alpha", 1, 0);
        alphaObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(levelImage);
            }
        });
        shineView.setImageLevel(reward.getVideoTipLevel());

        ScaleAnimation shineScaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Holds the shine view at zero scale before the run and at full size after it.
        shineScaleAnim.setFillBefore(true);
        shineScaleAnim.setFillAfter(true);

        ImageView starGold = new ImageView(getContext());
        // Placed 16 px in from the shine view's right edge and 42 dp above its top.
        starGold.setTranslationX(end[0] + finalViewMeasuredWidth - 16);
        starGold.setTranslationY(end[1] - DisplayUtil.dp2px(getContext(), 42));
        addView(starGold, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        starGold.setImageResource(R.drawable.icon_video_bling_star);
        starGold.setAlpha(0f);
        // 颤动
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(starGold, "ScaleX", 0, 1, 0.2f, 1, 0);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(starGold, "ScaleY", 0, 1, 0.2f, 1, 0);
        ObjectAnimator scaleAlphaAnim = ObjectAnimator.ofFloat(starGold, "Alpha", 0, 1, 0.2f, 1, 0);
        AnimatorSet starGoldSet = new AnimatorSet();
        starGoldSet.playTogether(scaleXAnim, scaleYAnim, scaleAlphaAnim);

        shineScaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        shineScaleAnim.setDuration(400);
        shineView.startAnimation(shineScaleAnim);
        shineView.startShine(SHINE_DURATION_MS);

        alphaObjectAnimator.setDuration(400);
        alphaObjectAnimator.start();

        starGoldSet.setDuration(1300);
        // Starts the twinkle after the 400 ms scale-in and badge fade have finished.
        starGoldSet.setStartDelay(640);
        starGoldSet.start();
    }

    /**
     * Shine length passed to startShine by both the level-up ending and the plain ending.
     */
    private static final int SHINE_DURATION_MS = 2000;

    /**
     * 给定的动画，震动，增大，缩小，恢复原位
     */
    private void bounceView(final View view) {
        if (view == null) {
            return;
        }
        // Pivot at the centre, so the view grows evenly to 110 percent over 300 ms.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation1.setDuration(300);
        view.startAnimation(scaleAnimation1);

        final ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(200);

        // The 200 ms shrink is chained from the end of the first step, so the whole bounce takes
        // 500 ms.
        scaleAnimation1.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(scaleAnimation2);

            }
        });
    }

}
