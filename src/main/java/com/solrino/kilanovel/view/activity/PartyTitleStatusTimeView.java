/*
 * Fills a title, a status badge and a time range from a DataPartyInfo. The three text views are
 * looked up once after inflation, and setData rewrites them on each call.
 */
package com.solrino.kilanovel.view.activity;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.common.TimeFormatUtils;

/**
 * Description: Party标题、状态、时间
 */
public class PartyTitleStatusTimeView extends LinearLayout {

    private Context context;
    private TextView titleText;
    private TextView statusText;
    private TextView timeText;

    public PartyTitleStatusTimeView(Context context) {
        this(context, null);
    }

    public PartyTitleStatusTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyTitleStatusTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);
    }

    /**
     * The layout is attached to this view, so its contents become children of this LinearLayout.
     */
    private void initViews(AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_party_title_status_time, this, true);
        titleText = view.findViewById(R.id.tv_party_title);
        statusText = view.findViewById(R.id.tv_party_status);
        timeText = view.findViewById(R.id.tv_party_time);
    }

    /**
     * Null data changes nothing, and an empty title keeps the old title. Both times are formatted
     * with the pattern yyyy-MM-dd HH:mm and placed into the activity_time string, start first and
     * end second.
     */
    public void setData(DataPartyInfo data) {
        if(data != null) {
            if(!TextUtils.isEmpty(data.getTitle())) {
                titleText.setText(data.getTitle());
            }

            updateStatus(data.getActivityStatus());

            timeText.setText(String.format(context.getString(R.string.activity_time),
                    TimeFormatUtils.formatTime(data.getStartTimeLong(), "yyyy-MM-dd HH:mm"),
                    TimeFormatUtils.formatTime(data.getEndTimeLong(), "yyyy-MM-dd HH:mm")));

        }
    }

    /**
     * Status 1 shows the not-started text and 2 the in-progress text, both with the FF8383-named
     * background and color. Any other value, such as 3, shows the finished text with the
     * 989A9B-named resources.
     */
    private void updateStatus(int status) {
        if (status == 1) {
            statusText.setText(context.getString(R.string.activity_status_no_start));
            statusText.setBackgroundResource(R.drawable.rect_stw1_ff8383_c3);
            statusText.setTextColor(context.getResources().getColor(R.color.color_FF8383));
        } else if (status == 2) {
            statusText.setText(context.getString(R.string.activity_status_in_progress));
            statusText.setBackgroundResource(R.drawable.rect_stw1_ff8383_c3);
            statusText.setTextColor(context.getResources().getColor(R.color.color_FF8383));
        } else {
            statusText.setText(context.getString(R.string.activity_status_finished));
            statusText.setBackgroundResource(R.drawable.rect_stw1_989a9b_c3);
            statusText.setTextColor(context.getResources().getColor(R.color.color_989A9B));
        }
    }
}
