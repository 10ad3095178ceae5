/*
 * Supplies the lock-screen intent for playback. While LiveSdkDelegate holds a playback player it
 * returns an intent for LockScreenActivity; otherwise it returns null.
 */
package com.solrino.room.lock;

import android.content.Context;
import android.content.Intent;

import com.solrino.lock.LockScreenProvider;
import com.solrino.room.core.LiveSdkDelegate;

/**
 * 回放播放时锁屏显示 {@link LockScreenActivity}；没有在播的回放时不显示
 */
public class PlayBackLockScreenProvider implements LockScreenProvider {

    @Override
    public Intent createLockScreenIntent(Context context) {
        if (LiveSdkDelegate.getInstance().getPlayBackPlayer() == null) {
            return null;
        }
        return new Intent(context, LockScreenActivity.class);
    }
}
