/*
 * Adapter on top of BaseRecyclerAdapter that adds an optional trailing "more" cell after the data
 * items. showMore and hideMore switch that cell and refresh the whole list. The count and
 * view-type overrides treat any position at or past the real data count as the more cell. All
 * binding happens in bindClickListeners, which fills in the cover and title and opens the room on
 * tap.
 */
package com.solrino.kilanovel.tabhome.tabattention;

import android.content.Context;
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
import com.solrino.room.navigation.RoomNavigator;

/**
 * A row of live rooms (cover and title), a tap entering the room; when there are more, a last
 * cell leads to the whole list.
 */
public class AnchorListAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    private static final int TYPE_MORE = 1;
    private final Context context;
    private final String pageId;
    /**
     * When this is true and the list is not empty, one extra cell is counted after the data.
     */
    private boolean showMore;
    private View.OnClickListener moreClickListener;

    public AnchorListAdapter(Context context, String pageId) {
        this.context = context;
        this.pageId = pageId;
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        this.moreClickListener = listener;
    }

    public void showMore() {
        showMore = true;
        notifyDataSetChanged();
    }

    public void hideMore() {
        showMore = false;
        notifyDataSetChanged();
    }

    @Override
    protected boolean shouldShowNoMore() {
        return false;
    }

    @Override
    protected int getDataCount() {
        // Example: 5 rooms with showMore give 6 positions, the sixth being the more cell. 0 rooms
        // give 0 positions, so the more cell never appears alone.
        return super.getDataCount() + (showMore && super.getDataCount() > 0 ? 1 : 0);
    }

    @Override
    protected int getItemType(int position) {
        // super.getDataCount() is the real item count: with 5 rooms, position 5 maps to TYPE_MORE
        // and positions 0 to 4 map to the room type 0.
        return position >= super.getDataCount() ? TYPE_MORE : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MORE ? R.layout.item_anchor_list_more : R.layout.item_anchor_list;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int realPosition) {
        // The base listeners are bound first. For the more cell, the item click is then replaced
        // with moreClickListener, which may be null.
        super.bindClickListeners(holder, position, realPosition);
        if (holder.getItemViewType() == TYPE_MORE) {
            holder.itemView.setOnClickListener(moreClickListener);
            return;
        }
        TimelineItemResp item = getItem(position);
        final DataLiveRoomInfo room = item == null ? null : item.getRoomResp();
        // Items without room info keep whatever cover and title the recycled holder already
        // showed.
        if (room == null) {
            return;
        }
        ImageLoader.loadImage(context, room.getBackPic(), (ImageView) holder.itemView.findViewById(R.id.iv_anchor_cover));
        ((TextView) holder.itemView.findViewById(R.id.tv_anchor_title)).setText(room.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomNavigator.openRoom(context, room, 0);
            }
        });
    }
}
