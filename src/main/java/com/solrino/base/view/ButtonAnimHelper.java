/*
 * Runs one looping guide animation at a time through a single shared instance. The button's
 * horizontal scale pulses between 1 and 1.1, and an optional effect view fades in and out.
 * startAnim always calls stopAnim first, so the fields hold only the current pair. The views stay
 * referenced until the next stopAnim.
 */
package com.solrino.base.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 按钮引导动画：按钮轻轻缩放，动效 View 淡入淡出，同一时间只有一组在播放
 */
public class ButtonAnimHelper {

    private static final ButtonAnimHelper INSTANCE = new ButtonAnimHelper();

    private ObjectAnimator buttonAnimator;
    private ObjectAnimator effectAnimator;
    private View effectView;

    public static ButtonAnimHelper getInstance() {
        return INSTANCE;
    }

    public void startAnim(View button, View effect) {
        stopAnim();
        buttonAnimator = ObjectAnimator.ofFloat(button, View.SCALE_X, 1f, 1.1f);
        buttonAnimator.setRepeatMode(ValueAnimator.REVERSE);
        buttonAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE with INFINITE repeats makes each 500 ms pass run one way, so one full pulse,
        // from 1 to 1.1 and back, takes 1000 ms.
        buttonAnimator.setDuration(500);
        buttonAnimator.start();
        if (effect != null) {
            effectView = effect;
            effect.setVisibility(View.VISIBLE);
            effectAnimator = ObjectAnimator.ofFloat(effect, View.ALPHA, 0f, 1f);
            effectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            effectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            effectAnimator.setDuration(500);
            effectAnimator.start();
        }
    }

    public void stopAnim() {
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
            // cancel leaves the property at whatever value it had reached, such as 1.06, so the
            // scale is set back to 1 by hand.
            View target = (View) buttonAnimator.getTarget();
            if (target != null) {
                target.setScaleX(1f);
            }
            buttonAnimator = null;
        }
        if (effectAnimator != null) {
            effectAnimator.cancel();
            effectAnimator = null;
        }
        if (effectView != null) {
            effectView.setVisibility(View.GONE);
            effectView = null;
        }
    }
}
