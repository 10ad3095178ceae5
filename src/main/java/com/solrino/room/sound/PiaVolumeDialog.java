/*
 * Shows a bottom dialog with one seek bar that drives the shared music volume in LiveMusicManager.
 * The bar starts at the manager's current music volume. While the user drags, each step is applied
 * as the play volume, and the final position is saved as the music volume when the drag ends. A
 * tap outside dismisses it.
 */
package com.solrino.room.sound;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;

import com.solrino.room.R;
import com.solrino.room.manager.LiveMusicManager;

/**
 * 配音音量的调节条，从底部弹出；音量范围 0..1024，与背景音乐共用
 */
public class PiaVolumeDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private static final int MAX_VOLUME = 1024;

    public PiaVolumeDialog(Context context, int layoutRes, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // A layout without this seek bar still shows, but without any volume control.
        SeekBar seekBar = view.findViewById(R.id.sb_pia_volume);
        if (seekBar != null) {
            seekBar.setMax(MAX_VOLUME);
            seekBar.setProgress(LiveMusicManager.getInstance().getMusicVolume());
            seekBar.setOnSeekBarChangeListener(this);
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user reach the live volume; progress set from code is ignored
        // here.
        if (fromUser) {
            LiveMusicManager.getInstance().setPlayVolume(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The value is saved only once the finger lifts, and whatever position the thumb ends on
        // is stored.
        LiveMusicManager.getInstance().setMusicVolume(seekBar.getProgress());
    }
}
