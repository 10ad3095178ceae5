/*
 * Shows a profile-page card for the user's live room, with cover, title, status badge, viewer or
 * buyer count and price or bound-number tag. The card starts hidden in createView and becomes
 * visible only when onDataUpdated finds a room whose status is 4, 0 or 1. Each status goes to its
 * own bind method, and all three follow the same steps: bindHeader, then loadCover, then the
 * counter, price and center image. Clicking the card enters the room through the live module
 * service and reports the click to two analytics channels. onRelease stops the center animation
 * that bindLiveRoom starts.
 */
package com.solrino.person.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUserWorkResp;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 直播作品页面
 */
public class LiveWorksLane extends BaseMvpPage<DataHomeUser> {

    private ImageView coverImage;
    private TextView workTitleView;
    private ImageView centerImage;
    private TextView priceText;
    private TextView bottomTitleText;
    private ImageView livingIcon, avgSymbolIcon;
    private TextView livingText, avgSymbolText;

    /**
     * Thumbnail size in pixels, computed once in beforeCreateView and passed to the resized image
     * load in bindHeader.
     */
    private int thumbWidth, thumbHeight;
    private long targetUserId;
    private String sourceFrom;
    private boolean isSelf;

    public LiveWorksLane(BaseActivity activity, boolean isSelf, long userId, String sourceFrom) {
        super(activity);
        this.targetUserId = userId;
        this.sourceFrom = sourceFrom;
        this.isSelf = isSelf;
    }

    @Override
    protected void beforeCreateView() {
        // Converts dp to pixels here because the size depends on screen density. With 94 dp at
        // density 3.0, the width is 282 px.
        thumbWidth = DensityUtils.dp2px(activity, 94);
        thumbHeight = DensityUtils.dp2px(activity, 170);
    }

    @Override
    protected View createView() {
        // Inflated with a null parent because the host attaches the view with the params from
        // getLayoutParams.
        View view = LayoutInflater.from(activity).inflate(R.layout.person_widget_live_works_lane, null);
        coverImage = view.findViewById(R.id.bg_cover_iv);
        workTitleView = view.findViewById(R.id.work_tv);
        centerImage = view.findViewById(R.id.center_img_iv);
        priceText = view.findViewById(R.id.tv_room_price);
        bottomTitleText = view.findViewById(R.id.bottom_title_tv);

        livingIcon = view.findViewById(R.id.iv_living);
        livingText = view.findViewById(R.id.tv_living);
        avgSymbolIcon = view.findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = view.findViewById(R.id.tv_avg_novel_symbol);

        // Stays hidden until onDataUpdated finds a room with a known status. An update with no
        // room work returns early and leaves it hidden.
        view.setVisibility(View.GONE);
        // A fixed id lets sibling views in the same RelativeLayout position themselves relative to
        // this card.
        view.setId(R.id.person_live_work_widget);
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Fixed 130 dp height, placed under the user card view. The BELOW rule only has an effect
        // inside a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 130));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.person_page_user_card);
        layoutParams.leftMargin = DensityUtils.dp2px(activity, 12);
        layoutParams.bottomMargin = DensityUtils.dp2px(activity, 30);
        return layoutParams;
    }

    @Override
    public void onDataUpdated() {
        DataUserWorkResp workResp = data.getUserWorkResp();
        // A missing response or missing room work leaves the visibility unchanged, so a card that
        // was never shown stays GONE.
        if (workResp == null || workResp.getRoomWork() == null) {
            return;
        }
        DataLiveRoomInfo work = workResp.getRoomWork();
        if (work != null) {
            // 4: live, 0: resting, 1: not started yet
            if (work.getStatus() == 4) {
                bindLiveRoom(work);
                workTitleView.setText(isSelf ? R.string.my_live_works : R.string.his_live_works);
                rootView.setVisibility(View.VISIBLE);
            } else if (work.getStatus() == 0) {
                bindRestRoom(work);
                workTitleView.setText(isSelf ? R.string.my_live_works : R.string.his_live_works);
                rootView.setVisibility(View.VISIBLE);
            } else if (work.getStatus() == 1) {
                bindForeshowRoom(work);
                workTitleView.setText(isSelf ? R.string.my_live_works : R.string.his_live_works);
                rootView.setVisibility(View.VISIBLE);
            } else {
                // Any status other than 4, 0 or 1 hides the card, but the click listener below is
                // still installed.
                rootView.setVisibility(View.GONE);
            }
        }
        // The listener is replaced on every update, so a click always enters the room and reports
        // the work from the latest data.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(activity, sourceFrom, targetUserId, 18005L);
                reportClick(work, activity);
            }
        });
    }

    private void bindLiveRoom(DataLiveRoomInfo work) {
        // Every bind method passes a null url, so bindHeader only sets the placeholder, and
        // loadCover right after replaces it with the real cover.
        bindHeader(null, 1.7777778f, work.getTitle(), R.drawable.kl_icon_radio_personage_second_live_small, R.string.common_live);
        loadCover(work.getBackPic(), work.getUserResp() != null ? work.getUserResp().getHeadPortraitUrl() : "", coverImage);
        livingIcon.setVisibility(View.VISIBLE);
        livingText.setVisibility(View.VISIBLE);

        // A priced room (gold price above 0) shows its pay count with the buy icon. A free room
        // shows its watch count with the live icon.
        livingText.setText(NumberFormatUtils.formatNumber(work.getGoldPrice() > 0 ? work.getPayNumber() : work.getWatchNumber()));
        livingIcon.setImageResource(work.getGoldPrice() > 0 ? R.drawable.kl_icon_profile_work_buy : R.drawable.icon_cover_live_a);

        String price = formatPrice(work);
        if (TextUtils.isEmpty(price)) {
            priceText.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(price);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerImage.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(activity, 44);
        layoutParams.height = DensityUtils.dp2px(activity, 26);
        centerImage.setLayoutParams(layoutParams);
        // The cast below works only if this resource inflates to an AnimationDrawable. The
        // animation keeps running until onRelease stops it.
        centerImage.setImageResource(R.drawable.live_anim);
        AnimationDrawable drawable = (AnimationDrawable) centerImage.getDrawable();
        drawable.start();

        if (work.getGoldPrice() > 0) {
            // setCompoundDrawables draws nothing unless bounds are set, so the icon's intrinsic
            // size is applied first.
            Drawable iconLeft = activity.getResources().getDrawable(R.drawable.icon_white_bean_small);
            iconLeft.setBounds(0, 0, iconLeft.getIntrinsicWidth(), iconLeft.getIntrinsicHeight());
            priceText.setCompoundDrawables(iconLeft, null, null, null);
        } else {
            // Clears any bean icon left from an earlier update when the room is now free.
            priceText.setCompoundDrawables(null, null, null, null);
        }
    }

    private void bindRestRoom(DataLiveRoomInfo work) {
        bindHeader(null, 1.7777778f, activity.getString(R.string.rest_room_work_default_title), R.drawable.kl_icon_cover_live_charge, R.string.room_rest);
        loadCover(work.getBackPic(), work.getUserResp() != null ? work.getUserResp().getHeadPortraitUrl() : "", coverImage);
        // A resting room has no live counter, so both counter views are hidden.
        livingIcon.setVisibility(View.GONE);
        livingText.setVisibility(View.GONE);

        String price = formatPrice(work);
        if (TextUtils.isEmpty(price)) {
            priceText.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(price);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerImage.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(activity, 44);
        layoutParams.height = DensityUtils.dp2px(activity, 26);
        centerImage.setLayoutParams(layoutParams);
        // The static rest cover replaces any running live animation drawable. onRelease then finds
        // no AnimationDrawable to stop.
        centerImage.setImageResource(R.drawable.kl_icon_me_works_rest_cover_on);

        if (work.getGoldPrice() > 0) {
            Drawable iconLeft = activity.getResources().getDrawable(R.drawable.icon_white_bean_small);
            iconLeft.setBounds(0, 0, iconLeft.getIntrinsicWidth(), iconLeft.getIntrinsicHeight());
            priceText.setCompoundDrawables(iconLeft, null, null, null);
        } else {
            priceText.setCompoundDrawables(null, null, null, null);
        }
    }

    private void bindForeshowRoom(DataLiveRoomInfo work) {
        // The banner fills the start-time template with the text from formatStartTime, measured
        // against the current clock.
        bindHeader(null, 1.7777778f, String.format(activity.getString(R.string.live_host_start_time), formatStartTime(work.getLiveStartTime(), new Date().getTime())), R.drawable.icon_index_add_recommend_foreshow, R.string.room_before);

        loadCover(work.getBackPic(), work.getUserResp() != null ? work.getUserResp().getHeadPortraitUrl() : "", coverImage);
        livingIcon.setVisibility(View.GONE);
        livingText.setVisibility(View.GONE);
        String price = formatPrice(work);
        if (TextUtils.isEmpty(price)) {
            priceText.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(price);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerImage.getLayoutParams();
        // The preview icon is square, 34 by 34 dp, while the live and rest states use 44 by 26 dp.
        layoutParams.width = DensityUtils.dp2px(activity, 34);
        layoutParams.height = DensityUtils.dp2px(activity, 34);
        centerImage.setLayoutParams(layoutParams);
        centerImage.setImageResource(R.drawable.icon_feed_card_live_foreshow);

        if (work.getGoldPrice() > 0) {
            Drawable iconLeft = activity.getResources().getDrawable(R.drawable.icon_white_bean_small);
            iconLeft.setBounds(0, 0, iconLeft.getIntrinsicWidth(), iconLeft.getIntrinsicHeight());
            priceText.setCompoundDrawables(iconLeft, null, null, null);
        } else {
            priceText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * With a gold price above 0, returns that price formatted as a number. Otherwise returns the
     * bound-number tag when the user's number info exists, or null if it does not. Callers hide
     * the price view on a null or empty result.
     */
    private String formatPrice(DataLiveRoomInfo work) {
        String price = null;
        if (work.getGoldPrice() > 0) {
            price = NumberFormatUtils.formatNumber(work.getGoldPrice());
        } else {
            if (data.getUserResp() != null && data.getUserResp().getNumberInfo() != null) {
                price = String.format(Locale.CHINA, activity.getString(R.string.beatuiful_number_tag_str), data.getUserResp().getNumberInfo().getBindNumber());
                String vipNumber = data.getUserResp().getNumberInfo().getBindNumber();
                if (!TextUtils.isEmpty(vipNumber)) {
                    price = String.format(Locale.CHINA, activity.getString(R.string.beatuiful_number_tag_str), vipNumber);
                }
            }
        }

        return price;
    }

    /**
     * Sets the shared header parts. The image is loaded only when url is non-empty, and a failed
     * load falls back to the placeholder. The label text is set but always hidden, so only the
     * symbol icon shows.
     */
    private void bindHeader(String url, float ratio, String banner, int iconResId, int labelId) {

        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadResized(url, coverImage, R.drawable.bg_small_placeholder, thumbHeight, thumbWidth, new ImageLoadCallback() {
                @Override
                public boolean onLoadFailed(Exception e) {
                    coverImage.setImageResource(R.drawable.bg_small_placeholder_kila);
                    return true;
                }
            });
        } else {
            coverImage.setImageResource(R.drawable.bg_small_placeholder_kila);
        }

        bottomTitleText.setText(banner);
        avgSymbolIcon.setImageResource(iconResId);
        avgSymbolText.setText(labelId);
        avgSymbolText.setVisibility(View.GONE);
    }

    /**
     * Picks the cover by priority: room background first, then the host avatar, then the
     * placeholder when both are empty.
     */
    private void loadCover(String backUrl, String headPic, ImageView imageView) {
        if (!TextUtils.isEmpty(backUrl)) {
            ImageLoader.loadImage(activity, backUrl, imageView, R.drawable.bg_small_placeholder_kila);
        } else if (!TextUtils.isEmpty(headPic)) {
            ImageLoader.loadAvatar(activity, headPic, imageView, R.drawable.bg_small_placeholder_kila);
        } else {
            imageView.setImageResource(R.drawable.bg_small_placeholder_kila);
        }

    }

    @Override
    protected void onRelease() {
        // Only an AnimationDrawable needs stopping, and only the live state installs one, so the
        // rest and preview states skip the stop.
        Drawable drawable = centerImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }

    }

    /**
     * 直播间未开播显示具体时间
     */
    private static String formatStartTime(long createTime, long nowTime) {

        String liveTimeTip;
        // A start time already in the past is shown as a full date-time followed by the start-live
        // suffix.
        if ((nowTime - createTime) > 0) {
            liveTimeTip = DateFormatUtils.formatDateTime(createTime) + ResourceUtils.getString(R.string.start_live);
            return liveTimeTip;
        }

        // For a future start, an offset of 0 gives "today" plus the clock time and an offset of 1
        // gives "tomorrow" plus the clock time. Any other offset falls back to the full date-time.
        // A start equal to now also reaches this branch.
        int dayOffset = DateFormatUtils.getDayOffset(nowTime, createTime);
        if (dayOffset == 0) {
            liveTimeTip = ResourceUtils.getString(R.string.today) + " "
                    + DateFormatUtils.formatTime(createTime)
                    + ResourceUtils.getString(R.string.start_live);
        } else if (dayOffset == 1) {
            liveTimeTip = ResourceUtils.getString(R.string.tomorrow) + " "
                    + DateFormatUtils.formatTime(createTime)
                    + ResourceUtils.getString(R.string.start_live);
        } else {
            liveTimeTip = DateFormatUtils.formatDateTime(createTime)
                    + ResourceUtils.getString(R.string.start_live);
        }
        return liveTimeTip;
    }

    private static void reportClick(DataLiveRoomInfo roomInfo, Context context) {
        // The listener can capture a null work, and then nothing is reported.
        if (roomInfo == null) return;
        HashMap<String, String> maps = new HashMap<>();
        // The same map goes to both channels. "from" tells a resting room apart from a live room,
        // and "living_room" carries the room id.
        maps.put("from", roomInfo.isInRestModeInLive() ? "click_restroom" : "click_livingroom");
        maps.put("living_room", String.valueOf(roomInfo.getId()));
        StatisticsUtils.reportEvent(context, "click_mypage_liveroom", maps);

        AnalyticsManager.EventBuilder eventBuilder = AnalyticsManager
                .getInstance()
                .builder("default", "click_mypage_liveroom")
                .setEventLabel("1");

        // Page names are attached only when the context implements PageIdProvider. Otherwise the
        // event is sent without them.
        if (context instanceof PageIdProvider) {
            PageIdProvider pageIdProvider = (PageIdProvider) context;
            eventBuilder.setNowPageName(pageIdProvider.getUxaPageId());
            eventBuilder.setSourcePageName(pageIdProvider.getSourcePageId());
        }
        eventBuilder.setRelationMap(maps).send();
    }
}
