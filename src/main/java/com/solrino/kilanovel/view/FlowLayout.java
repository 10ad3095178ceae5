/*
 * Places children from left to right and starts a new row when the next child would not fit, then
 * widens the children so each row fills its width. onMeasure builds the rows as FlowLine objects,
 * and onLayout positions children from those same rows, so layout depends on the latest measure
 * pass. The width comes from the screen rather than the parent, and the first row keeps 37 dp
 * clear on its right side.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.novel.reading.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    private float horizontalSpacing;
    private float verticalSpacing;
    private List<FlowLine> lines = new ArrayList<>();
    private int contentWidth;
    private FlowLine currentLine;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // Attribute index 3 gives the gap between children in a row and index 0 the gap between
        // rows; both default to 0 px.
        horizontalSpacing = typedArray.getDimension(3, 0);
        verticalSpacing = typedArray.getDimension(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        lines.clear();
        currentLine = null;
        // The width comes from the screen width, not from widthMeasureSpec, so this view always
        // measures as wide as the screen.
        int maxWidth = ScreenUtils.getScreenWidth(getContext());
        contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // measureChild takes this view's padding off the parent specs before it measures the
            // child.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            if (currentLine == null) {
                //第一行需要新建一个，并预留右侧宽度
                currentLine = new FlowLine(contentWidth, horizontalSpacing, true);
                currentLine.addChildView(childView);
                lines.add(currentLine);
            } else {
                if (currentLine.canFit(childView)) {
                    currentLine.addChildView(childView);
                } else {
                    currentLine = new FlowLine(contentWidth, horizontalSpacing, false);
                    currentLine.addChildView(childView);
                    lines.add(currentLine);
                }
            }
        }

        int desireHeight = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < lines.size(); i++) {
            desireHeight += lines.get(i).lineHeight;
        }
        // Each pair of adjacent rows gets one vertical gap: three rows of 40 px with 8 px spacing
        // and no padding give 40*3 + 2*8 = 136.
        desireHeight += (lines.size() - 1) * verticalSpacing;
        setMeasuredDimension(maxWidth, desireHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            FlowLine line = lines.get(i);
            // top moves down by each row's height, plus the vertical gap after every row except
            // the last; the float gap is truncated when it is added to the int.
            line.layoutChildren(top, left);
            top += line.lineHeight;
            if (i != lines.size() - 1) {
                top += verticalSpacing;
            }
        }
    }


    public class FlowLine {
        private float spacing;
        private List<View> views = new ArrayList<View>();
        private int lineHeight;
        private int lineWidth;
        private int maxWidth;

        /**
         * Field initializers run before the constructor body, so this value is ready when the
         * constructor subtracts it for the first row.
         */
        private int reservedWidth = ScreenUtils.dpToPx(
                AppManager.getInstance().getContext(), 37.0f);

        private boolean firstLine;

        public FlowLine(int maxWidth, float spacing, boolean firstLine) {
            this.firstLine = firstLine;
            this.maxWidth = maxWidth;
            this.spacing = spacing;
            if (firstLine) {
                // The first row subtracts the reservation here, so it keeps 37dp free.
                this.maxWidth = maxWidth - reservedWidth;
            }
        }

        public void addChildView(View childView) {
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // A first child wider than the row counts as exactly the row width, so that row has no
            // spare width to share.
            if (views.size() == 0) {
                if (childWidth > maxWidth) {
                    lineWidth = maxWidth;
                    lineHeight = childHeight;
                } else {
                    lineWidth = childWidth;
                    lineHeight = childHeight;
                }
            } else {
                // Each later child adds its width plus one gap, and the row height becomes the
                // tallest child so far.
                lineWidth += childWidth + spacing;
                lineHeight = lineHeight > childHeight ? lineHeight : childHeight;
            }
            views.add(childView);
        }

        public boolean canFit(View childview) {
            if (views.size() == 0) {
                return true;
            }

            if (firstLine && (childview.getMeasuredWidth() > maxWidth - lineWidth - spacing)) {
                return false;
            }

            // A child fits if its width is no more than the space left after one more gap: with
            // maxWidth 300, lineWidth 200 and spacing 10, widths up to 90 fit.
            return !(childview.getMeasuredWidth() > maxWidth - lineWidth - spacing);
        }

        public void layoutChildren(int top, int left) {
            int dealLeft = left;
            // 均分剩余宽度
            int interval = (maxWidth - lineWidth) / views.size();
            for (int i = 0; i < views.size(); i++) {
                View childView = views.get(i);
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();
                // Each child is measured again at its width plus its share and at its own height,
                // so shorter children stay at the top of the row.
                childView.measure(MeasureSpec.makeMeasureSpec(childWidth + interval, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                int newWidth = childView.getMeasuredWidth();
                childView.layout(dealLeft, top, dealLeft + newWidth, top + childHeight);
                dealLeft += newWidth + spacing;
            }
        }
    }
}
