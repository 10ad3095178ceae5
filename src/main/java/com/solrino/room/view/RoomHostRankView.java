/*
 * Shows the host's ranking badge and diamond total. On tap it reports the current rank type and
 * the alert text from the last rank data to OnRankViewClickListener, through a debounced listener.
 * setAnchorRankInfo chooses the badge background from rank and type; setDiamonds updates only the
 * diamond count.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.room.R;

/**
 * 直播间主播排行榜和钻石数量界面
 */

public class RoomHostRankView extends FrameLayout {

    private TextView diamondView;
    private TextView rankView;
    /**
     * Rank type last applied and handed to the click listener. It is forced to 1 when there is no
     * rank.
     */
    private int rankType;
    /**
     * Alert text from the last rank data, passed through unchanged on click; it may be null.
     */
    private String alertText;
    private View rankContainer;
    private OnRankViewClickListener clickListener;
    private Context context;

    public RoomHostRankView(Context context) {
        // The constructors chain down to the three-argument one, so the layout is inflated and the
        // click bound exactly once.
        this(context, null);
    }

    public RoomHostRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomHostRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        bindClick();

    }

    private void initView(Context context) {
        this.context = context;
        rankContainer = LayoutInflater.from(context).
                inflate(R.layout.layout_room_host_rank_view, this);
        rankView = (TextView) rankContainer.findViewById(R.id.tv_live_anchor_rank);
        diamondView = (TextView) rankContainer.findViewById(R.id.tv_host_diamonds);
    }

    private void bindClick() {
        rankContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (null != clickListener) {
                    clickListener.onRankViewClick(RoomHostRankView.this, rankType, alertText);
                }
            }
        });
    }


    /**
     * 初始化，设置主播排行和钻石信息数据
     */
    public void setAnchorRankInfo(DataLiveAhchorRank rankInfo) {
        // Null rank data leaves the view unchanged.
        if (null != rankInfo) {
            int rank = rankInfo.getRank();
            int diamonds = rankInfo.getDiamond();
            rankType = rankInfo.getType();
            alertText = rankInfo.getAlert();
            // A rank of zero or below shows the "none" badge with no number and sets the type to
            // 1. Example: rank 0 with type 3 reports type 1 on click.
            if (0 >= rank) {
                rankType = 1;
                rankView.setBackgroundResource(R.drawable.icon_live_sale_none);
                rankView.setText("");
            } else {
                // Types 1, 2 and 3 choose the hour, day and week badges with the rank as text; for
                // example, rank 5 with type 2 shows the day badge with "5". Any other type keeps
                // the value read from the data and leaves the badge as it was.
                if (rankInfo.getType() == 1) {
                    rankType = 1;
                    rankView.setBackgroundResource(R.drawable.icon_live_sale_hour);
                    rankView.setText(rank + "");
                } else if (rankInfo.getType() == 2) {
                    rankType = 2;

                    rankView.setBackgroundResource(R.drawable.icon_live_sale_day);
                    rankView.setText(rank + "");
                } else if (rankInfo.getType() == 3) {
                    rankType = 3;

                    rankView.setBackgroundResource(R.drawable.icon_live_sale_week);
                    rankView.setText(rank + "");
                }
            }
            // Diamonds are formatted and shown whatever the rank or type.
            diamondView.setText(NumberFormatUtils.formatNumber(diamonds));
        }
    }

    public void setDiamonds(long diamonds) {
        diamondView.setText(NumberFormatUtils.formatNumber(diamonds));
    }

    public void setOnViewClickListener(OnRankViewClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnRankViewClickListener {
        void onRankViewClick(View view, int rankType, String alert);
    }
}
