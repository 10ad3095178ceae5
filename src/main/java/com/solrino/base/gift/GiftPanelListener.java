package com.solrino.base.gift;

/**
 * 礼物面板的回调，见 {@link GiftPanelCallback}
 */
public interface GiftPanelListener extends GiftPanelCallback {
}
