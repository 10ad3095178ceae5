/*
 * A progress bar whose maximum is fixed at MAX_SECONDS, so callers set progress in whole recorded
 * seconds; for example, 30 fills it halfway.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 录屏进度：进度为已录秒数，满 {@link #MAX_SECONDS} 秒
 */
public class ScreenRecordProgressBar extends HorizontalProgressBar {

    public static final int MAX_SECONDS = 60;

    public ScreenRecordProgressBar(Context context) {
        this(context, null);
    }

    public ScreenRecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the two-argument constructor, which the one-argument constructor also reaches
        // through this(context, null).
        setMax(MAX_SECONDS);
    }
}
