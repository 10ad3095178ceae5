/*
 * Drives the novel reading screen: it fetches the novel, its chapter list, the reading progress
 * and the pages of chapter dialogs, then hands each result to the view. initFromBundle starts a
 * chain of requests: loadChapterList finds the last-read chapter, loadChapterProgress turns the
 * saved location into a page number, and loadChapterDetail shows that page. readedProgress's
 * last-read chapter id and chapterReadProgress are the shared state that later requests read, and
 * chapter switches rewrite the id before reloading progress. requestPage and currentPage mark the
 * highest and lowest loaded pages for forward and backward paging. Beside reading, it handles
 * purchase, like, collect, share, long pictures, gifts, background media and analytics. Most
 * callbacks check that the view is still alive before touching it.
 */
package com.solrino.novel.read;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.avgrela.UxAnimation;
import com.solrino.avgrela.UxImageEffView;
import com.solrino.avgrela.UxImageEffViewListener;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLongPicShare;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelBatchCollect;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.base.bean.data.DataNovelDetailParam;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelExtension;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.bean.data.DataNvlChapterReadProgressInfo;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.response.ResponseChapterDetail;
import com.solrino.base.bean.response.ResponseGetTipModle;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseLongPicShare;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNovelChapterList;
import com.solrino.base.bean.response.ResponseNvlChapterProgress;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.event.BatchCollectEvent;
import com.solrino.base.gift.GiftPanelListener;
import com.solrino.base.gift.GiftPanelUtils;
import com.solrino.base.gift.cache.GiftDataCache;
import com.solrino.base.gift.panel.GiftBigCardShower;
import com.solrino.base.gift.show.GiftShowView;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.reward.VideoRewardHelper;
import com.solrino.novel.R;
import com.solrino.novel.reading.ChapterLikeEvents;
import com.solrino.novel.reading.NovelEventTracker;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataNoticeThankUserList;
import com.solrino.novel.network.data.DataNovelAdShowConfig;
import com.solrino.novel.network.data.DataNovelChapterPay;
import com.solrino.novel.network.data.DataNovelGiftList;
import com.solrino.novel.network.data.DataNovelLiveInfo;
import com.solrino.novel.network.data.DataNovelLiveList;
import com.solrino.novel.network.data.DataNovelReadedProgressInfo;
import com.solrino.novel.network.data.DataRecommendNovelList;
import com.solrino.novel.network.response.ResponseNoticeThanksUsers;
import com.solrino.novel.network.response.ResponseNovelAd;
import com.solrino.novel.network.response.ResponseNovelChapterPay;
import com.solrino.novel.network.response.ResponseNovelExtension;
import com.solrino.novel.network.response.ResponseNovelGiftList;
import com.solrino.novel.network.response.ResponseNovelInfo;
import com.solrino.novel.network.response.ResponseNovelLiveList;
import com.solrino.novel.network.response.ResponseRecommendNovelList;
import com.solrino.novel.read.comment.NovelDialogCommentFragment;
import com.solrino.novel.read.details.NovelDetailsActivity;
import com.solrino.novel.read.media.NovelMediaManager;
import com.solrino.novel.read.page.catelog.NovelCatalogActivity;
import com.solrino.novel.write.util.ShareContentHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 阅读界面页面控制器.
 */
public class ReadNovelPresenter extends BasePresenter<ReadNovelView>  implements
        UxImageEffViewListener {

    /**
     * Log tag passed to every Logger call in this presenter.
     */
    private String tag = getClass().getSimpleName();

    /**
     * Raw id read from the bundle and used for media init, the live list, long pictures and stats.
     * getNovelId() reads novelDetail instead, so it returns 0 until the novel info request
     * succeeds.
     */
    private long novelId;
    /**
     * When true, the live list is not loaded, reading progress is never reported, server progress
     * is replaced by a fake record, and shares are always marked as paid.
     */
    private boolean isPreview;
    //当前章节信息
    private ChaptersBean currentChapter;
    //小说详情信息
    private DataNovelDetailWithUserInfo novelDetail;
    //章节信息
    private DataNovelChapterList chapterList;
    //当前章节的阅读进度
    private DataNvlChapterReadProgressInfo chapterReadProgress;
    //章节对话列表信息
    private DataChapterDetail chapterDetail;
    /**
     * Latest result of loadRewardTip. It is only overwritten on a successful response, so a failed
     * refresh keeps the previous value.
     */
    private DataNovelFeed novelFeed;
    //当前小说的已读信息
    private DataNovelReadedProgressInfo readedProgress;
    //当前小说章节的顺序序号
    private int chapterIndex;
    //当前位置
    private  DataChapterDetail.DialogRespsBean currentDialog;
    /**
     * Set from outside through setNeedRefresh and cleared only after loadFirstPage succeeds. While
     * it is true, shouldSkipGift returns true, so no gift animation plays.
     */
    private boolean needRefresh;
    //所有对话信息是否已经加载完毕
    private boolean allDialogsLoaded;
    //请求的页码
    private int requestPage;
    //是否正在加载更多对话
    private boolean isLoadingMore;
    //是否第一页
    private boolean isFirstPage;
    //当前页码
    private int currentPage;

    /**
     * Refreshes the reward tip once a video reward is created and hides the waiting dialog when
     * the flow ends. It reads readedProgress, so it relies on initFromBundle having set that
     * field.
     */
    private VideoRewardHelper.RewardCallback rewardCallback = new VideoRewardHelper.RewardCallback() {
        @Override
        public void onRewardCreated(DataCreateVideoReward reward, int status) {
            loadRewardTip(readedProgress.getNovelId());
        }

        @Override
        public void onFinish() {
            getUI().dismissWaitingDialogIfShowing();
        }
    };

    /**
     * A null bundle leaves the presenter untouched. The media manager is created once and reused
     * on later calls. Novel info is fetched only when the detail or its author is absent, so a
     * repeat call after success skips it; release() clears novelDetail to force a refetch. The
     * chapter list and reward tip are always requested.
     */
    public void initFromBundle(Bundle bundle, UxImageEffView imageEffView) {
        if (bundle == null) {
            return;
        }

        // 获取小说id
        novelId = bundle.getLong("novelId", 0);
        // Read before any request starts, because both loadChapterProgress and the live-list
        // decision below depend on it.
        isPreview = bundle.getBoolean("isPreview", false);
        // May be null when the key is absent. loadChapterList and loadChapterProgress then return
        // early, so no dialogs are ever loaded.
        readedProgress = (DataNovelReadedProgressInfo) bundle.getSerializable(
                "dataNovelReadedProgressInfo");

        if(mediaPlayer == null){
            // 初始化语音以及音效播放器 和 背景声和 图片管理
            mediaPlayer = new NovelMediaManager();
        }

        // Registered before init so onViewAvailable can replay the stored background once the
        // effect view is ready.
        imageEffView.setViewListener(this);

        mediaPlayer.init(getContext(), getUI(),novelId, imageEffView);
        if(novelDetail == null || userLogin == null) {
            loadNovelInfo(novelId);          // 拉取小说详情
        }
        loadChapterList();
        loadRewardTip(novelId);         // 拉去味币抽成的最优方案
        if(!isPreview) {
            loadLiveList();             // 拉取 大V 的直播列表
        }
    }

    /**
     * Clears background image and music state, so a later onViewAvailable plays nothing. It also
     * nulls novelDetail, so the next initFromBundle fetches novel info again. The media manager
     * itself is kept, and only its background url is reset.
     */
    public void release(){
        if(null != mediaPlayer){
            mediaPlayer.resetBgUrl();      // 释放音频播放器
        }
        novelDetail = null;
        backPicResource = null;
        picAnimationListener = null;
        backPicUrl = null;
        backMusicUrl = null;
        getUI().refresh();
        getUI().playMedia(null, null);  // 去除背景
        setBackMusic(null);         // 切换背景音
    }

    @Override
    public void onUIResume() {
        super.onUIResume();
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
    }

    @Override
    public void onUIPause() {
        // Reporting on every pause means leaving the screen stores the current dialog position.
        // reportReadProgress does nothing in preview mode or before any dialog has been set.
        reportReadProgress();
        super.onUIPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onUIDestory() {
        // Only the media manager is destroyed here. The field still refers to it afterwards, and
        // initFromBundle does not recreate it because it is not null.
        super.onUIDestory();
        if (mediaPlayer != null) {
            mediaPlayer.destroy();
        }
    }

    /**
     * 拉取小说信息
     * @param: [novelId]
     * @return: void
     */
    private void loadNovelInfo(long novelId) {
        // On success this stores the detail and its author. It shows the title through
        // showMessage, or zeroes the counters when the title is null, and preloads the author's
        // gift list. A failure is ignored, so novelDetail stays null and methods that need it
        // return early.
        NovelRequestManager.getInstance().getNovelInfo(novelId,
                "Android_ReadNovelActivity", new ResponseCallback<ResponseNovelInfo>() {
                    @Override
                    public void completed(ResponseNovelInfo info) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        if (info.isSuccess() && info.getData() != null) {
                            novelDetail = info.getData();
                            if (null != novelDetail && null != novelDetail.getTitle()) {
                                getUI().showMessage(novelDetail.getTitle());
                            } else {
                                getUI().updateCounts(0, 0, 0);
                            }
                            // The author comes from the novel detail. openAuthorProfile,
                            // openCatalog and the locally built share templates all read this
                            // value.
                            userLogin = novelDetail.getUserResp();
                            if(userLogin != null) {
                                // 预加载作者的礼物列表
                                GiftDataCache.getInstance().loadGoodsList(getUI().getPageName(), userLogin.getId(), novelId);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /**
     * Author of the current novel, taken from the novel detail. The logged-in user is read
     * separately from the account service, for example in shouldShowBackDialog.
     */
    private DataLogin userLogin;

    /**
     * 拉取味币抽成信息
     * @param novelId
     */
    public void loadRewardTip(long novelId) {
        // The constant 8 is passed through unchanged. The result is cached in novelFeed and shown.
        // This is called again after a gift is sent or a video reward is created, so the displayed
        // tip follows those actions.
        NetworkManager.getInstance().getRewardTip("Android_RewardAuthorDialog_Novel", novelId,
                8, new ResponseCallback<ResponseGetTipModle>() {
                    @Override
                    public void completed(ResponseGetTipModle modle) {
                        if (!isActivityExist()) {
                            return;
                        }
                        if(modle.isSuccess() && modle.getData() != null) {
                            novelFeed = modle.getData();
                            getUI().showFeed(novelFeed);    // 获得味币抽成最优方案
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /**
     * 拉取广告配置
     * @param: [novelId, chapterId, adId]
     * @return: void
     */
    public void loadNovelAd(long novelId, long chapterId, long adId) {
        // Only a successful response that carries data reaches showAdConfig. A failure or an empty
        // body leaves the view as it was.
        NovelRequestManager.getInstance().getNovelAd("Android_ReadNovelActivity",
                novelId, chapterId, adId, new ResponseCallback<ResponseNovelAd>() {
                    @Override
                    public void completed(ResponseNovelAd ad) {
                        if (!isActivityExist()) {
                            return;
                        }
                        if(ad.isSuccess() && ad.getData() != null) {
                            DataNovelAdShowConfig data = ad.getData();
                            getUI().showAdConfig(data);     // 展示广告配置
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /**
     * 拉取章节信息
     * @param: []
     * @return: void
     */
    private void loadChapterList() {
        // The request uses the novel id from readedProgress, not novelId. It needs readedProgress,
        // and on success it continues the chain with loadChapterProgress, so progress and dialogs
        // never load while this request fails.
        if (null == readedProgress) {
            return;
        }
        NovelRequestManager.getInstance().getNovelChapterList(readedProgress.getNovelId(),
                "Android_ReadNovelActivity", new ResponseCallback<ResponseNovelChapterList>() {
                    @Override
                    public void completed(ResponseNovelChapterList list) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        if (list.isSuccess() && list.getData() != null) {
                            chapterList = list.getData();
                            List<ChaptersBean> chaptersBeans = chapterList.getChapters();
                            // An empty or absent chapter array zeroes the counters and stops the
                            // chain before progress is requested.
                            if (null == chapterList || null == chaptersBeans || chaptersBeans.size() == 0) {
                                getUI().updateCounts(0, 0, 0);
                                return;
                            }
                            int total = chapterList.getTotal();
                            // Defaults to the first chapter. If no chapter matches the last-read
                            // id, currentChapter keeps its earlier value, which is null on first
                            // load, and the comment count shown is 0.
                            chapterIndex = 1;
                            for (int i = 0; i < chapterList.getChapters().size(); i++) {
                                ChaptersBean chaptersBean = chapterList.getChapters().get(i);
                                if (chaptersBean.getChapterId() == readedProgress.getLastReadChapterId()) {
                                    // chapterIndex is 1-based. For chapters [A, B, C] with B last
                                    // read, the loop stops at i = 1 and chapterIndex becomes 2.
                                    chapterIndex = i + 1;
                                    currentChapter = chaptersBean;
                                    break;
                                }
                            }
                            int commentCount = 0;
                            if(null != currentChapter){
                                commentCount = currentChapter.getCommentCount();
                            }
                            getUI().updateCounts(chapterIndex, total, commentCount);

                            loadChapterProgress();      // 加载小说的章节进度
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /**
     * 加载当前章节的进度信息
     */
    public void loadChapterProgress() {
        // Requests progress for readedProgress's last-read chapter. On success it loads share
        // content, derives the starting page, shows progress and then loads that page of dialogs.
        // goNextChapter and switchChapter call this after moving the last-read id.
        if (null == readedProgress) {
            return;
        }

        NovelRequestManager.getInstance().getNvlChapterProgressDefault(readedProgress.getNovelId(),
                readedProgress.getLastReadChapterId(),
                "Android_ReadNovelActivity", new ResponseCallback<ResponseNvlChapterProgress>() {
                    @Override
                    public void completed(ResponseNvlChapterProgress progress) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        if (progress.isSuccess() && progress.getData() != null) {
                            chapterReadProgress = progress.getData();
                            // In preview the server result is discarded and replaced by a fake
                            // record for the same novel and chapter. This happens only when the
                            // server call itself returned success with data.
                            if(isPreview) {
                                chapterReadProgress = new DataNvlChapterReadProgressInfo();
                                chapterReadProgress.setFake(true);
                                chapterReadProgress.setNovelId(readedProgress.getNovelId());
                                chapterReadProgress.setChapterId(readedProgress.getLastReadChapterId());
                            }
                            if (null == chapterReadProgress) {
                                getUI().updateCounts(0, 0, 0);
                                return;
                            }
                            // Share content is keyed by the last-read chapter, so it is fetched
                            // again each time the chapter changes.
                            loadShareContent();     // 加载分享内容
                            // The location is truncated to int before paging. A location of 250
                            // gives pageOfIndex 3, so page 3 is requested first and the loading
                            // indicator is shown.
                            requestPage = pageOfIndex((int) chapterReadProgress.getLocation());
                            if(requestPage == 1) {
                                // isFirstPage is only raised here. goNextChapter and switchChapter
                                // clear it before reloading, so a chapter that resumes on a later
                                // page lets loadPreviousDialogs walk backwards.
                                isFirstPage = true;
                                getUI().setLoading(false);  // 取消加载对话的 loading
                            } else {
                                getUI().setLoading(true);   // 展示加载对话的 loading
                            }
                            // Both cursors start on the resume page. loadMoreDialogs then moves
                            // requestPage up and loadPreviousDialogs moves currentPage down.
                            currentPage = requestPage;
                            getUI().showReadProgress(chapterReadProgress);

                            loadChapterDetail();        // 加载小说的对话列表
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /**
     * 加载章节对话信息
     */
    private void loadChapterDetail() {
        // The timer restarts only while no chapter-load error has been reported. After reportError
        // fires once, no further load timing is recorded.
        if (isReportPending) {
            startTimeMillis = System.currentTimeMillis();
        }
        // Uses chapterReadProgress ids rather than readedProgress, so it always targets the
        // chapter whose progress was just loaded.
        NovelRequestManager.getInstance().getChapterDetail(chapterReadProgress.getNovelId(),
                chapterReadProgress.getChapterId(), requestPage, 2,
                "Android_ReadNovelActivity", new ResponseCallback<ResponseChapterDetail>() {
                    @Override
                    public void completed(ResponseChapterDetail detail) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // isDealErrorCode below claims code 200003, and this branch handles that
                        // header code by zeroing the counters and reporting the code with the
                        // server message.
                        if (detail.getBaseHeader().getCode() == 200003) {
                            getUI().updateCounts(0, 0, 0);
                            reportError("200003-" + detail.getBaseHeader().getMsg());
                            return;
                        }else{
                            if(detail.isSuccess() && detail.getData() != null) {
                                chapterDetail = detail.getData();
                                // A page with no dialogs is treated as a load failure: the
                                // counters are zeroed and a 300-prefixed message is reported.
                                if (null == chapterDetail || null == chapterDetail.getDialogResps() || chapterDetail.getDialogResps().size() == 0) {
                                    getUI().updateCounts(0, 0, 0);
                                    reportError("300-chapterDetail is null or dialogResps is null");
                                    return;
                                }
                                // Marks the chapter complete when the requested page is the last
                                // one. For example, page 3 of 3 sets it true, and loadMoreDialogs
                                // then returns at once.
                                if (requestPage == chapterDetail.getPageTotal()) {
                                    allDialogsLoaded = true;
                                } else {
                                    allDialogsLoaded = false;
                                }

                                // Keeps the image handler's chapter id in step with the chapter
                                // whose dialogs are on screen.
                                mediaPlayer.getImageHandler().setChapterId(chapterDetail.getChapterId());

                                // Chapter-level default materials that mergeDialogMaterial later
                                // copies into dialogs that lack a background picture or music.
                                dialogMaterial = chapterDetail.getDialogMaterialResp();

                                // The trailing false differs from reRequestCurrentChapter, which
                                // passes true and a trimmed list.
                                getUI().showDialogsWithOptions(chapterDetail.getDialogResps(), chapterDetail.getPrice(),
                                        chapterDetail.getIsAutoPay(), chapterDetail.getIsPaid(), chapterDetail.getDialogCount(), false);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // 显示 获取 chapterDetail 失败, 返回结果是空的
                        reportError(throwable != null ? throwable.getMessage() : "300-query server failure");
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String error) {
                        return code == 200003;
                    }
                });

        // Fires immediately alongside the detail request, not after its response. It uses
        // currentChapter, not chapterDetail.
        loadExtension();        // 获取音频个数
    }

    /**
     * Each call fetches the page after requestPage for the last-read chapter. It stops when all
     * pages are loaded, a request is in flight, or the network is down.
     */
    public void loadMoreDialogs(){
        if (allDialogsLoaded || isLoadingMore) {
            Logger.info(tag, "just return, getAllDialg:" + allDialogsLoaded + "; isLoadingData:" + isLoadingMore);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            return;
        }
        // The flag is raised before the request, so a second call during the round trip returns at
        // the guard above.
        isLoadingMore = true;
        requestPage += 1;
        // The page is advanced first and rolled back if it passes the total. For example, with 3
        // pages and requestPage 3, it becomes 4, is set back to 3, and the chapter is marked
        // complete. A null chapterDetail is treated the same way.
        if (null == chapterDetail || requestPage > chapterDetail.getPageTotal()) {
            isLoadingMore = false;
            requestPage -= 1;
            allDialogsLoaded = true;
            return;
        }
        if (null == readedProgress) {
            return;
        }
        Logger.info(tag, "unread dialogs size is less than 20, load more data");
        NovelRequestManager.getInstance().getChapterDetail(readedProgress.getNovelId(),
                readedProgress.getLastReadChapterId(),
                requestPage, 2, "Android_ReadNovelActivity",
                new ResponseCallback<ResponseChapterDetail>() {
                    @Override
                    public void completed(ResponseChapterDetail detail) {
                        // Cleared before the activity check, so the flag cannot stay raised when
                        // the view has gone.
                        isLoadingMore = false;
                        if (!isActivityExist()) {
                            return;
                        }
                        if (detail.isSuccess() && detail.getData() != null) {
                            // Compared with the page total of the stored chapterDetail, not the
                            // new response. Reaching or passing the last page stops further loads.
                            if (requestPage >= chapterDetail.getPageTotal()) {
                                allDialogsLoaded = true;
                            }
                            DataChapterDetail data = detail.getData();
                            // Only this page's dialogs go to the view; chapterDetail itself is not
                            // replaced.
                            mediaPlayer.getImageHandler().setChapterId(data.getChapterId());
                            getUI().showDialogs(data.getDialogResps());
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // The page is rolled back, so the next call retries the same page instead
                        // of skipping it.
                        isLoadingMore = false;
                        requestPage -= 1;
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().hideLoading();
                    }
                });
    }

    /**
     * 加载上一页对话
     * @param: []
     * @return: void
     */
    public void loadPreviousDialogs() {
        // Walks backwards from the lowest loaded page. The page is decremented before the request,
        // and reaching page 1 raises isFirstPage so later calls stop. For example, currentPage 3
        // requests 2, then the next call requests 1 and marks the first page.
        if (isFirstPage) {
            return;
        }
        currentPage--;
        if (currentPage == 1) {
            isFirstPage = true;
        }
        if (null == readedProgress) {
            return;
        }
        NovelRequestManager.getInstance().getChapterDetail(readedProgress.getNovelId(),
                readedProgress.getLastReadChapterId(),
                currentPage, 2,
                "Android_ReadNovelActivity", new ResponseCallback<ResponseChapterDetail>() {
                    @Override
                    public void completed(ResponseChapterDetail detail) {
                        if (!isActivityExist()) {
                            return;
                        }
                        if (detail.isSuccess() && detail.getData() != null) {
                            DataChapterDetail data = detail.getData();
                            // The page number is passed with the dialogs so the view can place
                            // them at that page's position.
                            getUI().showDialogsAt(currentPage, data.getDialogResps());
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // On failure the page and the first-page flag are restored, so the same
                        // page can be requested again.
                        currentPage++;
                        isFirstPage = false;
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().setMenuVisible(false);
                    }
                });
    }

    /**
     * 小说播放下一章节
     * @param: []
     * @return: void
     */
    public void goNextChapter() {
        // Order matters. The background and music are cleared and the old chapter's progress is
        // reported before the index moves. Then the next list entry becomes current and
        // readedProgress points at it, so loadChapterProgress and later paging calls target the
        // new chapter. Any exception, such as a null list or an index past the end, is caught and
        // ignored.
        try {
            getUI().playMedia(null, null);  // 去除背景
            setBackMusic(null);         // 切换背景音
            reportReadProgress();
            chapterIndex += 1;
            // chapterIndex is 1-based, so after moving from 2 to 3 the list entry at index 2 is
            // read.
            currentChapter = chapterList.getChapters().get(chapterIndex - 1);
            getUI().updateCounts(chapterIndex, chapterList.getTotal(), currentChapter.getCommentCount());
            readedProgress.setLastReadChapterId(currentChapter.getChapterId());
            allDialogsLoaded = false;
            // Reset so the new chapter starts with fresh paging state; loadChapterProgress decides
            // the real first-page status.
            isFirstPage = false;
            loadChapterProgress();
        } catch (Exception e) {
            // 忽略
        }
    }

    /**
     *
     * @param: [newIndex 跳转后的章节序号，
     *              chapterId  跳转后的章节id]
     * @return: void
     */
    public void switchChapter(int newIndex, long chapterId) {
        // Does nothing when the chapter list is not loaded or the target is already the last-read
        // chapter. Otherwise it follows the same steps as goNextChapter, and it also refreshes the
        // view.
        if (null == readedProgress) {
            return;
        }
        if (null != chapterList && chapterId != readedProgress.getLastReadChapterId()) {
            reportReadProgress();
            getUI().refresh();
            getUI().playMedia(null,null);  // 去除背景
            setBackMusic(null);         // 切换背景音
            chapterIndex = newIndex;
            List<ChaptersBean> chaptersList = chapterList.getChapters();
            if(null != chaptersList && chaptersList.size() > 0) {
                // The list index is clamped to the list: newIndex 0 selects the first chapter, and
                // a value past the end selects the last one. chapterIndex itself keeps the value
                // passed in.
                int index = chapterIndex - 1;
                if(index < chaptersList.size()) {
                    currentChapter = chaptersList.get(Math.max(index, 0));
                } else {
                    currentChapter = chaptersList.get(chaptersList.size() - 1);
                }
            }
            if(null == currentChapter) {
                return;
            }
            getUI().updateCounts(chapterIndex, chapterList.getTotal(), currentChapter.getCommentCount());
            readedProgress.setLastReadChapterId(currentChapter.getChapterId());
            allDialogsLoaded = false;
            isFirstPage = false;
            loadChapterProgress();
        }
    }

    /**
     * 上报当前对话
     */
    public void reportReadProgress() {
        // Sends the dialog set through setCurrentDialog. It uses that dialog's own chapter id, so
        // a report made just before a chapter switch still records the old chapter. The response
        // is ignored.
        if (isPreview) {
            return;
        }
        if (null == readedProgress || null == currentDialog) {
            return;
        }
        NovelRequestManager.getInstance().reportNovelProgress(readedProgress.getNovelId(),
                currentDialog.getChapterId(), currentDialog.getDialogId(),
                currentDialog.getLocation(),
                "Android_ReadNovelActivity", new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {

                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /**
     * Server-built share templates for the last-read chapter, or null until the first successful
     * fetch. shareNovel uses them when present and otherwise builds templates locally.
     */
    private DataPersonShareContent shareContent;

    /**
     * 获取分享内容
     */
    public void loadShareContent() {
        if (null == readedProgress) {
            return;
        }
        NovelRequestManager.getInstance().getPersonShareContentByIds(
                "Android_ReadNovelActivity", readedProgress.getNovelId(),
                readedProgress.getLastReadChapterId(),
                new ResponseCallback<ResponsePersonShareContent>() {
                    @Override
                    public void completed(ResponsePersonShareContent content) {
                        // Any failed or empty response keeps the earlier value, which may belong
                        // to the previous chapter.
                        if (null == content || !content.isSuccess() || content.getData() == null) {
                            return;
                        }
                        shareContent = content.getData();
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /**
     * 分享小说
     */
    public void shareNovel() {

        // The chapter id comes from currentChapter, else the loaded chapter detail, else 0.
        long chapterId = 0;
        if (null != currentChapter) {
            chapterId = currentChapter.getChapterId();
        } else if (null != chapterDetail) {
            chapterId = chapterDetail.getChapterId();
        }

        boolean isPaid = false;

        // Preview shares are always marked paid. Otherwise the flag is true only when the current
        // chapter has a positive price, so a null or zero price gives false.
        if (!isPreview) {
            if (currentChapter != null && null != currentChapter.getPrice() && currentChapter.getPrice() > 0) {
                isPaid = true;
            } else {
                isPaid = false;
            }
        } else {
            isPaid = true;
        }

        if (null != shareContent) {
            DataShareContent dataShareContentWeiBo = shareContent.getWeiboTemplate();
            DataShareContent dataShareContentOther = shareContent.getOtherTemplate();
            // The server branch needs both templates. If either is null, and also if novelDetail
            // is null, nothing is shared and the local fallback is not used.
            if (null != dataShareContentWeiBo && null != dataShareContentOther) {
                String imgUrlWeibo = dataShareContentWeiBo.getThumbImgPicUrl();
                // A thumbnail without an image-processing query has its existing query dropped and
                // a resize and center-crop to 210 by 375 appended. For example, "a.jpg?v=1"
                // becomes "a.jpg?x-oss-process=…". The template is changed in place, so a second
                // share finds "oss-process" and leaves the URL alone.
                if (null != imgUrlWeibo && !imgUrlWeibo.contains("oss-process")) {
                    String[] imgUrls = imgUrlWeibo.split("\\?");
                    imgUrlWeibo = imgUrls[0]
                            + "?x-oss-process=image/resize,m_mfit,h_375,w_210,limit_0/crop,w_210,h_375,g_center";
                    dataShareContentWeiBo.setThumbImgPicUrl(imgUrlWeibo);
                }

                String imgUrlOther = dataShareContentOther.getThumbImgPicUrl();
                if (null != imgUrlOther && !imgUrlOther.contains("oss-process")) {
                    String[] imgUrls = imgUrlOther.split("\\?");
                    imgUrlOther = imgUrls[0]
                            + "?x-oss-process=image/resize,m_mfit,h_375,w_210,limit_0/crop,w_210,h_375,g_center";
                    dataShareContentOther.setThumbImgPicUrl(imgUrlOther);
                }
                if(null != novelDetail) {
                    ServiceHub.getInstance().getShareService().shareChapter(getContext(),
                            "Android_ReadNovelActivity",
                            chapterId, novelDetail,
                            dataShareContentWeiBo,
                            dataShareContentOther, isPaid, true);
                }
            }
        } else {
            // Without server templates, both templates are built locally, and this needs the novel
            // detail.
            if (null == novelDetail) {
                return;
            }
            DataShareContent dataShareContentWeiBo;
            DataShareContent dataShareContentOther;

            if (isPreview) {
                // In preview the chapter number comes from the current chapter's rank. Without a
                // current chapter it falls back to chapterIndex, with 0 raised to 1.
                int chapterIndex = 0;
                if (null != currentChapter) {
                    chapterIndex = currentChapter.getChapterRank();
                } else {
                    chapterIndex = this.chapterIndex;
                    if (chapterIndex == 0) {
                        //判断是不是还小于 1的情况。
                        chapterIndex = 1;
                    }
                }
                dataShareContentWeiBo = ShareContentHelper.buildChapterShareContent(getContext(),
                        chapterId, novelDetail, true, chapterIndex);
                dataShareContentOther = ShareContentHelper.buildNovelShareContent(getContext(),
                        chapterId, novelDetail, true);
            } else {
                dataShareContentWeiBo = ShareContentHelper.buildWeiboChapterShareContent(getContext(),
                        chapterId, novelDetail);
                // The non-preview template for other channels also receives the author loaded with
                // the novel info.
                dataShareContentOther = ShareContentHelper.buildOtherChapterShareContent(getContext(),
                        chapterId, novelDetail, userLogin);
            }
            ServiceHub.getInstance().getShareService().shareChapter(getContext(),
                    "Android_ReadNovelActivity",
                    chapterId, novelDetail,
                    dataShareContentWeiBo,
                    dataShareContentOther, isPaid, true);

        }
    }

    /**
     * 展示礼物面板
     * @param: []
     * @return: void
     */
    public void showGiftPanel() {
        // The panel uses the author uid and novel id from novelDetail (0 before it loads) and the
        // chapter id from chapterDetail. A sent gift triggers its animation, a reward-tip refresh
        // and the loading view.
        GiftPanelUtils.showPanel(getUI().getDialogFragmentManager(), getAuthorUid(),
                getNovelId(), getCurrentChapterId(), new GiftPanelListener() {
                    @Override
                    public void onBigCardClick(long giftBigCardId) {
                        GiftBigCardShower.showGiftBigCard((FragmentActivity) getContext(), giftBigCardId);
                    }

                    @Override
                    public void onGiftSent(DataGoods dataGoods, String giftPayText) {
                        if (!isActivityExist()) {
                            return;
                        }
                        showSendGift(dataGoods);
                        loadRewardTip(getNovelId());
                        getUI().showLoadingView();
                    }
                });
    }

    /**
     * 打开作者主页
     * @param: []
     * @return: void
     */
    public void openAuthorProfile() {
        // Does nothing until novel info has loaded, because the author comes from that response.
        if (userLogin != null) {
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.getUserProfileUrl(userLogin.getUid()));
        }
    }

    /**
     * Blocks overlapping like requests. It is set in requestLike and cleared in both callbacks.
     */
    private boolean isLiking = false;
    /**
     * 点赞当前章节
     * @param: []
     * @return: void
     */
    public void likeCurrentChapter() {
        // Toggles the like state: a chapter with isLike 1 sends type 2, and any other value sends
        // type 1. The biz type 5 is passed through unchanged.
        if(isLiking) {
            return;
        }
        ChaptersBean bean = getCurrentChapter();
        if(null != bean) {
            int likeType;
            if (bean.getIsLike() == 1) {
                likeType = 2; //取消喜欢
            } else {
                likeType = 1; //喜欢
            }
            int bizType = 5;
            long chapterId = bean.getChapterId();
            requestLike(bizType, chapterId, likeType);
        }
    }

    /**
     * 请求点赞，结果回来更新材料
     * @param: [bizType, chapterId, likeType]
     * @return: void
     */
    private void requestLike(int bizType, long chapterId, int likeType) {
        isLiking = true;
        NetworkManager.getInstance().requestLike(bizType, chapterId, likeType,
                "Android_ReadNovelActivity", new ResponseCallback<ResponseLikeInfo>() {
                    @Override
                    public void completed(ResponseLikeInfo info) {
                        isLiking = false;
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // The like state is changed locally rather than reloaded. For example,
                        // likeCount 10 with type 1 becomes 11 with isLike 1, and type 2 gives 9
                        // with isLike 0. The state is read from the chapter that is current when
                        // the response arrives.
                        ChaptersBean chaptersBean = getCurrentChapter();
                        int likeCount = chaptersBean.getLikeCount();
                        if (likeType == 1) {
                            likeCount += 1;
                            chaptersBean.setIsLike(1);
                        } else {
                            likeCount -= 1;
                            chaptersBean.setIsLike(0);
                        }
                        chaptersBean.setLikeCount(likeCount);
                        getUI().showChapter(chaptersBean);
                        // The updated chapter is posted together with the view's hashCode.
                        ChapterLikeEvents.postLikeEvent(getUI().hashCode(), chaptersBean);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        isLiking = false;
                    }
                });
    }

    /**
     * 获取当前播放的章节id
     */
    public long getCurrentChapterId() {
        // Follows the loaded chapter detail, so it is 0 before the first page arrives and can lag
        // behind currentChapter during a switch.
        if (null == chapterDetail) {
            return 0;
        }
        return chapterDetail.getChapterId();
    }

    /**
     * 展示评论弹窗
     * @param: [dialogRespsBean, manager, maxLength, clickListener, sendButtonEnable]
     * @return: void
     */
    public void showCommentDialog(DataChapterDetail.DialogRespsBean dialogRespsBean,
                                  FragmentManager manager, int maxLength,
                                  OnOriginPicClickListener clickListener, boolean sendButtonEnable) {
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        // 移除已存在的评论弹窗
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prevFragment = manager.findFragmentByTag("dialog_comment");
        if (prevFragment != null) {
            ft.remove(prevFragment);
        }

        // Role code mapping: a dialog without a role id or role data gives 1, a leader role gives
        // 2, and any other role gives 0.
        int role = 1;
        if (dialogRespsBean.getRoleId() != 0 && dialogRespsBean.getRoleResp() != null){
            if(dialogRespsBean.getRoleResp().getIsLeader() == 1){
                role = 2 ;
            }else{
                role = 0;
            }
        }else{
            role = 1;
        }
        long chapterId = 0;
        if(null != chapterDetail) {
            chapterId = chapterDetail.getChapterId();
        }
        // Create and show the dialog.
        final NovelDialogCommentFragment commentInputFragment = NovelDialogCommentFragment.newInstance(
                getAuthorUid(),
                dialogRespsBean.getDialogId(), 10, dialogRespsBean.getDialogId(), 10,
                chapterId, 1, role, getNovelId());
        commentInputFragment.setCheckParams(maxLength, clickListener, dialogRespsBean, sendButtonEnable);

        // Choosing a gift in the comment dialog closes it first. If the screen still exists, it
        // plays the gift, then refreshes the reward tip and the thank-you list.
        commentInputFragment.setGoodsListener(new NovelDialogCommentFragment.GoodsListener() {
            @Override
            public void onGoodsSelected(DataGoods dataGoods) {
                commentInputFragment.dismiss();
                Logger.debug(tag, "onSuccessFeed " + "isActivityExist():" + isActivityExist());
                if (isActivityExist()) {
                    showSendGift(dataGoods);
                    loadRewardTip(getNovelId());
                    loadThankUsers(getNovelId());
                    //打赏成功, 相应文字打赏状况变化
                }
            }
        });

        commentInputFragment.setDialogListener(new NovelDialogCommentFragment.DialogListener() {
            @Override
            public void onDialogDismissed() {
                getUI().hideDialog();
            }

            @Override
            public void onCountChanged(int count) {
                getUI().scrollToPosition(count);
            }
        });

        ft.add(commentInputFragment, "dialog_comment");
        // commitAllowingStateLoss lets the commit run even after the activity saved its state. The
        // cost is that the transaction may be lost if state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 跳转到第一页
     * @param: []
     * @return: void
     */
    public void loadFirstPage(){
        // Restarts the current progress chapter from page 1 and resets its stored location to 1
        // and its dialog id to the first dialog. The fourth argument is 1 here, where other page
        // loads pass 2. Failures are ignored and not reported.
        if (null == chapterReadProgress) {
            return;
        }
        requestPage = 1;
        NovelRequestManager.getInstance().getChapterDetail(chapterReadProgress.getNovelId(),
                chapterReadProgress.getChapterId(),
                requestPage, 1, "Android_ReadNovelActivity",
                new ResponseCallback<ResponseChapterDetail>() {
                    @Override
                    public void completed(ResponseChapterDetail detail) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // Handled like loadChapterDetail, except that nothing is reported through
                        // reportError.
                        if (detail.getBaseHeader().getCode() == 200003) {
                            getUI().updateCounts(0, 0, 0);
                            return;
                        }
                        if (detail.isSuccess() && detail.getData() != null) {
                            chapterDetail = detail.getData();
                            if (null == chapterDetail || null == chapterDetail.getDialogResps() ||
                                    chapterDetail.getDialogResps().size() == 0) {
                                getUI().updateCounts(0, 0, 0);
                                return;
                            }
                            if (requestPage == chapterDetail.getPageTotal()) {
                                allDialogsLoaded = true;
                            } else {
                                allDialogsLoaded = false;
                            }
                            isFirstPage = true;  // 改为是第一页
                            // Location 1 maps back to page 1 through pageOfIndex, which keeps the
                            // stored progress consistent with the page on screen.
                            chapterReadProgress.setLocation(1);
                            chapterReadProgress.setDialogId(chapterDetail.getDialogResps().
                                    get(0).getDialogId());
                            getUI().showReadProgress(chapterReadProgress);

                            // Clearing the remembered urls makes playBackPic and playBackMusic
                            // apply the first page's materials again, even when they match what
                            // played before.
                            backPicUrl = null;
                            backMusicUrl = null;
                            mediaPlayer.getImageHandler().setChapterId(chapterDetail.getChapterId());
                            getUI().showDialogsWithOptions(chapterDetail.getDialogResps(),
                                    chapterDetail.getPrice(), chapterDetail.getIsAutoPay(),
                                    chapterDetail.getIsPaid(), chapterDetail.getDialogCount(), false);
                            // Cleared only after a successful first page, which lets gift
                            // animations run again.
                            needRefresh = false;
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String error) {
                        return code == 200003;
                    }
                });
        loadExtension();
    }

    /**
     * Needs a current chapter, otherwise it shows a failure toast. startTimeMillis is reset so
     * logEvent measures this request together with the download. A valid url goes on to
     * downloadSharePic.
     */
    public void createLongPicShare() {

        if (null == currentChapter) {
            getUI().showToast(R.string.create_long_pic_failed);
            return;
        }

        getUI().showLongPicWaiting();

        startTimeMillis = System.currentTimeMillis();
        NovelRequestManager.getInstance().getLongPicShare(novelId, currentChapter.getChapterId(),
                "Android_ReadNovelActivity",
                new ResponseCallback<ResponseLongPicShare>() {
                    @Override
                    public void completed(ResponseLongPicShare share) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        if (null == share) {
                            return;
                        }
                        DataLongPicShare data = share.getData();
                        // A response without data or with an empty url counts as a failure: the
                        // failure view is shown and a 300-prefixed event is logged.
                        if (null == data || TextUtils.isEmpty(data.getShareLongPicUrl())) {
                            getUI().showLongPicFailed();
                            logEvent("300-long pic share is null or shareLongPicUrl is empty");
                            return;
                        }

                        downloadSharePic(data);

                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().showLongPicFailed();
                        logEvent(throwable != null ? throwable.getMessage() : "300-query server failure");
                    }
                });
    }

    private void downloadSharePic(final DataLongPicShare share) {
        // The cache file name is the last path segment with any query removed. For
        // ".../p/abc.png?x=1", the '?' comes after the last '/', so the name is "abc.png". Without
        // '?', askIndex is -1, which is below the slash index, so everything after the slash is
        // kept.
        final String shareLongPicUrl = share.getShareLongPicUrl();
        int lastUrlIndex = shareLongPicUrl.lastIndexOf("/");
        int askIndex = shareLongPicUrl.lastIndexOf("?");
        String fileName;
        if(askIndex < lastUrlIndex) {
            fileName = shareLongPicUrl.substring(lastUrlIndex + 1);
        } else {
            fileName = shareLongPicUrl.substring(lastUrlIndex + 1, askIndex);
        }
        final String picPath = PathConfig.getPicCacheDir() + File.separator + fileName;
        File file = new File(picPath);
        // A file of the same name already in the picture cache is shown directly without
        // downloading.
        if(file.exists()) {
            if(getUI() == null || getUI().isDestoryed()) {
                return;
            }
            getUI().showLongPicShare(share, picPath);
            logEvent("200-pic exists, just jump");
            return;
        }
        DownloadManager.getInstance().download(shareLongPicUrl, picPath, new DownloadManager.DownloadCallback() {
            @Override
            public void onComplete() {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showLongPicShare(share, picPath);
                logEvent("200-download completed");
            }

            @Override
            public boolean onStart(long contentLength) {
                return true;
            }

            @Override
            public void onProgress(long speed, long progress) {

            }

            @Override
            public void onError(String msg) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // On a download error only the waiting indicator is hidden and the message is
                // logged.
                getUI().hideLongPicWaiting();
                logEvent("300-download pic error, msg:" + msg);
            }
        });
    }

    /**
     * Shared start time for two different timings: the long-picture flow and chapter loading. Each
     * event measures from whichever of them last reset it.
     */
    private long startTimeMillis;
    /**
     * One-shot switch: reportError sends at most one chapter-load event for the life of this
     * presenter.
     */
    private boolean isReportPending = true;

    /**
     * Minimum gap between two gift animations started by showGiftIfNeeded.
     */
    public static final long SECOND_MILLIS = 1000;

    /**
     * Reports a long-picture event covering startTimeMillis to now, tagged with the logged-in
     * user's id. The messages passed in start with 200- on success and 300- on failure.
     */
    private void logEvent(String errorMsg) {
        long endTimeMillis = System.currentTimeMillis();
        String userId = String.valueOf(ServiceHub.getInstance().getAccountService().getUid());

        EventTracker.getInstance().report(ReportEvent.buildLongPicShareEvent(
                startTimeMillis, endTimeMillis, errorMsg, userId
        ));
    }

    public void reportError(String errorMsg) {
        // Only the first call sends anything; later errors return here.
        if (!isReportPending) {
            return;
        }
        isReportPending = false;
        long endTimeMillis = System.currentTimeMillis();
        String userId = String.valueOf(ServiceHub.getInstance().getAccountService().getUid());

        EventTracker.getInstance().report(ReportEvent.buildChapterLoadEvent(
                startTimeMillis, endTimeMillis, errorMsg, userId
        ));
    }

    /**
     * 请求购买信息
     * @param: []
     * @return: void
     */
    public void queryChapterPayInfo(final long chapterId) {
        // The waiting dialog is dismissed on both outcomes if the screen still exists. Pay info is
        // shown only for a successful response with data. The success log line is written even
        // when the view is gone.
        if (isActivityExist()) {
            getUI().showWaitingDialog();
        }
        NovelRequestManager.getInstance().getNovelChapterPay(chapterId,
                "Android_ReadNovelActivity",
                new ResponseCallback<ResponseNovelChapterPay>() {
                    @Override
                    public void completed(ResponseNovelChapterPay pay) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            if(pay != null && pay.isSuccess()) {
                                DataNovelChapterPay dataPay = pay.getData();
                                if(dataPay != null) {
                                    getUI().showChapterPay(dataPay, chapterId);
                                }
                            }
                        }
                        Logger.info(tag, "queryNovelChapterPayInfoSuccess");
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                        Logger.error(tag, "queryNovelChapterPayInfoFailure", throwable);
                    }
                });
    }

    /**
     * Blocks a second order while one is in flight. It is cleared in both callbacks.
     */
    private boolean isOrdering = false;
    /**
     * A successful order with data shows its first-pay text and free-pay flag. A successful order
     * without data shows nothing. A failed response or request reopens the pay view with null data
     * for the same chapter.
     */
    public void createChapterOrder(int chapterCount, int chapterDiscount,
                                   final long currentChapterId, int phoneOnly,
                                   String price) {
        if(isOrdering) {
            return;
        }
        if (isActivityExist()) {
            getUI().showWaitingDialog();
        }
        isOrdering = true;
        NovelRequestManager.getInstance().getOrder(chapterCount, chapterDiscount,
                currentChapterId, phoneOnly, price,
                new ResponseCallback<ResponseOrder>() {
                    @Override
                    public void completed(ResponseOrder order) {
                        isOrdering = false;
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            if(order != null && order.isSuccess()) {
                                DataOrder orderTicket = order.getData();
                                if(orderTicket != null) {
                                    String text = orderTicket.getFirstPayText();
                                    // 返回成功
                                    getUI().updateText(text, orderTicket.isFreePay());
                                }
                            } else {
                                // 返回失败
                                getUI().showChapterPay(null, currentChapterId);
                            }
                        }
                        Logger.info(tag, "createOrderForNovelChapterPaySuccess");
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        isOrdering = false;
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().showChapterPay(null, currentChapterId);
                        }
                        Logger.error(tag, "createOrderForNovelChapterPayFailure", throwable);
                    }
                });
    }

    /**
     * 从第一页重新拉取新的 对话
     * @param:
     * @return:
     */
    public void reRequestCurrentChapter(final int index) {
        // Reloads page 1 of the progress chapter and shows it from the given 1-based dialog
        // position. It then marks that chapter as paid in the chapter list. Page state is reset to
        // page 1 before the request.
        if (null == chapterReadProgress) {
            return;
        }
        requestPage = 1;

        if (isActivityExist()) {
            getUI().showWaitingDialog();
        }

        NovelRequestManager.getInstance().getChapterDetail(chapterReadProgress.getNovelId(),
                chapterReadProgress.getChapterId(),
                requestPage, 2, "Android_ReadNovelActivity",
                new ResponseCallback<ResponseChapterDetail>() {
                    @Override
                    public void completed(ResponseChapterDetail detail) {
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                        if (detail.getBaseHeader().getCode() == 200003) {
                            getUI().updateCounts(0, 0, 0);
                            return;
                        }
                        if (detail.isSuccess() && detail.getData() != null) {
                            chapterDetail = detail.getData();
                            if (null == chapterDetail || null == chapterDetail.getDialogResps() ||
                                    chapterDetail.getDialogResps().size() == 0) {
                                getUI().updateCounts(0, 0, 0);
                                return;
                            }
                            ArrayList<DataChapterDetail.DialogRespsBean> chapterDialogRespList = new ArrayList<>();
                            // index is 1-based: index 5 starts at list element 4, and index 1
                            // keeps every dialog. An index above the page size yields an empty
                            // list.
                            for (int i = index - 1; i < chapterDetail.getDialogResps().size(); i++) {
                                chapterDialogRespList.add(chapterDetail.getDialogResps().get(i));
                            }

                            dialogMaterial = chapterDetail.getDialogMaterialResp();

                            mediaPlayer.getImageHandler().setChapterId(chapterDetail.getChapterId());
                            getUI().showDialogsWithOptions(chapterDialogRespList,
                                    chapterDetail.getPrice(), chapterDetail.getIsAutoPay(),
                                    chapterDetail.getIsPaid(),
                                    chapterDetail.getDialogCount(), true);
                            // 同步更新章节列表中的购买状态
                            for(int i = 0; i < chapterList.getChapters().size(); i++) {
                                // The first chapter whose id matches is marked paid, and the loop
                                // stops there.
                                if(chapterList.getChapters().get(i).getChapterId() ==
                                        chapterReadProgress.getChapterId()) {
                                    chapterList.getChapters().get(i).setIsPaid(1);
                                    break;
                                }
                            }
                        }
                        Logger.info(tag, "reRequestCurrentChapterSuccess");
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                        Logger.error(tag, "reRequestCurrentChapterFailure", throwable);
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String error) {
                        return code == 200003;
                    }
                });
    }

    /**
     * Url of the background picture now applied. A repeat of the same url is skipped. It is
     * cleared by release, loadFirstPage and a clearing resource.
     */
    private String backPicUrl;
    /**
     * Url of the background music now playing, used the same way as backPicUrl for music.
     */
    private String backMusicUrl;
    /**
     * Applies a dialog's background music. A resource with sourceType 1 stops the music. Any other
     * type starts a non-empty url that differs from the current one. For example, the same url on
     * two dialogs plays once, and an empty url changes nothing.
     */
    public void playBackMusic(DataChapterDetail.DialogRespsBean bean) {
        if (bean.getDialogMaterialResp() == null || bean.getDialogMaterialResp().getBackMusicResource() == null) {
            return;
        }

        DataMediaRes backMusicResource = bean.getDialogMaterialResp().getBackMusicResource();

        if (backMusicResource == null) {
            return;
        }

        int sourceType = backMusicResource.getSourceType();

        String url = backMusicResource.getUrl();
        if (sourceType == 1) {
            // 去除背景
            setBackMusic(null);
            backMusicUrl = null;
        } else {
            if (!TextUtils.isEmpty(url) && !TextUtils.equals(backMusicUrl, url)) {
                setBackMusic(url);
                backMusicUrl = url;
            }
        }
    }

    /**
     * Listener from the last background picture that played. It is kept so onViewAvailable can
     * replay that background when the view returns.
     */
    private UxAnimation.onAnimationListener picAnimationListener;
    /**
     * Resource of the last background picture that played, replayed by onViewAvailable.
     */
    private DataMediaRes backPicResource;
    /**
     * Returns true only when a new background picture started. A sourceType 1 resource clears the
     * background and all remembered state and returns false. A dialog without a picture resource,
     * or with an empty or unchanged url, also returns false.
     */
    public boolean playBackPic(
            DataChapterDetail.DialogRespsBean dialogRespsBean,
            UxAnimation.onAnimationListener listener) {

        if (dialogRespsBean.getDialogMaterialResp() == null
                || dialogRespsBean.getDialogMaterialResp().getBackPicResource() == null) {
            return false;
        }

        DataMediaRes backPicResource = dialogRespsBean.getDialogMaterialResp().getBackPicResource();
        int sourceType = backPicResource.getSourceType();

        String url = backPicResource.getUrl();

        if (sourceType == 1) {
            getUI().playMedia(null, null);  // 去除背景
            this.backPicResource = null;
            picAnimationListener = null;
            backPicUrl = null;
        } else {

            if (!TextUtils.isEmpty(url) && !TextUtils.equals(backPicUrl, url)) {
                this.backPicResource = backPicResource;
                picAnimationListener = listener;
                getUI().playMedia(backPicResource, listener);
                backPicUrl = url;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewAvailable() {
        // Replays the remembered background, or clears it when nothing is stored, whenever the
        // effect view becomes available again.
        if (isActivityExist()) {
            getUI().playMedia(backPicResource, picAnimationListener);
        }
        Logger.debug(tag, "onViewAvailable");
    }

    @Override
    public void onViewDestroy() {
        Logger.debug(tag, "ReadNovelActivity onViewDestroy");
    }

    /**
     * 在背景不是当前音效的情况下播放 背景音乐 ， 否则停止播放背景音乐
     * @param musicUrl
     */
    public void setBackMusic(String musicUrl) {
        if(mediaPlayer == null ) {
            return;
        }
        // A non-empty url goes to the media manager's isSameMedia call, and its return value is
        // not used. An empty or null url calls hideStatusesExcept(0).
        if (!TextUtils.isEmpty(musicUrl)) {
            mediaPlayer.isSameMedia(musicUrl);
        } else {
            mediaPlayer.hideStatusesExcept(0);
        }
    }

    /**
     * Default materials of the chapter from the latest loadChapterDetail or
     * reRequestCurrentChapter. loadFirstPage and loadMoreDialogs do not change it.
     */
    private DataChapterDetail.DialogRespsBean.DialogMaterialResp dialogMaterial;
    // 用章节的默认素材补全对话缺少的背景音乐和背景图
    public void mergeDialogMaterial(DataChapterDetail.DialogRespsBean bean) {

        // Without chapter defaults the dialog is left unchanged. Otherwise the dialog gets a
        // material object if it has none. Then a background music or picture that is null or has
        // no url is replaced by the chapter default. Voice resources are not touched.
        if (dialogMaterial == null) {
            return;
        }
        if (bean.getDialogMaterialResp() == null) {
            bean.setDialogMaterialResp(new DataChapterDetail.DialogRespsBean.DialogMaterialResp());
        }

        if (bean.getDialogMaterialResp() == null) {
            bean.setDialogMaterialResp(dialogMaterial);
        } else {
            if (bean.getDialogMaterialResp().getBackMusicResource() == null ||
                    !bean.getDialogMaterialResp().getBackMusicResource().hasUrl()) {
                bean.getDialogMaterialResp().setBackMusicResource(
                        dialogMaterial.getBackMusicResource()
                );
            }

            if (bean.getDialogMaterialResp().getBackPicResource() == null ||
                    !bean.getDialogMaterialResp().getBackPicResource().hasUrl()) {
                bean.getDialogMaterialResp().setBackPicResource(
                        dialogMaterial.getBackPicResource()
                );
            }
        }
    }

    /**
     * 点击分享创作激励相关  用户权限判断
     *
     * @param isShare 是否点击的分享按钮
     * @return 是否需要阻止"分享"、"创作舞台剧"操作
     */
    public boolean shouldShowTip(boolean isShare) {
        boolean requireAuth;
        // The share path uses the plain check. The other path uses the cancelable variant with a
        // null argument.
        if (isShare) {
            requireAuth = LevelPrivilegeUtils.requireAuth(getContext(), "Android_ReadNovelActivity");
        } else {
            requireAuth = LevelPrivilegeUtils.requireAuthCancelable(getContext(), "Android_ReadNovelActivity", null);
        }
        // When authorization is required and the user type is 0, a privilege dialog keyed by the
        // action decides instead: the action is blocked unless that dialog reports authorized. In
        // every other case the auth check's result alone decides.
        if (requireAuth && ServiceHub.getInstance().getAccountService().getUserInfo().getUserType() == 0) {
            boolean isAuthorized = isShare ? LevelPrivilegeUtils.showLevelPrivilegeDialog(
                    getContext(), "operational_share_works", (String) null)
                    : LevelPrivilegeUtils.showLevelPrivilegeDialog(getContext(),
                    "operational_publish_works", (String) null);
            return !isAuthorized;
        }
        return requireAuth;
    }

    /**
     *  设置 音效的 播放状态
     * @param pause
     */
    public void setMusicPlaying(boolean pause) {
        if(mediaPlayer != null) {
            // true calls the media manager's onPause and false calls its onStop.
            if(pause) {
                mediaPlayer.onPause();
            } else {
                mediaPlayer.onStop();
            }
        }
    }


    /**
     * 收藏小说
     * @param needRequest
     */
    public void collectNovel(boolean needRequest, final boolean needToast) {
        // Toggles the collect state of the loaded novel; it does nothing before novel info exists.
        // With needRequest the server receives the flipped status, where currentStatus ^ 1 turns 1
        // into 0 and 0 into 1. The local state changes only after a non-null response. Without
        // needRequest the same toggle is applied locally at once.
        if (null == novelDetail) {
            return;
        }
        final int currentStatus = novelDetail.isCollected() ? 1 : 0;
        int currentCount = novelDetail.getCollectCount();
        // The count is captured before the request, so the response applies its change to that
        // snapshot. For example, a collected novel with count 10 becomes uncollected with count 9,
        // and the cancel toast is shown if requested.
        final int finalCount = currentCount;
        if (needRequest) {
            NetworkManager.getInstance().setNovelCollect(
                    getUI().getPageName(),
                    novelDetail.getNovelId(),
                    novelDetail.getBizType(),
                    currentStatus ^ 1,
                    new ResponseCallback<ResponseNoData>() {
                @Override
                public void completed(ResponseNoData data) {
                    // A null response body leaves the stored and displayed state untouched.
                    if(getUI() == null || getUI().isDestoryed() || data == null) {
                        return;
                    }
                    novelDetail.setCollected(currentStatus == 0);
                    int newCollectCount;
                    if(currentStatus != 0) {
                        newCollectCount = finalCount - 1;
                    } else {
                        newCollectCount = finalCount + 1;
                    }
                    novelDetail.setCollectCount(newCollectCount);

                    getUI().setStatus(currentStatus == 0, novelDetail.getCollectCount());
                    if(needToast) {
                        ToastUtils.show(currentStatus == 0 ?
                                getString(R.string.collection_success) :
                                getString(R.string.cancel_collection_success));
                    }
                }

                @Override
                public void failure(Throwable e) {
                }
            });
        } else {
            if(getUI() == null || getUI().isDestoryed()) {
                return;
            }
            novelDetail.setCollected(currentStatus == 0);
            int newCollectCount = novelDetail.getCollectCount();
            if(currentStatus != 0) {
                newCollectCount = newCollectCount - 1;
            } else {
                newCollectCount = newCollectCount + 1;
            }
            novelDetail.setCollectCount(newCollectCount);
            getUI().setStatus(currentStatus == 0, novelDetail.getCollectCount());
        }
    }

    /**
     * 上报阅读进度
     */
    public void reportDialogStat() {
        // The finished flag is 1 once the dialog's location reaches the chapter's dialog count.
        // For example, location 120 of 120 gives 1 and location 45 gives 0.
        if (currentDialog == null || chapterDetail == null) {
            return;
        }
        NovelEventTracker.trackReadProgress(
                novelId, getCurrentChapterId(),
                currentDialog.getDialogId(),
                chapterDetail.getDialogCount(),
                currentDialog.getLocation() >= chapterDetail.getDialogCount() ? 1: 0,
                currentDialog.getLocation(),
                getUI().getCurrentPageId(),
                getUI().getSourcePageId()
        );
    }

    public void trackEvent(String event_name, String button_id, String pos_id, HashMap
                              current_page_params) {
        // Uses the fixed page name "novel_read" and the source page id from the context, with no
        // source parameters.
        AnalyticsHelper.trackEventWithRelations(
                event_name,
                button_id,
                pos_id,
                current_page_params,
                null,
                "novel_read",
                AnalyticsHelper.getSourcePageId2(getContext()));
    }

    protected void trackEventWithParams(String event_name, String button_id, String pos_id, HashMap current_page_params,
                                        HashMap source_event_params) {

        // Same as trackEvent, but also passes the source event parameters.
        AnalyticsHelper.trackEventWithRelations(
                event_name,
                button_id,
                pos_id,
                current_page_params,
                source_event_params,
                "novel_read",
                AnalyticsHelper.getSourcePageId2(getContext()));
    }

    /**
     * 选择点击的语音，并播放
     * @param: [uri, position]
     * @return: void
     */
    public void playVoice(String uri, int position) {
        if (mediaPlayer == null) {
            return;
        }
        // A non-empty uri and its position go to isSameMediaType. An empty or null uri calls
        // hideStatusesExcept(1).
        if (!TextUtils.isEmpty(uri)) {
            mediaPlayer.isSameMediaType(uri, position);
        } else {
            mediaPlayer.hideStatusesExcept(1);
        }
    }

    public void playPreviousVoice(ArrayList<DataChapterDetail.DialogRespsBean> allDialogList) {
        // Replays the voice of the second-to-last dialog. For example, with 5 dialogs position 3
        // is used. Lists shorter than 2, or entries without material or a voice resource, do
        // nothing.
        if (allDialogList != null && allDialogList.size() >= 2) {
            int position = allDialogList.size() - 2;
            DataChapterDetail.DialogRespsBean dialogRespsBean = allDialogList.get(position);
            if (dialogRespsBean == null) {
                return;
            }
            DataChapterDetail.DialogRespsBean.DialogMaterialResp dialogMaterialResp
                    = dialogRespsBean.getDialogMaterialResp();
            if (dialogMaterialResp == null) {
                return;
            }
            DataMediaRes voiceResource = dialogMaterialResp.getVoiceResource();
            if (voiceResource == null) {
                return;
            }
            playVoice(voiceResource.getUrl(), position);

        }
    }

    public void loadExtension() {
        // Needs a current chapter. The novel id comes from novelDetail, so it is 0 before novel
        // info loads.
        if(null == currentChapter) {
            return;
        }

        boolean audioPlaying = false;
        if(null != mediaPlayer) {
            audioPlaying = mediaPlayer.isPlaying();
        }
        // A final copy is needed because audioPlaying is reassigned above and the anonymous
        // callback can only capture effectively final locals. It records the playing state when
        // the request starts, not when it returns.
        final boolean finalIsPlay = audioPlaying;
        NovelRequestManager.getInstance().getNovelExtension(getUI().getPageName(),
                getNovelId(), currentChapter.getChapterId(), new ResponseCallback<ResponseNovelExtension>() {
                    @Override
                    public void completed(ResponseNovelExtension data) {
                        if (!isActivityExist()) {
                            return;
                        }
                        if (data != null) {
                            // 显示语音播放的 logo
                            DataNovelExtension dataNovel = data.getData();
                            if (dataNovel != null) {
                                // With audio present, the view always gets -2 with the captured
                                // state. Without audio, and also on failure, the mute state is
                                // shown only if nothing was playing, so a playing track is left
                                // alone.
                                if (dataNovel.getAudioCount() > 0) {
                                    getUI().onMediaMuteChanged(-2, finalIsPlay);
                                } else {
                                    if (!finalIsPlay) {
                                        getUI().onMediaMuteChanged(-1, false); // 显示静音
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (!isActivityExist()) {
                            return;
                        }
                        if (!finalIsPlay) {
                            getUI().onMediaMuteChanged(-1, false); // 显示静音
                        }
                    }
                });
    }
    /*
     * ------------------------------------- 音效业务部分 ---------------------------
     */
    private NovelMediaManager mediaPlayer;
    /*
     *-------------------------音效业务写完-----------------------------------------
     */

    public void openNovelDetails() {
        // Reports the stat before leaving. The chapter is currentChapter, or else the last-read
        // id, which needs readedProgress.
        reportDialogStat();
        DataNovelDetailParam dataNovelDetailParam = new DataNovelDetailParam();
        dataNovelDetailParam.setDataChapterList(chapterList);
        dataNovelDetailParam.setNovelId(novelId);
        long chapterId = 0;
        if(null != currentChapter) {
            chapterId = currentChapter.getChapterId();
        } else {
            chapterId = readedProgress.getLastReadChapterId();
        }
        dataNovelDetailParam.setChapterId(chapterId);
        if(currentDialog != null && chapterDetail != null) {
            // The percent is truncated. For example, location 45 of 120 dialogs gives 37.5, which
            // is sent as "37". It is only set when both the dialog and the detail exist.
            dataNovelDetailParam.setCurrentChapterProgress(String.valueOf((int)((float)currentDialog.getLocation() / chapterDetail.getDialogCount() * 100f)));
        }
        NovelDetailsActivity.startWithParam(getContext(), dataNovelDetailParam);
    }

    /**
     * 获取大 V 直播信息
     */
    private void loadLiveList() {
        NovelRequestManager.getInstance().getNovelLiveList(getUI().getPageName(), novelId,
                new ResponseCallback<ResponseNovelLiveList>() {
                    @Override
                    public void completed(ResponseNovelLiveList responseNovelLiveList) {
                        // Only a non-empty live list reaches the view. An empty list, an absent
                        // list or a failure leaves it as it was.
                        if(!isActivityExist() || responseNovelLiveList == null) {
                            return;
                        }
                        DataNovelLiveList data = responseNovelLiveList.getData();
                        if(data != null) {
                            List<DataNovelLiveInfo> liveList = data.getLive();
                            if(liveList != null && liveList.size() > 0) {
                                getUI().showLiveInfo(liveList);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    public void trackLiveRoomClick(long roomId) {

        // Both ids are sent as strings under fixed keys with the click event.
        HashMap<String, String> maps = new HashMap<>();

        maps.put("novelid", String.valueOf(novelId));
        maps.put("liveroomid", String.valueOf(roomId));
        StatisticsUtils.onEvent(getContext(), "novread_livedav_click",
                maps);
    }

    public void openCatalog() {
        // Needs novel info for the author and detail. The chapter list is passed as it stands, and
        // may be null if it has not loaded.
        if(novelDetail != null) {
            NovelCatalogActivity.start(getContext(), userLogin, novelDetail.getDataNovelDetail(), chapterList);
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public DataNovelDetailWithUserInfo getNovelDetail() {
        return novelDetail;
    }

    public boolean isSerialized() {
        // Reads the serialized flag as 1; any other value, or a missing detail, gives false.
        return novelDetail != null && novelDetail.getIsSerialized() == 1;
    }

    public int getCollectCount() {
        if (novelDetail != null) {
            return novelDetail.getCollectCount();
        }
        return 0;
    }

    public boolean isCollected() {
        if (novelDetail != null) {
            return novelDetail.isCollected();
        }
        return false;
    }

    public long getNovelId() {
        if (novelDetail != null) {
            return novelDetail.getNovelId();
        }
        return 0;
    }

    public NovelMediaManager getMediaPlayer() {
        return mediaPlayer;
    }

    // 每页100条对话, 根据对话位置计算所在页码
    private int pageOfIndex(int index) {
        // Locations 0 and 1 both fall on page 1. After the shift to 0-based, each block of 100
        // forms a page: 100 gives 99/100+1 = 1, 101 gives 2, and 250 gives 3.
        if (index == 0) {
            index += 1;
        }
        index -= 1;
        return index / 100 + 1;
    }

    public boolean isAllDialogsLoaded() {
        return allDialogsLoaded;
    }

    public void setCurrentDialog(DataChapterDetail.DialogRespsBean currentDialog) {
        this.currentDialog = currentDialog;
    }

    public boolean hasMoreChapters() {
        // chapterIndex is 1-based, so with a total of 10 the last chapter gives 10 and this
        // returns false.
        return chapterIndex != chapterList.getTotal();
    }

    public String getNovelTitle() {
        if (novelDetail == null) {
            return "";
        }
        return novelDetail.getTitle();
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public long getAuthorUid() {
        if (novelDetail != null) {
            return novelDetail.getUid();
        }
        return 0;
    }

    public ChaptersBean getCurrentChapter() {
        return currentChapter;
    }

    /**
     * 根据对话的礼物列表，播放礼物动画
     */

    public void showGiftIfNeeded(DataChapterDetail.DialogRespsBean dialog,
                                 boolean isClick) {
        if (dialog == null) {
            return;
        }

        List<DataGoods> giftList = dialog.getDialogGiftList();
        long currentTimeMillis = System.currentTimeMillis();
        // Throttled to one gift animation per second, and the time is stored only when a show
        // actually starts. For example, a call 800 ms after the last show is ignored, while one at
        // 1200 ms plays if shouldSkipGift allows it.
        if (giftList != null && giftList.size() > 0
                && currentTimeMillis - lastGiftShowTime > SECOND_MILLIS) {
            if(shouldSkipGift()) {
                return;
            }
            lastGiftShowTime = currentTimeMillis;
            showGiftList(isClick, giftList);
        }
    }

    private void showGiftList(boolean isClick, List<DataGoods> giftList) {
        if (giftList != null && giftList.size() > 0) {
            // The gift view is created lazily, since onUIStop and resetGiftView may have released
            // it.
            initGiftView();
                giftShowView.showGifts(giftList, isClick);
        }
    }

    /**
     * 如果是第一次使用，显示提示
     */
    private boolean hasShownGiftTips;
    private void initGiftView() {
        // Built once per view lifetime. It reads whether the first-use tip was already shown and
        // wires show start and end to pausing and resuming the dialog playback.
        if (giftShowView == null) {
            hasShownGiftTips = (boolean) SpUtils.get(getContext(),
                    "novel_has_showed_tips", false);

            giftShowView = new GiftShowView(getUI().getDialogFragmentManager(),
                    R.id.fl_gift_content);
            giftShowView.setBottomLayout(getUI().getBottomLayout());
            giftShowView.setRootLayout(getUI().getRootLayout());
            giftShowView.setListener(new GiftShowView.Listener() {
                @Override
                public void onGiftShowEnd() {
                    if(!isActivityExist()) {
                        return;
                    }
                    // The first gift ever finished in this app restarts playback and persists the
                    // flag, so this branch runs at most once per stored preference.
                    if (!hasShownGiftTips) {
                        hasShownGiftTips = true;
                        getUI().startPlay();
                        SpUtils.put(getContext(), "novel_has_showed_tips", true);
                    }
                    // 如果对话框期间出现礼物框，礼物展示完，
                    // 需要继续展示对话框，直接等礼物框消失后展示
                    if(isGiftPendingShow) {
                        isGiftPendingShow = false;
                        getUI().nextDialog();
                    }
                }

                @Override
                public void onGiftShowStart() {
                    if(!isActivityExist()) {
                        return;
                    }
                    // Playback pauses only while the screen is visible. The pending flag then
                    // makes the end callback advance to the next dialog.
                    if(getUI().isVisibleToUser()) {
                        isGiftPendingShow = true;
                        getUI().stopPlay();
                    }
                }
            });
        }
    }

    /**
     * 礼物展示期间暂停的对话，礼物展示结束后需要继续展示
     */
    private boolean isGiftPendingShow;
    /**
     * 用户赠送礼物
     *
     */
    private GiftShowView giftShowView;

    /**
     * A null gift is only logged. Otherwise the gift view is created if needed and the gift is
     * shown without the one-second throttle.
     */
    public void showSendGift(final DataGoods dataGoods) {
        if(dataGoods == null) {
            Logger.debug(tag, "showUserSendGift dataGoods is null");
            return;
        }
        initGiftView();
        giftShowView.showGoods(dataGoods);
    }

    public boolean isGiftShowing() {
        if (giftShowView != null) {
            return giftShowView.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Time in milliseconds of the last throttled gift show. 0 means none has happened since the
     * last reset.
     */
    private long lastGiftShowTime;
    /**
     * Chapter gift list from loadChapterGifts, shown later by showPendingGifts. It stays null
     * until a successful load.
     */
    private ArrayList<DataGoods> chapterGifts;
    /**
     * Stops loadChapterGifts from fetching again until resetGiftView clears it.
     */
    private boolean isGiftListLoaded;

    /**
     * 当前不适合展示礼物动画时返回 true
     */
    public boolean shouldSkipGift() {
        // Any one condition blocks a gift: a refresh pending, the view playing, the gift-animation
        // preference turned off (it defaults to on), or the view paused.
        return isNeedRefresh() ||
                getUI().isPlaying() ||
                !(boolean) SpUtils.get(getContext(),
                        AppConstants.novelShowGiftAnimationKey, true) ||
                getUI().isPaused();
    }

    public void loadChapterGifts(long chapterId) {
        // The flag is set only on a successful response with data, so a failed request is retried
        // on the next call.
        if(isGiftListLoaded) {
            return;
        }
        NovelRequestManager.getInstance().getNovelGifts(getUI().getPageName(), chapterId,
                new ResponseCallback<ResponseNovelGiftList>() {
                    @Override
                    public void completed(ResponseNovelGiftList response) {
                        if (!isActivityExist() || response == null ||
                                !response.isSuccess()) {
                            return;
                        }
                        DataNovelGiftList data = response.getData();
                        if (data != null) {
                            isGiftListLoaded = true;
                            chapterGifts = data.getChapterGiftList();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    /**
     * 重置礼物展示状态
     */
    public void resetGiftView() {
        // Allows gifts to be fetched again, removes the throttle, and releases the gift view so it
        // is rebuilt on next use.
        isGiftListLoaded = false;
        lastGiftShowTime = 0;
        if(giftShowView != null) {
            giftShowView.release();
            giftShowView = null;
        }
    }

    public void showPendingGifts() {
        if(shouldSkipGift()) {
            return;
        }
        // Shows the stored chapter gifts without the one-second throttle. A null or empty list is
        // ignored by showGiftList.
        showGiftList(false, chapterGifts);
    }

    public void loadThankUsers(long novelId) {
        // The list is shown only on a successful response with data. Failures are ignored.
        NovelRequestManager.getInstance().getThanksUsers(getUI().getPageName(), novelId,
                new ResponseCallback<ResponseNoticeThanksUsers>() {
                    @Override
                    public void completed(ResponseNoticeThanksUsers response) {
                        if(!isActivityExist() || response == null || !response.isSuccess()) {
                            return;
                        }
                        DataNoticeThankUserList data = response.getData();
                        if(data != null) {
                            getUI().showThanksUsers(data.getUsers());
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    @Override
    public void onUIStop() {
        super.onUIStop();
        // The gift view is released whenever the screen stops. It is recreated on the next gift,
        // and it reads the tip preference again then.
        if (giftShowView != null) {
            giftShowView.release();
            giftShowView = null;
        }
    }

    /**
     * 构建埋点通用参数
     * @return: java.util.HashMap
     */
    public HashMap buildAnalyticsMap() {
        // Values are stored as longs. The author key is added only when the author uid is
        // non-zero, while chapter and novel are always present, possibly as 0.
        HashMap maps = new HashMap();
        maps.put("chapter", getCurrentChapterId());
        if(0 != getAuthorUid()) {
            maps.put("user", getAuthorUid());
        }
        maps.put("novel", getNovelId());
        return maps;
    }

    /**
     * 发送直播展示埋点信息
     * @param liveList
     */
    public void  reportLiveRoomsShown(List<DataNovelLiveInfo> liveList) {
        if(null == liveList || liveList.size() == 0) {
            return;
        }
        long chapterId = getCurrentChapterId();
        // Sends nothing until both the chapter detail and the novel info have loaded, since both
        // ids must be positive.
        if(chapterId <= 0 || getNovelId() <= 0) {
            return;
        }
        HashMap currentMaps = buildAnalyticsMap();
        HashMap  sourceMaps = new HashMap();
        StringBuilder roomIdStr = new StringBuilder();
        // Room ids are joined with commas, and an entry without room data leaves an empty slot.
        // For example, [A, null, C] yields "A,,C".
        for(int i = 0; i < liveList.size(); i++) {
            DataNovelLiveInfo info = liveList.get(i);
            if(info != null && info.getRoomResp() != null) {
                roomIdStr.append(info.getRoomResp().getId());
            }
            if (i != liveList.size() - 1) {
                roomIdStr.append(",");
            }
        }
        sourceMaps.put("rooms", roomIdStr.toString());

        trackEventWithParams("default",
                "novel_read_live_room_ad_show",
                "7",
                currentMaps,
                sourceMaps);

    }

    /**
     * Seven days in milliseconds. The long literal keeps the product from overflowing int
     * arithmetic.
     */
    private static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Most times the back dialog may be shown to a new user, counted in preferences across
     * sessions.
     */
    private static final int MAX_FIRST_CHAPTER_BACK_COUNT = 6;

    public boolean shouldShowBackDialog(int sourceType) {
        // Only sourceType 1 qualifies. It also needs a logged-in user registered less than a week
        // ago whose stored counter is below the cap. Each true result increments the counter, so a
        // counter of 5 returns true and stores 6, and the next call returns false.
        if(sourceType != 1) {
            return false;
        }
        DataLogin userLogin = ServiceHub.getInstance().getAccountService().getUserInfo();
        if(userLogin == null) {
            return false;
        }
        long registerTimeMillis = userLogin.getCreateTime();
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - registerTimeMillis < ONE_WEEK_MILLIS) {
            int backCount = (int) SpUtils.get(getContext(),
                    "first_chapter_back", 0);
            if(backCount < MAX_FIRST_CHAPTER_BACK_COUNT) {
                SpUtils.put(getContext(),
                        "first_chapter_back", backCount + 1);
                return true;
            }
        }
        return false;
    }

    public void loadRecommendNovels(long novelId, long chapterId, int sourceType) {
        // Scene 3 is requested as scene 1. The view still receives the sourceType passed in.
        int requestScene = sourceType == 3 ? 1 : sourceType;
        NovelRequestManager.getInstance().getRecommendNovelList(getUI().getPageName(),
                novelId, chapterId, requestScene,
                new ResponseCallback<ResponseRecommendNovelList>() {
                    @Override
                    public void completed(ResponseRecommendNovelList response) {
                        if(!isActivityExist() || response == null || !response.isSuccess()) {
                            return;
                        }
                        DataRecommendNovelList data = response.getData();
                        if(data != null) {
                            getUI().showRecommendList(sourceType, data.getNovelResps());
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        // On failure, sourceType 3 leaves the view untouched. Other types get a
                        // null list so the view can handle the empty case.
                        if(sourceType == 3) {
                            return;
                        }
                        if(!isActivityExist()) {
                            return;
                        }
                        getUI().showRecommendList(sourceType, (List<DataNovelInfo>) null);
                    }
                });
    }

    public void batchCollect(List<DataNovelInfo> recommendNovelResps) {
        if(recommendNovelResps == null || recommendNovelResps.size() == 0) {
            return;
        }
        // Every recommended novel id is sent in one batch request.
        List<Long> novelIds = new ArrayList<>();
        for(DataNovelInfo info : recommendNovelResps) {
            novelIds.add(info.getNovelId());
        }
        DataNovelBatchCollect requestBody = new DataNovelBatchCollect();
        requestBody.setNovelIds(novelIds);
        NovelRequestManager.getInstance().submitBatchCollect(getUI().getPageName(), requestBody,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if(getUI() != null) {
                            getUI().showToast(R.string.batch_collect_success);
                            // After success, a BatchCollectEvent is posted on the default EventBus
                            // so any subscriber can react.
                            EventBus.getDefault().post(new BatchCollectEvent());
                        }
                    }
                    @Override
                    public void failure(Throwable throwable) {
                        if(getUI() != null) {
                            getUI().showToast(R.string.batch_collect_fail);
                        }
                    }
                });
    }
}
