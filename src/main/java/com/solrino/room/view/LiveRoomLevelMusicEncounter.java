/*
 * A vertical layer, built in code and hidden at first, with a song line and a row of player
 * avatars. Game data arrives through setMusicEncounter or updateEncounter, and both rebuild the
 * player row; only updateEncounter also sets visibility. Songs accumulate in a list, and the text
 * shows the newest one. getDataMusicEncounter creates the data and its players list on demand, so
 * callers can add players and then call refreshPlayers. reset clears everything and hides the
 * layer.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomView;

import java.util.ArrayList;
import java.util.List;

/**
 * The music game layer of the room: the song being sung and the players of the round. It shows
 * while a game runs and hides when the game is over.
 */
public class LiveRoomLevelMusicEncounter extends LinearLayout {

    private final TextView songView;
    private final LinearLayout playersView;
    /**
     * Grows with each addEncounterSongs call; only its last entry is displayed.
     */
    private final List<String> encounterSongs = new ArrayList<>();
    private DataMusicEncounter dataMusicEncounter;
    private LiveRoomView roomView;
    private boolean isHost;
    private DataLiveRoomInfo roomInfo;

    public LiveRoomLevelMusicEncounter(Context context) {
        this(context, null);
    }

    public LiveRoomLevelMusicEncounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        songView = new TextView(context);
        songView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        addView(songView);
        playersView = new LinearLayout(context);
        playersView.setOrientation(HORIZONTAL);
        addView(playersView);
        // Stays hidden until updateEncounter shows it with data.
        setVisibility(GONE);
    }

    public void init(LiveRoomView roomView, boolean isHost, DataLiveRoomInfo roomInfo) {
        this.roomView = roomView;
        this.isHost = isHost;
        this.roomInfo = roomInfo;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setMusicEncounter(DataMusicEncounter encounter) {
        this.dataMusicEncounter = encounter;
        refreshPlayers();
    }

    /** Shows the game state encounter, or hides the layer when display is false. */
    public void updateEncounter(DataMusicEncounter encounter, boolean display) {
        setMusicEncounter(encounter);
        // The layer shows only when display is true and encounter is non-null; a null encounter
        // hides it even when display is true.
        setVisibility(display && encounter != null ? VISIBLE : GONE);
    }

    public DataMusicEncounter getDataMusicEncounter() {
        // Creates empty data and an empty players list on demand, so neither the result nor its
        // players list is ever null. Players added to the returned list change the stored data,
        // but they appear only after refreshPlayers runs.
        if (dataMusicEncounter == null) {
            dataMusicEncounter = new DataMusicEncounter();
        }
        if (dataMusicEncounter.players == null) {
            dataMusicEncounter.players = new ArrayList<>();
        }
        return dataMusicEncounter;
    }

    public List<DataMusicEncounter.Player> getPlayers() {
        return getDataMusicEncounter().players;
    }

    /** Draws the players again, after one was added to the game data. */
    public void refreshPlayers() {
        playersView.removeAllViews();
        // Null data or a null players list leaves the player row empty.
        if (dataMusicEncounter == null || dataMusicEncounter.players == null) {
            return;
        }
        for (DataMusicEncounter.Player player : dataMusicEncounter.players) {
            MusicGameAvatarView avatar = new MusicGameAvatarView(getContext());
            // The avatar image is null and the score is shown as text, so a score of 120 shows
            // "120".
            avatar.setAvatarContent(null, String.valueOf(player.score), player.nickName);
            // The child count before adding is this player's index: 0 for the first player, 1 for
            // the second.
            avatar.setMEGameOutVisibility(player.isOut, playersView.getChildCount());
            playersView.addView(avatar);
        }
    }

    public void setEncounterSongs(List<String> songs) {
        encounterSongs.clear();
        // Clearing first turns this into a replace, whereas addEncounterSongs appends.
        addEncounterSongs(songs);
    }

    public void addEncounterSongs(List<String> songs) {
        if (songs != null) {
            encounterSongs.addAll(songs);
        }
        // Shows the newest song: adding [A, B] to [X] shows B, and an empty list shows empty text.
        songView.setText(encounterSongs.isEmpty() ? "" : encounterSongs.get(encounterSongs.size() - 1));
    }

    public void reset() {
        // Dropping the data means the next getDataMusicEncounter call starts from a fresh, empty
        // game.
        dataMusicEncounter = null;
        encounterSongs.clear();
        songView.setText("");
        playersView.removeAllViews();
        setVisibility(GONE);
    }
}
