/*
 * Binds each cast member of a novel into a row: avatar with a gender-based inner border, nickname,
 * role name, identification badges, a follow button and, for one room status, an animated live
 * marker whose avatar tap enters the room. A row tap opens the actor's profile, and a badge tap
 * opens the level, guardian or medal page. When a follow result is flagged as coming from the
 * network, the adapter flips the follow flag in its own data and posts a FollowChangeEvent stamped
 * with its Activity's hashCode, which ActorListActivity uses to skip its own events.
 */
package com.solrino.novel.read.details.actor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelActor;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ActorListAdapter extends BaseRecyclerAdapter<DataNovelActor> {

    /**
     * Used for dp conversion, statistics and deep links. In toggleFollow it also supplies the
     * publisher hash, but only when it is an Activity.
     */
    private Context mContext;
    /**
     * Reported as the novel id in the live-room click statistics.
     */
    private long novelId;

    public ActorListAdapter(Context mContext,long novelId) {
        this.mContext = mContext;
        this.novelId = novelId;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int listViewType) {
        View view = inflater.inflate(R.layout.activity_novel_actors_item, parent, false);
        return new ActorViewHolder(view);
    }

    /**
     * Binds content as well as listeners. dataPos is the index into dataList, and it is also
     * handed to the follow button.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int dataPos) {
        ActorViewHolder actorViewHolder = (ActorViewHolder) holder;
        final DataNovelActor itemData = dataList.get(dataPos);
        // A null entry or a null user ends binding before any view of the row is touched.
        if (actorViewHolder == null || itemData == null) {
            return;
        }

        final DataLogin userResp = itemData.getUserResp();
        if (userResp == null) {
            return;
        }
        actorViewHolder.identificationLayout.bindUser(userResp);

        actorViewHolder.avatarView.setData(userResp);
        // The border width is 2.5 dp converted to pixels for this device.
        actorViewHolder.avatarView.setGenderInnerBorder(userResp.getGender(), DensityUtils.dip2px(mContext, 2.5f));

        actorViewHolder.nameView.setText(userResp.getNickname());
        actorViewHolder.detailView.setText(itemData.getRoleName());

        // Passing dataPos lets toggleFollow find the same entry later, once the follow request has
        // finished.
        bindFollowButton(actorViewHolder.followButton, userResp.isFollowed(), userResp.getId(), dataPos);

        /**
         * 直播点击事件
         */
        final DataLiveRoomInfo roomInfo = userResp.getRoomResp();
        // Only room status 4 shows the marker and makes the avatar enter the room. A missing room
        // or any other status hides the marker.
        if (roomInfo != null && roomInfo.getStatus() == 4) {
            actorViewHolder.livingContainer.setVisibility(View.VISIBLE);
            actorViewHolder.livingCover.setBackgroundResource(com.solrino.base.R.drawable.living_status_anim);
            // The background that was just set is an AnimationDrawable, and it has to be started
            // explicitly to play.
            AnimationDrawable animationDrawable = (AnimationDrawable) actorViewHolder.livingCover.getBackground();
            animationDrawable.start();
            // This listener is only set in the live branch; the other branch clears it, so a
            // recycled holder does not keep it after the user goes offline.
            actorViewHolder.avatarView.getAvatarIv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roomInfo == null) {
                        return;
                    }
                    // The statistics event carries the novel id and the room id as strings. The
                    // live module then opens the room under this screen's page name.
                    Map<String, String> map = new HashMap<>();
                    map.put("novelid", String.valueOf(novelId));
                    map.put("liveroomid", String.valueOf(roomInfo.getRoomId()));
                    StatisticsUtils.onEvent(mContext, "novdetails2_anchorlive_click", map);
                    ServiceHub.getInstance().getLiveModuleService()
                            .enterLiveRoom(mContext, ActorListActivity.PAGE_NAME, roomInfo.getRoomId(), 13006L);
                }
            });
        } else {
            actorViewHolder.livingContainer.setVisibility(View.GONE);
            actorViewHolder.avatarView.getAvatarIv().setOnClickListener(null);
            actorViewHolder.avatarView.getAvatarIv().setClickable(false);
        }

        /**
         * 跳转主页点击事件
         */
        actorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile by uid, which is the same target the activity's item listener
                // uses.
                SchemeJumpUtil.openUrl(mContext, DeepLinkBuilder.buildUserInfoOnlyUrl(userResp.getUid()));
            }
        });
    }

    /**
     * Looks up every row view once, when the holder is created. The badge listener is also set
     * here, so it is not replaced on rebind and it works only from the uid or user it is given.
     */
    static class ActorViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatarView;
        TextView nameView;
        TextView detailView;
        AttentionButton followButton;
        View divider;
        UserIdentificationInfoLayout identificationLayout;
        View livingContainer;
        ImageView livingCover;

        public ActorViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            avatarView = itemView.findViewById(R.id.iv_fans_head);
            nameView = itemView.findViewById(R.id.tv_fans_name);
            detailView = itemView.findViewById(R.id.tv_fans_detail);
            followButton = itemView.findViewById(R.id.tv_item_status);
            divider = itemView.findViewById(R.id.view_divider);
            identificationLayout = itemView.findViewById(R.id.level_layout);
            livingContainer = itemView.findViewById(R.id.fl_living_container);
            livingCover = itemView.findViewById(R.id.iv_living_cover);
            // The level and guardian callbacks use the context of the row's view, while the medal
            // callback uses the context passed to it.
            identificationLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onLevelClick(long uid) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("uid", uid);
                    SchemeJumpUtil.openUrl(context,
                            DeepLinkBuilder.buildUserLevelCenterUrl(uid));
                }

                @Override
                public void onGuardianClick(long uid) {
                    SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildGuardianGroupUrl(uid));
                }

                @Override
                public void onMedalClick(Context context, DataLogin userInfo) {
                    SchemeJumpUtil.openUrl(context,
                            DeepLinkBuilder.buildUserMedalListUrl(userInfo.getUid(), userInfo.getNickname()));
                }

                @Override
                public void onIdentificationEmpty() {

                }
            });
        }
    }

    /**
     * Shows the stored follow state, tags the button with the data position and registers the
     * actor's id as the follow target. The page name string has the same value as
     * ActorListActivity.PAGE_NAME.
     */
    private void bindFollowButton(AttentionButton followButton, boolean isFollowed, long receiveId, final int positon) {
        final String currentPage = "Android_ActorListActivity";
        followButton.setFollowed(isFollowed);
        followButton.setTag(positon);
        followButton.bindFollowTarget(receiveId, new AttentionButton.AttentionChangeListener() {
            @Override
            public void onFollowRequest(boolean isFollowed) {

            }

            @Override
            public void onFollowChanged(boolean isFollowed, boolean isRecoverFromNet) {
                // Only changes flagged isRecoverFromNet are logged and applied to the model; any
                // other change leaves dataList as it is.
                if (isRecoverFromNet) {
                    Map map = new HashMap<>();
                    // Logs the actor's id, read from dataList at the bound position, before
                    // toggleFollow flips the flag.
                    map.put("uid", dataList.get(positon).getUserResp().getId());
                    StatisticsUtils.onEvent(mContext, "novdetails2_uidfollow_click", map);
                    toggleFollow(positon);
                }
            }

            @Override
            public String getRequestPage() {
                return currentPage;
            }
        });
    }

    /**
     * 修改dataList内指定entry，并且发送数据变动的消息
     * @param positon position in data list
     */
    private void toggleFollow(int positon) {
        if (null == dataList) {
            return;
        }
        // Example: with 3 entries the valid positions are 0 to 2, so a position of 3 or -1 returns
        // here.
        if (positon < 0 || positon > dataList.size() - 1) {
            return;
        }
        DataNovelActor mData = dataList.get(positon);
        if (null == mData) {
            return;
        }
        DataLogin userInfo = mData.getUserResp();
        if (null == userInfo) {
            return;
        }

        // The stored flag is inverted instead of copied from the listener's isFollowed, and the
        // event then carries the new value.
        boolean isFollowed = userInfo.isFollowed();
        userInfo.setFollowed(!isFollowed);

        FollowChangeEvent followChangeEvent = new FollowChangeEvent();
        followChangeEvent.setFollowed(!isFollowed);
        followChangeEvent.setRequestCode(100);
        followChangeEvent.setUid(userInfo.getId());
        followChangeEvent.setContentType(FollowChangeEvent.ContentType.ContentTypeFollow);
        // ActorListActivity.onEventMainThread compares this hash with its own to skip reloading
        // for changes made in its rows. The hash is set only when the context is an Activity.
        if (mContext instanceof Activity) {
            followChangeEvent.setPublisherHashCode(((Activity) mContext).hashCode());
        }
        // Posted on the default EventBus, so every subscriber to FollowChangeEvent receives it.
        EventBus.getDefault().post(followChangeEvent);
    }
}
