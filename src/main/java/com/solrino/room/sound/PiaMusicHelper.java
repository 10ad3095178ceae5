/*
 * Holds which list row is current and whether it is playing, and draws that on the rows. Full
 * binds read the stored playingPosition and playState, while partial binds read the state carried
 * in the payload. updateProgress stores a new position and state and asks the listener to refresh,
 * since the helper never touches the adapter itself.
 */
package com.solrino.room.sound;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataPiaMusic;
import com.solrino.room.R;

import java.util.List;

/**
 * 配音列表的播放状态：哪一行在播、播放还是暂停，以及把它画到行上
 */
public class PiaMusicHelper {

    /** 播放状态：1 播放中，其余为暂停或未播放 */
    public static final int STATE_PLAYING = 1;
    private static final int COLOR_PLAYING = Color.parseColor("#FF8383");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    public interface PiaMusicEventListener {
        void onDataChanged();
    }

    /**
     * Told through onDataChanged whenever updateProgress stores a new state.
     */
    private PiaMusicEventListener eventListener;
    /**
     * -1 means no row is current, and playState -1 means no state yet.
     */
    private int playingPosition = -1;
    private int playState = -1;

    public void setEventListener(PiaMusicEventListener listener) {
        this.eventListener = listener;
    }

    public void bindPlayStatus(DataPiaMusic music, int position, ImageView statusIcon, TextView nameView) {
        // A row counts as current only if it is also downloaded, so an undownloaded row at
        // playingPosition shows no icon and the normal color.
        boolean current = position == playingPosition && music.isDownload();
        statusIcon.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        // The selected state switches the icon between its playing and paused look.
        statusIcon.setSelected(current && playState == STATE_PLAYING);
        nameView.setTextColor(current ? COLOR_PLAYING : COLOR_NORMAL);
    }

    /**
     * 局部刷新：载荷是这一行的播放状态
     */
    public void bindPayloads(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!(holder instanceof PiaMusicViewHolder)) {
            return;
        }
        PiaMusicViewHolder viewHolder = (PiaMusicViewHolder) holder;
        // Only the newest payload counts, because several may pile up before a bind; callers must
        // pass a non-empty list.
        Object payload = payloads.get(payloads.size() - 1);
        // A non-Integer payload counts as -1: payload 1 gives a visible, selected icon in the
        // playing color, 0 a visible, unselected icon in the playing color, and -1 a hidden icon
        // in the normal color.
        int state = payload instanceof Integer ? (Integer) payload : -1;
        viewHolder.statusIcon.setVisibility(state == -1 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.statusIcon.setSelected(state == STATE_PLAYING);
        viewHolder.nameView.setTextColor(state == -1 ? COLOR_NORMAL : COLOR_PLAYING);
    }

    public void updateProgress(int position, int state, List<DataPiaMusic> list) {
        // A null list or a position out of range is ignored; the list is used only for this bounds
        // check.
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        playingPosition = position;
        playState = state;
        if (eventListener != null) {
            eventListener.onDataChanged();
        }
    }

    public static class PiaMusicViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final View downloadButton;
        public final View downloadMark;
        public final ImageView statusIcon;
        public final View divider;

        public PiaMusicViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_pia_music_name);
            downloadButton = itemView.findViewById(R.id.fl_pia_music_download);
            downloadMark = itemView.findViewById(R.id.iv_pia_music_download);
            statusIcon = itemView.findViewById(R.id.iv_pia_music_status);
            divider = itemView.findViewById(R.id.v_pia_music_divider);
        }
    }
}
