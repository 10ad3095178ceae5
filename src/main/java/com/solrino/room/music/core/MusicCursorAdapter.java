/*
 * A CursorAdapter over MediaStore rows that reads the id, title, artist, duration and file path.
 * In mode 1 one row is selected, by cursor position. In any other mode many rows are selected,
 * keyed by media id, each with a RoomExtraData snapshot taken when it was chosen. One row at a
 * time can be marked as playing for preview. The listener starts the preview, while the adapter
 * only marks the row. Every selection change goes through notifySelection, which redraws the list
 * and reports the count and whether confirming is allowed.
 */
package com.solrino.room.music.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.library.utils.common.TimeUtil;
import com.solrino.room.R;
import com.solrino.room.core.message.RoomExtraData;

/**
 * 本地音乐列表：单选（selectMode 1）或多选，每行可以试听
 */
public class MusicCursorAdapter extends CursorAdapter {

    /**
     * togglePreview gets the tapped row's position, updateConfirmState gets whether anything is
     * selected, and onSelectionChanged gets how many rows are.
     */
    public interface MusicItemListener {
        void togglePreview(int position);

        void updateConfirmState(boolean allowed);

        void onSelectionChanged(int number);
    }

    private MusicItemListener musicItemListener;
    private int selectMode = 1;
    /**
     * -1 means no row is selected in mode 1.
     */
    private int selectedPosition = -1;
    /** 多选时选中的音乐，key 是媒体 id */
    private final SparseArray<RoomExtraData> selectedItems = new SparseArray<>();
    /**
     * -1 means no row is playing.
     */
    private int playingPosition = -1;

    public MusicCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public void setMusicItemListener(MusicItemListener listener) {
        this.musicItemListener = listener;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bgmusic_add_layout, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.title = view.findViewById(R.id.tv_music_title);
        holder.artist = view.findViewById(R.id.tv_music_artist);
        holder.duration = view.findViewById(R.id.tv_music_duration);
        holder.select = view.findViewById(R.id.iv_music_select);
        holder.preview = view.findViewById(R.id.iv_music_preview);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Captured as final for the click listener; because rows are reused, the listener is set
        // again on every bind.
        final int position = cursor.getPosition();
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        holder.title.setText(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)));
        holder.artist.setText(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.ARTIST)));
        holder.duration.setText(TimeUtil.format(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION))));
        // Mode 1 compares positions, while the other mode looks up the media id, so a multi
        // selection follows the item rather than its row.
        boolean selected = selectMode == 1 ? position == selectedPosition : selectedItems.get(id) != null;
        holder.select.setSelected(selected);
        holder.preview.setSelected(position == playingPosition);
        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicItemListener != null) {
                    musicItemListener.togglePreview(position);
                }
            }
        });
    }

    public void toggleSelection(int position) {
        Cursor cursor = getCursor();
        // A missing cursor or an out-of-range position changes nothing and sends no notification.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }
        if (selectMode == 1) {
            // Tapping the selected row again clears it; for example, with 3 selected, tapping 3
            // gives -1 and tapping 5 gives 5.
            selectedPosition = selectedPosition == position ? -1 : position;
        } else {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
            if (selectedItems.get(id) != null) {
                selectedItems.remove(id);
            } else {
                // The row's fields are copied now, so the stored item no longer depends on the
                // cursor.
                selectedItems.put(id, readItem(cursor, id));
            }
        }
        notifySelection();
    }

    /**
     * Only mode 1 sets selectedPosition, so in the other mode this always returns null.
     */
    public Cursor getSelectedCursor() {
        Cursor cursor = getCursor();
        if (selectedPosition < 0 || cursor == null || !cursor.moveToPosition(selectedPosition)) {
            return null;
        }
        // Returns the adapter's own cursor moved to the row, so the caller must read it before
        // anything moves it again.
        return cursor;
    }

    public SparseArray<RoomExtraData> getSelectedItems() {
        // The live map, so changes by the caller affect the adapter's selection.
        return selectedItems;
    }

    /**
     * 文件已删除：从选中中去掉，列表随媒体库刷新
     */
    public void removeItem(int musicId, int position) {
        // Clears the item from both modes' state, and clears the playing row if it was this one.
        selectedItems.remove(musicId);
        if (selectedPosition == position) {
            selectedPosition = -1;
        }
        if (playingPosition == position) {
            playingPosition = -1;
        }
        notifySelection();
    }

    public void setPlayingPosition(int position) {
        // Calling again with the playing position stops marking it.
        playingPosition = playingPosition == position ? -1 : position;
        notifyDataSetChanged();
    }

    public void clearPlayState() {
        playingPosition = -1;
        notifyDataSetChanged();
    }

    private void notifySelection() {
        // In mode 1 the count is 0 or 1; otherwise it is the map size. For example, three chosen
        // files give a count of 3 and allow confirming.
        int number = selectMode == 1 ? (selectedPosition >= 0 ? 1 : 0) : selectedItems.size();
        // Redraws the rows before telling the listener.
        notifyDataSetChanged();
        if (musicItemListener != null) {
            musicItemListener.updateConfirmState(number > 0);
            musicItemListener.onSelectionChanged(number);
        }
    }

    private RoomExtraData readItem(Cursor cursor, int id) {
        RoomExtraData data = new RoomExtraData();
        data.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)));
        data.setSubtitle(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.ARTIST)));
        // The DATA column is the file path, and it is stored in bgUrl.
        data.setBgUrl(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
        // 与单选时一样：时长放在开始时间里，媒体 id 放在类型里
        data.setStartTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION)));
        data.setType(id);
        return data;
    }

    /**
     * Holds the row's views, found once in newView and reused on every bind.
     */
    private static class ViewHolder {
        TextView title;
        TextView artist;
        TextView duration;
        ImageView select;
        ImageView preview;
    }
}
