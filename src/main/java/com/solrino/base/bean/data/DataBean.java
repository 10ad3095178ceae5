/*
 * Bundles four lists from one response: hot words, hot tags, content entries and hot category
 * labels. Each list is null until its setter runs, and getters return the stored list itself, so
 * edits by a caller change the data held here.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataBean implements BaseData {

    /**
     * HotWordDataBean is used without an import, so it resolves to a type in this same package.
     */
    private List<HotWordDataBean> hotWordData;

    private List<DataTag> hotTagData;

    private List<DataSearchRecommend> contentList;

    private List<DataCategoryLabel> hotCategoryLabelList;


    public List<HotWordDataBean> getHotWordData() {
        return hotWordData;
    }

    public void setHotWordData(List<HotWordDataBean> hotWordData) {
        this.hotWordData = hotWordData;
    }

    public List<DataTag> getHotTagData() {
        return hotTagData;
    }

    public void setHotTagData(List<DataTag> hotTagData) {
        this.hotTagData = hotTagData;
    }

    public List<DataSearchRecommend> getContentList() {
        return contentList;
    }

    public void setContentList(List<DataSearchRecommend> contentList) {
        this.contentList = contentList;
    }

    public List<DataCategoryLabel> getHotCategoryLabelList() {
        return hotCategoryLabelList;
    }

    public void setHotCategoryLabelList(List<DataCategoryLabel> hotCategoryLabelList) {
        this.hotCategoryLabelList = hotCategoryLabelList;
    }
}
