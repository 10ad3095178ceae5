/*
 * Lists a chat room's members, each with a check view, below one fixed tip row at position 0, and
 * tracks which members are picked for deletion. A member row reads its data at its adapter
 * position minus one. getItemType uses the layout ids as view types, and onCreateItemViewHolder
 * matches on them to choose a holder. A tap goes through toggleSelection, which updates the item's
 * own flag and selectedMembers, enforces MAX_SELECT_COUNT and then notifies the listener.
 */
package com.solrino.kilanovel.chat.chatroom.delete;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataChatRoomMember;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.chat.chatroom.delete.model.ChatRoomMemberItem;

import java.util.ArrayList;
import java.util.List;

public class DeleteRoomMemberAdapter extends BaseRecyclerAdapter<ChatRoomMemberItem>
{
	public static final int LAYOUT_MEMBER = R.layout.item_delete_chat_room_member;

	public static final int LAYOUT_TIP = R.layout.item_delete_chat_room_member_tip;

	/**
	 * With 10 members already picked, an 11th tap shows a toast and changes nothing.
	 */
	private static final int MAX_SELECT_COUNT = 10;

	private OnMemberCheckListener listener;

	/**
	 * Members stay in the order they were picked. getSelectedMembers returns this list itself, so
	 * callers see later changes.
	 */
	private List<ChatRoomMemberItem> selectedMembers = new ArrayList<>();

	@Override
	public void setData(List<ChatRoomMemberItem> data){
		// New data drops the previous selection, so the count never refers to rows that are no
		// longer shown.
		selectedMembers.clear();
		super.setData(data);
	}

	@Override
	protected int getDataCount() {
		// 第一个是提示文案
		return 1 + ((dataList == null) ? 0 : dataList.size());
	}

	public List<ChatRoomMemberItem> getSelectedMembers(){
		return selectedMembers;
	}

	public int getSelectedCount(){
		return selectedMembers.size();
	}

	@Override
	protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
		if(i == LAYOUT_TIP){
			final View tipView =
					layoutInflater.inflate(LAYOUT_TIP, viewGroup, false);
			return new TipViewHolder(tipView);
		}
		final View itemView =
				layoutInflater.inflate(LAYOUT_MEMBER, viewGroup, false);
		return new MemberViewHolder(itemView);
	}

	@Override
	protected void bindClickListeners(RecyclerView.ViewHolder holder, final int itemType, final int position) {
		super.bindClickListeners(holder, itemType, position);
		if(holder instanceof MemberViewHolder) {
			// 成员条目
			MemberViewHolder memberHolder = (MemberViewHolder)holder;

			// The index is shifted past the tip row, so adapter position 2 reads dataList index 1.
			final ChatRoomMemberItem item = dataList.get(position-1);
			if(item == null) {
				return;
			}
			DataChatRoomMember member = item.getMember();

			String nick = member.getNickname();

			memberHolder.nicknameView.setText(nick);
			memberHolder.avatarView.setData(member);

			// Row views are reused, so the check image is redrawn from the item's flag on every
			// bind.
			updateCheckBox(memberHolder, item);

			memberHolder.checkView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the value captured when the row was bound, and it is passed on
					// to the listener unchanged.
					toggleSelection(memberHolder, item, position);
				}
			});

		} else if(holder instanceof TipViewHolder){
			// 提示文案条目
		}
	}

	private void toggleSelection(MemberViewHolder memberHolder,
								 ChatRoomMemberItem item,
								 int position){
		// Deselecting is always allowed; only adding a member is checked against the limit.
		if(item.isSelected()) {
			item.setSelected(false);
			selectedMembers.remove(item);
		} else {
			if(selectedMembers.size() >= MAX_SELECT_COUNT){
				ToastUtils.showToast(AppManager.getInstance().getString(R.string.delete_room_member_max_count_tip));
				return;
			}
			item.setSelected(true);
			selectedMembers.add(item);
		}
		// On the blocked path above, the return skips both this redraw and the listener.
		updateCheckBox(memberHolder, item);
		if(listener != null){
			listener.onMemberChecked(memberHolder, item.isSelected(), position);
		}
	}

	private void updateCheckBox(MemberViewHolder memberHolder,
								ChatRoomMemberItem item){
		if(item.isSelected()){
			memberHolder.checkView
					.setBackgroundResource(R.drawable.icon_common_checked);
		} else {
			memberHolder.checkView
					.setBackgroundResource(R.drawable.icon_common_unchecked);
		}
	}

	public void setOnItemCheckListener(OnMemberCheckListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getItemType(int position) {
		// Layout resource ids double as view types.
		return position == 0 ? LAYOUT_TIP : LAYOUT_MEMBER;
	}

	static class MemberViewHolder extends RecyclerView.ViewHolder {

		AvatarImageView avatarView;
		TextView nicknameView;
		TextView checkView;

		public MemberViewHolder(View itemView) {
			super(itemView);
			avatarView = itemView.findViewById(R.id.aiv_member_avatar);
			nicknameView = itemView.findViewById(R.id.tv_nickname);
			checkView = itemView.findViewById(R.id.tv_check_to_delete);
		}
	}

	static class TipViewHolder extends RecyclerView.ViewHolder {

		TextView tipText;

		public TipViewHolder(View itemView) {
			super(itemView);
			tipText = itemView.findViewById(R.id.tv_tip);
		}
	}

	public interface OnMemberCheckListener {
		void onMemberChecked(MemberViewHolder holder, boolean selected, int position);
	}
}
