/*
 * Reuses GiftShowManager unchanged: the same queue, banner and timing, with empty shown and
 * finished hooks.
 */
package com.solrino.base.gift.show;

import androidx.fragment.app.FragmentManager;

/**
 * 角色页收到礼物时的展示，见 {@link GiftShowManager}
 */
public class GiftAnimationManager extends GiftShowManager {

    public GiftAnimationManager(FragmentManager fragmentManager, int containerId) {
        super(fragmentManager, containerId);
    }
}
