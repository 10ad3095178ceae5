package com.solrino.room.core;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataBroadcastOrWall;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.activity.ActivityOrientationUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.core.adapter.ChatListAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.backpack.BackpackChangeListener;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.manager.OperationRecommendManager;
import com.solrino.room.manager.RoomEventListener;
import com.solrino.room.manager.RoomPicManager;
import com.solrino.room.usercard.RoomUserCardSingleton;
import com.solrino.room.view.RoomHorizontalScrollMsg;

/**
 * 直播间fragment.
 */
public class RoomFragment extends BaseMVPFragment implements TextWatcher, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, OnItemEventListener,
        CountDownHelper.ScreenShotListener,
        LiveRoomView, ChatListAdapter.ChatItemClickListener, LiveStreamingActivity.FragmentTouchListener,
        LiveRoomLevelThreeContainer.OnPkEventListener, BackpackChangeListener, RoomEventListener.RoomStateListener,
        RoomHorizontalScrollMsg.OnAnimationEndListener, RoomHorizontalScrollMsg.OnWholeGiftClickListener {


    public static final String LOG_TAG = "RoomFragment";
    public static final String ANDROID_TAG = "Android_RoomFragment";

    public static final String LIVE_TYPE = "live";

    protected static final int DEFAULT_REQUEST_CODE = 101;
    private static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_FIRST = 110;
    public static final int REQUEST_CODE_PICK_VIDEO = 111;

    public static boolean isLiving;
    public static boolean isFlagTwo;

    private boolean imgZoomable = false;

    protected DataUploadInfo mUploadInfo;
    private Context mContext;
    private boolean isHost;

    private DataLiveRoomInfo mLiveRommInfo;
    private boolean mIsMicOpen;
    private String mPushFlow;

    private View mContentView;

    private Handler mHandler = new Handler();

    private TextView titleView;

    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private RelativeLayout chatContainer;

    private EdgeRelativeLayout edgeLayout;

    private int currentTabId = R.id.rb_normal_tab_title;
    private String emptyText = "";

    private LinearLayout chatListContainer;

    private TextView firstTextView;
    private RelativeLayout bottomContainer;

    //判断是否横屏
    private boolean isLandscape = false;
    private boolean isClosing = false;
    //是否要隐藏视频
    private boolean isVideoHidden = false;
    //横竖屏切换的标记
    private boolean isAnimating = false;
    private boolean isRequestingOrientation = false;

    private CommonDialog hangUpDialog;

    private UXVideoView videoView;
    private FrameLayout videoContainer;
    private RelativeLayout fullScreenGiftContainer;
    private OrientationEventListener orientationListener;
    private DataBroadcastOrWall.ConfigBean broadcastConfig;
    private UXVideoView.VideoSizeCallback playerListener;
    private int pendingRetryCount, currentMode;
    private int currentRoomState;
    private boolean isRegisteredBus;

    private CommonDialog confirmDialog;
    private CommonDialog currentDialog;

    /**
     * 非普通tab下去掉输入中的换行符
     */
    public class NewlineStripFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            // On the normal tab, returning null keeps the typed text unchanged, so newlines are
            // allowed there. On other tabs, for example, "a\nb\r" becomes "ab". Input without a
            // line break also returns null and is kept as typed.
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            } else {
                if (source.toString().contains("\n") || source.toString().contains("\r")) {
                    return source.toString()
                            .replace("\n", "")
                            .replace("\r", "");
                } else
                    return null;
            }
        }
    }

    @Override
    public void setCustomControlsVisible(boolean visible) {
        if (levelThreeContainer == null) {
            return;
        }
        if (visible) {
            levelThreeContainer.setCusstomSelectPicVisible(true);
            levelThreeContainer.setCusstomMuteMicVisible(true);
            // The tip change is delayed by 100 ms. The fragment may be detached by the time it
            // runs, so the runnable checks for that before touching views.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null == getContext() || !isAdded()) {
                        return;
                    }
                    setPicTipsViewerVisible(true);
                }
            }, 100);
        } else {
            levelThreeContainer.setCusstomSelectPicVisible(false);
            levelThreeContainer.setCusstomMuteMicVisible(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null == getContext() || !isAdded()) {
                        return;
                    }
                    setPicTipsViewerVisible(false);
                }
            }, 100);
        }
    }

    @Override
    public DataUploadInfo getUploadInfo() {
        return mUploadInfo;
    }

    @Override
    public void setUploadInfo(DataUploadInfo uploadInfo) {
        mUploadInfo = uploadInfo;
    }

    /**
     * 通知进入聊天室失败
     */
    @Override
    public void showEnterChatRoomDialog() {
        Logger.debug(LOG_TAG, "showEnterChatRoomDialog");
        if (DensityUtils.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            dismissCurrentDialog();
            currentDialog = new CommonDialog(mContext);
            currentDialog.init()
                    .setMessage(ResourceUtils.getString(R.string.enter_av_room_again))
                    .setConfirmText(ResourceUtils.getString(R.string.common_again))
                    .setCancelText(ResourceUtils.getString(R.string.common_exit))
                    .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            // Retrying reads mLiveRommInfo, so it must be set before this dialog
                            // can be confirmed.
                            enterRoom(mLiveRommInfo.getLiveStartTime(), true);
                        }
                    })
                    .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View v) {
                            closeRoom();
                        }
                    })
                    .show();
        } else {
            showToast(R.string.publish_live_net_disconnect);
        }
    }

    @Override
    public void dismissCurrentDialog() {
        // The reference is cleared only when the dialog is showing. A dialog that is already
        // dismissed stays referenced until the next show replaces it.
        if ((null != currentDialog) && (currentDialog.isShowing())) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }


    /**
     * The home deep link is opened only for a logged-in user when the app config reports that it
     * is not enabled.
     */
    protected void showLiveTip() {
        if (ServiceHub.getInstance().getLoginService().isLogin()) {
            if (!AppContextHolder.getInstance().getAppConfig().isEnabled()) {

                String url = DeepLinkBuilder.buildHomeUrl();
                SchemeJumpUtil.openUrl(getContext(), url);

            }
        }
    }

    @Override
    public void dispatchTouch(MotionEvent event) {

        if (levelThreeContainer != null) {
            levelThreeContainer.onFragmentTouchEvent(event);
        }
    }

    @Override
    public void onShot(String bitmap) {
        onPlayerSetup();
    }

    @Override
    public void showEnterAvRoomFailed(String message) {
        if (DensityUtils.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            // The dialog is built in a posted runnable on mHandler, so it runs on the thread that
            // created the fragment rather than on the caller's thread. Any previous dialog is
            // dismissed first, so only one currentDialog is tracked at a time.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideEnterAvDialog();
                    currentDialog = new CommonDialog(mContext);
                    currentDialog.init()
                            .setMessage(message)
                            .setConfirmTextRes(R.string.common_again).setCancelTextRes(R.string.common_exit)
                            .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View v) {
                                    ((LiveRoomPresenter) getPresenter()).enterAvRoom(mLiveRommInfo.getRoomId(), isHost,
                                            mLiveRommInfo.getPushFlow());
                                }
                            })
                            .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                                @Override
                                public void onCancelClickListener(View v) {
                                    closeRoom();
                                }
                            }).show();
                }
            });
        } else {
            showToast(R.string.publish_live_net_disconnect);
        }
    }

    /**
     * 隐藏加入音视频房间后的dialog
     */
    @Override
    public void hideEnterAvDialog() {
        dismissCurrentDialog();
    }

    /**
     * 通知创建主播信息失败
     */
    @Override
    public void showCreateLiveRoomDialog() {
        Logger.debug(LOG_TAG, "showCreateLiveRoomDialog");
        if (DensityUtils.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideCreateLiveRoomDialog();
                        // Dismissing the old dialog happens first, so a stale dialog is still
                        // closed even if the fragment is no longer added. Any exception while
                        // building the dialog is logged instead of thrown.
                        if (null == getContext() || !isAdded()) {
                            return;
                        }
                        currentDialog = new CommonDialog(mContext);
                        currentDialog.init()
                                .setMessage(ResourceUtils.getString(R.string.enter_av_room_again))
                                .setConfirmText(ResourceUtils.getString(R.string.common_again))
                                .setCancelText(ResourceUtils.getString(R.string.common_exit))
                                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick(View v) {
                                        ((LiveRoomPresenter) getPresenter()).startLiveNow();
                                    }
                                })
                                .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClickListener(View v) {
                                        closeRoom();
                                    }
                                })
                                .show();
                    } catch (Throwable e) {
                        Logger.error("showCreateLiveRoomDialog", e);
                    }
                }
            });
        } else {
            showToast(R.string.publish_live_net_disconnect);
        }
    }

    /**
     * 隐藏创建主播信息失败dialog
     */
    @Override
    public void hideCreateLiveRoomDialog() {
        dismissCurrentDialog();
    }

    /**
     * 显示重试挂断dialog
     */
    @Override
    public void showRetryHungupDialog(String msg) {
        Logger.debug(LOG_TAG, "showRetryHungupDialog");
        if (DensityUtils.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideRetryHungupDialog();
                    currentDialog = new CommonDialog(mContext);
                    currentDialog.init()
                            .setMessage(msg)
                            .setConfirmText(ResourceUtils.getString(R.string.common_again))
                            .setCancelText(ResourceUtils.getString(R.string.common_exit))
                            .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View v) {
                                    ((LiveRoomPresenter) getPresenter()).enterAvRoom(mLiveRommInfo.getRoomId(), isHost,
                                            mLiveRommInfo.getPushFlow());
                                }
                            })
                            .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                                @Override
                                public void onCancelClickListener(View v) {
                                    closeRoom();
                                }
                            }).show();
                }
            });
        } else {
            showToast(R.string.publish_live_net_disconnect);
        }
    }

    /**
     * 隐藏重试弹出框
     */
    @Override
    public void hideRetryHungupDialog() {
        dismissCurrentDialog();
    }

    @Override
    public void showUnsupportedMusicDialog() {
        String tip = ResourceUtils.getString(R.string.current_sdkversion_unsupport_music);
        new CommonDialog(getActivity()).init().setMessage(tip).hideCancelButton().setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }

    @Override
    public void showMessageDialog(int resId) {
        String tip = getString(resId);
        new CommonDialog(getActivity()).init().setMessage(tip).hideCancelButton().setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }

    @Override
    public void showBeRemovedManagerDialog() {
        String tip = ResourceUtils.getString(R.string.beremoved_manager_msg);
        new CommonDialog(getActivity()).init().setMessage(tip).hideCancelButton().setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }

    @Override
    public void showAddedManagerDialog() {
        String tip = ResourceUtils.getString(R.string.user_beadded_manager_list);
        new CommonDialog(getActivity()).init().setMessage(tip).hideCancelButton().setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }

    /**
     * 网络延迟改变或者网络状态改变
     */
    @Override
    public void onNetworkDelayChanged(int delay, int quality) {
        // levelThreeContainer must already exist here; unlike setCustomControlsVisible, there is
        // no null check.
        levelThreeContainer.setNetworkDelayStatus(delay, quality);
    }

    @Override
    public void onNetworkDelayReset() {
        // A delay of -1 with quality 0 is the value passed to reset the network delay display.
        levelThreeContainer.setNetworkDelayStatus(-1, 0);
    }

    private void showManagerMenu(final String operatingNickName, final long operatingUid, final boolean shouldMute,
                                 final boolean isManager) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        applyDialogWindowStyle(dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_host_manage_menu, null);
        TextView tvRemoveUserFromManager = (TextView) view.findViewById(R.id.tv_remove_user_from_managerlist);
        if (isManager) {
            tvRemoveUserFromManager.setText(R.string.host_manage_menu_remove_user);
        } else {
            tvRemoveUserFromManager.setText(R.string.host_manage_menu_add_manager);
        }
        tvRemoveUserFromManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isManager) {
                    ((LiveRoomPresenter) getPresenter()).removeManagerFromList(operatingUid, true);
                } else {
                    ((LiveRoomPresenter) getPresenter()).addManager(operatingUid, operatingNickName);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_managers_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LiveRoomPresenter) getPresenter()).showRoomManagerList();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_add_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed after addToBlackList runs, even though the dialog is
                // passed into that call.
                addToBlackList(operatingNickName, operatingUid, dialog, isManager);
                dialog.dismiss();

                StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_usercard_adminmenu_defriend");
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentLayout(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void applyDialogWindowStyle(Dialog dialog) {
        Window w = dialog.getWindow();
        if (null != w) {
            w.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.x = 0;
            // The window is placed at the bottom, with y set to the full screen height, so the
            // sheet sits at the bottom edge. The window animation is set in the same step.
            int height = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            lp.y = height;
            lp.gravity = Gravity.BOTTOM;
            w.setAttributes(lp);
        }
    }

    @Override
    public void onRoomShowChanged(boolean show) {
        Logger.debug(LOG_TAG, "current room is Show? " + show);
        if (show) {
            // Both branches return without changes unless all three containers exist. Showing also
            // pauses the PK view and moves the likes view back to the bottom right.
            if (levelTwoContainer == null || levelThreeContainer == null || levelFourContainer == null) {
                return;
            }
            levelTwoContainer.pausePkView();
            levelTwoContainer.setVisibility(View.VISIBLE);
            levelThreeContainer.setNoneLayoutVisibility(true);
            levelFourContainer.setVisibility(View.VISIBLE);
            levelFourContainer.attachLikesToBottomRight();
        } else {
            if (levelTwoContainer == null || levelThreeContainer == null || levelFourContainer == null) {
                return;
            }
            levelTwoContainer.setVisibility(View.GONE);
            levelThreeContainer.setNoneLayoutVisibility(false);
            levelFourContainer.setVisibility(View.GONE);
            levelFourContainer.detachLikesAniView();
            levelThreeContainer.setClearBtnBackBg();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation is stored before the layout switch so other code can read the
        // current state.
        currentRoomState = newConfig.orientation;
        applyOrientation(newConfig.orientation);
        OperationRecommendManager.getInstance().setActiveProgressVisible(newConfig.orientation == Configuration
                .ORIENTATION_LANDSCAPE);
        BackPackGuideManager.getInstance().setState(newConfig.orientation);
    }

    @Override
    public void restoreOrientation() {
        // Nothing happens while isAnimating is true, which means the funcType 0 landscape layout
        // is active.
        if (!isAnimating) {
            if (isLandscape) {
                applyOrientation(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                applyOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * This applies the visual state for one orientation. It is called from onConfigurationChanged
     * and from restoreOrientation. Both branches return early when the fragment is not added,
     * because they use getActivity() and the containers.
     */
    private void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isAdded()) {
                return;
            }
            ActivityOrientationUtils.applyLandscape(getActivity());
            if (!imgZoomable) {
                onRoomShowChanged(false);

            }
            applyWindowPadding(false);//横竖屏设置状态栏
            levelThreeContainer.setHostClearLayoutVisibility(false);
            levelFourContainer.attachLikesToLandscape(fullScreenGiftContainer);
            // For funcType 0, the video view is moved between levelTwoContainer and
            // videoContainer, and isAnimating marks that the landscape layout is in effect. Every
            // other funcType goes through the else path, which uses the SDK's UXVideoView and the
            // isLandscape flag.
            if (mLiveRommInfo.getFuncType() == 0) {
                isAnimating = true;
                if (videoContainer != null && levelTwoContainer.getVideoView() != null) {
                    levelTwoContainer.setLandscape(true);
                    View videoView = levelTwoContainer.getVideoView();
                    // A View that still has a parent cannot be added to another ViewGroup; addView
                    // throws IllegalStateException. So the view is always detached from its old
                    // parent first.
                    if (videoView.getParent() != null) {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    }
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoView);
                    if (isHost || ((LiveRoomPresenter) getPresenter()).isMySelfOnMic()) {
                        // After the video layout changes for the host or a user on the mic, the
                        // pic layout is refreshed and the engine's surface view is rebuilt. The
                        // portrait branch repeats this for the same reason.
                        RoomPicManager.getInstance().refreshLayout();
                        //更新视频布局后重建surfaceView
                        LiveSdkDelegate.getInstance().recreateSurfaceViewToEngin();
                    } else {
                        // Viewers who are not on the mic only switch levelTwoContainer to its
                        // normal landscape video layout. No surface rebuild is done for them.
                        levelTwoContainer.setVideoContainerLandNormal();
                    }
                    videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                            .LayoutParams.MATCH_PARENT));
                    videoContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // isLandscape is only updated on the non-zero funcType path. For funcType 0,
                // restoreOrientation will not see the rotation through this flag.
                isLandscape = true;
                videoView = LiveSdkDelegate.getInstance().getUxVideoView();
                // Hosts keep their own video placement. Only non-host viewers have the player view
                // moved into bottomContainer.
                if (!isHost) {
                    if (videoView != null) {
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        }
                        // For funcType 7 the aspect ratio is forced to 1 before the view is
                        // attached.
                        if (mLiveRommInfo != null && mLiveRommInfo.getFuncType() == 7) {
                            videoView.setAspectRatio(1);
                        }

                        bottomContainer.addView(videoView);
                        fullScreenGiftContainer.setVisibility(View.VISIBLE);
                        levelThreeContainer.setFullScreenGiftRootView(fullScreenGiftContainer);
                        levelThreeContainer.setGiftLayout(chatListContainer);
                        updateVideoVisibility(true);
                        videoView.setDefaultAspectRatio();
                    }
                }
                enableOrientationListener();
            }
            // Vertical scrolling is disabled while in landscape and enabled again in the portrait
            // branch.
            setVerticalScrollEnabled(false);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!isAdded()) {
                return;
            }

            ActivityOrientationUtils.applyPortrait(getActivity());
            applyWindowPadding(true);
            levelFourContainer.attachLikesToBottomRight();
            levelThreeContainer.setFullScreenGiftRootView(getFourLevelRlContainer());
            if (!imgZoomable) {
                onRoomShowChanged(true);
            }

            if (mLiveRommInfo.getFuncType() == 0) {
                // isAnimating is reset here, which lets restoreOrientation act again.
                isAnimating = false;
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                levelTwoContainer.moveShortVideoToPort();
                levelTwoContainer.setLandscape(false);

                if (isHost || ((LiveRoomPresenter) getPresenter()).isMySelfOnMic()) {
                    RoomPicManager.getInstance().refreshLayout();
                    //更新视频布局后重建surfaceView
                    LiveSdkDelegate.getInstance().recreateSurfaceViewToEngin();
                }
                if (levelTwoContainer != null) {
                    levelTwoContainer.setPkCurrentInfo();
                }
            } else {
                isLandscape = false;
                fullScreenGiftContainer.setVisibility(View.GONE);
                levelThreeContainer.setGiftLayout();
                videoView = LiveSdkDelegate.getInstance().getUxVideoView();
                if (!isHost) {
                    if (videoView != null) {
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        }
                        // The size callback is created once and reused on later portrait switches,
                        // so repeated rotations do not allocate new listeners.
                        if (playerListener == null) {
                            playerListener = new UXVideoView.VideoSizeCallback() {
                                @Override
                                public void onVideoSizeChanged(int w, int h) {
                                    // The callback passes the reported height first and the width
                                    // second. So inside onVideoSizeChanged the "width" parameter
                                    // receives the player's reported height, and the "height"
                                    // parameter receives its reported width. Keep this order in
                                    // mind before changing either side.
                                    RoomFragment.this.onVideoSizeChanged(h, w);
                                }
                            };
                        }
                        videoView.setVideoSizeCallback(playerListener);
                        // Based on the last size ratio, the video goes either to levelTwoContainer
                        // or to levelOneContainer with the stored size.
                        if (isClosing) {
                            levelTwoContainer.setVideoView(videoView);
                            levelTwoContainer.notifyVideoPlay();
                        } else {
                            levelOneContainer.attachVideoView(videoView, pendingRetryCount, currentMode);
                        }
                        updateVideoVisibility(true);
                        if (mLiveRommInfo != null && mLiveRommInfo.getFuncType() == 7) {
                            videoView.setAspectRatio(1);
                        } else {
                            videoView.setDefaultAspectRatio();
                        }
                    }
                }
                // The orientation listener is re-enabled in portrait unless funcType is 7. For
                // that type, sensor rotation stays off after returning to portrait.
                if (mLiveRommInfo != null && mLiveRommInfo.getFuncType() != 7) {
                    enableOrientationListener();
                }
            }
            setVerticalScrollEnabled(true);
        }
    }

    @Override
    public void hideGiftBanner() {
        // The flag is set and the sensor listener is disabled before the orientation request, so
        // the sensor does not trigger a second rotation while this one is in progress.
        isRequestingOrientation = true;
        disableOrientationListener();
        if (isAdded() && null != getActivity()) {
            if (isLandscape) {
                // Each branch requests the opposite orientation from the current isLandscape value
                // and then updates the fragment's state right away, without waiting for
                // onConfigurationChanged.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                restorePortraitState();
                if (levelFourContainer != null) {
                    levelFourContainer.refreshRedPacketEntrance();
                }

                resetChatContainer2();
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                enterLandscapeState();
                restoreChatList();
            }
        }
    }

    /**
     * This handles a sensor-derived orientation. It does nothing when the screen is already in the
     * requested orientation, while screen recording is active, or while the red packet share
     * fragment is open.
     */
    private void handleOrientationChange(int orientation) {
        if (isLandscape && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        if (!isLandscape && orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return;
        }
        if (((LiveRoomPresenter) getPresenter()).isInRecodScreen()) {
            return;
        }
        if (findFragmentByTag("RedPacketShareFragment") != null) {
            return;
        }
        if (isAdded() && null != getActivity()) {
            // Open panels, dialogs and popups are closed before rotating, because their layouts
            // were built for the old orientation.
            releaseRoomPanels();
            if (isLandscape) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                restorePortraitState();
                resetChatContainer2();
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                enterLandscapeState();
                restoreChatList();
            }
        }
    }

    private void releaseRoomPanels() {
        dismissFragmentByTag("send_gift");
        dismissFragmentByTag("request_mic_list");
        dismissFragmentByTag("question_list");
        dismissFragmentByTag("bottom_bar");
        dismissFragmentByTag("multirate_select");
        ServiceHub.getInstance().getChatService().dismissDialog(getActivity(), "personal_msg_list");
        ServiceHub.getInstance().getChatService().dismissDialog(getActivity(), "personal_msg_chat_session");
        RoomUserCardSingleton.getInstance().dismiss();
        levelThreeContainer.dismissRankPopupWindow();
        levelThreeContainer.hideFansGroupGuideView();
        if (BackPackGuideManager.getInstance().isGuideShow()) {
            BackPackGuideManager.getInstance().setGiftPanelShown(false);
        }
        showCtrlHideSendArea();
        resetPanelState();
    }

    private void onVideoSizeChanged(int width, int height) {
        if (videoView == null) {
            return;
        }
        // A size with zero or a negative side is ignored, so it never changes isClosing or the
        // stored size.
        if (height > 0 && width > 0) {
            // The width is multiplied by 1f so the division is done in floating point. With
            // integer division, 720 / 1280 would give 0 and every size would compare as less than
            // 1. With 720x1280 the ratio is 0.5625, so isClosing becomes true. With 1280x720 the
            // ratio is about 1.78, so isClosing becomes false. A square size also gives false.
            isClosing = ((width * 1f) / height) < 1;
            levelThreeContainer.configChatListMarginTop(isClosing);
            // These two fields keep the last valid size. The portrait branch of applyOrientation
            // later passes them to levelOneContainer.attachVideoView. Until the first callback
            // with both values above zero, they stay at 0.
            pendingRetryCount = width;
            currentMode = height;
            // The portrait-path handoff to levelTwoContainer happens only when isClosing is true
            // and the screen is not landscape. It is also skipped for funcType 7 and for mobile
            // video live.
            if (isClosing) {
                if (!isLandscape) {
                    DataLiveRoomInfo data = ((LiveRoomPresenter) getPresenter()).getDataLiveRoomInfo();
                    if (data != null && data.getFuncType() == 7) {
                        return;
                    }
                    if (LiveSdkDelegate.getInstance().isMobileVideoLive()) {
                        return;
                    }
                    levelTwoContainer.setVideoView(videoView);
                    levelTwoContainer.notifyVideoPlay();
                }
            } else {
                // When the ratio is 1 or more, the video goes to levelOneContainer and the
                // orientation listener is disabled, so the sensor no longer drives rotation.
                levelThreeContainer.setChatListTopLocation();
                levelOneContainer.attachVideoView(videoView, width, height);
                if (orientationListener != null) {
                    orientationListener.disable();
                }
            }
        }
    }

    private void updateVideoVisibility(boolean needVisible) {
        if (videoView == null) {
            return;
        }
        // Hiding has no effect in landscape. Showing in portrait still respects isVideoHidden.
        if (!needVisible) {
            if (!isLandscape) {
                videoView.setVisibility(View.GONE);
            }
        } else {
            if (isLandscape) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.setVisibility(!isVideoHidden ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The status bar height is used as top padding only in portrait, and only inside
     * LiveStreamingActivity. Landscape removes the padding so content fills the screen.
     */
    private void applyWindowPadding(boolean apply) {
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof LiveStreamingActivity)) {
            return;
        }
        if (getActivity().getWindow() == null) {
            return;
        }
        View root = getActivity().getWindow().findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        if (apply) {
            root.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        } else {
            root.setPadding(0, 0, 0, 0);
        }
    }

}
