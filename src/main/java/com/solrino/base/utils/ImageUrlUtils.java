/*
 * The gif check is done entirely by DensityUtils.isGif, which receives the url unchanged.
 */
package com.solrino.base.utils;

import com.solrino.library.utils.display.DensityUtils;

/** Checks on image urls. */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    /** True for a gif, by the url's extension. */
    public static boolean isGif(String url) {
        return DensityUtils.isGif(url);
    }
}
