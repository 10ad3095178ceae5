/*
 * Shows the room's background-music queue with play, previous, next and play-mode controls, a
 * volume sheet, and a paged list of official sound effects. User actions mostly go to a
 * BgMusicPresenter, which answers through the LiveSoundMusicView methods. On view creation the
 * fragment finds views and binds listeners. It then has the presenter restore its arguments and
 * starts a cursor loader over MusicContract.CONTENT_URI, whose cursor is handed to the presenter.
 * Playback state is read from LiveMusicManager at startup and later arrives as EventBus
 * main-thread events. Scrolling near the bottom of the container asks for another page of sounds,
 * gated by a flag the presenter sets.
 */
package com.solrino.room.sound;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.event.MusicPathEvent;
import com.solrino.base.event.MusicStateEvent;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.room.R;
import com.solrino.room.core.holder.RoomSparseHolder;
import com.solrino.room.core.message.RoomExtraData;
import com.solrino.room.manager.LiveMusicManager;
import com.solrino.room.music.db.MusicContract;
import com.solrino.room.music.db.MusicDao;

import java.lang.ref.SoftReference;
import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;

/**
 * 直播间背景音乐列表与官方音效界面
 */
public class LiveSoundMusicFragment extends BaseMVPFragment<BgMusicPresenter>
        implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, LiveSoundMusicView,
        MusicListAdapter.MusicItemListener, OfficialMusicAdapter.OfficialMusicListener,
        OnLoadMoreListener {
    public static final String TAG = "Android_LiveSoundMusicFragment";
    /**
     * Argument key; the whole arguments bundle is passed to the presenter's restoreState in
     * initData.
     */
    public static final String KEY_HOST_IS_IN_AVROOM = "host_is_inavroom";
    public static final String KEY_ROOM_FUNC_TYPE = "room_func_type";
    public static final String FRAGMENT_TAG = "LiveSoundMusicFragment";

    private LinearLayout topLayout;
    private ImageView playRuleView;
    private RecyclerView musicListView;
    private SeekBar playSeekBar;

    private ImageView previewButton;
    private ImageView nextButton;
    private ImageView playPauseButton;
    private View addMusicButton;
    private View soundOprButton;
    private MusicListAdapter musicAdapter;
    private RecyclerView soundListView;
    private OfficialMusicAdapter soundAdapter;
    private View officialMusicDesView;
    private NestedScrollView scrollContainer;
    /**
     * Starts true so the first near-bottom scroll can request a page; once the presenter calls
     * setLoadMoreEnabled(false), onLoadMore does nothing.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Pixel distance, converted from 467dp in bindListeners, below which the content left under
     * the scroll offset counts as near the bottom.
     */
    private int scrollThreshold;
    private View statusControlView;
    private View emptyView;
    /**
     * Created lazily on first use and reused afterwards, so its seek bar and listener are set up
     * only once.
     */
    private BottomSheetDialog volumeDialog;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_music, container, false);
        findViews(view);
        bindListeners();
        initData();
        return view;
    }

    private void initData() {
        // Restores presenter state before the loader starts, so the presenter already holds its
        // arguments when onLoadFinished hands it a cursor. restartLoader drops any earlier loader
        // with id 0, so each new view gets a fresh query; that loader lives in the activity's
        // LoaderManager.
        getPresenter().restoreState(getArguments());
        //加载正在播放列表
        getActivity().getSupportLoaderManager().restartLoader(0, null, this);

        //初始化播放/暂停状态
        RoomExtraData currentMusic = LiveMusicManager.getInstance().getCurrentMusic();
        // A current track whose getSortIndex() is 1 shows the pause icon, meaning it is playing. A
        // null track or any other value shows the play icon; showMusicList uses the same test.
        if (currentMusic != null && currentMusic.getSortIndex() == 1) {
            setPlayButtonState(true);
        } else {
            setPlayButtonState(false);
        }
    }

    private void bindListeners() {
        playRuleView.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        musicAdapter.setListener(this);
        addMusicButton.setOnClickListener(this);
        soundOprButton.setOnClickListener(this);
        //官方音效
        soundAdapter.setListener(this);
        // Converted once here. For example, at a density of 3, 467dp becomes 1401 px.
        scrollThreshold = DensityUtils.dp2px(getContext(), 467.0F);
        scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The child's height minus scrollY is the content still below the top of the
                // viewport. For example, a 3000 px child scrolled to 1700 leaves 1300, which is
                // under 1401, so a page is requested. This fires on every scroll change inside
                // that zone; in this class only loadMoreEnabled stops repeats.
                int measuredHeight = v.getChildAt(0).getMeasuredHeight();
                if (measuredHeight - scrollY < scrollThreshold) {
                    onLoadMore();
                }
            }
        });
    }

    private void findViews(View view) {
        topLayout = view.findViewById(R.id.live_music_top);
        playRuleView = view.findViewById(R.id.iv_play_rule);
        musicListView = view.findViewById(R.id.rv_music_list);
        musicListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        musicAdapter = new MusicListAdapter(getActivity());
        musicListView.setAdapter(musicAdapter);
        // Nested scrolling is off, so the NestedScrollView scrolls this list as part of its
        // content. That is why paging is detected on the container and not on the lists.
        musicListView.setNestedScrollingEnabled(false);

        previewButton = view.findViewById(R.id.iv_music_play_preview);
        nextButton = view.findViewById(R.id.iv_music_play_next);
        playPauseButton = view.findViewById(R.id.live_music_play_pause);
        addMusicButton = view.findViewById(R.id.btn_add_music);
        soundOprButton = view.findViewById(R.id.iv_music_sound_opr);

        //官方音效部分
        officialMusicDesView = view.findViewById(R.id.tv_offical_music_des);
        soundListView = view.findViewById(R.id.swipe_target);
        soundListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        soundAdapter = new OfficialMusicAdapter();
        soundListView.setAdapter(soundAdapter);
        // The same setting as the music list, so both lists scroll together inside
        // nsv_music_container.
        soundListView.setNestedScrollingEnabled(false);
        scrollContainer = view.findViewById(R.id.nsv_music_container);

        statusControlView = view.findViewById(R.id.rl_music_status_control);
        emptyView = view.findViewById(R.id.empty_view);
        // The shared empty view gets its music-specific text and icon once, here.
        TextView tv = (TextView) emptyView.findViewById(R.id.empty_tv);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        tv.setText(R.string.music_list_empty);
        emptyIcon.setImageResource(R.drawable.icon_empty_music);
    }

    /**
     * createPresenter goes through this method, so a subclass can override it to supply a
     * different presenter.
     */
    protected BgMusicPresenter buildPresenter() {
        return new BgMusicPresenter();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected boolean isBindEventBus() {
        // Returning true asks the base class to bind this fragment to the event bus; the
        // onEventMainThread handlers below depend on that.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Previous, next and play/pause also store has_play_random_music as true and record a
        // statistic. The add and volume buttons do neither.
        if (id == R.id.btn_add_music) {

            requestAddMusic();

        } else if (id == R.id.iv_play_rule) {

            getPresenter().onPlayModeClick();
        } else if (id == R.id.iv_music_play_preview) {

            getPresenter().playPrevious();
            SpUtils.putValue(getActivity(), "has_play_random_music", true);
            StatisticsUtils.trackEvent(getActivity(), "click_liveroom_music_playprev");

        } else if (id == R.id.iv_music_play_next) {

            getPresenter().playNext();
            SpUtils.putValue(getActivity(), "has_play_random_music", true);
            StatisticsUtils.trackEvent(getActivity(), "click_liveroom_music_playnext");

        } else if (id == R.id.live_music_play_pause) {

            // The icon is not changed here. It follows later from setPlayButtonState or
            // MusicStateEvent.
            getPresenter().resumePlayback();
            SpUtils.putValue(getActivity(), "has_play_random_music", true);
            StatisticsUtils.trackEvent(getActivity(), "click_liveroom_music_play");

        } else if (id == R.id.iv_music_sound_opr) {
            // 弹出音量控制
            showVolumeDialog();
        }
    }

    /**
     * 弹出音乐调节Bar
     */
    private void showVolumeDialog() {
        if (volumeDialog == null) {
            volumeDialog = new BottomSheetDialog(getContext());
            DialogUtils.fitDialog(volumeDialog);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_music_sound_opr_layout, null);
            playSeekBar = view.findViewById(R.id.live_music_play_bar);
            // The presenter is the seek bar listener, so dragging goes straight to it and not to
            // this fragment.
            playSeekBar.setOnSeekBarChangeListener(getPresenter());
            // The maximum is set before the progress, because SeekBar clamps progress to the
            // current maximum. With the default maximum of 100, a volume of 600 would show as 100.
            playSeekBar.setMax(1024);
            playSeekBar.setProgress(LiveMusicManager.getInstance().getMusicVolume());

            volumeDialog.setCanceledOnTouchOutside(true);
            volumeDialog.setContentLayout(view);
        }
        volumeDialog.show();
    }

    /**
     * 添加音乐时，判断权限
     */
    private void requestAddMusic() {
        //先判断权限
        ActivityPermissionHelper.getInstance().requestPermission(new SoftReference<Activity>(getActivity()),
                true, new PermissionCallback() {
                    @Override
                    public void granted() {
                        // Adding music and its statistic run only from the granted callback of the
                        // permission request.
                        getPresenter().onAddMusicClick();
                        StatisticsUtils.trackEvent(getActivity(), "click_liveroom_music_addsong");
                    }
                });
    }

    @Override
    public void showMusicList(List<RoomExtraData> musicList) {
        // For an empty or null list only the RecyclerView is hidden. The top layout and empty view
        // are left as they are; showEmptyState decides those.
        if (musicList == null || musicList.size() == 0) {
            musicListView.setVisibility(View.GONE);
        } else {
            if (musicAdapter != null) {
                musicListView.setVisibility(View.VISIBLE);
                musicAdapter.setMusicList(musicList);
                // Hides the empty view and shows the top controls, which showEmptyState may have
                // hidden earlier.
                showMusicListVisible();

                RoomExtraData currentMusic = LiveMusicManager.getInstance().getCurrentMusic();
                // The adapter content was just replaced, so the play icon is worked out again from
                // LiveMusicManager with the same sortIndex == 1 test as initData.
                setPlayButtonState(currentMusic != null && currentMusic.getSortIndex() == 1);
            }
        }
    }

    @Override
    public void setPlayButtonState(boolean isPlay) {
        if (isPlay) {
            playPauseButton.setImageResource(R.drawable.icon_background_music_suspend);
        } else {
            playPauseButton.setImageResource(R.drawable.icon_background_music_play);
        }
    }

    @Override
    public void setPlayRuleIcon(int resId) {
        playRuleView.setImageResource(resId);
    }

    @Override
    public void showEmptyState() {
        setPlayButtonState(false);
        // The icon is always reset to play. The empty layout replaces the top controls only when
        // the presenter reports an empty state.
        if (getPresenter().isEmptyState()) {
            topLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMusicStateChanged(int sortIdx, int state) {
        if (musicAdapter != null) {
            musicAdapter.updateMusicStatus(sortIdx, state);

            // State 1 means playing and shows the pause icon; every other state shows the play
            // icon.
            if (state == 1) {
                setPlayButtonState(true);
            } else {
                setPlayButtonState(false);
            }
        }
    }

    @Override
    public void showWiredHeadsetTip() {
        // Skipped when the fragment is not attached, since getActivity() would then give no host
        // to build the dialog on.
        if (isAdded()) {
            new CommonDialog(getActivity()).setCenter().setContent(R.string.first_play_music_need_wiredheaderset)
                    .setSingleButton().setConfirmText(R.string.known).show();
        }
    }

    @Override
    public void showOfficialSounds(List<DataMediaRes> soundList) {
        // The adapter receives the list even when it is null or empty. Only the description header
        // is hidden in that case.
        soundAdapter.setMusicList(soundList);
        if (soundList == null || soundList.size() == 0) {
            officialMusicDesView.setVisibility(View.GONE);
        } else {
            officialMusicDesView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    @Override
    public void filterSounds(String resId) {
        // Marks the resource with this id as downloading in the sound adapter.
        soundAdapter.markDownloading(resId);
    }

    @Override
    public void updateSoundTitle(String resId) {
        // Marks the resource with this id as failed in the sound adapter.
        soundAdapter.markDownloadFailed(resId);
    }

    @Override
    public void updateSoundStatus(String resId) {
        // Marks the resource with this id as downloaded in the sound adapter.
        soundAdapter.markDownloaded(resId);
    }

    @Override
    public void onPlayerReset() {
    }

    private void showMusicListVisible() {
        emptyView.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MusicContract.CONTENT_URI;
        // Null projection, selection and sort order: the loader returns every column of every row
        // in the provider's default order.
        return new CursorLoader(getActivity(), uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored. A non-null cursor stays managed by the CursorLoader, which
        // closes it itself.
        if (data != null) {
            getPresenter().onLocalMusicLoaded(data);
        }
    }

    /**
     * 主动点击
     */
    @Override
    public void onPlayClick(int sortIndex) {
        // The adapter's sortIndex goes to the presenter unchanged. This path also sets
        // has_play_random_music and records a statistic.
        getPresenter().playAt(sortIndex);
        SpUtils.putValue(getActivity(), "has_play_random_music", true);
        StatisticsUtils.trackEvent(getActivity(), "click_liveroom_music_onesong");
    }

    @Override
    public void onRemoveClick(int sortIndex) {
        getPresenter().removeMusic(sortIndex);
        SpUtils.putValue(getActivity(), "has_play_random_music", true);
        StatisticsUtils.trackEvent(getActivity(), "click_liveroom_music_deletesong");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MusicStateEvent event) {
        // A null event, a negative position or a state of -1 only resets the icon to play. Valid
        // events update both the row and the icon.
        if (event != null && event.position >= 0 && event.state != -1) {
            onMusicStateChanged(event.position, event.state);
        } else {
            setPlayButtonState(false);
        }
    }

    /**
     * 保存所有扫描到的正式音频列表
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(RoomSparseHolder event) {
        if (event != null) {
            SparseArray<RoomExtraData> musics = event.rooms;
            // The scanned tracks are saved through MusicDao. The toast shows the size of the
            // SparseArray, for example 12 imported files.
            MusicDao.saveAll(musics);
            showToast(String.format(getString(R.string.success_import_music), musics.size()));
        }
    }

    /**
     * 监听删除事件后--是否移除正在播放的列表
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(MusicPathEvent event) {
        if (event != null && !StringUtils.isEmpty(event.path)) {
            RoomExtraData currentMusic = LiveMusicManager.getInstance().getCurrentMusic();
            // If the deleted path is the current track's bgUrl, the track is removed by
            // LiveMusicManager's current position; otherwise it is removed by matching path.
            if (currentMusic != null && event.path.equals(currentMusic.getBgUrl())) {
                LiveMusicManager.getInstance().removeMusic(LiveMusicManager.getInstance().getCurrentPosition());
            } else {
                LiveMusicManager.getInstance().removeMusicByPath(event.path);
            }
        }
        // Runs even when the event is null or has an empty path, so the sound list is redrawn
        // after every MusicPathEvent.
        soundAdapter.notifyDataSetChanged();
    }

    public void setHost(boolean isHost) {
        BgMusicPresenter presenter = getPresenter();
        // Checked because the presenter may not exist yet if the host calls this before the
        // fragment creates it.
        if (presenter != null) {
            presenter.setHost(isHost);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onLoadMore() {
        // Reached both from the scroll check in bindListeners and through OnLoadMoreListener; both
        // paths obey the same flag.
        if (loadMoreEnabled) {
            getPresenter().loadMusicPage();
        }
    }

    @Override
    public void onItemClick(DataMediaRes dataMediaRes) {
        // Clicking an official sound only asks the presenter to toggle its download; the adapter's
        // state changes later through the mark methods above.
        getPresenter().toggleDownload(dataMediaRes);
    }
}
