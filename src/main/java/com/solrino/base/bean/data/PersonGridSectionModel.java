/*
 * Everything is fixed in the constructor; the class has no setters.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * The grid of entries on the profile page: the items and how the grid lays them out.
 */
public class PersonGridSectionModel implements BaseData {
    private List<PersonGridSectionItem> items;
    private int spanCount;
    private int minWidth;
    private int gridGap;
    /**
     * offset is the one float setting; the other layout values are ints.
     */
    private float offset;
    private int maxHeight;

    public PersonGridSectionModel(List<PersonGridSectionItem> items, int spanCount, int minWidth, int gridGap,
            float offset, int maxHeight) {
        // The caller's list is stored itself, not copied, so later changes to it show up here.
        this.items = items;
        this.spanCount = spanCount;
        this.minWidth = minWidth;
        this.gridGap = gridGap;
        this.offset = offset;
        this.maxHeight = maxHeight;
    }
}
