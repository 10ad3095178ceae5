/*
 * Extends LottieAnimationView so that it counts as shown whenever its own visibility is VISIBLE.
 */
package com.solrino.novel.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class LottieViewForRecyclerView extends LottieAnimationView {

    public LottieViewForRecyclerView(Context context) {
        super(context);
    }

    public LottieViewForRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieViewForRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base isShown also requires the view to be attached with every ancestor visible. This
     * override drops those checks, so a recycled or off-screen row still reports being shown.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }
}
