/*
 * Holds the names shared by the music provider and its callers: the provider authority, the table
 * name, the content URI built from those two, and the column names used in every query, insert and
 * in the table's CREATE statement.
 */
package com.solrino.room.music.db;

import android.net.Uri;

/**
 * 主播本地歌单：表、列与 {@link MusicProvider} 的地址
 */
public final class MusicContract {

    public static final String AUTHORITY = "com.solrino.kilanovel.provider.music";
    public static final String TABLE = "live_music";
    /**
     * The provider both registers cursors on and notifies this exact URI, so it has to stay built
     * from AUTHORITY and TABLE.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

    public static final String ID = "_id";
    public static final String NAME = "music_name";
    public static final String AUTHOR = "music_author";
    public static final String LENGTH = "music_length";
    public static final String PATH = "music_path";
    public static final String CREATE_TIME = "music_create_time";
    public static final String UPDATE_TIME = "music_update_time";
    public static final String JSON_STRING = "music_json_string";
    public static final String VAR1 = "music_VAR1";
    public static final String VAR2 = "music_VAR2";

    private MusicContract() {
    }
}
