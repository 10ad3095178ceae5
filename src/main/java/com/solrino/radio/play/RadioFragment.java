/*
 * Drives the radio drama playing screen. It inflates four layered containers, connects them and
 * the comment editor to a RadioPresenter, and answers that presenter through the RadioPlayView
 * callbacks, either by forwarding to a container or by opening a dialog fragment. The details,
 * comment, download, sound quality, more-actions, timer and play-list dialogs open through
 * RadioFragmentManager.hideFragmentAndRemember under fixed tags. The pay and VIP dialogs are added
 * in plain transactions instead. onCreateViewExecute registers the bus and the network receiver,
 * finds the views and then reads the arguments, and onDestroy undoes both registrations; bus
 * events and network changes feed back into the presenter and the containers.
 */
package com.solrino.radio.play;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.base.bean.data.DataRadioSoundQualitySet;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.event.BackgroundEvent;
import com.solrino.base.event.ExitEvent;
import com.solrino.base.event.NetworkEvent;
import com.solrino.base.event.PlayStateEvent;
import com.solrino.base.event.VipStatusEvent;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.login.LoginBindHelper;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.receiver.NetworkStateReceiver;
import com.solrino.base.receiver.ReceiverListener;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.utils.activity.ActivityOrientationUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;
import com.solrino.radio.detail.RadioDramaDetailActivity;
import com.solrino.radio.detail.RadioDramaPayDialogFragment;
import com.solrino.radio.detail.RadioDramaVipDialogFragment;
import com.solrino.radio.down.layer.AudioQualityFragment;
import com.solrino.radio.down.layer.DownLayerPageFragment;
import com.solrino.radio.down.listener.SoundQualityListener;
import com.solrino.radio.listener.RadioDramaSetListener;
import com.solrino.radio.play.captions.RadioCaptions;
import com.solrino.radio.play.comment.RadioCommentFragment;
import com.solrino.radio.play.details.RadioDramaDetailsFragment;
import com.solrino.radio.play.forground.RadioPlayServiceManager;
import com.solrino.radio.play.list.RadioPlayListFragment;
import com.solrino.radio.play.listdialog.RadioPlayDialogListFragment;
import com.solrino.radio.view.MoreActionFragment;
import com.solrino.radio.view.RadioMainViewsContainer;
import com.solrino.radio.view.RadioPlayLevelFourContainer;
import com.solrino.radio.view.RadioPlayLevelOneContainer;
import com.solrino.radio.view.RadioPlayLevelThreeContainer;
import com.solrino.radio.view.RadioPlayLevelTwoContainer;
import com.solrino.radio.view.RadioTimedSelectFragment;

import java.util.HashMap;
import java.util.List;

/**
 * Many methods cast getPresenter() to RadioPresenter or to a listener interface (gesture, set
 * dismiss, details, comment, pay, sound quality, play list). The presenter built by
 * createPresenter must therefore implement all of these, or the casts throw ClassCastException
 * when the matching view or dialog is wired up.
 */
public class RadioFragment extends BaseMVPFragment implements
        TextView.OnEditorActionListener, ReceiverListener, RadioPlayView {
    public static final String TAG_RADIO_FRAGMENT = "Android_RadioFragment";
    /**
     * The four KEY_ constants name the argument bundle entries that newInstance writes and
     * initArguments reads back.
     */
    public static final String KEY_COME_FROM = "come_from";
    public static final String KEY_RADIO_SET_ID = "radio_set_id";
    public static final String KEY_RADIO_ID = "radio_id";
    public static final String KEY_IS_RESTORE_SCENE = "is_restore_scene";
    /**
     * Assigned only in startPlayback. updateSetProgress dereferences it with no null check, so a
     * details dialog must have been opened before that callback arrives.
     */
    RadioDramaDetailsFragment detailsFragment;
    private RadioPlayLevelOneContainer levelOneContainer;
    private RadioPlayLevelTwoContainer levelTwoContainer;
    private RadioPlayLevelThreeContainer levelThreeContainer;
    private RadioPlayLevelFourContainer levelFourContainer;
    private View sendArea;
    private EditText commentEdit;
    private RadioMainViewsContainer mainViewsContainer;
    /**
     * Holds the most recent quality dialog opened by showAudioQuality, so that applyPendingQuality
     * can dismiss it later.
     */
    private AudioQualityFragment audioQualityFragment;
    /**
     * Used as the Logger tag in onShareEvent; it holds the same text as TAG_RADIO_FRAGMENT.
     */
    public static final String TAG_LOG = "Android_RadioFragment";
    private int comeFrom;// 播放页面来源
    /**
     * radioSetId, radioId and isRestoreScene come only from the arguments. They stay 0 and false
     * when no bundle was set.
     */
    private long radioSetId;
    private long radioId;
    private boolean isRestoreScene;
    /**
     * Refreshed in onBufferStart from the drama owner. If a later drama has no owner, the previous
     * uid is kept and passed to the comment dialog.
     */
    private long ownerUid;
    /**
     * The last download layer opened by stopPlayback. showSoundQuality forwards a chosen quality
     * to it, if one exists.
     */
    private DownLayerPageFragment downLayerFragment;

    /**
     * Delegates to newPresenter, so a subclass can swap the presenter type without overriding this
     * base-class hook.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The Context is used only to read a source page id when it is a PageIdProvider; that id is
     * stored under "key_source_page" next to the play arguments.
     */
    public static RadioFragment newInstance(Context activity, int comeFrom, long radioId, long
            radioSetId, boolean isRestoreScene) {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_COME_FROM, comeFrom);
        args.putLong(KEY_RADIO_SET_ID, radioId);
        args.putLong(KEY_RADIO_ID, radioSetId);
        args.putBoolean(KEY_IS_RESTORE_SCENE, isRestoreScene);

        if (activity instanceof PageIdProvider) {
            PageIdProvider provider = (PageIdProvider) activity;
            args.putString("key_source_page", provider.getSourcePageId());
        }

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against the container; the base class attaches the returned view.
        View root = inflater.inflate(R.layout.radio_layout_fragment, null);
        // The bus is registered before the views exist, and the matching unregister happens in
        // onDestroy, not in onDestroyView.
        BusProvider.getInstance().register(this);
        // initViews also runs initArguments, so the analytics show event fires here during view
        // creation.
        initViews(root);
        registerNetworkReceiver();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Protected factory that builds the presenter from the host activity, which must be attached
     * when createPresenter runs.
     */
    protected RadioPresenter newPresenter() {
        return new RadioPresenter(getActivity());
    }

    /**
     * The containers are looked up first, because the gesture setup needs the title-bar and
     * option-bar tops from the level-three container. The arguments are read last.
     */
    private void initViews(View root) {
        levelOneContainer = root.findViewById(R.id.level_one_container);
        levelTwoContainer = root.findViewById(R.id.level_two_container);
        levelThreeContainer = root.findViewById(R.id.level_three_container);
        levelFourContainer = root.findViewById(R.id.level_four_container);
        sendArea = root.findViewById(R.id.fl_send_area);
        commentEdit = root.findViewById(R.id.et_radio_comment_new);
        mainViewsContainer = root.findViewById(R.id.root);

        commentEdit.setOnEditorActionListener(this);
        // The presenter is passed as the gesture listener of the root container, together with the
        // two top offsets used to place those bars.
        mainViewsContainer.setActionListener((RadioMainViewsContainer.GestureActionListener) getPresenter(),
                levelThreeContainer.getTitleBarTop(), levelThreeContainer.getOptionTop());
        levelOneContainer.setListener(this);
        levelTwoContainer.setListener(this);
        levelThreeContainer.setListener(this);
        // Level four receives this fragment through setPlayer rather than setListener, but it
        // plays the same role as the other three listeners.
        levelFourContainer.setPlayer(this);

        initArguments();
    }


    /**
     * Registers this fragment as a ReceiverListener, so that onConnect and onDisConnect fire;
     * NetworkStateReceiver.unregister in onDestroy ends it.
     */
    private void registerNetworkReceiver() {
        NetworkStateReceiver.register(this);
    }

    /**
     * With no bundle, the fields keep their defaults and the show event is still sent, with setId
     * "0".
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            comeFrom = arguments.getInt(KEY_COME_FROM);
            radioSetId = arguments.getLong(KEY_RADIO_SET_ID);
            radioId = arguments.getLong(KEY_RADIO_ID);
            isRestoreScene = arguments.getBoolean(KEY_IS_RESTORE_SCENE, false);
        }

        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("setId", String.valueOf(radioSetId));
        // Reports the page show event with the set id, this page's id "radio_play_playing" and the
        // source page id.
        AnalyticsHelper.trackEvent("default", "radio_play_playing_show", "7", eventMap,
                getCurrentPageId(), getSourcePageId());
    }

    /**
     * If the play service is already ready, only levels three and four take the new set; captions,
     * lyrics, the cover, the reward gift, the player event and the input reset are all skipped.
     * Otherwise the old captions are cleared before lyrics for the new set are requested, every
     * container is refreshed, and resetState closes any open comment input.
     */
    @Override
    public void showSetInfo(DataRadioDramaSet mResp) {
        if (RadioPlayServiceManager.getInstance().isReady()) {
            levelThreeContainer.setData(mResp);
            levelFourContainer.setData(mResp);
            return;
        }

        levelTwoContainer.clearCaptions();
        ((RadioPresenter) getPresenter()).loadLyrics(mResp);
        levelOneContainer.setData(mResp);
        levelThreeContainer.setData(mResp);
        levelFourContainer.setData(mResp);
        ((RadioPresenter) getPresenter()).sendRewardGift(mResp);

        ((RadioPresenter) getPresenter()).postPlayerEvent();
        resetState();
    }

    @Override
    public RadioPresenter getRadioPlayHelper() {
        return (RadioPresenter) getPresenter();
    }

    @Override
    public void setDanmakuVisible(boolean visible) {
        if (null != levelTwoContainer) {
            levelTwoContainer.showDanmaku(visible);
        }
    }

    /**
     * Starts or pauses the level-one rotation to match the play flag. The null check covers calls
     * that arrive before initViews.
     */
    @Override
    public void setPlayButtonState(boolean isPlay) {
        if (null != levelOneContainer) {
            if (isPlay) {
                levelOneContainer.startRotation();
            } else {
                levelOneContainer.pauseRotation();
            }
        }
    }

    /**
     * Despite the name, this shows no error; it passes the progress and the duration text straight
     * to level four's setDurationInfo.
     */
    @Override
    public void showError(int progress, String duration) {
        if (levelFourContainer != null) {
            levelFourContainer.setDurationInfo(progress, duration);
        }
    }

    @Override
    public void setLocked(boolean appbarLayoutState) {
        if (levelFourContainer != null) {
            levelFourContainer.setPlayingState(appbarLayoutState);
        }
    }

    /**
     * Progress text is not updated while the presenter reports a duration of zero or less. A
     * progress past the end is clamped: with a duration of 300 and a progress of 305, progress
     * becomes 300 and the text is rebuilt with TimeUtil.formatTime(300), so the bar never runs
     * past the end.
     */
    @Override
    public void showWarning(int progress, String duration) {
        if (levelFourContainer != null) {
            if (((RadioPresenter) getPresenter()).getDuration() <= 0) {
                return;
            }

            if (progress >= ((RadioPresenter) getPresenter()).getDuration()) {
                progress = ((RadioPresenter) getPresenter()).getDuration();
                duration = TimeUtil.formatTime(progress);
            }
            levelFourContainer.updateProgress(progress, duration);
        }
    }


    /**
     * The only action taken is to restart level two's danmaku if it had stopped.
     */
    @Override
    public void dismissDialogs() {
        if (null != levelTwoContainer) {
            levelTwoContainer.restartIfStopped();
        }
    }


    /**
     * Returns the comment send area, not the danmaku surface kept in level two.
     */
    @Override
    public View getDanmakuView() {
        return sendArea;
    }

    /**
     * Opens comment input. It locks the screen orientation, shows the send area and focuses the
     * editor before asking for the keyboard, because showSoftInput only opens for a focused view.
     */
    @Override
    public void refreshView() {
        ActivityOrientationUtils.lockOrientation(getActivity());
        sendArea.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        showSoftInput();
    }


    /**
     * Asks the input method service, taken from the application context, to show the keyboard for
     * commentEdit with no flags.
     */
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEdit, 0);
    }

    /**
     * Closes the keyboard by the editor's window token. This works whichever view held focus, as
     * long as it was in the same window.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard and then the send area. The visibility check skips a redundant
     * setVisibility when the area is already gone.
     */
    @Override
    public void resetState() {
        hideSoftInput();
        if (sendArea.getVisibility() != View.GONE) {
            sendArea.setVisibility(View.GONE);
        }
    }

    /**
     * The only effect is clearing the typed comment. onEditorAction leaves the text in place after
     * sending, so this is where it is reset.
     */
    @Override
    public void showCoverImage() {
        commentEdit.setText("");
    }

    /**
     * The mode value is handed to level two's seekDanmaku unchanged.
     */
    @Override
    public void updatePlayState(int mode) {
        if (null != levelTwoContainer) {
            levelTwoContainer.seekDanmaku(mode);
        }
    }

    /**
     * Only the Send action is handled. Input closes first, then the trimmed text is read, so
     * whitespace-only text sends nothing. If the login bind guide is shown, the event is consumed
     * and no danmaku is sent. Otherwise the method returns false, even after a send.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            resetState();
            String content = commentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                if (LoginBindHelper.checkAndShowBindGuide(getContext())) {
                    return true;
                }

                ((RadioPresenter) getPresenter()).sendDanmaku(content);
            }
        }
        return false;
    }


    @Override
    public void resumeDanmaku() {
        if (null != levelTwoContainer) {
            levelTwoContainer.resumeDanmaku();
        }
    }

    @Override
    public void releasePlayer() {
        if (null != levelTwoContainer) {
            levelTwoContainer.pauseDanmaku();
        }
    }

    /**
     * Does anything only inside RadioStreamActivity. With true, the activity exits and is told
     * whether the service is playing, as on Back. With false, as on an ExitEvent, it exits with
     * false.
     */
    @Override
    public void setFullscreenButton(boolean isFullScreen) {
        if (getActivity() instanceof RadioStreamActivity) {
            if (isFullScreen) {
                ((RadioStreamActivity) getActivity())
                        .exitWithAnimation(RadioPlayServiceManager.getInstance().isPlaying());
            } else {
                ((RadioStreamActivity) getActivity()).exitWithAnimation(false);
            }
        }
    }

    /**
     * Despite the name, returns the set id read from the arguments; checkVipStatus and onConnect
     * pass it on as that id.
     */
    @Override
    public long getDuration() {
        return radioSetId;
    }


    /**
     * Returns the radio id from the arguments, not a playback position.
     */
    @Override
    public long getCurrentPosition() {
        return radioId;
    }

    /**
     * Opens the more-actions sheet. It is seeded with the presenter's current quality type, both
     * gift-effect flags and whether the current set's drama allows download.
     */
    @Override
    public void pausePlayback() {
        if (getActivity() != null) {
            MoreActionFragment fragment = MoreActionFragment.newInstance(((RadioPresenter) getPresenter())
                    .getSoundQualityType(), ((RadioPresenter) getPresenter()).isGiftMediaEnabled(),
                    ((RadioPresenter) getPresenter()).isGiftEffectEnabled(), isDownloadable(((RadioPresenter) getPresenter())
                            .getCurrentSet()));
            fragment.setActionListener(new MoreActionFragment.ActionListener() {
                @Override
                public void onCatalogueClick() {
                    // The catalogue opens the drama detail activity only when a current set and a
                    // context are both present.
                    if (((RadioPresenter) getPresenter()).getCurrentSet() != null && getContext() != null) {
                        RadioDramaDetailActivity.start(getContext(), ((RadioPresenter) getPresenter())
                                .getCurrentSet().getRadioDramaId());
                    }
                }

                @Override
                public void onDownloadClick() {
                    // Download reuses stopPlayback, which opens the download layer or shows the
                    // cannot-download toast.
                    stopPlayback();
                }

                @Override
                public void onQualityClick() {
                    // The quality list opens only after notifyPlayableState calls onRelease back;
                    // super.onRelease runs first. isDown is false, so even a single quality is
                    // shown.
                    RadioPlayServiceManager.getInstance().notifyPlayableState(new
                            RadioPayCallbackImpl() {
                                @Override
                                public void onRelease() {
                                    super.onRelease();
                                    showAudioQuality(((RadioPresenter) getPresenter()).getQualityList(), false, null);
                                }
                            });

                }

                @Override
                public void onMediaEffectChanged(boolean enabled) {
                    ((RadioPresenter) getPresenter()).setGiftMediaEnabled(enabled);
                }

                @Override
                public void onGiftEffectChanged(boolean enabled) {
                    ((RadioPresenter) getPresenter()).setGiftEffectEnabled(enabled);
                }

                @Override
                public void onTimerClick() {
                    // hideFragmentAndRemember is given the same tag that the dialog is then shown
                    // under, and returns the manager to show it with.
                    FragmentManager fragmentManager = RadioFragmentManager.getInstance()
                            .hideFragmentAndRemember(getActivity(), "tag_time_selected_fragment");
                    RadioTimedSelectFragment.newInstance(RadioPlayServiceManager.getInstance()
                            .getFromPage()).show(fragmentManager, "tag_time_selected_fragment");
                }

                @Override
                public void onDismissed() {

                }
            });
            FragmentManager fragmentManager = RadioFragmentManager.getInstance()
                    .hideFragmentAndRemember(getActivity(), "tag_more_action_fragment");
            fragment.show(fragmentManager, "tag_more_action_fragment");

        }
    }

    /**
     * Opens the set details dialog. Before that, the presenter's current quality type is copied
     * onto the entry in the drama's set list whose setId matches the current set, stopping at the
     * first match. hideFragmentAndRemember runs before the null check, so it runs even when no
     * dialog follows.
     */
    @Override
    public void startPlayback() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = RadioFragmentManager.getInstance()
                    .hideFragmentAndRemember(getActivity(), "tag_radio_details");
            DataRadioDramaSet currentSet = ((RadioPresenter) getPresenter()).getCurrentSet();
            if (currentSet == null) {
                return;
            }
            DataRadioDrama radioDrama = currentSet.getRadioDramaResp();
            if (radioDrama != null) {
                List<DataRadioDramaSet> setRespList = radioDrama.getSetRespList();
                if (setRespList != null && setRespList.size() > 0) {
                    for (int i = 0; i < setRespList.size(); i++) {
                        DataRadioDramaSet set = setRespList.get(i);
                        if (set != null && currentSet.getSetId() == set.getSetId()) {
                            set.setCurrentSoundQualityType(((RadioPresenter) getPresenter())
                                    .getSoundQualityType());
                            break;
                        }
                    }
                }

                HashMap<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("biz_type", String.valueOf(radioDrama.getBizType()));
                eventMap.put("workId", String.valueOf(radioDrama.getRadioDramaId()));
                // The click is reported only when the set carries a drama, using the drama's biz
                // type and id.
                AnalyticsHelper.trackEvent("default", "radio_play_detail_click", "1", eventMap,
                        getUI().getCurrentPageId(), "");
            }

            // Kept in the field so that updateSetProgress can update buy states while this dialog
            // is open.
            detailsFragment = RadioDramaDetailsFragment
                    .newInstance(currentSet);
            detailsFragment.setDismissCallback((RadioDramaSetListener) getPresenter());
            detailsFragment.setListener((RadioDramaDetailsFragment.DetailsActionListener) getPresenter());
            detailsFragment.show(fragmentManager, "tag_radio_details");
        }
    }

    /**
     * Opens the download layer for the current set. A missing drama, or one whose isDownload is
     * false, shows a toast instead and reports nothing.
     */
    @Override
    public void stopPlayback() {
        if (getActivity() != null) {
            DataRadioDramaSet currentSet = ((RadioPresenter) getPresenter()).getCurrentSet();

            if (currentSet == null) {
                return;
            }

            DataRadioDrama radioDrama = currentSet.getRadioDramaResp();
            if (radioDrama == null || !radioDrama.isDownload()) {
                ToastUtils.showToast(getString(R.string
                        .radio_drama_can_not_download));
                return;
            }

            FragmentManager fragmentManager = RadioFragmentManager.getInstance()
                    .hideFragmentAndRemember(getActivity(), "tag_download_fragment");

            downLayerFragment = new DownLayerPageFragment();
            downLayerFragment.putArguments(currentSet.getRadioDramaId(), currentSet.getSetId(),
                    false);
            downLayerFragment.setDismissListener((RadioDramaSetListener) getPresenter());
            downLayerFragment.setQualityListener((SoundQualityListener) getPresenter());
            downLayerFragment.show(fragmentManager, "tag_download_fragment");
            // The callback is attached after show(). When the user chooses to download, it routes
            // the offered qualities to showAudioQuality in download mode.
            downLayerFragment.setDownCallback(
                    new DownLayerPageFragment.DownCallback() {
                @Override
                public void onDownload(List<DataRadioSoundQuality> quality, DataRadioSoundQualitySet
                        qualitySetData) {
                    showAudioQuality(quality, true, qualitySetData);
                }
            });

            HashMap<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("biz_type", String.valueOf(radioDrama.getBizType()));
            eventMap.put("workId", String.valueOf(radioDrama.getRadioDramaId()));
            AnalyticsHelper.trackEvent("default", "download_click", "1", eventMap,
                    getUI().getCurrentPageId(), "");
        }
    }

    /**
     * Does nothing for a null or empty list, or when detached. In download mode, at least two
     * options are needed: a one-item list opens no dialog with isDown true but does with isDown
     * false. The default selection comes from qualitySetData when downloading and from the current
     * playback type otherwise. The second flag passed is the inverse of isBought.
     */
    public void showAudioQuality(List<DataRadioSoundQuality> mList, boolean isDown,
                                 DataRadioSoundQualitySet qualitySetData) {
        if (mList == null || mList.size() <= 0 || getActivity() == null) {
            return;
        }

        if (isDown && mList.size() <= 1) {
            return;
        }

        int defaultType = isDown ? ((RadioPresenter) getPresenter()).getDefaultQualityType(qualitySetData) :
                ((RadioPresenter) getPresenter()).getSoundQualityType();
        audioQualityFragment = AudioQualityFragment.newInstance(true, !((RadioPresenter) getPresenter()).isBought(),
                mList, defaultType, isDown);
        audioQualityFragment.setQualitySelectListener((SoundQualityListener) getPresenter());
        audioQualityFragment.setDismissListener((RadioDramaSetListener) getPresenter());

        FragmentManager fragmentManager = RadioFragmentManager.getInstance()
                .hideFragmentAndRemember(getActivity(), "tag_audio_quality_fragment");
        audioQualityFragment.show(fragmentManager, "tag_audio_quality_fragment");
    }

    /**
     * Despite the name, this opens the comment dialog. It needs a current set and a drama,
     * refreshes ownerUid from the drama owner, reports the click, and passes the like state as 1
     * or 0.
     */
    @Override
    public void onBufferStart() {
        if (getActivity() != null) {
            DataRadioDramaSet currentSet = ((RadioPresenter) getPresenter()).getCurrentSet();
            if (currentSet == null) {
                return;
            }

            DataRadioDrama radioDrama = currentSet.getRadioDramaResp();
            if (radioDrama == null) {
                return;
            }

            DataLogin owners = radioDrama.getOwnerResp();
            if (owners != null) {
                ownerUid = owners.getUid();
            }

            HashMap<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("setId", String.valueOf(currentSet.getSetId()));
            eventMap.put("workId", String.valueOf(radioDrama.getRadioDramaId()));
            eventMap.put("biz_type", String.valueOf(currentSet.getBizType()));
            AnalyticsHelper.trackEvent("default", "comment_click", "1", eventMap,
                    getUI().getCurrentPageId(), "");
            FragmentManager fragmentManager = RadioFragmentManager.getInstance()
                    .hideFragmentAndRemember(getActivity(), "tag_comment_fragment");

            RadioCommentFragment fragment = RadioCommentFragment.newInstance(currentSet
                    .getRadioDramaId(), currentSet.getSetId(), currentSet.getBizType(),
                    currentSet.getLikeCount(), currentSet.isLike() ? 1 : 0, currentSet
                    .getNewCommentCount(), ownerUid);
            fragment.setCommentListener((RadioCommentFragment.CommentListener) getPresenter());
            fragment.setDismissCallback((RadioDramaSetListener) getPresenter());
            fragment.show(fragmentManager, "tag_comment_fragment");
        }
    }

    /**
     * Only toggles the favourite state through the presenter.
     */
    @Override
    public void onBufferEnd() {
        ((RadioPresenter) getPresenter()).toggleFavorite();
    }

    @Override
    public boolean isBuffering() {
        // True only when the come-from value read from the arguments equals 1.
        return comeFrom == 1;
    }

    @Override
    public boolean isCompleted() {
        // Reports the presenter player's isPlaying, not a completed state.
        return ((RadioPresenter) getPresenter()).getPlayer().isPlaying();
    }

    /**
     * Does nothing when detached or for a null set; otherwise it asks the presenter for that set's
     * price.
     */
    @Override
    public void showNextSet(DataRadioDramaSet nextSet) {
        if (getActivity() == null) {
            return;
        }
        if (nextSet == null) {
            return;
        }

        ((RadioPresenter) getPresenter()).loadSetPrice(nextSet);
    }

    /**
     * Requests the price of the current set, if there is one.
     */
    @Override
    public void enterFullscreen() {
        DataRadioDramaSet currentSet = ((RadioPresenter) getPresenter()).getCurrentSet();
        if (currentSet != null) {
            ((RadioPresenter) getPresenter()).loadSetPrice(currentSet);
        }
    }

    /**
     * Stores nextSet as the presenter's pending set before any dialog. A new pay dialog is added
     * only when removeFragment returns false for "tag_radio_pay". The drama id comes from nextSet,
     * while the biz type comes from the current set's drama.
     */
    @Override
    public void showSetPrice(DataRadioDramaSet nextSet, LiveRoomPriceData price) {
        if (getActivity() == null) {
            return;
        }
        if (nextSet == null) {
            return;
        }
        DataRadioDramaSet currentSet = ((RadioPresenter) getPresenter()).getCurrentSet();
        if (currentSet == null || currentSet.getRadioDramaResp() == null) {
            return;
        }
        DataRadioDrama radioDrama = currentSet.getRadioDramaResp();

        ((RadioPresenter) getPresenter()).setPendingSet(nextSet);
        if (!RadioFragmentManager.getInstance().removeFragment(getActivity(), "tag_radio_pay")) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            RadioDramaPayDialogFragment payDialogFragment = RadioDramaPayDialogFragment
                    .newInstance(price, nextSet.getRadioDramaId(), radioDrama.getBizType());
            payDialogFragment.setPayListener((RadioDramaPayDialogFragment.PayResultListener) getPresenter());
            payDialogFragment.setDismissListener((RadioDramaSetListener) getPresenter());
            transaction.add(payDialogFragment, "tag_radio_pay");
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, without an IllegalStateException.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern as the pay dialog: a VIP dialog is added only when removeFragment returns false
     * for "tag_radio_vip".
     */
    @Override
    public void exitFullscreen() {
        if (getActivity() == null) {
            return;
        }

        if (!RadioFragmentManager.getInstance()
                .removeFragment(getActivity(), "tag_radio_vip")) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            RadioDramaVipDialogFragment fragment = RadioDramaVipDialogFragment.newInstance();
            fragment.setDismissListener((RadioDramaSetListener) getPresenter());
            transaction.add(fragment, "tag_radio_vip");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shares one path with the price result, so the pending set and the dialog behave identically.
     */
    @Override
    public void showBuyDialog(DataRadioDramaSet dataRadioDramaSet, LiveRoomPriceData price) {
        showSetPrice(dataRadioDramaSet, price);
    }

    /**
     * The value becomes level three's comment icon state.
     */
    @Override
    public void setSpeed(int value) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setCommentIcon(value);
        }
    }

    /**
     * Refreshes level four's comment icon from the danmaku state.
     */
    @Override
    public void showShareDialog() {
        if (levelFourContainer != null) {
            levelFourContainer.setCommentIconFromDanmaku();
        }
    }

    /**
     * Removes the fragment with the given tag from the activity's manager; no transaction is
     * committed when none is found.
     */
    @Override
    public void showTitle(String tag) {
        if (getActivity() != null) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * The value becomes level three's favourite icon state.
     */
    @Override
    public void setPlayTime(int value) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setFavouriteIcon(value);
        }
    }


    /**
     * True adds FLAG_KEEP_SCREEN_ON to the activity window and false clears it.
     */
    @Override
    public void setMuted(boolean keepScreenOn) {
        if (getActivity() == null) {
            return;
        }
        if (keepScreenOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    /**
     * Not an override, so the host activity has to forward key events here. Back is consumed and
     * leaves through setFullscreenButton(true); any other key returns false so the host handles
     * it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setFullscreenButton(true);
                return true;
        }
        return false;
    }

    /**
     * An ExitEvent leaves without handing on the play state.
     */
    public void onEventMainThread(ExitEvent event) {
        setFullscreenButton(false);
    }

    /**
     * Returns null until level two is bound, so callers must handle a missing context.
     */
    @Override
    public master.flame.danmaku.danmaku.model.android.DanmakuContext getDanmakuContext() {
        if (levelTwoContainer != null) {
            return levelTwoContainer.getDanmakuContext();
        }
        return null;
    }

    @Override
    public void addDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
        if (levelTwoContainer != null) {
            levelTwoContainer.addDanmaku(danmaku);
        }
    }

    /**
     * The flag sets level two's danmaku alpha.
     */
    @Override
    public void setGestureEnabled(boolean appbarLayoutState) {
        if (levelTwoContainer != null) {
            levelTwoContainer.setDanmakuAlpha(appbarLayoutState);
        }
    }

    /**
     * Sets the presenter's playing state, then clears any captions on screen.
     */
    @Override
    public void setTimerEnabled(boolean appbarLayoutState) {
        ((RadioPresenter) getPresenter()).setPlayingState(appbarLayoutState);
        if (levelTwoContainer != null) {
            levelTwoContainer.clearCaptions();
        }
    }

    /**
     * These three callbacks forward straight to the presenter's togglePlay, onSeekStart and
     * onSeekEnd with the delta.
     */
    @Override
    public void showReplayButton() {
        ((RadioPresenter) getPresenter()).togglePlay();
    }

    @Override
    public void hideReplayButton() {
        ((RadioPresenter) getPresenter()).onSeekStart();
    }

    @Override
    public void setVolume(int delta) {
        ((RadioPresenter) getPresenter()).onSeekEnd(delta);
    }

    /**
     * The set name text is shown in level four's progress time field.
     */
    @Override
    public void showSetName(String setName) {
        if (levelFourContainer != null) {
            levelFourContainer.showProgressTime(setName);
        }
    }

    @Override
    public void showPlayerLoading() {
        if (levelFourContainer != null) {
            levelFourContainer.hideProgressTime();
        }
    }

    /**
     * Despite the name, this only clears captions in level two.
     */
    @Override
    public void hidePlayerLoading() {
        if (levelTwoContainer != null) {
            levelTwoContainer.clearCaptions();
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getCurrentPageId() {
        return "radio_play_playing";
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    public void onEventMainThread(NetworkEvent event) {
    }

    public void onEventMainThread(BackgroundEvent event) {
    }

    /**
     * A null event is ignored; otherwise the presenter handles the change.
     */
    public void onEventMainThread(PlayStateEvent event) {
        if (event != null) {
            ((RadioPresenter) getPresenter()).onPlayStateChanged(event);
        }
    }

    /**
     * Results are ignored once detached, or when the request id differs from this fragment's
     * hashCode; only shares tagged with that hash are handled. Success (type 0) reports stat 21
     * with the drama id and biz type, then all three known types log and show a toast; other types
     * are ignored.
     */
    @Subscribe
    public void onShareEvent(ShareEvent event) {

        if (isDetached()) {
            return;
        }
        if (event.getRequestId() != hashCode()) {
            return;
        }
        int type = event.getType();
        switch (type) {
            case 0: // success
                if (getPresenter() != null) {
                    DataRadioDramaSet dramaSet = ((RadioPresenter) getPresenter()).getCurrentSet();
                    if (dramaSet != null) {
                        DataRadioDrama drama = dramaSet.getRadioDramaResp();
                        if (drama != null) {
                            RoomStatReporter.report(21, drama
                                    .getRadioDramaId(), drama.getBizType(), 0, getPageName());
                        }
                    }
                }
                Logger.d(TAG_LOG, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + event.getShareInfo
                        () + " " + event.getRequestId());
                ToastUtils.showToastMessage(getString(R.string.share_success));
                break;
            case 1: // failure
                Exception error = event.getError();
                Logger.d(TAG_LOG, "onSha\u0192reResult#ShareBusEvent.TYPE_FAILURE " + event
                        .getShareInfo() + " " + error.toString());
                ToastUtils.showToastMessage(getString(R.string.share_fail));
                break;
            case 2: // cancel
                Logger.d(TAG_LOG, "onShareResult#ShareBusEvent.TYPE_CANCEL " + event
                        .getShareInfo() + " ");
                ToastUtils.showToastMessage(getString(R.string.share_cancel));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the gift panel only when the network is connected and the presenter allows feeding.
     * Without a network it returns silently; if feeding is not allowed, a toast explains why. The
     * panel opens after the onRelease callback.
     */
    @Override
    public void showNetworkError() {
        if (!NetworkUtils2.isNetworkConnected(getContext())) {
            return;
        }
        if (!((RadioPresenter) getPresenter()).isFeedable()) {
            ToastUtils.showToast(getString(R.string.radio_can_not_feed_hint));
            return;
        }

        RadioPlayServiceManager.getInstance().notifyPlayableState(new RadioPayCallbackImpl() {
            @Override
            public void onRelease() {
                super.onRelease();
                ((RadioPresenter) getPresenter()).showGiftPanel(getFragmentManager());
            }
        });
    }

    /**
     * Dialogs shown through this manager are children of this fragment, unlike those routed
     * through RadioFragmentManager.
     */
    @Override
    public FragmentManager getDialogFragmentManager() {
        return getChildFragmentManager();
    }

    /**
     * These two getters read level four with no null check, so they need initViews to have run.
     */
    @Override
    public RelativeLayout getRootLayout() {
        return levelFourContainer.getGiftRootView();
    }

    @Override
    public LinearLayout getBottomLayout() {
        return levelFourContainer.getLlPlayProgressTimeRoot();
    }

    /**
     * The given view is not used; the call only opens the play list.
     */
    @Override
    public void addPlayerView(View playerView) {
        showPlayList();
    }

    /**
     * Opens the set list dialog for the current drama and set, with the come-from value. Nothing
     * opens without a set and a drama, but the remember step still runs.
     */
    private void showPlayList() {
        if (getActivity() == null) {
            return;
        }

        FragmentManager fragmentManager = RadioFragmentManager
                .getInstance().hideFragmentAndRemember(getActivity(), "tag_radio_play_list");
        DataRadioDramaSet currentSet = ((RadioPresenter) getPresenter()).getCurrentSet();
        if (currentSet != null) {
            DataRadioDrama drama = currentSet.getRadioDramaResp();
            if (drama != null) {
                RadioPlayDialogListFragment mListFragment = RadioPlayDialogListFragment
                        .newInstance(drama.getRadioDramaId(), currentSet
                                .getSetId(), comeFrom);
                mListFragment.setListCallback((RadioPlayListFragment.OnSetChangeListener) getPresenter());
                mListFragment.show(fragmentManager, "tag_radio_play_list");
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        // Returns whether playback is enabled in the presenter, not a window mode.
        return ((RadioPresenter) getPresenter()).isPlaybackEnabled();
    }

    @Override
    public void setWakeLock(boolean isEnable) {
        ((RadioPresenter) getPresenter()).setPlaybackEnabled(isEnable);
    }

    /**
     * Resets level four's progress and restores the danmaku alpha to true.
     */
    @Override
    public void showControls() {
        if (levelFourContainer != null) {
            levelFourContainer.resetProgress();
        }

        if (levelTwoContainer != null) {
            levelTwoContainer.setDanmakuAlpha(true);
        }
    }

    @Override
    public void showSoundQuality(DataRadioSoundQuality mQuality) {
        if (downLayerFragment != null) {
            downLayerFragment.selectQuality(mQuality);
        }
    }

    /**
     * Only asks the presenter to share the current set.
     */
    @Override
    public void hideControls() {
        ((RadioPresenter) getPresenter()).shareSet();
    }

    /**
     * Returns false for a null set or a set without a drama; otherwise returns the drama's
     * isDownload flag.
     */
    private boolean isDownloadable(DataRadioDramaSet mSet) {
        if (mSet == null || mSet.getRadioDramaResp() == null) {
            return false;
        }

        DataRadioDrama drama = mSet.getRadioDramaResp();
        if (drama != null && drama.isDownload()) {
            return true;
        }

        return false;
    }

    /**
     * Acts only for VIP accounts: it records a pause with the set id and radio id from the
     * arguments, then hides the VIP dialog.
     */
    private void checkVipStatus() {
        if (ServiceHub.getInstance().getAccountService().isVip()) {
            ((RadioPresenter) getPresenter()).recordPause(getDuration(), getCurrentPosition());
            RadioFragmentManager.getInstance().hideFragment(getActivity(), "tag_radio_vip");
        }
    }

    @Override
    public void showCoverBackground(String coverUrl, boolean isPlaying) {
        if (null != levelOneContainer) {
            levelOneContainer.loadBackground(coverUrl, isPlaying);
        }
    }

    /**
     * Checks VIP status first, then lets the presenter apply a quality choice that was waiting.
     */
    public void onEventMainThread(VipStatusEvent event) {
        checkVipStatus();
        ((RadioPresenter) getPresenter()).applyPendingQuality();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreateViewExecute; both are undone only when the
        // fragment is destroyed.
        BusProvider.getInstance().unregister(this);
        NetworkStateReceiver.unregister(this);
    }

    /**
     * Dismisses the most recent quality dialog; the field is not cleared afterwards.
     */
    @Override
    public void applyPendingQuality() {
        if (audioQualityFragment != null) {
            audioQualityFragment.dismiss();
        }
    }

    @Override
    public void updateSetProgress(long setId, boolean isCurrentSet, long mRadioDramaId) {
        detailsFragment.updateSetBuyState(setId, isCurrentSet, mRadioDramaId);
    }

    @Override
    public void setCaptions(RadioCaptions captions) {
        if (levelTwoContainer != null) {
            levelTwoContainer.setCaptionsContent(captions);
        }
    }

    @Override
    public void setShowSetList(boolean showSetList) {
        // The flag is passed to level three's setLoading with no null check.
        levelThreeContainer.setLoading(showSetList);
    }

    @Override
    public boolean isPlaying() {
        // Returns the restore-scene flag from the arguments, not the player state.
        return isRestoreScene;
    }

    @Override
    public boolean isDanmakuOn() {
        return levelTwoContainer != null && levelTwoContainer.isDanmakuRunning();
    }

    /**
     * When the network returns, pushes the play state for the argument set id, re-enables the
     * level-three actions and the danmaku input, and turns on the more-actions items. The
     * instanceof check also covers a missing fragment.
     */
    @Override
    public void onConnect(NetworkUtils.NetType type) {
        RadioPlayServiceManager.getInstance().pushPlayState(getDuration(), true);
        if (levelThreeContainer != null) {
            levelThreeContainer.setActionsEnabled(true);
        }

        if (levelFourContainer != null) {
            levelFourContainer.setDanmuEnabled(true);
        }

        Fragment moreActionFragment = RadioFragmentManager.getInstance()
                .findFragment(getActivity(), "tag_more_action_fragment");
        if (moreActionFragment instanceof MoreActionFragment) {
            ((MoreActionFragment) moreActionFragment).updateItemsEnabled(true);
        }
    }

    /**
     * The same controls are disabled offline. The disconnect toast appears only when the current
     * set is not downloaded, so a downloaded set plays on with no warning.
     */
    @Override
    public void onDisConnect() {
        if (levelThreeContainer != null) {
            levelThreeContainer.setActionsEnabled(false);
        }

        if (levelFourContainer != null) {
            levelFourContainer.setDanmuEnabled(false);
        }

        Fragment moreActionFragment = RadioFragmentManager.getInstance()
                .findFragment(getActivity(), "tag_more_action_fragment");
        if (moreActionFragment instanceof MoreActionFragment) {
            ((MoreActionFragment) moreActionFragment).updateItemsEnabled(false);
        }
        if (((RadioPresenter) getPresenter()).getCurrentSet() != null) {
            long currentSetId = ((RadioPresenter) getPresenter()).getCurrentSet().getSetId();
            if (!((RadioPresenter) getPresenter()).isSetDownloaded(currentSetId)) {
                showToast(R.string.radio_disconnect_network);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the views were never bound, both the guide data save and the tag clearing are
        // skipped.
        if (levelFourContainer == null) {
            return;
        }
        levelFourContainer.saveLiveGuideData();
        RadioFragmentManager.getInstance().clearPendingTags();
    }
}
