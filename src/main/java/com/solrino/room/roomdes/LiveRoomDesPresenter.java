/*
 * Loads the room owner's past rooms page by page and the current column's rooms, and forwards the
 * results to LiveRoomDesView. It also handles navigation to rooms and to category deep links,
 * logging statistics events. bindArguments must run before onUICreate; otherwise roomInfo is null
 * and fetchLives does nothing. Every network callback first checks that the view still exists and
 * is not destroyed.
 */
package com.solrino.room.roomdes;

import android.content.Context;
import android.os.Bundle;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.room.R;
import com.solrino.room.manager.ContentFlags;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomDesPresenter extends BasePresenter<LiveRoomDesView> {

    /**
     * Pages are 1-based and hold 5 rooms each.
     */
    private int pageIndex = 1; // 当前页
    private int pageSize = 5; // 每页条数

    /**
     * 直播类型
     */
    private int sourceType = 1;

    /**
     * 请求是否是主播模式下的
     */
    private boolean isHost;
    /**
     * 房间信息类
     */
    private DataLiveRoomInfo roomInfo;

    /**
     * 记录直播间房间信息列表
     */
    private List<DataLiveRoomInfo> liveRoomList = new ArrayList<>();

    @Override
    public void onUICreate(Bundle bundle) {
        // Host mode loads nothing and only signals the empty state.
        if (isHost) {
            getUI().onEmptyState();
        } else {
            fetchLives();
        }
    }

    public void loadNextPage() {
        pageIndex += 1;
        fetchLives();
    }

    private void fetchLives() {
        // With no room info, the method returns silently and any refresh or load-more indicator
        // keeps running.
        if (roomInfo == null) {//房间信息为空的时候走这里
            return;
        }
        DataLiveRoomInfo owner = roomInfo;
        // 查询历史直播间列表
        NetworkManager.getInstance().getLiveList(
                owner.getUid(), 10, sourceType, pageIndex, pageSize, getUI().getPageTag(),
                new ResponseCallback() {
                    @Override
                    public void completed(Object responseData) {
                        handleLivesResponse((ResponseLivesList) responseData);
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDestoryed()){
                            return;
                        }
                        getUI().stopRefreshAndLoadMore();
                    }

                    public void handleLivesResponse(ResponseLivesList data) {
                        if (getUI() == null || getUI().isDestoryed()){
                            return;
                        }
                        getUI().stopRefreshAndLoadMore();
                        if (data != null && data.isSuccess()) {
                            DataLives livesList = data.getData();
                            if (livesList != null && livesList.getData() != null) {
                                List<DataLiveRoomInfo> roomList = livesList.getData();
                                // Results build up across pages, and the whole list is passed to
                                // the view each time: pages of 5 and then 3 show 8 rooms.
                                liveRoomList.addAll(roomList);
                                getUI().showRoomList(liveRoomList);

                                // Load-more stays enabled while pages contain rooms, and an empty
                                // page turns it off.
                                if (roomList.size() > 0) {
                                    getUI().setLoadMoreEnabled(true);
                                } else {
                                    getUI().setLoadMoreEnabled(false);
                                }
                            } else {
                                // Reached only on a successful response without data; an
                                // unsuccessful response just stops the indicators.
                                getUI().showMessage(getString(R.string.query_history_live_rooms_failure));
                            }
                        }
                    }
                });
    }

    public void enterLiveRoom(long roomId, Context context) {
        // Opening the room already being shown only displays a toast. roomInfo must not be null
        // here.
        if (roomId == roomInfo.getRoomId()) {
            getUI().showToast(R.string.same_room_msg);
            return;
        }

        ContentFlags.openLiveRoom(context, getUI().getPageName(), roomId, 19001L);
    }

    public void loadColumnRooms(long categoryId) {
        // Asks for page 1 with 6 rooms, one more than the fragment shows, so it can tell that more
        // than 5 exist.
        NetworkManager.getInstance().getColumnRooms(categoryId, 1, 6, getUI().getPageTag(), new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleColumnRoomsResponse((ResponseLivesList) response);
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()){
                    return;
                }
                getUI().hideColumnContainer();
            }

            public void handleColumnRoomsResponse(ResponseLivesList resp) {
                if (getUI() == null || getUI().isDestoryed()){
                    return;
                }
                // The success flag is not checked here. A null inner list reaches showColumnRooms,
                // which ignores it.
                if (resp != null && resp.getData() != null) {
                    DataLives data = resp.getData();
                    getUI().showColumnRooms(data.getData());
                } else {
                    getUI().hideColumnContainer();
                }
            }
        });
    }

    public void openCategory(long actionId) {
        String url = DeepLinkBuilder.buildCategoryUrl(actionId);
        SchemeJumpUtil.openUrl(getContext(), url);
        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_room_column");
    }

    /**
     * Builds the same category URL as openCategory; only the logged event name differs.
     */
    public void openCategoryMore(long actionId) {
        String url = DeepLinkBuilder.buildCategoryUrl(actionId);
        SchemeJumpUtil.openUrl(getContext(), url);
        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_room_column_more");
    }

    public void bindArguments(Bundle arguments) {
        // arguments must not be null; these are the same keys the fragment reads in onCreate.
        isHost = arguments.getBoolean(LiveRoomDesFragment.ARG_IS_HOST);
        roomInfo = (DataLiveRoomInfo) arguments.getSerializable(LiveRoomDesFragment.ARG_DATA_LIVE_ROOM_INFO);
    }

    public String getCategoryCoverPic() {
        // Returns null when there is no room info or no category.
        return null != roomInfo && null != roomInfo.getCategoryInfo()
                ? roomInfo.getCategoryInfo().getCoverPic() : null;
    }
}
