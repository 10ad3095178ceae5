/*
 * Frame layout that wraps one ImageView and toggles a checked state on each click. The click
 * handler flips the state, swaps the image between the active and inactive resources, and calls
 * the OnSparkEventListener through onEvent. Only when the new state is checked does it scale the
 * icon from 60% to full size over 300 ms, with start and end callbacks. setChecked changes the
 * state and image with no callback or animation, so it suits restoring state from data.
 */
package com.solrino.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.R;

/**
 * 点赞按钮：点击切换选中状态并回调，选中时图标弹跳一下
 */
public class SparkButton extends FrameLayout {

    /**
     * Created and centred in code, so no layout file is needed; every image change goes through
     * updateImage.
     */
    private final ImageView imageView;
    private int activeImage = R.drawable.icon_spark_active;
    private int inactiveImage = R.drawable.icon_spark_inactive;
    private boolean checked;
    private OnSparkEventListener listener;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateImage();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the new state, so a click that checks the button passes
                // true.
                setChecked(!checked);
                if (listener != null) {
                    listener.onEvent(imageView, checked);
                }
                // Unchecking never animates.
                if (checked) {
                    playAnimation();
                }
            }
        });
    }

    public void setEventListener(OnSparkEventListener listener) {
        this.listener = listener;
    }

    public void setActiveImage(int resId) {
        activeImage = resId;
        updateImage();
    }

    public void setInactiveImage(int resId) {
        inactiveImage = resId;
        updateImage();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateImage();
    }

    private void updateImage() {
        imageView.setImageResource(checked ? activeImage : inactiveImage);
    }

    public void playAnimation() {
        // Cancelling first makes a fast repeat restart from 0.6 instead of continuing the scale
        // already running.
        imageView.animate().cancel();
        imageView.setScaleX(0.6f);
        imageView.setScaleY(0.6f);
        if (listener != null) {
            // The start callback fires before the animation runs, with the state already updated.
            listener.onEventAnimationStart(imageView, checked);
        }
        imageView.animate().scaleX(1f).scaleY(1f).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            // checked is read when the animation ends, so if setChecked changed it
                            // in the meantime, the end callback reports the newer value.
                            listener.onEventAnimationEnd(imageView, checked);
                        }
                    }
                }).start();
    }
}
