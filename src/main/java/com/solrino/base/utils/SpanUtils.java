/*
 * Appends text, images and gaps into one SpannableStringBuilder, recording in segmentStart where
 * the latest piece begins. setForegroundColor and setBold style from segmentStart to the current
 * end, so they must follow the append they are meant for. A SpanUtils made by with sizes images to
 * the view's text and sets the result on that view in create. One made by the public constructor
 * uses the application context and the images' intrinsic sizes. createImageSpan stands apart and
 * works on a fresh SpannableString.
 */
package com.solrino.base.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrino.base.AppContextHolder;

/**
 * Builds styled text: each append starts a segment, and the setters that follow style that
 * segment; create gives the text and, when made for a TextView, puts it there.
 */
public class SpanUtils {

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start of the most recent append; the style setters cover from here to the end of the
     * builder.
     */
    private int segmentStart;

    public SpanUtils() {
        this(null);
    }

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        // Taken before appending, so appending "ab" after "xyz" marks 3 and the next setter styles
        // characters 3 to 5.
        segmentStart = builder.length();
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    /** Appends an image; align is one of DynamicDrawableSpan's ALIGN_ values. */
    public SpanUtils appendImage(int drawableRes, int align) {
        segmentStart = builder.length();
        Drawable drawable = ContextCompat.getDrawable(textView != null ? textView.getContext()
                : AppContextHolder.getInstance().getContext(), drawableRes);
        if (drawable != null) {
            if (textView != null) {
                // The icon becomes a square as tall as the text size, so 42 px text gives a 42 by
                // 42 px image.
                int size = (int) textView.getTextSize();
                drawable.setBounds(0, 0, size, size);
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            // A single space is added as the character the image span replaces.
            builder.append(" ");
            builder.setSpan(new ImageSpan(drawable, align), segmentStart, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Appends a gap of the given width in pixels, drawn as a transparent image. */
    public SpanUtils appendSpace(int widthPx) {
        segmentStart = builder.length();
        Drawable space = new ColorDrawable(Color.TRANSPARENT);
        // A transparent box widthPx wide and 1 px high, so appendSpace(12) leaves a 12 px gap with
        // almost no height.
        space.setBounds(0, 0, widthPx, 1);
        builder.append(" ");
        builder.setSpan(new ImageSpan(space), segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on this colour.
        builder.setSpan(new ForegroundColorSpan(color), segmentStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setBold() {
        builder.setSpan(new StyleSpan(Typeface.BOLD), segmentStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        if (textView != null) {
            textView.setText(builder);
        }
        // The same builder is returned on every call, so later appends also change text that was
        // already handed out.
        return builder;
    }

    /**
     * Text with the characters from start to end replaced by an image drawn at the given bounds;
     * a range outside the text leaves it plain.
     */
    public static SpannableString createImageSpan(String text, int drawableRes, int start, int end,
                                                  int left, int top, int width, int height) {
        SpannableString spannable = new SpannableString(text);
        // start must be at least 0, end at most the length, and start below end; otherwise no
        // image is set.
        if (start < 0 || end > text.length() || start >= end) {
            return spannable;
        }
        Drawable drawable = ContextCompat.getDrawable(AppContextHolder.getInstance().getContext(), drawableRes);
        if (drawable != null) {
            // ImageSpan draws within these bounds, so left and top shift the picture inside the
            // space of the replaced characters, and width and height set its size.
            drawable.setBounds(left, top, left + width, top + height);
            spannable.setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
