/*
 * Runs a short on-screen countdown. On each tick it shows the current second in the given view,
 * makes the view visible and plays a fade-in and a grow-then-shrink pulse on it. The listener is
 * told once when the first tick arrives, and again each time a pulse ends. onFinish does nothing.
 */
package com.solrino.kilanovel.view;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.kilanovel.R;

public class CountdownPulseTimer extends CountDownTimer
{

    /**
     * With 1000 ms ticks, the remaining times arrive near 3100, 2100 and 1100 ms and divide down
     * to 3, 2 and 1. The extra 100 ms keeps the first tick from landing just under 3000 and
     * showing 2.
     */
    private static final int TOTAL_MILLIS = 3100;

    private static final int INTERVAL_MILLIS = 1000;

    private View countdownView;

    private boolean started;

    private CountdownListener listener;

    private ScaleAnimation pulse;

    private AlphaAnimation fadeIn;

    public CountdownPulseTimer(View view)
    {
        this(TOTAL_MILLIS, INTERVAL_MILLIS, view);
    }

    public CountdownPulseTimer(long totalMillis, long interval, View view)
    {
        super(totalMillis, interval);

        this.countdownView = view;

        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);

        // Scales from 10% to full size about the view's centre. The single reversed repeat makes
        // each pulse grow for 500 ms and then shrink back, lasting about one tick interval.
        pulse = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(500);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The listener may still be null, since it is only supplied through setListener
                // after construction.
                if (null != listener)
                {
                    listener.onPulseEnd();
                }
            }
        });

    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // started is never reset, so onCountdownStart fires only on the first tick in this timer
        // object's life.
        if (!started)
        {
            started = true;
            if (null != listener)
            {
                listener.onCountdownStart();
            }
        }
        if (countdownView instanceof ImageView)
        {
            // Integer division turns the remaining milliseconds into whole seconds. Any value
            // other than 1, 2 or 3 leaves the current image unchanged.
            long currentCount = millisUntilFinished / 1000;
            if (currentCount == 1)
            {
                ((ImageView)countdownView).setImageResource(R.drawable.pic_countdown_1);
            }
            else if ((currentCount == 2))
            {
                ((ImageView)countdownView).setImageResource(R.drawable.pic_countdown_2);
            }
            else if ((currentCount == 3))
            {
                ((ImageView)countdownView).setImageResource(R.drawable.pic_countdown_3);
            }
        }
        else if (countdownView instanceof TextView)
        {
            ((TextView)countdownView).setText(String.valueOf(millisUntilFinished / 1000));
        }
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setEnabled(false);
        countdownView.startAnimation(fadeIn);

        countdownView.startAnimation(pulse);
    }

    public void setListener(CountdownListener listener)
    {
        this.listener = listener;
    }

    public interface CountdownListener
    {
        public abstract void onCountdownStart();

        public abstract void onPulseEnd();
    };

}
