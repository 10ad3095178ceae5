/*
 * A white-text TextView badge for a question, where getStateWidth both sets up the badge and
 * returns its width. A status of 1 shows the answered text on the red background. Any other status
 * shows the waiting text on the grey background.
 */
package com.solrino.room.mic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.room.R;

/**
 * The badge at the start of a question: answered or waiting. The question's text is indented by
 * the badge's width.
 */
public class MicQuestionStateView extends TextView {

    public MicQuestionStateView(Context context) {
        this(context, null);
    }

    public MicQuestionStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(getResources().getColor(R.color.color_FFFFFF));
    }

    /**
     * Shows the state of question and returns the badge's width, or 0 when no badge shows.
     */
    public float getStateWidth(DataQuestionBean question, boolean showStatus) {
        // When no status is to be shown, the view is set to GONE so it takes no space, and the
        // returned 0 means no indent.
        if (!showStatus || question == null) {
            setVisibility(GONE);
            return 0f;
        }
        setVisibility(VISIBLE);
        setText(question.getStatus() == 1 ? R.string.answered : R.string.unanswered);
        setBackgroundResource(question.getStatus() == 1 ? R.drawable.rect_ff8383_c9 : R.drawable.rect_st1_9b9898_c100);
        // The width is the text width measured with the view's own paint plus the horizontal
        // padding, so it is known before layout. For example, 40 px of text with padding of 6 and
        // 6 gives 52.
        return getPaint().measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
    }
}
