/*
 * Shows each play-history item as a row holding one title. The title is taken from the item's
 * room, novel or video part, depending on the item type. It is filled in inside the base adapter's
 * per-row click-binding hook. remove drops a row through the base class.
 */
package com.solrino.kilanovel.tabme.playhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;

/**
 * One row a watched live room (item type 1), novel (8) or video (12), showing its title.
 */
public class PlayHistoryAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    private final Context context;

    public PlayHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HistoryHolder(inflater.inflate(R.layout.item_play_history, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int realPosition) {
        // The base click listeners are bound first, and the title is then set in this same per-row
        // call.
        super.bindClickListeners(holder, position, realPosition);
        TimelineItemResp item = getItem(position);
        if (item == null || !(holder instanceof HistoryHolder)) {
            return;
        }
        // Type 1 reads the room and type 8 reads the novel; any other type reads the video. If the
        // part for type 1 or 8 is missing, the video part is tried instead. If no part is found,
        // the title is set to null.
        String title = null;
        if (item.getItemType() == 1 && item.getRoomResp() != null) {
            title = item.getRoomResp().getTitle();
        } else if (item.getItemType() == 8 && item.getNovelResp() != null) {
            title = item.getNovelResp().getTitle();
        } else if (item.getVideoResp() != null) {
            title = item.getVideoResp().getTitle();
        }
        ((HistoryHolder) holder).title.setText(title);
    }

    /** Takes out the row at this data position. */
    public void remove(int position) {
        removeAt(position);
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HistoryHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_play_history_title);
        }
    }
}
