/*
 * Runs ToonFilter, then runs EdgeDetectFilter on its output texture.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;

public class ToonFilterGroup extends FilterGroup{
    public ToonFilterGroup(Context context) {
        super(context);
        addFilter(new ToonFilter(context));
        addFilter(new EdgeDetectFilter(context));
    }

}
