/*
 * Shows member avatars in a strip. When the last item has id -1, it is drawn as a total-count cell
 * instead. Taps on an avatar or on the count open user pages, a live room or a member list through
 * deep links. Which target is used depends on mode, the room's status and whether the viewer is
 * the anchor. The owner of the adapter sets totalCount separately from the item list.
 */
package com.solrino.group.adapter;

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
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 成员头像adapter
 */
public class GuardianMemberAdapter extends BaseRecyclerAdapter<DataLogin> {
    private Context context;
    private DataLiveRoomInfo roomInfo;
    private long ownerUid;
    private boolean isAnchor;
    /**
     * Fixed at construction; only the value 0 means the roomInfo-based links are used.
     */
    private int mode;
    /**
     * Read when the count cell is bound, so a new value shows only after that row is rebound.
     */
    private long totalCount;

    public GuardianMemberAdapter(Context context,DataLiveRoomInfo roomInfo,long ownerUid,boolean isAnchor,int mode) {
        this.context = context;
        this.roomInfo = roomInfo;
        this.ownerUid = ownerUid;
        this.isAnchor = isAnchor;
        this.mode = mode; // 0 使用直播间信息 其他 使用ownerUid
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuardianMemberViewHolder(LayoutInflater.from(context).inflate(R.layout.group_layout_guardian_group_member,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GuardianMemberViewHolder viewHolder = (GuardianMemberViewHolder) holder;

        DataLogin item = getItem(position);
        if (item != null){
            // The count cell needs both conditions: an id of -1 anywhere but the last position
            // still binds as a normal avatar.
            if (position == getItemCount()-1 && item.getId() == -1){ // 最后一个
                viewHolder.totalText.setVisibility(View.VISIBLE);
                String format = NumberFormatUtils.formatCount(totalCount);
                viewHolder.totalText.setText(String.valueOf(format));
                // The other branch hides the total-count view and shows the avatar again, so a
                // recycled placeholder row does not keep this look.
                viewHolder.avatar.setVisibility(View.GONE);
                viewHolder.totalText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In room mode with a null roomInfo the tap does nothing. The first
                        // argument to the URL builder is 3 when the room status is 4 and 2
                        // otherwise; the last argument changes in step with it.
                        if (mode == 0){
                            if (roomInfo != null){
                                if (roomInfo.getStatus() != 4) {
                                    SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildMyDoukaListUrl(2, roomInfo.getRoomId(), roomInfo.getUid(), isAnchor ? 1 : 0, 2));
                                } else if (roomInfo.getStatus() == 4) {
                                    SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildMyDoukaListUrl(3, roomInfo.getRoomId(), roomInfo.getUid(), isAnchor ? 1 : 0, 1));
                                }
                            }
                        }else {
                            SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildMyDoukaListUrl(2, -1, ownerUid, isAnchor ? 1 : 0, 0));
                        }
                    }
                });
                // Clears any part-click listener left from an avatar row, because the count cell's
                // avatar is hidden.
                viewHolder.avatar.setOnClickPartListener(null);
            }else {
                viewHolder.totalText.setVisibility(View.GONE);
                viewHolder.avatar.setVisibility(View.VISIBLE);
                viewHolder.avatar.setData(item);
                // Stealth users get no inner border; everyone else gets a 3 dp border, converted
                // to pixels.
                if (item.isStealthState()) {
                    viewHolder.avatar.setInnerBorderWidth(0);
                } else {
                    viewHolder.avatar.setInnerBorderWidth(DensityUtils.dp2px(context, 3f));
                }
                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stealth check runs at click time against the bound item and shows a
                        // toast instead of navigating.
                        if (item.isStealthState()) {
                            ToastUtils.show(context.getString(R.string.group_invisible_enter_tip));
                        }else {
                            if (mode == 0){
                                if (roomInfo != null) {
                                    // In room mode, an anchor opens the user page only while the
                                    // room status is not 4, and a non-anchor enters the room. An
                                    // anchor with status 4 gets no action.
                                    if (isAnchor && roomInfo.getStatus() != 4) {
                                        SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserInfoUrl(item.getUid()));
                                    } else if (!isAnchor) {
                                        ServiceHub.getInstance().getFrameworkService().enterLiveRoom(context, roomInfo, 30, item.getUid());
                                    }
                                }
                            }else {
                                SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserInfoUrl(item.getUid()));
                            }
                        }
                    }
                });
                // A tap on the avatar's separate part opens the VIP recharge link whatever the
                // mode.
                viewHolder.avatar.setOnClickPartListener(new AvatarImageView.OnClickPartListener() {
                    @Override
                    public void onClickPart() {
                        SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildVipRechargeUrl());
                    }
                });
            }
        }
    }

    /**
     * Does not refresh the list; the caller must rebind the count cell to show the new total.
     */
    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    private class GuardianMemberViewHolder extends RecyclerView.ViewHolder {
        private AvatarImageView avatar;
        private TextView totalText;

        public GuardianMemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_member_avatar);
            totalText = itemView.findViewById(R.id.tv_total_num);
        }
    }
}
