/*
 * Seek bar used as a color strength slider. setColor paints the track as a left-to-right gradient,
 * from a paired color looked up in PartStyleManager.colorMap to the chosen color, and gives it a
 * round thumb in that color with a white ring. Progress runs from 0 to 100 inside the bar and from
 * 0 to 1 outside it. User drags reach the ColorSelectListener as a fraction, while
 * setProgressValue and resetProgress move the bar without reporting.
 */
package com.solrino.kilanovel.tabme.makeface.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.solrino.kilanovel.tabme.makeface.listener.ColorSelectListener;
import com.solrino.kilanovel.tabme.makeface.manager.PartStyleManager;
import com.solrino.library.utils.display.DensityUtils;

/**
 * Function: 颜色滑块
 */
public class ColorSlideView extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    private GradientDrawable startDrawable;

    private GradientDrawable thumbDrawable;

    private int cornerRadius;
    private int thumbSize;
    private int strokeWidth;

    private ColorSelectListener colorChangeListener;

    public ColorSlideView(Context context) {
        super(context);
        init();
    }

    public ColorSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sizes are converted from dp once here: 3 dp corners, a 25 dp thumb and a 2 dp white
        // stroke.
        cornerRadius = DensityUtils.dip2px(getContext(), 3);
        thumbSize = DensityUtils.dip2px(getContext(), 25);
        strokeWidth = DensityUtils.dip2px(getContext(), 2);
        startDrawable = new GradientDrawable();
        thumbDrawable = new GradientDrawable();
        startDrawable.setShape(GradientDrawable.RECTANGLE);
        startDrawable.setCornerRadius(cornerRadius);
        thumbDrawable.setShape(GradientDrawable.OVAL);
        thumbDrawable.setSize(thumbSize, thumbSize);

        thumbDrawable.setStroke(strokeWidth, Color.parseColor("#FFFFFF"));
    }

    /**
     * 渐变色
     */
    public void setColor(int color) {
        // Gradient orientation and color arrays need API 16; older systems get a solid track in
        // the chosen color.
        if (Build.VERSION.SDK_INT >= 16) {
            startDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            startDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            int[] start = {
                PartStyleManager.colorMap.get(color), color
            };
            startDrawable.setColors(start);
        } else {
            startDrawable.setColor(color);
        }
        thumbDrawable.setColor(color);
        setProgressDrawable(startDrawable);
        setThumb(thumbDrawable);
        // The change listener is only registered here, so drags before the first setColor are not
        // reported.
        setOnSeekBarChangeListener(this);
    }

    /**
     * 设置外部进度
     */
    public void setProgressValue(float progress) {
        // Values outside 0 to 1 are ignored rather than clamped; inside the range, 0.37 becomes
        // progress 37, with any fraction truncated.
        if (progress < 0 || progress > 1) {
            return;
        }
        int currentValue = (int) (progress * 100);
        setProgress(currentValue);
    }

    /**
     * 重置拖动结果值
     */
    public void resetProgress() {
        // 50 is the middle of the 0 to 100 range, i.e. 0.5 outside; because it is set in code, the
        // listener is not notified.
        setProgress(50);
    }

    public void setColorChangeListener(ColorSelectListener listener) {
        this.colorChangeListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are reported, as progress / 100, e.g. 75 gives 0.75; colorChangeListener
        // must be set before the user can drag.
        if (fromUser) {
            colorChangeListener.onProgress(progress / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
