/*
 * A dialog that lists the dubbing sounds of one drama and controls their playback through a
 * PiaSoundPresenter. On view creation it registers with EventBus, finds views, has the presenter
 * read the arguments and load data, then binds the control buttons. The presenter answers through
 * PiaSoundView with the title, the list, single-row updates and button icons. List rows and player
 * slots use different indexes: getPlayIndex turns a row into a player index before playAt, and
 * mapPosition turns a PiaStateEvent position back into a row. The registration is undone in
 * onDestroyView.
 */
package com.solrino.room.sound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaMusic;
import com.solrino.base.event.PiaStateEvent;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.room.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 直播间配音播放界面
 */

public class PiaSoundFragment extends BaseMVPDialogFragment<PiaSoundPresenter> implements PiaSoundView, PiaMusicAdapter.PiaMusicListener {
    public static final String TAG = "pia_sound_fragment_tag";
    public static final String EXTRA_PIA_NAME = "extra_pia_name";
    public static final String EXTRA_PIA_ID = "extra_pia_id";

    private TextView titleView;
    private RecyclerView soundListView;
    private ImageView soundOprButton;
    private ImageView playRuleButton;
    private ImageView previewButton;
    private ImageView playPauseButton;
    private ImageView nextButton;

    private PiaMusicAdapter soundAdapter;
    private PiaVolumeDialog volumeDialog;
    private LinearLayout emptyLayout;
    /**
     * One debounced listener serves all five control buttons, so fast repeated taps do not send
     * several commands to the presenter.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_music_sound_opr) {
                showVolumeDialog();
            } else if (id == R.id.iv_play_rule) {
                //播放模式切换
                getPresenter().onPlayRuleClick();
            } else if (id == R.id.iv_music_play_preview) {
                //上一首
                getPresenter().onPreviewClick();
            } else if (id == R.id.iv_music_play_pause) {
                //暂停/播放
                getPresenter().onPlayPauseClick();
            } else if (id == R.id.iv_music_play_next) {
                //下一首
                getPresenter().onNextClick();
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the LibraryDialog
        // theme to apply.
        setStyle(BaseMVPDialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_pia_sound, container);
        // Pairs with unregister in onDestroyView, so each new view registers once and the fragment
        // stops getting PiaStateEvent when its view is gone.
        EventBus.getDefault().register(this);
        findViews(view);
        // Runs after findViews, so view callbacks the presenter makes during loading find the
        // title, list and adapter already set up.
        loadData();
        bindClickListeners();
        return view;
    }

    protected PiaSoundPresenter buildPresenter() {
        return new PiaSoundPresenter();
    }

    private void findViews(View view) {
        titleView = view.findViewById(R.id.tv_sound_title);
        soundListView = view.findViewById(R.id.rv_sound_list);
        soundOprButton = view.findViewById(R.id.iv_music_sound_opr);
        playRuleButton = view.findViewById(R.id.iv_play_rule);
        previewButton = view.findViewById(R.id.iv_music_play_preview);
        playPauseButton = view.findViewById(R.id.iv_music_play_pause);
        nextButton = view.findViewById(R.id.iv_music_play_next);
        emptyLayout = view.findViewById(R.id.ll_empty_view);

        soundListView.setLayoutManager(new LinearLayoutManager(getContext()));
        soundAdapter = new PiaMusicAdapter();
        soundAdapter.setListener(this);
        soundListView.setAdapter(soundAdapter);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        soundOprButton.setOnClickListener(clickListener);
        playRuleButton.setOnClickListener(clickListener);
        previewButton.setOnClickListener(clickListener);
        playPauseButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
    }

    /**
     * 获取数据并且初始化界面
     */
    private void loadData() {
        // The arguments are read first because loadData works with the drama they describe.
        getPresenter().readArguments(getArguments());
        getPresenter().loadData();
    }

    @Override
    public void setTitle(String text) {
        titleView.setText(getString(R.string.live_pia_sound_title, text));
    }

    @Override
    public void showSoundList(List<DataPiaMusic> soundList) {
        // Guards calls that arrive before findViews has created the adapter.
        if (soundAdapter == null) {
            return;
        }
        soundAdapter.setData(soundList);
    }

    @Override
    public void onDownloadClick(String soundPath) {
        getPresenter().downloadSound(soundPath);
    }

    @Override
    public void onItemClick(int position) {
        //position为列表下标,传递给presenter时需要转换为播放器的position
        int playIndex = getPresenter().getPlayIndex(position);
        if (playIndex == -1) {
            return;
        }
        getPresenter().playAt(playIndex);
    }

    @Override
    public void updateSoundItem(int position, Object payload) {
        if (soundAdapter != null) {
            // A null payload rebinds the whole row. Otherwise the payload reaches the adapter's
            // partial bind for a lighter update.
            if (payload == null) {
                soundAdapter.notifyItemChanged(position);
            } else {
                soundAdapter.notifyItemChanged(position, payload);
            }
        }
    }

    /**
     * 重置整个播放列表
     */
    @Override
    public void resetPlayback() {
        // The order matters: the player is reset first, the presenter then reloads its list, and
        // only then is that reloaded list shown.
        getPresenter().resetPlayer();
        getPresenter().loadSoundList();
        refreshSoundList();
    }

    @Override
    public void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void refreshSoundList() {
        showSoundList(getPresenter().getSoundList());
    }

    /**
     * 展示调音弹框
     */
    private void showVolumeDialog() {
        // The volume dialog is not built for a missing or destroyed activity, since it could not
        // be shown there.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        // Built once and reused on later taps.
        if (volumeDialog == null) {
            //创建+填充界面
            volumeDialog = new PiaVolumeDialog(getContext(), R.layout.dialog_pia_volume_opr_layout, 0);
        }
        volumeDialog.show();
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
        playRuleButton.setImageResource(resId);
    }

    @Override
    public void onMusicStateChanged(int position, int state) {
        if (soundAdapter != null) {
            // The row is given by its list position, with state 1 meaning playing; the play button
            // shows pause only for that state.
            soundAdapter.updateProgress(position, state);

            //设置播放按钮状态
            setPlayButtonState(state == 1);
        }
    }

    public void onEventMainThread(PiaStateEvent event) {
        if (event != null && event.position >= 0 && event.state != -1) {
            // event.position is a player position; the presenter maps it to the list row before
            // the adapter is updated.
            onMusicStateChanged(getPresenter().mapPosition(event.position), event.state);
        } else {
            setPlayButtonState(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so no event handler runs against views being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
