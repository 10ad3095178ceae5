/*
 * Feeds a music list with three row kinds and keeps one selected row and one playing row in step.
 * getItemType maps each item's resource id to a layout resource, and that resource is reused as
 * the view type, which onCreateItemViewHolder inflates directly. Row content is filled in
 * bindClickListeners from each item's selected and playing flags. toggleSelection and
 * togglePlaying flip those flags, update the stored positions and redraw the whole list. Selection
 * changes and play-button taps go out through OnMusicActionListener.
 */
package com.solrino.novel.write.story.background;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.novel.R;

import java.util.List;

/**
 * 预览音乐页面的Adapter
 */
public class BgMusicAdapter extends BaseRecyclerAdapter<DataMediaRes> {

    private final int emptyLayoutRes = R.layout.item_empty_music_layout;
    private final int titleLayoutRes = R.layout.item_title_music_layout;
    private final int normalLayoutRes = R.layout.item_normal_music_layout;

    /**
     * Both positions use -1 for "none". They index into dataList and are kept in step with the
     * items' selected and playing flags.
     */
    private int selectedPosition = -1;
    private int playingPosition = -1;

    private OnMusicActionListener listener;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent,
            int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == emptyLayoutRes) {
            holder = new EmptyMusicViewHolder(layoutInflater.inflate(viewType, parent, false));
        } else if (viewType == titleLayoutRes) {
            holder = new TitleMusicViewHolder(layoutInflater.inflate(viewType, parent, false));
        } else {
            holder = new NormalMusicViewHolder(layoutInflater.inflate(viewType, parent, false));
        }
        return holder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType, int position) {
        super.bindClickListeners(holder, viewType, position);
        DataMediaRes musicData = dataList.get(position);
        if (holder instanceof EmptyMusicViewHolder) {
            bindEmptyMusic((EmptyMusicViewHolder) holder, musicData);
        } else if (holder instanceof TitleMusicViewHolder) {
            bindTitleMusic((TitleMusicViewHolder) holder, musicData);
        } else if (holder instanceof NormalMusicViewHolder) {
            bindNormalMusic((NormalMusicViewHolder) holder, musicData, position);
        }
    }

    /**
     * The play button reports the item and its bound position. The host decides whether to start
     * or pause and then calls togglePlaying.
     */
    private void bindNormalMusic(NormalMusicViewHolder holder, final DataMediaRes musicData, final int position) {
        holder.nameText.setText(musicData.getName());
        if (musicData.isSelected()) {
            holder.checkIcon.setImageResource(R.drawable.icon_marquee_s);
        } else {
            holder.checkIcon.setImageResource(R.drawable.icon_marquee_n);
        }
        if (musicData.isPlaying()) {
            holder.playIcon.setImageResource(R.drawable.icon_music_add_suspended);
        } else {
            holder.playIcon.setImageResource(R.drawable.icon_music_add_play);
        }
        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick(musicData, position);
                }
            }
        });
    }

    /**
     * Empty rows show a name and a check mark but no play button.
     */
    private void bindEmptyMusic(EmptyMusicViewHolder holder, DataMediaRes musicData) {
        holder.nameText.setText(musicData.getName());
        if (musicData.isSelected()) {
            holder.checkIcon.setImageResource(R.drawable.icon_marquee_s);
        } else {
            holder.checkIcon.setImageResource(R.drawable.icon_marquee_n);
        }
    }

    private void bindTitleMusic(TitleMusicViewHolder holder, DataMediaRes musicData) {
        holder.titleText.setText(musicData.getName());
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int viewType, int position, List<Object> payloads) {
        super.bindItem(viewHolder, viewType, position, payloads);

    }

    @Override
    protected int getItemType(int position) {
        DataMediaRes data = dataList.get(position);
        int layoutType;
        if (data != null) {
            if (data.getResourceId() == 0) {
                layoutType = emptyLayoutRes;
            }
            // 设置Id为-1为title位置
            else if (data.getResourceId() == -1) {
                layoutType = titleLayoutRes;
            } else {
                layoutType = normalLayoutRes;
            }
        } else {
            layoutType = normalLayoutRes;
        }
        return layoutType;
    }


    /**
     * Out-of-range positions and title rows are ignored. For example, with row 3 selected, tapping
     * 5 clears row 3's flag, sets row 5 and reports 5. Tapping 5 again clears it and reports -1.
     */
    public void toggleSelection(int position) {
        if (position >= 0 && position < dataList.size()) {
            DataMediaRes musicData = dataList.get(position);
            if (musicData.getResourceId() == -1) {
                return;
            }
            if (position == selectedPosition) {
                musicData.setSelected(false);
                selectedPosition = -1;
            } else {
                if (selectedPosition >= 0 && selectedPosition < dataList.size()) {
                    dataList.get(selectedPosition).setSelected(false);
                }
                musicData.setSelected(true);
                selectedPosition = position;
            }
            if (listener != null) {
                listener.onSelectionChanged(selectedPosition);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Works like toggleSelection but for the playing flag, and does not report to the listener.
     */
    public void togglePlaying(int position) {
        DataMediaRes musicData = dataList.get(position);
        if (musicData.getResourceId() == -1) {
            return;
        }
        if (position == playingPosition) {
            musicData.setPlaying(false);
            playingPosition = -1;
        } else {
            if (playingPosition != -1) {
                dataList.get(playingPosition).setPlaying(false);
            }
            musicData.setPlaying(true);
            playingPosition = position;
        }
        notifyDataSetChanged();
    }

    /**
     * Only resets the index and reports -1, so the host greys its confirm button. The items'
     * selected flags and the rows are left unchanged.
     */
    public void clearSelection() {
        selectedPosition = -1;
        if (listener != null) {
            listener.onSelectionChanged(selectedPosition);
        }
    }

    /**
     * Forgets the playing row without touching any flag or redrawing.
     */
    public void resetPlayingIndex() {
        playingPosition = -1;
    }

    public void setListener(OnMusicActionListener listener) {
        this.listener = listener;
    }

    public DataMediaRes getSelectedMedia() {
        if (dataList != null && selectedPosition >= 0 && selectedPosition < dataList.size()) {
            return dataList.get(selectedPosition);
        }
        return null;
    }

    /**
     * Does nothing when no row is playing. Otherwise it clears that row's flag and redraws, so the
     * icon returns to the play state.
     */
    public void stopPlaying() {
        if (playingPosition != -1) {
            dataList.get(playingPosition).setPlaying(false);
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }

    public interface OnMusicActionListener {
        void onSelectionChanged(int selected);
        void onPlayClick(DataMediaRes mediaRes, int position);
    }

    protected static class NormalMusicViewHolder extends RecyclerView.ViewHolder {
        ImageView playIcon;
        TextView nameText;
        ImageView checkIcon;

        public NormalMusicViewHolder(View itemView) {
            super(itemView);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_bg_music_play_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_bg_music_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_bg_music_check);
        }
    }

    protected static class TitleMusicViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleMusicViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_bg_music_title);
        }
    }

    protected static class EmptyMusicViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView checkIcon;

        public EmptyMusicViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_bg_music_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_bg_music_check);
        }
    }
}
