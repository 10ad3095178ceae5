/*
 * Paints a half-transparent dark layer over its whole area and then clears one rectangle per
 * target view, so those targets show through. setTargetViews keeps up to four non-null targets and
 * the dismiss listener, then asks for a redraw. A tap release calls that listener. The view
 * consumes every touch, so nothing beneath it receives input while it is shown.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-use overlay: it dims the screen except for the views it points at, and goes away on
 * a tap, telling its dismiss listener.
 */
public class GuideView extends FrameLayout {

    public interface GuideDismissListener {
        void onDismiss();
    }

    private final List<View> targets = new ArrayList<>();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GuideDismissListener dismissListener;

    public GuideView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        // A software layer gives the CLEAR paint a buffer of this view's own to erase into.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setTargetViews(View first, View second, View third, View fourth, GuideDismissListener listener) {
        targets.clear();
        for (View view : new View[]{first, second, third, fourth}) {
            if (view != null) {
                targets.add(view);
            }
        }
        this.dismissListener = listener;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.black_alpha50p));
        int[] self = new int[2];
        getLocationOnScreen(self);
        for (View target : targets) {
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            // Converts the target's screen position into this view's coordinates: a target at
            // (300, 900) on screen, with this view at (0, 100), is cleared from (300, 800).
            Rect rect = new Rect(location[0] - self[0], location[1] - self[1],
                    location[0] - self[0] + target.getWidth(), location[1] - self[1] + target.getHeight());
            canvas.drawRect(rect, clearPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release calls the listener, so a full tap calls onDismiss once; with no
        // listener set, taps are still consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && dismissListener != null) {
            dismissListener.onDismiss();
        }
        return true;
    }
}
