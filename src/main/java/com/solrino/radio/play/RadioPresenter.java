/*
 * Drives the radio play screen. It owns a RadioPlayDelegate for playback and helper presenters for
 * danmaku, timed gifts, backgrounds and captions, and passes their results to the RadioPlayView
 * returned by getUI(). Playback ticks enter through onPlayProgress, which drops repeated ticks,
 * updates captions, refetches gift and background data in WINDOW_MS windows through
 * reportProgress, and drives gift and background display. Menu, favorite, share, pay,
 * sound-quality and gesture callbacks mostly read the current set from the delegate, call
 * NetworkManager, and write results back into the set's data objects. onUICreate must run first
 * because it builds the delegate and helpers most methods dereference; onUIDestory releases and
 * clears them.
 */
package com.solrino.radio.play;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.app.ShareService;
import com.solrino.base.bean.data.DataCVInfo;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.base.bean.data.DataRadioSoundQualitySet;
import com.solrino.base.bean.data.DataReportBean;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.data.RadioDanmakuData;
import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.cache.ChatRoomNavigator;
import com.solrino.base.event.PlayStateEvent;
import com.solrino.base.event.SetProgressEvent;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.gift.GiftPanelCallback;
import com.solrino.base.gift.GiftPanelHelper;
import com.solrino.base.gift.cache.GiftDataCache;
import com.solrino.base.gift.panel.GiftBigCardShower;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadBean;
import com.solrino.base.network.download.RadioDownloadHelper;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.ApiUrls;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;
import com.solrino.radio.delegate.RadioPlayDelegate;
import com.solrino.radio.detail.RadioDramaDetailActivity;
import com.solrino.radio.detail.RadioDramaPayDialogFragment;
import com.solrino.radio.detail.SoundQualityUtils;
import com.solrino.radio.down.listener.SoundQualityListener;
import com.solrino.radio.listener.EmptyRadioPlayListener;
import com.solrino.radio.listener.RadioDramaSetListener;
import com.solrino.radio.play.captions.RadioCaptions;
import com.solrino.radio.play.comment.RadioCommentFragment;
import com.solrino.radio.play.details.RadioDramaDetailsFragment;
import com.solrino.radio.play.forground.RadioPlayServiceManager;
import com.solrino.radio.play.launch.RadioLauncher;
import com.solrino.radio.play.list.RadioPlayListFragment;
import com.solrino.radio.prefs.RadioPrefs;
import com.solrino.radio.view.RadioMainViewsContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the listener interfaces of the pay dialog, quality picker, set list, comment,
 * details, captions, playlist and gesture container, so those components call straight back into
 * this presenter. Most handlers reread the current set through getCurrentSet() at call time
 * instead of keeping their own copy.
 */
public class RadioPresenter extends BasePresenter<RadioPlayView>
        implements RadioDramaPayDialogFragment.PayResultListener, SoundQualityListener,
        RadioDramaSetListener, RadioCommentFragment.CommentListener,
        RadioDramaDetailsFragment.DetailsActionListener, CaptionProxy.CaptionCallback,
        RadioPlayListFragment.OnSetChangeListener, RadioMainViewsContainer.GestureActionListener {
    /**
     * Log tag used by the gift-panel and gift-report error paths.
     */
    public static final String TAG = "RadioPresenter";
    /**
     * Length in milliseconds (two minutes) of each gift and background window requested ahead of
     * the playback position.
     */
    public static final long WINDOW_MS = 120000;
    /**
     * Created and bound in initPlayer; the current set, position and duration are all read through
     * it.
     */
    private RadioPlayDelegate player;
    private FragmentActivity activity;
    /**
     * Set from outside through setPendingSet and consumed by onPayResult when a payment succeeds.
     */
    private DataRadioDramaSet pendingSet;
    /**
     * Last progress value handled by onPlayProgress; -1 means none yet, so the first tick of a set
     * is never dropped, even at 0.
     */
    private int lastPosition = -1;
    /**
     * End of the currently requested window, i.e. start progress plus WINDOW_MS; 0 forces a
     * refetch on the next reportProgress.
     */
    private long lastReportPosition;
    private DanmakuPresenter danmakuLoader;
    private GiftShowController bigGiftPresenter;
    private BackgroundPresenter backgroundPresenter;
    /**
     * Favorite state to send and apply: 1 to favorite, 0 to unfavorite.
     */
    private int favoriteTarget;
    /**
     * True between onUIResume and onUIStop; timed gifts are dispatched only while it is true.
     */
    private boolean resumed;
    /**
     * Marks a purchase started from the pay flow, so a successful buy also calls recordPause.
     */
    private boolean buyPending;
    /**
     * The committed playback quality; pendingPlayQuality holds a choice that failed the permission
     * check and waits for applyPendingQuality.
     */
    private DataRadioSoundQuality playQuality;
    private DataRadioSoundQuality pendingPlayQuality;
    private CaptionProxy lyricsPresenter;
    /**
     * Download quality chosen in this session; both download fields are cleared by onDismissed.
     */
    private DataRadioSoundQuality downloadQuality;
    private DataRadioSoundQuality pendingDownloadQuality;
    /**
     * Records whether the last quality selection was for download, so applyPendingQuality knows
     * which pending choice to commit.
     */
    private boolean downloadMode;

    /**
     * While true, onPlayProgress and reportProgress ignore ticks, so the UI is not pulled back to
     * the old position during a drag.
     */
    private boolean seeking;

    /**
     * Id of the set whose danmaku was last requested by reportProgress; starts at 0.
     */
    private long lastSetId;

    /**
     * The three switches are static, so every presenter instance reads and writes the same values;
     * the instance setters change them for all instances.
     */
    private static boolean giftMediaEnabled;
    private static boolean giftEffectEnabled = true;
    private static boolean playbackEnabled = true;

    public RadioPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets up helpers, then the player, before recordPlayback, which dereferences the player
     * created here.
     */
    @Override
    public void onUICreate(Bundle bundle) {
        // Captions come first so lyricsPresenter exists before any player callback reaches
        // onPlayProgress or playFrom.
        initLyrics();
        initPlayer();
        initDanmakuLoader();
        initGiftView();
        initBackgroundPresenter();
        // Resets the progress reporter before starting playback for this screen.
        RadioPlayServiceManager.getInstance().resetProgressReporter();
        // Passes the view's duration and current position as the playId and progress arguments of
        // recordPlayback.
        recordPlayback(getUI().getDuration(), getUI().getCurrentPosition());
        // Loads the persisted gift switches; the defaults (effect on, media off) match the static
        // field initializers.
        giftEffectEnabled = (Boolean) RadioPrefs.getValue("sp_key_radio_play_gift_effect", true);
        giftMediaEnabled = (Boolean) RadioPrefs.getValue("sp_key_radio_play_gift_media", false);
    }

    @Override
    public void onUIResume() {
        // Enables timed gift dispatch in onPlayProgress and tells the service manager which page
        // is in front.
        resumed = true;
        if (getUI() != null) {
            RadioPlayServiceManager.getInstance().setClickPageName(getUI().getPageName());
        }
    }

    /**
     * Starts playback through the delegate's playSet with the view's buffering and danmaku flags,
     * only while isActivityExist() holds, then hides the loading indicator.
     */
    public void recordPlayback(long playId, long progress) {
        if (isActivityExist()) {
            player.playSet(playId, getUI().isBuffering(), progress, getUI().isDanmakuOn());
            getUI().hidePlayerLoading();
        }
    }

    /**
     * Same as recordPlayback but goes through the delegate's switchSet; called after a successful
     * purchase.
     */
    public void recordPause(long playId, long progress) {
        if (isActivityExist()) {
            player.switchSet(playId, getUI().isBuffering(), progress, getUI().isDanmakuOn());
            getUI().hidePlayerLoading();
        }
    }

    /**
     * Must run before any method that dereferences player; the delegate gets this presenter as its
     * view and is bound immediately.
     */
    public void initPlayer() {
        RadioPlayServiceManager.getInstance().setClickPageName(getUI().getPageName());
        player = new RadioPlayDelegate();
        player.setPlayView(this);
        player.bindPlayer();
    }

    /**
     * The caption proxy reports back through onCaptionsReady, since this presenter is registered
     * as its callback.
     */
    private void initLyrics() {
        lyricsPresenter = new CaptionProxy(this);
        lyricsPresenter.setCallback(this);
    }

    /**
     * Called for every accepted tick from onPlayProgress; does nothing during a seek or without a
     * player or set.
     */
    public void reportProgress(int progress) {
        if (player == null || getCurrentSet() == null || seeking) {
            return;
        }

        DataRadioDramaSet set = getCurrentSet();
        if (set == null) {
            return;
        }

        // A new window is requested on the first call after a reset, when progress passes the
        // window end, or when it falls below the window start (lastReportPosition minus
        // WINDOW_MS), which a backward seek causes.
        boolean downloaded = isSetDownloaded(set.getSetId());
        // 进度超出已请求的时间窗口时，重新拉取礼物和背景
        if (lastReportPosition == 0 || progress > lastReportPosition || progress + WINDOW_MS < lastReportPosition) {
            // Example: with lastReportPosition 0 and progress 5000 the window end becomes 125000;
            // ticks up to 125000 fetch nothing, 125001 refetches, and a seek back to 4000
            // refetches because 4000 + 120000 < 125000.
            lastReportPosition = progress + WINDOW_MS;

            // Gift messages for the new window are fetched with type 2 and the set id, after
            // calling onHeaderClick on the gift controller.
            if (bigGiftPresenter != null) {
                bigGiftPresenter.onHeaderClick();
                bigGiftPresenter.fetchGiftMessages(getUI().getPageName(), 2, progress, set.getSetId());
            }

            // Background windows are requested only for sets that are not downloaded; downloaded
            // sets load their backgrounds locally in onSetLoaded.
            if (!downloaded) {
                loadDanmakuRange(progress);
            }
        }

        // Danmaku is requested once per set while playing: lastSetId changes only here, so later
        // ticks of the same set skip the load.
        if(getUI().isPlaying()) {
            if (lastSetId != set.getSetId()) {
                lastSetId = set.getSetId();
                loadDanmaku(set);
            }
        }
    }

    /**
     * Requests danmaku for a set. It stops when the set or its drama is missing, when the set is
     * VIP-free and the user is not VIP, or when the set needs buying and is not bought.
     */
    public void loadDanmaku(DataRadioDramaSet set) {
        if (set == null || set.getRadioDramaResp() == null) {
            return;
        }

        if (danmakuLoader == null) {
            return;
        }

        // These two checks mirror the access rules, so danmaku is not loaded for audio the user
        // cannot hear.
        boolean isVip = ServiceHub.getInstance().getAccountService().isVip();
        if (set.isVipFree() && !isVip) {
            return;
        }

        if (set.isSetNeedBuy() && !set.getRadioDramaResp().isBuy()) {
            return;
        }

        // Downloaded sets load danmaku in full through the loader; otherwise a cached list from
        // the service manager is used, and the network is used only when that cache is null or
        // empty.
        boolean downloaded = isSetDownloaded(set.getSetId());
        // setBufferingVisible forwards to setGestureEnabled on the view.
        setBufferingVisible(true);
        if (downloaded) {
            danmakuLoader.downloadAllDanmakus(set);
        } else {
            // takeDanmakus reads the list the loader stored earlier through cacheDanmaku for the
            // same set id.
            List<RadioDanmakuData> danmakuList =
                    RadioPlayServiceManager.getInstance().takeDanmakus(set.getSetId());
            if (danmakuList != null && danmakuList.size() > 0) {
                danmakuLoader.setDanmakuList(danmakuList);
            } else {
                danmakuLoader.loadDanmakus(getUI().getPageName(), set.getSetId());
            }
        }
    }

    /**
     * Stores a loaded danmaku list in the service manager under its set id, so loadDanmaku can
     * reuse it instead of refetching.
     */
    public void cacheDanmaku(List<RadioDanmakuData> danmakuList, long setId) {
        RadioPlayServiceManager.getInstance().addDanmakus(danmakuList, setId);
    }

    /**
     * Most UI updates in this class are guarded by this: the view must exist and must not report
     * itself destroyed.
     */
    public boolean isViewAttached() {
        return getUI() != null && !getUI().isDestoryed();
    }

    /**
     * 获取当前播放的drama
     */
    public DataRadioDramaSet getCurrentSet() {
        // Null before initPlayer has run; otherwise whatever set the delegate currently holds.
        return player != null ? player.getRadioDramaSet() : null;
    }

    public RadioPlayDelegate getPlayer() {
        return player;
    }

    /**
     * Before leaving, posts a SetProgressEvent with the set id and player position so other
     * listeners can store where playback stopped.
     */
    @Override
    public void onUIStop() {
        super.onUIStop();
        if (player != null && getCurrentSet() != null) {
            EventBus.getDefault().post(new SetProgressEvent(getCurrentSet().getSetId(), player.getCurrentPosition()));
        }
        // Stops timed gift dispatch and clears the click page name set in onUIResume.
        resumed = false;
        RadioPlayServiceManager.getInstance().setClickPageName((String) null);
    }

    /**
     * Tears down in order: player, gift controller, background, captions, then danmaku, nulling
     * each helper. Calls that reach onPlayProgress, seekTo, playFrom or loadLyrics after this
     * would find lyricsPresenter null.
     */
    @Override
    public void onUIDestory() {
        player.release();
        if (bigGiftPresenter != null) {
            bigGiftPresenter.onHeaderClick();
            bigGiftPresenter = null;
        }

        if (backgroundPresenter != null) {
            backgroundPresenter.reset();
            backgroundPresenter = null;
        }

        if(lyricsPresenter != null) {
            lyricsPresenter.release();
            lyricsPresenter = null;
        }

        if (danmakuLoader != null) {
            // Danmaku is synced for the current set id, or for 0 when no set is available.
            long setId = getCurrentSet() == null ? 0 : getCurrentSet().getSetId();
            danmakuLoader.syncDanmakus(setId);
            danmakuLoader = null;
        }
    }

    /**
     * 当前set是否已下载
     */
    public boolean isSetDownloaded(long setId) {
        // Looks up a download record for the set id in the download helper.
        DownloadBean bean = RadioDownloadHelper.getInstance().getDownloadById(setId, DataRadioDramaSet.class);
        // True only when a record with data exists and the view also reports isBuffering().
        return bean != null && bean.getData() != null && getUI().isBuffering();
    }

    /**
     * Forwards the play state with a constant 1 to the delegate and calls onHeaderClick on the
     * gift controller.
     */
    public void setPlayingState(boolean isPlay) {
        player.updatePlayState(isPlay, 1);
        if (bigGiftPresenter != null) {
            bigGiftPresenter.onHeaderClick();
        }
    }

    /**
     * 显示更多内容详情
     */
    public void showMoreMenu() {
        // Builds a bottom sheet with three items: details, share and report.
        if (!isViewAttached()) {
            return;
        }

        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        // The click switch expects the clicked view's id to equal the item's index in this array:
        // 0 details, 1 share, 2 report.
        dialog.setItems(new String[]{
                getString(R.string.common_radio_detail),
                getString(R.string.common_share), getString(R.string.report)}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch, including an unknown id, ends by dismissing the dialog.
                switch (v.getId()) {
                    case 0:
                        RadioDramaDetailActivity.start(getContext(), getCurrentSet().getRadioDramaId());
                        break;
                    case 1:
                        shareSet();
                        break;
                    case 2:
                        openReport();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // The window's animation style is set and its attributes are edited (x 0, y screen height)
        // before showAtBottom displays the sheet.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getContext().getResources().getDisplayMetrics().heightPixels;
        dialog.showAtBottom(true);
    }

    /**
     * Opens the report page for the drama owner; does nothing when there is no owner.
     */
    private void openReport() {
        DataLogin owner = getOwner();
        if (owner == null) {
            return;
        }

        DataReportBean dataReportBean = ChatRoomNavigator.buildReportBean(owner.getId(),
                getCurrentSet().getRadioDramaId(), getCurrentSet().getBizType()
        );

        // The base address depends on whether the app config reports the test environment; the
        // report bean's generated parameters are then appended.
        String url;

        if (!(AppContextHolder.getInstance().getAppConfig().isTestEnv())) {
            url = "https://report.radio.example/forapp/reportMan";
        } else {
            url = "http://report-test.radio.example/forapp/reportMan";
        }

        url = url + dataReportBean.generateParams();

        SchemeJumpUtil.openUrl(getContext(), url);
    }

    /**
     * Requests server share content and shares once it arrives. The analytics event is recorded
     * right after the request is sent, whatever the outcome.
     */
    public void shareSet() {
        DataRadioDramaSet radioDramaSet = getCurrentSet();
        if (radioDramaSet == null) {
            return;
        }

        // The service and owner are captured now, so the share uses the values from click time
        // even if the set changes before the response.
        ShareService shareService = ServiceHub.getInstance().getShareService();
        final DataLogin login = getOwner();

        NetworkManager.getInstance().getShareContent(getUI().getPageName(),
                radioDramaSet.getSetId(), radioDramaSet.getBizType(), new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handleShareContent((ResponsePersonShareContent) o);
                    }

                    // A non-null response is shared with its data; a null response shares nothing.
                    public void handleShareContent(ResponsePersonShareContent response) {
                        if (response != null) {
                            DataPersonShareContent shareContent = response.getData();
                            doShare(shareContent, login, shareService,
                                    radioDramaSet);
                        }
                    }

                    // On failure the share still proceeds with null content, which doShare fills
                    // with defaults, but only if the view is still attached.
                    @Override
                    public void failure(Throwable e) {
                        if (isViewAttached()) {
                            doShare(null, login, shareService, radioDramaSet);
                        }
                    }
                });
        trackShare();
    }

    /**
     * Shares nothing without an owner, a share service or a set.
     */
    private void doShare(DataPersonShareContent shareContent, DataLogin login,
                         ShareService shareService, DataRadioDramaSet radioDramaSet) {
        if (login == null || shareService == null || radioDramaSet == null) {
            return;
        }

        // Missing server content becomes an empty object, so fillShareContent supplies every
        // default field.
        if (shareContent == null) {
            shareContent = new DataPersonShareContent();
        }

        // The Weibo template and the other template are filled separately, both pointing at this
        // set's episode URL.
        shareService.shareContent(getContext(), getUI().getPageName(), fillShareContent(radioDramaSet.getSetId(),
                shareContent.getWeiboTemplate()), fillShareContent(radioDramaSet.getSetId(),
                shareContent.getOtherTemplate()), radioDramaSet.getRadioDramaId(), login.getId(),
                radioDramaSet.getBizType(), getUI().hashCode());
    }

    /**
     * Returns the owner of the current set's drama, or null when the set or drama is missing.
     */
    public DataLogin getOwner() {
        DataRadioDramaSet radioDrama = getCurrentSet();
        if (radioDrama == null) {
            return null;
        }

        DataRadioDrama drama
                = radioDrama.getRadioDramaResp();
        if (drama == null) {
            return null;
        }

        return drama.getOwnerResp();
    }

    /**
     * 补全默认分享内容
     */
    public DataShareContent fillShareContent(long setId, DataShareContent content) {
        // The episode URL is derived from the set id and used whenever the content has no URL of
        // its own.
        String url = ApiUrls.getEpisodeUrl(setId);
        // A null template gets a new object with default description, title, image and URL;
        // otherwise only empty fields are filled, by changing the passed object in place.
        if (content == null) {
            content = new DataShareContent(getString(R.string.radio_share_default_desc),
                    getString(R.string.radio_share_default_title),
                    "http://img.radio.example/p201607273041431801576847739.png",
                    url);
        } else {
            if (TextUtils.isEmpty(content.getTitle())) {
                content.setTitle(getString(R.string.radio_share_default_title));
            }

            if (TextUtils.isEmpty(content.getCopywriter())) {
                content.setCopywriter(getString(R.string.radio_share_default_desc));
            }

            if (TextUtils.isEmpty(content.getThumbImgPicUrl())) {
                content.setThumbImgPicUrl("http://img.radio.example/p201607273041431801576847739.png");
            }

            if (TextUtils.isEmpty(content.getUrl())) {
                content.setUrl(url);
            }
        }
        return content;
    }

    /**
     * getIsFavorite() == 1 means already favorited, so removal is confirmed first; adding a
     * favorite sends the request at once.
     */
    public void toggleFavorite() {
        final DataRadioDramaSet radioDramaSet = getCurrentSet();
        if (radioDramaSet == null) {
            return;
        }

        final DataRadioDrama drama = radioDramaSet.getRadioDramaResp();
        if (drama == null) {
            return;
        }

        // In this dialog the confirm listener does nothing; only the cancel-click listener sets
        // the target to 0 and sends the request.
        if (drama.getIsFavorite() == 1) {
            CommonDialog.create(getContext(), 0, R.string.radio_is_cancel_favorite_hint,
                    R.string.radio_think, R.string.radio_cancle_favorite, 0,
                    new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View parent) {

                        }
                    }, new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View parent) {
                            favoriteTarget = 0;
                            requestFavorite(drama);
                        }
                    }, null).getDialog().show();
        } else {
            favoriteTarget = 1;
            requestFavorite(drama);
        }
    }

    /**
     * Logs an analytics event, then sends favoriteTarget to the server. The callback reads the
     * field when the response arrives, not its value at request time.
     */
    private void requestFavorite(final DataRadioDrama drama) {
        if (drama == null) {
            return;
        }

        // The event name is chosen from the favorite state before the change: uncollect_click when
        // currently favorited, collect_click otherwise.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("biz_type", String.valueOf(drama.getBizType()));
        eventMap.put("workId", String.valueOf(drama.getRadioDramaId()));
        AnalyticsHelper.trackEvent("default",
                (drama.getIsFavorite() == 1 ? "uncollect_click"
                        : "collect_click"), "1", eventMap, getUI().getCurrentPageId(), "");

        NetworkManager.getInstance().setFavorite(getUI().getPageName(),
                drama.getRadioDramaId(), drama.getBizType(), favoriteTarget, new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handleFavoriteResult((ResponseNoData) o);
                    }

                    // The response content is not inspected; any completed call counts as success.
                    public void handleFavoriteResult(ResponseNoData response) {
                        if (isViewAttached()) {
                            // Updates the shared drama object so the next toggleFavorite sees the
                            // new state, then passes the target to setPlayTime on the view and
                            // shows the matching toast.
                            drama.setIsFavorite(favoriteTarget);
                            getUI().setPlayTime(favoriteTarget);
                            if (favoriteTarget == 0) {
                                ToastUtils.showToast(R.string.radio_drama_favorite_cancel);
                            } else {
                                ToastUtils.showToast(R.string.radio_drama_favorite_success);
                            }
                        }
                    }

                    // Failures are ignored, so the local favorite state stays unchanged.
                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }


    /**
     * Clearing both download-quality fields makes getDefaultQualityType fall back to
     * SoundQualityUtils on the next open.
     */
    @Override
    public void onDismissed() {
        pendingDownloadQuality = null;
        downloadQuality = null;
    }


    /**
     * A set picked from the set list is not bought automatically: buyPending is cleared and the
     * price is fetched for the buy dialog.
     */
    @Override
    public void onDramaSetSelected(DataRadioDramaSet set) {
        buyPending = false;
        loadSetPrice(set);
    }

    /**
     * Audio sets go through the launcher; video sets with a link open that link; any other type
     * does nothing.
     */
    @Override
    public void onSetSelected(final DataRadioDramaSet set, boolean needBuy, final long progress) {
        if (set.isRadioType()) {
            trackClickSet(set.getSetId());
            // The reporter is reset before the new request, like onSetChanged does for playlist
            // changes.
            RadioPlayServiceManager.getInstance().resetProgressReporter();
            RadioLauncher.requestRadioStatusWithListener(getContext(), getUI().getPageName(),
                    set.getSetId(), progress, 0, false, new EmptyRadioPlayListener() {
                        // When the launcher's listener reports onPause, playback is started for
                        // the chosen set at the requested progress.
                        @Override
                        public void onPause() {
                            recordPlayback(set.getSetId(), progress);
                        }
                    });
        } else if (set.isVideoType()) {
            if (!TextUtils.isEmpty(set.getLinkurl())) {
                SchemeJumpUtil.openUrl(getContext(), set.getLinkurl());
                reportPlayStart(set.getSetId());
                // After a video opens, the set's progress in the UI is shown as 0 along with its
                // needBuy flag.
                getUI().updateSetProgress(set.getSetId(),
                        needBuy, 0);
            }
        }
    }

    /**
     * Adjusts the local like count by one: 10 likes becomes 11 on a like and 9 on an unlike; two
     * calls with the same value shift it twice.
     */
    @Override
    public void onLikeChanged(boolean isLike) {
        DataRadioDramaSet radioDramaSet = getCurrentSet();
        if (radioDramaSet == null) {
            return;
        }
        radioDramaSet.setLike(isLike);
        long likeCount = radioDramaSet.getLikeCount();
        radioDramaSet.setLikeCount(isLike ? likeCount + 1 : likeCount - 1);
    }

    @Override
    public void onCommentSent(DataComment comment) {
        if (comment == null) {
            return;
        }

        if (isViewAttached()) {
            // Empty comments are ignored; otherwise the comment count carried by the comment is
            // passed to setSpeed on the view.
            if (TextUtils.isEmpty(comment.getContent())) {
                return;
            }

            getUI().setSpeed(comment.getCommentCount());
        }
    }

    /**
     * Count changes from the comment fragment reach the same view method as sent comments.
     */
    @Override
    public void onCommentCountChanged(int commentCount) {
        if (isViewAttached()) {
            getUI().setSpeed(commentCount);
        }
    }

    /**
     * A failed payment opens the charge page for the current user id with type 3; success buys
     * pendingSet, which setPendingSet must have set beforehand.
     */
    @Override
    public void onPayResult(boolean isSuccess) {
        if (!isSuccess) {
            long userId = ServiceHub.getInstance().getAccountService().getUid();
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildChargeUrl(userId, 3));
        } else {
            buyPending = true;
            requestBuy(pendingSet);
        }
    }

    /**
     * The drama id and business type come from the current set, not from the argument; the
     * argument is used only for the follow-up recordPause.
     */
    private void requestBuy(final DataRadioDramaSet set) {
        DataRadioDramaSet radioDramaSet = getCurrentSet();
        if (radioDramaSet == null) {
            return;
        }

        final DataRadioDrama drama
                = radioDramaSet.getRadioDramaResp();
        if (drama == null) {
            return;
        }

        int bizType = drama.getBizType();
        // Channel mapping: business type 105 uses channel 67, 106 uses 68, and any other type
        // sends 0.
        int payChannel = 0;

        // 按业务类型选择购买渠道
        if (bizType == 105) {
            payChannel = 67;
        } else if (bizType == 106) {
            payChannel = 68;
        }

        NetworkManager.getInstance().buyRadioDrama(getUI().getPageName(),
                payChannel, drama.getRadioDramaId(), 4, new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handleBuyResult((ResponseOrder) o);
                    }

                    // Only a non-null successful order changes state; failures are ignored here
                    // and in failure().
                    public void handleBuyResult(ResponseOrder response) {
                        if (isViewAttached()) {
                            if (response != null && response.isSuccess()) {
                                ToastUtils.showToast(getString(R.string.buy_success));
                                // Hides the pay fragment, marks the drama bought and clears the
                                // service manager cache before any restart.
                                RadioFragmentManager.getInstance().hideFragment(activity, "tag_radio_pay");
                                markBought();
                                RadioPlayServiceManager.getInstance().clearCache();
                                // buyPending is true when the purchase came through onPayResult or
                                // onPayRequired and false after onDramaSetSelected.
                                if (buyPending) {
                                    // Passes the drama id as recordPause's progress argument.
                                    recordPause(set.getSetId(), drama.getRadioDramaId());
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    /**
     * Sets the current drama's buy flag to 1, which isBought and loadDanmaku later read.
     */
    private void markBought() {
        DataRadioDramaSet radioDramaSet = getCurrentSet();
        if (radioDramaSet == null) {
            return;
        }
        DataRadioDrama radioDrama = radioDramaSet.getRadioDramaResp();
        if (radioDrama != null) {
            radioDrama.setIsBuy(1);
        }
    }

    /**
     * Queries the price of the current drama and, on success, opens the buy dialog for the given
     * set with the returned data.
     */
    public void loadSetPrice(final DataRadioDramaSet set) {
        if (set == null) {
            return;
        }
        DataRadioDramaSet radioDramaSet = getCurrentSet();
        if (radioDramaSet == null) {
            return;
        }
        DataRadioDrama drama
                = radioDramaSet.getRadioDramaResp();

        if (drama == null) {
            return;
        }

        // Errors are ignored, so no dialog appears if the query fails.
        NetworkManager.getInstance().queryPrice(drama.getRadioDramaId(),
                drama.getBizType(),
                getUI().getPageName(), new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handlePriceResponse((LiveRoomPriceResponse) o);
                    }

                    public void handlePriceResponse(LiveRoomPriceResponse response) {
                        if (isViewAttached()) {
                            if (response.isSuccess()) {
                                getUI().showBuyDialog(set, response.getData());
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    /**
     * Must be set before a successful onPayResult, which passes this set to requestBuy.
     */
    public void setPendingSet(DataRadioDramaSet pendingSet) {
        this.pendingSet = pendingSet;
    }

    /**
     * Mirrors a follow change on the owner object shared with the current drama.
     */
    @Override
    public void onOwnerFollowChanged(boolean isFollow) {
        DataRadioDramaSet radioDramaSet = getCurrentSet();
        if (radioDramaSet == null) {
            return;
        }
        DataRadioDrama radioDrama = radioDramaSet.getRadioDramaResp();
        if (radioDrama != null) {
            DataLogin owner = radioDrama.getOwnerResp();
            if (owner != null) {
                owner.setFollowed(isFollow);
            }
        }
    }

    /**
     * Updates the followed flag of the CV at the given index; an index outside the list is
     * ignored.
     */
    @Override
    public void onCvFollowChanged(int index, boolean isFollow) {
        DataRadioDramaSet radioDramaSet = getCurrentSet();
        if (radioDramaSet == null) {
            return;
        }
        DataRadioDrama radioDrama = radioDramaSet.getRadioDramaResp();
        if (radioDrama != null) {
            List<DataCVInfo> cvList = radioDrama.getCvRespList();
            if (cvList != null && cvList.size() > 0) {
                if (index >= 0 && index < cvList.size()) {
                    DataCVInfo dataCVInfo = cvList.get(index);
                    if (dataCVInfo != null) {
                        DataLogin cv = dataCVInfo.getCvResp();
                        if (cv != null) {
                            cv.setFollowed(isFollow);
                        }
                    }
                }
            }
        }
    }

    /**
     * The argument is unused; zeroing the window end makes the next reportProgress request a fresh
     * window.
     */
    public void resetReportTime(int currentProgress) {
        lastReportPosition = 0L;
    }

    /**
     * Despite its name, this enables or disables gestures on the view.
     */
    public void setBufferingVisible(boolean isVisible) {
        if (isViewAttached()) {
            getUI().setGestureEnabled(isVisible);
        }
    }

    public void addDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
        if (isViewAttached()) {
            getUI().addDanmaku(danmaku);
        }
    }

    /**
     * Passes the current player position to updatePlayState on the view.
     */
    public void updateDanmakuCount() {
        if (isViewAttached()) {
            getUI().updatePlayState(getPosition());
        }
    }

    /**
     * Both getDuration and getPosition dereference the player, so they need initPlayer to have
     * run.
     */
    public int getDuration() {
        return player.getDuration();
    }

    public master.flame.danmaku.danmaku.model.android.DanmakuContext getDanmakuContext() {
        return getUI().getDanmakuContext();
    }

    public int getPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Shows the share dialog and the cover image on the view when attached.
     */
    public void refreshUi() {
        if (isViewAttached()) {
            getUI().showShareDialog();
            getUI().showCoverImage();
        }
    }

    /**
     * Created once; the big-gift container id, dialog fragment manager and root and bottom layouts
     * are handed to the controller.
     */
    private void initGiftView() {
        if (bigGiftPresenter == null) {
            bigGiftPresenter = new GiftShowController(this);
            bigGiftPresenter.initView(getUI().getDialogFragmentManager(), R.id.fl_big_gift_container, getUI().getRootLayout(), getUI().getBottomLayout
                    ());
        }
    }

    /**
     * Created once and released in onUIDestory after syncing danmaku.
     */
    private void initDanmakuLoader() {
        if (danmakuLoader == null) {
            danmakuLoader = new DanmakuPresenter(this);
        }
    }

    /**
     * Reports click_radio_inplay with the current drama id, the clicked set id and a fixed click
     * type of 1.
     */
    public void trackClickSet(long clickSetId) {
        DataRadioDramaSet radioDramaSet = getCurrentSet();
        if (radioDramaSet == null) {
            return;
        }

        int clickType = 1;

        HashMap<String, String> map = new HashMap<>(5);
        map.put("radioId", String.valueOf(radioDramaSet.getRadioDramaId()));
        map.put("radiosetId", String.valueOf(clickSetId));
        map.put("clickType", String.valueOf(clickType));

        AnalyticsManager.getInstance()
                .builder("radio_play", "click_radio_inplay")
                .setType("1")
                .setPageName(getUI().getPageName())
                .setParams(map)
                .report();
    }

    /**
     * Sends a danmaku at the current player position for the current set; does nothing when
     * detached or without a set.
     */
    public void sendDanmaku(String content) {
        if (!isViewAttached()) {
            return;
        }

        DataRadioDramaSet set = getCurrentSet();
        if (set == null) {
            return;
        }

        if (danmakuLoader != null) {
            danmakuLoader.sendComment(getUI().getPageName(), set.getSetId(), getPosition(), content, set.getBizType());
        }
    }

    /**
     * Called when the media is ready: passes the duration and its formatted text to showError on
     * the view, closes dialogs and resets the window so gifts and backgrounds are refetched.
     */
    public void onPlayPrepared(int progress) {
        int duration = player.getDuration();
        String durationStr = TimeUtil.formatDuration(duration);
        getUI().showError(duration, durationStr);
        getUI().dismissDialogs();
        getUI().setMuted(true);
        getUI().updatePlayState(progress);
        lastReportPosition = 0;
    }

    /**
     * Resets per-set state when a new set arrives: lastPosition to -1, the background presenter,
     * and then local backgrounds for downloaded sets.
     */
    public void onSetLoaded(DataRadioDramaSet set) {
        if (set == null) {
            return;
        }

        lastPosition = -1;
        if (backgroundPresenter != null) {
            backgroundPresenter.reset();
        }

        if (isSetDownloaded(set.getSetId())) {
            loadLocalBackground();
        }

        if (backgroundPresenter != null) {
            // The set's background picture is applied only while its saved progress is below its
            // duration.
            if (set.getProgress() < set.getDuration()) {
                backgroundPresenter.setCurrentBackPic(set.getBackgroundImgUrl());
            }
        }

        if (bigGiftPresenter != null) {
            bigGiftPresenter.onHeaderClick();
        }

        // The view is updated last, after background and gift state are reset.
        getUI().showSetInfo(set);
    }

    public void dismissDialog() {
        if (activity != null) {
            RadioFragmentManager.getInstance().hidePendingFragments(activity);
        }
    }

    /**
     * Handles each player progress tick; the order matters because reportProgress must see
     * lastPosition already updated and the caption state current.
     */
    public void onPlayProgress(int progress) {
        if (seeking) {
            return;
        }

        // Repeated identical ticks are dropped, so captions, gifts and backgrounds run once per
        // distinct position.
        if (lastPosition == progress) {
            return;
        }

        lastPosition = progress;

        // A tick at 0 means playback restarted, so the view is reset and the window is cleared for
        // a refetch.
        if (progress == 0) {
            getUI().updatePlayState(0);
            resetReportTime(progress);
        }

        boolean isFinish = false;
        // Reaching or passing the duration marks the end, which hides the loading indicator and is
        // passed to updateCaption.
        if (progress >= getDuration()) {
            isFinish = true;
        }

        if (isFinish) {
            getUI().hidePlayerLoading();
        }

        // The formatted time is shown through showWarning on the view, e.g. 65000 ms formatted by
        // TimeUtil.
        getUI().showWarning(progress, TimeUtil.formatDuration(progress));

        lyricsPresenter.updateCaption(progress, isFinish);

        reportProgress(progress);

        // Timed gifts run only when effects are enabled, the controller exists and the screen is
        // resumed; setVisible receives the gift media switch.
        if (giftEffectEnabled && bigGiftPresenter != null && resumed) {
            bigGiftPresenter.setVisible(giftMediaEnabled);
            bigGiftPresenter.dispatchTimedGifts(progress);
        }

        // Backgrounds follow every accepted tick, independent of the gift switches.
        if (backgroundPresenter != null) {
            backgroundPresenter.updateBackground(progress);
        }
    }

    /**
     * 暂停或播放
     */
    public void togglePlay() {
        // Starting playback resumes danmaku and calls setMuted(true); pausing calls releasePlayer
        // and setMuted(false) before pausing the player.
        if(player != null) {
            if (!player.isPlaying()) {
                player.start();
                getUI().resumeDanmaku();
                getUI().setMuted(true);
            } else {
                getUI().releasePlayer();
                getUI().setMuted(false);
                player.pause();
            }
        }
    }

    /**
     * 准备滑动进度条
     */
    public void onSeekStart() {
        // Sets seeking so onPlayProgress ignores ticks during the drag, and shows the total
        // duration after a slash.
        if (player == null) {
            return;
        }

        if (isViewAttached()) {
            seeking = true;
            getUI().showSetName(" / " + TimeUtil.formatDuration(player.getDuration()));
        }
    }

    /**
     * 滑动进度条完成
     */
    public void onSeekEnd(int progress) {
        // Clamps the target to 0..duration, e.g. duration 300000 and target 320000 becomes 300000,
        // and -5 becomes 0.
        if (player == null) {
            return;
        }

        // Set again here so ticks are ignored during the seek even when onSeekStart ran while
        // detached.
        seeking = true;
        if (progress <= 0) {
            progress = 0;
        } else if (progress >= getDuration()) {
            progress = getDuration();
        }
        DataRadioDramaSet set = getCurrentSet();
        // Non-downloaded sets request the background window for the new position before the player
        // seeks.
        if(set != null && !isSetDownloaded(set.getSetId())) {
            loadDanmakuRange(progress);
        }
        // seeking is cleared after the seek call, so the next tick is handled normally.
        player.seekTo(progress);
        seeking = false;
    }

    /**
     * The flag sets the lock and play button state; true resumes danmaku and calls setMuted(true),
     * false calls setMuted(false) and releasePlayer.
     */
    public void setControlsVisible(boolean isLandScape) {
        if (isViewAttached()) {
            getUI().setLocked(isLandScape);
            getUI().setPlayButtonState(isLandScape);
            if (isLandScape) {
                getUI().resumeDanmaku();
                getUI().setMuted(true);
            } else {
                getUI().setMuted(false);
                getUI().releasePlayer();
            }
        }
    }

    /**
     * state must be non-null. A ringing phone pauses playback if playing; returning to idle
     * resumes it whenever the player is paused, even if it was paused before the call.
     */
    public void onPhoneState(String state) {
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            if (player != null && player.isPlaying()) {
                togglePlay();
            }
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            if (player != null && !player.isPlaying()) {
                togglePlay();
            }
        }
    }

    /**
     * The event is not read; the player's own isPlaying value drives the controls, start or pause,
     * and the VIP-free check.
     */
    public void onPlayStateChanged(PlayStateEvent event) {
        if (!isViewAttached()) {
            return;
        }

        if (player != null) {
            setControlsVisible(player.isPlaying());
            if (player.isPlaying()) {
                player.start();
            } else {
                player.pause();
            }
            checkVipFree();
        }
    }

    /**
     * Needs a current set; shows the buy prompt when the set is VIP-free and the user is not VIP.
     */
    private void checkVipFree() {
        DataRadioDramaSet set = player.getRadioDramaSet();
        boolean isVip = ServiceHub.getInstance().getAccountService().isVip();
        if (set.isVipFree() && !isVip) {
            showBuyDialog();
        }
    }

    /**
     * Reads and writes a static field, so the value is shared by all presenter instances.
     */
    public boolean isPlaybackEnabled() {
        return playbackEnabled;
    }

    public void setPlaybackEnabled(boolean playbackEnabled) {
        this.playbackEnabled = playbackEnabled;
    }

    /**
     * Opens the gift panel for the current set's owner and drama, logging and stopping at the
     * first missing object.
     */
    public void showGiftPanel(androidx.fragment.app.FragmentManager fragmentManager) {
        DataRadioDramaSet set = getCurrentSet();
        if (set == null) {
            Logger.error(TAG, "DataRadioDramaSet is null");
            return;
        }

        DataRadioDrama radioDrama = set.getRadioDramaResp();
        if (radioDrama == null) {
            Logger.error(TAG, "DataRadioDrama is null");
            return;
        }

        DataLogin dataLogin = radioDrama.getOwnerResp();
        if (dataLogin == null) {
            Logger.error(TAG, "DataLogin is null");
            return;
        }


        // The panel gets the business type, owner id, drama id, set id and 0; sent gifts are shown
        // on the big-gift controller and then reported.
        GiftPanelHelper.showGiftPanel(fragmentManager, set.getBizType(), dataLogin.getId(), set.getRadioDramaId(), set.getSetId(), 0, new GiftPanelCallback() {
            @Override
            public void onShowBigCard(long roomId) {
                // Casts the context to FragmentActivity, so the presenter must be built with an
                // activity context.
                GiftBigCardShower.showGiftBigCard((FragmentActivity) getContext(), roomId);
            }

            @Override
            public void onSendGift(DataGoods giftInfo, String reportBody) {
                RadioPresenter.this.onGiftSent(giftInfo);
                reportGiftEvent(reportBody);
            }
        });

        // Registers the panel tag so dismissDialog can hide it through hidePendingFragments.
        RadioFragmentManager.getInstance().addPendingTag("CommonGiftPanelFragment");
    }

    public void onGiftSent(DataGoods goods) {
        if (isViewAttached()) {
            if (bigGiftPresenter != null) {
                bigGiftPresenter.showGoods(goods);
            }
        }
    }

    /**
     * Reports a sent gift with type 2, the set id and the current player position; stops when
     * detached or without a set.
     */
    public void reportGiftEvent(String reportBody) {
        if (!isViewAttached()) {
            Logger.error(TAG, "reportGiftEvent ui is not exist");
            return;
        }

        DataRadioDramaSet set = getCurrentSet();
        if (set == null) {
            Logger.error(TAG, "reportGiftEvent DataRadioDramaSet is null");
            return;
        }

        NetworkManager.getInstance().reportGiftEvent(getUI().getPageName(), 2, set.getSetId(),
                getPosition(), reportBody, null);
    }

    /**
     * Resets the gift controller and controls, then leaves fullscreen; it does not open a dialog
     * itself.
     */
    public void showBuyDialog() {
        resetBuffering();
        if (isViewAttached()) {
            getUI().exitFullscreen();
        }
    }

    /**
     * Marks the buy as pending so a successful purchase also restarts playback, then shows the set
     * on the view.
     */
    public void onPayRequired(DataRadioDramaSet set) {
        resetBuffering();
        if (isViewAttached()) {
            buyPending = true;
            getUI().showNextSet(set);
        }
    }

    /**
     * Calls onHeaderClick on the gift controller and shows the player controls when attached.
     */
    private void resetBuffering() {
        if (!isViewAttached()) {
            return;
        }

        if (bigGiftPresenter != null) {
            bigGiftPresenter.onHeaderClick();
        }

        getUI().showControls();
    }

    /**
     * Falls back to type 1 when there is no set or its stored type is 0 or negative.
     */
    public int getSoundQualityType() {
        DataRadioDramaSet radioDramaSet = getCurrentSet();
        if (radioDramaSet != null && radioDramaSet.getCurrentSoundQualityType() > 0) {
            return radioDramaSet.getCurrentSoundQualityType();
        }
        return 1;
    }

    /**
     * A download quality chosen this session wins; otherwise SoundQualityUtils picks one from the
     * set and purchase state.
     */
    public int getDefaultQualityType(DataRadioSoundQualitySet qualitySet) {
        if (downloadQuality != null) {
            return downloadQuality.getType();
        }

        return SoundQualityUtils.getDownloadQuality(qualitySet, isBought(), getContext());
    }

    /**
     * Offline or null choices are ignored. Picking the current quality only refreshes the view.
     */
    @Override
    public void onQualitySelected(boolean isDownloadType, DataRadioSoundQuality quality) {
        if (!NetworkUtils2.isConnected(AppContextHolder.getInstance().getContext())) {
            return;
        }

        if (quality == null) {
            return;
        }

        int qualityType = quality.getType();

        // Remembered so applyPendingQuality knows which branch the pending choice belongs to.
        downloadMode = isDownloadType;
        if (isDownloadType) {
            if (downloadQuality != null && downloadQuality.getType() == qualityType) {
                getUI().applyPendingQuality();
                return;
            }

            // The choice is stored as pending first; if the permission check fails it stays
            // pending until applyPendingQuality commits it.
            pendingDownloadQuality = quality;
            if (SoundQualityUtils.checkQualityPermission(pendingDownloadQuality.isMemberNeed(),
                    pendingDownloadQuality.getName(),
                    getCurrentDrama(),
                    getContext())) {
                // On success the download quality is committed, persisted under its preference key
                // and shown on the view.
                downloadQuality = pendingDownloadQuality;
                SpUtils.put(getContext(), "radio_download_sound_quality",
                        downloadQuality.getType());
                pendingDownloadQuality = null;
                getUI().showSoundQuality(downloadQuality);
                getUI().applyPendingQuality();
            }
        } else {
            if (playQuality != null && playQuality.getType() == qualityType) {
                getUI().applyPendingQuality();
                return;
            }

            // Play quality follows the same pattern, but on success the player also switches to
            // the new audio URL and a toast names the quality.
            pendingPlayQuality = quality;
            if (SoundQualityUtils.checkQualityPermission(pendingPlayQuality.isMemberNeed(),
                    pendingPlayQuality.getName(),
                    getCurrentDrama(),
                    getContext())) {
                playQuality = pendingPlayQuality;
                RadioPrefs.putValue("sp_key_radio_sound_quality", playQuality.getType());
                pendingPlayQuality = null;
                player.playWithUrl(playQuality.getType(), playQuality.getAudioUrl());
                getUI().applyPendingQuality();
                ToastUtils.showToast(String.format(
                        getString(R.string.radio_sound_quality_switch_success_hint),
                        playQuality.getName()));
            }
        }
    }

    /**
     * Returns the current set's drama, or null when there is no set.
     */
    private DataRadioDrama getCurrentDrama() {
        DataRadioDramaSet set = getCurrentSet();
        if (set != null) {
            return set.getRadioDramaResp();
        }

        return null;
    }

    /**
     * Commits a pending quality once the user is VIP and online; it returns early without touching
     * the view when nothing is pending.
     */
    public void applyPendingQuality() {
        if (!NetworkUtils2.isConnected(AppContextHolder.getInstance().getContext())) {
            return;
        }

        if (!ServiceHub.getInstance().getAccountService().isVip()) {
            return;
        }

        if (pendingDownloadQuality == null && pendingPlayQuality == null) {
            return;
        }

        // A pending download quality is taken only when the last selection was for download;
        // otherwise a pending play quality is applied.
        if (downloadMode && pendingDownloadQuality != null) {
            downloadQuality = pendingDownloadQuality;
            SpUtils.put(getContext(), "radio_download_sound_quality",
                    downloadQuality.getType());
            pendingDownloadQuality = null;
            getUI().showSoundQuality(downloadQuality);
        } else if(pendingPlayQuality != null) {
            playQuality = pendingPlayQuality;
            RadioPrefs.putValue("sp_key_radio_sound_quality", playQuality.getType());
            pendingPlayQuality = null;
            player.playWithUrl(playQuality.getType(), playQuality.getAudioUrl());
            ToastUtils.showToast(String.format(
                    getString(R.string.radio_sound_quality_switch_success_hint),
                    playQuality.getName()));
        }

        // Refreshes the view after either branch, including when the download flag is set but only
        // a play choice is pending and nothing is committed.
        getUI().applyPendingQuality();
    }

    /**
     * Returns available qualities in the order super, high, normal, skipping missing ones; an
     * empty list when there is no set or no audio data.
     */
    public List<DataRadioSoundQuality> getQualityList() {
        List<DataRadioSoundQuality> qualityList= new ArrayList<>();

        if (getCurrentSet() == null) {
            return qualityList;
        }

        DataRadioDramaSet set = getCurrentSet();
        if (set == null || set.getSetAudioResp() == null) {
            return qualityList;
        }

        DataRadioSoundQualitySet qualitySet = set.getSetAudioResp();
        if (qualitySet == null) {
            return qualityList;
        }

        if (qualitySet.getSuperQualityResp() != null) {
            qualityList.add(qualitySet.getSuperQualityResp());
        }

        if (qualitySet.getHighQualityResp() != null) {
            qualityList.add(qualitySet.getHighQualityResp());
        }

        if (qualitySet.getNormalQualityResp() != null) {
            qualityList.add(qualitySet.getNormalQualityResp());
        }

        return qualityList;
    }

    /**
     * Press events are accepted and ignored.
     */
    @Override
    public void onPress(MotionEvent ev) {

    }

    /**
     * Taps inside the danmaku view are left to it; other taps reset the view state.
     */
    @Override
    public void onTap(MotionEvent ev) {
        // 如果是弹幕区域，不做关闭
        if (DensityUtils.isTouchInView(getUI().getDanmakuView(),
                (int) ev.getX(), (int) ev.getY())) {
            return;
        }

        getUI().resetState();
    }

    /**
     * Returns the seek target for a horizontal drag, or 0 without a player or when checkPlayable
     * does not return code zero.
     */
    @Override
    public int onDragDirection(MotionEvent startEvent, MotionEvent moveEvent, float distanceX, float distanceY, int edgeSwipeLength) {
        if (player == null) {
            return 0;
        }

        if (RadioPlayServiceManager.getInstance().checkPlayable().isCodeZero()) {
            // Only horizontal distance counts; the reply button is hidden while dragging.
            float xDistance = moveEvent.getX() - startEvent.getX();
            getUI().hideReplayButton();
            int currentPosition = player.getCurrentPosition();
            int duration = player.getDuration();
            // 按横向滑动距离占比折算进度
            currentPosition = (int) (currentPosition + ((xDistance / edgeSwipeLength) * duration));
            // Example: position 60000, duration 300000, edge length 1000 px and a 200 px right
            // drag give 60000 + 0.2 * 300000 = 120000.
            int seekProgress = 0;
            // Right drags are capped at the duration; left drags that would go below 0 leave the
            // target at 0.
            if (xDistance > 0) {
                if (currentPosition > duration) {
                    currentPosition = duration;
                }
                seekProgress = currentPosition;
            } else {
                if (currentPosition >= 0) {
                    seekProgress = currentPosition;
                }
            }
            getUI().showWarning(seekProgress, TimeUtil.formatDuration(seekProgress));
            // The target is also shown through showWarning so the user sees the time before
            // releasing.
            return seekProgress;
        }

        return 0;
    }

    /**
     * Passes the volume from an edge swipe straight to the view.
     */
    @Override
    public void onEdgeSwipe(MotionEvent startEvent, int audioVolume) {
        getUI().setVolume(audioVolume);
    }

    /**
     * Shows the fullscreen button again when a drag ends.
     */
    @Override
    public void onDragEnd() {
        getUI().setFullscreenButton(true);
    }

    /**
     * Created once; onSetLoaded resets it for each new set and onUIDestory releases it.
     */
    private void initBackgroundPresenter() {
        if (backgroundPresenter == null) {
            backgroundPresenter = new BackgroundPresenter(this);
        }
    }

    /**
     * The title is shown only when attached and after the background presenter exists.
     */
    public void updateSetTitle(String title, boolean layout) {
        if (isViewAttached() && backgroundPresenter != null) {
            getUI().showCoverBackground(title, layout);
        }
    }

    /**
     * Reports a play start for the given id with type 0 and no callback.
     */
    public void reportPlayStart(long projectId) {
        NetworkManager.getInstance().reportPlay(getUI().getPageName(), projectId, 0, null);
    }

    /**
     * Requests backgrounds, not danmaku, for [progress, progress + WINDOW_MS], e.g. 30000 to
     * 150000, and only when the set has a background image URL.
     */
    private void loadDanmakuRange(int progress) {
        DataRadioDramaSet set = getCurrentSet();
        if (set == null) {
            return;
        }

        if (backgroundPresenter != null && !TextUtils.isEmpty(set.getBackgroundImgUrl())) {
            backgroundPresenter.loadBackgrounds(getUI().getPageName(),
                    set.getSetId(), progress, progress + WINDOW_MS);
        }
    }

    /**
     * Downloaded sets load backgrounds from their local XML and resource paths instead of the
     * network.
     */
    private void loadLocalBackground() {
        DataRadioDramaSet set = getCurrentSet();
        if (set == null) {
            return;
        }

        if (backgroundPresenter != null && !TextUtils.isEmpty(set.getBackgroundImgUrl())) {
            backgroundPresenter.startDownload(set.getLocalBackgroundXmlPath(),
                    set.getLocalBackgroundResPath(), set.getSetId());
        }
    }

    /**
     * False without a set or drama; otherwise the drama's own feed flag.
     */
    public boolean isFeedable() {
        if (getCurrentSet() == null) {
            return false;
        }
        DataRadioDrama drama = getCurrentSet().getRadioDramaResp();
        if (drama == null) {
            return false;
        }

        return drama.isCanFeed();
    }

    /**
     * Moves the UI to a new position before playback catches up: time, state, loading indicator
     * and captions.
     */
    public void seekTo(int progress) {
        if (isViewAttached()) {
            getUI().showWarning(progress, TimeUtil.formatDuration(progress));
            getUI().updatePlayState(progress);
            getUI().showPlayerLoading();
            lyricsPresenter.updateCaption(progress, true);
        }
    }

    /**
     * Repositions captions without changing playback; used when captions finish loading.
     */
    public void playFrom(int position) {
        if (!isViewAttached()) {
            return;
        }
        lyricsPresenter.updateCaption(position, true);
    }

    /**
     * Downloaded sets read captions from a local path chosen by whether the set is paid or
     * VIP-free; others load them from the set's URL.
     */
    public void loadLyrics(DataRadioDramaSet set) {
        if (isSetDownloaded(set.getSetId())) {
            RadioDownloadHelper helper = RadioDownloadHelper.getInstance();
            String path = helper.getLrcPath(set.isSetNeedBuy() || set.isVipFree(), set.getSetId());
            lyricsPresenter.loadCaptionsFromPath(set.getSetId(), path);
        } else {
            lyricsPresenter.loadCaptions(set.getSetId(), set.getSetLrcUrl());
        }
    }

    /**
     * Once captions arrive they are moved to the player's current position, so they match audio
     * already playing.
     */
    @Override
    public void onCaptionsReady() {
        playFrom(getPosition());
    }

    /**
     * Null captions or a detached view are ignored.
     */
    public void showCaptions(RadioCaptions captions) {
        if (!isViewAttached() || captions == null) {
            return;
        }
        getUI().setCaptions(captions);
    }

    /**
     * False when there is no current drama.
     */
    public boolean isBought() {
        DataRadioDrama drama = getCurrentDrama();
        return drama != null && drama.isBuy();
    }

    /**
     * Records click_radioplay_share with drama and set ids plus the current and source page ids.
     */
    private void trackShare() {
        DataRadioDramaSet set = getCurrentSet();
        if (set == null) {
            return;
        }

        HashMap<String, String> maps = new HashMap<>(4);
        maps.put("workId", String.valueOf(set.getRadioDramaId()));
        maps.put("setId", String.valueOf(set.getSetId()));

        AnalyticsHelper.trackEvent("consume", "click_radioplay_share", "1",
                maps, getUI().getCurrentPageId(), getUI().getSourcePageId());
    }

    /**
     * The loading flag is passed to setShowSetList on the view.
     */
    public void setLoading(boolean loading) {
        if (isViewAttached()) {
            getUI().setShowSetList(loading);
        }
    }

    /**
     * Preloads goods of type 3 for the drama owner into the gift cache; stops when the set, drama
     * or owner is missing.
     */
    public void sendRewardGift(DataRadioDramaSet set) {
        if (set == null) {
            return;
        }

        DataRadioDrama radioDrama = set.getRadioDramaResp();
        if (radioDrama == null) {
            return;
        }

        DataLogin anchor = radioDrama.getOwnerResp();
        if (anchor == null) {
            return;
        }

        GiftDataCache.getInstance().loadGoodsListByType(getUI().getPageName(),
                3, anchor.getId(), set.getRadioDramaId());
    }

    public boolean isGiftMediaEnabled() {
        return giftMediaEnabled;
    }

    /**
     * Updates the shared static switch and persists it under the same key onUICreate reads, so the
     * choice survives restarts.
     */
    public void setGiftMediaEnabled(boolean giftMediaEnabled) {
        this.giftMediaEnabled = giftMediaEnabled;
        RadioPrefs.putValue("sp_key_radio_play_gift_media", giftMediaEnabled);
    }

    public boolean isGiftEffectEnabled() {
        return giftEffectEnabled;
    }

    /**
     * Same as the media switch: shared static value plus persistence under the effect key.
     */
    public void setGiftEffectEnabled(boolean giftEffectEnabled) {
        this.giftEffectEnabled = giftEffectEnabled;
        RadioPrefs.putValue("sp_key_radio_play_gift_effect", giftEffectEnabled);
    }

    /**
     * Posts a ShareEvent with -1 and 0 on the app bus.
     */
    public void postPlayerEvent() {
        BusProvider.getInstance().post(new ShareEvent(-1, 0));
    }

    /**
     * Resets the progress reporter, then starts the new set, passing the previous set id as the
     * progress argument.
     */
    @Override
    public void onSetChanged(long fromSetId, long toSetId) {
        RadioPlayServiceManager.getInstance().resetProgressReporter();
        recordPlayback(toSetId, fromSetId);
    }
}
