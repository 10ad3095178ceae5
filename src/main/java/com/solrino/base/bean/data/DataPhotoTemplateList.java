package com.solrino.base.bean.data;

public class DataPhotoTemplateList implements BaseData {
    private List<DataPhotoTemplate> data;

    public List<DataPhotoTemplate> getData() {
        return data;
    }
}
