/*
 * Wraps a list of photo templates, read through getData.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPhotoTemplateList implements BaseData {
    private List<DataPhotoTemplate> data;

    public List<DataPhotoTemplate> getData() {
        return data;
    }
}
