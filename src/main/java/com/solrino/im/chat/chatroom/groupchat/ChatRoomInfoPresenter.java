/*
 * Drives a chat-room info screen. It keeps the room's DataChatRoomInfo and sends NetworkManager
 * requests to load members, change the notice, reminder, mute and auto-share settings, recommend
 * the room, quit it, disband it and share it, then passes the results to GroupChatMemberView.
 * setRoomInfo has to run first, because it stores the room that the other methods read and it
 * starts the first member load. Every callback that touches the view first checks that the page
 * still exists, because responses arrive after the call has returned. The mute, auto-share and
 * recommend results are also written back into roomInfo.
 */
package com.solrino.im.chat.chatroom.groupchat;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatRoomMember;
import com.solrino.base.bean.data.DataChatRoomMemeberList;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.bean.response.ResponseChatRoomMembers;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseShareInfo;
import com.solrino.base.cache.ChatRoomNavigator;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.im.R;

import java.util.List;

public class ChatRoomInfoPresenter extends BasePresenter<GroupChatMemberView> {

    /**
     * The room shown on the page. setRoomInfo sets it and every request method reads it;
     * setRecommend, updateSilence and updateAutoShare change it in place, so later reads see the
     * new flags.
     */
    private DataChatRoomInfo roomInfo;

    private DataShareInfo shareInfo;

    /**
     * Must be called before the other methods, because they read roomInfo without setting it; it
     * also starts the first member load.
     */
    public void setRoomInfo(DataChatRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        loadMembers();
    }

    public void loadMembers() {
        // Requests members with the fixed arguments 1 and 19 and the member type constant, tagged
        // with the page name.
        NetworkManager.getInstance().getChatRoomMembers(roomInfo.getId(), 1, 19, getUI().getPageName(), AppConstants.CHAT_ROOM_MEMBER_TYPE, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onMembersReceived((ResponseChatRoomMembers) data);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void onMembersReceived(ResponseChatRoomMembers result) {
                // The response can arrive after the page has closed, and then nothing is shown.
                if (!isActivityExist() || result == null) {
                    return;
                }

                DataChatRoomMemeberList data = result.getData();
                if (data != null) {
                    // The total goes to showError before the member list is checked, so it is
                    // shown even when the list is null.
                    getUI().showError(data.getTotal());

                    if (data.getMembers() != null) {
                        List<DataChatRoomMember> roomMembers = data.getMembers();
                        // owners and group leaders get an extra entry with id -1
                        if (roomInfo.isRoomOwner() || roomInfo.isGroupLeader()) {
                            DataChatRoomMember addUser = new DataChatRoomMember();
                            addUser.setId(-1);
                            // Appends to the list taken from the response itself; for example, if
                            // an owner gets 19 members back, the view receives 20 entries and the
                            // last has id -1.
                            roomMembers.add(addUser);
                        }
                        getUI().showMembers(roomMembers);
                    }
                }

            }
        });
    }

    public void updateRoomNotice(String notice) {
        // Only the notice argument is filled and the other field arguments stay null; the remind,
        // silence, auto-share and name updates each fill a single argument the same way.
        NetworkManager.getInstance().updateChatRoomInfo(getUI().getPageName(), roomInfo.getId(), null, notice, null, null, null,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        onDetailReceived((ResponseChatRoomDetail) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }

                    // The response and failure are both ignored, so the page shows no confirmation
                    // of the new notice.
                    public void onDetailReceived(ResponseChatRoomDetail result) {

                    }
                });
    }

    public void report() {
        // Passes the owner's id and the room id; roomInfo must already be set.
        ChatRoomNavigator.open(getContext(), roomInfo.getOwnerId(), roomInfo.getId());
    }


    public void setRecommend(boolean recommend) {
        // Unlike the other request methods, this one returns quietly when no room has been set.
        if (roomInfo == null) {
            return;
        }
        NetworkManager.getInstance().setChatRoomRecommend(roomInfo.getId(), recommend, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onRecommendResult((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void onRecommendResult(ResponseNoData result) {
                if (!isActivityExist() || !result.isSuccess()) {
                    return;
                }

                // The local hot flag follows the requested value only after the server reports
                // success, so a rejected call leaves roomInfo unchanged and shows no toast.
                if (recommend) {
                    roomInfo.setHot(true);
                    showToast(R.string.im_recommend_success);
                } else {
                    roomInfo.setHot(false);
                    showToast(R.string.im_unrecommend_success);
                }
            }
        });
    }


    public void quitRoom() {
        NetworkManager.getInstance().quitChatRoom(roomInfo.getId(), getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onQuitResult((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void onQuitResult(ResponseNoData result) {
                if (!isActivityExist()) {
                    return;
                }

                // Runs on any completed response without looking at its content.
                getUI().finishRefresh();
            }
        });
    }

    public void updateRemind(int remindStatus) {
        // The remind status goes in the third field argument; the view is then driven by the
        // isRemind value the server returns, not by the requested one.
        NetworkManager.getInstance().updateChatRoomInfo(getUI().getPageName(), roomInfo.getId(), null, null, remindStatus, null, null,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        onDetailReceived((ResponseChatRoomDetail) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }

                    public void onDetailReceived(ResponseChatRoomDetail response) {
                        if (!isActivityExist() || response == null) {
                            return;
                        }
                        DataChatRoomInfo room = response.getData();
                        if (room != null) {
                            // roomInfo is left as it was here, unlike in updateSilence and
                            // updateAutoShare.
                            getUI().setRefreshing(room.isRemind());
                        }
                    }
                });
    }

    public void updateSilence(int isSilence) {
        // Both the failure path and the success path dismiss this waiting dialog once the request
        // ends, as long as the page still exists.
        getUI().showWaitingDialog();
        NetworkManager.getInstance().updateChatRoomInfo(getUI().getPageName(), roomInfo.getId(), null, null, null, isSilence, null,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        onDetailReceived((ResponseChatRoomDetail) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }

                    public void onDetailReceived(ResponseChatRoomDetail response) {
                        if (!isActivityExist() || response == null) {
                            return;
                        }

                        getUI().dismissWaitingDialogIfShowing();
                        DataChatRoomInfo room = response.getData();
                        if (room != null) {
                            // Copies the server's value rather than the requested isSilence, so
                            // roomInfo holds what the server stored.
                            roomInfo.setIsSilence(room.getIsSilence());
                            getUI().setMuteStatus(room.isSilence());
                        }
                    }
                });
    }

    public void updateAutoShare(int isAutoShare) {
        getUI().showWaitingDialog();
        NetworkManager.getInstance().updateChatRoomInfo(getUI().getPageName(), roomInfo.getId(), null, null, null, null, isAutoShare,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        onDetailReceived((ResponseChatRoomDetail) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // Here the liveness check goes through the view itself instead of
                        // isActivityExist.
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }

                    public void onDetailReceived(ResponseChatRoomDetail response) {
                        if (getUI() == null || getUI().isDestoryed() || response == null) {
                            return;
                        }

                        getUI().dismissWaitingDialogIfShowing();
                        DataChatRoomInfo room = response.getData();
                        if (room != null) {
                            // As in updateSilence, the server's auto-share value is written back,
                            // and its boolean form turns load-more on or off in the view.
                            roomInfo.setAutoShare(room.getAutoShare());
                            getUI().setLoadMoreEnabled(room.isAutoShare());
                        }
                    }
                });
    }


    public void disbandRoom() {
        NetworkManager.getInstance().disbandChatRoom(getUI().getPageName(), roomInfo.getId(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onDisbandResult((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void onDisbandResult(ResponseNoData result) {
                if (!isActivityExist()) {
                    return;
                }
                // Only the dialog is dismissed; the result's content is not checked.
                getUI().dismissDialog();
            }
        });
    }

    public void shareRoom(final long roomId, final int platform) {
        // Uses the given room id and getRequestPage, but the owner id still comes from roomInfo,
        // so setRoomInfo must already have run.
        NetworkManager.getInstance().getChatRoomShareInfo(roomId, platform, getUI().getRequestPage(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onShareInfoReceived((ResponseShareInfo) data);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void onShareInfoReceived(ResponseShareInfo response) {
                if (!isActivityExist() || response == null) {
                    return;
                }
                DataShareInfo shareInfo = response.getData();
                if (shareInfo != null) {
                    // The literal arguments -1, 54 and 0 are passed through unchanged, and the
                    // view's hash code goes in the last position.
                    getUI().showShareDialog(getContext(), isActivityDestoryed(), roomId, roomInfo.getOwnerId(), -1,
                            54, shareInfo, platform, getUI().getRequestPage(), 0, getUI().hashCode());
                }
            }
        });
    }
}
