/*
 * Holds a list of exposure records set as a whole; each call replaces the list held before.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataExposureList implements BaseData {

    private List<DataExposureContent> exposureContent;

    public void setExposureContent(List<DataExposureContent> exposureContent) {
        this.exposureContent = exposureContent;
    }
}
