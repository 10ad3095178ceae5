/*
 * Queues received gifts and shows them one at a time as an inflated text banner in a container
 * view, each for 2.5 seconds. Every entry point adds to the queue and calls showNext. showNext
 * starts a banner only when none is showing, the manager is neither paused nor hidden, and a
 * container is known. The banner's delayed task removes it and starts the next one, so the queue
 * drains through a chain of timers on the main thread. Subclasses hear of each banner through
 * onShown and of an empty queue through onAllShown.
 */
package com.solrino.base.gift.show;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataGoods;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 收到礼物时的展示：礼物依次排队，每个以一条“某某送出礼物”的横幅在礼物容器中显示一段时间
 */
public class GiftShowManager {

    private static final long SHOW_DURATION = 2500;

    protected final FragmentManager fragmentManager;
    private final int containerId;
    private final LinkedList<DataGoods> queue = new LinkedList<>();
    private ViewGroup container;
    private ViewGroup rootLayout;
    private View topLayout;
    private View messageLayout;
    private View showingBanner;
    private boolean paused;
    private boolean visible = true;

    /**
     * @param containerId 根布局里放礼物横幅的容器的 id
     */
    public GiftShowManager(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setRootLayout(ViewGroup rootLayout) {
        this.rootLayout = rootLayout;
        // A container set directly wins. Otherwise the view with containerId is looked up once,
        // and the root itself is used when that id is missing or is not a ViewGroup.
        if (container == null && rootLayout != null) {
            View found = rootLayout.findViewById(containerId);
            container = found instanceof ViewGroup ? (ViewGroup) found : rootLayout;
        }
    }

    public void setGiftContainer(ViewGroup container) {
        this.container = container;
    }

    public void setContainer(ViewGroup container) {
        setGiftContainer(container);
    }

    public void setBigGiftContainer(ViewGroup container) {
        setGiftContainer(container);
    }

    /**
     * 横幅显示在这一栏之上
     */
    public void setTabContainer(View tabContainer) {
        this.topLayout = tabContainer;
    }

    public void attachTopLayout(View topLayout) {
        this.topLayout = topLayout;
    }

    public void attachMessageLayout(View messageLayout) {
        this.messageLayout = messageLayout;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // Hiding does not remove a banner already showing; its timer still ends it, and the queue
        // then waits until visible is true again.
        showNext();
    }

    public boolean isShowing() {
        return showingBanner != null;
    }

    public void addGift(DataGoods goods) {
        if (goods == null) {
            return;
        }
        queue.add(goods);
        showNext();
    }

    public void showGift(DataGoods goods) {
        addGift(goods);
    }

    /**
     * @param fromSelf 自己送的礼物排到最前
     */
    public void showGift(DataGoods goods, boolean fromSelf) {
        if (fromSelf && goods != null) {
            // Goes to the head of the queue, so it shows right after the current banner rather
            // than replacing it.
            queue.addFirst(goods);
            showNext();
        } else {
            addGift(goods);
        }
    }

    public void play(DataGoods goods) {
        addGift(goods);
    }

    public void showGoods(DataGoods goods) {
        addGift(goods);
    }

    public void showGifts(List<DataGoods> gifts) {
        if (gifts != null) {
            // A copy is walked so that the caller's list may change while the loop runs, for
            // example inside onShown, without a ConcurrentModificationException.
            for (DataGoods goods : new ArrayList<>(gifts)) {
                addGift(goods);
            }
        }
    }

    public void showGiftList(List<DataGoods> gifts) {
        showGifts(gifts);
    }

    public void pause() {
        // A banner already showing still ends on its timer, but nothing new starts until resume.
        paused = true;
    }

    public void resume() {
        paused = false;
        showNext();
    }

    public void clear() {
        queue.clear();
        removeBanner();
    }

    public void release() {
        clear();
        // clear has already nulled showingBanner, so a pending timer finds its banner gone and
        // does nothing.
        container = null;
        rootLayout = null;
    }

    private void removeBanner() {
        if (showingBanner != null && showingBanner.getParent() instanceof ViewGroup) {
            ((ViewGroup) showingBanner.getParent()).removeView(showingBanner);
        }
        showingBanner = null;
    }

    private void showNext() {
        if (paused || !visible || showingBanner != null || queue.isEmpty() || container == null) {
            return;
        }
        DataGoods goods = queue.poll();
        TextView banner = (TextView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_gift_show_banner, container, false);
        // The sender name is oname first, then the gift sender's nickname, and otherwise an empty
        // string.
        String sender = goods.getOname() != null ? goods.getOname()
                : goods.getGiftSender() != null ? goods.getGiftSender().getNickname() : "";
        banner.setText(container.getResources().getString(R.string.gift_show_banner, sender, goods.getName(),
                Math.max(1, goods.getCount())));
        if (container instanceof FrameLayout) {
            ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        }
        container.addView(banner);
        showingBanner = banner;
        onShown();
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A banner removed by clear, and perhaps already replaced, no longer matches, so
                // its late task must not remove the newer banner or start another one.
                if (showingBanner != banner) {
                    return;
                }
                removeBanner();
                // onAllShown fires only when nothing is waiting once this banner goes.
                if (queue.isEmpty()) {
                    onAllShown();
                }
                showNext();
            }
        }, SHOW_DURATION);
    }

    /**
     * 一条横幅显示出来时调用
     */
    protected void onShown() {
    }

    /**
     * 队列里的礼物都已显示完时调用
     */
    protected void onAllShown() {
    }

    View getTopLayout() {
        return topLayout;
    }

    View getMessageLayout() {
        return messageLayout;
    }
}
