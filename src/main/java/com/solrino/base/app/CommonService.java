package com.solrino.base.app;

import android.content.Context;
import android.os.Handler;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;
import java.util.ArrayList;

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
}
