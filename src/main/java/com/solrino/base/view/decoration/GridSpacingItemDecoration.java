/*
 * Same grid spacing as GridSpacingDecoration under a second name; it adds no behaviour.
 */
package com.solrino.base.view.decoration;

/**
 * 网格间距，见 {@link GridSpacingDecoration}
 */
public class GridSpacingItemDecoration extends GridSpacingDecoration {

    public GridSpacingItemDecoration(int spanCount, float verticalSpacing, float horizontalSpacing, boolean includeEdge) {
        super(spanCount, verticalSpacing, horizontalSpacing, includeEdge);
    }
}
