/*
 * Lets the game presenter replace the grid with a first page or append later pages.
 */
package com.solrino.kilanovel.subtabparty.game;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataAdv;

import java.util.List;

public interface PartyGameView extends BaseListView {
    void showGames(List<DataAdv> list);
    void appendGames(List<DataAdv> list);
}
