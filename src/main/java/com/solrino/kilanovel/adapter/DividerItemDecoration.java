/*
 * Item decoration that paints, after the children are drawn, a bottom line and a right line inside
 * each visible child's bounds.
 */
package com.solrino.kilanovel.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Lines of a colour, width dp thick, under and beside each item of a list or grid. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int width;

    public DividerItemDecoration(Context context, int color, int widthDp) {
        paint.setColor(color);
        // dp to px with rounding and a floor of one pixel: 1 dp at density 2.75 gives 3 px, and 0
        // dp still draws 1 px.
        width = Math.max(1, Math.round(widthDp * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawn over the child, inside its bottom and right edges, so no offsets are reserved
            // and the lines cover the item's own pixels.
            canvas.drawRect(child.getLeft(), child.getBottom() - width, child.getRight(), child.getBottom(), paint);
            canvas.drawRect(child.getRight() - width, child.getTop(), child.getRight(), child.getBottom(), paint);
        }
    }
}
