/*
 * Receives taps on a feed card's novel content, through one overload for a chapter and one for a
 * whole novel.
 */
package com.solrino.kilanovel.view.dynamic.novel;

import android.view.View;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;

/**
 * Handles a tap on the novel or chapter of a feed card.
 */
public interface NovelTypeClickListener {

    void onNovelClick(View view, ChaptersBean chapter);

    void onNovelClick(View view, DataNovelDetailWithUserInfo novel);
}
