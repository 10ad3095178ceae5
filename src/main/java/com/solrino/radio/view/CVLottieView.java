/*
 * Lottie animation view whose isShown check looks only at its own visibility flag.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class CVLottieView extends LottieAnimationView {
    public CVLottieView(Context context) {
        super(context);
    }

    public CVLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CVLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The framework's isShown also needs every ancestor to be visible and the view to be attached;
     * this override drops both checks.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }
}
