/*
 * Shows a list of voice actors in a RecyclerView, one row per DataCVInfo, with avatar, name, role,
 * identification badges, a follow button and a live badge. The base adapter calls
 * onCreateItemViewHolder to inflate rows and bindClickListeners to fill them, and realPosition is
 * the index into dataList. A tap on a row, or on the avatar of a live actor, goes to the
 * CvItemClickListener set through setItemClickListener. A follow result flips the actor's stored
 * follow flag and posts a FollowChangeEvent on the default EventBus so that other screens can
 * update.
 */
package com.solrino.radio.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCVInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;

import de.greenrobot.event.EventBus;

/**
 * 演员列表适配器
 *
 */
public class CvListAdapter extends BaseRecyclerAdapter<DataCVInfo> {

    /**
     * Used to turn dp into pixels, and to tag posted follow events with the hosting Activity's
     * hash code when the context is an Activity.
     */
    private Context context;

    /**
     * Receives row taps and live-avatar taps; while it is null, taps do nothing.
     */
    private CvItemClickListener itemClickListener;

    /**
     * Inner gender border width for avatars: 2.5 dp, turned into pixels once at construction by
     * DensityUtils.
     */
    private int avatarSpacing;

    public CvListAdapter(Context context) {
        this.context = context;
        this.avatarSpacing = DensityUtils.dp2px(this.context, 2.5f);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets the RecyclerView's layout
        // params while the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.radio_item_actor_list_item, parent, false);
        return new CvViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, final int realPosition) {
        CvViewHolder cvViewHolder = (CvViewHolder) holder;
        // Indexed by realPosition, not position; the same index is captured in both click
        // callbacks and handed to bindFollowButton.
        final DataCVInfo info = dataList.get(realPosition);
        if (cvViewHolder != null && info != null) {
            cvViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // A plain row tap passes a null room, which lets the listener tell it
                        // apart from a tap on a live avatar.
                        itemClickListener.onCvItemClick(info, realPosition, null);
                    }
                }
            });

            // The actor's user record; when it is null the row falls back to a bare avatar with no
            // badges, no follow button and no live state.
            DataLogin cvUser = info.getCvResp();
            // A reused row must not keep the avatar click of an earlier live actor.
            cvViewHolder.avatarView.getAvatarIv().setOnClickListener(null);
            cvViewHolder.avatarView.getAvatarIv().setClickable(false);
            cvViewHolder.nameView.setText(info.getCvNickname());
            cvViewHolder.detailView.setText(info.getRole());

            if (cvUser != null) {
                cvViewHolder.identificationLayout.setVisibility(View.VISIBLE);
                cvViewHolder.identificationLayout.setUserData(cvUser);
                // Writes the actor's head URL into the list item's own DataLogin before setData,
                // so the avatar shows that image; the change stays on the list item.
                cvUser.setHeadPortraitUrl(info.getCvHeadUrl());
                cvViewHolder.avatarView.setData(cvUser);
                cvViewHolder.avatarView.setGenderInnerBorder(cvUser.getGender(), avatarSpacing);

                //绑定关注按钮
                cvViewHolder.followButton.setVisibility(View.VISIBLE);
                // The row index is captured so postFollowChanged can find this actor again when
                // the follow result comes back.
                bindFollowButton(cvViewHolder.followButton, cvUser.isFollowed(), cvUser.getId(), realPosition);

                //直播状态
                final DataLiveRoomInfo liveRoomInfo = cvUser.getRoomResp();
                // Only a room whose status is 4 shows the live badge and makes the avatar
                // tappable; any other status, or a missing room, hides the badge.
                if (liveRoomInfo != null && liveRoomInfo.getStatus() == 4) {
                    cvViewHolder.livingContainer.setVisibility(View.VISIBLE);
                    cvViewHolder.livingCover.setBackgroundResource(com.solrino.base.R.drawable.living_status_anim);
                    // The background must come from the animation resource set just above; the
                    // cast relies on that drawable being an AnimationDrawable.
                    AnimationDrawable drawable = ((AnimationDrawable) cvViewHolder.livingCover.getBackground());
                    drawable.start();

                    //设置点击事件
                    cvViewHolder.avatarView.getAvatarIv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                // Passes the room so the listener can act on the live room rather
                                // than on the plain row.
                                itemClickListener.onCvItemClick(info, realPosition, liveRoomInfo);
                            }
                        }
                    });

                } else {
                    cvViewHolder.livingContainer.setVisibility(View.GONE);
                }

            } else {
                // A throwaway user that carries only the head URL, so the avatar view still loads
                // an image without a real account.
                DataLogin temp = new DataLogin();
                temp.setHeadPortraitUrl(info.getCvHeadUrl());
                cvViewHolder.avatarView.setData(temp);
                // Gender 0 is passed because there is no user record to read a gender from.
                cvViewHolder.avatarView.setGenderInnerBorder(0, avatarSpacing);
                cvViewHolder.identificationLayout.setVisibility(View.GONE);
                cvViewHolder.followButton.setVisibility(View.GONE);
                cvViewHolder.livingContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sets the button's starting state and binds it to follow requests for otherId; of the three
     * callbacks only onFollowResult acts, and it does so through postFollowChanged.
     */
    private void bindFollowButton(AttentionButton followButton, boolean isFollowed,
                                  long otherId, final int position) {
        followButton.setFollowed(isFollowed);
        followButton.setTag(position);

        followButton.bindFollow(otherId, new AttentionButton.AttentionChangeListener() {
            @Override
            public void onFollowResult(boolean isSuccess, boolean followed) {
                // Runs on every follow result, whether isSuccess is true or false.
                postFollowChanged(position);
            }

            @Override
            public void onFollowClick(boolean followed) {

            }

            @Override
            public String getRequestPage() {
                // Page name sent with the follow request; it is the same string CvListPresenter
                // sends when loading the list.
                return "Android_ActorListActivity";
            }
        });
    }

    /**
     * Flips the cached follow flag of the actor at position and announces the new value. It
     * returns early when the list is null, the index is outside 0..size-1, or the item or its user
     * record is null; with 3 items, for example, position 3 is ignored.
     */
    private void postFollowChanged(int position) {
        if (dataList == null) {
            return;
        }
        if (position < 0 || position > (dataList.size() - 1)) {
            return;
        }
        DataCVInfo info = dataList.get(position);
        if (info == null) {
            return;
        }
        DataLogin cvinfo = info.getCvResp();
        if (cvinfo == null) {
            return;
        }
        boolean isFollowed = cvinfo.isFollowed();
        // The new state is the inverse of the cached flag, not the followed value reported by the
        // button; the same inverted value goes into the event.
        cvinfo.setFollowed(!isFollowed);
        FollowChangeEvent event = new FollowChangeEvent();
        event.setFollowed(!isFollowed);
        // Refresh type 100 and the follow content type are fixed values that this adapter sends
        // every time.
        event.setRefreshType(100);
        event.setUid(cvinfo.getId());
        event.setContentType(FollowChangeEvent.ContentType.ContentTypeFollow);

        // 如果是 Activity，设置 fromActivity
        if (context instanceof Activity) {
            // The Activity hash code marks which screen posted the event; a context that is not an
            // Activity leaves it unset.
            event.setFromActivity(((Activity) context).hashCode());
        }

        // 通知其他页面关注状态已改变
        EventBus.getDefault().post(event);
    }


    /**
     * Looks up the row's views once; the badge click handlers are set here because they need only
     * the row's own context, not the bound item.
     */
    static class CvViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatarView;
        TextView nameView;
        TextView detailView;
        AttentionButton followButton;
        View dividerView;
        UserIdentificationInfoLayout identificationLayout;
        View livingContainer;
        ImageView livingCover;

        public CvViewHolder(View v) {
            super(v);
            avatarView = (AvatarImageView) v.findViewById(R.id.iv_fans_head);
            nameView = (TextView) v.findViewById(R.id.tv_fans_name);
            detailView = (TextView) v.findViewById(R.id.tv_fans_detail);
            followButton = (AttentionButton) v.findViewById(R.id.tv_item_status);
            dividerView = v.findViewById(R.id.view_divider);
            identificationLayout = (UserIdentificationInfoLayout) v.findViewById(R.id.level_layout);
            livingContainer = v.findViewById(R.id.fl_living_container);
            livingCover = (ImageView) v.findViewById(R.id.iv_living_cover);

            identificationLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onUserLevelClick(long userId) {
                    // Each badge tap opens a deep link, or the member center, for the user id that
                    // the layout supplies.
                    SchemeJumpUtil.openUrl(v.getContext(), DeepLinkBuilder.buildUserLevelCenterUrl(userId));
                }

                @Override
                public void onMemberClick(long userId) {
                    ServiceHub.getInstance().getFrameworkService().jumpToMemberCenter(v.getContext(), userId, false);
                }

                @Override
                public void onMedalClick(Context context, DataLogin dataLogin) {
                    SchemeJumpUtil.openUrl(v.getContext(), DeepLinkBuilder.buildUserMedalListUrl(dataLogin.getId(), dataLogin.getNickname()));
                }

                @Override
                public void onIdentificationClick() {

                }
            });
        }
    }

    /**
     * Can be set or replaced at any time; the click handlers read the field when a tap happens, so
     * rows that are already bound use the new listener.
     */
    public void setItemClickListener(CvItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * liveRoomInfo is null for row taps and set for taps on a live actor's avatar.
     */
    public interface CvItemClickListener {
        void onCvItemClick(DataCVInfo cvInfo, int position, DataLiveRoomInfo liveRoomInfo);
    }
}
