/*
 * Wraps a list of download entries, returned as held and null until filled.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRadioDownBeanList implements BaseData {
    private List<DataRadioDownBean> downListResp;

    public List<DataRadioDownBean> getDownListResp() {
        return downListResp;
    }
}
