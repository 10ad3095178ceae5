/*
 * Callbacks through which the anime editor's presenter reports that an anime was created or that
 * an edit was saved.
 */
package com.solrino.kilanovel.anime.edit;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnimeInfo;

/** The anime editor as its presenter answers it. */
public interface AnimeEditView extends BaseView {

    void onCreateSuccess(DataAnimeInfo dataAnimeInfo);

    void onEditSuccess();
}
