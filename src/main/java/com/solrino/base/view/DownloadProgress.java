package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.library.view.HorizontalProgressBar;

/**
 * 下载进度条
 */
public class DownloadProgress extends HorizontalProgressBar {

    public DownloadProgress(Context context) {
        super(context);
    }

    public DownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
