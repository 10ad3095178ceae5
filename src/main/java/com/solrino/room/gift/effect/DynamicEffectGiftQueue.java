/*
 * A first-in, first-out list of gifts. Every method locks the same instance, so adds from one
 * thread and polls from another see one consistent list.
 */
package com.solrino.room.gift.effect;

import com.solrino.base.bean.data.DataGoods;

import java.util.LinkedList;

/** The big gifts waiting for their full screen effect, played one at a time in arrival order. */
public class DynamicEffectGiftQueue {

    private final LinkedList<DataGoods> queue = new LinkedList<>();

    public synchronized void add(DataGoods gift) {
        // Null gifts are dropped here, so a null from poll always means the queue is empty.
        if (gift != null) {
            queue.add(gift);
        }
    }

    /** The next gift to play, or null when none waits. */
    public synchronized DataGoods poll() {
        return queue.poll();
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized void clear() {
        queue.clear();
    }
}
