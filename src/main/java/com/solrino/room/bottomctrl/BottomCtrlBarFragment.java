/*
 * A bottom-anchored dialog of room control buttons. onCreate reads the role and room state from
 * the arguments Bundle, initViews applies them to button visibility and icons during onCreateView,
 * and onActivityCreated sizes the dialog window. Each click first dismisses the dialog, then
 * either shows a toast when a local check fails or forwards the View to the listener given to
 * setClickListener. PK and voice-connect guide bubbles are shown at most one at a time and only
 * until their flags, stored via SpUtils, are set; red-dot badges follow per-uid flags.
 * updatePkState can be called again later to refresh the PK and voice-connect buttons.
 */
package com.solrino.room.bottomctrl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.log.Logger;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BadgeView;
import com.solrino.room.R;
import com.solrino.room.RoomFeatureFlags;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.redpacket.SendRedPacketActivity;
import com.xujiaji.happybubble.BubbleLayout;

import java.lang.ref.SoftReference;

public class BottomCtrlBarFragment extends DialogFragment implements View.OnClickListener {

    private final String TAG = "BottomCtrlBarFragment";

    /**
     * These defaults hold only when no arguments are supplied; with a Bundle, isHost falls back to
     * true and the int and boolean keys without explicit defaults read as 0 or false.
     */
    private boolean isLiving = false;
    private boolean isMusicPlaying = false;
    private boolean isMuteMode = false;
    private boolean isHost = false;
    private boolean isInAvRoom = false;
    private boolean isMyselfOnMic = true;
    private RelativeLayout rootLayout;
    private FrameLayout screenRecordArea;
    private Button screenRecordButton;
    private Button musicEffectButton;
    private Button redPacketButton;
    private FrameLayout pkArea;
    private Button pkButton;
    private TextView pkStateText;
    private FrameLayout muteHostArea;
    private Button muteMicHostButton;
    private FrameLayout musicEffectArea;
    private FrameLayout grabMusicArea;
    private Button grabMusicButton;
    private FrameLayout hostClearArea;
    private Button clearButtonHost;
    private Button shareButton;
    private Button voiceConnectButton;
    private TextView voiceConnectText;
    private FrameLayout voiceConnectArea;
    private Button piaButton;
    private View piaArea;

    /**
     * Target for forwarded clicks; while it is null those clicks do nothing beyond dismissing the
     * dialog.
     */
    private View.OnClickListener clickListener;
    private BadgeView screenRecordBadge;
    private BadgeView pkBadge;
    private BadgeView musicEffectBadge;
    public static final String KEY_IS_LIVING = "is_living";
    public static final String KEY_IS_HOST = "is_host";
    public static final String KEY_IS_MUSIC_PLAYING = "is_music_playing";
    public static final String KEY_IS_MUTE_MODE = "is_mute_mode";
    public static final String KEY_IS_IN_AVROOM = "is_is_in_avroom";
    public static final String KEY_IS_MYSELF_ON_MIC = "is_myself_onmic";
    public static final String KEY_LIVE_ROOM_ID = "live_room_id";
    public static final String KEY_CURRENT_PK_STATE = "current_pk_state";
    public static final String KEY_CURRENT_ROOM_FUNCTYPE = "current_room_functype";
    public static final String KEY_IS_REST_MODE = "is_rest_mode";
    public static final String KEY_IS_VOICE_CONNECT = "is_voice_connect";
    public static final String KEY_TYPE_PATTERN = "type_pattern";
    public static final String KEY_TYPE_PK = "type_pk";
    public static final String KEY_INTENT_IS_SHOW_GRAB_MUSIC="intent_is_show_grab_music";
    public static final String KEY_IS_IN_PIA="is_in_pia";
    private long liveRoomId;
    private int pkState;
    /**
     * pkState value that updatePkState handles by showing the matching text without changing the
     * button's enabled state.
     */
    public static final int PK_MATCHING = 7;

    /**
     * Stays -1 only without arguments, because onCreate's getInt falls back to 0; updatePkState
     * sends -1 to its non-zero branch, which disables both buttons.
     */
    private int roomFuncType = -1;
    private boolean isRestMode;
    private int typePattern;//玩法类型
    private boolean typePk;
    private boolean voiceConnectEnabled;
    private BubbleLayout pkGuideBubble;
    /**
     * Cached copy of the "PrefsIsShowGuidePk" flag, refreshed only by the two guide methods and
     * read by the voice-connect click; it stays false if neither guide method ran.
     */
    private boolean isShowGuidePk;
    private BubbleLayout voiceConnectGuideBubble;
    private View bottomButtonContainer;
    private boolean isInPia;
    private boolean isShowGrabMusic;


    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment.setStyle has to be called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            isLiving = arguments.getBoolean(KEY_IS_LIVING, false);
            isMusicPlaying = arguments.getBoolean(KEY_IS_MUSIC_PLAYING, false);
            isMuteMode = arguments.getBoolean(KEY_IS_MUTE_MODE, false);
            isHost = arguments.getBoolean(KEY_IS_HOST, true);
            isInAvRoom = arguments.getBoolean(KEY_IS_IN_AVROOM, false);
            isMyselfOnMic = arguments.getBoolean(KEY_IS_MYSELF_ON_MIC, true);
            isShowGrabMusic = arguments.getBoolean(KEY_INTENT_IS_SHOW_GRAB_MUSIC, false);
            liveRoomId = arguments.getLong(KEY_LIVE_ROOM_ID, 0);
            // A missing pk state reads as 0, which updatePkState treats like the other idle states
            // 2 and 5.
            pkState = arguments.getInt(KEY_CURRENT_PK_STATE);
            roomFuncType = arguments.getInt(KEY_CURRENT_ROOM_FUNCTYPE);
            isRestMode = arguments.getBoolean(KEY_IS_REST_MODE);
            voiceConnectEnabled = arguments.getBoolean(KEY_IS_VOICE_CONNECT);
            typePattern = arguments.getInt(KEY_TYPE_PATTERN);
            typePk = arguments.getBoolean(KEY_TYPE_PK);
            isInPia = arguments.getBoolean(KEY_IS_IN_PIA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_bottom_ctrl_bar, container, false);
        // initViews has to run first, because bindClickListeners dereferences the button fields it
        // looks up.
        initViews(rootLayout);
        bindClickListeners();
        return rootLayout;
    }

    private void initViews(View rootView) {
        screenRecordArea = rootView.findViewById(R.id.fl_ctrl_area_screen_record);
        screenRecordButton = rootView.findViewById(R.id.btn_ctrl_area_screen_record);
        muteHostArea = rootView.findViewById(R.id.fl_ctrl_area_mute_host);
        muteMicHostButton = rootView.findViewById(R.id.btn_mute_mic_host);
        clearButtonHost = rootView.findViewById(R.id.ctrl_area_clear_btn_host);
        hostClearArea = rootView.findViewById(R.id.fl_host_clear);
        musicEffectArea = rootView.findViewById(R.id.fl_ctrl_area_music_host_effect);
        musicEffectButton = rootView.findViewById(R.id.btn_live_music_effect);
        redPacketButton = rootView.findViewById(R.id.btn_live_hong_bao);
        pkArea = rootView.findViewById(R.id.fl_ctrl_area_pk);
        pkButton = rootView.findViewById(R.id.btn_live_pk);
        pkStateText = rootView.findViewById(R.id.tv_pk_state);
        grabMusicArea = rootView.findViewById(R.id.fl_ctrl_area_grab_music);
        grabMusicButton = rootView.findViewById(R.id.btn_grab_music_host);

        // Screen recording is offered only to a non-host who is not on the mic, mute only to a
        // host in the AV room, the clear area only to non-hosts, and grab music only to a host
        // when the argument asks for it.
        screenRecordArea.setVisibility(!isHost && !isMyselfOnMic ? View.VISIBLE : View.GONE);
        muteHostArea.setVisibility(isHost && isInAvRoom ? View.VISIBLE : View.GONE);
        musicEffectArea.setVisibility(isHost ? View.VISIBLE : View.GONE);
        muteMicHostButton.setSelected(isMuteMode);
        pkArea.setVisibility(isHost ? View.VISIBLE : View.GONE);
        hostClearArea.setVisibility(isHost ? View.GONE : View.VISIBLE);
        grabMusicArea.setVisibility(isHost && isShowGrabMusic ? View.VISIBLE : View.GONE);
        shareButton = rootView.findViewById(R.id.ctrl_area_clear_btn_share);
        voiceConnectButton = rootView.findViewById(R.id.ctrl_area_clear_btn_voice_connect);
        voiceConnectArea = rootView.findViewById(R.id.fl_ctrl_area_voice_connect);
        voiceConnectArea.setVisibility(isHost && voiceConnectEnabled ? View.VISIBLE : View.GONE);
        voiceConnectText = rootView.findViewById(R.id.tv_area_clear_btn_voice_connect);
        bottomButtonContainer = rootView.findViewById(R.id.ll_btn_container_bottom_ctrl_fragment);
        pkGuideBubble = rootView.findViewById(R.id.guide_pk);
        voiceConnectGuideBubble = rootView.findViewById(R.id.guide_voice_connect);
        piaButton = rootView.findViewById(R.id.ctrl_area_clear_btn_pia);
        piaArea = rootView.findViewById(R.id.fl_pia);
        // The pia button gets its listener here rather than in bindClickListeners; its icon
        // switches when the user is already in pia.
        piaButton.setOnClickListener(this);
        piaButton.setBackgroundResource(isInPia ? R.drawable.live_icon_live_botton_next : R.drawable.live_icon_live_botton_pia);
        // This overrides the pkArea visibility set a few lines above, hiding PK for hosts in
        // mobile video live rooms.
        if (isHost) {
            //房间类型需提前判断
            if (LiveSdkDelegate.getInstance().isMobileVideoLive()) {
                pkArea.setVisibility(View.GONE);
            } else {
                pkArea.setVisibility(View.VISIBLE);
            }
        } else {
            pkArea.setVisibility(View.GONE);
        }
        if (isHost) {
            // Running after the mobile-room check means updatePkState has the last word on pkArea;
            // in an idle state it shows pkArea again when the host is living.
            updatePkState(roomFuncType, pkState);
            updateFunctionButtons(roomFuncType);
            boolean isNotMobileRoom = LiveSdkDelegate.getInstance().isNotMobileVideoLive();
            if (isNotMobileRoom
                    && !LiveSdkDelegate.getInstance().isPCRoomType()) {
                // Posting defers the guides until after layout, so getLocationOnScreen and
                // getWidth return real values. At most one bubble ends up visible: if typePk is
                // set and the PK guide is unseen, the voice guide returns early and the PK guide
                // shows; otherwise the PK guide returns early.
                voiceConnectArea.post(new Runnable() {
                    @Override
                    public void run() {
                        showVoiceConnectGuide();
                        showPkGuide(roomFuncType);
                    }
                });
            }
        }
    }

    private void showVoiceConnectGuide() {
        if (this.getContext() == null) {
            return;
        }
        boolean isShowVoiceConnectGuide = (boolean) SpUtils.get(
                this.getContext(), "PrefsIsShowGuideVoiceConnect", false);
        isShowGuidePk = (boolean) SpUtils.get(this.getContext(), "PrefsIsShowGuidePk", false);
        // When PK is offered, the voice-connect guide waits until the PK guide has been seen.
        if (!isShowGuidePk && typePk) {
            return;
        }
        if (isShowVoiceConnectGuide) {
            return;
        }
        if (LiveSdkDelegate.getInstance().isPCRoomType()) {
            return;
        }
        // The button row is pushed 40dp down to leave room for the bubble above it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dpToPx(this.getContext(), 40);
        bottomButtonContainer.setLayoutParams(layoutParams);
        pkGuideBubble.setVisibility(View.GONE);
        voiceConnectGuideBubble.setVisibility(View.VISIBLE);
        // The bubble has only just become visible, so its width is read in a layout listener
        // rather than right away.
        voiceConnectGuideBubble.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] ints = new int[2];
                voiceConnectButton.getLocationOnScreen(ints);
                // Example: screen width 1080, bubble width 1000, button at x 900 with width 100
                // gives 900 - 80 + 50 = 870.
                int x = ints[0];
                // The arrow x is measured from the bubble's left edge: the button's screen x minus
                // the gap between the screen width and the bubble width, plus half the button
                // width to aim at its center.
                voiceConnectGuideBubble.setLookPosition(x - (com.xujiaji.happybubble.Util.getScreenWH(getContext())[0] - voiceConnectGuideBubble.getWidth()) + voiceConnectButton.getWidth() / 2);
                voiceConnectGuideBubble.invalidate();
                if (voiceConnectGuideBubble != null) {
                    // The listener removes itself so the arrow is positioned only on the first
                    // layout pass.
                    voiceConnectGuideBubble.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void showPkGuide(int roomFuncType) {
        // Room function type 6 never gets the PK guide.
        if (this.getContext() == null || roomFuncType == 6) {
            return;
        }
        isShowGuidePk = (boolean) SpUtils.get(this.getContext(), "PrefsIsShowGuidePk", false);
        if (!typePk || isShowGuidePk) {
            return;
        }
        int[] ints = new int[2];
        pkButton.getLocationOnScreen(ints);
        int x = ints[0];
        // Centers the arrow under the button, for example x 500, button width 120 and arrow width
        // 40 give 500 + 60 - 20 = 540. This runs without a layout listener and relies on the post
        // in initViews for measured sizes.
        int look_x = x + pkButton.getWidth() / 2 - pkGuideBubble.getLookWidth() / 2;
        pkGuideBubble.setLookPosition(look_x);
        pkGuideBubble.invalidate();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dpToPx(this.getContext(), 40);
        bottomButtonContainer.setLayoutParams(layoutParams);
        pkGuideBubble.setVisibility(View.VISIBLE);
        voiceConnectGuideBubble.setVisibility(View.GONE);
    }

    private void updateFunctionButtons(int roomType) {
        // Type 0 shows pia only when the configuration switch and RoomFeatureFlags.enableChat are
        // both on, and otherwise leaves the layout's visibility; type 1 swaps the music icon and
        // also leaves pia as it is; every other type hides pia.
        switch (roomType) {
            case 0:
                DataConfiguration dataConfiguration = ServiceHub.getInstance().getAccountService().getConfiguration();
                if (dataConfiguration != null && dataConfiguration.isPiaScriptSwitcher() && RoomFeatureFlags.enableChat) {
                    setPiaVisibility(View.VISIBLE);
                }
                break;
            case 1:
                musicEffectButton.setBackgroundResource(R.drawable.bottom_ctrl_music_n);
                break;
            default:
                setPiaVisibility(View.GONE);
                break;
        }
    }

    private void setPiaVisibility(int visbilityState) {
        piaArea.setVisibility(visbilityState);
    }

    private void bindClickListeners() {
        screenRecordButton.setOnClickListener(this);
        muteMicHostButton.setOnClickListener(this);
        clearButtonHost.setOnClickListener(this);
        musicEffectButton.setOnClickListener(this);
        redPacketButton.setOnClickListener(this);
        pkButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        voiceConnectButton.setOnClickListener(this);
        grabMusicButton.setOnClickListener(this);

        // The listener does nothing but remove itself on the first layout pass; below API 16 only
        // the older removeGlobalOnLayoutListener exists, and any failure is logged rather than
        // thrown.
        screenRecordButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // api小于16时,使用此方法
                    if (Build.VERSION.SDK_INT < 16) {
                        screenRecordButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        //api大于等于16时,使用此方法
                    } else {
                        screenRecordButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.log(TAG, "removeOnGlobalLayoutListener 异常");
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is dereferenced here, so the fragment has to be shown as a dialog. The
        // window is pinned to the bottom at full width with no dim, so the room behind stays
        // visible.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.0f);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(final View v) {
        // Dismissal comes first, so the panel closes on every click, including clicks that end
        // with a toast.
        dismissSelf();
        int viewId = v.getId();
        if (viewId == R.id.btn_ctrl_area_screen_record) {
            // Recording continues only from the granted callback; the activity is wrapped in a
            // SoftReference for the helper.
            ActivityPermissionHelper.getInstance().requestPermission(new SoftReference<Activity>(getActivity()),
                    true, new PermissionCallback() {
                @Override
                public void granted() {
                    startScreenRecord(v);
                }
            });

        } else if (viewId == R.id.btn_mute_mic_host) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }

        } else if (viewId == R.id.ctrl_area_clear_btn_host) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }

        } else if (viewId == R.id.btn_live_music_effect) {
            // Room type 1 blocks the music effect with a toast and does not forward the click.
            if (roomFuncType == 1) {
                ToastUtils.show(getString(R.string.toast_bgm_wrong_room_type_obs));
                return;
            }
            if (clickListener != null) {
                clickListener.onClick(v);
                // The sound-effect red-dot flag is cleared only when the click was actually
                // forwarded.
                SpUtils.put(this.getContext(), AppConstants
                                .showBtnSoundEffectRedPointFlag + ServiceHub.getInstance().getAccountService().getUid(),
                        false);
            }

        } else if (viewId == R.id.btn_live_hong_bao) {
            SendRedPacketActivity.start(getActivity(), liveRoomId);

        } else if (viewId == R.id.btn_live_pk) {
            // The PK guide is hidden and marked as seen before any check, so it counts as seen
            // even when the click is then refused.
            pkGuideBubble.setVisibility(View.GONE);
            SpUtils.put(getContext(), "PrefsIsShowGuidePk", true);
            if (roomFuncType == 1) {
                ToastUtils.show(getString(R.string.toast_pk_wrong_room_type_obs));
                return;
            }
            if (LiveSdkDelegate.getInstance().isMobileVideoLive()) {
                ToastUtils.show(getString(R.string.toast_pk_wrong_room_type_obs));
                return;
            }

            // PK needs the room to be living and not in rest mode.
            if (isRestMode || !isLiving) {
                ToastUtils.show(getString(R.string.toast_rest_mode_forbidden_pk_host));
                return;
            }
            if (isInPia) {
                ToastUtils.show(getContext().getString(R.string.live_pia_not_support));
                return;
            }

            // In pattern 4, PK is allowed only from the idle states 0, 5 and 2. For example,
            // pattern 4 with pkState 3 shows the end-voice-connect toast.
            if(typePattern==4 && !(pkState==0 || pkState==5 || pkState==2)){
                ToastUtils.show(getString(R.string.end_voice_connect_first));
                return;
            }

            if (getContext() != null) {
                SpUtils.put(getContext(),
                        AppConstants.showBtnPkRedPointFlag + ServiceHub.getInstance().getAccountService().getUid(),
                        false);
            }

            // Because the flag was just cleared, a later showPkBadge(true) reads false and keeps
            // the badge hidden.
            showPkBadge(false);
            if(clickListener!=null){
                clickListener.onClick(v);
            }

        }else if(viewId==R.id.btn_grab_music_host){
            if(clickListener!=null){
                clickListener.onClick(v);
            }

        } else if (viewId == R.id.ctrl_area_clear_btn_share) {
            if(clickListener != null){
                clickListener.onClick(v);
            }

        } else if (viewId == R.id.ctrl_area_clear_btn_voice_connect) {
            voiceConnectGuideBubble.setVisibility(View.GONE);
            // The voice-connect guide is marked as seen only when the PK guide has already been
            // seen or PK is not offered, which mirrors the gate in showVoiceConnectGuide.
            if (isShowGuidePk || !typePk) {
                SpUtils.put(getContext(), "PrefsIsShowGuideVoiceConnect", true);
            }
            StatisticsUtils.onEvent(getContext(), "click_enter_anchorCall");
            if (roomFuncType == 1) {
                ToastUtils.show(getString(R.string.toast_voice_connect_wrong_room_type_obs));
                return;
            }
            if (isRestMode || !isLiving) {
                ToastUtils.show(getString(R.string.toast_rest_mode_forbidden_voice_connect_host));
                return;
            }
            // This mirrors the PK check: outside pattern 4, voice connect needs pkState 0, 5 or 2,
            // and other states ask to end PK first.
            if(typePattern!=4 && !(pkState==0 || pkState==5 || pkState==2)){
                ToastUtils.show(getString(R.string.end_pk_first));
                return;
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }

        }else if(viewId==R.id.ctrl_area_clear_btn_pia){
            if(clickListener!=null){
                clickListener.onClick(v);
            }
        }

    }

    private void startScreenRecord(View v){
        // The statistics event and the badge clearing happen before the checks, so they run even
        // when recording is then refused.
        reportLiveRecord();
        SpUtils.put(AppContextHolder.getInstance().getContext(), AppConstants.showBtnRecordRedPointFlag+ServiceHub.getInstance().getAccountService().getUid(), false);
        showScreenRecordBadge(false);
        // Recording is refused below Lollipop and when the room is not living.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(getString(R.string.toast_sceen_record_system_vertion_too_low));
            return;
        }
        if (!isLiving) {
            ToastUtils.show(getString(R.string.toast_sceen_record_not_living));
            return;
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private void reportLiveRecord() {
        // The event is reported only while living, labelled by role.
        if (isLiving) {
            if (isHost) {
                StatisticsUtils.onEventWithLabel(AppContextHolder.getInstance().getContext(), "click_live_record", "anchor");
            } else {
                StatisticsUtils.onEventWithLabel(AppContextHolder.getInstance().getContext(), "click_live_record", "audience");
            }
        }
    }

    public void dismissSelf() {
        // This does nothing when the fragment is not visible. Besides dismissing the dialog, it
        // removes the fragment with commitAllowingStateLoss, so the call does not throw after the
        // state has been saved.
        if (isVisible()) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            FragmentTransaction fm = getFragmentManager().beginTransaction();
            fm.remove(this);
            fm.commitAllowingStateLoss();
        }
    }

    public void updatePkState(int roomType, int pkState) {

        // Only room type 0 follows pkState; every other type gets the fixed reset in the else
        // branch.
        if (roomType == 0) {
            Logger.log(TAG, "pkStyles:" + pkState);
            switch (pkState) {
                case 0:
                case 2:
                case 5:
                    //收到PK结束后判断是否需要将该布局重新显示
                    if (pkArea.getVisibility() == View.GONE) {
                        if (isHost && isLiving) {
                            pkArea.setVisibility(View.VISIBLE);
                            voiceConnectArea.setVisibility(View.VISIBLE);
                        }
                    }
                    // getArguments() is dereferenced here, so arguments must be set. Pattern 4
                    // styles the voice-connect button and other patterns style the PK button,
                    // grayed out when the "isInMEGame" argument is true.
                    if (getArguments().getBoolean("isInMEGame", false)) {
                        if(typePattern!=4){
                            pkButton.setBackgroundResource(R.drawable.bottom_ctrl_pk_gray);
                        }else{
                            voiceConnectButton.setBackgroundResource(R.drawable.icon_voice_connect_unclickable);
                        }
                    } else {
                        if(typePattern!=4){
                            pkButton.setBackgroundResource(R.drawable.bottom_ctrl_pk);
                        }else{
                            voiceConnectButton.setBackgroundResource(R.drawable.icon_voice_connect);
                        }
                    }
                    // In idle states both labels are reset and both buttons are enabled, whatever
                    // icon was chosen above.
                    pkStateText.setText(getString(R.string.room_bottom_ctrl_PK_none));
                    pkButton.setEnabled(true);
                    voiceConnectText.setText(getString(R.string.live_connect_microphone));
                    voiceConnectButton.setEnabled(true);
                    break;
                case 1:
                    // State 1 disables PK outside pattern 4; in pattern 4 voice connect stays
                    // enabled and shows the invite text.
                    if(typePattern!=4){
                        pkButton.setBackgroundResource(R.drawable.bottom_ctrl_pk_gray);
                        pkStateText.setText(getString(R.string.room_bottom_ctrl_PK_invite));
                        pkButton.setEnabled(false);
                    }else{
                        voiceConnectButton.setBackgroundResource(R.drawable.icon_voice_connect);
                        voiceConnectText.setText(R.string.room_bottom_ctrl_PK_invite);
                        voiceConnectButton.setEnabled(true);
                    }
                    break;
                case PK_MATCHING:
                    pkButton.setBackgroundResource(R.drawable.bottom_ctrl_pk);
                    pkStateText.setText(getString(R.string.live_pk_matching));
                    break;
                case 3:
                case 4:
                    // States 3 and 4 disable the button that belongs to the current pattern.
                    if(typePattern!=4){
                        pkButton.setBackgroundResource(R.drawable.bottom_ctrl_pk_gray);
                        pkStateText.setText(getString(R.string.room_bottom_ctrl_PK_ing));
                        pkButton.setEnabled(false);
                    }else{
                        voiceConnectButton.setBackgroundResource(R.drawable.icon_voice_connect_unclickable);
                        voiceConnectText.setText(R.string.common_connect_mic);
                        voiceConnectButton.setEnabled(false);
                    }
                    break;
                case 6:
                    // State 6 hides pkArea; a later idle state shows it again only for a host who
                    // is living.
                    pkArea.setVisibility(View.GONE);
                    break;
                // Unknown states leave the buttons as they are.
                default:
                    break;
            }
        } else {
            // Every non-zero room type first disables both buttons. Type 1 then enables them
            // again, so a click reaches onClick, which refuses it with the wrong-room-type toast;
            // types such as 2 or -1 stay disabled.
            pkButton.setBackgroundResource(R.drawable.bottom_ctrl_pk_gray);
            pkStateText.setText(getString(R.string.room_bottom_ctrl_PK_none));
            pkButton.setEnabled(false);
            voiceConnectButton.setBackgroundResource(R.drawable.icon_voice_connect_unclickable);
            voiceConnectButton.setText(getString(R.string.live_connect_microphone));
            voiceConnectButton.setEnabled(false);
            if (roomType == 1) {
                pkButton.setBackgroundResource(R.drawable.bottom_ctrl_pk);
                pkStateText.setText(getString(R.string.room_bottom_ctrl_PK_none));
                pkButton.setEnabled(true);
                voiceConnectButton.setBackgroundResource(R.drawable.icon_voice_connect);
                voiceConnectText.setText(getString(R.string.live_connect_microphone));
                voiceConnectButton.setEnabled(true);
            }
        }
    }

    public void showScreenRecordBadge(boolean isShown){
        // The badge shows only when asked and when the per-uid record flag has not been cleared;
        // an unset flag counts as true. One BadgeView is reused and retargeted on each call.
        if(isShown && (Boolean) SpUtils.get(AppContextHolder.getInstance().getContext(), AppConstants.showBtnRecordRedPointFlag+ServiceHub.getInstance().getAccountService().getUid(), true)){
            if(screenRecordBadge==null){
                screenRecordBadge =new BadgeView(getContext(), false);
            }
            screenRecordBadge.setTargetView(screenRecordButton);
            screenRecordBadge.setBadgeGravity(Gravity.RIGHT|Gravity.TOP);
            screenRecordBadge.show();
        }else{
            if(screenRecordBadge!=null){
                screenRecordBadge.hide();
            }
        }
    }

    public void showPkBadge(boolean isShown){
        // The same rule applies with the PK flag, which the PK click clears before calling this
        // with false.
        if(isShown && (Boolean) SpUtils.get(AppContextHolder.getInstance().getContext(), AppConstants.showBtnPkRedPointFlag+ServiceHub.getInstance().getAccountService().getUid(), true)){
            if(pkBadge ==null){
                pkBadge =new BadgeView(getContext(), false);
            }
            pkBadge.setTargetView(pkButton);
            pkBadge.setBadgeGravity(Gravity.RIGHT|Gravity.TOP);
            pkBadge.show();
        }else{
            if(pkBadge !=null){
                pkBadge.hide();
            }
        }
    }

    private void showMusicEffectBadge(boolean isShown){
        // Gated by the per-uid sound-effect flag that the music-effect click clears; target,
        // gravity and show are applied only when the badge is first created.
        if(isShown && (Boolean) SpUtils.get(AppContextHolder.getInstance().getContext(), AppConstants.showBtnSoundEffectRedPointFlag+ServiceHub.getInstance().getAccountService().getUid(), true)){
            if(musicEffectBadge ==null){
                musicEffectBadge =new BadgeView(getContext(), false);
                musicEffectBadge.setTargetView(musicEffectButton);
                musicEffectBadge.setBadgeGravity(Gravity.RIGHT|Gravity.TOP);
                musicEffectBadge.show();
            }
        }else{
            if(musicEffectBadge !=null){
                musicEffectBadge.hide();
            }
        }
    }

}
