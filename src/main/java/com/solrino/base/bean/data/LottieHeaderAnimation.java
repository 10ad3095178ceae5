/*
 * Wraps a single LottieAlphaAnimation, exposed by its getter and null until filled.
 */
package com.solrino.base.bean.data;

public class LottieHeaderAnimation implements BaseData {
    private LottieAlphaAnimation alphaAnimation;

    public LottieAlphaAnimation getAlphaAnimation() {
        return alphaAnimation;
    }
}
