/*
 * Binds the room data of a timeline item to the live card body and sends taps on the card area to
 * up to two receivers. On a tap the tracker is told first, then the OnLiveRoomClickCallBack with
 * the whole item, then the RoomClickListener with its room data, each skipped when unset. setData
 * stores the item and tracker before it checks for room data and draws the cover, status label,
 * title and watch count.
 */
package com.solrino.dynamic.card.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.TimelineClickTracker;

/**
 * The body of a live room card: its cover, whether it is live, a replay or coming, its title and
 * how many watch. A tap enters the room.
 */
public class RoomTypeView extends FrameLayout {

    /**
     * Only these two status codes get their own label; every other value is shown as coming.
     */
    private static final int STATUS_LIVING = 4;
    private static final int STATUS_REPLAY = 10;

    private final ImageView coverView;
    private final TextView statusView;
    private final TextView titleView;
    private final TextView watchView;

    private TimelineItemResp timelineItem;
    private RoomClickListener roomClickListener;
    private OnLiveRoomClickCallBack clickCallBack;
    private TimelineClickTracker tracker;
    /**
     * Whether a live room's label is marked live; set it before setData.
     */
    private boolean showLivingAnim = true;

    public RoomTypeView(Context context) {
        this(context, null);
    }

    public RoomTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dynamic_card_room_type, this, true);
        coverView = findViewById(R.id.iv_room_cover);
        statusView = findViewById(R.id.tv_room_status);
        titleView = findViewById(R.id.tv_room_title);
        watchView = findViewById(R.id.tv_room_watch);
        // Only the inner card area takes taps, not the whole view.
        findViewById(R.id.rl_living_card).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.trackConsumeClick();
                }
                if (clickCallBack != null) {
                    clickCallBack.onRoomClick(v, timelineItem);
                }
                // Skipped when no item was set, but the room data passed on may still be null.
                if (roomClickListener != null && timelineItem != null) {
                    roomClickListener.onRoomClick(v, timelineItem.getRoomResp());
                }
            }
        });
    }

    public void setOnRoomTypeClickListener(RoomClickListener listener) {
        roomClickListener = listener;
    }

    public void setonLiveRoomClickCallBack(OnLiveRoomClickCallBack callBack) {
        clickCallBack = callBack;
    }

    public void setBottomLivingAnim(boolean showLivingAnim) {
        this.showLivingAnim = showLivingAnim;
    }

    public void setData(TimelineItemResp item) {
        // The one-argument form also clears any tracker set before.
        setData(item, null);
    }

    /**
     * A card without room data is hidden.
     */
    public void setData(TimelineItemResp item, TimelineClickTracker tracker) {
        // Stored before the room check, so a hidden view still holds the last item and tracker.
        timelineItem = item;
        this.tracker = tracker;
        DataLiveRoomInfo room = item == null ? null : item.getRoomResp();
        if (room == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        String cover = room.getBackPic();
        // Falls back to the host's head portrait only when the background picture is null, not
        // when it is empty.
        if (cover == null && room.getUserInfo() != null) {
            cover = room.getUserInfo().getHeadPortraitUrl();
        }
        ImageLoader.displayImage(cover, coverView, R.drawable.dynamic_bg_placeholder);
        titleView.setText(room.getTitle());
        int status = room.getStatus();
        // Status 4 gives the living label, 10 the replay label, and any other value, such as 7,
        // the preview label.
        int statusText = status == STATUS_LIVING ? R.string.dynamic_room_living
                : status == STATUS_REPLAY ? R.string.dynamic_room_replay : R.string.dynamic_room_preview;
        statusView.setText(statusText);
        // Selected only for a live room while showLivingAnim is true; a replay or coming room is
        // always unselected.
        statusView.setSelected(status == STATUS_LIVING && showLivingAnim);
        // The watch number goes through the shared count formatter instead of being shown raw.
        watchView.setText(NumberFormatUtils.formatCount(room.getWatchNumber()));
    }

    /**
     * Told of a tap on the room before it is entered.
     */
    public interface OnLiveRoomClickCallBack {
        /**
         * Gets the whole timeline item, even when it holds no room data.
         */
        void onRoomClick(View v, TimelineItemResp data);
    }
}
