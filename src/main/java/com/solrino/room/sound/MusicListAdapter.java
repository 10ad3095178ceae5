/*
 * Shows the local music queue in a RecyclerView. Each row shows a title, a length formatted from
 * startTime and a status icon chosen by sortIndex. Row taps and remove taps reach
 * MusicItemListener with the position the row was bound at. updateMusicStatus moves the playing
 * marker between rows using playingPosition.
 */
package com.solrino.room.sound;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.utils.common.TimeUtil;
import com.solrino.room.R;
import com.solrino.room.core.message.RoomExtraData;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter {

    private Context context;
    private MusicItemListener listener;
    private List<RoomExtraData> musicList;
    /**
     * Set to -1 while no row is known to be playing. Both binding and updateMusicStatus update it.
     */
    private int playingPosition = -1;

    public MusicListAdapter(Context context) {
        this(context, null);
    }

    public MusicListAdapter(Context context, List<RoomExtraData> musicList) {
        this.context = context;
        // The list may be null; getItemCount then reports 0.
        this.musicList = musicList;
    }

    public MusicViewHolder createMusicViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(this.context).inflate(R.layout.item_live_music, parent, false);
        return new MusicViewHolder(convertView);
    }

    public void bindMusicViewHolder(MusicViewHolder holder, final int position) {
        final RoomExtraData data = musicList.get(position);
        holder.nameAndAuthorView.setText(data.getTitle());
        // startTime holds the track length, as filled by the presenter's readMusicItem. It is cast
        // to int for formatting.
        int length = (int) data.getStartTime();
        holder.lengthView.setText(TimeUtil.formatTime(length));

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicListAdapter.this.listener != null) {
                    MusicListAdapter.this.listener.onPlayClick(position);
                }
            }
        });

        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicListAdapter.this.listener != null) {
                    MusicListAdapter.this.listener.onRemoveClick(position);
                }
            }
        });

        // A sortIndex of 2 shows a still icon, 1 starts the animated drawable and any other value
        // hides the icon. Both 1 and 2 record this row as playingPosition.
        if (data.getSortIndex() == 2) {
            holder.statusView.clearAnimation();
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setBackgroundResource(R.drawable.icon_music_play_01);
            playingPosition = position;
        } else if (data.getSortIndex() == 1) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setBackgroundResource(R.drawable.anim_live_music_play);
            // The cast only works if anim_live_music_play is an animation-list drawable.
            AnimationDrawable anim = (AnimationDrawable) holder.statusView.getBackground();
            anim.start();
            playingPosition = position;
        } else {
            holder.statusView.clearAnimation();
            holder.statusView.setVisibility(View.GONE);
        }
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameAndAuthorView;
        public ImageView statusView;
        public TextView lengthView;
        public ImageView removeView;

        public MusicViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameAndAuthorView = itemView.findViewById(R.id.tv_music_name_and_author);
            this.statusView = itemView.findViewById(R.id.iv_music_status);
            this.lengthView = itemView.findViewById(R.id.tv_music_length);
            this.removeView = itemView.findViewById(R.id.iv_remove_music);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMusicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMusicViewHolder((MusicViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    public void setMusicList(List<RoomExtraData> musicList) {
        // Copies the list, though ArrayList's copy is shallow, so the RoomExtraData objects whose
        // sortIndex is changed below are still shared with the caller.
        this.musicList = new ArrayList<>(musicList);
        this.notifyDataSetChanged();
    }

    public void setListener(MusicItemListener listener) {
        this.listener = listener;
    }

    public void updateMusicStatus(int position, int status) {
        // A position out of range, a null list or a status of -1 is ignored.
        if (position < 0 || this.musicList == null || position >= this.musicList.size() || status == -1) {
            return;
        }
        // Status 3 updates only this row and does not move playingPosition.
        if (status == 3) {
            this.musicList.get(position).setSortIndex(status);
            this.notifyItemChanged(position);
        } else if (playingPosition == position) {
            this.musicList.get(playingPosition).setSortIndex(status);
            this.notifyItemChanged(playingPosition);
        } else {
            // Any other row first resets the previously playing row to 0. For example, with row 2
            // playing, updateMusicStatus(5, 1) sets row 2 to 0, sets row 5 to 1 and makes
            // playingPosition 5.
            if (playingPosition >= 0 && playingPosition < this.musicList.size()) {
                // reset the previously playing item
                this.musicList.get(playingPosition).setSortIndex(0);
                this.notifyItemChanged(playingPosition);
            }
            this.musicList.get(position).setSortIndex(status);
            this.notifyItemChanged(position);
            playingPosition = position;
        }
    }

    public interface MusicItemListener {
        void onPlayClick(int position);

        void onRemoveClick(int position);

    }
}
