/*
 * The same falling sprite as Flake, made through its own create so that the result is typed
 * SurfaceFlake.
 */
package com.solrino.base.gift.nsjl;

import android.graphics.Paint;

/**
 * SurfaceView 上飘落的花瓣，见 {@link Flake}
 */
public class SurfaceFlake extends Flake {

    private SurfaceFlake(int viewWidth, int viewHeight, Paint paint, int size) {
        super(viewWidth, viewHeight, paint, size);
    }

    /**
     * Hides Flake.create, so a call through Flake.create still yields a plain Flake.
     */
    public static SurfaceFlake create(int index, int viewWidth, int viewHeight, Paint paint, int size) {
        return new SurfaceFlake(viewWidth, viewHeight, paint, size);
    }
}
