/*
 * Reads and writes the host's local song list through the application context's content resolver,
 * so every access goes through MusicProvider and its change notifications. saveAll walks a
 * SparseArray of picker items, checks each item's path with exists, and inserts only the new ones.
 * Each item's title, subtitle, background URL and start time are stored as name, author, path and
 * duration.
 */
package com.solrino.room.music.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import com.solrino.base.AppContextHolder;
import com.solrino.room.core.message.RoomExtraData;

/**
 * 主播本地歌单的读写，经 {@link MusicProvider}
 */
public final class MusicDao {

    private MusicDao() {
    }

    private static ContentResolver resolver() {
        return AppContextHolder.getInstance().getContext().getContentResolver();
    }

    public static boolean exists(String path) {
        // Only the ID column is fetched, since only the row count matters.
        Cursor cursor = resolver().query(MusicContract.CONTENT_URI, new String[]{MusicContract.ID},
                MusicContract.PATH + "=?", new String[]{path}, null);
        // A null cursor counts as absent. The finally block closes the cursor even when getCount
        // throws.
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public static boolean isMusicExist(String path) {
        return exists(path);
    }

    public static void insert(String name, String author, String path, long duration) {
        // Both timestamps get the same current time in milliseconds. JSON_STRING stays null, and
        // VAR1 and VAR2 take the table default of 0.
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MusicContract.NAME, name);
        values.put(MusicContract.AUTHOR, author);
        values.put(MusicContract.LENGTH, duration);
        values.put(MusicContract.PATH, path);
        values.put(MusicContract.CREATE_TIME, now);
        values.put(MusicContract.UPDATE_TIME, now);
        resolver().insert(MusicContract.CONTENT_URI, values);
    }

    /**
     * 选歌界面的一项：标题、歌手、路径在标题、副标题、背景地址里，时长（毫秒）在开始时间里
     */
    public static void insert(RoomExtraData data) {
        insert(data.getTitle(), data.getSubtitle(), data.getBgUrl(), data.getStartTime());
    }

    /**
     * 已在歌单里的（按路径）略过
     */
    public static void saveAll(SparseArray<RoomExtraData> musics) {
        if (musics == null) {
            return;
        }
        // Items are checked and inserted one at a time. Example: if two new items in one batch
        // share a path, the first is inserted before the second is checked, so only one row is
        // added.
        for (int i = 0; i < musics.size(); i++) {
            RoomExtraData data = musics.valueAt(i);
            if (data != null && !exists(data.getBgUrl())) {
                insert(data);
            }
        }
    }
}
