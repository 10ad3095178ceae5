/*
 * The overlay of the playback screen, inflated from a layout into this frame: a play/pause button,
 * a seek bar, and the current and total time texts. init wires both controls to the player's
 * PlaybackPresenter, which receives seek bar events directly. Playback state comes back to the
 * overlay through the setters. The pause button's selected state doubles as the playing flag, so
 * setIvPauseBg has to follow the player for clicks to do the right thing.
 */
package com.solrino.room.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.room.R;
import com.solrino.room.playback.PlaybackPresenter;
import com.solrino.room.playback.PlayerFragment;

/**
 * 回放的遮罩层：竖屏时的播放/暂停按钮、进度条与时间
 */
public class PlayBackLevelFiveContainer extends FrameLayout {

    private final ImageView pauseView;
    private final SeekBar seekBar;
    private final TextView currentTimeView;
    private final TextView totalTimeView;

    public PlayBackLevelFiveContainer(Context context) {
        this(context, null);
    }

    public PlayBackLevelFiveContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_playback_level_five_room, this);
        pauseView = findViewById(R.id.iv_playback_pause);
        seekBar = findViewById(R.id.sb_playback_progress);
        currentTimeView = findViewById(R.id.tv_playback_current_time);
        totalTimeView = findViewById(R.id.tv_playback_total_time);
    }

    public void init(final PlayerFragment player) {
        // The presenter must implement the seek bar listener for this cast to work. If
        // getPresenter returns null here, the seek bar simply gets no listener.
        seekBar.setOnSeekBarChangeListener((PlaybackPresenter) player.getPresenter());
        pauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is read again on every click rather than kept from init.
                PlaybackPresenter presenter = (PlaybackPresenter) player.getPresenter();
                // Selected means playing, so a click while playing pauses and otherwise resumes.
                // The click does not change the icon; it changes only when setIvPauseBg is called
                // back.
                if (pauseView.isSelected()) {
                    presenter.pausePlayer();
                } else {
                    presenter.resumePlayer();
                }
            }
        });
    }

    /**
     * @param playing 正在播放时显示暂停图标
     */
    public void setIvPauseBg(boolean playing) {
        pauseView.setSelected(playing);
    }

    public void setSeekBarMax(int max) {
        // SeekBar clamps progress to its current max. Example: progress 5000 with max 100 shows as
        // 100, so set the max first.
        seekBar.setMax(max);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setCurrentTime(String time) {
        currentTimeView.setText(time);
    }

    public void setTotalTime(String time) {
        totalTimeView.setText(time);
    }
}
