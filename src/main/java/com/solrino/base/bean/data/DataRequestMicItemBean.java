/*
 * Wraps the list of DataMicBean entries under data, read-only.
 */
package com.solrino.base.bean.data;

import java.util.List;

/** The mic requests waiting in a room, as room/communicate/query lists them. */
public class DataRequestMicItemBean implements BaseData {
    private List<DataMicBean> data;

    public List<DataMicBean> getData() {
        return data;
    }

    /**
     * A bare id holder with a getter and setter, separate from the data list, whose elements are
     * DataMicBean.
     */
    public static class DataBean implements BaseData {
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
