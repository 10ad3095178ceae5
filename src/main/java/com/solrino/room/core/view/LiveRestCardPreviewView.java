/*
 * Shows one card for an upcoming broadcast and keeps its time-left text current. bindData stores
 * the room info, sets the anchor or viewer buttons, fills price, discount, title and cover, then
 * restarts a main-thread Handler loop. Each message recomputes the time left and reposts itself
 * every minute while the start is more than a day away, and every second within a day. The loop
 * ends once an anchor is within ten minutes of the start or a viewer's start time has passed.
 * Clicks go to the callback held by the base class, and detaching clears pending messages.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomDiscount;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.TimeFormatter;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.room.R;

import java.util.Date;

/**
 * 休息室直播预告卡片视图。
 */
public class LiveRestCardPreviewView extends LiveRestCardBase implements View.OnClickListener {
    public static final String TAG = "LiveRestCardPreviewView";

    private TextView titleView;
    private ImageView coverView;

    private TextView startTimeView;
    private View startTimeContainer;
    private TextView startTimeLeftView;
    private TextView startNowView;

    private TextView deletePreviewView;

    private TextView reservationView;
    private TextView havePaidView;

    private View discountContainer;
    private TextView discountView;

    private TextView priceView;
    private DataLiveRoomInfo liveRoomInfo;
    private Handler handler;
    /**
     * Every post to the handler uses this one code, so removeCallbacksAndMessages(null) in
     * bindData and on detach stops the whole refresh loop.
     */
    private final int updateMessageWhat = 100;

    public LiveRestCardPreviewView(Context context) {
        this(context, null);
    }

    public LiveRestCardPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRestCardPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Bound to the main looper, so the view updates in handleMessage run on the UI thread. As
        // an anonymous inner class it holds this view until its pending messages are removed.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Returning without reposting ends the loop.
                if (liveRoomInfo == null) {
                    return;
                }
                // Milliseconds until the broadcast starts, and negative once it has passed. For a
                // start 90 seconds away this is 90000, which takes the within-a-day branch.
                long value = liveRoomInfo.getLiveStartTime() - System.currentTimeMillis();
                // More than 86,400,000 ms away: a formatted date is shown instead of a countdown.
                if (value > DateUtils.DAY_IN_MILLIS) {
                    // 一天以上时间，每分钟刷新一次时间文本
                    if (isAnchor()) {
                        // Anchors get their own date format and also see the start-now button
                        // while the start is still days away.
                        String content = DateFormatUtils.formatDateForAnchor(getContext(),
                                liveRoomInfo.getLiveStartTime(), TimeUtils.getCurrentTime());
                        updateStartTimeText(content);
                        startNowView.setVisibility(VISIBLE);
                    } else {
                        String content = DateFormatUtils.formatDate(getContext(),
                                liveRoomInfo.getLiveStartTime(), TimeUtils.getCurrentTime());
                        updateStartTimeText(content);
                    }
                    // Minute granularity is enough for a date label.
                    sendEmptyMessageDelayed(updateMessageWhat, DateUtils.MINUTE_IN_MILLIS);
                } else {
                    if (isAnchor()) {
                        // 主播页面显示倒计时时间
                        if (value <= 10 * DateUtils.MINUTE_IN_MILLIS) {
                            // 10分钟内不显示倒计时，提示直播开始
                            String content = ResourceUtils.getString(R.string.live_start);
                            // The loop is not reposted here, so this prompt stays.
                            // updateStartTimeText recognises this exact string and swaps the
                            // countdown for the start-now button. Example: 9 minutes left (540000
                            // ms) lands here.
                            updateStartTimeText(content);
                        } else {
                            // 付费直播每秒刷新一次时间
                            if (liveRoomInfo.getPrice() > 0) {
                                // Example: 2 hours left formats 7200000 ms as a countdown and
                                // ticks again one second later.
                                String content = TimeUtil.formatCountdown(value);
                                sendEmptyMessageDelayed(updateMessageWhat, DateUtils.SECOND_IN_MILLIS);
                                updateStartTimeText(content);
                            } else {
                                // In this branch the countdown is written directly instead of
                                // through updateStartTimeText, and the start-now button is shown
                                // alongside it.
                                sendEmptyMessageDelayed(updateMessageWhat, DateUtils.SECOND_IN_MILLIS);

                                String content = TimeUtil.formatCountdown(value);
                                startTimeLeftView.setText(content);
                                startTimeContainer.setVisibility(VISIBLE);
                                startNowView.setVisibility(VISIBLE);
                            }
                        }
                    } else {
                        String content;
                        if (value < 0) {
                            // A past start time posts nothing further, so this text stays for the
                            // bound data.
                            content = ResourceUtils.getString(R.string.just_now_start);
                        } else {
                            content = TimeUtil.formatCountdown(value);
                            // 每秒刷新倒计时
                            sendEmptyMessageDelayed(updateMessageWhat, DateUtils.SECOND_IN_MILLIS);
                        }
                        updateStartTimeText(content);
                    }
                }
            }
        };

        initView();
    }

    private void initView() {
        // LiveRestContainerView finds this card by this tag when it changes the reservation
        // button.
        this.setTag(TAG);
        // Inflating with this view as root attaches the layout's views as its children, so the
        // findViewById calls below search that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.item_live_rest_card_preview, this);

        titleView = findViewById(R.id.tv_room_title);
        coverView = findViewById(R.id.iv_cover);

        startTimeView = findViewById(R.id.tv_live_start_time);
        startTimeContainer = findViewById(R.id.container_live_start_time_left);
        startTimeLeftView = findViewById(R.id.tv_live_start_time_left);
        startNowView = findViewById(R.id.tv_start_live_now);

        deletePreviewView = findViewById(R.id.tv_delete_preview);

        reservationView = findViewById(R.id.tv_live_reservation);
        havePaidView = findViewById(R.id.tv_have_paid);

        discountContainer = findViewById(R.id.container_discount);
        discountView = findViewById(R.id.tv_discount);
        priceView = findViewById(R.id.tv_room_price);

        // The card body and four buttons share onClick, which tells them apart by view identity
        // and id.
        setOnClickListener(this);
        startNowView.setOnClickListener(this);
        havePaidView.setOnClickListener(this);
        deletePreviewView.setOnClickListener(this);
        reservationView.setOnClickListener(this);
    }

    @Override
    public void bindData(DataLiveRoomInfo dataLiveRoomInfo, Object tag) {
        super.bindData(dataLiveRoomInfo, tag);

        // Reads the inherited data field rather than the method argument.
        liveRoomInfo = (DataLiveRoomInfo) data;

        // 更新预约状态
        updateReservationState();

        // 根据数据进行刷新。
        updatePriceView();
        titleView.setText(liveRoomInfo.getTitle());
        ImageLoader.displayImage(liveRoomInfo.getBackPic(), coverView, R.drawable.bg_live_rest_card_placeholder);

        // Writes the absolute start time to startTimeView. The handler only writes the separate
        // time-left views, so this label is set once per bind.
        startTimeView.setText(TimeFormatter.formatStartTime(liveRoomInfo.getLiveStartTime(), new Date().getTime()));
        if (handler != null) {
            // Without this, rebinding would leave the previous loop's pending message next to the
            // new one and double the refresh rate. The immediate send draws the time-left text
            // without waiting a tick.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(updateMessageWhat);
        }
    }

    /**
     * Anchors get only the delete button. For viewers the paid button is hidden at once, but the
     * reservation button keeps its previous visibility until the asynchronous follow lookup
     * answers.
     */
    private void updateReservationState() {
        if (isAnchor()) {
            deletePreviewView.setVisibility(VISIBLE);
            reservationView.setVisibility(GONE);
            havePaidView.setVisibility(GONE);
        } else {
            deletePreviewView.setVisibility(GONE);
            havePaidView.setVisibility(GONE);
            LiveRestModelManager.getInstance().checkFollowStatus(liveRoomInfo,
                    new LiveRestContract.SimpleCallback() {
                        @Override
                        public void onFollowStatus(boolean hasFollowed) {
                            super.onFollowStatus(hasFollowed);
                            // Stores the follow state as the button's tag. onClick passes this
                            // same view to onFollowButtonClick.
                            reservationView.setTag(hasFollowed);
                            // A free room that is already followed hides the button, and an
                            // unfollowed one shows it. A paid room ignores the follow state and
                            // shows either the paid button or the reservation button, depending on
                            // payment.
                            if (liveRoomInfo.getGoldPrice() <= 0) {
                                // 免费直播，根据是否预约状态进行显示。
                                reservationView.setVisibility(hasFollowed ? GONE : VISIBLE);
                            } else {
                                // 付费直播
                                if (liveRoomInfo.isPaid()) {
                                    reservationView.setVisibility(GONE);
                                    havePaidView.setVisibility(VISIBLE);
                                } else {
                                    reservationView.setVisibility(VISIBLE);
                                    havePaidView.setVisibility(GONE);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Price text starts from the gold price. It is replaced only while a type 4 room has discount
     * status 2 and a positive discount price. Example: gold price 100, status 2, discount 60 shows
     * "60" with the limit-discount label. Status 1 keeps "100" with the coming-soon label.
     */
    private void updatePriceView() {
        if (liveRoomInfo == null) {
            return;
        }
        long price = liveRoomInfo.getGoldPrice();
        if (price > 0) {
            discountContainer.setVisibility(VISIBLE);
            priceView.setVisibility(VISIBLE);
        } else {
            // Free rooms hide the discount container, but priceView's visibility is left as it
            // was.
            discountContainer.setVisibility(GONE);
        }
        DataRoomDiscount discount = liveRoomInfo.getRoomDiscountResp();
        if (liveRoomInfo.getRoomType() == 4 && discount != null) {
            long discountPrice = discount.getDiscountPrice();
            int discountStatus = discount.getDiscountStatus();
            // 状态 2：限时折扣中，状态 1：折扣即将开始
            if (discountStatus == 2 && discountPrice > 0) {
                price = discountPrice;
            }
            discountView.setVisibility(discountStatus == 2
                    || discountStatus == 1 ? VISIBLE : GONE);

            // discountView is only shown for room type 4 with a discount; otherwise it is
            // hidden.
            if (discountView.getVisibility() == VISIBLE) {
                discountView.setText(getContext().getString(discountStatus == 2 ?
                        R.string.limit_discount : R.string.discount_coming_soon));
            }
        } else {
            discountView.setVisibility(GONE);
        }

        // Concatenating with an empty string turns the long into its decimal text.
        priceView.setText(price + "");
    }

    @Override
    public void onClick(View view) {
        // A tap on the card body reports the whole room, and the id branches cover the buttons.
        // Each branch does nothing when no callback is set.
        if (view == this) {
            if (callback != null) {
                callback.onRoomCardClick(liveRoomInfo);
            }
        } else if (view.getId() == R.id.tv_start_live_now) {
            // 立即开播
            if (callback != null) {
                callback.onStartLiveClick(liveRoomInfo);
            }
        } else if (view.getId() == R.id.tv_delete_preview) {
            // 删除预播
            if (callback != null) {
                callback.onCancelLiveClick(liveRoomInfo);
            }
        } else if (view.getId() == R.id.tv_live_reservation) {
            // 预约提醒。
            if (callback != null) {
                callback.onFollowButtonClick(liveRoomInfo, view);
            }
        } else if (view.getId() == R.id.tv_have_paid) {
            // 已付费。
            if (callback != null) {
                callback.onWatchLiveClick(liveRoomInfo);
            }
        }
    }

    /**
     * An anchor who receives exactly the live_start string sees the start-now button in place of
     * the time-left container. Any other text, and any text for viewers, goes into that container.
     */
    private void updateStartTimeText(String startTime) {
        Logger.d(TAG, "updateStartTime startTime = " + startTime);
        if (ResourceUtils.getString(R.string.live_start).equals(startTime) && isAnchor()) {
            // 开始直播，这边显示 立即开播 文案
            startNowView.setVisibility(VISIBLE);
            startTimeContainer.setVisibility(GONE);
        } else {
            // 开始直播时间
            startTimeContainer.setVisibility(VISIBLE);
            startTimeLeftView.setText(startTime);
        }
    }

    public void setReservationVisibility(int visibility) {
        // Anchors never show the reservation button, so outside requests are ignored for them.
        if (!isAnchor()) {
            reservationView.setVisibility(visibility);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the refresh loop while the card is detached. bindData starts it again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
