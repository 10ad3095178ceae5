/*
 * Keeps, per category id, the uids of live rooms already returned and strips rooms with those uids
 * from later lists for the same category. One lazily created instance holds the map, so every
 * caller shares the same history. The first list seen for a category is returned unchanged and
 * only recorded; each later list is filtered in place and its surviving uids are appended to the
 * record.
 */
package com.solrino.radio.liveroom;

import com.solrino.base.bean.data.DataLiveRoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LiveRoomFilter {

    private static LiveRoomFilter instance;

    /**
     * Maps a category id to the uids returned so far; nothing in this class removes entries.
     */
    private HashMap<Long, List<Long>> mSaveUids = new HashMap<>();

    public static LiveRoomFilter getInstance() {
        if (instance == null) {
            synchronized (LiveRoomFilter.class) {
                if (instance == null) {
                    instance = new LiveRoomFilter();
                }
            }
        }
        return instance;
    }

    /**
     * Mutates the caller's list rather than copying it. Example: stored uids [1, 2] and incoming
     * rooms with uids [2, 3] leave only room 3 in the list, and the stored uids become [1, 2, 3].
     */
    public List<DataLiveRoomInfo> filterDuplicates(long categoryId, List<DataLiveRoomInfo> roomList) {
        if (mSaveUids == null) {
            return roomList;
        }

        // Null or empty input yields null, not an empty list.
        if (roomList == null || roomList.size() <= 0) {
            return null;
        }

        boolean mContainsKey = mSaveUids.containsKey(categoryId);
        if (!mContainsKey) {
            List<Long> tempList = new ArrayList<>();
            for (int index = 0; index < roomList.size(); index++) {
                tempList.add(roomList.get(index).getUid());
            }
            mSaveUids.put(categoryId, tempList);
        } else {
            List<Long> localUids = mSaveUids.get(categoryId);
            // An empty record filters nothing, and the incoming uids are not added to it.
            if (localUids == null || localUids.size() <= 0) {
                return roomList;
            }
            Iterator<DataLiveRoomInfo> iterator = roomList.iterator();
            while (iterator.hasNext()) {
                long serverUid = iterator.next().getUid();
                for (int localIndex = 0; localIndex < localUids.size(); localIndex++) {
                    if (localUids.get(localIndex) == serverUid) {
                        iterator.remove();
                        break;
                    }
                }
            }

            // Only rooms that survived filtering are recorded, so later lists are checked against
            // everything returned before.
            if (roomList.size() > 0) {
                for (int serverIndex = 0; serverIndex < roomList.size(); serverIndex++) {
                    localUids.add(roomList.get(serverIndex).getUid());
                }
            }
        }

        return roomList;
    }

}
