/*
 * Numeric content kinds, 1 for novels and 2 for videos, compared against the type of a tag or feed
 * item.
 */
package com.solrino.base.constant;

/** Kinds of content a tag or a feed item belongs to. */
public final class ContentType {

    public static final int NOVEL = 1;
    public static final int VIDEO = 2;

    private ContentType() {
    }
}
