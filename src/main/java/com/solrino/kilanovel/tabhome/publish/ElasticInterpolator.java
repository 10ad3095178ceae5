/*
 * Interpolator with an elastic overshoot: 2^(-10t)·sin((t−p/4)·2π/p)+1 with p=0.43, giving 0 at
 * t=0 and about 1 at t=1.
 */
package com.solrino.kilanovel.tabhome.publish;

import android.view.animation.Interpolator;

/**
 * 弹性回弹效果的插值器.
 */
public class ElasticInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return ease(input);
    }

    private float ease(float t) {
        double twoPi = 6.283185307179586D;
        float period = 0.43F;

        return (float) (Math.pow(2.0D, -10.0F * t)
                * Math.sin((t - period / 4.0F) * twoPi / period) + 1.0D);
    }
}
