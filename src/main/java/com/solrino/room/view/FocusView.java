/*
 * A follow icon whose selector image switches to the followed look when playFollowAnimation marks
 * it selected. It then scales to 130 percent and back on both axes over 300 ms, and
 * startFollowAnim makes the same call.
 */
package com.solrino.room.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrino.room.R;

/** The round follow button of the landscape room; it pulses once when the follow is done. */
public class FocusView extends ImageView {

    private static final long PULSE_MILLIS = 300L;

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.selector_drawable_follow_yes_bg);
    }

    public void playFollowAnimation() {
        // Selected is set before the animation so the followed image is the one that pulses;
        // nothing here clears it again.
        setSelected(true);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(PULSE_MILLIS);
        set.start();
    }

    public void startFollowAnim() {
        playFollowAnimation();
    }
}
