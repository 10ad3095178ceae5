/*
 * Loads chat room members page by page and deletes a chosen set, passing results to a
 * RoomMemberDeleteView. pageIndex is the next page to request: refreshMembers resets it to 1, each
 * page that returns members moves it on by one, and a successful delete resets it as well. Members
 * whose ids UidValidator marks as special are left out of the list.
 */
package com.solrino.im.chat.chatroom.delete;

import com.solrino.base.bean.data.DataChatRoomMember;
import com.solrino.base.bean.response.ResponseChatRoomMembers;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.UidValidator;
import com.solrino.im.chat.chatroom.delete.model.ChatRoomMemberSelection;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberDeletePresenter extends BasePresenter<RoomMemberDeleteView> {

    private static final String LOG_TAG = "DeleteRoomMemberPresent";
    private static final int PAGE_SIZE = 20;

    /**
     * Numbering starts at 1. Page 1 replaces the shown list and later pages append to it.
     */
    private int pageIndex = 1;


    public void refreshMembers(long sessionId) {
        pageIndex = 1;
        loadPage(sessionId);
    }


    public void loadPage(long sessionId) {
        NetworkManager.getInstance().getChatRoomMembers(sessionId, pageIndex, PAGE_SIZE,
                "Android_AllMemberInfoFragment", AppConstants.ROOM_MEMBER_QUERY_TYPE, new ResponseCallback() {
                    @Override
                    public void completed(Object result) {
                        onMembersLoaded((ResponseChatRoomMembers) result);
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (isActivityExist()) {
                            getUI().setEmptyVisible(true);
                        }
                    }

                    // Suppose page 1 returns 20 members and one is special: the other 19 replace
                    // the list and pageIndex becomes 2, so the next loadPage asks for page 2 and
                    // appends. An empty later page ends loading and turns load-more off.
                    public void onMembersLoaded(ResponseChatRoomMembers response) {
                        if (isActivityDestoryed()) {
                            Logger.debug(LOG_TAG, "loadMoreMemberData ui destroyed");
                            return;
                        }
                        // An unsuccessful response shows the empty view but leaves pageIndex
                        // unchanged, so the same page is requested next time.
                        if (response == null || !response.isSuccess()) {
                            getUI().setEmptyVisible(true);
                        } else {
                            List<DataChatRoomMember> data = response.getData().getMembers();
                            if (data == null || data.isEmpty()) {
                                if (pageIndex == 1) {
                                    // 首页没有数据时显示空view
                                    getUI().setEmptyVisible(true);
                                } else {
                                    getUI().finishLoading();
                                }
                                getUI().onNoMoreData();
                                return;
                            }
                            getUI().setEmptyVisible(false);

                            List<ChatRoomMemberSelection> dataList = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                DataChatRoomMember member = data.get(i);
                                // A page whose members are all special still advances pageIndex
                                // and passes an empty list, which on page 1 clears the view's
                                // rows.
                                if (!UidValidator.isSpecialUid(member.getId())) {
                                    ChatRoomMemberSelection item = new ChatRoomMemberSelection();
                                    item.setMember(member);
                                    dataList.add(item);
                                }
                            }
                            if (pageIndex == 1) {
                                getUI().showMembers(dataList, false);
                            } else {
                                getUI().showMembers(dataList, true);
                            }
                            pageIndex++;
                        }
                    }
                });
    }

    public void deleteMembers(long sessionId, String userIds) {
        NetworkManager.getInstance().deleteChatRoomMembers(sessionId, userIds, DeleteRoomMemberFragment.PAGE_TAG, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                onDeleteResult((ResponseNoData) result);
            }

            @Override
            public void failure(Throwable e) {
            }

            // Only a successful result changes anything. The page index and the list are reset
            // before onMembersDeleted, which starts the reload from page 1.
            public void onDeleteResult(ResponseNoData result) {
                if (isActivityDestoryed()) {
                    return;
                }
                if (result.isSuccess()) {
                    pageIndex = 1;
                    getUI().showMembers(null, false);
                    getUI().onMembersDeleted();
                }
            }
        });
    }
}
