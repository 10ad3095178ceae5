/*
 * Chains the saturation, cartoon and bilateral filters in that order, with each pass consuming the
 * previous pass's output texture.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;

public class BeautyFilterGroup extends FilterGroup{
    public BeautyFilterGroup(Context context) {
        super(context);
        addFilter(new SaturationFilter(context));
        addFilter(new CartoonFilter(context));
        addFilter(new BilateralFilter(context));
    }

}
