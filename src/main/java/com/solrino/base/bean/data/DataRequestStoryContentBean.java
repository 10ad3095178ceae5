package com.solrino.base.bean.data;

public class DataRequestStoryContentBean implements BaseData {
    private int opt;

    public void setOpt(int opt) {
        this.opt = opt;
    }
}
