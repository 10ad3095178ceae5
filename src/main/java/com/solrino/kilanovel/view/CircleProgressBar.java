/*
 * Draws a circular progress ring: a full circle in firstColor as the track, then a round-capped
 * arc in secondColor that starts at twelve o'clock and sweeps clockwise by progress/max of 360
 * degrees, with an optional percentage label in the centre. The setters change the stroke width,
 * colours, text size or progress and call invalidate, so the next onDraw repaints from the fields.
 * setProgress(int, boolean) can animate from 0 to the target, writing each frame straight into
 * progress.
 */
package com.solrino.kilanovel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.solrino.kilanovel.R;

/**
 *  圆环进度条
 */
public class CircleProgressBar extends View {
    private int max = 100;// 最大进度为100
    private int progress = 0;// 当前进度
    private int[] colors = {Color.parseColor("#27B197"), Color.parseColor("#00A6D5")};
    private Paint arcPaint, textPaint;
    private int secondColor;
    private int firstColor;
    private int circleWidth;
    private boolean showText = false;
    private float sweepAngle;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获得自定义样式属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.circleProgressBar, defStyle, 0);
        // Only attributes present in the XML are visited, so a missing one leaves its field at the
        // Java default: zero stroke width, colour 0 (fully transparent) and no text.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 1:
                    circleWidth = typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                                    .getDisplayMetrics()));
                    break;
                case 2:
                    firstColor = typedArray.getColor(attr, Color.LTGRAY);
                    break;
                case 4:
                    secondColor = typedArray.getColor(attr, Color.BLUE);
                    break;
                case 3:
                    showText = typedArray.getBoolean(attr, false);
                    bringToFront();
                    break;
            }
        }
        typedArray.recycle();

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStrokeWidth(circleWidth);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);// 消除锯齿
        textPaint.setDither(true);// 防抖动
        textPaint.setTextSize(30);// 设置文本大小
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides take the smaller spec size whatever the mode, so a 300 by 200 slot gives a
        // 200 by 200 view.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 因为是圆形进度条 所以宽高相等
        setMeasuredDimension(Math.min(widthSize, heightSize), Math.min(widthSize, heightSize));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = getWidth() / 2;// 获取圆心坐标
        // Pulling the radius in by half the stroke keeps the ring inside the view: width 200 and
        // stroke 12 give centre 100 and radius 94, so the stroke spans 88 to 100 from the centre.
        int radius = center - circleWidth / 2;// 设置半径
        drawProgressArc(canvas, center, radius);
        if (showText) {//需要显示文字
            drawProgressText(canvas, center, radius);
        }
    }

    private void drawProgressArc(Canvas canvas, int center, int radius) {
        // 圆环底色
        arcPaint.setShader(null);
        // The track and the arc share one paint, so its colour, style and cap are set again before
        // each part on every draw.
        arcPaint.setColor(firstColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, radius, arcPaint);
        // 用于定义的圆弧的形状和大小的界限
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        // 圆形进度区域的颜色
        arcPaint.setColor(secondColor);
        // The sweep is progress/max of 360 degrees drawn clockwise from -90, which is twelve
        // o'clock: progress 25 with max 100 gives 90 degrees, ending at three o'clock, and the
        // round cap extends each end by half the stroke.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置进度范围映射到角度. max代表360度, progress代表当前进度对应的角度
        sweepAngle = (float) progress * 360 / (float) max * 1;
        // 根据进度画圆弧
        canvas.drawArc(oval, -90, sweepAngle, false, arcPaint);
    }

    private void drawProgressText(Canvas canvas, int center, int radius) {
        // 获取进度百分比的字符串形式
        String text = String.format("%.1f", (float) progress * 100 / (float) max * 1) + "%";
        // The label is progress as a percentage with one decimal, e.g. progress 25 and max 100
        // give "25.0%", centred horizontally on the ring's centre.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeWidth(0);//设置画笔线宽
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Moves the baseline so that the font's top-to-bottom box is centred on the centre y: with
        // top -30 and bottom 8 the baseline lands 19 - 8 = 11 pixels below the centre.
        int baseline = center + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, center, baseline, textPaint);
    }

    public void setCircleWidth(int width) {
        // The argument is taken as dp and converted to pixels, so 6 at density 2 gives a 12-pixel
        // stroke, while the XML attribute is already read in pixels.
        this.circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                width, getResources().getDisplayMetrics());
        arcPaint.setStrokeWidth(this.circleWidth);
        invalidate();
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        arcPaint.setColor(this.firstColor);
        invalidate();
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
        arcPaint.setColor(this.secondColor);
        invalidate();
    }

    public void setColorArray(int []colors) {
        this.colors = colors;
        invalidate();
    }

    public void setProgress(int progress) {
        // The value is scaled by max/100 and then held between 0 and 100; with max at 100 the
        // scaling leaves it unchanged, so 150 becomes 100 and -5 becomes 0.
        this.progress = progress * max / 100;
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > 100) {
            this.progress = 100;
        }
        invalidate();
    }

    public void setProgress(int progress, boolean anim) {
        progress = max * progress / 100;
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        if (anim) {
            // Each frame writes the animated value straight into progress without the range check,
            // and the overshoot interpolator briefly carries it past the target, e.g. above 100
            // and so beyond 360 degrees, before it settles.
            ValueAnimator progressAnim = ValueAnimator.ofInt(0, progress);
            progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CircleProgressBar.this.progress = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            progressAnim.setInterpolator(new OvershootInterpolator());//弹性效果
            progressAnim.setDuration(1000);
            progressAnim.start();
        } else {
            setProgress(progress);
        }
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }
}
