/*
 * Shows the live rooms of a drama's voice actors as a vertical stack of inflated cards, with a
 * “more” button that reveals the rest. setData keeps only entries whose room status is 4, shows at
 * most three cards at first, and hides the whole view when no entry is left. The “more” click
 * appends cards from the fourth entry onward to the same container. Each card is built in
 * addLivingItems and reports taps to the registered LivingRoomClickListener with the actor id and
 * the room. When the hosting context is a PageIdProvider, setData also sends one analytics event
 * listing the live room ids.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.bean.data.DataCVInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播列表，包含“更多”按钮
 */
public class RadioDramaLivingListView extends ConstraintLayout {

    private LinearLayout livingContainer;

    private TextView moreView;

    private View leftLine;

    private View rightLine;

    private Context context;

    /**
     * Holds the filtered live entries from the last non-empty setData call. The “more” button is
     * only made visible when this list has more than three entries, which keeps subList(3, size)
     * in range.
     */
    private List<DataCVInfo> cvList = new ArrayList<>();

    private int itemTopMargin;

    private int itemSideMargin;

    private LivingRoomClickListener clickListener;

    public RadioDramaLivingListView(Context context) {
        this(context, null);
    }

    public RadioDramaLivingListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioDramaLivingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Pixel margins are computed once here from dp values and reused for every card in
        // addLivingItems.
        itemTopMargin = DensityUtils.dip2px(this.context, 10f);
        itemSideMargin = DensityUtils.dip2px(this.context, 12f);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.radio_item_drama_detail_living_list, this, true);
        moreView = rootView.findViewById(R.id.tv_more);
        livingContainer = rootView.findViewById(R.id.ll_living_container);
        leftLine = rootView.findViewById(R.id.line_left);
        rightLine = rootView.findViewById(R.id.line_right);

        // Pressing “more” hides the button and both lines, then appends entries from index 3
        // onward after the three cards already shown; with 5 live rooms it adds cards for entries
        // 3 and 4.
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLinesVisible(true);
                addLivingItems(cvList.subList(3, cvList.size()));
            }
        });
    }

    /**
     * Null or empty input, or input with no live room, hides the view; otherwise the card list is
     * rebuilt from scratch. workId is used only as an analytics parameter.
     */
    public void setData(List<DataCVInfo> list, long workId) {
        if (null != list && list.size() > 0) {
            cvList.clear();
            StringBuilder roomIdText = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                DataCVInfo info = list.get(i);
                if (info == null) {
                    continue;
                }
                DataLogin cvResp = info.getCvResp();
                if (cvResp == null) {
                    continue;
                }
                DataLiveRoomInfo roomResp = cvResp.getRoomResp();
                if (roomResp == null) {
                    continue;
                }
                // Status 4 is the only status this view treats as live. Entries with a null info,
                // actor or room are dropped before this check.
                if (roomResp.getStatus() == 4) {
                    cvList.add(info);
                    // Room ids are joined with commas for the analytics extras.
                    if (i == list.size() - 1) {
                        roomIdText.append(roomResp.getId());
                    } else {
                        roomIdText.append(roomResp.getId());
                        roomIdText.append(",");
                    }
                }
            }

            if (cvList.size() > 0) {
                setVisibility(View.VISIBLE);
                // With three or fewer live rooms every card is shown and the lines and “more” stay
                // hidden. With four or more, only the first three are shown until “more” is
                // pressed.
                boolean hideLine = cvList.size() <= 3;
                //3个以内直播命优先不显示横线和“更多按钮”
                setLinesVisible(hideLine);

                // Clearing first keeps repeated setData calls from stacking old cards under the
                // new ones.
                livingContainer.removeAllViews();

                if (!hideLine) {
                    addLivingItems(cvList.subList(0, 3));
                } else {
                    addLivingItems(cvList);
                }

                // The event is only sent when the hosting context supplies page ids. workId goes
                // in params and the joined room ids go in extras.
                if (getContext() instanceof PageIdProvider) {
                    HashMap<String, String> params = new HashMap<>(1);
                    HashMap<String, String> extras = new HashMap<>(1);
                    params.put("workId", String.valueOf(workId));
                    extras.put("rooms", roomIdText.toString());
                    AnalyticsManager.getInstance()
                            .builder("consume", "radio_play_livezone")
                            .setValue("1")
                            .setPageId(((PageIdProvider) getContext()).getUxaPageId())
                            .setSourcePageId(((PageIdProvider) getContext()).getSourcePageId())
                            .setParams(params)
                            .setExtras(extras)
                            .send();
                }
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * The flag means hide: true sets both lines and the “more” button to GONE, and false makes
     * them VISIBLE.
     */
    private void setLinesVisible(boolean isHide) {
        int visible = isHide ? GONE : VISIBLE;
        leftLine.setVisibility(visible);
        rightLine.setVisibility(visible);
        moreView.setVisibility(visible);
    }

    /**
     * Appends one card per entry to livingContainer without clearing it, so the caller decides
     * whether existing cards stay. Entries lacking actor or room data are skipped.
     */
    private void addLivingItems(List<DataCVInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            View root = View.inflate(context, R.layout.radio_item_cv_live, null);
            ImageView coverView = root.findViewById(R.id.iv_cover);
            ImageView statusView = root.findViewById(R.id.iv_status);
            TextView tvTitle = root.findViewById(R.id.tv_title);
            TextView tvName = root.findViewById(R.id.tv_desc);
            DataCVInfo cvInfo = list.get(i);
            if (cvInfo == null || cvInfo.getCvResp() == null) {
                continue;
            }

            DataLogin cvResp = cvInfo.getCvResp();
            DataLiveRoomInfo roomInfo = cvResp.getRoomResp();
            if (roomInfo == null) {
                continue;
            }

            tvTitle.setText(cvInfo.getLivingCopywriter());
            // The room background picture is preferred as the cover. The actor head image is used
            // only when that picture is empty, and with neither the cover view is left untouched.
            if (!TextUtils.isEmpty(roomInfo.getBackPic())) {
                ImageLoader.displayImage(context, roomInfo.getBackPic(),
                        coverView, R.drawable.icon_homecover_vacancy);
            } else if (!TextUtils.isEmpty(cvInfo.getCvHeadUrl())) {
                ImageLoader.displayHeadImage(cvInfo.getCvHeadUrl(),
                        coverView, R.drawable.icon_homecover_vacancy);
            }
            tvName.setText(cvResp.getNickname());
            // A live room gets the live_anim frames started on its status icon; other statuses
            // hide the icon.
            if (roomInfo.getStatus() == 4) {
                statusView.setVisibility(VISIBLE);
                statusView.setImageResource(R.drawable.live_anim);
                AnimationDrawable drawable = (AnimationDrawable) statusView.getDrawable();
                if (drawable != null) {
                    drawable.start();
                }
            } else {
                statusView.setVisibility(GONE);
            }

            // cvInfo and roomInfo are captured per card, so each tap reports its own room. Taps
            // are ignored while no listener is set.
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onRoomClick(cvInfo.getCvId(), roomInfo);
                    }
                }
            });
            livingContainer.addView(root);
            // The card was inflated without a parent, so its layout params come from addView and
            // are LinearLayout params here. They are then set to the stored margins and an 80dp
            // height.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) root.getLayoutParams();
            lp.topMargin = itemTopMargin;
            lp.rightMargin = lp.leftMargin = itemSideMargin;
            lp.height = DensityUtils.dip2px(context, 80f);
            root.setLayoutParams(lp);
        }

    }

    public interface LivingRoomClickListener {
        /**
         * 单个直播间被点击
         *
         * @param cvId     直播间主播id
         * @param roomInfo 该直播间信息
         */
        void onRoomClick(long cvId, DataLiveRoomInfo roomInfo);
    }

    /**
     * Replaces any earlier listener. Cards read the field at tap time, so a listener set after
     * setData still receives taps.
     */
    public void setOnLivingListViewClickListener(LivingRoomClickListener listener) {
        this.clickListener = listener;
    }
}
