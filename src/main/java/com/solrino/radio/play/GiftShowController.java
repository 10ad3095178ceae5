/*
 * Plays timed gift animations against a playback position and shows single gifts on demand.
 * fetchGiftMessages loads a gift list from the network into timedGifts. dispatchTimedGifts, called
 * with the current position, pops the head gift and shows it once its relative time is reached.
 * For a gift that has a sender, the sender's avatar is preloaded first. Whichever comes first, the
 * avatar load or a 2-second timeout, triggers the display. initView must run first, because every
 * display path is skipped while giftShowView is null.
 */
package com.solrino.radio.play;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataGiftMessage;
import com.solrino.base.bean.data.DataGiftTimeMessage;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.response.ResponseGiftMessage;
import com.solrino.base.gift.show.GiftShowManager;
import com.solrino.base.imageloader.DisplayOptions;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.handler.HandlerHelper;
import com.solrino.library.utils.screen.ScreenUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class GiftShowController {

    private BasePresenter presenter;
    private GiftShowManager giftShowView;
    /**
     * Replaced wholesale by each successful fetch and consumed from the front by
     * dispatchTimedGifts.
     */
    private List<DataGiftTimeMessage> timedGifts;

    /**
     * 默认头像尺寸
     */
    private int avatarSize;

    private static final int MSG_SHOW_GIFT = 100;
    /**
     * Longest wait for the sender's avatar before the gift is shown without it.
     */
    private static final int SHOW_DELAY_MS = 2 * 1000;

    public static final int MODE_SIMPLE = 1;
    public static final int MODE_FULL = 2;
    public static final int MODE_BANNER = 3;

    public GiftShowController(BasePresenter presenter) {
        this.presenter = presenter;
        // 32 dp converted to pixels, used as both width and height of the avatar request.
        avatarSize = ScreenUtils.dp2px(AppContextHolder.getInstance().getContext(), 32.0F);
    }

    public void initView(FragmentManager fragmentManager,
                         int mode,
                         RelativeLayout topLayout,
                         LinearLayout msgLayout) {
        if (giftShowView == null) {
            // Created only once; later calls with other layouts or a different mode are ignored.
            giftShowView = new GiftShowManager(fragmentManager, mode);
            giftShowView.attachMessageLayout(msgLayout);
            giftShowView.attachTopLayout(topLayout);
        }
    }

    public void fetchGiftMessages(String roomId, int mode, long diffBegin, long diffEnd) {
        // Asynchronous; a null, unsuccessful or failed response leaves the previous list in place.
        NetworkManager.getInstance().queryGiftMessages(roomId, mode, diffBegin, diffEnd, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleResponse((ResponseGiftMessage) response);
            }

            public void handleResponse(ResponseGiftMessage response) {
                if (null != response && response.isSuccess()) {
                    DataGiftMessage data = response.getData();
                    if (null != data) {
                        // Replaces rather than merges, so gifts not yet dispatched from an earlier
                        // fetch are dropped.
                        timedGifts = data.getMessageList();
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * Only the head is checked, so at most one gift is shown per call. Example: with relative
     * times 1000 and 3000 and position 3500, the first call shows the 1000 gift and a second call
     * is needed for the 3000 gift.
     */
    public void dispatchTimedGifts(int currentPosition) {
        if (null != timedGifts && timedGifts.size() > 0) {
            DataGiftTimeMessage goodsResp = timedGifts.get(0);
            if (null != goodsResp && currentPosition >= goodsResp.getRelativeTime()) {
                showGift(timedGifts.remove(0));
            }
        }
    }

    private void showGift(final DataGiftTimeMessage giftMessage) {
        if (null == giftMessage || null == giftMessage.getGoodsResp()) {
            return;
        }

        final DataGoods goods = giftMessage.getGoodsResp();
        DataLogin userData = goods.getSendUser();
        // No sender means no avatar to preload, so the gift is shown at once.
        if (null == userData) {
            if (null != giftShowView) {
                giftShowView.showGift(goods, false);
            }
            return;
        }
        // isShow is shared by the timeout runnable and the load callback; whichever sets it first
        // shows the gift and the other does nothing. Example: an avatar ready after 500 ms cancels
        // the timeout, while a failed load leaves the runnable to show the gift at 2000 ms.
        giftMessage.isShow = false;

        // Shows the gift after a delay if the sender's avatar is not loaded in time
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (null != giftShowView && !giftMessage.isShow) {
                    giftMessage.isShow = true;
                    giftShowView.showGift(goods, false);
                }
            }
        };

        // The timer starts before the load begins, so a slow or failed load still shows the gift.
        messageHandler.postDelayed(runnable, SHOW_DELAY_MS);

        String avatorUrl = userData.getAvatar();
        DisplayOptions options = new DisplayOptions();
        options.setSize(avatarSize, avatarSize);
        options.setListener(new ImageLoadCallback() {
            @Override
            public boolean onLoadFailed(Exception e) {
                // Failure adds no handling; the pending runnable shows the gift when the delay
                // expires.
                return super.onLoadFailed(e);
            }

            @Override
            public boolean onResourceReady(Object resource) {
                if (null != messageHandler && !giftMessage.isShow) {
                    giftMessage.isShow = true;
                    // Cancels the pending timeout so that it never runs after the gift has been
                    // shown from here.
                    messageHandler.removeCallbacks(runnable);
                    // The display goes through messageHandler's MSG_SHOW_GIFT case rather than
                    // calling giftShowView directly.
                    Message msg = Message.obtain();
                    msg.what = MSG_SHOW_GIFT;
                    msg.obj = goods;
                    messageHandler.sendMessage(msg);
                    return super.onResourceReady(resource);
                }
                return super.onResourceReady(resource);
            }
        });
        ImageLoader.getInstance().load(AppContextHolder.getInstance().getContext(), avatorUrl, options);
    }

    /**
     * Passes a gift straight to addGift, bypassing the timed queue and the avatar preload.
     */
    public void showGoods(DataGoods dataGoods) {
        if (null == dataGoods) {
            return;
        }
        if (null != giftShowView) {
            giftShowView.addGift(dataGoods);
        }
    }

    public void setVisible(boolean visible) {
        if (null != giftShowView) {
            giftShowView.setVisible(visible);
        }
    }

    /**
     * Drops both the gifts still queued and whatever the manager is currently holding.
     */
    public void onHeaderClick() {
        if (null != timedGifts) {
            timedGifts.clear();
        }
        if (null != giftShowView) {
            giftShowView.clear();
        }
    }

    /**
     * A field initializer, so it exists before the constructor body runs; only MSG_SHOW_GIFT
     * carrying a DataGoods is acted on.
     */
    private HandlerHelper messageHandler = new HandlerHelper(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_GIFT:
                    if (null != giftShowView) {
                        Object obj = msg.obj;
                        if (obj instanceof DataGoods) {
                            DataGoods goods = (DataGoods) obj;
                            giftShowView.showGift(goods, false);
                        }
                    }
                    break;
            }
            return false;
        }
    });
}
