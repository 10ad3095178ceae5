/*
 * Binds one live-room cell: a 16:9 cover sized to half the screen width, host and room texts, a
 * price, a status badge with a viewer or buyer count, and a row of tags. bindData stops early when
 * there is no room, skips the host-dependent texts when there is no user, and hands the cover,
 * status and tags to private helpers. Taps on the cover and the host name go to the adapter's
 * child click listener.
 */
package com.solrino.kilanovel.page.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.TimeFormatUtils;
import com.solrino.base.view.RoomStatusIconsLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.TagAdapter2;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 直播间item
 */
public class RoomViewHolder extends BaseRecyclerViewHolder {

    public static final int LAYOUT_ID = R.layout.item_category_layout;

    private Context context;

    private TagAdapter2 tagAdapter;

    public RoomViewHolder(View itemView, BaseRecyclerAdapter iAdapter) {
        super(itemView, iAdapter);

        context = itemView.getContext();
        // Half of the screen width less 1dp. On a 1080px screen at 3 px/dp this is (1080-3)/2 =
        // 538px, and the 16:9 height is 538*9/16 = 302px.
        int width = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 1)) / 2;
        int height = width * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        getView(R.id.image).setLayoutParams(layoutParams);

        int[] ids = {
                R.id.image, R.id.tv_host_nick
        };
        // These ids match the image and tv_host_nick cases in the fragment's click handler.
        setOnClickListeners(ids);
    }

    public void bindData(DataDiscoveryBean data) {
        if (data == null || data.getRoomResq() == null) {
            return;
        }
        DataLiveRoomInfo roomResq = data.getRoomResq();
        DataLogin userResp = data.getUserResp();

        //加载封面
        if (userResp != null) {
            // The cover, host name, title and time are set only when a user is present.
            loadCover(roomResq.getBackPic(), userResp.getHeadPortraitUrl(), getView(R.id.image));
            setText2(R.id.tv_host_nick, userResp.getNickname());
            setText2(R.id.tv_room_title, roomResq.getTitle());
            setText2(R.id.tv_host_time, formatTime(roomResq));
        }

        long goldPrice = roomResq.getGoldPrice();
        // The price shows only for paid rooms; zero or a negative value hides it.
        if (goldPrice > 0) {
            TextView priceView = getView(R.id.tv_room_price);
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(NumberFormatUtils.format(goldPrice));
        } else {
            getView(R.id.tv_room_price).setVisibility(View.GONE);
        }

        RoomStatusIconsLayout iconsLayout = getView(R.id.room_status_layout);
        iconsLayout.setData(roomResq.getIconUrlList());
        // loadStatus writes tv_view_number and, for paid rooms, replaces it with the buyer count.
        loadStatus(roomResq, getView(R.id.iv_room_status), getView(R.id.tv_view_number));

        //标签

        List<String> tagList = roomResq.getUserTagName();

        // Without a user the fallback is the no-tag string, and bindTags applies the same fallback
        // when the introduction is empty.
        String content = userResp != null ? userResp.getIntroduction() : context.getString(R.string.live_list_no_tag);
        bindTags(getView(R.id.fl_home_room_tag), tagList, content);
    }

    private void loadCover(String backPic, String headPortraitUrl, ImageView ivRoomCover) {
        // Prefers the room background, then the host portrait, then a vacancy icon when both URLs
        // are empty.
        if (!TextUtils.isEmpty(backPic)) {
            ImageLoader.loadImageWithContext(ivRoomCover.getContext(), backPic, ivRoomCover, R.drawable.bg_small_placeholder);
        } else if (!TextUtils.isEmpty(headPortraitUrl)) {
            ImageLoader.loadPortrait(headPortraitUrl, ivRoomCover, R.drawable.bg_small_placeholder);
        } else {
            ivRoomCover.setImageResource(R.drawable.icon_homecover_vacancy);
        }
    }

    private void loadStatus(DataLiveRoomInfo dataLiveRoomInfo, ImageView iv, TextView tvViewNumber) {
        Context context = iv.getContext();
        int status = dataLiveRoomInfo.getStatus();
        int watchNumber = dataLiveRoomInfo.getWatchNumber();
        // Status 4 plays an animated badge with the viewer count, status 1 shows the start time
        // relative to now, and any other status shows a playback badge with the viewer count.
        if (status == 4) {
            iv.setBackgroundResource(R.drawable.find_live_anim);
            // The cast requires find_live_anim to resolve to an AnimationDrawable.
            AnimationDrawable recordingRoomAnimation = (AnimationDrawable) iv.getBackground();
            tvViewNumber.setText(String.format(context.getResources().getString(R.string.discovery_room_view_number), NumberFormatUtils.format(watchNumber)));
            recordingRoomAnimation.start();
        } else if (status == 1) {
            iv.setBackgroundResource(R.drawable.icon_cover_live_trailer);
            tvViewNumber.setText(DateFormatUtils.format(context, dataLiveRoomInfo.getLiveStartTime(), TimeUtils.getCurrentTime()));
        } else {
            iv.setBackgroundResource(R.drawable.icon_cover_live_playback);
            tvViewNumber.setText(String.format(context.getResources().getString(R.string.discovery_room_view_number), NumberFormatUtils.format(watchNumber)));
        }

        // For paid rooms the text set above is replaced by the buyer count plus a label, whatever
        // the status.
        if (dataLiveRoomInfo.getGoldPrice() > 0) {
            tvViewNumber.setText(NumberFormatUtils.format(dataLiveRoomInfo.getPayNumber()) + context.getResources().getString(R.string.live_playback_num_buy_label));
        }

    }

    private String formatTime(DataLiveRoomInfo dataLiveRoomInfo) {
        long liveStartTime = dataLiveRoomInfo.getLiveStartTime();
        long actualTime = dataLiveRoomInfo.getActualTime();
        // Uses the actual time when it is positive, otherwise the scheduled start time.
        return actualTime > 0 ? TimeFormatUtils.format(actualTime) : TimeFormatUtils.format(liveStartTime);
    }


    /**
     * 绑定标签
     */

    private void bindTags(FlowTagLayout tagLayout, List<String> labels, String content) {
        // A null list is replaced, and an empty list gets one placeholder tag: the content, or the
        // no-tag string when the content is empty.
        if (labels == null) {
            labels = new ArrayList<>();
        }

        if (labels.size() <= 0) {
            labels.add(TextUtils.isEmpty(content) ? context.getString(R.string.live_list_no_tag) : content);
        }

        // A new adapter is created and attached on each bind instead of reusing the one held in
        // the field.
        tagAdapter = new TagAdapter2(2);
        tagLayout.setTagAdapter(tagAdapter);
        // After the placeholder step the list has at least one entry, so this check skips setting
        // tags only when the first entry is null.
        if (labels != null && labels.size() >= 1 && labels.get(0) != null) {
            tagAdapter.setTags(labels);
        }
    }

}
