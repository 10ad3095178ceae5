/*
 * Keeps the host's music play list and the position of the current track in one shared instance.
 * playLiveMusic sets the position and switches LiveSdkDelegate to the normal music category.
 * playNextMusic and playPreviousMusic choose a position through next, according to the play mode,
 * and play it through playAt. updateMusicList, removeMusic and removeMusicByPath keep
 * currentPosition on the same track as the list changes, or set it to -1 when that track is gone;
 * stop also sets it to -1.
 */
package com.solrino.room.manager;

import com.solrino.base.utils.DoublePair;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.message.RoomExtraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The host's background music: the play list, which track plays, the volume and the play mode
 * (1 in order, 2 random, 3 repeat one, 4 play one). Playing goes to the streaming engine, which
 * mixes the track into the live; a track's file path is its bgUrl.
 */
public class LiveMusicManager {

    public static final int MODE_ORDER = 1;
    public static final int MODE_RANDOM = 2;
    public static final int MODE_SINGLE_CYCLE = 3;
    public static final int MODE_SINGLE_ONLY = 4;
    /** Status of a track after a play request. */
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_NONE = 0;

    private static final LiveMusicManager INSTANCE = new LiveMusicManager();

    private final List<RoomExtraData> musicList = new ArrayList<>();
    private final Random random = new Random();
    /**
     * -1 means no current track; any other value is an index into musicList.
     */
    private int currentPosition = -1;
    private int playMode = MODE_ORDER;
    private int musicVolume = 50;
    private int playVolume = 50;
    private boolean firstPlay = true;

    public static LiveMusicManager getInstance() {
        return INSTANCE;
    }

    public List<RoomExtraData> getMusicList() {
        return musicList;
    }

    /** Takes list as the play list; the playing track keeps playing if it is still in it. */
    public void updateMusicList(List<RoomExtraData> list) {
        // Read before the list is cleared, because getCurrentMusic looks the track up by its
        // position in musicList.
        RoomExtraData current = getCurrentMusic();
        musicList.clear();
        if (list != null) {
            musicList.addAll(list);
        }
        // The track is found again by its bgUrl, so a new list holding the same file at another
        // index keeps it current; if the file is absent, the position becomes -1.
        currentPosition = current == null ? -1 : indexOfPath(current.getBgUrl());
    }

    public int getMusicCount() {
        return musicList.size();
    }

    public boolean isMusicListEmpty() {
        return musicList.isEmpty();
    }

    public RoomExtraData getCurrentMusic() {
        return currentPosition >= 0 && currentPosition < musicList.size() ? musicList.get(currentPosition) : null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getPlayMode() {
        return playMode;
    }

    /** Goes to the next play mode and returns it. */
    public int changePlayMode() {
        // Cycles 1, 2, 3, 4 and back to 1; any value of 4 or more returns to 1.
        playMode = playMode >= MODE_SINGLE_ONLY ? MODE_ORDER : playMode + 1;
        return playMode;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    /** The volume kept for the next plays. */
    public void setMusicVolume(int volume) {
        this.musicVolume = volume;
        this.playVolume = volume;
    }

    /** The volume of the track playing now, while the slider moves. */
    public void setPlayVolume(int volume) {
        this.playVolume = volume;
    }

    public boolean isFirstPlay() {
        return firstPlay;
    }

    /** Plays the track at position; returns its status. */
    public int playLiveMusic(int position) {
        // An out-of-range position leaves both the current track and firstPlay unchanged.
        if (position < 0 || position >= musicList.size()) {
            return STATUS_NONE;
        }
        currentPosition = position;
        firstPlay = false;
        LiveSdkDelegate.getInstance().setCurMusicCategory(LiveSdkDelegate.MusicCategory.NORMAL);
        return STATUS_PLAYING;
    }

    public DoublePair<Integer, Integer> playNextMusic() {
        return playAt(next(1));
    }

    public DoublePair<Integer, Integer> playPreviousMusic() {
        return playAt(next(-1));
    }

    private DoublePair<Integer, Integer> playAt(int position) {
        // next gives -1 only for an empty list, so null means there is nothing to play. Otherwise
        // the pair holds the position and the status returned by playLiveMusic.
        if (position < 0) {
            return null;
        }
        return new DoublePair<>(position, playLiveMusic(position));
    }

    /** The track after (step 1) or before (step -1) the playing one, by the play mode. */
    private int next(int step) {
        int size = musicList.size();
        if (size == 0) {
            return -1;
        }
        if (playMode == MODE_RANDOM) {
            // Random mode ignores step and may pick the current track again.
            return random.nextInt(size);
        }
        // Repeat-one keeps the track only when one is current; otherwise it falls through to plain
        // order.
        if (playMode == MODE_SINGLE_CYCLE && currentPosition >= 0) {
            return currentPosition;
        }
        // Play-one mode also moves in order here. With no current track, forward starts at index 0
        // and backward at the last track.
        int from = currentPosition < 0 ? (step > 0 ? -1 : 0) : currentPosition;
        // Adding size after the remainder keeps the result non-negative when stepping back: with
        // size 3, from 0 and step -1 gives (-1 % 3 + 3) % 3 = 2; from 2 and step 1 gives 0.
        return ((from + step) % size + size) % size;
    }

    public void removeMusic(int position) {
        if (position < 0 || position >= musicList.size()) {
            return;
        }
        musicList.remove(position);
        // Removing the current track leaves none current. Removing an earlier track shifts the
        // current index down, so it still points at the same track.
        if (position == currentPosition) {
            currentPosition = -1;
        } else if (position < currentPosition) {
            currentPosition--;
        }
    }

    public void removeMusicByPath(String path) {
        // An unknown path gives -1, which removeMusic ignores.
        removeMusic(indexOfPath(path));
    }

    private int indexOfPath(String path) {
        for (int i = 0; i < musicList.size(); i++) {
            if (path != null && path.equals(musicList.get(i).getBgUrl())) {
                return i;
            }
        }
        return -1;
    }

    /** Stops the music. */
    public void stop() {
        currentPosition = -1;
    }
}
