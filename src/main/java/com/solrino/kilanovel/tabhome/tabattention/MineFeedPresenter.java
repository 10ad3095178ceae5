/*
 * Adapts a list of timeline items into a grid of live-room cards for a RoomListView. Each row
 * shows the item's room cover, title and host nickname. A tap goes to the OnItemClickListener when
 * one is set, and otherwise goes to the view as a room id.
 */
package com.solrino.kilanovel.tabhome.tabattention;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;

import java.util.List;

/**
 * The grid of a room list: each room's cover, title and host; a tap tells the list (or the
 * listener set here, which then takes the tap).
 */
public class MineFeedPresenter extends BaseRecyclerAdapter<TimelineItemResp> {

    private final Activity activity;
    /**
     * Receives taps by room id whenever no item listener is set.
     */
    private final RoomListView view;
    /**
     * Stays null until setOnItemClickListener is called; while it is set, the view never hears
     * taps.
     */
    private OnItemClickListener itemClickListener;

    public MineFeedPresenter(Activity activity, RoomListView view, int groundColorId, String pageId) {
        this.activity = activity;
        this.view = view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void clearItems() {
        clear();
    }

    public void appendItems(List<TimelineItemResp> items) {
        addAll(items);
    }

    public void removeItem(int position) {
        removeAt(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row; every view type gets this same layout.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_room_list, parent, false)) {
        };
    }

    @Override
    protected void bindClickListeners(final RecyclerView.ViewHolder holder, int position, final int realPosition) {
        // The base adapter's own binding runs before this row's room data is applied.
        super.bindClickListeners(holder, position, realPosition);
        // The item is read by position, but a tap reports realPosition to the listener, so the two
        // indexes serve different purposes.
        TimelineItemResp item = getItem(position);
        final DataLiveRoomInfo room = item == null ? null : item.getRoomResp();
        // A null item, or an item without a room, returns here without binding text or setting a
        // click listener.
        if (room == null) {
            return;
        }
        ImageLoader.loadImage(activity, room.getBackPic(), (ImageView) holder.itemView.findViewById(R.id.iv_room_cover));
        ((TextView) holder.itemView.findViewById(R.id.tv_room_title)).setText(room.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_room_host)).setText(
                room.getUserInfo() == null ? "" : room.getUserInfo().getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after binding still
                // takes the tap.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, realPosition);
                } else {
                    // Uses the room captured when the row was bound, so the view receives that
                    // room's id.
                    view.onRoomItemClick(room.getRoomId());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
