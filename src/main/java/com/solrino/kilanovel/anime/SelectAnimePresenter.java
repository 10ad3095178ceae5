package com.solrino.kilanovel.anime;

/** The video module's anime list paging, under the names the app's chooser calls. */
public class SelectAnimePresenter extends com.solrino.video.anime.SelectAnimePresenter {

    public void loadAnimes() {
        refresh();
    }

    public void loadMoreAnimes() {
        loadNextPage();
    }
}
