/*
 * Picks a whole-pixel x from 0 to screenWidth - 1. A zero or negative width gives 0, because
 * nextInt would throw on it.
 */
package com.solrino.room.gift.nsjl;

import java.util.Random;

/**
 * 落叶出现的横向位置：在屏幕宽度内随机取一点
 */
public class LeafPositioner {

    private final Random random = new Random();

    public float nextX(int screenWidth) {
        if (screenWidth <= 0) {
            return 0;
        }
        return random.nextInt(screenWidth);
    }
}
