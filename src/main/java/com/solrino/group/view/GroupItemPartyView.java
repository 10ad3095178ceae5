/*
 * Shows one party row. The layout is inflated in the constructor, setPartyMode decides whether a
 * start time may show, and setPartyInfo binds the cover, texts, time, divider and the tap that
 * opens the party's encoded link.
 */
package com.solrino.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.group.R;
import com.solrino.library.utils.common.DateFormatUtils;

/**
 * One party of a group: cover, title and introduction; in party mode also its time. A tap opens
 * its link.
 */
public class GroupItemPartyView extends LinearLayout {

    private final ImageView coverView;
    private final TextView titleView;
    private final TextView introduceView;
    private final TextView timeView;
    private final View divider;
    /**
     * False by default and read only inside setPartyInfo, so it must be set before binding to take
     * effect.
     */
    private boolean partyMode;

    public GroupItemPartyView(Context context) {
        this(context, null);
    }

    public GroupItemPartyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.group_item_party_view, this);
        coverView = view.findViewById(R.id.iv_party_cover);
        titleView = view.findViewById(R.id.tv_party_title);
        introduceView = view.findViewById(R.id.tv_party_introduce);
        timeView = view.findViewById(R.id.tv_party_time);
        divider = view.findViewById(R.id.v_party_divider);
    }

    public void setPartyMode(boolean partyMode) {
        this.partyMode = partyMode;
    }

    /**
     * source is the page the party is shown on.
     */
    public void setPartyInfo(final DataAdv info, boolean showDivider, String source) {
        // info must be non-null; every field is rebound here, so a recycled row keeps nothing of
        // the previous item.
        ImageLoader.displayImage(info.getPicUrl(), coverView, R.drawable.group_bg_placeholder);
        titleView.setText(info.getTitle());
        introduceView.setText(info.getIntroduce());
        // The time shows only in party mode with a start time above 0; a start time of 0 hides it
        // even in party mode.
        if (partyMode && info.getStartTime() > 0) {
            timeView.setVisibility(VISIBLE);
            timeView.setText(DateFormatUtils.formatDate(info.getStartTime()));
        } else {
            timeView.setVisibility(GONE);
        }
        divider.setVisibility(showDivider ? VISIBLE : GONE);
        // Each bind swaps in a new listener that captures this info, so a tap opens the link of
        // the item bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeJumpUtil.openUrl(getContext(), info.getEncodelink());
            }
        });
    }
}
