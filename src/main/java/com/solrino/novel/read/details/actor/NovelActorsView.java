/*
 * Callbacks that replace or extend the novel rows shown by NovelActorsListActivity, on top of the
 * BaseListView contract.
 */
package com.solrino.novel.read.details.actor;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;

import java.util.List;

public interface NovelActorsView extends BaseListView {

    void showNovels(List<DataNovelDetailWithUserInfo> novels);

    void appendNovels(List<DataNovelDetailWithUserInfo> novels);
}
