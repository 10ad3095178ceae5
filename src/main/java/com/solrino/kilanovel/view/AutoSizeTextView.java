/*
 * Keeps a one-line TextView's text within the view's width. It lowers the font size in 1 px steps
 * from the size captured at construction, down to a floor of 8 px. The fit runs again when the
 * text changes and when the width changes.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 自动缩放文本
 *
 */
public class AutoSizeTextView extends TextView {
    private Paint paint; // 画笔

    /**
     * Text size in pixels, captured once in initPaint. Every fit starts from it.
     */
    private float originalTextSize; // 原始textsize

    /**
     * This is compared against pixel sizes, so the floor is 8 px.
     */
    private float minTextSize = 8; // 最小字号

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        setLines(1);
        initPaint();
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter) {
        // Before layout getWidth() is 0, so the fit is skipped here and onSizeChanged does it once
        // the width is known.
        autoFitText(text.toString(), getWidth());
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * 功能描述:这里初始化一个画笔
     */
    private void initPaint() {
        paint = new TextPaint();
        // A separate paint copied from the view's own, so measuring at trial sizes leaves the
        // paint used for drawing alone.
        paint.set(this.getPaint());
        originalTextSize = getTextSize();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            autoFitText(getText().toString(), w);
        }
    }

    /**
     * 功能描述:将字体缩放到宽度为指定宽度内
     * @param content 内容
     * @param width 指定的宽度
     */
    private void autoFitText(final String content,
                             final int width) {
        if (width > 0) {
            int availableWidth = width - this.getPaddingLeft()
                    - this.getPaddingRight();
            float textSize = originalTextSize;
            paint.setTextSize(textSize);
            // For example, starting from 40 px, if the text measures wider than the available
            // space the loop tries 39, then 38 and so on. It stops at 8 px even if the text is
            // still too wide.
            while ((paint.measureText(content)) > availableWidth) {
                textSize -= 1;
                if (textSize <= minTextSize) {
                    textSize = minTextSize;
                    break;
                }
                paint.setTextSize(textSize);
            }
            // setTextSize takes sp, so the pixel size is divided by scaledDensity. 30 px at a
            // scale of 3 gives 10 sp, which maps back to 30 px.
            this.setTextSize(pxToSp(getContext(), textSize));
        }
    }

    public static float pxToSp(final Context context, final float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / fontScale);
    }
}
