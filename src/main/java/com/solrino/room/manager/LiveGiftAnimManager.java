/*
 * Shows gift banners and wall-message banners in the gift container, at most one of each kind at a
 * time. playGiftAnim takes the head of the caller's own-gift queue, or else of the others' queue;
 * playGoWallAnim takes the head of the wall queue. Both build the text and hand it to showBanner,
 * which slides a TextView in, holds it and fades it out. When a banner ends, its busy flag clears
 * and the matching next-listener is called, so the owner can call the play method again and work
 * through the queue. release stops this chain for good.
 */
package com.solrino.room.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.room.R;
import com.solrino.room.core.message.LiveChatMessage;

import java.util.ArrayList;

/**
 * Plays the banners of the gifts sent in a room, one after the other, in the gift container: the
 * own gifts first, then the others'. When a banner has gone it asks for the next one, and the same
 * for the wall messages.
 */
public class LiveGiftAnimManager {

    /**
     * How long a banner stays fully shown between sliding in and starting to fade out.
     */
    private static final long SHOW_MILLIS = 2500L;
    /**
     * Length of both the slide-in and the fade-out, so one banner lasts about 300 + 2500 + 300 =
     * 3100 ms.
     */
    private static final long SLIDE_MILLIS = 300L;

    public interface OnNextGiftAnimListener {
        void onNextGiftAnim(String fromTag);
    }

    public interface OnNextGoWallAnimListener {
        void onNextGoWallAnim();
    }

    /** Told of the gift animations of the room. */
    public interface OnGiftAnimListener {
    }

    private DataLiveRoomInfo roomInfo;
    private ViewGroup giftContainer;
    private ViewGroup fullScreenRootView;
    private OnNextGiftAnimListener nextGiftAnimListener;
    private OnNextGoWallAnimListener nextGoWallAnimListener;
    private OnGiftAnimListener giftAnimListener;
    /**
     * True from the start of a gift banner until its animation ends; further gift banners are
     * blocked meanwhile.
     */
    private boolean giftPlaying;
    /**
     * Same as giftPlaying, for wall banners. The two flags are separate, so a gift banner and a
     * wall banner can be on screen together.
     */
    private boolean wallPlaying;
    /**
     * Set once by release and never cleared, so a released manager plays nothing more.
     */
    private boolean released;

    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setGiftContainer(ViewGroup container) {
        this.giftContainer = container;
    }

    public void setGiftLayout(ViewGroup container) {
        setGiftContainer(container);
    }

    public void setFullScreenRootView(ViewGroup rootView) {
        this.fullScreenRootView = rootView;
    }

    public void setGiftAnimContainer(ViewGroup rootView) {
        setFullScreenRootView(rootView);
    }

    public void setOnNextGiftAnimListener(OnNextGiftAnimListener listener) {
        this.nextGiftAnimListener = listener;
    }

    public void setOnNextGoWallAnimListener(OnNextGoWallAnimListener listener) {
        this.nextGoWallAnimListener = listener;
    }

    public void setOnGiftAnimListener(OnGiftAnimListener listener) {
        this.giftAnimListener = listener;
    }

    /**
     * Shows the next gift of myGifts, or else of otherGifts, unless a banner is on screen; the
     * gift shown leaves its queue.
     */
    public void playGiftAnim(ArrayList<DataGoods> myGifts, ArrayList<DataGoods> otherGifts, final String fromTag,
                             Object extra) {
        // A call made while a banner is playing returns at once without taking from the queues;
        // that gift waits for the next call, after onNextGiftAnim.
        if (released || giftPlaying || giftContainer == null) {
            return;
        }
        // Own gifts always go first: the others' queue is polled only when myGifts is null or
        // empty.
        DataGoods gift = poll(myGifts);
        if (gift == null) {
            gift = poll(otherGifts);
        }
        if (gift == null) {
            return;
        }
        giftPlaying = true;
        // oname is put before the gift name, and a count above 1 adds a suffix: oname null, name
        // "Rose", count 3 gives "Rose x3"; count 1 gives "Rose".
        String text = (gift.getOname() == null ? "" : gift.getOname() + " ") + gift.getName()
                + (gift.getDoubleCount() > 1 ? " x" + gift.getDoubleCount() : "");
        showBanner(text, new Runnable() {
            @Override
            public void run() {
                // Cleared before the listener runs, so a call made from inside onNextGiftAnim can
                // start the next banner instead of being blocked.
                giftPlaying = false;
                if (nextGiftAnimListener != null) {
                    nextGiftAnimListener.onNextGiftAnim(fromTag);
                }
            }
        });
    }

    public void showGiftAnim(ArrayList<DataGoods> myGifts, ArrayList<DataGoods> otherGifts, String fromTag, Object extra) {
        playGiftAnim(myGifts, otherGifts, fromTag, extra);
    }

    /** Shows the next wall message, unless one is on screen; the message shown leaves the queue. */
    public void playGoWallAnim(ArrayList<LiveChatMessage> wallMessages) {
        // Returns without effect while a wall banner plays, after release, with no container, or
        // with no messages.
        if (released || wallPlaying || giftContainer == null || wallMessages == null || wallMessages.isEmpty()) {
            return;
        }
        // The queue is the caller's list, so the message is removed from that list here.
        LiveChatMessage message = wallMessages.remove(0);
        wallPlaying = true;
        showBanner((message.name == null ? "" : message.name + ": ") + message.content, new Runnable() {
            @Override
            public void run() {
                wallPlaying = false;
                if (nextGoWallAnimListener != null) {
                    nextGoWallAnimListener.onNextGoWallAnim();
                }
            }
        });
    }

    public void showGoWallAnim(ArrayList<LiveChatMessage> wallMessages) {
        playGoWallAnim(wallMessages);
    }

    public void release() {
        // A banner still animating finishes without calling a listener, since these are now null;
        // removeAllViews clears whatever is on screen.
        released = true;
        nextGiftAnimListener = null;
        nextGoWallAnimListener = null;
        giftAnimListener = null;
        if (giftContainer != null) {
            giftContainer.removeAllViews();
        }
    }

    private static DataGoods poll(ArrayList<DataGoods> queue) {
        // Takes from the head and so changes the caller's list; a null or empty queue gives null.
        return queue == null || queue.isEmpty() ? null : queue.remove(0);
    }

    private void showBanner(String text, final Runnable onEnd) {
        // Callers have already checked that giftContainer is not null before this runs.
        final TextView banner = new TextView(giftContainer.getContext());
        banner.setText(text);
        banner.setTextColor(giftContainer.getResources().getColor(R.color.color_FFFFFF));
        banner.setBackgroundResource(R.drawable.rect_cc1d1d1d_c6);
        giftContainer.addView(banner);
        // The banner starts one full screen width to the left of its place, so it slides in from
        // off screen.
        float from = -giftContainer.getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(banner, View.TRANSLATION_X, from, 0f).setDuration(SLIDE_MILLIS);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(banner, View.ALPHA, 1f, 0f).setDuration(SLIDE_MILLIS);
        // playSequentially starts the fade only when the slide-in ends, so this delay counts from
        // there.
        fadeOut.setStartDelay(SHOW_MILLIS);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(slideIn, fadeOut);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the banner before onEnd, so finished banners do not pile up in the
                // container.
                if (giftContainer != null) {
                    giftContainer.removeView(banner);
                }
                onEnd.run();
            }
        });
        set.start();
    }
}
