package com.solrino.base.bean.data;

public class DataRadioBackGroundList implements BaseData {
    private List<DataRadioBackGround> backgroundImgList;

    public List<DataRadioBackGround> getBackgroundImgList() {
        return backgroundImgList;
    }
}
