/*
 * Lets subclasses reorder a RecyclerView by dragging. Only holders of draggableType may move, in
 * all four directions, and a move onto such a holder swaps the two entries in items() and tells
 * the adapter. No swipe flags are given and long-press dragging is off, so the caller must start
 * each drag itself, such as through ItemTouchHelper.startDrag.
 */
package com.solrino.video.publish;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Drags an item of the draggable view type to another such item's place, swapping them in the
 * list the adapter shows; items of other types (an add button) stay. Drags start by hand.
 */
public abstract class SwapDragCallback extends ItemTouchHelper.Callback {

    private final RecyclerView.Adapter<?> adapter;
    private final int draggableType;

    public SwapDragCallback(RecyclerView.Adapter<?> adapter, int draggableType) {
        this.adapter = adapter;
        this.draggableType = draggableType;
    }

    /** The list the adapter shows now. */
    protected abstract List<?> items();

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        return makeMovementFlags(holder.getItemViewType() == draggableType
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPos = from.getAdapterPosition();
        int toPos = to.getAdapterPosition();
        // A target of another type refuses the move. So does a position of -1 (NO_POSITION, a
        // holder with no adapter position), which would otherwise make Collections.swap throw.
        if (to.getItemViewType() != draggableType || fromPos < 0 || toPos < 0) {
            return false;
        }
        // items() must return the adapter's own list, so the data already matches before
        // notifyItemMoved; a copy would let the rows jump back on the next bind.
        Collections.swap(items(), fromPos, toPos);
        adapter.notifyItemMoved(fromPos, toPos);
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }
}
