/*
 * Vertical group that inflates a count text and a content text and draws a divider between its
 * children. The count text shows how many of MAX_DAILY_COUNT entries are filled. The total shown
 * stays at 3, because setDailyCount never lowers it and the constructor raises it to that value.
 */
package com.solrino.person.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.solrino.person.R;

/**
 * 个人信息 每日任务
 */
public class MineDailyView extends LinearLayout {

    public static final int MAX_DAILY_COUNT = 3;

    private TextView countView;

    private TextView contentView;

    /**
     * Total shown in the count text; it starts at 1 and the constructor raises it to
     * MAX_DAILY_COUNT.
     */
    private int dailyCount = 1;

    public MineDailyView(Context context) {
        this(context, null);
    }

    public MineDailyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineDailyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_mine_daily, this);
        setDividerDrawable(
                ResourcesCompat.getDrawable(getResources(), R.drawable.line_e9e8e8_st1_plr12, null));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setOrientation(LinearLayout.VERTICAL);

        countView = findViewById(R.id.tv_daily_count);
        contentView = findViewById(R.id.tv_daily_content);

        setDailyCount(MAX_DAILY_COUNT);
    }

    /**
     * Only raises the total, so a smaller value is ignored. Each accepted call rewrites the count
     * text with 0 filled.
     */
    private void setDailyCount(int dailyCount) {
        if (dailyCount < this.dailyCount) {
            return;
        }

        this.dailyCount = dailyCount;
        countView.setText(getResources().getString(R.string.daily_fill_count, 0, this.dailyCount));
    }

    /**
     * Rewrites the text with 0 of 3 filled first, then with filledCount of 3. A filledCount above
     * 3, such as 5, returns early and leaves the 0-filled text showing.
     */
    public void updateFilledCount(int filledCount) {
        this.setDailyCount(MAX_DAILY_COUNT);

        if (filledCount > MAX_DAILY_COUNT) {
            return;
        }

        countView.setText(
                getResources().getString(R.string.daily_fill_count, filledCount, dailyCount));
    }
}
