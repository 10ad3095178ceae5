package com.solrino.lock;

import android.content.Context;
import android.content.Intent;

/** Says which screen LockScreenService shows over the lock screen while something plays. */
public interface LockScreenProvider {

    /** The screen to start when the display turns off, or null to show none. */
    Intent createLockScreenIntent(Context context);
}
