/*
 * Renders a live-room card from a timeline item and picks one of three layouts by room status.
 * Status 10 is a replay with purchase or play, interaction and question counts. Status 4 is a live
 * broadcast with animated icons and a purchaser or viewer count. Any other value is a preview
 * showing the formatted start time. Paid rooms go through applyPrice, which shows the price and,
 * for room type 4, may swap in a discount price and label. The click handler is registered once in
 * the constructor and reads timelineItem and cardActionListener at tap time, so each setData only
 * updates those fields. An auto-scrolling comment list is refilled only for statuses 4 and 10.
 */
package com.solrino.kilanovel.view.dynamic.room;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomDiscount;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLogger;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.base.view.AutoScrollRecyclerView;
import com.solrino.base.view.ScrollSpeedLinearLayoutManager;
import com.solrino.dynamic.card.room.CommentListAdapter;
import com.solrino.kilanovel.view.dynamic.ActionCallback;
import com.solrino.room.utils.LiveTimeFormatter;

import java.util.Date;
import java.util.List;

public class RoomTypeView extends FrameLayout {

    /**
     * Click target for the whole card, wired once by bindClick.
     */
    View roomCardView;
    private Context context;
    ImageView coverView;
    ImageView playTimesIcon;
    ImageView talkTimesIcon;
    ImageView askTimesIcon;
    ImageView livingTimeIcon;

    /**
     * Count row for replays. It and livingMsgView are switched so that at most one shows per bind.
     */
    View replayMsgView;
    /**
     * Count row for live and preview statuses; its first slot holds the purchaser or viewer count,
     * or the start time.
     */
    View livingMsgView;

    /**
     * Status image over the cover; applyStatusIcons sets it, and the live branch then replaces it
     * with an animation.
     */
    ImageView centerStatusIcon;
    ImageView typeSymbolIcon;

    TextView livingTimeView;
    TextView playTimesView;
    TextView roomPriceView;
    TextView talkTimesView;
    TextView askTimesView;
    TextView discountView;
    TextView typeSymbolView;

    /**
     * Item from the latest setData; the click handler reads it at tap time.
     */
    private TimelineItemResp timelineItem;
    private RoomTypeClickListener roomClickListener;
    /**
     * Feeds the comment list; it is built in bindViews, so it is set before any setData.
     */
    private CommentListAdapter commentAdapter;
    /**
     * Container for the price and discount label; hidden for rooms that are not paid.
     */
    private View discountLayout;
    /**
     * Read only in the live branch of setData, so setBottomLivingAnim must be called before
     * setData to affect the card being bound.
     */
    private boolean showLivingAnim = true;
    /**
     * Replaced on every setData; the one-argument overload passes null, which clears any earlier
     * callback.
     */
    private ActionCallback cardActionListener;


    /**
     * Inflates the fixed room layout, then resolves views before wiring the click, because
     * bindClick needs roomCardView.
     */
    public RoomTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_dynamic_card_room_type, this, true);
        bindViews();
        bindClick();
    }

    public RoomTypeView(Context context) {
        this(context, null);
    }

    public RoomTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnRoomTypeClickListener(RoomTypeClickListener listener) {
        roomClickListener = listener;
    }

    private void bindViews() {

        roomCardView = findViewById(R.id.rl_living_card);
        roomPriceView = (TextView) findViewById(R.id.tv_room_price);
        livingTimeView = (TextView) findViewById(R.id.tv_living_time);
        playTimesView = (TextView) findViewById(R.id.tv_play_times);
        talkTimesView = (TextView) findViewById(R.id.tv_talk_times);
        askTimesView = (TextView) findViewById(R.id.tv_ask_times);
        livingTimeIcon = (ImageView) findViewById(R.id.iv_living_time);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        playTimesIcon = (ImageView) findViewById(R.id.iv_play_times);
        talkTimesIcon = (ImageView) findViewById(R.id.iv_talk_times);
        askTimesIcon = (ImageView) findViewById(R.id.iv_ask_times);
        livingMsgView = findViewById(R.id.ll_living_msg);
        replayMsgView = findViewById(R.id.ll_replay_msg);
        discountView = (TextView) findViewById(R.id.tv_discount);
        discountLayout = findViewById(R.id.ll_discount);
        centerStatusIcon = (ImageView) findViewById(R.id.center_status_iv);
        typeSymbolView = (TextView) findViewById(R.id.tv_card_type_symbol);
        typeSymbolIcon = (ImageView) findViewById(R.id.iv_card_type_symbol);
        // The comment list is configured once here and then reused across binds; setData only
        // swaps its data.
        AutoScrollRecyclerView rv = (AutoScrollRecyclerView) findViewById(R.id.comment_rev);
        rv.setStartIndex(1);
        ScrollSpeedLinearLayoutManager manager = new ScrollSpeedLinearLayoutManager(getContext());
        manager.setAutoMeasureEnabled(true);
        manager.setSmoothScrollbarEnabled(true);
        rv.setLayoutManager(manager);
        // By RecyclerView's contract, this says adapter changes don't alter the list's own size,
        // so content updates skip re-measuring the list.
        rv.setHasFixedSize(true);
        commentAdapter = new CommentListAdapter();
        rv.setAdapter(commentAdapter);
    }

    /**
     * Registered once. Tap order is the per-bind ActionCallback first, then the room listener with
     * the current timelineItem.
     */
    private void bindClick() {
        roomCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardActionListener != null) {
                    cardActionListener.onAction();
                }
                if (roomClickListener != null) {
                    roomClickListener.onRoomClick(view, timelineItem);
                }
            }
        });
    }

    /**
     * Bind with no extra action callback; this clears any callback from an earlier bind.
     */
    public void setData(final TimelineItemResp item) {
        setData(item,null);
    }


    /**
     * item must be non-null. A null room hides the whole card and returns before any other view is
     * touched, and a later bind that has a room makes it visible again.
     */
    public void setData(final TimelineItemResp item,final ActionCallback listener) {
        timelineItem = item;
        cardActionListener = listener;
        DataLiveRoomInfo dataLiveRoomInfo = item.getRoomResp();
        if (dataLiveRoomInfo == null) {
            this.setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Falls back to the host's avatar when there is no background picture. If there is
        // neither, the cover keeps its previous image.
        if (dataLiveRoomInfo.getBackPic() != null) {
            ImageLoader.load(context, dataLiveRoomInfo.getBackPic(), coverView, R.drawable.bg_small_placeholder);
        } else {
            if (dataLiveRoomInfo.getUserInfo() != null) {
                ImageLoader.loadAvatar(dataLiveRoomInfo.getUserInfo().getHeadPortraitUrl(), coverView, R.drawable.bg_small_placeholder);
            }
        }

        List<DataComment> commentList = dataLiveRoomInfo.getCommentRespList();
        // Comments refresh only for live (4) and replay (10) rooms, and other statuses leave the
        // adapter as it is. A null or empty list clears it.
        if (commentAdapter != null && (dataLiveRoomInfo.getStatus() == 4 || dataLiveRoomInfo.getStatus() == 10)) {
            if (commentList != null && commentList.size() > 0) {
                commentAdapter.setData(commentList);
            } else {
                commentAdapter.clear();
            }
        }
        // 直播回放
        if (dataLiveRoomInfo.getStatus() == 10) {
            // Replay: the label, the center icon and the corner symbol all come from one call.
            applyStatusIcons(R.string.str_play_back, R.drawable.icon_feed_card_live_replay, R.drawable.icon_index_add_recommend_playback);

            replayMsgView.setVisibility(VISIBLE);
            livingMsgView.setVisibility(GONE);
            int question = dataLiveRoomInfo.getQuestionNumber();
            long price = dataLiveRoomInfo.getGoldPrice();
            int interaction = dataLiveRoomInfo.getCommunicateNumber();
            int purchaserCount = dataLiveRoomInfo.getPayNumber();
            int playNumber = dataLiveRoomInfo.getWatchNumber();
            //付费
            if (price > 0) {
                // Paid replay shows the buyer count with a pay icon in the play slot; the free
                // branch below shows the play count with a replay icon instead.
                applyPrice(price, dataLiveRoomInfo);
                playTimesIcon.setImageResource(R.drawable.card_live_pay_label);
                if (purchaserCount != 0) {
                    playTimesIcon.setVisibility(VISIBLE);
                    playTimesView.setVisibility(VISIBLE);
                    playTimesView.setText(CountFormatUtils.format(purchaserCount));
                } else {
                    playTimesIcon.setVisibility(GONE);
                    playTimesView.setVisibility(GONE);
                }
            } else {
                //非付费房间隐藏价格
                discountLayout.setVisibility(GONE);
                // Free rooms hide both the price and the discount container.
                roomPriceView.setVisibility(GONE);
                playTimesIcon.setImageResource(R.drawable.card_live_play_back);
                if (playNumber != 0) {
                    playTimesIcon.setVisibility(VISIBLE);
                    playTimesView.setVisibility(VISIBLE);
                    playTimesView.setText(CountFormatUtils.format(playNumber));
                } else {
                    playTimesIcon.setVisibility(GONE);
                    playTimesView.setVisibility(GONE);
                }
            }//互动
            // Interaction count, hidden at zero.
            if (interaction != 0) {
                talkTimesIcon.setVisibility(VISIBLE);
                talkTimesView.setVisibility(VISIBLE);
                talkTimesView.setText(CountFormatUtils.format(interaction));
            } else {
                talkTimesIcon.setVisibility(GONE);
                talkTimesView.setVisibility(GONE);
            }
            //提问
            if (question != 0) {
                // Question count, hidden at zero.
                askTimesIcon.setVisibility(VISIBLE);
                askTimesView.setVisibility(VISIBLE);
                askTimesView.setText(CountFormatUtils.format(question));
            } else {
                askTimesIcon.setVisibility(GONE);
                askTimesView.setVisibility(GONE);
            }

            // The replay row hides when every slot would be empty. Because && binds tighter than
            // ||, this reads as (price>0 and no buyers) or (price==0 and no plays). For example,
            // question 0, interaction 0, price 0 and playNumber 0 hide it, but playNumber 7 keeps
            // it.
            if (question == 0 && interaction == 0 && (price > 0 && purchaserCount == 0 || price == 0 && playNumber == 0)) {
                replayMsgView.setVisibility(GONE);
            }
            AppLogger.d("measureText", "width=" + askTimesView.getMeasuredWidth() + "textWidth = " + askTimesView.getPaint().measureText(askTimesView.getText().toString()));
            // The measured width comes from the previous layout pass, and 0 means the view has not
            // been measured yet. Otherwise the question count hides when its text is wider than
            // the space it had.
            if (askTimesView.getMeasuredWidth() != 0 && askTimesView.getMeasuredWidth() < askTimesView.getPaint().measureText(askTimesView.getText().toString())) {
                askTimesIcon.setVisibility(GONE);
                askTimesView.setVisibility(GONE);
            }
            // 直播
        } else if (dataLiveRoomInfo.getStatus() == 4) {

            // Live: the static center icon from this call is replaced at once by the animation on
            // the next line.
            applyStatusIcons(R.string.str_live_ing, R.drawable.icon_live_01,R.drawable.icon_left_top_live);
            // live_anim must be an animation-list drawable, since the next line casts it to
            // AnimationDrawable and starts it.
            centerStatusIcon.setImageResource(R.drawable.live_anim);
            ((AnimationDrawable) centerStatusIcon.getDrawable()).start();

            replayMsgView.setVisibility(GONE);
            livingMsgView.setVisibility(VISIBLE);
            // The small icon can animate or stay static. The animated resource is likewise cast to
            // AnimationDrawable, so it must be an animation-list too.
            if (showLivingAnim) {
                livingTimeIcon.setImageResource(R.drawable.find_live_anim);
                ((AnimationDrawable) livingTimeIcon.getDrawable()).start();
            } else {
                livingTimeIcon.setImageResource(R.drawable.icon_cover_live_a);
            }
            int purchaserCount = dataLiveRoomInfo.getPayNumber();
            long price = dataLiveRoomInfo.getGoldPrice();
            int watchNum = dataLiveRoomInfo.getWatchNumber();
            //付费
            if (price > 0) {
                // Paid live rooms show the buyer count in the first slot of the live row, and free
                // ones show the viewer count.
                applyPrice(price, dataLiveRoomInfo);
                if (purchaserCount != 0) {
                    livingTimeView.setVisibility(VISIBLE);
                    livingTimeIcon.setVisibility(VISIBLE);
                    livingTimeView.setText(CountFormatUtils.format(purchaserCount));
                } else {
                    livingTimeView.setVisibility(GONE);
                    livingTimeIcon.setVisibility(GONE);
                }
            } else {
                //非付费
                discountLayout.setVisibility(GONE);
                roomPriceView.setVisibility(GONE);
                // Watch count, hidden at zero.
                if (watchNum != 0) {
                    livingTimeView.setVisibility(VISIBLE);
                    livingTimeIcon.setVisibility(VISIBLE);
                    livingTimeView.setText(CountFormatUtils.format(watchNum));
                } else {
                    livingTimeView.setVisibility(GONE);
                    livingTimeIcon.setVisibility(GONE);
                }
            }//直播预告
        } else {
            // Any status other than 4 or 10 is treated as a preview. The first slot always shows,
            // with the foreshow icon and the start time.
            applyStatusIcons(R.string.str_live_preview, R.drawable.icon_feed_card_live_foreshow,R.drawable.icon_index_add_recommend_foreshow);
            int purchaserCount = dataLiveRoomInfo.getPayNumber();
            int playCount = dataLiveRoomInfo.getWatchNumber();
            replayMsgView.setVisibility(GONE);
            livingMsgView.setVisibility(VISIBLE);
            livingTimeIcon.setImageResource(R.drawable.card_live_foreshow);
            livingTimeView.setVisibility(VISIBLE);
            livingTimeIcon.setVisibility(VISIBLE);
            // The start time is formatted against the device's current clock at bind time, so the
            // text does not update until the next bind.
            livingTimeView.setText(LiveTimeFormatter.format(dataLiveRoomInfo.getLiveStartTime(), new Date().getTime()));
            long price = dataLiveRoomInfo.getGoldPrice();
            // Preview uses the play slot for the buyer count if paid, or the watch count if free.
            if (price > 0) {
                applyPrice(price, dataLiveRoomInfo);
                if (purchaserCount != 0) {
                    playTimesIcon.setVisibility(VISIBLE);
                    playTimesView.setVisibility(VISIBLE);
                    playTimesView.setText(CountFormatUtils.format(purchaserCount));
                } else {
                    playTimesIcon.setVisibility(GONE);
                    playTimesView.setVisibility(GONE);
                }
            } else {
                discountLayout.setVisibility(GONE);
                roomPriceView.setVisibility(GONE);
                if (playCount != 0) {
                    playTimesIcon.setVisibility(VISIBLE);
                    playTimesView.setVisibility(VISIBLE);
                    playTimesView.setText(CountFormatUtils.format(playCount));
                } else {
                    playTimesIcon.setVisibility(GONE);
                    playTimesView.setVisibility(GONE);
                }
            }

        }
    }

    /**
     * Sets the status label, center image and corner symbol together, so each status branch stays
     * consistent in one call.
     */
    private void applyStatusIcons(@StringRes int str,@DrawableRes int centerIcon ,@DrawableRes int symbolIcon){
        centerStatusIcon.setImageResource(centerIcon);
        typeSymbolView.setText(getContext().getString(str));
        typeSymbolIcon.setImageResource(symbolIcon);
    }

    /**
     * Every caller passes a price above zero. price is a local copy, so the discount swap below
     * doesn't reach the caller's value.
     */
    private void applyPrice(long price, DataLiveRoomInfo dataLiveRoomInfo) {
        if (price > 0) {
            discountLayout.setVisibility(VISIBLE);
            roomPriceView.setVisibility(VISIBLE);
        } else {
            discountLayout.setVisibility(GONE);
        }
        DataRoomDiscount dataRoomDiscount = dataLiveRoomInfo.getRoomDiscountResp();
        // A discount is applied only for room type 4 with discount data present. With status 2 and
        // a positive discount price, that price replaces the display price. Both status 1 and
        // status 2 show the label. For other rooms, discountView is hidden.
        if (dataLiveRoomInfo.getRoomType() == 4 && dataRoomDiscount != null) {
            // Example: room type 4, discount status 2, discountPrice 30 and list price 50 show 30
            // with the limit_discount label. Status 1 shows 50 with the discount_coming_soon
            // label, and any other status shows 50 with no label.
            long discountPrice = dataRoomDiscount.getDiscountPrice();
            int status = dataRoomDiscount.getDiscountStatus();
            if (status == 2) {
                if (discountPrice > 0) {
                    price = discountPrice;
                }
            }
            discountView.setVisibility(status == 2 || status == 1 ? VISIBLE : GONE);
            if (discountView.getVisibility() == VISIBLE) {
                discountView.setText(status == 2 ? getContext().getString(R.string.limit_discount) : getContext().getString(R.string.discount_coming_soon));
            }
        } else {
            discountView.setVisibility(GONE);
        }

        // The price is formatted after any discount swap, so the text shows whichever price
        // applies.
        String money = CountFormatUtils.format(price);
        roomPriceView.setText(money);
    }

    /**
     * Only stores the flag; it takes effect at the next setData that reaches the live branch.
     */
    public void setBottomLivingAnim(boolean showLivingAnim) {
        this.showLivingAnim = showLivingAnim;
    }
}
