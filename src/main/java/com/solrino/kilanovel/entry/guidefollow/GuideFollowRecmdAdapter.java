/*
 * Lists recommended users as cards with avatar, name, follower count, reason, tag label and a
 * follow toggle. Each bind fills the card and colours its side bar from a three-colour cycle. On
 * every card except the viewer's own it installs a click listener. The click reads the item's
 * current follow flag to choose between the unfollow and follow requests. Only a successful
 * response while the activity is alive flips that flag and restyles the button, so the item and
 * the button stay in step.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataRecmdCategory;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;

/**
 * 内容推荐Adapter
 */
public class GuideFollowRecmdAdapter extends BaseRecyclerAdapter<DataRecmdCategory> {
    /**
     * Bar colours in cycle order, picked by position % 3: positions 0 and 3 use the first, 1 and 4
     * the second, 2 and 5 the third.
     */
    private String[] colors = {"#FE879D", "#FCB932", "#FB5D51"};
    /**
     * Checked in the network callbacks, so a response that arrives after the activity is destroyed
     * does not touch its views.
     */
    private GuideFollowActivity activity;

    public GuideFollowRecmdAdapter(GuideFollowActivity context) {
        this.activity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guide_follow_recmd_category, parent, false);
        return new RecmdCategoryViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecmdCategoryViewHolder holder = (RecmdCategoryViewHolder) viewHolder;
        // Reads dataList directly by position, so the position must lie inside the list.
        final DataRecmdCategory category = dataList.get(position);

        if (category != null && category.getUserResp() != null) {
            ImageLoader.displayImage(category.getUserResp().getHeadPortraitUrl(), holder.ivHead,
                    R.drawable.pic_me_avatar);
            holder.tvNickname.setText(category.getUserResp().getNickname());
            // 关注人数
            holder.tvFollowNumber.setText("" + category.getUserResp().getStatisticInfo().getConcernNumber());
            holder.tvRecommend.setText(category.getRecommendReason());

            // Color.parseColor turns the picked hex string into a colour int; for example,
            // position 4 gives index 1.
            holder.tvBar.setBackgroundColor(Color.parseColor(colors[position % 3]));

            // The label is hidden when the tag is empty and made visible again otherwise, so a
            // recycled holder shows it when needed.
            if (!TextUtils.isEmpty(category.getUserTag())) {
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText(category.getUserTag());
            } else {
                holder.tvLabel.setVisibility(View.GONE);
            }

            // 是否是Vip
            if (category.getUserResp().getIsVip() == 1) {
                holder.ivVip.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike the GONE used for the label, keeps the VIP icon's space in the
                // layout.
                holder.ivVip.setVisibility(View.INVISIBLE);
            }

            // The button style comes from the item's flag on every bind, including the viewer's
            // own card, where the button is then hidden.
            updateFollowButton(holder.tvFollow, category.isFollow());
            // When the logged-in uid equals the user's id this is the viewer's own card; its
            // follow button is hidden and gets no new listener.
            if (LoginInfoManager.getInstance().getUid()
                    == category.getUserResp().getId()) {
                holder.tvFollow.setVisibility(View.GONE);
            } else {
                holder.tvFollow.setVisibility(View.VISIBLE);
                // A fresh listener is set on each bind, replacing the one left from the item this
                // recycled holder showed before.
                bindFollowClick(holder.tvFollow, category);
            }
        }
        super.onBindItemViewHolder(viewHolder, position);
    }

    /**
     * Followed: grey outline, grey text, no icon and the have-add text. Not followed: red text,
     * red add icon on the left and the add text.
     */
    private void updateFollowButton(TextView tvFollow, boolean isFollow) {
        if (isFollow) {
            tvFollow.setBackgroundResource(R.drawable.rect_st1_9b9898_c100);
            tvFollow.setTextColor(AppManager.getInstance().getContext().
                    getResources().getColor(R.color.color_9B9898));
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvFollow.setText(R.string.guide_follow_have_add);
        } else {
            tvFollow.setBackgroundResource(R.drawable.btn_follow_bg_gray);
            tvFollow.setTextColor(AppManager.getInstance().getContext().
                    getResources().getColor(R.color.color_FB5D51));
            tvFollow
                    .setCompoundDrawablesWithIntrinsicBounds(
                            tvFollow.getResources().getDrawable(
                                    R.drawable.icon_bro_add_red), null, null, null);
            tvFollow.setText(R.string.guide_follow_add);
        }
    }

    private void bindFollowClick(final TextView button, final DataRecmdCategory category) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is read when the card is clicked, and the item's follow flag at that
                // moment picks the request.
                long userId = category.getUserResp().getUid();

                // 取消关注
                if (category.isFollow()) {
                    // Both requests send the same source page string.
                    NetworkManager.getInstance().unfollowUser(userId,
                            "Android_GuideFollowActivity", new ResponseCallback<ResponseNoData>() {
                                @Override
                                public void completed(ResponseNoData data) {
                                    onUnfollowCompleted(data);
                                }

                                void onUnfollowCompleted(ResponseNoData data) {
                                    // The card changes only on a non-null successful response
                                    // while the activity exists; otherwise it keeps its old state.
                                    if (activity != null && !activity.isDestoryed() && data != null && data.isSuccess()) {
                                        updateFollowButton(button, false);
                                        category.setFollow(false);
                                    }
                                }

                                // Failures are ignored, so the card stays as it was.
                                @Override
                                public void failure(Throwable error) {

                                }
                            });
                }
                // 关注
                else {
                    NetworkManager.getInstance().followUser(userId,
                            "Android_GuideFollowActivity", new ResponseCallback<ResponseJoinGroupMsgData>() {
                                @Override
                                public void completed(ResponseJoinGroupMsgData data) {
                                    onFollowCompleted(data);
                                }

                                void onFollowCompleted(ResponseJoinGroupMsgData data) {
                                    // The same guard as for unfollow applies before the card is
                                    // marked followed.
                                    if (activity != null && !activity.isDestoryed() && data != null && data.isSuccess()) {
                                        updateFollowButton(button, true);
                                        category.setFollow(true);

                                        // After a follow, a group type of 1 together with a
                                        // non-null toast message shows that message.
                                        if (data.getData() != null && data.getData().getGroupType()
                                                == 1) {
                                            if (data.getData().getToastMessage() != null) {
                                                ToastUtils.showToast(data.getData().getToastMessage());
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void failure(Throwable error) {

                                }
                            });
                }
            }
        });
    }

    /**
     * Static, so holders keep no reference to the adapter; click listeners are set in bind
     * instead.
     */
    private static class RecmdCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvBar;
        ImageView ivHead, ivVip;
        TextView tvFollow;
        TextView tvNickname, tvFollowNumber, tvLabel, tvRecommend;

        RecmdCategoryViewHolder(View view) {
            super(view);
            tvBar = (TextView) view.findViewById(R.id.tv_item_guide_bar);
            ivHead = (ImageView) view.findViewById(R.id.iv_item_guide_follow_head);
            ivVip = (ImageView) view.findViewById(R.id.iv_item_guide_follow_VAuthentication);
            tvFollow = (TextView) view.findViewById(R.id.tv_item_guide_follow_attention);
            tvNickname = (TextView) view.findViewById(R.id.tv_item_guide_follow_nickName);
            tvFollowNumber = (TextView) view.findViewById(R.id.tv_item_guide_follow_number);
            tvLabel = (TextView) view.findViewById(R.id.tv_item_guide_follow_labelName);
            tvRecommend = (TextView) view.findViewById(R.id.tv_item_guide_follow_recommend);
        }
    }
}
