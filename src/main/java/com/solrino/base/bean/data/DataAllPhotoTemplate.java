/*
 * Groups photo templates by resource file type, one DataBean per type with its template list.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataAllPhotoTemplate implements BaseData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Static, so each group can be created without an outer DataAllPhotoTemplate.
     */
    public static class DataBean implements BaseData {

        private int resourceFileType;
        private List<DataPhotoTemplate> pendantRespList;

        public int getResourceFileType() {
            return resourceFileType;
        }

        public List<DataPhotoTemplate> getPendantRespList() {
            return pendantRespList;
        }
    }
}
