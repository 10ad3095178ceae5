/*
 * Builds one media-control notification with a custom layout showing title, author and cover, plus
 * play/pause, previous, next and close buttons that send the broadcasts ForegroundListener
 * handles. buildNotification must run first, because each later update swaps a freshly built
 * RemoteViews into that notification object and posts it again under the same id. The cached play
 * info and cover are bound into every new view, so a play-state update keeps the current item
 * shown. Covers load asynchronously and are applied on the handler's thread only while the
 * notification is shown, and hideNotification cancels it.
 */
package com.solrino.radio.play.forground;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solrino.base.imageloader.BitmapLoader;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;

/**
 * 播放通知类
 */
public class PlayNotification {

    private Context context;
    private RemoteViews remoteViews;
    private NotificationManagerCompat notificationManager;
    private Notification notification;
    /**
     * One fixed id, so every notify replaces the same notification and cancel removes it.
     */
    private final int NOTIFICATION_ID = 1001;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this class must be
     * created on a thread that has one; cover results are posted to it.
     */
    private final Handler handler;
    /**
     * 80dp converted to pixels, used as both the width and height requested for the cover bitmap.
     */
    private final int coverSize;
    /**
     * True after updateInfo or updatePlayState posts and false after hideNotification; a cover
     * that finishes loading while this is false is discarded.
     */
    private boolean notificationShown;
    /**
     * Cached so each rebuilt RemoteViews can be refilled with the current item and its cover.
     */
    private RadioPlayInfo currentInfo;
    private Bitmap coverBitmap;

    public PlayNotification(Context context) {
        this.context = context;
        this.handler = new Handler();
        notificationManager = NotificationManagerCompat.from(context);
        coverSize = DensityUtils.dp2px(context, 80.0F);
    }

    /**
     * Must run before updateInfo or updatePlayState, since resetRemoteViews writes into the
     * notification field built here.
     */
    public void buildNotification() {
        initRemoteViews();
        // Channels exist only from API 26; the null sound keeps the channel silent even at
        // IMPORTANCE_DEFAULT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("player_channel_id", "RadioPlayer", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.setDescription("play radio in service");
            notificationManager.createNotificationChannel(channel);
        }
        Intent openRadioIntent = new Intent("com.solrino.kilanovel.action_open_radio");
        // Every PendingIntent here uses request code 0, but the actions differ, so the system
        // keeps them as separate PendingIntents rather than one shared one.
        PendingIntent openRadioPendingIntent = PendingIntent.getBroadcast(context, 0, openRadioIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "player_channel_id")
                .setDefaults(0)
                .setSmallIcon(R.drawable.radio_notification_small_icon)
                .setContent(remoteViews)
                .setContentIntent(openRadioPendingIntent)
                .setChannelId("player_channel_id")
                .setShowWhen(false);
        // Before API 26 sound, vibration and lights are set on each notification instead of a
        // channel, so they are cleared here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setSound((Uri) null).setVibrate((long[]) null).setLights(0, 0, 0);
        }
        // The notification is built once. Later updates give it a fresh remoteViews and post this
        // same object again under NOTIFICATION_ID.
        notification = builder.build();
    }

    /**
     * Each update starts from a new view with the default cover and fresh click intents, and the
     * caller must then bind title, author and cover again.
     */
    private void resetRemoteViews() {
        initRemoteViews();
        notification.contentView = remoteViews;
    }

    private void initRemoteViews() {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.radio_notification_play);
        // The app icon is decoded on every call, so once per update.
        Bitmap defaultCover = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app);
        remoteViews.setImageViewBitmap(R.id.iv_radio_notification_pic, defaultCover);

        Intent playPauseIntent = new Intent("com.solrino.kilanovel.action_play_pause");
        PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(context, 0, playPauseIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.iv_radio_notification_play_pause, playPausePendingIntent);

        Intent prevIntent = new Intent("com.solrino.kilanovel.action_prev");
        PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, 0, prevIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.iv_radio_notification_previous, prevPendingIntent);

        Intent nextIntent = new Intent("com.solrino.kilanovel.action_next");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0, nextIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.iv_radio_notification_next, nextPendingIntent);

        Intent closeIntent = new Intent("com.solrino.kilanovel.action_close");
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 0, closeIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.iv_radio_notification_close, closePendingIntent);
    }

    public void updateInfo(RadioPlayInfo playInfo) {
        if (playInfo == null) {
            return;
        }
        resetRemoteViews();
        currentInfo = playInfo;
        // Cleared so the previous item's cover is not shown for the new item; bindCurrentInfo then
        // shows the placeholder until the new cover arrives.
        coverBitmap = null;
        bindCurrentInfo();
        // A new item starts with the play icon until updatePlayState sets the real state.
        remoteViews.setImageViewResource(R.id.iv_radio_notification_play_pause, R.drawable.radio_player_card_play_black);
        BitmapLoader.load(context, playInfo.coverUrl, coverSize, coverSize, new BitmapLoader.Callback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // The callback can come later and on another thread, so the cover is stored and
                // drawn through the handler.
                if (bitmap != null && notificationShown) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            coverBitmap = bitmap;
                            // Writes into whichever RemoteViews is current when this runs;
                            // coverBitmap is saved too, so later rebuilds keep the cover.
                            remoteViews.setImageViewBitmap(R.id.iv_radio_notification_pic, bitmap);
                            notificationManager.notify(NOTIFICATION_ID, notification);
                        }
                    });

                }
            }

            public void onLoadFailed(Exception e) {

            }
        });
        // Posted at once with the placeholder cover; a loaded cover posts the notification a
        // second time.
        notificationManager.notify(NOTIFICATION_ID, notification);
        notificationShown = true;
    }

    public Notification getNotification() {
        return notification;
    }

    /** Writes the current item's title, author and cover (the default until one is loaded). */
    private void bindCurrentInfo() {
        remoteViews.setTextViewText(R.id.tv_radio_notification_title, currentInfo.title);
        remoteViews.setTextViewText(R.id.tv_radio_notification_author, currentInfo.author);
        if (coverBitmap != null) {
            remoteViews.setImageViewBitmap(R.id.iv_radio_notification_pic, coverBitmap);
        } else {
            // The placeholder here is radio_play_card_default, not the app icon that
            // initRemoteViews set.
            remoteViews.setImageViewResource(R.id.iv_radio_notification_pic, R.drawable.radio_play_card_default);
        }
    }

    /**
     * Rebuilds the view and rebinds the cached item if there is one. Before any updateInfo, title
     * and author stay empty and the cover stays the app icon, with only the button icon changed.
     */
    public void updatePlayState(boolean playing) {
        resetRemoteViews();
        if (currentInfo != null) {
            bindCurrentInfo();
        }
        remoteViews.setImageViewResource(R.id.iv_radio_notification_play_pause,
                playing ? R.drawable.radio_player_card_pause_black : R.drawable.radio_player_card_play_black);
        notificationManager.notify(NOTIFICATION_ID, notification);
        notificationShown = true;
    }

    /**
     * The notification object and cached info are kept, so a later updatePlayState shows it again
     * with the same item.
     */
    public void hideNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
        notificationShown = false;
    }

    public int getNotificationId() {
        return NOTIFICATION_ID;
    }
}
