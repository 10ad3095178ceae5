/*
 * Draws timed lyric or subtitle lines and marks the current one as playback moves on. Lines come
 * from setLrc, which parses text, or from setLrcInfos; the playback position comes from
 * OnPlayerProgressListener on each draw. reset or resetPosition starts a handler loop that
 * invalidates every 100 ms, so onDraw re-reads progress, getCurrentPosition picks the current
 * line, and drawLines paints it; stopRefresh ends the loop. In mode 0 lines sit at fixed rows and
 * the current line uses the highlight paint; in other modes the current line sits on the first row
 * with a left-to-right highlight sweep or an optional countdown circle.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.model.LrcInfo;
import com.solrino.kilanovel.util.LrcParser;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class LrcView extends View {
    /**
     * Each entry has its text plus start and end times, and countdown times, in the same units as
     * the player progress.
     */
    private List<LrcInfo> lrcLines;
    private int viewWidth = 0; // 视图的宽度
    private int viewHeight = 0;
    private Paint normalPaint; // 非高亮部分的画笔
    private Paint highlightPaint; // 高亮部分的画笔
    private int highlightColor;
    private int normalColor;
    /**
     * Index of the first line whose end time has not passed yet; lines before it are not drawn.
     */
    private int currentIndex = 0;
    private int currentProgress;
    private Handler refreshHandler;

    /**
     * Reset to 0 in several places but never read by the drawing code.
     */
    private int scrollOffset = 0;

    public static final int MODE_HIGHLIGHT = 1;
    private int mode = MODE_HIGHLIGHT;

    private int lineHeight = 0;
    private int normalTextSize = 0;
    private int highlightTextSize = 0;

    private int screenWidth = 0;
    private int sideMargin = 0;

    private int circleSize = 0;
    private int circleOffset = 0;
    private int circleTopGap = 0;
    private int bitmapPadding = 0;

    private OnPlayerProgressListener progressListener;

    private boolean showCountDownCircle;

    public interface OnPlayerProgressListener {
        int getPlayerProgress();
    }

    public void setOnPlayerProgressListener(OnPlayerProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each message repaints and schedules the next one 100 ms later, so one message keeps the
        // loop running until its messages are removed.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                invalidate();
                sendEmptyMessageDelayed(0, 100);
            }
        };

        // Attributes are read by index in the styleable's attribute order; the defaults are raw
        // pixel values, not dp.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LrcView);
        highlightColor = attributes.getColor(0, 0xff00ff00);
        normalColor = attributes.getColor(2, 0xff888888);
        lineHeight = Math.round(attributes.getDimension(1, 12));
        normalTextSize = Math.round(attributes.getDimension(5, 14));
        highlightTextSize = Math.round(attributes.getDimension(3, 16));
        mode = attributes.getInt(4, mode);
        attributes.recycle();

        // Both paints center text on the x position, so passing half the view width centers each
        // line.
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(normalColor);
        normalPaint.setTextSize(normalTextSize);
        normalPaint.setTextAlign(Paint.Align.CENTER);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(highlightColor);
        highlightPaint.setTextSize(highlightTextSize);
        highlightPaint.setTextAlign(Paint.Align.CENTER);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        sideMargin = DensityUtils.dip2px(getContext(), 70f);
        circleSize = DensityUtils.dip2px(getContext(), 15f);
        circleOffset = DensityUtils.dip2px(getContext(), 12f);
        circleTopGap = DensityUtils.dip2px(getContext(), 2f);
        bitmapPadding = DensityUtils.dip2px(getContext(), 3f);
    }

    public void setShowCountDownCircle(boolean showCountDownCircle) {
        this.showCountDownCircle = showCountDownCircle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取到当前视图的宽度和高度
        if (viewWidth == 0 || viewHeight == 0) {
            // The measured size is read only while a cached dimension is still zero.
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
        }

        if (lrcLines == null || lrcLines.size() == 0) {
            String draw = getContext().getString(R.string.dubbing_no_srt);
            // With no lines, a placeholder message is centered in the view.
            canvas.drawText(draw, viewWidth / 2, viewHeight / 2, normalPaint);
            return;
        }

        // 获取现在进度
        getCurrentPosition();

        // 画当前这句和下面的歌词
        drawLines(canvas, currentProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeaureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeaureSpec);
    }

    /*
     * 画当前这句和下面的歌词
     */
    private void drawLines(Canvas canvas, int currentPosition) {
        // Mode 0 draws line i on row i + 1 from the top, skipping lines already passed, and uses
        // the highlight paint for the current line.
        if (mode == 0) {
            for (int i = 0; i < lrcLines.size(); i++) {
                if (i < currentIndex) {
                    continue;
                }

                if (i == currentIndex) {
                    canvas.drawText(lrcLines.get(i).getContent(), viewWidth / 2,
                            lineHeight * (i + 1), highlightPaint);
                } else {
                    canvas.drawText(lrcLines.get(i).getContent(), viewWidth / 2,
                            lineHeight * (i + 1), normalPaint);
                }
            }
        } else {
            for (int i = 0; i < lrcLines.size(); i++) {
                if (i < currentIndex) {
                    continue;
                }

                if (i == currentIndex) {
                    // The same paint serves the current line and the lines after it, so size and
                    // color are set again before every line.
                    normalPaint.setTextSize(highlightTextSize);
                    normalPaint.setColor(Color.WHITE);
                    canvas.drawText(lrcLines.get(i).getContent(), viewWidth / 2, lineHeight,
                            normalPaint);
                } else {
                    normalPaint.setTextSize(normalTextSize);
                    normalPaint.setColor(normalColor);
                    canvas.drawText(lrcLines.get(i).getContent(), viewWidth / 2,
                            lineHeight * (i - currentIndex + 1), normalPaint);
                }
            }

            LrcInfo lrcInfo = lrcLines.get(currentIndex);
            String text = lrcInfo.getContent();
            // 计算高亮文字的render大小
            Rect highlightTextRenderBounds = new Rect();
            highlightPaint.getTextBounds(text, 0, text.length(), highlightTextRenderBounds);
            int highlightTextWidth = (int) highlightPaint.measureText(text);
            int highlightTextHeight = highlightTextRenderBounds.height();
            int highlightTextLeft = (viewWidth - highlightTextWidth) / 2;
            LrcInfo currentLrcInfo = lrcLines.get(currentIndex);
            long startTime = currentLrcInfo.getStartTime();
            long endTime = currentLrcInfo.getEndTime();

            // Share of the current line's time already played. Example: start 1000, end 3000,
            // position 2000 gives 0.5, so 200px of a 400px-wide line is highlighted.
            float progressPercent = 1.0f * (currentPosition - startTime) / (endTime - startTime);
            int progressWidth = (int) (progressPercent * highlightTextWidth);
            if (progressWidth > 0) {
                // 画高亮的歌词文字，用设置好的bitmap
                Bitmap highlightTextBitmap =  Bitmap.createBitmap(progressWidth, lineHeight + bitmapPadding, Bitmap.Config.ARGB_8888);
                Canvas canva = new Canvas(highlightTextBitmap);
                canva.drawText(text, highlightTextWidth / 2, lineHeight, highlightPaint);
                canvas.drawBitmap(highlightTextBitmap, highlightTextLeft, 0, null);
            } else if (lrcInfo.isShowCountDown() && showCountDownCircle) {
                // 进行歌词的等待，需要设置为有倒计时
                long waitCountStart = lrcInfo.getCountDownStart();
                long waitCountEnd = lrcInfo.getCountDownEnd();
                long countPeriod = waitCountEnd - waitCountStart;
                if (countPeriod > 0) {
                    // 需要按百分比进行画园
                    int percentAngle = (int) (360 * (currentPosition - waitCountStart) / (countPeriod));
                    // The circle sits to the left of the highlighted text and is aligned near its
                    // top.
                    int countDownCircleLeft = highlightTextLeft - circleSize - circleOffset;
                    int countDownCircleTop = lineHeight - highlightTextHeight + circleTopGap;
                    int countDownCircleRight = countDownCircleLeft + circleSize;
                    int countDownCircleBottom = countDownCircleTop + circleSize;
                    RectF startArcRectF = new RectF(countDownCircleLeft, countDownCircleTop, countDownCircleRight, countDownCircleBottom);
                    canvas.drawArc(startArcRectF, percentAngle - 90, 360 - percentAngle, true, highlightPaint);
                }
            }
        }
    }

    /**
     * 获取当前的进度
     */
    private void getCurrentPosition() {
        try {
            if (progressListener != null) {
                // Stored for drawLines; the second read below is used only to pick the line index.
                currentProgress = progressListener.getPlayerProgress();
            }

            int currentPosition = 0;
            if (progressListener != null) {
                currentPosition = progressListener.getPlayerProgress();
            }
            if (currentPosition == 0) {
                scrollOffset = 0;
            }

            // Picks the first line whose end time is at or after the position; past the last line
            // the previous index stays.
            for (int i = 0; i < lrcLines.size(); i++) {
                if (currentPosition <= lrcLines.get(i).getEndTime()) {
                    currentIndex = i;
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    public void reset() {
        // Pending refresh messages are cleared before resetPosition queues a new one, so only one
        // repaint loop runs afterwards.
        refreshHandler.removeCallbacksAndMessages(null);
        resetPosition();
    }

    public void resetPosition() {
        // Posted to the view's queue, so the reset and the first refresh run on the UI thread
        // after any pending work.
        post(new Runnable() {
            @Override
            public void run() {
                currentIndex = 0;
                scrollOffset = 0;
                setScrollY(0);
                refreshHandler.sendEmptyMessage(0);
            }
        });
    }

    public void setHighLineColor(int highLineColor) {
        highlightColor = highLineColor;
        highlightPaint.setColor(highLineColor);
    }

    public void setLrcColor(int lrcColor) {
        normalColor = lrcColor;
        normalPaint.setColor(lrcColor);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLrc(String lrc) {
        // Replaces the lines without redrawing; the next refresh tick or invalidate shows them.
        lrcLines = LrcParser.parse(lrc);
    }

    public void setLrcInfos(List<LrcInfo> lrcInfos) {
        lrcLines = lrcInfos;
    }

    public boolean isTextTooWide(String text) {
        // Measures with the highlight paint, the larger text, against the screen width minus a
        // 70dp margin.
        return highlightPaint.measureText(text) > screenWidth - sideMargin;
    }

    public void stopRefresh() {
        // Removing every message stops the loop, because only a handled message schedules the next
        // one.
        refreshHandler.removeCallbacksAndMessages(null);
    }
}
