/*
 * Loads the dubbing sounds of one script, marks the ones already on disk, downloads missing ones
 * and drives their play state. There are two index spaces, soundList positions and player
 * positions into playList, which getPlayIndex and mapPosition convert between. Play changes are
 * not played here; they are posted as PiaStateEvent with the player index and a state.
 * readArguments must run before loadData, or piaId stays 0 and the title is empty.
 */
package com.solrino.room.sound;

import android.os.Bundle;

import com.solrino.base.bean.data.DataPiaMusic;
import com.solrino.base.bean.response.ResponsePiaMusic;
import com.solrino.base.download.DownloadListener;
import com.solrino.base.download.SystemDownloadHelper;
import com.solrino.base.event.PiaStateEvent;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.PathConfig;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.manager.LiveMusicManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 配音音效：剧本的配音列表、下载，以及已下载的配音按播放模式播放。
 * 列表下标与播放器下标不同：播放器只含已下载的配音。
 */
public class PiaSoundPresenter extends BasePresenter<PiaSoundView> {

    private static final String PAGE = "Android_PiaSoundFragment";

    private final List<DataPiaMusic> soundList = new ArrayList<>();
    /** 播放器的列表：已下载配音在 soundList 中的下标 */
    private final List<Integer> playList = new ArrayList<>();
    private final Random random = new Random();
    private String piaName;
    private long piaId;
    /**
     * -1 means nothing is selected; it is a player index, not a soundList position.
     */
    private int playIndex = -1;
    private boolean playing;
    /**
     * Cycled by onPlayRuleClick, and it decides how next picks a track.
     */
    private int playMode = LiveMusicManager.MODE_ORDER;

    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            piaName = arguments.getString(PiaSoundFragment.EXTRA_PIA_NAME);
            piaId = arguments.getLong(PiaSoundFragment.EXTRA_PIA_ID);
        }
    }

    public void loadData() {
        getUI().setTitle(piaName == null ? "" : piaName);
        applyPlayRuleIcon();
        NetworkManager.getInstance().getPiaMusicByScriptId(piaId, PAGE, new ResponseCallback<ResponsePiaMusic>() {
            @Override
            public void completed(ResponsePiaMusic response) {
                // The response is dropped if the UI is gone, so no view calls are made on it.
                if (!isActivityExist()) {
                    return;
                }
                // Cleared even for a failed response so stale entries never stay; the empty layout
                // is then shown and showSoundList still gets the empty list.
                soundList.clear();
                if (response != null && response.isSuccess() && response.getData() != null) {
                    soundList.addAll(response.getData());
                }
                // Download flags and playList must be rebuilt before the list is shown.
                loadSoundList();
                if (soundList.isEmpty()) {
                    getUI().showEmptyLayout();
                }
                getUI().showSoundList(getSoundList());
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().showEmptyLayout();
                }
            }
        });
    }

    /**
     * 按本地文件重新标记已下载的配音并重建播放器列表
     */
    public void loadSoundList() {
        playList.clear();
        for (int i = 0; i < soundList.size(); i++) {
            DataPiaMusic music = soundList.get(i);
            // The local file decides the flag, overwriting whatever the server sent.
            music.setDownload(getLocalFile(music).exists());
            if (music.isDownload()) {
                playList.add(i);
            }
        }
    }

    public List<DataPiaMusic> getSoundList() {
        return soundList;
    }

    public void downloadSound(String url) {
        final DataPiaMusic music = findByUrl(url);
        // An unknown url or an entry already on disk starts nothing, so this presenter never
        // downloads the same sound twice.
        if (music == null || music.isDownload()) {
            return;
        }
        // Completion does not set the download flag here; resetPlayback on the UI is expected to
        // trigger the rescan.
        SystemDownloadHelper.getInstance().downloadMusic(url, url, music.getName(), new DownloadListener() {
            @Override
            public void onStart(String fileId) {
            }

            @Override
            public void onDownloadId(long downloadId) {
            }

            @Override
            public void onComplete(String fileId) {
                if (isActivityExist()) {
                    getUI().resetPlayback();
                }
            }

            @Override
            public void onFailed(String fileId) {
                if (isActivityExist()) {
                    showToast(R.string.download_failed);
                }
            }
        });
    }

    /**
     * 列表下标转为播放器下标；没下载的返回 -1
     */
    public int getPlayIndex(int position) {
        // Example: if positions 0, 2 and 3 are downloaded, playList is [0, 2, 3], so position 2
        // gives 1 and position 1 gives -1.
        return playList.indexOf(position);
    }

    /**
     * 播放器下标转为列表下标
     */
    public int mapPosition(int playerPosition) {
        // With playList [0, 2, 3], player index 1 gives position 2, and anything outside 0..2
        // gives -1.
        return playerPosition >= 0 && playerPosition < playList.size() ? playList.get(playerPosition) : -1;
    }

    public void playAt(int index) {
        // Out-of-range indexes are ignored, including the -1 that next returns for an empty list.
        if (index < 0 || index >= playList.size()) {
            return;
        }
        // 再点正在播的一首是暂停/继续
        if (index == playIndex) {
            // Tapping the current track toggles pause and resume instead of restarting it.
            onPlayPauseClick();
            return;
        }
        playIndex = index;
        playing = true;
        // Marks dubbing as the current music category before the play state is posted.
        LiveSdkDelegate.getInstance().setCurMusicCategory(LiveSdkDelegate.MusicCategory.PIA);
        postState();
    }

    public void onPlayPauseClick() {
        if (playList.isEmpty()) {
            return;
        }
        // With nothing selected, play and pause starts the first downloaded track.
        if (playIndex < 0) {
            playAt(0);
            return;
        }
        playing = !playing;
        postState();
    }

    public void onPreviewClick() {
        // Steps one track back, using the same mode rules as next.
        skipTo(next(-1));
    }

    public void onNextClick() {
        skipTo(next(1));
    }

    /**
     * 上一首/下一首：选中的就是正在播的一首时从头重播，而不是暂停
     */
    private void skipTo(int index) {
        // resetPlayer clears playIndex and posts a stop for it, so playAt then starts the same
        // track fresh instead of toggling pause.
        if (index >= 0 && index == playIndex) {
            resetPlayer();
        }
        playAt(index);
    }

    public void onPlayRuleClick() {
        // Each click moves one mode up until MODE_SINGLE_ONLY is reached or passed, then wraps
        // back to MODE_ORDER.
        playMode = playMode >= LiveMusicManager.MODE_SINGLE_ONLY ? LiveMusicManager.MODE_ORDER : playMode + 1;
        applyPlayRuleIcon();
    }

    public void resetPlayer() {
        if (playIndex >= 0) {
            // Posts state -1 for the old track so its row clears; nothing is posted when nothing
            // was selected.
            EventBus.getDefault().post(new PiaStateEvent(playIndex, -1));
        }
        playIndex = -1;
        playing = false;
    }

    private int next(int step) {
        int size = playList.size();
        if (size == 0) {
            return -1;
        }
        if (playMode == LiveMusicManager.MODE_RANDOM) {
            // A random pick can be the current track, and skipTo then restarts it.
            return random.nextInt(size);
        }
        // Single cycle repeats the current track; with nothing selected it falls through to
        // ordered stepping like every other mode.
        if (playMode == LiveMusicManager.MODE_SINGLE_CYCLE && playIndex >= 0) {
            return playIndex;
        }
        // With nothing selected, next starts from -1 and so lands on 0, while previous starts from
        // 0 and lands on the last track. Java's % keeps the sign, hence the added size: with size
        // 3, playIndex 0 and step -1, ((0 - 1) % 3 + 3) % 3 = 2.
        int from = playIndex < 0 ? (step > 0 ? -1 : 0) : playIndex;
        return ((from + step) % size + size) % size;
    }

    private void postState() {
        // State 1 means playing and 0 means paused; resetPlayer posts -1 for stopped.
        EventBus.getDefault().post(new PiaStateEvent(playIndex, playing ? PiaMusicHelper.STATE_PLAYING : 0));
    }

    private void applyPlayRuleIcon() {
        switch (playMode) {
            case LiveMusicManager.MODE_RANDOM:
                getUI().setPlayRuleIcon(R.drawable.icon_background_music_random);
                break;
            case LiveMusicManager.MODE_SINGLE_CYCLE:
                getUI().setPlayRuleIcon(R.drawable.icon_background_music_single_cycle);
                break;
            case LiveMusicManager.MODE_SINGLE_ONLY:
                getUI().setPlayRuleIcon(R.drawable.icon_background_music_single_only);
                break;
            default:
                // MODE_ORDER and any unknown mode use the cycle icon.
                getUI().setPlayRuleIcon(R.drawable.icon_background_music_cycle);
                break;
        }
    }

    private DataPiaMusic findByUrl(String url) {
        for (DataPiaMusic music : soundList) {
            // A null url matches nothing.
            if (url != null && url.equals(music.getUrl())) {
                return music;
            }
        }
        return null;
    }

    /**
     * 与下载时的保存位置一致：音乐目录下的“名字.mp3”
     */
    private static File getLocalFile(DataPiaMusic music) {
        // Entries with the same name map to one file, so downloading one marks them all as
        // downloaded.
        return new File(PathConfig.getMusicDir(), music.getName() + ".mp3");
    }
}
