package com.solrino.base.imageloader;

/** An {@link ImageLoadCallback} under the name some callers use. */
public abstract class ImageLoadListener<T> extends ImageLoadCallback<T> {
}
