/*
 * Builds two rows in code, stacked vertically: the title above a cancel button. setData reads the
 * novel from a timeline item, sets the title, and shows the button only when the novel is
 * auto-paid. A tap on the button goes to the listener given through setOnClickCancle.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

/**
 * The purchase part of a bought novel: its title and, while its chapters unlock by themselves,
 * a button that stops that.
 */
public class NovelPurchaseView extends LinearLayout {

    public interface OnCancelClickListener {
        void onCancel();
    }

    private TextView titleView;
    private TextView cancelAutoUnlockView;
    private OnCancelClickListener cancelClickListener;

    public NovelPurchaseView(Context context) {
        this(context, null);
    }

    public NovelPurchaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        addView(titleView);
        cancelAutoUnlockView = new TextView(context);
        cancelAutoUnlockView.setText(R.string.cancel_auto_unlock);
        cancelAutoUnlockView.setTextColor(getResources().getColor(R.color.color_FF8383));
        // Adds 6 dp of top padding, converted to pixels for the screen density, to separate the
        // button from the title.
        cancelAutoUnlockView.setPadding(0, DensityUtils.dp2px(context, 6), 0, 0);
        // The button starts hidden, so an item that never gets a novel never shows it.
        cancelAutoUnlockView.setVisibility(GONE);
        cancelAutoUnlockView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set or replaced after
                // construction. With none set, a tap does nothing.
                if (cancelClickListener != null) {
                    cancelClickListener.onCancel();
                }
            }
        });
        addView(cancelAutoUnlockView);
    }

    public void setData(TimelineItemResp timelineItemResp) {
        // timelineItemResp must not be null; only its novel is checked.
        DataNovelDetailWithUserInfo novel = timelineItemResp.getNovelResp();
        // Without a novel, the title and the button keep their previous state.
        if (novel != null) {
            titleView.setText(novel.getTitle());
            setTvCancleAutoUnlockVisible(novel.isNovelAutoPaid() ? VISIBLE : GONE);
        }
    }

    public void setOnClickCancle(OnCancelClickListener listener) {
        cancelClickListener = listener;
    }

    /**
     * Lets the owner change the button's visibility without passing new data. Expects
     * View.VISIBLE, INVISIBLE or GONE.
     */
    public void setTvCancleAutoUnlockVisible(int visibility) {
        cancelAutoUnlockView.setVisibility(visibility);
    }
}
