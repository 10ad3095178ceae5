package com.solrino.base.bean.data;

public class DataRequestMicItemBean implements BaseData {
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
