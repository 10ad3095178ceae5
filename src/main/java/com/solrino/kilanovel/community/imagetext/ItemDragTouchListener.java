/*
 * Subclasses receive the grid's long presses through onItemLongPress; the base class's
 * onItemLongClick only forwards to it.
 */
package com.solrino.kilanovel.community.imagetext;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.video.publish.PickerTouchListener;

/** Tells of taps and long presses on the picked pictures; a long press starts a drag. */
public abstract class ItemDragTouchListener extends PickerTouchListener {

    public ItemDragTouchListener(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder vh) {
        onItemLongPress(vh);
    }

    public abstract void onItemLongPress(RecyclerView.ViewHolder vh);
}
