/*
 * A hidden text bubble that either setData overload shows with a click handler. One overload
 * forwards the tap as a join and the other as a guide click, and both hide the bubble after
 * notifying. show resets alpha to 1 in case it was changed. hide only changes visibility and keeps
 * the listener until the next show replaces it.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.room.R;

/** The bubble that invites the viewer to join the host's fans group; a tap on it joins. */
public class FansGroupGuideView extends TextView {

    public interface OnJoinGroupClickListener {
        void onJoinClick();
    }

    public interface OnGuideClickListener {
        void onGuideClick();
    }

    public FansGroupGuideView(Context context) {
        this(context, null);
    }

    public FansGroupGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.fans_group_guide_join);
        setTextColor(getResources().getColor(R.color.color_FFFFFF));
        setBackgroundColor(getResources().getColor(R.color.color_FF8383));
        setVisibility(GONE);
    }

    public void setData(DataFansGroupNotice notice, final OnJoinGroupClickListener listener) {
        show(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the bubble still hides when tapped.
                if (listener != null) {
                    listener.onJoinClick();
                }
                hide();
            }
        });
    }

    public void setData(DataFansGroupNotice notice, final OnGuideClickListener listener) {
        show(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null here too, and the bubble hides either way.
                if (listener != null) {
                    listener.onGuideClick();
                }
                hide();
            }
        });
    }

    private void show(OnClickListener clickListener) {
        setOnClickListener(clickListener);
        // Restoring full opacity makes the bubble appear fully even if its alpha was lowered while
        // it was hidden.
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void hideGuide() {
        hide();
    }
}
