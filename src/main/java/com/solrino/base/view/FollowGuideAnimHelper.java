/*
 * A singleton that drives one floating guide view at a time. show() first calls stop(), which ends
 * any earlier animation and hides the earlier guide, then makes the new guide visible and bobs it
 * up and down without end. The helper keeps the animator and the guide so that stop() can reset
 * the guide's offset and hide it.
 */
package com.solrino.base.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 关注引导：引导 View 出现在关注按钮旁并上下浮动，stop 后隐藏
 */
public class FollowGuideAnimHelper {

    private static final FollowGuideAnimHelper INSTANCE = new FollowGuideAnimHelper();

    private ObjectAnimator animator;
    private View guideView;

    public static FollowGuideAnimHelper getInstance() {
        return INSTANCE;
    }

    public void show(View anchor, View guide) {
        // This runs before the null check, so show(null, null) still hides whatever guide was
        // active.
        stop();
        if (anchor == null || guide == null) {
            return;
        }
        guideView = guide;
        guide.setVisibility(View.VISIBLE);
        // The distance is 6 dp in pixels; for example, at density 3 the guide rises 18 px and
        // comes back every 600 ms.
        float distance = 6 * guide.getResources().getDisplayMetrics().density;
        animator = ObjectAnimator.ofFloat(guide, View.TRANSLATION_Y, 0, -distance);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(600);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (guideView != null) {
            // The offset is reset after cancel(), so the guide rests at its layout position, not
            // mid-bounce.
            guideView.setTranslationY(0);
            guideView.setVisibility(View.GONE);
            guideView = null;
        }
    }
}
