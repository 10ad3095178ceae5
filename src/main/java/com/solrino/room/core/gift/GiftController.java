/*
 * Single shared holder of the current room's gift state. Entering a room records its id, clears
 * isReady and requests the goods list. The answer is kept only if the same room is still current,
 * and the room state callback is notified. The public static flags are shared across the process
 * and read directly by other code. reset clears the data of one visit. release also drops the fans
 * group flag and the callback.
 */
package com.solrino.room.core.gift;

import com.solrino.base.bean.data.DataBackpackTitleItem;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.response.ResponseGoods;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.listener.RoomStateCallback;

import java.util.List;

/**
 * The gifts of the room being watched: it loads them when the room is entered, keeps them for the
 * gift panels, and holds the rules the panels follow (combos, custom counts, which gifts play
 * first). It also counts the likes sent in the room.
 */
public class GiftController {

    /** The largest count a user may type as a custom gift count. */
    public static final int MAX_CUSTOM_NUM = 9999;
    /** A combo of at least this many gifts is shown before the other gifts. */
    public static final int PLACE_FIRST_COMBO = 66;
    /** typeId of the gifts that belong to a fans group. */
    public static final int TYPE_FANS_GROUP = 5;

    /** True once the gifts of the current room are loaded. */
    public static boolean isReady;
    /** True once the fans group invitation was shown in this room. */
    public static boolean joinFansGroupShown;
    /** True while a room is entered. */
    public static boolean roomActive;

    /**
     * Built eagerly, so getInstance never returns null.
     */
    private static final GiftController INSTANCE = new GiftController();

    private DataGoodsList goodsList;
    private RoomStateCallback roomStateCallback;
    private long roomId;
    private long likeCount;
    private Object lastClickedBanner;
    private boolean comboEnabled = true;

    public static GiftController getInstance() {
        return INSTANCE;
    }

    public void setRoomStateCallback(RoomStateCallback callback) {
        this.roomStateCallback = callback;
    }

    /** The room roomId of anchorUid is entered: its gifts are loaded. */
    public void enter(String requestPage, long anchorUid, long roomId) {
        // The id is set before the request, so the answer below can tell whether the user has
        // since entered another room.
        this.roomId = roomId;
        roomActive = true;
        isReady = false;
        NetworkManager.getInstance().queryGoods(0, anchorUid, roomId, requestPage, new ResponseCallback<ResponseGoods>() {
            @Override
            public void completed(ResponseGoods response) {
                // A late answer for an earlier room is dropped. For example, after entering room 1
                // and then room 2, room 1's goods never overwrite room 2's.
                if (response != null && response.isSuccess() && GiftController.this.roomId == roomId) {
                    // goodsList is not cleared when entering, so until this runs getGoodsList
                    // still returns the earlier list unless reset ran.
                    goodsList = response.getData();
                    isReady = true;
                    if (roomStateCallback != null) {
                        roomStateCallback.onStatusChanged();
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void leave(String requestPage, long anchorUid, long roomId) {
        // Leaving a room other than the current one changes nothing, so leaving room 1 after
        // entering room 2 keeps room 2 active.
        if (this.roomId == roomId) {
            roomActive = false;
            roomStateCallback = null;
        }
    }

    public DataGoodsList getGoodsList() {
        return goodsList;
    }

    public List<DataBackpackTitleItem> getBackpackTitleItems() {
        return BackpackManager.getInstance().getNormalTitles();
    }

    public int getMaxCustomNum() {
        return MAX_CUSTOM_NUM;
    }

    public boolean isComboEnabled() {
        // All three combo checks read the same flag, which starts true and is not changed anywhere
        // in this class.
        return comboEnabled;
    }

    public boolean isComboInfoEnabled() {
        return comboEnabled;
    }

    public boolean isComboMode() {
        return comboEnabled;
    }

    public boolean isFansGroupGift(DataGoods goods) {
        return goods != null && goods.getTypeId() == TYPE_FANS_GROUP;
    }

    /** Big combos are shown before the gifts already waiting. */
    public boolean isPlaceFirst(DataGoods goods, int count) {
        // Only the count decides, once goods is non-null. For example, 66 returns true and 65
        // returns false.
        return goods != null && count >= PLACE_FIRST_COMBO;
    }

    /** Counts the likes sent in room roomId. */
    public void addLikeCount(long roomId, int count, String requestPage) {
        // Likes for any room other than the current one are ignored. The total is not reset on
        // enter, only by reset or release.
        if (roomId == this.roomId) {
            likeCount += count;
        }
    }

    public long getLikeCount() {
        return likeCount;
    }

    /** Remembers the banner last tapped, so the room it leads to can tell where it came from. */
    public void recordClickedBanner(Object banner) {
        this.lastClickedBanner = banner;
    }

    public Object getLastClickedBanner() {
        return lastClickedBanner;
    }

    public void reset() {
        goodsList = null;
        // Clears the data of one visit but keeps roomActive, joinFansGroupShown and the callback.
        isReady = false;
        likeCount = 0;
        lastClickedBanner = null;
    }

    public void release() {
        reset();
        roomActive = false;
        joinFansGroupShown = false;
        roomStateCallback = null;
    }
}
