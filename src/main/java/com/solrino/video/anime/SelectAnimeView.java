/*
 * Lets SelectAnimePresenter stop the loading indicators and show the kept anime list or the empty
 * state.
 */
package com.solrino.video.anime;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnimeInfo;

import java.util.List;

public interface SelectAnimeView extends BaseView {

    void hideRefreshing();

    void showAnimeList(List<DataAnimeInfo> animeList);
}
