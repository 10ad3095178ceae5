/*
 * Shows recommended anchors grouped under tags. Each outer row holds a tag title and a nested
 * vertical list of up to ten anchors, each with a follow button. The outer bind passes the group's
 * anchors to an inner adapter that each holder creates on first use. It sizes the nested list to
 * its row count and recounts followed anchors across all groups into followedCount. Follow results
 * from AttentionButton update the anchor's is_followed flag and that shared counter, and a
 * successful follow opens the notification guide dialog.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataRecomdAttention;
import com.solrino.base.bean.data.DataRecomdAttentions;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.view.GuideOpenNotificationDialog;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

/**
 * 入口 引导关注通知开播Adapter
 */
public class GuideFollowAnchorAdapter extends BaseRecyclerAdapter<DataRecomdAttentions> {
    /**
     * Counts followed anchors across all groups; binding recounts it and follow results in the
     * inner lists add or subtract.
     */
    public int followedCount;
    private Context context;
    /**
     * Page name that getRequestPage hands to AttentionButton for every follow request made in the
     * inner lists.
     */
    private String requestPage = "";

    /**
     * Fixed height of one inner anchor row in dp; the nested list's height is this value times the
     * number of rows shown.
     */
    private static final int ITEM_HEIGHT_DP = 87;

    public GuideFollowAnchorAdapter(Context context, String requestPage) {
        this.context = context;
        this.requestPage = requestPage;
    }

    @Override
    public int getDataCount() {
        return super.getDataCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guide_follow_anchor, parent, false);
        return new AnchorGroupViewHolder(itemView);
    }

    /**
     * Fills one tag group. Rows whose group is null, or whose anchor list is null, get only the
     * base-class call at the end.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AnchorGroupViewHolder) {
            DataRecomdAttentions group = getItem(position);
            if (group != null && group.getLivingAnchorsRankInfoList() != null) {
                AnchorGroupViewHolder holder = (AnchorGroupViewHolder) viewHolder;

                // The tag title is set only when the group has a non-empty name.
                if (!TextUtils.isEmpty(group.getTagName())) {
                    holder.tvTagName.setText(group.getTagName());
                }

                List<DataRecomdAttention> anchorList = group
                        .getLivingAnchorsRankInfoList();
                if (anchorList != null) {
                    // Replaces this holder's inner adapter data with the group's anchors before
                    // the counter is rebuilt.
                    holder.bindAnchors(group.getLivingAnchorsRankInfoList());
                    // The count is rebuilt from all groups on every bind, so rebinding a row does
                    // not add its followed anchors again.
                    followedCount = 0;
                    // Walks every group, not only the one being bound. For example, groups with 2
                    // and 1 followed anchors give followedCount 3 after any single bind.
                    for (int g = 0; g < getDataCount(); g++) {
                        DataRecomdAttentions item = getItem(g);
                        if (item == null || item.getLivingAnchorsRankInfoList() == null) {
                            continue;
                        }
                        for (int i = 0; i < item.getLivingAnchorsRankInfoList().size(); i++) {
                            if (item.getLivingAnchorsRankInfoList().get(i).getIs_followed() == 1) {
                                followedCount++;
                            }
                        }
                    }
                }

                // Only the last group hides its divider; with 3 groups that is position 2.
                holder.divider.setVisibility(position == getDataCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }
        // The base-class bind runs after the row is filled, whatever the type check found.
        super.onBindItemViewHolder(viewHolder, position);
    }

    /**
     * Holds one tag group's views and owns a nested adapter, so a recycled holder reuses its inner
     * adapter with new data.
     */
    private class AnchorGroupViewHolder extends RecyclerView.ViewHolder {
        TextView tvTagName, tvTagColor;
        View tvMore, divider;
        View rlMore;
        RecyclerView rvAnchors;
        InnerAnchorAdapter innerAdapter;

        AnchorGroupViewHolder(View itemView) {
            super(itemView);
            tvTagName = (TextView) itemView.findViewById(R.id.tv_find_anchor_tag_name);
            tvTagColor = (TextView) itemView.findViewById(R.id.tv_find_anchor_tag_color);
            rlMore = (RelativeLayout) itemView.findViewById(R.id.rl_container_more);
            tvMore = itemView.findViewById(R.id.tv_find_anchor_more);
            divider = itemView.findViewById(R.id.div_find_anchor);
            rvAnchors = (RecyclerView) itemView.findViewById(R.id.rv_find_anchor_inter);
            // Each nested list gets its own vertical layout manager, set once per holder.
            rvAnchors.setLayoutManager(new LinearLayoutManager(context));
        }

        private void initInnerAdapter() {
            innerAdapter = new InnerAnchorAdapter();
            rvAnchors.setAdapter(innerAdapter);
        }

        /**
         * Caps the inner list at the first ten anchors and sets the RecyclerView height to fit
         * exactly that many rows. For 4 anchors the height is 4 × 87 = 348 dp, converted to
         * pixels. For 12 anchors only the first 10 are shown, at 870 dp. An empty list gives
         * height 0.
         */
        void bindAnchors(List<DataRecomdAttention> anchors) {
            if (innerAdapter == null) {
                initInnerAdapter();
            }

            ViewGroup.LayoutParams layoutParams = rvAnchors.getLayoutParams();
            if (anchors.size() > 10) {
                // The rows hold the same anchor objects the outer recount reads, so is_followed
                // changes made by follow callbacks are seen by the next recount.
                innerAdapter.setData(anchors.subList(0, 10));
                layoutParams.height = DensityUtils.dip2px(context, 10 * ITEM_HEIGHT_DP);
            } else {
                innerAdapter.setData(anchors);
                layoutParams.height = DensityUtils.dip2px(context, anchors.size() * ITEM_HEIGHT_DP);
            }

            rvAnchors.setLayoutParams(layoutParams);
        }

        /**
         * Binds the anchor rows of one group. Follow callbacks reach the outer adapter's
         * followedCount, context and requestPage.
         */
        private class InnerAnchorAdapter extends BaseRecyclerAdapter<DataRecomdAttention> {
            InnerAnchorAdapter() {
            }

            @Override
            public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_guide_follow_anchor_inter, parent, false);
                return new InnerAnchorViewHolder(itemView);
            }

            /**
             * Fills one anchor row: avatar, name, an intro line, a counts line, VIP and live
             * markers, and a follow button that is hidden on the viewer's own entry.
             */
            @Override
            public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                DataRecomdAttention anchor = getItem(position);

                if (anchor != null) {
                    InnerAnchorViewHolder holder = (InnerAnchorViewHolder) viewHolder;
                    ImageLoader.displayImage(anchor.getPortraitUrl(), holder.ivAvatar, R.drawable.pic_me_avatar);
                    setTextSafely(holder.tvNickname, anchor.getNickName());

                    // The intro text falls back in order: recommend reason, then VIP info, then
                    // introduction, with the no_introduction string passed as the default.
                    if (!TextUtils.isEmpty(anchor.getRecommendReason())) {
                        holder.tvIntro.setText(anchor.getRecommendReason());
                    } else if (!TextUtils.isEmpty(anchor.getVipInfo())) {
                        holder.tvIntro.setText(anchor.getVipInfo());
                    } else {
                        setTextOrDefault(holder.tvIntro, anchor.getIntroduction(),
                                context.getString(R.string.no_introduction));
                    }

                    // With statistic info the line shows the room number and the formatted
                    // follower count. Without it, the live count and the formatted register days
                    // fill a different template.
                    if (anchor.getStatisticInfo() != null) {
                        holder.tvNumber.setText(String.format(
                                context.getString(R.string.anchor_live_fans_number),
                                anchor.getStatisticInfo().getRoomNumber(),
                                NumberFormatUtils.formatNumber(anchor.getStatisticInfo().getFollowerNumber())));
                    } else {
                        holder.tvNumber.setText(String.format(
                                context.getString(R.string.guide_follow_anchor_number),
                                anchor.getLiveCount(),
                                NumberFormatUtils.formatNumber(anchor.getRegisterDays())));
                    }

                    // The VIP badge is shown only when isVip is 1; any other value hides it.
                    holder.ivVip.setVisibility(anchor.getIsVip() == 1 ? View.VISIBLE : View.GONE);
                    // The logged-in uid is turned into a string so it can be compared with the
                    // string hostId.
                    String myUid = LoginInfoManager.getInstance().getUid() + "";
                    String hostId = anchor.getHostId();
                    if (!TextUtils.isEmpty(hostId)) {
                        // The viewer's own entry hides the follow button. Other entries show it
                        // with the anchor's current follow state and bind a listener for this
                        // anchor.
                        if (myUid.equals(hostId)) {
                            holder.btnFollow.setVisibility(View.GONE);
                        } else {
                            holder.btnFollow.setVisibility(View.VISIBLE);
                            setFollowState(holder.btnFollow, anchor.getIs_followed() == 1);
                            bindFollowButton(holder.btnFollow, anchor, hostId);
                        }
                    }
                    // The last row of the inner list hides its divider.
                    holder.divider.setVisibility(position == getDataCount() - 1 ? View.GONE : View.VISIBLE);

                    // Room status 4 shows the living label; every other status hides it.
                    if (anchor.getRoomStatus() == 4) {
                        holder.tvLiving.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvLiving.setVisibility(View.GONE);
                    }
                }

                super.onBindItemViewHolder(viewHolder, position);
            }

            private void setFollowState(final AttentionButton follow, final boolean isFollow) {
                follow.setFollowed(isFollow);
            }

            /**
             * hostId must be numeric text, since Long.parseLong throws NumberFormatException
             * otherwise. The listener captures the anchor object of this bind.
             */
            private void bindFollowButton(final AttentionButton button,
                                          final DataRecomdAttention attention, String hostId) {
                button.bindUser(Long.parseLong(hostId), new AttentionButton.AttentionChangeListener() {
                    @Override
                    public void onFollowResult(boolean isFollowed, boolean success) {
                        // A failed request changes nothing: the flag, the counter and the button
                        // stay as they were.
                        if (success) {
                            if (isFollowed) {
                                attention.setIs_followed(1);
                                // Adjusts the outer counter directly. For example, 3 becomes 4 on
                                // a follow or 2 on an unfollow, until the next outer bind
                                // recounts.
                                followedCount++;

                                // Only a successful follow, not an unfollow, opens the
                                // notification guide dialog.
                                GuideOpenNotificationDialog.start(context);
                            } else {
                                attention.setIs_followed(0);
                                followedCount--;
                            }

                            // The button is set after the anchor flag, so a later rebind shows the
                            // same state.
                            setFollowState(button, isFollowed);
                        }
                    }

                    @Override
                    public String getRequestPage() {
                        return requestPage;
                    }

                    // Clicks need no handling here; only follow results are acted on.
                    @Override
                    public void onFollowClick(boolean isFollowed) {
                    }
                });
            }

            private class InnerAnchorViewHolder extends RecyclerView.ViewHolder {
                ImageView ivAvatar, ivVip;
                TextView tvNickname;
                TextView tvIntro, tvNumber, tvLiving;
                AttentionButton btnFollow;
                View divider;

                InnerAnchorViewHolder(View itemView) {
                    super(itemView);
                    ivAvatar = (ImageView) itemView.findViewById(R.id.iv_find_anchor_avatar_inter);
                    ivVip = (ImageView) itemView.findViewById(R.id.iv_find_anchor_is_anchor_inter);
                    tvNickname = (TextView) itemView.findViewById(R.id.tv_find_anchor_nickname_inter);
                    tvIntro = (TextView) itemView.findViewById(R.id.tv_find_anchor_intro_inter);
                    tvNumber = (TextView) itemView.findViewById(R.id.tv_find_anchor_num_inter);
                    btnFollow = (AttentionButton) itemView.findViewById(R.id.tv_find_anchor_follow_inter);
                    divider = itemView.findViewById(R.id.div_find_anchor_inter);
                    tvLiving = (TextView) itemView.findViewById(R.id.tv_find_anchor_is_living_inter);
                }
            }
        }
    }
}
