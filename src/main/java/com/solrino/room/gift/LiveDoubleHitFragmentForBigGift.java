/*
 * Has no behaviour of its own; it differs from LiveDoubleHitFragment only in its type, which
 * callers can tell apart.
 */
package com.solrino.room.gift;

import com.solrino.base.bean.data.DataGoods;

/**
 * The combo panel shown after sending a big gift; it works as the normal combo panel, and sending
 * again from it plays the big gift's effect again.
 */
public class LiveDoubleHitFragmentForBigGift extends LiveDoubleHitFragment {

    public static LiveDoubleHitFragmentForBigGift newInstance(DataGoods goods, boolean forbidComment,
                                                              long receiveUid, long roomId, int roomStatus,
                                                              long curGolds, long lun, int giftCount) {
        LiveDoubleHitFragmentForBigGift fragment = new LiveDoubleHitFragmentForBigGift();
        // Builds a base fragment only to borrow its arguments, so both types carry identical
        // arguments. That extra instance is thrown away.
        fragment.setArguments(LiveDoubleHitFragment.newInstance(goods, forbidComment, receiveUid, roomId,
                roomStatus, curGolds, lun, giftCount).getArguments());
        return fragment;
    }
}
