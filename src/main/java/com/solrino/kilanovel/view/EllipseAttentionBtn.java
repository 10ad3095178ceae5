/*
 * A Lottie animation view that loads a fixed JSON animation and its image folder from assets in
 * every constructor and plays it once on demand. playAttentionAnimation shows the view, rewinds to
 * progress 0 and hides the view again when the animation ends or is cancelled. The animating flag
 * keeps a second call from restarting a run in progress. reset rewinds to the start and clears the
 * flag.
 */
package com.solrino.kilanovel.view;

import android.animation.Animator;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class EllipseAttentionBtn extends LottieAnimationView {

    /**
     * Public so callers can read or clear it; it is true from the start of a play until end,
     * cancel or reset.
     */
    public boolean animating = false;

    public EllipseAttentionBtn(Context context) {
        super(context);
        setupAnimation(context);
    }

    public EllipseAttentionBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupAnimation(context);
    }

    public EllipseAttentionBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAnimation(context);
    }

    private void setupAnimation(Context context) {
        setAnimation("ellipse_attention_btn.json");
        setImageAssetsFolder("ellipse_attention_btn_imgs");
    }

    public void playAttentionAnimation() {
        // Calls made while a run is active are ignored.
        if (!animating) {
            animating = true;
            setVisibility(VISIBLE);
            setProgress(0);
            playAnimation();

            addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    // INVISIBLE rather than GONE keeps the view's space in the layout after it
                    // hides.
                    setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                    setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public void reset() {
        setProgress(0);
        animating = false;
    }
}
