/*
 * Recycler adapter for the member deletion list. Row 0 is a fixed tip and every later row shows
 * one member with a check box, so a member's list index is its row position minus one. The adapter
 * keeps its own list of selected items, capped at ten, alongside each item's selected flag; a
 * toggle updates both, redraws the check icon and notifies the listener. Replacing the data
 * through setData empties the selection.
 */
package com.solrino.im.chat.chatroom.delete;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataChatRoomMember;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.im.R;
import com.solrino.im.chat.chatroom.delete.model.ChatRoomMemberSelection;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberDeleteAdapter extends BaseRecyclerAdapter<ChatRoomMemberSelection> {
    /**
     * Trying to select more than this many shows a toast instead; deselecting is never limited.
     */
    private static final int MAX_SELECTION = 10;
    /**
     * 成员列表
     */
    public static final int LAYOUT_ITEM = R.layout.im_item_delete_chat_room_member;
    /**
     * 首位提示
     */
    public static final int LAYOUT_TIP = R.layout.im_item_delete_chat_room_member_tip;

    private OnMemberCheckListener listener;
    /**
     * Holds the same item objects as the data list. The fragment reads this list directly to build
     * the delete request.
     */
    private List<ChatRoomMemberSelection> selectedMembers = new ArrayList<>();

    @Override
    public void setData(List<ChatRoomMemberSelection> data) {
        // Cleared first so no item from the old list stays counted after a reload.
        selectedMembers.clear();
        super.setData(data);
    }

    @Override
    protected int getItemType(int position) {

        if (position == 0) {
            return LAYOUT_TIP;
        }
        return LAYOUT_ITEM;
    }

    @Override
    protected int getDataCount() {
        // Adds one row for the tip, so 5 members give 6 rows. With no list at all, the tip row is
        // still shown.
        if (dataList != null) {
            return dataList.size() + 1;
        }
        return 1;
    }

    public List<ChatRoomMemberSelection> getSelectedMembers() {
        return this.selectedMembers;
    }

    public int getSelectedCount() {
        return selectedMembers.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        if (viewType == LAYOUT_TIP) {
            View itemView = inflater.inflate(LAYOUT_TIP, parent, false);
            return new TipViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(LAYOUT_ITEM, parent, false);
            return new MemberViewHolder(itemView);
        }
    }

    /**
     * Also fills the member row's nickname, avatar and check icon, since this is where each row
     * gets its item.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int viewType, int position) {
        super.bindClickListeners(viewHolder, viewType, position);
        if (viewHolder instanceof MemberViewHolder) {
            final MemberViewHolder vh = (MemberViewHolder) viewHolder;

            // 第0位是提示条目
            final ChatRoomMemberSelection item = dataList.get(position - 1);
            if (item == null) {
                return;
            }
            // Captures the position at bind time; it is passed unchanged to the listener on later
            // clicks.
            final int currPos = position;
            DataChatRoomMember member = item.getMember();
            final String nickname = member.getNickname();
            vh.nicknameView.setText(nickname);
            vh.avatarView.setData(member);
            updateCheckState(vh, item);
            vh.checkView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleSelection(vh, item, currPos);
                        }
                    });
        } else if (viewHolder instanceof TipViewHolder) {
        }
    }

    /**
     * With 10 members already selected, tapping an unselected member shows the warning and returns
     * before the icon or the listener are touched. Tapping a selected member always removes it.
     */
    private void toggleSelection(MemberViewHolder vh, ChatRoomMemberSelection item, int currPos) {
        if (item.isSelected()) {
            item.setSelected(false);
            selectedMembers.remove(item);
        } else if (selectedMembers.size() >= MAX_SELECTION) {
            String warning = AppContextHolder.getInstance().getContext().getString(R.string.im_delete_room_member_max_count_tip);
            ToastUtils.showToast(warning);
            return;
        } else {
            item.setSelected(true);
            selectedMembers.add(item);
        }
        updateCheckState(vh, item);
        if (listener != null) {
            listener.onMemberCheckChanged(vh, item.isSelected(), currPos);
        }
    }

    /**
     * Redraws from the item's flag, so a recycled row shows the state of the item now bound to it.
     */
    private void updateCheckState(MemberViewHolder vh, ChatRoomMemberSelection item) {
        if (item.isSelected()) {
            vh.checkView.setBackgroundResource(R.drawable.im_group_icon_common_checked);
        } else {
            vh.checkView.setBackgroundResource(R.drawable.im_icon_common_unchecked);
        }
    }

    public void setOnMemberCheckListener(OnMemberCheckListener listener) {
        this.listener = listener;
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatarView;
        TextView nicknameView;
        TextView checkView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarImageView) itemView.findViewById(R.id.aiv_member_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            checkView = (TextView) itemView.findViewById(R.id.tv_check_to_delete);
        }
    }

    static class TipViewHolder extends RecyclerView.ViewHolder {
        TextView tipText;

        public TipViewHolder(View itemView) {
            super(itemView);
            tipText = (TextView) itemView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * vh is the tapped row, selected is the item's new state, and position is its adapter row,
     * counting the tip row.
     */
    public interface OnMemberCheckListener {
        void onMemberCheckChanged(MemberViewHolder vh, boolean selected, int position);
    }
}
