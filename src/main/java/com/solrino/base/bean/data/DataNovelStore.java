/*
 * A novel's store listing: its goods list plus a flag telling whether the super package has
 * already been bought.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelStore implements BaseData {
    private List<DataNovelGoods> resps;
    private boolean haveBoughtSuperPackage;

    public List<DataNovelGoods> getResps() {
        return resps;
    }

    public boolean haveBoughtSuperPackage() {
        return haveBoughtSuperPackage;
    }
}
