/*
 * Item view for an activity entry, in either a horizontal or a vertical layout, filled from a
 * DataAdv. The constructors inflate nothing. inflateLayout must run first to choose the layout and
 * bind the child views. setPartyInfo then writes the cover, title, time range, status badge and
 * recommend tag, and makes the whole item open the entry's link. The orientation chosen in
 * inflateLayout also decides whether setPartyInfo controls the divider.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.common.DateFormatUtils;

/**
 * 发现页——活动条目视图
 *
 */
public class ItemPartyView extends FrameLayout {
    private ImageView coverView;
    private TextView tvTag;
    private TextView tvTitle;
    private TextView tvStatus;
    private TextView tvTime;
    private View dividerView;
    private Context context;
    /**
     * Set by inflateLayout. When true, setPartyInfo leaves the divider untouched.
     */
    private boolean isHorizontal;

    public ItemPartyView(Context context) {
        this(context, null);
    }

    public ItemPartyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemPartyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Must be called before setPartyInfo, which uses every field bound here.
     */
    public void inflateLayout(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        View view;
        if (isHorizontal) {
            view = LayoutInflater.from(context).inflate(R.layout.item_find_party_normal_at_horizontal, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_find_party_normal_at_vertical, this);
        }

        coverView = (ImageView) view.findViewById(R.id.iv_find_party_cover);
        tvTag = (TextView) view.findViewById(R.id.tv_find_party_tag);
        tvTitle = (TextView) view.findViewById(R.id.tv_find_party_title);
        tvStatus = (TextView) view.findViewById(R.id.tv_find_party_status);
        tvTime = (TextView) view.findViewById(R.id.tv_find_party_time);
        dividerView = view.findViewById(R.id.div_find_party);
    }

    public void setPartyInfo(final DataAdv dataAdv, boolean showDivider, String pageName) {

        ImageLoader.displayPartyImage(dataAdv.getPicUrl(), coverView, R.drawable.bg_middle_placeholder);

        setTextOrDefault(tvTitle, dataAdv.getTitle(), "");
        setTimeRange(tvTime, dataAdv.getStartTime(), dataAdv.getEndTime());
        setStatus(tvStatus, dataAdv.getShowStatus());
        // The tag is shown only when the recommend value equals 1.
        tvTag.setVisibility(dataAdv.getRecommend() == 1 ? VISIBLE : GONE);

        if (!isHorizontal) {
            dividerView.setVisibility(showDivider ? VISIBLE : GONE);
        }

        // Each call replaces the item's click listener, so a tap always opens the link of the
        // entry passed last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到外链
                String link = dataAdv.getEncodelink();
                SchemeJumpUtil.openUrl(context, link);
            }
        });
    }

    private void setTextOrDefault(TextView view, String text, String defaultText) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else {
            view.setText(defaultText);
        }
    }

    /**
     * 格式化时间段格式
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    private void setTimeRange(TextView view, long startTime, long endTime) {
        // Both times go through the same formatter and are joined by a localized separator string.
        String startTimeStr = DateFormatUtils.formatTime(startTime);
        String endTimeStr = DateFormatUtils.formatTime(endTime);
        view.setText(startTimeStr + view.getContext().getString(R.string.find_party_to) + endTimeStr);
    }

    /**
     * Status 1, 0 and 2 each map to a label and a badge drawable. Any other value hides the view,
     * and the empty text and resource 0 are still applied, which clears the background. Visibility
     * is set to visible first, so a view hidden by an unknown status shows again when it gets a
     * known one.
     */
    private void setStatus(TextView view, int showStatus) {
        view.setVisibility(VISIBLE);
        String statusStr = "";
        int resId = 0;
        //活动显示状态(0-未开始，1-进行中，2-已结束)
        if (showStatus == 1) {
            statusStr = view.getContext().getString(R.string.find_party_activity);
            resId = R.drawable.bg_find_party_status_red;
        } else if (showStatus == 0) {
            statusStr = view.getContext().getString(R.string.find_party_no_start);
            resId = R.drawable.bg_find_party_status_pink;
        } else if (showStatus == 2) {
            statusStr = view.getContext().getString(R.string.find_party_end);
            resId = R.drawable.bg_find_party_status_gray;
        } else {
            view.setVisibility(GONE);
        }

        view.setText(statusStr);
        view.setBackgroundResource(resId);
    }

}
