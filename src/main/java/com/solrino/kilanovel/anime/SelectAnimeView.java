package com.solrino.kilanovel.anime;

/** The app's anime chooser, driven by the video module's anime list presenter. */
public interface SelectAnimeView extends com.solrino.video.anime.SelectAnimeView {

    void finishLoading();

    @Override
    default void hideRefreshing() {
        finishLoading();
    }
}
