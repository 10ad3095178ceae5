/*
 * A bottom dialog with one seek bar bound to the CaptureWidget's beauty level: it reads the level
 * when the view is built and writes each user drag back to the widget. The BeautyListener is told
 * true on every onStart and false on dismiss. Both must be set before the dialog shows; without a
 * widget the bar starts at 0 and changes go nowhere, and without a listener nobody hears of the
 * dialog opening or closing.
 */
package com.solrino.room.beauty;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.solrino.room.R;
import com.solrino.room.core.capture.CaptureWidget;

/**
 * 开播前的美颜面板：调节摄像头画面的美颜强度；打开与关闭时告诉开播页
 */
public class LiveBeautyFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

    public interface BeautyListener {
        void onBeautyToggled(boolean show);
    }

    /**
     * Set by setEffectListener; may stay null.
     */
    private CaptureWidget captureWidget;
    private BeautyListener beautyListener;

    public static LiveBeautyFragment newInstance() {
        return new LiveBeautyFragment();
    }

    public void setEffectListener(CaptureWidget captureWidget) {
        this.captureWidget = captureWidget;
    }

    public void setBeautyListener(BeautyListener listener) {
        this.beautyListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the library dialog style.
        setStyle(STYLE_NO_TITLE, R.style.LibraryDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_beauty_room, container, false);
        SeekBar seekBar = view.findViewById(R.id.sb_live_beauty_level);
        // Set before the listener is attached, so this initial value triggers no callback.
        seekBar.setProgress(captureWidget == null ? 0 : captureWidget.getBeautyLevel());
        seekBar.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // No dimming, so what lies behind the panel keeps full brightness.
            window.setDimAmount(0f);
        }
        if (beautyListener != null) {
            // onStart also runs when the dialog comes back to the foreground, so true can be sent
            // more than once per opening.
            beautyListener.onBeautyToggled(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (beautyListener != null) {
            beautyListener.onBeautyToggled(false);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are written; changes made in code are not.
        if (fromUser && captureWidget != null) {
            captureWidget.setBeautyLevel(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
