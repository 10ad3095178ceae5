package com.solrino.base.gift;

/**
 * 礼物动画资源的检查，见 {@link GiftLottieChecker}
 */
public class FeedPresenter extends GiftLottieChecker {
}
