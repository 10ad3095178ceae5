/*
 * A vertical linear layout that reports its new height to the RoomViewListener set through
 * setParrent whenever its height changes.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The column of the room's level two (mics, PK, pia, video); it reports its height changes. */
public class LinearLayoutMixLevelTwo extends LinearLayout {

    private RoomViewListener parent;

    public LinearLayoutMixLevelTwo(Context context) {
        this(context, null);
    }

    public LinearLayoutMixLevelTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setParrent(RoomViewListener parent) {
        this.parent = parent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Changes to the width alone are not reported, and nothing is reported before setParrent
        // is called.
        if (parent != null && h != oldh) {
            parent.onHeightChanged(h);
        }
    }
}
