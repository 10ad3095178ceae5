/*
 * Draws a waveform of 120 random-height rounded bars, shown from the left up to a width derived
 * from a time value, with an optional centre line. Colour, gap and height range come from XML
 * attributes read before the second initView run. onOffsetChanged widens the visible area by one
 * unitWidth per 250 time units. setWaveColor recolours the paints and also regenerates the bar
 * heights.
 */
package com.solrino.kilanovel.view.waveview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VoiceWaveView extends BaseTimeRulerView {

    private Random random;
    private List<Integer> waveHeights;
    // 偏移量
    private float scrollOffset;
    private float visibleRight;
    private Paint centerLinePaint;
    private float strokeWidth;
    private float waveWidth;
    private float waveGap;
    private Paint wavePaint;
    private int waveColor;
    private float minHeight;
    private float maxHeight;
    private boolean haveCenterLine;

    public VoiceWaveView(Context context) {
        super(context);
        readAttributes(context, null);
        initView(context);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Uses the VideoCoverView styleable: index 0 is the colour, 1 the gap, 2 the maximum
        // height and 3 the minimum height, each with a dp default.
        TypedArray executeTypeArray = context.obtainStyledAttributes(attrs, R.styleable.VideoCoverView);
        if (executeTypeArray != null) {
            waveColor = executeTypeArray.getColor(0,
                    context.getResources().getColor(R.color.black_alpha15p));

            waveGap = executeTypeArray.getDimension(1,
                    DensityUtils.dip2px(context, 2f));
            minHeight = executeTypeArray.getDimension(3,
                    DensityUtils.dip2px(context, 2f));
            maxHeight = executeTypeArray.getDimension(2,
                    DensityUtils.dip2px(context, 20f));
            executeTypeArray.recycle();
        }
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        this.context = context;
        centerLinePaint = new Paint();
        // 0 is treated as unset, so a fully transparent colour from XML is replaced by the
        // default.
        if (waveColor == 0) {
            waveColor = context.getResources().getColor(R.color.black_alpha15p);
        }
        centerLinePaint.setColor(waveColor);

        wavePaint = new Paint();
        wavePaint.setColor(waveColor);
        wavePaint.setAntiAlias(true);

        strokeWidth = DensityUtils.dip2px(context, 1);
        centerLinePaint.setStrokeWidth(strokeWidth);
        wavePaint.setStrokeWidth(5f);

        waveWidth = DensityUtils.dip2px(context, 1.5f);

        // Runs after readAttributes, so attribute values are in place. With the one-argument
        // constructor waveGap, minHeight and maxHeight take their default values.
        scrollOffset = unitWidth;

        // Initial visible width of 250 dp, kept until onOffsetChanged is called.
        visibleRight = DensityUtils.dip2px(context, 250f);

        random = new Random();

        generateWaveHeights(context);
    }

    private void generateWaveHeights(Context context) {
        waveHeights = new ArrayList<>();
        int waveLength = 120;
        for (int i = 0; i < waveLength; i++) {
            // Heights are whole pixels from minHeight to maxHeight inclusive. For example, min 4
            // and max 40 px give nextInt(37), which returns 0 to 36, so heights run from 4 to 40.
            int height = (int) (random.nextInt((int) (maxHeight - minHeight + 1)) + minHeight);
            waveHeights.add(height);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(scrollOffset, getMeasuredHeight() / 2);

        if (haveCenterLine) {
            // Starts at -scrollOffset so the line begins at the view's left edge despite the
            // translation.
            canvas.drawLine(-scrollOffset, 0, getMeasuredWidth(), 0, centerLinePaint);
        }
        RectF waveRect = new RectF(0f, 0f, 0f, 0f);
        for (int i = 0; i < waveHeights.size(); i++) {
            float waveHeight = waveHeights.get(i);
            float waveL = i * waveWidth + (i + 1) * waveGap;

            // waveWidht + waveGap 防止溢出
            if (waveL + waveWidth + waveGap > visibleRight - scrollOffset) {
                break;
            }
            waveRect.set(waveL, -waveHeight / 2f, waveL + waveWidth, waveHeight / 2f);
            canvas.drawRoundRect(waveRect, waveWidth / 2f, waveWidth / 2f, wavePaint);
        }
    }

    @Override
    public void onOffsetChanged(float totalX) {
        super.onOffsetChanged(totalX);
        visibleRight = scrollOffset + totalX / 250 * unitWidth;
        invalidate();
    }

    public void regenerateWave() {
        generateWaveHeights(context);
        invalidate();
    }

    public void addSample(int sampleValue) {
        // Appends without triggering a redraw.
        waveHeights.add(sampleValue);
    }

    public void setmWaveGap(float waveGap) {
        this.waveGap = waveGap;
        invalidate();
    }

    public void setHaveCenterLine(boolean have) {
        haveCenterLine = have;
        invalidate();
    }

    public void setWaveColor(int color) {
        this.waveColor = color;
        centerLinePaint.setColor(waveColor);
        wavePaint.setColor(waveColor);
        // Recolouring also replaces all bar heights, because regenerateWave rebuilds the list.
        regenerateWave();
    }
}
