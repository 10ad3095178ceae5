/*
 * Shows a player over the lock screen that takes control of whatever room the shared
 * LiveSdkDelegate is already playing, along with a clock, the room title, the anchor's nickname
 * and a cover image. On creation it attaches to the delegate's current video or audio player and
 * loads the anchor's room list, so the previous and next buttons can cycle through playable rooms,
 * rebuilding the player through the delegate on each switch. One Handler drives both the
 * one-second clock and the 500 ms progress tick, and several paths clear its whole queue and then
 * re-post the clock plus the matching progress message. Rooms with status 10 set isPlayback and
 * get a seek bar with pause and resume, while status 4 rooms clear it and the play button mutes or
 * restores the music stream instead. Swiping, Back and the Home key all end in exitScreen, which
 * saves the position, opens the room's detail screen and finishes.
 */
package com.solrino.room.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.config.AppConfig;
import com.solrino.base.history.PlaybackHistory;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.network.ApiCallback;
import com.solrino.base.network.ApiClient;
import com.solrino.base.network.download.cache.DownloadCache;
import com.solrino.base.utils.Analytics;
import com.solrino.library.utils.time.TimeFormatter;
import com.solrino.library.view.SlipFinishLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.player.UXAudioPlayer;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.playback.PlayerActivity;
import com.solrino.room.router.RoomRouter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 锁屏播放页面
 */
public class LockScreenActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, LiveSdkDelegate.MediaPlayerStatusListener {

    /**
     * Tag passed with each ApiClient request made from this screen.
     */
    public static final String REQUEST_TAG = "Android_LockScreenActivity";
    private static final String LOG_TAG = "LockScreenActivity";
    /**
     * Handler message codes: the two progress ticks re-post themselves every PROGRESS_INTERVAL_MS
     * and the clock re-posts itself every 1000 ms, so each keeps running until the queue is
     * cleared.
     */
    private static final int MSG_VIDEO_PROGRESS = 0;
    private static final int MSG_AUDIO_PROGRESS = 1;
    private static final int MSG_CLOCK = 2;
    private static final int PROGRESS_INTERVAL_MS = 500;
    /**
     * True for seekable playback (status 10) and false for live (status 4); it chooses between
     * pause/resume and mute in togglePlayPause and gates the seek bar callbacks.
     */
    private boolean isPlayback;
    private long roomId;
    /**
     * Set by onPlaybackCompleted; while it is true, the play button rebuilds the player through
     * initPlayer instead of resuming it.
     */
    private boolean isCompleted;
    private RelativeLayout playerContainer;
    private UXVideoView videoPlayer;
    private UXAudioPlayer audioPlayer;
    /**
     * This activity's own record of whether the player runs; togglePlayPause flips it rather than
     * reading the player, and starting, preparing or seeking force it to true.
     */
    private boolean isPlaying;
    private AudioManager audioManager;
    /**
     * Music stream volume that is restored on unmute, on a room switch and on exit; onCreate
     * captures it first, and each live mute captures it again.
     */
    private int savedVolume;
    private HomeKeyReceiver homeKeyReceiver;
    private ImageView coverView;
    private TextView timeView;
    private TextView dateView;
    private TextView weekView;
    private TextView titleView;
    private TextView nickNameView;
    private SlipFinishLayout slipFinishLayout;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView previewButton;
    private ImageView nextButton;
    private ImageView playPauseButton;
    private SeekBar seekBar;
    /**
     * Rooms that previous and next cycle through, filled from the anchor's room list, with the
     * current room appended when the list lacks it.
     */
    private List<DataLiveRoomInfo> roomInfoList = new ArrayList<>();
    private DataLiveRoomInfo roomInfo;
    private LiveSdkDelegate playerDelegate;
    /**
     * Live-only mute flag; the previous and next buttons clear it, and while it is set onKeyDown
     * swallows the volume keys.
     */
    private boolean isMuted = false;

    private int currentPosition = 0;

    private boolean isLoading = false;
    /**
     * Position of roomInfo inside roomInfoList; it stays -1 until the room list arrives, and while
     * it is -1 previous and next only log.
     */
    private int currentIndex = -1;
    /**
     * True while the user drags the seek bar; the progress ticks skip moving the thumb so they
     * don't fight the drag.
     */
    private boolean isSeeking;
    private View timeOverlayLayout;
    private TextView currentPositionView;
    private TextView totalPositionView;

    /**
     * Created with the looper of the thread building the activity, so every case runs there; each
     * case re-posts itself before doing its work, so a chain repeats until
     * removeCallbacksAndMessages clears the queue.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VIDEO_PROGRESS:
                    // Re-posted before the null check, so the tick keeps running while videoPlayer
                    // is null and only skips the update.
                    handler.sendEmptyMessageDelayed(MSG_VIDEO_PROGRESS, PROGRESS_INTERVAL_MS);

                    if (!isSeeking) {
                        if (videoPlayer == null) {
                            return;
                        }
                        // The position in milliseconds becomes both the bar progress and the
                        // current-time label, matching updateProgressBar, which sets the bar's max
                        // to the duration in the same units.
                        currentPosition = videoPlayer.getCurrentPosition();
                        setProgressAndTime(currentPosition, TimeFormatter.formatDuration(currentPosition));
                    }
                    break;
                case MSG_AUDIO_PROGRESS:
                    handler.sendEmptyMessageDelayed(MSG_AUDIO_PROGRESS, PROGRESS_INTERVAL_MS);
                    if (!isSeeking) {
                        if (audioPlayer == null) {
                            return;
                        }
                        currentPosition = audioPlayer.getCurrentPosition();
                        setProgressAndTime(currentPosition, TimeFormatter.formatDuration(currentPosition));
                    }
                    break;
                case MSG_CLOCK:
                    // Ticks every second, so the HH:mm label changes within a second of the minute
                    // turning over.
                    handler.sendEmptyMessageDelayed(MSG_CLOCK, 1000);
                    long time = System.currentTimeMillis();
                    Date d = new Date(time);
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                    timeView.setText(timeFormat.format(d));
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
                    dateView.setText(dateFormat.format(d));
                    // Pattern E gives the short weekday name in the device's default locale; the
                    // date pattern above uses Chinese month and day suffixes.
                    SimpleDateFormat weekdayFormat = new SimpleDateFormat("E");
                    weekView.setText(weekdayFormat.format(d));
                    break;
            }
        }
    };

    /**
     * Order matters: the window flags let the activity appear over the keyguard, the volume is
     * read before any mute can change it, initData needs the views from initViews, and
     * bindListeners needs playerDelegate, which initData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        Logger.log(LOG_TAG, "锁屏播放界面创建完成");
        // FLAG_SHOW_WHEN_LOCKED draws this window above the lock screen, and FLAG_DISMISS_KEYGUARD
        // asks the system to dismiss a keyguard that is not secure.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);// 加上flag

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        homeKeyReceiver = new HomeKeyReceiver();
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS when the Home key is pressed, with a reason
        // extra that HomeKeyReceiver checks; onDestroy unregisters this receiver.
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        registerReceiver(homeKeyReceiver, homeFilter);

        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        Logger.log(LOG_TAG, "锁屏播放界面initViews()");
        playerContainer = (RelativeLayout) findViewById(R.id.rl_lock_screen_UXVideoView_container);
        coverView = (ImageView) findViewById(R.id.iv_activity_lock_screen_at_back_cover);
        timeView = (TextView) findViewById(R.id.tv_activity_lock_screen_at_back_time);
        dateView = (TextView) findViewById(R.id.tv_activity_lock_screen_at_back_date);
        weekView = (TextView) findViewById(R.id.tv_activity_lock_screen_at_back_week);
        titleView = (TextView) findViewById(R.id.tv_activity_lock_screen_at_back_title);
        nickNameView = (TextView) findViewById(R.id.tv_activity_lock_screen_at_back_nickName);

        currentTimeView = (TextView) findViewById(R.id.tv_lock_screen_seekbar_nowseek);
        totalTimeView = (TextView) findViewById(R.id.tv_lock_screen_seekbar_totalseek);
        previewButton = (ImageView) findViewById(R.id.iv_lock_screen_play_preview);
        nextButton = (ImageView) findViewById(R.id.iv_lock_screen_play_next);
        playPauseButton = (ImageView) findViewById(R.id.iv_lock_screen_play_pause);
        seekBar = (SeekBar) findViewById(R.id.lock_screen_seekbar);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        timeOverlayLayout = findViewById(R.id.ll_play_progress_time);
        currentPositionView = (TextView) timeOverlayLayout.findViewById(R.id.tv_current_player_position);
        totalPositionView = (TextView) timeOverlayLayout.findViewById(R.id.tv_total_player_position);

        // When the layout reports a finished slip, the screen is left through exitScreen, the same
        // path as Back and Home.
        slipFinishLayout = (SlipFinishLayout) findViewById(R.id.sfl_lock_screen_at_back);
        slipFinishLayout.setOnSlippingFinishListener(new SlipFinishLayout.OnSlippingFinishListener() {
            @Override
            public void onSlippingFinish() {
                exitScreen();
            }
        });
        slipFinishLayout.setTouchView(getWindow().getDecorView());
    }

    /**
     * Resets the bar to 0, takes the room the delegate is already playing and starts the clock;
     * when there is a room, it binds to that room's player and loads the room list. With no room,
     * only the clock runs.
     */
    private void initData() {
        Logger.log(LOG_TAG, "锁屏播放界面initData()");
        isSeeking = false;
        setProgressAndTime(0, TimeFormatter.formatDuration(0L));

        playerDelegate = LiveSdkDelegate.getInstance();

        roomInfo = playerDelegate.getDataLiveRoomInfo();

        //启动时钟
        handler.sendEmptyMessage(MSG_CLOCK);

        if (roomInfo != null) {
            initLockScreenInfo();
            long anchorId = roomInfo.getUid();
            // A uid of 0 skips the list, which leaves currentIndex at -1 and the previous and next
            // buttons inactive.
            if (anchorId != 0) {
                loadRoomList(anchorId);
            }
        }
    }


    /**
     * Registers this activity as the delegate's player status listener; exitScreen and onDestroy
     * remove it again.
     */
    private void bindListeners() {
        previewButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playerDelegate.addMediaPlayerStatusListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }


    /**
     * Attaches to the player the delegate already holds instead of creating one, then sets up the
     * controls: status 10 follows the player's real state, status 4 is shown as running live. Any
     * other status, or a null player, leaves the controls as they were.
     */
    private void initLockScreenInfo() {
        Logger.log(LOG_TAG, "锁屏播放界面initLockScreenInfo()");
        int status = 0;
        if (roomInfo != null) {
            roomId = roomInfo.getRoomId();
            showRoomInfo(roomInfo);
            status = roomInfo.getStatus();
        }

        if (playerDelegate.isUseVideoPlayer()) {
            videoPlayer = (UXVideoView) playerDelegate.getPlayBackPlayer();

            if (videoPlayer != null) {
                if (status == 10) {
                    seekBar.setVisibility(View.VISIBLE);
                    isPlayback = true;
                    isPlaying = videoPlayer.isPlaying();
                    setTimeVisible(false);
                    updateProgressBar(videoPlayer);
                    setPlayIcon(videoPlayer.isPlaying());

                    if (handler != null) {
                        // Clearing the queue first drops the clock message that initData posted,
                        // so re-posting leaves exactly one clock chain and one progress chain.
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(MSG_CLOCK);
                        handler.sendEmptyMessage(MSG_VIDEO_PROGRESS);
                    }
                } else {
                    // Live: the seek bar and time labels are hidden, and the icon shows the pause
                    // image because playback is taken to be running.
                    if (roomInfo.getStatus() == 4) {
                        seekBar.setVisibility(View.INVISIBLE);
                        isPlayback = false;
                        isPlaying = true;
                        setTimeVisible(true);
                        setPlayIcon(true);
                    }
                }
            }
        } else {
            // Mirrors the video branch for the audio player, using the audio progress tick.
            audioPlayer = (UXAudioPlayer) playerDelegate.getPlayBackPlayer();
            if (audioPlayer != null) {
                if (status == 10) {
                    seekBar.setVisibility(View.VISIBLE);
                    isPlayback = true;
                    isPlaying = audioPlayer.isPlaying();
                    setPlayIcon(audioPlayer.isPlaying());
                    setTimeVisible(false);
                    updateProgressBar(audioPlayer);

                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(MSG_CLOCK);
                        handler.sendEmptyMessage(MSG_AUDIO_PROGRESS);
                    }
                } else {
                    if (roomInfo.getStatus() == 4) {
                        seekBar.setVisibility(View.INVISIBLE);
                        isPlayback = false;
                        isPlaying = true;
                        setPlayIcon(true);
                        setTimeVisible(true);
                    }
                }
            }
        }
    }

    /**
     * The title comes from the parameter, but the anchor lookup uses the uid of the roomInfo
     * field; each caller here passes, or has just assigned, that same field.
     */
    private void showRoomInfo(DataLiveRoomInfo roomInfo) {

        if (roomInfo != null) {

            loadAnchorInfo(this.roomInfo.getUid(),roomInfo);

            titleView.setText(roomInfo.getTitle());

        }
    }

    /**
     * Fetches the anchor's profile. On success the cover shows the room's back picture, or the
     * anchor's head portrait when the back picture is empty, and the nickname label is filled in.
     * On failure a fixed cover drawable and a blank nickname are shown.
     */
    public void loadAnchorInfo(long uid, final DataLiveRoomInfo roomInfo) {
        ApiClient.getInstance().getUserInfo(uid, REQUEST_TAG, new ApiCallback() {
            @Override
            public void completed(Object backData) {
                ResponseUser responseUser = (ResponseUser) backData;
                handleUser(responseUser);
            }

            public void handleUser(ResponseUser responseUser) {
                if (responseUser != null && responseUser.isSuccess()) {

                    DataLogin user = responseUser.getData();

                    String backdropUrl = roomInfo.getBackPic();

                    // The ternary binds looser than &&, so the head portrait is chosen only when
                    // the back picture is empty and user is non-null; an empty back picture with a
                    // null user still passes the empty back picture on.
                    ImageLoader.loadWithDefault(TextUtils.isEmpty(backdropUrl) && user != null ? user.getHeadPortraitUrl():backdropUrl, coverView,R.drawable.icon_lock_screen_cover_default);
                    if (user != null) {
                        nickNameView.setText(user.getNickname());
                    } else {
                        nickNameView.setText(" ");
                    }
                }

            }

            @Override
            public void failure(Throwable e) {
                coverView.setImageResource(R.drawable.homecover);
                nickNameView.setText(" ");
            }
        });
    }


    /**
     * The bar's max becomes the duration, so progress and seekTo share milliseconds; for example,
     * duration 180000 and position 60000 put the thumb a third of the way along.
     */
    private void updateProgressBar(MediaController.MediaPlayerControl player) {

        if (player != null) {
            seekBar.setMax(player.getDuration());
            seekBar.setProgress(player.getCurrentPosition());
            currentTimeView.setText(TimeFormatter.formatDuration(player.getCurrentPosition()));
            totalTimeView.setText(TimeFormatter.formatDuration(player.getDuration()));
        }
    }

    /**
     * Only the current-time label changes; the total label keeps the value updateProgressBar last
     * set.
     */
    private void setProgressAndTime(int position, String currentString) {
        seekBar.setProgress(position);
        currentTimeView.setText(currentString);
    }

    /**
     * 参数为 true 时隐藏进度时间
     */
    private void setTimeVisible(boolean visible) {
        if (visible) {
            currentTimeView.setVisibility(View.INVISIBLE);
            totalTimeView.setVisibility(View.INVISIBLE);
        } else {
            currentTimeView.setVisibility(View.VISIBLE);
            totalTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the pause image, meaning the player is running, and false shows the play image.
     */
    public void setPlayIcon(boolean isPlay) {

        if (isPlay) {
            playPauseButton.setImageResource(R.drawable.icon_playback_pause_old);
        } else {
            playPauseButton.setImageResource(R.drawable.icon_playback_play_old);
        }

    }

    /**
     * Requests the given uid's room list with the fixed arguments 1, 1 and 20, appends the result
     * to roomInfoList and then fixes currentIndex. A failure is ignored, so previous and next stay
     * inactive.
     */
    private void loadRoomList(long audienceId) {
        ApiClient.getInstance().getUserRoomList(audienceId, 1, 1, 20, REQUEST_TAG, new ApiCallback() {
            @Override
            public void completed(Object backData) {
                ResponseLivesList list = (ResponseLivesList) backData;
                handleLives(list);
            }

            public void handleLives(ResponseLivesList responseLivesList) {
                if (responseLivesList != null && responseLivesList.isSuccess()) {
                    DataLives dataLives = responseLivesList.getData();
                    if (dataLives != null) {
                        ArrayList<DataLiveRoomInfo> roomInfoArrayList = dataLives.getData();
                        roomInfoList.addAll(roomInfoArrayList);
                        addCurrentRoomToList();
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    /**
     * Looks the current room up by roomId; when it is missing, it is appended so cycling can come
     * back to it. For example, a list of 5 without it grows to 6 and currentIndex becomes 5.
     */
    private void addCurrentRoomToList() {
        if (roomInfoList == null || roomInfoList.size() == 0) {
            return;
        }
        // roomInfo is non-null here because loadRoomList is only started when initData found a
        // room.
        long currentRoomId = roomInfo.getRoomId();
        for (int i = 0; i < roomInfoList.size(); i++) {
            // This local variable shadows the field; the append below adds the field, that is, the
            // current room.
            DataLiveRoomInfo roomInfo = roomInfoList.get(i);
            if (roomInfo != null && roomInfo.getRoomId() == currentRoomId) {
                currentIndex = i;
                break;
            }
        }

        if (-1 == currentIndex) {
            roomInfoList.add(roomInfo);
            currentIndex = roomInfoList.size() - 1;
        }
    }


    /**
     * Previous and next clear isMuted because a successful switch restores savedVolume, so the new
     * room starts out audible.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_lock_screen_play_preview) {//上一条
            isMuted = false;
            playPrevious();
        } else if (id == R.id.iv_lock_screen_play_pause) {//开始、暂停
            togglePlayPause();
        } else if (id == R.id.iv_lock_screen_play_next) {//切台
            isMuted = false;
            playNext();
        }
    }


    /**
     * Walks backwards with wraparound from currentIndex until isRoomPlayable accepts a room.
     * Coming back to the start index means no other room qualified, and nothing changes. For
     * example, with 4 rooms, index 0 and only index 2 playable, it checks 3, then 2, and switches
     * to 2.
     */
    private void playPrevious() {
        if (-1 == currentIndex) {
            Logger.log(LOG_TAG, "no previous roomInfo");
        } else if (roomInfoList != null && roomInfoList.size() > 1) {
            DataLiveRoomInfo prevRoomInfo;
            int tempIndex = currentIndex;
            movePrevIndex();
            while (tempIndex != currentIndex) {
                Logger.log(LOG_TAG, "playPrevious currentPlayIndex:" + currentIndex);
                prevRoomInfo = roomInfoList.get(currentIndex);
                if (isRoomPlayable(prevRoomInfo)) {
                    roomInfo = prevRoomInfo;
                    // Puts the pre-mute volume back in case live audio was muted before the
                    // switch.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    break;
                }
                movePrevIndex();
            }
            // Back at the start index means every other room failed isRoomPlayable; roomInfo and
            // currentIndex keep their original values.
            if (tempIndex == currentIndex) {
                Logger.log(LOG_TAG, "loop all roomInfo, and cannot find previous room");
                return;
            }
            // roomInfo is read again from the list, and the switch is recorded with the room's
            // status as the event value before the player is rebuilt.
            if (currentIndex >= 0 && currentIndex < roomInfoList.size()) {
                roomInfo = roomInfoList.get(currentIndex);
                Analytics.onEvent(AppContextHolder.getInstance().getContext(),"click_lock_prev",""+roomInfo.getStatus());
                switchRoom(roomInfo);
            }
        } else {
            Logger.log(LOG_TAG, "only one roomin just return");
        }
    }

    /**
     * Steps back one and wraps 0 to the last index; with 4 rooms, 0 becomes 3.
     */
    private void movePrevIndex() {
        if (currentIndex == 0) {
            currentIndex = roomInfoList.size() - 1;
        } else {
            currentIndex--;
        }
    }

    /**
     * Accepts a non-null room whose status is not 1, whose gold price is 0 or less, and which has
     * a non-empty video URL when its status is 10. For example, status 10 with an empty URL is
     * rejected, and status 4 with price 0 is accepted.
     */
    private boolean isRoomPlayable(DataLiveRoomInfo dataLiveRoomInfo) {
        return dataLiveRoomInfo != null &&
                dataLiveRoomInfo.getStatus() != 1 &&
                dataLiveRoomInfo.getGoldPrice() <= 0 &&
                (dataLiveRoomInfo.getStatus() != 10 || !TextUtils.isEmpty(dataLiveRoomInfo.getVideoUrl()));
    }

    /**
     * After completion it rebuilds the player. Live mutes or restores the music stream instead of
     * pausing. Playback pauses or starts the current player according to the isPlaying flag and
     * flips the icon to match.
     */
    private void togglePlayPause() {
        Logger.log(LOG_TAG, "锁屏播放界面playOrPause()");
        if(roomInfo!=null){
            Analytics.onEvent(AppContextHolder.getInstance().getContext(),"click_lock_play",""+roomInfo.getStatus());
        }

        if (isCompleted) {//播放完成后重新初始化播放器
            initPlayer();
        } else {
            if (!isPlayback) {//直播时
                if (!isMuted) {
                    isMuted = true;
                    setPlayIcon(false);
                    // The volume is saved just before muting, so unmuting returns to the level in
                    // use at that moment.
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                } else {
                    isMuted = false;
                    setPlayIcon(true);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                }
            } else {//回播时
                if (playerDelegate.isUseVideoPlayer()) {
                    if (videoPlayer != null) {
                        if (isPlaying) {
                            isPlaying = false;
                            setPlayIcon(false);
                            videoPlayer.pause();
                        } else {
                            isPlaying = true;
                            setPlayIcon(true);
                            videoPlayer.start();

                            // Pausing leaves the progress tick queued, so the queue is cleared
                            // before re-posting to keep one clock chain and one progress chain.
                            if (isPlayback && handler != null) {
                                handler.removeCallbacksAndMessages(null);
                                handler.sendEmptyMessage(MSG_CLOCK);
                                handler.sendEmptyMessage(MSG_VIDEO_PROGRESS);
                            }
                        }
                    }
                } else {
                    if (audioPlayer != null) {
                        if (isPlaying) {
                            isPlaying = false;
                            setPlayIcon(false);
                            audioPlayer.pause();
                        } else {
                            isPlaying = true;
                            setPlayIcon(true);
                            audioPlayer.start();
                            if (isPlayback && handler != null) {
                                handler.removeCallbacksAndMessages(null);
                                handler.sendEmptyMessage(MSG_CLOCK);
                                handler.sendEmptyMessage(MSG_AUDIO_PROGRESS);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The same search as playPrevious, moving forward with wraparound; with 3 rooms at index 2,
     * next checks index 0 first.
     */
    private void playNext() {
        if (-1 == currentIndex) {
            Logger.log(LOG_TAG, "no previous roomInfo");
        } else if (roomInfoList != null && roomInfoList.size() > 1) {
            DataLiveRoomInfo nextRoomInfo;
            int tempIndex = currentIndex;
            moveNextIndex();
            while (tempIndex != currentIndex) {
                Logger.log(LOG_TAG, "playNext currentPlayIndex:" + currentIndex);
                nextRoomInfo = roomInfoList.get(currentIndex);
                if (isRoomPlayable(nextRoomInfo)) {
                    roomInfo = nextRoomInfo;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    break;
                }
                moveNextIndex();
            }
            if (tempIndex == currentIndex) {
                Logger.log(LOG_TAG, "loop all roomInfo, and cannot find next room");
                return;
            }
            if (currentIndex >= 0 && currentIndex < roomInfoList.size()) {
                roomInfo = roomInfoList.get(currentIndex);
                Analytics.onEvent(AppContextHolder.getInstance().getContext(),"click_lock_next",""+roomInfo.getStatus());
                switchRoom(roomInfo);
            }
        } else {
            Logger.log(LOG_TAG, "only one roomin just return");
        }
    }

    /**
     * Steps forward one and wraps the last index to 0; with 4 rooms, 3 becomes 0.
     */
    private void moveNextIndex() {
        if (currentIndex == roomInfoList.size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
    }

    /**
     * Updates roomId and the header, hands the room to the delegate, then rebuilds the player.
     * createPlayer hands the roomInfo field to the delegate again, so callers set that field to
     * this room first.
     */
    private void switchRoom(DataLiveRoomInfo dataLiveRoomInfo) {
        roomId = dataLiveRoomInfo.getRoomId();
        showRoomInfo(dataLiveRoomInfo);
        playerDelegate.setDataLiveRoomInfo(dataLiveRoomInfo, false);
        initPlayer();
    }

    /**
     * Releases every delegate player only when this activity already holds a player of the current
     * type, and creates a fresh one in both cases.
     */
    private void initPlayer() {
        Logger.log(LOG_TAG, "锁屏播放界面initPlayer()");
        if (playerDelegate.isUseVideoPlayer()) {
            if (videoPlayer != null) {
                playerDelegate.releaseAllPlayer();
                createPlayer();
            } else {
                createPlayer();
            }
        } else {
            if (audioPlayer != null) {
                playerDelegate.releaseAllPlayer();
                createPlayer();
            } else {
                createPlayer();
            }
        }
    }

    /**
     * Chooses video or audio from the delegate's isUseVideoPlayer, creates the player through the
     * delegate, then sets it up for roomInfo's status.
     */
    private void createPlayer() {
        playerDelegate.setDataLiveRoomInfo(roomInfo, false);
        if (playerDelegate.isUseVideoPlayer()) {
            videoPlayer = playerDelegate.initUxVideoPlayer();
            setupVideoPlayer();
        } else {
            audioPlayer = playerDelegate.initUxAudioPlayer();
            setupAudioPlayer();
        }
    }

    /**
     * Status 4 fetches the live address asynchronously with source type 6. Status 10 plays the
     * path DownloadCache reports for the room, or the room's video URL rewritten by toHttpIpUrl
     * when that path is empty, with source type 7. Other statuses leave the player created but not
     * started.
     */
    private void setupVideoPlayer() {
        if (roomInfo.getStatus() == 4) {
            isPlayback = false;
            playPauseButton.setImageResource(R.drawable.icon_playback_pause_old);
            seekBar.setVisibility(View.INVISIBLE);
            setTimeVisible(true);
            fetchPlayUrl(roomInfo.getRoomId(), 6);
        } else if (roomInfo.getStatus() == 10) {
            seekBar.setVisibility(View.VISIBLE);
            isPlayback = true;
            setTimeVisible(false);
            String downloaderPath = DownloadCache.getInstance().getLocalPath(this, roomInfo.getRoomId());
            startVideoPlayback(7, TextUtils.isEmpty(downloaderPath) ? toHttpIpUrl(roomInfo.getVideoUrl()) : downloaderPath);
        }
    }

    /**
     * An empty path does nothing. The view is detached from any earlier parent before being added
     * to playerContainer, because Android refuses to add a view that still has a parent.
     */
    private void startVideoPlayback(int sourceType, String videoPath) {
        if (videoPlayer != null) {
            if (!TextUtils.isEmpty(videoPath)) {
                videoPlayer.setVideoPath(videoPath, sourceType);
                if (videoPlayer.getParent() != null) {
                    ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                }
                playerContainer.addView(videoPlayer);
                videoPlayer.start();
                isPlaying = true;
            }
        }
    }


    /**
     * Mirrors setupVideoPlayer for audio, with source type 4 for live and 5 for playback.
     */
    private void setupAudioPlayer() {
        if (roomInfo.getStatus() == 4) {
            isPlayback = false;
            playPauseButton.setImageResource(R.drawable.icon_playback_pause_old);
            seekBar.setVisibility(View.INVISIBLE);
            setTimeVisible(true);
            fetchPlayUrl(roomInfo.getRoomId(), 4);
        } else if (roomInfo.getStatus() == 10) {
            seekBar.setVisibility(View.VISIBLE);
            isPlayback = true;
            setTimeVisible(false);
            String downloaderPath = DownloadCache.getInstance().getLocalPath(this, roomInfo.getRoomId());
            startAudioPlayback(5, TextUtils.isEmpty(downloaderPath) ? toHttpIpUrl(roomInfo.getVideoUrl()) : downloaderPath);
        }
    }

    /**
     * Unlike video, no view is added; the audio player only gets its path and is started.
     */
    private void startAudioPlayback(int sourceType, String videoPath) {
        if (audioPlayer != null) {
            if (!TextUtils.isEmpty(videoPath)) {
                audioPlayer.setVideoPath(videoPath, sourceType);
                audioPlayer.start();
                isPlaying = true;
            }
        }
    }

    /**
     * 获取直播播放地址并开始播放
     */
    public void fetchPlayUrl(long roomId, final int type) {
        // The type picks the player: 6 starts video, 4 starts audio, and any other value does
        // nothing. The RTMP URL passes through toRtmpIpUrl first. A failure is ignored and leaves
        // the player unstarted.
        ApiClient.getInstance().getRoomInfo(roomId, REQUEST_TAG, new ApiCallback() {

            @Override
            public void completed(Object data) {
                ResponseLiveRoomInfo responseLiveRoomInfo = (ResponseLiveRoomInfo) data;
                handleRoomInfo(responseLiveRoomInfo);
            }

            public void handleRoomInfo(ResponseLiveRoomInfo responseLiveRoomInfo) {
                if (responseLiveRoomInfo != null && responseLiveRoomInfo.isSuccess()) {
                    DataLiveRoomInfo liveRoomInfo = responseLiveRoomInfo.getData();
                    if (liveRoomInfo != null) {
                        if (type == 6) {
                            startVideoPlayback(type, toRtmpIpUrl(liveRoomInfo.getRtmpPlayUrl()));
                        } else if (type == 4) {
                            startAudioPlayback(type, toRtmpIpUrl(liveRoomInfo.getRtmpPlayUrl()));
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    private String toRtmpIpUrl(String url) {
        String ip = AppConfig.getInstance().getIpConfig().getRtmpIp();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(ip)) {
            if (url.startsWith("rtmp")) {
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(url.replace("rtmp://", "rtmp://"+ ip + "/"));
                urlBuilder.append(";");
                urlBuilder.append(url);
                url = urlBuilder.toString();
                Logger.log(LOG_TAG, "complex ip url:" + url);
            }
        }
        return url;
    }

    /**
     * Only URLs beginning with the fixed media host prefix are rewritten, placing the configured
     * HTTP IP as the host in front of the old host name; unlike toRtmpIpUrl, the original is not
     * appended.
     */
    private String toHttpIpUrl(String url) {
        String ip = AppConfig.getInstance().getIpConfig().getHttpIp();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(ip)) {
            if (url.startsWith("http://media.example")) {
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(url.replace("http://media.example", "http://" + ip + "/media.example"));
                url = urlBuilder.toString();
                Logger.log(LOG_TAG, "complex ip url:" + url);
            }
        }
        return url;
    }

    /**
     * Updates the overlay only during a user drag in playback while the overlay shows; progress
     * set by the ticks is ignored here because isSeeking is false then.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (isPlayback && isTimeOverlayVisible() && isSeeking) {
            String current =  TimeFormatter.formatDuration(seekBar.getProgress());
            updateCurrentTime(current);
        }
    }

    /**
     * Sets isSeeking first so the progress tick stops moving the thumb; for playback, it then
     * shows the overlay with a slash followed by the total duration.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
        if (isPlayback) {
            if (playerDelegate.isUseVideoPlayer()) {
                if (videoPlayer != null) {

                    String total = "/" + TimeFormatter
                            .formatDuration(videoPlayer.getDuration());
                    showTimeOverlay(total);
                }
            } else {
                if (audioPlayer != null) {
                    String total = "/" + TimeFormatter
                            .formatDuration(audioPlayer.getDuration());
                    showTimeOverlay(total);
                }
            }


        }
    }

    /**
     * Live: the thumb snaps back to 0. Playback: seeks the current player to the bar's progress in
     * milliseconds, starts it, restarts the clock and progress chains, and hides the overlay 3
     * seconds later.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeeking = false;
        if (!isPlayback) {//直播
            seekBar.setProgress(0);
        } else {//回播
            setPlayIcon(true);
            isPlaying = true;
            // Clearing isCompleted makes the next play button press pause rather than rebuild the
            // player.
            isCompleted = false;
            if (playerDelegate.isUseVideoPlayer()) {
                if (videoPlayer != null) {
                    videoPlayer.seekTo(seekBar.getProgress());
                    videoPlayer.start();
                    if (isPlayback && handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(MSG_CLOCK);
                        handler.sendEmptyMessage(MSG_VIDEO_PROGRESS);
                    }
                }
            } else {
                if (audioPlayer != null) {
                    audioPlayer.seekTo(seekBar.getProgress());
                    audioPlayer.start();
                    if (isPlayback && handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(MSG_CLOCK);
                        handler.sendEmptyMessage(MSG_AUDIO_PROGRESS);
                    }
                }
            }

            String currentString = TimeFormatter.formatDuration(seekBar.getProgress());
            updateCurrentTime(currentString);//更新当前进度的指示seekbar的时间
            scheduleHideTimeOverlay();
        }
    }

    /**
     * The total is written only when the overlay switches to visible; if it is already showing,
     * its text stays as it was.
     */
    private void showTimeOverlay(String total) {
        if (timeOverlayLayout.getVisibility() != View.VISIBLE) {
            timeOverlayLayout.setVisibility(View.VISIBLE);
            totalPositionView.setText(total);
        }
    }

    private void updateCurrentTime(String current) {
        if (timeOverlayLayout.getVisibility() == View.VISIBLE) {
            currentPositionView.setText(current);
        }
    }

    /**
     * Runs through the handler, so any removeCallbacksAndMessages(null) on that handler also drops
     * a pending hide.
     */
    private Runnable hideOverlayTask = new Runnable() {
        @Override
        public void run() {
            if (timeOverlayLayout.getVisibility() != View.GONE) {
                timeOverlayLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Removing the pending task first restarts the 3-second delay, so repeated drags hide the
     * overlay 3 seconds after the last release.
     */
    private void scheduleHideTimeOverlay() {
        handler.removeCallbacks(hideOverlayTask);
        handler.postDelayed(hideOverlayTask, 3 * 1000);
    }


    private boolean isTimeOverlayVisible() {
        return timeOverlayLayout != null && timeOverlayLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitScreen();
    }

    /**
     * Stops all handler work, saves the delegate player's position for the room, opens the room's
     * detail screen, removes the listener, restores the saved music volume, which undoes a live
     * mute, and finishes.
     */
    private void exitScreen() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (roomInfo != null) {

            if (LiveSdkDelegate.getInstance().getPlayBackPlayer() != null) {
                PlaybackHistory.savePosition(roomInfo.getRoomId(), LiveSdkDelegate.getInstance().getPlayBackPlayer().getCurrentPosition());
            }

            openRoomDetail(roomInfo.getRoomId());
        }
        playerDelegate.removeMediaPlayerStatusListener(this);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        finish();
    }


    /**
     * The branch follows the roomInfo field's status: status 10 opens PlayerActivity at once.
     * Other statuses fetch fresh room info and open it through RoomRouter only on a successful
     * response, so a failed request opens nothing.
     */
    public void openRoomDetail(final long roomId) {

        if (roomInfo.getStatus() == 10) {
            PlayerActivity.start(this, roomInfo);
        } else {
            ApiClient.getInstance().getRoomInfo(roomId, REQUEST_TAG, new ApiCallback() {
                @Override
                public void completed(Object data) {
                    ResponseLiveRoomInfo responseLiveRoomInfo = (ResponseLiveRoomInfo) data;
                    handleRoomInfo(responseLiveRoomInfo);
                }

                public void handleRoomInfo(ResponseLiveRoomInfo responseLiveRoomInfo) {
                    if (responseLiveRoomInfo != null && responseLiveRoomInfo.isSuccess()) {
                        DataLiveRoomInfo dataLiveRoomInfo = responseLiveRoomInfo.getData();
                        RoomRouter.openRoom(LockScreenActivity.this, dataLiveRoomInfo);
                    }
                }

                @Override
                public void failure(Throwable error) {
                }
            });
        }
    }

    /**
     * The delegate calls this when a player is ready; it marks playback as running. For playback
     * it also refreshes the bar's max and position and restarts one clock chain and one progress
     * chain, while live only changes the flags and icon.
     */
    @Override
    public void onPrepared() {
        isCompleted = false;
        setPlayIcon(true);
        isPlaying = true;

        if (isPlayback) {
            if (playerDelegate.isUseVideoPlayer()) {
                if (videoPlayer != null) {
                    updateProgressBar(videoPlayer);
                }

                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(MSG_CLOCK);
                    handler.sendEmptyMessage(MSG_VIDEO_PROGRESS);
                }
            } else {
                if (audioPlayer != null) {
                    updateProgressBar(audioPlayer);
                }
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(MSG_CLOCK);
                    handler.sendEmptyMessage(MSG_AUDIO_PROGRESS);
                }
            }
        }

    }


    /**
     * Only the icon changes; isPlaying keeps its value, so the next play button press acts on that
     * flag.
     */
    @Override
    public void onPlaybackError(int what, int extra) {
        Logger.log(LOG_TAG, "onError what:" + what + "; extra:" + extra);
        setPlayIcon(false);
    }

    @Override
    public void onPlaybackInfo(int what, int extra) {
        Logger.log(LOG_TAG, "onInfo what:" + what + "; extra:" + extra);
    }


    /**
     * With isCompleted set, the next play button press calls initPlayer to rebuild the player, and
     * the bar and current-time label go back to 0.
     */
    @Override
    public void onPlaybackCompleted() {
        isCompleted = true;
        isPlaying = false;
        setProgressAndTime(0, TimeFormatter.formatDuration(0L));
        setPlayIcon(false);

        // All queued messages are cleared, which stops the progress updates until playback
        // resumes. The clock is posted again so it keeps running.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_CLOCK);
    }

    /**
     * Only writes a log line.
     */
    public void onPlayAgain() {
        Logger.log(LOG_TAG, "onPlayAgain");
    }

    /**
     * While live audio is muted, the volume up, down and mute keys are consumed so they can't
     * change the stream behind the mute; every other case goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isPlayback && isMuted) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(LOG_TAG, "onPause()");
    }

    /**
     * Unregisters the receiver from onCreate, stops handler work and removes the listener; this
     * also covers destruction that did not pass through exitScreen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeKeyReceiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LiveSdkDelegate.getInstance().removeMediaPlayerStatusListener(this);
        Logger.log(LOG_TAG, "onDestroy():->unregisterReceiver(mInnerReceiver)解除home监听Receiver");
    }


    /**
     * Home键监听广播接收器
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        private static final String REASON_EXTRA_KEY = "reason";
        private static final String HOME_REASON_VALUE = "homekey";

        /**
         * Reacts only to ACTION_CLOSE_SYSTEM_DIALOGS whose reason extra is non-null and equals the
         * home key value; other reasons are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(REASON_EXTRA_KEY);
                if (reason != null && reason.equals(HOME_REASON_VALUE)) {

                    Logger.log(LOG_TAG, "监听home:->prepareFinish()");
                    exitScreen();
                }
            }
        }
    }
}
