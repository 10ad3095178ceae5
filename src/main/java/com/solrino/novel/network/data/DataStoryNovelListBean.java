/*
 * Wraps a list of DataStoryNovelItemBean entries and defines value equality on that list. equals
 * and hashCode both depend only on novels, so two wrappers holding equal lists are interchangeable
 * as map keys or set members. toString prints the list through each element's own toString.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataStoryNovelItemBean;

import java.util.List;

public class DataStoryNovelListBean implements BaseData {
    private List<DataStoryNovelItemBean> novels;

    public List<DataStoryNovelItemBean> getNovels() {
        return novels;
    }

    public void setNovels(List<DataStoryNovelItemBean> novels) {
        this.novels = novels;
    }

    @Override
    public String toString() {
        return "DataStoryNovelListBean{" +
                "novels=" + novels +
                '}';
    }

    /**
     * Matches only objects of exactly this class through getClass, so a subclass instance never
     * equals this one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DataStoryNovelListBean that = (DataStoryNovelListBean) o;

        // Uses List.equals: same size and pairwise-equal elements in order, so [a, b] and [b, a]
        // differ; two null lists count as equal.
        return novels != null ? novels.equals(that.novels) : that.novels == null;

    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, which is consistent with equals treating two nulls as equal;
        // otherwise List.hashCode gives equal lists equal hashes.
        return novels != null ? novels.hashCode() : 0;
    }
}
