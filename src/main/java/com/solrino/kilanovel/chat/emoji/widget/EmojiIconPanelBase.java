/*
 * Holds the listener that concrete panels such as EmojiIconPanel call on taps. It stays null until
 * setEmojiIconMenuListener is called, so subclasses check it before each call.
 */
package com.solrino.kilanovel.chat.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrino.base.chat.core.emoji.model.EmojiEntry;

/**
 * An expression panel: it tells its listener which item was tapped, or that delete was.
 */
public abstract class EmojiIconPanelBase extends LinearLayout {

    protected EmojiMenuListener menuListener;

    public EmojiIconPanelBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiIconMenuListener(EmojiMenuListener listener) {
        // Replaces any earlier listener; passing null makes the panel report nothing.
        menuListener = listener;
    }

    /** Told of the panel's taps. */
    public interface EmojiMenuListener {
        void onExpressionClicked(EmojiEntry emoji);

        void onDeleteImageClicked();
    }
}
