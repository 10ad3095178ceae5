/*
 * Shows a join or joined label with a matching background and selected state. The pulse methods
 * shrink the button, switch the state at its smallest point and grow it back.
 */
package com.solrino.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.group.R;

/**
 * The join button of a group page: "join" or "joined", with a short pulse when the state changes.
 */
public class LottieButton extends FrameLayout {

    private final TextView textView;
    private boolean joined;

    public LottieButton(Context context) {
        this(context, null);
    }

    public LottieButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts as not joined, so text, background and selected state are all set before the
        // first draw.
        setJoined(false);
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
        textView.setText(joined ? R.string.group_joined : R.string.group_join);
        setBackgroundResource(joined ? R.drawable.group_bg_join_btn_joined : R.drawable.group_bg_join_btn);
        // Selected mirrors joined, so state-list drawables or colors can follow it.
        setSelected(joined);
    }

    public boolean isJoined() {
        return joined;
    }

    public void playJoinAnimation() {
        pulse(true);
    }

    public void playQuitAnimation() {
        pulse(false);
    }

    private void pulse(final boolean joinedAfter) {
        // Cancelling first drops any pending end action. A second pulse started within the first
        // 150 ms therefore stops the first pulse's state change from ever happening, and isJoined
        // keeps the old value until the midpoint.
        animate().cancel();
        animate().scaleX(0.8f).scaleY(0.8f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                setJoined(joinedAfter);
                animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
        }).start();
    }
}
