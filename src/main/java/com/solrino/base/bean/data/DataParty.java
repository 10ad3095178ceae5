/*
 * A party page: ad entries, a game list that is also made of ad entries, and gameListIsMore, which
 * is an int rather than a boolean.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataParty implements BaseData {
    private List<DataAdv> advInfoResps;
    private List<DataAdv> gameList;
    private int gameListIsMore;

    public List<DataAdv> getAdvInfoResps() {
        return advInfoResps;
    }

    public List<DataAdv> getGameList() {
        return gameList;
    }

    public int getGameListIsMore() {
        return gameListIsMore;
    }
}
