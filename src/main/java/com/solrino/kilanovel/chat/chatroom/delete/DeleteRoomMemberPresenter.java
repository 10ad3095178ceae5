/*
 * Loads chat room members page by page, removes selected ones over the network and reports the
 * results to the view. pageIndex is the shared state. refresh and a successful delete reset it to
 * 1, and it advances only when a page returns members, so onLoadMore asks for the next page. The
 * current user is skipped on every page, so a page of 20 that includes them shows 19 rows.
 */
package com.solrino.kilanovel.chat.chatroom.delete;

import com.solrino.base.bean.data.DataChatRoomMember;
import com.solrino.base.bean.response.ResponseChatRoomMembers;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.UidValidator;
import com.solrino.kilanovel.chat.chatroom.delete.model.ChatRoomMemberItem;

import java.util.ArrayList;
import java.util.List;

public class DeleteRoomMemberPresenter extends BasePresenter<DeleteRoomMemberView>
{
	private static final String TAG = "DeleteRoomMemberPresent";

	private static final int PAGE_SIZE = 20;

	/**
	 * 1-based number of the page the next request asks for.
	 */
	private int pageIndex = 1;

	public void refresh(long sessionId){
		pageIndex = 1;
		loadMembers(sessionId);
	}

	public void loadMembers(final long sessionId){
		NetworkManager.getInstance().queryChatRoomMembers(sessionId,
				pageIndex,
				PAGE_SIZE,
				"Android_AllMemberInfoFragment",
				AppConstants.MEMBER_QUERY_TYPE, new ResponseCallback<ResponseChatRoomMembers>() {
					@Override
					public void completed(ResponseChatRoomMembers response) {
						handleMembers(response);
					}

					@Override
					public void failure(Throwable throwable) {
						// On failure the empty view is shown, but only while the screen still
						// exists.
						if(isActivityExist()){
							getUI().setEmptyVisible(true);
						}
					}

					void handleMembers(ResponseChatRoomMembers response){
						// A response can arrive after the screen is closed, and the view is not
						// touched then.
						if(isActivityDestoryed()){
							Logger.debug(TAG, "loadMoreMemberData ui destroyed");
							return;
						}

						if(response != null && response.isSuccess()) {
							List<DataChatRoomMember> members = response.getData().getMembers();
							if(members == null || members.isEmpty()) {
								// An empty first page means there are no members at all; an empty
								// later page only ends paging.
								if(pageIndex == 1) {
									getUI().setEmptyVisible(true);
								} else {
									getUI().finishLoading();
								}
								getUI().onLoadComplete();
							} else {
								getUI().setEmptyVisible(false);
								List<ChatRoomMemberItem> items = new ArrayList<>();
								for(int i=0;i<members.size();i++){
									DataChatRoomMember member = members.get(i);
									if(UidValidator.isCurrentUser(member.getId())){
										continue;
									}
									ChatRoomMemberItem item = new ChatRoomMemberItem();
									item.setMember(member);
									items.add(item);
								}
								// Page 1 replaces the list and later pages are appended, matching
								// the flag that showMembers expects.
								if(pageIndex == 1){
									getUI().showMembers(items, false);
								} else {
									getUI().showMembers(items, true);
								}
								// The index is not advanced on an empty page; that case ends
								// paging through onLoadComplete instead.
								pageIndex++;
							}
						} else {
							getUI().setEmptyVisible(true);
						}
					}
				});
	}

	public void deleteMembers(long sessionId, String userIds){
		NetworkManager.getInstance().removeChatRoomMembers(sessionId,
				userIds,
				DeleteRoomMemberFragment.PAGE_TAG,
				new ResponseCallback<ResponseNoData>() {
					@Override
					public void completed(ResponseNoData response) {
						handleDeleteResult(response);
					}

					@Override
					public void failure(Throwable throwable) {

					}

					void handleDeleteResult(ResponseNoData response){
						if(isActivityDestoryed()){
							return;
						}

						if(response.isSuccess()){
							// The index is reset first so the refresh that onMembersDeleted starts
							// reads page 1. Passing null to showMembers clears the old rows before
							// that refresh.
							pageIndex = 1;
							getUI().showMembers(null, false);
							getUI().onMembersDeleted();
						}
					}
				});
	}
}
