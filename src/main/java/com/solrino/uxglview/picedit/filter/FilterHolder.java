/*
 * Class with no state; its constructor takes a Context and ignores it.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;

public class FilterHolder {
    public FilterHolder(Context context) {
    }
}
