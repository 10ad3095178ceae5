/*
 * Builds a gift effect panel from a layout holding four cloud images, four stone images, a rainbow
 * and a bag, and drives them with animators made by a TkzcAnimator helper. Construction inflates
 * the layout, caches the child views and records the display size in pixels, which later serves as
 * the start or end value for the movements. startAnimation hides the clouds and rainbow and builds
 * five stages: panel entry, a cloud and rainbow group, a stone group, a floating group and a panel
 * fade. It hands them to the helper's playInOrder, and stopAnimation forwards to the helper's
 * cancel.
 */
package com.solrino.room.gift.tkzc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.room.R;

/**
 * 动画元素组合
 */
public class TkzcView extends LinearLayout {

    private static final String TAG = "TkzcView";

    private ImageView cloud1;
    private ImageView cloud2;
    private ImageView cloud3;
    private ImageView cloud4;

    private ImageView stone1;
    private ImageView stone2;
    private ImageView stone3;
    private ImageView stone4;

    private ImageView rainbow;
    private ImageView bag;

    /**
     * Display size in pixels, captured once at construction and passed as start or end values, so
     * on a 1080 px wide display cloud1 gets a start value of 1080.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Created in initViews, which every constructor calls, so it is set once the view exists.
     */
    private TkzcAnimator animHelper;

    public TkzcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public TkzcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TkzcView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The caller's listener is attached only to the last stage, the fade of the panel, so it does
     * not report the cloud or stone stages.
     */
    public void startAnimation(Animator.AnimatorListener listener) {
        // Clouds and rainbow are set GONE here and turned VISIBLE only when cloudSet starts, so
        // they are not shown at their resting place while the first stage runs.
        hideSprites();
        ObjectAnimator bindBgFromBottomAnim = animHelper.translateY(this, screenHeight, 0,
                1000);
        ObjectAnimator bindBgFadeInAnimTop = animHelper.fadeOut(this, 1000);
        bindBgFadeInAnimTop.addListener(listener);
        // 云朵动画
        ObjectAnimator cloudYun1Anim = animHelper.translateX(cloud1, screenWidth, 0, 1000);
        ObjectAnimator cloudYun2Anim = animHelper.translateX(cloud2, -screenWidth, 0, 1000);
        ObjectAnimator cloudYun3Anim = animHelper.translateX(cloud3, -screenWidth, 0, 1000);
        ObjectAnimator cloudYun4Anim = animHelper.translateX(cloud4, screenWidth, 0, 1000);
        ObjectAnimator caihongAnim = animHelper.fadeIn(rainbow, 1000);

        AnimatorSet cloudSet = new AnimatorSet();
        cloudSet.playTogether(cloudYun1Anim, cloudYun2Anim, cloudYun3Anim, cloudYun4Anim, caihongAnim);
        // Reverses hideSprites at the moment the cloud group begins.
        cloudSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                showSprites();
            }
        });
        // 石头动画
        ObjectAnimator shitou1Anim = animHelper.translateYDelayed(stone1, 0, screenHeight, 1000, 0);
        ObjectAnimator shitou2Anim = animHelper.translateYDelayed(stone2, 0, screenHeight, 1000, 500);
        ObjectAnimator shitou3Anim = animHelper.translateYDelayed(stone3, 0, screenHeight, 1000, 500);
        ObjectAnimator shitou4Anim = animHelper.translateYDelayed(stone4, 0, screenHeight, 1000, 1000);

        AnimatorSet stoneSet = new AnimatorSet();
        stoneSet.playTogether(shitou1Anim, shitou2Anim, shitou3Anim, shitou4Anim);
        // 承包和云朵动画
        ObjectAnimator chengbaoAnim = animHelper.floatY(bag, 0f, 70f, 1500);

        ObjectAnimator yun1RepeatAnim = animHelper.floatY(cloud1, 0f, 30f, 1500);
        ObjectAnimator yun2RepeatAnim = animHelper.floatY(cloud2, 0f, 30f, 1500);
        ObjectAnimator yun3RepeatAnim = animHelper.floatY(cloud3, 0f, 30f, 1500);
        ObjectAnimator yun4RepeatAnim = animHelper.floatY(cloud4, 0f, 30f, 1500);

        AnimatorSet repeatAnimSet = new AnimatorSet();
        repeatAnimSet.playTogether(chengbaoAnim, yun1RepeatAnim, yun2RepeatAnim, yun3RepeatAnim, yun4RepeatAnim);

        // Stages are passed in the order entry, clouds, stones, floating, fade, and the caller's
        // listener rides on the last one.
        animHelper.playInOrder(bindBgFromBottomAnim, cloudSet, stoneSet, repeatAnimSet, bindBgFadeInAnimTop);
    }

    private void hideSprites() {
        cloud1.setVisibility(GONE);
        cloud2.setVisibility(GONE);
        cloud3.setVisibility(GONE);
        cloud4.setVisibility(GONE);
        rainbow.setVisibility(GONE);
    }

    private void showSprites() {
        cloud1.setVisibility(VISIBLE);
        cloud2.setVisibility(VISIBLE);
        cloud3.setVisibility(VISIBLE);
        cloud4.setVisibility(VISIBLE);
        rainbow.setVisibility(VISIBLE);
    }

    /**
     * The layout is inflated with this view as root, so the found images are children of this
     * panel.
     */
    private void initViews(Context context) {
        animHelper = new TkzcAnimator();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        View view = LayoutInflater.from(context).inflate(R.layout.gift_layout_tkzc_view, this);

        cloud1 = view.findViewById(R.id.iv_tkzc_yun_1);
        cloud2 = view.findViewById(R.id.iv_tkzc_yun_2);
        cloud3 = view.findViewById(R.id.iv_tkzc_yun_3);
        cloud4 = view.findViewById(R.id.iv_tkzc_yun_4);

        stone1 = view.findViewById(R.id.iv_tkzc_shitou_1);
        stone2 = view.findViewById(R.id.iv_tkzc_shitou_2);
        stone3 = view.findViewById(R.id.iv_tkzc_shitou_3);
        stone4 = view.findViewById(R.id.iv_tkzc_shitou_4);

        rainbow = view.findViewById(R.id.iv_tkzc_caihong);
        bag = view.findViewById(R.id.iv_tkzc_chengbao);
    }

    /**
     * Only cancels through the helper; sprite visibility stays as the animation last set it.
     */
    public void stopAnimation() {
        if (animHelper != null) {
            animHelper.cancel();
        }
    }
}
