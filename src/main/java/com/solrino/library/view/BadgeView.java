/*
 * Draws a small accent-colored oval and pins it to a corner of another view by sharing a
 * FrameLayout with it. setTargetView reuses the target's parent when that is already a
 * FrameLayout. Otherwise it swaps the target for a new wrapper in the same slot. The stored
 * gravity picks the corner.
 */
package com.solrino.library.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrino.library.R;

/**
 * 小红点：挂在目标 View 的一角，show/hide 控制显示
 */
public class BadgeView extends View {

    private int badgeGravity = Gravity.TOP | Gravity.RIGHT;

    /**
     * @param visible 创建后是否立即显示
     */
    public BadgeView(Context context, boolean visible) {
        super(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(getResources().getColor(R.color.views_accent));
        setBackground(dot);
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
            requestLayout();
        }
    }

    /**
     * 把目标 View 换成一个同位置的 FrameLayout，目标和小红点都放进去
     */
    public void setTargetView(View target) {
        // Leaving any earlier parent first lets a second call move the badge; an earlier wrapper
        // stays in place.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        // The badge is 8 dp square, for example 24 px at density 3, truncated rather than rounded.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(size, size, badgeGravity);
        ViewGroup parent = (ViewGroup) target.getParent();
        // Here the badge sits at the parent's corner, which is the target's corner only when the
        // target fills the parent.
        if (parent instanceof FrameLayout) {
            parent.addView(this, badgeParams);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        // The index and params are saved before removal, so the wrapper takes the target's exact
        // slot and size while the target fills the wrapper.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, badgeParams);
        parent.addView(container, index, targetParams);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
