package com.solrino.room.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataForceEndWarn;
import com.solrino.base.bean.data.DataGetPkForecastInfo;
import com.solrino.base.bean.data.DataGetPkMatchInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveBubble;
import com.solrino.base.bean.data.DataLiveBubbleList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.event.RoomCloseEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.core.adapter.ChatListAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.event.BackpackRefreshEvent;
import com.solrino.room.core.holder.ChatMessageHolder;
import com.solrino.room.core.holder.GoodsHolder;
import com.solrino.room.core.event.ShowInputPanelEvent;
import com.solrino.room.core.message.LiveChatMessage;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.backpack.BackpackChangeListener;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.manager.OperationRecommendManager;
import com.solrino.room.manager.RoomEventListener;
import com.solrino.room.pk.PkDetailDialogFragment;
import com.solrino.room.pk.PkForceEndDialog;
import com.solrino.room.pk.PkMatchFragment;
import com.solrino.room.pk.event.PkStateEvent;
import com.solrino.room.view.BackPackGuideView;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import com.solrino.room.view.RoomHorizontalScrollMsg;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class RoomFragment extends BaseMVPFragment<LiveRoomPresenter> implements
        LiveRoomUI, ChatListAdapter.ChatItemClickListener, TextWatcher,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener,
        OnItemEventListener, CountDownHelper.ScreenShotListener,
        LiveStreamingActivity.FragmentTouchListener, LiveRoomLevelThreeContainer.OnPkEventListener,
        BackpackChangeListener, RoomEventListener.RoomStateListener, RoomHorizontalScrollMsg.OnAnimationEndListener, RoomHorizontalScrollMsg.OnWholeGiftClickListener {
    public static final String LOG_TAG = "RoomFragment";
    public static final String ANDROID_TAG = "Android_" + LOG_TAG;
    public static final int REQUEST_CODE_FIRST = 110;
    public static final String LIVE_TYPE = "live";
    protected static final int DEFAULT_REQUEST_CODE = 101;
    public static boolean isLiveRoomShowing;
    private UXVideoView videoView;
    private int screenWidth;
    private int screenHeight;
    private boolean isVideoPrepared;
    private boolean isVideoPaused;
    private CommonDialog tipDialog;
    private int currentRoomState;
    private BackPackGuideView backPackGuideView;
    private RoomHorizontalScrollMsg horizontalScrollMsg;
    private boolean isBroadcastSending;
    private RadioGroup tabRadioGroup;
    private boolean isMatching;
    private DataPlayerPkInfo playerPkInfo;
    private ConstraintLayout constraintContainer;
    private ImageView leftIconView;
    private ImageView loadingIcon;
    private AnimationDrawable loadingAnimation;
    private int animationState;
    private boolean isWallEnabled;
    private boolean isViewInitialized;
    private ArrayList<DataLiveBubble> bubbleList;
    private int bubbleIndex;
    private long lastBubbleTimeMillis;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private LiveRoomLevelMusicEncounter musicEncounterView;
    private DataSingleVirtualModel virtualModel;
    private View overlayView;
    private CommonDialog confirmDialog;
    private CommonDialog noticeDialog;
    private CommonDialog alertDialog;
    private boolean hasRequestedData;
    private boolean isGuideDismissed;
    private Context context;
    private EdgeRelativeLayout edgeLayout;
    private LiveMainViewsContainer mainViewsContainer;
    private EditText inputEditText;
    private TextView sendTextView;
    private boolean isHost;
    private Handler handler = new Handler();
    private int currentTabId = R.id.rb_normal_tab_title;
    private boolean isAnimating = false;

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

    public void onEventMainThread(ShowInputPanelEvent event) {
        if (event != null) {
            // The panel opens 100 ms after the event, and the tab is switched at 250 ms, so the
            // radio group is checked after the send area is already visible.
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
                    // Type 5 selects the global broadcast tab and type 6 the wall tab; any other
                    // type leaves the current tab.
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
        // bubbleIndex can be left past the end when setBubbleList swaps in a shorter list, so the
        // bound is checked against the current size before reading instead of trusting the
        // previous increment.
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
        // Replaces the list but keeps bubbleIndex; a shorter new list is handled by the wrap in
        // getSelectedGoldPrice.
        this.bubbleList = bubbleList.getData();
    }

    @Override
    public void showPkSponsorInfo(DataPkPlayerUserInfo dataPkPlayerUserInfo) {
        if (getActivity() == null) {
            return;
        }
        // A PkMatchFragment already on screen takes the match result itself; only when none is
        // showing does this fragment open one.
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
            // Status 2 is set before show() so the new PkMatchFragment reads it when it builds its
            // state.
            PkMatchFragment.matchStatus = 2;
            PkMatchFragment.show(getActivity(), bundle);
        }
    }

    /**
     * 主播端收到匹配成功消息时，dismiss其他fragment
     */
    private void dismissOverlayFragments() {
        String[] tags = {
                "grab_music_list",
                "personal_msg_list",
                "request_mic_list",
                "question_list",
                "image_list_fragment",
        };

        // Each tag gets its own transaction, and it is committed only when that dialog exists, so
        // tags with no fragment leave nothing pending.
        for (String tag : tags) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragment.dismiss();
                transaction.a(fragment);
                transaction.h();
            }
        }
        // After the overlay dialogs are closed the control bar is restored and the send area
        // hidden, so the match dialog opens over the plain room view.
        showCtrlHideSendArea();
    }

    @Override
    public void onPkMatchStopped() {
        if (getActivity() == null) {
            return;
        }
        PkMatchFragment fragment = (PkMatchFragment) getActivity().getSupportFragmentManager().findFragmentByTag("PkMatchFragment");

        // With no match dialog on screen, the static status is reset directly so a later show()
        // does not start in a stale matching state.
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
        // Only PK type 3 reports host readiness to the live SDK; other types just close the match
        // dialog.
        if (getPresenter().getPkType() == 3) {
            LiveSdkDelegate.getInstance().reportHostReadyPk(0L);
        }
        PkMatchFragment fragment = (PkMatchFragment) getActivity().getSupportFragmentManager().findFragmentByTag("PkMatchFragment");

        if (fragment != null) {
            // dismissAllowingStateLoss is used since this callback can arrive after the activity
            // has saved its state.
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
                // lastBubbleTimeMillis is passed to the presenter as-is; nothing in this class
                // assigns it, so it stays at its default of 0.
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
        // Assignment inside the condition: isMatching takes the server value first, and PK info is
        // fetched only when it is true. setPkInfo then uses and clears this flag.
        if (isMatching = dataGetPkMatchInfo.isMatching()) {
            getPresenter().getPkInfo();
        }
        Logger.debug(LOG_TAG, "mIsMatching:" + isMatching);
    }

    @Override
    public void setPkInfo(DataPlayerPkInfo dataPlayerPkInfo) {
        this.playerPkInfo = dataPlayerPkInfo;
        // The flag is read once and cleared, so only the first setPkInfo after a matching report
        // marks the dialog as "matching"; later calls open it without changing the status.
        if (isMatching) {
            PkMatchFragment.matchStatus = 1;//设置为匹配中
            isMatching = false;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_pk_info", dataPlayerPkInfo);
        PkMatchFragment.show(getHostActivity(), bundle);
    }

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
        // No null check here, unlike the other levelThreeContainer callers; it must only be called
        // once the view is initialized.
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
        // State 2 is the only value treated as special mode.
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
                // Removes the detail dialog through the child fragment manager, the same manager
                // PkDetailDialogFragment.show(this, ...) is given. Errors from the commit are
                // caught and logged so a late dismiss cannot crash the room.
                fragmentTransaction.a(fragment);
                fragmentTransaction.g();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Result codes: 0 draw, 1 host win, 2 guest win. Any other value keeps the previous icon but
     * still plays the animation and passes the value to updatePkArea.
     */
    private void startPkResultAnimation(final int result) {
        constraintContainer.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) {
            leftIconView.setVisibility(View.VISIBLE);
            // Stop then start restarts the frame animation from its first frame when a new result
            // comes in while it is still running.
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

        // Fade-out stage: waits 2500 ms after being started, then fades over 300 ms. It is started
        // only when the 600 ms pop-in set ends, so the result stays visible about 2.5 s and the
        // whole sequence takes about 3.4 s.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(constraintContainer, "alpha", 1.0f, 0.0f);
        objectAnimator.setDuration(300);
        objectAnimator.setStartDelay(2500);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The PK area is updated only after the overlay has faded, so the new scores
                // appear once the result badge is gone.
                levelTwoContainer.updatePkArea(result);
                constraintContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        // Creates the frame animation lazily if it does not exist yet, which makes
        // loadingAnimation non-null for the delayed stop below.
        playPkResultAnimation();

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(loadingIcon, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(loadingIcon, "scaleY", 0.0f, 1.0f);
        // Alpha animates 0 to 1 even though it was set to 1 above, so the overlay fades in
        // together with the icon scaling up.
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
        // Hides the side frame animation after animationState milliseconds. Nothing in this class
        // assigns that field, so the delay is 0 and the runnable runs on the next handler pass.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingAnimation.stop();
                leftIconView.setVisibility(View.INVISIBLE);
            }
        }, animationState);
    }

    public void playPkResultAnimation() {
        // The background is set only once; later calls reuse the same AnimationDrawable instead of
        // inflating it again.
        if (loadingAnimation == null) {
            leftIconView.setBackground(getResources().getDrawable(R.drawable.anim_pk_result));
            loadingAnimation = (AnimationDrawable) leftIconView.getBackground();
        }
        loadingAnimation.start();
    }

    @Override
    public void setPkActive(boolean guideDismissed) {
        // The flag is inverted across the views: when true, PK voice and operation widgets are
        // shown, while the chat list and feed index are hidden.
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
                levelTwoContainer.onPkUserClickLeft();
            } else {
                levelTwoContainer.onPkUserClickRight();
            }
        }
    }

    public void onEventMainThread(RoomCloseEvent roomCloseEvent) {
        // A host ends the broadcast; a viewer only leaves the room. In both cases the local room
        // is closed afterwards.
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
        // Pia start and end both get the current mic list; with no mic data an empty list is
        // passed, never null.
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
                GiftListFragment.selectedTabId = R.id.rb_normal_tab_title;
                GiftListFragment.selectedBackpackIndex = 0;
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
    public void onChatItemClick(View view, int position) {
        if (getDialogMode()) {
            return;
        }
        ChatListAdapter chatListAdapter = levelThreeContainer.getChatListAdapter();
        // An @mention is inserted only on the normal chat tab, and only for messages whose uid is
        // not -1.
        if (chatListAdapter != null && currentTabId == R.id.rb_normal_tab_title) {
            LiveChatMessage message = chatListAdapter.getItem(position);
            // Insert an @mention of the message sender into the input box
            if (message != null && message.uid != -1L) {
                int selectionStart = inputEditText.getSelectionStart();
                // Inserts at the cursor instead of appending, so text around it stays as it is.
                // Spaces on both sides keep the mention apart from adjacent words.
                inputEditText.getText().insert(selectionStart, " @" + message.nickname + " ");
                showSendArea();
            }
        }
        if (view != null) {
            View msgInfoView = view.findViewById(R.id.msg_info);
            if (msgInfoView != null) {
                // Tags the clicked message view so its own handling can tell this click was
                // already processed here.
                msgInfoView.setTag(Boolean.valueOf(true));
            }
        }
    }

    public void onEventMainThread(GoodsHolder goodsClickHolder) {
        if (goodsClickHolder != null) {
            DataGoods dataGoods = goodsClickHolder.getGoods();
            if (dataGoods != null) {
                DataLiveRoomInfo roomInfo = getPresenter().getDataLiveRoomInfo();
                if (roomInfo != null) {
                    // The gift receiver is set to the room owner before sending. With no room info
                    // the goods keep whatever receiver they had.
                    dataGoods.setGiftReceiverID(roomInfo.getUid());
                }
                // The goods' count is used for both quantity arguments, and the current time is
                // passed as the send timestamp.
                getPresenter().onGiftClickSend(dataGoods, dataGoods.getCount(), dataGoods.getCount(), System.currentTimeMillis(), false, false, -1L, false);
            }
        }
    }

    @Override
    public int getRoomType() {
        // This room fragment always reports room type 2.
        return 2;
    }

    @Override
    public void onChatMsgUpdated(LiveChatMessage msg) {

    }

    @Override
    public void onRoomDataRefreshed() {
    }

    @Override
    public void onChatItemLongClick(View view, int position) {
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

    public class NewlineStripFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The normal chat tab may contain line breaks. The broadcast and wall tabs have CR and
            // LF stripped from typed or pasted text. Returning null keeps the input unchanged.
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            }
            if (source.toString().contains("\n") || source.toString().contains("\r")) {
                return source.toString().replace("\n", "").replace("\r", "");
            }
            return null;
        }
    }
}
