/*
 * Builds a horizontal row of two equally wide vote counts in code. Taps are reported to a listener
 * as a left or right vote. setData fills the counts from the party's first two options. After a
 * vote, updateVoteCounts writes the new counts, selects the chosen side and reports that the vote
 * is finished.
 */
package com.solrino.kilanovel.view.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPartyOption;

import java.util.List;

/**
 * The vote row under a party PK: the left and right options with their vote counts; a tap votes for one side.
 */
public class PKBottomView extends LinearLayout {

    public interface PKBottomViewListener {
        void onLeftVoteClick(View view);

        void onRightVoteClick(View view);

        void onVoteFinished();
    }

    private final TextView leftVote;
    private final TextView rightVote;
    private PKBottomViewListener listener;

    public PKBottomView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        leftVote = createVoteText(context);
        rightVote = createVoteText(context);
        // With zero width and a weight of 1 each, the two counts split the row in half whatever
        // their text length.
        addView(leftVote, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightVote, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        leftVote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set or replaced after
                // construction, and taps before that do nothing.
                if (listener != null) {
                    listener.onLeftVoteClick(v);
                }
            }
        });
        rightVote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightVoteClick(v);
                }
            }
        });
    }

    private TextView createVoteText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public void setVoteListener(PKBottomViewListener listener) {
        this.listener = listener;
    }

    /** Index 0 of the options is the left side and index 1 the right one. */
    public void setData(DataPartyInfo info) {
        List<DataPartyOption> options = info == null ? null : info.getOptions();
        // With fewer than two options, or no info at all, the texts keep whatever they showed
        // before. Options after index 1 are ignored.
        if (options != null && options.size() > 1) {
            leftVote.setText(String.valueOf(options.get(0).getVoteCount()));
            rightVote.setText(String.valueOf(options.get(1).getVoteCount()));
        }
    }

    /** Shows the counts after a vote, marks the side voted for and tells the listener the vote is done. */
    public void updateVoteCounts(boolean isLeft, long leftCount, long rightCount) {
        leftVote.setText(String.valueOf(leftCount));
        rightVote.setText(String.valueOf(rightCount));
        // Exactly one side ends up selected, which clears any selection from an earlier vote.
        leftVote.setSelected(isLeft);
        rightVote.setSelected(!isLeft);
        if (listener != null) {
            listener.onVoteFinished();
        }
    }
}
