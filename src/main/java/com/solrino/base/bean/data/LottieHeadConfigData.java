/*
 * Pairs a LottieHeaderAnimation with a LottieHeaderFrame; either may be null, as nothing in the
 * class sets them.
 */
package com.solrino.base.bean.data;

public class LottieHeadConfigData implements BaseData {
    private LottieHeaderAnimation animation;
    private LottieHeaderFrame frame;

    public LottieHeaderAnimation getAnimation() {
        return animation;
    }

    public LottieHeaderFrame getFrame() {
        return frame;
    }
}
