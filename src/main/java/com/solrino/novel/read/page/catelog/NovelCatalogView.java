/*
 * Contract for the catalog screen, implemented by NovelCatalogActivity. Its methods start reading
 * and show the chapter list, the novel detail, the author, and the update logs in the shared list.
 */
package com.solrino.novel.read.page.catelog;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.base.bean.data.DataNovelDetail;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 阅读器-目录
 */

public interface NovelCatalogView extends BaseView {

    public void startReading();

    void showChapterList(DataNovelChapterList data);

    void showDetail(DataNovelDetail detail);

    void showAuthor(DataLogin login);

    void showUpdateLogs(List<ChaptersBean> chapterList);

}
