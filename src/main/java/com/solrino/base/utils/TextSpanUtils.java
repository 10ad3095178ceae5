/*
 * Forwards addIconSpan's text, drawable, character range and icon bounds unchanged to
 * SpanUtils.createImageSpan and returns its span string.
 */
package com.solrino.base.utils;

import android.text.SpannableString;

/** The image span of {@link SpanUtils#createImageSpan} under the name some callers use. */
public final class TextSpanUtils {

    private TextSpanUtils() {
    }

    public static SpannableString addIconSpan(String text, int drawableRes, int start, int end,
                                              int left, int top, int width, int height) {
        return SpanUtils.createImageSpan(text, drawableRes, start, end, left, top, width, height);
    }
}
