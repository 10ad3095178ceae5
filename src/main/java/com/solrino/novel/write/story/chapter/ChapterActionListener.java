/*
 * Callback contract extending BaseView with no implementation here. It groups three kinds of
 * callbacks: methods that deliver loaded data (reminders, novel details, share content, variables,
 * roles, story chapters, long pictures); methods that request an action on a chapter or novel
 * (click, move, edit, preview, delete, publish, unpublish, share); and methods that report changed
 * state (loading, checked, visibility, editable, selection, switch). Implementers receive raw ids,
 * counts and flags and must read them in the order they are declared.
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

public interface ChapterActionListener extends BaseView {

    /**
     * The ready callbacks carry the loaded data together with the ids and flags passed alongside
     * it.
     */
    void onRemindReady(DataNovelChapterRemind data, long novelId, boolean isStoryModel);

    void onNovelDetailReady(DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo);

    void onShareContentReady(DataPersonShareContent data, long novelId, boolean chapterRole, int isSynopsisFmt);

    void onVariablesReady(List<DataNovelVariable> list);

    void onRolesReady(ArrayList<DataStoryRoleBean> roles, long bookId, long number);

    void onStoryChaptersReady(DataStoryChapterListBean dataStoryChapterList);

    void onCheckedChanged(long novelId, boolean isChecked);

    void onLongPicReady(DataLongPicShare dataLongPicShare, String socialName);

    void onLoadingChanged(boolean status);


    void onResult(boolean isChecked, String scene);

    void onEmpty();

    void onChapterPageChanged(long novelId, long beId, int selectedCount, int totalCount);

    void onFlagChanged(boolean userRole);

    void onVisibilityChanged(boolean isChecked);

    void onRoleChanged(long beId, long stickVideoId, long shareNum, int count, boolean status, int type);

    void onRefreshRequested();

    void onChapterStatusChanged(long novelId, int chapterNum);

    void onLoadChapters(long novelId);

    /**
     * Each chapter-action callback receives the ChaptersBean the action targets.
     */
    void onChapterClicked(ChaptersBean chaptersBean);

    void onChapterMove(ChaptersBean chaptersBean);

    void onNovelDetailUpdated(DataNovelDetailWithUserInfo newDataNovelDetailWithUserInfo);

    void onChapterEdit(ChaptersBean chaptersBean);

    /**
     * These request callbacks take no arguments, so the implementer must already hold the chapter
     * or novel they apply to.
     */
    void onPublishRequested();

    void onLongPicRequested();

    void onShareRequested();

    void onUnpublishRequested();

    void onPublishCompleted();

    void onChapterRemoved(long beId);

    void onChapterPreview(ChaptersBean chaptersBean);

    void onChapterDelete(ChaptersBean chaptersBean);

    void onEditableChanged(boolean isEditable);

    void onSelectionChanged(boolean isSelected);

    void onSwitchChanged(boolean isChecked);
}
