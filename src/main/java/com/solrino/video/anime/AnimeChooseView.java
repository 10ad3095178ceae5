/*
 * Lets the presenter add episode cards above or below the list, clear the list, and read how many
 * cards are shown.
 */
package com.solrino.video.anime;

import com.solrino.base.BaseListView;

import java.util.List;

public interface AnimeChooseView extends BaseListView {
    void setAnimeItems(List<AnimeChooseAdapter.AnimeItem> animeItems);

    void appendAnimeItems(List<AnimeChooseAdapter.AnimeItem> animeItems);

    void showNoMore();

    int getAnimeCount();
}
