/*
 * Wraps a list of story novel items, and bases toString, equals and hashCode on that list alone.
 */
package com.solrino.base.bean.data;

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
        return "DataStoryNovelListBean{" + "novels=" + novels + '}';
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to an object of exactly this class whose novels list is equal, with two null
        // lists counting as equal; because of the getClass check, a subclass instance never
        // matches.
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DataStoryNovelListBean that = (DataStoryNovelListBean) o;

        return novels != null ? novels.equals(that.novels) : that.novels == null;
    }

    @Override
    public int hashCode() {
        // Uses the list's hash, or 0 for a null list, in step with equals, so equal beans hash
        // alike.
        return novels != null ? novels.hashCode() : 0;
    }
}
