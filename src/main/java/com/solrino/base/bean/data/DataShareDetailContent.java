/*
 * Groups two DataShareContent templates, otherTemplate and weiboTemplate. Both come in through the
 * two-argument constructor, other first, and have no setters afterwards.
 */
package com.solrino.base.bean.data;

public class DataShareDetailContent implements BaseData {
    private DataShareContent otherTemplate;
    private DataShareContent weiboTemplate;

    public DataShareDetailContent() {
    }

    public DataShareDetailContent(DataShareContent otherTemplate, DataShareContent weiboTemplate) {
        this.otherTemplate = otherTemplate;
        this.weiboTemplate = weiboTemplate;
    }

    public DataShareContent getOtherTemplate() {
        return otherTemplate;
    }

    public DataShareContent getWeiboTemplate() {
        return weiboTemplate;
    }
}
