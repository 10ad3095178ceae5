/*
 * A cubic ease-out that maps input t to (t-1)^3+1: 0 gives 0, 0.5 gives 0.875, and 1 gives 1.
 */
package com.solrino.library.view;

import android.view.animation.Interpolator;

/**
 * 先快后慢的减速插值
 */
public class SmoothInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = input - 1;
        return t * t * t + 1;
    }
}
