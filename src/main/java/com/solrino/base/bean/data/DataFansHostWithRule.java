/*
 * One fan group together with its rule lines, both read-only here.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataFansHostWithRule implements BaseData {

    private List<String> rule;
    private FansGroupResp fansGroupResp;

    public List<String> getRule() {
        return rule;
    }

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }
}
