/*
 * Moves an existing comment-list view into a focusable PopupWindow pinned to the bottom of the
 * screen at two thirds of its height. The list is made visible when the popup shows and hidden
 * again when it is dismissed. The returned popup lets the caller dismiss it.
 */
package com.solrino.kilanovel.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a video's comment list as a sheet over the bottom two thirds of the screen, anchored on
 * the page's pop-window holder; the list is visible while the sheet shows.
 */
public final class CommentDialogHelper {

    private CommentDialogHelper() {
    }

    public static PopupWindow show(final View commentList, View anchor) {
        // Returns null, showing nothing, when the anchor is not attached to a window.
        // showAtLocation needs the anchor's window token.
        if (commentList == null || anchor == null || anchor.getWindowToken() == null) {
            return null;
        }
        // A view can have only one parent, so the list is taken out of its current container
        // before the popup adopts it.
        if (commentList.getParent() instanceof ViewGroup) {
            ((ViewGroup) commentList.getParent()).removeView(commentList);
        }
        // For example, a 1920 px tall display gives 1920 * 2 / 3 = 1280 px. The integer math
        // rounds down.
        int height = anchor.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        PopupWindow popup = new PopupWindow(commentList, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // A transparent background plus outside-touchable lets a tap outside the sheet dismiss it,
        // which in turn runs the listener below.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                commentList.setVisibility(View.GONE);
            }
        });
        commentList.setVisibility(View.VISIBLE);
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return popup;
    }
}
