/*
 * Runs the live-room screen. The fragment inflates the room layout and reads the room info from
 * its arguments, or from the bundle that switchRoom leaves in mData. It decides whether the
 * current user is the host, enters the room through LiveRoomPresenter, and then serves as the view
 * that the presenter calls back into. The UI is split over four stacked level containers plus a
 * music-encounter view; most callbacks just forward to one of them. State kept in fields
 * (liveRoomInfo, isHost, isLiving, isLandscape, the send-area tab and its drafts) is shared by
 * many methods, so initData must run before callbacks that read liveRoomInfo. Orientation changes
 * go from a sensor listener or a click, through hideGiftBanner or handleOrientationChange, into
 * applyOrientation, which moves the video view between the portrait and landscape containers.
 */
package com.solrino.room.core;

import android.app.Dialog;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.solrino.room.manager.LiveMusicManager;
import com.squareup.otto.Subscribe;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataBroadcastOrWall;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataLiveBubble;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMultiRate;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataSoundMatch;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.event.RoomStateEvent;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.log.Logger;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.ViewStateManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.core.adapter.ChatListAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.factory.LiveViewFactory;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.backpack.BackpackChangeListener;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.manager.ContentFlags;
import com.solrino.room.manager.RoomEventListener;
import com.solrino.room.manager.RoomPicManager;
import com.solrino.room.receiver.HeadsetPlugReceiver;
import com.solrino.room.view.BackPackGuideView;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import com.solrino.room.view.RoomHorizontalScrollMsg;
import com.solrino.room.view.VirtualLiveView;
import com.solrino.room.voiceconnect.VoiceConnectManager;
import org.aspectj.lang.JoinPoint;
import com.solrino.base.permission.PermissionAspect;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.config.FeatureFlags;
import com.solrino.room.gift.GiftActionListener;
import com.solrino.room.gift.LiveDoubleHitFragment;
import com.solrino.room.gift.LiveDoubleHitFragmentForBigGift;
import com.solrino.room.gift.effect.DynamicEffectGiftQueue;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.event.PlaybackExitEvent;
import com.solrino.base.event.PlaybackFinishEvent;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.activity.ActivityOrientationUtils;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.bean.DataCommonMsgBean;
import com.solrino.room.bean.DataGlobalBroadcast;
import com.solrino.room.core.message.LiveChatMessage;
import com.solrino.room.screenrecord.ScreenRecordFragment;
import com.solrino.room.screenrecord.ScreenRecordUploader;
import com.solrino.room.sound.LiveSoundFragment;
import de.greenrobot.event.EventBus;
import java.lang.ref.SoftReference;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.view.SurfaceView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import com.solrino.analytics.UxaEventHelper;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.account.AccountManager;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.emoji.EmojiPanel;
import com.solrino.base.file.FileConfig;
import com.solrino.base.file.FilePaths;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReporter;
import com.solrino.base.manage.LevelChecker;
import com.solrino.base.pay.PayReporter;
import com.solrino.base.utils.FileUriUtil;
import com.solrino.base.utils.ResUtil;
import com.solrino.base.utils.StatsUtil;
import com.solrino.base.utils.ToastUtil;
import com.solrino.config.AppConfig;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.mic.RequestMicListFragment;
import com.solrino.room.video.ImageAndVideoFragment;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import me.nereo.multi_image_selector.utils.FileUtils;
import android.net.Uri;
import android.text.Editable;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.event.ModifyLiveDescEvent;
import com.solrino.base.event.QuestionPaySuccessEvent;
import com.solrino.base.event.RefreshRoomEvent;
import com.solrino.base.event.UpdateBgEvent;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.gift.GiftManager;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.permission.ImageSelectorHelper;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.utils.AudioUtils;
import com.solrino.room.core.gift.GiftController;
import com.solrino.room.pk.PkMatchFragment;
import com.solrino.room.pk.setting.PkSettingsFragment;
import com.solrino.room.question.QuestionListPresenter;
import com.solrino.room.video.LiveRoomUploadVideoActivity;
import imagecropper.CropImage;
import java.net.URI;
import java.net.URISyntaxException;
import me.nereo.multi_image_selector.MultiImageSelector;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.room.manager.OperationRecommendManager;
import com.solrino.room.usercard.RoomUserCardSingleton;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.google.gson.Gson;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.HeadsetStateEvent;
import com.solrino.base.event.MainPageEvent;
import com.solrino.base.event.MinimizeEvent;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.GradeHelper;
import com.solrino.library.view.CenterImageSpan;
import com.solrino.room.pk.PkInvitationDialog;
import com.solrino.room.videorate.VideoMultiRateSelectFragment;
import com.solrino.room.voiceconnect.VoiceConnectDialog;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataMicMuteInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteBgEffect;
import com.solrino.base.bean.data.DataWriteImage;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.bean.data.DataWriteQuestion;
import com.solrino.base.bean.data.UnReadMsg;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.event.ChatMsgReceivedEvent;
import com.solrino.base.event.GuardGroupJoinedEvent;
import com.solrino.base.event.PersonalMsgReadEvent;
import com.solrino.base.event.RoomExitEvent;
import com.solrino.base.utils.UrlUtils;
import com.solrino.room.redpacket.SendRedPacketActivity;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataRestRoomBannerInfo;
import com.solrino.base.event.BackpackChangedEvent;
import com.solrino.base.event.ChatRoomRefreshEvent;
import com.solrino.base.event.UnReadRedEvent;
import com.solrino.base.event.VideoVisibilityChangeEvent;
import com.solrino.base.app.ImModule;
import com.solrino.room.virtual.VirtualLiveManager;
import com.solrino.virtualimage.engine.EngineStateCallback;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import androidx.fragment.app.DialogFragment;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataForceEndWarn;
import com.solrino.base.bean.data.DataGetPkForecastInfo;
import com.solrino.base.bean.data.DataGetPkMatchInfo;
import com.solrino.base.bean.data.DataLiveBubbleList;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.event.RoomCloseEvent;
import com.solrino.room.core.holder.BackpackRefreshEvent;
import com.solrino.room.core.holder.ChatMessageHolder;
import com.solrino.room.core.holder.GoodsHolder;
import com.solrino.room.core.event.ShowInputPanelEvent;
import com.solrino.room.pk.PkDetailDialogFragment;
import com.solrino.room.pk.PkForceEndDialog;
import com.solrino.room.pk.event.PkStateEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The room fragment. It is the presenter's LiveRoomView and listens for text, clicks, tab changes,
 * editor actions, chat items, activity touches, PK buttons, backpack changes, room state and the
 * banner strip. Views are found in bindViews(View) during onCreateViewExecute. Listeners are
 * attached by bindViews() at the start of initData, and the room is bound after that.
 */
public class RoomFragment extends BaseMVPFragment<LiveRoomPresenter> implements TextWatcher,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener,
        OnItemEventListener, CountDownHelper.ScreenShotListener, LiveRoomView,
        ChatListAdapter.ChatItemClickListener, LiveStreamingActivity.FragmentTouchListener, LiveRoomLevelThreeContainer.OnPkEventListener,
        BackpackChangeListener, RoomEventListener.RoomStateListener,
        RoomHorizontalScrollMsg.OnAnimationEndListener, RoomHorizontalScrollMsg.OnWholeGiftClickListener {

    public final static int REQUEST_CODE_FIRST = 110;
    public static final int REQUEST_CODE_PICK_VIDEO = 111;
    /**
     * Join-point descriptors for onScreenRecordClick and goCamear, plus their NeedPermission
     * annotations. The descriptors are built once by initJoinPoints in the static block. Each
     * annotation is looked up on the first call of its method and then reused.
     */
    private static JoinPoint.StaticPart onScreenRecordJoinPoint;
    private static Annotation onScreenRecordAnnotation;
    private static JoinPoint.StaticPart goCameraJoinPoint;
    private static Annotation cachedAnnotation;
    public final static String LOG_TAG = "RoomFragment";
    /**
     * Source tag passed to the backpack loader, level checker, room-entered mark, PK no-response
     * report, stats and profile calls.
     */
    public final static String ANDROID_TAG = "Android_RoomFragment";

    /**
     * Content type passed to recordWatchTime when a live room is closed after more than two
     * minutes.
     */
    public static final String LIVE_TYPE = "live";
    protected static final int DEFAULT_REQUEST_CODE = 101;
    /**
     * Request code of the camera capture started in requestCameraPermission; onActivityResult
     * matches it to read cameraImageFile.
     */
    private static final int REQUEST_CODE_CAMERA = 100;

    private static final int MAX_RETRY_COUNT = 2;
    /**
     * Last width passed to updateVideoSize. When portrait is applied with a landscape-shaped
     * video, applyOrientation hands it to setVideoViewWithSize together with currentMode.
     */
    private int pendingRetryCount;
    /**
     * Created in onCreateViewExecute. It is started and stopped by registerScreenShotListener and
     * unregisterScreenShotListener, and set to null in onDestroy, so calls made after that do
     * nothing.
     */
    private CountDownHelper countDownHelper;
    /**
     * Set true only after BusProvider.register has returned. onDestroyView unregisters only when
     * it is set, so a failed onCreateViewExecute never unregisters a subscriber that was never
     * added.
     */
    private boolean isRegisteredBus;

    /**
     * Static, so one value is shared by every RoomFragment instance. It is written by initData,
     * setLiveStateWithCode and onShareResult, and reset when the class loads.
     */
    public static boolean isLiving;
    // 界面是否已创建
    public static boolean isViewCreated;
    private boolean isCtrlOperation;
    private boolean isGuidePEEVisible;
    /**
     * Player view for landscape-capable and VR rooms, taken from LiveSdkDelegate in bindRoomInfo
     * and applyOrientation. updateVideoSize and updateVideoVisibility return early while it is
     * null, and releasePlayer sets it back to null.
     */
    private UXVideoView videoView;
    /**
     * Last height passed to updateVideoSize; paired with pendingRetryCount when the video is put
     * back into level one.
     */
    private int currentMode;
    /**
     * Created only by initOrientationListener, which initData calls for viewers who use the video
     * player. For hosts it stays null, so enableOrientationListener and disableOrientationListener
     * do nothing.
     */
    private OrientationEventListener orientationListener;
    /* 房间标签 */
    private List<String> roomTagNames = null;
    /**
     * Share dialog. showLiveRoomDialog creates it once and shows the same instance again later; a
     * successful share dismisses it.
     */
    private Dialog dialog;
    /**
     * Whether a big-gift animation fragment is current. showBigGiftAnim sets it true when it adds
     * one, and a request with isShowBigGift true clears it first so a new fragment replaces the
     * old one. isShowingBigGift and isAnimating() return it.
     */
    private boolean isMicOpen;
    /**
     * Size callback created once and reused, so repeated binds in bindRoomInfo and
     * applyOrientation attach the same object. It forwards each size change to updateVideoSize.
     */
    private UXVideoView.VideoSizeCallback playerListener;
    /**
     * Close-room dialog. showCloseRoomDialog builds it and its listeners on the first call only,
     * and later calls just show it again.
     */
    private CommonDialog bottomDialog;
    /**
     * Manager-limit dialog, reused across calls. Its text and listeners are set again each time
     * showManagerLimitDialog runs.
     */
    private CommonDialog hangUpDialog;
    /**
     * VIP prompt dialog, reused; showVipManagerDialog sets its listeners again on every call.
     */
    private CommonDialog confirmDialog;
    /**
     * Landscape chat holder; restoreChatList moves the chat list into it when landscape is
     * entered.
     */
    private RelativeLayout chatContainer;
    /**
     * Holds the orientation stored by onConfigurationChanged, or a value from setRoomSwitchState.
     * hideKeyboard compares it with 0 and 1, and isSpecialMode compares it with 2.
     */
    private int currentRoomState;
    private View contentView;
    /**
     * Counter shown as "count / limit" under the broadcast and go-wall tabs; it is hidden on the
     * normal tab.
     */
    private TextView titleView;
    /**
     * Checked send tab; it starts on the normal tab. It picks the newline rule, the length limit,
     * the send path and which draft field is saved or restored.
     */
    private int currentTabId = R.id.rb_normal_tab_title;

    /**
     * Broadcast and go-wall settings from applyBroadcastConfig. Until they arrive it is null, and
     * afterTextChanged keeps the current maxInputLength with no hint.
     */
    private DataBroadcastOrWall.ConfigBean broadcastConfig;

    private ImageView landAuthorHeader;
    /**
     * Follow button of the landscape header. It is hidden for hosts and toggled by follow events.
     */
    private FocusView focusView;
    private TextView landMultiRateView;//多码率横屏View

    /**
     * Guide view made once in bindViews and passed to BackPackGuideManager by showGuideOverlay.
     */
    private BackPackGuideView backPackGuideView;

    /*耳机广播*/
    private HeadsetPlugReceiver headsetPlugReceiver;
    /**
     * True after a connected HeadsetStateEvent has opened the monitor, so further connected events
     * do not open it again; a disconnect clears it.
     */
    private boolean headsetMonitorOn;
    /*是否插入耳机*/
    private boolean isHeadsetConnected;

    /**
     * Banner strip for big gifts, compound gifts, global broadcasts and common messages.
     * onWholeGiftClick reads its tag as the bean behind the banner being shown.
     */
    private RoomHorizontalScrollMsg horizontalScrollMsg;

    /**
     * PK flag despite its name. It is set true by onPkStarted and setPkInviteVisible, and false
     * when a PK is cancelled, refused or gets no response; getRoomMode returns 1 or 0 from it.
     */
    private boolean isBroadcastEnabled;

    /**
     * Set from onPkStarted's argument, from a voice-connect accept and from setRoomMuted.
     * onPkNoResponse skips its toast while it is true and then clears it; isRoomStarted returns
     * it.
     */
    private boolean isWallEnabled;

    private RadioButton broadcastRadio;
    private RadioButton broadcastSwitchView;
    private RadioButton goWallRadio;
    private RadioGroup tabRadioGroup;
    /**
     * Written by onPkMatchInfo and onBindingStateChanged. setPkInfo reads it once to put
     * PkMatchFragment into match status 1 and then clears it.
     */
    private boolean isMatching;
    /**
     * Last PK info from setPkInfo. showPkSponsorInfo passes it to a new PkMatchFragment.
     */
    private DataPlayerPkInfo playerPkInfo;
    /**
     * Time the view was created. When the host ends a live, the close dialog subtracts it from the
     * click time to get the watch time.
     */
    private long enterTimeMillis;
    private long lastActionTimeMillis;
    /**
     * PK result overlay: a container, an icon that scales in, and a frame animation behind it.
     */
    private ConstraintLayout constraintContainer;
    private ImageView leftIconView;

    private ImageView loadingIcon;
    /**
     * Frame animation taken from leftIconView's background in bindViews. It stays null when that
     * background is null, and then playPkResultAnimation loads it.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Total length in ms of all frames of loadingAnimation, summed in bindViews. For example, 12
     * frames of 50 ms give 600. startPkResultAnimation hides the frame view after this delay.
     */
    private int animationState;
    private boolean isFirstLoad = true;
    /**
     * Host-only flag set when a RoomStateEvent of type 1 arrives and cleared by any other event;
     * isStateEventOn returns it.
     */
    private boolean stateEventOn = false;

    /**
     * Help entry beside the send tabs. applyBroadcastConfig shows it when either switch is on.
     */
    private View broadcastQaView;
    /**
     * Guards the broadcast and go-wall send paths against a second send while one request is
     * pending. sendByTab sets it, and setLinkMic is the only other writer.
     */
    private boolean isBroadcastSending;
    /**
     * Set when the help page is opened from the send area. On the next onResume the send area is
     * reopened and showSendArea keeps the current tab instead of resetting it.
     */
    private boolean isBalanceNotEnoughShown;

    /**
     * Container that the big-gift fragment is placed into.
     */
    private FrameLayout bubbleContainer;
    /**
     * Bubble list from setBubbleList. getSelectedGoldPrice cycles through it, and
     * getFollowMessageExtra reads its first entry.
     */
    private ArrayList<DataLiveBubble> bubbleList;
    /**
     * Position of the next bubble that getSelectedGoldPrice hands out; it wraps back to 0 past the
     * end.
     */
    private int bubbleIndex;
    /**
     * Holds a PK id despite its name. onPkInfoReceived stores info.getPkId() here, and
     * showForceEndPkDialog passes it to forceEndPk.
     */
    private long lastBubbleTimeMillis;

    /**
     * PK pattern from onPkInfoReceived, setRoomPkStatus or setPkMode. Value 3 takes the force-end
     * path and value 4 the voice-connect path in showHangUpDialog and onCloseRoomClick.
     */
    private int pkPattern;
    /**
     * Read from the "showGift" argument; initData ends by opening the gift panel when it is true.
     */
    private boolean showGiftOnEnter;
    private RelativeLayout rootLayout;
    /**
     * Landscape video holder for func-type-0 rooms. applyOrientation moves the level-two video
     * into it and empties it again in portrait.
     */
    private FrameLayout videoContainer;
    private boolean isInitialized = false;

    /**
     * Root of the landscape layout. Its touch listener reports ACTION_DOWN positions, and it
     * becomes the full-screen gift root in landscape.
     */
    private RelativeLayout fullScreenGiftContainer;

    /**
     * Landscape video slot used for viewers of non-func-type-0 rooms; setFooterVisible toggles it.
     */
    private RelativeLayout bottomContainer;

    /**
     * Input filter placed on the send box. On the normal tab it returns null, which by the
     * InputFilter contract keeps the inserted text as it is. On the broadcast and go-wall tabs it
     * strips CR and LF from each insert; pasting "hi\nthere" gives "hithere". It reads
     * currentTabId at filter time, so it follows tab changes without being replaced.
     */
    public class NewlineStripFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // The normal tab keeps newlines; this check comes first so the other tabs alone pay
            // for the string scans.
            if (RoomFragment.this.currentTabId == R.id.rb_normal_tab_title) {
                return null;
            } else {
                //判断是否包含回车或者换行
                if (source.toString().contains("\n") || source.toString().contains("\r")) {
                    //过滤掉换行或回车
                    String replace = source.toString().replace("\n", "").replace("\r", "");
                    // Returning the stripped copy makes the editor insert it in place of the
                    // source range.
                    return replace;
                } else {
                    return null;
                }
            }

        }
    }

    /**
     * Landscape chat list. The danmaku button shows it or makes it INVISIBLE, so it keeps its
     * space in the layout.
     */
    private LinearLayout chatListContainer;

    private View landBackView;
    private TextView firstTextView;
    private TextView landListenerCountView;
    private TextView landCommentView;

    /**
     * Landscape danmaku toggle. Its tag holds a Boolean for whether the chat list is shown;
     * setChatListVisible sets the tag and onClick reads it.
     */
    private ImageView bgImageView;
    /**
     * Landscape screen-record button.
     */
    private ImageView imageView;
    private ImageView landShareIcon;
    /**
     * Landscape gift button.
     */
    private ImageView bgImageView2;
    /**
     * "Gift not enough" dialog from onUpdate. A new one replaces any that is still showing.
     */
    private CommonDialog confirmDialog2;

    /**
     * Current big-gift animation fragment; showBigGiftAnim replaces it when no animation is
     * current.
     */
    private BigGiftAnimFragment bigGiftFragment;
    /**
     * Gift receiver's id despite its name. bindGoodsWithMic sets it to the host uid, or to the id
     * of the user on mic, and the double-hit fragments receive it.
     */
    private long cachedRoomId;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private VirtualLiveView virtualLiveView;
    private LiveRoomLevelMusicEncounter musicEncounterView;


    /**
     * Virtual avatar model. addVirtualLiveView keeps polling once a second until it is set;
     * resetRoomViews clears it.
     */
    private DataSingleVirtualModel virtualModel;

    /**
     * Set once addVirtualLiveView has created the virtual view. Later calls only restart its
     * encoder, and removeVirtualLiveView clears it.
     */
    private boolean isPiaRunning;

    /**
     * Location anchor, looked up lazily by getLocationView.
     */
    private View dividerView;

    static {
        // Runs when the class loads: builds the join-point parts, then resets both static flags.
        initJoinPoints();
        isLiving = false;
        isViewCreated = false;
    }

    /**
     * Builds the static join-point parts for executions of onScreenRecordClick and goCamear. Each
     * carries the method name, declaring class and return type, and is later passed to
     * Factory.makeJP on every call.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("RoomFragment.java", RoomFragment.class);

        onScreenRecordJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "onScreenRecordClick", "com.solrino.room.core.RoomFragment",
                        "", "", "", "void"), 1699);

        goCameraJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "goCamear", "com.solrino.room.core.RoomFragment",
                        "", "", "", "void"), 2304);
    }

    /**
     * Creates the fragment with its arguments; initData reads "dataLiveRoomInfo", "pushFlow",
     * "showGift" and the other keys from them.
     */
    public static RoomFragment newInstance(Bundle data) {
        RoomFragment levelFragment = new RoomFragment();
        levelFragment.setArguments(data);
        return levelFragment;
    }

    /**
     * Inflates the room layout, finds its views, registers on the bus and starts the first
     * queries. Any Throwable is logged and the room is closed. rootLayout is returned either way,
     * and it is null when inflation itself failed.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflated without a parent, so the fragment machinery supplies its layout params when
            // it attaches the view.
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.layout_room_fragment, null);
            isViewCreated = true;
            // Kept in a field because dialogs, stats and input-method calls later use this context
            // directly.
            context = getContext();
            // Must come before anything reads the level containers or input views, since bindViews
            // is the only place they are found.
            bindViews(rootLayout);
            BusProvider.getInstance().register(this);
            // Set only after register has returned; if it threw, the catch clears the flag again.
            isRegisteredBus = true;
            countDownHelper = CountDownHelper.create(getActivity());

            // Tells RoomPicManager to assume a 1280 by 720 resolution for room pictures.
            RoomPicManager.getInstance().setResolution(1280, 720);
            getPresenter().getBroadcastOrWallConfig();
            getPresenter().getBackpackBubble();
            // Loads backpack page 0, tagged with this screen's source tag.
            BackpackManager.getInstance().loadBackpackList(0, ANDROID_TAG, null);
            // Start of the watch time that the close dialog reports when the host ends a live.
            enterTimeMillis = System.currentTimeMillis();
        } catch (Throwable e) {
            Logger.error(LOG_TAG, e);
            isRegisteredBus = false;
            closeRoom();
        }
        return rootLayout;
    }

    /**
     * Confirms ending a PK or voice connect early. Pattern 3 asks the presenter for a force-end
     * warning. Pattern 4 shows a voice-connect hang-up dialog naming the opponent. Any other
     * pattern shows the plain early hang-up dialog. Both dialogs hang up pkRoomId on confirm.
     */
    @Override
    public void showHangUpDialog(final long pkRoomId, final String nickName) {
        if (pkPattern == 3) {
            getPresenter().forceEndWarn();
        } else if (pkPattern == 4) {
            final CommonDialog tipDialog = new CommonDialog(getActivity());
            tipDialog.setTitleText(ResourceUtils.getString(R.string.hang_up_voice_connect_title));
            tipDialog.setContentText(ResourceUtils.getString(R.string.hang_up_voice_connect_des, nickName));
            tipDialog.setConfirmText(ResourceUtils.getString(R.string.confirm_hang_up_voice_connect));

            tipDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    // The voice-connect state is reset before the hang-up request goes out.
                    VoiceConnectManager.getInstance().reset();
                    RoomFragment.this.getPresenter().hangupLiveRoomPk(pkRoomId);
                    tipDialog.dismiss();
                }
            });

            tipDialog.show();
        } else {

            final CommonDialog tipDialog = new CommonDialog(getActivity());
            tipDialog.setTitleText(ResourceUtils.getString(R.string.hang_up_before_time_title));
            tipDialog.setContentText(ResourceUtils.getString(R.string.hang_up_before_time_des));
            tipDialog.setConfirmText(ResourceUtils.getString(R.string.confirm_hang_up_pk));

            tipDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    RoomFragment.this.getPresenter().hangupLiveRoomPk(pkRoomId);
                    tipDialog.dismiss();
                }
            });

            tipDialog.show();
        }
    }

    /**
     * 注册耳机广播
     */
    public void registerHeadsetReceiver() {
        // Listens for wired headset plugs and Bluetooth headset connection changes. Each call
        // registers a new receiver, so onResumeHeadset calls it only while none is held. onDestroy
        // unregisters it for hosts.
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        //蓝牙耳机广播
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        getContext().registerReceiver(headsetPlugReceiver, intentFilter);
    }


    @Override
    public void onPause() {
        super.onPause();
        pauseRoom();
        disableOrientationListener();
        ViewStateManager.getInstance().pause();
        if (BackPackGuideManager.getInstance().isGuideShow()) {
            BackPackGuideManager.getInstance().setCardHidden(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeRoom();
        // Rotation listening resumes only when system auto-rotate is on, the room is known and it
        // is a video room.
        if (DensityUtils.isAutoRotateOn(AppContextHolder.getInstance().getContext()) && liveRoomInfo != null) {
            if (isLandscapeSupported()) {
                enableOrientationListener();
            }
        }
        // Voice backwards is turned on again only for a host with a connected headset whose saved
        // "is_head_set_open" preference is true. onDestroy writes that preference back to false.
        if (isHeadsetConnected && isHost && (Boolean) SpUtils.get(getContext(), "is_head_set_open", false)) {
            LiveSdkDelegate.getInstance().setEnableVoiceBackwards(true);
        }
        ViewStateManager.getInstance().resume();

        if (isBalanceNotEnoughShown) {
            // Runs 100 ms later so the send area opens after the screen has resumed from the help
            // page.
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSendArea();
                }
            }, 100);
        }
        // Cleared on every resume so the backpack may be shown again.
        RoomConstants.hasShownBackpack = false;
        if (BackPackGuideManager.getInstance().isGuideShow()) {
            BackPackGuideManager.getInstance().setGuideSkipped(false);
            BackPackGuideManager.getInstance().setCardHidden(false);
        }
    }

    @Subscribe
    public void onRoomStateEvent(RoomStateEvent event) {
        if (isHost) {
            if (event != null && 1 == event.type) {
                stateEventOn = true;
            } else {
                stateEventOn = false;
            }
        }
    }

    @Override
    public boolean isStateEventOn() {
        return stateEventOn;
    }

    @Override
    public void initData() {
        // Attaches listeners to views that bindViews(View) found; it tolerates views that are
        // null.
        bindViews();

        boolean switchRoom = false;
        // A bundle left by switchRoom carries switchRoom=true and is kept; anything else falls
        // back to the fragment arguments. For example, after switching, mData holds the new room
        // and the original arguments are ignored.
        if (mData != null) {
            switchRoom = mData.getBoolean("switchRoom");
            mData = switchRoom ? mData : getArguments();
        } else {
            mData = getArguments();
        }
        if (mData != null) {
            String pushFlow = mData.getString("pushFlow");
            // An empty "pushFlow" leaves the field unchanged, so a value from an earlier room
            // survives a switch without one.
            if (!StringUtils.isEmpty(pushFlow)) {
                this.pushFlow = pushFlow;
            }

            DataEnterRoomInfoMessage data = (DataEnterRoomInfoMessage) mData.getSerializable("enterRoomInfoMessage");
            getPresenter().setEnterRoomInfoMessage(data);

            liveRoomInfo = (DataLiveRoomInfo) mData
                    .getSerializable("dataLiveRoomInfo");
            //进入直播间礼物面板开关
            showGiftOnEnter = mData.getBoolean("showGift", false);
            roomTagNames = liveRoomInfo != null ? liveRoomInfo.getUserTagName() : null;

            // check if from sound match
            Serializable serializable = mData.getSerializable("sound_match_data");
            // Sound-match entry: type 1 joins a game, type 2 shows the sound-match dialog, type 3
            // auto-creates a game for the host. Other types do nothing.
            if (serializable != null && serializable instanceof DataSoundMatch) {
                DataSoundMatch dataSoundMatch = (DataSoundMatch) serializable;
                switch (dataSoundMatch.getType()) {
                    case 1:
                        Logger.info(LOG_TAG, "sound match join game");
                        getPresenter().setNeedJoinMEGame(dataSoundMatch.getGameId(), dataSoundMatch.getApplyKey());

                        break;
                    case 2:
                        Logger.info(LOG_TAG, "sound match room");
                        showSoundMatchDialog();
                        break;
                    case 3:
                        Logger.info(LOG_TAG, "sound match auto create room");
                        getPresenter().setHostAutoCreateMEGame();

                        break;
                }
            }
            // The presenter gets the room even when it is null, before the null check below closes
            // the room.
            getPresenter().saveDataRoomInfo(liveRoomInfo);
            if (liveRoomInfo == null) {
                closeRoom();
                return;
            }
            // Start time passed to enterRoom; it is 0 for rooms that start immediately.
            long liveStartTime = 0L;
            if (liveRoomInfo != null) {
                liveStartTime = liveRoomInfo.getLiveStartTime();
                if (liveRoomInfo.isImmeStart()) {
                    liveStartTime = 0L;
                }
            }
            roomId = liveRoomInfo.getRoomId();
            // The user is the host when the room's uid equals the logged-in uid.
            isHost = liveRoomInfo.getUid() == ServiceHub.getInstance().getAccountService().getUid();
            if (isHost) {
                setVerticalScrollEnabled(false);
                getPresenter().updateHostChooseShareType(mData.getInt("CREATE_LIVE_SHARE_WAY"));
                // For the host, an immediate-start room counts as live whenever its status is not
                // 0; otherwise only status 4 does. For example, immediate start with status 1
                // gives true, and a normal room with status 1 gives false.
                isLiving = liveRoomInfo.isImmeStart() ? liveRoomInfo.getStatus() != 0 : false;
                if (!isLiving) {
                    isLiving = (liveRoomInfo.getStatus() == 4);
                }
                // Set for the host only, from status 4; isRoomClosed returns it.
                hasDisplayed = liveRoomInfo.getStatus() == 4;
                if (isLiving) {
                    getPresenter().updateSyncWeiboFlag(false);
                }
            } else {
                isLiving = (liveRoomInfo.getStatus() == 4);
            }
            // The live stream view is added before the container check so mainViewsContainer
            // already holds it.
            addLiveStreamView();
            // The layout must provide all five containers, since every method after this one
            // dereferences them.
            if (levelOneContainer == null || levelTwoContainer == null || musicEncounterView == null || levelThreeContainer == null || levelFourContainer == null) {
                closeRoom();
                return;
            }
            //直播间Level One初始化设置
            levelOneContainer.bindRoom(this, isHost, liveRoomInfo, switchRoom);
            levelTwoContainer.bindRoomCallback(this, isHost, liveRoomInfo);
            musicEncounterView.init(this, isHost, liveRoomInfo);
            levelThreeContainer.init(this, isHost, this, this);
            // -1 and 0 put the network-delay indicator into its reset state, the same values as
            // onNetworkDelayReset.
            levelThreeContainer.setNetworkDelayStatus(-1, 0);
            levelFourContainer.bindRoom(this, isHost);

            Logger.debug("LiveRoomIM", "本地uid" + ServiceHub.getInstance().getAccountService().getUid());
            Logger.debug("LiveRoomIM", "房间uid      " + liveRoomInfo.getUid() + "\n" + "房间号      " + liveRoomInfo.getRoomId());
            // Also picks the SDK instance for this role; later calls use the no-argument
            // getInstance.
            LiveSdkDelegate sdkDelegate = LiveSdkDelegate.getInstance(AppContextHolder.getInstance().getContext(), isHost);
            DataLiveRoomInfo backgroundDataLiveRoomInfo = null;
            if (sdkDelegate.isBackgroundPlaying()){
                backgroundDataLiveRoomInfo = sdkDelegate.getDataLiveRoomInfo();
            }
            // Background playback of this same room is reused. The enter-room IM message counts as
            // sent, and the room is entered again only when the AV room was left.
            if (backgroundDataLiveRoomInfo != null && liveRoomInfo.getRoomId() == backgroundDataLiveRoomInfo.getRoomId()) {
                //从后台看点进入房间
                getPresenter().setHasSendEnterRoomIMMsg(true);
                if (!LiveSdkDelegate.getInstance().isInAvRoom()) {
                    enterRoom(liveStartTime, false);
                }
                getPresenter().refreshRoomExtraUi(liveRoomInfo);
            } else {
                // Any other case starts fresh: earlier resources are released, the SDK gets this
                // room, and the room is entered.
                getPresenter().setHasSendEnterRoomIMMsg(false);
                getPresenter().releasePreviousAllResources();
                LiveSdkDelegate.getInstance().setDataLiveRoomInfo(liveRoomInfo, true);
                enterRoom(liveStartTime, false);

                if (!isHost && isLiving) {
                    // A viewer entering a live room marks it as entered.
                    ContentFlags.markRoomEntered(liveRoomInfo.getRoomId(), ANDROID_TAG);
                }
                GiftController.isReady = false;
            }

            // Status 4 shows the close entry.
            if (liveRoomInfo.getStatus() == 4) {
                onLiveStatusChanged(false);
            }

            levelThreeContainer.updateRoomTags(roomTagNames);
            int giftFuncType = liveRoomInfo.getFuncType();
            // Func types 1, 6 and 7 show the landscape bit-rate selector with the label chosen by
            // refreshRateText.
            if (giftFuncType == 1 || giftFuncType == 6 || giftFuncType == 7) {
                landMultiRateView.setVisibility(View.VISIBLE);
                refreshRateText();
            } else {
                landMultiRateView.setVisibility(View.GONE);
            }
            // Shows the player again for video-player rooms and clears the presenter's current
            // on-mic bean before the views are built.
            releaseVideoOnMic();
            initRoomViews();
            bindRoomInfo(liveRoomInfo);

            if (isUseVideoPlayer() && !isHost) {
                // Only viewers of video-player rooms get the orientation listener, so hosts never
                // rotate automatically.
                initOrientationListener();
            }

            // For viewers of a preview or rest-mode room who did not arrive by switching, the room
            // guide is queried one second later.
            if (handler != null && !isHost && (liveRoomInfo.getStatus() == 1 || liveRoomInfo.isInRestModeInLive())
                    && !getPresenter().isSwitchRoom()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RoomFragment.this.getPresenter().queryRoomGuide();
                    }
                }, 1000);
            }
            // The switch for uploading mic pictures and videos is queried one second later for
            // everyone.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RoomFragment.this.getPresenter().queryMicerPublishPicVideoSwitcherStatus();
                    }
                }, 1000);
            }

            getPresenter().getGiftList(liveRoomInfo != null ? liveRoomInfo.getUid() : 0L);
            getPresenter().getPkSetting();
            // The host starts watching the headset only when already live.
            if (isHost && isLiving) {
                registerHeadsetReceiver();
            }
            getPresenter().checkUserBuyFans(getLiveRoomInfo().getRoomId(), getLiveRoomInfo().getUid(),
                    ServiceHub.getInstance().getAccountService().getUid(), null);
            // A host switching rooms gets back the last chosen effect, or a random one when none
            // was saved.
            if (isHost && switchRoom && levelOneContainer != null) {
                int selectEffectId = (Integer) SpUtils.get(getContext(), "last_select_live_effect_id", LiveEffectsView.getRandomEffect());
                levelOneContainer.setBgEffect(selectEffectId);
            }
            // Opens the gift panel when the room was opened with "showGift".
            onGiftClickRequest(showGiftOnEnter);
        } else {
            closeRoom();
        }
    }

    @Override
    public void addLiveStreamView() {
        if (LiveSdkDelegate.getInstance().isNotMobileVideoLive()) {
            Logger.log("isNotMobileVideoLive" + LiveSdkDelegate.getInstance().getFuncType());
            return;
        }
        View liveStreamView = LiveViewFactory.getInstance().createLiveView((LiveStreamingActivity) getContext(),
                getPresenter(), liveRoomInfo, isLiving, isHost, this);
        if (liveStreamView != null) {
            RelativeLayout.LayoutParams liveLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mainViewsContainer.addView(liveStreamView, 1, liveLayoutParams);
        }
    }

    @Override
    public void resetSendArea() {
        clearInput();
        hideKeyboard();
        showCtrlHideSendArea();
    }

    @Override
    public void applyBroadcastConfig(DataBroadcastOrWall data) {
        broadcastConfig = data.getConfig();
        //连麦开关
        if (broadcastConfig != null && broadcastConfig.isBswitcher()) {
            broadcastSwitchView.setVisibility(View.VISIBLE);
            broadcastQaView.setVisibility(View.VISIBLE);
        }
        //主播入口开关
        if (broadcastConfig != null && broadcastConfig.isWswitcher()) {
            goWallRadio.setVisibility(View.VISIBLE);
            broadcastQaView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Picks the label of the bit-rate selector. A choice made in this session (hasSelectedRate) is
     * used first. Next comes the type from the last session, copied into currentRateType.
     * Otherwise the first default entry with a non-empty RTMP url is used. If no entry matches,
     * the label stays "default". For example, with no choice made and lastRateType 2, the entry of
     * type 2 is selected. An empty list hides the selector.
     */
    private void refreshRateText() {
        ArrayList<DataMultiRate> list = liveRoomInfo.getMutiRatePlayUrlResp();
        if (list != null && list.size() > 0) {
            DataMultiRate dataMultiRate;
            String rateText = getString(R.string.common_default);
            if (AppConstants.hasSelectedRate) {
                for (int j = 0; j < list.size(); j++) {
                    dataMultiRate = list.get(j);
                    if (dataMultiRate.getType() == AppConstants.currentRateType) {
                        rateText = dataMultiRate.getDesc();
                        break;
                    }
                }
            } else {
                if (AppConstants.lastRateType != -1) {
                    AppConstants.currentRateType = AppConstants.lastRateType;
                    for (int j = 0; j < list.size(); j++) {
                        dataMultiRate = list.get(j);
                        if (dataMultiRate.getType() == AppConstants.currentRateType) {
                            rateText = dataMultiRate.getDesc();
                            break;
                        }
                    }
                } else {
                    for (int j = 0; j < list.size(); j++) {
                        dataMultiRate = list.get(j);
                        if (dataMultiRate.isDefault() && !TextUtils.isEmpty(dataMultiRate.getRtmpPlayUrl())) {
                            rateText = dataMultiRate.getDesc();
                            break;
                        }
                    }
                }
            }

            landMultiRateView.setText(rateText);
        } else {
            landMultiRateView.setVisibility(View.GONE);
        }
    }

    protected DataUploadInfo uploadInfo;

    private File cameraImageFile;

    /**
     * Context saved in onCreateViewExecute. Dialogs, stats and the input-method service read this
     * field, not getContext().
     */
    private Context context;

    /**
     * Root the backpack guide is attached to.
     */
    private EdgeRelativeLayout edgeLayout;
    /**
     * Holds the stream view and the virtual live view, both inserted at index 1.
     */
    private LiveMainViewsContainer mainViewsContainer;
    private View inputContainerView;
    private EditText inputEditText;
    /**
     * Send button. afterTextChanged enables its click only while the box holds text.
     */
    private TextView inputTextView;

    private boolean isHost;
    private long roomId;
    /**
     * Room being shown; most methods read it. It is replaced by updateRoomInfo, onRoomInfoLoaded,
     * startRestModeLive and startLiveFromRestMode.
     */
    private DataLiveRoomInfo liveRoomInfo;
    private String pushFlow;

    /**
     * Host profile, from the room info or fetched by getUserInfo; showRequestMicList passes its id
     * as host_uid.
     */
    private DataLogin loginData;
    private DataQuestionBean questionBean;
    /**
     * The single retry dialog being tracked. Each show method dismisses the previous one first
     * through dismissCurrentDialog.
     */
    private CommonDialog currentDialog;

    /**
     * Created with the fragment, so it posts to the looper of the thread that built it. onDetach
     * and releaseHandler remove every pending callback.
     */
    private Handler handler = new Handler();

    /**
     * True when the host entered a room with status 4; isRoomClosed returns it.
     */
    private boolean hasDisplayed = false;

    /**
     * Set by setImgZoomable. While true, the back key and the send action take the hideGiftBanner
     * path, and orientation changes skip onRoomShowChanged. isRoomReady returns it.
     */
    private boolean imgZoomable = false;

    private boolean isLandscape = false;

    /**
     * Set by onVideoViewGone and cleared by resetVideoState and releaseVideoOnMic. In portrait it
     * keeps the player gone, and it stops big-gift animations.
     */
    private boolean isVideoHidden = false;

    /**
     * Set when orientation is requested from code. The sensor listener then ignores readings until
     * the device reaches the requested side, so it does not flip the screen straight back.
     */
    private boolean isRequestingOrientation = false;

    private int layoutWidth = 0;
    private int layoutHeight = 0;

    @Override
    public void setVerticalScrollEnabled(boolean enabled) {
        if (getActivity() == null) {
            return;
        }
        if (enabled && !isHost) {
            // 观众端、房间价格不大于零且正在直播时允许上下滑动
            if (liveRoomInfo != null && liveRoomInfo.getGoldPrice() <= 0L && isLiving && FeatureFlags.isSlideRoomEnabled) {
                ((LiveStreamingActivity) getActivity()).setCanScrollVerticalViewPager(true);
            } else {// 否则不能上下滑动
                ((LiveStreamingActivity) getActivity()).setCanScrollVerticalViewPager(false);
            }
        } else {
            ((LiveStreamingActivity) getActivity()).setCanScrollVerticalViewPager(false);
        }
    }

    @Override
    public void refreshOnMicList() {
        List<DataMicBean> onMicBeans = getPresenter().getCurrentOnMicBeans();
        levelTwoContainer.notifyMicersChanged(onMicBeans);
    }

    @Override
    public void clearOnMicList() {
        levelTwoContainer.restoreViewerMode();
    }

    @Override
    public void showVolumeTooLowDialog() {
        try {
            if (getContext() == null || !isAdded()) {
                return;
            }
            CommonDialog dialog = new CommonDialog(getContext());
            dialog.setupDefault()
                    .setMessage(R.string.volume_too_lower_msg)
                    .hideCancelButton()
                    .setConfirmText(R.string.has_known)
                    .show();
            AppConstants.needShowVolumeTip = false;
        } catch (Throwable t) {
        }
    }

    @Override
    public void showPcCannotOperateDialog() {
        try {
            if (getContext() == null || !isAdded()) {
                return;
            }
            new CommonDialog(getContext())
                    .setupDefault()
                    .setMessage(R.string.toast_pc_cannot_operate)
                    .hideCancelButton()
                    .setConfirmText(R.string.btn_exit_live_room)
                    .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            getPresenter().closeLiveRoom();
                            closeRoom();
                        }
                    })
                    .show();
        } catch (Throwable t) {
        }
    }

    @Override
    public void updateRoomInfo(DataLiveRoomInfo dataLiveRoomInfo) {
        this.liveRoomInfo = dataLiveRoomInfo;
        if (levelOneContainer != null) {
            levelOneContainer.setRoomInfo(dataLiveRoomInfo);
        }
        if (levelTwoContainer != null) {
            levelTwoContainer.setRoomInfo(dataLiveRoomInfo);
        }
    }

    @Override
    public boolean isRoomClosed() {
        return hasDisplayed;
    }

    // 初始化房间
    @Override
    public void enterRoom(long rid, boolean isReconnect) {
        // Calls enterLiveRoom with the room id as a string, the host flag and a second flag. For
        // the host that flag is isReconnect when live and false before going live; for a viewer it
        // is isLiving. Retry dialogs call this with isReconnect true.
        Logger.info(LOG_TAG, "首次进入直播间,isHost:" + isHost + "; isLiving:" + isLiving);
        if (isHost) {
            if (!isLiving) {
                getPresenter().enterLiveRoom(roomId + "", true, false, liveRoomInfo.getPushFlow());
            } else {
                if (isReconnect) {
                    getPresenter().enterLiveRoom(roomId + "", true, true, liveRoomInfo.getPushFlow());
                } else {
                    getPresenter().enterLiveRoom(roomId + "", true, false, liveRoomInfo.getPushFlow());
                }
            }
        } else {
            if (isLiving) {
                getPresenter().enterLiveRoom(roomId + "", false, true, liveRoomInfo.getPushFlow());
            } else {
                getPresenter().enterLiveRoom(roomId + "", false, false, liveRoomInfo.getPushFlow());
            }
        }
    }

    @Override
    public View getSendAreaView() {
        return inputContainerView;
    }


    @Override
    public void startLiveTime(long duration) {
        if (levelThreeContainer != null) {
            levelThreeContainer.startLiveTime(duration);
        }
    }

    @Override
    public void showQuestion(DataQuestionBean dataQuestionBean) {
        if (dataQuestionBean == null) {
            return;
        }
        levelTwoContainer.notifyQuestionChanged(dataQuestionBean);
    }

    /**
     * 初始化直播间
     */
    private void initRoomViews() {
        // Sets up the first screen of the room. Viewers fetch follow state and recent messages. A
        // room that is not live shows the rest banner (rest mode) or the preview, with the idol
        // preview for func type 7. A live room removes both.
        hideSendArea();
        if (isHost) {
            focusView.setVisibility(View.INVISIBLE);
        } else {
            getPresenter().checkIsFollow(liveRoomInfo.getUid());
            getPresenter().getLatestMsg(liveRoomInfo.getRoomId());
        }
        getPresenter().getMicHangUpDuration();
        if (!isLiving) {//未开播
            if (liveRoomInfo.isInRestModeInLive()) {//开播状态为休息状态
                getPresenter().queryRestRoomBannerInfo();
            } else {
                //预览
                levelTwoContainer.addPreviewView(liveRoomInfo, isLiving);
                if (liveRoomInfo.getFuncType() == 7) {
                    String trailerPic = liveRoomInfo.getTrailerPic();
                    levelOneContainer.showIdolPreview(trailerPic);
                }
            }
        } else {//直播中
            levelTwoContainer.removeRestView();
            levelTwoContainer.removePreviewView();
        }
    }

    // 隐藏输入区域，显示底部控制栏
    @Override
    public void showCtrlHideSendArea() {
        // Hides the input and shows this role's bottom bar. Unlike hideSendArea, it leaves the
        // other role's bar as it was.
        inputContainerView.setVisibility(View.GONE);
        if (isHost) {
            levelThreeContainer.setHostBottomCtrlVisibility(true);
        } else {
            levelThreeContainer.setCustomBottomCtrlVisibility(true);
        }
    }

    @Override
    public void showSendArea() {
        // Opens the input. The tab is reset to normal unless a balance prompt is pending, in which
        // case the user stays on the paid tab they left. Both balance flags are then cleared and
        // the keyboard is raised.
        hideBottomCtrl();
        inputContainerView.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        if (!getPresenter().isShowBalanceNotEnoughing() && !isBalanceNotEnoughShown) {
            tabRadioGroup.check(R.id.rb_normal_tab_title);
        }
        isBalanceNotEnoughShown = false;
        getPresenter().setShowBalanceNotEnoughing(false);
        showKeyboard();
    }

    @Override
    public void hideBottomCtrl() {
        // Hides both bottom bars so the input area has the space.
        levelThreeContainer.setHostBottomCtrlVisibility(false);
        levelThreeContainer.setCustomBottomCtrlVisibility(false);
    }

    @Override
    public void hideSendArea() {
        inputContainerView.setVisibility(View.GONE);
        if (isHost) {
            levelThreeContainer.setCustomBottomCtrlVisibility(false);
            levelThreeContainer.setHostBottomCtrlVisibility(true);
        } else {
            levelThreeContainer.setHostBottomCtrlVisibility(false);
            levelThreeContainer.setCustomBottomCtrlVisibility(true);
        }
    }

    @Override
    public void setCloseVisibility(int state) {
        levelThreeContainer.setIvCloseVisibility(state);
    }

    @Override
    public void setQuestionBean(DataQuestionBean question) {
        this.questionBean = question;
    }

    @Override
    public void closeRoom() {
        finishActivity(false);
    }

    /**
     * Asks LiveStreamingActivity to finish, passing flag through; the minimize path passes true.
     * Other host activities are left alone, but the view-created flag is cleared either way.
     */
    private void finishActivity(boolean flag) {
        if (getActivity() != null && getActivity() instanceof LiveStreamingActivity) {
            ((LiveStreamingActivity) getActivity()).finishLivAct(flag);
        }
        isViewCreated = false;
    }

    // 绑定控件
    private void bindViews(View rootView) {
        // Finds every view of the layout and sets the initial state of the send area. No listeners
        // are attached here, so checking the normal tab below does not fire onCheckedChanged.
        edgeLayout = (EdgeRelativeLayout) rootView.findViewById(R.id.streaming_root);
        mainViewsContainer = (LiveMainViewsContainer) rootView.findViewById(R.id.rl_live_main_views_container);

        inputContainerView = (View) rootView.findViewById(R.id.include_live_send_area);
        inputContainerView.setVisibility(View.GONE);
        inputEditText = (EditText) rootView.findViewById(R.id.et_live_comment_new);
        // The newline filter is the only filter until a paid tab adds a length filter.
        inputEditText.setFilters(new InputFilter[]{
                new NewlineStripFilter()});
        inputTextView = (TextView) rootView.findViewById(R.id.tv_send);

        // 普通消息
        broadcastRadio = (RadioButton) rootView.findViewById(R.id.rb_normal_tab_title);
        // 走心广播
        goWallRadio = (RadioButton) rootView.findViewById(R.id.rb_go_wall_title);
        // 全局广播
        broadcastSwitchView = (RadioButton) rootView.findViewById(R.id.rb_global_broadcast_title);
        tabRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_send_tab_title);
        // 全局广播说明
        contentView = rootView.findViewById(R.id.iv_global_broadcast_problem);
        titleView = (TextView) rootView.findViewById(R.id.tv_edit_maxnum);

        broadcastQaView = rootView.findViewById(R.id.ll_broadcast_qa);

        // Sets the starting tab before the change listener exists, so no draft handling runs.
        tabRadioGroup.check(R.id.rb_normal_tab_title);

        // 根容器
        videoContainer = (FrameLayout) rootView.findViewById(R.id.fl_short_video_container);
        fullScreenGiftContainer = (RelativeLayout) rootView.findViewById(R.id.rl_land_room_video_root);
        bottomContainer = rootView.findViewById(R.id.rl_land_room_video_container);
        chatListContainer = rootView.findViewById(R.id.ll_land_gift_container);

        landBackView = rootView.findViewById(R.id.iv_land_back);
        firstTextView = (TextView) rootView.findViewById(R.id.tv_land_title);
        landListenerCountView = (TextView) rootView.findViewById(R.id.tv_land_listener_count);
        landCommentView = (TextView) rootView.findViewById(R.id.tv_land_comment);
        bgImageView = (ImageView) rootView.findViewById(R.id.iv_land_danmaku);
        imageView = (ImageView) rootView.findViewById(R.id.iv_land_recode_screen);
        landShareIcon = (ImageView) rootView.findViewById(R.id.iv_land_share);
        bgImageView2 = (ImageView) rootView.findViewById(R.id.iv_land_gift);
        landMultiRateView = (TextView) rootView.findViewById(R.id.tv_land_multi_rate);
        landAuthorHeader = (ImageView) rootView.findViewById(R.id.iv_land_author_header);

        focusView = (FocusView) rootView.findViewById(R.id.tv_land_follow_status);

        chatContainer = (RelativeLayout) rootView.findViewById(R.id.rl_land_chat_container);

        // 调整关注按钮尺寸
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        // The follow button is forced to 30 by 30 dp.
        params.width = DensityUtils.dip2px(getContext(), 30);
        params.height = DensityUtils.dip2px(getContext(), 30);
        focusView.setLayoutParams(params);

        levelOneContainer = (LiveRoomLevelOneContainer) rootView.findViewById(R.id.level_one_container);
        levelTwoContainer = (LiveRoomLevelTwoContainer) rootView.findViewById(R.id.level_two_container);
        musicEncounterView = (LiveRoomLevelMusicEncounter) rootView.findViewById(R.id.level_music_encounter);
        levelThreeContainer = (LiveRoomLevelThreeContainer) rootView.findViewById(R.id.level_three_container);
        levelFourContainer = (LiveRoomLevelFourContainer) rootView.findViewById(R.id.level_four_container);

        // Level three reports PK button clicks to this fragment.
        levelThreeContainer.setOnPkEventClick(this);

        horizontalScrollMsg = (RoomHorizontalScrollMsg) rootView.findViewById(R.id.room_horizontal_scroll_msg);
        bubbleContainer = (FrameLayout) rootView.findViewById(R.id.fl_gift_container);

        constraintContainer = rootView.findViewById(R.id.include_pk_end_animation);
        loadingIcon = (ImageView) rootView.findViewById(R.id.iv_pk_result);
        leftIconView = (ImageView) rootView.findViewById(R.id.iv_pk_frame);
        // The cast assumes the frame view's background is an AnimationDrawable or null.
        loadingAnimation = (AnimationDrawable) leftIconView.getBackground();
        if (loadingAnimation != null) {
            // 累加帧动画总时长
            for (int i = 0; i < loadingAnimation.getNumberOfFrames(); i++) {
                // Sums each frame's duration, e.g. 8 frames of 100 ms give 800 ms.
                animationState += loadingAnimation.getDuration(i);
            }
        }

        backPackGuideView = new BackPackGuideView(getContext());

    }

    /**
     * 根据数据源设置所有控件
     */
    @Override
    public void bindRoomInfo(DataLiveRoomInfo data) {
        // Fills the header, counts and avatar, shows the host preview when needed, loads the host
        // profile and places the video player. Landscape or VR rooms get a new player in level
        // two. Func-type-0 rooms reuse the SDK player. A null room is ignored.
        if (data == null) {
            return;
        }
        firstTextView.setText(data.getTitle());

        levelThreeContainer.updateHostDiamonds(data.getDiamonds());
        // Paid rooms show how many paid and free rooms show watchers; for example, price 10 uses
        // getPayNumber.
        updateWatchNum(data.getGoldPrice() > 0 ? data.getPayNumber() : data.getWatchNumber());
        if (data.getUserInfo() != null) {
            ImageLoader.displayImage(data.getUserInfo().getHeadPortraitUrl(), landAuthorHeader, R.drawable.pic_me_avatar);
        }

        // 直播中的主播且无需先分享再进入av房间时，显示预览窗口 (its count-down starts the live, so only
        // until the room is live: status 4)
        if (isLiving && isHost && data.getStatus() != 4
                && !getPresenter().isNeedShareBeforeEnterAvRoom()) {
            // The host who is live but whose room status is not yet 4, and who need not share
            // first, sees the count-down preview.
            levelTwoContainer.addPreviewView(data, isLiving);
        }

        loginData = data.getUserInfo();
        // Without a profile in the room info, it is fetched and arrives later through
        // setLoginData.
        if (loginData == null) {
            // 获取用户信息
            getPresenter().getUserInfo(data.getUid());
        } else {
            setLoginData(loginData);
        }
        // 横屏房间或vr房间使用新建的播放器
        if (isLandscapeSupported() || LiveSdkDelegate.getInstance().isVRVideoRoomType()) {
            videoView = LiveSdkDelegate.getInstance().initUxVideoPlayer();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            videoView.setLayoutParams(layoutParams);
            // The new player may still sit in an earlier parent, so it is detached before level
            // two adds it.
            ViewGroup viewGroup = (ViewGroup) videoView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(videoView);
            }
            setVerticalScrollEnabled(true);
            if (playerListener == null) {
                playerListener = new UXVideoView.VideoSizeCallback() {
                    @Override
                    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                        RoomFragment.this.updateVideoSize(videoHeight, videoWidth);
                    }
                };
            }
            // Shown unless the video was hidden earlier, in which case it stays gone and is marked
            // hidden again.
            if (shouldShowVideoView()) {
                levelTwoContainer.addVideoView(videoView);
                videoView.setVideoSizeCallback(playerListener);

                UXVideoView videoTemp = videoView;
                if (videoTemp != null) {
                    int videoWidth = videoTemp.getVideoWidth();
                    // Size callbacks fire only on changes, so the current size is applied here for
                    // a player that is already playing.
                    int videoHeight = videoView.getVideoHeight();
                    // 手动调用onVideoSizeChanged
                    updateVideoSize(videoHeight, videoWidth);
                }
                Logger.info(LOG_TAG, "updateViewWithData visible");
            } else {
                if (isVideoHidden) {
                    // With the video hidden, the screen's orientation is flipped back through
                    // hideGiftBanner first.
                    hideGiftBanner();
                }
                updateVideoVisibility(false);
                onVideoViewGone();
                Logger.info(LOG_TAG, "updateViewWithData gone");
            }
        } else {
            // Func type 0 puts the SDK's existing player into level two when one exists.
            if (data.getFuncType() == 0) {
                UXVideoView uxVideoView = LiveSdkDelegate.getInstance().getUxVideoView();
                if (uxVideoView != null) {
                    setVideoView(uxVideoView);
                }
            }
        }

    }

    @Override
    public void showDoubleHitFragment(DataGoods data, long giftId, long giftCount, int comboCount) {
        if (null == data || getRoomInfo() == null || mPresenter == null || getActivity() == null) {
            return;
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("double_hit_fragment");

        if (fragment != null) {
            ft.remove(fragment);
        }

        LiveDoubleHitFragment dialog = LiveDoubleHitFragment.newInstance(data
                , mPresenter.isForbidedComment()
                , cachedRoomId, getRoomInfo().getRoomId()
                , getRoomInfo().getStatus(), giftId, giftCount, comboCount);

        // The presenter must implement GiftActionListener, since it is cast here.
        dialog.setListener((GiftActionListener) mPresenter);
        dialog.setBackpackListener(this);
        ft.add(dialog, "double_hit_fragment");

        ft.commitAllowingStateLoss();

    }

    @Override
    public void onUpdate() {
        if (!isAdded() || getActivity() == null || liveRoomInfo == null) {
            return;
        }
        if (confirmDialog2 != null && confirmDialog2.isShowing()) {
            confirmDialog2.dismiss();
        }
        confirmDialog2 = new CommonDialog(getContext());
        confirmDialog2.setupDefault();
        confirmDialog2.setContent(ResourceUtils.getString(R.string.tip_gift_not_enough));
        confirmDialog2.setCancelText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_cancel));
        confirmDialog2.setConfirmButtonText(ResourceUtils.getString(R.string.go_gashapon));
        confirmDialog2.setStyle(0);
        confirmDialog2.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {

            @Override
            public void onCancelClickListener(View v) {
                confirmDialog2.dismiss();
            }
        });
        confirmDialog2.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {

            @Override
            public void onConfirmClick(View v) {
                onGiftClick();
            }
        });
        confirmDialog2.show();
    }

    @Override
    public void showDoubleHitFragmentForBigGift(DataGoods data, long giftId, long giftCount, int comboCount) {
        if (null == data || getRoomInfo() == null || mPresenter == null || getActivity() == null) {
            return;
        }

        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("double_hit_fragment");

        if (fragment != null) {
            ft.remove(fragment);
        }

        LiveDoubleHitFragmentForBigGift dialog = LiveDoubleHitFragmentForBigGift.newInstance(data
                , mPresenter.isForbidedComment()
                , cachedRoomId, getRoomInfo().getRoomId()
                , getRoomInfo().getStatus(), giftId, giftCount, comboCount);

        dialog.setListener((GiftActionListener) mPresenter);
        dialog.setBackpackListener(this);

        ft.add(dialog, "double_hit_fragment");
        ft.commitAllowingStateLoss();

    }

    @Override
    public void showBigGiftAnim(DynamicEffectGiftQueue queue, DataGoods giftData, String tag, boolean isShowBigGift) {
        if (isShowBigGift) {
            isMicOpen = false;
        }
        if (isVideoHidden) {
            return;
        }
        if (giftData == null || !isAdded()) {
            Logger.info(LOG_TAG, "showBigGiftAnim dataGoods is null or is not added");
            return;
        }
        Logger.debug(LOG_TAG, "showBigGiftAnim from = " + tag + " isShowBigGift = " + isMicOpen);
        // 显示礼物特效，禁止横屏
        disableOrientationListener();
        // A running animation is left alone unless this call forced a new one by clearing
        // isMicOpen above.
        if (bigGiftFragment == null || !isMicOpen) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag("big_gift_fragment");
            if (fragment != null) {
                ft.remove(fragment);
            }
            isMicOpen = true;
            bigGiftFragment = BigGiftAnimFragment.newInstance(giftData, liveRoomInfo, !isHost);
            bigGiftFragment.setBigGiftListener((BigGiftAnimFragment.BigGiftListener) getPresenter());
            bigGiftFragment.setOnAnimEndListener(new BigGiftAnimFragment.OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    // 礼物飞完了，解除限制，恢复监听
                    boolean isEnable = DensityUtils.isAutoRotateOn(AppContextHolder.getInstance().getContext())
                            && liveRoomInfo != null && isLandscapeSupported();
                    if (isEnable) {
                        // 只有横屏房间才能自动横屏
                        enableOrientationListener();
                    }
                }
            });
            ft.setCustomAnimations(R.anim.anim_gift_big_in, R.anim.anim_gift_big_out);
            // replace, not add, so the container holds one animation at a time.
            ft.replace(R.id.fl_gift_container, bigGiftFragment, "big_gift_fragment");
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isShowingBigGift() {
        return isMicOpen;
    }
    /**
     * Draft of the normal tab, saved when leaving that tab and restored when returning.
     */
    private String emptyText = "";
    /**
     * True after applyOrientation put a func-type-0 room into landscape and false after portrait.
     * switchOrientation reads it to choose the direction, and PK and voice-connect invitations are
     * skipped while it is true.
     */
    private boolean isAnimating = false;
    /**
     * 横竖屏切换
     */
    @Override
    public void switchOrientation() {
        // Flips the requested orientation. In landscape the screenshot listener is stopped; in
        // portrait it is started again. It does nothing when detached.
        if(!isAdded() || getActivity() == null){
            return;
        }
        if (isAnimating) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            registerScreenShotListener();
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            unregisterScreenShotListener();
        }
    }

    @Override
    public void setLoginData(DataLogin dataLogin) {
        loginData = dataLogin;
        levelThreeContainer.updateHostNickName(dataLogin.getNickname());
        levelThreeContainer.setRestMoonVisibility(liveRoomInfo.isInRestModeInLive() ? View.VISIBLE : View.GONE);
        if (liveRoomInfo.isInRestModeInLive()) {
            levelThreeContainer.updateRoomWatchNum(ResourceUtils.getString(R.string.live_rest_mode_text));
            levelThreeContainer.stopAndHideLiveTime();
            if (landListenerCountView != null) {
                landListenerCountView.setVisibility(View.GONE);
            }
        }
        liveRoomInfo.setUserInfo(dataLogin);
    }

    @Override
    public DataLiveRoomInfo getRoomInfo() {
        return liveRoomInfo;
    }

    @Override
    public void updateWatchNum(int num) {
        if (liveRoomInfo == null || !isAdded()) {
            return;
        }
        if (liveRoomInfo.isInRestModeInLive()) {
            if (landListenerCountView != null) {
                landListenerCountView.setVisibility(View.GONE);
            }
        } else if (liveRoomInfo.getGoldPrice() > 0) {
            String dealRoomWatchNum = String.format(ResourceUtils.getString(R.string.live_end_num_participate),
                    NumberFormatUtils.formatCount(num));
            levelThreeContainer.updateRoomWatchNum(dealRoomWatchNum);
            if (landListenerCountView != null) {
                landListenerCountView.setText(dealRoomWatchNum);
            }
        } else {
            String dealRoomWatchNum = String.format(ResourceUtils.getString(R.string.watch_number),
                    NumberFormatUtils.formatCount(num));
            levelThreeContainer.updateRoomWatchNum(dealRoomWatchNum);
            if (landListenerCountView != null) {
                landListenerCountView.setText(dealRoomWatchNum);
            }
        }
    }

    /**
     * Attaches listeners to the views found in onCreateViewExecute; each view is null-checked
     * because that step may have failed.
     */
    private void bindViews() {
        if (mainViewsContainer != null) {
            mainViewsContainer.setActionDownUpListener(getPresenter());
        }

        if (inputEditText != null) {
            inputEditText.setOnEditorActionListener(this);
            inputEditText.addTextChangedListener(this);
        }

        // The landscape comment view is found again from rootLayout when the first lookup left it
        // null.
        if (landCommentView == null && rootLayout != null) {
            landCommentView = (TextView) rootLayout.findViewById(R.id.tv_land_comment);
            if (landCommentView != null) {
                landCommentView.setOnClickListener(this);
            }
        } else if (landCommentView != null) {
            landCommentView.setOnClickListener(this);
        }
        if (bgImageView != null) {
            bgImageView.setOnClickListener(this);
        }
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }

        if (landShareIcon != null) {
            landShareIcon.setOnClickListener(this);
        }

        if (bgImageView2 != null) {
            bgImageView2.setOnClickListener(this);
        }

        if (landBackView != null) {
            landBackView.setOnClickListener(this);
        }
        if (focusView != null) {
            focusView.setOnClickListener(this);
        }

        if (fullScreenGiftContainer != null) {
            // Reports the position of each ACTION_DOWN on the landscape root to the presenter. It
            // returns false so the touch still reaches the views underneath.
            fullScreenGiftContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        getPresenter().onLandMainViewActionUp(event.getX(), event.getY());
                    }
                    return false;
                }
            });
        }

        if (landMultiRateView != null) {
            landMultiRateView.setOnClickListener(this);
        }

        if (horizontalScrollMsg != null) {
            horizontalScrollMsg.setOnWholeGiftClickListener(this);
            horizontalScrollMsg.setOnAnimationEndListener(this);
        }
        if (tabRadioGroup != null) {
            tabRadioGroup.setOnCheckedChangeListener(this);
        }
        if (broadcastQaView != null) {
            broadcastQaView.setOnClickListener(this);
        }
    }

    @Override
    public void showMoreRedPoint(boolean visible) {
        levelThreeContainer.showOrHideMoreRedPointViewerAtCustom(visible);
    }

    @Override
    public void setChatListTop(int topLocation) {
        levelThreeContainer.setChatListTopLocation(topLocation - DensityUtils.dip2px(context, 12.0F));
    }

    /**
     * Supplies this screen's presenter to the MVP base class.
     */
    protected LiveRoomPresenter createPresenter() {
        return new LiveRoomPresenter();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.live_item_viewer) {
            // Viewer avatars carry their DataLogin in the view tag; an avatar without one is
            // ignored.
            DataLogin dataLogin = (DataLogin) v.getTag();
            if (dataLogin != null) {
                requestVoiceConnect(dataLogin.getUid(), dataLogin.getNickname());
                if (!isHost) {
                    StatisticsUtils.onEvent(context, "click_liveroom_audience_groupavatar");
                } else {
                    StatisticsUtils.onEvent(context, "click_liveroon_anchor_groupavatar");
                }
            }
        } else if (viewId == R.id.et_live_comment_new) {
            showKeyboard();
        } else if (viewId == R.id.tv_send) {
            // 发送评论
            onEditorAction(inputEditText, EditorInfo.IME_ACTION_SEND, new KeyEvent(0, 0));
            // Statistics are logged after the send attempt whatever its outcome.
            if (isHost) {
                StatisticsUtils.onEvent(context, "click_liveroom_anchor_chatsuccess");
            } else {
                StatisticsUtils.onEvent(context, "click_liveroom_audience_chatsuccess");
            }
            trackEvent("interact", "comment_send_success");
        } else if (viewId == R.id.tv_land_comment) {
            // 横版发评论
            if (isLandscape) {
                // Leaves full screen first, so the keyboard and input have room.
                ActivityOrientationUtils.exitFullScreen(getActivity());
            }
            showSendArea();
            if (isHost) {
                StatisticsUtils.onEvent(context, "click_liveroom_anchor_chat");
            } else {
                getPresenter().checkUserIsForbided();
                StatisticsUtils.onEvent(context, "click_liveroom_audience_chat");
            }
        } else if (viewId == R.id.iv_land_gift || viewId == R.id.btn_gift_viewers) {
            // Gift click: the presenter first checks whether the user is muted, then opens the
            // gift panel for the host uid, using 0 when the room is unknown.
            getPresenter().checkUserIsForbided();
            getPresenter().onClickGiftCtrl(liveRoomInfo == null ? 0 : liveRoomInfo.getUid());
        } else if (viewId == R.id.iv_land_share) {
            getPresenter().setCanStopUploadScreenRecord(false);
            //横屏分享
            StatisticsUtils.onEvent(context, "click_liveroom_share");
            getPresenter().shareLiveRoom(true);
        } else if (viewId == R.id.iv_land_recode_screen) {
            onScreenRecordClick();
        } else if (viewId == R.id.iv_room_video_full_screen || viewId == R.id.iv_land_back) {
            hideGiftBanner();
        }else if (viewId == R.id.tv_chat_click_share) {
            //竖屏分享
            StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_liveroom_shareIM");
            getPresenter().shareLiveRoom(false);
        }else if (viewId == R.id.iv_land_danmaku){
            // 横屏弹幕控制
            boolean needShow = false;
            Object isShow = bgImageView.getTag();
            if (isShow != null) {
                needShow = (boolean) bgImageView.getTag();
            }else{
                needShow = true;
            }
            setChatListVisible(!needShow);
        } else if (viewId == R.id.tv_land_multi_rate) {
            showMultiRateSelect();
        } else if (viewId == R.id.tv_land_follow_status) {
            // Plays the follow animation at once and then sends the follow request.
            focusView.playFollowAnimation();
            getPresenter().onClickFollow(liveRoomInfo.getUid(), true);
        } else if (viewId == R.id.ll_broadcast_qa){
            SchemeJumpUtil.openUrl(context, "https://www.roomapp.example/Forapp/gachaintrowall.html");
            // After the help page closes, onResume reopens the send area on the same tab.
            isBalanceNotEnoughShown = true;
        }
    }

    /**
     * 申请录屏的权限
     */
    @NeedPermission(requestCode = 2)
    private void onScreenRecordClick() {
        // The body of this method is not run here. It is passed as a proceeding join point to
        // PermissionAspect.cutPermission together with this method's NeedPermission annotation,
        // and proceedAroundBody holds the real body.
        JoinPoint joinPoint = Factory.makeJP(onScreenRecordJoinPoint, this, this);
        ProceedingJoinPoint proceedingJoinPoint = new RoomFragmentAHandler(new Object[]{this, joinPoint})
                .linkClosureAndJoinPoint(69648);
        // The annotation is looked up by reflection on the first call and cached in a static
        // field.
        if (onScreenRecordAnnotation == null) {
            onScreenRecordAnnotation = findNeedPermission("onScreenRecordClick");
        }
        PermissionAspect.aspectOf().cutPermission(proceedingJoinPoint, (NeedPermission) onScreenRecordAnnotation);
    }

    /**
     * Real body of onScreenRecordClick: it starts the screen-record checks.
     */
    static final void proceedAroundBody(RoomFragment fragment, JoinPoint joinPoint) {
        fragment.requestScreenRecord();
    }

    /**
     * Reads the NeedPermission annotation of a no-argument method declared here; it returns null
     * when no such method exists.
     */
    private static Annotation findNeedPermission(String methodName) {
        try {
            return RoomFragment.class.getDeclaredMethod(methodName).getAnnotation(NeedPermission.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Refuses below Android 5.0 and while an earlier recording is still uploading. Otherwise it
     * requests the needed permissions and starts recording once they are granted.
     */
    private void requestScreenRecord() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_sceen_record_system_vertion_too_low));
            return;
        }
        if (ScreenRecordUploader.getInstance().isActive()) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_sceen_record_dealing));
            return;
        }
        ActivityPermissionHelper.getInstance().request(new SoftReference<Activity>(getActivity()), true, new ActivityPermissionHelper.SimpleActivityPermissionCallBack() {
            @Override
            public void grantedPermission() {
                startScreenRecord();
            }
        });
    }

    /**
     * 显示录屏Fragment
     */
    public void startScreenRecord() {
        // Stops screenshot detection so it does not fire during recording, replaces any
        // screen-record fragment, and marks the presenter as recording. The fragment learns
        // whether the room is live (status 4).
        if (getActivity() != null) {
            unregisterScreenShotListener();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            Fragment fragment = manager.findFragmentByTag("screen_record");
            if (null != fragment) {
                fragmentTransaction.remove(fragment);
            }
            ScreenRecordFragment screenRecordFragment = new ScreenRecordFragment();
            screenRecordFragment.setCallback(getPresenter());
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_living", liveRoomInfo.getStatus() == 4);
            screenRecordFragment.setArguments(bundle);
            fragmentTransaction.add(screenRecordFragment, "screen_record");
            fragmentTransaction.commitAllowingStateLoss();
            getPresenter().setInRecodScreen(true);
        }
    }

    /**
     * 音效坊
     *
     * @param hostInAvRoom 主播是否在音视频房间
     */
    public void showSoundEffect(boolean hostInAvRoom) {
        // Opens the sound-effects panel. PC rooms and devices below Android 5.0 only get a toast.
        // "is_myself_onmic" is filled from isLiving and the func type is added when the room is
        // known.
        if (LiveSdkDelegate.getInstance().isPCRoomType()) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_pc_click_music));
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(ResourceUtils.getString(R.string.live_sound_no_permission));
            return;
        }
        if (getActivity() != null) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            Fragment fragment = manager.findFragmentByTag("sound_effect");
            if (null != fragment) {
                ft.remove(fragment);
            }

            LiveSoundFragment soundFragment = new LiveSoundFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_myself_onmic", isLiving);
            bundle.putBoolean("host_is_inavroom", hostInAvRoom);
            if (liveRoomInfo != null) {
                bundle.putInt("room_func_type", liveRoomInfo.getFuncType());
            }
            soundFragment.setArguments(bundle);
            ft.add(soundFragment, "sound_effect");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 直播间控件事件
     */
    private void handleFunctionClick(int buttonType) {
        // Runs the function for a countdown value: 52 follows the host, 53 and 701 share, 54 opens
        // questions and checks whether the user is muted. Other values do nothing.
        if (buttonType == 52) {
            getPresenter().onClickFollow(liveRoomInfo.getUid(),
                    true);
        } else if (buttonType == 53 || buttonType == 701) {
            // 分享
            getPresenter().shareLiveRoom(false);
        } else if (buttonType == 54) {
            getPresenter().onClickQuestionCtrl(getActivity());
            getPresenter().checkUserIsForbided();
        }
    }

    /**
     * Opens the user card for a viewer avatar. It does nothing for the user's own avatar. The
     * second argument is passed on as the card's name.
     */
    private void requestVoiceConnect(long uid, String icon) {
        // 点击自己不需要查看
        if (ServiceHub.getInstance().getAccountService().getUid() == uid) {
            return;
        }
        // 查看用户资料
        getPresenter().showUserCardFragment(uid, liveRoomInfo.getUid(), icon);
    }

    // ===========================================启动========================================
    public static void launch(Context context, DataLiveRoomInfo dataLiveRoomInfo, String pushFlow) {
        // Opens the room without deep-link flags.
        launchRoom(context, dataLiveRoomInfo, pushFlow, false);
    }

    public static void launchRoom(Context context, DataLiveRoomInfo dataLiveRoomInfo, String pushFlow, boolean isDeepLink) {
        // Playback is told to finish and exit before the room starts.
        EventBus.getDefault().post(new PlaybackFinishEvent());
        EventBus.getDefault().post(new PlaybackExitEvent());
        Intent intent = new Intent(context, LiveStreamingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataLiveRoomInfo", dataLiveRoomInfo);
        bundle.putString("pushFlow", pushFlow);
        intent.putExtras(bundle);
        // A deep link also adds NEW_TASK, which lets a context that is not an activity start the
        // screen. The plain path uses setFlags, replacing any flags the intent had.
        if (isDeepLink) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }


    @Override
    public void setGuardRanking(List<DataGuardRanking> list, int count) {
        // Only the list goes to level three; count is not used.
        levelThreeContainer.showGuardRankingAvatarsTop3(list);
    }

    @Override
    public String getPushFlow() {
        return pushFlow;
    }

    @Override
    public View getChatListView() {
        return levelThreeContainer.getChatListView();
    }

    @Override
    public int getChatListCount() {
        // Returns 0 before the containers exist.
        if (levelThreeContainer == null) {
            return 0;
        }
        return levelThreeContainer.getChatListCount();
    }

    /**
     * 更新问答数量
     */
    @Override
    public void setUnansweredQuestionNum(int count) {
        levelThreeContainer.setUnanswerQuestionNum(count);
    }

    /**
     * 更新上麦数量
     */
    @Override
    public void setUnreadMicNum(int count) {
        levelThreeContainer.setUnReadMicNum(count);
    }

    @Override
    public void showSystemMsgOfAdd(LiveChatMessage message, long time) {
        if (levelThreeContainer != null) {
            levelThreeContainer.updateSystemMsgOfAdd(message);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().showNextSystemMsg();
            }
        }, time);
    }

    @Override
    public void showSystemMsgOfQuestion(LiveChatMessage message, long time) {
        // Same chaining as showSystemMsgOfAdd, for question messages.
        levelThreeContainer.updateSystemMsgOfQuestion(message);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().showNextSystemMsg();
            }
        }, time);
    }

    @Override
    public void showSystemMsgOfAnchor(LiveChatMessage message, long time) {
        // Level three handles anchor message timing itself, so no next message is scheduled here.
        levelThreeContainer.updateSystemMsgOfAnchor(message, time);
    }

    @Override
    public void showSystemMsgOfPrivilegerAdd(LiveChatMessage message, long time) {
        if (levelThreeContainer != null) {
            levelThreeContainer.updateSystemMsgOfPrivilegerAdd(message, time);
        }
    }

    @Override
    public void showSystemMsgOfEmpty() {
        levelThreeContainer.updateSystemMsgOfEmpty();
    }

    @Override
    public void refreshHostState() {
        // Returns the containers to their default layout after the host's state changed.
        levelTwoContainer.exitRoomMode();
        levelOneContainer.resetLayout();
        levelThreeContainer.updateHostDB(isLiving);
    }

    private void releaseVideoOnMic() {
        // For video-player rooms the player is shown again; the presenter's current on-mic bean is
        // cleared in all cases.
        if (null != videoView && isUseVideoPlayer() ) {
            isVideoHidden = false;
            updateVideoVisibility(true);
        }
        getPresenter().emptyCurrentOnMicBean();
    }

    private boolean isUseVideoPlayer() {
        return LiveSdkDelegate.getInstance().isUseVideoPlayer();
    }

    /**
     * "Landscape supported" means a video room type; rotation and landscape players depend on it.
     */
    private boolean isLandscapeSupported() {
        return LiveSdkDelegate.getInstance().isVideoRoomType();
    }

    @Override
    public void updateCountDown() {
        if (levelTwoContainer != null) {
            levelTwoContainer.showCountDown(liveRoomInfo, isLiving);
        }
    }

    @Override
    public void hideKeyboard() {
        if (isLandscape) {
            ActivityOrientationUtils.enterFullScreen(getActivity());
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0); // 隐藏键盘
        if (currentRoomState == 0) {
            if (!isDialogShowing() && !LiveRoomPresenter.isInRequest()) {
                setMaskVisible(true);
            }
        } else if (currentRoomState == 1) {
            setMaskVisible(true);
        }
        if (BackPackGuideManager.getInstance().isGuideShow()){
            BackPackGuideManager.getInstance().setCardLocked(false);
        }
    }


    // 打开系统键盘
    @Override
    public void showKeyboard() {
        // Raises the keyboard on the send box, hides the bottom bar it would cover, and locks the
        // guide card.
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, 0);
        setMaskVisible(false);
        if (BackPackGuideManager.getInstance().isGuideShow()){
            BackPackGuideManager.getInstance().setCardLocked(true);
        }
    }

    /**
     * 批量添加评论数据
     */
    @Override
    public void showChatMessages(List<LiveChatMessage> liveChatMessages) {
        // Appends the batch to level three's chat list.
        if (levelThreeContainer != null) {
            levelThreeContainer.addChatListData(liveChatMessages);
        }
    }

    @Override
    public void registerScreenShotListener() {
        if (countDownHelper != null && findFragmentByTag("screen_record") == null) {
            countDownHelper.start();
            countDownHelper.setListener(this);
        }
    }

    @Override
    public void unregisterScreenShotListener() {
        if (null != countDownHelper) {
            countDownHelper.stop();
            countDownHelper.setListener((CountDownHelper.ScreenShotListener) null);
        }
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        if ("big_gift_fragment".equals(tag)) {
            return isAdded() ? getChildFragmentManager().findFragmentByTag(tag) : null;
        }
        return null == getActivity() ? null : getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void setScrollMsgVisible(boolean isShow) {
        if (isShow) {
            horizontalScrollMsg.setVisibility(View.VISIBLE);
        } else {
            horizontalScrollMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void toggleEngineShortVideo(boolean isShow) {
        if(isVideoLiveRoom()){
            return;
        }
        Logger.debug(LOG_TAG, "shortVideo toggleEngineShortVideo isShortVideoShow:" + isShow);
        if (isShow) {
            levelTwoContainer.notifyShortVideoPlay();
        } else {
            if(!isHost && isAnimating) {//全屏
                switchOrientation();
            }
            levelTwoContainer.notifyShortVideoEnd();
        }
    }

    @Override
    public void toggleViewerShortVideo(boolean isShow) {
        if (isShow) {
            levelTwoContainer.notifyShortVideoPlay();
            Logger.debug(LOG_TAG, "shortVideo viewer videoplayer visible");
        } else {
            if(isAnimating) {//全屏
                switchOrientation();
            }
            levelTwoContainer.notifyShortVideoEnd();
            Logger.debug(LOG_TAG, "shortVideo viewer videoplayer invisible");
        }
    }

    @Override
    public void showBigGiftBanner(final BigGiftBannerBean bigGiftBannerBean) {
        horizontalScrollMsg.showBigGiftBanner(bigGiftBannerBean);
    }

    @Override
    public void showBackpackCompound(DataBackpackCompoundGift dataBackpackCompoundGift) {
        horizontalScrollMsg.showCompoundGift(dataBackpackCompoundGift);
    }

    @Override
    public void showGlobalBroadcast(final DataGlobalBroadcast dataGlobalBroadcast) {
        horizontalScrollMsg.showGlobalBroadcast(dataGlobalBroadcast);
    }

    @Override
    public void showCommonMsg(DataCommonMsgBean dataCommonMsgBean) {
        horizontalScrollMsg.showCommonMsg(dataCommonMsgBean);
    }

	/**
	 * Set by updateVideoSize when width divided by height is below 1. Returning to portrait then
	 * puts the player in level two when it is true, and in level one with its size when it is
	 * false.
	 */
	private boolean isClosing = false;
	/**
	 * Mic mode of this user. With 4, picked images upload directly; other values crop them first.
	 * onImagePicked uploads only with 7. resetMode puts it back to 4.
	 */
	public int micStatus = 4;
	/**
	 * Drafts of the broadcast and go-wall tabs, swapped in and out by onCheckedChanged.
	 */
	private String broadcastInput = "";
	private String goWallInput = "";
	/**
	 * Length limit of the paid tabs. It starts at 25 and is replaced by the config's limit for the
	 * current tab while typing.
	 */
	private int maxInputLength = 25;

	@Override
	public void bindSurfaceView(SurfaceView surfaceView) {
		// Video rooms in portrait put the surface into level one, and other rooms into level two.
		// Func types 6 and 7 also mark the host mic as closed.
		int funcType = liveRoomInfo.getFuncType();
		if (isVideoLiveRoom()) {
			levelOneContainer.setVideoView(surfaceView);
		} else { // 音频房
			levelTwoContainer.addVideoView(surfaceView);
		}
		if (funcType == 6 || funcType == 7) {
			onHostMicChanged(false);
		}
	}

	/**
	 * Counts as a video live room only in portrait, so landscape takes the audio-room paths.
	 */
	private boolean isVideoLiveRoom() {
		return (LiveSdkDelegate.getInstance().isPCVideoRoomType() || LiveSdkDelegate.getInstance().isVRVideoRoomType()
				|| LiveSdkDelegate.getInstance().isMobileVideoLive()) && !isLandscape;
	}

	@Override
	public void setVideoView(UXVideoView videoView) {
		// A short video already playing (status 2) is made visible with the new player.
		levelTwoContainer.addVideoView(videoView);
		if (LiveSdkDelegate.getInstance().getShortVideoStatus() == 2) {
			Logger.d(LOG_TAG, "current shortVideo is playing, need show UxVideoView");
			levelTwoContainer.setShortVideoVisible(true);
		}
	}

	@Override
	public void showRequestMicList(boolean isMicClick) {
		if (this.isHost && LiveSdkDelegate.getInstance().isPCRoomType()) {
			if (isMicClick) {
				ToastUtil.show(ResUtil.getString(R.string.toast_pc_click_mic));
			} else {
				ToastUtil.show(ResUtil.getString(R.string.toast_pc_click_show_mic_list));
			}
			return;
		}
		if (getActivity() != null) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment = fragmentManager.findFragmentByTag("request_mic_list");
			if (fragment != null) {
				transaction.remove(fragment);
			}

			RequestMicListFragment requestMicListFragment = new RequestMicListFragment();
			Bundle arguments = new Bundle();
			arguments.putSerializable("roomId", roomId);
			arguments.putSerializable("isHost", isHost);

			arguments.putSerializable("is_self_on_mic", getPresenter().isMySelfOnMic());
			if (loginData != null) {
				arguments.putSerializable("host_uid", loginData.getId());
			}
			// 在麦上的用户
			ArrayList<String> onMicIdList = (ArrayList<String>) getPresenter().getCurrentOnMicIds();
			if (onMicIdList.size() > 0) {
				arguments.putSerializable("onMic_uids", onMicIdList.get(0));
			}
			// 请求上麦的用户列表
			ArrayList<String> requestMicList = (ArrayList<String>) getPresenter().getRequestMicIds();
			if (requestMicList.size() > 0) {
				arguments.putSerializable("host_confirm_loading_uid", requestMicList.get(0));
				arguments.putInt("current_conmic_num", requestMicList.size());
			}
			arguments.putBoolean("user_beforbided_comment",
					getPresenter().isForbidedComment());
			requestMicListFragment.setArguments(arguments);
			requestMicListFragment.setMicListListener(getPresenter());

			transaction.add(requestMicListFragment, "request_mic_list");
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void bindGoodsWithMic(DataGoodsList giftList, DataMicBean currentOnMic) {
		if (getActivity() != null) {
			if (currentOnMic == null) {
				cachedRoomId = liveRoomInfo.getUid();
			} else {
				cachedRoomId = currentOnMic.getId();
			}

			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment = fragmentManager.findFragmentByTag("send_gift");
			if (fragment != null) {
				transaction.remove(fragment);
			}

			GiftListFragment sendGiftFragment = GiftListFragment.newInstance(giftList, currentOnMic,
					liveRoomInfo, "LiveStreamingActivity",
					getPresenter().isForbidedComment());
			sendGiftFragment.setOnGiftClickSendListener(getPresenter());
			sendGiftFragment.setGiftActionListener(getPresenter());
			transaction.add(sendGiftFragment, "send_gift");
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void setGoodsList(DataGoodsList dataGoodsList) {
		if (getActivity() != null) {
			Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("send_gift");
			if (fragment != null) {
				((GiftListFragment) fragment).updateGoodsList(dataGoodsList);
			}
		}
	}

	@Override
	public void setGoodsLists(ArrayList<DataGoods> goods, ArrayList<DataGoods> wearingGoods) {
		if (levelThreeContainer != null) {
			levelThreeContainer.showGiftAnim(goods, wearingGoods);
		}
	}

	@Override
	public void showGoWallAnim(ArrayList<LiveChatMessage> goWallBeanArrayList) {
		levelThreeContainer.showGoWallAnim(goWallBeanArrayList);
	}

	@Override
	public void updateMicStatus(boolean isHost, int myStatus) {
		micStatus = myStatus;
		showMicPanel(isHost);
	}

	@Override
	public void refreshMicPanel(boolean isShow) {
		showMicPanel(true);
	}

	@Override
	public void takePhotoClick() {
		takePhoto();
	}

	@Override
	public void showFragmentByTag(String tag) {
		if (getActivity() != null) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment != null) {
				transaction.remove(fragment);
				transaction.commitAllowingStateLoss();
			}
		}
	}

	private void takePhoto() {
		goCamear();
	}

	// 请求相机调用
	@NeedPermission(requestCode = 3)
	private void goCamear() {
		JoinPoint joinPoint = Factory.makeJP(goCameraJoinPoint, this, this);
		ProceedingJoinPoint proceedingJoinPoint = new RoomFragmentBHandler(new Object[]{this, joinPoint})
				.linkClosureAndJoinPoint(69648);
		if (cachedAnnotation == null) {
			cachedAnnotation = findNeedPermission("goCamear");
		}
		PermissionAspect.aspectOf().cutPermission(proceedingJoinPoint, (NeedPermission) cachedAnnotation);
	}

	/**
	 * Real body of goCamear: it launches the camera capture.
	 */
	static final void startCameraIntent(RoomFragment fragment, JoinPoint joinPoint) {
		fragment.requestCameraPermission();
	}

	/**
	 * Launches a camera app to take a picture into a file of this app. When no camera app
	 * resolves, a toast is shown instead. The result comes back to onActivityResult with
	 * REQUEST_CODE_CAMERA, which reads cameraImageFile.
	 */
	private void requestCameraPermission() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			// 拍照存储的路径
			if (FileConfig.getInstance().useTempFile()) {
				// With temp files enabled the file comes from FileUtils. If creating it throws,
				// cameraImageFile keeps its previous value.
				try {
					cameraImageFile = FileUtils.createTmpFile(context);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// The file is named after the current millis with a .png suffix, e.g.
				// 1700000000000.png, in the image folder.
				cameraImageFile = new File(FilePaths.getImageDir(), System.currentTimeMillis() + ".png");
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtil.getUri(getContext(), cameraImageFile));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// 7.0及以上授予uri读写权限
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
			// On Android 7.0 and later the grant flags let the camera app write to the content
			// URI.
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} else {
			ToastUtil.show(ResUtil.getString(com.solrino.opensource.R.string.mis_msg_no_camera));
		}
	}

	@Override
	public void requestPermission(final String permission, String rationale, final int requestCode) {
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.mis_permission_dialog_title).setMessage(rationale)
					.setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(getActivity(), new String[]{permission},
									requestCode);
						}
					})
					.setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
		} else {
			ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
		}
	}

	@Override
	public void openImageList() {
		if (getActivity() != null) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment = fragmentManager.findFragmentByTag("image_list_fragment");
			if (fragment != null) {
				transaction.remove(fragment);
			}

			ImageAndVideoFragment imageFragment = new ImageAndVideoFragment();
			imageFragment.setUploadListener(getPresenter());
			Bundle arguments = new Bundle();
			arguments.putLong("roomId", roomId);
			arguments.putInt("funType", liveRoomInfo.getFuncType());
			arguments.putLong("uid", liveRoomInfo.getUid());
			arguments.putBoolean("isPicVideoSwitcherOpened",
					getPresenter().isPicVideoSwitcherOpend());
			arguments.putString("bgImage", getCurrentBgUrl());
			arguments.putString("displayImage", getDisplayImgUrl());
			arguments.putBoolean("isLiving", isLiving);
			arguments.putBoolean("isInMEGame", getPresenter().isInMEGame());
			arguments.putInt("effectId", levelOneContainer.getCurrentEffectId());

			imageFragment.setArguments(arguments);
			if (!isDestoryed()) {
				transaction.add(imageFragment, "image_list_fragment");
				transaction.commitAllowingStateLoss();
				getPresenter().setImageSuccess(imageFragment);
			}
		}
	}

	@Override
	public void hideImageList() {
		if (getActivity() != null) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment = fragmentManager.findFragmentByTag("image_list_fragment");
			if (fragment != null) {
				transaction.remove(fragment);
			}
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * This and the handlers below pass mic request changes to the open request list. When the list
	 * is not open the change is dropped here.
	 */
	@Override
	public void onMicRequestAccepted(long uid) {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicRequestAccepted(uid);
		}
	}

	@Override
	public void onMicRequestRejected(long uid) {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicRequestRejected(uid);
		}
	}

	@Override
	public void onMicRequestRemoved(long uid) {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicRequestRemoved(uid);
		}
	}

	@Override
	public void onMicListCleared() {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicListCleared();
		}
	}

	@Override
	public void onMicListRefreshed() {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicListRefreshed();
		}
	}

	@Override
	public void onMicListUpdated() {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicListUpdated();
		}
	}

	@Override
	public void onMicListDismissed(long uid) {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicListDismissed(uid);
		}
	}

	@Override
	public void onMicListEmptied() {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicListEmptied();
		}
	}

	@Override
	public void showBottomDialog(final String userName, final long toUid,
									final BottomSheetDialog sheetDialog, boolean gift) {
		new CommonDialog(context)
				.hideTitle().setContent(String.format(ResUtil.getString(R.string.add_to_backlist_msg), userName))
				.setConfirmText(ResUtil.getString(R.string.common_confirm))
				.setCancelText(ResUtil.getString(R.string.common_cancel))
				.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
					@Override
					public void onConfirmClick(View v) {
						getPresenter().onClickForbidUser(toUid);
						if (sheetDialog != null) {
							sheetDialog.dismiss();
						}
						StatsUtil.onEvent(context, "add_blacklist_windowshow_click");
					}
				}).show();
	}

	@Override
	public void showManagerMenuEntry(String userName, long toUid, boolean isSilence,
									 boolean isBlack) {
		showManagerMenu(userName, toUid, isSilence, isBlack);
	}

	@Override
	public void onAudienceForbidden() {
		showToast(ResUtil.getString(R.string.audience_enter_forbidden));
		closeRoom();

		LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
	}

	@Override
	public void setSynWeiboVisible(boolean isVisible) {
		levelThreeContainer.setSynWeiBoVisibility(isVisible);
	}

	@Override
	public void showBtnByFuncType() {
		levelThreeContainer.showBtnByFuncType(liveRoomInfo);
	}

	@Override
	public void updateSyncWeiboStatus(boolean isSync) {
		levelThreeContainer.updateSyncWeiboStatus(isSync);
	}

	/**
	 * Finds the mic request list in the activity's manager, or returns null without an activity.
	 */
	private Fragment getRequestMicListFragment() {
		if (getActivity() == null) {
			return null;
		}
		return getActivity().getSupportFragmentManager().findFragmentByTag("request_mic_list");
	}

	@Override
	public void onQuestionReceived(DataQuestionBean questionBean) {
		if (questionBean == null) {
			return;
		}
		long currentTime = System.currentTimeMillis();

		this.questionBean = questionBean;
		if (getPresenter().getCurrentOnMicBeans() != null && getPresenter().getCurrentOnMicBeans().size() > 0) {
			showMicOrQuestion((Object) questionBean);
		} else {
			showQuestion(questionBean);
		}

		if (liveRoomInfo != null) {
			LogReporter.getInstance().report(LogEventFactory.create(currentTime,
					liveRoomInfo.getRoomId(), liveRoomInfo.getStatus(), "200-success", liveRoomInfo.getUid(),
					questionBean.getQuestionUid(), questionBean.getQuestionId(), questionBean.getGoldPrice()));
		}
	}

	/**
	 * 更新麦位列表
	 */
	@Override
	public void updateMicList(List<DataMicBean> onMicList, boolean isPCRoomType, boolean isAllMicOnHost) {
		// A null list is ignored; the two flags are not used.
		if (onMicList == null) {
			return;
		}

		levelTwoContainer.notifyMicersChanged(onMicList);
	}

	@Override
	public void clearMicView() {
		levelTwoContainer.removeAllMicers();
	}

	@Override
	public void updateMicListIfNotEmpty(List<DataMicBean> micList) {
		if (micList != null && micList.size() != 0) {
			levelTwoContainer.notifyMicersChanged(micList);
		}
	}
	@Override
	public void showMicAndQuestion(DataMicAndQuestionBean micAndQuestionBean) {
		// A null bean is ignored.
		if (micAndQuestionBean == null) {
			return;
		}
		levelTwoContainer.notifyMicAndQuestion(micAndQuestionBean);
	}

	/**
	 * A List is treated as micers and a DataQuestionBean as a question; anything else is ignored.
	 */
	public void showMicOrQuestion(Object micOrQuestionBean) {
		if (micOrQuestionBean == null) {
			return;
		}
		if (micOrQuestionBean instanceof List) {
			List<DataMicBean> dataMicBeanList = (List<DataMicBean>) micOrQuestionBean;
			levelTwoContainer.notifyMicersChanged(dataMicBeanList);
		} else if (micOrQuestionBean instanceof DataQuestionBean) {
			DataQuestionBean questionBean = (DataQuestionBean) micOrQuestionBean;
			levelTwoContainer.notifyQuestionChanged(questionBean);
		}

	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

		if (AccountManager.getInstance().getAccount().isSystemDefend()) {
			ToastUtil.show(getContext().getString(R.string.system_defend_can_not_publish));
			return true;
		}
		if (AppConfig.enableCommentLevelLimit) {
			int minLevel = AccountManager.getInstance().getAccount().getCommentMinLevel();
			if (!LevelChecker.check(getActivity(),
					ANDROID_TAG,
					String.format(getString(R.string.comment_level_limit), AccountManager.getInstance().getAccount().getUserLevel()),
					minLevel)) {
				return true;
			}
		}

		if (getPresenter().isForbidedComment() && !isHost) {
			int message_id = R.string.user_be_forbided_comment;
			showToast(message_id);
			return true;
		}

		if (textView == inputEditText && i == EditorInfo.IME_ACTION_SEND) {
			String msg = inputEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(msg)) {
				//如果表情面板打开了，先去关闭表情面板
				if (EmojiPanel.isShowing()) {
					// With the emoji panel open, this send only closes it and the user must send
					// again. In landscape zoom, the orientation is flipped first and the panel
					// closes 300 ms later.
					if (imgZoomable) {
						hideGiftBanner();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								EmojiPanel.hide(getContext());
							}
						}, 300);
					} else {
						EmojiPanel.hide(getContext());
					}
				} else {
					// Only the normal tab spends a bubble from the rotation; the paid tabs send
					// with 0 here and pick their price in sendByTab.
					long costGold = 0;
					if (currentTabId == R.id.rb_normal_tab_title) {
						costGold = getSelectedGoldPrice();
					}else{
						costGold = 0;
					}
					sendByTab(LiveRoomFactory.buildChatMessageWithBubble(msg,
							liveRoomInfo != null ? liveRoomInfo.getRoomId() : 0, costGold), msg);
				}
			} else {
				ToastUtil.show(ResUtil.getString(R.string.send_msg_empty));
			}
		}
		return true;
	}

	/**
	 * Clears only the current tab's draft and the box, and resets the counter to "0 / limit".
	 */
	private void clearInput() {
		if (currentTabId == R.id.rb_normal_tab_title) {
			emptyText = "";
		} else if (currentTabId == R.id.rb_global_broadcast_title) {
			broadcastInput = "";
		} else if (currentTabId == R.id.rb_go_wall_title) {
			goWallInput = "";
		}
		inputEditText.setText("");
		titleView.setText(String.format(getString(R.string.broadcast_edit_maxnum), 0, maxInputLength));
	}

	/**
	 * 根据当前页签进行发送处理
	 */
	private void sendByTab(String bubbleMessage, String msg) {
		// Sends by tab. The normal tab sends a custom type-2 message, closes the input and reports
		// an order from the user id and the time. Broadcast and go-wall each send one request at a
		// time, guarded by isBroadcastSending, and log a click with the room id.
		Logger.d(LOG_TAG, "handleSend" + currentTabId);
		if (currentTabId == R.id.rb_normal_tab_title) {// 普通消息发送弹幕
			getPresenter().sendCustomMessage(2, bubbleMessage, true);
			clearInput();
			hideKeyboard();
			showCtrlHideSendArea();

			String userId = String.valueOf(AccountManager.getInstance().getAccount().getUid());
			PayReporter.reportOrder(userId + System.currentTimeMillis(), "aa", "CNY", 1.0f);

			//amount 默认为0
			Map map = new HashMap<String,String>(4);
			map.put("userid",userId);
			map.put("orderid",userId + System.currentTimeMillis());
			map.put("item",getContext().getResources().getString(R.string.send_bullet_chat));
			map.put("amount","0");

			StatsUtil.onEvent(getContext(),"__finish_payment",map);
		} else if (currentTabId == R.id.rb_global_broadcast_title) {// 全服广播
			if (isBroadcastSending) {
				return;
			}
			isBroadcastSending = true;

			// Broadcasts carry price 0; go-wall uses the next bubble from getSelectedGoldPrice.
			getPresenter().createBroadcast(liveRoomInfo.getRoomId(), msg, 0);

			HashMap<String, String> tagMap = new HashMap<>();
			tagMap.put("living_room", String.valueOf(liveRoomInfo.getRoomId()));

			// The cast assumes the context implements PageIdProvider.
			UxaEventHelper.getInstance().createEvent("pay_gold", "click_guangbo_send")
					.setPageId(((PageIdProvider) context).getUxaPageId()).setType("1").setExtras
					(tagMap).report();
		} else if (currentTabId == R.id.rb_go_wall_title) { // 上墙
			if (isBroadcastSending) {
				return;
			}
			isBroadcastSending = true;
			getPresenter().createGoWall(liveRoomInfo.getRoomId(), msg, getSelectedGoldPrice());
			HashMap<String, String> tagMap = new HashMap<>();
			tagMap.put("living_room", String.valueOf(liveRoomInfo.getRoomId()));
			UxaEventHelper.getInstance().createEvent("pay_gold", "click_shangqiang_send")
					.setPageId(((PageIdProvider) context).getUxaPageId()).setType("1").setExtras(tagMap).report();
		}
	}

	@Override
	public boolean isClearLayoutVisible() {
		return levelThreeContainer.isClearLayoutVisibility();
	}

	/**
	 * Eats the back key. It leaves landscape zoom through hideGiftBanner, or else starts closing
	 * the room.
	 */
	public boolean handleKeyBack(int keyCode, KeyEvent keyEvent) {
		boolean eaten = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			eaten = true;
			if (imgZoomable) {
				hideGiftBanner();
			} else {
				onCloseRoomClick();
			}
		}
		return eaten;
	}

    /**
     * Pictures uploaded so far in the current batch; reset by onUploadStart and when the batch
     * completes.
     */
    private int restModeState = 0; // 已上传图片张数
    /**
     * Pictures in the current batch, set by uploadPictures and reset once all of them are done.
     */
    private int switchState = 0; // 图片总张数

    private CommonDialog buyRoomDialog;

    /**
     * Set by startRestModeLive when the host must share before going live. onShareResult consumes
     * it to start the live, and isRestModeLive returns it.
     */
    private boolean isGuideShown;//分享结束后需开始直播


    /**
     * 视频上传选择
     */
    @Override
    public void startVideoUpload() {
        // Asks for permissions and then opens the video upload screen for this room; without a
        // room nothing happens.
        if (liveRoomInfo != null) {
            ActivityPermissionHelper.getInstance().request(new SoftReference<Activity>(getActivity()), true, new PermissionCallback() {
                @Override
                public void granted() {
                    LiveRoomUploadVideoActivity.start(getContext(), liveRoomInfo.getRoomId(), isHost);
                }
            });
        }
    }


    /**
     * 设置 图片上传权限
     *
     * @param sendImageable
     */
    @Override
    public void setMicerImageStyle(boolean sendImageable) {
        // Level three shows whether the user on mic may send images.
        levelThreeContainer.updateMicerImageStyle(sendImageable);
    }

    @Override
    public void setMicerUploadProgress(int progress) {
        levelThreeContainer.updateMicerUploadProgress(progress);
    }

    @Override
    public void showMicerSendPicPrompt(CharSequence theme) {
        levelThreeContainer.showMicerSendPicProm(theme);
    }

    @Override
    public void muteMicFromLevel2Menu() {
        levelThreeContainer.onClickMuteMicFromLevel2Menu();
    }

    @Override
    public void onPkInfoReceived(DataRoomPkResp info) {
        if (info != null) {
            lastBubbleTimeMillis = info.getPkId();
            pkPattern = info.getPattern();
        }
        if (levelTwoContainer != null) {
            if (info != null) {
                //直播间pk对抗类型
                levelTwoContainer.setPkType(info.getPattern());
            }
            levelTwoContainer.updatePkRoomInfo(info);
        }
    }

    @Override
    public void onPkMenuSelected(int type) {
        if (type == 3) {
            getPresenter().getPkInfo();
        } else {
            PkSettingsFragment.show(getHostActivity());
        }
    }

    @Override
    public void openImagePicker(boolean useCameraAble) {
        MultiImageSelector selector = MultiImageSelector.create();
        if (useCameraAble) {
            selector.showCamera(false).multi().count(1);
        } else {
            selector.showCamera(false).single().title(ResourceUtils.getString(R.string.select_img_title)).count(9);
        }
        ImageSelectorHelper.start(selector, RoomFragment.this.getActivity(), 2);
    }


    //结果返回 activityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results: picked images (2), camera capture, pages that changed the room (250,
        // 251, 252), crop (203) and the chat service (1). Anything else goes to the share
        // service's dispatcher. Apart from a failed camera capture, the share service is also
        // given every result at the end.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            //正常选择图片结果
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                final boolean shouldCompress = data.getBooleanExtra("enableCompress", true);
                // In mic mode 4 the images upload as they are; otherwise they are cropped first.
                if (micStatus == 4) {
                    uploadPictures(path, shouldCompress);
                } else {
                    getPresenter().cropUserSendImage(path);
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // A failed or cancelled capture deletes the empty file, passes the result to sharing
            // and returns before the common share call.
            if (resultCode != Activity.RESULT_OK) {
                while (cameraImageFile != null && cameraImageFile.exists()) {
                    boolean isSuccess = cameraImageFile.delete();
                    if (isSuccess) {
                        cameraImageFile = null;
                    }
                }
                ServiceHub.getInstance().getShareService().onActivityResult(requestCode, resultCode, data);
                return;
            }
            if (cameraImageFile != null) {
                // The captured file uploads without the user-picture flag.
                ArrayList<String> res = new ArrayList<>();
                res.add(cameraImageFile.getAbsolutePath());
                uploadPictures(res, false);
            }
        } else if (requestCode == 250 && resultCode == Activity.RESULT_OK) {
            onSubPageResultOk();
        } else if (requestCode == 252 && resultCode == Activity.RESULT_OK) {
            onSubPageResultOk();
        } else if (requestCode == 251 && resultCode == Activity.RESULT_OK) {
            onSubPageResultOk();
            // Result 251 also tells the presenter that a viewer's mic request succeeded.
            getPresenter().onClickRequestMicListRequestSuccessViewer(null);
        }
        // 裁剪回调
        else if (requestCode == 203) {
            // A cropped image is turned from its file URI into a path and uploaded as a user
            // picture.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uri = result.getUri();
                    File file = new File(new URI(uri.toString()));
                    ArrayList<String> res = new ArrayList<>();
                    res.add(file.getPath());
                    uploadPictures(res, true);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ServiceHub.getInstance().getChatService().onActivityResult(getActivity(), requestCode, resultCode, data);
        } else {
            ServiceHub.getInstance().getShareService().dispatchActivityResult(context, requestCode, resultCode, data);
        }

        //调用分享回调
        ServiceHub.getInstance().getShareService().onActivityResult(requestCode, resultCode, data);
    }

    //上传选中的图片
    public void uploadPictures(ArrayList<String> path, boolean isUserPic) {
        // Uploads pictures when the user is the host, or a viewer who is on mic; others get a
        // toast. switchState holds the batch size for the progress counter. A null or empty list
        // does nothing.
        if (null != path && path.size() > 0) {
            switchState = path.size();
            List<String> mOnMicerids = getPresenter().getCurrentOnMicIds();
            // On-mic ids are strings, so the user's uid is converted before the lookup.
            boolean judgeUserOnMic = mOnMicerids.contains(String.valueOf(ServiceHub.getInstance().getAccountService().getUid()));

            if (isHost || (!isHost && null != getPresenter().getCurrentOnMicBeans() && getPresenter().getCurrentOnMicBeans().size() > 0 && judgeUserOnMic)) {
                switchState = path.size();
                getPresenter().queryUploadInfo(path, isUserPic);

                StringBuilder builder = new StringBuilder();
                for (String item : path) {
                    builder.append(item);
                    builder.append("\n");
                }
                Logger.d("image path", builder.toString());
                if (!isHost) {
                    StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "caller_sendpicture_done");
                }

            } else {
                //提示非法连麦者不能上传图片
                ToastUtils.show(ResourceUtils.getString(R.string.toast_not_on_mic_cannot_upload_pic));
            }
        }
    }

    //开始上传
    @Override
    public void onUploadStart() {
        // Resets the counter and shows 0 of N in the picture panel if it is open.
        restModeState = 0;
        if (isDestoryed() || null == getActivity()) {
            return;
        }
        ImageAndVideoFragment listFragment = (ImageAndVideoFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("image_list_fragment");
        if (null != listFragment) {
            listFragment.updateUploadProgress(switchState, restModeState);
            StatisticsUtils.onEvent(context, "load_liveroom");
        }
    }

    //单张图片上传完成
    @Override
    public void onUploadItemDone() {
        // Counts one finished picture and updates the panel. For a batch of 3 it shows 1/3, 2/3
        // and 3/3. At the last one it reruns the resume work and resets both counters. The count
        // rises even when the activity is gone.
        restModeState++;
        if (null == getActivity()) {
            return;
        }
        ImageAndVideoFragment listFragment = (ImageAndVideoFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("image_list_fragment");
        if (null != listFragment) {
            listFragment.updateUploadProgress(switchState, restModeState);
            if (restModeState == switchState) {
                onFragmentResume();
                //状态值归0
                switchState = 0;
                restModeState = 0;
                StatisticsUtils.onEvent(context, "click_liveroom_anchor_upload_picturesucess");
            }
        }
    }


    @Override
    public void setAnchorRank(DataLiveAhchorRank rank) {
        levelThreeContainer.setAnchorRankInfo(rank);
    }


    /**
     * 分享结果回调
     *
     * @param event
     */
    @Subscribe
    public void onShareResult(ShareEvent event) {
        // Handles a share result. Results with owner 0, or whose owner is the hash of this
        // activity, are taken; others belong to another screen. After any result, a host waiting
        // in rest mode goes live.
        if (event.getOwnerId() != 0 && event.getOwnerId() != getActivity().hashCode()) {
            //不是发给我的分享回调, 不能处理
            return;
        }

        // The log text names each case: 3 QR code, 0 success, 2 cancel, 1 failure.
        switch (event.getResultType()) {
            case 3:
                onPlayerSetup();
                Logger.d(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_QRCODE");
                break;
            case 0:
                Logger.d(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + event.getPlatform() + " " + event.getOwnerId());
                showToast(R.string.share_success);
                // A successful share is reported, and a bubble message with the next bubble id is
                // sent to the room.
                RoomStatReporter.report(21, roomId, 1, 0, ANDROID_TAG);
                getPresenter().sendCustomMessage(2,
                        LiveRoomFactory.buildUserBubbleMessage(roomId, getSelectedGoldPrice()));
                switch (event.getPlatform()) {
                    case 1:
                        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_share_weibo_success");
                        break;
                    case 2:
                        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_share_wechatfriends_success");
                        break;
                    case 3:
                        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_share_wechatcircle_success");
                        break;
                    case 4:
                        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_share_QQfriends_success");
                        break;
                    case 5:
                        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_share_Qzone_success");
                        break;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 2:
                Logger.d(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL " + event.getPlatform() + " ");
                showToast(R.string.share_cancel);
                break;
            case 1:
                Exception exception = event.getException();
                Logger.d(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_FAILURE " + event.getPlatform() + " " + exception.toString());
                showToast(R.string.share_fail);
                break;
            default:
                break;
        }

        //开启直播
        if (isGuideShown) {
            // The flag is cleared first, so a second share result cannot start the live twice.
            isGuideShown = false;
            isLiving = true;
            getPresenter().onHostClickStartLive();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != headsetPlugReceiver && isHost) {
            getContext().unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
        // Voice backwards is turned off only for a host whose preference is on and whose wired
        // headset is still plugged in.
        if (isHost && (boolean) SpUtils.get(getContext(), "is_head_set_open", false) && AudioUtils.isWiredHeadsetOn(getContext())) {
            LiveSdkDelegate.getInstance().setEnableVoiceBackwards(false);
        }
        GiftController.getInstance().release();
        removeVirtualLiveView();
        RoomPicManager.getInstance().release();
        AppConstants.isRoomPageActive = false;
        SpUtils.put(getContext(), "is_head_set_open", false);
        if (GiftManager.hasInstance()) {
            GiftManager.getInstance().stop();
            GiftManager.getInstance().clear();
            GiftManager.getInstance().release();
        }
        if (buyRoomDialog != null && buyRoomDialog.isShowing()) {
            buyRoomDialog.dismiss();
        }
        if (levelFourContainer != null) {
            levelFourContainer.stopRoomIndexAnimation();
        }

        if (null != countDownHelper) {
            countDownHelper.stop();
            countDownHelper = null;
        }

        if (horizontalScrollMsg != null) {
            horizontalScrollMsg.cancelAnimations();
        }

        if (levelFourContainer != null) {
            levelFourContainer.releaseViews();
        }
        BackPackGuideManager.getInstance().reset();
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        if (isRegisteredBus) {
            BusProvider.getInstance().unregister(this);
        }
        super.onDestroyView();
        // QuestionListPresenter, PkSettingsFragment, GiftListFragment and PkMatchFragment keep
        // this state in static fields, so it is reset for the next room.
        QuestionListPresenter.resetTab();
        if (levelThreeContainer != null) {
            levelThreeContainer.destroy();
        }
        unregisterEventBus();

        RoomEventListener.getInstance().clear();
        PkSettingsFragment.savedPageDepth = 0;

        GiftListFragment.currentTabId = R.id.rb_normal_tab_title;
        PkMatchFragment.matchStatus = 0;
    }

    /**
     * 收到直播间信息改变通知，更新简介
     *
     * @param event 简介改变事件
     */
    public void onEventMainThread(final ModifyLiveDescEvent event) {
        // Event handler by name, called on the main thread. An empty introduction leaves the
        // stored one unchanged.
        if (!TextUtils.isEmpty(event.introduce)) {
            liveRoomInfo.setIntroduce(event.introduce);
        }
        Logger.d("tag", "ModifyLiveDescEvent");
    }

    /**
     * 问答 支付 成功
     *
     * @param event
     */
    public void onEventMainThread(final QuestionPaySuccessEvent event) {
        // Passes the paid question's id and status to the presenter.
        getPresenter().questionPaySuccess(event.questionId, event.status);
    }

    //收到通知 更新背景
    public void onEventMainThread(UpdateBgEvent updateBgEvent) {
        // Asks the presenter to reload the background.
        getPresenter().updateBg();

    }


    /**
     * The presenter will query the room again the next time it checks.
     */
    public void onEventMainThread(RefreshRoomEvent refreshRoomEvent) {
        getPresenter().setShouldQueryNewRoom(true);
    }


    @Override
    public void afterTextChanged(Editable s) {
        if (!isAdded()) {
            return;
        }

        int length = s.toString().length();
        if (length == 0) {
            // With an empty box the send button turns grey and stops handling clicks.
            inputTextView.setTextColor(getResources().getColor(R.color.gray_hint));
            inputTextView.setOnClickListener(null);
        } else {
            inputTextView.setTextColor(getResources().getColor(R.color.color_FF8383));
            inputTextView.setOnClickListener(this);
        }

        String text = s.toString().trim();
        if (currentTabId == R.id.rb_normal_tab_title) {
            // The trimmed text is what gets cut, so leading and trailing spaces are removed too.
            // For example, 305 chars become the first 300 of the trimmed string.
            if (s.toString().trim().length() > 300) {
                text = text.substring(0, 300);
                inputEditText.setText(text);
                inputEditText.setSelection(text.length());
            }
        } else if (currentTabId == R.id.rb_global_broadcast_title) {
            if (broadcastConfig != null) {
                // Until the config arrives, the limit of the tab used before (25 at first)
                // applies.
                maxInputLength = broadcastConfig.getBtextNum();
            }
            if (length > maxInputLength) {
                text = s.toString().substring(0, maxInputLength);
                inputEditText.setText(text);
                inputEditText.setSelection(text.length());
            }
            titleView.setText(String.format(getString(R.string.broadcast_edit_maxnum), length > maxInputLength ? maxInputLength : length, maxInputLength));
        } else if (currentTabId == R.id.rb_go_wall_title) {
            if (broadcastConfig != null) {
                maxInputLength = broadcastConfig.getWtextNum();
            }
            if (length > maxInputLength) {
                text = s.toString().substring(0, maxInputLength);
                inputEditText.setText(text);
                inputEditText.setSelection(text.length());
            }
            titleView.setText(String.format(getString(R.string.broadcast_edit_maxnum), length > maxInputLength ? maxInputLength : length, maxInputLength));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (currentTabId == R.id.rb_normal_tab_title) {
            emptyText = inputEditText.getText().toString();
        } else if (currentTabId == R.id.rb_global_broadcast_title) {
            broadcastInput = inputEditText.getText().toString();
        } else if (currentTabId == R.id.rb_go_wall_title) {
            goWallInput = inputEditText.getText().toString();
        }
        currentTabId = checkedId;
        if (checkedId == R.id.rb_normal_tab_title) {
            //普通按钮
            titleView.setVisibility(View.GONE);
            inputEditText.setHint(getString(R.string.live_tv_send_msg_hint));
            inputEditText.setText(emptyText);
            try {
                // Wrapped in try because a failed selection only leaves the cursor where it was.
                inputEditText.setSelection(emptyText.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            InputFilter[] filters = {new NewlineStripFilter()};
            inputEditText.setFilters(filters);
        } else if (checkedId == R.id.rb_global_broadcast_title) {
            //广播
            titleView.setVisibility(View.VISIBLE);
            if (broadcastConfig != null) {
                inputEditText.setHint(broadcastConfig.getBplaceHolder());
            }
            inputEditText.setText(broadcastInput);
            inputEditText.setSelection(broadcastInput.length());
            InputFilter[] filters = {new NewlineStripFilter(),new InputFilter.LengthFilter(maxInputLength)};
            inputEditText.setFilters(filters);
            HashMap<String,String> hashMap=new HashMap<>();
            hashMap.put("living_room",String.valueOf(liveRoomInfo.getRoomId()));
            AnalyticsManager.getInstance().builder("default", "click_guangbo").setCurrentPageId(((PageIdProvider) context).getUxaPageId()).setType("1").setExtraData(hashMap).send();
        } else if (checkedId == R.id.rb_go_wall_title) {
            //上墙
            titleView.setVisibility(View.VISIBLE);
            if (broadcastConfig != null) {
                inputEditText.setHint(broadcastConfig.getWplaceHoder());
            }
            inputEditText.setText(goWallInput);
            inputEditText.setSelection(goWallInput.length());
            InputFilter[] filters = {new NewlineStripFilter(),new InputFilter.LengthFilter(maxInputLength)};
            inputEditText.setFilters(filters);
            HashMap<String,String> hashMap=new HashMap<>();
            hashMap.put("living_room",String.valueOf(liveRoomInfo.getRoomId()));
            AnalyticsManager.getInstance().builder("default", "click_shangqiang").setCurrentPageId(((PageIdProvider) context).getUxaPageId()).setType("1").setExtraData(hashMap).send();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            ((LiveStreamingActivity) getActivity()).unRegisterFragmentTouchListener(this);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            ((LiveStreamingActivity) getActivity()).registerFragmentTouchListener(this);
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public boolean canShowGiftBanner() {
        return isLandscape;
    }

    @Override
    public ImageAndVideoFragment getImageListFragment() {
        return (ImageAndVideoFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("image_list_fragment");
    }

    @Override
    public void refreshLevelTwoPanel() {
        levelTwoContainer.showShortVideoWait();
    }

    @Override
    public void setMoreTipsVisible(boolean show) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showMoreTips(show);
        }
    }

    @Override
    public void setMicTipsHostVisible(boolean show) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showOrHideMicTipsHost(show);
        }
    }

    @Override
    public void setPicTipsHostVisible(boolean show) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showOrHidePicTipsHost(show);
        }
    }

    @Override
    public void setPicRedPointHostVisible(boolean show) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showOrHidePicRedPointHost(show);
        }
    }

    @Override
    public void setPicTipsViewerVisible(boolean show) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showOrHidePicTipsViewer(show);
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
            handler.postDelayed(new Runnable() {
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
            handler.postDelayed(new Runnable() {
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
        return uploadInfo;
    }

    @Override
    public void setUploadInfo(DataUploadInfo uploadInfo) {
        this.uploadInfo = uploadInfo;
    }

    /**
     * 通知进入聊天室失败
     */
    @Override
    public void showEnterChatRoomDialog() {
        // Offers to retry entering the room when the network is up. A retry calls enterRoom with
        // isReconnect true; exit closes the room. Any retry dialog already showing is dismissed
        // first. With no network only a toast is shown.
        Logger.debug(LOG_TAG, "showEnterChatRoomDialog");
        if (DensityUtils.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            dismissCurrentDialog();
            currentDialog = new CommonDialog(context);
            currentDialog.init()
                    .setMessage(ResourceUtils.getString(R.string.enter_av_room_again))
                    .setConfirmText(ResourceUtils.getString(R.string.common_again))
                    .setCancelText(ResourceUtils.getString(R.string.common_exit))
                    .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            // Retrying reads liveRoomInfo, so it must be set before this dialog
                            // can be confirmed.
                            enterRoom(liveRoomInfo.getLiveStartTime(), true);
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
        if ((null != currentDialog) && (currentDialog.isShowing())) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }


    /**
     * Opens the home page for a logged-in user when the app config is not enabled.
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
            // The dialog is built in a posted runnable on handler, so it runs on the thread that
            // created the fragment rather than on the caller's thread. Any previous dialog is
            // dismissed first, so only one currentDialog is tracked at a time.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideEnterAvDialog();
                    currentDialog = new CommonDialog(context);
                    currentDialog.init()
                            .setMessage(message)
                            .setConfirmTextRes(R.string.common_again).setCancelTextRes(R.string.common_exit)
                            .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View v) {
                                    getPresenter().enterAvRoom(liveRoomInfo.getRoomId(), isHost,
                                            liveRoomInfo.getPushFlow());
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
        // Offers to retry starting the live after the host's room could not be created. The
        // runnable checks that the fragment is still attached before building the dialog, and logs
        // any failure.
        Logger.debug(LOG_TAG, "showCreateLiveRoomDialog");
        if (DensityUtils.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideCreateLiveRoomDialog();
                        if (null == getContext() || !isAdded()) {
                            return;
                        }
                        currentDialog = new CommonDialog(context);
                        currentDialog.init()
                                .setMessage(ResourceUtils.getString(R.string.enter_av_room_again))
                                .setConfirmText(ResourceUtils.getString(R.string.common_again))
                                .setCancelText(ResourceUtils.getString(R.string.common_exit))
                                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick(View v) {
                                        getPresenter().startLiveNow();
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
        // Same layout as showEnterAvRoomFailed but shows msg; retry re-enters the AV room.
        Logger.debug(LOG_TAG, "showRetryHungupDialog");
        if (DensityUtils.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideRetryHungupDialog();
                    currentDialog = new CommonDialog(context);
                    currentDialog.init()
                            .setMessage(msg)
                            .setConfirmText(ResourceUtils.getString(R.string.common_again))
                            .setCancelText(ResourceUtils.getString(R.string.common_exit))
                            .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View v) {
                                    getPresenter().enterAvRoom(liveRoomInfo.getRoomId(), isHost,
                                            liveRoomInfo.getPushFlow());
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
        // Level three shows the delay and quality.
        levelThreeContainer.setNetworkDelayStatus(delay, quality);
    }

    @Override
    public void onNetworkDelayReset() {
        levelThreeContainer.setNetworkDelayStatus(-1, 0);
    }

    /**
     * Shows the host's bottom menu for a user. It offers add or remove manager depending on
     * isManager, the manager list, blacklisting (which opens its own confirm) and cancel. Each
     * action closes the menu.
     */
    public void showManagerMenu(final String operatingNickName, final long operatingUid, final boolean shouldMute,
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
                    getPresenter().removeManagerFromList(operatingUid, true);
                } else {
                    getPresenter().addManager(operatingUid, operatingNickName);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_managers_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().showRoomManagerList();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_add_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog(operatingNickName, operatingUid, dialog, isManager);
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

    /**
     * Slides the dialog up from the bottom. y is set to the screen height in pixels, with bottom
     * gravity. A dialog without a window is left as it is.
     */
    private void applyDialogWindowStyle(Dialog dialog) {
        Window w = dialog.getWindow();
        if (null != w) {
            w.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.x = 0;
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
        currentRoomState = newConfig.orientation;
        applyOrientation(newConfig.orientation);
        OperationRecommendManager.getInstance().setActiveProgressVisible(newConfig.orientation == Configuration
                .ORIENTATION_LANDSCAPE);
        BackPackGuideManager.getInstance().setState(newConfig.orientation);
    }

    @Override
    public void restoreOrientation() {
        if (!isAnimating) {
            if (isLandscape) {
                applyOrientation(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                applyOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Rebuilds the layout for an orientation. For func type 0, landscape moves level two's video
     * into videoContainer; portrait empties that container and sets level two back. Other rooms
     * move the SDK player: into bottomContainer in landscape, and into level one or two in
     * portrait, chosen by isClosing. Hosts and users on mic have their surface recreated in
     * func-type-0 rooms, and vertical swiping is off in landscape.
     */
    private void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isAdded()) {
                return;
            }
            ActivityOrientationUtils.applyLandscape(getActivity());
            // Zoom mode keeps the portrait levels as they are.
            if (!imgZoomable) {
                onRoomShowChanged(false);

            }
            applyWindowPadding(false);//横竖屏设置状态栏
            levelThreeContainer.setHostClearLayoutVisibility(false);
            levelFourContainer.attachLikesToLandscape(fullScreenGiftContainer);
            if (liveRoomInfo.getFuncType() == 0) {
                isAnimating = true;
                // Only done when both the holder and a video exist; otherwise the room stays in
                // landscape with no video moved.
                if (videoContainer != null && levelTwoContainer.getVideoView() != null) {
                    levelTwoContainer.setLandscape(true);
                    View videoView = levelTwoContainer.getVideoView();
                    if (videoView.getParent() != null) {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    }
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoView);
                    // Host and on-mic video is drawn by the engine, so the layout is refreshed and
                    // the surface rebuilt. Other viewers only switch level two to its landscape
                    // look.
                    if (isHost || getPresenter().isMySelfOnMic()) {
                        RoomPicManager.getInstance().refreshLayout();
                        //更新视频布局后重建surfaceView
                        LiveSdkDelegate.getInstance().recreateSurfaceViewToEngin();
                    } else {
                        levelTwoContainer.setVideoContainerLandNormal();
                    }
                    videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                            .LayoutParams.MATCH_PARENT));
                    videoContainer.setVisibility(View.VISIBLE);
                }
            } else {
                isLandscape = true;
                videoView = LiveSdkDelegate.getInstance().getUxVideoView();
                // Only viewers move the player; a host keeps theirs.
                if (!isHost) {
                    if (videoView != null) {
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        }
                        // Func type 7 uses a 1:1 aspect ratio.
                        if (liveRoomInfo != null && liveRoomInfo.getFuncType() == 7) {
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

            // Func-type-0 portrait: the landscape holder is emptied and the short video moves back
            // to level two before the engine surface is rebuilt.
            if (liveRoomInfo.getFuncType() == 0) {
                isAnimating = false;
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                levelTwoContainer.moveShortVideoToPort();
                levelTwoContainer.setLandscape(false);

                if (isHost || getPresenter().isMySelfOnMic()) {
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
                        if (playerListener == null) {
                            playerListener = new UXVideoView.VideoSizeCallback() {
                                @Override
                                public void onVideoSizeChanged(int w, int h) {
                                    RoomFragment.this.updateVideoSize(h, w);
                                }
                            };
                        }
                        videoView.setVideoSizeCallback(playerListener);
                        // A video wider than tall goes to level one with the last size; a portrait
                        // video goes to level two.
                        if (isClosing) {
                            levelTwoContainer.setVideoView(videoView);
                            levelTwoContainer.notifyVideoPlay();
                        } else {
                            levelOneContainer.setVideoViewWithSize(videoView, pendingRetryCount, currentMode);
                        }
                        updateVideoVisibility(true);
                        if (liveRoomInfo != null && liveRoomInfo.getFuncType() == 7) {
                            videoView.setAspectRatio(1);
                        } else {
                            videoView.setDefaultAspectRatio();
                        }
                    }
                }
                // Func type 7 does not rotate back automatically; other rooms listen again.
                if (liveRoomInfo != null && liveRoomInfo.getFuncType() != 7) {
                    enableOrientationListener();
                }
            }
            setVerticalScrollEnabled(true);
        }
    }

    @Override
    public void hideGiftBanner() {
        isRequestingOrientation = true;
        disableOrientationListener();
        if (isAdded() && null != getActivity()) {
            if (isLandscape) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                restorePortraitState();
                if (levelFourContainer != null) {
                    levelFourContainer.refreshRedPacketEntrance();
                }

                resetChatContainer();
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                enterLandscapeState();
                restoreChatList();
            }
        }
    }

    /**
     * Turns the screen to the side the sensor reported. The argument is an ActivityInfo constant:
     * the listener passes 1 for portrait and 0 for landscape. Nothing happens when already on that
     * side, while recording the screen, or while the red-packet share fragment is open. Open
     * panels are closed first.
     */
    private void handleOrientationChange(int orientation) {
        if (isLandscape && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        if (!isLandscape && orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return;
        }
        if (getPresenter().isInRecodScreen()) {
            return;
        }
        if (findFragmentByTag("RedPacketShareFragment") != null) {
            return;
        }
        if (isAdded() && null != getActivity()) {
            releaseRoomPanels();
            if (isLandscape) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                restorePortraitState();
                resetChatContainer();
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                enterLandscapeState();
                restoreChatList();
            }
        }
    }

    /**
     * Closes the gift, mic, question, bottom-bar and bit-rate panels, the private-message dialogs,
     * the user card and level three's popups, so none of them survive the rotation.
     */
    private void releaseRoomPanels() {
        showFragmentByTag("send_gift");
        showFragmentByTag("request_mic_list");
        showFragmentByTag("question_list");
        showFragmentByTag("bottom_bar");
        showFragmentByTag("multirate_select");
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

    /**
     * Places the video by its shape. With width 720 and height 1280 the ratio 0.5625 is below 1,
     * so in portrait the player goes to level two, except for func type 7 and mobile video lives.
     * With 1280 by 720 the ratio is 1.78, so level one lays it out with that size and the
     * orientation listener stops. Zero or negative sizes are ignored.
     */
    @Override
    public void updateVideoSize(int width, int height) {
        if (videoView == null) {
            return;
        }
        if (height > 0 && width > 0) {
            isClosing = ((width * 1f) / height) < 1;
            levelThreeContainer.configChatListMarginTop(isClosing);
            pendingRetryCount = width;
            currentMode = height;
            if (isClosing) {
                if (!isLandscape) {
                    DataLiveRoomInfo data = getPresenter().getDataLiveRoomInfo();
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
                levelThreeContainer.setChatListTopLocation();
                levelOneContainer.setVideoViewWithSize(videoView, width, height);
                if (orientationListener != null) {
                    orientationListener.disable();
                }
            }
        }
    }

    /**
     * Hiding is skipped in landscape. Showing always applies in landscape, while in portrait it
     * still respects isVideoHidden.
     */
    private void updateVideoVisibility(boolean needVisible) {
        if (videoView == null) {
            return;
        }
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
     * In portrait the content view is padded by the status bar height; landscape removes the
     * padding. Other activities are left unchanged.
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

    @Override
    public void postMainEvent() {
        EventBus.getDefault().post(new MainPageEvent());
    }

    @Subscribe
    public void onEventMainThread(MinimizeEvent event) {
        closeRoom();
    }

    /**
     * Creates the sensor listener; it is not enabled here. Readings above 350 or between 0 and 10
     * exclusive count as portrait; 260 to 280 or 80 to 100, exclusive, count as landscape.
     * Anything else is ignored, e.g. 45 does nothing and 95 means landscape. After a request from
     * code, readings are skipped until one matches the requested side, which clears the flag.
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation > 350 || (orientation > 0 && orientation < 10)) { //处理竖屏
                    if (isRequestingOrientation) {
                        if (!isLandscape) {
                            isRequestingOrientation = false;
                        }
                        return;
                    }
                    handleOrientationChange(1);
                } else if (orientation > 260 && orientation < 280 || orientation > 80 && orientation < 100) {//处理横屏
                    if (isRequestingOrientation) {
                        if (isLandscape) {
                            isRequestingOrientation = false;
                        }
                        return;
                    }
                    handleOrientationChange(0);
                }

            }
        };
    }

    /**
     * Builds a chat bubble line: a grade icon, then "name：content" in grey up to the colon.
     * Content over 40 chars is cut to 39 plus "...". The 6-char "bitmap" placeholder is covered by
     * the icon span. For name "Ann" the grey span runs from 0 to 12: 6 for the placeholder, 2
     * spaces, 3 for the name and 1 for the colon. If anything throws, the partly built text, or
     * null, is returned.
     */
    private SpannableStringBuilder buildBubbleText(LiveChatMessage liveChatMessage) {
        String content = liveChatMessage.content;
        SpannableStringBuilder ssb = null;
        try {
            if (!TextUtils.isEmpty(content) && content.length() > 40) {
                content = content.substring(0, 39) + "...";
            }
            if (liveChatMessage.name == null) {
                liveChatMessage.name = "";
            }
            content = liveChatMessage.name + "：" + content;
            //设置背景图片
            ssb = new SpannableStringBuilder("bitmap");
            final int gradeChatHeadRes = GradeHelper.getInstance().getChatHeadRes(AppContextHolder.getInstance().getContext(), liveChatMessage.uid);
            Context context = AppContextHolder.getInstance().getContext();
            Drawable d = context.getResources().getDrawable(gradeChatHeadRes);
            d.setBounds(DensityUtils.dip2px(context, 8), 0, DensityUtils.dip2px(context, 23), DensityUtils.dip2px(context, 19));
            CenterImageSpan span = new CenterImageSpan(d);
            ssb.setSpan(span, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append("  " + content);
            ssb.append("  ");
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#C7C7C7")), 0, 6 + liveChatMessage.name.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssb;
    }


    private void resetChatContainer() {
        // Gives the chat list back to its portrait place.
        levelThreeContainer.resetChatContainer();
    }


    /**
     * Moves the chat list into the landscape holder and restores the last shown or hidden choice,
     * shown by default.
     */
    private void restoreChatList() {
        levelThreeContainer.changeChat(chatContainer);
        boolean preIsShow = (boolean) SpUtils.get(getContext(), "PrefsIsShowLandChatList", true);
        setChatListVisible(preIsShow);
    }

    /**
     * Shows or hides the landscape chat list and updates the toggle icon. The state is kept in the
     * toggle's tag and in a preference, so the next landscape entry starts the same way.
     */
    private void setChatListVisible(boolean isVisible) {
        if (isVisible) {//show chatlist
            //to close chatList
            bgImageView.setImageResource(R.drawable.bottom_ctrl_empty_n);
            if (chatListContainer != null) {
                chatListContainer.setVisibility(View.VISIBLE);
            }
        } else {
            bgImageView.setImageResource(R.drawable.bottom_ctrl_empty2_n);
            if (chatListContainer != null) {
                chatListContainer.setVisibility(View.INVISIBLE);
            }
        }
        levelThreeContainer.upadtaChatContainerVisable(isVisible);
        bgImageView.setTag(isVisible);
        SpUtils.put(getContext(), "PrefsIsShowLandChatList", isVisible);
    }

    /**
     * Safe to call when the listener was never created.
     */
    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    private void enableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    public void updateVideoLayout(boolean vertical) {
        levelTwoContainer.setVerticalMode(vertical);
        if (vertical) {
            if (isLandscape) {
                levelTwoContainer.setLandVideoContainerVerticalParams();
            } else {
                levelTwoContainer.setPortVideoContainerVerticalParams();
            }
        } else {
            if (!isLandscape) {
                levelTwoContainer.setVideoContainerNormalParams();
            }
        }
    }

    @Override
    public void setOpponentSpeaking(boolean speaking) {
        if (levelTwoContainer != null) {
            levelTwoContainer.updateOpponentSpeaking(speaking);
        }
    }

    @Override
    public void showPkInvitation(DataLogin opponent, long weight, String inviteInfo) {
        if (isAnimating) {
            return;
        }
        PkInvitationDialog dialog = new PkInvitationDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.bindInvitation(opponent, weight, inviteInfo);
        dialog.setListener(new PkInvitationDialog.OnAcceptListener() {
            @Override
            public void onAccept() {
                if (getPresenter() != null) {
                    isBroadcastEnabled = false;
                    showFragmentByTag("PkSettingsFragment");
                    getPresenter().getMemberDetailInfo();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void showVoiceConnectInvitation(DataLogin opponent, long weight) {
        if (isAnimating) {
            return;
        }
        showFragmentByTag("Android_WaitVoiceConnectFragment");
        VoiceConnectDialog dialog = new VoiceConnectDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.bindInvitation(opponent, weight);
        dialog.setListener(new VoiceConnectDialog.OnAcceptListener() {
            @Override
            public void onAccept() {
                if (getPresenter() != null) {
                    isWallEnabled = true;
                    showFragmentByTag("Android_VoiceConnectFragment");
                    getPresenter().getMemberDetailInfo();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void registerFloatingListener() {
        RoomEventListener.getInstance().addListener(this);
    }

    @Override
    public void hideVideoControls() {
        levelTwoContainer.resendCurrentMessage();
    }

    private void unregisterEventBus() {
        RoomEventListener.getInstance().removeListener(this);
    }


    @Override
    public void onPkCancelled() {
        isBroadcastEnabled = false;
        if (getPresenter() != null) {
            showFragmentByTag("PkSettingsFragment");
        }
    }

    /**
     * Resets the PK state and, unless destroyed or isWallEnabled is set, shows the no-response
     * toast for the saved pattern: value "1" gets the first text and other values the second. An
     * empty saved setting parses to null with Gson, so no toast is shown. The no-response is then
     * reported, and member details refresh whether the report succeeds or fails.
     */
    @Override
    //双方pk匹配结束后无任何一方应答之后，系统自动取消pk
    public void onPkNoResponse(long hostId) {
        //主播匹配无回应
        isBroadcastEnabled = false;
        if (levelTwoContainer != null) {
            levelTwoContainer.setLastPkRoomState(0);
        }
        String intPkId = (String) SpUtils.get(context, "PrefsPkSettings", "");
        DataPkSettings settings = new Gson().fromJson(intPkId, DataPkSettings.class);
        if (settings != null) {
            if (isDestoryed() || isWallEnabled) {

            } else {
                DataPkSettings.PatternEntity selectedPattern = settings.getSelectedPattern();
                if (selectedPattern != null) {
                    if ("1".equals(selectedPattern.getValue())) {
                        ToastUtils.show(ResourceUtils.getString(R.string.pk_establish_no_reponse_1));
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.pk_establish_no_reponse_2));
                    }
                }
            }
        }

        isWallEnabled = false;
        NetworkManager.getInstance().reportPkNoResponse(hostId, ANDROID_TAG, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                if (getPresenter() != null) {
                    getPresenter().getMemberDetailInfo();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getPresenter() != null) {
                    getPresenter().getMemberDetailInfo();
                }
            }
        });
    }

    @Override
    public void onPkStarted(boolean sendReceiveG) {
        isBroadcastEnabled = true;
        isWallEnabled = sendReceiveG;
        if (levelTwoContainer != null) {
            levelTwoContainer.setLastPkRoomState(1);
        }
    }

    @Override
    public void onInvitationRefused(long hostId, boolean singlePk) {
        isBroadcastEnabled = false;
        isWallEnabled = false;
        if (levelTwoContainer != null) {
            levelTwoContainer.setLastPkRoomState(0);
        }
        if (singlePk) {
            ToastUtils.show(ResourceUtils.getString(R.string.invitation_be_refused));
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.pk_establish_refuse));
        }
    }

    @Override
    public void setOpponentSpeakers(List<String> speakers) {
        if (levelTwoContainer != null) {
            levelTwoContainer.updateOpponentSpeakers(speakers);
        }
    }

    @Override
    public void onPlayerSetup() {
        if (liveRoomInfo == null) {
            return;
        }
        resetVideoState();
        showCtrlHideSendArea();

        //虚拟
        if (liveRoomInfo.getFuncType() == 7 && null != virtualLiveView) {
            virtualLiveView.takePhoto(new VirtualLiveView.PhotoCallback() {
                @Override
                public void onSuccess() {
                    showLiveRoomDialog();
                }

                @Override
                public void onFailure() {
                    showLiveRoomDialog();
                }
            });
            return;
        }

        //视频直播
        if (liveRoomInfo.getFuncType() == 0 && videoContainer.getVisibility() != View.VISIBLE) {
            showLiveRoomDialog();
            return;
        }

        UXVideoView uxVideoView = LiveSdkDelegate.getInstance().getUxVideoView();
        if (uxVideoView != null && uxVideoView.getParent() != null && ((View) uxVideoView.getParent()).getVisibility() != View.GONE &&
                uxVideoView.getVisibility() == View.VISIBLE) {

            uxVideoView.setVideoShot2backgroundListener(new UXVideoView.VideoShotBackgroundListener() {
                @Override
                public void onBackgroundShot() {
                    showLiveRoomDialog();
                }
            });

        } else {
            showLiveRoomDialog();
        }


    }

    @Override
    public void onHeadsetConnectedChanged(boolean isHeadsetOn) {
        isHeadsetConnected = isHeadsetOn;
    }

    @Override
    public void onResumeHeadset() {
        if (headsetPlugReceiver == null) {
            registerHeadsetReceiver();
        }
    }

    /**
     * Shows the share dialog, built once and then reused. On a tablet in a landscape room,
     * rotation is disabled while it shows and enabled again on dismiss. The dismiss listener keeps
     * the tablet decision of the first call.
     */
    private void showLiveRoomDialog() {
        if (getActivity() == null) {
            return;
        }

        boolean isTablet = DensityUtils.isTablet(AppContextHolder.getInstance().getContext());

        final boolean landscapeAtDismiss;
        if (isTablet && liveRoomInfo != null && isLandscapeSupported()) {
            landscapeAtDismiss = true;
        } else {
            landscapeAtDismiss = false;
        }


        if (dialog == null) {
            dialog = ServiceHub.getInstance().getShareService().createShareDialog(getActivity(), liveRoomInfo, hashCode(), getDialogMode(), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (landscapeAtDismiss) {
                        enableOrientationListener();
                    }
                }
            });
        }
        if (dialog != null) {
            dialog.show();
        }


        if (landscapeAtDismiss) {
            disableOrientationListener();
        }
    }


    /**
     * Opens the bit-rate picker. A choice shows the waiting dialog, restarts playback, and sets
     * the label when the choice is non-empty.
     */
    private void showMultiRateSelect() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("multirate_select");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        VideoMultiRateSelectFragment fragment = VideoMultiRateSelectFragment.newInstance(liveRoomInfo.getMutiRatePlayUrlResp());
        fragment.setListener(new VideoMultiRateSelectFragment.OnRateSelectedListener() {
            @Override
            public void onRateSelected(String tab) {
                showWaitingDialog();

                LiveSdkDelegate sdk = LiveSdkDelegate.getInstance();
                sdk.startPlayAgain();
                if (!TextUtils.isEmpty(tab)) {
                    landMultiRateView.setText(tab);
                }
            }
        });

        fragmentTransaction.add(fragment, "multirate_select");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The first connect event opens the headset monitor and tells the user; later connects are
     * ignored until a disconnect closes it.
     */
    public void onEventMainThread(HeadsetStateEvent event) {

        if (event != null && isAdded() && event.isConnected() && !headsetMonitorOn) {
            //设备插入
            getPresenter().openHeadSetMonitor();
            ToastUtils.show(ResourceUtils.getString(R.string.musical_sound_effect_is_open));
            headsetMonitorOn = true;
        } else if (event != null && isAdded() && !event.isConnected()) {
            //设备拔除
            headsetMonitorOn = false;
            getPresenter().CloseHeadSetMonitor();
        }
    }


    /**
     * Only follow changes for this room's host update the follow button, the attention float and
     * the landscape follow icon.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        if (liveRoomInfo != null && liveRoomInfo.getUid() == event.getUid()) {
            levelThreeContainer.initFollowBtnStatus(event.isFollowed());
            levelFourContainer.delayHideAttentionFloat(event.isFollowed());
            if (event.isFollowed()) {
                focusView.setVisibility(View.INVISIBLE);
            } else {
                focusView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onFollowChanged(boolean isFollow) {
        levelThreeContainer.initFollowBtnStatus(isFollow);
        if (isFollow) {
            levelTwoContainer.setReservationVisibility(View.GONE);
            focusView.setVisibility(View.INVISIBLE);
        } else {
            levelTwoContainer.setReservationVisibility(View.VISIBLE);
            focusView.setVisibility(View.VISIBLE);
            levelFourContainer.scheduleAttentionFloat();
        }
    }

    @Override
    public void onFollowSuccess() {
        levelThreeContainer.onFollowSuccess();
        levelTwoContainer.hideReservation();
        levelFourContainer.delayHideAttentionFloat(true);
    }

    @Override
    public boolean isFollowed() {
        return levelThreeContainer.getBtnFollowStatus();
    }

    @Override
    public void setImgZoomable(boolean imgZoomable) {
        this.imgZoomable = imgZoomable;
        if (!isHost) {
            levelOneContainer.setDisplayImgZoomable(imgZoomable);
        }

    }

    @Override
    public void onCloseRoomClick() {
        StatisticsUtils.onEvent(getContext(), "click_liveroom_closeroom");

        if ((levelTwoContainer != null && levelTwoContainer.isPkMatching()) || PkMatchFragment.matchStatus == 1) {
            if (pkPattern == 3) {
                ToastUtils.show(ResourceUtils.getString(R.string.hang_up_live_pk_first));
            } else if (pkPattern == 4) {
                ToastUtils.show(ResourceUtils.getString(R.string.hang_up_live_voice_connect_first));
            }
        } else {
            getPresenter().onClickClose();
        }
    }

    @Override
    public boolean isVoiceConnectActive() {
        if (levelTwoContainer != null && levelTwoContainer.isPkMatching() && pkPattern == 4) {
            return true;
        }

        return false;
    }

    @Override
    public void onBannerAnimationEnd() {
        horizontalScrollMsg.setVisibility(View.GONE);
        getPresenter().showNextBigGiftMsg();
    }

    @Override
    public void onWholeGiftClick() {
        StatisticsUtils.onEvent(getContext(), "click_liveroom_gift_banner");

        if (isHost || getPresenter().isMySelfOnMic()
                || LiveRoomPresenter.isInRequest() || getPresenter().isInRecodScreen()) {
            return;
        }

        if (canShowGiftBanner()) {
            hideGiftBanner();
        }

        Object tag = horizontalScrollMsg.getTag();
        if (tag == null) {
            return;
        }
        long mTargetId = 0;
        // Matching uses the exact class, so subclasses of these beans fall through with id 0.
        if (tag.getClass() == BigGiftBannerBean.class) {
            BigGiftBannerBean bigGiftBannerBean = (BigGiftBannerBean) tag;
            mTargetId = bigGiftBannerBean.getSkipRoomId();
            Logger.log(LOG_TAG, "onWholeGiftClick bigGiftBannerBean: " + bigGiftBannerBean);

        } else if (tag.getClass() == DataBackpackCompoundGift.class) {
            DataBackpackCompoundGift backpackCompoundGift = (DataBackpackCompoundGift) tag;
            mTargetId = backpackCompoundGift.getSourceRoomId();
            Logger.log(LOG_TAG, "onWholeGiftClick backpackCompoundGift: " + backpackCompoundGift);

        } else if (tag.getClass() == DataGlobalBroadcast.class) {
            mTargetId = ((DataGlobalBroadcast) tag).getSourceRoomId();
        } else if (tag.getClass() == DataCommonMsgBean.class) {
            DataCommonMsgBean commonMsgBean = (DataCommonMsgBean) tag;
            if (!TextUtils.isEmpty(commonMsgBean.getSchemaURL())) {
                SchemeJumpUtil.openUrl(getContext(), commonMsgBean.getSchemaURL());
            }
            return;

        }
        if (mTargetId == liveRoomInfo.getRoomId()) {
            return;
        }
        GiftController.getInstance().recordClickedBanner(tag);
        getPresenter().queryRoomInfo(mTargetId);
    }


    @Override
    public void updateHostDb() {
        levelThreeContainer.updateHostDB(isLiving);
    }

    @Override
    public void showCloseRoomDialog() {
        boolean isBroadCasting = liveRoomInfo != null && liveRoomInfo.getStatus() == 4;
        if (isBroadCasting) {
            if (bottomDialog == null) {
                bottomDialog = new CommonDialog(getContext());
                bottomDialog.setTitleText(ResourceUtils.getString(R.string.close_live_room));
                bottomDialog.setMessageText(ResourceUtils.getString(R.string.close_live_room_msg));
                bottomDialog.setCancelText(ResourceUtils.getString(R.string.close_room));
                bottomDialog.setTitleVisibility(View.VISIBLE);
                bottomDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View cancelButton) {
                        bottomDialog.dismiss();
                        // the host's room closes once the live is ended (hostEndLive), then the
                        // end page shows
                        getPresenter().hostEndLive(true);
                        // getUI returns this fragment, so the click is reported whenever the
                        // dialog is used.
                        if (getUI() != null) {
                            //退出直播间点击量
                            HashMap<String, String> quitLiveRoomMap = new HashMap<>();
                            quitLiveRoomMap.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                            AnalyticsManager.getInstance()
                                    .builder("default", "click_live_room_quit")
                                    .setType("1").setCurrentPage("live_room_living")
                                    .setExtras(quitLiveRoomMap)
                                    .report();
                        }
                        lastActionTimeMillis = System.currentTimeMillis();
                        if (lastActionTimeMillis - enterTimeMillis > 120000) {
                            ServiceHub.getInstance().getCommonService()
                                    .recordWatchTime(LIVE_TYPE, getRoomInfo().getRoomId(), getRoomInfo().getTitle(),
                                            (lastActionTimeMillis - enterTimeMillis) / 60000);
                        }
                        //发送房间退出事件
                        EventBus.getDefault().post(new RoomExitEvent());
                    }
                });
                bottomDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View confirmButton) {
                        bottomDialog.dismiss();
                        getPresenter().viewerClickCloseAction();
                        if (getUI() != null) {
                            HashMap<String, String> minClickMap = new HashMap<>();
                            minClickMap.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                            AnalyticsManager.getInstance()
                                    .builder("consume", "click_live_room_minimize")
                                    .setType("1").setCurrentPage("live_room_living")
                                    .setExtras(minClickMap)
                                    .report();
                        }
                        finishActivity(true);
                    }
                });
                bottomDialog.setConfirmText(ResourceUtils.getString(R.string.min));
            }
            bottomDialog.show();
        } else {
            RoomFragment.this.getPresenter().viewerClickCloseAction();
            RoomFragment.this.closeRoom();
        }

    }

    /**
     * 麦上主播正在发言
     *
     * @param isSpeaking 是否正在发言
     */
    @Override
    public void setHostSpeakingOnMic(boolean isSpeaking) {
        // Tells level three whether the host on mic is speaking.
        if (levelThreeContainer != null) {
            levelThreeContainer.setmHostIsSpeakingOnMic(isSpeaking);
        }
    }

    @Override
    public boolean isLivePreviewShowing() {
        return levelTwoContainer.isMicMode();
    }

    /**
     * 等级特权
     */
    @Override
    public void openUrl(String base_url, String accountId) {
        // Opens the level privilege dialog for the account.
        LevelPrivilegeUtils.showLevelPrivilegeDialog(getContext(), base_url, accountId);
    }

    @Override
    public void clearBackground() {
        levelOneContainer.setBgImg(null);
    }

    /**
     * 刷新麦位信息，如炫钻领取状态
     */
    @Override
    public void updateMicList(List<DataWriteMicInfo> micInfos) {
        // Refreshes the diamond state of each mic seat.
        levelTwoContainer.updateMicDiamonds(micInfos);
    }

    @Override
    public void showManagerLimitDialog(long hostUid, long managerUid) {
        if (hangUpDialog == null) {
            hangUpDialog = new CommonDialog(getContext());
        }
        hangUpDialog.hideTitle();
        hangUpDialog.setMessageText(ResourceUtils.getString(R.string.normal_managers_limit_dialog_msg));
        hangUpDialog.setConfirmText(ResourceUtils.getString(R.string.normal_managers_limit_dialog_confirm_btn));
        hangUpDialog.setCancelText(ResourceUtils.getString(R.string.cancel));
        hangUpDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View confirmButton) {
                if (managerUid > 0) {
                    getPresenter().sendCustomMessageC2C( "" + managerUid, LiveRoomFactory.createManagerLimitMsg(hostUid));
                    if (hangUpDialog != null) {
                        hangUpDialog.dismiss();
                    }
                }
            }
        });
        hangUpDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View cancelButton) {
                if (hangUpDialog != null) {
                    hangUpDialog.dismiss();
                }
            }
        });
        hangUpDialog.show();

    }

    @Override
    public void showVipManagerDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (confirmDialog == null) {
                    confirmDialog = new CommonDialog(getContext());
                }
                confirmDialog.hideTitle();
                confirmDialog.setMessageText(ResourceUtils.getString(R.string.user_handle_vip_to_manager_dialog_msg));
                confirmDialog.setConfirmText(ResourceUtils.getString(R.string.confirm_buy_vip_dialog));
                confirmDialog.setCancelText(ResourceUtils.getString(R.string.cancel));
                confirmDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View confirmButton) {
                        String url = DeepLinkBuilder.buildVipRechargeUrl();
                        SchemeJumpUtil.openUrl(getContext(), url);
                        if (confirmDialog != null) {
                            confirmDialog.dismiss();
                        }
                    }
                });
                confirmDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View cancelButton) {
                        if (confirmDialog != null) {
                            confirmDialog.dismiss();
                        }
                    }
                });
                confirmDialog.show();
            }
        });

    }

    /**
     * 收到办理会员成功event
     */
    @Subscribe
    public void onEventMainThread(GuardGroupJoinedEvent event) {
        // After joining the guard group, the user's manager status in this room is checked again.
        Logger.debug(LOG_TAG, "onEventMainThread: 收到办理会员成功的event，开始查询用户是否是当前直播间的房管");
        //再次调用接口查询用户是否是当前直播间的房管
        getPresenter().checkIsRoomManager(getRoomInfo().getRoomId(), getRoomInfo().getUid(), ServiceHub.getInstance().getAccountService().getUid());
    }

    @Override
    public void openSendRedPacket(long hostUid) {
        if (isLandscape) {//横屏直接隐藏banner
            hideGiftBanner();
        }
        SendRedPacketActivity.start(getActivity(), hostUid);
    }

    @Override
    public void updateUnreadMsg(UnReadMsg msg, String physicalId) {
        if (msg != null && levelThreeContainer != null) {
            levelThreeContainer.setPerMsgUnReadNum(msg.getPersonalMsgCount());
        }
    }

    @Override
    public void markOnePersonalMsgUnread() {
        if (null != levelThreeContainer) {
            levelThreeContainer.setPerMsgUnReadNum(1);
        }
    }

    /**
     * 接受到成员聊天信息，更新个人聊天数量
     */
    @Override
    public void onChatMsgReceived(DataChatMsgContent individualChatContent, String physicalId) {
        // Posts ChatMsgReceivedEvent so other screens can update counts.
        EventBus.getDefault().post(new ChatMsgReceivedEvent());

    }

    public void onEventMainThread(PersonalMsgReadEvent event) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setPerMsgUnReadNum(-1);
        }
    }

    /**
     * 打开个人资料
     */
    @Override
    public void openUserProfile(long loginBean, String from) {
        // Opens the profile through the chat service with this screen's source tag.
        ServiceHub.getInstance().getChatService().openUserProfile(getActivity(), ANDROID_TAG, loginBean, from);
    }

    /**
     * 主播信息更新
     */
    @Override
    public void refreshHostInfo() {
        // Level three redraws the host info.
        levelThreeContainer.updateHostInfoView();
    }

    @Override
    public void setRoomType(int micStatusMode) {
        micStatus = micStatusMode;
    }

    @Override
    public void joinGuard() {
        if (getContext() != null) {
            ServiceHub.getInstance().getFrameworkService().openGuardGroup(getContext(), getRoomInfo());
            AnalyticsManager.getInstance()
                    .builder("consume", "click_guide_join_guard")
                    .setCurrentPage(getCurrentPageId())
                    .setType("1")
                    .report();
        }
    }

    /**
     * 更新守护团，同时修改登陆信息的守护团信息
     */
    @Override
    public void updateGuardGroup(final int styleId, final String groupName) {
        // Updates the group name on the UI thread and copies it, with the style, into the login
        // info. An empty name is ignored.
        if (!TextUtils.isEmpty(groupName) && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    levelThreeContainer.updateGuardGroupName(styleId, groupName);
                    DataLogin loginBean = ServiceHub.getInstance().getAccountService().getLoginInfo();
                    if (loginBean == null) {
                        return;
                    }
                    loginBean.setFansGroupName(groupName);
                    loginBean.setStyleId(styleId);
                }
            });
        }
    }

    /**
     * 更新粉丝团，同时修改登陆信息的粉丝团信息
     */
    @Override
    public void updateFansGroupInfo(boolean czFansGroup, String groupName, int styleId, int guardLevel) {
        // Updates the group name and copies the group fields into the login info when one exists.
        levelThreeContainer.updateGuardGroupName(styleId, groupName);
        DataLogin loginBean = ServiceHub.getInstance().getAccountService().getLoginInfo();
        if (loginBean == null) {
            return;
        }
        loginBean.setFansGroupName(groupName);
        loginBean.setBuyFansGroup(czFansGroup);
        loginBean.setStyleId(styleId);
        loginBean.setGuardLevel(guardLevel);
    }

    public void onImagePicked(Uri imagePath) {
        //在纯音频模式下 才能上传图片
        if (micStatus == 7) {
            // The URI is turned into a file and uploaded as a user picture only when that file
            // exists; a bad URI is logged.
            try {
                final File file = new File(new URI(imagePath.toString()));
                if (UrlUtils.isFileExist(file.getPath())) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(file.getPath());
                    uploadPictures(paths, true);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getMicStatus() {
        return micStatus;
    }

    @Override
    public void onPkClick(int vsType) {
        // A PK button opens its menu and starts listening for floating room events.
        onPkMenuSelected(vsType);
        registerFloatingListener();
    }

    @Override
    public void onFinishPkClick() {
        // Asks level two to end the PK.
        if (null != levelTwoContainer) {
            levelTwoContainer.endPkClick();
        }
    }

    @Override
    public String getCurrentBgUrl() {
        // Current background URL from level one.
        return levelOneContainer.getCurrentBgUrl();
    }

    @Override
    public DataRoomPkResp getLastRoomPkInfo() {
        // Last PK info from level two, or null before it exists.
        return levelTwoContainer != null ? levelTwoContainer.getlastRoomPkInfo() : null;
    }

    @Override
    public void setFinishPkVisible(int vsState, boolean isFollowPk) {
        levelThreeContainer.setBtnFinishPkVisibility(vsState, isFollowPk);
    }

    @Override
    public void dismissBottomBar() {
        levelThreeContainer.setBottomCtrlBarFragmentDisMiss();
    }

    @Override
    public boolean isRoomReady() {
        return imgZoomable;
    }

    @Override
    public int getRoomMode() {
        return isBroadcastEnabled ? 1 : 0;
    }

    @Override
    public boolean isRoomStarted() {
        return isWallEnabled;
    }

    @Override
    public int getRoomSubType() {
        return pkPattern;
    }

    @Override
    public void showPreviewAsLiveMode() {
        Logger.debug(LOG_TAG,"hideLivePreviewView2LiveModeView");
        if (levelTwoContainer != null) {
            levelTwoContainer.removePreviewView();
            levelTwoContainer.removeRestView();
            levelOneContainer.resetBg();
        }
    }

    @Override
    public void setBgEffect(int effectId) {
        // Level one shows the chosen background effect.
        levelOneContainer.setBgEffect(effectId);
    }

    /**
     * 选中特效
     */
    @Override
    public void onEffectSelected(int fxId) {
        // Saves the effect id so onRoomInfoLoaded and switching rooms can restore it, then applies
        // it and asks level two to resend its message.
        if (getContext() != null) {
            SpUtils.put(getContext(),
                    "last_select_live_effect_id", fxId);
        }
        if (levelOneContainer != null) {
            levelOneContainer.setEffect(fxId);
        }
        if (levelTwoContainer != null) {
            levelTwoContainer.resendMessage();
        }
    }

    /**
     * 更新麦位禁言信息
     */
    @Override
    public void updateMuteList(List<DataMicMuteInfo> micMuteInfos) {
        // Passes each mic seat's mute info to level two.
        if (null != levelTwoContainer) {
            levelTwoContainer.updateMicMuteList(micMuteInfos);
        }
    }

    @Override
    public void updateMicInfoList(List<DataWriteMicInfo> micInfos) {
        if (null != levelTwoContainer) {
            // Passes mic seat statuses to level two.
            levelTwoContainer.updateMicStatuses(micInfos);
        }
    }

    /**
     * 刷新底部连麦状态
     */
    @Override
    public void updateBottomMicStatus(boolean is2) {
        // Level three shows the bottom mic state.
        if (null != levelThreeContainer) {
            levelThreeContainer.updateBottomMicStatus(is2);
        }
    }

    /**
     * 场景恢复到主播房间默认背景
     */
    @Override
    public void resetBackground() {
        // Level one goes back to its default background.
        levelOneContainer.resetBg();
    }

    @Override
    public void setDisplayImg(String url) {
        // Level one shows the display image.
        levelOneContainer.setDisplayImg(url);
    }

    /**
     * 设置场景背景
     */
    @Override
    public void setBgImage(String url) {

        // Func type 7 also gives the background to the virtual view; level one always gets it.
        if (liveRoomInfo != null && liveRoomInfo.getFuncType() == 7) {
            if (virtualLiveView != null) {
                virtualLiveView.setBgImage(url);
            }
        }
        levelOneContainer.setBgImg(url);
    }

    /**
     * 清除点赞
     */
    @Override
    public void clearPerformClick() {
        // Stops the likes animation and clears level three's click state.
        levelFourContainer.stopLikesAnimation();
        levelThreeContainer.clearPerformClick();
    }

    /**
     * 获取展示图url
     *
     * @return 可能为null
     */
    @Override
    public String getDisplayImgUrl() {
        return levelOneContainer.getDisplayImgUrl();
    }

    @Override
    public void showSoundMatchDialog() {
        // Explains the sound-match room with a single confirm button.
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitleRes(R.string.sound_match_room_title)
                .setMessageRes(R.string.sound_match_room_msg)
                .setConfirmRes(R.string.sound_match_room_confirm)
                .hideCancelButton()
                .setTitleVisibility(View.VISIBLE);
        dialog.show();
    }

    @Override
    public void showFourLevelContainer() {
        // Shows level four when it exists.
        if (null != levelFourContainer) {
            levelFourContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFourLevelContainer() {
        // Hides level four when it exists.
        if (null != levelFourContainer) {
            levelFourContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickFollow(long uid, boolean isFollow) {
        getPresenter().onClickFollow(uid, isFollow);
    }

    @Override
    public void showRedPacket(DataRedPacketInfo dataRedPacketInfo) {
        levelFourContainer.receiveRedPacket(dataRedPacketInfo);
    }

    @Override
    public void hideRedPacket(DataRedPacketInfo dataRedPacketInfo) {
        levelFourContainer.removeRedPacket(dataRedPacketInfo);
    }

    @Override
    public RelativeLayout getFourLevelRlContainer() {
        return levelFourContainer.getRlContainer();
    }

    @Override
    public void showFeedIndex(DataFeedIndex feedIndex) {
        levelFourContainer.updateFeedIndex(feedIndex);
    }

    @Override
    public void onGiftCtrlClicked() {
        getPresenter().onClickGiftCtrl(liveRoomInfo == null ? 0 : liveRoomInfo.getUid());
    }

    @Override
    public BasePresenter getRoomPresenter() {
        return getPresenter();
    }

    @Override
    public void hideMainView(boolean hideMainView) {
        if (isAnimating) {
            resetLandscapeState();
        }
        if (!hideMainView){
            RoomPicManager.getInstance().reset();
        }
        videoContainer.setVisibility(View.GONE);
    }

    /**
     * 连麦状态更新回调
     */
    @Override
    public void updateLinkList(List<String> hosReq) {
        // Level two marks which mics are speaking.
        if (null != levelTwoContainer) {
            levelTwoContainer.updateSpeakingMics(hosReq);
        }
    }

    /**
     * 更新麦克风闭麦状态
     *
     * @param isMute 是否闭麦
     */
    @Override
    public void updateMicSwitch(boolean isMute) {
        // Updates this user's mute state on level two.
        levelTwoContainer.updateMicMuteStatus(ServiceHub.getInstance().getAccountService().getUid(), isMute);
    }

    @Override
    public void clearLevelTwo() {
        // Level two leaves its current room mode.
        levelTwoContainer.exitRoomMode();
    }

    @Override
    public DataUIContent buildUiContent() {
        DataUIContent content = new DataUIContent();
        String currentPic = levelOneContainer.getDisplayImgUrl();
        int uiType = 0;
        if (!TextUtils.isEmpty(currentPic)) {
            // Only the file name after the last "/" is kept; a URL without "/" is kept whole.
            String picName = currentPic.substring(currentPic.lastIndexOf("/") + 1);

            DataWriteImage image = new DataWriteImage(picName);
            content.setImage(image);
            uiType = uiType | 1;
        }

        List<DataMicBean> micBeanList = getPresenter().getCurrentOnMicBeans();
        if (null != micBeanList && micBeanList.size() > 0) {
            uiType = uiType | 4;
            DataWriteMic dataWriteMic = new DataWriteMic();
            List<DataWriteMicInfo> list = convertToWriteMicInfos(micBeanList);
            dataWriteMic.setMicList(list);
            content.setMic(dataWriteMic);
        }

        DataQuestionBean questionBean = levelTwoContainer.getDisplayQuestion();
        if (questionBean != null) {
            uiType = uiType | 2;
            DataWriteQuestion dataWriteQuestion = new DataWriteQuestion(questionBean);
            content.setQuestion(dataWriteQuestion);
        }

        int bgEffect = levelOneContainer.getCurrentEffectId();
        // Effect ids of 0 and above count, so 0 sets bit 8 and a negative id does not.
        if (bgEffect >= 0) {
            uiType = uiType | 8;
            DataWriteBgEffect dataWriteEffect = new DataWriteBgEffect(bgEffect);
            content.setEffect(dataWriteEffect);
        }

        DataMusicEncounter dataMusicEncounter = getPresenter().getMusicEncounterData();
        if (musicEncounterView.isShowing() && (dataMusicEncounter != null)) {
            if ((dataMusicEncounter.state != 901) &&
                    (dataMusicEncounter.state != 912)) {
                List<DataMicBean> list = new ArrayList<>();
                // Each player becomes a mic bean with just nickname and id.
                for (int i = 0; i < dataMusicEncounter.players.size(); i++) {
                    DataMusicEncounter.Player player = dataMusicEncounter.players.get(i);
                    DataMicBean micBean = new DataMicBean();
                    micBean.setNickname(player.nickName);
                    micBean.setId(player.uid);
                    list.add(micBean);
                }
                DataWriteMic dataWriteMic = new DataWriteMic();
                dataWriteMic.isMEGame = true;
                List<DataWriteMicInfo> wlist = convertToWriteMicInfos(list);
                dataWriteMic.setMicList(wlist);
                content.setMic(dataWriteMic);
            }
            uiType = uiType | 4;
            content.setDataMusicEncounter(dataMusicEncounter);
        }

        DataWritePia dataWritePia = getPresenter().getCurrentPiaScript();
        long piaSessionId = getPresenter().getCurrentPiaSessionId();
        if (dataWritePia !=null){
            // Copied into a new object so the session id can be set without changing the
            // presenter's script.
            DataWritePia writePia =new DataWritePia();
            writePia.setId(dataWritePia.getId());
            writePia.setTitle(dataWritePia.getTitle());
            writePia.setScriptNo(dataWritePia.getScriptNo());
            writePia.setContentUrl(dataWritePia.getContentUrl());
            writePia.setPiaSessionId(piaSessionId);

            uiType = uiType | 0x10;
            content.setPia(writePia);
        }

        content.setUiType(uiType);

        return content;
    }

    @Override
    public boolean isLevelTwoReady() {
        // Returns level two's question mode.
        return levelTwoContainer.isInQuestionMode();
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        boolean isTablet = DensityUtils.isTablet(AppContextHolder.getInstance().getContext());
        if (isLandscapeSupported()) {
            if (isLandscape) {
                levelTwoContainer.setShortVideoVisible(true);
                if (isTablet) {
                    enableOrientationListener();
                }
            } else {
                levelTwoContainer.setShortVideoVisible(false);
                if (isTablet) {
                    disableOrientationListener();
                }
            }
        }
    }
    /**
     * Rest-mode pager found by its tag in getRestPagerView.
     */
    private View guideView;
    /**
     * Mobile-network warning dialog; showNetworkWarningDialog dismisses an old one before making a
     * new one.
     */
    private CommonDialog dialogPrimary;
    /**
     * Model download warning dialog, replaced the same way.
     */
    private CommonDialog dialogSecondary;
    /**
     * Starts true, so a first event that says visible is ignored.
     */
    private boolean isVisibleToUser = true;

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
     * Wraps each mic bean for writing; null beans are skipped.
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
        if (info.state == 912 || info.state == 901) {
            setLevelTwoHeight(DensityUtils.dip2px(getContext(), 0.0F));
            if (isHost) {
                levelThreeContainer.updateHostButton(false);
            }
        } else {
            if (isHost) {
                levelThreeContainer.updateHostButton(true);
            }
            setLevelTwoHeight(DensityUtils.dip2px(getContext(), 341.0F));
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
            setLevelTwoHeight(DensityUtils.dip2px(getContext(), 0.0F));
            musicEncounterView.reset();
        }
    }

    @Override
    public void addVirtualLiveView() {
        Logger.trace("addVirtualLiveView", "添加虚拟直播view");
        levelThreeContainer.setVirtualFaceTagVisible();
        if (virtualModel != null) {
            if (!isPiaRunning) {
                isPiaRunning = true;
                virtualLiveView = new VirtualLiveView(getContext());
                virtualLiveView.init(this, isHost, liveRoomInfo, levelThreeContainer.getFaceTagView(),
                                     new EngineStateCallback() {
                                         @Override
                                         public void onSurfaceTextureAvailable(final boolean available) {
                                             // The surface callback may come on another thread, so
                                             // the work is posted to the view. When the surface is
                                             // ready, the current background is set and the camera
                                             // opened; a failed surface shows an error toast.
                                             virtualLiveView.post(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     Logger.trace("addVirtualLiveView", "onSurfaceTextureAvailable:" + available);
                                                     if (available) {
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

                                         public void onSurfaceTextureDestroyed() {
                                         }
                                     });
                // Index 1 places the view just above the first child, as the stream view is.
                mainViewsContainer.addView(virtualLiveView, 1);
                virtualLiveView.initVirtualModel(virtualModel, false);
            } else {
                if (virtualLiveView != null) {
                    virtualLiveView.startEncoder();
                }

            }
        } else {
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
        if (VirtualLiveManager.getInstance().isRunning()) {
            levelOneContainer.resetBg();
        }
        VirtualLiveManager.getInstance().stop();
        Logger.trace("removeVirtualLiveView", "删除虚拟直播view");
        if (virtualLiveView != null) {
            virtualLiveView.release();
            mainViewsContainer.removeView(virtualLiveView);
            isPiaRunning = false;
            levelOneContainer.resetBg();
        }
    }

    @Override
    public View getLocationView() {
        if (dividerView == null) {
            dividerView = rootLayout.findViewById(R.id.view_for_location);
        }
        return dividerView;
    }

    @Override
    public View getRestPagerView() {
        guideView = rootLayout.findViewWithTag("LiveRestContainerView#ViewPager");
        return guideView;
    }

    @Override
    public void setVirtualModel(DataSingleVirtualModel virtualModel) {
        this.virtualModel = virtualModel;
        this.virtualModel.setDownloadStatus(2);
    }

    /**
     * Handles a change of video visibility. For the host of a live (status 4) func-type-7 or
     * mobile video room, a host-leave or return message is sent with the new visibility. Repeated
     * events with the same value are ignored.
     */
    public void onEventMainThread(VideoVisibilityChangeEvent videoVisibiltiyChangeEvent) {
        if (isVisibleToUser == videoVisibiltiyChangeEvent.isVisible()) {
            return;
        }
        isVisibleToUser = videoVisibiltiyChangeEvent.isVisible();
        if (isHost) {
            if (liveRoomInfo == null) {
                return;
            }
            if (liveRoomInfo.getFuncType() != 7
                    && !LiveSdkDelegate.isMobileVideoLive(liveRoomInfo.getFuncType())) {
                return;
            }
            if (liveRoomInfo.getStatus() == 4) {
                String visibityJson = LiveRoomFactory.buildHostLeaveMessage(isVisibleToUser, liveRoomInfo.getRoomId());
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
        resetRoomViews();

        Bundle bundle = new Bundle();
        bundle.putSerializable("dataLiveRoomInfo", dataLiveRoomInfo);
        bundle.putString("pushFlow", dataLiveRoomInfo.getPushFlow());
        bundle.putBoolean("switchRoom", true);
        mData = bundle;
        LiveStreamingActivity liveStreamingActivity = (LiveStreamingActivity) getActivity();
        if (liveStreamingActivity != null && getPresenter() != null) {
            liveStreamingActivity.setNewDataLiveRoomInfo(dataLiveRoomInfo);
            getPresenter().onUICreate(null);
        }

    }

    @Override
    public void resetRoomViews() {
        if (isLandscape) {
            hideGiftBanner();
            isLandscape = false;
        }
        if (videoContainer != null) {
            videoContainer.setVisibility(View.GONE);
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
            levelOneContainer.resetBg();
        }
        if (musicEncounterView != null) {
            musicEncounterView.reset();
        }

        if (levelFourContainer != null) {
            levelFourContainer.clearRedPacket();
        }
        if (isHost) {
            if (levelThreeContainer != null) {
                levelThreeContainer.showOrHideAllUi();
            }
        }
        LiveStreamingActivity.shouldCountDown = true;
        VirtualLiveManager.getInstance().reset();

        getPresenter().updateCurrentPiaScript(null);
        virtualModel = null;
    }

    @Override
    public void updateRoomTags() {
        if (liveRoomInfo == null) {
            return;
        }
        roomTagNames = liveRoomInfo.getUserTagName();
        levelThreeContainer.updateRoomTags(roomTagNames);
        levelThreeContainer.setRestMoonVisibility(liveRoomInfo.isInRestModeInLive() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNetworkWarningDialog(final DataLiveRoomInfo info) {
        if (dialogPrimary != null && dialogPrimary.isShowing()) {
            dialogPrimary.dismiss();
        }
        dialogPrimary = new CommonDialog(getContext());
        dialogPrimary.setContentText(ResourceUtils.getString(R.string.dialog_4g_warning_content));
        dialogPrimary.setCancelText(ResourceUtils.getString(R.string.dialog_4g_warning_cancel));
        dialogPrimary.setConfirmText(ResourceUtils.getString(R.string.dialog_4g_warning_confirm));
        dialogPrimary.setTitleVisibility(View.VISIBLE);
        dialogPrimary.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                dialogPrimary.dismiss();
                getPresenter().closeLiveRoom();
                EventBus.getDefault().post(new RoomExitEvent());
                closeRoom();
            }
        });
        dialogPrimary.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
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
        if (getContext() == null) {
            return;
        }
        dialogSecondary = new CommonDialog(getContext());
        dialogSecondary.setContentText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_content));
        dialogSecondary.setCancelText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_cancel));
        dialogSecondary.setConfirmText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_confirm));
        dialogSecondary.setTitleVisibility(View.VISIBLE);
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

    /**
     * The backpack's red point follows the event.
     */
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
            if (buyRoomDialog != null && buyRoomDialog.isShowing()) {
                buyRoomDialog.dismiss();
            }
            new HashMap<>();
            buyRoomDialog = new CommonDialog(getContext());
            buyRoomDialog.setTitleText(ResourceUtils.getString(R.string.dialog_buy_room_title));
            buyRoomDialog.setContentText(String.format(ResourceUtils.getString(R.string.dialog_buy_room_content), info.getTitle()));
            buyRoomDialog.setCancelText(ResourceUtils.getString(R.string.dialog_buy_room_cancel));
            buyRoomDialog.setConfirmText(ResourceUtils.getString(R.string.dialog_buy_room_goto_pay));
            buyRoomDialog.setTitleVisibility(View.VISIBLE);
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
                    ContentFlags.goToPay(getContext(), getPageName(),
                            info.getRoomId(),
                            18007L);
                }
            });
            buyRoomDialog.show();
        }
    }

    /**
     * Marks the live IM as disconnected on the presenter.
     */
    public void onEventMainThread(ChatRoomRefreshEvent event) {
        getPresenter().isLiveIMDisconnect = true;
    }

    @Override
    public String getCurrentPageId() {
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

    /**
     * Stores the loaded room in this fragment, the presenter's static field and the SDK. It asks
     * the host to share when a share must come before the AV room, queries the rest banner and tag
     * backgrounds, and restores the last effect. A saved -1 means no effect.
     */
    public void onRoomInfoLoaded(DataLiveRoomInfo info, int lastShareType) {
        liveRoomInfo = info;
        LiveRoomPresenter.dataLiveRoomInfo = info;
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(info, true);
        getPresenter().updateHostChooseShareType(lastShareType);
        if (getPresenter().isNeedShareBeforeEnterAvRoom()) {
            Logger.debug(LOG_TAG,
                    "updateRestModeBanner创建预告选择了分享方式，主播尝试分享直播间");
            getPresenter().hostTryShareRoomAfterEnterChatRoom();
        }
        getPresenter().queryRestRoomBannerInfo();
        getPresenter().queryRoomTags2Bg();

        //恢复上次选择的直播特效
        if (levelOneContainer != null) {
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

    /**
     * Starts live from rest mode. The room is stored, and func type 7 first queries the host's
     * virtual model. When a share is needed, the live starts from onShareResult; otherwise it
     * starts now.
     */
    public void startRestModeLive(DataLiveRoomInfo info, int mLastSelectShareType) {
        liveRoomInfo = info;
        LiveRoomPresenter.dataLiveRoomInfo = info;
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(info, true);
        if (info.getFuncType() == 7) {
            getPresenter().queryHostVirtualModel();
        }
        getPresenter().updateHostChooseShareType(mLastSelectShareType);
        if (getPresenter().isNeedShareBeforeEnterAvRoom()) {
            isGuideShown = true;
            Logger.debug(LOG_TAG,
                    "startRestModeLive选择了分享方式，主播尝试分享直播间");
            getPresenter().hostTryShareRoomAfterEnterChatRoom();
        } else {
            isGuideShown = false;
            getPresenter().onHostClickStartLive();
        }
    }

    @Override
    public void onGiftClick() {
        getPresenter().onClickGiftCtrl(liveRoomInfo == null ? 0L : liveRoomInfo.getUid());
    }

    @Override
    public void trackEvent(String eventId, String eventTypeId) {
        HashMap<String, String> liveContentMap = new HashMap<>();
        if (liveRoomInfo != null) {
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

    /**
     * Clears the unread count, unless a chat or conversation page of the IM module is in front.
     */
    public void onEventMainThread(UnReadRedEvent event) {
        ImModule instance = ServiceHub.getInstance().getImModule();
        if (levelThreeContainer != null && !instance.isChatActivity(getActivity()) && !instance.isConversationActivity(
                getActivity())) {
            levelThreeContainer.setPerMsgUnReadNum(0);
        }
        Logger.debug(LOG_TAG, "UnReadRedEvent");
    }

    /**
     * Returns whether this user is on mic.
     */
    public boolean isInputVisible() {
        return getPresenter().isMySelfOnMic();
    }

    public void closeMic() {
        getPresenter().closeMic();
    }

    public void viewerClickClose() {
        getPresenter().viewerClickCloseAction();
    }

    public boolean isInRequest() {
        return LiveRoomPresenter.isInRequest();
    }
    /**
     * Set by setPkActive and returned by isPkActive and isInPk.
     */
    private boolean isGuideDismissed;

    /**
     * URL-decodes the message as UTF-8, wraps it in the go-wall text for the anchor, and caches it
     * in the presenter. For example, "a%20b" becomes "a b" inside that text.
     */
    public void onEventMainThread(ChatMessageHolder chatMessageHolder) {
        if (chatMessageHolder != null && chatMessageHolder.message != null) {
            LiveChatMessage message = chatMessageHolder.message;
            try {
                message.content = AppContextHolder.getInstance().getContext().getString(R.string.send_go_wall_for_anchor, URLDecoder.decode(message.content, "UTF-8"));
                getPresenter().cacheMsgChat(message);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the input after 100 ms and switches tabs after 250 ms. The later post runs after
     * showSendArea may have reset the tab to normal, so type 5 (broadcast) or 6 (go-wall) wins.
     */
    public void onEventMainThread(ShowInputPanelEvent event) {
        if (event != null) {
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSendArea();
                }
            }, 100L);
            // Switch to the tab the event asks for once the input panel is shown
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (event.type == 5) {
                        tabRadioGroup.check(R.id.rb_global_broadcast_title);
                    } else if (event.type == 6) {
                        tabRadioGroup.check(R.id.rb_go_wall_title);
                    }
                }
            }, 250L);
        }
    }

    @Override
    public void setRoomMuted(boolean isMute) {
        isWallEnabled = isMute;
    }

    @Override
    public long getSelectedGoldPrice() {
        ArrayList<DataLiveBubble> arrayList = bubbleList;
        if (arrayList == null || arrayList.size() == 0) {
            return 0L;
        }
        DataLiveBubble bubble;
        if (bubbleIndex < bubbleList.size()) {
            bubble = bubbleList.get(bubbleIndex);
            bubbleIndex++;
        } else {
            bubbleIndex = 0;
            bubble = bubbleList.get(bubbleIndex);
            bubbleIndex++;
        }
        return bubble.getBubbleId();
    }

    @Override
    public void selectPicViewer() {
        ActivityPermissionHelper.getInstance().requestPermission(new SoftReference<Activity>(getActivity()), true, new PermissionCallback() {
            @Override
            public void granted() {
                getPresenter().onClickSelectPicViewerReal();
            }
        });
    }

    @Override
    public void setBubbleList(DataLiveBubbleList bubbleList) {
        this.bubbleList = bubbleList.getData();
    }

    @Override
    public void showPkSponsorInfo(DataPkPlayerUserInfo dataPkPlayerUserInfo) {
        if (getActivity() == null) {
            return;
        }
        PkMatchFragment fragment = (PkMatchFragment) getActivity().getSupportFragmentManager().findFragmentByTag("PkMatchFragment");

        if (fragment != null) {
            fragment.onMatchFound(dataPkPlayerUserInfo);
        } else {
            if (!isHost) {//只有主播自己才弹对话框
                return;
            }
            dismissOverlayFragments();
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_pk_sponsor_info", dataPkPlayerUserInfo);
            bundle.putSerializable("key_pk_info", playerPkInfo);
            PkMatchFragment.matchStatus = 2;
            PkMatchFragment.show(getActivity(), bundle);
        }
    }

    /**
     * 主播端收到匹配成功消息时，dismiss其他fragment
     */
    private void dismissOverlayFragments() {
        // Closes the panels listed here before the match screen shows. Each fragment found must be
        // a DialogFragment, because of the cast, and is dismissed and removed in its own
        // transaction.
        String[] tags = {
                "grab_music_list",
                "personal_msg_list",
                "request_mic_list",
                "question_list",
                "image_list_fragment",
        };

        for (String tag : tags) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragment.dismiss();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
        showCtrlHideSendArea();
    }

    @Override
    public void onPkMatchStopped() {
        if (getActivity() == null) {
            return;
        }
        PkMatchFragment fragment = (PkMatchFragment) getActivity().getSupportFragmentManager().findFragmentByTag("PkMatchFragment");

        if (fragment != null) {
            fragment.onMatchTimeout();
        } else {
            PkMatchFragment.matchStatus = 0;
        }
    }

    @Override
    public void onPkHostReady() {
        if (getActivity() == null) {
            return;
        }
        if (getPresenter().getPkType() == 3) {
            LiveSdkDelegate.getInstance().reportHostReadyPk(0L);
        }
        PkMatchFragment fragment = (PkMatchFragment) getActivity().getSupportFragmentManager().findFragmentByTag("PkMatchFragment");

        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
            PkMatchFragment.matchStatus = 0;
        }
    }

    @Override
    public void showForceEndPkDialog(DataForceEndWarn dataForceEndWarn) {
        if (getActivity() == null) {
            return;
        }
        PkForceEndDialog dialog = new PkForceEndDialog(getActivity());
        dialog.setTitle(ResourceUtils.getString(R.string.pk_force_end));
        dialog.setContent(ResourceUtils.getString(R.string.hang_up_before_time_des));
        dialog.setLoseScore(String.valueOf(dataForceEndWarn.getLoseScore()));
        dialog.setForceEndWarn(dataForceEndWarn);
        dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                getPresenter().forceEndPk(lastBubbleTimeMillis);
                dialog.dismiss();
                StatisticsUtils.onEvent(getContext(), "click_confirmEnd_pk1");
            }
        });
        dialog.show();
    }

    @Override
    public void onPkMatchInfo(DataGetPkMatchInfo dataGetPkMatchInfo) {
        if (getActivity() == null) {
            return;
        }
        if (isMatching = dataGetPkMatchInfo.isMatching()) {
            getPresenter().getPkInfo();
        }
        Logger.debug(LOG_TAG, "mIsMatching:" + isMatching);
    }

    @Override
    public void setPkInfo(DataPlayerPkInfo dataPlayerPkInfo) {
        this.playerPkInfo = dataPlayerPkInfo;
        if (isMatching) {
            PkMatchFragment.matchStatus = 1;//设置为匹配中
            isMatching = false;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_pk_info", dataPlayerPkInfo);
        PkMatchFragment.show(getHostActivity(), bundle);
    }

    /**
     * Reloads the backpack bubble.
     */
    public void onEventMainThread(BackpackRefreshEvent event) {
        getPresenter().getBackpackBubble();
    }

    @Override
    public void setLinkMic(boolean isLinkMic) {
        isBroadcastSending = isLinkMic;
    }

    @Override
    public void showFansGroupGuide(DataFansGroupNotice data) {
        if (levelThreeContainer == null) {
            return;
        }
        levelThreeContainer.showJoinFansGroupGuide(data);
        AnalyticsManager.getInstance().newEvent("consume", "guide_join_guard_show")
                .setCurrentPage("live_room_living")
                .setEventType("7")
                .report();
        if (BackPackGuideManager.getInstance().isGuideShow()) {
            BackPackGuideManager.getInstance().setGiftPanelShown(true);
        }
    }

    @Override
    public View getJoinFansGuideView() {
        return levelThreeContainer.getJoinFansGuide();
    }

    @Override
    public void hideJoinFansGuide() {
        if (levelThreeContainer != null) {
            levelThreeContainer.hideJoinGroupGuideView();
        }
        if (BackPackGuideManager.getInstance().isGuideShow()) {
            BackPackGuideManager.getInstance().setGiftPanelShown(false);
        }
    }

    @Override
    public boolean isSpecialMode() {
        return currentRoomState == 2;
    }

    @Override
    public void queryPkForecast(long pkId, boolean state) {
        getPresenter().queryPkForecastResult(pkId, state);
    }

    @Override
    public void showPkDetailDialog(long uid, DataGetPkForecastInfo dataGetPkForecastInfo, boolean state) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_pk_info", dataGetPkForecastInfo);
        bundle.putLong("pk_detail_uid", uid);
        bundle.putBoolean("pk_detail_host", state);
        PkDetailDialogFragment.show(this, bundle);
    }

    @Override
    public void onPkResultChanged(int type) {
        // Show PK result
        startPkResultAnimation(type);
    }

    @Override
    public void dismissPkDetailDialog() {
        try {
            FragmentManager supportFragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            Fragment fragment = supportFragmentManager.findFragmentByTag("PkDetailDialogFragment");
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Plays the PK result. For 600 ms the icon scales in as the overlay fades in; after a 2500 ms
     * delay it fades out over 300 ms. The overlay then hides and level two shows the result, about
     * 3400 ms in all. The result picks the icon: 0 draw, 1 win, 2 lose; other values keep the old
     * icon. The frame animation stops after its own total length.
     */
    private void startPkResultAnimation(final int result) {
        constraintContainer.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) {
            leftIconView.setVisibility(View.VISIBLE);
            // Stopped and started again so a result arriving during a previous one restarts the
            // frames.
            loadingAnimation.stop();
            loadingAnimation.start();
        }
        constraintContainer.setAlpha(1.0f);
        Drawable iconDrawable = null;
        if (result == 0) {
            iconDrawable = getResources().getDrawable(R.drawable.kl_icon_pk_draw_pie);
            Logger.debug(LOG_TAG, "startPkResultAnimation pk_result pie");
        } else if (result == 1) {
            iconDrawable = getResources().getDrawable(R.drawable.kl_icon_pk_draw_win);
            Logger.debug(LOG_TAG, "startPkResultAnimation pk_result host win");
        } else if (result == 2) {
            iconDrawable = getResources().getDrawable(R.drawable.kl_icon_pk_draw_lose);
            Logger.debug(LOG_TAG, "startPkResultAnimation pk_result guest win");
        }
        if (iconDrawable != null) {
            loadingIcon.setImageDrawable(iconDrawable);
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(constraintContainer, "alpha", 1.0f, 0.0f);
        objectAnimator.setDuration(300);
        objectAnimator.setStartDelay(2500);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                levelTwoContainer.updatePkArea(result);
                constraintContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        playPkResultAnimation();

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(loadingIcon, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(loadingIcon, "scaleY", 0.0f, 1.0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(constraintContainer, "alpha", 0.0f, 1.0f);
        alphaAnim.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
        set.setDuration(600);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                objectAnimator.start();
            }
        });
        set.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingAnimation.stop();
                leftIconView.setVisibility(View.INVISIBLE);
            }
        }, animationState);
    }

    /**
     * Loads the result frames as the background when none were found in bindViews, then starts
     * them.
     */
    public void playPkResultAnimation() {
        if (loadingAnimation == null) {
            leftIconView.setBackground(getResources().getDrawable(R.drawable.anim_pk_result));
            loadingAnimation = (AnimationDrawable) leftIconView.getBackground();
        }
        loadingAnimation.start();
    }

    @Override
    public void setPkActive(boolean guideDismissed) {
        isGuideDismissed = guideDismissed;
        levelTwoContainer.updatePkVoice(guideDismissed);
        levelThreeContainer.updateChatListVisible(!guideDismissed);
        OperationRecommendManager.getInstance().setOperationVisible(guideDismissed);
        OperationRecommendManager.getInstance().setActiveProgressVisible(guideDismissed);
        levelFourContainer.setFeedIndexVisible(!guideDismissed);
    }

    @Subscribe
    public void onEventMainThread(PkStateEvent event) {
        if (event != null) {
            if (event.isLeft()) {
                levelTwoContainer.onLeftPkUserClick();
            } else {
                levelTwoContainer.onRightPkUserClick();
            }
        }
    }

    /**
     * Ends the host's live or closes the viewer's room, then closes the screen.
     */
    public void onEventMainThread(RoomCloseEvent roomCloseEvent) {
        if (isHost) {
            getPresenter().hostEndLive(true);
        } else {
            getPresenter().closeLiveRoom();
        }
        closeRoom();
    }

    @Override
    public void onGiftClickRequest(boolean isFunctionPanel) {
        if (isFunctionPanel && levelThreeContainer != null) {
            levelThreeContainer.performGiftClick();
        }
    }

    @Override
    public void updateMicList(DataWriteMic dataWriteMic, DataWritePia dataWritePia) {
        List<DataMicBean> datas = new ArrayList<>();
        if (dataWriteMic != null) {
            List<DataWriteMicInfo> micList = dataWriteMic.getMicList();
            if (micList != null && micList.size() > 0) {
                for (DataWriteMicInfo bean : micList) {
                    DataMicBean mDataMicBean = new DataMicBean(bean);
                    datas.add(mDataMicBean);
                }
            }
        }
        if (dataWritePia == null) {
            levelTwoContainer.notifyPiaEnd(datas);
        } else {
            levelTwoContainer.notifyPiaStart(dataWritePia, datas);
        }
    }

    @Override
    public void showScriptSearch() {
        // The presenter opens script search.
        getPresenter().showScriptSearchFragment();
    }

    @Override
    public void setLevelTwoVisible(boolean visible) {
        levelTwoContainer.sendPiaMessage(visible);
    }

    @Override
    public boolean isLevelTwoExpanded() {
        return levelTwoContainer.isPiaMode();
    }

    @Override
    public boolean isLevelTwoOpen() {
        return levelTwoContainer.isPkSpecialMode();
    }

    @Override
    public boolean isPkActive() {
        return isGuideDismissed;
    }

    @Override
    public void showGuideOverlay() {
        BackPackGuideManager.getInstance().show(ANDROID_TAG, edgeLayout, backPackGuideView, levelThreeContainer.getGiftIconView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPackGuideView.hide();
                GiftListFragment.currentTabId = R.id.rb_normal_tab_title;
                GiftListFragment.backpackTabIndex = 0;
                getPresenter().onClickGiftCtrl(getPresenter().getDataLiveRoomInfo() == null ? 0L : getPresenter().getDataLiveRoomInfo().getUid());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPackGuideManager.getInstance().showSkipDialogWithView(requireContext(), backPackGuideView);
            }
        });
    }

    @Override
    public void onCountdownChanged(int countNumber) {
        handleFunctionClick(countNumber);
    }

    @Override
    public void showMsgList(long uid, String name) {
        getPresenter().onClickMsgList(uid, name);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (getDialogMode()) {
            return;
        }
        ChatListAdapter chatListAdapter = levelThreeContainer.getChatListAdapter();
        if (chatListAdapter != null && currentTabId == R.id.rb_normal_tab_title) {
            LiveChatMessage message = chatListAdapter.getItem(position);
            // Insert an @mention of the message sender into the input box
            if (message != null && message.uid != -1L) {
                int selectionStart = inputEditText.getSelectionStart();
                inputEditText.getText().insert(selectionStart, " @" + message.name + " ");
                showSendArea();
            }
        }
        if (view != null) {
            View msgInfoView = view.findViewById(R.id.msg_info);
            if (msgInfoView != null) {
                msgInfoView.setTag(Boolean.valueOf(true));
            }
        }
    }

    /**
     * Sends the tapped goods to the host, with its count as both amount and count.
     */
    public void onEventMainThread(GoodsHolder goodsClickHolder) {
        if (goodsClickHolder != null) {
            DataGoods dataGoods = goodsClickHolder.getGoods();
            if (dataGoods != null) {
                DataLiveRoomInfo roomInfo = getPresenter().getDataLiveRoomInfo();
                if (roomInfo != null) {
                    dataGoods.setGiftReceiverID(roomInfo.getUid());
                }
                getPresenter().onGiftClickSend(dataGoods, dataGoods.getCount(), dataGoods.getCount(), System.currentTimeMillis(), false, false, -1L, false);
            }
        }
    }

    @Override
    public int getRoomType() {
        return 2;
    }

    @Override
    public void onChatMsgUpdated(LiveChatMessage msg) {

    }

    @Override
    public void onRoomDataRefreshed() {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    protected boolean disWaitDialogOnBackPressed() {
        return true;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onInputStateChanged(boolean active) {
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void onScrollMsgAnimationEnd() {
    }

    // ---- the rest of the LiveRoomView contract ----

    @Override
    public void stopCountDown() {
        // Stops the screenshot helper; nothing happens after onDestroy nulled it.
        if (countDownHelper != null) {
            countDownHelper.stop();
        }
    }

    /**
     * Last host mic state; switchMyMicStatus flips it.
     */
    private boolean hostMicOpen;

    @Override
    public void onHostMicChanged(boolean open) {
        hostMicOpen = open;
        if (levelThreeContainer != null) {
            levelThreeContainer.updateBottomMicStatus(!open);
        }
    }

    @Override
    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void hideGiftRedPoint() {
        setGiftRedPoint(false);
    }

    @Override
    public void resetMode() {
        // Puts the mic mode back to 4.
        setRoomType(4);
    }

    @Override
    public void clearPkState() {
        // Ends PK mode and forgets the PK info.
        setPkActive(false);
        playerPkInfo = null;
    }

    @Override
    public void clearMicState() {
        clearOnMicList();
    }

    @Override
    public void releasePlayer() {
        if (videoView != null) {
            LiveSdkDelegate.getInstance().releaseAllPlayer();
            videoView = null;
        }
    }

    @Override
    public void dismissImgZoom() {
        setImgZoomable(false);
    }

    @Override
    public void resetLandscape() {
        isLandscape = false;
    }

    @Override
    public void resetClosing() {
        isClosing = false;
    }

    @Override
    public boolean isHangUpShowing() {
        return hangUpDialog != null && hangUpDialog.isShowing();
    }

    @Override
    public void dismissHangUp() {
        if (hangUpDialog != null) {
            hangUpDialog.dismiss();
        }
    }

    @Override
    public void dismissConfirm() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void clearChat() {
        if (levelThreeContainer != null) {
            levelThreeContainer.resetChatContainer();
        }
    }

    @Override
    public void refreshRoomState() {
        if (liveRoomInfo != null) {
            bindRoomInfo(liveRoomInfo);
        }
    }

    @Override
    public void resetContentView() {
        resetSendArea();
    }

    @Override
    public void resetTitle() {
        if (titleView != null) {
            titleView.setText("");
        }
    }

    @Override
    public void refreshTab() {
        if (tabRadioGroup != null) {
            tabRadioGroup.check(currentTabId);
        }
    }

    @Override
    public void clearBroadcast() {
        broadcastInput = "";
        goWallInput = "";
    }

    @Override
    public void onTabSelected(int position) {
        setTabIndex(position);
    }

    @Override
    public void setLiveState(boolean live) {
        setLiveStateWithCode(live, 0);
    }

    @Override
    public void setLiveStateWithCode(boolean live, int code) {
        isLiving = live;
        if (live && liveRoomInfo != null) {
            liveRoomInfo.setStatus(4);
            bindRoomInfo(liveRoomInfo);
            showPreviewAsLiveMode();
        } else if (!live && code != 0) {
            showToast(getString(R.string.start_live_failed));
        }
    }

    @Override
    public void onGuideDismissed() {
        if (backPackGuideView != null) {
            backPackGuideView.hide();
        }
    }

    @Override
    public void refreshEmptyView() {
        showSystemMsgOfEmpty();
    }

    @Override
    public void onPlayerReady() {
        onPlayerSetup();
    }

    @Override
    public boolean isAnimating() {
        return isShowingBigGift();
    }

    @Override
    public void hideFullScreenGift() {
        if (fullScreenGiftContainer != null) {
            fullScreenGiftContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLandBack() {
        if (landBackView != null) {
            landBackView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBgIndex(int avatarIndex) {
        setBgEffect(avatarIndex);
    }

    @Override
    public void setCachedRoomId(long roomId) {
        cachedRoomId = roomId;
    }

    @Override
    public void addChatMessage(LiveChatMessage liveChatMessage, long subType) {
        List<LiveChatMessage> one = new ArrayList<>();
        one.add(liveChatMessage);
        showChatMessages(one);
    }

    @Override
    public void addChatBubble(LiveChatMessage liveChatMessage, long subType) {
        addChatMessage(liveChatMessage, subType);
    }

    @Override
    public void addPrivateChatMessage(LiveChatMessage liveChatMessage, long anchorId) {
        addChatMessage(liveChatMessage, 0L);
    }

    @Override
    public void replaceChatMessage(LiveChatMessage liveChatMessage, long failedId) {
        addChatMessage(liveChatMessage, 0L);
    }

    @Override
    public void appendChatMessages(ArrayList<LiveChatMessage> chatList) {
        showChatMessages(chatList);
    }

    @Override
    public void sendByTabWithCount(String text, String tab, int count) {
        sendByTab(text, tab);
    }

    @Override
    public void setMicBeanList(List<DataMicBean> micList) {
        updateMicListIfNotEmpty(micList);
    }

    @Override
    public void setFooterVisible(boolean visible) {
        if (bottomContainer != null) {
            bottomContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hideVirtualLiveView() {
        if (virtualLiveView != null) {
            virtualLiveView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTabIndex(int tabIndex) {
        if (tabRadioGroup != null && tabIndex >= 0 && tabIndex < tabRadioGroup.getChildCount()) {
            tabRadioGroup.check(tabRadioGroup.getChildAt(tabIndex).getId());
        }
    }

    @Override
    public void loadRoomDetail(long roomId) {
        getPresenter().queryNewRoomInfo(roomId);
    }

    @Override
    public void onRoomStatusChanged(long id, boolean status) {
        if (liveRoomInfo != null && liveRoomInfo.getRoomId() == id) {
            setLiveState(status);
        }
    }

    @Override
    public void setBroadcastText(String text) {
        broadcastInput = text == null ? "" : text;
    }

    @Override
    public void setRoomTagNames(List<String> data) {
        roomTagNames = data;
        if (levelThreeContainer != null) {
            levelThreeContainer.updateRoomTags(data);
        }
    }

    @Override
    public void setStatusVisible(boolean visible) {
        setCloseVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void hideMicTips() {
        setMicTipsHostVisible(false);
    }

    @Override
    public void setRoomSwitchState(int roomSwitchState) {
        currentRoomState = roomSwitchState;
    }

    @Override
    public void queryRoomInfo(long roomId) {
        getPresenter().queryRoomInfo(roomId);
    }

    @Override
    public void setPlaceholder(String tempTips) {
        if (inputEditText != null) {
            inputEditText.setHint(tempTips);
        }
    }

    @Override
    public void setRoomPkStatus(int roomPKStatus) {
        pkPattern = roomPKStatus;
    }

    @Override
    public void loadLiveStatus(long anchorId) {
        getPresenter().checkIsFollow(anchorId);
    }

    @Override
    public void setRoomNotice(String extraInfo) {
        if (liveRoomInfo != null) {
            liveRoomInfo.setIntroduce(extraInfo);
        }
    }

    @Override
    public void setSendAreaEnabled(boolean enabled) {
        if (inputEditText != null) {
            inputEditText.setEnabled(enabled);
        }
    }

    @Override
    public void setPkDetailVisible(boolean visible) {
        if (!visible) {
            dismissPkDetailDialog();
        }
    }

    @Override
    public void onBindingStateChanged(boolean isBindReq) {
        isMatching = isBindReq;
    }

    @Override
    public void refreshLinkState() {
        refreshOnMicList();
    }

    @Override
    public void setSwitchEnabled(boolean enable) {
        setVerticalScrollEnabled(enable);
    }

    @Override
    public void hidePicTips() {
        setPicTipsHostVisible(false);
        setPicTipsViewerVisible(false);
    }

    @Override
    public String getRoomTitle() {
        return liveRoomInfo == null ? "" : liveRoomInfo.getTitle();
    }

    @Override
    public void setPicRedPointViewerVisible(boolean visible) {
        setPicRedPointHostVisible(visible);
    }

    @Override
    public void showPicRedPoint() {
        setPicRedPointHostVisible(true);
    }

    @Override
    public void setRedPointVisible(boolean visible) {
        setGiftRedPoint(visible);
    }

    @Override
    public void resetOrientation() {
        restoreOrientation();
    }

    @Override
    public void setOrientationLocked(boolean locked) {
        if (locked) {
            disableOrientationListener();
        } else {
            enableOrientationListener();
        }
    }

    @Override
    public void setAutoHangupVisible(boolean visible) {
        setFinishPkVisible(0, visible);
    }

    @Override
    public void onFragmentResume() {
        onResume();
    }

    @Override
    public void setPkInviteVisible(boolean visible) {
        isBroadcastEnabled = visible;
    }

    @Override
    public void setHostVisible(boolean visible) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setHostBottomCtrlVisibility(visible);
        }
    }

    @Override
    public boolean isRoomActive() {
        return isAdded() && !isRoomClosed();
    }

    @Override
    public void resetLandscapeState() {
        isLandscape = false;
        isAnimating = false;
    }

    @Override
    public void setLandscapeMode(boolean landscape) {
        isLandscape = landscape;
    }

    @Override
    public void hideMicInfo() {
        clearMicView();
    }

    @Override
    public void setVoiceConnectVisible(boolean visible) {
        setLinkMic(visible);
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        onHostMicChanged(enabled);
    }

    @Override
    public View getContentRootView() {
        return rootLayout;
    }

    @Override
    public int getRoomStatus() {
        return liveRoomInfo == null ? 0 : liveRoomInfo.getStatus();
    }

    @Override
    public void hideMicGuide() {
        hideMicTips();
    }

    // ---- what the level containers ask of the room ----

    private boolean piaShowing;
    /**
     * Set by onPkStart and onPkFinish and returned by isPkPaused.
     */
    private boolean pkPaused;
    /**
     * Clean-screen state from setPureMode.
     */
    private boolean pureMode;
    private boolean restartLive;
    /**
     * Height last given to setLevelTwoHeight.
     */
    private int levelTwoHeight;
    /**
     * Mode stored by setScreenRecordMode.
     */
    private int screenRecordMode;

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public DataUIContent getUIContent() {
        return buildUiContent();
    }

    @Override
    public DataLiveRoomInfo getLiveRoomInfo() {
        return liveRoomInfo;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public LiveRoomPresenter getPresenter() {
        return super.getPresenter();
    }

    @Override
    public void handleInitError() {
        closeRoom();
    }

    @Override
    public void setPiaShowing(boolean showing) {
        piaShowing = showing;
    }

    @Override
    public boolean isInPia() {
        return piaShowing;
    }

    @Override
    public void setLevelTwoHeight(int height) {
        levelTwoHeight = height;
        if (levelThreeContainer != null) {
            levelThreeContainer.setChatListTopLocation(height);
        }
    }

    @Override
    public void setPkMode(int pkType, boolean inPk) {
        pkPattern = pkType;
        setPkActive(inPk);
    }

    @Override
    public void refreshPkState() {
        getPresenter().getPkInfo();
    }

    @Override
    public boolean isInPk() {
        return isPkActive();
    }

    @Override
    public boolean isPkPaused() {
        return pkPaused;
    }

    @Override
    public DataRoomPkResp getPkStatus() {
        return levelTwoContainer == null ? null : levelTwoContainer.getlastRoomPkInfo();
    }

    @Override
    public int getPkMatchState() {
        return isMatching ? 1 : 0;
    }

    @Override
    public int getPkViewStyle() {
        return isLandscape ? 1 : 0;
    }

    @Override
    public int getTypePattern() {
        return pkPattern;
    }

    @Override
    public void registerPkListener() {
        registerFloatingListener();
    }

    @Override
    public boolean isRestartLive() {
        return restartLive;
    }

    @Override
    public void onPkStart() {
        pkPaused = false;
        setPkActive(true);
    }

    @Override
    public void onPkFinish(int state) {
        pkPaused = true;
        onPkResultChanged(state);
    }

    @Override
    public void showPkDetail(long roomId, boolean hostSide) {
        queryPkForecast(roomId, hostSide);
    }

    @Override
    public void showEndPkDialog(long pkId, String opponentName) {
        showHangUpDialog(pkId, opponentName);
    }

    @Override
    public boolean isCleanScreen() {
        return pureMode;
    }

    @Override
    public void setUiVisible(boolean visible) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setPureMode(boolean pure) {
        pureMode = pure;
        setUiVisible(!pure);
    }

    @Override
    public boolean isLandscape() {
        return isLandscape;
    }

    @Override
    public boolean isSwipeDisabled() {
        return isHost || getPresenter().isMySelfOnMic() || isLandscape;
    }

    @Override
    public boolean isVoiceConnecting() {
        return isVoiceConnectActive();
    }

    @Override
    public void prepareVoiceConnect() {
        showFragmentByTag("VoiceConnectFragment");
    }

    @Override
    public boolean isMusicPlaying() {
        // True while the music manager has a current track.
        return LiveMusicManager.getInstance().getCurrentMusic() != null;
    }

    @Override
    public void showInputDialog() {
        showSendArea();
    }

    @Override
    public void prepareScreenRecord() {
        getPresenter().setInRecodScreen(true);
    }

    @Override
    public void setScreenRecordMode(int mode) {
        screenRecordMode = mode;
    }

    @Override
    public void checkRecordAudioPermission() {
        levelThreeContainer.checkRecordAudioPermission();
    }

    @Override
    public String getRoomBackgroundUrl() {
        return getCurrentBgUrl();
    }

    @Override
    public String getPicUrl() {
        return getDisplayImgUrl();
    }

    @Override
    public void closeShortVideo(boolean byHost) {
        toggleViewerShortVideo(false);
    }

    @Override
    public void showVideoFullScreen() {
        switchOrientation();
    }

    @Override
    public void showShortVideoFullScreen() {
        switchOrientation();
    }

    @Override
    public void switchMyMicStatus() {
        onHostMicChanged(!hostMicOpen);
    }

    @Override
    public void showMicRequestPanel(boolean isMicClick) {
        showRequestMicList(isMicClick);
    }

    @Override
    public void callForHost() {
        showSendArea();
    }

    @Override
    public void showRoomTip(String key, String text) {
        showToast(text);
    }

    @Override
    public void showFansGroupJoin() {
        joinGuard();
    }

    @Override
    public boolean shouldSkipFollowGuide() {
        return isHost || isFollowed();
    }

    @Override
    public void onAnchorFollowed() {
        onFollowChanged(true);
    }

    @Override
    public long getFollowMessageExtra() {
        return bubbleList != null && !bubbleList.isEmpty() ? bubbleList.get(0).getBubbleId() : 0L;
    }

    @Override
    public void refreshFollowState(long uid, boolean isFollow) {
        if (liveRoomInfo != null && liveRoomInfo.getUid() == uid) {
            onFollowChanged(isFollow);
        }
    }

    @Override
    public void reportEvent(String category, String event) {
        trackEvent(category, event);
    }

    @Override
    public void onVirtualModelSelected(DataSingleVirtualModel model) {
        setVirtualModel(model);
    }

    /**
     * Turns the preview into live mode when the count-down ends.
     */
    @Override
    public void onPreviewCountDownEnd() {
        // the presenter starts the live (onCountDownAnimationEnd); the room shows as live
        showPreviewAsLiveMode();
    }

    @Override
    public void onCloseClick() {
        onCloseRoomClick();
    }

    @Override
    public View getDanmakuView() {
        return horizontalScrollMsg;
    }

    @Override
    public View getBulletMsgView() {
        return horizontalScrollMsg;
    }

    /**
     * Pauses the PK view when leaving.
     */
    private void pauseRoom() {
        if (levelTwoContainer != null) {
            levelTwoContainer.pausePkView();
        }
    }

    /**
     * Rebinds the room on return.
     */
    private void resumeRoom() {
        refreshRoomState();
    }

    /**
     * The close entry is shown while the room is live and hidden once it has ended.
     */
    private void onLiveStatusChanged(boolean ended) {
        setStatusVisible(!ended);
    }

    private boolean shouldShowVideoView() {
        return !isVideoHidden;
    }

    private void onVideoViewGone() {
        isVideoHidden = true;
    }

    private boolean isDialogShowing() {
        if (getActivity() == null) {
            return false;
        }
        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The bottom bar shows while no keyboard covers it.
     */
    private void setMaskVisible(boolean visible) {
        // Shows or hides the bottom bar of this user's role.
        if (levelThreeContainer == null) {
            return;
        }
        if (isHost) {
            levelThreeContainer.setHostBottomCtrlVisibility(visible);
        } else {
            levelThreeContainer.setCustomBottomCtrlVisibility(visible);
        }
    }

    /**
     * Refreshes the on-mic list; host is not used.
     */
    private void showMicPanel(boolean host) {
        refreshOnMicList();
    }

    /**
     * A page opened from the room changed it; the room info is loaded again.
     */
    private void onSubPageResultOk() {
        // Reloads the room after a page opened from it reported success.
        if (liveRoomInfo != null) {
            getPresenter().queryNewRoomInfo(liveRoomInfo.getRoomId());
        }
    }

    /**
     * Only sets the flags; the listener waits for a real portrait reading before clearing the
     * request.
     */
    private void restorePortraitState() {
        isLandscape = false;
        isRequestingOrientation = true;
    }

    /**
     * Only sets the flags, as restorePortraitState does for landscape.
     */
    private void enterLandscapeState() {
        isLandscape = true;
        isRequestingOrientation = true;
    }

    private void resetPanelState() {
        setImgZoomable(false);
    }

    private void resetVideoState() {
        isVideoHidden = false;
    }

    /**
     * Uses the given room if any, then starts the live.
     */
    public void startLiveFromRestMode(DataLiveRoomInfo roomInfo, int shareWay) {
        if (roomInfo != null) {
            liveRoomInfo = roomInfo;
        }
        getPresenter().onHostClickStartLive();
    }

    /**
     * Rebinds the room when visible and pauses the PK view when hidden.
     */
    public void setActivityVisible(boolean visible) {
        if (visible) {
            resumeRoom();
        } else {
            pauseRoom();
        }
    }

    /**
     * Back leaves landscape first, then closes an open input, then starts closing the room. Other
     * keys return false and are not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (isLandscape) {
            hideGiftBanner();
        } else if (inputContainerView != null && inputContainerView.getVisibility() == View.VISIBLE) {
            resetSendArea();
        } else {
            onCloseClick();
        }
        return true;
    }

    /**
     * On mic when the presenter has a bean for this uid.
     */
    public boolean isOnMic() {
        return getPresenter() != null
                && getPresenter().getOnMicBeanByUid(ServiceHub.getInstance().getAccountService().getUid()) != null;
    }

    public boolean isRequestingMic() {
        return LiveRoomPresenter.isInRequest();
    }

    public void hangUpMic() {
        getPresenter().viewerExecuteHangUpAction();
    }

    public void cancelMicRequest() {
        // Sets the static request state to 0.
        LiveRoomPresenter.setInRequest(0);
    }

    /**
     * The gashapon result is shown in portrait.
     */
    public void onGashaponBought() {
        // switchOrientation picks its direction from isAnimating, not from isLandscape.
        if (isLandscape) {
            switchOrientation();
        }
    }

    @Override
    public boolean isSendAreaShowing() {
        return inputContainerView != null && inputContainerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void bindLoginData(DataLogin dataLogin, long currentTime) {
        bindLoginDataWithText(dataLogin, currentTime, null);
    }

    @Override
    public void bindLoginDataWithText(DataLogin dataLogin, long currentTime, String roomPrompt) {
        if (dataLogin != null) {
            setLoginData(dataLogin);
        }
        startLiveTime(currentTime);
        if (!TextUtils.isEmpty(roomPrompt)) {
            showToast(roomPrompt);
        }
    }
}
