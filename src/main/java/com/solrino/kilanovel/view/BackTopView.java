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
     * Each call to hide() or show() builds a new animator, so the isRunning() check on the fresh
     * instance never stops a second fade.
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
        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        if (hideAnimator.isRunning()) return;
        hideAnimator.setDuration(300);
        hideAnimator.start();
    }

    public void show() {
        // Any alpha above zero counts as shown, so show() during a fade-out does nothing and the
        // view ends hidden.
        if (getAlpha() > 0) return;
        showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        if (showAnimator.isRunning()) return;
        showAnimator.setDuration(300);
        showAnimator.start();
    }
}
