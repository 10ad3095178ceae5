/*
 * Told when an ExplosionView animation runs to its end by itself; a run ended by stopExplode gives
 * no call.
 */
package com.solrino.base.gift.middlegift;

/**
 * 爆炸效果结束
 */
public interface ExplosionEndListener {
    void onExplodeEnd();
}
