/*
 * Runs the background music panel in a live room. It keeps a local queue, held in LiveMusicManager
 * and filled from a database cursor, alongside a paged list of official tracks fetched from the
 * network into musicList. Playback calls (previous, next, play at a position) run only when isHost
 * is true, so restoreState or setHost has to set that flag first. A tapped official track can be
 * downloaded only while no other download is running, and a finished download is read for its
 * metadata and saved through MusicDao. The empty state appears only when the official list and the
 * local queue are both empty.
 */
package com.solrino.room.sound;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.annotation.StringRes;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataMusicList;
import com.solrino.base.bean.response.ResponseMusicList;
import com.solrino.base.download.DownloadListener;
import com.solrino.base.download.SystemDownloadHelper;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.utils.DoublePair;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.core.message.RoomExtraData;
import com.solrino.room.manager.LiveMusicManager;
import com.solrino.room.music.core.BgMusicAddFragment;
import com.solrino.room.music.db.MusicDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BgMusicPresenter extends BasePresenter<LiveSoundMusicView> implements SeekBar.OnSeekBarChangeListener {

    /**
     * One-based page number for the next request; it goes up only after a page comes back with
     * items.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<DataMediaRes> musicList = new ArrayList<>();
    /**
     * Set while a page request is running so a second request cannot overlap it. Both the success
     * and the failure callback clear it.
     */
    private boolean loading = false;
    /**
     * Allows one download at a time. It is cleared on cancel, on failure and on completion.
     */
    private boolean downloading = false;
    /**
     * Defaults to false, which blocks every playback action until restoreState or setHost sets it.
     */
    private boolean isHost;


    @Override
    public void onUICreate(Bundle intentArgs) {
        super.onUICreate(intentArgs);
        // Passing false sets the icon for the saved mode without a toast, but the statistics event
        // for that mode is still sent.
        applyPlayMode(LiveMusicManager.getInstance().getPlayMode(), false);
    }

    public void onLocalMusicLoaded(Cursor cursor) {
        List<RoomExtraData> dataList = new ArrayList<>();
        // A null or closed cursor leaves both the manager and the UI unchanged.
        if (cursor != null && !cursor.isClosed()) {
            // On an empty cursor, isAfterLast is already true, so the loop is skipped and the
            // manager receives an empty list.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RoomExtraData item = this.readMusicItem(cursor);
                dataList.add(item);
                cursor.moveToNext();
            }
            LiveMusicManager.getInstance().updateMusicList(dataList);
            // Shows the list the manager now holds rather than dataList itself.
            getUI().showMusicList(LiveMusicManager.getInstance().getMusicList());
        }
    }

    /**
     * Maps columns onto RoomExtraData fields with unrelated names: length goes into startTime,
     * path into bgUrl, create time into endTime, update time into duration and the JSON string
     * into shareUrl. MusicListAdapter reads startTime back as the track length.
     */
    private RoomExtraData readMusicItem(final Cursor cursor) {
        RoomExtraData data = new RoomExtraData();
        data.setType(cursor.getInt(cursor.getColumnIndex("_id")));
        data.setTitle(cursor.getString(cursor.getColumnIndex("music_name")));
        data.setSubtitle(cursor.getString(cursor.getColumnIndex("music_author")));
        data.setStartTime(cursor.getLong(cursor.getColumnIndex("music_length")));
        data.setBgUrl(cursor.getString(cursor.getColumnIndex("music_path")));
        data.setEndTime(cursor.getLong(cursor.getColumnIndex("music_create_time")));
        data.setDuration(cursor.getLong(cursor.getColumnIndex("music_update_time")));
        data.setShareUrl(cursor.getString(cursor.getColumnIndex("music_json_string")));
        data.setStatus(cursor.getInt(cursor.getColumnIndex("music_VAR1")));
        data.setTotalCount(cursor.getLong(cursor.getColumnIndex("music_VAR2")));
        return data;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes the live playback volume on every step of the drag. The value is committed with
        // setMusicVolume only when the drag ends.
        LiveMusicManager.getInstance().setPlayVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //ignore
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LiveMusicManager.getInstance().setMusicVolume(seekBar.getProgress());
        //拖动音量统计
        StatisticsUtils.onEvent(getContext(), "drag_liveroom_music_volume");
    }

    public void onAddMusicClick() {
        // The third flag passed is the inverse of isHost.
        BgMusicAddFragment.launchWithOptions(this.getContext(), true, false, !isHost, this.getString(R.string.add));
    }

    public void onPlayModeClick() {
        // changePlayMode moves the manager to its next mode and returns it. Here the toast is
        // shown, unlike on creation.
        int mode = LiveMusicManager.getInstance().changePlayMode();
        applyPlayMode(mode, true);
    }

    private void applyPlayMode(int mode, boolean showToast) {
        // The statistics labels tie 1 to order play, 2 to random, 3 to single loop and 4 to play
        // once. With no default case, any other value leaves the icon unchanged.
        switch (mode) {
            case 1: {
                this.getUI().setPlayRuleIcon(R.drawable.icon_background_music_cycle);
                showPlayModeToast(R.string.music_play_order, showToast);
                //点击决定播放顺序统计
                StatisticsUtils.onEventValue(AppContextHolder.getInstance().getContext(), "click_liveroom_music_playmode", "order_play");
                break;
            }
            case 2: {
                this.getUI().setPlayRuleIcon(R.drawable.icon_background_music_random);
                showPlayModeToast(R.string.music_play_random, showToast);
                //点击决定播放顺序统计
                StatisticsUtils.onEventValue(AppContextHolder.getInstance().getContext(), "click_liveroom_music_playmode", "random_play");
                break;
            }
            case 4: {
                this.getUI().setPlayRuleIcon(R.drawable.icon_background_music_single_only);
                showPlayModeToast(R.string.music_play_once, showToast);
                //点击决定播放顺序统计
                StatisticsUtils.onEventValue(AppContextHolder.getInstance().getContext(), "click_liveroom_music_playmode", "once_play");
                break;

            }
            case 3: {
                this.getUI().setPlayRuleIcon(R.drawable.icon_background_music_single_cycle);
                showPlayModeToast(R.string.music_play_only, showToast);
                //点击决定播放顺序统计
                StatisticsUtils.onEventValue(AppContextHolder.getInstance().getContext(), "click_liveroom_music_playmode", "loop_play");
                break;
            }
        }
    }

    private void showPlayModeToast(@StringRes int resId, boolean isToast) {
        if (isToast) {
            getUI().showToast(resId);
        }
    }

    public void playPrevious() {
        if (this.isHost) {
            // A null pair means no track change, so the UI is left alone. The first value is the
            // new position and the second is the status passed to onMusicStateChanged.
            DoublePair<Integer, Integer> dp = LiveMusicManager.getInstance().playPreviousMusic();
            if (dp != null && getUI() != null && !getUI().isDestoryed()) {
                this.updatePlaybackUi();
                this.getUI().onMusicStateChanged(dp.getFirst(), dp.getSecond());
            }
        } else {
            showToast(R.string.need_start_live_can_play_music);
        }
    }

    public void playNext() {
        if (this.isHost) {
            DoublePair<Integer, Integer> dp = LiveMusicManager.getInstance().playNextMusic();
            if (dp != null && getUI() != null && !getUI().isDestoryed()) {
                this.updatePlaybackUi();
                this.getUI().onMusicStateChanged(dp.getFirst(), dp.getSecond());
            }
        } else {
            showToast(R.string.need_start_live_can_play_music);
        }
    }

    public void resumePlayback() {
        // Does nothing when the queue is empty.
        if (LiveMusicManager.getInstance().getMusicCount() == 0) {
            return;
        }
        RoomExtraData data = LiveMusicManager.getInstance().getCurrentMusic();
        int position = LiveMusicManager.getInstance().getCurrentPosition();
        // Resumes the current track when the manager has one at a valid position, and otherwise
        // starts from index 0.
        if (data != null && position >= 0) {
            this.playAt(position);
        } else {
            List<RoomExtraData> musicList = LiveMusicManager.getInstance().getMusicList();
            if (musicList != null && musicList.size() > 0) {
                this.playAt(0);
            }
        }
    }

    /**
     * Removes the track at index from the queue, and shows the empty state when both lists are
     * empty.
     */
    public void removeMusic(int index) {
        LiveMusicManager.getInstance().removeMusic(index);
        if (this.isEmptyState()) {
            this.getUI().showEmptyState();
        }
    }

    public void playAt(int position) {
        if (this.isHost) {
            // The status returned by the manager is sent to the UI together with the position, and
            // MusicListAdapter.updateMusicStatus uses it to move the playing marker.
            int status = LiveMusicManager.getInstance().playLiveMusic(position);
            if (this.getUI() != null) {
                this.updatePlaybackUi();
                this.getUI().onMusicStateChanged(position, status);
            }
        } else {
            this.showToast(R.string.need_start_live_can_play_music);
        }
    }

    public void restoreState(Bundle bundle) {
        // If the key is missing this reads false. The official list is then reloaded from page 1.
        this.isHost = bundle.getBoolean("host_is_inavroom");
        this.resetPaging();
    }

    public void setHost(boolean isHost) {
        this.isHost = isHost;
    }

    private void updatePlaybackUi() {
        if (getUI() != null && !getUI().isDestoryed()) {
            // Shows the headset tip only on the first play, and only when no wired headset is
            // detected.
            if (LiveMusicManager.getInstance().isFirstPlay() && !DensityUtils.isWiredHeadsetOn(AppContextHolder.getInstance().getContext())) {
                getUI().showWiredHeadsetTip();
            }
        }
    }

    public void resetPaging() {
        // Page index and accumulated list are cleared before the request, so the reply fills the
        // list from scratch.
        this.pageIndex = 1;
        this.musicList.clear();
        this.loadMusicPage();
    }

    public void loadMusicPage() {
        if (loading) {
            return;
        }
        loading = true;
        // Requests the current page at the current size. The responses come back through the
        // anonymous callback below, which changes presenter fields.
        NetworkManager.getInstance().getBackgroundMusicList(pageIndex, pageSize, 0, "Android_LiveSoundMusicFragment", new ResponseCallback<ResponseMusicList>() {
            @Override
            public void completed(final ResponseMusicList response) {
                onMusicListLoaded(response);
            }

            public void onMusicListLoaded(ResponseMusicList response) {
                // The flag is cleared before the view check so that later loads still work after
                // the view has gone.
                loading = false;
                if (!isViewAttached()) {
                    return;
                }
                getUI().onPlayerReset();
                DataMusicList data = response.getData();
                if (data != null) {
                    List<DataMediaRes> mediaResList = data.getBackgroundMusicRespList();
                    // A non-empty page is appended and advances the page, for example from 1 to 2
                    // after 20 items. A missing or empty page turns off load-more.
                    if (mediaResList != null && mediaResList.size() > 0) {
                        musicList.addAll(mediaResList);
                        getUI().setLoadMoreEnabled(true);
                        pageIndex++;
                    } else {
                        getUI().setLoadMoreEnabled(false);
                    }
                } else {
                    getUI().setLoadMoreEnabled(false);
                }
                // Always passes the whole accumulated list, not just the new page.
                getUI().showOfficialSounds(musicList);
                if (isEmptyState()) {
                    getUI().showEmptyState();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // On failure musicList and pageIndex stay as they were, so the next load asks for
                // the same page again.
                loading = false;
                if (!isViewAttached()) {
                    return;
                }
                getUI().onPlayerReset();
                if (isEmptyState()) {
                    getUI().showEmptyState();
                }
            }
        });
    }

    private boolean isViewAttached() {
        return getUI() != null && !getUI().isDetached();
    }

    /**
     * Has three outcomes. A download in progress (a download id is set) is cancelled. A track not
     * yet downloaded starts a download if none is running. A track already downloaded is left
     * alone.
     */
    public void toggleDownload(DataMediaRes res) {
        if (res.getDownloadId() != null) {
            SystemDownloadHelper.getInstance().removeDownload(res.getDownloadId());
            res.setDownloadId(null);
            this.downloading = false;
            if (isViewAttached()) {
                getUI().updateSoundTitle(String.valueOf(res.getResourceId()));
            }
        } else if (!res.hasDownloaded()) {
            if (this.downloading) {
                showToast(R.string.cannot_download_multi_music);
                return;
            }
            this.downloading = true;
            // The resource id as a string is the id that comes back in every listener callback.
            SystemDownloadHelper.getInstance().downloadMusic(String.valueOf(res.getResourceId()), res.getUrl(), res.getName(), new DownloadListener() {
                @Override
                public void onStart(String id) {
                    if (isViewAttached()) {
                        getUI().filterSounds(id);
                    }
                }

                @Override
                public void onDownloadId(long downloadId) {
                    // Storing the system download id here is what lets a second tap cancel the
                    // download.
                    res.setDownloadId(downloadId);
                }

                @Override
                public void onFailed(String id) {
                    if (isViewAttached()) {
                        getUI().updateSoundTitle(id);
                    }
                    downloading = false;
                    res.setDownloadId(null);
                }

                @Override
                public void onComplete(String id) {
                    if (isViewAttached()) {
                        getUI().updateSoundStatus(id);
                    }
                    // The metadata is saved before the flags are cleared, so the file is read
                    // while downloading is still true.
                    saveDuration(res);
                    downloading = false;
                    res.setDownloadId(null);
                }
            });
        }
    }

    private void saveDuration(DataMediaRes res) {
        // Builds the file path as the music directory, then the track name with ".mp3".
        final String filePath = PathConfig.getMusicDir() + File.separator + res.getName() + ".mp3";
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            // If the duration metadata is missing, parseInt throws NumberFormatException. That
            // exception is a subclass of IllegalArgumentException, so it falls into the catch
            // below, which saves the track with an empty author and a duration of 0.
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String author = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR);
            MusicDao.insert(res.getName(), author, filePath, duration);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            MusicDao.insert(res.getName(), "", filePath, 0L);
        }
    }

    public boolean isEmptyState() {
        return this.musicList.size() == 0 && LiveMusicManager.getInstance().isMusicListEmpty();
    }
}
