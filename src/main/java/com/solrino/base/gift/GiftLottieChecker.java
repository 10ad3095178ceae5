/*
 * Answers whether a gift's animation file is already in the app cache, and collects the animation
 * types pages ask for; getInstance lazily makes one shared object whose type set grows across
 * calls.
 */
package com.solrino.base.gift;

import android.content.Context;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataGoods;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 礼物动画（Lottie）资源是否已在本地：资源放在缓存目录 gift_lottie/&lt;lottieId&gt;.json。
 * check 一类方法记下需要的资源类型，由下载资源的一方读取。
 */
public class GiftLottieChecker {

    private static GiftLottieChecker instance;

    private final Set<Integer> requestedTypes = new HashSet<>();

    protected GiftLottieChecker() {
    }

    public static GiftLottieChecker getInstance() {
        if (instance == null) {
            instance = new GiftLottieChecker();
        }
        return instance;
    }

    /**
     * Example: id 42 maps to gift_lottie/42.json under the cache directory; the context comes from
     * AppContextHolder, and nothing here creates the folder.
     */
    public static File getLottieFile(long lottieId) {
        Context context = AppContextHolder.getInstance().getContext();
        return new File(new File(context.getCacheDir(), "gift_lottie"), lottieId + ".json");
    }

    public boolean isLottieReady(long lottieId) {
        // Ids of 0 or less mean no animation, so the gift counts as ready without touching disk.
        return lottieId <= 0 || getLottieFile(lottieId).exists();
    }

    public boolean isAvailable(DataGoods goods) {
        // A null gift counts as available.
        return goods == null || isLottieReady(goods.getLottieId());
    }

    public boolean isLottieAvailable(DataGoods goods) {
        return isAvailable(goods);
    }

    /**
     * 记下页面需要的资源类型
     */
    public void check(String page, int type) {
        // Being a set, a repeated type is recorded once.
        requestedTypes.add(type);
    }

    /**
     * checkLottie, checkResources, prepare and preloadLottie all do exactly what check does.
     */
    public void checkLottie(String page, int type) {
        check(page, type);
    }

    public void checkResources(String page, int type) {
        check(page, type);
    }

    public void prepare(String page, int type) {
        check(page, type);
    }

    public void preloadLottie(String page, int type) {
        check(page, type);
    }

    public Set<Integer> getRequestedTypes() {
        // Returns the live set, not a copy, so readers see later additions.
        return requestedTypes;
    }
}
