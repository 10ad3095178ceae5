/*
 * Receives JPush SDK broadcasts and turns them into app actions. onReceive branches on the intent
 * action: registration and connection changes are only logged, and an arrived notification is
 * parsed only for statistics. A custom message goes through handleCustomMessage and an opened
 * notification through handleNotificationOpened; both parse the "userData" field of the EXTRA JSON
 * into a DataJPushInfo and pass it to dispatchPushInfo. Its isCustomMessage flag tells whether the
 * message arrived silently (true: show a local notification or badge) or the user tapped a
 * notification (false: navigate). Room pushes first wait for an asynchronous room-info request.
 */
package com.solrino.kilanovel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.app.UxinLiveApplication;
import com.solrino.kilanovel.app.log.report.LogUploader;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.kilanovel.common.NotificationUtil;
import com.solrino.kilanovel.entry.splash.SplashActivity;
import com.solrino.kilanovel.level.LevelUpgradeActivity;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.manager.ContentFlags;

import org.json.JSONObject;

/**
 * 推送广播消息接收
 */

public class UxinJPushRecevier extends BroadcastReceiver {

    //统计标签
    public static final String SOURCE_TAG = "Android_UxinJPushRecevier";

    private static final String LOG_TAG = "UxinJPushRecevier";
    /**
     * Set on every onReceive and read later by dispatchPushInfo and by the room-info callback, so
     * those launches use the context of the most recent broadcast.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(LOG_TAG, "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.log(LOG_TAG, "接收到推送下来的自定义消息");
            // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
            handleCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            String extras = null;
            // These defaults matter only until the bundle is read; any exception in the try block
            // skips past both statistics calls, so nothing is reported for that notification.
            int messageId = 0;
            Logger.log(LOG_TAG, "接收到推送下来的通知");
            // 在应用的前台或者后台接收到 Notification 的事件
            try {
                extras = bundle.getString("cn.jpush.android.EXTRA");
                messageId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                // A missing or non-JSON EXTRA throws here and lands in the catch below.
                JSONObject json = new JSONObject(extras);
                String msg = json.optString("userData");
                Logger.log(LOG_TAG, "msg=" + msg);
                // optString gives "" when userData is absent, and Gson returns null for empty
                // input, which the check below covers.
                DataJPushInfo dataJPushInfo = new Gson().fromJson(msg, DataJPushInfo.class);
                if (dataJPushInfo != null) {
                    // For messageId 7, room 123 and logged-in user 456 this builds
                    // messageid=7&roomId=123&uid=456; the room part is added only for a positive
                    // room id, and the uid only when login data exists.
                    StringBuilder adReachStr = new StringBuilder();
                    adReachStr.append("messageid=" + messageId);
                    if (dataJPushInfo.getRoomInfo() != null && dataJPushInfo.getRoomInfo().getRoomId() > 0) {
                        adReachStr.append("&roomId=" + dataJPushInfo.getRoomInfo().getRoomId());
                    }
                    DataLogin dataLogin = LoginInfoManager.getInstance().getLoginData();
                    if (dataLogin != null) {
                        adReachStr.append("&uid=" + dataLogin.getId());
                    }

                }
                //个推用户到达数和个推用户展示数
                StatisticsUtils.onEvent(AppManager.getInstance().getContext(),"click_jpush_reach",""+messageId);
                // Both events carry the integer id as a string; a system notification counts as
                // both reached and shown, unlike custom messages, which report reach only.
                StatisticsUtils.onEvent(AppManager.getInstance().getContext(),"click_jpush_show",""+messageId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // 用户点击打开了通知
            Logger.log(LOG_TAG, "用户点击打开了通知");
            String extras = bundle.getString("cn.jpush.android.EXTRA"); // 获得上传参数
            int messageId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            // Navigation runs first and the click event is sent afterwards, whichever path
            // handleNotificationOpened takes.
            handleNotificationOpened(extras, messageId);

            //个推点击量
            StatisticsUtils.onEvent(AppManager.getInstance().getContext(),"click_jpush_open",""+messageId);
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // 返回当前jpush连接状态
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Logger.log(LOG_TAG, "jpush connection changed, isConnected=" + connected);
        } else {
            Logger.log(LOG_TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Empty extras or a bare "{}" leave nothing to route, so the app is just opened through
     * SplashActivity, the same fallback used when parsing throws. A parsed payload gets the
     * notification id as its message id and is dispatched with isCustomMessage false, so
     * dispatchPushInfo navigates instead of notifying. A missing userData makes Gson return null,
     * and then nothing is launched.
     */
    private void handleNotificationOpened(String extras, int messageId) {
        if (!TextUtils.isEmpty(extras) && !"{}".equals(extras)) {
            try {
                Logger.log(LOG_TAG, "通知消息内容：" + extras);
                JSONObject json = new JSONObject(extras);
                String msg = json.optString("userData");
                DataJPushInfo dataJPushInfo = new Gson().fromJson(msg, DataJPushInfo.class);
                if (dataJPushInfo != null) {
                    dataJPushInfo.setMessageId("" + messageId);
                    dispatchPushInfo(dataJPushInfo, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(LOG_TAG, "notification extras parse exception, lauch SplashActivity" + "; e msg:" + e.getMessage());
                SplashActivity.startFromOutside(AppManager.getInstance().getContext(), true);
            }
        } else {
            Logger.log(LOG_TAG, "notification extras content is empty, show SplashActivity");
            SplashActivity.startFromOutside(AppManager.getInstance().getContext(), true);
        }
    }

    /**
     * 处理自定义消息
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
        // Custom messages use the string MSG_ID rather than the integer notification id. Reach is
        // reported before the payload is checked, so empty or unparsable payloads still count as
        // arrivals.
        if (bundle != null) {
            String messageId = bundle.getString("cn.jpush.android.MSG_ID");
            String customJson = bundle.getString("cn.jpush.android.EXTRA");
            //个推用户到达数和个推用户展示数,后台自定义消息无展示，无后台数据，故用达到替代展示
            StatisticsUtils.onEvent(context,"click_jpush_reach",messageId);
            Logger.log(LOG_TAG, "custom msg:" + customJson);
            if (TextUtils.isEmpty(customJson)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(customJson);
                String msg = json.optString("userData");

                DataJPushInfo pushInfo = new Gson().fromJson(msg, DataJPushInfo.class);
                // A missing userData field leaves pushInfo null, and the resulting exception is
                // caught below and only logged, so the message is dropped.
                pushInfo.setMessageId(messageId);
                dispatchPushInfo(pushInfo, true);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(LOG_TAG, "dealCustomMessage parse exception" + e.getMessage());
            }
        }
    }

    /**
     * Unknown types return straight from the switch and so skip the trailing log. roomId is
     * captured only for that log and stays 0 for every type except room pushes.
     */
    private void dispatchPushInfo(DataJPushInfo pushInfo, boolean isCustomMessage) {
        if (pushInfo == null) {
            return;
        }
        int type = pushInfo.getType();

        int subType = pushInfo.getSubType();
        long roomId = 0;
        switch (type) {
            case 1:
            case 2:
            case 3:
                // The room request is asynchronous, so the roomId taken below comes from the push
                // payload, not from the fetched room info.
                fetchRoomAndShow(pushInfo, isCustomMessage);
                if (pushInfo.getRoomInfo() != null) {
                    roomId = pushInfo.getRoomInfo().getRoomId();
                }
                break;
            case 4:
                handleExpandInfoMessage(pushInfo, isCustomMessage);
                break;
            case 6:
                handleExpandUri(pushInfo, isCustomMessage);
                break;
            case 5: //token过期
                // Type 5 clears the cache and then goes to login; type 11 below only clears,
                // leaving the current screen in place.
                LoginDataCache.clear();
                LoginDataCache.gotoLogin();
                break;

            case 9:
                showRedPoint();
                break;
            case 11://事件通知，其他设备登录时通知旧设备标记该token为无效
                LoginDataCache.clear();
                break;
            case 12:
                if (subType == 1) {
                    // Only subtype 1 opens the level-up screen; other subtypes of type 12 do
                    // nothing and still reach the trailing log.
                    LevelUpgradeActivity.launch(mContext);
                }
                break;
            case 13:
                new LogUploader().requestUploadInfo(SOURCE_TAG);
                break;
            case 15:
                // Both conditions must hold: the configuration push switch and the app being in
                // the foreground. Otherwise the card push is dropped without any notification.
                if (isCardPushEnabled() && UxinLiveApplication.isAppInForeground) {
                    //来自卡片推送
                    postToApplication(pushInfo);
                }
                break;
            default:
                return;
        }

        if (isCustomMessage) {
            Logger.log(LOG_TAG, pushInfo.toString());
            StringBuilder adReachStr = new StringBuilder();
            adReachStr.append("messageid=" + pushInfo.getMessageId());
            if (roomId > 0) {
                adReachStr.append("&roomId=" + roomId);
            }
            DataLogin dataLogin = LoginInfoManager.getInstance().getLoginData();
            if (dataLogin != null) {
                adReachStr.append("&uid=" + dataLogin.getId());
            }
        }
    }

    /** Card pushes follow the server's push switch. */
    private static boolean isCardPushEnabled() {
        // Returns false while no configuration is available, so card pushes stay off until one is.
        DataConfiguration configuration = LoginInfoManager.getInstance().getDataConfiguration();
        return configuration != null && configuration.isPushSwitch();
    }

    /**
     * 传递消息给app
     */
    private void postToApplication(DataJPushInfo pushInfo) {
        AppManager.getInstance().sendCommonPush(pushInfo);
    }

    /**
     * 处理扩展信息消息
     * isCustomMessage=true ：扩展信息是链接时，或应用不在前台时，展示app自定义Notification
     * isCustomMessage=false：扩展信息是链接时直接打开
     *
     * @param isCustomMessage 是否是前台自定义消息，true:是前台自定义消息， false：不是，是用户点击执行的过程
     */
    private void handleExpandInfoMessage(DataJPushInfo pushInfo, boolean isCustomMessage) {
        // A value counts as a link when DensityUtils.isUrl accepts it or it starts with
        // "kilanovel". A silently received link always gets a local notification, and a tapped one
        // is opened directly. Non-link info gets a local notification only when it arrives
        // silently while the app is in the background; a tapped non-link does nothing, with no
        // splash fallback as in handleExpandUri.
        String expandInfo = pushInfo.getExpandInfo();
        if (!TextUtils.isEmpty(expandInfo) && (DensityUtils.isUrl(expandInfo) || expandInfo.startsWith("kilanovel"))) {
            if (isCustomMessage) {
                NotificationUtil.showJPushLiveNotification(pushInfo);
            } else {
                SchemeJumpUtil.openUrlWithFlag(AppManager.getInstance().getContext(), expandInfo, true);
            }
        } else if (!UxinLiveApplication.isAppInForeground && isCustomMessage) {
            NotificationUtil.showJPushLiveNotification(pushInfo);
        }
        Logger.log(LOG_TAG, "expandInfo:" + expandInfo);
    }

    /**
     * 透传消息
     * 用户点击时，扩展信息带scheme就跳转，否则直接打开app
     *
     * @param isCustomMessage 是否是前台自定义消息
     */
    private void handleExpandUri(DataJPushInfo pushInfo, boolean isCustomMessage) {
        // Silent messages with a link raise the badge and add a local notification only in the
        // background; silent non-links are ignored. On a tap, any string that Uri.parse gives a
        // scheme is opened, which is a wider test than the link check: "mailto:x" opens, while
        // "abc" or empty info only starts the app.
        String expandInfo = pushInfo.getExpandInfo();
        if (isCustomMessage) {
            if (!TextUtils.isEmpty(expandInfo) && (DensityUtils.isUrl(expandInfo) || expandInfo.startsWith("kilanovel"))) {
                showRedPoint();
                if (!UxinLiveApplication.isAppInForeground) {
                    NotificationUtil.showJPushLiveNotification(pushInfo);
                }
            }
        } else {
            if (!TextUtils.isEmpty(expandInfo)) {
                Uri schemeUrl = Uri.parse(expandInfo);
                if (schemeUrl != null && !TextUtils.isEmpty(schemeUrl.getScheme())) {
                    SchemeJumpUtil.openUrlWithFlag(AppManager.getInstance().getContext(), expandInfo, true);
                } else {
                    SplashActivity.startFromOutside(AppManager.getInstance().getContext(),true);
                    Logger.log(LOG_TAG, "启动app 1");
                }
            } else {
                SplashActivity.startFromOutside(AppManager.getInstance().getContext(),true);
                Logger.log(LOG_TAG, "启动app 2");
            }
        }
        Logger.log(LOG_TAG, "expandInfo:" + expandInfo);
    }

    private void showRedPoint() {
        Logger.log(LOG_TAG, "showMeRedPoint 发广播显示小红点");
        // The broadcast is sent only for a nonzero uid; with uid 0 the badge request is dropped.
        if (LoginInfoManager.getInstance().getUid() != 0) {// 如果uid是有效值的情况下去发送广播
            Intent offcailMsgIntent = new Intent();
            offcailMsgIntent.setAction("com.solrino.kilanovel.receive.offical.message");
            AppManager.getInstance().getContext().sendBroadcast(offcailMsgIntent);
        }
    }

    /**
     * Does nothing when the payload has no room info. The room is fetched by id, and only a
     * successful response with data and a positive room id replaces the payload's room info before
     * anything is shown. Silent messages then get a local notification, while taps open the main
     * tab outside debug mode and then enter the room.
     */
    private void fetchRoomAndShow(final DataJPushInfo pushInfo, final boolean isCustomMessage) {
        if (pushInfo != null && pushInfo.getRoomInfo() != null) {
            long roomId = pushInfo.getRoomInfo().getRoomId();
            ResponseCallback<ResponseLiveRoomInfo> myResponseCallBack = new ResponseCallback<ResponseLiveRoomInfo>() {

                @Override
                public boolean isDealErrorCode(int code, String message) {
                    Logger.log(LOG_TAG, "dealErrorCode code=" + code + "; msg=" + message);
                    // The error code is only logged, and the push is dropped without a
                    // notification or navigation.
                    return true;
                }

                @Override
                public void completed(ResponseLiveRoomInfo responseEntity) {
                    showRoomInfo(responseEntity);
                }

                @Override
                public void failure(Throwable error) {

                }


                public void showRoomInfo(ResponseLiveRoomInfo responseEntity) {
                    if (responseEntity != null && responseEntity.isSuccess()) {
                        if (responseEntity.getData() != null) {
                            if (responseEntity.getData().getRoomId() > 0) {
                                pushInfo.setRoomInfo(responseEntity.getData());
                                if (isCustomMessage) {
                                    NotificationUtil.showJPushLiveNotification(pushInfo);
                                    Logger.log(LOG_TAG, "是自定义类消息，展示自定义Notification通知");
                                } else {
                                    // Outside debug mode the main tab is launched before the room,
                                    // so the room opens above it; in debug mode only the room is
                                    // opened.
                                    if (!AppManager.getInstance().isDebugFlag()) {
                                        Logger.log(LOG_TAG, "是自定义类消息 MainActivity没有启动，启动首页");
                                        MainActivity.launchTabOnly(mContext, 0);
                                    }
                                    RoomJumpExtra jumpExtra = new RoomJumpExtra();
                                    jumpExtra.sourceSubtype = 18004L;
                                    // isNotification marks this room entry as coming from a
                                    // notification; the sourceSubtype value is passed through
                                    // unchanged.
                                    jumpExtra.isNotification = true;
                                    ContentFlags.goToRoom(mContext, responseEntity.getData(), jumpExtra);
                                }
                            }
                        }
                    }
                }
            };
            // The callback runs after the response arrives, which may be after onReceive has
            // returned, and it uses the captured pushInfo and isCustomMessage.
            NetworkManager.getInstance().requestRoomInfo(roomId, SOURCE_TAG, myResponseCallBack);
        }
    }
}
