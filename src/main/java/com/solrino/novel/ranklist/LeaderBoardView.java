/*
 * Callbacks through which a leaderboard list page is given rows to show, hint text and visibility,
 * and score changes.
 */
package com.solrino.novel.ranklist;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataNovelLeaderBoard;

import java.util.List;

interface LeaderBoardView extends BaseListView {
    void showBoards(List<DataNovelLeaderBoard> list);
    void setHintText(String hintText);
    void setHintVisible(boolean visible);
    void updateScore(int score);
}
