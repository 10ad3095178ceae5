/*
 * Adds nothing to ImageLoader; callers use its inherited static loads.
 */
package com.solrino.base.imageloader;

/** The image loads of {@link ImageLoader} under the name some callers use. */
public final class ImageLoadHelper extends ImageLoader {

    private ImageLoadHelper() {
    }
}
