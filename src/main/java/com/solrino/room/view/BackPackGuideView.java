/*
 * Each show method first moves the overlay into the given group at full size and clears the
 * previous tip. It then adds the new tip and sets the overlay's own click listener, and only then
 * makes it visible and marks it showing. hideGuide removes the tips and hides the overlay but
 * leaves it in the group, while dismiss also detaches it. guideShowing is the only state kept
 * between calls, and it is what isGuideShowing reports.
 */
package com.solrino.room.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.room.R;

/**
 * The overlay of the backpack guide: it dims the room and shows one tip view over it, either
 * centred, over the list it explains, or next to an anchor view. A tap on the dim area closes it.
 */
public class BackPackGuideView extends FrameLayout {

    private boolean guideShowing;

    public BackPackGuideView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.black_alpha50p));
        // The overlay starts hidden, so adding it to a group shows nothing until a show method
        // runs.
        setVisibility(GONE);
    }

    /** Shows the guide over listView; closeListener runs on a tap outside, listener on the list. */
    public void showGuide(ViewGroup group, View listView, OnClickListener closeListener, OnClickListener listener) {
        attachTo(group);
        removeAllViews();
        // A null list still shows the dim layer with the close listener, just without a tip.
        if (listView != null) {
            listView.setOnClickListener(listener);
            addTip(listView, Gravity.BOTTOM);
        }
        // The overlay's own listener gets only the taps that no child consumes. A tap on the tip
        // therefore runs the tip's listener, not closeListener.
        setOnClickListener(closeListener);
        show();
    }

    /** Shows tipView in the middle of group. */
    public void showInGroup(ViewGroup group, View tipView, OnClickListener closeListener, OnClickListener clickListener) {
        attachTo(group);
        removeAllViews();
        if (tipView != null) {
            tipView.setOnClickListener(clickListener);
            addTip(tipView, Gravity.CENTER);
        }
        setOnClickListener(closeListener);
        show();
    }

    /** Shows tipView above anchorView, with the anchor's card clickable through the overlay. */
    public void showWithAnchor(ViewGroup group, View tipView, View anchorView, OnClickListener closeListener,
                               OnClickListener cardListener, OnClickListener listener) {
        attachTo(group);
        removeAllViews();
        if (tipView != null) {
            tipView.setOnClickListener(listener);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Without an anchor or a group, the tip keeps its default params and lands at the top
            // left corner.
            if (anchorView != null && group != null) {
                int[] anchor = new int[2];
                int[] parent = new int[2];
                anchorView.getLocationInWindow(anchor);
                group.getLocationInWindow(parent);
                // Subtracting the window positions gives the anchor's position inside group, which
                // the overlay fills from its origin. For example, an anchor at (40, 600) in a
                // group at (0, 100) gives a left margin of 40 and a top margin of 500 minus the
                // anchor height.
                params.leftMargin = anchor[0] - parent[0];
                // The tip is placed one anchor height above the anchor's top, clamped at 0 so an
                // anchor near the top doesn't push it off the group.
                params.topMargin = Math.max(0, anchor[1] - parent[1] - anchorView.getHeight());
                // An empty image the size of the anchor sits right over it, so a tap there goes to
                // cardListener instead of closing the overlay.
                ImageView card = new ImageView(getContext());
                card.setOnClickListener(cardListener);
                LayoutParams cardParams = new LayoutParams(anchorView.getWidth(), anchorView.getHeight());
                cardParams.leftMargin = anchor[0] - parent[0];
                cardParams.topMargin = anchor[1] - parent[1];
                addView(card, cardParams);
            }
            // A view can have only one parent, so the tip leaves any earlier parent before
            // addView, which would otherwise throw.
            removeFromParent(tipView);
            addView(tipView, params);
        }
        setOnClickListener(closeListener);
        show();
    }

    public boolean isGuideShowing() {
        return guideShowing;
    }

    public void hideGuide() {
        guideShowing = false;
        removeAllViews();
        setVisibility(GONE);
    }

    public void hide() {
        hideGuide();
    }

    /** Hides the guide and takes it off the screen. */
    public void dismiss() {
        hideGuide();
        removeFromParent(this);
    }

    private void show() {
        guideShowing = true;
        setVisibility(VISIBLE);
    }

    private void addTip(View tipView, int gravity) {
        removeFromParent(tipView);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    private void attachTo(ViewGroup group) {
        // Returning early when the overlay is already in group avoids removing and re-adding it,
        // which keeps its place in the group's child order.
        if (group == null || getParent() == group) {
            return;
        }
        removeFromParent(this);
        // MATCH_PARENT makes the dim layer cover the whole group, which is why the margins in
        // showWithAnchor are measured from the group's top left corner.
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
