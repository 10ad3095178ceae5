/*
 * Runs the home screen's presenter logic. On creation it sets up the HTTP DNS service, queues a
 * gift animation check, registers the push alias, queries red-dot state and reports the
 * notification setting. On resume it refreshes resolved hosts and subscribes to IM unread counts.
 * It also builds the four tab fragments, loads remote configuration (with retries, log upload and
 * youth-mode handling) and shows one-off notices, first-charge pages and the youth-mode dialog.
 * The mini-player methods share one rotation animator and its saved angle: startRotation builds
 * the animator and resumeRotation starts it.
 */
package com.solrino.kilanovel.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.AnalyticsRepository;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseFragment;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLevelCenter;
import com.solrino.base.bean.data.DataLevelInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNewUserTask;
import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.bean.data.DataPresentAct;
import com.solrino.base.bean.data.DataQueryFirstChargeH5;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataRedPoint;
import com.solrino.base.bean.data.UnReadMsg;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseLevelCenter;
import com.solrino.base.bean.response.ResponseLogin;
import com.solrino.base.bean.response.ResponsePresentAct;
import com.solrino.base.bean.response.ResponseQueryFirstChargeH5;
import com.solrino.base.bean.response.ResponseRedPoint;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.cache.DataCacheUtils;
import com.solrino.base.event.RedDotEvent;
import com.solrino.base.gift.GiftLottieChecker;
import com.solrino.base.gift.show.GiftShowManager;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.listener.UnReadMsgListener;
import com.solrino.im.manager.IMChatManager;
import com.solrino.im.manager.ImUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.app.log.report.LogUploader;
import com.solrino.kilanovel.common.NotificationUtil;
import com.solrino.kilanovel.main.dynamic.HomeDynamicParentFragment;
import com.solrino.kilanovel.main.find.FindFragment;
import com.solrino.kilanovel.tabme.message.MessageCenterParentFragment;
import com.solrino.kilanovel.thirdplatform.jpush.JPushHelper;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.app.ApiVersionUtil;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.page.PersonalHostFragment;
import com.solrino.person.youth.YouthActivity;
import com.solrino.person.youth.YouthPlayTimeUtil;
import com.solrino.radio.listener.EmptyRadioPlayListener;
import com.solrino.radio.play.RadioPlaySPProvider;
import com.solrino.radio.play.forground.RadioPlayServiceManager;
import com.solrino.radio.play.launch.RadioLauncher;
import com.solrino.radio.prefs.RadioPrefs;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.playback.PlayerActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home Page Presenter
 */
public class MainPresenter extends BasePresenter<MainView> implements UnReadMsgListener {

    private static final String TAG = "MainPresenter";

    /**
     * Shared disc animator for the mini player. It is null until startRotation builds it and null
     * again after stopRotation, so resumeRotation and pauseRotation test it before use.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * 旋转起始角度
     */
    private float rotation;

    /**
     * Built lazily by initGiftView on the first showGift call, then reused for every later gift.
     */
    private GiftShowManager giftView;

    //配置信息拉取失败重试次数
    private int configRetryCount = 0;

    /**
     * Order matters here: initHttpDns stores the DNS service that onUIResume's background task
     * reads without a null check. The gift check, push alias, red-dot query and analytics report
     * then run once per creation.
     */
    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        initEmpty();
        initHttpDns();
        // The null test only covers the moment of queueing; the background task calls getUI()
        // again when it actually runs.
        if (getUI() != null) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    GiftLottieChecker.getInstance().check(getUI().getPageName(), 7);
                }
            });
        }
        // The push alias is registered only when login data exists; a start without login data
        // skips it.
        DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
        if (loginData != null) {
            JPushHelper.setAlias(loginData.getUidStr(), true);
        }
        queryRedPoints();
        initAnalytics();
    }

    /**
     * Sends the current uid and whether system notifications are enabled to the analytics
     * repository, once each time the presenter is created.
     */
    private void initAnalytics() {
        long uid = LoginInfoManager.getInstance().getUid();
        boolean notificationsEnabled = NotificationUtil.areNotificationsEnabled();
        AnalyticsRepository.getInstance()
                .sendNoticeStatus(uid, notificationsEnabled, null);
    }

    /**
     * Creates the service only when AppManager has none stored; otherwise the existing one is
     * kept, so repeated creations do not rebuild it.
     */
    private void initHttpDns() {
        if (AppManager.getHttpDnsService() == null) {
            HttpDnsService httpdns = HttpDns.getService(AppManager.getInstance().getContext(),
                    "YOUR_HTTPDNS_ACCOUNT_ID");
            // These are the same two host names that onUIResume later looks up; pre-resolving them
            // lets those lookups find a cached address.
            ArrayList<String> hosts = new ArrayList<String>(Arrays.asList(new String[]{"api.livehost.example",
                    "pull.livehost.example"}));
            // With expired-IP mode on, the service may return a cached address whose lifetime has
            // passed instead of returning nothing.
            httpdns.setPreResolveHosts(hosts);
            // 开启expired ip功能
            httpdns.setExpiredIPEnabled(true);
            AppManager.getInstance().setHttpDnsService(httpdns);
        }
    }


    /**
     * On every resume, both host addresses are read again off the main thread and stored on
     * AppManager. IM is initialized if needed, and this presenter registers for unread counts.
     */
    @Override
    public void onUIResume() {
        super.onUIResume();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The async lookup returns whatever address the service has cached at that moment,
                // so the stored value can change from one resume to the next.
                String rtmpUrl = AppManager.getHttpDnsService().getIpByHostAsync("pull.livehost.example");
                AppManager.getInstance().setRtmpHost(rtmpUrl);
                String playbackUrl = AppManager.getHttpDnsService().getIpByHostAsync("api.livehost.example");
                AppManager.getInstance().setPlaybackHost(playbackUrl);
            }
        });
        // IM is initialized lazily here rather than at creation, so the first resume after a fresh
        // start triggers it.
        if (!IMChatManager.initialized) {
            IMChatManager.getInstance().init(true);
        }
        // Added on every resume; the matching removal happens in onUIDestory.
        IMChatManager.getInstance().addUnReadMsgListener(this);
    }

    /**
     * List order fixes tab positions 0 to 3: dynamic, find, message center and personal.
     * reportBottomTabClick maps these same positions to analytics labels, so a reorder here must
     * be mirrored there.
     */
    public void setupFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
        HomeDynamicParentFragment dynamicFragment = new HomeDynamicParentFragment();
        fragments.add(dynamicFragment);
        FindFragment findFragment = FindFragment.newInstance();
        fragments.add(findFragment);
        MessageCenterParentFragment messageFragment = new MessageCenterParentFragment();
        fragments.add(messageFragment);
        PersonalHostFragment personalFragment = new PersonalHostFragment();
        fragments.add(personalFragment);
        getUI().setFragments(fragments);
    }

    /**
     * Requests configuration for the installed version code. A reply is applied in
     * handleConfiguration, and a transport failure calls this method again until the retry limit
     * in failure is reached.
     */
    public void fetchConfiguration() {
        int versionCode = ApiVersionUtil.getVersionCode(getContext());
        NetworkManager.getInstance().requestConfiguration(versionCode,
                "Android_MainActivity",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleConfiguration((ResponseConfiguration) data);
                    }

                    public void handleConfiguration(ResponseConfiguration data) {
                        //重置重试次数
                        configRetryCount = 0;
                        // Any completed reply, even an unsuccessful or empty one, has already
                        // reset the retry count. So only consecutive transport failures count
                        // toward the limit.
                        if (data == null || !data.isSuccess()) {
                            return;
                        }
                        DataConfiguration configuration = data.getData();
                        if (configuration == null) {
                            return;
                        }
                        // The condition reduces to force flag or Wi-Fi. Example: upload switch on,
                        // force off, on mobile data means no upload; the same settings on Wi-Fi
                        // trigger an upload.
                        if (configuration.isUploadSwitch()) {
                            if (configuration.isForceUploadSwitch() ||
                                    !configuration.isForceUploadSwitch()
                                            && NetworkUtils2.isWifiConnected(getContext())) {
                                uploadUserInfo();
                            }
                        }
                        // Stored globally before the view check, so showYouthDialog and other
                        // readers see the new configuration even if the view is already gone.
                        LoginInfoManager.getInstance().setDataConfiguration(configuration);
                        // Everything below touches the view or timers tied to it, so it stops here
                        // once the view is destroyed.
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().applyConfiguration(configuration);
                        // 青少年模式开关
                        if (configuration.isYouthModeSwitch()) {
                            // The per-uid key "youth_model_status" plus uid is the same key
                            // showYouthDialog reads. Status 1 there is what enables the
                            // night-window and time-limit checks.
                            SpUtils.put(getContext(), "youth_model_status" +
                                            LoginInfoManager.getInstance().getUid(),
                                    configuration.getYouthModeStatus());
                            AppManager.getInstance().startYouthTimer();
                        } else {
                            // With the switch off, the stored status is forced to 0 and the youth
                            // timer is cancelled, so showYouthDialog will see youth mode as
                            // inactive.
                            SpUtils.put(getContext(), "youth_model_status" +
                                            LoginInfoManager.getInstance().getUid(),
                                    0);
                            AppManager.getInstance().cancelYouthTimer(true);
                        }
                        // 添加青少年模式弹框
                        showYouthDialog();
                    }


                    @Override
                    public void failure(Throwable error) {
                        // Post-increment compares the old value. Trace: failures with counts 0
                        // through 9 each retry at once, which is ten retries. On the eleventh
                        // failure the count is 10, the test fails, and the count is reset to 0 so
                        // a later call starts fresh.
                        if (configRetryCount++ < 10) {
                            fetchConfiguration();
                            // Logged after the call, so the number shown is already incremented: 1
                            // for the first retry.
                            Logger.debug(TAG, "配置信息拉取失败,重试" + configRetryCount);
                        } else {
                            Logger.debug(TAG, "配置信息拉取失败,超过次数限制");
                            configRetryCount = 0;
                        }
                    }
                });
    }

    /**
     * Asks the server for upload instructions and hands the returned data to a new LogUploader.
     * Unsuccessful replies, replies without data and failures all end silently.
     */
    private void uploadUserInfo() {
        NetworkManager.getInstance().requestUploadInfo(3, "Android_MainActivity",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleUploadInfo((ResponseUploadInfo) data);
                    }

                    public void handleUploadInfo(ResponseUploadInfo data) {
                        if (data == null || !data.isSuccess() || data.getData() == null) {
                            return;
                        }
                        LogUploader uploader = new LogUploader();
                        uploader.uploadLogs(data.getData());
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /**
     * 删除缓存目录下的文件
     */
    public void clearCache() {
        // Deletion runs on a background thread. The class-level lock serializes overlapping runs,
        // even from different presenter instances.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MainPresenter.class) {
                    File dir = new File(PathConfig.getCacheDirPath());
                    if (dir.exists() && dir.isDirectory()) {
                        // listFiles returns null when the path cannot be listed, which is why the
                        // null check comes before the loop.
                        File[] files = dir.listFiles();
                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                if (file == null || !file.exists()) {
                                    continue;
                                }
                                // Only top-level entries are removed. File.delete removes files
                                // and empty directories only, so a non-empty subdirectory stays.
                                // The boolean result is ignored.
                                file.delete();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Tear-down runs in this order: clear the debug and main-active flags, release the event
     * tracker, start the async cache clear, release all players before destroying the live
     * delegate, and finally stop receiving unread counts.
     */
    @Override
    public void onUIDestory() {
        super.onUIDestory();
        AppManager.getInstance().setDebugFlag(false);
        AppContextHolder.getInstance().getState().setMainActive(false);
        Logger.debug(TAG, "mainPresenter onUiDestroy");
        EventTracker.getInstance().release();
        clearCache();
        // 销毁播放器
        LiveSdkDelegate liveSdkDelegate = LiveSdkDelegate.getInstance();
        liveSdkDelegate.releaseAllPlayer();
        liveSdkDelegate.destroy();
        IMChatManager.getInstance().removeUnReadMsgListener(this);
    }

    /**
     * Handles a tap on the mini player. A stored live room with non-zero status takes precedence
     * and is checked against the forbid list before entering. Otherwise the last radio set is
     * relaunched, but only when radio playback is still enabled.
     */
    public void resumeMiniPlay(View view) {
        Logger.record("MiniPlay_onResume");
        final View playerContainer = view;
        //点击播放跳转,如果正在播放直播展示直播，回播展示回播
        final DataLiveRoomInfo dataLiveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() != 0) {
            NetworkManager.getInstance().checkForbid(dataLiveRoomInfo.getRoomId(),
                    LoginInfoManager.getInstance().getUid(),
                    "Android_LiveStreamingActivity",
                    new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            handleForbid((ResponseIsForbid) data);
                        }

                        // The reply can arrive after the screen has gone, so the activity is
                        // checked first. A forbidden user gets a toast and the mini player is
                        // dismissed, which also stops background playback; anyone else enters the
                        // room.
                        public void handleForbid(ResponseIsForbid data) {
                            if (!isActivityExist() || data == null || data.getData() == null) {
                                return;
                            }

                            if (data.getData().isForbid()) {
                                ToastUtils.showToast(getString(R.string.audience_enter_forbidden));
                                dismissMiniPlay(playerContainer);
                            } else {
                                jumpToLiveRoom(playerContainer, dataLiveRoomInfo);
                            }
                        }

                        @Override
                        public void failure(Throwable error) {
                            Logger.error(TAG, "检查禁言失败", error);
                        }
                    });
        } else {

            //恢复播放
            if (RadioPlayServiceManager.getInstance().isPlaybackEnabled()) {
                DataRadioDramaSet mRadioDramaSet = RadioPlayServiceManager.getInstance().getCurrentSet();
                if (mRadioDramaSet != null) {
                    // The source value saved with the last radio play is reused, with 0 when none
                    // was saved.
                    int comeFrom = (int) RadioPrefs.getValue("sp_radio_play_come_from", 0);
                    RadioLauncher.startRadioOfType(getContext(),
                            getUI().getPageName(),
                            mRadioDramaSet.getSetId(),
                            mRadioDramaSet.getRadioDramaResp().getRadioDramaId(),
                            comeFrom,
                            new EmptyRadioPlayListener() {
                                // Once the relaunched radio starts playing, the old service state
                                // is released and the saved last-play record is cleared.
                                @Override
                                public void onPlay() {
                                    RadioPlayServiceManager.getInstance().release();
                                    RadioPlaySPProvider.clearValue(getContext(), "sp_last_radio_play_data");
                                }
                            });
                }
            }
        }

    }

    /**
     * Status 10 opens the playback screen. Any other status enters the live room through the live
     * module service, with flags that mark a mini-player and notification entry plus a fixed
     * source subtype.
     */
    private void jumpToLiveRoom(View view, DataLiveRoomInfo data) {
        if (data.getStatus() == 10) {
            PlayerActivity.start(getContext(), data, true);
        } else {
            RoomJumpExtra extra = new RoomJumpExtra();
            extra.isMinPlayerEnter = true;
            extra.isNotification = true;
            extra.sourceSubtype = 19001L;
            ServiceHub.getInstance().getLiveModuleService()
                    .enterLiveRoom(getContext(), "Android_MainActivity",
                            data.getRoomId(), extra);
        }
    }

    /**
     * First stops whichever playback is active: the live background player together with its
     * position-saving runnable, or else the radio, if it is playing. Then it animates the
     * container away.
     */
    public void dismissMiniPlay(View view) {
        Logger.record("MiniPlay_onDestory");
        final View playerContainer = view;
        //停止小窗
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            // The live branch is checked first, so when the background live player is active the
            // radio branch is not reached.
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
            // 离开直播间后不再保存position
            LiveSdkDelegate.getInstance().removeSavePlaybackRunnable();

        } else if (RadioPlayServiceManager.getInstance().isPlaying()) {
            RadioPlayServiceManager.getInstance().setPlaybackEnabled(false);
            RadioPlayServiceManager.getInstance().stopPlay();
        }

        // Given a single value, ObjectAnimator animates from the current translationY to 10 dp
        // converted to pixels.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(playerContainer, "TranslationY"
                , DensityUtils.dip2px(getContext(), 10.0f));
        float scale = 0.8f;
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(playerContainer, "scaleY", 1.0f, scale);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(playerContainer, "scaleX", 1.0f, scale);
        // Stage one, 100 ms: move down and shrink both axes from 1.0 to 0.8 together.
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(translateAnimator, scaleYAnimator, scaleXAnimator);
        animatorSet1.setDuration(100);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(playerContainer, "Alpha", 1.0f, 0);
        alphaAnimator.setDuration(600);

        // Runs stage one, then the 600 ms fade from alpha 1 to 0, for about 700 ms in total.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorSet1, alphaAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After hiding the view, alpha and translation are put back so the next time it is
                // made visible it appears opaque and in place.
                playerContainer.setVisibility(View.GONE);
                //还原隐藏状态
                playerContainer.setAlpha(1.0f);
                playerContainer.setTranslationY(0);
            }
        });
        animatorSet.start();
    }

    /**
     * Sets up the live mini-player disc. It shows the host avatar, builds the rotation and hides
     * loading. It spins only for a live room or a playback player that is currently playing;
     * otherwise the rotation is stopped.
     */
    public void onMiniPlayCreate(ImageView onDrawIv) {
        Logger.record("MiniPlay_onCreate");
        final DataLiveRoomInfo dataLiveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (dataLiveRoomInfo != null) {
            // The placeholder is set first, so the view has an image even when user info is
            // missing or the avatar load has not finished.
            onDrawIv.setImageResource(R.drawable.pic_me_avatar);
            DataLogin userInfo = dataLiveRoomInfo.getUserInfo();
            if (userInfo != null) {
                ImageLoader.loadImage(userInfo.getHeadPortraitUrl(), onDrawIv);
            }
            startRotation(onDrawIv);
            getUI().hideLoading();
            Logger.debug(TAG, "isLiveRoom:" + LiveSdkDelegate.getInstance().isLiveRoom());
            if (LiveSdkDelegate.getInstance().isLiveRoom()) {
                resumeRotation();
            } else {
                MediaController.MediaPlayerControl player = LiveSdkDelegate.getInstance().getPlayBackPlayer();
                Logger.debug(TAG, "player:" + player);
                if (player != null) {
                    Logger.debug(TAG, "player isPlaying :" + player.isPlaying());
                }
                if (player != null && player.isPlaying()) {
                    resumeRotation();
                } else {
                    stopRotation();
                    getUI().refreshTabs();
                }
            }
        }
    }

    /**
     * Drops any previous animator through stopRotation, which also refreshes tabs. It then builds
     * one 12-second linear turn that repeats forever, starting from the saved angle. It does not
     * start it; resumeRotation does.
     */
    public void startRotation(ImageView onDrawIv) {
        stopRotation();
        rotateAnimator = ObjectAnimator
                .ofFloat(onDrawIv, "Rotation", rotation, rotation + 360)
                .setDuration(12000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Saving the angle on cancel lets the next resume continue from there. Example:
                // cancelled at 90 degrees, resumeRotation then animates 90 to 450.
                rotation = (float) rotateAnimator.getAnimatedValue();
            }
        });
    }

    /**
     * The values are reset from the saved angle before each start, so a resumed disc continues
     * from where it paused instead of jumping back to the first angle.
     */
    public void resumeRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.setFloatValues(rotation, rotation + 360);
            rotateAnimator.start();
        }
    }

    /**
     * Only acts on a running animator. Its cancel triggers the listener that records the current
     * angle for the next resume.
     */
    public void pauseRotation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.setCurrentPlayTime(rotateAnimator.getCurrentPlayTime());
            rotateAnimator.cancel();
        }
    }

    /**
     * Cancel fires the angle-saving listener before the reference is dropped, so the saved angle
     * survives and a later startRotation continues from it. Tabs are refreshed even when no
     * animator existed.
     */
    public void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.end();
            rotateAnimator = null;
        }
        getUI().refreshTabs();
    }

    /**
     * Shows the coin-present notice at most once per login, as tracked by DataCacheUtils. Within
     * one call the notice and the app-update check exclude each other: update is checked when
     * already presented, when the server declines, on empty replies and on failure.
     */
    public void checkPresentGolds() {
        final DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
        if (!DataCacheUtils.hasPresented(loginData)) {
            NetworkManager.getInstance().requestPresentAct("Android_MainActivity",
                    new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            handlePresentAct((ResponsePresentAct) data);
                        }

                        public void handlePresentAct(ResponsePresentAct data) {
                            if (getUI() == null || getUI().isDestoryed()) {
                                return;
                            }
                            if (data == null || !data.isSuccess() || data.getData() == null
                                    || !data.getData().isPresentGolds()) {
                                getUI().checkAppUpdate();
                                return;
                            }
                            DataPresentAct act = data.getData();
                            String head = act.getHeadline();
                            String subhead = act.getSubhead();
                            String buttonText = act.getButtonText();
                            getUI().showNotice(head, subhead, buttonText);
                            // The present status is saved only after the notice is shown, so a
                            // failed or declined request is asked again next time.
                            DataCacheUtils.savePresentStatus(loginData.getUid(), true);
                        }

                        @Override
                        public void failure(Throwable error) {
                            if (getUI() == null || getUI().isDestoryed()) {
                                return;
                            }
                            getUI().checkAppUpdate();
                        }
                    });
        } else {
            if (getUI() == null || getUI().isDestoryed()) {
                return;
            }
            getUI().checkAppUpdate();
        }
    }


    /**
     * 查询小红点状态
     */
    private void queryRedPoints() {
        // Reads the focus and "me" red-point flags from the server. The focus flag (1 means on)
        // drives the bottom tab badge with its count, and the "me" flag drives setSwipeEnabled.
        NetworkManager.getInstance().queryRedPoints("Android_MainActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleRedPoint((ResponseRedPoint) data);
            }

            public void handleRedPoint(ResponseRedPoint data) {
                // The view is checked before the reply, since this can complete after the screen
                // is destroyed.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (data == null || !data.isSuccess()) {
                    return;
                }
                DataRedPoint focusAndMyTips = data.getData();
                if (focusAndMyTips == null) {
                    return;
                }
                Logger.debug(TAG, "查询关注页面和我页面红点状态: queryAttentionOrMeRedPoints: "
                        + "focusRedPoint: " + focusAndMyTips.getFocusRedPoint()
                        + " focusRedCount: " + focusAndMyTips.getFocusRedCount()
                        + " myRedPoint: " + focusAndMyTips.getMyRedPoint()
                        + " myRedCount: " + focusAndMyTips.getMyRedCount());
                if (focusAndMyTips.getFocusRedPoint() == 1) {
                    getUI().setBottomTabVisible(true, focusAndMyTips.getFocusRedCount());
                } else {
                    getUI().setBottomTabVisible(false, focusAndMyTips.getFocusRedCount());
                }
                if (focusAndMyTips.getMyRedPoint() == 1) {
                    getUI().setSwipeEnabled(true);
                } else {
                    getUI().setSwipeEnabled(false);
                }
                // Posted sticky, so subscribers that register later still receive the latest
                // favorite red-point state.
                RedDotEvent event = new RedDotEvent(focusAndMyTips.getFavoriteRedPoint());
                EventBus.getDefault().postSticky(event);
            }


            // Returning true with no handling means server error codes lead to no UI change here.
            @Override
            public boolean isDealErrorCode(int errorCode, String errorMsg) {
                //错误码由此处自行处理
                return true;
            }


            @Override
            public void failure(Throwable error) {

            }
        });
    }

    private void initEmpty() {
    }

    /**
     * Uses a per-uid cached flag. Once the flag is stored, only the cached task count is read and
     * the server is not asked again by this method. Before that, the level center is fetched and
     * the result cached.
     */
    public void checkNewUserTask() {
        boolean b = (boolean) SpUtils.get(AppManager.getInstance().getContext()
                , "new_user_task_flag" + LoginInfoManager.getInstance().getUid(), false);
        if (b) {
            int taskNum = (int) SpUtils.get(AppManager.getInstance().getContext()
                    , "new_user_task_num" + LoginInfoManager.getInstance().getUid(), 0);
            //是否含有新手任务
            if (taskNum > 0) {
                getUI().setRedDotVisible(true);
            } else {
                getUI().setRedDotVisible(false);
            }
        } else {
            DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
            long uid = loginData.getUid();
            NetworkManager.getInstance().requestLevelCenter(uid,
                    "Android_LevelCenterFragment", new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            handleLevelCenter((ResponseLevelCenter) data);
                        }

                        public void handleLevelCenter(ResponseLevelCenter data) {
                            if (getUI() == null || getUI().isDestoryed() || data == null) {
                                return;
                            }
                            DataLevelCenter levelCenter = data.getData();
                            if (levelCenter == null) {
                                return;
                            }
                            DataLevelInfo levelInfo = levelCenter.getLevelInfo();
                            if (levelInfo == null) {
                                return;
                            }
                            List<DataNewUserTask> newPlayerMissionRespList
                                    = levelInfo.getNewPlayerMissionRespList();
                            if (newPlayerMissionRespList == null) {
                                return;
                            }
                            int taskNum = 0;
                            int size = newPlayerMissionRespList.size();
                            // Counts missions whose status is not 2. Example: statuses 2, 1 and 0
                            // give taskNum 2, so the red dot is shown.
                            for (int i = 0; i < size; i++) {
                                if (newPlayerMissionRespList.get(i).getMissionStatus()
                                        != 2) {
                                    taskNum++;
                                }
                            }
                            // The flag and count are written together under the same uid, so the
                            // cached branch above reads a count from the same fetch.
                            SpUtils.put(AppManager.getInstance().getContext()
                                    , "new_user_task_flag" + LoginInfoManager.getInstance().getUid()
                                    , true);
                            SpUtils.put(AppManager.getInstance().getContext()
                                    , "new_user_task_num" + LoginInfoManager.getInstance().getUid(), taskNum);
                            getUI().setRedDotVisible(taskNum > 0);
                        }

                        @Override
                        public void failure(Throwable error) {

                        }
                    });
        }
    }

    /**
     * Returns early when a non-empty IM token is already held. Otherwise it requests one, stores
     * it on the current login data and then logs in to IM with it.
     */
    public void fetchImToken() {
        DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
        if (loginData != null && !TextUtils.isEmpty(loginData.getSelfImToken())) {
            return;
        }
        NetworkManager.getInstance().requestImToken("Android_LiveStreamingActivity",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleLogin((ResponseLogin) data);
                    }

                    public void handleLogin(ResponseLogin data) {
                        if (getUI() == null || getUI().isDestoryed() || data == null) {
                            return;
                        }
                        DataLogin user = data.getData();
                        if (user == null) {
                            return;
                        }
                        String selfImToken = user.getSelfImToken();
                        DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
                        // Login data is read again inside the reply, because it may have changed
                        // or disappeared while the request was in flight.
                        if (loginData == null) {
                            return;
                        }
                        loginData.setSelfImToken(selfImToken);
                        ImUtils.login(getContext());
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /**
     * Applies IM push counts with the same mapping as queryRedPoints: attention flag to the tab
     * badge and "me" flag to setSwipeEnabled. Unlike the server query, it posts no RedDotEvent.
     */
    @Override
    public void onUnReadMsg(UnReadMsg msg, String currentMessage) {
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        if (msg == null) {
            return;
        }

        if (msg.getAttentionRedPoint() == 1) {
            getUI().setBottomTabVisible(true, msg.getAttentionMsgCount());
        } else {
            getUI().setBottomTabVisible(false, msg.getAttentionMsgCount());
        }
        //头像红点
        if (msg.getMeRedPoint() == 1) {
            getUI().setSwipeEnabled(true);
        } else {
            getUI().setSwipeEnabled(false);
        }
    }

    /**
     * The listener callback re-runs the server query, so an IM-triggered refresh gets the full
     * red-point state including the sticky event.
     */
    @Override
    public void refreshRedPoints() {
        queryRedPoints();
    }

    public void onUIStart() {

    }

    /**
     * Maps tab positions to analytics names. Example: moving from 1 to 2 commits event
     * "click_news" with last_tab "live". A position outside 0 to 3 leaves an empty string.
     */
    public void reportBottomTabClick(int lastPosition, int currentPosition) {
        Map<String, String> map = new HashMap<>();
        String eventValue = "";
        String event = "";
        switch (lastPosition) {
            case 0:
                event = "homepage";
                break;
            case 1:
                event = "live";
                break;
            case 2:
                event = "news";
                break;
            case 3:
                event = "myresume";
                break;
        }
        switch (currentPosition) {
            case 0:
                eventValue = "click_homepage";
                break;
            case 1:
                eventValue = "click_label";
                break;
            case 2:
                eventValue = "click_news";
                break;
            case 3:
                eventValue = "click_myresume";
                break;
        }
        map.put("last_tab", event);
        AnalyticsManager.getInstance().builder("default", eventValue)
                .setEventType("bottom_tab")
                .setLevel("1")
                .setParams(map)
                .commit();

    }

    /**
     * Opens the first-charge event page only within a per-event, per-user cap. The shown count
     * must be below popCount, and more than interval seconds must have passed since the last
     * showing.
     */
    public void checkFirstChargeH5() {
        NetworkManager.getInstance().queryFirstChargeH5("Android_MainActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleFirstChargeH5((ResponseQueryFirstChargeH5) data);
            }

            public void handleFirstChargeH5(ResponseQueryFirstChargeH5 data) {
                if (getUI() == null || getUI().isDestoryed() || data == null) {
                    return;
                }
                DataQueryFirstChargeH5 h5Data = data.getData();
                if (h5Data == null) {
                    return;
                }
                DataOperationRecommend event = data.getData().getEvent();
                if (event == null) {
                    return;
                }
                DataLogin dataLogin = LoginInfoManager.getInstance().getLoginData();
                if (dataLogin == null) {
                    return;
                }
                int count = (int) SpUtils.get(getContext(), "H5_ATY_SHOW_COUNT_"
                        + event.getEventId() + "_" + dataLogin.getId(), 0);
                long time = (long) SpUtils.get(getContext(), "H5_ATY_SHOW_TIME_"
                        + event.getEventId() + "_" + dataLogin.getId(), 0L);
                // Interval is in seconds and converted to milliseconds. Example: popCount 2,
                // interval 3600, last shown 30 minutes ago means 3,600,000 ms has not passed, so
                // nothing opens. The default time of 0 lets the first showing pass.
                if (count < event.getPopCount()
                        && time + event.getInterval() * 1000L < System.currentTimeMillis()) {
                    // The "from" and "pageName" query parameters are appended one after the other
                    // before the link is opened.
                    String urlAndFrom = SchemeJumpUtil.appendQueryParam(data.getData().getEvent().getLink(),
                            "from", "close_liveroom");
                    String urlAndFromAndPageName = SchemeJumpUtil.appendQueryParam(urlAndFrom,
                            "pageName", "index_live");
                    SchemeJumpUtil.openUrl(getContext(), urlAndFromAndPageName);
                    // Count and time are updated only after opening, so the cap counts actual
                    // showings.
                    SpUtils.put(getContext(), "H5_ATY_SHOW_COUNT_"
                            + event.getEventId() + "_" + dataLogin.getId(), count + 1);
                    SpUtils.put(getContext(), "H5_ATY_SHOW_TIME_"
                                    + event.getEventId() + "_" + dataLogin.getId()
                            , System.currentTimeMillis());
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    /**
     * 拉取个人信息
     */
    public void fetchUserProfile() {
        // Without login data nothing is requested. The null callback means this presenter does not
        // react to the reply.
        DataLogin dataLogin = LoginInfoManager.getInstance().getLoginData();
        if (dataLogin == null) {
            return;
        }
        NetworkManager.getInstance().requestUserInfo(dataLogin.getId(), "Android_MainActivity", null);
    }


    /**
     * 设置电台专辑图片
     */
    public void startRadioRotation(ImageView radioIv) {
        // Radio version of the disc setup: loads the set picture, builds the rotation and hides
        // loading. It spins only while radio plays; otherwise the animator stays built but idle
        // until resumeRotation.
        DataRadioDramaSet dataLiveRoomInfo = RadioPlayServiceManager.getInstance().getCurrentSet();
        if (dataLiveRoomInfo != null) {
            ImageLoader.loadImage(dataLiveRoomInfo.getSetPic(), radioIv);
            startRotation(radioIv);
            getUI().hideLoading();
            if (RadioPlayServiceManager.getInstance().isPlaying()) {
                resumeRotation();
            }
        }
    }

    /**
     * A null gift is ignored; otherwise the shared manager is built on first use and plays the
     * gift.
     */
    public void showGift(DataGoods goodsData) {
        if (null == goodsData) {
            return;
        }
        initGiftView();
        giftView.play(goodsData);
    }

    /**
     * Needs the view's fragment manager, tab container and root layout. It is built once, so the
     * view must exist on the first showGift call.
     */
    private void initGiftView() {
        if (giftView == null) {
            giftView = new GiftShowManager(getUI().getMainFragmentManager(), R.id.fl_gift_content);
            giftView.setTabContainer(getUI().getTabContainer());
            giftView.setRootLayout(getUI().getRootLayout());
        }
    }

    /**
     * Decides whether to show the youth-mode dialog. A missing configuration skips every check and
     * shows it. Switch off means no dialog. In youth mode it is shown except between 0 and 6
     * o'clock or over the time limit; outside youth mode, only on the uid's first launch.
     */
    public void showYouthDialog() {
        if (!isActivityExist()) {
            return;
        }
        DataConfiguration configuration = LoginInfoManager.getInstance().getDataConfiguration();
        // 是否首次登入app
        boolean isFirstLoginApp = (boolean) SpUtils.get(getContext(), "is_first_login_app"
                + LoginInfoManager.getInstance().getUid(), true);
        if (configuration != null) {
            // 开关未打开
            if (!configuration.isYouthModeSwitch()) {
                Logger.debug(TAG, "showAboutYouthModelDialog: youth model is close");
                return;
            } else {
                int youthModeStatus = (int) SpUtils.get(getContext(), "youth_model_status"
                        + LoginInfoManager.getInstance().getUid(), 0);
                // 青少年模式中
                if (youthModeStatus == 1) {
                    // 凌晨0-6点不弹框
                    if (YouthPlayTimeUtil.isInTimeWindow(0, 6)) {
                        Logger.debug(TAG, "showAboutYouthModelDialog: isCurrentInHourScope(0, 6)");
                        return;
                    }
                    // 超过设定时长不弹框
                    if (YouthPlayTimeUtil.isOverLimit()) {
                        Logger.debug(TAG, "showAboutYouthModelDialog: isExceedTheSetTime");
                        return;
                    }
                }
                // 非首次打开且非青少年模式中
                if (!isFirstLoginApp && youthModeStatus != 1) {
                    // Example: switch on, status 0, first-launch flag false, so this returns. With
                    // the flag still true the dialog shows and the flag is then cleared.
                    Logger.debug(TAG, "showAboutYouthModelDialog: " + " = " + isFirstLoginApp
                            + "   " + youthModeStatus);
                    return;
                }
            }
        }
        // Confirm-only dialog with no title or cancel button; a touch outside also closes it.
        CommonDialog dialog = new CommonDialog(getContext());
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_youth_dialog, null);
        TextView learnMore = (TextView) rootView.findViewById(R.id.tv_learn_youth_model);
        dialog.setCustomView(rootView).hideTitle().hideCancelButton().setConfirmText(getString(R.string.i_know));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The learn-more link closes the dialog before opening the youth-mode introduction page.
        learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 跳转到青少年模式介绍页
                YouthActivity.start(getContext());
            }
        });
        // 置为非首次打开
        SpUtils.put(getContext(), "is_first_login_app"
                + LoginInfoManager.getInstance().getUid(), false);
    }

}
