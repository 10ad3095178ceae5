package com.solrino.base.bean.data;

import java.lang.reflect.Type;

public class DataTagsFeed implements BaseData {
    /**
     * The order of a tag feed: hot first or newest first.
     */
    public enum Type {
        HOT(0),
        NEWEST(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
