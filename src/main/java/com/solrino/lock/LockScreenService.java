/*
 * Keeps a screen-off receiver registered from onCreate to onDestroy. On each screen-off broadcast
 * it asks the creator for a provider, then starts that provider's intent as a new task. A bound
 * player sets the creator through LockScreenBinder. Until a creator is set, or when the provider
 * or its intent is null, screen-off does nothing.
 */
package com.solrino.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

/**
 * While bound to a player, shows the player's lock screen page each time the display turns off.
 * The player hands in, through the binder, how to make the provider of that page.
 */
public class LockScreenService extends Service {

    private final LockScreenBinder binder = new LockScreenBinder();
    /**
     * Set only through LockScreenBinder; while it is null the receiver returns at once.
     */
    private ProviderCreator providerCreator;

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (providerCreator == null) {
                return;
            }
            // The creator is asked again on every screen-off, so each time uses the provider it
            // makes at that moment.
            LockScreenProvider provider = providerCreator.create();
            Intent lockIntent = provider == null ? null : provider.createLockScreenIntent(context);
            if (lockIntent != null) {
                // Needed because the start comes from a receiver's context rather than from an
                // Activity.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    public interface ProviderCreator {
        LockScreenProvider create();
    }

    public class LockScreenBinder extends Binder {
        public void setProviderCreator(ProviderCreator creator) {
            providerCreator = creator;
        }
    }
}
