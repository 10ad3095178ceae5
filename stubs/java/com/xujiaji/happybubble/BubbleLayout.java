// Stand-in for the HappyBubble library: a rounded bubble with a small pointer ("look") on one edge.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    /** The edge the pointer sits on. */
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;
    private final int lookWidth;
    private final int lookLength;
    private Look look = Look.BOTTOM;
    /** Distance of the pointer's left (or top) side from the bubble's left (or top) edge; -1 centres it. */
    private int lookPosition = -1;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // XML attributes in attrs are never read here, so the colour, radius and pointer sizes are
        // fixed; HappyBubble's BubbleLayout reads them from attrs.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        lookWidth = (int) (14 * density);
        lookLength = (int) (7 * density);
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        applyPadding();
    }

    public void setLook(Look look) {
        this.look = look;
        applyPadding();
        invalidate();
    }

    public int getLookWidth() {
        return lookWidth;
    }

    public void setLookPosition(int position) {
        lookPosition = position;
        invalidate();
    }

    private void applyPadding() {
        int pad = (int) radius / 2;
        setPadding(pad + (look == Look.LEFT ? lookLength : 0), pad + (look == Look.TOP ? lookLength : 0),
                pad + (look == Look.RIGHT ? lookLength : 0), pad + (look == Look.BOTTOM ? lookLength : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        rect.set(look == Look.LEFT ? lookLength : 0, look == Look.TOP ? lookLength : 0,
                w - (look == Look.RIGHT ? lookLength : 0), h - (look == Look.BOTTOM ? lookLength : 0));
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        boolean horizontal = look == Look.TOP || look == Look.BOTTOM;
        int span = horizontal ? w : h;
        int start = lookPosition < 0 ? (span - lookWidth) / 2 : lookPosition;
        start = Math.max((int) radius, Math.min(start, span - lookWidth - (int) radius));
        path.moveTo(horizontal ? start : (look == Look.LEFT ? lookLength : w - lookLength),
                horizontal ? (look == Look.TOP ? lookLength : h - lookLength) : start);
        if (look == Look.TOP) {
            path.lineTo(start + lookWidth / 2f, 0);
            path.lineTo(start + lookWidth, lookLength);
        } else if (look == Look.BOTTOM) {
            path.lineTo(start + lookWidth / 2f, h);
            path.lineTo(start + lookWidth, h - lookLength);
        } else if (look == Look.LEFT) {
            path.lineTo(0, start + lookWidth / 2f);
            path.lineTo(lookLength, start + lookWidth);
        } else {
            path.lineTo(w, start + lookWidth / 2f);
            path.lineTo(w - lookLength, start + lookWidth);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
