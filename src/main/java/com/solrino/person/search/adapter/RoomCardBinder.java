/*
 * Provides static helpers, one per view of a room card; the class cannot be instantiated. Each
 * helper returns early on a null room or view, so callers may pass views that a layout lacks.
 * Several methods only forward to another helper, so changing the target changes all of its
 * aliases too. Live state comes from comparing getStatus with STATUS_LIVE, while the rest mark
 * comes from isInRestModeInLive.
 */
package com.solrino.person.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomCoverIcon;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.RoomStatusIconsLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.TagAdapter;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

import java.util.List;

/**
 * Fills the views of a live room card in the search results. Status 4 is live, 0 resting and 1
 * not started yet.
 */
public final class RoomCardBinder {

    /**
     * Only this value counts as live. Every other status takes the non-live branch.
     */
    private static final int STATUS_LIVE = 4;

    private RoomCardBinder() {
    }

    /**
     * The room's background, else the host's avatar, else the placeholder.
     */
    public static void bindCover(Activity activity, DataLiveRoomInfo room, ImageView coverView, int width, int height) {
        if (coverView == null || room == null) {
            return;
        }
        String url = room.getBackPic();
        // TextUtils.isEmpty treats null and empty alike. For example, an empty back picture plus a
        // host with an avatar URL loads the avatar, and both empty shows the placeholder without
        // any load.
        if (TextUtils.isEmpty(url) && room.getUserResp() != null) {
            url = room.getUserResp().getHeadPortraitUrl();
        }
        if (TextUtils.isEmpty(url)) {
            coverView.setImageResource(R.drawable.bg_small_placeholder_kila);
        } else {
            // The placeholder shows while the image loads. Width and height are passed on to the
            // loader.
            ImageLoader.displayImage(url, coverView, R.drawable.bg_small_placeholder_kila, width, height);
        }
    }

    /**
     * The kind of the card: a resting room or a live room.
     */
    public static void bindTypeSymbol(DataLiveRoomInfo room, TextView symbolText, ImageView symbolIcon) {
        if (room == null || symbolText == null || symbolIcon == null) {
            return;
        }
        // Rest mode alone decides both the icon and the text, regardless of getStatus.
        if (room.isInRestModeInLive()) {
            symbolIcon.setImageResource(R.drawable.kl_icon_cover_live_charge);
            symbolText.setText(R.string.room_rest);
        } else {
            symbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_live_small);
            symbolText.setText(R.string.live_room);
        }
    }

    public static void bindAvgSymbol(DataLiveRoomInfo room, TextView symbolText, ImageView symbolIcon) {
        // A second name for bindTypeSymbol.
        bindTypeSymbol(room, symbolText, symbolIcon);
    }

    public static void bindTitle(DataLiveRoomInfo room, TextView titleView) {
        if (room != null && titleView != null) {
            titleView.setText(room.getTitle());
        }
    }

    public static void bindSearchTitle(DataLiveRoomInfo room, TextView titleView) {
        bindTitle(room, titleView);
    }

    public static void bindIcon(DataLiveRoomInfo room, ImageView iconView) {
        if (room != null && iconView != null) {
            // Makes the same icon choice as bindTypeSymbol, without the text.
            iconView.setImageResource(room.isInRestModeInLive() ? R.drawable.kl_icon_cover_live_charge
                    : R.drawable.kl_icon_radio_personage_second_live_small);
        }
    }

    /**
     * A running animation while live, the resting mark otherwise.
     */
    public static void bindCenterIcon(Context context, DataLiveRoomInfo room, ImageView centerView) {
        if (room == null || centerView == null) {
            return;
        }
        if (room.getStatus() == STATUS_LIVE) {
            centerView.setImageResource(R.drawable.live_anim);
            // Starts the drawable that was just set. If the resource is not an AnimationDrawable,
            // it shows still.
            Drawable drawable = centerView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        } else {
            // Any non-live status, not started included, gets the rest cover.
            centerView.setImageResource(R.drawable.kl_icon_me_works_rest_cover_on);
        }
    }

    public static void bindCenterImage(Context context, DataLiveRoomInfo room, ImageView centerView) {
        bindCenterIcon(context, room, centerView);
    }

    /**
     * The gold price of a paid room beside a bean; hidden for a free room.
     */
    public static void bindPrice(Context context, DataLiveRoomInfo room, TextView priceView) {
        if (room == null || priceView == null) {
            return;
        }
        // For example, a price of 30 shows the formatted number with the bean icon on the left,
        // while 0 or a negative price hides the view.
        if (room.getGoldPrice() > 0) {
            // Visibility is set in both branches, so a view hidden for a free room shows again
            // when bound to a paid one.
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(NumberFormatUtils.formatNumber(room.getGoldPrice()));
            priceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_white_bean_small, 0, 0, 0);
        } else {
            priceView.setVisibility(View.GONE);
        }
    }

    /**
     * bindRoomPrice, bindTicketPrice and bindPayTag all forward to bindPrice.
     */
    public static void bindRoomPrice(Context context, DataLiveRoomInfo room, TextView priceView) {
        bindPrice(context, room, priceView);
    }

    public static void bindTicketPrice(Context context, DataLiveRoomInfo room, TextView priceView) {
        bindPrice(context, room, priceView);
    }

    public static void bindPayTag(Context context, DataLiveRoomInfo room, TextView payView) {
        bindPrice(context, room, payView);
    }

    /**
     * The viewer count while live; hidden otherwise.
     */
    public static void bindLivingStatus(DataLiveRoomInfo room, TextView livingText, ImageView livingIcon) {
        if (room == null || livingText == null) {
            return;
        }
        // One flag drives both views, so the text and the icon appear and hide together.
        boolean living = room.getStatus() == STATUS_LIVE;
        livingText.setVisibility(living ? View.VISIBLE : View.GONE);
        // The icon is optional; a null icon only skips its visibility change.
        if (livingIcon != null) {
            livingIcon.setVisibility(living ? View.VISIBLE : View.GONE);
        }
        // The count is written only while live, so a hidden view keeps its earlier text.
        if (living) {
            livingText.setText(NumberFormatUtils.formatNumber(room.getWatchNumber()));
        }
    }

    public static void bindWatchNum(DataLiveRoomInfo room, TextView watchText, ImageView statusIcon) {
        bindLivingStatus(room, watchText, statusIcon);
    }

    /**
     * Unlike bindLivingStatus, this writes the count for any status and leaves visibility alone.
     */
    public static void bindViewerCount(Context context, DataLiveRoomInfo room, TextView watchText) {
        if (room != null && watchText != null) {
            watchText.setText(NumberFormatUtils.formatNumber(room.getWatchNumber()));
        }
    }

    /**
     * The live mark, animated, while live; hidden otherwise.
     */
    public static void bindStatus(Context context, DataLiveRoomInfo room, ImageView statusIcon) {
        if (room == null || statusIcon == null) {
            return;
        }
        if (room.getStatus() == STATUS_LIVE) {
            statusIcon.setVisibility(View.VISIBLE);
            // Here the animation is the view's background rather than its image, unlike
            // bindCenterIcon, and is started only if it is an AnimationDrawable.
            statusIcon.setBackgroundResource(R.drawable.living_status_anim);
            Drawable background = statusIcon.getBackground();
            if (background instanceof AnimationDrawable) {
                ((AnimationDrawable) background).start();
            }
        } else {
            statusIcon.setVisibility(View.GONE);
        }
    }

    public static void bindStatusIcons(List<DataRoomCoverIcon> icons, RoomStatusIconsLayout iconsLayout) {
        if (iconsLayout == null) {
            return;
        }
        // Null and empty lists are treated alike: the layout is hidden and setData is not called.
        if (icons == null || icons.isEmpty()) {
            iconsLayout.setVisibility(View.GONE);
        } else {
            iconsLayout.setVisibility(View.VISIBLE);
            iconsLayout.setData(icons);
        }
    }

    public static void bindBottomTitle(DataLogin user, TextView titleView) {
        if (user != null && titleView != null) {
            // Takes the host user rather than the room, and shows its nickname.
            titleView.setText(user.getNickname());
        }
    }

    public static void bindUserNick(DataLogin user, TextView nickView) {
        bindBottomTitle(user, nickView);
    }

    public static void bindTags(Context context, String requestPage, DataLiveRoomInfo room, FlowTagLayout tagLayout) {
        if (room == null || tagLayout == null) {
            return;
        }
        if (room.getTagList() == null || room.getTagList().isEmpty()) {
            // Returns right after hiding, so no adapter is built for a room without tags.
            tagLayout.setVisibility(View.GONE);
            return;
        }
        tagLayout.setVisibility(View.VISIBLE);
        // Builds a fresh adapter on every bind, carrying requestPage. It is attached to the layout
        // before its data is set.
        TagAdapter adapter = new TagAdapter(requestPage);
        tagLayout.setTagAdapter(adapter);
        adapter.setData(room.getTagList());
    }
}
