/*
 * A frame layout that turns gestures into card-state reports: a short tap sends false to the
 * card-click listener, and a long press sends true to the hold listener. It also stores an integer
 * mode for callers to read back, and setShow switches between visible and gone.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The small card that stands for the room's big card while that is folded away; a tap unfolds it.
 */
public class LiveMiniCardView extends FrameLayout {

    public interface MiniCardListener {
        void onMiniCardChanged(boolean mini);
    }

    /**
     * Both listeners share one interface, and the boolean they receive tells which gesture fired.
     */
    private MiniCardListener cardClickListener;
    private MiniCardListener holdListener;
    private int mode;

    public LiveMiniCardView(Context context) {
        this(context, null);
    }

    public LiveMiniCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListener != null) {
                    cardClickListener.onMiniCardChanged(false);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holdListener != null) {
                    holdListener.onMiniCardChanged(true);
                    // The long press is consumed only when a hold listener exists; otherwise
                    // returning false leaves it unhandled.
                    return true;
                }
                return false;
            }
        });
    }

    public void setCardClickListener(MiniCardListener listener) {
        this.cardClickListener = listener;
    }

    public void setHoldListener(MiniCardListener listener) {
        this.holdListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setShow(boolean show) {
        // GONE rather than INVISIBLE, so a hidden card takes no room in its parent.
        setVisibility(show ? VISIBLE : GONE);
    }
}
