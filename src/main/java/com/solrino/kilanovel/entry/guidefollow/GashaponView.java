/*
 * Callbacks the gashapon presenter makes on its screen for each draw: loading states, the
 * machine's animations, showing the drawn result or an empty state, and the cards with their
 * links. getGroupIds supplies the groups the draw is made for.
 */
package com.solrino.kilanovel.entry.guidefollow;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.GashaponBean;

/**
 * The gashapon screen: the machine's animations, the drawn cards and their links.
 */
public interface GashaponView extends BaseView {

    /** Opens url when it is not empty. */
    void openUrl(boolean isSuccess, String url);

    void playResumeAnimation();

    String getGroupIds();

    void trackTurnWorks();

    void showLoading();

    void hideLoading();

    void showResult(GashaponBean data);

    void showCards();

    void hideCard();

    void showEmpty();
}
