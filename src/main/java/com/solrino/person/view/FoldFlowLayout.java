/*
 * A flow tag layout that, while folded, clips its height to the first FOLDED_LINES rows of
 * children. The base measure runs first, then the children are walked again and wrapped as the
 * flow wraps them to find the folded height. setFold asks for a new layout only when the value
 * actually changes.
 */
package com.solrino.person.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.base.view.tag.FlowTagLayout;

/**
 * A flow of tags that, folded, shows only its first FOLDED_LINES lines.
 */
public class FoldFlowLayout extends FlowTagLayout {

    private static final int FOLDED_LINES = 2;

    private boolean fold;

    public FoldFlowLayout(Context context) {
        super(context);
    }

    public FoldFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFold(boolean fold) {
        if (this.fold != fold) {
            this.fold = fold;
            requestLayout();
        }
    }

    public boolean isFold() {
        return fold;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Unfolded, the base class's measured size stands.
        if (!fold) {
            return;
        }
        int maxRight = getMeasuredWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int lineHeight = 0;
        int lines = 1;
        int height = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gone children take no space, matching how they are skipped in layout.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children must have MarginLayoutParams; SearchHistoryAdapter gives its tags
            // MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > left padding check keeps a child wider than the row on its own line instead
            // of wrapping forever.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                if (lines == FOLDED_LINES) {
                    break;
                }
                lines++;
                height += lineHeight;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        height += lineHeight + getPaddingBottom();
        // Taking the minimum means folding can only shrink the base height, never grow it. The
        // width is kept as measured.
        setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), height));
    }
}
