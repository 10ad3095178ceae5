/*
 * A LinearLayoutManager paired with a LinearSnapHelper that settles one item in the centre. attach
 * installs the manager and the snap helper on a RecyclerView and adds a scroll listener. Whenever
 * scrolling goes idle, and once after attach, notifySelected asks the snap helper for the centred
 * view and reports its position to the listener. smoothScrollToView moves a given view to the
 * centre, and the idle report that follows makes it the selection.
 */
package com.solrino.room.gift.gashapon;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the gashapons out in a row that stops with one item in the middle; that item is the
 * selected one, told to the listener each time the row comes to rest.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnItemSelectedListener listener;
    /**
     * The view last attached. attach compares against it, so a repeat call with the same view only
     * scrolls again and adds no second listener.
     */
    private RecyclerView recyclerView;

    /** orientation: 0 horizontal, 1 vertical. */
    public GalleryLayoutManager(int orientation) {
        // Any value other than 0 gives vertical.
        super(null, orientation == 0 ? HORIZONTAL : VERTICAL, false);
    }

    public GalleryLayoutManager(Context context, int orientation) {
        super(context, orientation == 0 ? HORIZONTAL : VERTICAL, false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Takes recyclerView over and shows position in the middle. */
    public void attach(final RecyclerView recyclerView, final int position) {
        if (this.recyclerView != recyclerView) {
            this.recyclerView = recyclerView;
            recyclerView.setLayoutManager(this);
            // The snap helper installs itself as the fling listener, and attachToRecyclerView
            // throws if one is already set, so the old one is cleared first.
            recyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        notifySelected();
                    }
                }
            });
        }
        // The selection is reported from a posted runnable instead of right away, so it is read
        // after this scroll has had a chance to lay out.
        scrollToPosition(position);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifySelected();
            }
        });
    }

    public void smoothScrollToView(RecyclerView recyclerView, View view) {
        // This is the distance the snap helper would scroll to centre the view. The idle callback
        // then reports that view as selected.
        int[] distance = snapHelper.calculateDistanceToFinalSnap(this, view);
        if (distance != null) {
            recyclerView.smoothScrollBy(distance[0], distance[1]);
        }
    }

    private void notifySelected() {
        // findSnapView gives null when nothing is laid out, so an empty list reports nothing.
        View snapped = snapHelper.findSnapView(this);
        if (snapped != null && listener != null) {
            listener.onItemSelected(recyclerView, snapped, getPosition(snapped));
        }
    }
}
