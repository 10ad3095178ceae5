package com.solrino.room.core;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataRestRoomBannerInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.event.BackpackChangedEvent;
import com.solrino.base.event.ChatRoomRefreshEvent;
import com.solrino.base.event.RoomExitEvent;
import com.solrino.base.event.UnReadRedEvent;
import com.solrino.base.event.VideoVisibilityChangeEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.app.ImModule;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.core.adapter.ChatListAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.core.virtual.VirtualLiveManager;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.backpack.BackpackChangeListener;
import com.solrino.room.manager.ContentFlags;
import com.solrino.room.manager.RoomEventListener;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import com.solrino.room.view.RoomHorizontalScrollMsg;
import com.solrino.room.view.VirtualLiveView;
import com.solrino.virtualimage.engine.EngineStateCallback;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomFragment extends BaseMVPFragment<LiveRoomPresenter> implements
        TextWatcher,
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        TextView.OnEditorActionListener,
        OnItemEventListener,
        CountDownHelper.ScreenShotListener,
        LiveRoomView,
        ChatListAdapter.ChatItemClickListener,
        LiveStreamingActivity.FragmentTouchListener,
        LiveRoomLevelThreeContainer.OnPkEventListener,
        BackpackChangeListener,
        RoomEventListener.RoomStateListener,
        RoomHorizontalScrollMsg.OnAnimationEndListener,
        RoomHorizontalScrollMsg.OnWholeGiftClickListener{

    public static final String ANDROID_TAG = "Android_RoomFragment";
    public static final String LOG_TAG = "RoomFragment";
    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;
    public static final String KEY_LIVE = "live";
    protected static final int REQUEST_CODE_101 = 101;
    public static boolean sGlobalFlag;
    public static boolean sGlobalSecondFlag;
    private List<String> roomTagNames;
    private RoomHorizontalScrollMsg horizontalScrollMsg;
    private boolean isScrollMsgRunning;
    private long lastEventTime;
    private ImageView animImageView;
    private AnimationDrawable animDrawable;
    private int animState;
    private View contentView;
    private RelativeLayout rootLayout;
    private FrameLayout videoContainer;
    private RelativeLayout fullScreenGiftContainer;
    private RelativeLayout bottomContainer;
    private ImageView bgImageView;
    private CommonDialog commonDialog;
    private BigGiftAnimFragment bigGiftAnimFragment;
    private long lastClickTime;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private VirtualLiveView virtualLiveView;
    private LiveRoomLevelMusicEncounter musicEncounterView;
    private DataSingleVirtualModel virtualModel;
    private boolean isPiaRunning;
    private View dividerView;
    private View guideView;
    private CommonDialog dialogPrimary;
    private CommonDialog dialogSecondary;
    private CommonDialog buyRoomDialog;
    private boolean isGuideShown;
    private LiveMainViewsContainer mainViewsContainer;
    private boolean isHost;
    private long recordTime;
    private DataLiveRoomInfo liveRoomInfo;
    private Handler handler = new Handler();
    private boolean isStopped = false;
    private boolean isLandscape = false;
    private boolean isVisibleToUser = true;
    private boolean hasPendingAction = false;
    private int bottomOffset = 0;
    private int topOffset = 0;

    //非普通标签时去掉输入中的换行符
    public class NoLineBreakFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The normal tab keeps line breaks as typed; every other tab has them stripped before
            // they reach the field.
            if (RoomFragment.this.checkedTabId == R.id.rb_normal_tab_title) {
                return null;
            }
            // Returning null tells the framework to accept the source unchanged, so input without
            // a line break costs no new string.
            if (!source.toString().contains("\n") && !source.toString().contains("\r")) {
                return null;
            }
            // Both "\n" and "\r" are removed, so "a\r\nb" becomes "ab". An input that is only line
            // breaks becomes an empty string and is dropped.
            return source.toString().replace("\n", "").replace("\r", "");
        }
    }

    @Override
    public void recreateSurfaceView() {
        hideGiftBanner();
        LiveSdkDelegate.getInstance().recreateSurfaceViewToEngin();
    }

    @Override
    public boolean getDialogMode() {
        return isLandscape;
    }

    /**
     * Null entries are skipped, so the result can be shorter than the input. An empty input gives
     * an empty list.
     */
    private List<DataWriteMicInfo> convertToWriteMicInfos(List<DataMicBean> list) {
        List<DataWriteMicInfo> infos = new ArrayList<>();
        for (DataMicBean bean : list) {
            if (bean != null) {
                DataWriteMicInfo writeMicInfo = new DataWriteMicInfo(bean);
                infos.add(writeMicInfo);
            }
        }
        return infos;
    }

    @Override
    public void onMusicEncounterChanged(DataMusicEncounter info, boolean display) {
        musicEncounterView.updateEncounter(info, display);
        // States 912 and 901 collapse the bottom area to 0 and hide the host button. Every other
        // state sets it to 341dp and shows the button.
        if (info.state == 912 || info.state == 901) {
            setBottomHeight(DensityUtils.dip2px(getContext(), 0.0F));
            if (isHost) {
                levelThreeContainer.updateHostButton(false);
            }
        } else {
            if (isHost) {
                levelThreeContainer.updateHostButton(true);
            }
            setBottomHeight(DensityUtils.dip2px(getContext(), 341.0F));
        }
    }

    @Override
    public void setEncounterSongs(List<String> encounterSongs) {
        musicEncounterView.setEncounterSongs(encounterSongs);
    }

    @Override
    public void setMusicEncounter(DataMusicEncounter dataMusicEncounter) {
        musicEncounterView.setMusicEncounter(dataMusicEncounter);
    }

    @Override
    public void addEncounterSongs(List<String> encounterSongs) {
        musicEncounterView.addEncounterSongs(encounterSongs);
    }

    @Override
    public LiveRoomLevelMusicEncounter getMusicEncounterView() {
        return musicEncounterView;
    }

    @Override
    public boolean isLevelTwoVisible() {
        return levelTwoContainer.isPkMatching();
    }

    @Override
    public boolean isLevelTwoShowing() {
        return levelTwoContainer.isVideoMode();
    }

    @Override
    public void hideMusicEncounter() {
        if (musicEncounterView != null) {
            setBottomHeight(DensityUtils.dip2px(getContext(), 0.0F));
            musicEncounterView.reset();
        }
    }

    @Override
    public void addVirtualLiveView() {
        Logger.trace("addVirtualLiveView", "添加虚拟直播view");
        levelThreeContainer.setVirtualFaceTagVisible();
        // The model is set only through setVirtualModel, so a null here means it has not been
        // delivered yet.
        if (virtualModel != null) {
            // isPiaRunning keeps the view from being built and added twice. A repeat call only
            // restarts the encoder on the existing view.
            if (!isPiaRunning) {
                isPiaRunning = true;
                virtualLiveView = new VirtualLiveView(getContext());
                virtualLiveView.init(this, isHost, liveRoomInfo, levelThreeContainer.getFaceTagView(),
                                     new EngineStateCallback() {
                                         @Override
                                         public void onSurfaceTextureAvailable(final boolean available) {
                                             // The engine callback may arrive off the main thread.
                                             // Posting to the view moves the background and camera
                                             // work onto the UI thread.
                                             virtualLiveView.post(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     Logger.trace("addVirtualLiveView", "onSurfaceTextureAvailable:" + available);
                                                     if (available) {
                                                         // The current background is applied before the
                                                         // camera opens, so the first frames already show it.
                                                         if (levelOneContainer != null && levelOneContainer.getCurrentBgUrl() != null) {
                                                             Logger.trace("setBgImage", levelOneContainer.getCurrentBgUrl());
                                                             virtualLiveView.setBgImage(levelOneContainer.getCurrentBgUrl());
                                                         }
                                                         virtualLiveView.openCamera();
                                                     } else {
                                                         ToastUtils.show(ResourceUtils.getString(R.string.error_create_sence));
                                                     }
                                                 }
                                             });
                                         }

                                         @Override
                                         public void onSurfaceTextureDestroyed() {
                                         }
                                     });
                // Index 1 places the virtual view just above the bottom child of the container
                // rather than on top of the overlays.
                mainViewsContainer.addView(virtualLiveView, 1);
                // The model is loaded only after the view is attached to the container.
                virtualLiveView.initVirtualModel(virtualModel, false);
            } else {
                if (virtualLiveView != null) {
                    virtualLiveView.startEncoder();
                }

            }
        } else {
            // This retries once a second with no upper limit until a model arrives. Clearing
            // virtualModel in resetRoomViews keeps the loop running.
            Logger.trace("addVirtualLiveView", "形象还在下载,延时去检查model有没有下载完成");
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addVirtualLiveView();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void removeVirtualLiveView() {
        // The running state is checked before stop(), because stop() changes what isRunning()
        // reports.
        if (VirtualLiveManager.getInstance().isRunning()) {
            levelOneContainer.restoreBackground();
        }
        VirtualLiveManager.getInstance().stop();
        Logger.trace("removeVirtualLiveView", "删除虚拟直播view");
        if (virtualLiveView != null) {
            virtualLiveView.release();
            mainViewsContainer.removeView(virtualLiveView);
            // The flag is cleared so the next addVirtualLiveView builds a fresh view instead of
            // reusing the released one.
            isPiaRunning = false;
            levelOneContainer.restoreBackground();
        }
    }

    @Override
    public View getLocationView() {
        // The location view is found once and cached. Later calls reuse it even if the layout
        // changes.
        if (dividerView == null) {
            dividerView = rootLayout.findViewById(R.id.view_for_location);
        }
        return dividerView;
    }

    @Override
    public View getRestPagerView() {
        // The lookup runs on every call and is not cached the way the location view is, so it
        // returns null once that view is gone.
        guideView = rootLayout.findViewWithTag("LiveRestContainerView#ViewPager");
        return guideView;
    }

    @Override
    public void setVirtualModel(DataSingleVirtualModel virtualModel) {
        this.virtualModel = virtualModel;
        // Every model passed in is marked with download status 2 before it is stored. A null
        // argument throws here.
        this.virtualModel.setDownloadStatus(2);
    }

    public void onEventMainThread(VideoVisibilityChangeEvent videoVisibiltiyChangeEvent) {
        // Repeated events with the same visibility are ignored, so at most one message is sent per
        // actual change.
        if (isVisibleToUser == videoVisibiltiyChangeEvent.isVisible()) {
            return;
        }
        isVisibleToUser = videoVisibiltiyChangeEvent.isVisible();
        if (isHost) {
            if (liveRoomInfo == null) {
                return;
            }
            // Only hosts of funcType 7 rooms or mobile video rooms report visibility. Everyone
            // else returns early.
            if (liveRoomInfo.getFuncType() != 7
                    && !LiveSdkDelegate.isMobileVideoLive(liveRoomInfo.getFuncType())) {
                return;
            }
            // The message is sent only while the room status is 4, the same status
            // getCurrentPageId reports as "live_room_living".
            if (liveRoomInfo.getStatus() == 4) {
                String visibityJson = LiveRoomFactory.buildVisibilityMessage(isVisibleToUser, liveRoomInfo.getRoomId());
                getPresenter().sendCustomMessage(2, visibityJson, true);
            }
        }
    }

    @Override
    public void updateRestRoomBanner(DataRestRoomBannerInfo dataRestRoomBannerInfo) {
        levelTwoContainer.addRestView(dataRestRoomBannerInfo, liveRoomInfo);
    }

    @Override
    public void switchRoom(DataLiveRoomInfo dataLiveRoomInfo) {
        // The old room's views are cleared before the new room's data is installed. Otherwise
        // state from the previous room would carry over.
        resetRoomViews();

        Bundle bundle = new Bundle();
        bundle.putSerializable("dataLiveRoomInfo", dataLiveRoomInfo);
        bundle.putString("pushFlow", dataLiveRoomInfo.getPushFlow());
        bundle.putBoolean("switchRoom", true);
        // mData is replaced with the same keys a fresh launch would carry, plus "switchRoom" =
        // true, so onUICreate can tell a switch from a first entry.
        mData = bundle;
        LiveStreamingActivity liveStreamingActivity = (LiveStreamingActivity) getActivity();
        // If the fragment is detached, the views are reset but the new room is not loaded.
        if (liveStreamingActivity != null && getPresenter() != null) {
            liveStreamingActivity.setNewDataLiveRoomInfo(dataLiveRoomInfo);
            getPresenter().onUICreate(null);
        }

    }

    @Override
    public void resetRoomViews() {
        // Landscape is left first so the gift banner is hidden while the landscape layout is still
        // active.
        if (isLandscape) {
            hideGiftBanner();
            isLandscape = false;
        }
        if (videoContainer != null) {
            videoContainer.setVisibility(View.GONE);
            // Removing the children drops the previous room's video surface, not just hides it.
            videoContainer.removeAllViews();
        }
        if (fullScreenGiftContainer != null) {
            fullScreenGiftContainer.setVisibility(View.GONE);
        }
        if (levelThreeContainer != null) {
            levelThreeContainer.resetStatus();
        }
        if (levelTwoContainer != null) {
            levelTwoContainer.resetContainer();
        }
        if (levelOneContainer != null) {
            levelOneContainer.restoreBackground();
        }
        if (musicEncounterView != null) {
            musicEncounterView.reset();
        }

        if (levelFourContainer != null) {
            levelFourContainer.clearRedPacket();
        }
        if (isHost()) {
            if (levelThreeContainer != null) {
                levelThreeContainer.showOrHideAllUi();
            }
        }
        // The static flag is turned back on so the next start shows its countdown again.
        LiveStreamingActivity.shouldCountDown = true;
        VirtualLiveManager.getInstance().reset();

        // This runs after every container reset and needs a presenter. It clears the script and
        // the model that belong to the old room.
        getPresenter().updateCurrentPiaScript(null);
        virtualModel = null;
    }

    @Override
    public void updateRoomTags2() {
        if (liveRoomInfo == null) {
            return;
        }
        roomTagNames = liveRoomInfo.getUserTagName();
        levelThreeContainer.updateRoomTags(roomTagNames);
        levelThreeContainer.setRestMoonVisibility(liveRoomInfo.isInRestModeInLive() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNetworkWarningDialog(final DataLiveRoomInfo info) {
        // Only one network warning is shown at a time. A dialog that is already open is closed
        // before the new one is built.
        if (dialogPrimary != null && dialogPrimary.isShowing()) {
            dialogPrimary.dismiss();
        }
        dialogPrimary = new CommonDialog(getContext());
        dialogPrimary.setContentText(ResourceUtils.getString(R.string.dialog_4g_warning_content));
        dialogPrimary.setCancelText(ResourceUtils.getString(R.string.dialog_4g_warning_cancel));
        dialogPrimary.setConfirmText(ResourceUtils.getString(R.string.dialog_4g_warning_confirm));
        dialogPrimary.setTitleVisibility(0);
        dialogPrimary.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                // On cancel the order is: dismiss, close on the presenter, post the exit event,
                // then close the room.
                dialogPrimary.dismiss();
                getPresenter().closeLiveRoom();
                EventBus.getDefault().post(new RoomExitEvent());
                closeRoom();
            }
        });
        dialogPrimary.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // A non-null info means the warning came from a room switch. A null info means a
                // viewer is waiting for the host to start.
                if (info != null) {
                    //切房间
                    getPresenter().setIsSwitchRoom(true);
                    switchRoom(info);
                } else {
                    getPresenter().viewerReceiveHostStartLiveMsg();
                }
            }
        });
        dialogPrimary.show();
    }

    @Override
    public void showDownloadModelDialog(final DataSingleVirtualModel model) {
        if (dialogSecondary != null && dialogSecondary.isShowing()) {
            dialogSecondary.dismiss();
        }
        // Without a context no dialog can be built, so the call does nothing. Any dialog already
        // open has been closed by this point.
        if (getContext() == null) {
            return;
        }
        dialogSecondary = new CommonDialog(getContext());
        dialogSecondary.setContentText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_content));
        dialogSecondary.setCancelText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_cancel));
        dialogSecondary.setConfirmText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_confirm));
        dialogSecondary.setTitleVisibility(0);
        dialogSecondary.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                dialogSecondary.dismiss();
            }
        });
        dialogSecondary.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                if (levelTwoContainer != null) {
                    levelTwoContainer.updateRestModel(model);
                }
            }
        });
        dialogSecondary.show();
    }

    public void onEventMainThread(BackpackChangedEvent backpackChangedEvent) {
        setGiftRedPoint(backpackChangedEvent.isShowRedPoint());
    }

    @Override
    public void setGiftRedPoint(boolean show) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showOrHideBtnNewGiftRedPoint(show);
        }
    }

    @Override
    public void showBuyRoomDialog(final DataLiveRoomInfo info) {
        if (info != null) {
            // Any earlier purchase dialog is closed before the new one replaces it. A null info
            // shows nothing.
            if (buyRoomDialog != null && buyRoomDialog.isShowing()) {
                buyRoomDialog.dismiss();
            }
            new HashMap<>();
            buyRoomDialog = new CommonDialog(getContext());
            buyRoomDialog.setTitleText(ResourceUtils.getString(R.string.dialog_buy_room_title));
            buyRoomDialog.setContentText(String.format(ResourceUtils.getString(R.string.dialog_buy_room_content), info.getTitle()));
            buyRoomDialog.setCancelText(ResourceUtils.getString(R.string.dialog_buy_room_cancel));
            buyRoomDialog.setConfirmText(ResourceUtils.getString(R.string.dialog_buy_room_goto_pay));
            buyRoomDialog.setTitleVisibility(0);
            // The dialog cannot be dismissed by touching outside. The user must either pay or
            // leave through one of the buttons.
            buyRoomDialog.setCanceledOutside(false);
            buyRoomDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener(View view) {
                    StatisticsUtils.onEvent(getContext(), "feelive_start_popup", "0");
                    buyRoomDialog.dismiss();
                    getPresenter().closeLiveRoom();
                    EventBus.getDefault().post(new RoomExitEvent());
                    closeRoom();

                    AnalyticsManager.getInstance()
                            .builder("default", "feelive_start_popup_quit")
                            .currentPage("live_room")
                            .eventType("1")
                            .build();
                }
            });
            // The negative button leaves the room the same way cancel does, but sends no
            // statistics.
            buyRoomDialog.setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                @Override
                public void onNegativeClick(View view) {
                    buyRoomDialog.dismiss();
                    getPresenter().closeLiveRoom();
                    EventBus.getDefault().post(new RoomExitEvent());
                    closeRoom();
                }
            });
            buyRoomDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    StatisticsUtils.onEvent(getContext(), "feelive_start_popup", "1");
                    AnalyticsManager.getInstance().builder("pay_amount",
                            "feelive_start_popup_goon").currentPage("live_room").eventType("1").build();
                    // The room id is passed to the payment page together with the fixed code
                    // 18007.
                    ContentFlags.goToPay(getContext(), getPageName(),
                            info.getRoomId(),
                            18007L);
                }
            });
            buyRoomDialog.show();
        }
    }

    public void onEventMainThread(ChatRoomRefreshEvent event) {
        // The flag is set on the presenter field directly, so a refresh event marks the IM link as
        // disconnected until the presenter clears it.
        getPresenter().isLiveIMDisconnect = true;
    }

    @Override
    public String getCurrentPageId() {
        // Status 4 maps to the living page and status 1 to the preview page. Any other status, or
        // no room info, maps to "live_room".
        if (liveRoomInfo != null) {
            if (liveRoomInfo.getStatus() == 4) {
                return "live_room_living";
            }
            if (liveRoomInfo.getStatus() == 1) {
                return "live_room_preview";
            }
        }
        return "live_room";
    }

    public void onRoomInfoLoaded(DataLiveRoomInfo info, int lastShareType) {
        liveRoomInfo = info;
        // The room info is published to the fragment, the presenter's static field and the SDK
        // delegate, so all three agree before the presenter calls below use it.
        LiveRoomPresenter.dataLiveRoomInfo = info;
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(info, true);
        ((LiveRoomPresenter) getPresenter()).updateHostChooseShareType(lastShareType);
        // The share attempt depends on the share type set on the line just above, so the order
        // must stay.
        if (((LiveRoomPresenter) getPresenter()).isNeedShareBeforeEnterAvRoom()) {
            Logger.debug(LOG_TAG,
                    "updateRestModeBanner创建预告选择了分享方式，主播尝试分享直播间");
            ((LiveRoomPresenter) getPresenter()).hostTryShareRoomAfterEnterChatRoom();
        }
        ((LiveRoomPresenter) getPresenter()).queryRestRoomBannerInfo();
        ((LiveRoomPresenter) getPresenter()).queryRoomTags2Bg();

        //恢复上次选择的直播特效
        if (levelOneContainer != null) {
            // A value of -1 means no effect was saved earlier, so the background effect is left as
            // it is.
            int restoreEffectId = (Integer) SpUtils.get(getContext(), "last_select_live_effect_id", -1);
            if (restoreEffectId != -1) {
                levelOneContainer.setBgEffect(restoreEffectId);
            }
        }
    }

    @Override
    public boolean isRestModeLive() {
        return isGuideShown;
    }

    public void startRestModeLive(DataLiveRoomInfo info, int mLastSelectShareType) {
        liveRoomInfo = info;
        LiveRoomPresenter.dataLiveRoomInfo = info;
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(info, true);
        // Only funcType 7 rooms ask for the host's virtual model.
        if (info.getFuncType() == 7) {
            getPresenter().queryHostVirtualModel();
        }
        ((LiveRoomPresenter) getPresenter()).updateHostChooseShareType(mLastSelectShareType);
        // isGuideShown records which path was taken, and isRestModeLive reports it. It is true
        // when sharing comes before the start, false when the live starts at once.
        if (((LiveRoomPresenter) getPresenter()).isNeedShareBeforeEnterAvRoom()) {
            isGuideShown = true;
            Logger.debug(LOG_TAG,
                    "startRestModeLive选择了分享方式，主播尝试分享直播间");
            ((LiveRoomPresenter) getPresenter()).hostTryShareRoomAfterEnterChatRoom();
        } else {
            isGuideShown = false;
            ((LiveRoomPresenter) getPresenter()).onHostClickStartLive();
        }
    }

    @Override
    public void onGiftClick() {
        // Without room info the uid 0 is passed in its place.
        getPresenter().onClickGiftCtrl(liveRoomInfo == null ? 0L : liveRoomInfo.getUid());
    }

    @Override
    public void trackEvent(String eventId, String eventTypeId) {
        HashMap<String, String> liveContentMap = new HashMap<>();
        if (liveRoomInfo != null) {
            // This map uses getId(), while trackRelationEvent uses getRoomId() under the same
            // "living_room" key.
            liveContentMap.put("living_room", String.valueOf(liveRoomInfo.getId()));
        }
        AnalyticsManager.getInstance()
                .builder(eventId, eventTypeId)
                .currentPage(getCurrentPageId())
                .sourcePage(getSourcePageId())
                .eventType("1")
                .extraParams(liveContentMap)
                .report();
    }

    @Override
    public void trackRelationEvent(String valueId) {
        HashMap<String, String> liveContentMap = new HashMap<>();
        if (liveRoomInfo != null) {
            liveContentMap.put("living_room", String.valueOf(liveRoomInfo.getRoomId()));
            liveContentMap.put("user", String.valueOf(liveRoomInfo.getUid()));
        }
        AnalyticsManager.getInstance()
                .builder("relation", valueId)
                .sourcePage(getUI().getSourcePageId())
                .currentPage(getUI().getCurrentPageId())
                .extraParams(liveContentMap)
                .eventType("1")
                .report();
    }

    @Override
    public void bindGroup(DataGroup dataGroup) {
        if (levelFourContainer != null) {
            levelFourContainer.showLiveEndAttention(dataGroup);
        }
    }

    @Override
    public void refreshLevelFour() {
        if (levelFourContainer != null) {
            levelFourContainer.hideLiveEndAttention();
        }
    }

    public void onEventMainThread(UnReadRedEvent event) {
        ImModule instance = ServiceHub.getInstance().getImModule();
        // The private message count is cleared only when neither the chat screen nor the
        // conversation screen is on top.
        if (levelThreeContainer != null && !instance.isChatActivity(getActivity()) && !instance.isConversationActivity(
                getActivity())) {
            levelThreeContainer.setPerMsgUnReadNum(0);
        }
        Logger.debug(LOG_TAG, "UnReadRedEvent");
    }

    public boolean isInputVisible() {
        return getPresenter().isMySelfOnMic();
    }

    public void closeMic2() {
        getPresenter().closeMic();
    }

    public void viewerClickClose() {
        getPresenter().viewerClickCloseAction();
    }

    public boolean isInRequest() {
        return LiveRoomPresenter.isInRequest();
    }

}
