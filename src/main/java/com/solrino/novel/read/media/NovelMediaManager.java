/*
 * Coordinates a novel reader's background image, a looping background-music player and a
 * non-looping sound-effect player, and relays player state to a view. init stores the view and
 * image view, builds the image load handler and registers a MediaEventHandler. resume creates both
 * players, whose state listeners forward each code to the registered listeners, tagged 0 for
 * background music or 1 for effects. The handler turns those codes into view callbacks and keeps
 * the shared paused flag, while the lifecycle methods pause, start, stop, mute and release the
 * players. init must run before the methods that use mediaView or bgImageView.
 */
package com.solrino.novel.read.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.solrino.avgrela.UxAnimation;
import com.solrino.avgrela.UxImageEffView;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class NovelMediaManager implements NovelMediaController {
    public static final String TAG = "NovelMediaManager";

    /**
     * Passed to onMediaMuteChanged as is, and as NONE - 2 (-3) for code 7 and NONE - 3 (-4) for
     * code 8.
     */
    public static final int NONE = -1;

    private UxAnimation.onAnimationListener animationListener;
    private MusicDelegate bgPlayer;
    private MusicDelegate sfxPlayer;

    private UxImageEffView bgImageView;
    private MediaStatusListener mediaView;

    /**
     * Read by index by both players' state listeners; addListener keeps nulls and duplicates out.
     */
    private List<MediaProgressListener> listeners = new ArrayList<>();
    /**
     * Shared by both players: set by onPause and by state code 7, cleared by onStop and code 8,
     * and passed to playMusic so newly loaded tracks get zero volume while it is set.
     */
    private boolean paused = false;
    /**
     * 当前音效类型
     */
    public int currentType;
    private NovelImageLoadHandler mediaCache;

    /**
     * Last URL handed to each player; showStatuses starts only a player whose URL is set, and
     * isSameMedia skips reloading when bgUrl already matches.
     */
    private String bgUrl;
    private String sfxUrl;

    @Override
    public void init(Context context, MediaStatusListener mediaView,
                     long novelId, UxImageEffView bgImageView) {
        // With a null view init returns without storing anything. Each call registers a new
        // MediaEventHandler, which addListener accepts because every instance is distinct.
        if (mediaView == null) {
            return;
        }
        this.mediaView = mediaView;
        this.bgImageView = bgImageView;
        mediaCache = NovelImageLoadHandler.create(context, mediaView.getPageName(), novelId);
        addListener(new MediaEventHandler());
    }

    public void setAnimationListener(UxAnimation.onAnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public boolean isResPlayable(DataMediaRes res) {
        // Requests the resource's image as a bitmap and returns true once the load is asked for;
        // BitmapLoadCallback finishes it. A null resource or empty URL clears the canvas and
        // returns false without a waiting dialog.
        if (res == null) {
            bgImageView.clearCanvas(0);
            return false;
        }

        String url = res.getUrl();
        // The dynamic effect is parked in the view's tag so the callback can read it when the
        // bitmap arrives; this happens even when the URL then turns out empty.
        bgImageView.setTag(res.getDynamicEffect());

        if (TextUtils.isEmpty(url)) {
            bgImageView.clearCanvas(0);
            return false;
        }
        mediaView.showWaitingDialog();
        ImageLoader.loadBitmap(url, true, new BitmapLoadCallback(animationListener));
        return true;

    }

    @Override
    public NovelImageLoadHandler getImageHandler() {
        return mediaCache;
    }

    @Override
    public boolean isSameMedia(String playerUrl) {
        // Returns false only for an empty URL, true otherwise. A URL different from bgUrl is
        // played on the background player; a matching one leaves playback alone. Event 7 is passed
        // so that, while paused, the listener receives code 7 and the handler keeps paused set.
        if (TextUtils.isEmpty(playerUrl)) {
            return false;
        }
        if (!TextUtils.equals(playerUrl, bgUrl)) {
            ensureBgPlayer();
            bgPlayer.playMusic(playerUrl, isPaused(), 7);
            bgUrl = playerUrl;
        }
        return true;
    }

    /**
     * Makes the next isSameMedia call reload even an identical URL, and stops showStatuses from
     * restarting the background player.
     */
    public void resetBgUrl() {
        bgUrl = null;
    }

    @Override
    public boolean isSameMediaType(String playerUrl, int type) {
        // Same type acts as a toggle: a playing effect is stopped, an idle one is loaded again. A
        // different type first reports state 2 for the old type, then switches. Example:
        // currentType 0 and type 3 reports (0, 2), sets currentType to 3 and plays the URL.
        if (TextUtils.isEmpty(playerUrl)) {
            return false;
        }

        ensureSfxPlayer();
        // Stored before either branch, so a stopped effect can still be restarted later by
        // showStatuses.
        sfxUrl = playerUrl;
        if (currentType == type) {
            if (sfxPlayer.isPlaying()) {
                sfxPlayer.stop();
            } else {
                sfxPlayer.playMusic(playerUrl, isPaused(), 2);
            }
        } else {
            mediaView.onMediaStateChanged(currentType, 2);
            currentType = type;
            sfxPlayer.playMusic(playerUrl, isPaused(), 2);
        }
        return true;
    }

    @Override
    public void clear() {
        // Pauses both players but keeps their URLs, so onStart or showStatuses can start them
        // again.
        hideStatuses(0, 1);
    }

    @Override
    public void hideStatuses(int... flags) {
        // Flag 0 is the background player, 1 the effect player, other values are ignored; only a
        // player that is currently playing is paused.
        for (int key : flags) {
            switch (key) {
                case 0:
                    if (bgPlayer != null && bgPlayer.isPlaying()) {
                        bgPlayer.pause();
                    }
                    break;

                case 1:
                    if (sfxPlayer != null && sfxPlayer.isPlaying()) {
                        sfxPlayer.pause();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        // Starts both players through showStatuses, each only if it has a stored URL.
        showStatuses(0, 1);
    }

    @Override
    public void showStatuses(int... flags) {
        for (int key : flags) {
            switch (key) {
                case 0:
                    // A player starts only when it exists and its last URL is non-empty; whether
                    // it is already playing is not checked.
                    if (bgPlayer != null && !TextUtils.isEmpty(bgUrl)) {
                        bgPlayer.start();
                    }
                    break;

                case 1:
                    if (sfxPlayer != null && !TextUtils.isEmpty(sfxUrl)) {
                        sfxPlayer.start();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Stops any playing player and clears its URL through hideStatusesExcept.
        hideStatusesExcept(0, 1);
    }

    @Override
    public void hideStatusesExcept(int... flags) {
        // This stops the player and forgets its URL, so showStatuses will not restart it and
        // isSameMedia reloads the background track. A player that is not playing keeps its URL.
        for (int key : flags) {
            switch (key) {
                case 0:
                    if (bgPlayer != null && bgPlayer.isPlaying()) {
                        bgPlayer.stop();
                        bgUrl = null;
                    }
                    break;

                case 1:
                    if (sfxPlayer != null && sfxPlayer.isPlaying()) {
                        sfxPlayer.stop();
                        sfxUrl = null;
                    }
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public boolean addListener(MediaProgressListener l) {
        // Null and already registered listeners are rejected with false.
        if (l != null && listeners.contains(l) == false) {
            return listeners.add(l);
        }
        return false;
    }

    @Override
    public void removeListener(MediaProgressListener l) {
        listeners.remove(l);
    }

    @Override
    public void resume() {
        // The init* methods attach the progress listeners and skip players that already exist.
        // Players made earlier by ensure* already got their listener through init*.
        initBgPlayer();
        initSfxPlayer();
        // Both players exist at this point, but start runs only for those with a stored URL.
        onStart();
        if (bgPlayer != null) {
            bgPlayer.setActive(true);
        }
    }

    /**
     * The effect player does not loop, and each of its state codes reaches every non-null listener
     * with event 1.
     */
    private void initSfxPlayer() {
        if (sfxPlayer == null) {
            sfxPlayer = new MusicDelegate(false);
            sfxPlayer.setStateListener(new com.solrino.player.PlayerStateListener() {
                @Override
                public void onStateChanged(int progress) {
                    for (int i = 0; i < listeners.size(); i++) {
                        MediaProgressListener l = listeners.get(i);
                        if (l != null) {
                            l.onProgressUpdate(progress, 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * The background player loops, and its state codes are tagged with event 0.
     */
    private void initBgPlayer() {
        if (bgPlayer == null) {
            bgPlayer = new MusicDelegate(true);
            bgPlayer.setStateListener(new com.solrino.player.PlayerStateListener() {
                @Override
                public void onStateChanged(int progress) {
                    for (int i = 0; i < listeners.size(); i++) {
                        MediaProgressListener l = listeners.get(i);
                        if (l != null) {
                            l.onProgressUpdate(progress, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates the player through initBgPlayer, so it always has its state listener.
     */
    private void ensureBgPlayer() {
        initBgPlayer();
    }

    private void ensureSfxPlayer() {
        initSfxPlayer();
    }

    @Override
    public void onPause() {
        // Each mute also reports code 7, which the handler turns into paused = true and
        // onMediaMuteChanged(-3). With no players, paused is left unchanged.
        if (bgPlayer != null) {
            paused = true;
            bgPlayer.mute();
        }
        if (sfxPlayer != null) {
            paused = true;
            sfxPlayer.mute();
        }
    }

    @Override
    public void onStop() {
        // Unmuting reports code 8, which clears paused and sends onMediaMuteChanged(-4); with no
        // players nothing changes.
        if (bgPlayer != null) {
            bgPlayer.unmute();
            paused = false;
        }
        if (sfxPlayer != null) {
            sfxPlayer.unmute();
            paused = false;
        }
    }

    @Override
    public void pause() {
        // Pauses both players through clear, then marks the background player inactive; resume
        // sets it active again.
        clear();
        if (bgPlayer != null) {
            bgPlayer.setActive(false);
        }
    }

    @Override
    public void destroy() {
        // Releases both players and drops them, so a later resume builds new ones; pending
        // messages on the image handler are cancelled before it is dropped. bgImageView and
        // mediaCache must have been set by init.
        bgImageView.onDestroy();
        if (bgPlayer != null) {
            bgPlayer.release();
            bgPlayer = null;
        }
        if (sfxPlayer != null) {
            sfxPlayer.release();
            sfxPlayer = null;
        }
        mediaCache.cancelPendingMessages();
        mediaCache = null;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * True when at least one of the two players reports playing.
     */
    public boolean isPlaying() {
        if (bgPlayer != null) {
            if (bgPlayer.isPlaying()) {
                return true;
            }
        }

        if (sfxPlayer != null) {
            if (sfxPlayer.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 接收播放器状态变化
     * flag: 播放器状态; event: 0 背景音乐, 1 音效
     */
    private class MediaEventHandler implements MediaProgressListener {

        /**
         * Events 0 and 1 tell the two players apart, and effect-related view updates use
         * currentType as the type. Codes 3 and 4 are dropped completely while paused, while code 2
         * still reports the effect state but skips onMediaMuteChanged. Example: code 5 from the
         * effect player reports (currentType, 2), then calls onMediaMuteChanged(2, false) only if
         * neither player is playing.
         */
        @Override
        public void onProgressUpdate(int flag, int event) {
            if (mediaView.isDestoryed() || mediaView == null) {
                return;
            }
            switch (flag) {
                case 1:
                    // Code 1 is acted on only for the effect player; from background music it does
                    // nothing.
                    if (event == 1) {
                        mediaView.onMediaStateChanged(currentType, 2);
                        // While background music is still playing, code 1 from an effect changes
                        // no mute state.
                        if (bgPlayer != null && bgPlayer.isPlaying()) {
                            return;
                        }
                        mediaView.onMediaMuteChanged(2, isPlaying());
                    }
                    break;
                case 2:
                    if (event == 0 || event == 1) {
                        if (event == 1) {
                            mediaView.onMediaStateChanged(currentType, 1);
                        }
                        if (paused) {
                            return;
                        }
                        mediaView.onMediaMuteChanged(1, isPlaying());
                    }
                    break;
                case 3:
                    if (event == 0 || event == 1) {
                        if (paused) {
                            return;
                        }
                        mediaView.onMediaMuteChanged(2, isPlaying());
                        if (event == 1) {
                            mediaView.onMediaStateChanged(currentType, 2);
                        }
                    }
                    break;
                case 4:
                    if (event == 0 || event == 1) {
                        if (paused) {
                            return;
                        }
                        mediaView.onMediaMuteChanged(1, isPlaying());
                        if (event == 1) {
                            mediaView.onMediaStateChanged(currentType, 1);
                        }
                    }
                    break;
                case 5:
                    if (event == 0 || event == 1) {
                        if (event == 1) {
                            mediaView.onMediaStateChanged(currentType, 2);
                        }
                        if (isPlaying()) {
                            return;
                        }
                        mediaView.onMediaMuteChanged(2, isPlaying());
                    }
                    break;

                case 6:
                    if (event == 0 || event == 1) {
                        mediaView.onMediaMuteChanged(NONE, isPlaying());
                        if (event == 1) {
                            mediaView.onMediaStateChanged(currentType, 2);
                        }
                    }
                    break;

                case 7:
                    if (event == 0 || event == 1) {
                        // Code 7 is what mute reports, so every mute, including those from
                        // onPause, sets paused here.
                        paused = true;
                        mediaView.onMediaMuteChanged(NONE - 2, isPlaying());
                    }
                    break;

                case 8:
                    if (event == 0 || event == 1) {
                        // Code 8 comes from unmute and clears paused.
                        paused = false;
                        mediaView.onMediaMuteChanged(NONE - 3, isPlaying());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Finishes a load started by isResPlayable; both outcomes dismiss the waiting dialog and
     * return true.
     */
    private class BitmapLoadCallback extends ImageLoadCallback<Bitmap> {

        private UxAnimation.onAnimationListener animationListener;

        public BitmapLoadCallback(UxAnimation.onAnimationListener listener) {
            animationListener = listener;
        }

        @Override
        public boolean onLoadSuccess(Bitmap data) {
            if (mediaView != null) {
                mediaView.dismissWaitingDialogIfShowing();
            }
            int dynamicEffect = 0;
            // The tag holds the dynamic effect stored by isResPlayable and is unboxed to int; with
            // no tag the transition uses effect 0.
            if (bgImageView.getTag() != null) {
                dynamicEffect = (int) bgImageView.getTag();
            }
            bgImageView.transImage(data, new UxAnimation(0, dynamicEffect, animationListener));
            Logger.log(TAG, "ivNovelBGI.transImage ");
            return true;
        }

        @Override
        public boolean onLoadFailed(Exception e) {
            if (mediaView != null) {
                mediaView.dismissWaitingDialogIfShowing();
            }
            // The animation listener learns of the failure through onError with a null first
            // argument and -1.
            if (animationListener != null) {
                animationListener.onError(null, -1);
            }
            Logger.log(TAG, "image onLoadingFailed = " + e.getMessage());
            return true;
        }

    }
}
