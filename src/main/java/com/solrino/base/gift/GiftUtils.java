/*
 * Static predicates that classify a gift from its DataGoods fields, plus a queue helper; every
 * predicate returns false for a null gift except canSendWithoutNotice and isLottieAvailable, which
 * return true.
 */
package com.solrino.base.gift;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.utils.ChatCacheHolder;

/**
 * 按礼物的属性分类
 */
public class GiftUtils {

    /**
     * 带 Lottie 动画的是大礼物
     */
    public static boolean isBigGift(DataGoods goods) {
        return goods != null && goods.getLottieId() > 0;
    }

    /**
     * 可以选连击档位的礼物
     */
    public static boolean isCustomComboGift(DataGoods goods) {
        return goods != null && goods.getComboInfoList() != null && !goods.getComboInfoList().isEmpty();
    }

    /**
     * 组合礼物，按批送出
     */
    public static boolean isBatchGift(DataGoods goods) {
        return goods != null && goods.isCombinationGoods();
    }

    /**
     * 可以连击、进入播放队列的礼物
     */
    public static boolean isQueueableGift(DataGoods goods) {
        return goods != null && goods.isIsCombo();
    }

    /**
     * 神秘礼物：送出后才揭晓
     */
    public static boolean isHiddenGift(DataGoods goods) {
        // Either a hidden-animation response object or a non-empty hidden-goods string is enough.
        return goods != null && (goods.getHiddenLottieGiftResp() != null || !TextUtils.isEmpty(goods.getHiddenLottieGoods()));
    }

    /**
     * 神秘礼物要先提示，用户勾选过不再提示的除外
     */
    public static boolean canSendWithoutNotice(DataGoods goods) {
        // Example: a gift with no hidden fields gives true at once; a hidden gift gives true only
        // when isRechargeChecked is true.
        return !isHiddenGift(goods) || goods.isRechargeChecked();
    }

    public static boolean isLottieAvailable(DataGoods goods) {
        // True when the gift has no animation id above 0 or its cached file exists.
        return GiftLottieChecker.getInstance().isAvailable(goods);
    }

    public static void queueGift(DataGoods goods, ChatCacheHolder<DataGoods> queue) {
        // A null gift or queue is skipped without error.
        if (goods != null && queue != null) {
            queue.add(goods);
        }
    }
}
