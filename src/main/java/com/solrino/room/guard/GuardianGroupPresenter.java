/*
 * Drives the guardian group screen through network calls. It loads the group homepage, leaves the
 * group, fetches the join price, opens the members' chat room and refreshes the user's guard
 * details for a room. Every callback first checks that the activity still exists, so late
 * responses never reach a closed screen. The homepage response is cached in groupResp, and
 * enterChatRoom reads membership from it, so a member can only enter the chat room after
 * loadGuardianGroup has succeeded.
 */
package com.solrino.room.guard;

import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataUserGuardGroupInfo;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.bean.response.ResponseGuardianGroup;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserGuardGroupInfo;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * 守护团：主页数据、退团、入团价格、专属聊天室，以及刷新当前用户在直播间的守护信息
 */
public class GuardianGroupPresenter extends BasePresenter<GuardianGroupView> {

    /** 守护团的价格业务类型 */
    public static final int BIZ_TYPE_GUARDIAN = 45;

    /**
     * Last successful homepage data. It stays null until loadGuardianGroup succeeds and keeps the
     * previous value when a later load fails.
     */
    private GuardianGroupResp groupResp;

    public void loadGuardianGroup(long uid) {
        NetworkManager.getInstance().getFansGroupHomepage(GuardianGroupActivity.SOURCE_PAGE_ID, uid,
                new ResponseCallback<ResponseGuardianGroup>() {
                    @Override
                    public void completed(ResponseGuardianGroup response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        // A failed or empty response is shown the same way as a network failure,
                        // as the empty view.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            groupResp = response.getData();
                            getUI().showEmptyView(false);
                            getUI().showGuardianGroup(groupResp);
                        } else {
                            getUI().showEmptyView(true);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().showEmptyView(true);
                        }
                    }
                });
    }

    public void dropOutGroup(long groupId) {
        NetworkManager.getInstance().withdrawFansGroup(GuardianGroupActivity.SOURCE_PAGE_ID, groupId,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        // Only success is reported, so a failed leave shows nothing.
                        if (isActivityExist() && response != null && response.isSuccess()) {
                            getUI().onDropOutSuccess();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    public void requestJoinPrice(long groupId) {
        // Requests the price for this group under the guardian business type, and the view gets
        // the response data directly to build the pay dialog.
        NetworkManager.getInstance().getLiveRoomPrice(groupId, BIZ_TYPE_GUARDIAN, GuardianGroupActivity.SOURCE_PAGE_ID,
                new ResponseCallback<LiveRoomPriceResponse>() {
                    @Override
                    public void completed(LiveRoomPriceResponse response) {
                        if (isActivityExist() && response != null && response.isSuccess()) {
                            getUI().showPayDialog(response.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /**
     * 团员进入专属聊天室，不是团员时提示先入团
     */
    public void enterChatRoom(DataChatRoomResp chatRoomResp) {
        if (chatRoomResp == null) {
            return;
        }
        // Membership comes from the cached homepage. Before any successful load, the user is
        // treated as not joined and sees the join prompt without a network call.
        boolean joined = groupResp != null && groupResp.getFansGroupResp() != null
                && groupResp.getFansGroupResp().isIfJoin();
        if (!joined) {
            getUI().showNotJoinedDialog();
            return;
        }
        // The chat room detail is fetched fresh on every entry, and the view navigates only when
        // the detail is present.
        NetworkManager.getInstance().getChatRoomDetail(chatRoomResp.getId(), false, GuardianGroupActivity.SOURCE_PAGE_ID,
                new ResponseCallback<ResponseChatRoomDetail>() {
                    @Override
                    public void completed(ResponseChatRoomDetail response) {
                        if (isActivityExist() && response != null && response.isSuccess() && response.getData() != null) {
                            getUI().jumpToChatRoom(response.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    public void refreshUserGuardInfo(long roomId, long anchorUid, long uid) {
        NetworkManager.getInstance().queryGuardGroupInfo(GuardianGroupActivity.SOURCE_PAGE_ID, roomId, anchorUid, uid,
                new ResponseCallback<ResponseUserGuardGroupInfo>() {
                    @Override
                    public void completed(ResponseUserGuardGroupInfo response) {
                        if (!isActivityExist() || response == null || !response.isSuccess() || response.getData() == null) {
                            return;
                        }
                        DataUserGuardGroupInfo info = response.getData();
                        // Only these four fields of the reply reach the view, and nothing from it
                        // is cached here.
                        getUI().updateUserGuardInfo(info.isBuyFansGroup(), info.getFansGroupName(), info.getStyleId(),
                                info.getLevel());
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
