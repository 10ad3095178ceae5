/*
 * Loads a chat room's members page by page for a MemberView, keeping one accumulated list across
 * pages and handing the whole list back after each non-empty page. reloadMembers resets the page
 * counter and the list before calling loadMembers; later calls continue from the stored page. Each
 * response reports the total count, then either adds new members or signals an empty page that
 * ends paging, and finishes with finishLoad unless the UI has been destroyed. The presenter also
 * reports a room and toggles its recommendation, writing the new status back into the room info
 * the view holds.
 */
package com.solrino.im.chat.chatroom.member;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatRoomMember;
import com.solrino.base.bean.data.DataChatRoomMemeberList;
import com.solrino.base.bean.response.ResponseChatRoomMembers;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.cache.ChatRoomNavigator;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间成员
 */
public class MemberPresenter extends BasePresenter<MemberView> {

    private static final String TAG = "ChatRoomMemberAllPresen";
    /**
     * Requested page size; paging stops only when a page comes back empty, not when a page is
     * shorter than this.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * One-based page to request next. It advances only on a non-empty page, so a failed or empty
     * response leaves it unchanged for a retry. After two full pages it is 3, with 100 members
     * held.
     */
    private int currentPage = 1;
    /**
     * This list is cleared by reloadMembers, which also resets the page, so members are loaded
     * again from the first page.
     */
    private List<DataChatRoomMember> members;

    public MemberPresenter(){
        this.members = new ArrayList<>();
    }

    public void reloadMembers(long groupId){
        this.currentPage = 1;
        this.members.clear();
        loadMembers(groupId);
    }

    public void loadMembers(long groupId) {
        NetworkManager.getInstance().queryChatRoomMembers(groupId, this.currentPage, PAGE_SIZE,
                AllMemberInfoFragment.SOURCE_NAME, AppConstants.CHAT_ROOM_MEMBER_LIST, new ResponseCallback() {

                    @Override
                    public void completed(Object result) {
                        ResponseChatRoomMembers responseMembers = (ResponseChatRoomMembers) result;
                        handleMembersResponse(responseMembers);
                    }

                    public void handleMembersResponse(ResponseChatRoomMembers responseMembers){
                        // Skips all UI calls once the screen is gone, including finishLoad.
                        if(isActivityDestoryed()){
                            Logger.log(TAG, "loadMoreMemberData ui destroyed");
                            return;
                        }
                        if(responseMembers == null || !responseMembers.isSuccess()){
                            Logger.log(TAG, "loadMoreMemberData response empty");
                            getUI().finishLoad();
                            return;
                        }

                        // The total is the room-wide count and is shown before the page is
                        // checked, so the title updates even on an empty page.
                        DataChatRoomMemeberList roomMembers = responseMembers.getData();
                        int count = roomMembers.getTotal();
                        getUI().showMemberCount(count);
                        List<DataChatRoomMember> members = roomMembers.getMembers();
                        if(members == null || members.isEmpty()){
                            getUI().noMoreData();
                        }else{
                            // The page advances only here, so the next loadMore asks for the
                            // following page.
                            currentPage++;
                            MemberPresenter.this.members.addAll(members);
                            getUI().showMembers(MemberPresenter.this.members);
                        }
                        getUI().finishLoad();
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if(isActivityDestoryed()) {
                            return;
                        }
                        getUI().finishLoad();
                    }
                });
    }

    /**
     * 举报。
     * @param groupUId 群主id
     * @param groupId 群id
     */
    public void reportMember(long groupUId, long groupId) {
        ChatRoomNavigator.reportChatRoom(getContext(), groupUId, groupId);
    }

    public void setRecommended(final boolean recommend) {
        // Reads the room from the view; when there is none, nothing is sent.
        final DataChatRoomInfo chatRoomInfo = getUI().getRoomInfo();
        if(chatRoomInfo == null){
            return;
        }
        NetworkManager.getInstance().setChatRoomRecommend(chatRoomInfo.getId(), recommend, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleRecommendResponse((ResponseNoData) result);
            }

            public void handleRecommendResponse(ResponseNoData result){
                if(isActivityDestoryed()){
                    return;
                }
                // A non-success result or a network failure leaves the status unchanged and shows
                // no toast.
                if(result.isSuccess()){
                    if(recommend){
                        // Status is written on the object returned by getRoomInfo, so the
                        // fragment's roomInfo sees it: 0 after recommending and 1 after
                        // cancelling.
                        chatRoomInfo.setStatus(0);
                        showToast(R.string.im_recommend_success);
                    }else{
                        chatRoomInfo.setStatus(1);
                        showToast(R.string.im_unrecommend_success);
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

}
