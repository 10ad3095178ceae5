/*
 * RecyclerView adapter for group member rows. Each row shows the member's identification badges,
 * an avatar with a gender border, the nickname, the introduction and a follow button. A row tap
 * goes to OnMemberClickListener. The follow button sends a relation analytics event on click.
 * After a successful follow change it flips the row's follow flag and posts
 * FollowStateChangedEvent on the default EventBus. The constructor's context is used for dp
 * conversion, analytics page ids and badge navigation.
 */
package com.solrino.group.groupdetail.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.event.FollowStateChangedEvent;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class GroupMemberAdapter extends BaseRecyclerAdapter<DataFansBean> {

    private OnMemberClickListener listener;
    /**
     * Used to convert dp, to read page ids when it implements PageIdProvider, and to open pages
     * from badge clicks.
     */
    private Context context;

    public GroupMemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater,
            ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.group_item_member,
                parent, false);
        return new MemberViewHolder(itemView);
    }

    /**
     * Fills the row as well as attaching listeners. A row whose bean or user is null is left
     * untouched, so a recycled holder keeps what it last showed.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType,
            final int position) {
        final MemberViewHolder memberHolder = (MemberViewHolder) holder;
        final DataFansBean memberBean = getDataList().get(position);
        if (memberBean != null) {
            final DataLogin user = memberBean.getUser();
            if (user != null) {
                memberHolder.identificationLayout.bindUser(user);
                memberHolder.avatarView.setData(user);
                memberHolder.avatarView.setGenderInnerBorder(user.getGender(),
                        DensityUtils.dp2px(context, 2.5F));
                memberHolder.nameText.setText(user.getNickname());

                memberHolder.detailText.setText(user.getIntroduction());

                // The follow button is keyed by the user's id, while the row click below reports
                // the uid.
                bindFollowButton(memberHolder.followButton, memberBean.isFollow(), user.getId(),
                        position);
                // The row listener is attached only if one was set before binding. It captures the
                // position at bind time.
                if (listener != null) {
                    memberHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onMemberClick(position, user.getUid());
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets the button's state, tags it with the row position and installs both callbacks. Each
     * callback captures the bind-time position, so it refers to that row index even if the list
     * changes later.
     */
    private void bindFollowButton(AttentionButton followButton, boolean isFollowed, long uid,
            int position) {
        followButton.setFollowed(isFollowed);
        followButton.setTag(position);

        followButton.setClickCallback(new AttentionButton.ClickCallback() {
            @Override
            public void onFollowClick(AttentionButton v, boolean isFollow) {
                // The click can arrive after the list has changed, so an out-of-range position
                // sends no event.
                if (dataList != null && dataList.size() > 0 && position >= 0 && position < dataList
                        .size()) {
                    DataFansBean itemData = dataList.get(position);
                    HashMap<String, String> map = new HashMap<>();
                    if (itemData != null && itemData.getUser() != null) {
                        map.put("user", String.valueOf(itemData.getUser().getId()));
                    }
                    // With isFollow true the action is unfollow_click, otherwise follow_click. For
                    // example, tapping an already-followed member reports unfollow_click. The
                    // label is "1", and the map carries the user id when it is available.
                    AnalyticsManager.EventBuilder builder =
                            AnalyticsManager.getInstance()
                                    .builder("relation", isFollow ? "unfollow_click" : "follow_click")
                                    .setRelationMap(map)
                                    .setEventLabel("1");
                    // Page names are added only when the host context provides them.
                    if (context instanceof PageIdProvider) {
                        builder.setNowPageName(((PageIdProvider) context).getUxaPageId())
                                .setSourcePageName(((PageIdProvider) context).getSourcePageId());
                    }
                    builder.send();
                }
            }
        });

        followButton.init(uid, new AttentionButton.AttentionChangeListener() {
            @Override
            public void onFollowChanged(boolean isFollow, boolean isSuccess) {
                // The local flag flips only on success, so a failed request leaves the row as it
                // was.
                if (isSuccess) {
                    toggleFollow(position);
                }
            }

            @Override
            public void onFollowRequest(boolean isFollow) {

            }

            @Override
            public String getRequestPage() {
                return "Android_MyFansListActivity";
            }
        });
    }

    /**
     * Inverts isFollow for an in-range position. It then posts FollowStateChangedEvent whenever
     * the list exists, so other screens can refresh their follow state.
     */
    private void toggleFollow(int position) {
        if (dataList == null) {
            return;
        }
        if (position >= 0 && position <= dataList.size() - 1) {
            boolean isFollow = dataList.get(position).isFollow();
            dataList.get(position).setFollow(!isFollow);
        }
        EventBus.getDefault().post(new FollowStateChangedEvent());
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean shouldShowNoMore() {
        return true;
    }

    /**
     * Holds a row's views; the badge listener is set once per holder here, not on each bind.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {

        AvatarImageView avatarView;
        TextView nameText;
        TextView detailText;
        AttentionButton followButton;
        View dividerView;
        UserIdentificationInfoLayout identificationLayout;

        public MemberViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_fans_head);
            nameText = view.findViewById(R.id.tv_fans_name);
            detailText = view.findViewById(R.id.tv_fans_detail);
            followButton = view.findViewById(R.id.tv_item_status);
            dividerView = view.findViewById(R.id.view_divider);
            identificationLayout = view.findViewById(R.id.level_layout);
            identificationLayout
                    .setOnUserIdentificationClickListener(new UserIdentificationInfoLayout
                            .OnUserIdentificationClickListener() {
                        @Override
                        public void onTagClick() {

                        }

                        // The level badge opens the VIP page for the given user id, using the
                        // adapter's context.
                        @Override
                        public void onLevelClick(long vipUserId) {
                            ServiceHub.getInstance().getFrameworkService()
                                    .openVipPage(context, vipUserId);
                        }

                        // The layout has no group badge that reports a group id; kept for one.
                        public void onGroupClick(long groupId) {
                            ServiceHub.getInstance().getFrameworkService()
                                    .openGroupPage(context, groupId, false);
                        }

                        // Uses the context handed to the callback, not the adapter's field.
                        @Override
                        public void onMedalClick(Context context, DataLogin dataLogin) {
                            ServiceHub.getInstance().getFrameworkService()
                                    .openIdentificationPage(context, dataLogin);
                        }
                    });
        }
    }

    /**
     * Implemented by the host. position is the row index at bind time, and uid is the member's
     * uid.
     */
    public interface OnMemberClickListener {

        void onMemberClick(int position, long uid);
    }
}
