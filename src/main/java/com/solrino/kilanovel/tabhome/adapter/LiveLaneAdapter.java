/*
 * Binds live-room entries into lane cells and reports taps on them. An entry with room info shows
 * the host's avatar and nickname and a status icon. Tapping it reports a room event, calls
 * updateTime on a TimelineView listener, and once setTrackInfo has set a module name also tracks
 * livezone_click. An entry without room info becomes a "more" cell whose tap opens
 * KilaLiveFeedFragment and reports morezhibo_btn_click.
 */
package com.solrino.kilanovel.tabhome.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsEvent2;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.dynamic.TimelineView;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.page.KilaLiveFeedFragment;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

public class LiveLaneAdapter extends BaseRecyclerAdapter<DataDynamicFeedFlow.LivingEntity> {

    /**
     * Used only when it is a TimelineView, to read a page name and to call updateTime with the
     * tapped host and room.
     */
    private BaseView listener;
    private Context context;
    /**
     * Null until setTrackInfo; while null, taps skip the livezone_click tracking.
     */
    private String moduleName;
    private String pageName;
    private int groupId;

    public LiveLaneAdapter(BaseView listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_lane_living, parent, false);
        LiveLaneViewHolder holder = new LiveLaneViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DataDynamicFeedFlow.LivingEntity livingEntity = dataList.get(position);
        LiveLaneViewHolder laneViewHolder = (LiveLaneViewHolder) holder;
        // A null entry binds nothing, and its tap does nothing because the click handler checks
        // the same null.
        if (livingEntity != null) {
            DataLiveRoomInfo roomInfo = livingEntity.getRoomResp();
            if (roomInfo != null) {//setting data for live-lane.
                // Both branches set the views they toggle because holders are recycled between
                // room and "more" cells; a holder last used as "more" must hide moreIcon and show
                // the avatar again.
                laneViewHolder.moreIcon.setVisibility(View.GONE);
                laneViewHolder.avatar.setVisibility(View.VISIBLE);
                if (livingEntity.getUserResp() != null) {
                    laneViewHolder.nickname.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_27292B));
                    laneViewHolder.nickname.setText(livingEntity.getUserResp().getNickname());

                    laneViewHolder.avatar.setLaneData(livingEntity.getUserResp());
                }
                // Statuses 4 and 1 show their icon. Other values hide both icons.
                if (roomInfo.getStatus() == 4) {//4 直播中
                    laneViewHolder.roomStatus.setVisibility(View.VISIBLE);
                    laneViewHolder.roomStatus.setBackgroundResource(R.drawable.living_status_anim);
                    laneViewHolder.roomStatusBefore.setVisibility(View.GONE);
                    // The background was just set to the animation drawable, so the cast holds,
                    // and start() runs its frames.
                    AnimationDrawable drawable = (AnimationDrawable) laneViewHolder.roomStatus.getBackground();
                    drawable.start();
                } else if (roomInfo.getStatus() == 1) {//1 直播开始前 准备中
                    laneViewHolder.roomStatusBefore.setVisibility(View.VISIBLE);
                    laneViewHolder.roomStatus.setVisibility(View.GONE);
                } else {
                    laneViewHolder.roomStatusBefore.setVisibility(View.GONE);
                    laneViewHolder.roomStatus.setVisibility(View.GONE);
                }

            } else {
                laneViewHolder.moreIcon.setVisibility(View.VISIBLE);
                laneViewHolder.avatar.setVisibility(View.GONE);
                laneViewHolder.nickname.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_27292B));
                laneViewHolder.nickname.setText(AppManager.getInstance().getString(R.string.live_more));
            }
        }
        laneViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (livingEntity != null) {
                    DataLiveRoomInfo roomInfo = livingEntity.getRoomResp();
                    if (roomInfo != null) {
                        // uid stays 0 when the entry has no user, and that 0 goes to updateTime.
                        long uid = 0;
                        DataLogin liver = livingEntity.getUserResp();
                        if (liver != null) {
                            uid = liver.getUid();
                        }
                        // This local shadows the pageName field: it comes from a TimelineView
                        // listener or stays empty, and feeds only the room event, while trackEvent
                        // reads the field.
                        String pageName = "";
                        if (listener instanceof TimelineView) {
                            pageName = ((TimelineView) listener).getPageName3();
                            ((TimelineView) listener).updateTime(uid, livingEntity.getRoomResp().getRoomId());
                        }
                        AnalyticsEvent2.reportRoomEvent("mygroup_click", pageName, livingEntity.getRoomResp());
                        // Only moduleName gates tracking; groupId and the page name come from the
                        // last setTrackInfo call.
                        if (moduleName != null) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("living_room", String.valueOf(livingEntity.getRoomResp().getRoomId()));
                            map.put("group", String.valueOf(groupId));
                            map.put("user", String.valueOf(livingEntity.getRoomResp().getUid()));
                            // Sent with category consume and label "1", plus the room id, group id
                            // and host uid as extras.
                            trackEvent("consume", "livezone_click", "1", map);
                        }
                    } else {
                        //jump to KilaLiveFeed page.
                        ContainerActivity.startFragment(context, KilaLiveFeedFragment.class, null);
                        StatisticsUtils.reportEvent(context,"morezhibo_btn_click");
                    }
                }
            }
        });

    }

    /**
     * Builds and commits one analytics record with the module and page fields from setTrackInfo.
     */
    private void trackEvent(String category, String action, String lable, HashMap<String, String> map) {
        AnalyticsManager.getInstance().builder(category, action).setLabel(lable).setModuleName(moduleName).setPageName(pageName).setExtras(map).commit();
    }

    /**
     * Should run before taps are to be tracked; passing a null moduleName turns livezone_click
     * tracking off.
     */
    public void setTrackInfo(String moduleName, String pageName, int groupId) {
        this.moduleName = moduleName;
        this.pageName = pageName;
        this.groupId = groupId;
    }

    /**
     * live lane view holder
     */
    public static class LiveLaneViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatar;
        TextView nickname;
        ImageView roomStatus;
        ImageView roomStatusBefore;
        View liveBackground;
        View moreIcon;

        /**
         * Views are found by ID, so every layout used with this holder, the smaller lane layout
         * included, must define these IDs.
         */
        public LiveLaneViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            roomStatus = itemView.findViewById(R.id.iv_room_status);
            roomStatusBefore = itemView.findViewById(R.id.iv_room_status_before);
            liveBackground = itemView.findViewById(R.id.fl_bg);
            moreIcon = itemView.findViewById(R.id.iv_more);
        }
    }
}
