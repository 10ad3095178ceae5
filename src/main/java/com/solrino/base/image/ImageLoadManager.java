/*
 * Adds nothing to ImageLoader; its private constructor leaves only the inherited static loads.
 */
package com.solrino.base.image;

import com.solrino.base.imageloader.ImageLoader;

/** The image loads of {@link ImageLoader} under the name some callers use. */
public final class ImageLoadManager extends ImageLoader {

    private ImageLoadManager() {
    }
}
