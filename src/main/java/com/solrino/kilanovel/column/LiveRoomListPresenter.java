/*
 * Loads the rooms of one column page by page and pushes the accumulated list, with the server's
 * total, to a LiveRoomListView. refreshRooms resets to page 1 and re-enables load-more before
 * loadRooms sends the request; handleRoomsResponse then clears roomList on page 1, appends the new
 * page and advances pageIndex only for a non-empty page. enterRoom is separate from the paging
 * state and only opens a room.
 */
package com.solrino.kilanovel.column;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomListPresenter extends BasePresenter<LiveRoomListView> {
  public static final int PAGE_SIZE = 50;
  private int pageIndex = 1;
  private ArrayList<DataLiveRoomInfo> roomList = new ArrayList<>();

  /**
   * 从第一页重新加载直播间
   */
  public void refreshRooms(long columnId) {
    pageIndex = 1;
    getUI().setLoadMoreEnabled(true);
    loadRooms(columnId);
  }


  public void loadRooms(long columnId) {

    NetworkManager.getInstance()
            .queryColumnRoomList(columnId, pageIndex, PAGE_SIZE,
                    "Android_FragmentColumnRoomList", new ResponseCallback() {
              @Override
              public void completed(Object object) {
                handleRoomsResponse((ResponseLivesList) object);
              }

              @Override
              public void failure(Throwable throwable) {
                // Network failure and unsuccessful responses both show the error and pass a total
                // of 0 with a null list.
                if (getUI() != null && !getUI().isDestoryed()) {
                  getUI().showError();
                  getUI().showLiveRooms(0, null);
                }
              }
            });
  }

  private void handleRoomsResponse(ResponseLivesList object) {
    // A destroyed UI returns with no view update; failed responses show the error state.
    if (getUI() == null || getUI().isDestoryed()) {
      return;
    }
    if (object == null || !object.isSuccess()) {
      getUI().showError();
      getUI().showLiveRooms(0, null);
      return;
    }
    DataLives data = object.getData();
    int pageTotal = 0;
    List<DataLiveRoomInfo> roomInfos = null;
    if (data != null) {
      // The total is taken from dataTotal and passed on as is; it stays 0 when data is missing.
      pageTotal = data.getDataTotal();
      roomInfos = data.getData();
    }
    if (roomInfos != null) {
      if (pageIndex == 1) {
        roomList.clear();
      }

      // Example: a first page of 50 replaces roomList and moves pageIndex to 2; an empty page
      // turns load-more off without moving it.
      if (roomInfos.size() == 0) {
        getUI().setLoadMoreEnabled(false);
      } else {
        pageIndex++;
      }
      roomList.addAll(roomInfos);
    }
    getUI().showLiveRooms(pageTotal, roomList);
  }


  public void enterRoom(DataLiveRoomInfo info) {
    // A null room is ignored; otherwise the room id goes to the live module service with this
    // screen's tag.
    if (info == null) {
      return;
    }
    ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(getContext(), "Android_FragmentColumnRoomList",
            info.getRoomId(), 11007L);
  }
}
