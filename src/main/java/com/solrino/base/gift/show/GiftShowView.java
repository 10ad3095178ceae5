/*
 * Forwards the base manager's hooks. Each banner shown calls Callback.onShown and
 * Listener.onGiftShowStart, and an emptied queue calls onHidden and onGiftShowEnd. Three queued
 * gifts therefore give three start calls and one end call.
 */
package com.solrino.base.gift.show;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

/**
 * 作品页收到礼物时的展示，见 {@link GiftShowManager}
 */
public class GiftShowView extends GiftShowManager {

    public interface Callback {
        void onShown();

        void onHidden();
    }

    public interface Listener {
        void onGiftShowEnd();

        /** A gift began to show. */
        default void onGiftShowStart() {
        }
    }

    private Callback callback;
    private Listener listener;

    public GiftShowView(FragmentManager fragmentManager, int containerId) {
        super(fragmentManager, containerId);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The content and bottom layouts map to the base class's gift container and message layout.
     */
    public void setContentLayout(ViewGroup layout) {
        setGiftContainer(layout);
    }

    public void setBottomLayout(ViewGroup layout) {
        attachMessageLayout(layout);
    }

    /**
     * @param fromClick 是自己刚送出的
     */
    public void showGifts(java.util.List<com.solrino.base.bean.data.DataGoods> gifts, boolean fromClick) {
        // Queues every gift at the back in list order, as showGifts(List) does.
        showGifts(gifts);
    }

    @Override
    protected void onShown() {
        if (callback != null) {
            callback.onShown();
        }
        if (listener != null) {
            listener.onGiftShowStart();
        }
    }

    @Override
    protected void onAllShown() {
        if (callback != null) {
            callback.onHidden();
        }
        if (listener != null) {
            listener.onGiftShowEnd();
        }
    }
}
