/*
 * Holds two lists of DataRecomdContent of the same shape, attention and hot; each stays null
 * unless filled when the object is built.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRecomdContentList implements BaseData {
    private List<DataRecomdContent> attention;
    private List<DataRecomdContent> hot;

    public List<DataRecomdContent> getAttention() {
        return attention;
    }

    public List<DataRecomdContent> getHot() {
        return hot;
    }
}
