/*
 * Drives the second-level card area of a live room, where one bit-flag field, currentMode, records
 * which mic, question, video and pia content is on screen. The public notify and update methods
 * move that field between combinations and swap the visible child views to match. After each mode
 * change, refreshModeViews syncs the mini card, the minimize button and the PK layout. On the host
 * side, a matching custom IM message is built through LiveRoomFactory and sent through the
 * presenter. Preview, rest and PK layers are handled alongside. Everything reaches the presenter
 * through the LiveRoomView given to bindRoomCallback, which must run first.
 */
package com.solrino.room.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMicMuteInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.bean.data.DataRestRoomBannerInfo;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomMenuDialog;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomFactory;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.createlive.CreateLiveActivity;
import com.solrino.room.manager.ContentFlags;
import com.solrino.room.manager.MusicCategoryManager;
import com.solrino.room.manager.RoomEventListener;
import com.solrino.room.manager.RoomPicManager;
import com.solrino.room.pk.PkMatchFragment;
import com.solrino.room.sound.PiaSoundFragment;
import com.solrino.room.view.LinearLayoutMixLevelTwo;
import com.solrino.room.view.LiveMiniCardView;
import com.solrino.room.view.RoomPkView;
import com.solrino.room.view.RoomViewListener;
import com.solrino.room.view.mic.LiveRoomMicAvatarBigView;
import com.solrino.room.view.mic.MicAvatarView;
import com.solrino.room.voiceconnect.VoiceConnectManager;

import java.util.HashMap;
import java.util.List;

/**
 * The container listens to its own buttons, to the preview and rest overlays, to the mini card and
 * to the PK banner. Each callback either changes currentMode and the visible cards, or forwards
 * the action to the presenter obtained from liveRoomView.
 */
public class LiveRoomLevelTwoContainer extends FrameLayout implements View.OnClickListener,
        LivePreviewView.LivePreviewListener, LiveRestContract.LiveRoomListener, LiveMiniCardView.MiniCardListener, RoomPkView.PkInfoClickListener, RoomViewListener {

    /**
     * The mode values are bit flags, and they are combined with the | operator. MODE_IDLE is 0,
     * MIC is 1, QUESTION is 2, VIDEO is 4 and PIA is 8. For example, question plus mic is 3, mic
     * plus video is 5, and pia plus mic is 9. A bit is tested with (currentMode & FLAG) == FLAG.
     */
    public static final int MODE_IDLE = 0;
    public static final int MODE_MIC = 1;
    public static final int MODE_QUESTION = 2;
    public static final int MODE_PIA = 8;

    private final String TAG = "LiveRoomLevelTwoContainer";
    /**
     * VIDEO uses the otherwise unused bit 4, so it can be combined with MODE_MIC as 5.
     * removeVideoMode clears it with XOR.
     */
    private final int MODE_VIDEO = 4;

    private ImageView pkLeftImage;
    private ImageView pkRightImage;
    private ImageView pkLightImage;

    private LinearLayoutMixLevelTwo rootLayout;
    private LinearLayout mixContainer;

    private LiveMiniCardView miniCardView;

    private RelativeLayout cardRootLayout;

    private View bigMicListView;

    private LiveRoomMicAvatarBigView micOneView;
    private LiveRoomMicAvatarBigView micTwoView;
    private LiveRoomMicAvatarBigView micThreeView;
    private LiveRoomMicAvatarBigView micFourView;

    private View pkWaterMarkView;

    /**
     * This guard stops endPk from starting a second fade-out while one is already running. It is
     * cleared when that animation ends, or by resetContainer.
     */
    private boolean pkEnding;

    private View questionRootView;
    private LiveRoomMicAvatarBigView questionUserView;
    private TextView closeQuestionView;
    private TextView questionContentView;

    private ViewGroup videoRootView;
    private FrameLayout videoContainer;
    private ImageView fullScreenButton;

    private ImageView shortVideoCover;

    private View videoCloseView;

    private ImageView minimizeButton;
    private View overlayView;

    /**
     * This flag is set by setLandscape. Together with isVerticalVideo, it picks one of the four
     * container size methods in setVideoView.
     */
    private boolean isLandVideo;

    private LayoutInflater layoutInflater;

    private boolean isVerticalVideo;

    /**
     * A value of 0 means the width has not been computed yet. The normal and portrait-vertical
     * size methods fill it lazily through calcVideoContainerWidth.
     */
    private int videoContainerWidth;

    private LiveRoomView liveRoomView;

    private boolean isHost;
    private DataLiveRoomInfo liveRoomInfo;

    /**
     * previewShown and restShown block onHeightChanged from forwarding layout heights while either
     * overlay sets the level-two height itself.
     */
    private boolean previewShown;

    private boolean restShown;

    private LiveRestContainerView restContainerView;

    private LivePreviewView previewView;

    private LinearLayout pkContainer;
    private RoomPkView roomPkView;

    private DataRoomPkResp pkResp;

    /**
     * When this is true, the full card has been collapsed into miniCardView. In that state
     * setCardVisible and refreshModeViews only update the mini card's mode and leave
     * cardRootLayout hidden.
     */
    private boolean isMiniCardShown;
    private int pkType;

    private LivePiaContainerView piaContainerView;

    public LiveRoomLevelTwoContainer(Context context) {
        this(context, null);
    }

    public LiveRoomLevelTwoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomLevelTwoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    /**
     * The PK background layer is inflated lazily, on the first PK state that creates the banner.
     * It is inserted at child index 0, so it sits behind every other child of this FrameLayout.
     */
    private void initPkImageView() {
        if (null != layoutInflater) {
            View view = layoutInflater.inflate(R.layout.layout_room_level_one_pk, null, false);
            pkLeftImage = (ImageView) view.findViewById(R.id.iv_pk_left);
            pkRightImage = (ImageView) view.findViewById(R.id.iv_pk_right);
            pkLightImage = (ImageView) view.findViewById(R.id.iv_pk_light);
            pkWaterMarkView = view.findViewById(R.id.iv_pk_water_mark);
            addView(view, 0);
            Logger.d("LiveRoomLevelTwoContainer","initPkImageView");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Inflates the mix layout into this view and wires click listeners for the minimize, question
     * and full-screen controls. It also creates the 1dp videoHolder at index 0 and gives
     * rootLayout a reference back to this container. The big mic list is not inflated here;
     * initBigMicView does that lazily.
     */
    private void initViews() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.room_level_two_mix_container, this, true);

        rootLayout = findViewById(R.id.ll_root_level_two);
        mixContainer = rootLayout.findViewById(R.id.ll_mix_container);
        minimizeButton = rootLayout.findViewById(R.id.iv_minimize);
        minimizeButton.setOnClickListener(this);

        miniCardView = findViewById(R.id.view_mini_card);
        miniCardView.setCardClickListener(this);
        miniCardView.setHoldListener(this);

        pkContainer = rootLayout.findViewById(R.id.ll_pk_container);

        overlayView = findViewById(R.id.fl_overlay);

        cardRootLayout = rootLayout.findViewById(R.id.rl_card_root);

        questionRootView = rootLayout.findViewById(R.id.rl_question_root);
        questionUserView = questionRootView.findViewById(R.id.bv_question_user);
        questionUserView.setQuestionStyle(true);
        questionUserView.setOnClickListener(this);
        closeQuestionView = questionRootView.findViewById(R.id.tv_close_question);
        questionContentView = questionRootView.findViewById(R.id.tv_question_content);

        videoRootView = rootLayout.findViewById(R.id.rl_video_root);
        videoContainer = videoRootView.findViewById(R.id.fl_room_video_container);
        fullScreenButton = videoRootView.findViewById(R.id.iv_room_video_full_screen);
        shortVideoCover = videoRootView.findViewById(R.id.iv_short_video_cover);
        videoCloseView = videoRootView.findViewById(R.id.tv_room_video_close);

        fullScreenButton.setOnClickListener(this);

        // videoHolder is a 1dp by 1dp frame at the bottom of the z-order. addVideoView moves a
        // video view into it when the view is not shown in the video card.
        videoHolder = new FrameLayout(getContext());
        int cacheVideoVideoSize = DensityUtils.dip2px(getContext(),1);
        LayoutParams videoHolderParams = new LayoutParams(cacheVideoVideoSize, cacheVideoVideoSize);
        addView(videoHolder,0,videoHolderParams);

        rootLayout.setParrent(this);
        piaContainerView = rootLayout.findViewById(R.id.rcl_pia_container);

        adjustPiaHeight();
    }

    // pia模式时动态获取可调整的高度
    private void adjustPiaHeight() {
        // The calculation is posted so that it runs after layout, when getRootView().getHeight()
        // is no longer 0. For example, a root height of 2340px, minus 352dp at density 3 (1056px),
        // minus a 72px status bar, leaves 1212px for the pia container.
        post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
                int rootHeight = getRootView().getHeight();
                int height = rootHeight - DensityUtils.dip2px(getContext(),352) - statusBarHeight;
                piaContainerView.setPiaHeight(height);
            }
        });
    }

    /**
     * Inflates the four-slot big mic list. Each slot and the list itself route clicks to onClick.
     * A slot's tag holds the bound user's uid, and a null tag means the slot is empty. Callers
     * check bigMicListView for null before using it.
     */
    private void initBigMicView() {
        bigMicListView = layoutInflater.inflate(R.layout.room_big_micer_list_layout, null, false);
        micOneView = bigMicListView.findViewById(R.id.bv_mic_one);
        micTwoView = bigMicListView.findViewById(R.id.bv_mic_two);
        micThreeView = bigMicListView.findViewById(R.id.bv_mic_three);
        micFourView = bigMicListView.findViewById(R.id.bv_mic_four);
        bigMicListView.setOnClickListener(this);

        micOneView.setOnClickListener(this);
        micTwoView.setOnClickListener(this);
        micThreeView.setOnClickListener(this);
        micFourView.setOnClickListener(this);
    }

    /**
     * Stores the room view, the host flag and the room info that later calls depend on. Only the
     * host gets the question close button. The video close button is shown only when funcType is
     * 0.
     */
    public void bindRoomCallback(LiveRoomView liveRoomView, boolean host, DataLiveRoomInfo roomInfo) {
        this.liveRoomView = liveRoomView;
        isHost = host;
        liveRoomInfo = roomInfo;

        if (isHost) {
            closeQuestionView.setVisibility(VISIBLE);
            closeQuestionView.setOnClickListener(this);

            if (roomInfo.getFuncType() == 0) {
                videoCloseView.setVisibility(VISIBLE);
                videoCloseView.setOnClickListener(this);
            }
        } else {
            closeQuestionView.setVisibility(GONE);
            videoCloseView.setVisibility(GONE);
        }

    }

    /**
     * When showing, if the card is minimized only the mini card's mode is refreshed and the
     * overlay uses the lighter 15% tint. Otherwise the full card appears over the 50% tint. Hiding
     * removes both cards and also tells the room view that pia is no longer showing.
     */
    private void setCardVisible(boolean visible) {
        if (visible) {
            if (isMiniCardShown && null != miniCardView) {
                miniCardView.setMode(currentMode);

                overlayView.setBackgroundColor(getResources().getColor(R.color.black_alpha15p));
            } else {
                cardRootLayout.setVisibility(VISIBLE);
                overlayView.setBackgroundColor(getResources().getColor(R.color.black_alpha50p));
            }
        } else {
            cardRootLayout.setVisibility(GONE);
            miniCardView.setVisibility(GONE);
            overlayView.setBackgroundColor(getResources().getColor(R.color.black_alpha15p));

            liveRoomView.setPiaShowing(false);
        }
    }

    private void changePkViewArea(boolean show) {
        if (roomPkView != null) {
            // The area is 0 while content is shown and 1 otherwise, which is the same mapping
            // updatePkLayout uses for currentMode.
            roomPkView.setPkViewShowArea(show ? 0 : 1);
            Logger.d("LiveRoomLevelTwoContainer","changeRoomPkViewShowArea show = " + show);
        }
    }

    /**
     * The banner is built only once, while roomPkView is null. Its style comes from liveRoomView,
     * so bindRoomCallback must already have run. The listeners route PK end to endPk, and route
     * detail and finish events to the room view.
     */
    public void initPkView() {
        if (roomPkView == null) {
            roomPkView = new RoomPkView(getContext());
            roomPkView.setPkType(pkType, currentMode == MODE_IDLE, liveRoomView.getPkViewStyle());

            roomPkView.setOnPkMicChangeListner(new RoomPkView.PkMicChangeListener() {

                @Override
                public int getCurrentDB() {
                    int micDb;
                    //根据是否是主播位置,获取不同的音量
                    if (ServiceHub.getInstance().getAccountService().getUid() != getPresenter().getDataLiveRoomInfo().getUid()) {
                        micDb = getPresenter().getHostSpeakDB();
                    } else {
                        micDb = getPresenter().getMicDB();
                    }
                    return micDb;
                }
            });

            roomPkView.setPkEndListener(new RoomPkView.PkEndListener() {
                @Override
                public void onPkEnd() {
                    endPk();
                }
            });

            roomPkView.setPkDetailListener(new RoomPkView.PkDetailListener() {
                @Override
                public void onPkDetailClick(long roomId, boolean hostSide) {
                    liveRoomView.showPkDetail(roomId, hostSide);
                }
            });

            roomPkView.setPkFinishListener(new RoomPkView.PkFinishListener() {
                @Override
                public void onPkFinish(int state) {
                    liveRoomView.onPkFinish(state);
                }
            });

            roomPkView.setOnPKInfoClickListener(this);
            pkContainer.addView(roomPkView);
        }

    }

    /**
     * Any rest overlay is detached first, so preview and rest are not stacked. The preview view is
     * reused if it exists, and is re-added at index 0 with full width. A live room gets a 301dp
     * level-two height and starts the countdown. Otherwise the height is 401dp and the preview
     * shows room data.
     */
    public void addPreviewView(DataLiveRoomInfo roomInfo, boolean isLiving) {
        if (null != restContainerView) {
            removeView(restContainerView);
        }

        if (previewView == null) {
            previewView = new LivePreviewView(getContext());
            previewView.setOnLivePreviewEventListener(this);
        } else {
            removeView(previewView);
        }
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(previewView, 0, layoutParams);
        previewShown = true;

        if (isLiving) {
            liveRoomView.setLevelTwoHeight(DensityUtils.dip2px(getContext(), 301));
            previewView.showCountDownAnimation();

            Logger.d("LiveRoomLevelTwoContainer", "addRoomPreviewView isLiving showCountDownAnimation");
        } else {
            liveRoomView.setLevelTwoHeight(DensityUtils.dip2px(getContext(), 401));
            updatePreviewData(roomInfo);
        }
    }

    /**
     * 休息中
     */
    public void addRestView(DataRestRoomBannerInfo bandInfo, DataLiveRoomInfo roomInfo) {
        // The rest view is created once and reused. bind is called again on each call, and the
        // view is only added when it has no parent. This avoids attaching it twice when the method
        // runs repeatedly.
        if (null == restContainerView) {
            restContainerView = new LiveRestContainerView(getContext());
        }

        // When the rest view finishes loading a virtual model, the model is passed on to the room
        // view as the selected one.
        restContainerView.bind(bandInfo, roomInfo, new LiveRestContainerView.VirtualModelListener() {
            @Override
            public void onVirtualModelLoaded(DataSingleVirtualModel virtualModel) {
                liveRoomView.onVirtualModelSelected(virtualModel);
            }
        });

        restContainerView.setLiveRestCallback(this);
        if (null == restContainerView.getParent()) {
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(restContainerView, 0, layoutParams);
        }

        liveRoomView.setLevelTwoHeight(DensityUtils.dip2px(getContext(), 301));
        restShown = true;
    }

    @Override
    public void onCreateLiveClick() {
        CreateLiveActivity.launch(getContext(), true);
        reportStartLiveAnnouncement();
    }

    private void reportStartLiveAnnouncement() {
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("from", "start_live");
        StatisticsUtils.onEvent(getContext(), "click_start_live_announcement", eventParams);
        AnalyticsManager.getInstance().createEvent("produce", "click_start_live_announcement")
                .setCurrentPage("live_room")
                .setType("1")
                .report();
    }

    /**
     * Only priced rooms react. The host always reloads room info. A viewer reloads only if they
     * have paid, and otherwise opens the content page with the 18007 code.
     */
    @Override
    public void onRoomCardClick(DataLiveRoomInfo data) {
        if (data.getGoldPrice() > 0) {
            if (isHost) {
                getPresenter().queryNewRoomInfo(data.getRoomId());
            } else {
                if (data.isPaid()) {
                    getPresenter().queryNewRoomInfo(data.getRoomId());
                } else {
                    ContentFlags.launch(getContext(), "Android_RoomFragment", data.getRoomId(), 18007L);
                }
            }
        }
    }

    @Override
    public void onFollowButtonClick(DataLiveRoomInfo data, View followView) {
        if (data == null) {
            return;
        }
        // For a priced room that is not yet paid, the followView tag carries the follow state as a
        // Boolean. The user is followed only when the tag exists and is false, and the content
        // page opens in either case. Free rooms just follow.
        if (data.getGoldPrice() > 0) {
            if (data.isPaid()) {
                getPresenter().queryNewRoomInfo(data.getRoomId());
            } else {
                if (null != followView.getTag()) {
                    boolean isFollowed = (boolean) followView.getTag();
                    if (!isFollowed) {
                        getPresenter().onClickFollow(data.getUid(), false);
                    }
                }
                ContentFlags.launch(getContext(), "Android_RoomFragment", data.getRoomId(), 18007L);
            }
        } else {
            getPresenter().onClickFollow(data.getUid(), false);
        }
    }

    @Override
    public void onStartLiveClick(DataLiveRoomInfo data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "live_notice");
        StatisticsUtils.onEvent(getContext(), "click_start_live_announcement", map);
        Logger.d("LiveRoomLevelTwoContainer", "休息模式下点击预告卡片上的开始直播");

        // A free room starts directly. When funcType is 7, the host's virtual model is requested
        // before the start. A priced room goes through queryPayRoomInfo instead.
        if (data.getGoldPrice() <= 0) {
            if (data.getFuncType() == 7) {
                getPresenter().queryHostVirtualModel();
            }
            getPresenter().onHostClickStartLive();
        } else {
            getPresenter().queryPayRoomInfo(data);
        }
    }

    @Override
    public void onCancelLiveClick(DataLiveRoomInfo data) {
        if (data == null) {
            return;
        }
        getPresenter().onClickCancelLive(data.getRoomId(), data.getGoldPrice());
    }

    @Override
    public void onWatchLiveClick(DataLiveRoomInfo data) {
        if (data == null) {
            return;
        }
        if (data.isPaid()) {
            getPresenter().queryNewRoomInfo(data.getRoomId());
        }
    }

    @Override
    public void onVirtualModelClick(DataLiveRoomInfo data) {
        if (data != null) {
            ContentFlags.launch(getContext(), "Android_RoomFragment", data.getRoomId(), 19001L);
        }
    }

    /**
     * restShown is cleared before onHeightChanged(0), so that the height reset actually reaches
     * the room view unless a preview is also showing. The view reference is dropped, so the next
     * addRestView builds a fresh one.
     */
    public void removeRestView() {
        Logger.d("LiveRoomLevelTwoContainer", "removeRestModeView");
        if (null != restContainerView) {
            restContainerView.reset();
            removeView(restContainerView);
            restShown = false;
            onHeightChanged(0);
            restContainerView = null;
            Logger.d("LiveRoomLevelTwoContainer", "removeRestModeView end");
        }
    }

    private void updatePreviewData(DataLiveRoomInfo roomInfo) {
        previewView.setLivePreviewData(roomInfo, isHost, false);
    }

    /**
     * Holds the current combination of the MODE_ flags. Every transition should be followed by
     * refreshModeViews, which keeps the mini card, the minimize button and the PK layout in step.
     */
    private int currentMode = MODE_IDLE;

    /**
     * This is the last video view passed to addVideoView or setVideoView. It is either a
     * SurfaceView or a UXVideoView, and removeVideoMode handles each type differently.
     */
    private View currentVideoView;

    private ViewGroup videoHolder;

    /**
     * The host branch mixes the mic card into whatever is showing and broadcasts the result. For
     * example, in question mode (2) the mode becomes 3 and a question-plus-mic message is sent.
     * The default case covers idle and any unlisted value, whatever its position in the switch. A
     * viewer branch only updates local views.
     */
    public void notifyMicersChanged(List<DataMicBean> micBeanList) {
        if (isHost) {
            Logger.d("LiveRoomLevelTwoContainer", "host notifyMicersChanged, currentMode=" + currentMode);
            switch (currentMode) {
                default: {
                    showMicCard(micBeanList);
                    currentMode = MODE_MIC;
                    refreshModeViews();
                    sendMicMessage(micBeanList);
                    break;
                }
                case MODE_MIC: {
                    updateBigMicers(micBeanList);
                    sendMicMessage(micBeanList);
                    break;
                }
                case MODE_QUESTION: {
                    showMicAndQuestion(micBeanList, null);
                    currentMode = MODE_QUESTION | MODE_MIC;
                    refreshModeViews();
                    sendQuestionAndMicMessage();
                    break;
                }
                case MODE_QUESTION | MODE_MIC: {
                    updateBigMicers(micBeanList);
                    sendQuestionAndMicMessage();
                    break;
                }
                case MODE_MIC | MODE_VIDEO: {
                    updateBigMicers(micBeanList);
                    sendMicMessage(micBeanList);
                    break;
                }
                case MODE_VIDEO: {
                    showMicAndVideo(micBeanList);
                    currentMode = MODE_MIC | MODE_VIDEO;
                    refreshModeViews();
                    sendMicMessage(micBeanList);
                    break;
                }
                // In pia, an empty mic list clears the slots and the mode stays 8. A non-empty
                // list moves the mode to 9 (pia plus mic). In both cases the presenter records the
                // pia mic change.
                case MODE_PIA:{
                    updateBigMicers(micBeanList);
                    if (micBeanList.size() == 0){
                        clearMicViews();
                    }else{
                        currentMode = MODE_MIC | MODE_PIA;
                    }
                    refreshModeViews();
                    sendMicMessage(micBeanList);
                    getPresenter().uxaPiaMicChange();
                    break;
                }
                // From pia plus mic (9), an empty list drops the mode back to pia alone (8). The
                // slots are cleared, but the mic list view stays attached.
                case MODE_PIA | MODE_MIC:{
                    updateBigMicers(micBeanList);
                    if (micBeanList.size() == 0){
                        currentMode = MODE_PIA;
                        clearMicViews();
                    }
                    refreshModeViews();
                    sendMicMessage(micBeanList);
                    getPresenter().uxaPiaMicChange();
                    break;
                }
            }
        } else {
            Logger.d("LiveRoomLevelTwoContainer", "viewer notifyMicersChanged, currentMode=" + currentMode);
            if (currentMode == MODE_MIC) {
                updateBigMicers(micBeanList);
            } else if ((currentMode & MODE_VIDEO) == MODE_VIDEO) {
                showMicAndVideo(micBeanList);
                currentMode = MODE_MIC | MODE_VIDEO;
                refreshModeViews();
            } else if (currentMode == MODE_PIA) {
                if (micBeanList.size() == 0){
                    clearMicViews();
                }else {
                    currentMode = MODE_MIC | MODE_PIA;
                    updateBigMicers(micBeanList);
                }
                refreshModeViews();
            } else if (currentMode == (MODE_PIA | MODE_MIC)) {
                if (micBeanList.size() == 0){
                    currentMode = MODE_PIA;
                    clearMicViews();
                }else {
                    updateBigMicers(micBeanList);
                }
                refreshModeViews();
            } else {
                showMicCard(micBeanList);
                currentMode = MODE_MIC;
                refreshModeViews();
            }
        }
    }

    /**
     * Host only. In the pia modes the slots are just cleared, so that the list keeps its place
     * above the pia script. Otherwise the whole list is detached. The mode then loses its mic bit,
     * for example 3 becomes 2 and 5 becomes 4. The matching broadcast follows.
     */
    public void removeAllMicers() {
        if (!isHost) {
            return;
        }
        Logger.d("LiveRoomLevelTwoContainer", "host remove all micers, currentMode=" + currentMode);
        if (currentMode != (MODE_MIC | MODE_PIA) && currentMode != MODE_PIA){
            removeBigMicList();
        } else {
            clearMicViews();
        }
        if (currentMode == MODE_MIC) {
            currentMode = MODE_IDLE;
            refreshModeViews();
            setCardVisible(false);
            sendShowHeadMessage();
        } else if (currentMode == (MODE_MIC | MODE_QUESTION)) {
            currentMode = MODE_QUESTION;
            refreshModeViews();
            sendQuestionMessage();
        } else if (currentMode == (MODE_MIC | MODE_VIDEO)) {
            currentMode = MODE_VIDEO;
            refreshModeViews();
            sendShowHeadMessage();
        } else if (currentMode == (MODE_MIC | MODE_PIA) || currentMode == MODE_PIA){
            currentMode = MODE_PIA;
            clearMicViews();
            refreshModeViews();
            sendShowHeadMessage();
            getPresenter().uxaPiaMicChange();
        }
    }

    public void notifyQuestionChanged(DataQuestionBean questionBean) {
        DataLiveRoomInfo dataLiveRoomInfo = liveRoomInfo;
        // A room whose funcType is 6 ignores question updates completely.
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getFuncType() == 6){
            Logger.d("LiveRoomLevelTwoContainer", "notifyQuestionChanged, funcType is 6, just return");
            return;
        }
        if (isHost) {
            Logger.d("LiveRoomLevelTwoContainer", "host notifyQuestionChanged, currentMode is " + currentMode);
            // The host reports the incoming question's id to NetworkManager.finishQuestion before
            // showing it, whatever the current mode.
            finishQuestion(questionBean);
            switch (currentMode) {
                case MODE_QUESTION: {
                    bindQuestion(questionBean);
                    sendQuestionMessage();
                    break;
                }
                case MODE_MIC: {
                    showMicAndQuestion(null, questionBean);
                    currentMode = MODE_QUESTION | MODE_MIC;
                    refreshModeViews();
                    sendQuestionAndMicMessage();
                    break;
                }
                case MODE_QUESTION | MODE_MIC: {
                    bindQuestion(questionBean);
                    sendQuestionAndMicMessage();
                    break;
                }
                default: {
                    showQuestionCard(questionBean);
                    currentMode = MODE_QUESTION;
                    refreshModeViews();
                    sendQuestionMessage();
                    break;
                }
                // From video (4) or mic plus video (5), the video card is replaced. Video mode 4
                // becomes question alone (2), and mode 5 becomes question plus mic (3).
                case MODE_VIDEO: {
                    showQuestionCard(questionBean);
                    currentMode = MODE_QUESTION;
                    refreshModeViews();
                    sendQuestionMessage();
                    break;
                }
                case MODE_MIC | MODE_VIDEO: {
                    showMicAndQuestion(null, questionBean);
                    currentMode = MODE_QUESTION | MODE_MIC;
                    refreshModeViews();
                    sendQuestionAndMicMessage();
                }
            }
        } else {
            Logger.d("LiveRoomLevelTwoContainer", "viewer notifyQuestionChanged, currentMode is " + currentMode);
            // A viewer always ends in question mode (2). Any mic list is detached, and the
            // question card is either rebound or newly shown.
            if (currentMode == MODE_QUESTION) {
                bindQuestion(questionBean);
            } else if ((currentMode & MODE_QUESTION) == MODE_QUESTION) {
                removeBigMicList();
                bindQuestion(questionBean);
            } else {
                removeBigMicList();
                showQuestionCard(questionBean);
            }
            currentMode = MODE_QUESTION;
            refreshModeViews();
        }
    }

    /**
     * A UXVideoView parked in the hidden holder is moved into the visible video container before
     * the mode switch runs.
     */
    public void notifyShortVideoPlay() {
        Logger.d("LiveRoomLevelTwoContainer", "notify short video play");
        if (currentVideoView instanceof UXVideoView) {
            Logger.d("LiveRoomLevelTwoContainer", "is UxVideoView, add UxVideoView to videoContainer");
            setVideoView(currentVideoView);
        }
        notifyVideoPlay();
    }

    /**
     * Adding video replaces a question card. For example, question plus mic (3) becomes mic plus
     * video (5), and question alone (2) becomes video (4). Mic modes keep their mic list.
     */
    public void notifyVideoPlay() {
        Logger.d("LiveRoomLevelTwoContainer", "notify video play, currentMode is " + currentMode);
        switch (currentMode) {
            case MODE_VIDEO: {
                showVideoCard();
                break;
            }
            case MODE_MIC: {
                showMicAndVideo(null);
                currentMode = MODE_MIC | MODE_VIDEO;
                refreshModeViews();
                break;
            }
            case MODE_MIC | MODE_VIDEO: {
                showMicAndVideo(null);
                break;
            }
            case MODE_QUESTION: {
                showVideoCard();
                currentMode = MODE_VIDEO;
                refreshModeViews();
                break;
            }
            case MODE_QUESTION | MODE_MIC: {
                showMicAndVideo(null);
                currentMode = MODE_MIC | MODE_VIDEO;
                refreshModeViews();
                break;
            }
            default: {
                showVideoCard();
                currentMode = MODE_VIDEO;
                refreshModeViews();
                break;
            }

        }

        // The short-video cover is hidden only when funcType is 0 and the cover is currently
        // visible.
        if(liveRoomInfo.getFuncType() == 0 && shortVideoCover.getVisibility() == VISIBLE) {
            shortVideoCover.setVisibility(View.GONE);
        }
    }

    // 是否主播关闭短视频
    private boolean isShortVideoClosedByHost = false;

    /**
     * The host shows a finish image for 3000ms, then hideVideoRunnable closes the video. This is
     * skipped if the host closed the video manually, which is tracked by isShortVideoClosedByHost.
     * A viewer leaves video mode at once.
     */
    public void notifyShortVideoEnd() {
        if (isHost) {
            Logger.d("LiveRoomLevelTwoContainer", "host notify short video play end, isShortVideoClosedByHost=" + isShortVideoClosedByHost);
            if (isShortVideoClosedByHost) {
                return;
            }
            shortVideoCover.setImageResource(R.drawable.live_video_finish);
            shortVideoCover.setVisibility(VISIBLE);
            shortVideoCover.postDelayed(hideVideoRunnable,3000);
        } else {
            Logger.d("LiveRoomLevelTwoContainer", "viewer notify short video play end");
            removeVideoMode();
        }
    }

    /**
     * A single Runnable instance is used, so that showShortVideoWait can remove it by reference
     * and cancel a pending close.
     */
    private Runnable hideVideoRunnable = new Runnable() {
        @Override
        public void run() {
            liveRoomView.closeShortVideo(true);
            removeVideoMode();
        }
    };

    /**
     * pia开始. 不在pia模式时进入pia模式, 否则刷新pia数据
     */
    public void notifyPiaStart(DataWritePia pia,List<DataMicBean> bigMicerList){
        // Outside pia, startPiaMode builds the whole pia card. Inside pia modes 8 or 9, only the
        // mic slots and script data are refreshed. A null or empty list keeps the mode at 8, and a
        // non-empty one sets it to 9.
        Logger.d("LiveRoomLevelTwoContainer", "notifyPiaStart currentMode = " + currentMode + "micBeanList = " + bigMicerList);
        if (currentMode != (MODE_PIA | MODE_MIC) && currentMode != MODE_PIA){
            startPiaMode(pia,bigMicerList);
        }else {
            if (bigMicListView == null){
                initBigMicView();
            }
            if (bigMicerList != null && bigMicerList.size() != 0){
                currentMode = MODE_MIC | MODE_PIA;
                updateBigMicers(bigMicerList);
            }else {
                currentMode = MODE_PIA;
                clearMicViews();
            }
            piaContainerView.updatePiaData(pia);
            refreshModeViews();
        }
    }

    /**
     * pia结束
     */
    public void notifyPiaEnd(List<DataMicBean> micList){
        // This is ignored unless the mode is 8 or 9. With remaining mic users the mode becomes mic
        // (1) and the card stays. With none, the mode becomes idle, the mic list is detached and
        // the card is hidden. Only viewers hide the pia view here.
        Logger.d("LiveRoomLevelTwoContainer", "notifyPiaEnd currentMode = " + currentMode);
        if (currentMode == (MODE_PIA | MODE_MIC) || currentMode == MODE_PIA){
            if (micList != null && micList.size() != 0){
                updateBigMicers(micList);
                currentMode = MODE_MIC;
            }else {
                currentMode = MODE_IDLE;
                removeBigMicList();
                setCardVisible(false);
            }
            if (!isHost){
                piaContainerView.hidePia();
            }
            refreshModeViews();
        }
    }

    /**
     * Called after every currentMode change. It pushes the mode to the mini card if that is
     * showing, then updates the minimize button and the PK banner layout.
     */
    private void refreshModeViews() {
        if (isMiniCardShown) {
            miniCardView.setMode(currentMode);
        }
        updateMinimizeVisibility();
        updatePkLayout();
    }

    /**
     * 开始pia部分操作
     */
    private void startPiaMode(DataWritePia pia, List<DataMicBean> bigMicerList) {
        // Question and video cards are hidden first, and the host reports the question card as
        // closed. This gives the pia script the card area alongside the mic list.
        questionRootView.setVisibility(View.GONE);
        uploadQuestionStatus(false);
        videoRootView.setVisibility(View.GONE);
        if (bigMicListView == null){
            initBigMicView();
        }
        if (bigMicerList != null && bigMicerList.size() != 0){
            updateBigMicers(bigMicerList);
            currentMode = MODE_MIC | MODE_PIA;
        }else {
            clearMicViews();
            currentMode = MODE_PIA;
        }
        if (bigMicListView.getParent() == null){
            mixContainer.addView(bigMicListView,0);
        }
        // These callbacks tie the pia view back to the room. onCloseConfirmed asks the server to
        // end pia. onHidden rebuilds the mic-only or idle state from the presenter's current mic
        // list, clears the stored script, and broadcasts the end.
        piaContainerView.setPiaData(isHost, pia, new LivePiaContainerView.PiaListener() {
            @Override
            public void onExpandChanged(boolean show) {
                liveRoomView.setPiaShowing(show);
            }

            @Override
            public void onBgmClick(DataWritePia pia) {
                showPiaSound(pia);
            }

            @Override
            public void onCloseConfirmed() {
                Logger.d("LiveRoomLevelTwoContainer","host click endPia");
                endPia();
            }

            @Override
            public void onHidden() {
                Logger.d("LiveRoomLevelTwoContainer","host endPiaBack");
                List<DataMicBean> bigMicerList = getPresenter().getCurrentOnMicBeans();
                notifyPiaEnd(bigMicerList);
                getPresenter().updateCurrentPiaScript(null);
                sendPiaEndMessage();
            }
        });
        liveRoomView.setPiaShowing(true);
        setCardVisible(true);
        refreshModeViews();

        // 已缩小为小卡片时恢复大卡片
        if (isMiniCardShown){
            maximizeCard();
        }
        getPresenter().uxaPiaMicChange();
    }

    /**
     * The room id falls back to 0 when liveRoomInfo is null. When the presenter reports the
     * action, music is stopped with a flag saying whether the current category is pia, and the pia
     * container animates out.
     */
    private void endPia(){
        if (getPresenter() == null){
            return;
        }
        getPresenter().endPiaRequest(liveRoomInfo == null ? 0: liveRoomInfo.getRoomId(), new LivePiaContainerView.PiaActionListener() {
            @Override
            public void onPiaAction() {
                MusicCategoryManager.getInstance().stopMusic(LiveSdkDelegate.getInstance().getCurMusicCategory() == LiveSdkDelegate.MusicCategory.PIA);
                piaContainerView.animateHide();
            }
        });
    }

    /**
     * The minimize button is shown for modes 1, 2, 3, 8 and 9. It is hidden for idle and for every
     * mode with the video bit, such as 4 and 5.
     */
    private void updateMinimizeVisibility() {
        if (currentMode == MODE_MIC || currentMode == MODE_QUESTION || currentMode == (MODE_QUESTION | MODE_MIC)
                || currentMode == (MODE_PIA | MODE_MIC) || currentMode == MODE_PIA){
            minimizeButton.setVisibility(VISIBLE);
        } else {
            minimizeButton.setVisibility(GONE);
        }
    }

    /**
     * Any fragment already under the tag is removed in the same transaction that adds the new one,
     * so at most one pia sound sheet exists. The script title and id are passed as arguments.
     */
    private void showPiaSound(DataWritePia pia){
        if (pia == null){
            return;
        }
        FragmentManager fragmentManager = liveRoomView.getHostActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment bottomDialog = fragmentManager.findFragmentByTag("pia_sound_fragment_tag");
        if (null != bottomDialog) {
            transaction.remove(bottomDialog);
        }
        bottomDialog = new PiaSoundFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_pia_name",pia.getTitle());
        bundle.putLong("extra_pia_id",pia.getId());
        bottomDialog.setArguments(bundle);
        transaction.add(bottomDialog, "pia_sound_fragment_tag");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The banner uses area 1 and no card content when idle, and area 0 with card content
     * otherwise. In mic plus video (5) the container is pulled up by 61dp through a negative top
     * margin. In every other mode the margin is 0.
     */
    private void updatePkLayout() {
        if (roomPkView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pkContainer.getLayoutParams();
            if (currentMode == MODE_IDLE) {
                roomPkView.setPkViewShowArea(1);
            } else {
                roomPkView.setPkViewShowArea(0);
            }

            if (currentMode == (MODE_MIC | MODE_VIDEO)) {
                layoutParams.topMargin = -DensityUtils.dip2px(getContext(), 61);
            } else {
                layoutParams.topMargin = 0;
            }

            if (currentMode != MODE_IDLE) {
                roomPkView.setHasCardContent(true);
            } else {
                roomPkView.setHasCardContent(false);
            }

            pkContainer.setLayoutParams(layoutParams);
            roomPkView.setVoiceConnectTopMargin(currentMode == MODE_IDLE);
        }
    }

    /**
     * Clears the video bit with XOR. For example, mode 5 becomes 1, which rebuilds the mic card
     * from the presenter, and mode 4 becomes 0, which hides the card. A SurfaceView is dropped and
     * recreated for the engine. A UXVideoView is parked back in the hidden holder.
     */
    private void removeVideoMode() {
        Logger.d("LiveRoomLevelTwoContainer", "remove video mode, currentMode is " + currentMode);
        videoRootView.setVisibility(View.GONE);
        //变成其他模式,再校验有没有视讯模式
        if ((currentMode & MODE_VIDEO) == MODE_VIDEO) {
            currentMode = currentMode ^ MODE_VIDEO;
            refreshModeViews();
            if (currentMode == MODE_MIC) {
                List<DataMicBean> micList = getPresenter().getCurrentOnMicBeans();
                showMicCard(micList);
            } else if (currentMode == MODE_IDLE) {
                setCardVisible(false);
            }
            if (currentVideoView instanceof SurfaceView) {
                currentVideoView = null;
                RoomPicManager.getInstance().resetSurfaceView();
                LiveSdkDelegate.getInstance().recreateSurfaceViewToEngin();
            } else if (currentVideoView instanceof UXVideoView) {
                addVideoView(currentVideoView);
            }
        } else {
            if (currentMode == MODE_IDLE) {
                setCardVisible(false);
            }
        }
    }

    /**
     * 短视频未开始
     */
    public void showShortVideoWait() {
        if (videoRootView == null) {
            return;
        }
        // The close-by-host flag and any pending auto-close are reset so a new video starts clean.
        // The question and pia cards give way to the waiting cover.
        isShortVideoClosedByHost = false;
        shortVideoCover.removeCallbacks(hideVideoRunnable);
        videoRootView.setVisibility(View.VISIBLE);
        questionRootView.setVisibility(View.GONE);
        uploadQuestionStatus(false);
        piaContainerView.hidePia();
        shortVideoCover.setImageResource(R.drawable.live_video_wait);
        shortVideoCover.setVisibility(View.VISIBLE);
        setCardVisible(true);
    }

    /**
     * Uses the message's own mic list and question, and enters question plus mic (3) regardless of
     * the previous mode. No broadcast is sent.
     */
    public void notifyMicAndQuestion(DataMicAndQuestionBean micAndQuestion) {
        showMicAndQuestion(micAndQuestion.ml, micAndQuestion);
        currentMode = MODE_QUESTION | MODE_MIC;
        refreshModeViews();
    }

    public void addVideoView(View videoView) {
        currentVideoView = videoView;
        // The view is detached from any previous parent first, because a view can have only one
        // parent.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        videoHolder.addView(videoView, layoutParams);
    }

    /**
     * A null view is ignored. The container is emptied and sized for the current orientation
     * before the view is added.
     */
    public void setVideoView(View videoView) {
        if (videoView == null) {
            return;
        }
        currentVideoView = videoView;
        if (videoContainer != null) {
            videoContainer.removeAllViews();
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }

            if (isLandVideo) {
                if (!isVerticalVideo) {
                    setVideoContainerLandNormal();
                } else {
                    setLandVideoContainerVerticalParams();
                }
            } else {
                if (!isVerticalVideo) {
                    setVideoContainerNormalParams();
                } else {
                    setPortVideoContainerVerticalParams();
                }
            }
            videoContainer.addView(videoView);
        }

    }

    /**
     * The container uses a 16:9 box. For example, a 1080px screen with 40dp at density 3 (120px)
     * gives a width of 960 and a height of 960*9/16 = 540. The host's cover gets the same size.
     */
    public void setVideoContainerNormalParams() {
        Logger.d("LiveRoomLevelTwoContainer", "set video container normal params");
        if (videoContainerWidth == 0) {
            calcVideoContainerWidth();
        }

        // 竖屏播放
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(videoContainerWidth, (videoContainerWidth * 9 / 16));
        videoContainer.setLayoutParams(videoLayoutParams);

        if (isHost) {
            RelativeLayout.LayoutParams shortVideoCoverLp = new RelativeLayout.LayoutParams(videoContainerWidth, (videoContainerWidth * 9 / 16));
            shortVideoCoverLp.addRule(RelativeLayout.CENTER_VERTICAL);
            shortVideoCover.setLayoutParams(shortVideoCoverLp);
        }
    }

    private void calcVideoContainerWidth() {
        videoContainerWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40);
    }

    /**
     * The box keeps the 16:9 height, but the width is that height times 9/16 again in integer
     * math. With width 960 this gives 540*9/16 = 303px wide and 540px tall, centred horizontally.
     */
    public void setPortVideoContainerVerticalParams() {
        Logger.d("LiveRoomLevelTwoContainer", "set port videoContainer vertical params");
        if (videoContainerWidth == 0) {
            calcVideoContainerWidth();
        }

        // 竖屏播放
        RelativeLayout.LayoutParams portVideoLayoutParams = new RelativeLayout.LayoutParams(videoContainerWidth * 9 / 16 * 9 / 16, (videoContainerWidth * 9 / 16));
        portVideoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoContainer.setLayoutParams(portVideoLayoutParams);

        if (isHost) {
            RelativeLayout.LayoutParams shortVideoCoverLp = new RelativeLayout.LayoutParams(videoContainerWidth, (videoContainerWidth * 9 / 16));
            shortVideoCoverLp.addRule(RelativeLayout.CENTER_VERTICAL);
            shortVideoCover.setLayoutParams(shortVideoCoverLp);
        }
    }

    /**
     * On a landscape device, a vertical video fills the screen height with a 9:16 width. For
     * example, height 1080 gives width 607. The host's cover instead spans the full screen width
     * at 16:9.
     */
    public void setLandVideoContainerVerticalParams() {
        Logger.d("LiveRoomLevelTwoContainer", "set land video container vertical params");
        int screenHeight = DensityUtils.getScreenHeight(getContext());
        // 横屏设备播放 竖视频
        RelativeLayout.LayoutParams landVideoLayoutParams = new RelativeLayout.LayoutParams(screenHeight * 9 / 16, screenHeight);
        landVideoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoContainer.setLayoutParams(landVideoLayoutParams);
        if (isHost) {
            int screenWidth = DensityUtils.getScreenWidth(getContext());
            RelativeLayout.LayoutParams shortVideoCoverLp = new RelativeLayout.LayoutParams(screenWidth, (screenWidth * 9 / 16));
            shortVideoCoverLp.addRule(RelativeLayout.CENTER_VERTICAL);
            shortVideoCover.setLayoutParams(shortVideoCoverLp);
        }
    }

    /**
     * A landscape horizontal video is screen width by 16:9 height, centred horizontally. The host
     * cover matches it.
     */
    public void setVideoContainerLandNormal() {
        Logger.d("LiveRoomLevelTwoContainer", "set video container land normal");
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        // 横屏播放
        RelativeLayout.LayoutParams landVideoLayoutParams = new RelativeLayout.LayoutParams(screenWidth, (screenWidth * 9 / 16));
        landVideoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoContainer.setLayoutParams(landVideoLayoutParams);

        if (isHost) {
            RelativeLayout.LayoutParams shortVideoCoverLp = new RelativeLayout.LayoutParams(screenWidth, (screenWidth * 9 / 16));
            shortVideoCoverLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            shortVideoCover.setLayoutParams(shortVideoCoverLp);
        }
    }

    public void setLandscape(boolean isLand) {
        isLandVideo = isLand;
        if (isLandVideo) {
            fullScreenButton.setImageResource(R.drawable.selector_live_video_land_play);
        } else {
            fullScreenButton.setImageResource(R.drawable.selector_live_video_vertical_play);
        }
    }

    /**
     * The mic slots are filled before the list is attached at index 0 of mixContainer. The
     * question and video cards are hidden because plain mic mode shows only the list. The host
     * reports the question card as closed.
     */
    private void showMicCard(List<DataMicBean> dataMicBeanList) {
        Logger.d("LiveRoomLevelTwoContainer", "show mic card, micList size:" + dataMicBeanList.size());
        setBigMicersInfo(dataMicBeanList);
        if (bigMicListView.getParent() == null) {
            mixContainer.addView(bigMicListView, 0);
        }
        questionRootView.setVisibility(View.GONE);
        uploadQuestionStatus(false);
        videoRootView.setVisibility(View.GONE);
        setCardVisible(true);
    }

    /**
     * A null mic list is replaced by the presenter's current on-mic users. A null question leaves
     * the existing question binding in place and only makes the question card visible.
     */
    private void showMicAndQuestion(List<DataMicBean> dataMicBeanList, DataQuestionBean questionBean) {
        if (dataMicBeanList == null) {
            dataMicBeanList = getPresenter().getCurrentOnMicBeans();
        }
        Logger.d("LiveRoomLevelTwoContainer", "show micAndQuestion card, micBeanList size:" + dataMicBeanList.size() + ", questionBean:" + (questionBean != null ? questionBean.toString() : null));

        setBigMicersInfo(dataMicBeanList);

        if (bigMicListView.getParent() == null) {
            mixContainer.addView(bigMicListView, 0);
        }

        if (questionBean != null) {
            bindQuestion(questionBean);
        }
        questionRootView.setVisibility(View.VISIBLE);
        uploadQuestionStatus(true);
        videoRootView.setVisibility(View.GONE);
        setCardVisible(true);
    }

    private void uploadQuestionStatus(boolean showCard){
        //主播测记录
        if (isHost){
            getPresenter().uploadQuestionStatus(showCard);
        }
    }

    /**
     * With a null argument the presenter's list is used. If that list is also null, the mic list
     * is neither refreshed nor attached, but the video card is still shown.
     */
    private void showMicAndVideo(List<DataMicBean> dataMicBeanList) {
        if (dataMicBeanList == null) {
            dataMicBeanList = getPresenter().getCurrentOnMicBeans();
        }
        if (dataMicBeanList != null) {
            Logger.d("LiveRoomLevelTwoContainer", "show micAndVideo card, micBeanList size:" + dataMicBeanList.size());
            setBigMicersInfo(dataMicBeanList);
            if (bigMicListView.getParent() == null) {
                mixContainer.addView(bigMicListView, 0);
            }
        }

        questionRootView.setVisibility(View.GONE);
        uploadQuestionStatus(false);
        videoRootView.setVisibility(View.VISIBLE);
    }

    private void updateBigMicers(List<DataMicBean> micBeanList) {
        Logger.d("LiveRoomLevelTwoContainer", "update big mic view, micList size：" + micBeanList.size());
        setBigMicersInfo(micBeanList);
    }

    /**
     * If any user has role 0, slots are filled by list position. Otherwise each user goes to the
     * slot for its role: 2 to 5 map to slots 1 to 4. Roles outside that range are skipped, and a
     * repeated role overwrites the same slot. The slots are cleared first, so that empty roles
     * show nothing.
     */
    private void setBigMicersInfo(List<DataMicBean> micBeanList) {
        if (bigMicListView == null) {
            initBigMicView();
        }
        boolean hasRoleMic = false;
        for (DataMicBean dataMicBean : micBeanList) {
            if (dataMicBean.getRole() == 0) {
                hasRoleMic = true;
                break;
            }
        }
        if (hasRoleMic) {
            setBigMicersInfoOld(micBeanList);
        } else {
            clearMicViews();
            for (DataMicBean bean : micBeanList) {
                switch (bean.getRole()) {
                    case 2: {
                        bindMicer(bean, micOneView, "1");
                        break;
                    }
                    case 3: {
                        bindMicer(bean, micTwoView, "2");
                        break;
                    }
                    case 4: {
                        bindMicer(bean, micThreeView, "3");
                        break;
                    }
                    case 5: {
                        bindMicer(bean, micFourView, "4");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fills slots by position and resets the unused ones. For example, three users fill slots 1 to
     * 3 and clear slot 4. More than four users bind only the first four. This is reached only with
     * a non-empty list, from setBigMicersInfo.
     */
    private void setBigMicersInfoOld(List<DataMicBean> micTagList) {
        if (bigMicListView == null) {
            initBigMicView();
        }
        int numStudents = micTagList.size();
        switch (numStudents) {
            case 1:
                bindMicer(micTagList.get(0), micOneView, "1");
                micTwoView.reset();
                micTwoView.setTag(null);
                micThreeView.reset();
                micThreeView.setTag(null);
                micFourView.reset();
                micFourView.setTag(null);
                break;
            case 2:
                bindMicer(micTagList.get(0), micOneView, "1");
                bindMicer(micTagList.get(1), micTwoView, "2");
                micThreeView.reset();
                micThreeView.setTag(null);
                micFourView.reset();
                micFourView.setTag(null);
                break;
            case 3:
                bindMicer(micTagList.get(0), micOneView, "1");
                bindMicer(micTagList.get(1), micTwoView, "2");
                bindMicer(micTagList.get(2), micThreeView, "3");
                micFourView.reset();
                micFourView.setTag(null);
                break;
            case 4:
                bindMicer(micTagList.get(0), micOneView, "1");
                bindMicer(micTagList.get(1), micTwoView, "2");
                bindMicer(micTagList.get(2), micThreeView, "3");
                bindMicer(micTagList.get(3), micFourView, "4");
                break;
            default:
                if (micTagList.size() > 4){
                    bindMicer(micTagList.get(0), micOneView, "1");
                    bindMicer(micTagList.get(1), micTwoView, "2");
                    bindMicer(micTagList.get(2), micThreeView, "3");
                    bindMicer(micTagList.get(3), micFourView, "4");
                }
                break;
        }
    }

    private void bindMicer(DataMicBean student, LiveRoomMicAvatarBigView micAvatarView, String micIndex) {
        if (student == null) {
            return;
        }
        // A mic status of 0 shows the avatar unmuted, and any other status shows it muted.
        if (student.getMicStatus() == 0) {
            micAvatarView.setAvatarMicStatus(false);
        } else {
            micAvatarView.setAvatarMicStatus(true);
        }

        String imageUrl = buildAvatarUrl(student.getId());
        micAvatarView.setAvatarContent(imageUrl, micIndex, student.getNickname());
        // The uid is stored as the slot tag. onMicClick, updateSpeakStatus, updateMicMuteStatus
        // and the diamond updates all read it back as a long.
        micAvatarView.setTag(student.getId());
        if (student.getDiamond() == null) {
            micAvatarView.setMicExtralDes("0", R.drawable.icon_live_join_jewel);
        } else {
            micAvatarView.setMicExtralDes(NumberFormatUtils.formatNumber(student.getDiamond()), R.drawable.icon_live_join_jewel);
        }
    }

    private void clearMicViews() {
        if (bigMicListView != null) {
            bigMicListView.setTag(null);
            micOneView.reset();
            micOneView.setTag(null);
            micTwoView.reset();
            micTwoView.setTag(null);
            micThreeView.reset();
            micThreeView.setTag(null);
            micFourView.reset();
            micFourView.setTag(null);
        }
    }

    private void showQuestionCard(DataQuestionBean questionBean) {
        Logger.d("LiveRoomLevelTwoContainer", "show question card and hide video");
        bindQuestion(questionBean);
        questionRootView.setVisibility(View.VISIBLE);
        uploadQuestionStatus(true);
        videoRootView.setVisibility(View.GONE);
        piaContainerView.hidePia();
        setCardVisible(true);
    }

    /**
     * The bean is kept as the question card's tag. This makes it the source for
     * getDisplayQuestion, for the close button, for the questioner click, and for the host's
     * outgoing question messages.
     */
    private void bindQuestion(DataQuestionBean questionBean) {
        String imageUrl = questionBean.getQuestionHeadUrl();
        questionUserView.setAvatarContent(imageUrl, ResourceUtils.getString(R.string.common_ask), questionBean.getQuestionNickname());
        questionContentView.setText(questionBean.getContent());
        questionRootView.setTag(questionBean);
        Logger.d("LiveRoomLevelTwoContainer", "update question content");
    }

    private void showVideoCard() {
        questionRootView.setVisibility(View.GONE);
        uploadQuestionStatus(false);
        piaContainerView.hidePia();
        videoRootView.setVisibility(View.VISIBLE);
        setCardVisible(true);
    }

    /**
     * Returns an empty string for a uid of 0 or below. Otherwise it appends the current time as
     * the t query value, so each call produces a different URL.
     */
    private String buildAvatarUrl(long uid) {
        if (uid <= 0) {
            return "";
        } else {
            return ServiceHub.getInstance().getAccountService().getAvatarUrlPrefix() + uid + ".png?t="
                    + System.currentTimeMillis();
        }
    }

    public DataQuestionBean getDisplayQuestion() {
        Object tag = questionRootView.getTag();
        if (tag != null && tag instanceof DataQuestionBean) {
            return (DataQuestionBean) tag;
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Closing a question reports it as finished and drops the tag. Question alone (2) becomes
        // idle and the card hides. Question plus mic (3) becomes mic (1), and the mic list is
        // re-sent. In other modes only the card is hidden.
        if (viewId == R.id.tv_close_question) {
            Object tag = questionRootView.getTag();
            if (tag != null && tag instanceof DataQuestionBean) {
                finishQuestion((DataQuestionBean) tag);

                questionRootView.setTag(null);
            }

            questionRootView.setVisibility(View.GONE);
            uploadQuestionStatus(false);
            if (currentMode == MODE_QUESTION) {
                currentMode = MODE_IDLE;
                refreshModeViews();
                setCardVisible(false);
                sendShowHeadMessage();
            } else if (currentMode == (MODE_QUESTION | MODE_MIC)) {
                currentMode = MODE_MIC;
                refreshModeViews();
                sendMicMessage(getPresenter().getCurrentOnMicBeans());
            }
        } else if (viewId == R.id.iv_room_video_full_screen) {
            // A funcType of 0 opens the normal video full screen. Any other type opens the
            // short-video full screen.
            if (liveRoomInfo.getFuncType() == 0) {
                liveRoomView.showVideoFullScreen();
            }else{
                liveRoomView.showShortVideoFullScreen();
            }

        } else if (viewId == R.id.tv_room_video_close) {
            // The flag is set before closing, so that the following short-video end notification
            // does not show the finish cover.
            isShortVideoClosedByHost = true;
            liveRoomView.closeShortVideo(false);
            removeVideoMode();
        } else if (viewId == R.id.bv_mic_one
                || viewId == R.id.sv_mic_one
                || viewId == R.id.bv_mic_two
                || viewId == R.id.sv_mic_two
                || viewId == R.id.bv_mic_three
                || viewId == R.id.sv_mic_three
                || viewId == R.id.bv_mic_four
                || viewId == R.id.sv_mic_four) {
            onMicClick(view);
        } else if (viewId == R.id.bv_question_user) {
            Object tag = questionRootView.getTag();
            if (tag != null && tag instanceof DataQuestionBean) {
                DataQuestionBean bean = (DataQuestionBean) tag;
                long questionerUid = bean.getQuestionUid();
                // The questioner card opens only for a positive uid that is not the signed-in
                // user.
                if (questionerUid > 0 && questionerUid != ServiceHub.getInstance().getAccountService().getUid()) {
                    // 提问者卡片
                    getPresenter().showUserCardFragment(questionerUid, liveRoomInfo.getUid(), bean.getQuestionNickname());
                }
            }
        } else if (viewId == R.id.iv_minimize) {
            logMinimizeEvent();
            minimizeCard();

        } else if (viewId == R.id.iv_maximize) {
            logMinimizeEvent();
            maximizeCard();
        }
    }

    /**
     * The card is made visible before it animates, so the growth can be seen. It scales and fades
     * from 0.1 to 1 while moving back from the mini card's corner. With width 960 and 200dp at
     * density 3 (600px), it starts at translationX 360. In pia modes, pia is shown again if its
     * status is set.
     */
    private void maximizeCard() {
        cardRootLayout.setVisibility(VISIBLE);
        miniCardView.setShow(false);
        isMiniCardShown = false;
        overlayView.setBackgroundColor(getResources().getColor(R.color.black_alpha50p));

        int cardWidth = cardRootLayout.getMeasuredWidth();
        int cardHeight = cardRootLayout.getMeasuredHeight();
        Logger.d("LiveRoomLevelTwoContainer", cardWidth + "=measuredHeight=" + cardHeight);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(cardRootLayout, "scaleX", 0.1f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(cardRootLayout, "scaleY", 0.1f, 1f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(cardRootLayout, "alpha", 0.1f, 1f);
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(cardRootLayout, "translationX", cardWidth - DensityUtils.dip2px(getContext(), 200), 0);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(cardRootLayout, "translationY", -(cardHeight - DensityUtils.dip2px(getContext(), 150)) / 2.0f, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationXAnimator, translationYAnimator, scaleYAnimator, scaleXAnimator, alphaAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
        //pia模式暴露
        if (currentMode == MODE_PIA || currentMode == (MODE_MIC | MODE_PIA)){
            if (piaContainerView.getPiaStatus()){
                liveRoomView.setPiaShowing(true);
            }
        }
    }

    /**
     * This is the reverse of maximizeCard. The card is hidden and the mini card faded in only when
     * the 300ms animation ends. Until then the full card stays visible while it shrinks. Pia is
     * reported hidden after the collapse.
     */
    private void minimizeCard() {
        int cardWidth = cardRootLayout.getMeasuredWidth();
        int cardHeight = cardRootLayout.getMeasuredHeight();
        Logger.d("LiveRoomLevelTwoContainer", cardWidth + "=measuredHeight=" + cardHeight);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(cardRootLayout, "scaleX", 1f, 0.1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(cardRootLayout, "scaleY", 1f, 0.1f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(cardRootLayout, "alpha", 1f, 0.1f);
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(cardRootLayout, "translationX", 0, cardWidth - DensityUtils.dip2px(getContext(), 200));
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(cardRootLayout, "translationY", 0, -(cardHeight - DensityUtils.dip2px(getContext(), 150)) / 2.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationXAnimator, translationYAnimator, scaleYAnimator, scaleXAnimator, alphaAnimator);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cardRootLayout.setVisibility(GONE);
                showMiniCard();

                //pia模式屏蔽,
                if (currentMode == MODE_PIA || currentMode == (MODE_MIC | MODE_PIA)){
                    if (piaContainerView.getPiaStatus()){
                        liveRoomView.setPiaShowing(false);
                    }
                }
            }
        });
        animatorSet.start();

    }

    private void showMiniCard() {
        miniCardView.setShow(true);
        miniCardView.setMode(currentMode);
        isMiniCardShown = true;
        overlayView.setBackgroundColor(getResources().getColor(R.color.black_alpha15p));
        ObjectAnimator animator = ObjectAnimator.ofFloat(miniCardView, "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * The state is read before it changes, so minimize clicks report the maximum event names and
     * maximize clicks report the minimize names. Only modes 1, 2 and 3 are logged.
     */
    private void logMinimizeEvent() {
        switch (currentMode) {
            case MODE_MIC: {
                StatisticsUtils.onEvent(getContext(), isMiniCardShown ? "click_minimize_call" : "click_maximum_call");
                break;
            }
            case MODE_QUESTION: {
                StatisticsUtils.onEvent(getContext(), isMiniCardShown ? "click_minimize_question" : "click_maximum_question");
                break;
            }
            case MODE_MIC | MODE_QUESTION: {
                StatisticsUtils.onEvent(getContext(), isMiniCardShown ? "click_minimize_all" : "click_maximum_all");
                break;
            }
        }
    }

    /**
     * 点击大图麦位响应
     */
    private void onMicClick(View iv) {
        // A slot without a tag is empty, and a click on it opens the mic request panel. The host
        // gets a control menu for the bound user, unless funcType is 6, where only a toast
        // appears. A viewer tapping their own slot gets their own menu. Tapping anyone else sets
        // them as the gift target.
        if (iv.getTag() != null) {

            // if is pc live. do not show mic menu, show toast only.
            long uid = (long) iv.getTag();
            if (isHost) {
                if(liveRoomInfo.getFuncType() == 6){
                    ToastUtils.showToast(ResourceUtils.getString(R.string.toast_pc_click_show_mic_list));
                    return;
                }
                DataMicBean dataMicBean = getPresenter().getOnMicBeanByUid(uid);
                if(null != dataMicBean) {
                    showMicMenu(uid, dataMicBean.getMicStatus());
                }
            } else {
                long myUid = ServiceHub.getInstance().getAccountService().getUid();
                if (uid == myUid) {
                    showViewerMenu(uid);
                } else {
                    getPresenter().setCurrentMicId(uid);
                    getPresenter().onClickGiftCtrl(liveRoomInfo.getUid());
                }
            }
        } else {
            liveRoomView.showMicRequestPanel(false);
        }
    }

    private void showMicMenu(long uid, int micStatus) {
        final BottomMenuDialog menuDialog = new BottomMenuDialog(getContext());
        String[] menuItems;
        // The switch cases 0 to 4 match this array's order. The first entry offers mute when the
        // status is 0 and unmute for any other status.
        menuItems = new String[]{
                micStatus == 0 ? ResourceUtils.getString(R.string.mute_level_two) : ResourceUtils.getString(R.string.unmute_level_two),
                ResourceUtils.getString(R.string.hangup_level_two),
                ResourceUtils.getString(R.string.common_send_gift),
                ResourceUtils.getString(R.string.gift_list_data),
                ResourceUtils.getString(R.string.clear_mic_diamond)};

        menuDialog.setMenuItems(menuItems, new View.OnClickListener() { //将item点击事件添加进入
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0: { // 静音/不静音
                        DataMicBean dataMicBean = getPresenter().getOnMicBeanByUid(uid);
                        // Mute is sent only if the presenter still shows the user with status 0.
                        // Status 1 only shows a toast, and status 2 sends unmute.
                        if (micStatus == 0) {
                            if (dataMicBean != null && dataMicBean.getMicStatus() == 0) {
                                muteViewerMic(uid);
                            } else {
                                ToastUtils.showToast(ResourceUtils.getString(R.string.micer_has_mute_mic));
                            }
                        } else if (micStatus == 1) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.host_cannot_open_mic));
                        } else if (micStatus == 2) {
                            unmuteViewerMic(uid);
                        }
                        break;
                    }
                    case 1: { // 挂断
                        DataRequestMicItemBean.DataBean dataBean = new DataRequestMicItemBean.DataBean();
                        dataBean.setId(uid);
                        getPresenter().onClickRequestMicListHangUpOneHost(dataBean);
                        break;
                    }
                    case 2: {// 送礼物
                        getPresenter().setCurrentMicId(uid);
                        getPresenter().onClickGiftCtrl(liveRoomInfo.getUid());
                        break;
                    }
                    case 3: {// 查看资料
                        DataMicBean dataMicBean = getPresenter().getOnMicBeanByUid(uid);
                        if (dataMicBean != null) {
                            getPresenter().showUserCardFragment(uid, liveRoomInfo.getUid(), dataMicBean.getNickname());
                        }
                        break;
                    }
                    case 4: {// 删除钻石
                        getPresenter().clearMicDiamonds(uid);
                        break;
                    }
                }
                menuDialog.dismiss();
            }
        });

        //添加按钮点击事件
        menuDialog.setCancelButton(ResourceUtils.getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });

        setDialogBottomStyle(menuDialog);
        menuDialog.showMenu(true);
        //显示menu
    }

    private void showViewerMenu(long uid) {
        final BottomMenuDialog menuDialog = new BottomMenuDialog(getContext());
        String[] menuItems;
        DataMicBean dataMicBean = getPresenter().getOnMicBeanByUid(uid);
        if (dataMicBean == null) {
            return;
        }
        // The third entry is set to null for funcTypes 1, 5, 6 and 7, and for mobile video live
        // rooms. The switch cases still follow the array order.
        menuItems = new String[3];
        if (dataMicBean.getMicStatus() != 0) {
            menuItems[0] = ResourceUtils.getString(R.string.unmute_level_two);
        } else {
            menuItems[0] = ResourceUtils.getString(R.string.mute_level_two);
        }
        menuItems[1] = ResourceUtils.getString(R.string.hangup_level_two);
        menuItems[2] = ResourceUtils.getString(R.string.send_pic_level_two);
        if (liveRoomInfo != null
                && (liveRoomInfo.getFuncType() == 1
                || liveRoomInfo.getFuncType() == 5
                || liveRoomInfo.getFuncType() == 6
                || liveRoomInfo.getFuncType() == 7
                || LiveSdkDelegate.isMobileVideoLive(liveRoomInfo.getFuncType()))) {
            menuItems[2] = null;
        }

        menuDialog.setMenuItems(menuItems, new View.OnClickListener() { //将item点击事件添加进入
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0: { // 静音/取消静音
                        liveRoomView.switchMyMicStatus();
                        break;
                    }
                    case 1: { // 挂断
                        getPresenter().viewerExecuteHangUpAction();
                        break;
                    }
                    case 2: {
                        getPresenter().onClickSelectPicViewer();
                        break;
                    }
                }
                menuDialog.dismiss();
            }
        });

        //添加按钮点击事件
        menuDialog.setCancelButton(ResourceUtils.getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });

        setDialogBottomStyle(menuDialog);
        menuDialog.showMenu(true);
        //显示menu
    }

    /**
     * Sets the slide animation style on the dialog window. The y offset is set to the full display
     * height in pixels, with x at 0.
     */
    private static void setDialogBottomStyle(Dialog dialogView) {
        Window dialogWindow = dialogView.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = dialogView.getContext().getResources().getDisplayMetrics().heightPixels; // 新位置Y坐标
    }

    /**
     * Viewer only. The mic list, question and pia are removed. If video was part of the mode, only
     * video (4) remains and the card stays. Otherwise the mode becomes idle and the card hides.
     */
    public void exitRoomMode() {
        if (isHost) {
            return;
        }
        removeBigMicList();
        questionRootView.setVisibility(View.GONE);
        uploadQuestionStatus(false);
        piaContainerView.hidePia();
        if ((currentMode & MODE_VIDEO) == MODE_VIDEO) {
            currentMode = MODE_VIDEO;
            refreshModeViews();
            setCardVisible(true);
        } else {
            videoRootView.setVisibility(View.GONE);
            currentMode = MODE_IDLE;
            refreshModeViews();
            setCardVisible(false);
        }
    }

    /**
     * Viewer only, and only when the mic bit is set. The mic bit is dropped, with video taking
     * priority over question. For example, 5 becomes 4 and 3 becomes 2. A plain mic mode (1) goes
     * idle and hides the card.
     */
    public void restoreViewerMode() {
        if (isHost || (currentMode & MODE_MIC) != MODE_MIC) {
            return;
        }
        if ((currentMode & MODE_VIDEO) == MODE_VIDEO) {
            removeBigMicList();
            questionRootView.setVisibility(View.GONE);
            uploadQuestionStatus(false);
            currentMode = MODE_VIDEO;
            refreshModeViews();
        } else if ((currentMode & MODE_QUESTION) == MODE_QUESTION) {
            removeBigMicList();
            videoRootView.setVisibility(View.GONE);
            currentMode = MODE_QUESTION;
            refreshModeViews();
        } else {
            removeBigMicList();
            currentMode = MODE_IDLE;
            refreshModeViews();
            questionRootView.setVisibility(View.GONE);
            uploadQuestionStatus(false);
            videoRootView.setVisibility(View.GONE);
            setCardVisible(false);
        }
    }

    private void removeBigMicList() {
        if (bigMicListView != null) {
            // The slots are cleared only when the list was actually attached. A detached list
            // keeps its slot data.
            if (bigMicListView.getParent() != null) {
                ((ViewGroup) bigMicListView.getParent()).removeView(bigMicListView);
                clearMicViews();
            }
        }
    }

    public void finishQuestion(DataQuestionBean data) {
        long questionId = data.getQuestionId();
        NetworkManager.getInstance().finishQuestion(questionId,"Android_RoomFragment",null);
    }

    private void sendQuestionMessage() {
        if (isHost) {
            // Host only. A message is sent only while a question is bound as the card's tag, and
            // it uses a room id of 0 when liveRoomInfo is null.
            if (questionRootView != null && questionRootView.getTag() != null) {
                DataQuestionBean questionBean = (DataQuestionBean) questionRootView.getTag();
                LiveRoomPresenter presenter = getPresenter();
                DataUIContent uiContent = liveRoomView.getUIContent();
                String msg = LiveRoomFactory.buildQuestionMessage(questionBean, liveRoomInfo == null ? 0 : liveRoomInfo.getRoomId(), uiContent);
                presenter.sendCustomMessage(1, msg);
                presenter.initSendQuestionIMStartTime();
                presenter.writeQuestionMsg(questionBean, uiContent);
            }
        }
    }

    private void sendQuestionAndMicMessage() {
        if (isHost) {
            Object tag = questionRootView.getTag();
            if (tag != null && tag instanceof DataQuestionBean) {
                DataQuestionBean questionBean = (DataQuestionBean) tag;
                // The combined message is sent only when the presenter has at least one on-mic
                // user. Without one, nothing is sent. The question fields are copied into a
                // mic-and-question bean, which is written together with the current mic list.
                if (questionBean != null && getPresenter().getCurrentOnMicBeans() != null
                        && getPresenter().getCurrentOnMicBeans().size() > 0) {
                    DataUIContent uiContent = liveRoomView.getUIContent();
                    String msg = LiveRoomFactory.buildMicQuestionListMessage(questionBean, getPresenter().getCurrentOnMicBeans(), liveRoomInfo.getRoomId(), uiContent);
                    getPresenter().sendCustomMessage(1, msg);
                    getPresenter().initSendQuestionAndMicIMStartTime();
                    DataMicAndQuestionBean micAndQuestion = new DataMicAndQuestionBean();
                    micAndQuestion.setContent(questionBean.getContent());
                    micAndQuestion.setQuestionNickname(questionBean.getQuestionNickname());
                    micAndQuestion.setQuestionHeadUrl(questionBean.getQuestionHeadUrl());
                    micAndQuestion.setAnswerHeadUrl(questionBean.getAnswerHeadUrl());
                    micAndQuestion.setAnswerNickname(questionBean.getAnswerNickname());
                    micAndQuestion.setAmount(questionBean.getAmount());
                    micAndQuestion.setGoldPrice(questionBean.getGoldPrice());
                    micAndQuestion.ml = getPresenter().getCurrentOnMicBeans();
                    getPresenter().writeMicAndQuestionMsg(micAndQuestion, uiContent);
                }
            }

        }
    }

    private void sendMicMessage(List<DataMicBean> micBeans) {
        // Host only, with at least one user in the list. If the room view has a picture URL, the
        // picture message is sent instead of the mic list.
        if (micBeans != null && micBeans.size() >= 1) {
            if (isHost) {
                DataUIContent uiContent = liveRoomView.getUIContent();
                String picUrl = liveRoomView.getPicUrl();
                if (!TextUtils.isEmpty(picUrl)) {
                    String msg = LiveRoomFactory.buildImageMessage(picUrl, liveRoomInfo == null ? 0 : liveRoomInfo.getRoomId(), uiContent);
                    getPresenter().sendCustomMessage(1, msg);
                    getPresenter().writeMicAndPicMsg(uiContent);
                } else {
                    String msg = LiveRoomFactory.buildMicListMessage(micBeans, uiContent, liveRoomInfo.getRoomId());
                    getPresenter().sendCustomMessage(1, msg);
                    getPresenter().writeMicMsg(micBeans, uiContent);
                    getPresenter().initSendMicIMStartTime();
                }
            }
        }
    }

    /**
     * The host broadcasts the idle content. A picture message is used when the room view has a
     * picture URL, and a plain content message otherwise.
     */
    private void sendShowHeadMessage() {
        if (isHost) {
            String picUrl = liveRoomView.getPicUrl();
            DataUIContent uiContent = liveRoomView.getUIContent();
            if (!TextUtils.isEmpty(picUrl)) {
                String msg = LiveRoomFactory.buildImageMessage(picUrl, liveRoomInfo != null ? liveRoomInfo.getRoomId() : 0, uiContent);
                getPresenter().sendCustomMessage(1, msg);
                getPresenter().writeImageMsg(picUrl, uiContent);
                getPresenter().setSendPicIMStartTime();
            } else {
                String msg = LiveRoomFactory.buildContentMessage(liveRoomInfo != null ? liveRoomInfo.getRoomId() : 0, uiContent);
                getPresenter().sendCustomMessage(1, msg);
                getPresenter().writeShowHeadMsg(uiContent);
            }
        }
    }

    private LiveRoomPresenter getPresenter() {
        return (LiveRoomPresenter) liveRoomView.getPresenter();
    }

    public View getVideoView() {
        return videoRootView;
    }

    /**
     * The video card is taken out of its current parent and appended to the end of mixContainer.
     * It is resized for portrait, using the vertical or normal size depending on isVerticalVideo.
     */
    public void moveShortVideoToPort() {
        if (videoRootView != null) {
            Logger.d("LiveRoomLevelTwoContainer", "move short video to port container");
            if (videoRootView.getParent() != null) {
                ((ViewGroup) videoRootView.getParent()).removeView(videoRootView);
            }

            if (isVerticalVideo) {
                setPortVideoContainerVerticalParams();
            } else {
                setVideoContainerNormalParams();
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, 0, DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 10));
            mixContainer.addView(videoRootView, layoutParams);
        }
    }

    public void setVerticalMode(boolean verticalMode) {
        isVerticalVideo = verticalMode;
        Logger.d("LiveRoomLevelTwoContainer", "resize short video, isVertical:" + verticalMode);
    }

    public boolean isInQuestionMode() {
        return (currentMode & MODE_QUESTION) == MODE_QUESTION;
    }

    /**
     * Does nothing unless the mic list is attached. Each bound slot is marked speaking when its
     * uid, as a string, appears in the list.
     */
    public void updateSpeakingMics(List<String> speakingMicList) {
        if (speakingMicList == null) {
            return;
        }
        if (bigMicListView == null || bigMicListView.getParent() == null) {
            return;
        }
        updateSpeakStatus(micOneView.getTag(), micOneView, speakingMicList);
        updateSpeakStatus(micTwoView.getTag(), micTwoView, speakingMicList);
        updateSpeakStatus(micThreeView.getTag(), micThreeView, speakingMicList);
        updateSpeakStatus(micFourView.getTag(), micFourView, speakingMicList);
    }

    /**
     * Only the first slot whose tag equals the uid is updated. A uid not on any slot changes
     * nothing.
     */
    public void updateMicMuteStatus(long uid, boolean mute) {
        Logger.d("LiveRoomLevelTwoContainer", "micer mute mode changed, mute:" + mute);
        if (bigMicListView == null || bigMicListView.getParent() == null) {
            return;
        }
        if (micOneView.getTag() != null && ((long) micOneView.getTag()) == uid) {
            micOneView.setAvatarMicStatus(mute);
        } else if (micTwoView.getTag() != null && ((long) micTwoView.getTag()) == uid) {
            micTwoView.setAvatarMicStatus(mute);
        } else if (micThreeView.getTag() != null && ((long) micThreeView.getTag()) == uid) {
            micThreeView.setAvatarMicStatus(mute);
        } else if (micFourView.getTag() != null && ((long) micFourView.getTag()) == uid) {
            micFourView.setAvatarMicStatus(mute);
        }
    }

    private void updateSpeakStatus(Object tag, MicAvatarView micAvatarView, List<String> speakMicers) {
        if (tag != null && tag instanceof Long) {
            long micerUid = (long) tag;
            if (speakMicers.contains(String.valueOf(micerUid))) {
                micAvatarView.setAvatarSpeakStatus(true);
            } else {
                micAvatarView.setAvatarSpeakStatus(false);
            }
        }
    }

    @Override
    public void onHeightChanged(int height) {
        // Heights from the mix layout are forwarded only while neither preview nor rest controls
        // the level-two height.
        if (!previewShown && !restShown) {
            liveRoomView.setLevelTwoHeight(height);
        }
    }

    /**
     * The two background halves slide in from half the screen width on either side over 400ms. The
     * light then fades in over 200ms, starting after a 400ms delay. When the fade ends, the banner
     * margin and the VS area are set from currentMode, using the same 61dp rule as updatePkLayout.
     */
    public void startPkLayer(String opponentUrl) {
        Logger.d("LiveRoomLevelTwoContainer", "add pk layer, opponent bgImageUrl is " + opponentUrl + ", current room bgImageUrl is " + liveRoomView.getRoomBackgroundUrl());
        ImageLoader.load(liveRoomView.getRoomBackgroundUrl(), pkLeftImage, R.drawable.bg_bro);
        ImageLoader.load(opponentUrl, pkRightImage, R.drawable.bg_bro);
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int screenHalfWidth = screenWidth / 2;
        TranslateAnimation animTransLeft = new TranslateAnimation(
                -screenHalfWidth,  //fromXDelta 这里是半个屏幕的宽度
                0,// toXDelta
                0,// fromYDelta
                0);// toYDelta
        animTransLeft.setInterpolator(new AccelerateInterpolator());
        animTransLeft.setDuration(400);
        pkLeftImage.startAnimation(animTransLeft);
        TranslateAnimation animTransRight = new TranslateAnimation(
                screenHalfWidth,   //fromXDelta
                0,    // toXDelta
                0,    // fromYDelta
                0);  // toYDelta
        animTransRight.setInterpolator(new AccelerateInterpolator());
        animTransRight.setDuration(400);
        pkRightImage.startAnimation(animTransRight);

        ObjectAnimator pkLightAnimator = ObjectAnimator.ofFloat(pkLightImage, "Alpha", 0f, 1f);
        pkLightAnimator.setDuration(200);
        pkLightAnimator.setStartDelay(400);
        pkLightAnimator.start();
        pkLightAnimator.setInterpolator(new AccelerateInterpolator());
        pkLightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (roomPkView == null) return;

                LinearLayout.LayoutParams pkLayoutParams = (LinearLayout.LayoutParams) pkContainer.getLayoutParams();
                if (currentMode == (MODE_MIC | MODE_VIDEO)) {
                    pkLayoutParams.topMargin = -DensityUtils.dip2px(getContext(), 61);
                } else {
                    pkLayoutParams.topMargin = 0;
                }
                pkContainer.setLayoutParams(pkLayoutParams);
                roomPkView.setVsShowArea(currentMode == MODE_IDLE ? 1 : 0);
                Logger.d("LiveRoomLevelTwoContainer", "addPKLayer animation end currentMode = " + currentMode);
            }
        });
        pkWaterMarkView.setVisibility(VISIBLE);
    }

    /**
     * The light fades out over 300ms. After a 300ms delay, the halves slide back out by half the
     * screen width. fillAfter keeps them off-screen once the slide-out has finished.
     */
    public void hidePkLayer() {
        if (roomPkView == null) return;
        ObjectAnimator pkLightAnimator = ObjectAnimator.ofFloat(pkLightImage, "Alpha", 1f, 0f);
        pkLightAnimator.setDuration(300);
        pkLightAnimator.setInterpolator(new AccelerateInterpolator());
        pkLightAnimator.start();
        final int screenWidth = DensityUtils.getScreenWidth(getContext());
        int screenHalfWidth = screenWidth / 2;
        final TranslateAnimation animTransLeft = new TranslateAnimation(
                0,  //fromXDelta
                -screenHalfWidth,    // toXDelta 这里是半个屏幕的宽度
                0,    // fromYDelta
                0);  // toYDelta
        animTransLeft.setInterpolator(new AccelerateInterpolator());
        animTransLeft.setDuration(400);
        animTransLeft.setFillAfter(true);
        pkLeftImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                pkLeftImage.startAnimation(animTransLeft);
            }
        }, 300);

        final TranslateAnimation animTransRight = new TranslateAnimation(
                0,   //fromXDelta
                screenHalfWidth,    // toXDelta
                0,    // fromYDelta
                0);  // toYDelta
        animTransRight.setInterpolator(new AccelerateInterpolator());
        animTransRight.setDuration(400);
        animTransRight.setFillAfter(true);
        pkRightImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                pkRightImage.startAnimation(animTransRight);
            }
        }, 300);


        pkWaterMarkView.setVisibility(GONE);
    }

    public void endPk() {
        if (pkEnding) {
            return;
        }
        // Voice connect is turned off before the guard is set, and the rest runs only if the
        // banner container has a child. The banner fades out over 300ms. The background layer
        // starts hiding as the fade begins, and the banner is released and removed when it ends.
        getPresenter().setVoiceConnect(false);
        pkEnding = true;
        if (pkContainer != null && pkContainer.getChildCount() > 0) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(roomPkView, "alpha", 1f, 0f);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (roomPkView == null) return;
                    hidePkLayer();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (roomPkView == null) return;
                    liveRoomView.setPkMode(pkType, false);
                    liveRoomView.refreshPkState();
                    // The stored PK state is zeroed, so that a later update for the same pkId is
                    // not dropped by the older-state check in updatePkRoomInfo.
                    setLastPkRoomState(0);
                    roomPkView.release();
                    roomPkView.setOnPkMicChangeListner(null);
                    pkContainer.removeView(roomPkView);
                    roomPkView = null;
                    pkEnding = false;
                    VoiceConnectManager.getInstance().reset();
                }
            });
            animator.start();

        }
    }


    @Override
    public void onCancelLive(long roomId, double goldPrice) {
        getPresenter().onClickCancelLive(roomId, goldPrice);
    }

    @Override
    public void onStartLive() {
        getPresenter().onHostClickStartLive();
    }

    @Override
    public void onCountDownEnd() {
        // The preview is removed before the room view and presenter are told, so that the
        // post-countdown layout starts without the preview.
        removePreviewView();
        liveRoomView.onPreviewCountDownEnd();
        getPresenter().onCountDownAnimationEnd();
        Logger.d("LiveRoomLevelTwoContainer", "onCountDownAnimationEnd()");
    }

    public void removePreviewView() {
        Logger.d("LiveRoomLevelTwoContainer", "removePreviewView");
        if (previewView != null) {
            previewView.release();
            removeView(previewView);
            previewShown = false;
            previewView = null;
            onHeightChanged(0);

            // While a PK banner is showing, a 1x1 empty View is appended to rootLayout.
            boolean hasPkVoiceConnect = (roomPkView != null && roomPkView.isPkShowing());
            if (hasPkVoiceConnect) {
                View voiceView = new View(getContext());
                voiceView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
                rootLayout.addView(voiceView);
            }
            Logger.d("LiveRoomLevelTwoContainer", "removePreviewView()");
        }
    }

    @Override
    public void onSyncWeiboClick() {
        getPresenter().showOrHideSyncWeibo();
    }

    @Override
    public void onFollowClick(long uid) {
        getPresenter().onClickFollow(uid, false);
    }

    @Override
    public void onLeftPkUserClick() {
        showPkUserCard(true);
    }

    @Override
    public void onRightPkUserClick() {
        showPkUserCard(false);
    }

    @Override
    public void onContinueMatchClick() {
        getPresenter().hangupLiveRoomPkContinueMatch(roomPkView.getCurrentRoomPkInfo().getPkId());
    }

    /**
     * 显示PK用户卡片
     */
    private void showPkUserCard(boolean isLeft) {

        // Because && binds tighter than ||, this returns unless the PK state is 3 or 4.
        if (pkResp == null || pkResp.getState() != 3 && pkResp.getState() != 4) {
            return;
        }

        boolean isOnMics = getPresenter().isMySelfOnMic();
        // The host, on-mic users and users with a pending request can open only the right-hand
        // card. It shows whichever of sponsor or opponent is not this room's owner.
        if (isHost || isOnMics || LiveRoomPresenter.isInRequest()) {
            if (!isLeft) {
                if (pkResp.getSponsorUid() == liveRoomInfo.getUid()) {
                    getPresenter().showOpponentPkUserCardFragment(pkResp.getOpponentUid(), liveRoomInfo.getUid(), pkResp.getOpponentNickName());
                } else {
                    getPresenter().showOpponentPkUserCardFragment(pkResp.getSponsorUid(), liveRoomInfo.getUid(), pkResp.getSponsorNickName());
                }
            }
            return;
        }

        if (liveRoomInfo != null) {

            // For other viewers, the left side opens the card of whichever party is the room
            // owner. The right side opens the other party's content item with code 17010.
            if (isLeft) {
                if (pkResp.getSponsorUid() == liveRoomInfo.getUid()) {
                    getPresenter().showOpponentPkUserCardFragment(pkResp.getSponsorUid(), liveRoomInfo.getUid(),
                            pkResp.getSponsorNickName());
                } else {
                    getPresenter().showOpponentPkUserCardFragment(pkResp.getOpponentUid(), liveRoomInfo.getUid(),
                            pkResp.getOpponentNickName());
                }
            } else {
                if (pkResp.getSponsorUid() == liveRoomInfo.getUid()) {
                    ContentFlags.launch(getContext(),"Android_RoomFragment", pkResp.getOpponentItemId(),
                            17010L);
                } else {
                    ContentFlags.launch(getContext(),"Android_RoomFragment", pkResp.getSponsorItemId(),
                            17010L);
                }
            }
            getPresenter().liveRoomPKClickUserAnalytics();
        }
    }

    /**
     * 更新PK信息
     */
    public void updatePkRoomInfo(DataRoomPkResp roomPkResp) {
        // An update for the same pkId with a lower state than the stored one is dropped, which
        // keeps out-of-order updates from moving PK backwards. For example, a stored state of 4
        // ignores an incoming 3 for the same pkId.
        if (pkResp != null
                && roomPkResp != null && pkResp.getPkId() == roomPkResp.getPkId()
                && pkResp.getState() > roomPkResp.getState()) {
            Logger.d("LiveRoomLevelTwoContainer", "pkupdate lastState > newState");
            return;
        }
        pkResp = roomPkResp;
        if (roomPkResp != null) {
            Logger.d("LiveRoomLevelTwoContainer", "updatePkRoomInfo1 pk_state = " + roomPkResp.getState());

            // With no banner yet, state 5 does nothing. State 1 registers PK listeners without
            // showing anything. Any other state builds the background layer and banner, plays the
            // slide-in, and tells the room view PK has started.
            if (roomPkView == null && roomPkResp.getState() != 5) {
                if (roomPkResp.getState() != 1) {
                    initPkImageView();
                    initPkView();
                    startPkLayer(roomPkResp.getOpponentBackPicUrl());

                    liveRoomView.setPkMode(pkType, true);
                    liveRoomView.refreshPkState();
                    liveRoomView.onPkStart();

                    Logger.d("LiveRoomLevelTwoContainer", "updatePkRoomInfo1 pk_state = " + roomPkResp.getState());
                }

                if (roomPkResp.getState() == 1) {
                    if (liveRoomView.isRestartLive()) {
                        liveRoomView.registerPkListener();
                        Logger.d("LiveRoomLevelTwoContainer", "updatePkRoomInfo2 isRestartLive registerPKListener");
                    }
                    // 注册pk回调
                    RoomEventListener.getInstance().registerPk(roomPkResp.getPkId(),
                            "Android_RoomFragment",
                            roomPkResp.getPattern() == 4);
                }
            }

            // A new round only takes the new info in states 3 or 4, and then returns. The banner
            // is redrawn only when the room view has not paused PK.
            if (roomPkView != null && roomPkView.isNewRoundOfPk(roomPkResp)) {
                Logger.d("LiveRoomLevelTwoContainer", "updatePkRoomInfo3 isNewRoundOfPk state = " + roomPkResp.getState());
                if (roomPkResp.getState() == 3 || roomPkResp.getState() == 4) {
                    roomPkView.setCurrentRoomPkInfo(roomPkResp, liveRoomInfo.getUid());
                    if (!liveRoomView.isPkPaused()) {
                        roomPkView.refreshPkView();
                    }
                }
                return;
            }

            if (roomPkView == null) {
                return;
            }
            // State 5 ends PK through the fade-out in endPk, and the room view is told that PK
            // mode is off straight away.
            if (roomPkResp.getState() == 5) {
                endPk();
                liveRoomView.setPkMode(pkType, false);
                liveRoomView.refreshPkState();
                Logger.d("LiveRoomLevelTwoContainer", "updatePkRoomInfo4 pk_hang_up");
                return;
            }

            roomPkView.setCurrentRoomPkInfo(roomPkResp, liveRoomInfo.getUid());
            if (!liveRoomView.isPkPaused()) {
                roomPkView.refreshPkView();
            }
        } else {
            Logger.d("LiveRoomLevelTwoContainer", "updatePkRoomInfo roomPkInfo=null!");
        }
    }

    /**
     * 重新设置当前PK信息并刷新界面
     */
    public void setPkCurrentInfo() {
        if (roomPkView != null) {
            roomPkView.setCurrentRoomPkInfo(pkResp, liveRoomInfo.getUid());
            roomPkView.refreshPkView();
        }
    }

    /**
     * 设置最后一次Pk的状态
     */
    public void setLastPkRoomState(int state) {

        if (null != pkResp) {
            pkResp.setState(state);
        }

    }

    /**
     * 不改变PK状态获取 PK对象
     */
    public DataRoomPkResp getlastRoomPkInfo() {
        Logger.d("LiveRoomLevelTwoContainer", "getlastRoomPkInfo = " + pkResp);
        return pkResp;
    }


    // 匹配中
    public boolean isPkMatching() {
        // Host only. True when the banner is showing or the match screen reports a match status of
        // 1.
        boolean isPkShowIn = (roomPkView != null && roomPkView.isPkShowing());
        boolean isMatching = (PkMatchFragment.matchStatus == 1);
        return isHost && (isPkShowIn || isMatching);
    }

    public boolean isPkSpecialMode() {
        if (pkResp == null) {
            return false;
        }
        // True only when the stored PK uses pattern 4 and the banner is showing.
        boolean isSpecial = pkResp.getPattern() == 4;
        boolean response = (roomPkView != null && roomPkView.isPkShowing());
        return response && isSpecial;
    }

    public void endPkClick() {
        if (roomPkView != null) {
            // A PK still in progress asks for confirmation through the room view. Otherwise it is
            // hung up at once.
            if (roomPkView.isPkInProgress()) {
                liveRoomView.showEndPkDialog(roomPkView.getCurrentRoomPkInfo().getPkId(), roomPkView.getOpponentUserName());
                StatisticsUtils.onEvent(getContext(), "click_end_pk");
            } else {
                getPresenter().hangupLiveRoomPk(roomPkView.getCurrentRoomPkInfo().getPkId());

                StatisticsUtils.onEvent(getContext(), "click_confirmEnd_pk2");
            }
        }
    }

    public void pausePkView() {
        if (null != roomPkView) {
            roomPkView.refreshPkView();
        }
    }

    public void updateOpponentSpeaking(boolean speaking) {
        if (roomPkView != null) {
            roomPkView.updateOpponentSpeaking(speaking);
            Logger.d("LiveRoomLevelTwoContainer", "updateOpponentStatus opponentSpeaking = " + speaking);
        }
    }

    public void updateOpponentSpeakers(List<String> uIdList){
        if (roomPkView != null) {
            roomPkView.updateOpponentSpeakers(uIdList);
            Logger.d("LiveRoomLevelTwoContainer", "updateOpponentStatus updateOpponentStatus = " + uIdList);
        }
    }

    /**
     * Any rest overlay goes first. The preview is built if missing, or re-attached at index 0 if
     * it was detached, before the countdown animation plays.
     */
    public void showCountDown(DataLiveRoomInfo roomInfo, boolean isLiving) {
        removeRestView();
        Logger.d("LiveRoomLevelTwoContainer", "start showCountDownAnimation");
        if (previewView == null) {
            addPreviewView(roomInfo, isLiving);
        } else {
            if (previewView.getParent() == null) {
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addView(previewView, 0, layoutParams);
            }
        }
        if (previewView != null) {
            previewView.showCountDownAnimation();
        }
    }

    public void hideReservation() {
        if (null != previewView) {
            previewView.setReservationBtnGone(GONE);
        }

        if (null != restContainerView){
            restContainerView.setReservationVisibility(GONE);
        }
    }

    /**
     * 设置预定按钮的显示状态
     */
    public void setReservationVisibility(int visibility){
        if (null != previewView){
            previewView.setReservationBtnGone(visibility);
        }

        if (null != restContainerView){
            restContainerView.setReservationVisibility(visibility);
        }
    }

    public void setShortVideoVisible(boolean visible) {
        fullScreenButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void resendCurrentMessage() {
        if (isHost) {
            // While the presenter reports the game mode, only the game message is rewritten.
            // Otherwise the message for the current mode is re-sent. Idle, video alone and the pia
            // modes all fall to the show-head message.
            if (getPresenter().isInMEGame()) {
                getPresenter().writeMusicEncounterMsg();
                return;
            }
            switch (currentMode) {
                case MODE_MIC:
                case MODE_MIC | MODE_VIDEO: {
                    sendMicMessage(getPresenter().getCurrentOnMicBeans());
                    break;
                }
                case MODE_QUESTION: {
                    sendQuestionMessage();
                    break;
                }
                case MODE_QUESTION | MODE_MIC: {
                    sendQuestionAndMicMessage();
                    break;
                }
                default: {
                    sendShowHeadMessage();
                    break;
                }
            }
        }
    }

    public boolean isMicMode() {
        return (currentMode & MODE_MIC) == MODE_MIC;
    }

    public boolean isVideoMode() {
        return (currentMode & MODE_VIDEO) == MODE_VIDEO;
    }

    public void updateMicDiamonds(List<DataWriteMicInfo> list) {
        updateMicDiamondViews(list);
    }

    private void updateMicDiamondViews(List<DataWriteMicInfo> dataList) {
        if (bigMicListView != null) {
            updateMicDiamondView(micOneView.getTag(), micOneView, dataList);
            updateMicDiamondView(micTwoView.getTag(), micTwoView, dataList);
            updateMicDiamondView(micThreeView.getTag(), micThreeView, dataList);
            updateMicDiamondView(micFourView.getTag(), micFourView, dataList);
        }
    }

    /**
     * The first list entry matching the slot's uid sets the displayed diamonds. The same value is
     * also pushed to the presenter for the mini card. Slots without a Long tag are skipped.
     */
    private void updateMicDiamondView(Object tag, MicAvatarView micAvatarView, List<DataWriteMicInfo> dataList) {
        if (tag != null && tag instanceof Long) {
            long uid = (long) tag;
            for (DataWriteMicInfo dataWriteMicInfo : dataList) {
                if (dataWriteMicInfo.getId() == uid) {
                    micAvatarView.setMicExtralDes(NumberFormatUtils.formatNumber(dataWriteMicInfo.getDiamond()),
                            R.drawable.icon_live_join_jewel);
                    // 修改小卡片中钻石的值
                    getPresenter().updateMicDiamond(String.valueOf(uid), dataWriteMicInfo.getDiamond());
                    break;
                }
            }
        }
    }

    private void muteViewerMic(long uid) {
        getPresenter().onCloseOrOpenViewerMic(uid, AppConstants.MIC_OPERATE_CLOSE);
    }

    private void unmuteViewerMic(long uid) {
        getPresenter().onCloseOrOpenViewerMic(uid, AppConstants.MIC_OPERATE_OPEN);
    }

    public void resendMessage() {
        resendCurrentMessage();
    }

    public void updateMicMuteList(List<DataMicMuteInfo> dataMicMuteInfos) {
        if (dataMicMuteInfos != null && dataMicMuteInfos.size() > 0) {
            for (DataMicMuteInfo micMuteInfo : dataMicMuteInfos) {
                applyMicMute(micMuteInfo);
            }
        }
    }

    /**
     * A close operation maps to status 2, and every other operation maps to 0. The presenter is
     * updated for any uid, but the slot view only for a uid above 0. The host then re-sends the
     * full mic status list.
     */
    private void applyMicMute(DataMicMuteInfo dataMicMuteInfo) {
        int micStatus;
        if (dataMicMuteInfo.getOperate() == AppConstants.MIC_OPERATE_CLOSE) {
            micStatus = 2;
        } else {
            if (dataMicMuteInfo.getOperate() == AppConstants.MIC_OPERATE_OPEN) {
                micStatus = 0;
            } else {
                micStatus = 0;
            }
        }
        getPresenter().updateMicStatus(String.valueOf(dataMicMuteInfo.getUid()), micStatus);
        if (dataMicMuteInfo.getUid() > 0) {
            updateMicMuteStatus(dataMicMuteInfo.getUid(), micStatus != 0);
        }
        if (isHost) {
            sendMicStatusMessage();
        }
    }

    private void sendMicStatusMessage() {
        DataUIContent uiContent = liveRoomView.getUIContent();
        List<DataMicBean> micBeans = getPresenter().getCurrentOnMicBeans();
        String msg = LiveRoomFactory.buildMicStatusListMessage(liveRoomInfo.getRoomId(), micBeans, uiContent);
        getPresenter().sendCustomMessage(1, msg);
        getPresenter().writeMicMsg(micBeans, uiContent);
        getPresenter().initSendMicIMStartTime();
    }

    public void updateMicStatuses(List<DataWriteMicInfo> micList) {
        // For the signed-in user, a toast appears when the status changes from 0 to 2 or from 2 to
        // 0. If that user is missing from the presenter, the method returns at once. The remaining
        // entries and the host write are then skipped.
        for (DataWriteMicInfo dataWriteMicInfo : micList) {
            int micStatus = dataWriteMicInfo.getMicStatus();
            long micUid = dataWriteMicInfo.getId();
            if (micUid == ServiceHub.getInstance().getAccountService().getUid()) {
                DataMicBean bean = getPresenter().getOnMicBeanByUid(micUid);
                if (bean == null) {
                    return;
                }
                if (bean.getMicStatus() == 0
                        && micStatus == 2) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.host_close_your_mic));
                } else if (bean.getMicStatus() == 2
                        && micStatus == 0) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.host_open_your_mic));
                }
            }
            getPresenter().updateMicStatus(String.valueOf(micUid), micStatus);
            if (micUid > 0) {
                updateMicMuteStatus(micUid, micStatus != 0);
            }
        }
        // Unlike applyMicMute, the host only writes the mic message here and does not send a
        // custom IM message.
        if (isHost) {
            DataUIContent uiContent = liveRoomView.getUIContent();
            List<DataMicBean> micBeans = getPresenter().getCurrentOnMicBeans();
            getPresenter().writeMicMsg(micBeans, uiContent);
            getPresenter().initSendMicIMStartTime();
        }
    }

    /**
     * 整个房间重置展开状态
     */
    public void resetContainer() {
        // Resets everything to idle with the full card hidden. The preview is detached but kept.
        // The PK banner is released and its listeners are cleared. The mini card flag is dropped
        // and the card's scale, alpha and translation are restored to their defaults.
        if (previewView != null) {
            removeView(previewView);
        }
        removeBigMicList();
        questionRootView.setVisibility(GONE);
        questionRootView.setTag(null);
        videoRootView.setVisibility(GONE);
        if (roomPkView != null) {
            roomPkView.release();
            roomPkView.setOnPkMicChangeListner(null);
            roomPkView.setPkEndListener(null);
            roomPkView.setOnPKInfoClickListener(null);
        }
        pkContainer.removeView(roomPkView);
        roomPkView = null;
        pkEnding = false;
        piaContainerView.hidePia();
        currentMode = MODE_IDLE;
        setCardVisible(false);

        isMiniCardShown = false;
        resetCardTransform();
    }

    public void updateRestModel(DataSingleVirtualModel virtualModel) {
        if (null != restContainerView) {
            restContainerView.loadVirtualModel(virtualModel);
        }
    }

    @Override
    public void onMiniCardChanged(boolean mini) {
        // Any shrink animation left on the full card is undone before it can reappear. The
        // minimize button follows the mini state, and the full card is shown exactly when the mini
        // card is not.
        if (miniCardView.getVisibility() == VISIBLE) {
            resetCardTransform();
        }
        isMiniCardShown = mini;
        miniCardView.setShow(mini);
        minimizeButton.setVisibility(mini ? VISIBLE : GONE);
        setCardVisible(!mini);
    }

    /**
     * 重置卡片位置
     */
    private void resetCardTransform() {
        cardRootLayout.setScaleX(1f);
        cardRootLayout.setScaleY(1f);
        cardRootLayout.setAlpha(1f);
        cardRootLayout.setTranslationX(0);
        cardRootLayout.setTranslationY(0);
    }

    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        this.liveRoomInfo = roomInfo;
    }

    /**
     * 标准版PK语音area
     */
    public void updatePkArea(int area) {
        if (roomPkView != null) {
            roomPkView.setVoiceArea(area);
        }
    }

    /**
     * 发送pia信息
     * 主播时候起作用
     */
    public void sendPiaMessage(boolean isStart) {
        // Host only. The toggle message carries the start flag, and the presenter's current script
        // and mic list are written with it.
        if (isHost && liveRoomView != null) {
            List<DataMicBean> bigMicerList = getPresenter().getCurrentOnMicBeans();
            DataWritePia piaInfo = getPresenter().getCurrentPiaScript();
            DataUIContent uiContent = liveRoomView.getUIContent();
            String message = LiveRoomFactory.buildToggleContentMessage(liveRoomInfo.getRoomId(), uiContent, isStart);
            getPresenter().sendCustomMessage(1, message);
            getPresenter().writePiaMsg(piaInfo, bigMicerList, uiContent);
        }
    }

    /**
     * 结束pia发送清空界面
     */
    public void sendPiaEndMessage() {
        if (!isHost || liveRoomView == null) {
            return;
        }
        DataUIContent content = liveRoomView.getUIContent();
        // The clear-content message is sent first. The written state then falls back to the mic
        // list when anyone is on mic, and to the show-head content otherwise.
        String msg = LiveRoomFactory.buildContentMessage584(liveRoomInfo.getRoomId(), content);
        getPresenter().sendCustomMessage(1, msg);

        List<DataMicBean> micerList = getPresenter().getCurrentOnMicBeans();
        if (micerList != null && micerList.size() > 0) {
            getPresenter().writeMicMsg(micerList, content);
        } else {
            getPresenter().writeShowHeadMsg(content);
        }
    }

    public boolean isPiaMode() {
        return currentMode == MODE_PIA || currentMode == (MODE_MIC | MODE_PIA);
    }

    public void updatePkVoice(boolean isMySelfOnMic) {
        // Only applies while the pattern-4 PK is showing. The banner is told whether the card is
        // idle and whether the local user is on mic.
        if (roomPkView != null && isPkSpecialMode()) {
            roomPkView.updatePkVoice(currentMode == MODE_IDLE,isMySelfOnMic);
        }
    }
}
