/*
 * Shows guard-group members as avatars, with an optional trailing placeholder. When the last item
 * has id -1, that row is drawn as a count text instead of an avatar; the count is formatted from
 * the value given to setCountdown. Tapping the count opens the member list deep link, with
 * arguments chosen by pageType and the room status. Tapping an avatar opens a tip for that member
 * unless the member is in stealth state, and tapping the avatar's part area opens a tip for the
 * logged-in account. pageType 0 relies on roomInfo; any other value uses the uid given at
 * construction.
 */
package com.solrino.room.guard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.manager.RoomTipHelper;

/**
 * Description: 守护团成员列表适配器
 */
public class GuardianMemberAdapter extends BaseRecyclerAdapter<DataLogin> {

    private Context context;
    /**
     * Total shown in the placeholder row. It is read only when that row is bound.
     */
    private long countdown;
    private DataLiveRoomInfo roomInfo;
    private boolean isAnchor;
    /**
     * Used only for the member-list link when pageType is not 0.
     */
    private long uid;
    /**
     * 0 makes clicks depend on roomInfo and its status; any other value ignores roomInfo.
     */
    private int pageType;//页面类型

    public GuardianMemberAdapter(Context context,DataLiveRoomInfo roomInfo,long uid,boolean isAnchor,int pageType) {
        this.context = context;
        this.roomInfo = roomInfo;
        this.uid = uid;
        this.isAnchor = isAnchor;
        this.pageType = pageType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_guardian_group_member, parent, false);
        return new GuardianMemberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuardianMemberViewHolder viewHolder = (GuardianMemberViewHolder) holder;
        DataLogin member = getItem(position);
        if (null != member){
            // Both conditions are needed. An item with id -1 anywhere but the last position is
            // bound as a normal avatar.
            if (position == getItemCount()-1 && member.getId() == -1){//最后一个
                viewHolder.totalNumText.setVisibility(View.VISIBLE);
                // Example: with countdown 12, the placeholder shows NumberFormatUtils' formatting
                // of 12.
                String countdownStr = NumberFormatUtils.formatCount(countdown);
                viewHolder.totalNumText.setText(String.valueOf(countdownStr));
                viewHolder.avatarView.setVisibility(View.GONE);
                viewHolder.totalNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Traced choices: pageType 0 with status 4 builds the link with arguments
                        // 3 and 1 around the room ids. pageType 0 with any other status uses 2 and
                        // 2. Any other pageType uses 2 with room id -1, the constructor uid and 0.
                        // With pageType 0 and a null roomInfo, a tap does nothing.
                        if (pageType == 0){
                            if (roomInfo != null) {
                                if (roomInfo.getStatus() != 4) {
                                    SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildMyDoukaListUrl(2, roomInfo.getRoomId(), roomInfo.getUid(), isAnchor ? 1 : 0, 2));
                                } else if (roomInfo.getStatus() == 4) {
                                    SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildMyDoukaListUrl(3, roomInfo.getRoomId(), roomInfo.getUid(), isAnchor ? 1 : 0, 1));
                                }
                            }
                        }else {
                            SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildMyDoukaListUrl(2, -1, uid, isAnchor ? 1 : 0, 0));
                        }
                    }
                });
                // Clears a part listener left by an earlier avatar binding of this recycled
                // holder.
                viewHolder.avatarView.setOnClickPartListener(null);
            }else {
                // Visibility is reset on this branch, since a holder recycled from the
                // placeholder row may have its avatar hidden and the count text shown.
                viewHolder.totalNumText.setVisibility(View.GONE);
                viewHolder.avatarView.setVisibility(View.VISIBLE);
                viewHolder.avatarView.setData(member);
                // Stealth members get no inner border; everyone else gets a 3dp border, converted
                // to pixels.
                if (member.isStealthState()) {
                    viewHolder.avatarView.setInnerBorderWidth(0);
                } else {
                    viewHolder.avatarView.setInnerBorderWidth(DensityUtils.dip2px(context, 3f));
                }
                // The listener captures this bind's member, so it is replaced on every bind to
                // match the current item.
                viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stealth members only show a toast; no tip is opened for them.
                        if (member.isStealthState()) {
                            ToastUtils.showToast(context.getString(R.string.invisible_enter_tip));
                            return;
                        }
                        if (pageType == 0){
                            if (roomInfo != null) {
                                // In-room rules: an anchor opens the tip directly, but only while
                                // the room status is not 4. A non-anchor goes through
                                // checkMicAndShowTip, which also receives the room info. An anchor
                                // at status 4 gets nothing.
                                if (isAnchor && roomInfo.getStatus() != 4) {
                                    RoomTipHelper.showTip(context, 30, member.getUid());
                                } else if (!isAnchor) {
                                    RoomTipHelper.checkMicAndShowTip(context, roomInfo, 30, member.getUid());
                                }
                            }
                        }else {
                            RoomTipHelper.showTip(context, 30, member.getUid());
                        }
                    }
                });
                // The part tap ignores the bound member and always opens a type 10 tip for the
                // current account's uid from ServiceHub.
                viewHolder.avatarView.setOnClickPartListener(new AvatarImageView.OnClickPartListener() {
                    @Override
                    public void onClickPart() {
                        RoomTipHelper.showTip(context, 10,
                                ServiceHub.getInstance().getAccountService().getUid());
                    }
                });
            }
        }
    }

    /**
     * Does not refresh any rows, so a new value only appears the next time the placeholder row is
     * bound.
     */
    public void setCountdown(long countdown){
        this.countdown = countdown;
    }


    private class GuardianMemberViewHolder extends RecyclerView.ViewHolder{
        private AvatarImageView avatarView;
        private TextView totalNumText;

        public GuardianMemberViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarImageView) itemView.findViewById(R.id.iv_member_avatar);
            totalNumText = (TextView) itemView.findViewById(R.id.tv_total_num);
        }
    }
}
