/*
 * Reserves a bottom inset under each qualifying item in getItemOffsets and paints a bar in the
 * divider colour into exactly that space in onDraw. Both steps use hasLine, so the reserved space
 * and the drawing always match.
 */
package com.solrino.base.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;

/**
 * 纵向列表项之间的分割线，高 heightDp；drawAfterLast 为 true 时最后一项下方也画
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final boolean drawAfterLast;
    private final Paint paint = new Paint();

    public LineItemDecoration(Context context, float heightDp, boolean drawAfterLast) {
        // Converted to pixels and truncated, but never below 1. For example, 0.3 dp at density 2
        // is 0.6, which the cast makes 0 and max raises to 1.
        height = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                context.getResources().getDisplayMetrics()));
        this.drawAfterLast = drawAfterLast;
        paint.setColor(context.getResources().getColor(R.color.views_divider));
    }

    private boolean hasLine(View view, RecyclerView parent, int itemCount) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position never get a line; the last item gets one only when
        // drawAfterLast is set.
        return position >= 0 && (drawAfterLast || position < itemCount - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasLine(view, parent, state.getItemCount())) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent, state.getItemCount())) {
                // onDraw paints beneath the item views, so the bar fills the child's width
                // directly below its bottom edge.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }
}
