/*
 * A name with a list of DataGroupInfo entries held in tagRespList.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeMoreGroup implements BaseData {

    private String name;
    private List<DataGroupInfo> tagRespList;

    public String getName() {
        return name;
    }

    public List<DataGroupInfo> getTagRespList() {
        return tagRespList;
    }
}
