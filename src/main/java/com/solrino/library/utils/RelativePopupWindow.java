/*
 * Places a wrap-content popup around an anchor view by turning vertical and horizontal position
 * codes into drop-down offsets. showOnAnchor measures the content and picks yOff and xOff from the
 * codes, relative to the anchor's bottom-left corner. It then adds the caller's extra pixels and
 * shows the popup; showAt is the same call under another name.
 */
package com.solrino.library.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

/**
 * A popup placed relative to an anchor view. Vertical positions: 0 centred on the anchor,
 * 1 above it, 2 below it, 3 top edges aligned, 4 bottom edges aligned. Horizontal positions:
 * 0 centred, 1 left of it, 2 right of it, 3 left edges aligned, 4 right edges aligned.
 */
public class RelativePopupWindow extends PopupWindow {

    /**
     * Vertical codes; the horizontal codes below reuse the values 1 to 4 with other meanings, so
     * the two arguments must not be swapped.
     */
    private static final int CENTER = 0;
    private static final int ABOVE = 1;
    private static final int BELOW = 2;
    private static final int ALIGN_TOP = 3;
    private static final int ALIGN_BOTTOM = 4;

    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int ALIGN_LEFT = 3;
    private static final int ALIGN_RIGHT = 4;

    public RelativePopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the popup at vertPos and horizPos of anchor, moved by x and y pixels; with
     * fitInScreen the system keeps it inside the screen.
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        // UNSPECIFIED specs let the content, not yet shown, report its natural size, which the
        // offsets need; an unmeasured view reports 0.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        // The anchor must already be laid out; until then its width and height read 0.
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // Offsets start from the anchor's bottom-left, where a drop-down goes by default. With a
        // 40 px anchor and a 30 px popup, ABOVE gives -70 and centre gives -35, which puts the
        // popup's middle on the anchor's middle.
        int yOff;
        switch (vertPos) {
            case ABOVE:
                yOff = -(anchorHeight + height);
                break;
            case BELOW:
                yOff = 0;
                break;
            case ALIGN_TOP:
                yOff = -anchorHeight;
                break;
            case ALIGN_BOTTOM:
                yOff = -height;
                break;
            // Any other code, e.g. 5 or -1, also centres.
            default:
                yOff = -(anchorHeight + height) / 2;
                break;
        }
        int xOff;
        switch (horizPos) {
            case LEFT:
                xOff = -width;
                break;
            case RIGHT:
                xOff = anchorWidth;
                break;
            case ALIGN_LEFT:
                xOff = 0;
                break;
            case ALIGN_RIGHT:
                xOff = anchorWidth - width;
                break;
            default:
                // A 100 px anchor and a 60 px popup give xOff 20.
                xOff = (anchorWidth - width) / 2;
                break;
        }
        PopupWindowCompat.showAsDropDown(this, anchor, xOff + x, yOff + y, Gravity.NO_GRAVITY);
    }

    public void showAt(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);
    }
}
