/*
 * Permission callback tied to a PlayerFragment; on grant it calls realRecordScreen, so recording
 * starts only after permission is given.
 */
package com.solrino.room.playback;

import com.solrino.base.permission.PermissionCallback;

class PlayerFragment$17 extends PermissionCallback {
    final PlayerFragment this$0;

    PlayerFragment$17(PlayerFragment playerfragment) {
        super();
        this.this$0 = playerfragment;
    }

    @Override
    public void granted() {
        this$0.realRecordScreen();
    }
}
