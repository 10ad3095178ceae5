/*
 * Shows a room's managers as list rows, each with an avatar, a nickname and a remove button. The
 * list lives in the inherited `items`, which `removeItem` trims. A tap on a row's remove button
 * goes to a single registered OnRemoveClickListener, with that row's uid and position. The
 * listener then decides whether the row is actually dropped.
 */
package com.solrino.room.roommanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

public class ManagerAdapter extends BaseRecyclerAdapter<DataLogin> {

    /**
     * Only one listener is held; setting a new one replaces the old, and with none set, remove
     * taps are ignored.
     */
    private OnRemoveClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_manager_item, parent, false);
        return new ManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The base class gets to bind first; only rows built by onCreateViewHolder are filled in
        // here.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ManagerViewHolder) {
            final DataLogin data = items.get(position);
            ManagerViewHolder dHolder = (ManagerViewHolder) holder;
            // The drawable is passed as the image shown for this row's avatar alongside the URL.
            ImageLoader.loadImage(data.getHeadPortraitUrl(), dHolder.avatarView, R.drawable.pic_me_avatar);
            dHolder.nicknameView.setText(data.getNickname());
            // The click handler captures the position at bind time. This works because removeItem
            // calls notifyDataSetChanged, which rebinds every visible row with fresh positions.
            dHolder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRemoveClick(data.getUid(), position);
                    }
                }
            });
        }
    }

    /**
     * Out-of-range positions are ignored, so a stale or repeated removal of the last row (e.g. pos
     * 3 on a 3-item list) does nothing.
     */
    public void removeItem(int pos) {
        if (pos >= 0 && pos < items.size()) {
            items.remove(pos);
            notifyDataSetChanged();
        }
    }

    public void setOnRemoveClickListener(OnRemoveClickListener listener) {
        this.listener = listener;
    }

    public class ManagerViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nicknameView;
        public TextView removeView;
        public View dividerView;

        public ManagerViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_manager_header);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_manager_nickname);
            removeView = (TextView) itemView.findViewById(R.id.tv_remove_room_manager);
            dividerView = itemView.findViewById(R.id.diliver_line);
        }
    }

    /**
     * The uid identifies the manager for the server call, and the position identifies the row to
     * drop afterwards.
     */
    public interface OnRemoveClickListener {
        void onRemoveClick(long uid, int position);
    }
}
