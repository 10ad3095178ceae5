/*
 * Keeps one process-wide list of discovery-page room entries plus a current index, shared through
 * static fields. Callers fill it either with one room (setSingleRoom) or with batches (addRooms,
 * addRoomsAt), then read it back by size, as the list itself, or by finding a room's position.
 * Batches first pass through filterRooms, which keeps an entry only when it has room and user
 * data, its room status is 4, its gold price is 0 and its user id differs from the logged-in uid.
 */
package com.solrino.base.utils;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页直播间滑动列表缓存
 */
public class DiscoveryRoomCache {
    /**
     * Shared mutable state: getRoomList hands out this same instance, and every method here clears
     * or appends to it in place instead of replacing it, so holders of the list always see the
     * current contents.
     */
    public static List<DataDiscoveryBean> roomList = new ArrayList<>();
    /**
     * Reset to -1 by setSingleRoom; no method here reads or changes it otherwise.
     */
    public static int currentIndex = -1;

    /**
     * 设置单个直播间数据
     */
    public static void setSingleRoom(DataLiveRoomInfo roomInfo) {
        List<DataDiscoveryBean> tempList = new ArrayList<>();
        DataDiscoveryBean bean = new DataDiscoveryBean();
        bean.setRoomResq(roomInfo);
        tempList.add(bean);

        // 清空并设置新数据
        currentIndex = -1;
        // The single room skips filterRooms, so it is kept whatever its status, price or owner.
        roomList.clear();
        roomList.addAll(tempList);
    }

    public static int getRoomCount() {
        return roomList.size();
    }

    public static List<DataDiscoveryBean> getRoomList() {
        return roomList;
    }

    public static void addRooms(List<DataDiscoveryBean> rooms, boolean isRefresh) {
        addRoomsAt(rooms, isRefresh, 0);
    }

    /**
     * Null or empty input leaves the list untouched, even when isRefresh is true. On refresh the
     * list is replaced by the filtered batch, which may be empty; otherwise each filtered entry is
     * appended unless contains, using DataDiscoveryBean's equals, already finds it.
     */
    public static void addRoomsAt(List<DataDiscoveryBean> rooms, boolean isRefresh, int position) {
        if (rooms != null && rooms.size() > 0) {
            List<DataDiscoveryBean> roomsFilter = filterRooms(rooms);
            if (isRefresh) {
                roomList.clear();
                roomList.addAll(roomsFilter);
            } else {
                if (roomsFilter != null) {
                    for (DataDiscoveryBean bean : roomsFilter) {
                        if (!roomList.contains(bean)) {
                            roomList.add(bean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an empty list rather than null when there is no login data, so a refresh while
     * logged out empties the cache. Example: two entries with status 4 and price 0, owned by users
     * 7 and 9, with logged-in uid 9, yield only the user-7 entry.
     */
    private static List<DataDiscoveryBean> filterRooms(List<DataDiscoveryBean> list) {
        List<DataDiscoveryBean> result = new ArrayList<>();
        if (ServiceHub.getInstance().getAccountService().getLoginData() == null) {
            return result;
        }
        long id = ServiceHub.getInstance().getAccountService().getUid();
        for (int i = 0; i < list.size(); i++) {
            DataDiscoveryBean bean = list.get(i);
            if (bean.getRoomResq() != null && bean.getUserResp() != null && bean.getRoomResq().getStatus() == 4 && bean.getRoomResq().getGoldPrice() == 0 && bean.getUserResp().getId() != id) {
                result.add(bean);
            }
        }
        return result;
    }

    private static void logRooms(List<DataDiscoveryBean> list) {
        for (int i = 0; i < list.size(); i++) {
            DataDiscoveryBean bean = list.get(i);
            if (bean.getRoomResq() != null && bean.getUserResp() != null) {
                String imgUrl = "http://img.avatars.example/" + bean.getUserResp().getId() + ".png";
                Logger.log("devtestSlide", "直播间状态 = " + bean.getRoomResq().getStatus()
                        + "主播头像url =  " + imgUrl);
            }
        }
    }

    /**
     * Compares room ids in list order and returns the first match. When nothing matches it returns
     * 0, which is also the index of the first entry.
     */
    public static int findRoomIndex(DataLiveRoomInfo bean) {
        for (int i = 0; i < roomList.size(); i++) {
            if (roomList.get(i).getRoomResq().getRoomId() == bean.getRoomId()) {
                Logger.log("devtestSlide", "位于verticalList的角标为 " + i);
                return i;
            }
        }
        return 0;
    }
}
