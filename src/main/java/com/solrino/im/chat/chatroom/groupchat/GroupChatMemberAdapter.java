/*
 * Binds DataChatRoomMember items into the cells of the chat room member list. An item whose id is
 * -1 is drawn as a delete tile that shows only an icon. Every other item gets an avatar with a
 * border set from the member's gender, a nickname and at most one badge. MemberViewHolder looks up
 * the three child views once per inflated cell, and onBindViewHolder fills them for each position.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataChatRoomMember;
import com.solrino.base.view.AvatarImageView;
import com.solrino.im.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

/**
 * 聊天室成员
 */
public class GroupChatMemberAdapter extends BaseRecyclerAdapter<DataChatRoomMember> {

    private Context context;

    public GroupChatMemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.im_item_chat_room_member, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DataChatRoomMember room = items.get(position);
        MemberViewHolder groupChatInOutHolder = (MemberViewHolder) holder;
        // An id of -1 marks the delete entry rather than a real member: the avatar shows the
        // delete icon, setKVisiable(GONE) is applied, and the name and badge are cleared.
        if (room.getId() == -1) {
            groupChatInOutHolder.avatarView.setImageResource(R.drawable.im_icon_delete_member);
            groupChatInOutHolder.avatarView.setKVisiable(View.GONE);
            // Both branches set the nickname and the badge visibility because holders are
            // recycled; skipping either would leave the previous row's text or badge on the cell.
            groupChatInOutHolder.nickNameView.setText("");
            groupChatInOutHolder.markView.setVisibility(View.GONE);
        } else {
            groupChatInOutHolder.avatarView.setData(room);
            groupChatInOutHolder.avatarView.setBorderVisible(View.VISIBLE);
            // The inner border width is 2.5 dp converted to pixels using the application context
            // from AppContextHolder.
            groupChatInOutHolder.avatarView.setGenderInnerBorder(room.getGender(),
                    DensityUtils.dpToPx(AppContextHolder.getInstance().getContext(), 2.5f));
            groupChatInOutHolder.nickNameView.setText(room.getNickname());
            // Honored guest is tested before room owner, so a member who is both shows the guest
            // badge.
            if (room.isHonoredGuest()) {
                groupChatInOutHolder.markView.setVisibility(View.VISIBLE);
                groupChatInOutHolder.markView.setBackgroundResource(R.drawable.icon_group_chat_room_guest);
            } else if (room.isRoomOwner()) {
                groupChatInOutHolder.markView.setVisibility(View.VISIBLE);
                groupChatInOutHolder.markView.setBackgroundResource(R.drawable.icon_group_chat_room_owner);
            } else {
                groupChatInOutHolder.markView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    protected class MemberViewHolder extends RecyclerView.ViewHolder {

        public View markView;
        public AvatarImageView avatarView;
        public TextView nickNameView;

        /**
         * Finds the badge, avatar and nickname views once per inflated row, so binding doesn't
         * search the row again on each rebind.
         */
        public MemberViewHolder(View itemView) {
            super(itemView);
            markView = itemView.findViewById(R.id.iv_chat_room_mark);
            avatarView = itemView.findViewById(R.id.aiv_member_avatar);
            nickNameView = itemView.findViewById(R.id.tv_member_nick_name);
        }
    }

}
