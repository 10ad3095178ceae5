/*
 * Adds a chainable placeholder setter on top of DisplayOptions, returning the same object.
 */
package com.solrino.base.imageloader;

/** Display options for webp images. */
public class WebpLoadOptions extends DisplayOptions {

    public WebpLoadOptions setPlaceholderRes(int resId) {
        setPlaceholder(resId);
        return this;
    }
}
