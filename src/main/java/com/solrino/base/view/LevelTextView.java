/*
 * Label that fills a formatted level string from resources, hides itself when the level is not
 * positive, and keeps the uid so a click handler can read it back through getUid.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solrino.base.R;

/**
 * 用户等级标签：Lv.N，点击可查看该用户
 */
public class LevelTextView extends TextView {

    private long uid;

    public LevelTextView(Context context) {
        this(context, null);
    }

    public LevelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // A background given in XML is kept; the default one is applied only when none was set.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.bg_identify_level);
        }
    }

    public void setData(long uid, int level) {
        this.uid = uid;
        setText(getResources().getString(R.string.identify_level_format, level));
        // At level 0 or below the view is GONE, so it takes no space even though its text is still
        // set.
        setVisibility(level > 0 ? VISIBLE : GONE);
    }

    public long getUid() {
        return uid;
    }
}
