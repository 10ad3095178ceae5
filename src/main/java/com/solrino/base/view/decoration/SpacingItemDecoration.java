/*
 * Another name for SpaceItemDecoration's four-inset mode.
 */
package com.solrino.base.view.decoration;

/**
 * 每一项四边留出给定的间距，见 {@link SpaceItemDecoration}
 */
public class SpacingItemDecoration extends SpaceItemDecoration {

    public SpacingItemDecoration(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }
}
