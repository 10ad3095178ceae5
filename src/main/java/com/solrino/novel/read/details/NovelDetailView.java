/*
 * Contract the detail screen implements for NovelDetailPresenter: one show method for each data
 * section the presenter loads, plus the fragment manager and the two layouts that the presenter's
 * gift panel is built on.
 */
package com.solrino.novel.read.details;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.network.data.DataNovelActorList;
import com.solrino.novel.network.data.DataNovelChapterPageList;

import java.util.List;

public interface NovelDetailView extends BaseView {

    void showChapters(DataNovelDetailWithUserInfo novelDetailWithUserInfo, List<ChaptersBean> chapters);

    void showChapterPages(DataNovelDetailWithUserInfo novelDetail,
                          DataNovelChapterList chapterList,
                          DataNovelChapterPageList dataNovelChapterPageList);

    void showFeed(DataNovelFeed feedModel);
    void showShareContent(DataPersonShareContent bean);

    /**
     * Called after a relation response has copied the follow flag onto userModel.
     */
    void showFollowState(@NonNull DataLogin userModel, @NonNull DataNovelDetailWithUserInfo novelDetail);

    void showActors(DataNovelActorList actorList);

    /**
     * Supplies the fragment manager for the gift panel, whose content goes into the view with id
     * fl_gift_content.
     */
    FragmentManager getHostFragmentManager();

    RelativeLayout getGiftPanelContainer();

    LinearLayout getGiftContentLayout();
}
