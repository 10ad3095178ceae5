/*
 * Lists live rooms from TimelineItemResp items and can append one trailing "more" cell. While
 * hasMore is set, getItemCount counts one extra position and getItemViewType marks the last one as
 * MORE_LAYOUT. That cell is bound to a NoMoreDataHolder whose tap goes to moreClickListener. Every
 * other position shows the room's host and status icon and, on tap, enters the room through the
 * live module service with tag as the jump source. showMore and hideMore toggle the cell and
 * notify only that position.
 */
package com.solrino.kilanovel.tabhome.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.LiveRoomSource;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.video.NoMoreDataHolder;

/**
 * live-timeline live room adapter.
 */
public class LiveTimelineAdapter extends BaseRecyclerAdapter<TimelineItemResp> {
    /**
     * The layout resource IDs serve as the view type values.
     */
    public static final int LIVING_LAYOUT = R.layout.item_live_lane_living;
    public static final int MORE_LAYOUT = R.layout.item_live_lane_more;
    private Context context;
    private View.OnClickListener moreClickListener;
    /**
     * When true, one cell past the data is the "more" cell.
     */
    private boolean hasMore = false;
    private String tag;


    public LiveTimelineAdapter(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items and hasMore, getItemCount is 6, so position 5 is MORE_LAYOUT and positions
        // 0 to 4 are rooms.
        if (hasMore && position == getItemCount() - 1) {
            return MORE_LAYOUT;
        } else {
            return LIVING_LAYOUT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LIVING_LAYOUT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_live_lane_living, parent, false);
            return new LiveTimelineViewHolder(view);
        } else if (viewType == MORE_LAYOUT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_live_lane_more, parent, false);
            return new NoMoreDataHolder(view);
        }
        // getItemViewType returns only the two types above, so this fallback is not reached
        // through it.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == LIVING_LAYOUT) {
            // Room positions are all below the data size, so getItem reads a real entry; a null
            // entry is skipped.
            if (getItem(position) == null) {
                return;
            }
            DataLiveRoomInfo roomInfo = getItem(position).getRoomResp();
            LiveTimelineViewHolder viewHolder = (LiveTimelineViewHolder) holder;
            // Without room info nothing is set, the click listener included.
            if (roomInfo != null) {
                if (roomInfo.getUserInfo() != null) {
                    viewHolder.nickname.setText(roomInfo.getUserInfo().getNickname());
                    viewHolder.avatar.setLaneData(roomInfo.getUserInfo());
                }
                // Statuses 4 and 1 show their icon. Other values hide both icons.
                if (roomInfo.getStatus() == 4) {//4 直播中
                    viewHolder.roomStatus.setVisibility(View.VISIBLE);
                    viewHolder.roomStatusBefore.setVisibility(View.GONE);
                    viewHolder.roomStatus.setBackgroundResource(R.drawable.living_status_anim);
                    AnimationDrawable drawable = (AnimationDrawable) viewHolder.roomStatus.getBackground();
                    drawable.start();
                } else if (roomInfo.getStatus() == 1) {//1 直播开始前 准备中
                    viewHolder.roomStatusBefore.setVisibility(View.VISIBLE);
                    viewHolder.roomStatus.setVisibility(View.GONE);
                } else {
                    viewHolder.roomStatusBefore.setVisibility(View.GONE);
                    viewHolder.roomStatus.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // roomInfo is captured at bind time, so a tap enters the room that was
                        // shown when the cell was bound.
                        jumpToRoom(context, tag, roomInfo.getRoomId());
                    }
                });

            }
        } else if (getItemViewType(position) == MORE_LAYOUT) {//more-layout
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still applies;
                    // with none set the tap does nothing.
                    if (moreClickListener != null) {
                        moreClickListener.onClick(v);
                    }
                }
            });
        }

    }

    /**
     * hasMore is set first so getItemCount already includes the new cell: with 5 items it returns
     * 6, and position 5 is reported as inserted.
     */
    public void showMore() {
        hasMore = true;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Removal is notified before the flag clears, while getItemCount still counts the cell, so
     * with 5 items position 5 is reported; nothing happens if no cell is shown.
     */
    public void hideMore() {
        if (hasMore) {
            notifyItemRemoved(getItemCount() - 1);
            hasMore = false;
        }
    }

    @Override
    public int getItemCount() {
        if (hasMore) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    /**
     * live lane view holder
     */
    public static class LiveTimelineViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatar;
        TextView nickname;
        ImageView roomStatus;
        ImageView roomStatusBefore;

        public LiveTimelineViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            roomStatus = itemView.findViewById(R.id.iv_room_status);
            roomStatusBefore = itemView.findViewById(R.id.iv_room_status_before);
        }
    }


    public View.OnClickListener getMoreClickListener() {
        return moreClickListener;
    }

    public void setMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    /**
     * 跳转直播间。
     *
     * @param jumpPageKey 进入直播间跳转来源
     */
    private void jumpToRoom(Context context, String jumpPageKey, long roomId) {
        // A null Context skips entering the room; OTHER_SUBTYPE is passed as the room source.
        if (context != null) {
            ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(context, jumpPageKey, roomId, LiveRoomSource.OTHER_SUBTYPE);
        }
    }
}
