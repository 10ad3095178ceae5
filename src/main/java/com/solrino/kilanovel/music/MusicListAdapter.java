/*
 * Binds MediaStore audio rows to list items showing title, formatted duration and a check mark
 * taken from the fragment's selectedMusics. Because the rows arrive grouped by bucket name,
 * bindView looks at the previous row to decide whether to show a section header, labelling the
 * group as local or downloaded music.
 */
package com.solrino.kilanovel.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.room.core.message.RoomExtraData;

public class MusicListAdapter extends CursorAdapter {
    /**
     * Source of the selection state; only the second constructor sets it, and bindView reads it on
     * every bind.
     */
    private AddBgMusicFragment fragment;

    public MusicListAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public MusicListAdapter(Context context, Cursor c, AddBgMusicFragment fragment) {
        // autoRequery is off; new data arrives only through swapCursor from the fragment's loader.
        super(context, c, false);
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = View.inflate(context, R.layout.list_item_add_bg_music, null);
        ViewHolder holder = new ViewHolder();
        holder.durationView = (TextView) v.findViewById(R.id.music_duration);
        holder.selectButton = (ImageView) v.findViewById(R.id.select_btn);
        holder.titleView = (TextView) v.findViewById(R.id.music_title);
        holder.sectionView = (TextView) v.findViewById(R.id.section_view);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The position is saved because the header check moves the cursor to the previous row and
        // must move it back before returning.
        int pos = cursor.getPosition();
        ViewHolder holder = (ViewHolder) view.getTag();
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        int type = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        RoomExtraData roomExtraData = fragment.getSelectedMusics().get(type);
        if (roomExtraData != null) {
            holder.selectButton.setImageResource(R.drawable.pay_check_n);
        } else {
            holder.selectButton.setImageResource(R.drawable.pay_uncheck_n);
        }
        String section = cursor.getString(
                cursor.getColumnIndex(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME));
        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
        holder.titleView.setText(title);
        holder.durationView.setText(TimeUtil.formatDuration(duration));
        // Hidden first because a recycled view may still carry a header from an earlier row.
        holder.sectionView.setVisibility(View.GONE);
        if (pos == 0) {
            if (isMusicBucket(section)) {
                holder.sectionView.setText(R.string.music_local);
                // Sent each time row 0 binds with a music bucket, which repeats whenever the list
                // scrolls back to the top.
                StatisticsUtils.onEvent(context, "load_localmusic");
            } else {
                holder.sectionView.setText(R.string.music_downloaded);
            }
            holder.sectionView.setVisibility(View.VISIBLE);
        } else {
            cursor.moveToPosition(pos - 1);
            String lastSection = cursor.getString(
                    cursor.getColumnIndex(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME));
            // Every music bucket name folds to "Music", so folders such as "music" and "mp3" form
            // one local group. Example: previous "mp3", current "uxmusic" differ, so a downloaded
            // header appears; previous "Music", current "song" both fold to "Music", so none
            // appears.
            if (isMusicBucket(section))
                section = "Music";
            if (isMusicBucket(lastSection))
                lastSection = "Music";
            if (!TextUtils.equals(section, lastSection)) {
                if (isMusicBucket(section)) {
                    holder.sectionView.setText(R.string.music_local);
                } else {
                    holder.sectionView.setText(R.string.music_downloaded);
                }
                holder.sectionView.setVisibility(View.VISIBLE);
            }
            cursor.moveToPosition(pos);
        }
    }

    /**
     * A null bucket name is not counted. "uxmusic" is not counted, so its rows are labelled as
     * downloaded.
     */
    private boolean isMusicBucket(String bucketName) {
        return "Music".equals(bucketName) || "music".equals(bucketName) || "mp3".equals(bucketName) || "song".equals(bucketName) || "download".equals(bucketName);
    }

    /**
     * Built once per inflated row in newView and stored as the view's tag; the fragment's
     * onItemClick reads it to flip the check mark.
     */
    class ViewHolder {
        TextView titleView;
        TextView sectionView;
        TextView durationView;
        ImageView selectButton;
    }
}
