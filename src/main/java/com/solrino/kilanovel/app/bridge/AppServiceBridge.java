/*
 * Implements the shared CommonService for this app by forwarding most calls to app-wide
 * singletons. These are the app manager (network, hosts, session, restart count), the login info
 * manager (configuration), the publish tag manager, the live SDK delegate and the APK download
 * manager. Caught exceptions go to the crash reporter, a few calls post events on the default
 * EventBus, and the rest are empty or return fixed values. The two upload hosts are static: they
 * are read from system properties once at class load and can be changed later through the static
 * setters, so a change reaches every instance.
 */
package com.solrino.kilanovel.app.bridge;

import android.content.Context;
import android.os.Handler;

import com.tencent.bugly.crashreport.CrashReport;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.event.MinimizeEvent;
import com.solrino.base.publish.PublishTagManager;
import com.solrino.base.app.CommonService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.manage.ApkDownLoadManager;
import com.solrino.group.event.GroupStateEvent;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.app.UxinLiveApplication;
import com.solrino.kilanovel.app.miniplay.MiniPlayManager;
import com.solrino.kilanovel.app.miniplay.UpdateManager;
import com.solrino.kilanovel.common.NotificationUtil;
import com.solrino.kilanovel.entry.splash.AdvPresenter2;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.makeface.FacePartUtil;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.base.view.ShareDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AppServiceBridge implements CommonService {

    /** The storage host that uploads go to: this system property, or setUploadHost; by default the code's host. */
    public static final String UPLOAD_HOST_PROPERTY = "solrino.upload.host";
    /**
     * Read only once at class load, with the default used when the property is unset. Changing the
     * system property afterwards has no effect; only the setter does.
     */
    private static String uploadHost = System.getProperty(UPLOAD_HOST_PROPERTY, "http://oss-cn-hangzhou.aliyuncs.com");
    /** The storage host that audio uploads go to: this system property, or setAudioUploadHost; by default the code's host. */
    public static final String AUDIO_UPLOAD_HOST_PROPERTY = "solrino.audio.upload.host";
    private static String audioUploadHost = System.getProperty(AUDIO_UPLOAD_HOST_PROPERTY, "http://oss-cn-shenzhen.aliyuncs.com");

    private boolean needRefresh;
    /**
     * groupActivityId stays 0 until bindGroupActivity is called, and getGroupActivityId returns
     * whatever was bound last.
     */
    private long groupActivityId;
    private long partyId;

    @Override
    public int getNetworkType() {
        return AppManager.getInstance().getNetworkTypeCode();
    }

    @Override
    public void showChatNotification(String chatContent, boolean isRemind) {
        // A system notification appears only when the app is in the background and the caller asks
        // for a reminder. In the foreground the message is not announced here.
        if (!UxinLiveApplication.isAppInForeground && isRemind) {
            NotificationUtil.showChatMessageNotification(chatContent);
        }
    }

    @Override
    public Handler getMainHandler() {
        return AppManager.getInstance().getMainHandler();
    }

    @Override
    public String getPlaybackHost() {
        return AppManager.getInstance().getPlaybackHost();
    }

    @Override
    public String getRtmpHost() {
        return AppManager.getInstance().getRtmpHost();
    }

    @Override
    public void startUpdate() {
        // Downloads the version cached in AppConstants, so that value must be set before this is
        // called.
        UpdateManager.downloadApk(AppConstants.cachedVersion, "");
    }

    @Override
    public DataTag getPublishTag() {
        return PublishTagManager.getInstance().getTag();
    }

    @Override
    public String getLocalIp() {
        return AppManager.getInstance().getLocalIp();
    }

    @Override
    public String getSessionId() {
        return AppManager.getInstance().getSessionId();
    }

    @Override
    public void setVirtualModels(ArrayList<DataSingleVirtualModel> vsMaterialList) {
        // Stores the caller's list object itself in the static FacePartUtil field, so later
        // changes the caller makes to that list are seen there.
        FacePartUtil.virtualModels = vsMaterialList;
    }

    @Override
    public boolean isAppInForeground() {
        return UxinLiveApplication.isAppInForeground;
    }

    @Override
    public void reportException(Exception e) {
        CrashReport.postCatchedException(e);
    }

    @Override
    public String getShenzhenOssHost() {
        // Audio uploads use the host returned here, while getHangzhouOssHost returns the general
        // upload host.
        return audioUploadHost;
    }

    @Override
    public String getHangzhouOssHost() {
        return uploadHost;
    }

    public static void setUploadHost(String host) {
        // Because the host is static, the new value applies to every instance from the next getter
        // call on.
        uploadHost = host;
    }

    public static void setAudioUploadHost(String host) {
        audioUploadHost = host;
    }

    @Override
    public long getPublishTagId() {
        return PublishTagManager.getInstance().getTagId();
    }

    @Override
    public void setPublishTagId(long tagId) {
        PublishTagManager.getInstance().setTagId(tagId);
    }

    @Override
    public DataTag getSelectedTag() {
        // Returns exactly what getPublishTag returns: the publish tag manager's current tag.
        return PublishTagManager.getInstance().getTag();
    }

    @Override
    public void registerMiniPlay(Object result) {
        // The argument is not used; this bridge registers itself with the mini-play manager.
        MiniPlayManager.getInstance().register(this);
    }

    @Override
    public void reportVideo(String videoId) {
    }

    @Override
    public void onScreenShot(String screenShotHandler) {
    }

    @Override
    public int getQuickRestartCount() {
        return AppManager.getInstance().getQuickRestartCount();
    }

    @Override
    public void launchUserProfile(Context context, long targetId) {
        UserOtherProfileActivity.launch(context, targetId);
    }

    @Override
    public DataCommonConfiguration getCommonConfiguration() {
        return LoginInfoManager.getInstance().getCommonConfiguration();
    }

    @Override
    public DataConfiguration getDataConfiguration() {
        return LoginInfoManager.getInstance().getDataConfiguration();
    }

    @Override
    public boolean isApkDownloaded(String downloadUrl) {
        return ApkDownLoadManager.getInstance().isDownloaded(downloadUrl);
    }

    @Override
    public boolean isApkDownloading(String downloadUrl) {
        return ApkDownLoadManager.getInstance().isDownloading(downloadUrl);
    }

    @Override
    public void downloadApk(String downloadUrl, String savePath) {
        // This is the same download manager instance that isApkDownloaded and isApkDownloading
        // query.
        ApkDownLoadManager.getInstance().download(downloadUrl, savePath, null);
    }

    @Override
    public void cancelYouthTimer(boolean isCancel) {
        AppManager.getInstance().cancelYouthTimer(isCancel);
    }

    @Override
    public void share(Context context, Object shareContent, int platform, String sharePosition, int shareType) {

        // A new dialog is built on each call from the given context, which must be able to host a
        // dialog, typically an Activity.
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.show(shareContent, platform, sharePosition, shareType);
    }

    @Override
    public boolean isTestEnv() {
        // Always reports a non-test environment.
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public void reportAction(long targetId, String actionType, double price) {
    }

    @Override
    public void openTarget(Context context, long targetId, int targetType) {
    }

    @Override
    public void reportButtonClick(String btn, long targetId, String targetType, float differenceRatio) {
    }

    @Override
    public int getShareCode() {
        return 1;
    }

    /*
     * @see com.solrino.base.app.CommonService#quitLiveRoom()
     */
    @Override
    public void quitLiveRoom() {
        // A room playing in the background is quit first. If the delegate still holds room info,
        // that room is then quit again in the background and as the user's own room, and a
        // MinimizeEvent is posted.
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
        }
        if (LiveSdkDelegate.getInstance().getDataLiveRoomInfo() != null) {
            // The info is read once so that the same room id feeds the quit call. quitSelfLiveRoom
            // takes the id as a string, so 1234 becomes "1234".
            DataLiveRoomInfo roomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
            LiveSdkDelegate.getInstance().quitSelfLiveRoom(String.valueOf(roomInfo.getRoomId()));
            EventBus.getDefault().post(new MinimizeEvent());
        }
    }

    @Override
    public void postGroupState(boolean showCreateEntry) {
        // GroupStateEvent subscribers receive the flag that says whether to show the group
        // creation entry.
        EventBus.getDefault().post(new GroupStateEvent(showCreateEntry));
    }


    @Override
    public void onCloseLive() {
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void exitApp() {
        // No caller context is needed, because the app manager's context is used.
        MainActivity.launchExitApp(AppManager.getInstance().getContext(), true);
    }

    /** Restricted while the signed-in user is in youth mode. */
    @Override
    public boolean isRestricted(Context context) {
        // The status is stored per user: for uid 42 the key is youth_model_status42, and a missing
        // value counts as 0, which means not restricted.
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        // The cast expects the stored value to be an Integer. Any value other than 1 means not
        // restricted.
        return (Integer) SpUtils.get(context, "youth_model_status" + uid, 0) == 1;
    }

    @Override
    public void onVoicePlayStarted() {
    }

    @Override
    public void reportPlayTime(String mediaType, long roomId, String source, long duration) {
    }

    @Override
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public long getGroupActivityId() {
        return groupActivityId;
    }

    @Override
    public void bindGroupActivity(long groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    @Override
    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    @Override
    public boolean isPlayingInBackground() {
        // This is the same check quitLiveRoom uses to decide whether to quit the background room
        // first.
        return LiveSdkDelegate.getInstance().isBackgroundPlaying();
    }

    @Override
    public boolean isSkipSaveOnStop() {
        return false;
    }

    @Override
    public void reportAdv(DataAdv advert, int reportType, int referenceId, String destination) {
        AdvPresenter2.reportAdv(advert, reportType, referenceId, destination);
    }
}
