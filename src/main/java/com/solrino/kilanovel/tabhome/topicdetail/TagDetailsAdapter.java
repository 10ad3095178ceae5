/*
 * Binds timeline items that carry a live room to rows inflated from item_tag_live_room, filling in
 * cover, title, host and watch count, and sends a tap to the view's openRoom. Items come in
 * through showList, which replaces the adapter's data through setData; TagDetailsPresenter passes
 * the full list of rooms loaded so far.
 */
package com.solrino.kilanovel.tabhome.topicdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;

import java.util.List;

/** The live rooms of a tag, two a row: cover, title, host and how many watch; a tap enters. */
public class TagDetailsAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    private final LayoutInflater inflater;
    private final TagDetailsView view;

    public TagDetailsAdapter(Context context, TagDetailsView view) {
        inflater = LayoutInflater.from(context);
        this.view = view;
    }

    public void showList(List<TimelineItemResp> datas) {
        setData(datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_tag_live_room, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimelineItemResp item = getItem(position);
        // Rows for items without a room are left unbound.
        final DataLiveRoomInfo room = item == null ? null : item.getRoomResp();
        if (room == null) {
            return;
        }
        ImageLoader.displayImage(room.getBackPic(), (ImageView) holder.itemView.findViewById(R.id.iv_room_cover),
                R.drawable.icon_homecover_vacancy);
        ((TextView) holder.itemView.findViewById(R.id.tv_room_title)).setText(room.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_room_host)).setText(
                room.getUserResp() == null ? "" : room.getUserResp().getNickname());
        ((TextView) holder.itemView.findViewById(R.id.tv_room_watch)).setText(
                NumberFormatUtils.formatCount(room.getWatchNumber()));
        // The listener is set again on every bind, so a reused row opens the room it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.openRoom(room);
            }
        });
    }
}
