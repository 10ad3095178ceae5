/*
 * Presenter for a story's chapter screen that sends each request through the NovelRequestManager
 * singleton and hands results to StoryChapterUI, after first checking that the screen still
 * exists. The cached novelDetail is filled by loadNovelDetail, loadNovelDetailByStatus or
 * setNovelDetail, and it is required by showShareDialog and isAvgNovel. A successful
 * loadNovelDetail chains loadRemind, which can open a share dialog on its own through
 * loadShareContent or loadShareContentWithRank. Those paths end in showShareDialog, which stores
 * shareContent for later reads by createShareInfo. The long-picture share path fetches an image
 * URL, reuses a cached file or downloads it, and logs each outcome against startTime.
 */
package com.solrino.novel.write.story.chapter;

import android.text.TextUtils;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataLongPicShare;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.data.DataStoryRoleListBean;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.response.ResponseLongPicShare;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.share.ShareContent;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataCheckPublishChapterResult;
import com.solrino.novel.network.data.DataNovelChapterRemind;
import com.solrino.novel.network.data.DataNovelRemind;
import com.solrino.novel.network.data.DataStoryChapterListBean;
import com.solrino.novel.network.data.DataVariableList;
import com.solrino.novel.network.response.ResponseCheckPublishChapterResult;
import com.solrino.novel.network.response.ResponseNovelChapterRemind;
import com.solrino.novel.network.response.ResponseNovelInfo;
import com.solrino.novel.network.response.ResponseStoryChapterList;
import com.solrino.base.bean.response.ResponseStoryRoleList;
import com.solrino.base.bean.response.ResponseVariableListData;
import com.solrino.novel.write.util.ShareContentHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class StoryChapterPresenter extends BasePresenter<StoryChapterUI> {

    /**
     * Cached novel detail. While it is null, showShareDialog returns without showing anything and
     * isAvgNovel reports false.
     */
    private DataNovelDetailWithUserInfo novelDetail;
    /**
     * Lets only one role-list request run at a time. It is set before the request and cleared in
     * both callbacks, so a callback that never fires would block every later loadRoles call.
     */
    private boolean requesting = false;
    /**
     * Last share content picked by showShareDialog, either from the server or built locally.
     * createShareInfo reads it, so it must be filled before sharing works.
     */
    private DataPersonShareContent shareContent;
    /**
     * Reminder stored by loadRemind and passed to showChapterReviewPassedDialog on the automatic
     * path. It stays null until a reminder with a payload arrives.
     */
    private DataNovelChapterRemind remindInfo;
    //分享日志的起始时间
    private long startTime;

    /**
     * Fixed type value sent with the role-list request in loadRoles.
     */
    private final int chapterType = 2;

    /**
     * Delegates straight to loadChapterList, with no extra state.
     */
    public void loadChapters(long novelId) {
        loadChapterList(novelId);
    }

    /**
     * An unsuccessful but non-null response calls nothing on the UI, not even onLoadFinished. A
     * network failure shows the empty view. A null data object, a null chapter list or a list of
     * size 0 all show the empty view.
     */
    public void loadChapterList(final long novelId) {
        NovelRequestManager.getInstance().getStoryChapterList(novelId,
                "Android_StoryChapterActivity", new ResponseCallback<ResponseStoryChapterList>() {
                    @Override
                    public void completed(ResponseStoryChapterList response) {
                        // Each callback in this class checks that the screen still exists before
                        // touching the UI, because the response can arrive after the screen is
                        // gone.
                        if (isActivityExist()) {
                            if (response != null
                                    && response.isSuccess()) {
                                getUI().onLoadFinished();
                                DataStoryChapterListBean data = response.getData();
                                if (data != null) {
                                    List<ChaptersBean> chapterList = data.getChapters();
                                    if (chapterList != null) {
                                        if (chapterList.size() == 0) {
                                            getUI().showEmptyView(true);
                                        } else {
                                            getUI().showEmptyView(false);
                                        }
                                    } else {
                                        getUI().showEmptyView(true);
                                    }
                                    // Runs even when the chapter list is null or empty, so
                                    // onChaptersLoaded must cope with an empty list.
                                    getUI().onChaptersLoaded(data);
                                } else {
                                    getUI().showEmptyView(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().showEmptyView(true);
                        }
                    }
                });
    }

    /**
     * On success the detail is cached before loadRemind is chained. Any automatic share dialog
     * therefore finds novelDetail set, which showShareDialog requires. On failure the UI gets null
     * and the cached detail keeps its previous value.
     */
    public void loadNovelDetail(final long novelId) {
        NovelRequestManager.getInstance().getNovelInfo(novelId,
                "Android_StoryChapterActivity",
                new ResponseCallback<ResponseNovelInfo>() {
                    @Override
                    public void completed(ResponseNovelInfo response) {
                        if (isActivityExist()) {
                            if (response != null && response.isSuccess()) {
                                novelDetail = response.getData();
                                getUI().updateNovelDetail(response.getData());
                                //获取章节提醒，如有则提示一次
                                loadRemind(novelId);
                            } else {
                                getUI().updateNovelDetail(null);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().updateNovelDetail(null);
                        }
                    }
                });
    }

    /**
     * Fetches server share content by chapter id and shows it without a rank. A non-null but
     * unsuccessful response, or one with null data, shows nothing. A network failure passes null,
     * so showShareDialog builds the templates locally.
     */
    public void loadShareContent(final long chapterId, final boolean fromAutoSend) {
        NovelRequestManager.getInstance().getPersonShareContent("Android_StoryChapterActivity",
                chapterId, new ResponseCallback<ResponsePersonShareContent>() {
                    @Override
                    public void completed(ResponsePersonShareContent response) {
                        if (isActivityExist()) {
                            if (response != null && response.isSuccess()
                                    && response.getData() != null) {
                                DataPersonShareContent shareContent = response.getData();
                                showShareDialog(shareContent, chapterId, false, -1, fromAutoSend);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // This path has no existence check of its own, because showShareDialog
                        // checks isActivityExist first.
                        showShareDialog(null, chapterId, false, -1, fromAutoSend);
                    }
                });
    }


    /**
     * Same flow as loadShareContent, but the content is looked up by both novel and chapter id.
     * hasRank is true and the given rank is passed on to the dialog and to the local fallback
     * templates.
     */
    public void loadShareContentWithRank(final long novelId, final long chapterId, final int rank,
                                         final boolean fromAutoSend) {
        NovelRequestManager.getInstance().getPersonShareContentByIds("Android_StoryChapterActivity",
                       novelId, chapterId, new ResponseCallback<ResponsePersonShareContent>() {
                    @Override
                    public void completed(ResponsePersonShareContent response) {
                        if (isActivityExist()) {
                            if (response != null && response.isSuccess()
                                    && response.getData() != null) {
                                DataPersonShareContent shareContent = response.getData();
                                showShareDialog(shareContent, chapterId, true, rank, fromAutoSend);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        showShareDialog(null, chapterId, true, rank, fromAutoSend);
                    }
                });
    }


    /**
     * Sends sendChapterRequest and reports through onDeleteChapterResult. The result is true only
     * for a non-null response whose isSuccess is true. A null response, an unsuccessful one or a
     * network failure all report false.
     */
    public void setChapterVisible(final long novelId, final long chapterId) {
        NovelRequestManager.getInstance().sendChapterRequest(novelId, chapterId,
                "Android_StoryChapterActivity",
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (isActivityExist()) {
                            if (response == null) {
                                getUI().onDeleteChapterResult(false);
                            } else {
                                if (response.isSuccess()) {
                                    getUI().onDeleteChapterResult(true);
                                } else {
                                    getUI().onDeleteChapterResult(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().onDeleteChapterResult(false);
                        }
                    }
                });
    }

    /**
     * Sends deleteNovel and maps the outcome to onDeleteNovelResult the same way: true only for a
     * non-null successful response.
     */
    public void unpublishNovel(long novelId) {
        NovelRequestManager.getInstance().deleteNovel(novelId,
                "Android_StoryChapterActivity",
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (isActivityExist()) {
                            if (response == null) {
                                getUI().onDeleteNovelResult(false);
                            } else {
                                if (response.isSuccess()) {
                                    getUI().onDeleteNovelResult(true);
                                } else {
                                    getUI().onDeleteNovelResult(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().onDeleteNovelResult(false);
                        }
                    }
                });
    }

    /**
     * The analytics event is sent before the request, so it counts every attempt, including ones
     * that later fail. Only a successful publish also logs click_publish_success through
     * StatisticsUtils.
     */
    public void publishChapter(long novelId, long chapterId, String content) {

        reportPublishEvent("click_publish_novel_chapter");

        NovelRequestManager.getInstance().sendNovelChapterText(novelId, chapterId,
                content,
                "Android_StoryChapterActivity",
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (isActivityExist()) {
                            if (response != null && response.isSuccess()) {
                                getUI().onPublishChapterResult(true);
                                StatisticsUtils.onEvent(getContext(), "click_publish_success");
                            } else {
                                getUI().onPublishChapterResult(false);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().onPublishChapterResult(false);
                        }
                    }
                });
    }

    /**
     * A call made while an earlier request is pending is dropped without any UI callback. On
     * success the caller's roleId is passed back with the roles. On an unsuccessful response or a
     * failure the roles are null and the role id is -1L, while chapterId is always passed back.
     */
    public void loadRoles(long novelId, final long chapterId, final long roleId) {
        if (requesting) {
            return;
        }
        requesting = true;
        NovelRequestManager.getInstance().getStoryRoleList(novelId, chapterType,
                "Android_StoryChapterActivity", new ResponseCallback<ResponseStoryRoleList>() {
                    @Override
                    public void completed(ResponseStoryRoleList response) {
                        // Cleared before the existence check, so a closed screen does not leave
                        // the flag stuck.
                        requesting = false;
                        if (isActivityExist()) {
                            if (response != null && response.isSuccess()) {
                                DataStoryRoleListBean data = response.getData();

                                getUI().onRolesLoaded(data.getRoles(), chapterId, roleId);

                            } else {
                                getUI().onRolesLoaded(null, chapterId, -1L);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        requesting = false;
                        if (isActivityExist()) {
                            getUI().onRolesLoaded(null, chapterId, -1L);
                        }
                    }
                });
    }

    /**
     * Same handling as loadNovelDetail, but the lookup is by status index and loadRemind is not
     * chained, so no automatic share dialog follows.
     */
    public void loadNovelDetailByStatus(long novelId, int status) {
        NovelRequestManager.getInstance().getNovelInfoByIndex(novelId,
                status,
                "Android_StoryChapterActivity",
                new ResponseCallback<ResponseNovelInfo>() {
                    @Override
                    public void completed(ResponseNovelInfo response) {
                        if (isActivityExist()) {
                            if (response != null && response.isSuccess()) {
                                novelDetail = response.getData();
                                getUI().updateNovelDetail(response.getData());
                            } else {
                                getUI().updateNovelDetail(null);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().updateNovelDetail(null);
                        }
                    }
                });
    }

    /**
     * A chapter id of zero or less only shows a toast and sends no request. startTime is set just
     * before the request, so each later reportShareLog measures from this point.
     */
    public void createLongPicShare(long novelId, long chapterId) {
        if (chapterId <= 0) {
            getUI().showToast(R.string.create_long_pic_failed);
            return;
        }
        getUI().showWaitingDialog();
        startTime = System.currentTimeMillis();
        NovelRequestManager.getInstance().getLongPicShare(novelId, chapterId,
                "Android_StoryChapterActivity",
                new ResponseCallback<ResponseLongPicShare>() {
                    @Override
                    public void completed(ResponseLongPicShare response) {
                        // On success the presenter does not dismiss the waiting dialog here or in
                        // downloadAndShowLongPic. Only the empty-URL branch and the failure
                        // callback dismiss it.
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        if (response != null) {
                            final DataLongPicShare longPicShare = response.getData();
                            // Missing data or an empty URL ends the flow with a 300-prefixed log
                            // entry. A response that is itself null skips this block entirely.
                            if (longPicShare == null || TextUtils.isEmpty(longPicShare.getShareLongPicUrl())) {
                                getUI().dismissWaitingDialogIfShowing();
                                reportShareLog("300-long pic share is null or shareLongPicUrl is empty");
                                return;
                            }

                            downloadAndShowLongPic(longPicShare);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                        reportShareLog(throwable != null ? throwable.getMessage() : "300-query server failure");
                    }
                });


    }

    /**
     * The local file name is the text after the last "/" and before the last "?". For example,
     * ".../img/p1.png?w=2" gives "p1.png". Without a "?", lastIndexOf returns -1, which is below
     * the slash index, so the rest of the string is used and ".../img/p1.png" also gives "p1.png".
     * A "?" that comes before the last "/" is handled the same way.
     */
    private void downloadAndShowLongPic(DataLongPicShare longPicShare) {
        String shareLongPicUrl = longPicShare.getShareLongPicUrl();
        int indexOfStart = shareLongPicUrl.lastIndexOf("/");
        int indexOfEnd = shareLongPicUrl.lastIndexOf("?");
        String picName;
        if (indexOfEnd < indexOfStart) {
            picName = shareLongPicUrl.substring(indexOfStart + 1);
        } else {
            picName = shareLongPicUrl.substring(indexOfStart + 1, indexOfEnd);
        }
        // The path depends only on the file name in the URL, so a later share of the same image
        // maps to the same file under PathConfig.getPicPath().
        final String picPath = PathConfig.getPicPath()
                + File.separator + picName;
        final File file = new File(picPath);
        // Only the file's existence is checked before it is reused. The result is logged as a 200
        // outcome without any download.
        if (file.exists()) { //长图已经缓存到本地,直接分享
            if (getUI() != null && !getUI().isDestoryed()) {
                getUI().onLongPicCreated(longPicShare, picPath);
                reportShareLog("200-pic exists, just jump");
            }
            return;
        }
        DownloadManager.getInstance().download(shareLongPicUrl,
                picPath, new DownloadManager.DownloadListener() {

                    // Progress updates are ignored.
                    @Override
                    public void onProgress(long finished, long total) {

                    }

                    @Override
                    public void onComplete() {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().onLongPicCreated(longPicShare, picPath);
                        reportShareLog("200-download completed");
                    }

                    @Override
                    public void onError(String s) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().onLongPicFailed();
                        reportShareLog("300-download pic error, msg:" + s);

                    }

                    // Accepts a file of any size.
                    @Override
                    public boolean shouldDownload(long totalFileSize) {
                        return true;
                    }
                });

    }

    /**
     * Builds one log event that spans startTime to now, with the message and the current account's
     * uid, and reports it through EventTracker. Messages in this class start with 200 for success
     * and 300 for failure.
     */
    private void reportShareLog(String msg) {
        long endTime = System.currentTimeMillis();
        com.solrino.base.bean.data.DataLogcenterM event = ReportEvent.create(startTime, endTime, msg,
                String.valueOf(ServiceHub.getInstance().getAccountService().getUid()));
        EventTracker.getInstance().report(event);
    }

    /**
     * The analytics event goes out first. A non-null header with code 200 or 200101 reports a
     * result to the UI, and 200101 carries the server message. Every other code, a null response
     * or a network failure only dismisses the waiting dialog.
     */
    public void publishAvgChapters(long novelId, String title, String storyContent) {

        reportPublishEvent("click_publish_avg_novel_chapters");

        NovelRequestManager.getInstance().sendStoryText(getUI().getPageName(),
                novelId, title, storyContent, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (response != null) {
                        BaseHeader baseHeader = response.getBaseHeader();
                        if (baseHeader != null) {
                            switch (baseHeader.getCode()) {
                                case 200:
                                    getUI().onPublishAvgChaptersResult(true, "");
                                    StatisticsUtils.onEvent(getContext(), "click_publish_success");
                                    break;
                                case 200101:
                                    getUI().onPublishAvgChaptersResult(false, baseHeader.getMsg());
                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }


            @Override
            public boolean isDealErrorCode(int code, String message) {
                // Returns true for 200101, the same code the switch in completed treats as a
                // failure with a message. All other codes are left to the base ResponseCallback.
                if (code == 200101) {
                    return true;
                }
                return super.isDealErrorCode(code, message);
            }
        });
    }

    /**
     * The chapter id is sent as a String here. Only a successful response with non-null data
     * reaches onCheckPublishResult, which receives novelId and the unshelved-goods flag. All other
     * outcomes only dismiss the waiting dialog.
     */
    public void checkPublishChapter(long novelId, String chapterId) {
        NovelRequestManager.getInstance().getPublishChapterCheck(novelId,
                chapterId,
                new ResponseCallback<ResponseCheckPublishChapterResult>() {
                    @Override
                    public void completed(ResponseCheckPublishChapterResult response) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            if (response != null && response.isSuccess()) {
                                DataCheckPublishChapterResult result = response.getData();
                                if (result != null) {
                                    getUI().onCheckPublishResult(novelId, result.haveUnshelfGoods());
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }
                });
    }

    /**
     * Requests a single page, page 1 with at most 200 entries, so variables past the 200th are not
     * fetched by this call. The list passed to showVariableDialog can itself be null.
     */
    public void loadVariables(long novelId, String sourcePage, long chapterId) {
        int curPage = 1;
        int pageSize = 200;
        NovelRequestManager.getInstance().getVariableListByRange(sourcePage, novelId, curPage, pageSize,
                2,chapterId, new ResponseCallback<ResponseVariableListData>() {
                    @Override
                    public void completed(ResponseVariableListData response) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            if (response != null && response.isSuccess()) {
                                DataVariableList variableList = response.getData();
                                if (variableList != null) {
                                    List<DataNovelVariable> list = variableList.getVariableList();
                                    getUI().showVariableDialog(list);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }
                });
    }

    /**
     * Sends chapterId together with lastChapterId. A successful response dismisses both the
     * waiting dialog and the variable dialog. The failure callback is empty.
     */
    public void removeChapter(String pageName, long novelId, long chapterId, long lastChapterId) {
        NovelRequestManager.getInstance().updateNovelTriple(pageName, novelId,
                chapterId, lastChapterId, new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            if (response != null && response.isSuccess()) {
                                getUI().dismissVariableDialog();
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /**
     * Does nothing once the screen is gone, because the page id comes from the UI. A relation map
     * is attached only when a group id or activity id is positive. For example, group 5 with
     * activity 0 gives {"group":"5"}, and both zero sends no map.
     */
    public void reportPublishEvent(String eventId) {
        if (!isActivityExist()) {
            return;
        }
        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance()
                .builder("produce", eventId)
                .setNowPageName(getUI().getCurrentPageId())
                .setEventLabel("1");

        // Read once into a local variable, while getGroupId queries the group tag again on each of
        // its calls.
        final long activityId = ServiceHub.getInstance().getCommonService().getGroupActivityId();

        if (getGroupId() > 0 || activityId > 0) {
            HashMap<String, String> map = new HashMap<>();
            if (getGroupId() > 0) {
                map.put("group", String.valueOf(getGroupId()));
            }
            if (activityId > 0) {
                map.put("group_activity_id", String.valueOf(activityId));
            }
            builder.setRelationMap(map);
        }
        builder.send();
    }

    /**
     * Returns 0 when no group tag is set, which the "> 0" checks in reportPublishEvent treat as no
     * group.
     */
    public int getGroupId() {
        DataTag tag = ServiceHub.getInstance().getCommonService().getGroupTag();
        if (tag == null) {
            return 0;
        }

        return tag.getId();
    }

    public DataNovelDetailWithUserInfo getNovelDetail() {
        return novelDetail;
    }

    /**
     * Returns false until a novel detail has been loaded or set.
     */
    public boolean isAvgNovel() {
        return novelDetail != null && novelDetail.isAvgType();
    }

    /**
     * Needs a live screen, a loaded novelDetail and a positive chapter id, or it silently returns.
     * Server content is used when present. Otherwise templates are built locally: the avg builders
     * when isAvgNovel is true, and the chapter and novel builders otherwise, which are the only
     * ones given hasRank and rank.
     */
    private void showShareDialog(DataPersonShareContent loadedShareContent, final long chapterId,
                                 boolean hasRank, int rank, boolean fromAutoSend) {
        if (!isActivityExist() || novelDetail == null || chapterId <= 0) {
            return;
        }
        if (loadedShareContent != null) {
            this.shareContent = loadedShareContent;
        } else {
            DataShareContent coreTemplate;
            DataShareContent sharedTemplate;
            if (isAvgNovel()) {
                coreTemplate = ShareContentHelper.buildAvgWeiboShareContent(getContext(), chapterId,
                        novelDetail);
                sharedTemplate = ShareContentHelper.buildAvgNovelShareContent(getContext(),
                        chapterId, novelDetail);
            } else {
                coreTemplate = ShareContentHelper.buildChapterShareContent(getContext(), chapterId,
                        novelDetail, hasRank, rank);
                sharedTemplate = ShareContentHelper.buildNovelShareContent(getContext(), chapterId,
                        novelDetail, hasRank);
            }

            // A new object replaces any earlier shareContent, so the last dialog shown decides
            // what createShareInfo uses.
            this.shareContent = new DataPersonShareContent();
            this.shareContent.setWeiboTemplate(coreTemplate);
            this.shareContent.setOtherTemplate(sharedTemplate);
        }
        // The manual path sends the share content and rank to the UI. The automatic path sends the
        // stored reminder and no rank.
        if (!fromAutoSend) {
            getUI().onShareContentLoaded(getShareContent(), chapterId, hasRank, rank);
        } else {
            getUI().showChapterReviewPassedDialog(remindInfo, chapterId, hasRank);
        }
    }

    public DataPersonShareContent getShareContent() {
        return shareContent;
    }

    /**
     * The "other" template supplies the title, copywriter, thumbnail and url, and the weibo
     * template supplies the weibo variants. Returns null when no share content is stored yet or
     * when either template is missing.
     */
    public ShareContent createShareInfo(int shareType, long chapterId, boolean hasExtra) {
        DataPersonShareContent currentShareContent = this.shareContent;
        if (currentShareContent != null) {
            DataShareContent coreTemplate = currentShareContent.getOtherTemplate();
            DataShareContent shareTemplate = currentShareContent.getWeiboTemplate();
            if (coreTemplate != null && shareTemplate != null) {
                // 附加文案均为空
                String extInfo = hasExtra ? "" : "";
                return ShareContent.ShareContentBuilder.create(shareType, extInfo,
                        getUI().getPageName(), chapterId)
                        .setTitle(coreTemplate.getTitle())
                        .setCopywriter(coreTemplate.getCopywriter())
                        .setWeiboCopywriter(shareTemplate.getCopywriter())
                        .setThumbImage(coreTemplate.getThumbImgPicUrl())
                        .setWeiboThumbImage(shareTemplate.getThumbImgPicUrl())
                        .setUrl(coreTemplate.getUrl())
                        .setWeiboUrl(shareTemplate.getUrl())
                        .build();
            }
        }
        return null;
    }


    /**
     * Chained after a successful loadNovelDetail. A missing payload or a count of zero or less
     * does nothing. With a count of 3, or any count on an avg novel, loadShareContent runs. With a
     * count of 1 on a normal novel, the reminder's chapter id and rank are used. Both paths pass
     * fromAutoSend as true, which opens the review-passed dialog.
     */
    public void loadRemind(final long novelId) {
        NovelRequestManager.getInstance().getChapterRemind(getUI().getPageName(), novelId,
                new ResponseCallback<ResponseNovelChapterRemind>() {
                    @Override
                    public void completed(ResponseNovelChapterRemind response) {
                        if (isActivityExist() && response != null && response.getData() != null) {
                            DataNovelRemind data = response.getData();
                            if (data.getRemindResp() == null) {
                                return;
                            }
                            //有提醒信息，需要提示
                            remindInfo = data.getRemindResp();
                            int number = remindInfo.getNumber();
                            if (number <= 0) {
                                return;
                            }

                            if (number > 1 || isAvgNovel()) {
                                loadShareContent(novelId, true);
                            } else {
                                long chapterId = remindInfo.getChapterId();
                                long rank = remindInfo.getChapterRank();
                                // The rank is narrowed from long to int to fit
                                // loadShareContentWithRank.
                                loadShareContentWithRank(novelId, chapterId, (int) rank, true);
                            }
                        }
                    }

                    // A failure is ignored, so no reminder and no automatic dialog appear.
                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }


    /**
     * Lets a caller supply the detail without a request. This enables showShareDialog and
     * isAvgNovel, and loadRemind is not triggered.
     */
    public void setNovelDetail(DataNovelDetailWithUserInfo detail) {
        this.novelDetail = detail;
    }
}
