/*
 * A read-only list of tag groups. Each Group pairs an integer describeType with the DataTag
 * entries under it, so the tags sit two levels deep.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataUserTagList implements BaseData {
    private List<Group> data;

    public static class Group implements BaseData {
        private int describeType;
        private List<DataTag> tagResps;

        public int getDescribeType() {
            return describeType;
        }

        public List<DataTag> getTagResps() {
            return tagResps;
        }
    }

    public List<Group> getData() {
        return data;
    }
}
