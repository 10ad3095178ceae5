/*
 * Inflates its layout once in the constructor and keeps the title, belonging title, progress bar
 * and message views for the setters. Finished, loading and error states all write to the same
 * message line, with one colour for normal states and another for errors.
 */
package com.solrino.person.down;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrino.person.R;

/**
 * The download part of a downloaded work: its title, what it belongs to, and the progress or the
 * state of the download.
 */
public class DownItemCompatView extends LinearLayout {

    private TextView titleView;
    private TextView belongTitleView;
    private ProgressBar progressBar;
    private TextView messageView;

    public DownItemCompatView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.person_down_item_compat, this, true);
        titleView = findViewById(R.id.tv_room_title);
        belongTitleView = findViewById(R.id.tv_down_belong_title);
        progressBar = findViewById(R.id.pb_down_progress);
        messageView = findViewById(R.id.tv_down_msg);
    }

    public void setmTvTitle(String title) {
        titleView.setText(title);
    }

    public void setmBelongTitle(String belongTitle) {
        belongTitleView.setText(belongTitle);
        // An empty belonging title hides its line instead of leaving a blank gap.
        belongTitleView.setVisibility(TextUtils.isEmpty(belongTitle) ? GONE : VISIBLE);
    }

    /**
     * A finished download: the message and the size, without the bar.
     */
    public void setFinishMsg(String message, String size) {
        progressBar.setVisibility(GONE);
        // E.g. message "Done" and size "12 MB" give "Done 12 MB"; an empty message shows the size
        // alone.
        messageView.setText(TextUtils.isEmpty(message) ? size : message + " " + size);
        messageView.setTextColor(getResources().getColor(R.color.color_989A9B));
    }

    /**
     * Loading and error messages leave the bar's visibility as it was.
     */
    public void setLoadingMsg(String message) {
        messageView.setText(message);
        messageView.setTextColor(getResources().getColor(R.color.color_989A9B));
    }

    public void setErrorMsg(String message) {
        messageView.setText(message);
        messageView.setTextColor(getResources().getColor(R.color.color_FF8383));
    }

    /**
     * Shows the bar at current of total bytes.
     */
    public void setBarProgress(long current, long total) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        // Percent in long arithmetic: 50 of 200 bytes gives 25; a total of 0 or less shows 0
        // rather than dividing by zero.
        progressBar.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
    }
}
