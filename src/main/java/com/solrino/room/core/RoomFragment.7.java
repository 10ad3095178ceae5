package com.solrino.room.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataLiveBubble;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.HeadsetStateEvent;
import com.solrino.base.event.MainPageEvent;
import com.solrino.base.event.MinimizeEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.GradeHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.CenterImageSpan;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.bean.DataCommonMsgBean;
import com.solrino.room.bean.DataGlobalBroadcast;
import com.solrino.room.core.adapter.ChatListAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.gift.GiftController;
import com.solrino.room.core.message.LiveChatMessage;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.backpack.BackpackChangeListener;
import com.solrino.room.manager.RoomEventListener;
import com.solrino.room.pk.PkInvitationDialog;
import com.solrino.room.pk.PkMatchFragment;
import com.solrino.room.receiver.HeadsetPlugReceiver;
import com.solrino.room.videorate.VideoMultiRateSelectFragment;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.RoomHorizontalScrollMsg;
import com.solrino.room.view.VirtualLiveView;
import com.solrino.room.voiceconnect.VoiceConnectDialog;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * Live room screen fragment. It routes presenter callbacks to four layered view containers and
 * tracks PK and voice-connect state, orientation, headset and gift banner clicks.
 */
public class RoomFragment extends BaseMVPFragment<LiveRoomPresenter> implements TextWatcher,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener,
        OnItemEventListener, CountDownHelper.ScreenShotListener, LiveRoomView, ChatListAdapter.ChatItemClickListener, LiveStreamingActivity.FragmentTouchListener, LiveRoomLevelThreeContainer.OnPkEventListener, BackpackChangeListener,
        RoomEventListener.RoomStateListener, RoomHorizontalScrollMsg.OnAnimationEndListener, RoomHorizontalScrollMsg.OnWholeGiftClickListener {

    public static final String ANDROID_TAG = "Android_RoomFragment";
    public static final String LOG_TAG = "RoomFragment";

    protected static final int DEFAULT_REQUEST_CODE = 101;
    private static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_FIRST = 110;
    public static final int REQUEST_CODE_PICK_VIDEO = 111;

    public static final String LIVE_TYPE = "live";
    public static boolean isLiving;
    public static boolean isFlagTwo;

    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelFourContainer levelFourContainer;

    private RadioButton singleChatRadio;
    private RelativeLayout chatContainer;
    private LinearLayout chatListContainer;
    private FrameLayout bubbleContainer;
    private ImageView bgImageView;
    private ImageView imageView;

    private FrameLayout videoContainer;

    private OrientationEventListener orientationListener;
    private HeadsetPlugReceiver headsetPlugReceiver;

    private TextView landMultiRateView;
    private ImageView landShareIcon;

    private ArrayList<DataLiveBubble> bubbleList;
    private DataLiveRoomInfo liveRoomInfo;
    private boolean isHost;
    private long mRoomId;

    private Context context;
    private LiveMainViewsContainer mainViewsContainer;
    private int currentState;
    private boolean isHeadsetConnected;

    private RelativeLayout rootLayout;
    private RelativeLayout bottomContainer;

    private boolean isLandscape = false;
    private boolean isRequestingOrientation = false;
    private boolean isBroadcastEnabled;
    private String broadcastInput = "";
    private RoomHorizontalScrollMsg horizontalScrollMsg;
    private FocusView focusView;
    private Dialog dialog;
    private boolean isAnimating = false;
    private boolean isWallEnabled;

    //pk 连麦  3pk 4连麦
    private int pkPattern;

    private VirtualLiveView virtualLiveView;

    private View dividerView;

    /**
     * Strips line breaks from typed or pasted input on every tab except the normal tab, which
     * keeps them. Returning null tells the framework to accept the source unchanged.
     */
    public class NewlineStripFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            }
            // Only rebuilds the text when a break is present, so ordinary keystrokes pass through
            // untouched. For example, "a\r\nb" becomes "ab".
            if (source.toString().contains("\n") || source.toString().contains("\r")) {
                return source.toString().replace("\n", "").replace("\r", "");
            }
            return null;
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
     * Treats readings within about 10 degrees of 0 or 360 as portrait, and 80–100 or 260–280 as
     * landscape. Angles in between are ignored, so the screen does not flip near 45 degrees.
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation > 350 || (orientation > 0 && orientation < 10)) { //处理竖屏
                    // While a requested rotation is pending, sensor events are swallowed. The flag
                    // clears only once the device reaches the orientation that matches
                    // isLandscape, which keeps the forced rotation from being undone at once.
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
     * Builds a bubble line of the form "[grade icon]  name：content  ". Returns null if any step
     * throws.
     */
    private SpannableStringBuilder buildBubbleText(LiveChatMessage liveChatMessage) {
        String content = liveChatMessage.content;
        SpannableStringBuilder ssb = null;
        try {
            // Content longer than 40 characters is cut to its first 39 plus "...". A 50-character
            // message becomes 42 characters.
            if (!TextUtils.isEmpty(content) && content.length() > 40) {
                content = content.substring(0, 39) + "...";
            }
            // A null name is replaced with "" so the concatenation and the length used for the
            // grey span below cannot throw.
            if (liveChatMessage.name == null) {
                liveChatMessage.name = "";
            }
            content = liveChatMessage.name + "：" + content;
            //设置背景图片
            ssb = new SpannableStringBuilder("bitmap");
            final int gradeChatHeadRes = GradeHelper.getInstance().getChatHeadRes(AppContextHolder.getInstance().getContext(), liveChatMessage.uid);
            Context context = AppContextHolder.getInstance().getContext();
            Drawable d = context.getResources().getDrawable(gradeChatHeadRes);
            // The icon is drawn 8dp to 23dp wide and 19dp tall, which leaves a left inset inside
            // its span.
            d.setBounds(DensityUtils.dip2px(context, 8), 0, DensityUtils.dip2px(context, 23), DensityUtils.dip2px(context, 19));
            CenterImageSpan span = new CenterImageSpan(d);
            ssb.setSpan(span, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append("  " + content);
            ssb.append("  ");
            // Greys out the icon, the two spaces, the name and the "：" separator: 6 + name + 3
            // characters. For the name "Ann", that covers indices 0..12.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#C7C7C7")), 0, 6 + liveChatMessage.name.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssb;
    }


    private void resetChatContainer2() {
        levelThreeContainer.resetChatContainer();
    }


    private void restoreChatList() {
        levelThreeContainer.changeChat(chatContainer);
        // Landscape chat list visibility is read from preferences, defaulting to shown.
        // setChatListVisible writes the same key back.
        boolean preIsShow = (boolean) SpUtils.get(getContext(), "PrefsIsShowLandChatList", true);
        setChatListVisible(preIsShow);
    }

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
        // The tag stores the current visibility as a Boolean, so click handlers can toggle from
        // it.
        bgImageView.setTag(isVisible);
        SpUtils.put(getContext(), "PrefsIsShowLandChatList", isVisible);
    }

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
        // Invitations that arrive during an animation are dropped, not queued.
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
                    showFragment("PkSettingsFragment");
                    getPresenter().getMemberDetailInfo();
                }
            }
        });
    }

    @Override
    public void showVoiceConnectInvitation(DataLogin opponent, long weight) {
        if (isAnimating) {
            return;
        }
        showFragment("Android_WaitVoiceConnectFragment");
        VoiceConnectDialog dialog = new VoiceConnectDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.bindInvitation(opponent, weight);
        dialog.setListener(new VoiceConnectDialog.OnAcceptListener() {
            @Override
            public void onAccept() {
                if (getPresenter() != null) {
                    isWallEnabled = true;
                    showFragment("Android_VoiceConnectFragment");
                    getPresenter().getMemberDetailInfo();
                }
            }
        });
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
            showFragment("PkSettingsFragment");
        }
    }

    @Override
    //双方pk匹配结束后无任何一方应答之后，系统自动取消pk
    public void onPkNoResponse(long hostId) {
        //主播匹配无回应
        isBroadcastEnabled = false;
        if (levelTwoContainer != null) {
            levelTwoContainer.setLastPkRoomState(0);
        }
        // The stored PK settings are JSON. An empty string makes Gson return null, which skips the
        // toast.
        String intPkId = (String) SpUtils.get(context, "PrefsPkSettings", "");
        DataPkSettings settings = new Gson().fromJson(intPkId, DataPkSettings.class);
        if (settings != null) {
            // No toast once the fragment is destroyed or while the wall flag is set. In either
            // case, execution falls through to the reset and report below.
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

        // Cleared only after the toast check above, because that check reads the old value.
        isWallEnabled = false;
        // Member info is refreshed on both success and failure, so the UI state is reloaded
        // however the report ends.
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
        // Nothing is set up before room info arrives. Every path below ends in showLiveRoomDialog,
        // directly or through a callback.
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
        // A background shot is waited for only when the player view and its parent are both on
        // screen. Otherwise the dialog would wait on a callback that may never come.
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

    private void showLiveRoomDialog() {
        if (getActivity() == null) {
            return;
        }

        boolean isTablet = DensityUtils.isTablet(AppContextHolder.getInstance().getContext());

        final boolean landscapeAtDismiss;
        // On tablets that support landscape, orientation tracking is paused while the share dialog
        // is open and resumed on dismiss.
        if (isTablet && liveRoomInfo != null && isLandscapeSupported()) {
            landscapeAtDismiss = true;
        } else {
            landscapeAtDismiss = false;
        }


        // The dialog is created once and reused. The dismiss listener keeps the landscapeAtDismiss
        // value from that first call.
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


    private void showMultiRateSelect() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Any previous selector under the same tag is handled first, so at most one is attached.
        Fragment prev = fragmentManager.findFragmentByTag("multirate_select");
        if (prev != null) {
            fragmentTransaction.a(prev);
        }
        VideoMultiRateSelectFragment fragment = VideoMultiRateSelectFragment.newInstance(liveRoomInfo.getMutiRatePlayUrlResp());
        fragment.setListener(new VideoMultiRateSelectFragment.OnRateSelectedListener() {
            @Override
            public void onRateSelected(String tab) {
                showWaitingDialog();

                LiveSdkDelegate sdk = LiveSdkDelegate.getInstance();
                sdk.startPlayAgain();
                // An empty tab name leaves the current label as it is, but playback still
                // restarts.
                if (!TextUtils.isEmpty(tab)) {
                    landMultiRateView.setText(tab);
                }
            }
        });

        fragmentTransaction.add(fragment, "multirate_select");
        fragmentTransaction.h();
    }

    /**
     * Keeps the headset monitor from being reopened, and its toast from repeating, on repeated
     * plug-in events.
     */
    private boolean headsetMonitorOn;

    public void onEventMainThread(HeadsetStateEvent event) {

        if (event != null && isAdded() && event.isPlugIn() && !headsetMonitorOn) {
            //设备插入
            ((LiveRoomPresenter) getPresenter()).openHeadSetMonitor();
            ToastUtils.show(ResourceUtils.getString(R.string.musical_sound_effect_is_open));
            headsetMonitorOn = true;
        } else if (event != null && isAdded() && !event.isPlugIn()) {
            //设备拔除
            headsetMonitorOn = false;
            ((LiveRoomPresenter) getPresenter()).CloseHeadSetMonitor();
        }
    }


    public void onEventMainThread(FollowChangeEvent event) {
        // Events for users other than this room's host are ignored.
        if (liveRoomInfo != null && liveRoomInfo.getUid() == event.getUid()) {
            levelThreeContainer.initFollowBtnStatus(event.isFollow());
            levelFourContainer.delayHideAttentionFloat(event.isFollow());
            if (event.isFollow()) {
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
    public void onFollowSuccess2() {
        levelThreeContainer.onFollowSuccess();
        levelTwoContainer.hideReservation();
        levelFourContainer.delayHideAttentionFloat(true);
    }

    @Override
    public boolean isFollowed() {
        return levelThreeContainer.getBtnFollowStatus();
    }

    private boolean imgZoomable = false;//图片是否可缩放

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

        // Closing is refused while a match is in progress. Pattern 3 is PK and pattern 4 is voice
        // connect; any other pattern blocks silently with no toast.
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
        // Voice connect counts as active only while matching in pattern 4.
        if (levelTwoContainer != null && levelTwoContainer.isPkMatching() && pkPattern == 4) {
            return true;
        }

        return false;
    }

    @Override
    public void onBannerAnimationEnd() {
        // Hides the banner before asking for the next queued big-gift message, so each message
        // gets its own animation.
        horizontalScrollMsg.setVisibility(View.GONE);
        ((LiveRoomPresenter) getPresenter()).showNextBigGiftMsg();
    }

    @Override
    public void onWholeGiftClick() {
        StatisticsUtils.onEvent(getContext(), "click_liveroom_gift_banner");

        // Hosts, users on mic, users with a pending request and users recording the screen cannot
        // jump away through the banner.
        if (isHost || ((LiveRoomPresenter) getPresenter()).isMySelfOnMic()
                || LiveRoomPresenter.isInRequest() || ((LiveRoomPresenter) getPresenter()).isInRecodScreen()) {
            return;
        }

        if (canShowGiftBanner()) {
            hideGiftBanner();
        }

        // The banner's tag holds the message it is showing. The exact class decides which room id
        // to read, and subclasses do not match.
        Object tag = horizontalScrollMsg.getTag();
        if (tag == null) {
            return;
        }
        // Stays 0 for an unrecognized tag type, which then leads to a room query for id 0.
        long mTargetId = 0;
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
        // Clicking a banner that points to the current room does nothing.
        if (mTargetId == liveRoomInfo.getRoomId()) {
            return;
        }
        GiftController.getInstance().recordClickedBanner(tag);
        ((LiveRoomPresenter) getPresenter()).queryRoomInfo(mTargetId);
    }


    @Override
    public void updateHostDb() {
        levelThreeContainer.updateHostDB(isLiving);
    }

}
