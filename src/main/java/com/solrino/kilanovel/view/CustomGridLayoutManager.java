/*
 * Lets a grid RecyclerView size itself to its content under wrap_content. onMeasure runs
 * measureScrapChild once per adapter position, which writes a width and height including margins
 * into the shared measuredSize array, and adds one row (vertical) or one column (horizontal) for
 * every spanCount items. An EXACTLY spec on either axis replaces the computed size with the spec
 * size, while AT_MOST and UNSPECIFIED keep the computed content size.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager {

    private int[] measuredSize = new int[2];

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 当测量的时候兼容wrap_content
     *
     * @param recycler
     * @param state
     * @param widthSpec
     * @param heightSpec
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int currentMeasureWidth = 0;
        int currentMeasureHeight = 0;
        int itemCount = getItemCount();
        int spanCount = getSpanCount();
        // Vertical example: 7 items of 100 by 50 with spanCount 3 start rows at 0, 3 and 6, giving
        // height 150 and width 100 × 3 = 300; horizontal grids add widths per column and take the
        // first item's height, and no items leave both at 0.
        for (int i = 0; i < itemCount; i++) {
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measuredSize);
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                if (i % spanCount == 0) {
                    currentMeasureWidth += measuredSize[0];
                }
                if (i == 0) {
                    currentMeasureHeight = measuredSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    currentMeasureHeight += measuredSize[1];
                }
                if (i == 0) {
                    currentMeasureWidth = measuredSize[0] * spanCount;
                }
            }
        }

        // The EXACTLY case falls through into empty cases, so under AT_MOST the content width is
        // used even when it exceeds widthSize.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                currentMeasureWidth = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                currentMeasureHeight = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(currentMeasureWidth, currentMeasureHeight);

    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        if (position >= getItemCount()) {
            return;
        }
        try {
            // The view fetched is the one for position 0 on every call, so each item is sized like
            // the first; position only decides the early return above.
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // The measured view goes back to the recycler so the normal layout pass can reuse
                // it.
                recycler.recycleView(view);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
