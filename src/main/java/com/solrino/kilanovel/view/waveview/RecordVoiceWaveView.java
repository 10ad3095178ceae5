/*
 * Draws recorded voice levels as rounded bars on a centre axis, adding bars as recording
 * progresses and highlighting bars up to a playback position. Time values become pixels as
 * unitWidth * t / 250, so 250 time units span one unit width. Recording calls add at most one bar
 * each, and only when the visible width has room. Playback calls move the highlight or shift the
 * drawing through scrollOffset. onDraw draws bars from the left up to visibleRight, and reset
 * reruns initView to clear everything.
 */
package com.solrino.kilanovel.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecordVoiceWaveView extends BaseTimeRulerView {

    private Random random;
    private List<Integer> waveHeights;
    private List<Integer> pendingHeights;
    // 初始偏移量
    private float baseOffset;
    /**
     * Absolute x below which bars use the highlight paint. Integer.MAX_VALUE makes every drawn bar
     * highlighted.
     */
    float highlightX = Integer.MAX_VALUE;
    /**
     * Canvas x translation, and the base from which visibleRight and highlightX are derived.
     */
    private float scrollOffset;
    /**
     * Right edge in view coordinates; no bar is drawn or added past it.
     */
    private float visibleRight;
    private Paint axisPaint;
    private float strokeWidth;
    private float waveWidth;
    private float waveGap;
    private Paint normalPaint;
    private Paint highlightPaint;
    private List<Integer> historyHeights;

    public void showRecordWaveProgress(float pivot, float drop) {
        // Shifts the drawing left by the elapsed time. For example, unitWidth 45 px and pivot 500
        // give scrollOffset = 0 - 45 × 500 / 250 = -90 px.
        scrollOffset = baseOffset - unitWidth * pivot / 250;
        addWaveSample((int) drop);
    }

    public void showRecordWave(float pivot, float drop) {
        // Widens the visible area from the current offset instead of moving the drawing.
        visibleRight = scrollOffset + unitWidth * pivot / 250;
        addWaveSample((int) drop);
    }

    public void showPlayProgress(float pivot) {
        scrollOffset = baseOffset - unitWidth * pivot / 250;
        invalidate();
    }

    public void setLevel(float pivot) {
        // Resets the offset to one unit width first, unlike the other calls, which keep the
        // current offset.
        scrollOffset = unitWidth;
        visibleRight = scrollOffset + unitWidth * pivot / 250;
        invalidate();
    }

    public void showPlayWave(float highlightpivot, float visibiletime) {
        // Moves the highlight boundary, then lets onOffsetChanged recompute the visible width and
        // redraw.
        highlightX = scrollOffset + unitWidth * highlightpivot / 250;
        onOffsetChanged(visibiletime);
    }

    public void reset() {
        initView(context);
        invalidate();
    }

    private void addWaveSample(int drop) {
        int waveCount = waveHeights.size();
        // Existing n bars with gaps take n × waveWidth + (n + 1) × waveGap. For example, with 3 px
        // bars and 4 px gaps, 10 bars take 74 px; an 80 px visible width leaves 6 > 3, so an 11th
        // bar is added. Otherwise the sample is dropped, though the view still redraws.
        if (visibleRight - scrollOffset - (waveCount * waveWidth + (waveCount + 1) * waveGap) > waveWidth) {
            waveHeights.add(drop);
        }
        invalidate();
    }

    public RecordVoiceWaveView(Context context) {
        super(context);
        initView(context);
    }

    public RecordVoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordVoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        this.context = context;

        axisPaint = new Paint();
        axisPaint.setColor(context.getResources().getColor(R.color.color_FF424242));

        normalPaint = new Paint();
        normalPaint.setColor(context.getResources().getColor(R.color.color_C7C7C7));
        normalPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setColor(context.getResources().getColor(R.color.color_FF8383));
        highlightPaint.setAntiAlias(true);

        strokeWidth = DensityUtils.dip2px(context, 0.5f);
        axisPaint.setStrokeWidth(strokeWidth);
        highlightPaint.setStrokeWidth(5f);

        waveWidth = DensityUtils.dip2px(context, 1.5f);
        waveGap = DensityUtils.dip2px(context, 2.0f);

        // baseOffset stays 0, so progress offsets are measured from the left edge.
        baseOffset = 0f;
        scrollOffset = baseOffset;

        // Initial visible width of 250 dp, used until a time value arrives.
        visibleRight = DensityUtils.dip2px(context, 250f);

        highlightX = Integer.MAX_VALUE;

        random = new Random();

        waveHeights = new ArrayList<>();
        pendingHeights = new ArrayList<>();

    }

    private void generateWaveHeights(Context context) {
        // Eighty random heights, from 2 dp up to just under 28 dp, since nextInt(26 dp) tops out
        // one pixel below 26 dp.
        waveHeights = new ArrayList<>();
        int waveLength = 80;
        for (int i = 0; i < waveLength; i++) {
            waveHeights.add(random.nextInt(DensityUtils.dip2px(context, 26)) + DensityUtils.dip2px(context, 2));
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the scroll offset and the vertical middle, so each bar is centred on
        // y = 0.
        canvas.translate(scrollOffset, getMeasuredHeight() / 2);
        canvas.drawLine(-baseOffset, 0, getMeasuredWidth() - scrollOffset, 0, axisPaint);
        RectF waveRect = new RectF(0f, 0f, 0f, 0f);
        for (int i = 0; i < waveHeights.size(); i++) {
            float waveHeight = waveHeights.get(i);
            float waveL = i * waveWidth + (i + 1) * waveGap;
            // Bars are stored left to right, so the loop stops at the first one past the visible
            // width.
            if (waveL > visibleRight - scrollOffset ) {
                break;
            }
            waveRect.set(waveL, -waveHeight / 2f, waveL + waveWidth, waveHeight / 2f);
            // Compared in translated coordinates, hence the subtraction of scrollOffset.
            if (waveL < highlightX - scrollOffset) {
                canvas.drawRoundRect(waveRect, waveWidth / 2f, waveWidth / 2f, highlightPaint);
            } else {
                canvas.drawRoundRect(waveRect, waveWidth / 2f, waveWidth / 2f, normalPaint);
            }
        }
    }

    @Override
    public void onOffsetChanged(float totalX) {
        super.onOffsetChanged(totalX);
        visibleRight = scrollOffset + unitWidth * totalX / 250;
        invalidate();
    }


    public void regenerateWave() {
        generateWaveHeights(context);
        invalidate();
    }

    public void addSample(int sampleValue) {
        // Appends without a room check or redraw, unlike addWaveSample.
        waveHeights.add(sampleValue);
    }

    public void setmWaveGap(float waveGap) {
        this.waveGap = waveGap;
        invalidate();
    }

}
