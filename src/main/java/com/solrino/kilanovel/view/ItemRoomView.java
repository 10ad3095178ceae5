/*
 * Renders one live-room card: a cover sized to half the screen width at 16:9, a title, the host
 * nickname, a price, a status icon with count text, a start time and a row of tags. Callers build
 * the view, register the room click and long-click listeners, then call setRoomInfo on each bind.
 * setRoomInfo reads the room from the timeline item and passes it to loadCover, setLiveTime,
 * setRoomStatus and setTextOrDefault. The click handlers keep the room and position from the
 * latest bind, but they read the listener fields only at click time, so listeners may be set
 * before or after binding.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.PageTracker;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.tag.TagType;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.GroupStatHelper;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.view.adapter.TagAdapter;
import com.solrino.library.utils.common.DateDisplayUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeFormatUtils;
import com.solrino.library.view.OnLeftClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.util.RoomTimeUtils;

import java.util.List;

/**
 * Description 发现页面的房间View
 */

public class ItemRoomView extends FrameLayout {

    /**
     * Child views are looked up once in initView from the inflated layout and reused for every
     * later bind.
     */
    private ImageView coverImage;
    private TextView titleText;
    private TextView nickText;
    private ImageView statusImage;
    private TextView viewNumberText;
    private TextView timeText;
    private TextView priceText;
    private FlowTagLayout tagLayout;

    /**
     * Cover size in pixels, fixed in the constructor from the screen width, so it does not follow
     * later size or rotation changes.
     */
    private int itemWidth;
    private int itemHeight;
    private OnRoomClickListener roomClickListener;
    private Context context;
    private OnRoomLongClickListener roomLongClickListener;
    private LinearLayout rootLayout;

    public ItemRoomView(@NonNull Context context) {
        this(context, null);
    }

    public ItemRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRoomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Splits the screen width minus a 1dp gap between two columns; at 1080px wide with 1dp =
        // 3px this gives (1080 - 3) / 2 = 538.
        itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 1f)) / 2;
        // Keeps a 16:9 cover using integer math: 538 * 9 / 16 = 302, with the fraction dropped.
        itemHeight = itemWidth * 9 / 16;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout directly, so the returned root is
        // this FrameLayout.
        View root = LayoutInflater.from(context).inflate(R.layout.item_category_layout, this);
        coverImage = (ImageView) root.findViewById(R.id.image);
        // These params assume the cover's parent in the layout is a RelativeLayout, and they force
        // the computed 16:9 size onto it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth,
                itemHeight);
        coverImage.setLayoutParams(layoutParams);
        titleText = (TextView) root.findViewById(R.id.tv_room_title);
        nickText = (TextView) root.findViewById(R.id.tv_host_nick);
        statusImage = (ImageView) root.findViewById(R.id.iv_room_status);
        viewNumberText = (TextView) root.findViewById(R.id.tv_view_number);
        timeText = (TextView) root.findViewById(R.id.tv_host_time);
        priceText = (TextView) root.findViewById(R.id.tv_room_price);
        tagLayout = (FlowTagLayout) root.findViewById(R.id.fl_home_room_tag);
        // Looked up by id in the inflated tree; setBgColor skips the call if no view with that id
        // exists.
        rootLayout = (LinearLayout) ItemRoomView.this.findViewById(R.id.root);
    }

    /**
     * 给房间设置数据
     *
     * @param resp
     * @param position
     * @param fromPage
     */
    public void setRoomInfo(final TimelineItemResp resp, final int position, String fromPage) {
        // On a null item or room the method returns without touching any view, so a reused card
        // keeps its previous contents.
        if (resp == null) {
            return;
        }

        final DataLiveRoomInfo roomInfo = resp.getRoomResp();
        if (roomInfo == null) {
            return;
        }

        // A positive gold price marks a paid room: the price is shown here, and setRoomStatus
        // later swaps the count text for a buyer count.
        long goldPrice = roomInfo.getGoldPrice();
        if (goldPrice > 0) {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(CountFormatUtils.formatCount(goldPrice));
        } else {
            priceText.setVisibility(View.GONE);
        }
        setTextOrDefault(titleText, roomInfo.getTitle(), "");
        // Both branches set the compound drawables, so a recycled card never keeps the top icon
        // from an earlier recommended room.
        if (roomInfo.getIsRecommend() == 1) {
            Drawable topTittleDrawable = titleText.getResources().getDrawable(R.drawable.icon_topping);
            //添加top图标
            titleText.setCompoundDrawablesWithIntrinsicBounds(topTittleDrawable, null, null, null);
            // Padding is given in raw pixels, not dp.
            titleText.setCompoundDrawablePadding(5);
        } else {
            //去掉top图标
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        setLiveTime(roomInfo, timeText);
        setRoomStatus(roomInfo, statusImage, viewNumberText);
        // A fresh adapter is made on every bind and receives data only when tags exist, so an
        // empty or null list leaves an empty tag row instead of the old tags.
        TagAdapter tagAdapter = new TagAdapter(context, "Android_RoomListFragment", TagType.LIVE, fromPage);
        tagLayout.setTagAdapter(tagAdapter);
        List<DataTag> tagList = roomInfo.getTagList();
        if (tagList != null && tagList.size() > 0) {
            tagAdapter.setData(tagList);
        }
        //主播信息
        final DataLogin userRespInfo = roomInfo.getUserInfo();
        // Without host info the cover, click handlers and nickname are not updated at all, and the
        // card keeps whatever the last bind set.
        if (userRespInfo != null) {
            loadCover(roomInfo.getBackPic(), userRespInfo.getHeadPortraitUrl(), coverImage);
            // Reports only the room id; the owner of the listener decides what to open.
            coverImage.setOnClickListener(new OnLeftClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (roomClickListener != null) {
                        roomClickListener.onRoomClick(roomInfo.getRoomId());
                    }
                }
            });
            coverImage.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (roomLongClickListener != null) {
                        roomLongClickListener.onRoomLongClick(v, position);
                    }
                    // Returning false leaves the long press unconsumed, even after the listener
                    // has run.
                    return false;
                }
            });
            setTextOrDefault(nickText, userRespInfo.getNickname(), "");
            nickText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs a host click for the current page and source page, then opens that
                    // host's profile by user id.
                    if (roomInfo != null && roomInfo.getUserInfo() != null) {
                        GroupStatHelper.reportHostClick(GroupStatHelper.getEventKey(getContext()), roomInfo.getContentId(), roomInfo.getUserInfo().getId(), PageTracker.getCurrentPage(getContext()), PageTracker.getSourcePage(getContext()));
                        UserOtherProfileActivity.launch(view.getContext(), roomInfo.getUserInfo().getId());
                    }
                }
            });

            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.icon_v_small);
            // setCompoundDrawables draws nothing unless bounds are set, unlike the
            // intrinsic-bounds variant used for the title icon.
            drawable.setBounds(1, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Adds the VIP badge on the nickname's right side when the flag is 1; the else branch
            // clears it for reused cards.
            if (userRespInfo.getIsVip() == 1) {
                nickText.setCompoundDrawables(null, null, drawable, null);
            } else {
                nickText.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * 图片默认为背景图，其次为用户的头像，最后为默认空位图
     *
     * @param backPicUrl
     * @param headImageUrl
     * @param imageView
     */
    private void loadCover(String backPicUrl, String headImageUrl, ImageView imageView) {
        // An empty or null string counts as missing, so an empty back-picture URL falls through to
        // the head image.
        if (!TextUtils.isEmpty(backPicUrl)) {
            ImageLoader.displayImage(context, backPicUrl, imageView, R.drawable.bg_small_placeholder);
        } else if (!TextUtils.isEmpty(headImageUrl)) {
            ImageLoader.displayHeadImage(headImageUrl, imageView, R.drawable.bg_small_placeholder);
        } else {
            imageView.setImageResource(R.drawable.icon_homecover_vacancy);
        }
    }

    /**
     * 设置房间时间
     *
     * @param roomInfo 房间的信息
     * @param textView TextView控件
     */
    private void setLiveTime(DataLiveRoomInfo roomInfo, TextView textView) {

        long startTime = roomInfo.getLiveStartTime();
        long realStartTime = roomInfo.getActualTime();
        // The actual start time wins whenever it is positive; 0 or less falls back to the
        // scheduled start.
        if (realStartTime > 0) {
            String date = RoomTimeUtils.formatTime(realStartTime);
            textView.setText(date);
        } else {
            String date = RoomTimeUtils.formatTime(startTime);
            textView.setText(date);
        }
    }

    /**
     * 检测房间的状态
     */
    private void setRoomStatus(DataLiveRoomInfo roomInfo, ImageView imageView, TextView textView) {
        // Status 4 gets the animated icon, status 1 gets the trailer icon with a start-time text,
        // and every other value gets the playback icon with the view count.
        int roomStatus = roomInfo.getStatus();
        int watchCount = roomInfo.getWatchNumber();
        if (roomStatus == 4) {
            imageView.setBackgroundResource(R.drawable.find_live_anim);
            // The cast assumes the live-animation resource inflates to an AnimationDrawable; it is
            // started after the text is set.
            final AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
            textView.setText(
                    String.format(context.getResources().getString(R.string.discovery_room_view_number), CountFormatUtils.formatCount(watchCount)));
            drawable.start();
        } else if (roomStatus == 1) {
            imageView.setBackgroundResource(R.drawable.icon_cover_live_trailer);
            // The trailer text is computed from the scheduled start and the current time, and the
            // watch count is not shown.
            textView.setText(DateDisplayUtils.getStartTimeText(context, roomInfo.getLiveStartTime(), TimeFormatUtils.getCurrentTime()));
        } else {
            imageView.setBackgroundResource(R.drawable.icon_cover_live_playback);
            textView.setText(
                    String.format(context.getResources().getString(R.string.discovery_room_view_number), CountFormatUtils.formatCount(watchCount)));
        }
        // Runs after the status branch on purpose: for paid rooms the buyer count replaces any
        // text set above, whatever the status.
        if (roomInfo.getGoldPrice() > 0) {
            textView.setText(CountFormatUtils.formatCount(roomInfo.getPayNumber()) + context.getResources().getString(R.string.live_playback_num_buy_label));
        }
    }

    /**
     * 设置文字
     *
     * @param textView     文本
     * @param text         要设置的文字
     * @param defaultValue 默认
     */
    private void setTextOrDefault(TextView textView, String text, String defaultValue) {
        // Null and empty text both fall back to the default; every caller here passes an empty
        // default, which clears old text on reuse.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(defaultValue);
        }
    }

    /**
     * 点击事件监听
     *
     * @param clickListener
     */
    public void setOnRoomClickListener(OnRoomClickListener clickListener) {
        roomClickListener = clickListener;
    }

    /**
     * Receives the room id of the card's current bind when its cover is clicked.
     */
    public interface OnRoomClickListener {
        void onRoomClick(long roomId);
    }

    /**
     * 长点击事件监听
     *
     * @param roomLongClickListener
     */
    public void setOnRoomLongClickListener(OnRoomLongClickListener roomLongClickListener) {
        this.roomLongClickListener = roomLongClickListener;
    }

    /**
     * Receives the long-pressed cover view and the position passed to the latest setRoomInfo call.
     */
    public interface OnRoomLongClickListener {
        /**
         * view　控件
         * position 该条Item位置
         */
        void onRoomLongClick(View view, int position);
    }

    /**
     * 设置根布局的背景色
     *
     * @param bgColor
     */
    public void setBgColor(int bgColor) {
        // Colors the inner root layout, not this FrameLayout itself.
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(bgColor);
        }
    }
}
