// Stand-in for the HappyBubble library: a dialog that shows a bubble next to the view that was tapped, pointing at it.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {

    /** Where the bubble goes relative to the tapped view. */
    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private BubbleLayout bubbleLayout;
    private View clickedView;
    private Position position = Position.TOP;
    private boolean calBar;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public BubbleDialog setBubbleLayout(BubbleLayout layout) {
        bubbleLayout = layout;
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    /** The first position given is used. */
    public BubbleDialog setPosition(Position... positions) {
        // Any later positions are ignored here, while HappyBubble picks the one with the most room
        // when several are given.
        if (positions != null && positions.length > 0) {
            position = positions[0];
        }
        return this;
    }

    /** Whether the status bar's height is taken off the tapped view's screen position. */
    public BubbleDialog calBar(boolean cal) {
        calBar = cal;
        return this;
    }

    /** Shows the bubble without dimming the screen behind it. */
    public BubbleDialog setTransParentBackground() {
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    @Override
    public void show() {
        if (bubbleLayout != null && bubbleLayout.getParent() == null) {
            setContentView(bubbleLayout);
        }
        Window window = getWindow();
        if (window != null && bubbleLayout != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            bubbleLayout.setLook(lookFor(position));
            bubbleLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (clickedView != null) {
                placeNextTo(params);
            }
            window.setAttributes(params);
        }
        super.show();
    }

    private void placeNextTo(WindowManager.LayoutParams params) {
        int[] location = new int[2];
        clickedView.getLocationOnScreen(location);
        if (calBar) {
            int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            location[1] -= id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
        }
        int bubbleW = bubbleLayout.getMeasuredWidth();
        int bubbleH = bubbleLayout.getMeasuredHeight();
        int screenW = Util.getScreenWH(getContext())[0];
        params.gravity = Gravity.TOP | Gravity.START;
        int centerX = location[0] + clickedView.getWidth() / 2;
        int centerY = location[1] + clickedView.getHeight() / 2;
        switch (position) {
            case BOTTOM:
                params.y = location[1] + clickedView.getHeight();
                params.x = centerX - bubbleW / 2;
                break;
            case LEFT:
                params.x = location[0] - bubbleW;
                params.y = centerY - bubbleH / 2;
                break;
            case RIGHT:
                params.x = location[0] + clickedView.getWidth();
                params.y = centerY - bubbleH / 2;
                break;
            default:
                params.y = location[1] - bubbleH;
                params.x = centerX - bubbleW / 2;
                break;
        }
        if (position == Position.TOP || position == Position.BOTTOM) {
            params.x = Math.max(0, Math.min(params.x, screenW - bubbleW));
            bubbleLayout.setLookPosition(centerX - params.x - bubbleLayout.getLookWidth() / 2);
        }
    }

    private static BubbleLayout.Look lookFor(Position position) {
        switch (position) {
            case BOTTOM:
                return BubbleLayout.Look.TOP;
            case LEFT:
                return BubbleLayout.Look.RIGHT;
            case RIGHT:
                return BubbleLayout.Look.LEFT;
            default:
                return BubbleLayout.Look.BOTTOM;
        }
    }
}
