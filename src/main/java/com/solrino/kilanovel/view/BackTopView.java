package com.solrino.kilanovel.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solrino.kilanovel.R;

/**
 * "返回顶部"按钮，通过透明度动画显示和隐藏
 */
public class BackTopView extends FrameLayout {
    /**
     * hide() and show() check the previous animator's isRunning() before building a new one, so a
     * second call does not restart a fade already in progress.
     */
    ObjectAnimator hideAnimator;
    ObjectAnimator showAnimator;

    public BackTopView(Context context) {
        this(context, null);
    }

    public BackTopView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BackTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_tab_refresh, this, true);
    }

    public void hide() {
        // Fully transparent already counts as hidden; a view part-way through fading in still
        // passes and fades out from alpha 1.
        if (getAlpha() == 0) return;
        if (hideAnimator != null && hideAnimator.isRunning()) return;
        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        hideAnimator.setDuration(300);
        hideAnimator.start();
    }

    public void show() {
        // Any alpha above zero counts as shown, unless a fade-out is running; that fade-out is
        // cancelled and the view fades back in from its current alpha.
        if (hideAnimator != null && hideAnimator.isRunning()) hideAnimator.cancel();
        else if (getAlpha() > 0) return;
        if (showAnimator != null && showAnimator.isRunning()) return;
        showAnimator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1);
        showAnimator.setDuration(300);
        showAnimator.start();
    }
}
