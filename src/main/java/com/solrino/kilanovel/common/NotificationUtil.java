/*
 * Builds and posts system notifications for live-room pushes from two push sources and for
 * incoming chat messages. Each notification wraps a broadcast to NotificationReceiver, so a tap is
 * handled by the receiver rather than by an activity. Each notification takes its id from the
 * current time, so every call adds a new entry instead of replacing an older one. Preference flags
 * kept through SpUtils record whether a user opted out of the prompt to turn notifications on
 * (keyed by user id) and whether the settings help tip is still on (keyed by app version).
 * Separate helpers guess whether the system title text is light: they render a throwaway
 * notification's content view, find its title TextView and measure that colour's distance from
 * black.
 */
package com.solrino.kilanovel.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatTxtMsgContent;
import com.solrino.base.bean.data.DataGetuiPushInfo;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.im.parser.ChatMessageParser;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.push.NotificationReceiver;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.app.ApiVersionUtil;
import com.solrino.live.network.entity.data.DataLogin;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class NotificationUtil {
    /**
     * Euclidean RGB distance below which two colours count as similar. The largest possible
     * distance, black to white, is sqrt(3 × 255²) ≈ 441.7, so 180 is a bit under half of that
     * range.
     */
    private static final double COLOR_DISTANCE_THRESHOLD = 180d;
    private static final String TAG = "NotificationUtil";
    /**
     * Written only by the view visitor in getDummyNotificationTitleColor when it finds the dummy
     * text. The value persists across calls, and it stays 0 if no match was ever found;
     * isSimilarColor treats 0 as opaque black.
     */
    private static int cachedTitleColor = 0;

    /** The notification's content view; newer builders leave it unset, so it is built from the notification. */
    private static RemoteViews contentViewOf(Context context, Notification notification) {
        RemoteViews contentView = notification.contentView;
        // recoverBuilder exists only from API 24 (N). On older releases a null content view is
        // returned unchanged.
        if (contentView == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView = Notification.Builder.recoverBuilder(context, notification).createContentView();
        }
        return contentView;
    }

    /**
     * Returns the private-message channel id from resources, and on API 26+ first registers that
     * channel with high importance. Registering an id that already exists does not add a second
     * channel, so this can run on every post. With a null manager the id is still returned, but no
     * channel is created.
     */
    private static String getNotificationChannelId(Context context, NotificationManager manager) {
        String channelId = context.getString(R.string.kila_private_msg_notification_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.kila_private_msg_notification_name),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        return channelId;
    }

    /**
     * Posts a live-room notification for a Getui push. The room info, type, expand info, task id
     * and message id travel as broadcast extras, so NotificationReceiver gets everything it needs
     * when the user taps.
     */
    public static void showGetuiLiveNotification(DataGetuiPushInfo dataGetuiPushInfo) {
        Logger.debug("showLiveInfoNotification", "-------------");
        Context context = AppManager.getInstance().getContext();
        // Truncating the millisecond clock to int gives a different id on each call, possibly
        // negative. The same value is the PendingIntent request code, which keeps each tap intent
        // distinct, so FLAG_UPDATE_CURRENT cannot overwrite the extras of an earlier notification.
        int noticeId = (int) System.currentTimeMillis();
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("roomInfo", dataGetuiPushInfo.getRoomInfo());
        intent.putExtra("type", dataGetuiPushInfo.getType());
        intent.putExtra("expandInfo", dataGetuiPushInfo.getExpandInfo());
        intent.putExtra("taskId", dataGetuiPushInfo.getTaskId());
        intent.putExtra("messageId", dataGetuiPushInfo.getMessageId());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, getNotificationChannelId(context, manager));
        String content = dataGetuiPushInfo.getContent();
        // The title is the fixed app string, and both text and ticker are the push content.
        // DEFAULT_ALL asks for the default sound, vibration and lights, which neither chat
        // notification requests.
        notification.setContentTitle(AppManager.getInstance().getString(R.string.red_bean_live))
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        // Lollipop and later also get the app icon as the large icon, decoded from resources on
        // every call; older releases get only the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app))
                    .setSmallIcon(R.drawable.icon_app);
        } else {
            notification.setSmallIcon(R.drawable.icon_app);
        }
        Notification normal = notification.build();
        // Assigning rather than OR-ing leaves FLAG_AUTO_CANCEL as the only flag on the built
        // notification, so it clears itself when tapped.
        normal.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(noticeId, normal);
        // Counted as show_push only after notify has been called.
        StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "show_push");
        // Builds a query-style string such as taskid=7&messageid=9&roomId=12&uid=3. roomId is
        // added only for a positive room id, and uid only when login data exists.
        StringBuilder extend = new StringBuilder();
        extend.append("taskid=" + dataGetuiPushInfo.getTaskId() + "&messageid=" + dataGetuiPushInfo.getMessageId());
        DataLiveRoomInfo roomInfo = dataGetuiPushInfo.getRoomInfo();
        if (roomInfo != null && roomInfo.getRoomId() > 0) {
            extend.append("&roomId=" + roomInfo.getRoomId());
        }

        DataLogin userInfo = LoginInfoManager.getInstance().getLoginData();
        if (userInfo != null) {
            extend.append("&uid=" + userInfo.getId());
        }
    }

    /**
     * Same flow as the Getui variant but for JPush. The differences: the builder is created
     * without a channel id, the shown event carries the message id as its value, and reward pushes
     * are counted as well.
     */
    public static void showJPushLiveNotification(DataJPushInfo dataJPushInfo) {
        Logger.debug("showLiveInfoNotification", "-------------");
        Context context = AppManager.getInstance().getContext();
        int noticeId = (int) System.currentTimeMillis();
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("roomInfo", dataJPushInfo.getRoomInfo());
        intent.putExtra("type", dataJPushInfo.getType());
        intent.putExtra("expandInfo", dataJPushInfo.getExpandInfo());
        intent.putExtra("taskId", dataJPushInfo.getTaskId());
        intent.putExtra("messageId", dataJPushInfo.getMessageId());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        String content = dataJPushInfo.getContent();
        notification.setContentTitle(AppManager.getInstance().getString(R.string.red_bean_live))
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app))
                    .setSmallIcon(R.drawable.icon_app);
        } else {
            notification.setSmallIcon(R.drawable.icon_app);
        }
        Notification normal = notification.build();
        normal.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(noticeId, normal);
        // Passing the message id as the event value lets shows be told apart per push message.
        StatisticsUtils.onEventWithValue(AppManager.getInstance().getContext(), "click_jpush_show", dataJPushInfo.getMessageId());
        trackRewardNotification(dataJPushInfo);
        StringBuilder extend = new StringBuilder();
        extend.append("messageid=" + dataJPushInfo.getMessageId());
        DataLiveRoomInfo roomInfo = dataJPushInfo.getRoomInfo();
        if (roomInfo != null && roomInfo.getRoomId() > 0) {
            extend.append("&roomId=" + roomInfo.getRoomId());
        }

        DataLogin userInfo = LoginInfoManager.getInstance().getLoginData();
        if (userInfo != null) {
            extend.append("&uid=" + userInfo.getId());
        }

    }

    /**
     * Logs show_reward_notification when the URL-decoded expand info parses as a URI whose scheme
     * starts with the prefix returned by DeepLinkBuilder.decode. Any exception, such as an
     * unsupported encoding or a malformed escape, is swallowed. Because this runs after notify,
     * the notification is already posted either way.
     */
    private static void trackRewardNotification(DataJPushInfo dataJPushInfo) {
        try {
            String expandInfoStr = dataJPushInfo.getExpandInfo();
            if (!TextUtils.isEmpty(expandInfoStr)) {
                String decodeExpandInfoStr = URLDecoder.decode(expandInfoStr, "UTF-8");
                if (decodeExpandInfoStr != null) {
                    String scheme = Uri.parse(decodeExpandInfoStr).getScheme();
                    if (!TextUtils.isEmpty(scheme) && scheme
                            .startsWith(DeepLinkBuilder.decode(2004228788275L))) {
                        StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "show_reward_notification");
                    }
                }
            }
        } catch (Exception e) {
            //catch all exception
        }
    }

    /**
     * A null user always gives false. Otherwise the result is true when system notifications are
     * enabled for the app, or when this user has chosen not to be prompted again.
     */
    public static boolean isNotificationEnabledFor(DataLogin user) {
        return user != null && (
                NotificationManagerCompat.from(AppManager.getInstance().getContext()).areNotificationsEnabled()
                        || isNoMorePromptSet(user.getUid()));
    }

    /**
     * The plain system check, without the per-user opt-out.
     */
    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(AppManager.getInstance().getContext()).areNotificationsEnabled();
    }

    /**
     * The key is the prefix plus the uid, so uid 42 reads PrefsNoMoreOpenNtfc42 and each account
     * keeps its own flag. The default is false when nothing was stored.
     */
    private static boolean isNoMorePromptSet(long uid) {
        return (Boolean) SpUtils.get(AppManager.getInstance().getContext(), "PrefsNoMoreOpenNtfc" + uid, false);
    }

    /** The user closed the tip asking to turn notifications on: it is not shown again. */
    public static void dismissOpenNotificationTip(DataLogin user) {
        setNoMorePrompt(user);
    }

    /** The user closed the notification settings help tip for this version. */
    public static void dismissNotificationSettingTip() {
        disableHelpNotifySetting();
    }

    /**
     * A null user writes nothing. The key uses getUid, the same id isNoMorePromptSet reads, so the
     * flag is found again for that account.
     */
    public static void setNoMorePrompt(DataLogin user) {
        if (user != null) {
            SpUtils.put(AppManager.getInstance().getContext(), "PrefsNoMoreOpenNtfc" + user.getUid(), true);
        }

    }


    /**
     * The key is the prefix plus the current version string. A new version string therefore has no
     * stored value, and the tip reads as enabled (default true) again until
     * disableHelpNotifySetting writes false.
     */
    public static boolean isHelpNotifySettingEnabled() {
        String version = ApiVersionUtil.getVersion(AppManager.getInstance().getContext());
        return (Boolean) SpUtils.get(AppManager.getInstance().getContext(), "PrefsHelpNotifiSetting" + version, true);
    }

    /**
     * Writes false under the current version's key only; keys for other version strings are left
     * untouched.
     */
    public static void disableHelpNotifySetting() {
        String version = ApiVersionUtil.getVersion(AppManager.getInstance().getContext());
        SpUtils.put(AppManager.getInstance().getContext(), "PrefsHelpNotifiSetting" + version, false);
    }


    /**
     * The title counts as light unless its colour lies within the threshold of black. White
     * (255,255,255) is about 441.7 away and counts as light; dark grey (60,60,60) is sqrt(3 × 60²)
     * ≈ 103.9 away and does not.
     */
    public static boolean isTitleTextLight(Context context) {
        int compareColor = Color.BLACK;
        int notificationTitleColor = getNotificationTitleColor(context);
        return !isSimilarColor(compareColor, notificationTitleColor);
    }

    /**
     * An AppCompatActivity context inflates the notification's layout resource and picks the title
     * from it. Any other context applies the RemoteViews and looks for the dummy text instead.
     */
    private static int getNotificationTitleColor(Context context) {
        if (context instanceof AppCompatActivity) {
            return getNotificationTitleColorFromLayout(context);
        } else {
            return getDummyNotificationTitleColor(context);
        }
    }

    private static boolean isSimilarColor(int baseColor, int color) {
        // OR-ing in 0xFF000000 forces full alpha, so only the RGB channels are compared and a
        // transparent 0 behaves as opaque black.
        int simpleBaseColor = baseColor | 0xFF000000;
        int simpleColor = color | 0xFF000000;
        int baseRed = Color.red(simpleBaseColor);
        int baseGreen = Color.green(simpleBaseColor);
        int baseBlue = Color.blue(simpleBaseColor);
        int red = Color.red(simpleColor);
        int green = Color.green(simpleColor);
        int blue = Color.blue(simpleColor);
        // Plain Euclidean distance in RGB space. The int products cannot overflow, because each
        // squared term is at most 255² = 65025.
        double distance = Math.sqrt((baseRed - red) * (baseRed - red) + (baseGreen - green) * (baseGreen - green) + (baseBlue - blue) * (baseBlue - blue));
        return distance < COLOR_DISTANCE_THRESHOLD;
    }


    /**
     * Visitor that forEachView calls once for every view in a tree.
     */
    private interface ViewCallback {
        void visit(View v);
    }


    /**
     * Builds a notification whose content text is DUMMY_TITLE, applies its content view into a
     * FrameLayout, and reads the text colour of android.R.id.title. When no view has that id, it
     * walks the tree for the TextView showing the dummy text and returns the colour through
     * cachedTitleColor.
     */
    private static int getDummyNotificationTitleColor(Context context) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentText("DUMMY_TITLE");
        Notification mockNotification = notificationBuilder.build();
        // apply turns the RemoteViews into real views with their colours resolved. The root is
        // cast to ViewGroup so it can be searched.
        ViewGroup group = (ViewGroup) contentViewOf(context, mockNotification).apply(context, new FrameLayout(context));
        TextView titleTextView = (TextView) group.findViewById(android.R.id.title);
        if (titleTextView == null) {
            // The visitor overwrites the field on every match, so the last matching TextView in
            // pre-order wins.
            forEachView(group, new ViewCallback() {
                @Override
                public void visit(View v) {
                    if (v instanceof TextView) {
                        TextView tv = (TextView) v;
                        if ("DUMMY_TITLE".equals(tv.getText().toString())) {
                            cachedTitleColor = tv.getCurrentTextColor();
                        }
                    }
                }
            });
            // If no TextView held the dummy text, this returns whatever the field already held,
            // which is 0 on a first miss.
            return cachedTitleColor;
        }
        return titleTextView.getCurrentTextColor();
    }

    /**
     * Inflates the content view's layout resource directly instead of applying the RemoteViews, so
     * the views carry their layout styles but no notification text. Without a title id, the
     * TextView with the largest text size is taken as the title.
     */
    private static int getNotificationTitleColorFromLayout(Context context) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        Notification mockNotification = notificationBuilder.build();
        int layoutId = contentViewOf(context, mockNotification).getLayoutId();
        // Inflated without a parent, so the views are attached nowhere and serve only for reading
        // colours and sizes.
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleTextView = (TextView) group.findViewById(android.R.id.title);
        if (titleTextView == null) {
            final List<TextView> textViews = new ArrayList<>();
            forEachView(group, new ViewCallback() {
                @Override
                public void visit(View v) {
                    if (v instanceof TextView) {
                        textViews.add((TextView) v);
                    }
                }
            });
            int titleTextViewIndex = 0;
            // Starting from Integer.MIN_VALUE lets the first TextView win the first comparison.
            // The strict greater-than keeps the earlier view on ties, so sizes 14, 16, 16 leave
            // the index at 1.
            float maxTextSize = Integer.MIN_VALUE;
            int size = textViews.size();
            for (int i = 0; i < size; i++) {
                float textSize = textViews.get(i).getTextSize();
                if (textSize > maxTextSize) {
                    maxTextSize = textSize;
                    titleTextViewIndex = i;
                }
            }
            return textViews.get(titleTextViewIndex).getCurrentTextColor();
        } else {
            return titleTextView.getCurrentTextColor();
        }
    }


    /**
     * Depth-first pre-order walk: the callback sees each view before its children, and children
     * are visited in index order. A null view or a null callback returns at once.
     */
    private static void forEachView(View v, ViewCallback callback) {
        if (v == null || callback == null) {
            return;
        }
        callback.visit(v);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                forEachView(group.getChildAt(i), callback);
            }
        }
    }

    /**
     * Posts the parsed chat message's own text, titled with the sender's nickname. Nothing is
     * posted when parsing yields null or the message has no text content.
     */
    public static void showPrivateChatNotification(String content) {
        DataChatMsgContent dataChatMsgContent = ChatMessageParser.parse(content);
        if (dataChatMsgContent == null) {
            return;
        }

        Logger.debug("showLiveInfoNotification", "-------------");
        Context context = AppManager.getInstance().getContext();
        int noticeId = (int) System.currentTimeMillis();
        Intent intent = new Intent(context, NotificationReceiver.class);
        // Type -1 together with the session id marks a chat tap in the extras, where live pushes
        // put the push's own type instead.
        intent.putExtra("type", -1);
        intent.putExtra("sessionId", dataChatMsgContent.getSessionId());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is registered here even when the text-content check below returns early.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, getNotificationChannelId(context, manager));
        DataChatTxtMsgContent txtContentResp = dataChatMsgContent.getTxtContentResp();
        if (txtContentResp == null) {
            return;
        }

        DataLogin userInfo = dataChatMsgContent.getUserInfo();
        // The app string is the fallback title when there is no sender info or the nickname is
        // empty.
        String title = AppManager.getInstance().getString(R.string.red_bean_live);
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                title = userInfo.getNickname();
            }
        }
        String notisTxtContent = txtContentResp.getContent();
        notification.setContentTitle(title)
                .setContentText(notisTxtContent)
                .setContentIntent(pendingIntent)
                .setTicker(notisTxtContent)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app))
                    .setSmallIcon(R.drawable.icon_app);
        } else {
            notification.setSmallIcon(R.drawable.icon_app);
        }
        Notification normal = notification.build();
        normal.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(noticeId, normal);
    }

    /**
     * Posts a generic unread-message notification titled with the sender's nickname, using a fixed
     * body rather than the message text. It stays silent when parsing yields null or the text
     * content says not to show a notification. A message with no text content is still shown.
     */
    public static void showChatMessageNotification(String content) {
        Logger.debug(TAG, content);
        DataChatMsgContent dataChatMsgContent = ChatMessageParser.parse(content);
        if (dataChatMsgContent == null) {
            return;
        }
        if (dataChatMsgContent.getTxtContentResp() != null && !dataChatMsgContent.getTxtContentResp().isShowNotification()) {
            return;
        }
        DataLogin userInfo = dataChatMsgContent.getUserInfo();
        int noticeId = (int) System.currentTimeMillis();
        Context context = AppManager.getInstance().getContext();

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("type", -1);
        intent.putExtra("sessionId", dataChatMsgContent.getSessionId());
        // Sender nickname and id go into the extras only when user info exists.
        if (userInfo != null) {
            intent.putExtra("nickname", userInfo.getNickname());
            intent.putExtra("uid", userInfo.getId());
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = AppManager.getInstance().getString(R.string.red_bean_live);
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                title = userInfo.getNickname();
            }
        }
        // The body is always the fixed unread_message_come string, never the message text.
        String notisTxtContent = context.getString(R.string.unread_message_come);
        Notification normal;
        // API 26+ uses the framework builder with the same private-message channel, created
        // inline; older releases use the compat builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.kila_private_msg_notification_id);
            String channelName = context.getString(R.string.kila_private_msg_notification_name);
            if (manager != null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
            }
            // This path sets only the small icon: no large icon and no default sound or vibration.
            normal = new Notification.Builder(context, channelId)
                    .setContentTitle(title).setContentText(notisTxtContent)
                    .setContentIntent(pendingIntent).setTicker(notisTxtContent).setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon_app).build();
        } else {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
            notification.setContentTitle(title)
                    .setContentText(notisTxtContent)
                    .setContentIntent(pendingIntent)
                    .setTicker(notisTxtContent)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification.setSmallIcon(R.drawable.icon_app);
            } else {
                notification.setSmallIcon(R.drawable.icon_app);
            }
            normal = notification.build();
        }
        normal.flags = Notification.FLAG_AUTO_CANCEL;
        // With a null manager nothing is posted.
        if (manager != null) {
            manager.notify(noticeId, normal);
        }
    }
}
