/*
 * Draws a vertical column of letters and turns touches on it into letter selections for a
 * listener. The usable height, meaning the view height minus the navigation bar height, is split
 * evenly among the letters. Drawing and touch share that split, so the row that is drawn is the
 * row that is hit. currentIndex keeps track of the letter last reported, so sliding within one row
 * reports it only once.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of index letters beside a list: touching or sliding over a letter tells the listener
 * which one (and its place in the column).
 */
public class SideIndexBar extends View {

    public interface OnLetterChangeListener {
        void scrollToLetter(String letter, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> letters = new ArrayList<>();
    private OnLetterChangeListener listener;
    private int navigationBarHeight;
    /**
     * A value of -1 means no touch is active. It is reset when a gesture ends so that the next
     * press always reports a letter.
     */
    private int currentIndex = -1;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#989A9B"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setIndexData(List<String> letters) {
        // A null argument becomes an empty list, which leaves nothing to draw and makes touches
        // pass to View.
        this.letters = letters == null ? new ArrayList<String>() : letters;
        invalidate();
    }

    /** The navigation bar covers this much of the bottom; the letters keep above it. */
    public void setNavigationBarHeight(int height) {
        navigationBarHeight = height;
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // For example, with a height of 1000 px, a navigation bar of 100 px and 26 letters, each
        // row is 900 / 26 ≈ 34.6 px. An empty list gives 0, which avoids dividing by zero.
        return letters.isEmpty() ? 0 : (float) (getHeight() - navigationBarHeight) / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so this centres the glyphs in their row. For example, a row of 30,
        // an ascent of −10 and a descent of 3 give a baseline of 15 + 3.5 = 18.5.
        float baseline = itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), getWidth() / 2f, itemHeight * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        // With no letters, or with a height that is not positive, the touch is not consumed.
        if (itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 34.6 px rows, y = 100 gives index 2. Touches above or below the column are
                // clamped to the first or last letter, so sliding past an edge keeps that letter
                // selected.
                int index = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / itemHeight)));
                if (index != currentIndex) {
                    currentIndex = index;
                    if (listener != null) {
                        listener.scrollToLetter(letters.get(index), index);
                    }
                }
                return true;
            default:
                // UP, CANCEL and any other action end the gesture and are still consumed.
                currentIndex = -1;
                return true;
        }
    }
}
