/*
 * Read-only response holder; neither field has an initializer, so the list and the rule text are
 * null unless filled in.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * One page of the novels the user has paid for, with the auto-pay rule text shown under the list.
 */
public class DataNovelPayList implements BaseData {
    private List<DataNovelDetailWithUserInfo> data;
    private String autoPayRule;

    public List<DataNovelDetailWithUserInfo> getData() {
        return data;
    }

    public String getAutoPayRule() {
        return autoPayRule;
    }
}
