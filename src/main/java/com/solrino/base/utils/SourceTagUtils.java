/*
 * Hands the source id to the inherited getColorRes and returns that colour resource unchanged; the
 * protected constructor allows subclasses.
 */
package com.solrino.base.utils;

/** The colour of a source tag, from the palette of {@link TagColorUtils}. */
public class SourceTagUtils extends TagColorUtils {

    protected SourceTagUtils() {
    }

    /** A colour resource, used both as the tag's background and as its text colour. */
    public static int getSourceTagBg(int sourceId) {
        return getColorRes(sourceId);
    }
}
