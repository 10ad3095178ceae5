/*
 * Inflates a layout into itself and fills its three text views from a timeline item's radio drama.
 * The purchase time and the payer count go through shared formatters, so their display format is
 * decided there.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.person.R;

/**
 * The purchase part of a bought radio drama: its title, when it was bought and how many bought it.
 */
public class RadioPurchaseView extends RelativeLayout {
    private TextView titleView;
    private TextView timeView;
    private TextView countView;

    public RadioPurchaseView(Context context) {
        this(context, null);
    }

    public RadioPurchaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the inflated children are added to this layout and the returned
        // view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.live_purchase_view, this, true);
        // These ids must exist in live_purchase_view; otherwise the fields stay null and setData
        // fails when it sets text.
        titleView = view.findViewById(R.id.tv_title);
        timeView = view.findViewById(R.id.tv_purchase_time);
        countView = view.findViewById(R.id.tv_purchase_count);
    }

    public void setData(TimelineItemResp timelineItemResp) {
        // The item must not be null. Without a radio drama attached, all three views keep their
        // old text.
        DataRadioDrama radioDrama = timelineItemResp.getRadioDramaResp();
        if (radioDrama != null) {
            titleView.setText(radioDrama.getTitle());
            timeView.setText(DateFormatUtils.format(radioDrama.getBuyTime()));
            countView.setText(NumberFormatUtils.format(radioDrama.getPayCount()));
        }
    }
}
