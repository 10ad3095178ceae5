/*
 * Wraps a list of DataRadioBackGround entries, returned as held and null until filled.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRadioBackGroundList implements BaseData {
    private List<DataRadioBackGround> backgroundImgList;

    public List<DataRadioBackGround> getBackgroundImgList() {
        return backgroundImgList;
    }
}
