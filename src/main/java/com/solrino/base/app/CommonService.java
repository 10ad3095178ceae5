/*
 * Declares the services the app gives every module: server hosts, app and network state, package
 * downloads, publish tags, sharing, and reports of actions, clicks, ads and play time.
 * Implementations supply the abstract methods. Each default method forwards to one of them,
 * sometimes filling arguments the caller lacks with 0 or null, so changing the abstract method
 * changes every alias at once. getDeviceId is the exception: it reads DeviceIdManager directly.
 */
package com.solrino.base.app;

import android.content.Context;
import android.os.Handler;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.device.DeviceIdManager;

import java.util.ArrayList;

/**
 * What the app offers every module: hosts, app state, downloads, tags and tracking. The app
 * registers its implementation in {@link ServiceHub}; the default methods are the same services under
 * the names some modules use.
 */
public interface CommonService {

    int getNetworkType();

    void showChatNotification(String chatContent, boolean isRemind);

    Handler getMainHandler();

    String getPlaybackHost();

    String getRtmpHost();

    void startUpdate();

    DataTag getPublishTag();

    String getLocalIp();

    String getSessionId();

    void setVirtualModels(ArrayList<DataSingleVirtualModel> vsMaterialList);

    boolean isAppInForeground();

    void reportException(Exception e);

    String getShenzhenOssHost();

    String getHangzhouOssHost();

    long getPublishTagId();

    void setPublishTagId(long tagId);

    DataTag getSelectedTag();

    void registerMiniPlay(Object result);

    void reportVideo(String videoId);

    void onScreenShot(String screenShotHandler);

    int getQuickRestartCount();

    void launchUserProfile(Context context, long targetId);

    DataCommonConfiguration getCommonConfiguration();

    DataConfiguration getDataConfiguration();

    boolean isApkDownloaded(String downloadUrl);

    boolean isApkDownloading(String downloadUrl);

    void downloadApk(String downloadUrl, String savePath);

    void cancelYouthTimer(boolean isCancel);

    void share(Context context, Object shareContent, int platform, String sharePosition, int shareType);

    boolean isTestEnv();

    void release();

    void reportAction(long targetId, String actionType, double price);

    void openTarget(Context context, long targetId, int targetType);

    void reportButtonClick(String btn, long targetId, String targetType, float differenceRatio);

    int getShareCode();

    void quitLiveRoom();

    void postGroupState(boolean showCreateEntry);

    void reportAdv(DataAdv advert, int reportType, int referenceId, String destination);

    default boolean isAppForeground() {
        // isAppForeground, handleException, getConfiguration, isDownloaded, isDownloading,
        // openUserProfile, saveVirtualModelList, getIpAddress and getGroupTag each call one
        // abstract method with the same arguments and add nothing.
        return isAppInForeground();
    }

    default void handleException(Exception e) {
        reportException(e);
    }

    default DataConfiguration getConfiguration() {
        return getDataConfiguration();
    }

    default boolean isDownloaded(String downloadUrl) {
        return isApkDownloaded(downloadUrl);
    }

    default boolean isDownloading(String downloadUrl) {
        return isApkDownloading(downloadUrl);
    }

    default void openUserProfile(Context context, long uid) {
        launchUserProfile(context, uid);
    }

    default void saveVirtualModelList(ArrayList<DataSingleVirtualModel> models) {
        setVirtualModels(models);
    }

    default String getIpAddress() {
        return getLocalIp();
    }

    default DataTag getGroupTag() {
        return getSelectedTag();
    }

    /**
     * onGiftSent, reportGiftSent and reportGift all pass the gift's id as targetId and its name as
     * actionType to reportAction, so the three are one report.
     */
    default void onGiftSent(long giftId, String giftName, double price) {
        reportAction(giftId, giftName, price);
    }

    default void reportGiftSent(long giftId, String giftName, double price) {
        reportAction(giftId, giftName, price);
    }

    /**
     * Reports with targetId and price both 0, with the work type as the action type.
     */
    default void onCreateLive(String workType) {
        reportAction(0, workType, 0);
    }

    /**
     * Only the button name is passed on; targetId 0, targetType null and differenceRatio 0 go with
     * it.
     */
    default void recordClick(String button) {
        reportButtonClick(button, 0, null, 0);
    }

    void onCloseLive();

    void onPageResume();

    /**
     * The context is dropped, so implementations only ever see the no-argument onPageResume.
     */
    default void onPageResume(Context context) {
        onPageResume();
    }

    /** Closes every screen and ends the app. */
    void exitApp();

    /** Whether the user may not act here now (youth mode and the like). */
    boolean isRestricted(Context context);

    void onVoicePlayStarted();

    void reportPlayTime(String mediaType, long roomId, String source, long duration);

    void setNeedRefresh(boolean needRefresh);

    long getGroupActivityId();

    void bindGroupActivity(long groupActivityId);

    void setPartyId(long partyId);

    boolean isPlayingInBackground();

    boolean isSkipSaveOnStop();

    /**
     * Not routed through the implementation: every module gets the id DeviceIdManager gives,
     * whatever the app's CommonService does.
     */
    default String getDeviceId() {
        return DeviceIdManager.getDeviceId();
    }
    /**
     * reportException takes only an Exception, so an Error or other Throwable is wrapped in a new
     * Exception that keeps it as the cause. An Exception passes as it is, and a null error becomes
     * a new Exception with no cause.
     */
    default void reportError(Throwable error) {
        reportException(error instanceof Exception ? (Exception) error : new Exception(error));
    }

    default void reportGift(long giftId, String giftName, double price) {
        reportAction(giftId, giftName, price);
    }

    /** How long, in minutes, the user watched a room or video of the given type. */
    default void recordWatchTime(String type, long targetId, String title, long minutes) {
        // Forwards in order: type as mediaType, targetId as roomId, title as source and minutes as
        // duration.
        reportPlayTime(type, targetId, title, minutes);
    }

    /** Downloads an app's package; the name becomes the file's name. */
    default void startDownload(String appName, String downloadUrl) {
        // The arguments swap places: downloadApk takes the URL first and receives the name as its
        // savePath.
        downloadApk(downloadUrl, appName);
    }
}
