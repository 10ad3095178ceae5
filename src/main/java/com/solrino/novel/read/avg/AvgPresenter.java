/*
 * Loading runs in two steps: loadChapter fetches the saved position, then loadDialogs fetches
 * pages of lines, and offerSavedPosition keeps fetching until the saved line has arrived. After
 * that, every tap or stage callback goes through playNextDialog. It reveals fetched lines first,
 * then asks for the next page, then the pay info, then the next chapter. The loading flag blocks
 * taps while a fetch is out, and each response first checks that the view is still alive. index,
 * dialogs, page and chapterId describe the chapter on stage, and the next loadChapter replaces
 * them all.
 */
package com.solrino.novel.read.avg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.avgrela.UxImageEffView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.bean.data.DataNvlChapterReadProgressInfo;
import com.solrino.base.bean.data.SceneType;
import com.solrino.base.bean.response.ResponseChapterDetail;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNovelChapterList;
import com.solrino.base.bean.response.ResponseNvlChapterProgress;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.constants.AppConstants;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataNoticeThankUserList;
import com.solrino.novel.network.data.DataNovelChapterPay;
import com.solrino.novel.network.data.DataNovelLiveInfo;
import com.solrino.novel.network.data.DataNovelReadedProgressInfo;
import com.solrino.novel.network.response.ResponseNoticeThanksUsers;
import com.solrino.novel.network.response.ResponseNovelChapterPay;
import com.solrino.novel.network.response.ResponseNovelInfo;
import com.solrino.novel.network.response.ResponseNovelLiveList;
import com.solrino.novel.read.avg.progress.AvgSaveLoadActivity;
import com.solrino.novel.read.details.NovelDetailsActivity;
import com.solrino.novel.read.dialog.AvgMoreBtnDialog;
import com.solrino.novel.read.media.NovelMediaManager;
import com.solrino.novel.read.page.EndingCollectionFragment;
import com.solrino.novel.read.page.FavorVarFragment;
import com.solrino.novel.read.page.MyPropertyFragment;
import com.solrino.novel.read.page.NovelFeedRankActivity;
import com.solrino.novel.read.page.store.NovelStoreFragment;
import com.solrino.novel.read.role.RoleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Drives the AVG reading screen: loads a chapter's dialogs, reveals them one by one on the stage,
 * follows branch jumps to other chapters, stops at the pay wall of an unpaid chapter and shows the
 * curtain when the story ends.
 */
public class AvgPresenter extends BasePresenter<AvgStageView>
        implements AvgNovelStage.OnClickStageListener, AvgMoreBtnDialog.MoreActionListener {

    /**
     * Sent as the page name with every request, and also returned by getToken.
     */
    public static final String PAGE = "Android_ReadAvgNovelFragment";
    /**
     * Request code for the save/load page; handleActivityResult acts only on results that carry
     * it.
     */
    public static final int REQUEST_LOAD_PROGRESS = 1001;
    /**
     * Page size passed to getChapterDetail. When each page brings this many lines, a savedIndex of
     * 4 needs pages 1 to 3 before the stage can resume.
     */
    private static final int PAGE_SIZE = 2;

    private long novelId;
    private boolean isPreview;
    /**
     * Taken from the arguments. When present, its last-read chapter is loaded at start; otherwise
     * loadArguments loads no chapter.
     */
    private DataNovelReadedProgressInfo progressInfo;
    private DataNovelDetailWithUserInfo novelDetail;
    /**
     * Needed by findNextChapterId. If the list has not arrived when a chapter ends, the story ends
     * there.
     */
    private DataNovelChapterList chapterList;
    private DataChapterDetail chapterDetail;
    private final ArrayList<DataChapterDetail.DialogRespsBean> dialogs = new ArrayList<>();
    /**
     * Index in dialogs of the line shown last, -1 before the first one.
     */
    private int index = -1;
    /**
     * Zero-based index of the saved line: the server's location minus one. It is 0 for previews,
     * for a missing position and after a failed fetch.
     */
    private int savedIndex;
    /**
     * The last page fetched for chapterId. It moves only on a usable response, so after a failure
     * the next tap asks for the same page again.
     */
    private int page = 1;
    private long chapterId;
    /**
     * True from the start of a chapter or page fetch until its response arrives. Meanwhile
     * playNextDialog ignores taps and isInteractionBlocked reports true.
     */
    private boolean loading;
    private boolean autoPlay;
    /**
     * Set once the last line of the last reachable chapter has been shown. It blocks
     * playNextDialog until loadChapter, a restart or resetEndState clears it.
     */
    private boolean chapterEnd;
    /**
     * True while pages are being fetched to reach savedIndex, so that an arriving page continues
     * the search instead of revealing a line.
     */
    private boolean restoring;
    /**
     * The line shown last, set by startFrom or reported by the view through onDialogShown;
     * saveProgress and the save page use it.
     */
    private DataChapterDetail.DialogRespsBean currentDialog;
    private DataNovelEnding novelEnding;
    private List<DataNovelVariable> variables;
    private NovelMediaManager mediaManager;

    public void loadArguments(Bundle arguments, UxImageEffView backgroundView) {
        // A null bundle returns before the media manager exists, so the media calls elsewhere then
        // do nothing and isVoiceHintDisabled stays true.
        if (arguments == null) {
            return;
        }
        novelId = arguments.getLong(ReadAvgNovelFragment.KEY_NOVEL_ID, 0);
        isPreview = arguments.getBoolean(ReadAvgNovelFragment.KEY_IS_PREVIEW, false);
        progressInfo = (DataNovelReadedProgressInfo) arguments.getSerializable(ReadAvgNovelFragment.KEY_READED_PROGRESS_INFO);
        // Created only once, so a second call reinitialises the same manager instead of making
        // another.
        if (mediaManager == null) {
            mediaManager = new NovelMediaManager();
        }
        mediaManager.init(getContext(), getUI(), novelId, backgroundView);
        // These requests run independently, so the chapter may finish loading before the chapter
        // list or the novel details arrive.
        loadNovelInfo();
        loadChapterList();
        if (progressInfo != null) {
            loadChapter(progressInfo.getLastReadChapterId());
        }
        if (!isPreview) {
            loadLiveList();
        }
    }

    @Override
    public void onUIResume() {
        super.onUIResume();
        if (mediaManager != null) {
            mediaManager.resume();
        }
    }

    @Override
    public void onUIPause() {
        super.onUIPause();
        if (mediaManager != null) {
            mediaManager.pause();
        }
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        if (mediaManager != null) {
            mediaManager.destroy();
        }
    }

    private boolean isViewGone() {
        // Every response checks this first, because the view may have been destroyed while the
        // request was out.
        return getUI() == null || getUI().isDestoryed();
    }

    private void loadNovelInfo() {
        NovelRequestManager.getInstance().getNovelInfo(novelId, PAGE, new ResponseCallback<ResponseNovelInfo>() {
            @Override
            public void completed(ResponseNovelInfo response) {
                // On failure novelDetail stays null, and the getters fall back to author 0, an
                // empty name and not collected.
                if (isViewGone() || response == null || !response.isSuccess()) {
                    return;
                }
                novelDetail = response.getData();
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    private void loadChapterList() {
        NovelRequestManager.getInstance().getNovelChapterList(novelId, PAGE, new ResponseCallback<ResponseNovelChapterList>() {
            @Override
            public void completed(ResponseNovelChapterList response) {
                if (!isViewGone() && response != null && response.isSuccess()) {
                    chapterList = response.getData();
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * Fetches the saved position and the pages of the chapter up to it. A position past the first line
     * asks the reader whether to continue from there (see onConfirmPrevious and onCancelPrevious).
     */
    private void loadChapter(final long targetChapterId) {
        // Set before the request so that taps during the fetch are ignored. chapterEnd is cleared
        // so that a chapter started after the curtain can play.
        loading = true;
        chapterEnd = false;
        chapterId = targetChapterId;
        getUI().updateProgress(0, 0);
        NovelRequestManager.getInstance().getNvlChapterProgressDefault(novelId, targetChapterId, PAGE,
                new ResponseCallback<ResponseNvlChapterProgress>() {
                    @Override
                    public void completed(ResponseNvlChapterProgress response) {
                        if (isViewGone()) {
                            return;
                        }
                        DataNvlChapterReadProgressInfo progress = response != null && response.isSuccess() ? response.getData() : null;
                        // Location minus one, never below 0: location 5 gives savedIndex 4, and
                        // location 0 or 1 gives 0. Previews always start at the top.
                        savedIndex = progress == null || isPreview ? 0 : Math.max(progress.getLocation() - 1, 0);
                        loadDialogs(targetChapterId, 1);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isViewGone()) {
                            return;
                        }
                        // A failed progress fetch still loads the chapter, just from its first
                        // line.
                        savedIndex = 0;
                        loadDialogs(targetChapterId, 1);
                    }
                });
    }

    private void loadDialogs(final long targetChapterId, final int pageNum) {
        loading = true;
        NovelRequestManager.getInstance().getChapterDetail(novelId, targetChapterId, pageNum, PAGE_SIZE, PAGE,
                new ResponseCallback<ResponseChapterDetail>() {
                    @Override
                    public void completed(ResponseChapterDetail response) {
                        // Cleared before the view check so that the flag is released in every
                        // case.
                        loading = false;
                        if (isViewGone()) {
                            return;
                        }
                        getUI().setLoading(false);
                        DataChapterDetail detail = response != null && response.isSuccess() ? response.getData() : null;
                        if (detail == null || detail.getDialogResps() == null) {
                            getUI().onChapterLoadFailed("chapter has no dialogs");
                            return;
                        }
                        page = pageNum;
                        // Page 1 replaces the stage's lines and the chapter data; the page total
                        // and price read elsewhere come from this first page. Later pages only
                        // append.
                        if (pageNum == 1) {
                            chapterDetail = detail;
                            dialogs.clear();
                            dialogs.addAll(detail.getDialogResps());
                            // A saved line past the first starts the search for it; savedIndex 0
                            // goes straight to the start.
                            restoring = savedIndex > 0;
                            offerSavedPosition();
                        } else {
                            dialogs.addAll(detail.getDialogResps());
                            if (restoring) {
                                offerSavedPosition();
                            } else {
                                // The new lines now lie after index, so this reveals the first of
                                // them.
                                playNextDialog();
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        loading = false;
                        if (!isViewGone()) {
                            getUI().setLoading(false);
                            // The message to the view is always non-null. loading is already
                            // false, so the next tap may retry.
                            getUI().onChapterLoadFailed(throwable == null ? "load failed" : throwable.getMessage());
                        }
                    }
                });
    }

    private void offerSavedPosition() {
        // Fetches pages until the saved line has arrived or the chapter has no more pages.
        // chapterDetail is the page-1 data, set just before the first call. With 2 lines a page
        // and savedIndex 4, pages 2 and 3 are fetched and then the stage pauses.
        if (savedIndex >= dialogs.size() && page < chapterDetail.getPageTotal()) {
            loadDialogs(chapterId, page + 1);
            return;
        }
        restoring = false;
        // Pausing leaves the choice to the view, which answers through onConfirmPrevious or
        // onCancelPrevious. A saved line beyond the whole chapter starts from the top.
        if (savedIndex > 0 && savedIndex < dialogs.size()) {
            getUI().pauseStage();
        } else {
            startFrom(0);
        }
    }

    /**
     * Clears the stage and shows the lines up to position.
     */
    private void startFrom(int position) {
        // With no lines, index and the stage are left as they are.
        if (dialogs.isEmpty()) {
            return;
        }
        // Clamped to the last fetched line: 10 lines and position 15 give index 9.
        index = Math.min(position, dialogs.size() - 1);
        getUI().resumeStage();
        SceneType scene = dialogs.get(index).getSceneType();
        getUI().setScene(scene == null ? SceneType.CHAT_MODE : scene);
        // Passes a copy because subList is a view of dialogs. Clearing or appending to dialogs for
        // another chapter would break a list the view had kept.
        getUI().showLines(new ArrayList<>(dialogs.subList(0, index + 1)));
        currentDialog = dialogs.get(index);
    }

    public void onConfirmPrevious() {
        startFrom(savedIndex);
    }

    public void onCancelPrevious() {
        startFrom(0);
    }

    /**
     * Reveals the next line. At the end of what was fetched it fetches the next page, stops at the
     * pay wall of an unpaid chapter, goes on to the next chapter, or ends the story.
     */
    public void playNextDialog() {
        // chapterDetail is null until the first page of a chapter has arrived, so taps before then
        // do nothing.
        if (chapterEnd || loading || chapterDetail == null) {
            return;
        }
        // The order matters. Fetched lines come first, then further pages. Only once the whole
        // delivered chapter has been shown do the pay wall and the next chapter come into play.
        if (index + 1 < dialogs.size()) {
            index++;
            getUI().showDialog(dialogs.get(index));
            return;
        }
        if (page < chapterDetail.getPageTotal()) {
            loadDialogs(chapterId, page + 1);
            return;
        }
        // Repeated taps repeat the pay query, because nothing here marks the chapter as ended.
        if (needsPayment()) {
            queryPayInfo();
            return;
        }
        long nextChapterId = findNextChapterId();
        if (nextChapterId > 0) {
            // Saved before loadChapter replaces chapterId, so the reported progress belongs to the
            // chapter just finished.
            saveProgress();
            loadChapter(nextChapterId);
        } else {
            // There is no following chapter, or no chapter list yet: the story ends here and input
            // is enabled for the curtain.
            chapterEnd = true;
            getUI().setInputEnabled(true);
        }
    }

    /**
     * A chapter with a price that the reader has not paid delivers only its free lines; the rest
     * stay locked until it is bought.
     */
    private boolean needsPayment() {
        // A priced, unpaid chapter with 20 lines of which 8 arrived gives true; once all 20 are in
        // hand, no payment is asked.
        return !isPreview && chapterDetail.getPrice() > 0 && !chapterDetail.getIsPaid()
                && dialogs.size() < chapterDetail.getDialogCount();
    }

    private void queryPayInfo() {
        // The floating player is paused before the request, whatever the answer turns out to be.
        getUI().pauseFloatingPlayer();
        NovelRequestManager.getInstance().getNovelChapterPay(chapterId, PAGE, new ResponseCallback<ResponseNovelChapterPay>() {
            @Override
            public void completed(ResponseNovelChapterPay response) {
                if (isViewGone() || response == null || !response.isSuccess()) {
                    return;
                }
                DataNovelChapterPay pay = response.getData();
                // The dialog shows only when there is pay data. Failures are silent and the reader
                // stays on the last free line.
                if (pay != null) {
                    getUI().showPayDialog(pay, chapterId);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    private long findNextChapterId() {
        if (chapterList == null || chapterList.getChapters() == null) {
            return 0;
        }
        List<ChaptersBean> chapters = chapterList.getChapters();
        // Stops before the last entry, which has no successor. Chapters [11, 12, 13] give 13 for
        // chapter 12, and 0 for chapter 13 or for any id not listed; 0 means none.
        for (int i = 0; i < chapters.size() - 1; i++) {
            if (chapters.get(i).getChapterId() == chapterId) {
                return chapters.get(i + 1).getChapterId();
            }
        }
        return 0;
    }

    public void jumpToChapter(long targetChapterId, long parentId, long dialogId, int optionNum) {
        // Targets of 0 or less are ignored. Progress is saved for the chapter being left before
        // the new one loads.
        if (targetChapterId > 0) {
            saveProgress();
            loadChapter(targetChapterId);
        }
    }

    public void playNextLine() {
        playNextDialog();
    }

    public void updateDialogState(boolean resetState, boolean showDialog) {
        if (showDialog) {
            playNextDialog();
        }
    }

    public void onDialogShown(boolean shown, DataChapterDetail.DialogRespsBean dialog) {
        // Records the line the view reports as shown, so saving also covers lines the view
        // revealed by itself.
        currentDialog = dialog;
        if (autoPlay) {
            getUI().setRecording(false);
        }
    }

    public DataChapterDetail.DialogRespsBean getCurrentDialog() {
        return currentDialog;
    }

    public DataChapterDetail.DialogRespsBean getNextDialog() {
        // Null at the end of the fetched lines, which is not always the end of the chapter.
        return index + 1 < dialogs.size() ? dialogs.get(index + 1) : null;
    }

    public void saveProgress() {
        // Nothing is reported for previews, before any line, or for a line without a positive id.
        // The answer is ignored, so a failed save is not retried.
        if (isPreview || currentDialog == null || currentDialog.getDialogId() <= 0) {
            return;
        }
        NovelRequestManager.getInstance().reportNovelProgress(novelId, chapterId, currentDialog.getDialogId(),
                currentDialog.getLocation(), PAGE, new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /**
     * Called once the chapter is bought: the locked lines are fetched again.
     */
    public void refreshAfterAutoPay() {
        // Goes through loadChapter, so the saved position is fetched again and offered just as on
        // first load.
        if (chapterId > 0) {
            loadChapter(chapterId);
        }
    }

    public void reloadChapter() {
        // Full screen is left before the reload starts.
        getUI().setFullScreen(false);
        if (chapterId > 0) {
            loadChapter(chapterId);
        }
    }

    /**
     * Reloads the thanks list shown on the curtain.
     */
    public void refreshChapter() {
        NovelRequestManager.getInstance().getThanksUsers(PAGE, novelId, new ResponseCallback<ResponseNoticeThanksUsers>() {
            @Override
            public void completed(ResponseNoticeThanksUsers response) {
                if (isViewGone() || response == null || !response.isSuccess()) {
                    return;
                }
                DataNoticeThankUserList data = response.getData();
                // The view gets null when the response has no data.
                getUI().showThanksUsers(data == null ? null : data.getUsers());
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void resetPlayback() {
        if (mediaManager != null) {
            mediaManager.hideStatusesExcept(0, 1);
        }
    }

    public void playMedia(DataMediaRes res, int type, boolean animate) {
        getUI().checkMediaRes(res);
    }

    public boolean checkEndState(boolean share) {
        // True only when the story has ended and share is true.
        return chapterEnd && share;
    }

    /**
     * Leaves the curtain and plays the chapter again from its first line.
     */
    public void resetEndState() {
        chapterEnd = false;
        // Input is disabled again, and the chapter on stage replays from its first line using the
        // lines fetched so far.
        getUI().setInputEnabled(false);
        startFrom(0);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on results for the save/load page. The chapter comes from the "chapterId"
        // extra, and 0 or a missing extra does nothing.
        if (requestCode == REQUEST_LOAD_PROGRESS && data != null) {
            long loadedChapterId = data.getLongExtra("chapterId", 0);
            if (loadedChapterId > 0) {
                loadChapter(loadedChapterId);
            }
        }
    }

    public void purchaseGoods(DataGoods goods) {
        if (goods == null) {
            return;
        }
        NovelRequestManager.getInstance().getOrderByNovel(51, goods.getId(), PAGE, new ResponseCallback<ResponseOrder>() {
            @Override
            public void completed(ResponseOrder response) {
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void reloadGoods(long id) {
        NovelRequestManager.getInstance().getNovelVarList(id, 1, PAGE, null);
    }

    public void setVariables(List<DataNovelVariable> variables) {
        this.variables = variables;
    }

    public void setNovelEnding(DataNovelEnding ending) {
        this.novelEnding = ending;
    }

    public void openPurchase(DataChapterDetail.DialogRespsBean dialog) {
        NovelStoreFragment.start(getContext(), novelId);
    }

    public void pauseAutoPlay() {
        getUI().pauseFloatingPlayer();
    }

    public void pauseForGoods() {
        getUI().pauseFloatingPlayer();
    }

    public String getToken() {
        return PAGE;
    }

    public void updateAudioState(boolean isPlay) {
        if (mediaManager == null) {
            return;
        }
        if (isPlay) {
            mediaManager.onStop();
        } else {
            mediaManager.onPause();
        }
    }

    public void onFeedClick() {
        NovelFeedRankActivity.start(getContext(), novelId, getNovelName());
    }

    public void onLiveRoomAdClick(long roomId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("novelid", String.valueOf(novelId));
        map.put("liveroomid", String.valueOf(roomId));
        StatisticsUtils.onEvent(getContext(), "novread_livedav_click", map);
    }

    public void loadLiveInfos(List<DataNovelLiveInfo> liveInfos) {
        // Tracks a show event with the novel and chapter ids from getTrackParams.
        trackEventWithParams("default", "avg_read_live_room_ad_show", "7", getTrackParams());
    }

    private void loadLiveList() {
        NovelRequestManager.getInstance().getNovelLiveList(PAGE, novelId, new ResponseCallback<ResponseNovelLiveList>() {
            @Override
            public void completed(ResponseNovelLiveList response) {
                // Only a non-empty live list reaches the view; failures are silent.
                if (isViewGone() || response == null || response.getData() == null) {
                    return;
                }
                List<DataNovelLiveInfo> live = response.getData().getLive();
                if (live != null && live.size() > 0) {
                    getUI().showLiveInfo(live);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void updateShareIcon(View shareButton) {
        if (novelDetail != null) {
            NovelDetailsActivity.startWithIds(getContext(), novelId, chapterId);
        }
    }

    public RoleClickListener createDialogContentListener(final RoleClickListener stage) {
        // Pauses the floating player only for content clicks, then forwards every call unchanged
        // to the given stage listener.
        return new RoleClickListener() {
            @Override
            public void onDialogContentClick(DataChapterDetail.DialogRespsBean dialog, int pos, boolean isTyping) {
                getUI().pauseFloatingPlayer();
                stage.onDialogContentClick(dialog, pos, isTyping);
            }

            @Override
            public void onDialogCVPlayClick(String url, int pos) {
                stage.onDialogCVPlayClick(url, pos);
            }

            @Override
            public void onBranchClick(DataChapterDetail.DialogRespsBean branch, DataChapterDetail.BranchJumpBean option) {
                stage.onBranchClick(branch, option);
            }
        };
    }

    public HashMap getTrackParams() {
        HashMap map = new HashMap();
        map.put("novel", novelId);
        map.put("chapter", chapterId);
        // The author is added only once the novel details have arrived, since getAuthorId returns
        // 0 until then.
        if (getAuthorId() != 0) {
            map.put("user", getAuthorId());
        }
        return map;
    }

    public void trackEventWithParams(String eventName, String buttonId, String posId, HashMap params) {
        AnalyticsHelper.trackEventWithRelations(eventName, buttonId, posId, params, null, "avg_read",
                AnalyticsHelper.getSourcePageId2(getContext()));
    }

    /**
     * Labels to swap in the more menu, keyed by the default label.
     */
    public SparseIntArray getMoreItems() {
        // Keys are the default label resources and values the labels shown instead; an empty
        // result keeps every default.
        SparseIntArray overrides = new SparseIntArray();
        if (isCollected()) {
            overrides.put(R.string.collect_novel, R.string.collected);
        }
        if (autoPlay) {
            overrides.put(R.string.auto_mode, R.string.manual_mode);
        }
        // The gift animation preference counts as on when it was never stored, so the open label
        // appears only after the effect was turned off.
        if (!(Boolean) SpUtils.get(getContext(), AppConstants.novelShowGiftAnimationKey, true)) {
            overrides.put(R.string.novel_close_gift_effect, R.string.novel_open_gift_effect);
        }
        return overrides;
    }

    /**
     * Labels left out of the more menu: a preview has no saving, loading or buying.
     */
    public int[] getHiddenItems() {
        if (isPreview) {
            return new int[]{R.string.novel_more_btn_save, R.string.novel_more_btn_load,
                    R.string.novel_more_btn_shop, R.string.collect_novel};
        }
        return new int[0];
    }

    public boolean isChapterEnd() {
        return chapterEnd;
    }

    public boolean isStageActive() {
        // True once at least one line has been put on stage.
        return !dialogs.isEmpty() && index >= 0;
    }

    public boolean isStoryUpdating() {
        // An isSerialized value of 1 counts as still updating; before the details arrive, the
        // answer is false.
        return novelDetail != null && novelDetail.getIsSerialized() == 1;
    }

    public boolean isVoiceHintDisabled() {
        // True only while no media manager exists, that is, before loadArguments has run with a
        // bundle.
        return mediaManager == null;
    }

    public boolean isAutoPlayEnabled() {
        return autoPlay;
    }

    public boolean isCollected() {
        return novelDetail != null && novelDetail.isCollected();
    }

    public void setCollected(boolean collected) {
        if (novelDetail != null) {
            novelDetail.setCollected(collected);
        }
    }

    public DataNovelDetailWithUserInfo getNovelDetailInfo() {
        return novelDetail;
    }

    public DataLogin getLoginInfo() {
        return novelDetail == null ? null : novelDetail.getUserResp();
    }

    public long getAuthorId() {
        return novelDetail == null ? 0 : novelDetail.getUid();
    }

    public String getNovelName() {
        return novelDetail == null ? "" : novelDetail.getTitle();
    }

    public long getNovelId() {
        return novelId;
    }

    public long getChapterId() {
        return chapterId;
    }

    /**
     * Same value as getChapterId.
     */
    public long getCurrentChapterId() {
        return chapterId;
    }

    public NovelMediaManager getMediaManager() {
        return mediaManager;
    }

    // ---- stage callbacks ----

    @Override
    public void onStageClick() {
        playNextDialog();
    }

    @Override
    public void onBranchSelected(long targetChapterId, long parentId, long dialogId, Integer optionNum) {
        // A null optionNum is passed on as 0; targets of 0 or less are ignored here, as in
        // jumpToChapter.
        if (targetChapterId > 0) {
            jumpToChapter(targetChapterId, parentId, dialogId, optionNum == null ? 0 : optionNum);
        }
    }

    @Override
    public void onCvPlayClick() {
        getUI().pauseFloatingPlayer();
    }

    @Override
    public void onBranchDone(boolean resetState, boolean showDialog) {
        updateDialogState(resetState, showDialog);
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public void onNovelEnding(DataNovelEnding ending) {
        setNovelEnding(ending);
    }

    @Override
    public void onOptionsShow() {
        getUI().pauseFloatingPlayer();
    }

    @Override
    public void playVoice(String voiceUrl, int pos, boolean isAuto) {
        if (mediaManager == null) {
            return;
        }
        if (!TextUtils.isEmpty(voiceUrl)) {
            mediaManager.isSameMediaType(voiceUrl, pos);
        } else {
            mediaManager.hideStatusesExcept(1);
        }
    }

    @Override
    public void changeBgm(String bgmUrl) {
        if (mediaManager == null) {
            return;
        }
        if (TextUtils.isEmpty(bgmUrl)) {
            mediaManager.hideStatusesExcept(0);
        } else {
            mediaManager.isSameMedia(bgmUrl);
        }
    }

    @Override
    public boolean isInteractionBlocked() {
        // True while a chapter or a page is being fetched.
        return loading;
    }

    @Override
    public boolean loadBgi(DataMediaRes res) {
        if (mediaManager == null) {
            return false;
        }
        // The stage becomes the animation listener before the resource is checked. Without a
        // manager, no background loads.
        mediaManager.setAnimationListener(getUI().getStage());
        return mediaManager.isResPlayable(res);
    }

    // ---- more menu ----

    @Override
    public void onCommentClicked() {
        getUI().notifyDataChanged();
    }

    @Override
    public void onAutoModeClicked() {
        // The more menu label follows this flag through getMoreItems.
        autoPlay = !autoPlay;
        if (autoPlay) {
            getUI().setRecording(true);
        } else {
            getUI().startTimer();
        }
    }

    @Override
    public void onGiftEffectToggled(int matchedString) {
    }

    @Override
    public void onSaveClicked(View view) {
        // Saves the line shown last, which may be null before any line has been shown.
        AvgSaveLoadActivity.startSave(getContext(), novelId, null, currentDialog);
    }

    @Override
    public void onLoadClicked(View view) {
        if (getContext() instanceof Activity) {
            // Started for a result so that handleActivityResult can load the chosen chapter. It
            // needs an Activity context; otherwise nothing opens.
            AvgSaveLoadActivity.startLoad((Activity) getContext(), novelId, REQUEST_LOAD_PROGRESS);
        }
    }

    @Override
    public void onInfoClicked(View view) {
        NovelDetailsActivity.startWithIds(getContext(), novelId, chapterId);
    }

    @Override
    public void onFeelingsClicked(View view) {
        FavorVarFragment.start(getContext(), novelId);
    }

    @Override
    public void onPropertyClicked(View view) {
        MyPropertyFragment.start(getContext(), novelId);
    }

    @Override
    public void onMoreActionClicked(View view) {
    }

    @Override
    public void onShopClicked(View view) {
        NovelStoreFragment.start(getContext(), novelId);
    }

    @Override
    public void onRestartClicked(View view) {
        // Unlike resetEndState, this leaves input as it is.
        chapterEnd = false;
        startFrom(0);
    }

    @Override
    public void onEndCollectionClicked(View view) {
        EndingCollectionFragment.start(getContext(), isStoryUpdating(), novelId);
    }

    @Override
    public void onChapterCommentClicked(View view) {
        getUI().notifyDataChanged();
    }

    @Override
    public void onCollectClicked() {
        if (novelDetail == null) {
            return;
        }
        // Asks for the opposite of the current state. The local state, the count and the menu
        // change only after the server accepts, so a failure leaves everything as it was.
        final boolean collect = !novelDetail.isCollected();
        NetworkManager.getInstance().setNovelCollect(PAGE, novelId, novelDetail.getBizType(), collect ? 1 : 0,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (isViewGone() || response == null || !response.isSuccess()) {
                            return;
                        }
                        novelDetail.setCollected(collect);
                        // The count moves by one in step with the new state.
                        novelDetail.setCollectCount(novelDetail.getCollectCount() + (collect ? 1 : -1));
                        getUI().setShowMenu(collect);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }
}
