/*
 * Binds anchor rank entries to list rows showing avatar, VIP badge, name, intro line, live and fan
 * counts, and a follow button. Tapping the follow button changes its look at once and sends a
 * follow or unfollow request; the callbacks then either record the new state on the item or
 * restore the button. The source string is used only as the value of the follow-click statistics
 * event.
 */
package com.solrino.kilanovel.subtabanchor.moreachor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.view.GuideOpenNotificationDialog;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;

public class MoreAnchorRankAdapter extends BaseRecyclerAdapter<DataAnchorsRank> {
    private String source;
    /**
     * Used for the default intro string, the live/fans format string and the notification guide
     * shown after a follow.
     */
    private Context context;

    public MoreAnchorRankAdapter(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rooView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_anchor_rank, parent,
                false);
        return new AnchorViewHolder(rooView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnchorViewHolder anchorHolder = (AnchorViewHolder) holder;
        final DataAnchorsRank data = getItem(position);
        if (data != null) {
            ImageLoader.loadAvatar(data.getPortraitUrl(),
                    anchorHolder.avatarView, R.drawable.pic_me_avatar);
            // Rows are recycled, so each bind sets the badge explicitly to visible or gone.
            anchorHolder.vipView.setVisibility(data.getIsVip() == 1 ? View.VISIBLE : View.GONE);
            setText(anchorHolder.nameView, data.getNickName());
            // A non-empty VIP text takes the intro line; otherwise the introduction is passed to
            // setTextOrDefault together with a default description string.
            if (!TextUtils.isEmpty(data.getVipInfo())) {
                anchorHolder.introView.setText(data.getVipInfo());
            } else {
                setTextOrDefault(anchorHolder.introView,
                        data.getIntroduction(),
                        context.getString(R.string.other_user_desc_default));
            }
            DataStaticUserInfo userInfo = data.getStatisticInfo();
            if (userInfo != null) {
                // Both counts are narrowed to int before formatting, then fill the two
                // placeholders of the live/fans format string, live count first.
                String livingText = NumberFormatUtils.formatNumber((int) userInfo.getRoomNumber());
                String fansText = NumberFormatUtils.formatNumber((int) userInfo.getFollowerNumber());
                anchorHolder.fansView.setText(String.format(context.getString(R.string.anchor_live_fans_number_string),
                        livingText, fansText));
            }
            // The follow button is hidden on the logged-in user's own entry, with INVISIBLE so the
            // row keeps its layout; other entries show it, styled from is_followed, where 1 means
            // followed.
            DataLogin login = LoginInfoManager.getInstance().getLoginData();
            if (login != null) {
                if (login.getUid() == Long.parseLong(data.getHostId())) {
                    anchorHolder.followView.setVisibility(View.INVISIBLE);
                } else {
                    anchorHolder.followView.setVisibility(View.VISIBLE);
                    bindFollowButton(anchorHolder.followView, data.getIs_followed() == 1);
                }
            }
            // A new listener is attached on each bind so that the click acts on the item currently
            // shown in this row.
            anchorHolder.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFollowClick(v, data);
                }
            });
        }
        super.onBindItemViewHolder(holder, position);
    }

    /**
     * Followed gives grey text with no icon; not followed gives red text with an add icon at the
     * start; each state also sets its own background.
     */
    private void bindFollowButton(TextView view, boolean followed) {
        if (followed) {
            view.setText(R.string.user_fans_has_focus);
            view.setTextColor(view.getResources().getColor(R.color.color_9B9898));
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            view.setBackgroundResource(R.drawable.selector_user_btn_follow_no_bg);
        } else {
            view.setText(R.string.me_personal_content_tofollow);
            view.setCompoundDrawablesWithIntrinsicBounds(
                    view.getResources().getDrawable(R.drawable.icon_bro_add_red), null,
                    null, null);
            view.setTextColor(view.getResources().getColor(R.color.color_FB5D51));
            view.setBackgroundResource(R.drawable.selector_drawable_follow_yes_bg);
        }
    }

    /**
     * Which request is sent depends on the item's is_followed flag, which only the success
     * handlers change, and not on what the button currently shows.
     */
    private void onFollowClick(View v, final DataAnchorsRank item) {
        StatisticsUtils.reportEvent(v.getContext(), "click_moredoukalist_followbuttonondoukacard", source);
        final TextView view = (TextView) v;
        final long hostID = Long.parseLong(item.getHostId());
        // the button state is switched first and reverted if the request fails
        if (item.getIs_followed() == 1) {
            bindFollowButton(view, false);
            NetworkManager.getInstance().unfollowUser(hostID,
                    MoreAnchorRankFragment.PAGE_NAME, new ResponseCallback() {
                        @Override
                        public void completed(Object result) {
                            // The result is cast to ResponseNoData, the type this unfollow call is
                            // handled as returning.
                            handleUnfollow((ResponseNoData) result);
                        }

                        @Override
                        public void failure(Throwable tr) {
                            // On failure the button goes back to the followed look; the item's
                            // flag was never changed, so button and item agree again.
                            bindFollowButton(view, true);
                            ToastUtils.showToast(tr.getMessage());
                        }

                        public void handleUnfollow(ResponseNoData response) {
                            // The item flag is cleared only on a success response, even though the
                            // button was already switched before the request.
                            if (response != null && response.isSuccess()) {
                                item.setIs_followed(0);
                            }
                        }
                    });
        } else {
            bindFollowButton(view, true);
            NetworkManager.getInstance().followUser(hostID,
                    MoreAnchorRankFragment.PAGE_NAME, new ResponseCallback() {
                        @Override
                        public void completed(Object result) {
                            handleFollow((ResponseJoinGroupMsgData) result);
                        }

                        @Override
                        public void failure(Throwable tr) {
                            // Reverts to the unfollowed look and shows a fixed error string rather
                            // than the exception text.
                            bindFollowButton(view, false);
                            ToastUtils.showToast(view.getContext().getString(R.string.common_follow_error));
                        }

                        public void handleFollow(ResponseJoinGroupMsgData resp) {
                            // On success the item is marked followed. A reply with group type 1
                            // and a toast message shows that message, and the notification guide
                            // dialog is started in either case.
                            if (resp != null && resp.isSuccess()) {
                                item.setIs_followed(1);
                                if (resp.getData() != null && resp.getData().getGroupType() == 1 &&
                                        resp.getData().getToastMessage() != null) {
                                    ToastUtils.showToast(resp.getData().getToastMessage());
                                }
                                GuideOpenNotificationDialog.start(context);
                            }
                        }
                    });
        }
    }

    /**
     * Looks up the row's views once per inflated row so that binding does not search for them
     * again.
     */
    private class AnchorViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView introView;
        TextView fansView;
        TextView followView;
        ImageView vipView;

        AnchorViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_more_anchor_head);
            nameView = view.findViewById(R.id.tv_more_anchor_name);
            introView = view.findViewById(R.id.tv_more_anchor_intro);
            fansView = view.findViewById(R.id.tv_more_anchor_live_fans_num);
            followView = view.findViewById(R.id.tv_more_anchor_follow);
            vipView = view.findViewById(R.id.iv_more_anchor_vip);
        }
    }
}
