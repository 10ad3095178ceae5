/*
 * Binds a list of fans, each row showing the user's identity badges, avatar with a gender-based
 * inner border, nickname, introduction and a follow button. A follow tap sends an analytics event,
 * and the button is tied to the user's id through bindTarget. When the button reports a result
 * with needToast set, the adapter flips the row's stored follow flag and posts
 * FollowStateChangedEvent on the default EventBus. Row taps go to an OnFanClickListener, and badge
 * taps inside a row open a live room, a room or the user's profile.
 */
package com.solrino.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.event.FollowStateChangedEvent;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.config.DeepLinkBuilder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * @desc 粉丝列表adpater
 */
public class FansListAdapter extends BaseRecyclerAdapter<DataFansBean> {

    /**
     * Used to convert dp to pixels and, when it implements PageIdProvider, to name the current and
     * source pages in analytics events.
     */
    private Context context;
    private FansListAdapter.OnFanClickListener listener;

    public FansListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.group_activity_my_fans_item, parent, false);
        return new FansViewHolder(view);
    }

    /**
     * Binds the whole row, not only listeners: badges, avatar, texts and follow state as well. A
     * bean whose user is null is skipped.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType, final int position) {
        FansViewHolder viewHolder = (FansViewHolder) holder;
        DataFansBean bean = getDataList().get(position);
        if (bean != null) {
            final DataLogin info = bean.getUser();
            if (info == null) {
                return;
            }
            viewHolder.levelLayout.setUserInfo(info);
            viewHolder.avatar.setData(info);
            // 按性别添加头像内边框
            viewHolder.avatar.setGenderInnerBorder(info.getGender(), DensityUtils.dip2px(context, 2.5f));
            viewHolder.nameText.setText(info.getNickname());

            viewHolder.detailText.setText(info.getIntroduction());
            // The follow button is keyed by getId, while the row tap below reports getUid.
            bindFollowButton(viewHolder.attentionButton, bean.isFollow(), info.getId(), position);
            // The row handler is attached only if a listener is already set when the row binds, so
            // setOnFanClickListener has to be called before data is shown, and rows bound earlier
            // get no handler.
            if (listener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFanClick(position, info.getUid());
                    }
                });
            }
        }
    }

    /**
     * position is captured at bind time, so both callbacks check it against the current list,
     * which may have shrunk by the time a tap or result arrives.
     */
    private void bindFollowButton(AttentionButton button, boolean isFollow, long targetId, final int position) {
        button.setFollowed(isFollow);
        button.setTag(position);
        button.setClickCallback(new AttentionButton.ClickCallback() {

            @Override
            public void onAttentionClick(AttentionButton view, boolean followed) {
                if (dataList == null || dataList.size() <= 0) {
                    return;
                }
                if (position < 0 || position >= dataList.size()) {
                    return;
                }
                DataFansBean dataFansBean = dataList.get(position);

                HashMap<String, String> relationMap = new HashMap<>();

                if (dataFansBean != null && dataFansBean.getUser() != null) {
                    relationMap.put("user", String.valueOf(dataFansBean.getUser().getId()));
                }
                // followed true yields unfollow_click and false yields follow_click. The relation
                // map holds the target's id, or is empty when the bean or its user is null.
                AnalyticsManager.EventBuilder eventBuilder = AnalyticsManager.getInstance().builder("relation", followed ? "unfollow_click" : "follow_click").setRelationMap(relationMap).setEventLabel("1");
                // Page names are added only when the adapter's context is a PageIdProvider.
                if (context instanceof PageIdProvider) {
                    eventBuilder.setNowPageName(((PageIdProvider) context).getUxaPageId()).setSourcePageName(((PageIdProvider) context).getSourcePageId());

                }
                eventBuilder.send();
            }
        });
        button.bindTarget(targetId, new AttentionButton.AttentionChangeListener() {
            @Override
            public void onFollowChanged(boolean isFollowd) {

            }

            @Override
            public void onFollowResult(boolean isFollowd, boolean needToast) {
                // Only results flagged needToast update the local flag; onFollowChanged is empty,
                // so other changes leave the row data as it is.
                if (needToast) {
                    toggleFollow(position);
                }
            }

            @Override
            public String getRequestPage() {
                // Fixed page tag handed to the button for its follow request.
                return "Android_MyFansListActivity";
            }
        });

    }

    /**
     * Flips the stored follow flag so the next bind of that row shows the new state, then posts
     * FollowStateChangedEvent. An out-of-range position skips the flip but still posts the event;
     * a null list skips both.
     */
    private void toggleFollow(int position) {
        if (null == dataList) {
            return;
        }
        if (position >= 0 && position <= dataList.size() - 1) {
            boolean isFollowed = dataList.get(position).isFollow();
            dataList.get(position).setFollow(!isFollowed);
        }
        EventBus.getDefault().post(new FollowStateChangedEvent());
    }

    class FansViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatar;
        TextView nameText;
        TextView detailText;
        AttentionButton attentionButton;
        View dividerView;
        UserIdentificationInfoLayout levelLayout;

        public FansViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.iv_fans_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_fans_name);
            detailText = (TextView) itemView.findViewById(R.id.tv_fans_detail);
            attentionButton = (AttentionButton) itemView.findViewById(R.id.tv_item_status);
            dividerView = itemView.findViewById(R.id.view_divider);
            levelLayout = itemView.findViewById(R.id.level_layout);
            // Room badges open through the framework service with the context from
            // AppContextHolder. A user tap opens a profile deep link built from the uid and
            // nickname, and a null user is ignored. Identification taps do nothing.
            levelLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onLiveRoomClick(long roomId) {
                    ServiceHub.getInstance().getFrameworkService().openLiveRoom(AppContextHolder.getInstance().getContext(), roomId);
                }

                @Override
                public void onRoomClick(long roomId) {
                    ServiceHub.getInstance().getFrameworkService().openRoom(AppContextHolder.getInstance().getContext(), roomId, false);
                }

                @Override
                public void onIdentificationClick() {
                }

                @Override
                public void onUserClick(Context context, DataLogin dataLogin) {
                    if (dataLogin != null) {
                        SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserUrl(dataLogin.getUid(), dataLogin.getNickname()));
                    }
                }
            });
        }
    }

    @Override
    protected boolean shouldShowNoMore() {
        return true;
    }

    public void setOnFanClickListener(FansListAdapter.OnFanClickListener listener) {
        this.listener = listener;
    }

    public interface OnFanClickListener {
        void onFanClick(int position, long uid);
    }
}
