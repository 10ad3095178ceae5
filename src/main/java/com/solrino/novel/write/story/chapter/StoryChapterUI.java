/*
 * Callbacks through which the presenter pushes loaded data and request results into the chapter
 * list screen, and through which chapter rows report taps on read, edit, publish, share, delete,
 * rename, price and variable actions. Data arrives in pieces: the novel detail, the chapter page,
 * roles, share content, long pictures and variables each have their own method. Paging is
 * controlled by finishLoadMore, setLoadMoreEnabled and showEmptyView, and overall loading by
 * onLoadingStateChanged and onLoadFinished.
 */
package com.solrino.novel.write.story.chapter;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataLongPicShare;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.novel.network.data.DataNovelChapterRemind;
import com.solrino.novel.network.data.DataStoryChapterListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter list screen, as its presenter and its chapter rows call it.
 */
public interface StoryChapterUI extends BaseView {

    void updateNovelDetail(DataNovelDetailWithUserInfo novelDetail);

    void onRolesLoaded(ArrayList<DataStoryRoleBean> roles, long chapterId, long parentId);

    void onShareContentLoaded(DataPersonShareContent dataShare, long shareId, boolean isIntegralShare, int topicId);

    void onPublishChapter(ChaptersBean itemBean);

    void onPublishChapterResult(boolean result);

    /**
     * Unlike onEditChapterClick, this carries the novel id and a guide flag besides the chapter
     * ids and mode.
     */
    void editChapter(long currentNovelId, long chapterId, long parentId, int mode, boolean shouldGuideEdit,
                     int novelType);

    void onReadChapter(long chapterId);

    void onEditChapterClick(long chapterId, long parentId, int mode, int novelType);

    void onPublishChapterClick(ChaptersBean itemBean);

    void onShareChapter(long chapterId, int chapterRank);

    void onDeleteChapterClick(ChaptersBean itemBean);

    void onDeleteNovelResult(boolean result);

    void onDeleteChapterResult(boolean result);

    void onSerializeStatusChanged(DataNovelDetailWithUserInfo novel);

    /**
     * The long picture has its own loading pair, separate from onLoadingStateChanged.
     */
    void showLongPicLoading();

    void dismissLongPicLoading();

    void unregisterShareBus();

    void onLongPicCreated(DataLongPicShare longPicShare, String shareInfo);

    void onLongPicFailed();

    void onEditChapterNameClick(ChaptersBean itemBean);

    void onMoreClick();

    void onEditChapterPriceClick(ChaptersBean itemBean);

    void onChaptersLoaded(DataStoryChapterListBean dataBean);

    /**
     * Reports, for one chapter id, whether publishing should first go through goods setting.
     */
    void onCheckPublishResult(long chapterId, boolean shouldGoToGoodsSetting);

    void onPublishAvgChaptersResult(boolean success, String detail);

    void onSetVariableClick(long chapterId);

    /**
     * The variable dialog is opened with the loaded list and closed through dismissVariableDialog.
     */
    void showVariableDialog(List<DataNovelVariable> variables);

    void dismissVariableDialog();

    void finishLoadMore();

    void setLoadMoreEnabled(boolean isHasMore);

    void showEmptyView(boolean isShow);

    void showChapterReviewPassedDialog(DataNovelChapterRemind dataResult, long chapterId, boolean isIntegralShare);

    void onLoadingStateChanged(boolean loading);

    void onLoadFinished();
}
