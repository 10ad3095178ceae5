/*
 * Callbacks the presenter uses to hand member pages to the screen, end paging and report a
 * finished delete.
 */
package com.solrino.kilanovel.chat.chatroom.delete;

import com.solrino.base.BaseListView;
import com.solrino.kilanovel.chat.chatroom.delete.model.ChatRoomMemberItem;

import java.util.List;

public interface DeleteRoomMemberView extends BaseListView
{
	public void showMembers(List<ChatRoomMemberItem> members, boolean loadMoreData);

	public void onLoadComplete();

	public void onMembersDeleted();
}
